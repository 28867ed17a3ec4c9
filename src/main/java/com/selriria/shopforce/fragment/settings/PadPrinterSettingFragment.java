/*
 * Printer settings screen: an auto-print toggle, a ticket-width label, a connection-status label
 * and rows that lead to sub-screens. The auto-print and ticket-width values are read from and
 * saved through PrinterSettingsHelper. On a phone a row opens its sub-fragment in
 * SingleFragmentActivity, or a dialog for ticket size. On other devices the row's number is passed
 * to an OnOpenFragmentListener that the host sets. onResume refreshes both labels each time the
 * screen comes back, and onDetach posts a RefreshDeviceSearchStateBean.
 */
package com.selriria.shopforce.fragment.settings;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selriria.shopforce.MyApplication;
import com.selriria.shopforce.R;
import com.selriria.shopforce.bean.RefreshDeviceSearchStateBean;
import com.selriria.shopforce.fragment.PrinterConnectFragment;
import com.selriria.shopforce.fragment.SingleFragmentActivity;
import com.selriria.shopforce.fragment.ToolbarFragment;
import com.selriria.shopforce.hardware.printer.NTPrinterManager;
import com.selriria.shopforce.tools.voucherprinter.PrinterSettingsHelper;
import com.zcw.togglebutton.ToggleButton;

import org.greenrobot.eventbus.EventBus;

public class PadPrinterSettingFragment extends ToolbarFragment {

    @BindView(R.id.printer_connect_tv)
    TextView printerConnectTv;
    @BindView(R.id.auto_printer_toggle)
    ToggleButton autoPrinterToggle;
    @BindView(R.id.ticket_size_tv)
    TextView ticketSizeTv;
    @BindView(R.id.exception_ll)
    LinearLayout exceptionLL;
    @BindView(R.id.normal_ll)
    LinearLayout normalLL;

    /**
     * Null until the host calls setOnOpenFragmentListener; while it is null, row clicks on
     * non-phone devices do nothing.
     */
    private OnOpenFragmentListener onOpenFragmentListener;

    @Nullable
    @BindView(R.id.setting_title)
    TextView settingTitleTv;

    private void initListener() {
        autoPrinterToggle.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                PrinterSettingsHelper.saveAutoPrinter(on);
            }
        });
    }

    /**
     * Phone-only path for the ticket-size row. The dialog gets type 2 in its arguments. After an
     * item is picked, the label is reread from PrinterSettingsHelper instead of being worked out
     * from the position.
     */
    private void showSettingTypeDialog() {
        SettingTypeDialogFragment typeFragment = new SettingTypeDialogFragment();
        Bundle args = new Bundle();
        args.putInt("type", 2);
        typeFragment.setArguments(args);
        typeFragment.show(getFragmentManager(), SettingTypeDialogFragment.class.getName());
        typeFragment.setOnItemClickListener(new SettingTypeDialogFragment.OnItemClickListener() {
            @Override
            public void itemClick(int position) {
                // true stands for 80mm and false for 55mm. The text here is literal, while
                // onResume sets it from string resources.
                ticketSizeTv.setText(PrinterSettingsHelper.getPrinterType() ? "80mm" : "55mm");
            }
        });
    }

    @Override
    protected int getContentViewResourceId() {
        return R.layout.fragment_pad_printer_setting;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        ButterKnife.bind(this, mContentView);

        // The layout's own title view is filled when present. setTitle below runs in either case.
        if(settingTitleTv!=null){
            settingTitleTv.setText(R.string.print);
        }

        initListener();
        // The toggle starts from the stored auto-print flag; each later change is saved straight
        // back through saveAutoPrinter.
        if (PrinterSettingsHelper.getAutoPrinter()) {
            autoPrinterToggle.toggleOn();
        } else {
            autoPrinterToggle.toggleOff();
        }
        setTitle(R.string.print);
    }

    @Override
    protected boolean isToolbarEnabled() {
        return MyApplication.isPhone();
    }

    @OnClick({R.id.printer_connect_ll, R.id.ticket_size_ll, R.id.printer_num_setting_ll,
            R.id.cloud_printer_setting_ll})
    void onClick(View view) {
        // fragment stays null for the ticket-size row and for any unmatched id. switchSettings
        // then returns without opening anything, and on non-phone devices such clicks send 2, or 0
        // for an unmatched id.
        Class fragment = null;
        Bundle bundle = new Bundle();
        int type = 0;
        switch (view.getId()) {
            case R.id.printer_connect_ll:
                fragment = PrinterConnectFragment.class;
                type = 1;
                break;
            case R.id.ticket_size_ll:
                if(MyApplication.isPhone()){
                    showSettingTypeDialog();
                    return;
                }
                type = 2;
                break;
            case R.id.printer_num_setting_ll:
                fragment = PrinterNumberFragment.class;
                type = 3;
                break;
            case R.id.cloud_printer_setting_ll:
                fragment = CloudPrinterFragment.class;
                type = 4;
                break;
        }

        // Example: on a tablet, tapping printer_num_setting_ll calls openFragment(3). On a phone
        // the same tap starts SingleFragmentActivity with PrinterNumberFragment's class name.
        if (MyApplication.isPhone()) {
            switchSettings(fragment, bundle);
        } else {
            if (onOpenFragmentListener != null) {
                onOpenFragmentListener.openFragment(type);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().post(new RefreshDeviceSearchStateBean());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshed on every resume, so changes made on a sub-screen show up when returning here.
        ticketSizeTv.setText(PrinterSettingsHelper.getPrinterType() ? R.string.setting_printer_type_80mm : R.string.setting_printer_type_55mm);
        NTPrinterManager.NTPrinterType ntPrinterType = NTPrinterManager.getInstance().getAvailablePrinterType();
        // Any available printer type other than NONE counts as connected.
        if (ntPrinterType != NTPrinterManager.NTPrinterType.NONE) {
            printerConnectTv.setText(R.string.connected);
        } else {
            printerConnectTv.setText(R.string.not_connect);
        }
    }

    public void setOnOpenFragmentListener(OnOpenFragmentListener onOpenFragmentListener) {
        this.onOpenFragmentListener = onOpenFragmentListener;
    }

    /**
     * type is 1 for printer connection, 2 for ticket size, 3 for printer count and 4 for cloud
     * printer, or 0 for an unmatched view id.
     */
    public interface OnOpenFragmentListener {
        void openFragment(int type);
    }

    /**
     * A null class returns silently. The bundle's extras are added next to the fragment-name
     * extra, which SingleFragmentActivity receives under the given key.
     */
    void switchSettings(Class<?> clazz, Bundle bundle) {
        if (clazz == null)
            return;
        Intent i = new Intent(getContext(), SingleFragmentActivity.class);
        i.putExtra("com.selriria.carbon.fragment.inventory.FRAGMENT_NAME", clazz.getName());
        i.putExtras(bundle);
        startActivity(i);
    }

}
