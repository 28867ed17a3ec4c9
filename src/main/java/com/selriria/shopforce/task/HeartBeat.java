/*
 * Polls the server every ten seconds on the worker thread, keeping a global connected flag and the
 * last round-trip time, and corrects the local clock from the server's reply. Each response, good
 * or bad, schedules the next beat. stop sets a flag that makes any late response return without
 * rescheduling, and it resets the shared state.
 */
package com.selriria.shopforce.task;

import com.google.gson.annotations.SerializedName;
import com.selriria.shopforce.MyApplication;
import com.selriria.shopforce.network.ApiSubscriber2;
import com.selriria.shopforce.network.GetData;
import com.selriria.shopforce.network.HttpResponse;
import com.selriria.shopforce.network.NoNetworkDataService;
import com.selriria.shopforce.tools.WorkerHandler;
import com.selriria.shopforce.util.ConstantUtil;
import com.selriria.shopforce.util.NTTimeUtils;

import java.net.ConnectException;
import java.net.ProtocolException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.security.cert.CertPathValidatorException;

import javax.net.ssl.SSLException;
import javax.net.ssl.SSLHandshakeException;

public class HeartBeat {

    /**
     * False only after a failed beat whose error is a network exception or whose response code is
     * 500003.
     */
    public static boolean isConnected = true;
    /**
     * Milliseconds from request start to the last response.
     */
    public static long delay;
    private static boolean isStopped;

    private HeartBeat() {
    }

    public static void beat() {
        isStopped = false;
        GetData.heartBeat(new HeartBeatRequest(), new ApiSubscriber2<HeartBeatResponse>(null) {

            private long startTime;

            @Override
            public void onStart() {
                startTime = System.currentTimeMillis();
            }

            @Override
            public void errorResponse(HttpResponse<HeartBeatResponse> responseData, Throwable e) {
                if (isStopped) {
                    return;
                }
                // Any other error type or response code leaves the flag true.
                isConnected = !(HeartBeat.isNetworkException(e) || (responseData != null && responseData.getCode() == 500003));
                delay = System.currentTimeMillis() - startTime;
                postNextBeat();
            }

            @Override
            public void onSuccessfulResponse(HeartBeatResponse data) {
                if (isStopped) {
                    return;
                }
                delay = System.currentTimeMillis() - startTime;
                isConnected = true;
                long serverTime = data.getServerTime();
                // Adds half the round trip as the estimated transit time: a 300 ms delay shifts
                // the server time by 150 ms.
                serverTime = serverTime + (delay >> 1);
                NTTimeUtils.timeCorrect(serverTime);
                postNextBeat();
            }

            @Override
            public boolean needDismissDialogOnFinish() {
                return false;
            }
        });
    }

    private static boolean isNetworkException(Throwable e) {
        // IllegalStateException is counted as a network fault, along with the socket and TLS
        // failures.
        return e instanceof SocketTimeoutException ||
                        e instanceof ConnectException ||
                        e instanceof SocketException ||
                        e instanceof NoNetworkDataService.NoNetworkException ||
                        e instanceof UnknownHostException ||
                        e instanceof SSLException ||
                        e instanceof IllegalStateException ||
                        e instanceof ProtocolException||
                        e instanceof CertPathValidatorException ||
                        e instanceof SSLHandshakeException;
    }

    public static void postNextBeat() {
        // Removing first keeps at most one pending beat, even if several responses arrive.
        WorkerHandler.getInstance().removeCallbacks(beatRunnable);
        WorkerHandler.getInstance().postOnWorkThreadDelayed(beatRunnable, 10000L);
    }

    public static Runnable beatRunnable = new Runnable() {
        @Override
        public void run() {
            beat();
        }
    };

    public static void stop() {
        isStopped = true;
        WorkerHandler.getInstance().removeCallbacks(beatRunnable);
        isConnected = true;
        delay = 0;
    }

    /**
     * Field values are read from the app each time a beat builds its request.
     */
    public static class HeartBeatRequest {
        @SerializedName("device_uuid")
        private String device_uuid = ConstantUtil.deviceUUID();
        @SerializedName("tenant_id")
        private String tenant_id = MyApplication.getInstance().getTerminalId();
        @SerializedName("shop_id")
        private int shop_id = MyApplication.getInstance().getShopId();

        HeartBeatRequest() {
        }
    }

    public static class HeartBeatResponse {

        private double timestamp;

        public long getServerTime() {
            // The cast happens before the multiply, so a timestamp of 1.7 seconds becomes 1000 ms.
            return (long) timestamp * 1000;
        }
    }
}
