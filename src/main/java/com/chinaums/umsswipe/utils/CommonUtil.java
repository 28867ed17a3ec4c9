package com.chinaums.umsswipe.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.Hashtable;

/**
 * Static helpers. txtOutput and scrollView must be assigned before log() is called, and log()
 * touches views, so it must run on the UI thread.
 */
public class CommonUtil {

    public static final String TAG = "CommonUtil";

    public static final String orderfrontURL = "http://203.0.113.10:9132/ac_front/order";
    public static final String notifyfrontURL = "http://203.0.113.10:9132/ac_front/notify";
    public static final String payfrontURL = "http://203.0.113.10:9132/ac_front/pay";

    public static TextView txtOutput;
    public static ScrollView scrollView;

    public static ProgressDialog dialogLoading;

    public static String getServerURL() {
        return "http://203.0.113.10:9131/console-webapp/services/auth/authDevice";
    }
    /**
     * 判断字符串是否为空
     */
    public static boolean isNullOrEmpty(String str) {
        // Null, "" and the text "null" in any case (e.g. "NULL") all count as empty.
        if (TextUtils.isEmpty(str)) {
            return true;
        }

        String lower = str.toLowerCase();
        return lower.equals("null");
    }

    public static void log(String message) {
        txtOutput.append(message+"\n");
        scrollDown(scrollView);
    }

    public static void log(Hashtable<String, String> hashtable) {
        txtOutput.append(formatHashtable(hashtable));
        scrollDown(scrollView);
    }

    /**
     * One "key#value" line per entry, in Hashtable iteration order. A null table gives "" and
     * nothing is logged.
     */
    public static String formatHashtable(Hashtable<String, String> hashtable) {
        StringBuffer sb = new StringBuffer();
        if (hashtable == null)
            return "";
        for(String key : hashtable.keySet()) {
            sb.append(key).append("#").append(hashtable.get(key)).append("\n");
        }
        Log.e(sb.toString());
        return sb.toString();
    }

    public static void scrollDown(final ScrollView sv) {
        // Posting defers the scroll until after the appended text is laid out, so fullScroll
        // reaches the new bottom.
        sv.post(new Runnable() {
            @Override
            public void run() {
                sv.fullScroll(View.FOCUS_DOWN);
            }
        });
    }


    public static void showLoading(Context context) {
        showLoading(context, "网络通讯中...");
    }
    public static void showLoading(Context context, String tip) {
        // Only one loading dialog exists at a time. A call while one is held is ignored, even with
        // a different tip.
        if(dialogLoading != null) {
            return;
        }
        // A finishing Activity cannot show a dialog, so nothing is created and dialogLoading stays
        // null.
        if(context == null || (context instanceof Activity && ((Activity) context).isFinishing())) {
            Log.e("showLoading(), Context Error:" + context);
            return;
        }

        dialogLoading = new ProgressDialog(context);
        dialogLoading.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        Window window = dialogLoading.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.alpha = 0.9f;
        window.setAttributes(lp);
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        dialogLoading.setTitle(null);
        dialogLoading.setMessage(tip);
        dialogLoading.setIndeterminate(false);
        // Not cancelable by the user, so only cancelLoading() closes it.
        dialogLoading.setCancelable(false);
        dialogLoading.setOnDismissListener(listenerDismissLoading);
        dialogLoading.show();
    }
    public static void cancelLoading() {
        if(dialogLoading != null && dialogLoading.isShowing()){
            dialogLoading.cancel();
        }
        // Cleared even when the dialog was not showing, so the next showLoading can create a new
        // one.
        dialogLoading = null;
    }
    static DialogInterface.OnDismissListener listenerDismissLoading = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {}
    };
}
