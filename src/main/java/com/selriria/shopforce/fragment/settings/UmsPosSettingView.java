/*
 * Settings panel that inflates its own layout and shows the merchant and terminal numbers of the
 * first UMS ePOS entry held by the application. Its button asks UmsPayManagerWrapper to set up the
 * device. Setup results come back through a PayListener and are reported to the user only as short
 * toasts.
 */
package com.selriria.shopforce.fragment.settings;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selriria.shopforce.MyApplication;
import com.selriria.shopforce.R;
import com.selriria.shopforce.hardware.pos.PayListener;
import com.selriria.shopforce.hardware.pos.umspos.UmsPayManagerWrapper;
import com.selriria.shopforce.hardware.pos.umspos.param.SetupDeviceParams;
import com.selriria.shopforce.hardware.pos.umspos.response.CommonResponse;
import com.selriria.shopforce.network.response.Login;

import java.util.List;

/**
 * UmsPosSettingView
 */

public class UmsPosSettingView extends RelativeLayout {

    /**
     * Both labels and the button come from layout_ums_pos_setting and are assigned once, in init.
     */
    private TextView mMIDView, mTIDView, mConnBtn;

    public UmsPosSettingView(Context context) {
        this(context, null);
    }

    public UmsPosSettingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The shorter constructors chain here, so init runs once on every construction path.
     */
    public UmsPosSettingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Failures reach the user the same way whether setupDevice throws or reports through onError:
     * both show the generic connection-error toast.
     */
    private void connectPos() {
        try {
            UmsPayManagerWrapper.setupDevice(getContext(), new SetupDeviceParams(), new PayListener<CommonResponse>() {
                @Override
                public void onError(Throwable e) {
                    Toast.makeText(getContext(), R.string.pos_settings_conn_error_msg, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onFinished(CommonResponse dataResponse) {
                    Toast toast;
                    if (dataResponse.isRequestSuccessful()) {
                        toast = Toast.makeText(getContext(), R.string.pos_settings_conn_successful_msg, Toast.LENGTH_SHORT);
                    } else {
                        // An unsuccessful response shows the response's own result info instead of
                        // a fixed message.
                        toast = Toast.makeText(getContext(), dataResponse.getResultInfo(), Toast.LENGTH_SHORT);
                    }

                    toast.show();
                }
            });
        } catch (Exception e) {
            Toast.makeText(getContext(), R.string.pos_settings_conn_error_msg, Toast.LENGTH_SHORT).show();
        }
    }

    private void init() {
        // attachToRoot is true, so the layout's views become children of this view and the
        // findViewById calls below can reach them.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_ums_pos_setting, this, true);
        mMIDView = (TextView) findViewById(R.id.pos_setting_mid);
        mTIDView = (TextView) findViewById(R.id.pos_setting_tid);
        mConnBtn = (TextView) findViewById(R.id.pos_setting_conn_btn);
        mConnBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                connectPos();
            }
        });
        List<Login.UmsEPosInfo> infos = MyApplication.getInstance().getUmsEPosInfo();
        // With a null or empty list, the two labels keep whatever text the layout gives them; with
        // several entries, only the first is shown.
        if (infos != null && !infos.isEmpty()) {
            Login.UmsEPosInfo info = infos.get(0);
            mMIDView.setText(info.getMerchantNo());
            mTIDView.setText(info.getTerminalNo());
        }
    }
}
