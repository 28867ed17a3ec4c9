/*
 * Screen for the number of copies printed per document type, stored in PrinterSettingsHelper under
 * the keys "sale", "allocate", "return" and "repair". init fills each field with its stored count,
 * hides rows by device, and then attaches one watcher per field. Each watcher writes the count
 * back on every edit. There is no save step: the value is stored as the user types.
 */
package com.selriria.shopforce.fragment.settings;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.selriria.shopforce.MyApplication;
import com.selriria.shopforce.R;
import com.selriria.shopforce.fragment.ToolbarFragment;
import com.selriria.shopforce.tools.voucherprinter.PrinterSettingsHelper;

public class PrinterTimesSettingsFragment extends ToolbarFragment{

    @Override
    protected int getContentViewResourceId() {
        return R.layout.print_time_setting_layout;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        setTitle(R.string.print_time);
        EditText sale_et = (EditText) findViewById(R.id.order_print_time);
        EditText allocate_et = (EditText) findViewById(R.id.allocate_print_time);
        EditText return_et = (EditText) findViewById(R.id.return_print_time);
        EditText repair_et = (EditText) findViewById(R.id.repair_print_time);

        // The +"" turns the int into text. The fields are filled before any watcher is attached,
        // so this initial text is not saved back.
        sale_et.setText(PrinterSettingsHelper.getPrintTimes("sale")+"");
        allocate_et.setText(PrinterSettingsHelper.getPrintTimes("allocate")+"");
        return_et.setText(PrinterSettingsHelper.getPrintTimes("return")+"");
        repair_et.setText(PrinterSettingsHelper.getPrintTimes("repair")+"");

        // The allocate and return rows are shown only on non-phone devices.
        findViewById(R.id.allocate_print_time_layout).setVisibility(MyApplication.isPhone() ? View.GONE :
                View.VISIBLE);
        findViewById(R.id.return_print_time_layout).setVisibility(MyApplication.isPhone() ? View.GONE :
                View.VISIBLE);
        // The repair row is always hidden, yet its field is still filled and watched below.
        findViewById(R.id.repair_print_time_layout).setVisibility(View.GONE);
        //销售单打印次数
        sale_et.addTextChangedListener(new TextWatcher() {
            // Only afterTextChanged acts, so each save uses the field's full text after the edit.
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit is saved immediately. An empty field saves 1, so clearing "3" stores
                // 1. The text goes to Integer.parseInt, so anything that is not an int, such as
                // 2147483648, is not saved and the last saved count stays.
                try {
                    // The emptiness check runs before trim, so a field holding only spaces trims
                    // to "", parseInt throws and nothing is saved. No range is checked here: "0"
                    // is passed on as 0.
                    PrinterSettingsHelper.savePrintTimes("sale",TextUtils.isEmpty(s) ? 1 :
                            Integer.parseInt(s.toString().trim()));
                } catch (NumberFormatException ignored) {
                }
            }
        });
        //调拨单打印次数
        allocate_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    // Written under "allocate", the same key init reads, so the field reopens with
                    // the last count that parsed.
                    PrinterSettingsHelper.savePrintTimes("allocate",TextUtils.isEmpty(s) ? 1 :
                            Integer.parseInt(s.toString().trim()));
                } catch (NumberFormatException ignored) {
                }
            }
        });
        //退货单打印次数
        return_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    // Written under "return", the key init reads for this field.
                    PrinterSettingsHelper.savePrintTimes("return",TextUtils.isEmpty(s) ? 1 :
                            Integer.parseInt(s.toString().trim()));
                } catch (NumberFormatException ignored) {
                }
            }
        });
        //送修单打印次数
        repair_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    // Written under "repair", the key init reads for this field; this happens even
                    // though the row is hidden, but only when the field's text changes.
                    PrinterSettingsHelper.savePrintTimes("repair",TextUtils.isEmpty(s) ? 1 :
                            Integer.parseInt(s.toString().trim()));
                } catch (NumberFormatException ignored) {
                }
            }
        });
    }

    /**
     * As on the other settings screens here, the toolbar is enabled only on phones.
     */
    @Override
    protected boolean isToolbarEnabled() {
        return MyApplication.isPhone();
    }
}
