package com.chinaums.xgdswipe;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.chinaums.xgdswipe.apiimpl.UMSSwipeICCImpl;
import com.dorsaza.upos.uapi.engine.DeviceServiceEngine;

import static org.robolectric.Shadows.shadowOf;

/**
 * Puts a U-POS terminal under the app, as the terminal's system gives one: its package installed
 * (DeviceUtils.checkUposInstalled), its service bound for "com.dorsaza.upos.uservice", and a
 * battery state. The driver singleton of an earlier test's application is dropped first.
 */
public class SwipeTerminal {

    public static com.dorsaza.upos.uapi.engine.a install(Application app, String sn) throws Exception {
        java.lang.reflect.Field instance = UMSSwipeICCImpl.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        PackageInfo upos = new PackageInfo();
        upos.packageName = "com.dorsaza.upos.uapi";
        shadowOf(app.getPackageManager()).installPackage(upos);
        com.dorsaza.upos.uapi.engine.a terminal = new com.dorsaza.upos.uapi.engine.a(sn);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.dorsaza.upos.uservice").setPackage("com.dorsaza.upos.uapi"),
                new ComponentName("com.dorsaza.upos.uapi", "UService"), new DeviceServiceEngine.Stub(terminal));
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 80).putExtra("scale", 100));
        return terminal;
    }
}
