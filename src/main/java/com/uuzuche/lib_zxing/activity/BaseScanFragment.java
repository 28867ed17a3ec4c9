/*
 * Base for scanner fragments: holds the decode settings, tip text, finder view, decode handler and
 * result callback that subclasses share, and leaves pausing and restarting the scan to each
 * subclass.
 */
package com.uuzuche.lib_zxing.activity;

import android.support.v4.app.Fragment;

import com.uuzuche.lib_zxing.decoding.CaptureActivityHandler;
import com.uuzuche.lib_zxing.view.ViewfinderView;

public abstract class BaseScanFragment extends Fragment {

    protected boolean supportQRCode = true;
    protected boolean mDecodeOnce = true;
    protected String tips;
    protected ViewfinderView viewfinderView;
    protected CaptureActivityHandler handler;
    protected CodeUtils.AnalyzeCallback analyzeCallback;

    public CodeUtils.AnalyzeCallback getAnalyzeCallback() {
        return analyzeCallback;
    }

    public boolean isSupportQRCode() {
        return supportQRCode;
    }

    public abstract void pauseScan();

    public abstract void restartScan();

    public void setAnalyzeCallback(CodeUtils.AnalyzeCallback analyzeCallback) {
        this.analyzeCallback = analyzeCallback;
    }

    /**
     * Stores the flag and forwards it to the decode handler if one exists; with no handler yet,
     * only the stored value changes.
     */
    public void setDecodeOnce(boolean decodeOnce) {
        this.mDecodeOnce = decodeOnce;
        if (null!=handler){
            handler.setDecodeOnce(mDecodeOnce);
        }
    }

    public void setSupportQRCode(boolean supportQRCode) {
        this.supportQRCode = supportQRCode;
    }

    /**
     * Pushes the text straight to the finder view when one is attached.
     */
    public void setTips(String tips) {
        this.tips = tips;
        if (null!=viewfinderView){
            viewfinderView.setTips(tips);
        }
    }
}
