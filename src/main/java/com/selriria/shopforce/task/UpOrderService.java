/*
 * Android service that keeps uploading pending orders. Starting it with the UPLOAD_ONLINE_ORDER
 * action uploads once immediately. Any other start schedules run on the worker thread ten seconds
 * later. Each run uploads and then, on success or failure, schedules the next run, so the loop
 * continues until onDestroy sets isStopped and removes the pending run. Each successful upload
 * also posts an OrderUploadEvent on the EventBus.
 */
package com.selriria.shopforce.task;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.selriria.shopforce.manager.OrderManager;
import com.selriria.shopforce.tools.WorkerHandler;
import com.selriria.shopforce.tools.log.KLog;
import com.selriria.shopforce.util.NTTimeUtils;

import org.greenrobot.eventbus.EventBus;

public class UpOrderService extends Service implements Runnable {
    public static final String TAG = "UpOrderService";

    public static final String UPLOAD_ONLINE_ORDER = "UPLOAD_ONLINE_ORDER";
    /**
     * Once true, pendingExecution stops queuing runs, so upload callbacks that finish after
     * destroy cannot restart the loop.
     */
    private boolean isStopped = false;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        KLog.i(TAG, "UpOrderService onStartCommand");
        if (intent != null && UPLOAD_ONLINE_ORDER.equals(intent.getAction())) {
            try {
                // This one-off upload does not schedule the periodic loop itself.
                OrderManager.uploadOrder(new OrderManager.OrderUploadSubscriber(null), false, String.valueOf(NTTimeUtils.now()));
            } catch (Exception e) {
                KLog.i("Upload order error!", e);
            }
        } else {
            pendingExecution();
        }
        isStopped = false;
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        KLog.d("---   Upload service finished   ----");
        super.onDestroy();
        isStopped = true;
        // Removes a queued run so no new upload starts after the service is destroyed.
        WorkerHandler.getInstance().removeCallbacks(this);
        stopSelf();
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
    }

    void pendingExecution() {
        // The earlier run is removed before posting so that at most one run is ever queued.
        WorkerHandler.getInstance().removeCallbacks(this);
        if (!isStopped) {
            WorkerHandler.getInstance().postOnWorkThreadDelayed(this, 10000);
        }
    }

    @Override
    public void run() {
        try {
            // The next run is scheduled only from these callbacks. If uploadOrder throws, neither
            // callback runs and nothing is rescheduled.
            OrderManager.uploadOrder(new OrderManager.OrderUploadSubscriber(null) {
                @Override
                protected void onUploadSuccess(String order_no) {
                    UpOrderService.this.pendingExecution();
                    EventBus.getDefault().post(new OrderUploadEvent());
                }

                @Override
                protected void onUploadFailed(String order_no) {
                    UpOrderService.this.pendingExecution();
                }
            });
        } catch (Exception e) {
            KLog.i("Upload order error!", e);
        }
    }

    /**
     * An empty marker posted after each successful periodic upload.
     */
    public static class OrderUploadEvent {
    }
}
