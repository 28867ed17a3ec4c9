/*
 * Small view helpers: converting dp to pixels and highlighting the first five characters of a
 * TextView's text.
 */
package com.chinaums.mpos.view;

import android.content.Context;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.widget.TextView;

import com.chinaums.mpos.R;

public class ViewUtils {

    public final static int getPixByDip(float f, Context ctx) {

        // The cast truncates, so 5 dp at density 1.5 gives 7 px, not 7.5.
        return (int) (f * ctx.getResources().getDisplayMetrics().density);
    }

    public final static void highlightTip(TextView tv, Context ctx) {

        CharSequence text = tv.getText();
        // Shorter texts stay unchanged, which keeps the fixed 0–5 span range within bounds.
        if(text.length() < 5){
            return;
        }
        int color = ctx.getResources().getColor(R.color.umsmpospi_tip_highlight);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
        RelativeSizeSpan sizeSpan = new RelativeSizeSpan(1.3f);

        SpannableString spanString = new SpannableString(text);
        // Colour and a 1.3x size apply only to characters 0 through 4.
        spanString.setSpan(colorSpan, 0, 5, 0);
        spanString.setSpan(sizeSpan, 0, 5, 0);
        tv.setText(spanString);
    }
}
