/*
 * Shows after-sale refund orders in a sectioned list, with one date header per day followed by
 * that day's orders. addOrders passes each RefundBean to addOrder, which files it into the VO for
 * its application day or starts a new VO. The SLMAdapter overrides expose the VO list as sections,
 * using the date string as the header item and the orders as rows. SectionHolder draws the header,
 * and RowHolder fills in one order with its goods lines. RowHolder also reports taps to an
 * ItemClickListener as section and row indexes, which the listener can resolve against the same
 * datas list.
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

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baiiu.filter.util.CommonUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.selriria.shopforce.R;
import com.selriria.shopforce.customView.slm.GridSLM;
import com.selriria.shopforce.customView.slm.LayoutManager;
import com.selriria.shopforce.customView.slm.SLMAdapter;
import com.selriria.shopforce.network.response.AfterSaleResponse;
import com.selriria.shopforce.util.NTTimeUtils;

import java.util.ArrayList;
import java.util.List;

public class MicroMallOrderAfterSaleAdapter extends SLMAdapter<MicroMallOrderAfterSaleAdapter.SectionHolder, MicroMallOrderAfterSaleAdapter.RowHolder> {

    public static final String POS_PICK = "pos-pick";

    public static final String ONLINE_PICK = "online-pick";

    // view 等
    private Context mContext;

    private LayoutInflater mInflater;

    /**
     * One VO per distinct yyyy-MM-dd day, kept in the order each day was first seen rather than
     * sorted; section index N is datas.get(N).
     */
    private List<VO> datas = new ArrayList<>();

    //点击事件
    public ItemClickListener onItemClickListener;

    public MicroMallOrderAfterSaleAdapter(Context context) {
        this.mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }

    /**
     * Both callbacks receive the section index and the row index within that section, not a flat
     * list position; btnClick also passes the order's state string as code.
     */
    public interface ItemClickListener {
        void btnClick(int section, int rowIndex, String code);

        void itemClick(int section, int rowIndex);

    }

    /**
     * An order whose formatted date is empty is dropped silently. Otherwise the list of days is
     * searched in order, so with days [2023-05-02, 2023-05-01], another 2023-05-01 order joins
     * section 1 and a 2023-05-03 order becomes a new last section.
     */
    private void addOrder(AfterSaleResponse.RefundBean newEntity) {
        String date = NTTimeUtils.formatDate(newEntity.getApplication_time(), "yyyy-MM-dd");
        if (TextUtils.isEmpty(date)) {
            return;
        }
        for (VO dateIS : datas) {
            if (date.equals(dateIS.date)) {
                dateIS.addOrder(newEntity);
                return;
            }
        }
        datas.add(new VO(newEntity));
    }

    /**
     * Only appends to datas and sends no change notification of its own, unlike clear; a null or
     * empty list leaves the data untouched.
     */
    public void addOrders(List<AfterSaleResponse.RefundBean> newOrders) {
        if (CommonUtil.isEmpty(newOrders)) {
            return;
        }
        for (AfterSaleResponse.RefundBean newOrder : newOrders) {
            addOrder(newOrder);
        }
    }

    public void clear() {
        datas.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCountInSection(int section) {
        // An out-of-range section reports zero rows instead of throwing; getSection and
        // getSectionRow have no such guard and expect a valid index.
        if (datas == null || section >= datas.size()) {
            return 0;
        }
        return datas.get(section).getOrderCount();
    }

    @Override
    public String getSection(int section) {
        return datas.get(section).date;
    }

    @Override
    public int getSectionCount() {
        return datas == null ? 0 : datas.size();
    }

    /**
     * The returned RefundBean becomes the item that RowHolder.onBindView casts back.
     */
    @Override
    public Object getSectionRow(int section, int row) {
        return datas.get(section).orders.get(row);
    }

    @Override protected SectionHolder onCreateSectionHolder(ViewGroup parent) {
        // Inflating with a null root means the layout's own root layout_ attributes are not
        // applied to the returned view.
        View view = mInflater.inflate(R.layout.order_date_item, null);
        return new SectionHolder(view);
    }

    @Override protected RowHolder onCreateSectionRowHolder(ViewGroup parent) {
        View view = mInflater.inflate(R.layout.item_micro_mall_after_sale, null);
        return new RowHolder(view);
    }

    public void setOnItemClickListener(ItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * One day's bucket: date is computed once from the first order and then used as the grouping
     * key and the header text.
     */
    private static class VO {
        private String date;

        private List<AfterSaleResponse.RefundBean> orders = new ArrayList<>();

        public VO(AfterSaleResponse.RefundBean newOrder) {
            // With a null first order the VO stays empty and its date stays null.
            if (newOrder == null) {
                return;
            }
            orders.add(newOrder);
            date = NTTimeUtils.formatDate(newOrder.getApplication_time(), "yyyy-MM-dd");
        }

        public void addOrder(AfterSaleResponse.RefundBean newOrder) {
            if (newOrder == null) {
                return;
            }
            orders.add(newOrder);
        }

        /**
         * Gives the index of the first order whose order number matches, or -1 when the number is
         * empty or not found.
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

        public AfterSaleResponse.RefundBean getOrderByPosition(int row) {
            // A row at or past the end gives null instead of throwing.
            if (row >= orders.size()) {
                return null;
            }
            return orders.get(row);
        }

        public int getOrderCount() {
            if (CommonUtil.isEmpty(orders)) {
                return 0;
            }
            return orders.size();
        }
    }

    /**
     * header item view holder.
     */
    public class SectionHolder extends SLMAdapter.SectionViewHolder {

        TextView date;

        public SectionHolder(View itemView) {
            super(itemView);
            date = itemView.findViewById(R.id.date);
        }

        @Override
        protected void onBindLayoutParams(GridSLM.LayoutParams layoutParams) {
            super.onBindLayoutParams(layoutParams);
            // Both header flags are ORed into one bit set, so the date header is sticky and inline
            // at the same time.
            layoutParams.headerDisplay = LayoutManager.HEADER_STICKY | LayoutManager.HEADER_INLINE;
        }

        @Override protected void onBindView(Object item, int section) {
            // The item is the String that getSection returned for this section.
            date.setText((String) item);
        }
    }

    /**
     * item view holder.
     */
    public class RowHolder extends SLMAdapter.SectionRowViewHolder {

        @BindView(R.id.order_date)
        TextView orderTimeDate;

        @BindView(R.id.goods_item_ll)
        LinearLayout goodsItemLL;

        @BindView(R.id.order_pick_up_goods_state_tv)
        TextView orderStatePickUpGoodsTv;

        @BindView(R.id.left_btn)
        TextView leftBtn;

        @BindView(R.id.total_and_amount_tv)
        TextView totalAmountTv;

        @BindView(R.id.order_state_tv)
        TextView orderStateTv;

        LinearLayout leftLL;

        LinearLayout rightLL;

        public RowHolder(View itemView) {
            super(itemView);

            // Every view is also looked up explicitly below; leftLL and rightLL are obtained only
            // through those lookups.
            ButterKnife.bind(itemView);
            orderTimeDate = itemView.findViewById(R.id.order_date);
            goodsItemLL = itemView.findViewById(R.id.goods_item_ll);
            orderStatePickUpGoodsTv = itemView.findViewById(R.id.order_pick_up_goods_state_tv);
            leftBtn = itemView.findViewById(R.id.left_btn);
            totalAmountTv = itemView.findViewById(R.id.total_and_amount_tv);
            orderStateTv = itemView.findViewById(R.id.order_state_tv);
            leftLL = itemView.findViewById(R.id.left_ll);
            rightLL = itemView.findViewById(R.id.right_ll);
        }

        // 初始化商品内容
        private void initGoodsItemView(AfterSaleResponse.RefundBean order) {
            // Clears goods rows from whatever order this holder showed before, so the count of
            // child views always matches the current order's line list.
            goodsItemLL.removeAllViews();
            for (int i = 0; i < order.getLine_list().size(); i++) {
                AfterSaleResponse.RefundGoodsBean goodsBean = order.getLine_list().get(i);
                View itemView = null;
                if (goodsItemLL.getChildAt(i) == null) {
                    itemView = mInflater.inflate(R.layout.item_children_list_wechat_shop, null);
                } else {
                    itemView = goodsItemLL.getChildAt(i);
                }
                ImageView childrenGoodsIv = (ImageView) itemView.findViewById(R.id.order_goods_iv);
                TextView goodsNameTv = (TextView) itemView.findViewById(R.id.goods_name_tv);
                TextView goodsSizeTv = (TextView) itemView.findViewById(R.id.goods_size_tv);
                TextView goodsPriceTv = (TextView) itemView.findViewById(R.id.goods_amount_tv);
                TextView goodsNumTv = (TextView) itemView.findViewById(R.id.goods_num_tv);
                TextView goodsGiftTipTv = (TextView) itemView.findViewById(R.id.gift_tips_tv);
                ImageView goodsGiftIconIv = itemView.findViewById(R.id.gift_icon_iv);
                // Visibility is set in both branches so a gift marker from an earlier binding
                // never carries over to a non-gift line.
                if (goodsBean.isIs_gift()) {
                    goodsGiftTipTv.setVisibility(View.VISIBLE);
                    goodsGiftIconIv.setVisibility(View.VISIBLE);
                } else {
                    goodsGiftTipTv.setVisibility(View.GONE);
                    goodsGiftIconIv.setVisibility(View.GONE);
                }

                // The loaded image goes to an anonymous target whose callback puts the drawable on
                // this line's ImageView.
                Glide.with(mContext)
                        .load(goodsBean.getImage_url())
                        .placeholder(R.drawable.product_default_little)
                        .error(R.drawable.product_default_little)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(new SimpleTarget<GlideDrawable>() {
                            @Override
                            public void onResourceReady(GlideDrawable resource,
                                                        GlideAnimation<? super GlideDrawable> glideAnimation) {
                                childrenGoodsIv.setImageDrawable(resource);
                            }
                        });
                goodsNameTv.setText(goodsBean.getProduct_name());
                String variantsName = "";
                // Joins the variant names with ";" and no trailing separator, for example Red and
                // XL become "Red;XL"; with no variants the text is empty.
                for (int svam = 0; svam < goodsBean.getVariant_list().size(); svam++) {
                    variantsName += goodsBean.getVariant_list().get(svam).getVariant_name();
                    if (svam != goodsBean.getVariant_list().size() - 1) {
                        variantsName += ";";
                    }
                }
                goodsSizeTv.setText(variantsName);
                // A quantity of 2 is shown as "X 2".
                goodsNumTv.setText("X " + goodsBean.getQty());

                goodsItemLL.addView(itemView);
            }
        }

        /**
         * Returns the localized label and, as a side effect, recolors the TextView it is given. An
         * unlisted state gives an empty label and leaves whatever color the view had before.
         * getState() must not be null, because switching on a null String throws
         * NullPointerException.
         */
        private String stateToZh(AfterSaleResponse.RefundBean order, final TextView itemView) {
            String state = "";
            switch (order.getState()) {
                case "payment":
                    itemView.setTextColor(mContext.getResources().getColor(R.color.dark_grey));
                    state = mContext.getString(R.string.micro_mall_order_type_payment);
                    break;
                case "ship":
                    itemView.setTextColor(mContext.getResources().getColor(R.color.blue1));
                    state = mContext.getString(R.string.micro_mall_order_type_ship);
                    break;
                case "receiving":
                    itemView.setTextColor(mContext.getResources().getColor(R.color.remind_wait_confirm));
                    state = mContext.getString(R.string.micro_mall_order_type_receiving);
                    break;
                case "pick_up":
                    itemView.setTextColor(mContext.getResources().getColor(R.color.remind_wait_confirm));
                    state = mContext.getString(R.string.micro_mall_order_type_pick_up);
                    break;
                case "done":
                    itemView.setTextColor(mContext.getResources().getColor(R.color.light_green));
                    state = mContext.getString(R.string.micro_mall_order_type_done);
                    break;
                case "cancel":
                    itemView.setTextColor(mContext.getResources().getColor(R.color.gray5));
                    state = mContext.getString(R.string.micro_mall_order_type_cancel);
                    break;
                case "closed":
                    itemView.setTextColor(mContext.getResources().getColor(R.color.gray5));
                    state = mContext.getString(R.string.micro_mall_order_type_closed);
                    break;
                case "stocking":
                    itemView.setTextColor(mContext.getResources().getColor(R.color.remind_inventory_ing));
                    state = mContext.getString(R.string.micro_mall_order_type_stocking);
                    break;
            }
            return state;
        }

        @SuppressLint("StringFormatMatches") @Override
        public void onBindView(Object item, final int section, final int rowIndex, int globalRowIndex) {
            // A null item returns early, so the views keep the content of the previous binding.
            if (item == null) {
                return;
            }
            final AfterSaleResponse.RefundBean order = (AfterSaleResponse.RefundBean) item;

            // 订单日期
            orderTimeDate.setText(NTTimeUtils.formatDate(order.getApplication_time(), NTTimeUtils.DEFAULT_DATETIME_FORMATTER));
            // The outer state is displayed exactly as received, with no mapping.
            orderStatePickUpGoodsTv.setText(order.getOuter_state());

            // stateToZh is passed orderStateTv so it can set the color on the same view that
            // receives the text.
            orderStateTv.setText(stateToZh(order, orderStateTv));

            // 左按钮
            leftLL.setVisibility(View.VISIBLE);
            // The click handler captures section, rowIndex and order at bind time. The listener
            // field is read at click time, so a listener set after binding still gets the call.
            leftLL.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {

                    if (onItemClickListener != null) {
                        // The order's raw state is passed as the code, letting the receiver decide
                        // which action the left button means.
                        onItemClickListener.btnClick(section, rowIndex, order.getState());
                    }
                }
            });
            // 整个条目点击事件

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {

                    if (onItemClickListener != null) {
                        onItemClickListener.itemClick(section, rowIndex);
                    }
                }
            });

            // 商品内容部分
            initGoodsItemView(order);
        }
    }
}
