// Stand-in for the audio-jack card box driver SDK (closed com.chinaums.umsbox.api): the driver
// interface that UmsBoxDrvWrapper is given. Nothing in the app creates that wrapper.
package com.chinaums.umsbox.api;

import android.content.Context;

public interface BoxDrvInterface {
    void initDriver(Context context);

    void register(BoxDrvCallback callback);

    void send(byte[] data);

    boolean checkAndOpenDevice();

    void closeDevice();
}
