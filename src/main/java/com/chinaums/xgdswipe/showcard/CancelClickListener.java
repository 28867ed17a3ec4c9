/*
 * Click handler that keeps the ShowCardActivity that creates it; that activity attaches it to its
 * cancel button in bindViews.
 */
package com.chinaums.xgdswipe.showcard;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
        final ShowCardActivity activity;

        CancelClickListener(ShowCardActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View view) {

        }
    }
