/*
 * Opens a fragment screen as a floating dialog-style window that covers 80% of the display in each
 * direction, with the activity behind it dimmed by half. It reuses the fragment-hosting behaviour
 * it inherits and changes only the window before that setup runs.
 */
package com.selriria.shopforce.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.WindowManager;

import com.selriria.shopforce.R;

public class SingleDialogFragmentActivity extends SingleFragmentActivity {

    public static Intent newFragmentActivity(Context from, Class<? extends Fragment> cls) {
        if (cls == null) {
            return null;
        }
        Intent intent = new Intent(from, SingleDialogFragmentActivity.class);
        intent.putExtra(FRAGMENT_NAME, cls.getName());
        return intent;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND,
                WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        WindowManager winManager = getWindowManager();

        Point size = new Point();
        winManager.getDefaultDisplay().getSize(size);

        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Multiplying before dividing keeps integer precision: a 1080x1920 display gives 864x1536,
        // whereas size.y * (8 / 10) would be 0.
        params.height = size.y * 8 / 10;
        params.width = size.x * 8 / 10;
        params.alpha = 1.0f;
        params.dimAmount = 0.5f;

        getWindow().setAttributes(params);
        getWindow().setBackgroundDrawableResource(R.color.transparent);

        // The dim flag, size and transparent background are applied before the inherited onCreate
        // runs, so the base setup starts with the window already shaped.
        super.onCreate(savedInstanceState);
    }
}
