/*
 * Gets a sign string for a params object before the params go to the payment SDK. getSign picks a
 * SignFetcher by the IS_PRODUCTION flag and returns that fetcher's result. The release fetcher
 * hands the work to GetData. The demo fetcher posts the params itself as a form and takes the sign
 * field from the JSON reply through getSignFromResponse. Failures come out as a
 * CannotGetSignException thrown unchecked through sneakyThrow, while a non-OK reply or an
 * unparsable body gives an empty string.
 */
package com.selriria.shopforce.hardware.pos.umspos;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.selriria.shopforce.hardware.pos.umspos.param.BaseParams;
import com.selriria.shopforce.network.GetData;
import com.selriria.shopforce.tools.log.KLog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONObject;

/*
*   描述：请求签名
*/
public class Signer {

    /**
     * Constant true, so getSignFetcher returns the release fetcher.
     */
    private static final boolean IS_PRODUCTION = true;

    public static String getSign(BaseParams baseParams) {
        return getSignFetcher().fetchSign(baseParams);
    }

    private static SignFetcher getSignFetcher() {
        if (IS_PRODUCTION) {
            return new SignFetcherReleaseImpl();
        } else {
            return new SignFetcherDemoImpl();
        }
    }

    /**
     * Null or empty input returns an empty string. A reply without a sign key also ends as an
     * empty string, because opt returns null there and the toString call throws into the catch
     * below.
     */
    private static String getSignFromResponse(String response) {
        if (TextUtils.isEmpty(response)) {
            return "";
        }

        try {
            JSONObject responseJsonObject = new JSONObject(response);
            Object signObject = responseJsonObject.opt("sign");
            return signObject.toString();
        } catch (Exception e) {
            Log.w("Signer", "error to parse sign response", e);
            return "";
        }
    }

    public interface SignFetcher {
        String fetchSign(BaseParams baseParams);
    }

    public static class SignFetcherReleaseImpl implements SignFetcher {
        @Override
        public String fetchSign(BaseParams baseParams) {
            try {
                return new GetData().getUmsPaySign(baseParams);
            } catch (CannotGetSignException e) {
                // Rethrows the checked exception as it is, so callers of getSign receive the
                // CannotGetSignException itself even though no signature declares it.
                throw SignFetcherDemoImpl.sneakyThrow(e);
            }
        }
    }

    public static class SignFetcherDemoImpl implements SignFetcher {

        @Override
        public String fetchSign(BaseParams baseParams) {
            try {
                String urlString = "http://203.0.113.10/qmf-server-info/signAndCheck";
                //把参数组装成 key=value&key=value 这样的形式
                StringBuilder tempParams = new StringBuilder();
                HttpURLConnection urlConnection = (HttpURLConnection) new URL(urlString).openConnection();
                //处理请求方式 连接时间 读取时间
                urlConnection.setRequestMethod("POST");
                urlConnection.setReadTimeout(30 * 1000);
                urlConnection.setConnectTimeout(30 * 1000);
                //将参数转化为字符串

                Gson gson = new Gson();
                String signValue = gson.toJson(baseParams);
                // The body holds signModel, billsMID and signValue, where signValue is the Gson
                // JSON of the whole params object; both values are URL-encoded as UTF-8.
                tempParams.append("signModel=").append("Encrypt");
                tempParams.append("&billsMID=").append(URLEncoder.encode(baseParams.getBillsMID(), "UTF-8"));
                tempParams.append("&signValue=").append(URLEncoder.encode(signValue, "UTF-8"));

                //设置请求类型为Form表单和数据长度（注意getBytes()中的编码要与URLEncoder.encode()使用的编码保持一致）
                urlConnection.setRequestProperty("Connection", "keep-alive");
                urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                // URL-encoded text is pure ASCII, so this byte count matches the bytes written
                // below whatever the default charset is.
                urlConnection.setRequestProperty("Content-Length", String.valueOf(tempParams.toString().getBytes().length));

                urlConnection.setDoOutput(true);
                urlConnection.setDoInput(true);
                //获取OutputStream并将参数写入输出流
                OutputStream outputStream = urlConnection.getOutputStream();
                outputStream.write(tempParams.toString().getBytes());
                outputStream.flush();
                //获取从服务器响应的数据流，并将二进制流转化为字符串
                if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    // Only an HTTP 200 reply is read: the whole body is buffered in 1 KB chunks
                    // and decoded with the platform charset before the sign is taken out.
                    InputStream inputStream = urlConnection.getInputStream();
                    ByteArrayOutputStream arrayOutputStream = new ByteArrayOutputStream();
                    byte[] data = new byte[1024];
                    int len;
                    while ((len = inputStream.read(data)) != -1) {
                        arrayOutputStream.write(data, 0, len);
                    }
                    inputStream.close();
                    arrayOutputStream.close();
                    String result = new String(arrayOutputStream.toByteArray());
                    KLog.d("Get signature result:" + result);
                    String sign = Signer.getSignFromResponse(result);
                    Log.e("Signer", sign);
                    return sign;
                } else {
                    // Any other status code is printed to stdout and falls through to return an
                    // empty string, not an exception.
                    System.out.println("链接失败.........");
                }
            } catch (Exception e) {
                // Any failure, such as a network error, a 30 s timeout or a null billsMID passed
                // to URLEncoder, is wrapped in CannotGetSignException and thrown unchecked.
                throw sneakyThrow(new CannotGetSignException(e));
            }
            return "";
        }

        // 抛出受检异常而无需在方法签名中声明
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
            // The cast to T is erased, so the original throwable leaves unchanged. The
            // RuntimeException return type only lets callers write throw sneakyThrow(...), so the
            // compiler sees that the path ends there.
            throw (T) throwable;
        }

    }
}
