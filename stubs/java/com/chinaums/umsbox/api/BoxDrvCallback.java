// Stand-in for the audio-jack card box driver SDK's callback (closed com.chinaums.umsbox.api).
package com.chinaums.umsbox.api;

public interface BoxDrvCallback {
    void onReceive(byte[] packet);

    void onTimeout();

    void onWarning(int code, String message);

    void onError(int code, String message);
}
