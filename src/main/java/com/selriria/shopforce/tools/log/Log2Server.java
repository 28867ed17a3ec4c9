/*
 * Uploads a log message to a log server in the background. log2Server hands the message to the
 * shared worker thread. There, UpLogRunnable reads the server address from MyApplication, wraps
 * the message in a LogInfo body and sends it through postLogInfo2Server. The address, user and
 * password are all read from MyApplication at send time, and if any of them is empty nothing is
 * sent. Failures are only logged: nothing is retried or reported back to the caller.
 */
package com.selriria.shopforce.tools.log;

import android.text.TextUtils;

import com.selriria.shopforce.MyApplication;
import com.selriria.shopforce.tools.WorkerHandler;
import com.selriria.shopforce.tools.crash.LogInfo;
import com.selriria.shopforce.util.NTTimeUtils;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Authenticator;
import okhttp3.Credentials;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.Route;

public class Log2Server {
    private static final int DEFAULT_TIMEOUT = 30;
    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    static void log2Server(String msg){
        // Returns at once, because the HTTP call runs later on the worker thread; the caller is
        // never blocked by the network.
        WorkerHandler.getInstance().postOnWorkThread(new UpLogRunnable(msg));
    }

    private static class UpLogRunnable implements Runnable{
        /**需要上传的参数*/
        private String msg;

        public UpLogRunnable(String msg){
            this.msg = msg;
        }

        @Override
        public void run() {
            try {
                String upUrl = MyApplication.getInstance().getLogserver_url();
                if (TextUtils.isEmpty(upUrl)) {
                    KLog.d("Log2Server","上传数据url is null");
                    return;
                }

                // The bulk path is appended as is to the configured base address.
                String url = upUrl + "/_bulk";

                LogInfo info = new LogInfo();
                info.setMsg(msg);

                StringBuilder builder = new StringBuilder();
                info.toLogPostBody(builder);

                // A null response means the user or password was empty and no request was made.
                // Any response that does come back is closed whether or not it succeeded, which
                // releases its connection.
                Response response = postLogInfo2Server(url, builder.toString());
                if (response != null) {
                    if (response.isSuccessful()) {
                        KLog.d("Log2Server", "日志上传成功");
                    }
                    response.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                KLog.d("Log2Server", "日志上传异常");
            }

        }
    }


    /**
     * Blocks until the server replies, so it must not run on the main thread, and the caller owns
     * the returned Response and must close it. Returns null without any network call when the user
     * or password is empty. IOException from connecting, timing out or reading is passed on to the
     * caller.
     */
    public static Response postLogInfo2Server(String url, String body) throws IOException {
        final String user = MyApplication.getInstance().getLogserver_user();
        final String password = MyApplication.getInstance().getLogserver_password();
        KLog.d("CrashThread","日志上传  url "+ url +" user "+ user);
        //Authenticator 是被 服务器 要求的，表明访问者的身份，服务器返回401(Unauthorized)状态码
        if(TextUtils.isEmpty(user)||TextUtils.isEmpty(password))
            return null;
        // OkHttp calls this only after the server answers 401. The first attempt therefore goes
        // out without credentials and is then repeated with a Basic Authorization header built
        // from the captured user and password.
        Authenticator authenticator = new Authenticator() {
            @Override
            public Request authenticate(Route route, Response response) {
                final String credential = Credentials.basic(user, password);
                return response.request().newBuilder().header("Authorization", credential).build();
            }
        };
        // A new client is built for each upload, with 30-second connect and read limits.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                .readTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                .authenticator(authenticator)
                .build();
        KLog.d("mjh----->","开始请求  "+ NTTimeUtils.formatDate(NTTimeUtils.now(), NTTimeUtils.DEFAULT_DATETIME_FORMATTER));
        KLog.d("mjh----->","请求数据  "+ body);
        final RequestBody requestBody = RequestBody.create(JSON, body);
        // 请求加入调度
        Response response = client.newCall(new Request.Builder().url(url).post(requestBody).build()).execute();
        KLog.d("mjh----->","请求结束  "+ NTTimeUtils.formatDate(NTTimeUtils.now(), NTTimeUtils.DEFAULT_DATETIME_FORMATTER));
        return response;
    }

}
