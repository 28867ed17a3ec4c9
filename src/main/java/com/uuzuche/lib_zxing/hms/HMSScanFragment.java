/*
 * Hosts a scan-kit RemoteView camera scanner inside the rim FrameLayout of either a caller-chosen
 * layout or a default one. The first non-empty decoded value is reported through the inherited
 * analyzeCallback, and a torch button is shown when the kit signals it. The RemoteView exists only
 * after onCreateView, so each lifecycle forward and each scan control checks it for null first.
 * pauseScan and restartScan stop and resume continuous scanning.
 */
package com.uuzuche.lib_zxing.hms;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.hms.hmsscankit.OnLightVisibleCallBack;
import com.huawei.hms.hmsscankit.OnResultCallback;
import com.huawei.hms.hmsscankit.RemoteView;
import com.huawei.hms.ml.scan.HmsScan;
import com.uuzuche.lib_zxing.R;
import com.uuzuche.lib_zxing.activity.BaseScanFragment;

/**
 * HMS-ScanKit SDK实现的扫码界面
 */
public class HMSScanFragment extends BaseScanFragment {
    private ImageView flushBtn;
    private TextView tipTxt;
    private View contentView;
    private FrameLayout frameLayout;
    private RemoteView remoteView;
    private String tips;
    private int height;
    private int width;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Width and height of -1 equal LayoutParams.MATCH_PARENT, so without arguments the scanner
        // fills the rim. A custom layout_id must still contain rim, tip_txt and flush_btn, or the
        // lookups below return null and the calls on them throw.
        Bundle bundle = getArguments();
        // These fields are reset so that a recreated view never reuses the previous view or size.
        contentView = null;
        width = -1;
        height = -1;
        if (bundle != null) {
            width = bundle.getInt("width", -1);
            height = bundle.getInt("height", -1);
            tips = bundle.getString("com.uuzuche.lib_zxing.activity.CAPTURE_TIPS", getString(R.string.barcode_scan_tips));
            int layoutId = bundle.getInt("layout_id", -1);
            if (layoutId != -1) {
                contentView = inflater.inflate(layoutId, container, false);
            }

        }
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.hms_inventory_scan, container, false);
        }
        Rect rect = new Rect();
        rect.top = 100;
        rect.bottom = 2000;
        remoteView =
                new RemoteView.Builder().setContext(getActivity()).setBoundingBox(rect)
                        .setFormat(0).build();
        // The RemoteView must get onCreate with the saved state before the lifecycle forwards
        // below reach it.
        remoteView.onCreate(savedInstanceState);
        frameLayout = contentView.findViewById(R.id.rim);
        tipTxt = contentView.findViewById(R.id.tip_txt);
        flushBtn = contentView.findViewById(R.id.flush_btn);
        tipTxt.setText(tips);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
        frameLayout.addView(remoteView, params);
        remoteView.setOnResultCallback(new OnResultCallback() {
            @Override
            public void onResult(HmsScan[] result) {
                // Results that are null, empty or have a blank first value are ignored. Scanning
                // pauses before the callback, so no further results arrive while this one is
                // handled.
                if (result != null && result.length > 0 && result[0] != null && !TextUtils.isEmpty(result[0].getOriginalValue())) {
                    pauseScan();
                    analyzeCallback.onAnalyzeSuccess(null, result[0].getOriginalValue());
                }
            }
        });
        remoteView.setOnLightVisibleCallback(new OnLightVisibleCallBack() {
            @Override
            public void onVisibleChanged(boolean visible) {
                // The button is only ever shown here; a false visibility does not hide it again.
                if (visible) {
                    flushBtn.setVisibility(View.VISIBLE);
                }
            }
        });
        flushBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This toggles the torch through the kit.
                remoteView.switchLight();
            }
        });
        return contentView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != remoteView) {
            remoteView.onDestroy();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (null != remoteView) {
            remoteView.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (null != remoteView) {
            remoteView.onResume();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (null != remoteView) {
            remoteView.onStart();
        }
    }

    @Override
    public void pauseScan() {
        if (null != remoteView) {
            // Scanning stays paused until restartScan is called, including after a successful
            // result.
            remoteView.pauseContinuouslyScan();
        }
    }

    @Override
    public void restartScan() {
        if (null != remoteView) {
            remoteView.resumeContinuouslyScan();
        }
    }
}
