/*
 * Shows a QR code for member registration. On init it binds the view, sets the toolbar title and
 * requests this device's code. When the response arrives, Glide loads the returned image URL into
 * the bound ImageView.
 */
package com.selriria.shopforce.fragment.vip;

import android.os.Bundle;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.selriria.shopforce.MyApplication;
import com.selriria.shopforce.R;
import com.selriria.shopforce.fragment.ToolbarFragment;
import com.selriria.shopforce.network.ApiSubscriber2;
import com.selriria.shopforce.network.GetData;
import com.selriria.shopforce.network.HttpResponse;
import com.selriria.shopforce.network.response.MemberQrcode;
import com.selriria.shopforce.tools.log.KLog;
import com.selriria.shopforce.util.ConstantUtil;

public class ScanWechatRegistFragment extends ToolbarFragment {
    @BindView(R.id.regist_qrcode)
    ImageView registQrcode;


    @Override
    protected int getContentViewResourceId() {
        return R.layout.wechat_regist_layout;
    }

    /**
     * The request is keyed by ConstantUtil.deviceUUID(). Errors are passed straight to the base
     * subscriber's handling.
     */
    public void getQrCode(){
        GetData.getQrCode(getContext(),
                new ApiSubscriber2<MemberQrcode>(getActivity()) {
                    @Override
                    public void onErrorResponse(HttpResponse<MemberQrcode> response,
                                                Throwable e) {
                        super.onErrorResponse(response, e);
                    }

                    @Override
                    public void onSuccessfulResponse(MemberQrcode memberQrcode) {
                        KLog.d("mjh----->","二维码  "+memberQrcode.getUrl());
                        // Glide is bound to the application context, so the load is not tied to
                        // this fragment's lifecycle. RESULT caching keeps the decoded, transformed
                        // image on disk.
                        Glide.with(MyApplication.getInstance()).load(memberQrcode.getUrl()).
                                diskCacheStrategy(DiskCacheStrategy.RESULT).into(registQrcode);

                    }
                }
            , ConstantUtil.deviceUUID());
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // Binding must happen before getQrCode, so registQrcode is set by the time the response
        // arrives.
        ButterKnife.bind(this, mContentView);
        setTitle("微信会员注册");
        getQrCode();
    }

}
