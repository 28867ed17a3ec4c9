/*
 * Background thread that uploads the crash records saved on external storage to the configured log
 * server as one bulk request, and deletes them once the server accepts it. The run ends early when
 * there is no network, no saved records, an empty body or no server URL.
 */
package com.selriria.shopforce.tools.crash;

import android.content.Context;
import android.text.TextUtils;

import com.selriria.shopforce.MyApplication;
import com.selriria.shopforce.tools.log.KLog;
import com.selriria.shopforce.tools.log.Log2Server;
import com.selriria.shopforce.util.CommUtil;

import java.io.IOException;
import java.util.List;

import okhttp3.Response;

public class CrashThread extends Thread {
    private Context mContext;
    private String url;
    private static final String TAG = "CrashThread";
    public CrashThread(Context context, String url) {
        this.url = url;
        mContext = context;
    }

    @Override
    public void run() {
        super.run();
        //向服务器上传数据
        if (!CommUtil.isNetworkAvailable(mContext)) {
            return;
        }

        //读取sdcard中保存的崩溃日志
        List<CrashInfo> crashInfos = CrashUtil.getCrashInfosToSDCard();
        if (crashInfos != null) {
            String json = CrashUtil.getCrashBody(crashInfos);
            KLog.d(TAG, "上传数据＝" + json);
            if (json == null || json.equals("")) {
                return;
            }

            try {
                String logserver_url = MyApplication.getInstance().getLogserver_url();

                if (TextUtils.isEmpty(logserver_url)) {
                    KLog.d(TAG, "上传数据url is null");
                    return;
                }

                // The body from CrashUtil.getCrashBody is posted to the server URL with /_bulk
                // appended, so the configured URL should not end in a slash.
                Response response = Log2Server.postLogInfo2Server(logserver_url + "/_bulk", json);
                KLog.d(TAG,
                        "crash result " + response +
                                " crash result");
                // Saved files are deleted only on a 2xx response, so a failed or rejected upload
                // leaves them to be sent on a later run. Any response is closed either way to
                // release the connection.
                if (response!= null && response.isSuccessful()) {
                    KLog.d(TAG, "日志上传成功，删除文件");
                    CrashUtil.deleteCrashInfos();
                }
                if (response != null) {
                    response.close();
                }
            } catch (IOException e) {
                // An IOException from the request also leaves the files in place for a later
                // attempt.
                e.printStackTrace();
                KLog.d("zl", "日志上传异常");
            }

        } else {
            KLog.d(TAG, "日志为空，不上传数据");
        }

    }
}
