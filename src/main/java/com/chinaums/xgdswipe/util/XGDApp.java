/*
 * Application subclass holding a statically created instance, an object of the engine package's
 * class a stored by setEngine, and a shared static connectedPosId that starts as null.
 */
package com.chinaums.xgdswipe.util;

import android.app.Application;

public class XGDApp extends Application {

    private static XGDApp sInstance = new XGDApp();
    private com.dorsaza.upos.uapi.engine.a engine;
    public static String connectedPosId = null;

    public static XGDApp getInstance() {
        return sInstance;
    }

    public void setEngine(com.dorsaza.upos.uapi.engine.a engine) {
        this.engine = engine;
    }
}
