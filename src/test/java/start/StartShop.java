package start;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

import shopserver.ShopServer;

/**
 * The start: runs the program under Robolectric, its host, against the shop server stand-in.
 * `mvn test -Dtest=StartShop` starts the phone form, with -Dstart.tablet=true the tablet form.
 * It starts the stand-in on 127.0.0.1, points the app at it, boots the application and the
 * manifest's launcher activity and writes a screenshot to target/screens/.
 * Its helpers serve the tests, which start the same way.
 */
@RunWith(RobolectricTestRunner.class)
public class StartShop {

    /** Phone or tablet screen, as the start's form asks; then the stand-in, with the app pointed at it. */
    public static ShopServer startServer() throws Exception {
        if (Boolean.getBoolean("start.tablet")) {
            RuntimeEnvironment.setQualifiers("sw800dp-w1280dp-h800dp-land");
        }
        return ShopServer.start();
    }

    public static <T extends Activity> T launch(Class<T> cls, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    /** Draws the activity's window into target/screens/NAME.png. */
    public static File screenshot(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        int w = root.getWidth() > 0 ? root.getWidth() : 1080, h = root.getHeight() > 0 ? root.getHeight() : 1920;
        root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, w, h);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    @Test
    public void start() throws Exception {
        ShopServer server = startServer();
        System.out.println("shop server stand-in at " + server.baseUrl());
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        System.out.println("application " + RuntimeEnvironment.getApplication().getClass().getName()
                + ", launcher " + launch.getComponent().getClassName());
        Class<? extends Activity> cls;
        try {
            cls = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            System.out.println("the launcher is still left out of the build (README): nothing more to start");
            return;
        }
        Activity activity = launch(cls, launch);
        String form = Boolean.getBoolean("start.tablet") ? "tablet" : "phone";
        System.out.println("screen: " + screenshot(activity, "start-" + form).getAbsolutePath());
    }
}
