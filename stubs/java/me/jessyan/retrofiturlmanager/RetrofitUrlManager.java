/*
 * Stand-in for RetrofitUrlManager (me.jessyan.retrofiturlmanager), which is not served by a registry.
 * Written from the app's calls: it lets the base URL of an OkHttp client change at runtime. with()
 * adds an interceptor that moves every request onto the global domain (scheme, host, port and the
 * domain's base path in front of the request's path).
 */
package me.jessyan.retrofiturlmanager;

import java.io.IOException;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class RetrofitUrlManager {

    private static final String PATH_SIZE = "#pathSize=";
    private static final RetrofitUrlManager INSTANCE = new RetrofitUrlManager();

    private volatile HttpUrl globalDomain;
    private volatile int pathSize;

    private RetrofitUrlManager() {
    }

    public static RetrofitUrlManager getInstance() {
        return INSTANCE;
    }

    /** Adds the rewriting interceptor to the builder and returns the builder. */
    public OkHttpClient.Builder with(OkHttpClient.Builder builder) {
        return builder.addInterceptor(new Interceptor() {
            @Override
            public okhttp3.Response intercept(Chain chain) throws IOException {
                return chain.proceed(rewrite(chain.request()));
            }
        });
    }

    /**
     * Marks url with the number of its path segments that form the base path (HttpUrl.pathSize()),
     * for setGlobalDomain; a url with the same base and path size gives the same string.
     */
    public String setPathSizeOfUrl(String url, int pathSize) {
        return url + PATH_SIZE + pathSize;
    }

    /** Sends every later request to this domain (a url, possibly marked by setPathSizeOfUrl). */
    public void setGlobalDomain(String domain) {
        int mark = domain.indexOf(PATH_SIZE);
        HttpUrl url = HttpUrl.parse(mark < 0 ? domain : domain.substring(0, mark));
        if (url == null) {
            throw new IllegalArgumentException("not an http(s) url: " + domain);
        }
        pathSize = mark < 0 ? url.pathSize() : Integer.parseInt(domain.substring(mark + PATH_SIZE.length()));
        globalDomain = url;
    }

    private Request rewrite(Request request) {
        HttpUrl domain = globalDomain;
        if (domain == null) {
            return request;
        }
        HttpUrl.Builder url = request.url().newBuilder()
                .scheme(domain.scheme()).host(domain.host()).port(domain.port())
                .encodedPath("/");
        List<String> base = domain.encodedPathSegments();
        for (int i = 0; i < Math.min(pathSize, base.size()); i++) {
            if (!base.get(i).isEmpty()) {
                url.addEncodedPathSegment(base.get(i));
            }
        }
        for (String segment : request.url().encodedPathSegments()) {
            url.addEncodedPathSegment(segment);
        }
        return request.newBuilder().url(url.build()).build();
    }
}
