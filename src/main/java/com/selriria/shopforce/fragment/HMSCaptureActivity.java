/*
 * Hosts a camera scanner from the HMS scan kit inside the rim layout and returns the first code it
 * reads. initData calls requestCameraPermission, and cameraPermissionSuccess then builds the
 * RemoteView and wires the tip text, the close button, the flash toggle and the result callback.
 * Until then remoteView is null, so every lifecycle forward and the pause and restart helpers
 * check it first. The first non-empty decoded value pauses scanning and is posted as a
 * CaptureFinishEvent on the default EventBus. It is also set as the activity result before the
 * activity finishes.
 */
package com.selriria.shopforce.fragment;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.huawei.hms.hmsscankit.OnLightVisibleCallBack;
import com.huawei.hms.hmsscankit.OnResultCallback;
import com.huawei.hms.hmsscankit.RemoteView;
import com.huawei.hms.ml.scan.HmsScan;
import com.selriria.shopforce.R;
import com.selriria.shopforce.network.response.CaptureFinishEvent;
import com.uuzuche.lib_zxing.activity.CodeUtils;

import org.greenrobot.eventbus.EventBus;

public class HMSCaptureActivity extends PermissionActivity {

    @BindView(R.id.tip_txt)
    TextView tipTxt;
    @BindView(R.id.flush_btn)
    ImageView flushBtn;
    @BindView(R.id.rim)
    FrameLayout rim;
    @BindView(R.id.capture_close)
    TextView close;

    /**
     * Side of the square scan window in density-independent pixels; it is multiplied by the
     * display density before use.
     */
    private final int SCAN_FRAME_SIZE = 300;
    private RemoteView remoteView;
    protected CodeUtils.AnalyzeCallback analyzeCallback;
    /**
     * Kept from onCreate because the RemoteView is built later, in cameraPermissionSuccess, and
     * needs the bundle for its own onCreate.
     */
    private Bundle savedInstanceState;
    private int screenWidth, screenHeight;

    @Override
    public void cameraPermissionSuccess() {

        String tip= getIntent().getStringExtra("com.uuzuche.lib_zxing.activity.CAPTURE_TIPS");

        float density = getResources().getDisplayMetrics().density;
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;
        // 设置识别区域坐标
        Rect rect = new Rect();
        // Centres a square of SCAN_FRAME_SIZE dp on the screen. With density 2.0 and a 1080 px
        // width the side is 600 px, so left = 540 - 300 = 240 and right = 540 + 300 = 840; top and
        // bottom do the same with the height.
        rect.left = screenWidth / 2 - (int) (SCAN_FRAME_SIZE * density) / 2;
        rect.right = screenWidth / 2 + (int) (SCAN_FRAME_SIZE * density) / 2;
        rect.top = screenHeight / 2 - (int) (SCAN_FRAME_SIZE * density) / 2;
        rect.bottom = screenHeight / 2 + (int) (SCAN_FRAME_SIZE * density) / 2;
        remoteView=new RemoteView.Builder().setContext(this).setBoundingBox(rect)
                .setFormat(0).build();
        // The scanner's lifecycle is started here by hand, and later Activity callbacks are
        // forwarded to it by the overrides below.
        remoteView.onCreate(savedInstanceState);
        FrameLayout.LayoutParams params=new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        rim.addView(remoteView,params);
        tipTxt.setText(tip);
        close.setVisibility(View.VISIBLE);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // 监听识别灯光visible状态事件
        remoteView.setOnLightVisibleCallback(new OnLightVisibleCallBack() {
            @Override
            public void onVisibleChanged(boolean visible) {
                // Only a true value is acted on, so once the flash button appears it stays
                // visible.
                if (visible) {
                    //显示闪光灯按钮
                    flushBtn.setVisibility(View.VISIBLE);
                }
            }
        });

        // 监听识别结果事件
        remoteView.setOnResultCallback(new OnResultCallback() {
            @Override
            public void onResult(HmsScan[] result) {
                //Stop scanning processing and process the callback information
                if (result != null && result.length > 0 && result[0] != null
                        && !TextUtils.isEmpty(result[0].getOriginalValue())) {
                    // Continuous scanning is paused before the result is delivered, so the scanner
                    // does not go on reporting codes while the activity shuts down.
                    pauseScan();
                    CaptureFinishEvent captureFinishEvent=new CaptureFinishEvent();
                    captureFinishEvent.setResult(result[0].getOriginalValue());
                    EventBus.getDefault().post(captureFinishEvent);

                    // The same value also goes back to the caller with RESULT_OK, in the extras
                    // result_type and result_string.
                    Intent intent = new Intent();
                    intent.putExtra("result_type", 1);
                    intent.putExtra("result_string",result[0].getOriginalValue());
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });

        // 监听用户点击闪关灯按钮的事件
        flushBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                remoteView.switchLight();
            }
        });
        
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected int getContentViewId() {
        return R.layout.hms_inventory_scan;
    }

    @Override
    protected void initData() {
        requestCameraPermission();
    }
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.savedInstanceState = savedInstanceState;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // remoteView is null until cameraPermissionSuccess runs, so each lifecycle forward is
        // skipped before then.
        if (null != remoteView) {
            remoteView.onDestroy();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (null != remoteView) {
            remoteView.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (null != remoteView) {
            remoteView.onResume();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (null != remoteView) {
            remoteView.onStart();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (null != remoteView) {
            remoteView.onStop();
        }
    }

    /**
     * Halts continuous scanning; restartScan below resumes it. Both do nothing before the scanner
     * exists.
     */
    public void pauseScan() {
        if (remoteView != null) {
            remoteView.pauseContinuouslyScan();
        }
    }

    public void restartScan() {
        if (remoteView != null) {
            remoteView.resumeContinuouslyScan();
        }
    }
}
