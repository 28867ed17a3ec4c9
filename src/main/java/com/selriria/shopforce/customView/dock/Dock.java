/*
 * Controls one floating DockView shown as an overlay window through the WindowManager. getInstance
 * lazily creates the single instance, and init builds wrap-content, translucent, non-focusable
 * layout params whose gravity follows the alignment. showDockWithCheckPermission checks the stored
 * enable flag. If overlay permission is missing, it shows a prompt, opens the settings screen and
 * then polls once a second through CheckResultRunnable, posting DockPermissionDenied on EventBus
 * if permission is still missing at the end. isShowing guards adding and removing the view, and
 * the update methods shift the x/y offsets or gravity of the live window.
 */
package com.selriria.shopforce.customView.dock;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.DrawableRes;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.selriria.shopforce.MyApplication;
import com.selriria.shopforce.R;
import com.selriria.shopforce.callback.Confirm;
import com.selriria.shopforce.fragment.BaseActivity;
import com.selriria.shopforce.tools.log.KLog;
import com.selriria.shopforce.util.CommPopup;
import com.selriria.shopforce.util.SharePreferenceUtil;

import org.greenrobot.eventbus.EventBus;

public class Dock {

    private static final String TAG = "Dock";


    public static final int ALIGN_LEFT = 0;
    public static final int ALIGN_RIGHT = 1;
    public static final int ALIGN_TOP = 2;
    public static final int ALIGN_BOTTOM = 3;


    private Context context;
    private DockView mDockView;

    private WindowManager mWindowManager;
    private WindowManager.LayoutParams layoutParams;
    private boolean isShowing = false;

    /**
     * Created on the first getInstance call; the context passed to later calls is ignored.
     */
    private static Dock mInstance;
    private int mDockAlign = ALIGN_RIGHT;


    /**
     * A no-argument Handler binds to the Looper of the constructing thread, so the first
     * getInstance call must run on a thread with a Looper, such as the main thread.
     */
    private Handler mHandler = new Handler();
    private Dock.CheckResultRunnable checkResultRunnable = new CheckResultRunnable();

    /**
     * Keeps the application context, so the singleton does not hold on to an activity.
     */
    private Dock(Context context) {
        this.context = context.getApplicationContext();
        init();
    }

    /**
     * Maps the alignment constant to window gravity; unknown values fall back to right, centred
     * vertically.
     */
    private int getGravity() {
        int gravity;
        switch (mDockAlign) {
            case ALIGN_LEFT:
                gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
                break;
            case ALIGN_TOP:
                gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                break;
            case ALIGN_BOTTOM:
                gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                break;
            case ALIGN_RIGHT:
            default:
                gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
                break;
        }
        return gravity;
    }


    public static Dock getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new Dock(context);
        }
        return mInstance;
    }

    private void init() {
        mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        layoutParams = new WindowManager.LayoutParams();

        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;

        layoutParams.format = PixelFormat.TRANSLUCENT;

        mDockView = new DockView(context, this);
        mDockView.setDock(this);

        // Not focusable and not touch-modal, so key focus and touches outside the dock stay with
        // the windows underneath.
        int flags = WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
                | WindowManager.LayoutParams.FLAG_FULLSCREEN
                | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

        layoutParams.flags = flags;
        layoutParams.gravity = getGravity();
        // From Android O an overlay must use TYPE_APPLICATION_OVERLAY; earlier versions use
        // TYPE_PHONE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        }

        DisplayMetrics metrics = new DisplayMetrics();
        mWindowManager.getDefaultDisplay().getMetrics(metrics);
    }

    /**
     * One shared runnable holds the remaining count. Trace from 30: the field becomes 29 and a run
     * follows after 1s; each failed run calls back with that count, down to 0 and then -1. That
     * gives 31 checks, about 31 seconds, after which the denied event is posted if permission is
     * still missing.
     */
    private void schedule2CheckResult(int times) {
        if (times < 0) {
            if (!SettingsCompat.canDrawOverlays(context)) {
                EventBus.getDefault().post(new Dock.DockPermissionDenied());
            }
            return;
        }
        checkResultRunnable.times = times - 1;
        mHandler.postDelayed(checkResultRunnable, 1000);
    }

    /**
     * The isShowing flag keeps the same view from being added to the window manager twice.
     */
    private void show() {
        if (isShowing) {
            return;
        }
        mWindowManager.addView(mDockView, layoutParams);
        isShowing = true;
    }

    public void dismiss() {
        // Removes the view only while it is showing and overlay permission is still held;
        // dockWillDismiss runs before the removal.
        if (isShowing && SettingsCompat.canDrawOverlays(MyApplication.getInstance())) {
            mDockView.dockWillDismiss();
            mWindowManager.removeViewImmediate(mDockView);
            isShowing = false;
        }
    }

    public int getDockAlign() {
        return mDockAlign;
    }

    /**
     * x and y are offsets from the edge set by the gravity, not absolute screen coordinates.
     */
    public int getX() {
        return layoutParams.x;
    }

    public int getY() {
        return layoutParams.y;
    }

    public boolean isEnable() {
        // Reads the persisted flag under "dock_enable", which setIsEnable writes.
        return SharePreferenceUtil.newUtils().getBoolean("dock_enable");
    }

    public void setBackground(@DrawableRes int backgroundResId) {
        mDockView.setBackgroundResource(backgroundResId);
    }

    /**
     * The adapter may only be changed while the dock is hidden; otherwise this throws
     * IllegalStateException.
     */
    public void setContent(RecyclerView.Adapter adapter) {
        if (isShowing) {
            throw new IllegalStateException("you can not set content view when the dock is showing!");
        }
        mDockView.setAdapter(adapter);
    }

    public void setIsEnable(boolean enable) {
        SharePreferenceUtil.newUtils().putBoolean("dock_enable", enable);
    }

    public void showDockWithCheckPermission() {
        if (!isEnable()) {
            return;
        }

        mDockView.removeCallbacks(checkResultRunnable);
        if (!SettingsCompat.canDrawOverlays(context)) {
            // Prompts on the foreground activity. Confirm tries to open the overlay settings and
            // starts polling in the finally block, so polling runs even if opening settings
            // throws. Cancel posts the denied event at once.
            CommPopup.suitablePopup(BaseActivity.getForegroundActivity(),
                    MyApplication.getInstance().getString(R.string.permission_dock_prompt), true,
                    new Confirm() {
                @Override
                public void confirmBtnCallback(View view) {
                    try {
                        SettingsCompat.manageDrawOverlays(BaseActivity.getForegroundActivity());
                    } catch (Exception e) {
                        KLog.e(TAG, e.toString());
                    } finally {
                        schedule2CheckResult(30);
                    }
                }

                @Override
                public void onClickCancel(View view) {
                    //关闭
                    EventBus.getDefault().post(new Dock.DockPermissionDenied());
                }
            });
        } else {
            show();
        }
    }

    public void updateLayout(int align) {
        if (align == mDockAlign) {
            return;
        }
        mDockAlign = align;
        layoutParams.gravity = getGravity();
        mWindowManager.updateViewLayout(mDockView, layoutParams);
    }


    /**
     * Offsets add up across calls and are ignored while the dock is hidden.
     */
    public void updateViewHorizontalPosition(int xOffset) {
        if (!isShowing) {
            return;
        }
        layoutParams.x += xOffset;
        mWindowManager.updateViewLayout(mDockView, layoutParams);
    }


    public void updateViewVerticalPosition(int yOffset) {
        if (!isShowing) {
            return;
        }
        layoutParams.y += yOffset;
        mWindowManager.updateViewLayout(mDockView, layoutParams);
    }


    /**
     * Each failed run re-schedules with its own count, and a granted permission shows the dock
     * with no further scheduling.
     */
    private class CheckResultRunnable implements Runnable {

        int times;

        @Override
        public void run() {
            // A missing permission is thrown as an exception so it takes the same retry path as
            // any failure from show.
            try {
                if (!SettingsCompat.canDrawOverlays(context)) {
                    throw new Exception("permission not granted");
                }
                show();

            } catch (Exception e) {
                KLog.i("permission not granted");
                schedule2CheckResult(times);
            }
        }
    }

    /**
     * Empty EventBus event, posted when the user cancels the prompt or polling ends without
     * permission.
     */
    public static class DockPermissionDenied {
    }
}
