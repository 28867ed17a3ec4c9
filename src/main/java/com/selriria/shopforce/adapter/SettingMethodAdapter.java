/*
 * Lists SettingItem options as text rows. Each item whose isSelector flag is set gets a visible
 * indicator image and, on phones, blue text. The caller owns the list and replaces it with
 * setDatas, which redraws. The adapter keeps no selection of its own: a row shows as selected
 * based on its item's isSelector at bind time.
 */
package com.selriria.shopforce.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selriria.shopforce.MyApplication;
import com.selriria.shopforce.R;

import java.util.List;

public class SettingMethodAdapter extends BaseAdapter {
    private Context mContext;
    private List<SettingItem> datas;

    public SettingMethodAdapter(Context context, List<SettingItem> datas) {
        mContext = context;
        this.datas = datas;
    }

    public void setDatas(List<SettingItem> datas) {
        this.datas = datas;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    @Override
    public Object getItem(int i) {
        return datas.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;

        if (null == view) {
            holder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.layout_setting_two_item, null);
            // The tag is set before the views are looked up. This works because the same holder
            // object is filled in right after, by reference.
            view.setTag(holder);

            holder.contentTv = (TextView) view.findViewById(R.id.info_tv);
            holder.imageView = (ImageView) view.findViewById(R.id.selector_item_iv);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        SettingItem item = datas.get(i);
        holder.contentTv.setText(item.content);

        // Text color changes only on phones, so on other devices a row keeps the color from its
        // layout. The indicator's visibility is set in both branches because rows are recycled.
        if (item.isSelector) {
            if (MyApplication.isPhone()){
                holder.contentTv.setTextColor(mContext.getResources().getColor(R.color.blue));
            }
            holder.imageView.setVisibility(View.VISIBLE);
        } else {
            if (MyApplication.isPhone()){
                holder.contentTv.setTextColor(mContext.getResources().getColor(R.color.black_text));
            }
            holder.imageView.setVisibility(View.GONE);
        }


        return view;
    }

    public class ViewHolder {
        TextView contentTv;
        ImageView imageView;
    }

    /**
     * Row data: content is the displayed text and isSelector marks the chosen option. This adapter
     * does not read type.
     */
    public static class SettingItem {
        public int type;
        public String content;
        public boolean isSelector;
    }
}
