/*
 * Shows inventory loss records in a list, one row per record with its scrap number, creation time
 * and a state label, and highlights one selected row. The adapter keeps the very list the caller
 * passed in and changes it in place. refreshAdapter appends to it, clear empties it, and both call
 * notifyDataSetChanged so the list view redraws. setSelectedPostion picks which row getView paints
 * as highlighted. findItemPosition turns a scrap number back into a row index.
 */
package com.selriria.shopforce.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baiiu.filter.util.CommonUtil;
import com.selriria.shopforce.R;
import com.selriria.shopforce.network.response.InventoryLossList;

import java.util.List;

public class StockStateListAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater inflater;
    /**
     * The caller's list reference, not a copy. clear and refreshAdapter change it in place, so the
     * caller sees the same changes.
     */
    private List<InventoryLossList.ListBean> stockDetailList;
    //当前选中的位置
    private int selectedPostion = 0;

    public StockStateListAdapter(Context context, List<InventoryLossList.ListBean> stockDetailList) {
        this.mContext = context;
        this.stockDetailList = stockDetailList;
        this.inflater = LayoutInflater.from(mContext);
    }

    /**
     * Empties the shared list itself, not just this view of it.
     */
    public void clear(){
        stockDetailList.clear();
        notifyDataSetChanged();
    }

    /**
     * Linear search comparing each row's scrap number with equals and returning the first match.
     * Example: for rows numbered "A" and "B", "B" gives 1. A null or empty number, or an empty
     * list, gives -1 at once.
     */
    public int findItemPosition(String orderNumber) {
        if (TextUtils.isEmpty(orderNumber) || CommonUtil.isEmpty(stockDetailList)){
            return -1;
        }

        for (int i = 0; i < stockDetailList.size(); i++) {
            if (stockDetailList.get(i).getScrap_no().equals(orderNumber)){
                return i;
            }

        }
        return -1;
    }

    @Override
    public int getCount() {
        return stockDetailList.size();
    }

    @Override
    public Object getItem(int position) {
        return stockDetailList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int postion, View convertView, final ViewGroup parent) {
        ViewHolder viewHolder;
        getItemViewType(postion);
        final InventoryLossList.ListBean itemData = stockDetailList.get(postion);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.order_list_item, null);
            viewHolder = new ViewHolder();
            viewHolder.time = (TextView) convertView.findViewById(R.id.order_date_text);
            viewHolder.state = (TextView) convertView.findViewById(R.id.order_state_text);
            viewHolder.orderNum = (TextView) convertView.findViewById(R.id.order_number_text);
            viewHolder.price = (TextView) convertView.findViewById(R.id.order_price_text);
            viewHolder.orderLayout = (RelativeLayout) convertView.findViewById(R.id.order_list_item_layout);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The row layout has a price field that these rows never show. It is hidden on every bind,
        // so recycled rows stay hidden too.
        viewHolder.price.setVisibility(View.GONE);
        String state = itemData.getState();

        // Maps the state code to a label: "draft" to 草稿 (draft), both "approve" and "waiting" to
        // 待审批 (awaiting approval), "done" to 已完成 (completed), "cancel" to 已取消 (cancelled), and any
        // other code to an empty label. Example: "waiting" shows 待审批.
        String stateText = state.equals("draft")? "草稿": state.equals("approve") || state.equals("waiting")? "待审批": state.equals("done")? "已完成": state.equals("cancel")? "已取消": "";

        viewHolder.state.setText(stateText);

        viewHolder.orderNum.setText(itemData.getScrap_no());
        viewHolder.time.setText(itemData.getScrap_create_time());

        // The selected row gets a blue background and white text on all three fields. Every other
        // row is reset to a white background, because a recycled view may still carry the
        // highlight.
        if (selectedPostion == postion) {
            viewHolder.orderLayout.setBackgroundColor(mContext.getResources().getColor(R.color.blue));
            viewHolder.time.setTextColor(mContext.getResources().getColor(R.color.white));
            viewHolder.orderNum.setTextColor(mContext.getResources().getColor(R.color.white));
            viewHolder.state.setTextColor(mContext.getResources().getColor(R.color.white));

        } else {
            viewHolder.orderLayout.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            viewHolder.time.setTextColor(mContext.getResources().getColor(R.color.normal));
            viewHolder.orderNum.setTextColor(mContext.getResources().getColor(R.color.normal));
             // "approve" and "waiting" share one label but get different colours here, so the two
             // states can still be told apart.
             if (state.equals("draft")) {
                viewHolder.state.setTextColor(mContext.getResources().getColor(R.color.color14));
            } else if (state.equals("approve")) {
                 viewHolder.state.setTextColor(mContext.getResources().getColor(R.color.blue));
             } else if (state.equals("waiting")) {
                 viewHolder.state.setTextColor(mContext.getResources().getColor(R.color.approving_state_color));
             } else if (state.equals("done")) {
                 viewHolder.state.setTextColor(mContext.getResources().getColor(R.color.color2));
             } else if (state.equals("cancel")) {
                 viewHolder.state.setTextColor(mContext.getResources().getColor(R.color.color14));
             }
        }
        return convertView;
    }

    class DateViewHolder {
        TextView date;
    }

    class ViewHolder {
        TextView time;
        TextView state;
        TextView orderNum;
        TextView price;
        RelativeLayout orderLayout;
    }

    /**
     * Appends to the existing rows rather than replacing them. Call clear first to show only the
     * new data.
     */
    public void refreshAdapter(List<InventoryLossList.ListBean> dataList) {
        stockDetailList.addAll(dataList);
        notifyDataSetChanged();
    }
    /**
     * Redraws every row, so the old highlight is cleared and the new one is painted in a single
     * pass.
     */
    public void setSelectedPostion(int selectedPostion) {
        this.selectedPostion = selectedPostion;
        this.notifyDataSetChanged();
    }
}
