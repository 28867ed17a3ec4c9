/*
 * Lists the scrap lines of one inventory loss record: one row per line, with code, colour, size,
 * unit price, shop quantity, scrapped quantity and a line total. Each count, item and bind reads
 * getScrap_lines() of the record passed to the constructor. That means the record and its line
 * list must not be null. Rows are recycled through a ViewHolder kept in the view tag.
 */
package com.selriria.shopforce.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selriria.shopforce.R;
import com.selriria.shopforce.network.response.InventoryLossDetail;

import java.text.DecimalFormat;

public class StockLossDetailAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Formats totals with exactly two decimals; for example, 19.9 × 3 shows as "59.70".
     */
    private DecimalFormat df = new DecimalFormat("0.00");
    private InventoryLossDetail stockLossDetailBean;

    public StockLossDetailAdapter(Context context, InventoryLossDetail stockLossDetailBean) {
        this.mContext = context;
        this.stockLossDetailBean = stockLossDetailBean;
    }

    @Override
    public int getCount() {
        return stockLossDetailBean.getScrap_lines().size();
    }

    @Override
    public Object getItem(int i) {
        return stockLossDetailBean.getScrap_lines().get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        View convertView = view;
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.stock_loss_detail_item, null);
            holder.code = (TextView) convertView.findViewById(R.id.pro_code);
            holder.color = (TextView) convertView.findViewById(R.id.pro_color);
            holder.size = (TextView) convertView.findViewById(R.id.pro_size);
            holder.price = (TextView) convertView.findViewById(R.id.pro_price);
            holder.inventoryQty = (TextView) convertView.findViewById(R.id.inventory_qutity);
            holder.stockQty = (TextView) convertView.findViewById(R.id.stock_qutity);
            holder.amountTotal = (TextView) convertView.findViewById(R.id.total_price);
            convertView.setTag(holder);
        } else {
            // A recycled row reuses the holder stored in its tag, so the views are looked up only
            // when inflating.
            holder = (ViewHolder) view.getTag();
        }

        holder.code.setText(stockLossDetailBean.getScrap_lines().get(i).getProduct_code());
        holder.color.setText(stockLossDetailBean.getScrap_lines().get(i).getColor_name());
        holder.size.setText(stockLossDetailBean.getScrap_lines().get(i).getSize_name());
        // Concatenating with "" gives Java's default number text, so a price of 19.9 shows as
        // "19.9" while the total is padded to two decimals.
        holder.inventoryQty.setText(stockLossDetailBean.getScrap_lines().get(i).getProd_shop_qty() + "");
        holder.stockQty.setText(stockLossDetailBean.getScrap_lines().get(i).getScrap_qty() + "");
        holder.price.setText(stockLossDetailBean.getScrap_lines().get(i).getUnit_price() + "");
        // The line total is computed here as unit price times scrapped quantity and is not read
        // from the record.
        holder.amountTotal.setText(df.format(stockLossDetailBean.getScrap_lines().get(i).getUnit_price()
                * stockLossDetailBean.getScrap_lines().get(i).getScrap_qty()) + "");
        return convertView;
    }

    class ViewHolder {
        TextView code;
        TextView color;
        TextView size;
        TextView price;
        TextView inventoryQty;
        TextView stockQty;
        TextView amountTotal;
    }


}
