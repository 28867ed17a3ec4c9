// Stand-in for Android-PickerView's OptionsPickerView, which no registry serves: one to three linked
// wheels of options (the second lists the children of the first's pick, the third those of the
// second's); confirm tells the OnOptionsSelectListener the three indices.
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.contrarywind.interfaces.IPickerViewData;

import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {

    private final OnOptionsSelectListener listener;
    private final NumberPicker[] pickers = new NumberPicker[3];
    private List<T> options1;
    private List<List<T>> options2;
    private List<List<List<T>>> options3;

    public OptionsPickerView(Context context, OnOptionsSelectListener listener, boolean isDialog,
                             int textSize, boolean[] cyclic) {
        super(context, isDialog, true);
        this.listener = listener;
        NumberPicker.OnValueChangeListener relink = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fill();
            }
        };
        for (int i = 0; i < 3; i++) {
            pickers[i] = addWheel(textSize, cyclic[i]);
            pickers[i].setOnValueChangedListener(relink);
        }
    }

    public void setPicker(List<T> optionsItems) {
        setPicker(optionsItems, null, null);
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items, List<List<List<T>>> options3Items) {
        options1 = options1Items;
        options2 = options2Items;
        options3 = options3Items;
        fill();
    }

    public void setSelectOptions(int option1) {
        pickers[0].setValue(option1);
        fill();
    }

    private void fill() {
        int o1 = pickers[0].getValue(), o2 = pickers[1].getValue();
        setItems(pickers[0], options1);
        setItems(pickers[1], options2 == null || options2.size() <= o1 ? null : options2.get(o1));
        List<List<T>> thirds = options3 == null || options3.size() <= o1 ? null : options3.get(o1);
        setItems(pickers[2], thirds == null || thirds.size() <= o2 ? null : thirds.get(o2));
    }

    private void setItems(NumberPicker picker, List<T> items) {
        picker.setVisibility(items == null ? View.GONE : View.VISIBLE);
        if (items == null || items.isEmpty()) return;
        String[] texts = new String[items.size()];
        for (int i = 0; i < texts.length; i++) {
            Object item = items.get(i);
            texts[i] = item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item);
        }
        int value = Math.min(picker.getValue(), texts.length - 1);
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(texts.length - 1);
        picker.setDisplayedValues(texts);
        picker.setValue(value);
    }

    @Override
    protected void returnData(View v) {
        if (listener != null) {
            listener.onOptionsSelect(pickers[0].getValue(), pickers[1].getValue(), pickers[2].getValue(), v);
        }
    }
}
