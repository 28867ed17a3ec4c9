/*
 * Shows a screen for registering a new member, with the phone number passed in the arguments and a
 * QR code image fetched from the server for this device. Cancelling removes the fragment with a
 * flip animation and broadcasts an action that shows a menu again. Registering removes the
 * fragment and starts MemberActivity from the parent fragment, passing the phone number on. Views
 * are bound in init, which must happen before the text is set and the QR request is made.
 */
package com.selriria.shopforce.fragment.vip;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.selriria.shopforce.MyApplication;
import com.selriria.shopforce.R;
import com.selriria.shopforce.fragment.BaseActivity;
import com.selriria.shopforce.fragment.ToolbarFragment;
import com.selriria.shopforce.fragment.sale.ShopCartMainFragment;
import com.selriria.shopforce.network.ApiSubscriber2;
import com.selriria.shopforce.network.GetData;
import com.selriria.shopforce.network.HttpResponse;
import com.selriria.shopforce.network.response.MemberQrcode;
import com.selriria.shopforce.tools.log.KLog;
import com.selriria.shopforce.util.AnimationUtils;
import com.selriria.shopforce.util.ConstantUtil;

public class MemberRegisterFragment extends ToolbarFragment {

    /**
     * Argument key under which the caller passes the phone number; init reads it.
     */
    public static final String PHONE_NUMBER_INTENT_KEY = "com.selriria.shopforce.fragment.sale"
            + ".PHONE_NUMBER_INTENT_KEY";

    @BindView(R.id.regist_number) TextView registerNumber;
    @BindView(R.id.qr_code) ImageView qrCodeImg;
    private String phoneNumber;


    @Override
    protected int getContentViewResourceId() {
        return R.layout.new_regist_member_layout;
    }

    @Override
    protected boolean isToolbarEnabled() {
        return MyApplication.isPhone();
    }

    /**
     * Requests the QR code for this device's UUID and loads the returned URL into qrCodeImg,
     * showing the default head image while loading and when the image load fails. An error
     * response is ignored, so the image view is left unchanged.
     */
    public void getQrCode() {
        GetData.getQrCode(getContext(), new ApiSubscriber2<MemberQrcode>(
                        BaseActivity.getForegroundActivity()) {
                    @Override
                    public void onSuccessfulResponse(MemberQrcode memberQrcode) {
                        KLog.d("mjh----->", "二维码  " + memberQrcode.getUrl());
                        // Glide is given the application instance rather than the fragment, so the
                        // load is not tied to this fragment's lifecycle.
                        Glide.with(MyApplication.getInstance()).load(memberQrcode.getUrl()).
                                placeholder(R.drawable.default_head)
                                .error(R.drawable.default_head)
                                .diskCacheStrategy(DiskCacheStrategy.RESULT).into(qrCodeImg);
                    }

                    @Override
                    public void onErrorResponse(HttpResponse<MemberQrcode> response, Throwable e) {}
                }
                , ConstantUtil.deviceUUID());
    }
    @Override
    protected void init(Bundle savedInstanceState) {
        ButterKnife.bind(this, mContentView);
        // Without arguments phoneNumber stays null, and the number view is given null text.
        if (getArguments() != null) {
            phoneNumber = getArguments().getString(PHONE_NUMBER_INTENT_KEY);
        }
        registerNumber.setText(phoneNumber);
        getQrCode();
    }

    @OnClick(R.id.regist_cancel)
    public void registerCancelClick() {
        // The removal is queued before the broadcast is sent; getActivity still returns the host
        // here because a commit is applied later, not at once.
        AnimationUtils.setFragmentTransactionFlipAnimation(getFragmentManager().beginTransaction())
                .remove(this).commit();
        Intent intent = new Intent();
        intent.setAction("com.selriria.action.show_menu");
        getActivity().sendBroadcast(intent);
    }

    @OnClick(R.id.regist_member)
    public void registerMemberClick() {
        // The fragment is removed without animation. It must sit inside a parent fragment, because
        // MEMBER_REGISTER_REQUEST_CODE is started from, and returned to, getParentFragment().
        getFragmentManager().beginTransaction().remove(MemberRegisterFragment.this)
                .commit();
        Intent intent = new Intent(getActivity(), MemberActivity.class);
        // Extra key under which MemberActivity receives the phone number, which is null if none
        // was passed.
        intent.putExtra("com.selriria.shopforce.fragment.vip.MEMBER_PHONE_KEY", phoneNumber);
        getParentFragment().startActivityForResult(intent, ShopCartMainFragment.MEMBER_REGISTER_REQUEST_CODE);
    }
}
