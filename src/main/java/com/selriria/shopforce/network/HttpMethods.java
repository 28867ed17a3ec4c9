/*
 * Builds the app's Retrofit DataService on an OkHttp client whose interceptors attach the session
 * token and an escaped User-Agent, capture a new token from the login response, and log each call.
 * The static token links the two token interceptors: once the login reply sets it, every later
 * request through any client built here carries it. getInstance and getMasterHost share one lazily
 * created instance. After the first call they switch its target by changing RetrofitUrlManager's
 * global domain rather than rebuilding Retrofit, while getTencentHost builds a separate, uncached
 * instance on each call.
 */
package com.selriria.shopforce.network;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebSettings;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.selriria.shopforce.MyApplication;
import com.selriria.shopforce.R;
import com.selriria.shopforce.network.response.CloudPrintTask;
import com.selriria.shopforce.network.response.VoucherCheckResponse;
import com.selriria.shopforce.tools.log.KLog;
import com.selriria.shopforce.util.CommUtil;
import com.selriria.shopforce.util.NTTimeUtils;

import java.io.IOException;
import java.security.SecureRandom;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;

import me.jessyan.retrofiturlmanager.RetrofitUrlManager;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class HttpMethods {

    private Retrofit retrofit;
    public DataService dataService;
    private static final int DEFAULT_TIMEOUT = 60;
    /**
     * Host of the last domain passed to getInstance, used here only for the log line.
     */
    private static String host = "";
    /**
     * Public and static; while it is null, requests go out without the Token header or the
     * User-Agent override. The network interceptor replaces it from the login response.
     */
    public static String token;
    /**
     * Singleton reused by getInstance and getMasterHost; getTencentHost never stores into it.
     */
    public static HttpMethods instance;
    /**
     * Reset to null on every getInstance call and not assigned anywhere else in this class.
     */
    public static HttpError error;

    /** base url */
    private String baseUrl;

    /**
     * Gson for the response converter: dates use NTTimeUtils' default format, and the voucher and
     * cloud-print enums use their own adapters. ApiSubscriber2 parses error bodies with a plain
     * new Gson(), so these settings don't apply there.
     */
    private Gson createGson() {
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.setDateFormat(NTTimeUtils.DEFAULT_DATETIME_FORMATTER);
        gsonBuilder.registerTypeAdapter(VoucherCheckResponse.VoucherType.class, new VoucherCheckResponse.VoucherTypeTypeAdapters());
        gsonBuilder.registerTypeAdapter(VoucherCheckResponse.VoucherState.class, new VoucherCheckResponse.VoucherStateTypeAdapters());
        gsonBuilder.registerTypeAdapter(CloudPrintTask.CloudPrintVoucherType.class, new CloudPrintTask.CloudPrintVoucherTypeAdapter());
        return gsonBuilder.create();
    }

    private OkHttpClient.Builder getClientBuilder() {
        // RetrofitUrlManager.with wraps the builder so the global domain set later in getInstance
        // or getMasterHost rewrites each request's host. Retry on connection failure is off, so a
        // dropped request fails instead of being sent again; connect and read time out after 60
        // seconds.
        OkHttpClient.Builder builder = RetrofitUrlManager.getInstance().with(new OkHttpClient.Builder())
                .retryOnConnectionFailure(false)
                .connectTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                .readTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS);
        // Application interceptors run in the order added, so the logger below runs after the Token
        // and User-Agent headers are added here.
        builder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                // Before a token is known, the request passes through unchanged.
                if (token == null) {
                    return chain.proceed(request);
                }
                // The default User-Agent is removed before the custom one is added, so exactly one
                // is sent. The Connection: close header asks the server not to keep the connection
                // open after the request.
                Request newRequest = request.newBuilder().addHeader("Token", token)
                        .addHeader("Connection", "close")
                        .removeHeader("User-Agent")
                        .addHeader("User-Agent", getUserAgent()).build();
                return chain.proceed(newRequest);
            }
        }).addNetworkInterceptor(new Interceptor() {
            //用来拦截Response
            @Override
            public Response intercept(Chain chain) throws IOException {
                // This runs at network level, so the Token header is read from each actual network
                // response. Empty values, and replies from any URL other than the login endpoint,
                // are ignored, so only a login refreshes the token.
                Response response = chain.proceed(chain.request());
                String newToken = response.header("Token");
                if (!TextUtils.isEmpty(newToken)) {
                    if (response.request().url().toString().endsWith("api/v6/shop/terminal/login/post")) {
                        token = newToken;
                        KLog.d("devlog----->", "token updated");
                    }
                }
                return response;
            }
        }).addInterceptor(new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
                KLog.d("shopforce", "网络请求" + message);
            }
        }).setLevel(HttpLoggingInterceptor.Level.BASIC));

        return builder;
    }

    private HttpMethods(Context context, String baseUrl) {
        // This is a process-wide system property, set before the client is built.
        System.setProperty("http.keepAlive", "false");
        retrofit = new Retrofit.Builder()
                .client(genericClient())
                .addConverterFactory(GsonConverterFactory.create(createGson()))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .baseUrl(baseUrl)
                .build();
        dataService = retrofit.create(DataService.class);
    }

    /**
     * domainName must be an absolute HTTP or HTTPS URL; otherwise HttpUrl.parse returns null and
     * host() throws. The first call builds the instance with only scheme and host as Retrofit's
     * base, and the URL that setPathSizeOfUrl returns for the path segment count becomes the
     * global domain.
     */
    public static HttpMethods getInstance(Context context, String domainName) {
        error = null;
        HttpUrl httpUrl = HttpUrl.parse(domainName);
        host = httpUrl.host();
        KLog.d("devlog----->", "host   " + host);
        String url = RetrofitUrlManager.getInstance().setPathSizeOfUrl(domainName, httpUrl.pathSize());
        if (instance == null) {
            instance = new HttpMethods(context, httpUrl.scheme() + "://" + httpUrl.host());
        }
        // On a new instance baseUrl is still null, so the global domain is always set on creation;
        // after that it changes only when the URL differs.
        if (!url.equals(instance.baseUrl)) {
            RetrofitUrlManager.getInstance().setGlobalDomain(url);
        }
        instance.baseUrl = url;
        return instance;
    }

    /**
     * Uses domainName as given, with no path-size handling. An existing instance is switched
     * unconditionally, while a new one takes domainName as Retrofit's base URL and sets no global
     * domain.
     */
    public static HttpMethods getMasterHost(String domainName) {
        if (instance == null) {
            instance = new HttpMethods(MyApplication.getInstance(), domainName);
        } else {
            RetrofitUrlManager.getInstance().setGlobalDomain(domainName);
        }
        instance.baseUrl = domainName;
        return instance;
    }

    /**
     * Builds a new client and DataService on every call without touching instance, but the static
     * token still applies to its requests.
     */
    public static HttpMethods getTencentHost() {
        return new HttpMethods(MyApplication.getInstance(), "https://android.myapp.com/");
    }

    private OkHttpClient.Builder getUnsafeClient() {
        try {
            // The SSLContext is requested under the "SSL" protocol name and initialized with a
            // fresh SecureRandom.
            final SSLContext sslContext = SSLContext.getInstance("SSL");
            // null trust managers: the platform's default certificate validation is used
            sslContext.init(null, null, new SecureRandom());
            final SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();
            final OkHttpClient.Builder builder = getClientBuilder();
            builder.sslSocketFactory(sslSocketFactory);
            // The hostname argument is ignored: each session is checked with the platform's
            // default verifier against the domain CommUtil derives from MyApplication's host name.
            builder.hostnameVerifier(new HostnameVerifier() {
                @Override
                public boolean verify(String hostname, SSLSession session) {
                    String realHost = CommUtil.getDomain(MyApplication.getInstance().getHostName());
                    return HttpsURLConnection.getDefaultHostnameVerifier().verify(realHost, session);
                }
            });
            return builder;
        } catch (final Exception e) {
            // Setup failures surface as a RuntimeException, which propagates out of the
            // HttpMethods constructor.
            throw new RuntimeException(e);
        }

    }

    private static String getUserAgent() {
        String userAgent = null;
        try {
            // Starts from the WebView default User-Agent, falling back to the http.agent property
            // on older platforms or when that call throws.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                userAgent = WebSettings.getDefaultUserAgent(MyApplication.getInstance());
            } else {
                userAgent = System.getProperty("http.agent");
            }
        } catch (Exception e) {
            userAgent = System.getProperty("http.agent");
        }
        StringBuffer sb = new StringBuffer();
        for (int i = 0, length = userAgent.length(); i < length; i++) {
            char c = userAgent.charAt(i);
            if (c <= '\u001f' || c >= '\u007f') {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        // Appends the device form and version, for example ", ShopForce(Phone) " followed by
        // version_name.
        sb.append(", ShopForce(").append(MyApplication.isPhone() ? "Phone) " : "Tablet) ").append(MyApplication.getInstance().getString(R.string.version_name));
        return sb.toString();
    }

    /**
     * Each call builds a new OkHttpClient; the constructor calls it once per HttpMethods.
     */
    public OkHttpClient genericClient() {
        return getUnsafeClient().build();
    }
}
