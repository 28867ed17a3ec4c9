/*
 * Lists inventory query results, one row per line of a QueryInventory, showing shop, product,
 * colour, size and quantity. getView reuses recycled rows through a ViewHolder stored as the
 * view's tag, and refreshAdapter swaps in a new result and redraws.
 */
package com.selriria.shopforce.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selriria.shopforce.R;
import com.selriria.shopforce.network.response.QueryInventory;

public class InventroySearchAdapter extends BaseAdapter {

    private Context mContext;
    private QueryInventory queryInventory;

    public InventroySearchAdapter(Context context, QueryInventory queryInventory) {
        this.mContext = context;
        this.queryInventory = queryInventory;
    }

    /**
     * The query result and its lines must be non-null, since the count is read straight from them.
     */
    @Override
    public int getCount() {
        return queryInventory.getLines().size();
    }

    @Override
    public Object getItem(int position) {
        return queryInventory.getLines().get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so they change meaning when a new result is set.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only a freshly inflated row looks up its text views; a recycled row gets them back from
        // its tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.inventory_search_item_layout, null);
            holder.shopName = (TextView) convertView.findViewById(R.id.shop_name);
            holder.productName = (TextView) convertView.findViewById(R.id.product_name);
            holder.colorName = (TextView) convertView.findViewById(R.id.color_name);
            holder.sizeName = (TextView) convertView.findViewById(R.id.size_name);
            holder.inventoryNum = (TextView) convertView.findViewById(R.id.inventory_num);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.shopName.setText(queryInventory.getLines().get(position).getShop_name());
        holder.productName.setText(queryInventory.getLines().get(position).getProduct_name());
        holder.colorName.setText(queryInventory.getLines().get(position).getColor());
        holder.sizeName.setText(queryInventory.getLines().get(position).getSize());
        // The concatenation turns the quantity into a String for display.
        holder.inventoryNum.setText(queryInventory.getLines().get(position).getQty() + "");
        return convertView;
    }

    /**
     * Replaces the held result and redraws every row.
     */
    public void refreshAdapter(QueryInventory queryInventory) {
        this.queryInventory = queryInventory;
        notifyDataSetChanged();
    }

    class ViewHolder {
        TextView shopName;
        TextView productName;
        TextView colorName;
        TextView sizeName;
        TextView inventoryNum;
    }
}
