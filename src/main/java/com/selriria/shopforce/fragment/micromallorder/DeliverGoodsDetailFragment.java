/*
 * Shows one micro-mall order so it can be shipped, and submits the shipment. On init it binds
 * views, loads the commonly used express companies into two parallel lists, and, when an
 * "order_no" argument is present, fetches the order to fill in the recipient, goods list and
 * total. Choosing a company in a popup sets expressId. The tracking number is typed in or filled
 * from a scan screen launched with request code 200, and its result arrives in onActivityResult.
 * Shipping needs a nonzero expressId and non-empty tracking text; on success it posts a refresh
 * event and finishes the activity.
 */
package com.selriria.shopforce.fragment.micromallorder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selriria.shopforce.R;
import com.selriria.shopforce.bean.BaseGoodsBean;
import com.selriria.shopforce.callback.Confirm;
import com.selriria.shopforce.customView.SpaceDividerItemDecoration;
import com.selriria.shopforce.customView.TitleLabel;
import com.selriria.shopforce.event.RefreshWeChatOrderEvent;
import com.selriria.shopforce.fragment.SingleFragmentActivity;
import com.selriria.shopforce.fragment.ToolbarFragment;
import com.selriria.shopforce.network.ApiSubscriber2;
import com.selriria.shopforce.network.GetData;
import com.selriria.shopforce.network.HttpResponse;
import com.selriria.shopforce.network.request.MicroMallShipRequest;
import com.selriria.shopforce.network.response.CheckResponse;
import com.selriria.shopforce.network.response.ExpressListResponse;
import com.selriria.shopforce.network.response.MicroMallOrderInfoResponse;
import com.selriria.shopforce.util.CommPopup;
import com.selriria.shopforce.util.CommUtil;
import com.selriria.shopforce.util.Constants;
import com.uuzuche.lib_zxing.activity.BaseScanFragment;
import com.uuzuche.lib_zxing.activity.CodeUtils;
import com.uuzuche.lib_zxing.activity.SolvilioScanFragment;
import com.uuzuche.lib_zxing.hms.HMSScanFragment;

import java.util.ArrayList;
import java.util.List;

import kr.co.namee.permissiongen.PermissionGen;

import org.greenrobot.eventbus.EventBus;

public class DeliverGoodsDetailFragment extends ToolbarFragment implements CodeUtils.AnalyzeCallback {

    @BindView(R.id.deliver_goods_list)
    RecyclerView deliverGoodsList;
    @BindView(R.id.scan_express_edit)
    EditText scanExpressEdit;
    @BindView(R.id.name_tv)
    TextView nameTv;
    @BindView(R.id.address_label)
    TitleLabel addressLabel;
    @BindView(R.id.phone_label)
    TitleLabel phoneLabel;
    @BindView(R.id.remark_deliver_goods_label)
    TitleLabel remarkLable;
    @BindView(R.id.order_no_label)
    TitleLabel orderLabel;
    @BindView(R.id.select_express_tv)
    TextView selectExpressTv;
    @BindView(R.id.total_amount_label)
    TextView totalAmountLabel;

    /**
     * Created on the first open of the company list and reused after that.
     */
    private ListPopupWindow expressPopupWindow;
    /**
     * getExpressList fills this in the same order as expressBeans, so a popup position indexes
     * both lists.
     */
    private List<String> expressNames = new ArrayList<>();
    /**
     * Zero means no company has been chosen yet, and deliverGoods refuses to ship while it is
     * zero.
     */
    private int expressId;
    /**
     * Stays null until the express list response arrives.
     */
    private List<ExpressListResponse.ExpressBean> expressBeans;
    private DetailInfoAdapter mAdapter;
    /**
     * Read from the "order_no" argument and left null when the fragment has no arguments.
     */
    private String orderNo;
    private FragmentManager mFragmentManager;
    private BaseScanFragment mCaptureFragment;

    @Override
    protected int getContentViewResourceId() {
        return R.layout.fragment_deliver_goods_detail;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // Views must be bound before initView runs, because initView dereferences them straight
        // away.
        ButterKnife.bind(this, mContentView);
        setTitle(R.string.deliver_goods_detail_title);
        initView();
        // This request runs independently of the order-info request, so the popup can be opened
        // before the names arrive and then shows an empty list.
        getExpressList();
    }

    private void initView() {
        deliverGoodsList.setLayoutManager(new LinearLayoutManager(getContext()));
        deliverGoodsList.setNestedScrollingEnabled(false);
        deliverGoodsList.setHasFixedSize(true);
        // Rows are separated by dividers in line_color, and the left inset is 10 dp converted to
        // pixels.
        SpaceDividerItemDecoration decoration = new SpaceDividerItemDecoration(LinearLayoutManager.VERTICAL, getResources().getColor(R.color.line_color), 1);
        decoration.setVerticalLeft(CommUtil.dp2Px(getContext(),10));
        deliverGoodsList.addItemDecoration(decoration);
        mAdapter = new DetailInfoAdapter(getContext(), "show_price");
        deliverGoodsList.setAdapter(mAdapter);
        // Without arguments no order is loaded, and any later ship request carries a null order
        // number.
        if(getArguments() != null){
            orderNo = getArguments().getString("order_no");
            requestMicroMallOrderInfo();
        }

    }

    private void getExpressList() {
        GetData.getExpressList(getContext(), new ApiSubscriber2<ExpressListResponse>(getActivity()) {

            @Override
            public void successfulResponse(ExpressListResponse response) {
                super.successfulResponse(response);
                // Names are appended rather than replacing the list, so each successful response
                // adds its entries to the popup data.
                for (ExpressListResponse.ExpressBean bean : response.getExpress_list()) {
                    expressNames.add(bean.getExpress_name());
                }
                // The full beans are kept so that onSelect can turn a popup position into an
                // express_id.
                expressBeans = response.getExpress_list();
            }
        }, "commonly_used");
    }

    @OnClick(R.id.function_btn)
    public void deliverGoodsBtnClick() {
        deliverGoods();
    }

    private void deliverGoods() {
        if(expressId == 0){
            CommPopup.showToast(getContext(), getString(R.string.please_select_express_company));
            return;
        }
        // Only empty text is rejected here; text made only of spaces passes and is sent.
        if(TextUtils.isEmpty(scanExpressEdit.getText().toString())){
            CommPopup.showToast(getContext(), getString(R.string.please_input_scan_express_no));
            return;
        }
        MicroMallShipRequest request = new MicroMallShipRequest();
        request.setExpress_id(expressId);
        request.setOrder_no(orderNo);
        request.setLogistics_no(scanExpressEdit.getText().toString());
        GetData.microMallShip(getContext(), new ApiSubscriber2<CheckResponse>(getActivity()) {

            @Override
            public void successfulResponse(CheckResponse response) {
                super.successfulResponse(response);
                // Any result other than "success" shows a failure popup and leaves the screen
                // open, so the user can retry.
                if("success".equals(response.getResult())){
                    CommPopup.suitableDisappearPopup(getActivity(), R.drawable.icon_tips_success, getString(R.string.deliver_goods_success), new Confirm() {
                        @Override
                        public void confirmBtnCallback(View v) {
                            // The event is posted before finish(), so subscribers receive it as
                            // this screen closes.
                            RefreshWeChatOrderEvent event = new RefreshWeChatOrderEvent();
                            event.setWhetherDeliverGoodsDetail(true);
                            EventBus.getDefault().post(event);
                            getActivity().finish();
                        }
                    });
                }else{
                    CommPopup.suitablePopup(getActivity(), getString(R.string.deliver_goods_failed),false , null);
                }
            }
        }, request);
    }

    @OnClick(R.id.select_express_tv)
    public void seleExpressClick() {
        showExpressPopwWindow();
    }

    private void onSelect(ListAdapter parent, int position) {
        // This index lookup is correct only while expressBeans and expressNames stay in the same
        // order.
        expressId = expressBeans.get(position).getExpress_id();
    }


    private void showExpressPopwWindow() {
        // The measured width is zero if the anchor has not been laid out yet, and that width
        // becomes the popup width.
        int measuredWidth = selectExpressTv.getMeasuredWidth();
        if (expressPopupWindow == null) {
            expressPopupWindow = new ListPopupWindow(getActivity());
            expressPopupWindow.setAdapter(new ArrayAdapter<>(getContext(), R.layout.layout_popup_list_item, expressNames));
            expressPopupWindow.setWidth(measuredWidth);
            expressPopupWindow.setHeight(ListPopupWindow.WRAP_CONTENT);
            Log.e("haha"," -- > " + (-selectExpressTv.getMeasuredWidth()/2 + ""));
            // The popup width equals the anchor width, so the offset is -W/2 + W/2; for example,
            // 300 px gives -150 + 150 = 0 and 301 px gives -150 + 150 = 0.
            expressPopupWindow.setHorizontalOffset(-expressPopupWindow.getWidth() /2 + selectExpressTv.getMeasuredWidth()/2);
            expressPopupWindow.setAnchorView(selectExpressTv);
            expressPopupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    expressPopupWindow.dismiss();
                    // If the adapter is missing, the popup closes without changing the label or
                    // expressId.
                    ListAdapter adapter = (ListAdapter) parent.getAdapter();
                    if (adapter == null) {
                        return;
                    }
                    // The label and expressId are set together, so what the label shows matches
                    // the id that will be sent.
                    selectExpressTv.setText(expressNames.get(position));
                    onSelect(adapter, position);
                }
            });
        } else {
            // A fresh adapter on each reopen picks up names that arrived after the popup was first
            // built, but the width and offset are not recomputed.
            expressPopupWindow.setAdapter(new ArrayAdapter<>(getContext(), R.layout.layout_popup_list_item, expressNames));
        }
        expressPopupWindow.show();
    }

    @OnClick(R.id.scan_img)
    public void scanClick() {
        Intent intent = new Intent(getActivity(), SingleFragmentActivity.class);
        // The extra tells SingleFragmentActivity which fragment class to host.
        intent.putExtra("com.selriria.carbon.fragment.inventory.FRAGMENT_NAME", ScanCodeFragment.class.getName());
        // Request code 200 is the same value handled in onActivityResult.
        startActivityForResult(intent, 200);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled scan gives a result code other than RESULT_OK and leaves the tracking field
        // unchanged.
        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
                case 200:
                    // The scan screen returns the decoded text under "result_string", and it
                    // replaces any text the user typed.
                    scanExpressEdit.setText(data.getStringExtra("result_string"));
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Permission results are handed to PermissionGen so that it can dispatch them on this
        // fragment.
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    private void  refreshPage(MicroMallOrderInfoResponse response){
        nameTv.setText(response.getAddress_dic().getAddress_name());
        addressLabel.setContent(response.getAddress_dic().getAddress());
        phoneLabel.setContent(response.getAddress_dic().getMobile());
        // Order lines and gifts are merged into one list so the adapter shows them together.
        List<BaseGoodsBean> products = new ArrayList<>();
        products.addAll(response.getLine_list());
        products.addAll(response.getGift_list());
        // Removing inside an index loop needs the i-- step; for example, with [A, B, C] and A
        // refunded, i goes from 0 to -1 and then back to 0, so B is checked next instead of being
        // skipped.
        for(int i = 0;i < products.size();i++){
            BaseGoodsBean baseGoodsBean = products.get(i);
            if(Constants.AFTER_SALE_TYPE_REFUND_SUCCESS.equals(baseGoodsBean.getOuter_code())){
                products.remove(baseGoodsBean);
                i--;
                // Each refunded item's product_price is subtracted once from the response's
                // amount; for example, 100 with one refunded item at 30 shows 70.
                response.setAmount_after_discount(response.getAmount_after_discount() - baseGoodsBean.getProduct_price());
            }
        }
        mAdapter.setDatas(products);
        remarkLable.setContent(response.getNotes());
        orderLabel.setContent(response.getOrder_no());
        // The total shown is the adjusted amount, so it leaves out refunded goods.
        totalAmountLabel.setText(getString(R.string.sale_order_print_total_count3, response.getAmount_after_discount()));
    }


    private void requestMicroMallOrderInfo() {
        GetData.getMicroMallOrderInfo(getContext(), new ApiSubscriber2<MicroMallOrderInfoResponse>(getActivity()) {

            @Override
            public void onErrorResponse(HttpResponse<MicroMallOrderInfoResponse> data, Throwable e) {
                super.onErrorResponse(data, e);
            }

            @Override
            public void successfulResponse(MicroMallOrderInfoResponse response) {
                super.successfulResponse(response);
                // Success feeds the response straight into the page; errors leave the fields
                // unset.
                refreshPage(response);
            }
        }, orderNo);
    }


    /**
     * Left empty; this screen takes scanned text from onActivityResult instead.
     */
    @Override
    public void onAnalyzeSuccess(Bitmap mBitmap, String result) {

    }

    @Override
    public void onAnalyzeFailed() {

    }

    /**
     * Reuses a scanner fragment that the child manager already holds under the BaseScanFragment
     * tag, or otherwise creates and configures a new one; in both cases setSupportQRCode(false) is
     * applied.
     */
    private void addFragment() {
        mFragmentManager = getChildFragmentManager();
        mCaptureFragment = (BaseScanFragment) mFragmentManager.findFragmentByTag(BaseScanFragment.class.getName());
        if (null != mCaptureFragment) {
            mCaptureFragment.setSupportQRCode(false);
        } else {
            mCaptureFragment = CodeUtils.initFragment();
            mCaptureFragment.setSupportQRCode(false);
            Display display = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE))
                    .getDefaultDisplay();
            // Only SolvilioScanFragment takes a hide listener, so other scanner types are not
            // configured again when they are shown.
            if (mCaptureFragment instanceof SolvilioScanFragment) {
                ((SolvilioScanFragment) mCaptureFragment).setOnHideFragmentListener(new SolvilioScanFragment.OnHideFragmentListener() {
                    @Override
                    public void onHide(boolean hide) {
                        // re-attach the scanner when it is shown again
                        if (!hide) {
                            addFragment();
                        }
                    }
                });
            }
            // The HMS scanner gets the full display height and the others get half; for example, a
            // 1920 px display gives 1920 or 960.
            int height = mCaptureFragment instanceof HMSScanFragment ? display.getHeight() : display.getHeight() / 2;
            // The layout is picked by the same HMS check, and the width is always the full display
            // width.
            CodeUtils.setFragmentArgs(mCaptureFragment, mCaptureFragment instanceof HMSScanFragment?R.layout.hms_inventory_scan_large : R.layout.layout_stock_up_scan, display.getWidth(), height,
                    false, true,"",
                    "", true,
                    getString(R.string.shop_cart_add_product_btn),
                    getString(R.string.inventory_correct_search_hint));
            // Analysis results are delivered to onAnalyzeSuccess and onAnalyzeFailed on this
            // fragment.
            mCaptureFragment.setAnalyzeCallback(this);
        }
    }

}
