/*
 * Lists promotion rules by name, each row pairing the rule's name with a SmoothCheckBox. The rule
 * list is fixed at construction. Rows are recycled through a ViewHolder tag, and every bind
 * disables the check box.
 */
package com.selriria.shopforce.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selriria.shopforce.R;
import com.selriria.shopforce.bean.RulesBean;
import com.selriria.shopforce.customView.SmoothCheckBox;

import java.util.List;

public class SelectPromotionAdapter extends BaseAdapter {
    private Context mContext;
    private List<RulesBean> ruleBeanList;

    public class ViewHolder {
        TextView promotionName;
        SmoothCheckBox checkBox;
    }


    public SelectPromotionAdapter(Context context, List<RulesBean> ruleBeans) {

        mContext = context;
        ruleBeanList = ruleBeans;
    }

    @Override
    public int getCount() {
        // Reads the list with no null check, so the constructor must be given a non-null list.
        return ruleBeanList.size();
    }

    @Override
    public Object getItem(int position) {
        return ruleBeanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.select_promotion_item, null);
            holder.promotionName = (TextView) convertView.findViewById(R.id.promotion_text);
            holder.checkBox = (SmoothCheckBox) convertView.findViewById(R.id.check_box);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Disabled on every bind, including for recycled rows, so the box stays disabled whatever
        // state the row had before.
        holder.checkBox.setEnabled(false);
        holder.promotionName.setText(ruleBeanList.get(position).getName());

        return convertView;
    }
}
