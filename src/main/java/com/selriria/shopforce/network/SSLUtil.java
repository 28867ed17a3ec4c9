/*
 * Helpers for OkHttp TLS configuration: a socket factory from a default-initialized TLS context,
 * plus a trust manager and a hostname verifier that accept any input without checking it.
 */
package com.selriria.shopforce.network;

import android.annotation.SuppressLint;

import java.security.SecureRandom;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Description： OKHttp SSL certificate Verification.
 */
public class SSLUtil {

    @SuppressLint("TrulyRandom")
    public static SSLSocketFactory createSSLSocketFactory() {
        // Stays null when the TLS context can't be created or initialized, because the exception
        // is caught and dropped; callers must handle a null factory.
        SSLSocketFactory ssfFactory = null;
        try {
            SSLContext sc = SSLContext.getInstance("TLS");
            // null trust managers: the platform's default certificate validation is used
            sc.init(null, null, new SecureRandom());
            ssfFactory = sc.getSocketFactory();
        } catch (Exception e) {
        }
        return ssfFactory;
    }

    /**
     * Both check methods return without throwing, which X509TrustManager treats as acceptance;
     * getAcceptedIssuers lists none.
     */
    public static class TrustAllManager implements X509TrustManager {

        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType) {
        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType) {
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return new X509Certificate[0];
        }
    }

    public static class TrustAllHostnameVerifier implements HostnameVerifier {

        /**
         * Returns true for every hostname and session.
         */
        @Override
        public boolean verify(String hostname, SSLSession session) {
            return true;
        }
    }
}
