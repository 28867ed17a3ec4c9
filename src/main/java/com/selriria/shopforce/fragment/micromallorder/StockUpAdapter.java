/*
 * Lists order goods in a RecyclerView, each row showing image, name, product code, joined variant
 * names, two quantities, and either a point amount or a formatted price. The list comes from the
 * constructor or setGoods, which redraws every row. setPointMall only switches which price form
 * later binds use.
 */
package com.selriria.shopforce.fragment.micromallorder;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.selriria.shopforce.R;
import com.selriria.shopforce.bean.BaseGoodsBean;
import com.selriria.shopforce.customView.TitleLabel;
import com.selriria.shopforce.util.MoneyUtils;

import java.util.List;

public class StockUpAdapter extends RecyclerView.Adapter<StockUpAdapter.MyViewHolder> {

    /**
     * Null until set; getItemCount treats null as an empty list.
     */
    private List<BaseGoodsBean> goods;
    private Context mContext;

    private boolean isPointMallOrder;

    public StockUpAdapter(Context context) {
        this.mContext = context;
    }

    public StockUpAdapter(Context context,List<BaseGoodsBean> goodsList) {
        this.mContext = context;
        goods = goodsList;
    }

    @Override
    @NonNull
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_stock_up,null));
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        BaseGoodsBean bean = goods.get(position);

        holder.goodsNameTv.setText(bean.getProduct_name());
        // The same small default drawable covers both loading and failed loads, and dontAnimate
        // makes the image appear without a fade.
        Glide.with(mContext)
                .load(bean.getImage_url())
                .placeholder(R.drawable.product_default_little)
                .dontAnimate()
                .error(R.drawable.product_default_little)
                .into(holder.goodsImage);

        // The label's title shows input_num and its content shows qty.
        holder.goodsNumLabel.setTitle(String.valueOf(bean.getInput_num()));
        holder.goodsNumLabel.setContent(String.valueOf(bean.getQty()));
        holder.goodsSkuTv.setText(String.valueOf(bean.getProduct_code()));

        // Joins variant names with ";" and no trailing separator, so "Red" and "XL" give "Red;XL",
        // and an empty variant list gives "".
        String variant_list = "";
        for (int i = 0; i < bean.getVariant_list().size(); i++) {
            variant_list += bean.getVariant_list().get(i).getVariant_name();
            if (i != bean.getVariant_list().size() - 1) {
                variant_list += ";";
            }
        }
        holder.goodsSizeTv.setText(variant_list);
        // Point-mall rows show product_point turned into an integer and set into the point_amount
        // string; other rows show product_price through moneyFormatString.
        if (isPointMallOrder) {
            holder.goodsPriceTv.setText(mContext.getString(R.string.point_amount,MoneyUtils.double2Integer(bean.getProduct_point())));
        } else {
            holder.goodsPriceTv.setText(MoneyUtils.moneyFormatString(bean.getProduct_price()));
        }


    }



    @Override
    public int getItemCount() {
        return goods == null ? 0 : goods.size();
    }

    public void setGoods(List<BaseGoodsBean> goods) {
        this.goods = goods;
        // Redraws all rows, since the whole list reference may have changed.
        notifyDataSetChanged();
    }

    /**
     * Looks up each row's views once when the holder is created, so binding only sets their
     * contents.
     */
    public class MyViewHolder extends  RecyclerView.ViewHolder {
        ImageView goodsImage;
        TextView goodsSkuTv;
        TextView goodsNameTv;
        TextView goodsSizeTv;
        TitleLabel goodsNumLabel;
        TextView goodsPriceTv;
        TextView goodsUnitPrice;
        public MyViewHolder(View itemView) {
            super(itemView);

            goodsImage = itemView.findViewById(R.id.goods_image);
            goodsSkuTv = itemView.findViewById(R.id.sku_tv);
            goodsNameTv = itemView.findViewById(R.id.goods_name_tv);
            goodsSizeTv = itemView.findViewById(R.id.goods_size_tv);
            goodsNumLabel = itemView.findViewById(R.id.goods_num_tv);
            goodsPriceTv = itemView.findViewById(R.id.goods_prices_tv);
            goodsUnitPrice = itemView.findViewById(R.id.goods_unit_tv);
        }
    }
    public boolean isPointMallOrder() {
        return isPointMallOrder;
    }

    /**
     * This call does not notify the adapter, so already bound rows keep their old price form until
     * they are bound again or setGoods runs.
     */
    public void setPointMall(boolean pointMallOrder) {
        isPointMallOrder = pointMallOrder;
    }
}
