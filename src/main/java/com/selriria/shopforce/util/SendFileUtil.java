package com.selriria.shopforce.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.util.Base64;

import com.selriria.shopforce.oss.Config;
import com.selriria.shopforce.tools.log.KLog;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 日志的导出（分享）和上传（到服务器下发的对象存储）
 */
public class SendFileUtil {

    /**
     * 应用的私钥（PKCS#8，Base64），解密服务器下发的对象存储设置
     */
    public static String mPrivateKey = "MIICeAIBADANBgkqhkiG9w0BAQEFAASCAmIwggJeAgEAAoGBALack3dd31vAW8UTft5jcx5AxlbldZijGDMtjGz0VeKSp46VYNhQfrcQ/gtjvkcaA9FECtd3ZqobDc71ft7UCOAb00RSYAFW2QCiQh4V2MgPpawyJrMk2zdARS1msSys0l8jCiam3kYloQGUopD1knAc2C4fhiWC8DJXT6HbnnHVAgMBAAECgYByL642cch9AudfcDVgsicFv9NF+u1xqGo1dkHcz1v09Wc4zUdle9AAgOuaC6CrrSS98iIlYVAdBhW4V+IhS8zP5xrzxTt9yCBmOba5RpkuCa+NyWZrBZNAOOp9L+/JqloCHHA3bYnSdYo8zysW8MRfE1ZeFSpnBn95jLyhECbnAQJBAObgGC/i2KMW6eG70mJL8+0gAiCmFTIgX6/zOUzE6BQvkYOHoTqpfVaGD44VIczTdIdoVWvxeiq5K5cg7W4mgeUCQQDKe+mkGvAoPNbYVQBHqZXsHR5hb+XDXSBm8sluk1OM8ZY8Hmu/zrv4IYClrOfZ44p3Phylb0LqOl/bGw2aq/ExAkEAyNb603VgBYfiT2dnXfE6sfXdQ++WkrOM6fAI0ZqdVSoISMZM4E4e5YzbrTr+20K7pSuC29MF9nJ81Axl3yOKbQJBAKYFOYmTiMwFLkdMUqFve/yP14Qewm4P4mxmryBZ7cyHnR4H92LaeCa4GYo+Hg/6UGL663P9qQjx+fxlzx690lECQQCQYJuWplzXZG+dSXRY3JsqLULil5WIMq8/DivUJ6GbQLGWkWyWc6YvPpS64t73qOds6R0uHTQshObiL4D2lKxS";

    public interface UpLoadListener {
        void uploadSuccess();
    }

    /**
     * 把今天的日志压缩后分享出去（邮件、聊天等），与设置页的发送日志相同
     */
    public static void sendLogFile(Activity activity) {
        File log = KLog.getLogFile();
        File zip = null;
        if (log.exists()) {
            zip = ZipUtil.compress(log, FileUtil.getExternalCacheDir().getAbsolutePath() + '/' + log.getName() + ".zip");
        }
        if (zip == null) {
            CommPopup.showToast(activity, "发送失败！");
            return;
        }
        Uri uri = Build.VERSION.SDK_INT < Build.VERSION_CODES.N ? Uri.fromFile(zip)
                : FileProvider.getUriForFile(activity, "com.selriria.shopforce.phone.fileprovider", zip);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.setType("text/plain");
        activity.startActivity(Intent.createChooser(intent, "是否发送日志文件到"));
    }

    /**
     * 把文件 PUT 到 Config 的对象存储（OSS 签名：HMAC-SHA1），对象名为 logs/文件名；
     * 成功时在主线程调 listener，失败时提示
     */
    public static void upload(final Activity activity, File file, final UpLoadListener listener) {
        String object = "logs/" + file.getName();
        String contentType = "text/plain";
        SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        String date = format.format(new Date());
        String signature;
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(Config.OSS_ACCESS_KEY_SECRET.getBytes("UTF-8"), "HmacSHA1"));
            byte[] sign = mac.doFinal(("PUT\n\n" + contentType + "\n" + date + "\n/" + Config.BUCKET_NAME + "/" + object).getBytes("UTF-8"));
            signature = Base64.encodeToString(sign, Base64.NO_WRAP);
        } catch (Exception e) {
            CommPopup.showToast(activity, "上传失败：" + e.getMessage());
            return;
        }
        Request request = new Request.Builder()
                .url(Config.OSS_ENDPOINT + "/" + Config.BUCKET_NAME + "/" + object)
                .header("Date", date)
                .header("Authorization", "OSS " + Config.OSS_ACCESS_KEY_ID + ":" + signature)
                .put(RequestBody.create(MediaType.parse(contentType), file))
                .build();
        final Handler main = new Handler(Looper.getMainLooper());
        new OkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        CommPopup.dismissProgressDialog();
                        CommPopup.showToast(activity, "上传失败：" + e.getMessage());
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) {
                final boolean ok = response.isSuccessful();
                final int code = response.code();
                response.close();
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (ok) {
                            listener.uploadSuccess();
                        } else {
                            CommPopup.dismissProgressDialog();
                            CommPopup.showToast(activity, "上传失败（" + code + "）");
                        }
                    }
                });
            }
        });
    }
}
