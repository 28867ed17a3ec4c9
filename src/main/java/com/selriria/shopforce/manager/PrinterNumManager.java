/*
 * Lets the user set a print count for one print type. The count is read from PrinterSettingsHelper
 * under editType, shown in updateNumTv, changed there by add and subtract, and written back only
 * by confirm. edit, confirm and cancel switch which of the two layouts is visible.
 */
package com.selriria.shopforce.manager;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selriria.shopforce.tools.voucherprinter.PrinterSettingsHelper;

public class PrinterNumManager {
    /**
     * Last saved count; only confirm updates it.
     */
    private int num;
    RelativeLayout notEditedRl, editedRl;
    TextView updateNumTv;
    private String editType;

    public PrinterNumManager(RelativeLayout notEditedRl, RelativeLayout editedRl, TextView updateNumTv,String editType) {
        this.notEditedRl = notEditedRl;
        this.editedRl = editedRl;
        this.updateNumTv = updateNumTv;
        this.editType=editType;
        num = PrinterSettingsHelper.getPrintTimes(editType);
        updateNumTv.setText("" + num);
    }


    /**
     * Reads the count back from the TextView text, so the text must hold an integer or parseInt
     * throws NumberFormatException.
     */
    private int getPrinterNum(TextView view) {
        return Integer.parseInt(view.getText().toString());
    }

    public void edit() {
        notEditedRl.setVisibility(View.VISIBLE);
        editedRl.setVisibility(View.GONE);
    }

    public void confirm() {
        notEditedRl.setVisibility(View.GONE);
        editedRl.setVisibility(View.VISIBLE);
        num = getPrinterNum(updateNumTv);
        PrinterSettingsHelper.savePrintTimes(editType,num);
    }

    public void cancel() {
        notEditedRl.setVisibility(View.GONE);
        editedRl.setVisibility(View.VISIBLE);
    }

    public void add() {
        updateNumTv.setText(String.valueOf(getPrinterNum(updateNumTv) + 1));
    }

    public void subtract() {
        // Keeps the count at no less than 1, while add has no upper limit.
        if (getPrinterNum(updateNumTv) == 1) {
            return;
        }
        updateNumTv.setText(String.valueOf(getPrinterNum(updateNumTv) - 1));
    }

}
