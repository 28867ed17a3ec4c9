/*
 * Backs an expandable list of past orders. Each group row summarizes one order: time, state label,
 * order number, summed quantity, discounted total, shop name and an expand arrow. Each child row
 * shows one line item of that order. Rows are inflated once and reused through holder objects kept
 * in the view tag. resetData swaps in a new order list and records a channel code that callers
 * read back through getChannelCode. Taps on an order number are passed by group position to the
 * listener registered with setOnClickOrderNoListener.
 */
package com.selriria.shopforce.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selriria.shopforce.MyApplication;
import com.selriria.shopforce.R;
import com.selriria.shopforce.customView.TitleLabel;
import com.selriria.shopforce.network.response.OrderHistoryBean;
import com.selriria.shopforce.util.MoneyUtils;
import com.selriria.shopforce.util.TextUtil;

import java.util.List;

public class HistoryAdapter extends BaseExpandableListAdapter {

    /**
     * Scratch value that the state switch rewrites on every group bind; it carries no meaning
     * between binds.
     */
    private String stateText = null;
    /**
     * Only set by resetData and returned by getChannelCode; no row rendering reads it.
     */
    private String channelCode;
    private Context mContext;
    /**
     * May be null; getGroup and getGroupCount treat null as an empty list.
     */
    private List<OrderHistoryBean.Orders> list;

    public HistoryAdapter(Context context, List<OrderHistoryBean.Orders> list) {
        this.mContext = context;
        this.list = list;
    }

    public String getChannelCode() {
        return channelCode;
    }

    @Override
    public OrderHistoryBean.Orders.Item getChild(int groupPosition, int childPosition) {
        // Returns null rather than throwing when the group is missing, has no item list, or
        // childPosition is past the end, e.g. position 3 of a two-item order.
        OrderHistoryBean.Orders item = getGroup(groupPosition);
        if (item != null && item.getItem() != null && childPosition < item.getItem().size())
            return item.getItem().get(childPosition);
        return null;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ChildHolder childHolder;
        // Inflate and cache a holder only when no recycled view is offered; otherwise reuse the
        // holder stored in the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.activity_history_linearlayout, null);
            childHolder = new ChildHolder(convertView);
            convertView.setTag(childHolder);
        } else {
            childHolder = (ChildHolder) convertView.getTag();
        }
        OrderHistoryBean.Orders.Item item = getChild(groupPosition,childPosition);
        // With no item at this position, the view is handed back without binding any fields.
        if (item == null) {
            return convertView;
        }
        childHolder.code.setText(item.getProduct_code());
        // The combined label shows the formatted unit sale price as its title and the quantity as
        // its content.
        childHolder.priceAndCount.setTitle(MoneyUtils.moneyFormatString(item.getSale_price()));
        childHolder.priceAndCount.setContent(item.getQuantity() + "");
        childHolder.name.setText(item.getProduct_name());
        // The line total is the amount after discount, the same value that is summed into the
        // group's total price.
        childHolder.price.setText(MoneyUtils.moneyFormatString(item.getAmount_after_discount()));

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Unlike getGroup, this indexes the list directly, so groupPosition must lie within the
        // current list; an order with no item list reports zero children.
        OrderHistoryBean.Orders group = list.get(groupPosition);
        return group.getItem() == null ? 0 : group.getItem().size();
    }

    @Override
    public OrderHistoryBean.Orders getGroup(int groupPosition) {
        // A null list or an out-of-range position yields null instead of an exception.
        if (list == null || groupPosition >= list.size())
            return null;
        return list.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }


    @Override
    public View getGroupView(int groupPosition, boolean isExpand, View convertView, ViewGroup parent) {
        GroupHolder groupHolder;

        if (convertView == null) {
            View convert_view = LayoutInflater.from(mContext).inflate(R.layout.activity_history_item, null);
            groupHolder = new GroupHolder(convert_view);
            convertView = convert_view;
            convertView.setTag(groupHolder);
        } else {
            groupHolder = (GroupHolder) convertView.getTag();
        }
        groupHolder.time.setText(list.get(groupPosition).getDatetime_order());
        // Maps the raw order state to its Chinese display label; "cancel" and any unrecognized
        // value both fall through to the cancelled label.
        String state = TextUtil.stringNotNull(list.get(groupPosition).getState()).toString();
        switch (state) {
            case "done":
                stateText = "已完成";
                break;
            case "draft":
                stateText = "草稿";
                break;
            case "process":
                stateText = "处理中";
                break;
            case "cancel":
            default:
                stateText = "已取消";
                break;
        }

        // Sums quantities and discounted amounts over the order's items. Quantities 2 and 3 give
        // 5.0, which is concatenated as "5.0件". An order without an item list keeps both sums at
        // zero.
        double count = 0.0F;
        double totalPrice = 0.0F;
        for(int i = 0;list.get(groupPosition).getItem() != null && i < list.get(groupPosition).getItem().size() ;i++) {
            count = count +  list.get(groupPosition).getItem().get(i).getQuantity();
            totalPrice = totalPrice + list.get(groupPosition).getItem().get(i).getAmount_after_discount();
        }
        groupHolder.state.setText(stateText);
        groupHolder.no.setText(list.get(groupPosition).getOrderNo());
        groupHolder.count.setContent(count + "件");
        groupHolder.totalPrice.setContent(MoneyUtils.moneyFormatString(totalPrice) + "元");
        groupHolder.shopName.setText(list.get(groupPosition).getShop_name());
        // The arrow icon reflects expansion, with separate drawables for the phone and non-phone
        // cases reported by MyApplication.isPhone().
        if (MyApplication.isPhone()) {
            if (isExpand) {
                groupHolder.arrowImg.setImageResource(R.drawable.phone_query_order_close);
            } else {
                groupHolder.arrowImg.setImageResource(R.drawable.member_open);
            }
        } else {
            if (isExpand) {
                groupHolder.arrowImg.setImageResource(R.drawable.common_filter_arrow_up);
            } else {
                groupHolder.arrowImg.setImageResource(R.drawable.common_filter_arrow_down);
            }
        }
        // A new listener is attached on every bind, so a recycled row reports the group it
        // currently shows rather than the one it was first inflated for.
        groupHolder.no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickOrderNoListener != null) {
                    onClickOrderNoListener.onClickHistoryOrderNo(groupPosition);
                }
            }
        });
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Replaces the list reference as given and redraws every row.
     */
    public void resetData(String channelCode, List<OrderHistoryBean.Orders> list) {
        this.list = list;
        this.channelCode = channelCode;
        notifyDataSetChanged();
    }

    /**
     * Caches the group row's subviews so findViewById runs only once per inflated view.
     */
    class GroupHolder {
        TextView time;
        TextView state;
        TextView no;
        TitleLabel count;
        TitleLabel totalPrice;
        TextView shopName;
        ImageView arrowImg;

        public GroupHolder(View view) {
            time = (TextView) view.findViewById(R.id.history_time);
            state = (TextView) view.findViewById(R.id.history_state);
            no = (TextView) view.findViewById(R.id.history_no);
            count = (TitleLabel) view.findViewById(R.id.history_count);
            totalPrice = (TitleLabel) view.findViewById(R.id.history_price);
            shopName = (TextView) view.findViewById(R.id.history_shop_name);
            arrowImg = (ImageView) view.findViewById(R.id.arrow_img);
        }

    }

    /**
     * Caches the child row's subviews the same way for reuse through the view tag.
     */
    class ChildHolder {
        TextView code;
        TitleLabel priceAndCount;
        TextView name;
        TextView price;

        public ChildHolder(View view) {
            code = (TextView) view.findViewById(R.id.product_code);
            priceAndCount = (TitleLabel) view.findViewById(R.id.price_and_count);
            name = (TextView) view.findViewById(R.id.product_name);
            price = (TextView) view.findViewById(R.id.pay_amount);
        }
    }

    private OnClickOrderNoListener onClickOrderNoListener;
    public void setOnClickOrderNoListener(OnClickOrderNoListener onClickOrderNoListener) {
        this.onClickOrderNoListener = onClickOrderNoListener;
    }

    /**
     * Implemented by the host to react to a tap on an order number; it receives the group
     * position.
     */
    public interface OnClickOrderNoListener {
        void onClickHistoryOrderNo(int position);
    }
}
