/*
 * Wraps a Toast whose custom layout holds the message plus an optional title line and an optional
 * tip line, placed with FILL gravity. The constructor builds and shows the toast at once, so each
 * makeText call already displays it; show and setGravity act on the same wrapped Toast afterwards.
 * The info argument fills the title view and the title argument fills the tip view.
 */
package com.selriria.shopforce.customView;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.selriria.shopforce.R;

public class MyToast {
    /**
     * Toast with a custom layout: the message plus an optional title and an optional tip.
     */

    private Toast mToast;

    /**
     * showTitle sets the visibility of the view holding info, and showInfo sets the visibility of
     * the view holding title.
     */
    private MyToast(Context ctx, String info, String title, CharSequence text, int duration, boolean showTitle, boolean showInfo) {
        View layout = LayoutInflater.from(ctx).inflate(R.layout.my_toast_layout, null);
        TextView mToastInfo = (TextView) layout.findViewById(R.id.toast_info);
        TextView mToastTitle = (TextView) layout.findViewById(R.id.toast_title);
        TextView mToastTip = (TextView) layout.findViewById(R.id.toast_tip);
        mToastTitle.setText(info);
        mToastTip.setText(title);
        if (showTitle) {
            mToastTitle.setVisibility(View.VISIBLE);
        } else {
            mToastTitle.setVisibility(View.GONE);
        }
        if (showInfo) {
            mToastTip.setVisibility(View.VISIBLE);
        } else {
            mToastTip.setVisibility(View.GONE);
        }
        mToastInfo.setText(text);
        mToastInfo.requestFocus();
        mToast = new Toast(ctx);
        mToast.setDuration(duration);
        mToast.setView(layout);
        mToast.setGravity(Gravity.FILL, 0, 0);
        mToast.show();
    }


    /**
     * Both extra lines are hidden, so only the message text shows.
     */
    public static MyToast makeText(Context ctx, CharSequence text, int duration) {
        return new MyToast(ctx, "", "", text, duration, false, false);
    }

    public static MyToast makeText(Context ctx, String info, String title, CharSequence text, int duration, boolean showTitle, boolean showInfo) {
        return new MyToast(ctx, info, title, text, duration, showTitle, showInfo);
    }


    /**
     * Changes the gravity of the wrapped toast, which was first shown with FILL when built.
     */
    public void setGravity(int gravity, int xOffset, int yOffset) {
        if (mToast != null) {
            mToast.setGravity(gravity, xOffset, yOffset);
        }
    }

    public void show() {
        if (mToast != null)
            mToast.show();
    }
}
