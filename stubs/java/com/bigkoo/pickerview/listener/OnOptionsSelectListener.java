// Stand-in for Android-PickerView's OnOptionsSelectListener, which no registry serves: told the
// indices picked on the options picker's wheels when its confirm button is tapped.
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface OnOptionsSelectListener {
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
