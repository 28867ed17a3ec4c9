/*
 * Sends scan events to a Piwik tracker through one process-wide instance. configTracker must run
 * with a non-null tracker before getInstance is called, or getInstance throws. The first
 * successful configuration fixes the tracker and udid for the rest of the process. Each scan call
 * builds an event in category "扫码" with the caller's action, usually one of the Scan.Action
 * constants. It names the event with the stored udid and records the given value.
 */
package com.utility;

import org.piwik.sdk.TrackHelper;
import org.piwik.sdk.Tracker;

/**
 * 扫码统计
 */

public class ScanPiwikHelper {

    private static ScanPiwikHelper scanPiwikHelper;

    private Tracker tracker;
    private String udid;

    private ScanPiwikHelper() {
    }

    private ScanPiwikHelper(Tracker tracker, String udid) {
        this.tracker = tracker;
        this.udid = udid;
    }

    public static void configTracker(Tracker tracker, String udid) {
        if (tracker == null) {
            return;
        }
        // Once an instance exists, later calls are ignored, so passing a new tracker or udid
        // afterwards has no effect.
        if (scanPiwikHelper == null) {
            scanPiwikHelper = new ScanPiwikHelper(tracker, udid);
        }
    }
    public static ScanPiwikHelper getInstance() {
        if (scanPiwikHelper == null) {
            throw new RuntimeException("Must be configured tracker");
        }
        return scanPiwikHelper;
    }

    public void scan(String action, float visit) {
        if (tracker == null) {
            return;
        }
        TrackHelper.track().event("扫码",action)
                .name(udid).value(visit).with(tracker);
    }

    public void scan(String action, float visit, String code) {
        if (tracker == null) {
            return;
        }
        TrackHelper.track().event("扫码",action)
                .name(udid).name(code).value(visit).with(tracker);
    }

    public static class Scan {
        public static class Action{
            public static final String ZFB_SCAN = "支付宝扫码";
            public static final String HEHE_SCAN = "合合扫码";
            public static final String HEHE_SCAN_RESULT = "合合扫码结果";
            public static final String SCANDIT_SCAN = "Scandit扫码";
            public static final String CONGEX_SCAN = "康耐视扫码";
            public static final String NATIVE_SCAN = "原生扫码";
        }

    }


}
