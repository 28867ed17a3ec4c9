/*
 * Shows a settings sub-page listing either ticket sizes (type 2) or printer connection methods
 * (type 5), chosen by the "type" argument, and saves the row the user taps. init binds views to
 * the content view, sets the heading, builds mDatas with the current choice marked and attaches a
 * SettingMethodAdapter. A row tap moves the selection, stores it and pops the fragment back stack,
 * as does the optional back button.
 */
package com.selriria.shopforce.fragment.settings;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;
import butterknife.Optional;

import com.selriria.shopforce.MyApplication;
import com.selriria.shopforce.R;
import com.selriria.shopforce.adapter.SettingMethodAdapter;
import com.selriria.shopforce.fragment.ToolbarFragment;
import com.selriria.shopforce.hardware.printer.NTPrinterManager;
import com.selriria.shopforce.tools.voucherprinter.PrinterSettingsHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 设置界面的二级列表
 */
public class SettingTypeFragment extends ToolbarFragment {

    @BindView(R.id.setting_type_two_list)
    ListView listView;

    private List<SettingMethodAdapter.SettingItem> mDatas = new ArrayList<>();
    private SettingMethodAdapter adapter;

    @Nullable
    @BindView(R.id.setting_title_two_tv)
    TextView settingTitleTv;
    @Override
    protected int getContentViewResourceId() {
        return R.layout.fragment_setting_type;
    }

    private int type;

    @Override
    protected void init(Bundle savedInstanceState) {
        // Binding must come first, because settingTitleTv and listView used below are null until
        // it runs.
        ButterKnife.bind(this,mContentView);
        if(getArguments() != null){
            type = getArguments().getInt("type");
            if(type == 2){
                // When the layout has no setting_title_two_tv, the heading goes to the toolbar
                // title instead.
                if(settingTitleTv != null){
                    settingTitleTv.setText(R.string.ticket_printer);
                }else {
                    setTitle(R.string.ticket_printer);
                }
                String[] strings = getResources().getStringArray(R.array.ticket_size);
                SettingMethodAdapter.SettingItem item;
                for (String string : strings) {
                    item = new SettingMethodAdapter.SettingItem();
                    item.content = string;
                    // Rows are matched by text: a true printer type marks the 80mm row, false
                    // marks the 55mm row.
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
                if(settingTitleTv != null){
                    settingTitleTv.setText(R.string.connect_method);
                }else {
                    setTitle(R.string.connect_method);
                }
                String[] childs = getResources().getStringArray(R.array.connect_method);
                for (int i = 0; i < childs.length; i++) {
                    SettingMethodAdapter.SettingItem item = new SettingMethodAdapter.SettingItem();
                    item.content = childs[i];
                    // The selected row is the one whose index equals the connection method stored
                    // on MyApplication, the same index onItemClick writes there.
                    if (MyApplication.getInstance().getPrinterConnectMethod() == i) {
                        item.isSelector = true;
                    } else {
                        item.isSelector = false;
                    }
                    mDatas.add(item);
                }
            }
        }
        // Without arguments or with another type, mDatas is empty and the list shows nothing.
        adapter = new SettingMethodAdapter(getContext(),mDatas);
        listView.setAdapter(adapter);
    }

    @OnItemClick(R.id.setting_type_two_list)
    public void onItemClick(int position){
        SettingMethodAdapter.SettingItem item;
        // Only the clicked row keeps its flag; for example, with four rows and position 2, rows 0,
        // 1 and 3 become false.
        for (int i = 0; i < mDatas.size(); i++) {
            item = mDatas.get(i);
            if (position == i) {
                item.isSelector = true;
            } else {
                item.isSelector = false;
            }
        }
        adapter.notifyDataSetChanged();
        if (type == 5) {
            // Saves the row position, the same index that init compares against, and as the
            // printer connection page's chosen method, which it reads when it shows again.
            MyApplication.getInstance().setPrinterConnectMethod(position);
            NTPrinterManager.getInstance().saveCurrentSelectedConnect(position);
        } else if (type == 2) {
            // Saves true only when the clicked row's text is exactly "80mm", and false for any
            // other row.
            PrinterSettingsHelper.savePrinterType("80mm".equals(
                    mDatas.get(position).content));
        }
       // Every pick leaves the page.
       backStack();
    }

    @Override
    protected boolean isToolbarEnabled() {
        // The toolbar is enabled only when MyApplication reports a phone.
        return MyApplication.isPhone();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @OnClick(R.id.back_tv)
    @Optional
    public void onClick(View view) {
        backStack();
    }

    /**
     * popBackStack is asynchronous, so the fragment is removed after the current click handling
     * returns.
     */
    private void backStack() {
        getFragmentManager().popBackStack();
    }

}
