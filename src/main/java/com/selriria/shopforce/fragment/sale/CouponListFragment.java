/*
 * Shows a member's coupons in a list and lets the user choose at most one to apply to an order, or
 * only browse them in view mode. The arguments supply the view mode, a serialized order request
 * with an index that selects its order info, and optionally a preloaded coupon list. When that
 * list is empty, coupons are fetched for the current member and shop. Item clicks keep the
 * adapter's selected position and each coupon's chosen flag in step. Confirm reports the newly
 * chosen coupon and the one it displaced to the registered listener, then pops this fragment off
 * the back stack.
 */
package com.selriria.shopforce.fragment.sale;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baiiu.filter.util.CommonUtil;
import com.selriria.shopforce.MyApplication;
import com.selriria.shopforce.R;
import com.selriria.shopforce.adapter.ShopCardAdapter;
import com.selriria.shopforce.bean.JSPromotionRequest;
import com.selriria.shopforce.bean.OrderInfosBean;
import com.selriria.shopforce.fragment.vip.BaseMemberFragment;
import com.selriria.shopforce.network.ApiSubscriber2;
import com.selriria.shopforce.network.GetData;
import com.selriria.shopforce.network.request.GetCouponsListRequest;
import com.selriria.shopforce.network.response.Coupon;
import com.selriria.shopforce.network.response.GetCouponsResponse;

import java.util.ArrayList;

public class CouponListFragment extends BaseMemberFragment {

    /**
     * Key for the boolean argument that turns on read-only mode, which hides the buttons and skips
     * the order lookup.
     */
    public static final String VIEW_MODE_INTENT_KEY = "com.selriria.shopforce.fragment.sale.VIEW_MODE_INTENT_KEY";

    /**
     * Key for an optional serialized ArrayList of coupons shown without a fetch.
     */
    public static final String COUPON_INTENT_KEY = "com.selriria.shopforce.fragment.sale.COUPON_INTENT_KEY";

    @BindView(R.id.promotion_listview)
    ListView listView;

    @BindView(R.id.cancel_btn)
    TextView cancelBtn;
    @BindView(R.id.confirm_btn)
    TextView confirmBtn;

    @BindView(R.id.center_flag)
    View centerFlag;

    @BindView(R.id.emptyView)
    ImageView emptyView;

    private ShopCardAdapter shopCardAdapter;

    /**
     * Index into jsPromotionRequest's order infos, or -1 when the argument is absent.
     */
    private int promotionIndex;

    private JSPromotionRequest jsPromotionRequest;

    /*** 存储所有优惠券 */
    private ArrayList<Coupon> coupons;

    /**
     * Order whose coupon code is preselected. It stays null in view mode.
     */
    OrderInfosBean orderInfo;

    private boolean viewMode = false;


    /**
     * Coupon last tapped. It is still set after a tap that unchooses it, and stays null until the
     * first tap.
     */
    private Coupon selectedCoupon;

    /**
     * Coupon that lost the selection to a different tap. It is null after any other kind of tap.
     */
    private Coupon unSelectedCoupon;

    /**
     * Returns without a request when no member is set. On success it replaces coupons with a new
     * list, so the click handler indexes the same data the adapter was reset with.
     */
    private void fetchCoupons() {

        if (memberInfo == null) {
            return;
        }

        GetData.getCouponsList(getContext(), new GetCouponsListRequest(memberInfo.getMember_no(), MyApplication.getInstance().getShopId()),
                new ApiSubscriber2<GetCouponsResponse>(getActivity()){
                    @Override
                    public void onSuccessfulResponse(GetCouponsResponse response) {
                        coupons = new ArrayList<>();

                        if (!CommonUtil.isEmpty(response.getCoupons())) {
                            coupons.addAll(response.getCoupons());
                        }

                        shopCardAdapter.resetCoupons(response.getCoupons());

                        // Reapplies the order's coupon code after every fetch. This is skipped in
                        // view mode.
                        if (orderInfo != null) {
                            shopCardAdapter.selectCoupon(orderInfo.getCoupon_code());
                        }
                    }
                });
    }

    @Override
    protected boolean isToolbarEnabled() {
        return false;
    }

    @Override
    protected int getContentViewResourceId() {
        return R.layout.fragment_promotion_list;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // Views must be bound before init() uses listView and the buttons.
        ButterKnife.bind(this, mContentView);

        init();
    }

    @Override
    protected void onMemberChanged() {
        // A different member has different coupons, so the list is fetched again.
        fetchCoupons();
    }

    private void init() {

        // Missing arguments, a missing request or an unmatched order all close the screen
        // immediately.
        Bundle bundle = getArguments();

        if (bundle == null) {
            onClickCancel();
            return;
        }

        viewMode = bundle.getBoolean(VIEW_MODE_INTENT_KEY, false);

        if (!viewMode) {
            jsPromotionRequest = (JSPromotionRequest) bundle.getSerializable("js_request");
            if (jsPromotionRequest == null) {
                onClickCancel();
                return;
            }

            // A missing index gives -1, and if the lookup then returns null the screen closes
            // below.
            promotionIndex = bundle.getInt("com.selriria.shopforce.fragment.sale.PROMOTION_INTENT_KEY", -1);
            orderInfo = jsPromotionRequest.getOrderInfoByIndex(promotionIndex);

            if (orderInfo == null) {
                // 没有查找到 orderInfo 对象，关闭界面
                onClickCancel();
                return;
            }
        }

        // The list may be null. The adapter receives it as it is, and the empty check then
        // triggers a fetch.
        coupons = (ArrayList<Coupon>) bundle.getSerializable(COUPON_INTENT_KEY);

        shopCardAdapter = new ShopCardAdapter(getContext(), coupons, viewMode);

        if (CommonUtil.isEmpty(coupons)) {
            fetchCoupons();
        } else if (orderInfo != null) {
            shopCardAdapter.selectCoupon(orderInfo.getCoupon_code());
        }

        listView.setAdapter(shopCardAdapter);
        // Example with position 2 selected: a tap on 5 unchooses coupon 2, chooses 5 and keeps
        // coupon 2 as unSelectedCoupon. Tapping 5 again toggles it off and sets the position to
        // -1. With nothing selected, a tap simply selects.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedCoupon = coupons.get(position);

                if (shopCardAdapter.getSelectedPosition() == -1) {
                    shopCardAdapter.setSelectPosition(position);
                    selectedCoupon.setChoose(true);

                } else {
                    if (shopCardAdapter.getSelectedPosition() != position) {
                        unSelectedCoupon = shopCardAdapter.getSelectedCoupon(shopCardAdapter.getSelectedPosition());
                        unSelectedCoupon.setChoose(false);

                        shopCardAdapter.setSelectPosition(position);
                        selectedCoupon.setChoose(true);
                        // Returning here keeps unSelectedCoupon, so confirm can report the coupon
                        // that was dropped.
                        return;

                    } else {
                        // 操作选中的 coupon
                        if (selectedCoupon.isChoose()) {
                            shopCardAdapter.setSelectPosition(-1);
                        } else {
                            shopCardAdapter.setSelectPosition(position);
                        }

                        selectedCoupon.setChoose(!selectedCoupon.isChoose());
                    }
                }

                // The other cases displace no coupon, so any earlier displaced coupon is
                // forgotten.
                unSelectedCoupon = null;
            }
        });

        listView.setEmptyView(emptyView);

        // View mode hides both buttons and the center flag, leaving a plain list.
        cancelBtn.setVisibility(viewMode ? View.GONE : View.VISIBLE);
        confirmBtn.setVisibility(viewMode ? View.GONE : View.VISIBLE);

        centerFlag.setVisibility(viewMode ? View.GONE : View.VISIBLE);
    }

    /**
     * Pops the back stack entry named after this class's simple name, together with every entry
     * above it.
     */
    @OnClick(R.id.cancel_btn)
    void onClickCancel() {
        // 1 = POP_BACK_STACK_INCLUSIVE
        getFragmentManager().popBackStack(CouponListFragment.class.getSimpleName(), 1);
    }

    /**
     * Without a listener, confirm only closes the screen.
     */
    @OnClick(R.id.confirm_btn)
    void onClickConfirm() {

        if (finishSelectPromotion != null) {
            finishSelectPromotion.onSelectCouponFinished(selectedCoupon, unSelectedCoupon);
        }

        onClickCancel();
    }

    OnFinishSelectCouponListener finishSelectPromotion;

    public void setFinishSelectCoupon(OnFinishSelectCouponListener listener) {
        this.finishSelectPromotion = listener;
    }

    /**
     * selectedCoupon is null if nothing was tapped, and unSelectedCoupon is null unless the last
     * tap moved the selection.
     */
    public interface OnFinishSelectCouponListener {
        void onSelectCouponFinished(Coupon selectedCoupon, Coupon unSelectedCoupon);
    }
}
