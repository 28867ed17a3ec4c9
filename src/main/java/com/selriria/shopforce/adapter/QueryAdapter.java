/*
 * Groups a flat list of online orders into date sections and feeds them to a sectioned list, with
 * one sticky date header per section followed by that day's order rows. Orders are bucketed by
 * their order date formatted as yyyy-MM-dd, in the order each date is first seen, inside the
 * private VO holder, and the section and row lookups read from those buckets. queryOrder turns an
 * order number into a flat adapter position that counts the headers, and selectItem marks one
 * bound row for highlighting. Row binding switches between phone and other view types using
 * MyApplication.isPhone().
 */
package com.selriria.shopforce.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baiiu.filter.util.CommonUtil;
import com.selriria.shopforce.MyApplication;
import com.selriria.shopforce.R;
import com.selriria.shopforce.customView.TitleLabel;
import com.selriria.shopforce.customView.slm.GridSLM;
import com.selriria.shopforce.customView.slm.LayoutManager;
import com.selriria.shopforce.customView.slm.SLMAdapter;
import com.selriria.shopforce.network.response.OnlineOrderList;
import com.selriria.shopforce.util.NTTimeUtils;

import java.util.ArrayList;
import java.util.List;

public class QueryAdapter extends SLMAdapter<QueryAdapter.SectionHolder, QueryAdapter.RowHolder> {


    /**
     * One date section: the formatted date used as header text and the orders that share it, kept
     * in insertion order.
     */
    private static class VO {

        private String                           date;
        private List<OnlineOrderList.OrdersBean> orders;

        /**
         * A null order gives an empty bucket whose date stays null; otherwise the bucket starts
         * with that order and takes its date key from it.
         */
        public VO(OnlineOrderList.OrdersBean ord) {
            orders = new ArrayList<>();
            if (ord != null) {
                orders.add(ord);
                date = NTTimeUtils.formatDate(ord.getOrder_date(), "yyyy-MM-dd");
            }
        }

        public void addOrder(OnlineOrderList.OrdersBean line) {
            if (line != null) {
                orders.add(line);
            }
        }

        /**
         * Linear scan that returns the index of the first order whose number equals orderNo. It
         * returns -1 when none matches or orderNo is null or empty. The index is relative to this
         * section only.
         */
        public int findOrder(String orderNo) {
            int position = -1;
            if (TextUtils.isEmpty(orderNo)) {
                return position;
            } else {
                for (int i = 0; i < orders.size(); i++) {
                    OnlineOrderList.OrdersBean order = orders.get(i);
                    if (orderNo.equals(order.getOrder_no())) {
                        return i;
                    }
                }
            }
            return position;
        }

        /**
         * Returns null rather than throwing when the position is past the last order.
         */
        public OnlineOrderList.OrdersBean getOrderByPosition(int position) {
            if (position >= orders.size()) {
                return null;
            }
            return orders.get(position);
        }

        public int getOrderCount() {
            if (CommonUtil.isEmpty(orders)) {
                return 0;
            }
            return orders.size();
        }
    }

    private Context                     mContext;
    /**
     * Sections in the order their dates first appeared; each section built through addOrder holds
     * at least one order.
     */
    private List<VO>                    list;
    /**
     * When true, rows show the external order number instead of the order number.
     */
    private boolean                     offlineMode = false;
    private LayoutInflater              mInflater;
    /**
     * Adapter position of the highlighted row, compared with the adapterPosition given to each row
     * bind; it starts at 0.
     */
    private int selectItem=0;

    public QueryAdapter(Context context, List<OnlineOrderList.OrdersBean> data) {
        mContext = context;
        list = new ArrayList<>();
        mInflater = LayoutInflater.from(context);
        initData(data);
    }

    /**
     * Appends one order to the section whose yyyy-MM-dd date matches, or opens a new section at
     * the end. Orders whose date formats to empty are dropped. For example, orders dated the 1st,
     * the 2nd and the 1st give two sections: the 1st with two orders, then the 2nd with one.
     */
    private void addOrder(OnlineOrderList.OrdersBean order) {
        String date = NTTimeUtils.formatDate(order.getOrder_date(), "yyyy-MM-dd");
        if (TextUtils.isEmpty(date)) {
            return;
        }

        boolean isNew = true;
        for (VO vo : list) {
            if (date.equals(vo.date)) {
                vo.addOrder(order);
                isNew = false;
                break;
            }
        }
        if (isNew) {
            list.add(new VO(order));
        }
    }

    /**
     * Replaces all sections; null or empty input leaves the adapter with no sections.
     */
    private void initData(List<OnlineOrderList.OrdersBean> data) {
        list.clear();
        if (CommonUtil.isEmpty(data)) {
            return;
        }

        for (OnlineOrderList.OrdersBean line : data) {
            addOrder(line);
        }
    }


    /**
     * Merges more orders into the existing sections without clearing them and without notifying
     * the view; callers must call notifyDataSetChanged themselves, as with clearData and setData.
     */
    public void addOrders(List<OnlineOrderList.OrdersBean> data) {
        if (CommonUtil.isEmpty(data)) {
            return;
        }

        for (OnlineOrderList.OrdersBean line : data) {
            addOrder(line);
        }
    }

    public void clearData() {
        list.clear();
    }


    @Override
    public int getCountInSection(int section) {
        // An out-of-range section reports zero rows instead of throwing.
        if (list == null || section >= list.size()) {
            return 0;
        } else {
            VO vo = list.get(section);
            return vo.getOrderCount();
        }
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so an id follows the position, not the order.
        return position;
    }

    /**
     * Total number of orders over all sections; headers are not counted.
     */
    public int getOrderCount() {
        if (list == null) {
            return 0;
        }

        int count = 0;
        for (VO vo : list) {
            count += vo.getOrderCount();
        }
        return count;
    }

    @Override
    public String getSection(int section) {
        // The header text is the section's yyyy-MM-dd date, or null for an out-of-range section.
        if (list == null || section >= list.size()) {
            return null;
        } else {
            VO vo = list.get(section);
            return vo.date;
        }
    }

    @Override
    public int getSectionCount() {
        if (list == null) {
            return 0;
        }
        return list.size();
    }

    @Override
    public OnlineOrderList.OrdersBean getSectionRow(int section, int position) {
        // Resolves a row through its section's bucket; an out-of-range section or row yields null,
        // which onBindView ignores.
        if (list == null || section >= list.size()) {
            return null;
        } else {
            VO vo = list.get(section);
            return vo.getOrderByPosition(position);
        }
    }

    public int getSelectItem() {
        return selectItem;
    }

    @Override
    protected SectionHolder onCreateSectionHolder(ViewGroup parent) {
        return new SectionHolder(mInflater.inflate(R.layout.order_date_item, null));
    }

    @Override
    protected RowHolder onCreateSectionRowHolder(ViewGroup parent) {
        return new RowHolder(mInflater.inflate(R.layout.order_list_item, null));
    }

    // Returns the adapter position of the order, counting one header row per section.
    public int queryOrder(String orderNo) {
        // Each section adds one position for its header before its orders are searched. For
        // example, with sections of 2 and 3 orders, looking up the second order of the second
        // section: the first pass sets 1, misses, and adds 2 to reach 3; the second pass sets 4,
        // finds index 1 and returns 5.
        int sectionPosition = 0;
        if (!TextUtils.isEmpty(orderNo) && list != null) {
            for (VO vo : list) {
                sectionPosition++;
                int orderIndex = vo.findOrder(orderNo);
                if (orderIndex != -1) {
                    return sectionPosition + orderIndex;
                } else {
                    sectionPosition += vo.getOrderCount();
                }
            }
        }
        // Also reached when orderNo is empty or no section holds the order.
        return -1;
    }

    public void refreshData(List<OnlineOrderList.OrdersBean> data) {
        // Rebuilds and redraws, whereas setData only rebuilds.
        initData(data);
        notifyDataSetChanged();
    }

    public void setData(List<OnlineOrderList.OrdersBean> data) {
        initData(data);
    }

    public void setOfflineMode(boolean offlineMode) {
        this.offlineMode = offlineMode;
    }

    public void setSelectItem(int selectItem) {
        // Redraws every row so both the old and the new selection rebind with their colours.
        this.selectItem = selectItem;
        notifyDataSetChanged();
    }

    /**
     * One order row. On phones the number and price views are TitleLabels, on other devices plain
     * TextViews under the same ids, so only one pair of fields is set and binding has to branch on
     * the same device check.
     */
    public class RowHolder extends SLMAdapter.SectionRowViewHolder {

        TextView       time;
        TitleLabel orderNumP;
        TextView orderNum;
        TitleLabel priceP;
        TextView        price;
        TextView        phone;
        RelativeLayout  orderLayout;
        TextView        orderState;
        TextView        orderType;
        TextView        saleman;

        public RowHolder(View itemView) {
            super(itemView);
            time = (TextView) itemView.findViewById(R.id.order_date_text);
            if(MyApplication.getInstance().isPhone()){
                orderNumP = (TitleLabel) itemView.findViewById(R.id.order_number_text);
                priceP = (TitleLabel) itemView.findViewById(R.id.order_price_text);

            }
            else{
                price = (TextView) itemView.findViewById(R.id.order_price_text);
                orderNum = (TextView) itemView.findViewById(R.id.order_number_text);
            }
            phone = (TextView) itemView.findViewById(R.id.order_phone_text);
            orderLayout = (RelativeLayout) itemView.findViewById(R.id.order_list_item_layout);
            orderState = (TextView) itemView.findViewById(R.id.order_state_text);
            orderType = (TextView) itemView.findViewById(R.id.order_type);
            saleman = (TextView) itemView.findViewById(R.id.sale_man);
        }

        @Override
        public void onBindView(Object data, int section, int row, int adapterPosition) {
            if (data == null) {
                return;
            }

            OnlineOrderList.OrdersBean order = (OnlineOrderList.OrdersBean) data;
            phone.setText(order.getOrder_no());
            time.setText(NTTimeUtils.formatDate(order.getOrder_time(), NTTimeUtils.DEFAULT_DATETIME_FORMATTER));
            if(MyApplication.isPhone()){
                // In offline mode the external order number replaces the order number.
                orderNumP.setContent(!offlineMode ? order.getOrder_no() : order.getExt_order_no());
                priceP.setContent(mContext.getString(R.string.price_label_normal, order.getAmount_after_discount()));

            }
            else{
                price.setText(mContext.getString(R.string.price_label_normal, order.getAmount_after_discount()));
                orderNum.setText(!offlineMode ? order.getOrder_no() : order.getExt_order_no());
            }
            // The selected row's badge gets blue text on white; other rows get white text on a red
            // or green background.
            orderType.setTextColor(mContext.getResources().getColor(selectItem==adapterPosition?R.color.blue:R.color.white));
            orderType.setVisibility(View.VISIBLE);
            // Badge precedence: exchanged, then returned (both marked as originals), then a return
            // order, then an exchange order; any other order hides the badge.
            if (order.getHas_exchanged()) {
                orderType.setText(R.string.text_original_flag);
                orderType.setBackgroundColor(mContext.getResources().getColor(selectItem==adapterPosition?R.color.white:R.color.red_normal));
            } else if (order.getHas_returned()) {
                orderType.setText(R.string.text_original_flag);
                orderType.setBackgroundColor(mContext.getResources().getColor(selectItem==adapterPosition?R.color.white:R.color.red_normal));
            } else if (TextUtils.equals(order.getType(), "return")) {
                orderType.setText(R.string.text_return);
                orderType.setBackgroundColor(mContext.getResources().getColor(selectItem==adapterPosition?R.color.white:R.color.red_normal));
            } else if (TextUtils.equals(order.getType(), "exchange")) {
                orderType.setText(R.string.text_exchange);
                orderType.setBackgroundColor(mContext.getResources().getColor(selectItem==adapterPosition?R.color.white:R.color.green));
            } else {
                orderType.setVisibility(View.GONE);
            }

            // Maps the order state to its label and colour. Within process, a waiting payment
            // reads as refunding for a return order and as ready to pay otherwise.
            if (TextUtils.equals(order.getState(), "draft")) { //草稿
                orderState.setTextColor(mContext.getResources().getColor(R.color.text_color));
                orderState.setText(R.string.text_draft);
            } else if (TextUtils.equals(order.getState(), "cancel")) {  //取消
                orderState.setText(R.string.inventory_voucher_state_canceled);
                orderState.setTextColor(mContext.getResources().getColor(R.color.text_color));
            } else if (TextUtils.equals(order.getState(), "process")) {  //进行中
                if (TextUtils.equals(order.getPayment_state(), "waiting")) {
                    if (TextUtils.equals(order.getType(), "return")) {
                        orderState.setText(R.string.text_refunding);
                    } else {
                        orderState.setText(R.string.text_ready_to_pay);
                    }
                } else {
                    orderState.setText(R.string.text_processing);
                }
                orderState.setTextColor(mContext.getResources().getColor(R.color.color8));
            } else if (TextUtils.equals(order.getState(), "done")) {  //完成
                orderState.setTextColor(mContext.getResources().getColor(R.color.color2));
                orderState.setText(R.string.text_done);
            }
            // The selection highlight applies only off phones: the selected row turns blue with
            // white text, and the others turn white with normal text.
            if(!MyApplication.isPhone()){
                if(selectItem==adapterPosition) {
                    orderLayout.setBackgroundColor(mContext.getResources().getColor(R.color.blue));
                    time.setTextColor(Color.WHITE);
                    if(MyApplication.isPhone()) {
                        orderNumP.setTextColor(Color.WHITE);
                        priceP.setTextColor(Color.WHITE);
                    }else{
                        orderNum.setTextColor(Color.WHITE);
                        price.setTextColor(Color.WHITE);
                    }
                    phone.setTextColor(Color.WHITE);
                    orderState.setTextColor(Color.WHITE);
                    saleman.setTextColor(Color.WHITE);
                }else{
                    orderLayout.setBackgroundColor(mContext.getResources().getColor(R.color.white));
                    time.setTextColor(mContext.getResources().getColor(R.color.normal));
                    if(MyApplication.isPhone()) {
                        orderNumP.setTextColor(mContext.getResources().getColor(R.color.normal));
                        priceP.setTextColor(mContext.getResources().getColor(R.color.normal));
                    }else{
                        price.setTextColor(mContext.getResources().getColor(R.color.normal));
                        orderNum.setTextColor(mContext.getResources().getColor(R.color.normal));
                    }
                    phone.setTextColor(mContext.getResources().getColor(R.color.normal));
                    saleman.setTextColor(mContext.getResources().getColor(R.color.normal));
                    // For unselected rows the payment state then overrides the state colour; any
                    // other payment state keeps the colour set by the state branch above.
                    if(TextUtils.equals(order.getPayment_state(), "no")) {
                        orderState.setTextColor(mContext.getResources().getColor(R.color.text_color));
                    }
                    else if(TextUtils.equals(order.getPayment_state(), "part")) {
                        orderState.setTextColor(mContext.getResources().getColor(R.color.color5));
                    }
                    else if(TextUtils.equals(order.getPayment_state(), "paid")) {
                        orderState.setTextColor(mContext.getResources().getColor(R.color.color2));
                    }
                    else if(TextUtils.equals(order.getPayment_state(), "waiting")) {
                        orderState.setTextColor(mContext.getResources().getColor(R.color.color8));
                    }
                }
            }
        }
    }

    /**
     * Date header row showing the section's yyyy-MM-dd string.
     */
    public class SectionHolder extends SLMAdapter.SectionViewHolder {
        TextView date;

        public SectionHolder(View itemView) {
            super(itemView);
            date = (TextView) itemView.findViewById(R.id.date);
        }

        @Override
        protected void onBindLayoutParams(GridSLM.LayoutParams layoutParams) {
            super.onBindLayoutParams(layoutParams);
            // Combines the sticky and inline header flags with a bitwise OR, so the date header
            // sticks while its section scrolls and also takes its own place in the list.
            layoutParams.headerDisplay = LayoutManager.HEADER_STICKY | LayoutManager.HEADER_INLINE;
        }

        @Override
        protected void onBindView(Object data, int section) {
            // The data is the string returned by getSection.
            date.setText((String) data);
        }
    }
}
