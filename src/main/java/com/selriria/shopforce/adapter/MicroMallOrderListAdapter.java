/*
 * Groups WeChat shop orders into one section per calendar day and serves them to a sectioned list
 * adapter, with day headers and one row per order. Callers feed orders through addOrders, and each
 * order is appended to the VO whose formatted day matches its order date, or to a new VO at the
 * end. The overridden count and lookup methods read from that list, SectionHolder binds the day
 * text, and RowHolder binds an order's time, delivery label, state, total, action buttons and up
 * to two goods previews. Clicks on a row or its two buttons go to the ItemClickListener with the
 * section and row indices, and setPointMallOrder switches every amount between points and money.
 */
package com.selriria.shopforce.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.baiiu.filter.util.CommonUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.selriria.shopforce.R;
import com.selriria.shopforce.bean.BaseGoodsBean;
import com.selriria.shopforce.customView.slm.GridSLM;
import com.selriria.shopforce.customView.slm.LayoutManager;
import com.selriria.shopforce.customView.slm.SLMAdapter;
import com.selriria.shopforce.network.response.WeChatShopResponse.WeChatOrder;
import com.selriria.shopforce.util.MoneyUtils;
import com.selriria.shopforce.util.NTTimeUtils;

import java.util.ArrayList;
import java.util.List;

public class MicroMallOrderListAdapter extends SLMAdapter<MicroMallOrderListAdapter.SectionHolder,
        MicroMallOrderListAdapter.RowHolder> {

    public static final String POS_PICK = "pos-pick";// 区分到店自取
    public static final String ONLINE_PICK = "online-pick";// 区分快递配送

    /**
     * One entry per distinct day string, in the order each day is first seen, so sections follow
     * input order rather than date order. A VO's index here is the section number the overrides
     * use and the click listener receives.
     */
    private List<VO> datas = new ArrayList<>();
    private LayoutInflater mInflater;

    private Context mContext;
    /**
     * Read only while binding, so a change affects rows bound after it, not rows already on
     * screen.
     */
    private boolean mIsPointMall;

    /**
     * May be null. Each click handler checks it before calling.
     */
    public ItemClickListener onItemClickListener;

    /**
     * Orders whose date formats to an empty string are dropped. For example, a second order on an
     * existing day is appended to that day's VO, and a new day becomes a new section at the end.
     * The scan below is linear in the number of sections for each order added.
     */
    private void addOrder(WeChatOrder order) {
        String date = NTTimeUtils.formatDate(order.getOrder_date(), "yyyy-MM-dd");
        if (TextUtils.isEmpty(date)) {
            return;
        }
        for (VO vo : datas) {
            if (date.equals(vo.date)) {
                vo.addOrder(order);
                return;
            }
        }
        datas.add(new VO(order));
    }

    /**
     * A null or empty list is ignored. Nothing is refreshed here, unlike clear, so the caller must
     * notify the adapter after adding.
     */
    public void addOrders(List<WeChatOrder> orders) {
        if (CommonUtil.isEmpty(orders)) {
            return;
        }
        for (WeChatOrder order : orders) {
            addOrder(order);
        }

    }

    /**
     * Drops every section and refreshes the list at once.
     */
    public void clear() {
        datas.clear();
        notifyDataSetChanged();
    }

    public MicroMallOrderListAdapter(Context context) {
        this.mContext = context;
        // This one inflater serves both holder types and the goods preview rows.
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCountInSection(int section) {
        // An out-of-range section yields 0 rather than throwing. datas is initialised at
        // declaration and never reassigned.
        if (datas != null && section < datas.size()) {
            return datas.get(section).getOrderCount();
        }
        return 0;
    }

    @Override
    public String getSection(int position) {
        return datas.get(position).date;
    }

    @Override
    public int getSectionCount() {
        return datas == null ? 0 : datas.size();
    }

    @Override
    public Object getSectionRow(int section, int row) {
        return datas.get(section).orders.get(row);
    }

    @Override
    protected RowHolder onCreateSectionRowHolder(ViewGroup parent) {
        // With a null root, the layout_ attributes on the layout's root element are not applied.
        return new RowHolder(mInflater.inflate(R.layout.item_list_micro_mall, null));
    }

    @Override
    protected SectionHolder onCreateSectionHolder(ViewGroup parent) {
        return new SectionHolder(mInflater.inflate(R.layout.order_date_item, null));
    }

    /**
     * Holds one day: the formatted date and that day's orders in insertion order. Every order
     * added through the adapter already matches the date set by the first order.
     */
    private static class VO {
        private String date;
        private List<WeChatOrder> orders = new ArrayList<>();

        /**
         * A null order leaves date null and the list empty. The adapter never passes null, since
         * it reads the order's date first.
         */
        public VO(WeChatOrder order) {
            if (order != null) {
                orders.add(order);
                date = NTTimeUtils.formatDate(order.getOrder_date(), "yyyy-MM-dd");
            }
        }

        public void addOrder(WeChatOrder order) {
            if (order != null) {
                orders.add(order);
            }
        }

        /**
         * Returns the index of the first order with an equal order number, or -1 for an empty
         * number or no match.
         */
        public int findOrder(String orderNo) {
            if (TextUtils.isEmpty(orderNo)) {
                return -1;
            }
            for (int i = 0; i < orders.size(); i++) {
                if (orderNo.equals(orders.get(i).getOrder_no())) {
                    return i;
                }
            }
            return -1;
        }

        public WeChatOrder getOrderByPosition(int position) {
            // An index past the end gives null. A negative index still throws.
            if (position >= orders.size()) {
                return null;
            }
            return orders.get(position);
        }

        public int getOrderCount() {
            // orders is never null here, so this equals orders.size().
            if (CommonUtil.isEmpty(orders)) {
                return 0;
            }
            return orders.size();
        }
    }

    public class SectionHolder extends SectionViewHolder {
        TextView date;

        public SectionHolder(View itemView) {
            super(itemView);
            date = (TextView) itemView.findViewById(R.id.date);
        }

        @Override
        protected void onBindView(Object sectionData, int secPos) {
            date.setText((String) sectionData);
        }

        @Override
        protected void onBindLayoutParams(GridSLM.LayoutParams lp) {
            super.onBindLayoutParams(lp);
            // Combines the layout manager's sticky and inline header flags on top of the base
            // parameters.
            lp.headerDisplay = LayoutManager.HEADER_STICKY | LayoutManager.HEADER_INLINE;
        }
    }

    public class RowHolder extends SectionRowViewHolder {


        TextView orderTimeDate;
        LinearLayout goodsItemLL;// 用多个item代替
        TextView orderStateTv;
        TextView orderStatePickUpGoodsTv;
        LinearLayout leftLL;
        LinearLayout rightLL;
        TextView leftBtn;
        TextView rightBtn;
        TextView totalAmountTv;

        public RowHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(itemView);
            orderTimeDate = (TextView) itemView.findViewById(R.id.order_date);
            goodsItemLL = (LinearLayout) itemView.findViewById(R.id.goods_item_ll);
            orderStatePickUpGoodsTv = (TextView) itemView.findViewById(R.id.order_pick_up_goods_state_tv);
            leftBtn = (TextView) itemView.findViewById(R.id.left_btn);
            rightBtn = (TextView) itemView.findViewById(R.id.right_btn);
            totalAmountTv = (TextView) itemView.findViewById(R.id.total_and_amount_tv);
            orderStateTv = (TextView) itemView.findViewById(R.id.order_state_tv);
            leftLL = (LinearLayout) itemView.findViewById(R.id.left_ll);
            rightLL = (LinearLayout) itemView.findViewById(R.id.right_ll);
        }

        /**
         * Shows at most the first two line items: five lines give two previews, one line gives
         * one. Old children are removed first, so a reused holder never keeps previews from its
         * previous order.
         */
        private void initGoodsItemView(final WeChatOrder order) {
            goodsItemLL.removeAllViews();
            final int count = order.getLine_list().size() > 2 ? 2 : order.getLine_list().size();
            for (int i = 0; i < count; i++) {
                final BaseGoodsBean goodsBean = order.getLine_list().get(i);
                View view;
                if (goodsItemLL.getChildAt(i) == null) {// 复用
                    view = mInflater.inflate(R.layout.item_children_list_wechat_shop, null);
                } else {
                    view = goodsItemLL.getChildAt(i);
                }
                final ImageView goodsImage = (ImageView) view.findViewById(R.id.order_goods_iv);
                TextView goodsNameTv = (TextView) view.findViewById(R.id.goods_name_tv);
                TextView goodsSizeTv = (TextView) view.findViewById(R.id.goods_size_tv);
                TextView goodsAmountTv = (TextView) view.findViewById(R.id.goods_amount_tv);
                TextView goodsNumTv = (TextView) view.findViewById(R.id.goods_num_tv);

                TextView giftTipsTv = (TextView) view.findViewById(R.id.gift_tips_tv);
                ImageView giftIconIv = (ImageView) view.findViewById(R.id.gift_icon_iv);
                // Visibility is set in both branches so a reused preview doesn't keep a gift
                // marker from an earlier item.
                if (goodsBean.isIs_gift()) {
                    giftTipsTv.setVisibility(View.VISIBLE);
                    giftIconIv.setVisibility(View.VISIBLE);
                } else {
                    giftTipsTv.setVisibility(View.GONE);
                    giftIconIv.setVisibility(View.GONE);
                }

                // The image is delivered to a custom target, which sets the drawable on the
                // captured ImageView once it is ready. DiskCacheStrategy.ALL caches both the
                // source and the transformed image.
                Glide.with(mContext).load(goodsBean.getImage_url())
                        .placeholder(R.drawable.product_default_little)
                        .error(R.drawable.product_default_little)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(new SimpleTarget<GlideDrawable>() {
                            @Override
                            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                                goodsImage.setImageDrawable(resource);
                            }
                        });
                goodsNameTv.setText(goodsBean.getProduct_name());

                // Joins variant names with ";", for example Red and XL give "Red;XL". An empty
                // list gives "".
                String sizeText = "";
                for (int i1 = 0; i1 < goodsBean.getVariant_list().size(); i1++) {
                    sizeText += goodsBean.getVariant_list().get(i1).getVariant_name();
                    if (i1 != goodsBean.getVariant_list().size() - 1) {
                        sizeText += ";";
                    }
                }
                goodsSizeTv.setText(sizeText);

                // In point mode, the product's points are formatted as an integer into
                // point_amount. Otherwise, the product price is money-formatted.
                goodsAmountTv.setText(mIsPointMall ? mContext.getString(R.string.point_amount, MoneyUtils.double2Integer(goodsBean.getProduct_point()))
                        : MoneyUtils.moneyFormatString(goodsBean.getProduct_price()));
                // For example, a quantity of 3 shows as "X 3".
                goodsNumTv.setText("X " + goodsBean.getQty());

                goodsItemLL.addView(view);
            }
        }

        /**
         * Maps the state code to a localized label and, as a side effect, sets the given view's
         * text color. An unknown state returns "" and leaves the color from the previous bind. A
         * null state throws NullPointerException, because the switch is on a String.
         */
        private String stateToZh(WeChatOrder order, TextView textView) {
            String state = order.getState();
            switch (state) {
                case "payment":
                    textView.setTextColor(mContext.getResources().getColor(R.color.dark_grey));
                    return mContext.getString(R.string.micro_mall_order_type_payment);
                case "ship":
                    textView.setTextColor(mContext.getResources().getColor(R.color.blue1));
                    return mContext.getString(R.string.micro_mall_order_type_ship);
                case "receiving":
                    textView.setTextColor(mContext.getResources().getColor(R.color.remind_wait_confirm));
                    return mContext.getString(R.string.micro_mall_order_type_receiving);
                case "pick_up":
                    textView.setTextColor(mContext.getResources().getColor(R.color.remind_wait_confirm));
                    return mContext.getString(R.string.micro_mall_order_type_pick_up);
                case "done":
                    textView.setTextColor(mContext.getResources().getColor(R.color.light_green));
                    return mContext.getString(R.string.micro_mall_order_type_done);
                case "cancel":
                    textView.setTextColor(mContext.getResources().getColor(R.color.gray5));
                    return mContext.getString(R.string.micro_mall_order_type_cancel);
                case "closed":
                    textView.setTextColor(mContext.getResources().getColor(R.color.gray5));
                    return mContext.getString(R.string.micro_mall_order_type_closed);
                case "stocking":
                    textView.setTextColor(mContext.getResources().getColor(R.color.remind_inventory_ing));
                    return mContext.getString(R.string.micro_mall_order_type_stocking);
            }
            return "";
        }

        @Override
        @SuppressLint("StringFormatMatches")
        public void onBindView(Object rowData, final int section, final int rowNum, int rowPos) {
            // A null row returns early, so the views keep whatever the previous order bound.
            if (rowData == null) {
                return;
            }
            final WeChatOrder order = (WeChatOrder) rowData;
            // Shows the full order time, while the section header uses the order date.
            orderTimeDate.setText(NTTimeUtils.formatDate(order.getOrder_time(), NTTimeUtils.DEFAULT_DATETIME_FORMATTER));

            // 配送方式
            if (POS_PICK.equals(order.getDelivery_type())) {
                orderStatePickUpGoodsTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.shop_self_mention, 0, 0, 0);
                orderStatePickUpGoodsTv.setText(R.string.shop_self_mention);
            } else if (ONLINE_PICK.equals(order.getDelivery_type())) {
                orderStatePickUpGoodsTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.shop_pick_up, 0, 0, 0);
                orderStatePickUpGoodsTv.setText(R.string.shop_delivery_service);
            }
            orderStateTv.setText(stateToZh(order, orderStateTv));
            // In point mode, amount_after_point is formatted as an integer. Otherwise,
            // amount_after_discount is money-formatted into the total_amount string.
            totalAmountTv.setText(mIsPointMall ? mContext.getString(R.string.total_point_amount,
                    MoneyUtils.double2Integer(order.getAmount_after_point()))
                    : mContext.getString(R.string.total_amount, MoneyUtils.moneyFormatString(order.getAmount_after_discount())));
            // Holders are reused, so both button containers and the left button's style are reset
            // before the state checks below decide what shows.
            rightLL.setVisibility(View.VISIBLE);
            leftLL.setVisibility(View.GONE);
            leftBtn.setTextColor(mContext.getResources().getColor(R.color.white));
            leftBtn.setBackgroundResource(R.drawable.bg_micro_mall_order_item_blue);
            // The stocking, ship and pick_up states show a blue filled right button, each with its
            // own label. A done order shows a white comment button only when is_comment is true;
            // for example, done with is_comment false hides the right button.
            if ("stocking".equals(order.getState())) {// 配货中
                rightBtn.setBackgroundResource(R.drawable.bg_micro_mall_order_item_blue);
                rightBtn.setTextColor(mContext.getResources().getColor(R.color.white));
                rightBtn.setText(R.string.stock_up);
            } else if ("ship".equals(order.getState())) {
                rightBtn.setBackgroundResource(R.drawable.bg_micro_mall_order_item_blue);
                rightBtn.setTextColor(mContext.getResources().getColor(R.color.white));
                rightBtn.setText(R.string.go_ship);
            } else if ("pick_up".equals(order.getState())) {
                rightBtn.setBackgroundResource(R.drawable.bg_micro_mall_order_item_blue);
                rightBtn.setTextColor(mContext.getResources().getColor(R.color.white));
                rightBtn.setText(R.string.check_pick_up_no);
            } else if ("done".equals(order.getState()) && order.isIs_comment()) {
                rightBtn.setBackgroundResource(R.drawable.bg_micro_mall_order_item_white);
                rightBtn.setTextColor(mContext.getResources().getColor(R.color.blue));
                rightBtn.setText(R.string.check_comment);
            } else {
                rightLL.setVisibility(View.GONE);
            }
            // The logistics button needs both a non-zero express id and a non-empty logistics
            // number, and it replaces the reset style above.
            if (order.getExpress_id() != 0 && !TextUtils.isEmpty(order.getLogistics_no())) {
                leftLL.setVisibility(View.VISIBLE);
                leftBtn.setBackgroundResource(R.drawable.bg_micro_mall_order_item_white);
                leftBtn.setTextColor(mContext.getResources().getColor(R.color.blue));
                leftBtn.setText(R.string.check_logistics);
            } else {
                leftLL.setVisibility(View.GONE);
            }
            // All three listeners are recreated on each bind so they capture this bind's section,
            // row and order. The order's state is passed along so the listener can pick an action
            // without looking the order up.
            leftLL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onItemClickListener != null){
                        onItemClickListener.leftBtnClick(section,rowNum,order.getState());
                    }
                }
            });
            rightLL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onItemClickListener != null){
                        onItemClickListener.rightBtnClick(section,rowNum,order.getState());
                    }
                }
            });
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onItemClickListener != null){
                        onItemClickListener.itemClick(section,rowNum);
                    }
                }
            });
            // Runs last, after the header fields and buttons for this order are set.
            initGoodsItemView(order);
        }
    }

    /**
     * The section and row values match the arguments of getSectionRow, so a listener can fetch the
     * clicked order with them.
     */
    public interface ItemClickListener {
        void leftBtnClick(int section, int row,String orderState);
        void rightBtnClick(int section, int row,String orderState);
        void itemClick(int section, int row);
    }

    /**
     * Replaces any earlier listener, and null disables all click callbacks.
     */
    public void setOnItemClickListener(ItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Call this before rows are bound, because existing rows keep their old amount format until
     * they are bound again.
     */
    public void setPointMallOrder(boolean isPointMall) {
        this.mIsPointMall = isPointMall;
    }
}
