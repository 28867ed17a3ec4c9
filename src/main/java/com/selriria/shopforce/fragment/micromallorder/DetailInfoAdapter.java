/*
 * Shows the goods of an order as RecyclerView rows. Each BaseGoodsBean handed to setDatas becomes
 * one row with its image, name, quantity, joined variant names and gift marker. The type and
 * subType strings passed to the constructor switch on optional parts. SHOW_PRICE fills the price,
 * as points or as money depending on setIsPointMall. SHOW_PROMOTION shows the promotion text and
 * the refund button, whose taps go to onItemClickListener with the row position. setIsPointMall
 * causes no rebind, so it only affects rows bound after it is called, for example after the next
 * setDatas.
 */
package com.selriria.shopforce.fragment.micromallorder;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.selriria.shopforce.R;
import com.selriria.shopforce.adapter.OnItemClickListener;
import com.selriria.shopforce.bean.BaseGoodsBean;
import com.selriria.shopforce.util.MoneyUtils;

import java.util.List;

public class DetailInfoAdapter extends RecyclerView.Adapter<DetailInfoAdapter.MyViewHolder> {
    private Context mContext;
    private List<BaseGoodsBean> datas;
    /**
     * Only matched against SHOW_PRICE; when it is null (one-argument constructor) or anything
     * else, onBindViewHolder never writes priceTv and the layout's text stays.
     */
    private String type ;
    public final static String SHOW_PRICE = "show_price" ;
    public final static String SHOW_PROMOTION = "show_promotion" ; // 展示促销和退款按钮
    private boolean isPointMallOrder ;
    /**
     * Only matched against SHOW_PROMOTION; set only by the three-argument constructor.
     */
    private String subType ;
    public DetailInfoAdapter(Context context){
        this.mContext = context ;
    }
    public DetailInfoAdapter(Context context, String type){
        this.mContext = context ;
        this.type = type ;
    }

    public DetailInfoAdapter(Context context, String type, String subType){
        this.mContext = context ;
        this.type = type ;
        this.subType = subType ;
    }
    @Override
    public DetailInfoAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with a null parent means the root's layout_* attributes from the XML are not
        // applied to the row.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_children_list_wechat_shop,null);
        return new MyViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so the adapter can be attached before setDatas is
        // called.
        return datas == null? 0:datas.size();
    }

    @Override
    public void onBindViewHolder(@NonNull DetailInfoAdapter.MyViewHolder holder, final int position) {
        BaseGoodsBean bean = datas.get(position) ;
        // A quantity of 3 is shown as "X 3".
        holder.numTv.setText("X " + bean.getQty());
        if(SHOW_PRICE.equals(type)){
            // Point orders show the integer point count through the point_amount string; other
            // orders show product_price formatted by MoneyUtils.
            holder.priceTv.setText(isPointMallOrder? mContext.getString(R.string.point_amount, MoneyUtils.double2Integer(bean.getProduct_point())):
                    MoneyUtils.moneyFormatString(bean.getProduct_price()));
        }
        // Both branches set visibility so that a recycled row does not keep the gift marker of the
        // item it showed before.
        if(bean.isIs_gift()){
            holder.giftIv.setVisibility(View.VISIBLE);
            holder.giftTv.setVisibility(View.VISIBLE);
        }else{
            holder.giftIv.setVisibility(View.GONE);
            holder.giftTv.setVisibility(View.GONE);
        }
        holder.goodsNameTv.setText(bean.getProduct_name());
        String variant = ""  ;
        // Joins variant names with ";" and adds no trailing separator: ["Red", "XL"] gives
        // "Red;XL", and an empty list gives "".
        for (int j = 0 ; j < bean.getVariant_list().size() ; j++){
            variant += bean.getVariant_list().get(j).getVariant_name() ;
            if(j != bean.getVariant_list().size() - 1){
                variant += ";" ;
            }
        }
        holder.goodsSizeTv.setText(variant);
        // Without SHOW_PROMOTION the promotion and refund views are never touched here, so they
        // keep whatever visibility the layout gives them.
        if(SHOW_PROMOTION.equals(subType)){
            if(!TextUtils.isEmpty(bean.getPromotion_rule_desc())){
                holder.promtionTv.setVisibility(View.VISIBLE);
                holder.promtionNameTv.setVisibility(View.VISIBLE);
                holder.promtionNameTv.setText(bean.getPromotion_rule_desc());
            }else{
                holder.promtionTv.setVisibility(View.GONE);
                holder.promtionNameTv.setVisibility(View.GONE);
            }
            // A zero record id hides the refund text and any other id shows it; the button_status
            // text is set in both cases.
            if(bean.getRecord_id() == 0){
                holder.refundingTv.setVisibility(View.GONE);
            }else{
                holder.refundingTv.setVisibility(View.VISIBLE);
            }
            holder.refundingTv.setText(bean.getButton_status());
        }
        // The image is loaded straight into the ImageView, so a recycled row drops its earlier
        // request.
        Glide.with(mContext).load(bean.getImage_url())
                .placeholder(R.drawable.product_default_little)
                .error(R.drawable.product_default_little)
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(holder.orderGoodsIv);
        // A new listener is set on each bind so that it carries this row's position; taps are
        // ignored while no listener is set.
        holder.refundingTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(onItemClickListener != null){
                    onItemClickListener.itemClick(holder.refundingTv, position);
                }
            }
        });
    }

    /**
     * Keeps a reference to the caller's list rather than a copy and rebinds every row.
     */
    public void setDatas(List<BaseGoodsBean> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }
    public void setIsPointMall(boolean isPointMallOrder){
        this.isPointMallOrder = isPointMallOrder ;
    }
    /**
     * Public, so it can be assigned directly as well as through the setter.
     */
    public OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Looks up the row's views once per inflated row so that each bind reuses them.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        private ImageView orderGoodsIv;
        private TextView goodsNameTv ;
        private TextView goodsSizeTv ;
        private ImageView giftIv ;
        private TextView giftTv ;
        private TextView priceTv ;
        private TextView numTv ;
        private TextView promtionTv ;
        private TextView promtionNameTv ;
        private TextView refundingTv ;
        public MyViewHolder(View itemView) {
            super(itemView);
            orderGoodsIv = (ImageView) itemView.findViewById(R.id.order_goods_iv) ;
            goodsNameTv = (TextView) itemView.findViewById(R.id.goods_name_tv) ;
            goodsSizeTv = (TextView) itemView.findViewById(R.id.goods_size_tv) ;
            giftIv = (ImageView) itemView.findViewById(R.id.gift_icon_iv) ;
            giftTv = (TextView) itemView.findViewById(R.id.gift_tips_tv) ;
            priceTv = (TextView) itemView.findViewById(R.id.goods_amount_tv) ;
            numTv = (TextView) itemView.findViewById(R.id.goods_num_tv) ;
            promtionTv = (TextView) itemView.findViewById(R.id.promotion_tv) ;
            promtionNameTv = (TextView) itemView.findViewById(R.id.promotion_name_tv) ;
            refundingTv = (TextView) itemView.findViewById(R.id.refund_tv) ;
        }
    }
}
