/*
 * Screen for agreeing to a return. It loads the shop info for the app's current shop code and
 * shows the first address's shop name, phone and address. The user can edit that address in
 * AddressDialogActivity, and a RESULT_OK reply reloads the shop info. The right button sends
 * agreeRefund for the recordId and outerCode read from the arguments. On success it shows a
 * progress dialog and, two seconds later, posts two refresh events and closes. The cancel button
 * closes without a request.
 */
package com.selriria.shopforce.fragment.micromallorder;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selriria.shopforce.MyApplication;
import com.selriria.shopforce.R;
import com.selriria.shopforce.activity.AddressDialogActivity;
import com.selriria.shopforce.bean.AddressBean;
import com.selriria.shopforce.bean.RefreshRefundBean;
import com.selriria.shopforce.customView.TitleLabel;
import com.selriria.shopforce.event.RefreshWeChatOrderEvent;
import com.selriria.shopforce.fragment.ToolbarFragment;
import com.selriria.shopforce.network.ApiSubscriber2;
import com.selriria.shopforce.network.GetData;
import com.selriria.shopforce.network.request.ShopInfoRequest;
import com.selriria.shopforce.network.response.CheckResponse;
import com.selriria.shopforce.network.response.ShopInfoResponse;
import com.selriria.shopforce.util.CommPopup;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class EditAddressFragment extends ToolbarFragment {

    public static final String ADDRESS = "edit_address";
    public static final String OUTER_CODE = "outer_code";
    /**
     * Used both to start AddressDialogActivity and to recognise its reply in onActivityResult.
     */
    public static final int REQUST_CODE = 100;

    @BindView(R.id.shop_name_tv)
    TextView shopNameTv;
    @BindView(R.id.address_label)
    TitleLabel addressLabel;
    @BindView(R.id.phone_label)
    TitleLabel phoneLabel;

    /**
     * Latest shop info result; null until the first successful load, which decides whether
     * editAddressClick passes an address.
     */
    private ShopInfoResponse response;
    private String type;
    private AddressBean addressBean;
    private String outerCode;
    /**
     * Taken from the "order_no" argument; stays 0 when there are no arguments or the key is
     * missing, and 0 makes agreeRefundClick do nothing.
     */
    int recordId;

    @Override
    protected int getContentViewResourceId() {
        return R.layout.fragment_edit_adress;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // Binding must come before getShopInfo, whose callback writes into the bound views.
        ButterKnife.bind(this, mContentView);
        setTitle(R.string.agree_return_goods);
        Bundle bundle = getArguments();
        if (bundle != null) {
            type = getArguments().getString("type");
            recordId = getArguments().getInt("order_no");
            outerCode = getArguments().getString(OUTER_CODE);
        }
        getShopInfo();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both checks are needed: a cancelled dialog, or a reply to another request, does not
        // reload.
        if (resultCode == Activity.RESULT_OK && REQUST_CODE == requestCode) {
            getShopInfo();
        }
    }

    @OnClick({R.id.edit_address_iv})
    public void editAddressClick() {
        Intent intent = new Intent(getActivity(), AddressDialogActivity.class);
        // Only the first address is passed; before shop info has loaded, the dialog opens with no
        // address extra. The element is cast to Parcelable, so it must implement it.
        if (response != null && response.getAddress_list() != null && response.getAddress_list().size() > 0) {
            intent.putExtra(ADDRESS, (Parcelable) response.getAddress_list().get(0));
        }
        startActivityForResult(intent, REQUST_CODE);
    }

    @OnClick({R.id.right_btn})
    public void agreeRefundClick() {
        if (recordId == 0) {
            return;
        }
        // The recordId and outerCode given after the subscriber identify the return being agreed
        // to.
        GetData.agreeRefund(getContext(), new ApiSubscriber2<CheckResponse>(getActivity()) {
            @Override
            public void successfulResponse(CheckResponse response) {
                super.successfulResponse(response);
                CommPopup.showProgressDialog(getActivity());
                // Runs 2000 ms later on the content view. The two refresh events are posted and
                // the dialog is dismissed before finish closes the screen.
                mContentView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        EventBus.getDefault().post(new RefreshRefundBean());
                        EventBus.getDefault().post(new RefreshWeChatOrderEvent());
                        CommPopup.dismissProgressDialog();
                        finish();
                    }
                }, 2000);
            }
        }, recordId, outerCode);
    }

    @OnClick(R.id.left_btn)
    void cancelClick() {
        finish();
    }


    private void getShopInfo() {
        final ShopInfoRequest request = new ShopInfoRequest();
        List<String> shopCodes = new ArrayList<>();
        // Requests info for exactly one shop, the current one held by MyApplication.
        shopCodes.add(MyApplication.getInstance().getShopCode());
        request.setShop_codes(shopCodes);
        GetData.getShopInfo(getContext(), new ApiSubscriber2<ShopInfoResponse>(getActivity()) {
            @Override
            public void successfulResponse(ShopInfoResponse result) {
                super.successfulResponse(result);
                // Stored even when the address list is empty, so a later edit still sees the
                // latest result.
                response = result;
                // Only the first address is displayed; an empty or null list leaves the views as
                // they were.
                if (result.getAddress_list() != null && result.getAddress_list().size() > 0) {
                    shopNameTv.setText(result.getAddress_list().get(0).getShop_name());
                    phoneLabel.setContent(result.getAddress_list().get(0).getTelephone());
                    addressLabel.setContent(result.getAddress_list().get(0).getShop_address());
                }
            }
        }, request);
    }
}
