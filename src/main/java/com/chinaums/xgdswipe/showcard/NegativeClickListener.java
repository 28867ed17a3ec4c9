/*
 * Click adapter that ShowCardDialog.Builder.create puts on the cancel button. Each click is
 * forwarded to the builder's cancel listener as a negative-button click on its dialog.
 */
package com.chinaums.xgdswipe.showcard;

import android.content.DialogInterface;
import android.view.View;

class NegativeClickListener implements View.OnClickListener {
        final ShowCardDialog.Builder builder;
        final ShowCardDialog dialog;

        NegativeClickListener(ShowCardDialog.Builder builder, ShowCardDialog dialog) {
            this.builder = builder;
            this.dialog = dialog;
        }

        @Override
        public void onClick(View v) {
            // The builder field is read at click time, so whichever listener the builder holds
            // when the button is pressed is the one called.
            builder.cancelListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
        }
    }
