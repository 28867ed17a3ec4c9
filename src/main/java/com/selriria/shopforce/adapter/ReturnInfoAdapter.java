/*
 * Lists the pick lines of an allocation in a ListView. Each row gives product code, name, color,
 * size, applied quantity, line amount, confirmed quantity and difference. The rows come from the
 * list passed to the constructor. A second list, set with setData, is only stored and handed back
 * by getData, and getView never reads it.
 */
package com.selriria.shopforce.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selriria.shopforce.R;
import com.selriria.shopforce.network.response.GetAllocateListResponse;
import com.selriria.shopforce.util.MoneyUtils;

import java.io.Serializable;
import java.util.List;

public class ReturnInfoAdapter extends BaseAdapter implements Serializable {
    /**
     * The displayed rows; kept by reference, so getCount and getView always read the caller's
     * current list.
     */
    List<GetAllocateListResponse.AllocateInfo.PickLine> list;
    private LayoutInflater mInflater;
    /**
     * Held apart from list and null until setData is called, so getData returns null before that.
     */
    private List<GetAllocateListResponse.AllocateInfo.PickLine> box_id_list;

    public ReturnInfoAdapter(Context context, List<GetAllocateListResponse.AllocateInfo.PickLine> list) {
        this.list = list;
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    /**
     * Returns the list stored by setData, not the rows being displayed.
     */
    public List<GetAllocateListResponse.AllocateInfo.PickLine> getData() {
        return box_id_list;
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder2 holder2 = null;
        // Child views are looked up once when a row is inflated and kept in the holder; a recycled
        // row gets them back through its tag.
        if (convertView == null) {
            holder2 = new ViewHolder2();
            convertView = mInflater.inflate(R.layout.activity_return_info_item, null);
            holder2.info_box_code = (TextView) convertView.findViewById(R.id.info_box_code);
            holder2.info_box_product_code = (TextView) convertView.findViewById(R.id.info_box_product_code);
            holder2.info_box_name = (TextView) convertView.findViewById(R.id.info_box_name);
            holder2.info_box_color = (TextView) convertView.findViewById(R.id.info_box_color);
            holder2.info_box_size = (TextView) convertView.findViewById(R.id.info_box_size);
            holder2.info_box_price = (TextView) convertView.findViewById(R.id.info_box_price);
            holder2.info_box_fromnumber = (TextView) convertView.findViewById(R.id.info_box_fromnumber);
            holder2.info_box_tonumber = (TextView) convertView.findViewById(R.id.info_box_tonumber);
            holder2.info_box_totalprice = (TextView) convertView.findViewById(R.id.info_box_totalprice);
            holder2.info_receive = (TextView) convertView.findViewById(R.id.info_receive);
            holder2.info_diff = (TextView) convertView.findViewById(R.id.info_diff);
            convertView.setTag(holder2);
        } else {
            holder2 = (ViewHolder2) convertView.getTag();
        }
        holder2.info_box_product_code.setText(list.get(position).getProduct_code() + "");
        holder2.info_box_name.setText(list.get(position).getProduct_name());
        holder2.info_box_color.setText(list.get(position).getColor_name());
        holder2.info_box_size.setText(list.get(position).getSize_name());
        // The applied quantity is rounded to a whole number first, e.g. 2.6 shows as "3".
        holder2.info_box_fromnumber.setText("" + Math.round(list.get(position).getApply_qty()));
        // The line amount is formatted through MoneyUtils before display.
        holder2.info_box_totalprice.setText(MoneyUtils.moneyFormatString(list.get(position).getSub_amount()));
        // Confirmed and difference quantities are shown as their plain string form through
        // concatenation, without rounding.
        holder2.info_receive.setText(list.get(position).getConfirm_qty() + "");
        holder2.info_diff.setText(list.get(position).getDiff_qty() + "");
        return convertView;
    }

    public void setData(List<GetAllocateListResponse.AllocateInfo.PickLine> box_id_list) {
        this.box_id_list = box_id_list;
    }

    class ViewHolder2 {
        TextView info_box_code;
        TextView info_box_product_code;
        TextView info_box_name;
        TextView info_box_color;
        TextView info_box_size;
        TextView info_box_price;
        TextView info_box_fromnumber;
        TextView info_box_tonumber;
        TextView info_box_totalprice;
        TextView info_receive;
        TextView info_diff;
    }
}
