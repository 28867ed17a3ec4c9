// Stand-in for Android-PickerView's OnTimeSelectListener, which no registry serves: told the date
// picked on the time picker's wheels when its confirm button is tapped.
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

public interface OnTimeSelectListener {
    void onTimeSelect(Date date, View v);
}
