/*
 * Reacts to broadcasts from the push SDK. Only a tapped notification leads to real work; the other
 * actions are logged or ignored. The tapped notification's extra JSON is parsed into a
 * JPushResponse, and pushStrategy maps its type string to a small code. That code either opens
 * PushExcessiveActivity with a confirm popup that starts a product or promotion sync, or opens a
 * web page in SingleFragmentActivity. Sync results appear as a snackbar on whichever activity is
 * in front when they finish, and a separate path loads a fetched promotion script into JSUtil and
 * posts a system notification.
 */
package com.selriria.shopforce.receiver;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.google.gson.Gson;
import com.selriria.shopforce.MyApplication;
import com.selriria.shopforce.R;
import com.selriria.shopforce.activity.PushExcessiveActivity;
import com.selriria.shopforce.callback.Confirm;
import com.selriria.shopforce.callback.DataSyncStateListener;
import com.selriria.shopforce.fragment.BaseActivity;
import com.selriria.shopforce.fragment.DataSyncHelper;
import com.selriria.shopforce.fragment.MainActivity;
import com.selriria.shopforce.fragment.SingleFragmentActivity;
import com.selriria.shopforce.network.GetData;
import com.selriria.shopforce.network.response.JPushResponse;
import com.selriria.shopforce.network.response.SyncPromotion;
import com.selriria.shopforce.network.response.UpdatePromotion;
import com.selriria.shopforce.tools.h5Interface.WebViewFragment;
import com.selriria.shopforce.tools.log.KLog;
import com.selriria.shopforce.util.CommPopup;
import com.selriria.shopforce.util.JSUtil;

import rx.Subscriber;

public class JPushReceiver extends BroadcastReceiver {
    //推送类型
    public static final String WAITTING_CLOUD_ORDER_PUSH = "waiting_cloud_order_push";//有待云结账单
    public static final String OFFLINE_PRODUCT_PUSH = "offline_product_push";//商品更新提醒
    public static final String OFFLINE_PROMOTION_PUSH = "offline_promotion_push";//优惠更新提醒
    public static final String WEB_URL_PUSH = "web_url_push";//自定义推广

    private String TAG = "JPushReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        // Every branch below reads from the bundle, so an intent with no extras is dropped before
        // any action is checked.
        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            return;
        }
        // The constant is compared first, so a null action matches no branch and reaches the final
        // else, which logs it.
        if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
            //注册应用，获取regisreationId,可以根据regisrationId向应用推送消息
            String regisrationId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
            Log.d(TAG, "[PushReceiver] 接收Registration Id : " + regisrationId);

        } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) { //收到自定义消息
            // A custom message and its extras are only logged here; nothing else is done with
            // them.
            String message = bundle.getString("cn.jpush.android.MESSAGE");
            String extras = bundle.getString("cn.jpush.android.EXTRA");
            Log.d(TAG, "[PushReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));
            Log.d(TAG, "[PushReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.EXTRA"));
            //收到通知
        } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
            Log.d(TAG, "[PushReceiver] 接收到推送下来的通知");
            // getInt yields 0 when the ID extra is absent.
            int notifactionId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
            Log.d(TAG, "[PushReceiver] 接收到推送下来的通知的ID: " + notifactionId);

        } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
            Log.d(TAG, "用户点击打开了通知");
            String extras = bundle.getString("cn.jpush.android.EXTRA");
            // Gson returns null for a null or empty string, and pushStrategy checks for that
            // before reading the response.
            JPushResponse response = new Gson().fromJson(extras, JPushResponse.class);

            pushStrategy(response, context);
        } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {

        } else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
            // Defaults to false when the extra is missing.
            boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
            Log.e(TAG, "[PushReceiver]" + intent.getAction() + " connected state change to " + connected);
        } else {
            Log.d(TAG, "[PushReceiver] Unhandled intent - " + intent.getAction());
        }
    }

    /**
     * 推送的分发策略
     *
     * @param response json
     * @param context  当前context
     *                 包括推送内容，type，
     */
    private void pushStrategy(JPushResponse response, Context context) {
        if (response == null)
            return;

        //如果是未登录就不处理推送
        if (!MyApplication.getInstance().isSignedIn()) return;

        String type = response.getType();
        // An unknown or null type leaves -1 in place, and the second switch has no case for -1, so
        // nothing happens. A null type is mapped to "" first because switching on a null String
        // throws.
        int pushType = -1;
        //分发
        switch (type == null ? "" : type) {
            case WAITTING_CLOUD_ORDER_PUSH:
                pushType = 0;
                break;
            case OFFLINE_PRODUCT_PUSH:
                pushType = 1;
                break;
            case OFFLINE_PROMOTION_PUSH:
                pushType = 2;
                break;
            case WEB_URL_PUSH:
                pushType = 3;
                break;
        }
        switch (pushType) {
            // A cloud-order push is recognised but has no action.
            case 0://入云订单
                break;
            case 1://更新商品
                updateData(context, OFFLINE_PRODUCT_PUSH);
                break;
            case 2://更新促销
                updateData(context, OFFLINE_PROMOTION_PUSH);
                break;
            case 3://H5页面
                // For a web push, the content field carries the URL to open.
                openWebView(context, response.getContent());
                break;
        }
    }

    /**
     * 打开webview
     *
     * @param context
     * @param url
     */
    private void openWebView(Context context, String url) {

        if (context == null) return;

        Intent intent = new Intent(context, SingleFragmentActivity.class);
        intent.putExtra("com.selriria.carbon.fragment.inventory.FRAGMENT_NAME", WebViewFragment.class.getName());
        intent.putExtra("com.selriria.carbon.fragment.URL_INTENT_KEY", url);
        // The receiver's context is not an Activity, and starting an activity from such a context
        // without FLAG_ACTIVITY_NEW_TASK throws.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("me.everlive.common.SUPPORT_PULL_REFRESH", false);
        context.startActivity(intent);
    }


    /**
     * 更新商品、促销
     *
     * @param type (product, promotion)
     */
    private void updateData(Context context, String type) {
        // The activity is started before the popup. The popup is attached to whatever
        // BaseActivity.getForegroundActivity returns at that moment.
        Intent intent = new Intent(context, PushExcessiveActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);

        // Any type other than the product push gets the promotion tip text.
        String tips = OFFLINE_PRODUCT_PUSH.equals(type) ? context.getString(R.string.update_shop_data_jpush_tips) : context.getString(R.string.update_promotion_jpush_tips);
        CommPopup.suitablePopup(BaseActivity.getForegroundActivity(), "", tips, true, context.getString(R.string.cancel), context.getString(R.string.update), new Confirm() {
            @Override
            public void confirmBtnCallback(View selectedView) {
                // The type parameter is captured by this callback, so the choice between product
                // and promotion sync is made when the user confirms.
                if (OFFLINE_PRODUCT_PUSH.equals(type)) {
                    //更新商品信息
                    updateProduct();
                } else if (OFFLINE_PROMOTION_PUSH.equals(type)) {
                    //更新促销
                    updatePromotion();
                }

            }
        });

    }

    /**
     * Runs a sync with only the first flag of syncData set. When the sync finishes, the foreground
     * activity is looked up again because the one shown at start may have changed or gone. If none
     * is present, the snackbar is skipped.
     */
    private void updateProduct() {
        DataSyncHelper.newHelper(BaseActivity.getForegroundActivity()).setOnStateListener(new DataSyncStateListener() {
            @Override
            public void onStateUpdate(boolean success) {
                Activity activity = BaseActivity.getForegroundActivity();
                if (activity == null) return;

                CommPopup.showSnackbar(activity.getWindow().getDecorView(), success ? R.string.product_package_settings_update_success : R.string.load_product_error_prompt, R.color.blue, R.color.white, true);
            }
        }).syncData(true, false, false, false, false);
    }

    /**
     * Same as updateProduct, but only the second syncData flag is set, and the result strings are
     * the promotion engine ones.
     */
    private void updatePromotion() {
        DataSyncHelper.newHelper(BaseActivity.getForegroundActivity()).setOnStateListener(new DataSyncStateListener() {
            @Override
            public void onStateUpdate(boolean success) {
                Activity activity = BaseActivity.getForegroundActivity();
                if (activity == null) return;

                CommPopup.showSnackbar(activity.getWindow().getDecorView(), success ? R.string.promotion_engine_update_success : R.string.promotion_engine_update_failed, R.color.blue, R.color.white, true);
            }
        }).syncData(false, true, false, false, false);
    }

    /**
     * 请求促销更新脚本并更新促销引擎
     */
    private void getupdatePromotion(Context context, UpdatePromotion promotion) {
        // Sends the promotion as JSON. On success, the returned script is passed to
        // JSUtil.updatePromotion and a notification is posted. On error, the exception message is
        // toasted on the captured context.
        new GetData().getUpdatePromotion(context, new Subscriber<SyncPromotion>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                KLog.d("mjh----->", "更新失败  " + e.getMessage());
                Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(SyncPromotion syncPromotion) {
                JSUtil.getInstance().updatePromotion(syncPromotion.getScript());
                showNotification("促销更新完成");
            }
        }, new Gson().toJson(promotion));
    }

    /**
     * 显示系统通知，点击后打开MainActivity
     */
    private void showNotification(String content) {
        // Uses the application instance rather than a receiver context, so it works from callbacks
        // that arrive after onReceive has returned.
        Intent intent = new Intent(MyApplication.getInstance(), MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // FLAG_ONE_SHOT makes the pending intent usable once. CLEAR_TOP brings an existing
        // MainActivity forward and closes activities above it.
        PendingIntent pendingIntent = PendingIntent.getActivity(MyApplication.getInstance(), 0, intent, PendingIntent.FLAG_ONE_SHOT);
        Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(MyApplication.getInstance())
                .setSmallIcon(R.mipmap.poslogo1)
                .setContentTitle(MyApplication.getInstance().getString(R.string.app_name))
                .setContentText(content)
                .setAutoCancel(true)
                .setSound(soundUri)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(content))
                .setDefaults(NotificationCompat.DEFAULT_SOUND | NotificationCompat.DEFAULT_VIBRATE)
                .setContentIntent(pendingIntent);
        NotificationManager manager = (NotificationManager) MyApplication.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
        // The content text is used as the tag with id 0. A second notification with the same text
        // replaces the first, while different texts show side by side.
        manager.notify(content, 0, builder.build());
    }
}
