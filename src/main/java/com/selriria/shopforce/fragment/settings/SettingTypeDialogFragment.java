/*
 * Shows a full-screen list dialog where the user picks one printer setting, chosen by the "type"
 * argument: 2 lists ticket sizes and 5 lists connection methods. init fills mDatas from string
 * arrays, marks the saved choice as selected and gives the list to a SettingMethodAdapter. init
 * uses listView directly, so the binder must have set it before init runs. A row click moves the
 * single selection, saves it for the current type, reports the row's type value to an optional
 * listener and closes the dialog.
 */
package com.selriria.shopforce.fragment.settings;

import android.app.Dialog;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnItemClick;
import butterknife.Optional;

import com.selriria.shopforce.R;
import com.selriria.shopforce.adapter.SettingMethodAdapter;
import com.selriria.shopforce.fragment.BaseDialogFragment;
import com.selriria.shopforce.hardware.printer.NTPrinterManager;
import com.selriria.shopforce.tools.voucherprinter.PrinterSettingsHelper;
import com.uuzuche.lib_zxing.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

public class SettingTypeDialogFragment extends BaseDialogFragment {

    @BindView(R.id.setting_type_two_list)
    ListView listView;
    @Nullable
    @BindView(R.id.title_tv)
    TextView titleTv;

    public interface OnItemClickListener{
        void itemClick(int type);
    }

    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    private List<SettingMethodAdapter.SettingItem> mDatas = new ArrayList<>();
    private SettingMethodAdapter adapter;

    @Nullable
    @BindView(R.id.setting_title_two_tv)
    TextView settingTitleTv;
    private int type;

    @Override
    public Dialog createDialog() {
        // An existing dialog is reused, but the content view and window settings below are applied
        // to it again on every call.
        if(dialog == null){
            dialog = new Dialog(getActivity(), R.style.CustomProgressDialog);
        }
        dialog.setContentView(R.layout.fragment_setting_type);
        dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        dialog.getWindow().setWindowAnimations(R.style.dialogAnimation);
        dialog.getWindow().setBackgroundDrawableResource(R.color.bg_transparent);

        final Window window = dialog.getWindow();
        final WindowManager.LayoutParams lp = window.getAttributes();
        // Both dimensions are MATCH_PARENT, so the window covers the whole screen.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.CENTER;
        lp.horizontalMargin = DisplayUtil.dip2px(getActivity(),20);
        // The edited params take effect on the window only once they are passed back through
        // setAttributes.
        window.setAttributes(lp);
        // Full-screen hides the status bar, and keep-screen-on stops the display from sleeping
        // while the dialog is shown.
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        window.setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        return dialog;
    }

    @Override
    public void init() {
        // Without arguments, or with a type other than 2 or 5, mDatas stays empty and the list
        // shows no rows.
        if(getArguments() != null){
            type = getArguments().getInt("type");
            if(type == 2){
                if(titleTv != null){
                    titleTv.setText(R.string.ticket_printer);
                }
                String[] strings = getResources().getStringArray(R.array.ticket_size);
                SettingMethodAdapter.SettingItem item;
                for (String string : strings) {
                    item = new SettingMethodAdapter.SettingItem();
                    item.content = string;
                    // Rows are matched by their text: a true printer type marks the 80mm row and
                    // false marks the 55mm row, and any other row stays unselected.
                    if (PrinterSettingsHelper.getPrinterType()
                            && getString(R.string.setting_printer_type_80mm).equals(string)) {
                        item.isSelector = true;
                    }
                    if (!PrinterSettingsHelper.getPrinterType()
                            && getString(R.string.setting_printer_type_55mm).equals(string)) {
                        item.isSelector = true;
                    }
                    mDatas.add(item);
                }
            }else  if(type == 5){
                if(titleTv != null){
                    titleTv.setText(R.string.connect_method);
                }
                String[] childs = getResources().getStringArray(R.array.connect_method);
                // Each row's type is its array index, compared here with the saved connection
                // index; for example, a saved index of 1 selects the second row.
                for (int i = 0; i < childs.length; i++) {
                    SettingMethodAdapter.SettingItem item = new SettingMethodAdapter.SettingItem();
                    item.content = childs[i];
                    item.type = i;
                    if (NTPrinterManager.getInstance().getCurrentSelectedConnect() == i) {
                        item.isSelector = true;
                    } else {
                        item.isSelector = false;
                    }
                    mDatas.add(item);
                }
            }
        }
        // The adapter is given mDatas, which onItemClick later edits in place before calling
        // notifyDataSetChanged.
        adapter = new SettingMethodAdapter(getActivity(),mDatas);
        listView.setAdapter(adapter);
    }

    @OnItemClick(R.id.setting_type_two_list)
    @Optional
    public void onItemClick(int position){
        SettingMethodAdapter.SettingItem item;
        // Sets the clicked row's flag and clears every other, so one row ends selected; with three
        // rows and position 1, only row 1 is true.
        for (int i = 0; i < mDatas.size(); i++) {
            item = mDatas.get(i);
            if (position == i) {
                item.isSelector = true;
            } else {
                item.isSelector = false;
            }
        }
        adapter.notifyDataSetChanged();
        // Type 5 saves the row's type, which equals its index from init; type 2 saves true only
        // when the clicked row's text is exactly "80mm".
        if (type == 5) {
            NTPrinterManager.getInstance().saveCurrentSelectedConnect(mDatas.get(position).type);
        } else if (type == 2) {
            PrinterSettingsHelper.savePrinterType("80mm".equals(
                    mDatas.get(position).content));
        }
        // The listener is optional and receives the row's type field, not its position.
        if(onItemClickListener != null){
            onItemClickListener.itemClick(mDatas.get(position).type);
        }
        // The dialog closes after every click, so one pick ends it.
        dismiss();
    }
}
