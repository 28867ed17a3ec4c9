/*
 * A non-cancelable, centered loading dialog that plays a frame animation and dims the screen
 * behind it by 0.3. showDialog only shows it while the owning Activity is alive and the dialog is
 * not already visible. With the close option set, a 10-second CountDownTimer reveals a close icon.
 * Tapping that icon calls stopDialog, which cancels the timer and dismisses the dialog.
 */
package com.selriria.shopforce.customView;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.AnimationDrawable;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.selriria.shopforce.R;

public class CustomProgressDialog extends Dialog {
    private ImageView animView;
    private Activity context = null;
    private ImageView loadingCloseImg;
    private CountDownTimer mTimer;
    private View view;

    public CustomProgressDialog(Activity context) {
        this(context, R.style.CustomProgressDialog);
    }

    public CustomProgressDialog(Activity context, int theme) {
        super(context, theme);
        this.context = context;
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.dimAmount = 0.3F;
        params.alpha = 1.0F;
        getWindow().setAttributes(params);
        view = LayoutInflater.from(context).inflate(R.layout.progress_layout, null);
        setContentView(view);
        getWindow().getAttributes().gravity = Gravity.CENTER;
        this.animView = ((ImageView) view.findViewById(R.id.anim_view));
        this.loadingCloseImg = ((ImageView) view.findViewById(R.id.loading_close_img));
        this.animView.setImageResource(R.drawable.progress_dialog_anim);
    }

    /**
     * The empty body replaces Dialog's own handling of focus changes.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
    }

    public void showDialog() {
        showDialog(false);
    }

    // 显示加载框，可选在10秒后显示关闭按钮
    public void showDialog(final boolean isShowCloseView) {
        // Skips showing on a destroyed or finishing Activity, where adding the dialog window would
        // fail.
        if ((this.view != null) && (this.context != null) && (!this.context.isDestroyed()) && (!this.context.isFinishing())) {
            // The close icon is hidden on every call, even when the dialog is already showing.
            this.loadingCloseImg.setVisibility(View.GONE);
            if (!isShowing()) {
                ((AnimationDrawable) this.animView.getDrawable()).start();
                show();
                if (isShowCloseView) {
                    this.loadingCloseImg.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            stopDialog();

                        }
                    });
                    // Runs for 10000 ms; the 1000 ms ticks do nothing, and only onFinish reveals
                    // the close icon.
                    mTimer = new CountDownTimer(10 * 1000, 1000) {

                        @Override
                        public void onTick(long l) {
                        }

                        @Override
                        public void onFinish() {
                            CustomProgressDialog.this.loadingCloseImg.setVisibility(View.VISIBLE);
                        }
                    }.start();
                }
            }
        }
    }

    public void stopDialog() {
        // mTimer is null if the dialog was never shown with the close option.
        if (mTimer != null) {
            mTimer.cancel();
        }
        dismiss();
    }
}
