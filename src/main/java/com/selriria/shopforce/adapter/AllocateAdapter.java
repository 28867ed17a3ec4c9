/*
 * Lists allocation documents, showing for each one its pick number, a shop code, dates, a state
 * label and a quantity, with one row highlighted as selected. Callers add items with setData or
 * appendData and reset them with clear. The fields actionType, type and selectPosition shape how
 * getView renders a row. getView fills a recycled ViewHolder in a fixed order: date, pick number,
 * shop code, reverse tag, virtual-delivery badge, state, quantity. Last, it applies the selected
 * or normal colors. The normal colors must be restored on every call because recycled rows can
 * carry the selection styling.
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

import com.baiiu.filter.util.CommonUtil;
import com.selriria.shopforce.MyApplication;
import com.selriria.shopforce.R;
import com.selriria.shopforce.network.response.GetAllocateListResponse;
import com.selriria.shopforce.util.TextUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AllocateAdapter extends BaseAdapter {

    /**
     * Values for type, which picks the quantity text on phones. type starts at 0, which matches
     * none of them, so setType has to be called for phone rows to get a quantity label.
     */
    public static final int RETURN_TYPE = 1;
    public static final int RECEIPT_TYPE = 2;
    public static final int ALLOCATE_OUT_TYPE = 3;
    public static final int ALLOCATE_IN_TYPE = 4;

    public int type;
    private Context mContext;

    /**
     * May be null until setData runs; setData appends into whatever list object the constructor
     * received.
     */
    private List<GetAllocateListResponse.AllocateInfo> list;

    /**
     * Row drawn with the selection colors; starts at the first row and is reset to 0 by clearData.
     */
    private int selectPosition = 0;
    /**
     * Starts as an empty string so that the switch on it in getView never receives null, since a
     * switch on a null String throws.
     */
    private String actionType = "";

    public AllocateAdapter(Context mContext, List<GetAllocateListResponse.AllocateInfo> list) {
        this.mContext = mContext;
        this.list = list;
    }

    @Override
    public int getCount() {
        if (list == null) {
            return 0;
        }
        return list.size();
    }

    /**
     * Returns null when no list is set or the index is past the end; getView relies on that to
     * stop early.
     */
    @Override
    public GetAllocateListResponse.AllocateInfo getItem(int i) {
        if (list != null && i < list.size()) {
            return list.get(i);
        }
        return null;
    }

    /**
     * Same lookup as getItem, for callers outside the adapter.
     */
    public GetAllocateListResponse.AllocateInfo getData(int i) {
        if (list != null && i < list.size()) {
            return list.get(i);
        }
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View contentView, ViewGroup viewGroup) {

        ViewHolder holder;
        if (contentView == null) {
            contentView = LayoutInflater.from(mContext).inflate(R.layout.allocate_item_layout, null);
            holder = new ViewHolder(contentView);
            contentView.setTag(holder);
        } else {
            holder = (ViewHolder) contentView.getTag();
        }

        GetAllocateListResponse.AllocateInfo info = getItem(i);
        // A null item leaves the recycled view untouched, so it keeps whatever content it last
        // showed.
        if (info == null) {
            return contentView;
        }
        // Phones show "start / confirm" dates cut down to yyyy-MM-dd. The start falls back to the
        // created time when no transfer time is set, and a missing confirm time shows "--".
        // Tablets show the raw transfer or created time string.
        if (MyApplication.isPhone()) {
            String transferTime = TextUtils.isEmpty(info.getTransfer_time()) ? info.getCreated_time() : info.getTransfer_time();
            String startTime = updateDateStyle(transferTime);
            String confirmTime = TextUtils.isEmpty(info.getConfirm_time()) ? "--" : updateDateStyle(info.getConfirm_time());
            holder.allocateDate.setText(startTime + " / " + confirmTime);
        } else {
            String allocateDate = TextUtils.isEmpty(info.getTransfer_time()) ? info.getCreated_time() : info.getTransfer_time();
            holder.allocateDate.setText(allocateDate);
        }
        holder.allocateName.setText(info.getPick_no());
        // Incoming pick and delivery-out documents show the source shop; every other action type
        // shows the target shop.
        switch (actionType) {
            case "shop_pick_in":
            case "delivery_out":
                holder.allocateSubName.setText(info.getSource_shop_code());
                break;
            default:
                holder.allocateSubName.setText(info.getTarget_shop_code());
        }
        //调拨类型
        if (info.is_reverse() == true) {
            holder.allocateType.setVisibility(View.GONE);
        } else {
            holder.allocateType.setVisibility(View.GONE);
        }
        if (info.isVirthualDeliverType()) {
            holder.xufaTv.setVisibility(View.VISIBLE);
        } else {
            holder.xufaTv.setVisibility(View.GONE);
        }

        // For done and confirm, the tag appears only when actionType is "shop_pick_out". It reads
        // "冲" for a reversing document, "原" when relation_reverse is above 0, and is hidden
        // otherwise. For the other states it stays hidden.
        if ("done".equals(info.getState())) {
            holder.state.setText(R.string.text_done);
            holder.state.setTextColor(mContext.getResources().getColor(R.color.color2));
            if (!TextUtils.equals(actionType, "shop_pick_out")) {
                holder.allocateType.setVisibility(View.GONE);
            } else {
                holder.allocateType.setVisibility(View.VISIBLE);
                if (info.is_reverse()) {
                    holder.allocateType.setVisibility(View.VISIBLE);
                    holder.allocateType.setText("冲");
                } else if (info.getRelation_reverse() > 0) {
                    holder.allocateType.setVisibility(View.VISIBLE);
                    holder.allocateType.setText("原");
                } else {
                    holder.allocateType.setVisibility(View.GONE);
                }
            }
        } else if ("confirm".equals(info.getState())) {
            holder.state.setText(R.string.inventory_voucher_state_ready_sign);
            holder.state.setTextColor(mContext.getResources().getColor(R.color.approving_state_color));
            if (TextUtils.equals(actionType, "shop_pick_out")) {
                holder.allocateType.setVisibility(View.VISIBLE);
                if (info.is_reverse()) {
                    holder.allocateType.setVisibility(View.VISIBLE);
                    holder.allocateType.setText("冲");
                } else if (info.getRelation_reverse() > 0) {
                    holder.allocateType.setVisibility(View.VISIBLE);
                    holder.allocateType.setText("原");
                } else {
                    holder.allocateType.setVisibility(View.GONE);
                }
            } else {
                holder.allocateType.setVisibility(View.GONE);
            }
        } else if ("draft".equals(info.getState())) {
            holder.state.setText(R.string.text_draft);
            holder.state.setTextColor(mContext.getResources().getColor(R.color.black_text));
        } else if ("approving".equals(info.getState())) {
            holder.state.setText(R.string.inventory_voucher_state_ready_approve);
            holder.state.setTextColor(mContext.getResources().getColor(R.color.color12));
        } else if ("waiting".equals(info.getState())) {
            holder.state.setText(R.string.allocate_order_status_waiting);
            holder.state.setTextColor(mContext.getResources().getColor(R.color.blue));
        } else if ("cancel".equals(info.getState())) {
            holder.state.setText(R.string.text_canceled);
            holder.state.setTextColor(mContext.getResources().getColor(R.color.color14));
        }
        // Quantities are truncated to int, so 12.7 shows as 12. The receipt text also takes the
        // box count converted through Double.valueOf. Tablets show only the bare number.
        if (MyApplication.isPhone()) {
            if (type == AllocateAdapter.ALLOCATE_OUT_TYPE) {
                holder.num.setText(mContext.getString(R.string.list_item_out, (int) info.getPick_qty()));
            } else if (type == AllocateAdapter.ALLOCATE_IN_TYPE) {
                holder.num.setText(mContext.getString(R.string.list_item_in, (int) info.getPick_qty()));
            } else if (type == AllocateAdapter.RECEIPT_TYPE) {
                holder.num.setText(mContext.getString(R.string.list_item_receipt, Double.valueOf(info.getBox_num()).intValue(), (int) info.getPick_qty()));
            } else if (type == AllocateAdapter.RETURN_TYPE) {
                holder.num.setText(mContext.getString(R.string.list_item_return, (int) info.getPick_qty()));
            }
        } else {
            holder.num.setText((int) info.getPick_qty() + "");
        }
        // This block runs after the state colors are set, so a selected row's white text overrides
        // them.
        if (selectPosition == i) { // 如果当前的行就是ListView中选中的一行，就更改显示样式
            contentView.setBackgroundColor(mContext.getResources().getColor(R.color.blue)); // 更改背景颜色
            holder.allocateName.setTextColor(mContext.getResources().getColor(R.color.white)); // 更改文字颜色
            holder.allocateDate.setTextColor(mContext.getResources().getColor(R.color.white));
            holder.state.setTextColor(mContext.getResources().getColor(R.color.white));
            holder.num.setTextColor(mContext.getResources().getColor(R.color.white));
            holder.allocateSubName.setTextColor(mContext.getResources().getColor(R.color.white));
            holder.xufaTv.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            holder.xufaTv.setTextColor(mContext.getResources().getColor(R.color.blue));
        } else { // 否则就恢复原来的显示
            contentView.setBackgroundColor(Color.TRANSPARENT);
            holder.allocateName.setTextColor(mContext.getResources().getColor(R.color.black_text));
            holder.allocateDate.setTextColor(MyApplication.isPhone() == true ? mContext.getResources().getColor(R.color.black_text) : mContext.getResources().getColor(R.color.text_color));
            holder.num.setTextColor(mContext.getResources().getColor(R.color.black_text));
            holder.allocateSubName.setTextColor(mContext.getResources().getColor(R.color.black_text));
            holder.xufaTv.setBackgroundColor(mContext.getResources().getColor(R.color.color_gray));
            holder.xufaTv.setTextColor(mContext.getResources().getColor(R.color.white));
            // The normal branch sets the state color again because the selected branch may have
            // turned it white on this recycled view.
            if (info.getState().equals("done")) {
                holder.state.setTextColor(mContext.getResources().getColor(R.color.color2));
            } else if (info.getState().equals("confirm")) {
                holder.state.setTextColor(mContext.getResources().getColor(R.color.approving_state_color));
            } else if (info.getState().equals("draft")) {
                holder.state.setTextColor(mContext.getResources().getColor(R.color.black_text));
            } else if (info.getState().equals("approving")) {
                holder.state.setTextColor(mContext.getResources().getColor(R.color.color4));
            } else if (info.getState().equals("waiting")) {
                holder.state.setTextColor(mContext.getResources().getColor(R.color.blue));
            } else if (info.getState().equals("cancel")) {
                holder.state.setTextColor(mContext.getResources().getColor(R.color.color14));
            }
        }
        return contentView;
    }

    /**
     * Parses a full "yyyy-MM-dd HH:mm:ss" timestamp and keeps only the date part. When parsing
     * fails it prints the stack trace and returns "--". New formatters are created on each call.
     */
    private String updateDateStyle(String transferTime) {

        try {
            Date parseDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(transferTime);
            return new SimpleDateFormat("yyyy-MM-dd").format(parseDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return "--";
    }

    /**
     * Appends to the current items, then refreshes the list view.
     */
    public void appendData(List<GetAllocateListResponse.AllocateInfo> list) {
        setData(list);
        notifyDataSetChanged();
    }

    /**
     * Resets the selection to the first row and empties the list in place, without notifying the
     * view; clear adds that notification.
     */
    public void clearData() {
        selectPosition = 0;
        if (this.list == null) {
            return;
        }
        this.list.clear();
    }

    public void clear() {
        clearData();
        notifyDataSetChanged();
    }

    /**
     * Caches the seven TextViews of a row so that findViewById runs only once per inflated view.
     */
    class ViewHolder {
        TextView allocateName;
        TextView allocateSubName;
        TextView allocateDate;
        TextView state;
        TextView num;
        TextView allocateType;
        TextView xufaTv;

        public ViewHolder(View convertView) {
            allocateName = (TextView) convertView.findViewById(R.id.allocate_name);
            allocateSubName = (TextView) convertView.findViewById(R.id.allocate_sub_name);
            allocateDate = (TextView) convertView.findViewById(R.id.allocate_date);
            state = (TextView) convertView.findViewById(R.id.state);
            num = (TextView) convertView.findViewById(R.id.num);
            allocateType = (TextView) convertView.findViewById(R.id.allocate_type);
            xufaTv = (TextView) convertView.findViewById(R.id.xufa_tv);
        }
    }

    // 供外界设置选中项的方法
    public void setSelection(int position) {
        selectPosition = position;
        // 不要忘了更改数据后通知ListView更新显示
        notifyDataSetChanged();
    }

    public void setActionType(String actionType) {
        this.actionType = TextUtil.stringNotNull(actionType).toString();
    }

    /**
     * Appends rather than replaces; it creates the list first if none was given.
     */
    public void setData(List<GetAllocateListResponse.AllocateInfo> data) {
        if (list == null) {
            list = new ArrayList<>();
        }
        this.list.addAll(data);
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Linear search by pick number that returns the first match, so with P1, P2, P1 a search for
     * P1 returns 0. It returns -1 for an empty key, an empty list, or no match.
     */
    public int findItemPosition(String checkPickNo) {
        if (!TextUtils.isEmpty(checkPickNo) && !CommonUtil.isEmpty(list)) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getPick_no().equals(checkPickNo)) {
                    return i;
                }
            }
        }
        return -1;
    }
}
