/*
 * Backs a list of inventory-count records with one highlighted row, which defaults to the first.
 * The list given to the constructor, or a new empty one for null, is kept and changed in place by
 * setInventoryList, addInventoryList and clearData. onSelectedInventoryChanged patches the
 * highlighted entry locally and drops it when its state no longer passes the filter set by
 * setInventoryState. Helpers find a record's index by id, tell whether any record is in progress,
 * and tell whether a record is the first completed one in list order.
 */
package com.selriria.shopforce.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selriria.shopforce.MyApplication;
import com.selriria.shopforce.R;
import com.selriria.shopforce.customView.RoundCornerTextView;
import com.selriria.shopforce.customView.TitleLabel;
import com.selriria.shopforce.network.response.InventoryList;
import com.selriria.shopforce.util.MoneyUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 盘点列表
 */
public class InventoryAdapter extends BaseAdapter {

    private Context mContext;
    private List<InventoryList.ListBean> list;
    private LayoutInflater mInflater;
    /**
     * Highlighted row index; it starts at 0, so the first record is selected by default.
     */
    private int selection = 0;
    /**
     * State filter read only by onSelectedInventoryChanged; null, empty or "default" accepts every
     * state.
     */
    private String inventoryState;

    public InventoryAdapter(Context context, List<InventoryList.ListBean> list) {
        this.mContext = context;
        // A null argument becomes an empty list, so the other methods can call list methods on it
        // directly.
        this.list = list == null ? new ArrayList<InventoryList.ListBean>() : list;
        mInflater = LayoutInflater.from(mContext);
    }

    public void addInventoryList(List<InventoryList.ListBean> lists) {
        if (lists != null && !lists.isEmpty()) {
            list.addAll(lists);
        }
        // Notifies even when nothing was appended.
        notifyDataSetChanged();
    }

    public void clearData() {
        // Does not call notifyDataSetChanged, so the rows are not redrawn until a later call
        // notifies.
        list.clear();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        // Positions past the end yield null.
        return position >= list.size() ? null : list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public int getListPosition(long inventoryId) {
        // Linear search by id that returns the first matching index, or -1 when no record has that
        // id.
        int pos = -1;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getId() == inventoryId) {
                pos = i;
                break;
            }
        }
        return pos;
    }

    public int getSelection() {
        // Clamps a stale selection back to 0, e.g. selection 5 with three rows returns 0; an empty
        // list also returns 0 even though no row exists.
        if (selection >= getCount()) {
            selection = 0;
        }
        return selection;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder vh;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_inventory, null);
            vh = new ViewHolder(convertView);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        InventoryList.ListBean inventoryBean = list.get(position);

        // 处理选中样式
        if (selection == position) {
            convertView.setBackgroundColor(mContext.getResources().getColor(R.color.blue));
            vh.textDate.setTextColor(mContext.getResources().getColor(R.color.white));
            vh.textNo.setTextColor(mContext.getResources().getColor(R.color.white));
            vh.textState.setTextColor(Color.WHITE);
            vh.textDiff.setTextColor(mContext.getResources().getColor(R.color.white));
            vh.flag.setTextColor(mContext.getResources().getColor(R.color.blue));
            vh.flag.setBackgroundColor(mContext.getResources().getColor(R.color.white));
        } else {
            convertView.setBackgroundColor(Color.TRANSPARENT);
            // Unselected rows use the phone or non-phone text color for date and number, and the
            // record's own state color for the status.
            if (MyApplication.isPhone()) {
                vh.textDate.setTextColor(mContext.getResources().getColor(R.color.black_text));
                vh.textNo.setTextColor(mContext.getResources().getColor(R.color.black_text));
            } else {
                vh.textDate.setTextColor(mContext.getResources().getColor(R.color.text_color));
                vh.textNo.setTextColor(mContext.getResources().getColor(R.color.text_color));
            }

            vh.textState.setTextColor(inventoryBean.getStateTextColor(mContext.getResources()));
            vh.textDiff.setTextColor(mContext.getResources().getColor(R.color.black_text));
            vh.flag.setTextColor(mContext.getResources().getColor(R.color.white));
            vh.flag.setBackgroundColor(mContext.getResources().getColor(R.color.red_normal));
        }

        vh.textDate.setText(inventoryBean.getCreate_at());
        vh.textNo.setContent(inventoryBean.getNumber());
        vh.textState.setText(inventoryBean.getStateDes());
        // Fills a string resource template with the quantity difference and the money difference
        // formatted as a BigDecimal string.
        vh.textDiff.setContent(mContext.getString(R.string.inventory_list_item_differ,
                inventoryBean.getDiff_all_qty(), MoneyUtils.formatToBigDecimalString(inventoryBean.getDiff_all_money())));
        // The flag shows for a record that is reversed or is itself a reversal; reversed records
        // get the original-flag text and the others the reversal text.
        vh.flag.setVisibility(inventoryBean.isReversed() || inventoryBean.is_inventory_reverse() ? View.VISIBLE : View.GONE);
        vh.flag.setText(inventoryBean.isReversed() ? R.string.text_original_flag : R.string.inventory_reserve_flag);
        return convertView;
    }

    public boolean hasInProgressInventory() {
        if (list == null) {
            return false;
        }
        // One in-progress record is enough for true.
        for (InventoryList.ListBean inventoryBean : list) {
            if (inventoryBean.isInProgress()) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断当前选中的盘点是否是列表中第一个已完成的盘点记录
     */
    public boolean isLastFinishedInventory(InventoryList.ListBean inventoryBean) {
        if (inventoryBean == null || list == null) {
            return false;
        }

        if (!inventoryBean.isCompleted()) {
            return false;
        }

        // Only the first completed record in list order is compared. For [in-progress #7,
        // completed #5, completed #3], #5 returns true and #3 returns false.
        Iterator<InventoryList.ListBean> iterator = list.iterator();
        while (iterator.hasNext()) {
            InventoryList.ListBean bean = iterator.next();
            if (bean.isCompleted()) {
                if (bean.getId() == inventoryBean.getId()) {
                    return true;
                } else {
                    return false;
                }
            }
        }

        return false;
    }

    /**
     * 选中的盘点记录有改变, 本地刷新数据, 不用再次请求数据列表
     */
    public void onSelectedInventoryChanged(InventoryList.ListBean inventoryBean) {
        // There is nothing to patch without a valid selection, a bean or any records.
        if (selection < 0 || inventoryBean == null || list == null || list.size() == 0) {
            return;
        }

        if (selection >= list.size()) {
            selection = 0;
        }

        // Acts only when the changed bean is the highlighted record; otherwise the list stays as
        // it is.
        if (inventoryBean.getId() != list.get(selection).getId()) {
            return;
        }

        // Removes the old copy, then puts the updated bean back at the same index only if it
        // passes the filter; otherwise the next record moves up into the highlighted index.
        if (!list.isEmpty()) {
            list.remove(selection);
        }

        // 状态与当前筛选不符时, 把该盘点移出列表
        if (TextUtils.isEmpty(inventoryState) ||
                TextUtils.equals(inventoryState, "default") ||
                inventoryBean.getState().equals(inventoryState)) {
            list.add(selection, inventoryBean);
        }
        notifyDataSetChanged();
    }

    public void setInventoryList(List<InventoryList.ListBean> lists) {
        // Clears and refills the same list object rather than replacing it, so the list passed to
        // the constructor changes as well.
        list.clear();
        if (lists != null && !lists.isEmpty()) {
            list.addAll(lists);
        }
        notifyDataSetChanged();
    }

    /**
     * 设置盘点状态筛选
     */
    public void setInventoryState(String inventoryState) {
        // Does not refresh any rows; the filter takes effect only on the next
        // onSelectedInventoryChanged call.
        this.inventoryState = inventoryState;
    }

    public void setSelection(int pos) {
        // There is no range check here. getSelection clamps it later, and an out-of-range pos
        // simply leaves getView highlighting no row.
        selection = pos;
        notifyDataSetChanged();
    }

    static class ViewHolder {
        TextView textDate;
        TitleLabel textNo;
        TextView textState;
        TitleLabel textDiff;
        RoundCornerTextView flag;

        public ViewHolder(View itemView) {
            textDate = (TextView) itemView.findViewById(R.id.text_date);
            textNo = (TitleLabel) itemView.findViewById(R.id.text_no);
            textState = (TextView) itemView.findViewById(R.id.text_state);
            flag = (RoundCornerTextView) itemView.findViewById(R.id.inventory_flag);
            // The corner radius and default red background are set once per holder; getView then
            // sets the flag colors again on every bind.
            flag.setCornerRadius(5);
            flag.setBackgroundColor(itemView.getContext().getResources().getColor(R.color.red_normal));
            textDiff = (TitleLabel) itemView.findViewById(R.id.text_diff);
        }
    }
}
