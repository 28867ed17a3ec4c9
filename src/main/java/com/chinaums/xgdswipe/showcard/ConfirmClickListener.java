/*
 * Click handler that keeps the ShowCardActivity that creates it; that activity attaches it to its
 * confirm button in bindViews.
 */
package com.chinaums.xgdswipe.showcard;

import android.view.View;

class ConfirmClickListener implements View.OnClickListener {
        final ShowCardActivity activity;

        ConfirmClickListener(ShowCardActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View view) {
        }
    }
