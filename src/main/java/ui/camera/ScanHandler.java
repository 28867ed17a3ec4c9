package ui.camera;

import android.app.Activity;
import android.media.AudioManager;
import android.media.ToneGenerator;

import com.alipay.mobile.bqcscanservice.BQCScanEngine;
import com.alipay.mobile.bqcscanservice.BQCScanService;

import ui.widget.ScanType;

/**
 * 扫码服务的代理：按扫码类型注册识别引擎、开关识别、提示音
 */
public class ScanHandler {

    private BQCScanService bqcScanService;
    private Activity activity;
    private ScanResultCallbackProducer producer;
    private ToneGenerator toneGenerator;

    public interface ScanResultCallbackProducer {
        BQCScanEngine.EngineCallback makeScanResultCallback(ScanType scanType);
    }

    public void setBqcScanService(BQCScanService bqcScanService) {
        this.bqcScanService = bqcScanService;
    }

    public void setContext(Activity activity, ScanResultCallbackProducer producer) {
        this.activity = activity;
        this.producer = producer;
    }

    public void removeContext() {
        activity = null;
        producer = null;
    }

    /**
     * 为每种扫码类型注册识别结果回调
     *
     * @param lite 精简模式不影响 MA 引擎
     */
    public void registerAllEngine(boolean lite) {
        if (bqcScanService == null || producer == null) {
            return;
        }
        for (ScanType type : ScanType.values()) {
            bqcScanService.regScanEngine(type.name(), producer.makeScanResultCallback(type));
        }
    }

    public void setScanType(ScanType scanType) {
        if (bqcScanService != null) {
            bqcScanService.setScanType(scanType.name());
        }
    }

    public void enableScan() {
        if (bqcScanService != null) {
            bqcScanService.setScanEnable(true);
        }
    }

    public void disableScan() {
        if (bqcScanService != null) {
            bqcScanService.setScanEnable(false);
        }
    }

    public void shootSound() {
        if (activity == null) {
            return;
        }
        if (toneGenerator == null) {
            toneGenerator = new ToneGenerator(AudioManager.STREAM_MUSIC, 80);
        }
        toneGenerator.startTone(ToneGenerator.TONE_PROP_BEEP, 150);
    }

    public void reset() {
        disableScan();
    }

    public void destroy() {
        if (toneGenerator != null) {
            toneGenerator.release();
            toneGenerator = null;
        }
        bqcScanService = null;
    }
}
