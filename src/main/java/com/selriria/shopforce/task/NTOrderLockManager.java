/*
 * Takes a server lock on a receipt, keeps it alive with a heartbeat that renews it on the worker
 * thread, and releases it on unlock. A successful getReceiptLock starts the heartbeat. Each
 * heartbeat response, success or error, schedules the next through postNextReceiptHeartBeat, whose
 * runnable calls startReceiptHeartBeat again. The loop ends only through stopReceiptHeartBeat or
 * unLockReceipt. All of this shares two static fields: the pending runnable, which also holds the
 * request that an unlock releases, and the isHeartStopped flag, which keeps late responses from
 * rescheduling.
 */
package com.selriria.shopforce.task;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.selriria.shopforce.MyApplication;
import com.selriria.shopforce.fragment.BaseActivity;
import com.selriria.shopforce.network.ApiSubscriber2;
import com.selriria.shopforce.network.GetData;
import com.selriria.shopforce.network.HttpResponse;
import com.selriria.shopforce.network.request.ReceiptLockRequest;
import com.selriria.shopforce.network.response.ReceiptLockResponse;
import com.selriria.shopforce.tools.WorkerHandler;
import com.selriria.shopforce.util.CommPopup;
import com.selriria.shopforce.util.CommUtil;

public class NTOrderLockManager {
    /**
     * The single pending renewal, or null. Besides the timer, it is the only record of which
     * receipt is locked, so unLockReceipt reads its request.
     */
    private static ReceiptHeartBeatRunnable mReceiptHeartBeatRunnable;
    /**
     * Starts true. A heartbeat request's onStart sets it false, and stop or a successful unlock
     * sets it true again. Callbacks check it so a response arriving after a stop does not restart
     * the loop.
     */
    private static boolean isHeartStopped = true;

    /**
     * Failures retry by recursion with retryTimes - 1, so retryTimes 2 allows up to three
     * requests, and the listener's onFail fires only after the last one. The progress dialog stays
     * open between attempts because only the final attempt (retryTimes <= 0) asks for it to be
     * dismissed.
     */
    public static void getReceiptLock(final ReceiptLockRequest receiptLockRequest, final OnReceiptLockListener<ReceiptLockResponse> listener, final int retryTimes) {
        GetData.getReceiptLock(BaseActivity.getForegroundActivity(), new ApiSubscriber2<ReceiptLockResponse>(BaseActivity.getForegroundActivity()) {

            @Override
            public boolean needDismissDialogOnFinish() {
                return retryTimes <= 0;
            }

            @Override
            public void onSuccessfulResponse(ReceiptLockResponse response) {
                super.onSuccessfulResponse(response);
                CommPopup.dismissProgressDialog();

                // A null response neither calls the listener nor starts the heartbeat.
                if (response != null) {
                    if (listener != null) {
                        listener.onSuccess(response);
                    }
                    // The heartbeat sends a fresh request carrying only these five fields, not the
                    // whole original request.
                    ReceiptLockRequest orderLockParam = new ReceiptLockRequest();
                    orderLockParam.setBusiness_type(receiptLockRequest.getBusiness_type());
                    orderLockParam.setMain_order_id(receiptLockRequest.getMain_order_id());
                    orderLockParam.setMain_order_no(receiptLockRequest.getMain_order_no());
                    orderLockParam.setChild_order_id(receiptLockRequest.getChild_order_id());
                    orderLockParam.setTerminal_uuid(receiptLockRequest.getTerminal_uuid());
                    // checkCurrent is true here so that a heartbeat already running for the same
                    // business type is not duplicated.
                    startReceiptHeartBeat(true, orderLockParam, response.getExpire_seconds());
                    CommUtil.startCheckExitService();
                }
            }

            @Override
            public void errorResponse(HttpResponse<ReceiptLockResponse> errorResponse, Throwable throwable) {
                if (retryTimes <= 0) {
                    CommPopup.dismissProgressDialog();
                    if (listener != null) {
                        listener.onFail(errorResponse);
                    }
                } else {
                    getReceiptLock(receiptLockRequest, listener, retryTimes - 1);
                }
            }
        }, new Gson().toJson(receiptLockRequest));
    }


    public static void postNextReceiptHeartBeat(ReceiptLockRequest receiptLockRequest, int expire_seconds) {

        // Cancel the earlier renewal first so that at most one is ever queued.
        if (mReceiptHeartBeatRunnable != null) {
            WorkerHandler.getInstance().removeCallbacks(mReceiptHeartBeatRunnable);
        }
        // The delay uses integer arithmetic: expire_seconds 60 gives 60000 / 4 = 15000 ms, and 0
        // posts the renewal with no delay.
        mReceiptHeartBeatRunnable = new ReceiptHeartBeatRunnable(receiptLockRequest, expire_seconds);
        // renew the lock after a quarter of its expiry time
        WorkerHandler.getInstance().postOnWorkThreadDelayed(mReceiptHeartBeatRunnable, (expire_seconds * 1000) / 4);
    }

    /**
     * Sends one renewal request. With checkCurrent, it returns early when a runnable exists for
     * the same business type and the heartbeat is not stopped. The order ids are not compared.
     * Both success and error schedule the next renewal, so a failed request does not end the loop.
     */
    public static void startReceiptHeartBeat(boolean checkCurrent, final ReceiptLockRequest receiptLockRequest, final int expire_seconds) {
        if (checkCurrent) {
            if (mReceiptHeartBeatRunnable != null) {
                ReceiptLockRequest currentLock = mReceiptHeartBeatRunnable.getReceiptLockRequest();
                if (TextUtils.equals(receiptLockRequest.getBusiness_type(), currentLock.getBusiness_type())
                        && !isHeartStopped) {
                    return;
                }
            }
        }
        GetData.startReceiptHeartBeat(MyApplication.getInstance(), new ApiSubscriber2<ReceiptLockResponse>(null) {

            @Override
            public boolean needDismissDialogOnFinish() {
                return false;
            }

            @Override
            public void onStart() {
                // Marks the heartbeat as running when the request starts, before any response
                // arrives.
                isHeartStopped = false;
            }

            @Override
            public void errorResponse(HttpResponse<ReceiptLockResponse> errorResponse, Throwable throwable) {
                // A stop or unlock may have happened while this request was in flight. In that
                // case no new renewal is scheduled.
                if (isHeartStopped) {
                    return;
                }
                postNextReceiptHeartBeat(receiptLockRequest, expire_seconds);
            }

            @Override
            public void onSuccessfulResponse(ReceiptLockResponse response) {
                super.onSuccessfulResponse(response);
                if (isHeartStopped) {
                    return;
                }
                postNextReceiptHeartBeat(receiptLockRequest, expire_seconds);
            }
        }, new Gson().toJson(receiptLockRequest));
    }

    /**
     * Cancels the pending renewal, blocks rescheduling by in-flight callbacks, stops the
     * exit-check service and forgets the locked request.
     */
    public static void stopReceiptHeartBeat() {
        WorkerHandler.getInstance().removeCallbacks(mReceiptHeartBeatRunnable);
        isHeartStopped = true;
        CommUtil.stopCheckExitService();
        mReceiptHeartBeatRunnable = null;
    }


    /**
     * With no heartbeat runnable, nothing is known to be locked, so the listener gets
     * onSuccess(null) at once. Otherwise the unlock request is sent and the heartbeat is stopped
     * right away without waiting for the reply. The listener hears the result later.
     */
    public static void unLockReceipt(final OnReceiptLockListener<ReceiptLockResponse> listener) {
        if (mReceiptHeartBeatRunnable == null) {
            if (listener != null) {
                listener.onSuccess(null);
            }
            return;
        }
        // This must be read before stopReceiptHeartBeat below sets the field to null.
        final ReceiptLockRequest receiptLockRequest = mReceiptHeartBeatRunnable.getReceiptLockRequest();
        GetData.unLockReceipt(MyApplication.getInstance(), new ApiSubscriber2<ReceiptLockResponse>(null) {

            @Override
            public void onStart() {

            }

            @Override
            public boolean needDismissDialogOnFinish() {
                return false;
            }

            @Override
            public void onSuccessfulResponse(ReceiptLockResponse response) {
                super.onSuccessfulResponse(response);
                isHeartStopped = true;
                if (listener != null) {
                    listener.onSuccess(response);
                }
            }

            @Override
            public void errorResponse(HttpResponse<ReceiptLockResponse> errorResponse, Throwable throwable) {
                if (listener != null) {
                    listener.onFail(errorResponse);
                }
            }
        }, new Gson().toJson(receiptLockRequest));
        // Runs whether or not the unlock later succeeds, so a failed unlock leaves no heartbeat
        // renewing the lock.
        stopReceiptHeartBeat();
        mReceiptHeartBeatRunnable = null;
    }

    /**
     * The callback used by getReceiptLock and unLockReceipt. onSuccess may receive null from
     * unLockReceipt when no lock is held.
     */
    public interface OnReceiptLockListener<T> {
        void onSuccess(T response);

        void onFail(HttpResponse<ReceiptLockResponse> errorResponse);
    }


    /**
     * Holds the lock request and its expiry. When it runs it sends a renewal with checkCurrent
     * false, so the business-type check never skips it.
     */
    static class ReceiptHeartBeatRunnable implements Runnable {
        private ReceiptLockRequest receiptLockRequest;
        private int expire_seconds;


        public ReceiptHeartBeatRunnable(ReceiptLockRequest receiptLockRequest, int expire_seconds) {
            this.receiptLockRequest = receiptLockRequest;
            this.expire_seconds = expire_seconds;
        }

        public ReceiptLockRequest getReceiptLockRequest() {
            return receiptLockRequest;
        }

        @Override
        public void run() {
            startReceiptHeartBeat(false, receiptLockRequest, expire_seconds);
        }
    }
}
