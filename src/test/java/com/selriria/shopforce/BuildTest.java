package com.selriria.shopforce;

import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The app's own manifest and the resources aapt built from src/main/res reach Robolectric. */
@RunWith(RobolectricTestRunner.class)
public class BuildTest {

    @Test
    public void manifestNamesTheLauncherAndPhoneLayoutIsPortrait() {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals("com.selriria.shopforce.fragment.LoginActivity", launch.getComponent().getClassName());
        assertTrue(context.getResources().getBoolean(R.bool.portrait_only));
    }

    @Test
    @Config(qualifiers = "sw800dp-w1280dp-h800dp-land")
    public void tabletFormIsLandscape() {
        assertFalse(RuntimeEnvironment.getApplication().getResources().getBoolean(R.bool.portrait_only));
    }
}
