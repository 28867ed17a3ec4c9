/*
 * Shows a toggle for the cloud printer setting. init loads the saved state into the toggle and
 * only then attaches the listener. Each change saves the new state and records Cloud or NONE as
 * the connected printer type.
 */
package com.selriria.shopforce.fragment.settings;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;

import com.selriria.shopforce.MyApplication;
import com.selriria.shopforce.R;
import com.selriria.shopforce.fragment.ToolbarFragment;
import com.selriria.shopforce.hardware.printer.NTPrinterManager;
import com.selriria.shopforce.task.CloudPrintPuller;
import com.selriria.shopforce.tools.voucherprinter.PrinterSettingsHelper;
import com.zcw.togglebutton.ToggleButton;

public class CloudPrinterFragment extends ToolbarFragment {

    @BindView(R.id.cloud_printer_toggle)
    ToggleButton cloudPrinterToggle;
    @Nullable
    @BindView(R.id.setting_title_two_tv)
    TextView settingTitleTv;

    private void initListener() {
        cloudPrinterToggle.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                // Turning on also stops CloudPrintPuller; turning off only records NONE and starts
                // nothing.
                PrinterSettingsHelper.saveCloudPrinterState(on);
                if (on) {
                    NTPrinterManager.getInstance().saveConnectedPrinterInfo(NTPrinterManager.NTPrinterType.Cloud);
                    CloudPrintPuller.stopPull();
                } else {
                    NTPrinterManager.getInstance().saveConnectedPrinterInfo(NTPrinterManager.NTPrinterType.NONE);
                }
            }
        });
    }

    @Override
    protected int getContentViewResourceId() {
        return R.layout.fragment_cloud_printer;
    }

    @Override
    protected void init(@Nullable Bundle savedInstanceState) {
        ButterKnife.bind(this, mContentView);
        // Layouts with setting_title_two_tv show the title in the layout itself; the others use
        // the toolbar, which isToolbarEnabled turns on only for phones.
        if (settingTitleTv != null)
            settingTitleTv.setText(R.string.cloud_printer_setting);
        else
            setTitle(R.string.cloud_printer_setting);
        // The toggle is set before initListener runs, so restoring the saved state cannot fire
        // onToggle and rewrite the setting.
        if (PrinterSettingsHelper.getCloudPrinterState()) {
            cloudPrinterToggle.toggleOn();
        } else {
            cloudPrinterToggle.toggleOff();
        }
        initListener();
    }

    @Override
    protected boolean isToolbarEnabled() {
        return MyApplication.isPhone();
    }

    /**
     * Bound only when back_tv exists; pops the back stack to return to the previous screen.
     */
    @Optional
    @OnClick(R.id.back_tv)
    public void onClick(View v) {
        getFragmentManager().popBackStack();
    }
}
