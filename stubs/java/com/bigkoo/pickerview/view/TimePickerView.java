// Stand-in for Android-PickerView's TimePickerView, which no registry serves: a wheel for each of
// year, month, day, hour, minute and second that the type turns on, within the range; confirm tells
// the OnTimeSelectListener the date picked.
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

public class TimePickerView extends BasePickerView {

    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};

    private final OnTimeSelectListener listener;
    private final Calendar date;
    private final Calendar start;
    private final Calendar end;
    private final NumberPicker[] pickers = new NumberPicker[6];

    public TimePickerView(Context context, OnTimeSelectListener listener, boolean isDialog, boolean outSideCancelable,
                          boolean[] type, String[] labels, Calendar date, Calendar start, Calendar end) {
        super(context, isDialog, outSideCancelable);
        this.listener = listener;
        this.date = (Calendar) (date == null ? Calendar.getInstance() : date).clone();
        this.start = start;
        this.end = end;
        int[] min = {start == null ? 1900 : start.get(Calendar.YEAR), 1, 1, 0, 0, 0};
        int[] max = {end == null ? 2100 : end.get(Calendar.YEAR), 12, this.date.getActualMaximum(Calendar.DAY_OF_MONTH), 23, 59, 59};
        for (int i = 0; i < 6; i++) {
            final String label = labels == null || labels[i] == null ? "" : labels[i];
            NumberPicker picker = addWheel(0, false);
            picker.setMinValue(min[i]);
            picker.setMaxValue(max[i]);
            picker.setValue(this.date.get(FIELDS[i]) + (i == 1 ? 1 : 0));
            picker.setFormatter(new NumberPicker.Formatter() {
                @Override
                public String format(int value) {
                    return value + label;
                }
            });
            picker.setVisibility(type == null || type[i] ? View.VISIBLE : View.GONE);
            pickers[i] = picker;
        }
        NumberPicker.OnValueChangeListener daysOfMonth = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                Calendar c = Calendar.getInstance();
                c.clear();
                c.set(pickers[0].getValue(), pickers[1].getValue() - 1, 1);
                pickers[2].setMaxValue(c.getActualMaximum(Calendar.DAY_OF_MONTH));
            }
        };
        pickers[0].setOnValueChangedListener(daysOfMonth);
        pickers[1].setOnValueChangedListener(daysOfMonth);
    }

    @Override
    protected void returnData(View v) {
        Calendar picked = (Calendar) date.clone();
        picked.set(Calendar.DAY_OF_MONTH, 1);
        for (int i = 0; i < 6; i++) {
            picked.set(FIELDS[i], pickers[i].getValue() - (i == 1 ? 1 : 0));
        }
        if (start != null && picked.before(start)) picked = (Calendar) start.clone();
        if (end != null && picked.after(end)) picked = (Calendar) end.clone();
        if (listener != null) listener.onTimeSelect(picked.getTime(), v);
    }
}
