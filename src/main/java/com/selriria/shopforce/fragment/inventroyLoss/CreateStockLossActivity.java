/*
 * Screen for creating a new inventory loss record or editing the header of an existing one,
 * selected by the int extra "type" that initData reads. initData fills in the shop name and the
 * product type choices. In edit mode it also fills the fields from the InventoryLossDetail passed
 * as the "edit" extra. The two type fields open drop-down popups that write back the chosen text
 * and, for the scrap type, the selected bean. nextClick in create mode and saveClick in edit mode
 * build a ScrapCreateBean and send it through GetData.creatReportLossList; on success both
 * broadcast a refresh intent with the returned scrap_no.
 */
package com.selriria.shopforce.fragment.inventroyLoss;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selriria.shopforce.MyApplication;
import com.selriria.shopforce.R;
import com.selriria.shopforce.adapter.ProductTypeAdapter;
import com.selriria.shopforce.adapter.ScrapTypeAdapter;
import com.selriria.shopforce.bean.ScrapCreateBean;
import com.selriria.shopforce.customView.CustomProgressDialog;
import com.selriria.shopforce.fragment.BaseActivity;
import com.selriria.shopforce.fragment.SingleFragmentActivity;
import com.selriria.shopforce.network.ApiSubscriber2;
import com.selriria.shopforce.network.GetData;
import com.selriria.shopforce.network.request.StockIdBody;
import com.selriria.shopforce.network.response.InventoryLossDetail;
import com.selriria.shopforce.network.response.Login;
import com.selriria.shopforce.util.CommPopup;
import com.selriria.shopforce.util.CommUtil;
import com.selriria.shopforce.util.PiwikHelper;

import java.util.ArrayList;
import java.util.List;

public class CreateStockLossActivity extends BaseActivity {

    @Nullable @BindView(R.id.title_text)
    TextView tvTitle;
    @BindView(R.id.back_img)
    ImageView backImg;
    @BindView(R.id.shop_edit)
    TextView shopEdit;
    @BindView(R.id.stock_loss_next)
    TextView stockLossNext;
    @BindView(R.id.stock_loss_save)
    TextView stockLossSave;
    @BindView(R.id.stock_loss_cancel)
    TextView stockLossCancel;
    @BindView(R.id.remark_edit)
    EditText remarkEdit;
    @BindView(R.id.stock_type_edit)
    EditText stockTypeEdit;
    @BindView(R.id.product_type_edit)
    EditText productTypeEdit;
    @BindView(R.id.resean_edit)
    EditText reasonEdit;

    private GetData getData;
    private int type;//0 新建  1 编辑
    /**
     * Record being edited, read from the intent in initData; the edit branch and saveClick take
     * its scrap id, product type and other values from it.
     */
    private InventoryLossDetail listBean;
    private CustomProgressDialog progressDialog;
    private ScrapCreateBean scrapCreateBean;
    /**
     * Scrap type choices held by the application; when this is null or empty the scrap type popup
     * never opens.
     */
    private List<Login.ScrapTypeBean> stockTypeList;
    private PopupWindow scrapTypeWindow;
    private ScrapTypeAdapter scrapTypeAdapter;
    /**
     * Two fixed display labels: the first maps to the product type "accessory" and any other text
     * maps to "normal" when a record is built.
     */
    private List<String> productTypeList;
    private ProductTypeAdapter productTypeAdapter;
    private PopupWindow productTypeWindow;
    /**
     * Scrap type whose code is sent on create or save. It stays null until the user picks one or
     * edit mode finds a name match, and a null selection sends an empty code.
     */
    private Login.ScrapTypeBean selectScrapTypeBean;

    @Override
    protected int getContentViewId() {
        return R.layout.stock_loss_create_layout;
    }

    @Override
    protected void initData() {
        stockTypeList = MyApplication.getInstance().getScrapTypeBeans();
        productTypeList = new ArrayList<>();
        productTypeList.add("物料");
        productTypeList.add("商品");

        shopEdit.setText(MyApplication.getInstance().getShopName());

        listBean = (InventoryLossDetail) getIntent().getSerializableExtra("edit");
        // The type extra defaults to 0, so an intent without it opens in create mode.
        type = getIntent().getIntExtra("type",0);

        // Create mode shows Next, hides Save and leaves all three fields editable.
        if(type == 0){
            stockLossSave.setVisibility(View.GONE);
            stockLossNext.setVisibility(View.VISIBLE);

            stockTypeEdit.setEnabled(true);
            productTypeEdit.setEnabled(true);
            reasonEdit.setEnabled(true);
        }else{
            tvTitle.setText(getString(R.string.edit_inventory_loss));
            stockLossSave.setVisibility(View.VISIBLE);
            stockLossNext.setVisibility(View.INVISIBLE);
            reasonEdit.setText(listBean.getReason());
            remarkEdit.setText(listBean.getNotes());
            stockTypeEdit.setText(listBean.getScrap_type_name());
            // The record only carries the scrap type name, so the matching bean is found by name
            // to recover its code. With no match, selectScrapTypeBean stays null and a later save
            // sends an empty code.
            if (stockTypeList != null && stockTypeList.size() > 0) {
                for (Login.ScrapTypeBean bean : stockTypeList) {
                    if (TextUtils.equals(bean.getName(), listBean.getScrap_type_name())) {
                        selectScrapTypeBean = bean;
                        break;
                    }
                }
            }
            // Maps the stored code back to a label: "accessory" shows the first label and any
            // other value shows the second.
            productTypeEdit.setText(listBean.getProduct_type() .equals("accessory")? "物料" : "商品");

            // Both type fields are locked and greyed in edit mode. saveClick takes the product
            // type from the record, not from this field.
            stockTypeEdit.setEnabled(false);
            productTypeEdit.setEnabled(false);
            productTypeEdit.setTextColor(getResources().getColor(R.color.text_gray));
            stockTypeEdit.setTextColor(getResources().getColor(R.color.text_gray));
        }

    }

    @Override
    protected void initListener() {

    }

    @OnClick(R.id.stock_type_edit)
    public void stockTypeClick() {
        showScrapTypee();
    }

    /**
     * Builds a new popup on every click, as wide as the scrap type field and anchored below it.
     * The popup opens only when stockTypeList has entries; otherwise the click does nothing.
     */
    public void showScrapTypee() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.store_reason_item, null);
        int popupWidth = stockTypeEdit.getWidth();
        scrapTypeWindow = new PopupWindow(contentView, popupWidth, WindowManager.LayoutParams.WRAP_CONTENT);
        ListView listView = (ListView) contentView.findViewById(R.id.reason_seclet_list);
        if (stockTypeList != null && stockTypeList.size() > 0) {
            scrapTypeAdapter = new ScrapTypeAdapter(this, stockTypeList);
            listView.setAdapter(scrapTypeAdapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The window is dismissed before the item is read, so even a null item closes
                    // it; a null item leaves the previous text and selection unchanged.
                    scrapTypeWindow.dismiss();
                    Login.ScrapTypeBean bean = scrapTypeAdapter.getItem(position);
                    if (bean == null)
                        return;
                    stockTypeEdit.setText(bean.getName());
                    selectScrapTypeBean = bean;
                }
            });
            scrapTypeWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    CommUtil.setBackgruond(CreateStockLossActivity.this, false);
                }
            });

            // Focusable and outside-touchable with a background drawable, so a tap outside or the
            // back key dismisses the popup, which fires the dismiss listener above.
            scrapTypeWindow.setFocusable(true);
            scrapTypeWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
            scrapTypeWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            scrapTypeWindow.setOutsideTouchable(true);
            scrapTypeWindow.setBackgroundDrawable(new BitmapDrawable());
            scrapTypeWindow.showAsDropDown(stockTypeEdit);
        }
    }

    @OnClick(R.id.product_type_edit)
    public void productTypeClick() {
        showProductType();
    }

    /**
     * Same popup pattern as showScrapTypee, over the two fixed labels. Only the field text
     * changes, and nextClick turns that text into the product type code.
     */
    private void showProductType() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.store_reason_item, null);
        int popupWidth = productTypeEdit.getWidth();
        productTypeWindow = new PopupWindow(contentView, popupWidth, WindowManager.LayoutParams.WRAP_CONTENT);
        ListView listView = (ListView) contentView.findViewById(R.id.reason_seclet_list);
        if (productTypeList != null && productTypeList.size() > 0) {
            productTypeAdapter = new ProductTypeAdapter(this, productTypeList);
            listView.setAdapter(productTypeAdapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    productTypeWindow.dismiss();
                    String type = productTypeAdapter.getItem(position);
                    // An empty label is ignored and the current text is kept.
                    if (TextUtils.isEmpty(type))
                        return;
                    productTypeEdit.setText(type);
                }
            });
            productTypeWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    CommUtil.setBackgruond(CreateStockLossActivity.this, false);
                }
            });

            productTypeWindow.setFocusable(true);
            productTypeWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
            productTypeWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            productTypeWindow.setOutsideTouchable(true);
            productTypeWindow.setBackgroundDrawable(new BitmapDrawable());
            productTypeWindow.showAsDropDown(productTypeEdit);
        }
    }

    @OnClick({R.id.back_img,R.id.stock_loss_cancel})
    public void backClick(){
        finish();
    }

    /**
     * Save in edit mode. Save is visible only when type is not 0, and that is also the only path
     * that reads listBean, so this method relies on the "edit" extra. Scrap id and product type
     * come from the record, reason and notes are trimmed field text, and the code comes from the
     * selected scrap type or is empty.
     */
    @OnClick(R.id.stock_loss_save)
    public void saveClick(){
        scrapCreateBean = new ScrapCreateBean();
        scrapCreateBean.setScrap_id(listBean.getScrap_id());
        scrapCreateBean.setReason(reasonEdit.getText().toString().trim());
        scrapCreateBean.setProduct_type(listBean.getProduct_type());
        scrapCreateBean.setNotes(remarkEdit.getText().toString().trim());
        scrapCreateBean.setScrap_type_code((selectScrapTypeBean != null ? selectScrapTypeBean.getCode() : ""));
        // The flag type == 0 is false here in edit mode. On success the refresh broadcast carries
        // the returned scrap_no and the screen closes.
        GetData.creatReportLossList(this, new ApiSubscriber2<StockIdBody>(this) {
            @Override
            public void onSuccessfulResponse(StockIdBody t) {
                super.onSuccessfulResponse(t);

                Intent intent = new Intent("com.next.carbon_jw.stockloss.refresh");
                intent.putExtra("scrap_no",t.getScrap_no());
                sendBroadcast(intent);

                finish();
            }
        },scrapCreateBean,type == 0);
    }

    /**
     * Checks the scrap type, then the product type, then the reason, and shows a popup for the
     * first empty one; notes are optional. For example, an empty product type with a filled scrap
     * type shows the product type message and sends nothing.
     */
    @OnClick(R.id.stock_loss_next)
    public void nextClick(){
        String msg;
        if (TextUtils.isEmpty(stockTypeEdit.getText().toString().trim())) {
            msg = "损溢类型不能为空";
        } else if (TextUtils.isEmpty(productTypeEdit.getText().toString().trim())) {
            msg = "物品类型不能为空";
        } else if (TextUtils.isEmpty(reasonEdit.getText().toString().trim())) {
            msg = "损溢原因不能为空";
        } else {
            scrapCreateBean = new ScrapCreateBean();
            // A new record uses scrap id 0; an edited one reuses the record's id.
            scrapCreateBean.setScrap_id(type == 0 ? 0 : listBean.getScrap_id());
            scrapCreateBean.setReason(reasonEdit.getText().toString().trim());
            // The first label becomes "accessory"; any other text, including the second label,
            // becomes "normal".
            scrapCreateBean.setProduct_type(productTypeEdit.getText().toString().trim().equals("物料") ? "accessory" : "normal");
            scrapCreateBean.setNotes(remarkEdit.getText().toString().trim());
            scrapCreateBean.setScrap_type_code((selectScrapTypeBean != null ? selectScrapTypeBean.getCode() : ""));
            GetData.creatReportLossList(CreateStockLossActivity.this, new ApiSubscriber2<StockIdBody>(this) {
                @Override
                public void onSuccessfulResponse(StockIdBody t) {
                    super.onSuccessfulResponse(t);

                    Intent intent = new Intent("com.next.carbon_jw.stockloss.refresh");
                    intent.putExtra("scrap_no", t.getScrap_no());
                    sendBroadcast(intent);

                    // If this menu key has no H5 address, the method returns after the broadcast
                    // and leaves this screen open. Otherwise it opens StockScrapEditH5Fragment in
                    // SingleFragmentActivity with the address, the new scrap number and the
                    // product type, and then closes this screen.
                    String h5Url = CommUtil.getH5Url(getActivity(),"menu_mobile_pad_stock_scrap");

                    if (TextUtils.isEmpty(h5Url)) {
                        return;
                    }

                    Intent intent1 = new Intent(getActivity(), SingleFragmentActivity.class);
                    intent1.putExtra("com.selriria.carbon.fragment.inventory.FRAGMENT_NAME", StockScrapEditH5Fragment.class.getName());
                    intent1.putExtra("com.selriria.shopforce.fragment.inventroyloss.STOCK_SCRAP_URL_KEY", h5Url);
                    intent1.putExtra("com.selriria.shopforce.fragment.inventroyloss.STOCK_SCRAP_NO_KEY",(t != null? t.getScrap_no() : ""));
                    intent1.putExtra("com.selriria.shopforce.fragment.inventroyloss.PRODUCT_TYPE_KEY",scrapCreateBean.getProduct_type());
                    startActivity(intent1);
                    finish();
                }
            },scrapCreateBean,type == 0);
            // Returning here skips the validation popup below, which is reached only when a check
            // failed.
            return;
        }
        CommPopup.suitablePopup(CreateStockLossActivity.this, msg, false, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fields annotated with BindView stay null until this call binds them to the layout.
        ButterKnife.bind(this);
        getData = new GetData();
        progressDialog = new CustomProgressDialog(this);
        PiwikHelper.screen("进入创建损溢单");
    }
}
