/*
 * Shows a variant's values as text cells in an AdapterView and highlights one of them. The
 * constructor keeps the values and a variant name. getView fills each cell from the value at that
 * position, and setSelectedVariantId stores an id and redraws the rows. The cell whose value id
 * matches gets the selected background and white text, and the rest get the normal look.
 */
package com.selriria.shopforce.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selriria.shopforce.R;
import com.selriria.shopforce.databases.ValuesRealm;

import io.realm.RealmList;

public class VariantAdapter extends BaseAdapter {

    private Context mContext;
    private RealmList<ValuesRealm> valuesRealms;
    private String variantName;
    /**
     * Compared with each value's getId in getView to decide the highlight; it holds 0 until
     * setSelectedVariantId is called.
     */
    private int selectedVariantId;

    public VariantAdapter(Context context, String variantName, RealmList<ValuesRealm> valuesRealms) {
        mContext = context;
        this.valuesRealms = valuesRealms;
        this.variantName = variantName;
    }

    @Override
    public int getCount() {
        return valuesRealms.size();
    }

    @Override
    public ValuesRealm getItem(int i) {
        return valuesRealms.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row position is used as the id, not the value's own id.
        return i;
    }

    public RealmList<ValuesRealm> getValuesRealms() {
        return valuesRealms;
    }

    public String getVariantName() {
        return variantName;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        VariantAdapter.ViewHolder holder;
        // A recycled cell already carries its ViewHolder as its tag, so only a new cell inflates
        // the layout and looks up the TextView.
        if (null == convertView) {
            holder = new VariantAdapter.ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.values_item_layout, null);
            holder.typeItem = (TextView) convertView.findViewById(R.id.text_pos_name);
            convertView.setTag(holder);
        } else {
            holder = (VariantAdapter.ViewHolder) convertView.getTag();
        }
        holder.typeItem.setText(getItem(position).getName().trim());
        // Both branches set the background and the text color, because a recycled cell may still
        // show the look of the value it held before.
        if (this.getItem(position).getId() == selectedVariantId) {
            holder.typeItem.setBackground(mContext.getResources().getDrawable(R.drawable.pos_click_selected));
            holder.typeItem.setTextColor(mContext.getResources().getColor(R.color.white));
        } else {
            holder.typeItem.setBackground(mContext.getResources().getDrawable(R.drawable.pos_click_normal));
            holder.typeItem.setTextColor(mContext.getResources().getColor(R.color.normal));
        }
        return convertView;
    }

    public void setSelectedVariantId(int selectedVariantId) {
        this.selectedVariantId = selectedVariantId;
        // Redraws the cells so the highlight moves without the caller refreshing the list.
        notifyDataSetChanged();
    }

    class ViewHolder {
        TextView typeItem;
    }
}
