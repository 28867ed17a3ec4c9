package com.selriria.shopforce.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selriria.shopforce.R;
import com.selriria.shopforce.callback.OnExchangeDelClickListener;
import com.selriria.shopforce.network.response.ReturnProduct;
import com.selriria.shopforce.util.CommUtil;
import com.selriria.shopforce.util.MoneyUtils;

/**
 * Lists the products of a return order so that some can be exchanged, highlighting one selected
 * row, which is row 0 by default. Only the selected row's minus and plus buttons are enabled; they
 * change the row's exchange count, bounded between 0 and the rounded refundable quantity, and
 * write it into the product's real quantity. initRealReturnQty runs whenever the data is set, so
 * each bind starts from the value it sets. Clicking a row reports its position through the
 * inherited item listener, and clicking a non-empty exchange SKU reports it through
 * OnExchangeDelClickListener.
 */
public class ChangeProductAdapter extends BaseProductAdapter<ExchangeViewHolder> {
    private ReturnProduct product;
    private int selection = 0;
    private LayoutInflater inflater;
    private OnExchangeDelClickListener onExchangeDelClickListener = null;
    public ChangeProductAdapter(Context context, ReturnProduct product) {
        super(context);
        this.product = product;
        this.inflater = LayoutInflater.from(context);
        if(this.product!=null){
            this.product.initRealReturnQty();//设置实退的数字
        }
    }

    /**
     * Only applies colors, enables or disables the buttons and shows or hides the exchange area;
     * text is set by onBindViewHolder.
     */
    private void renderView(ExchangeViewHolder viewHolder, final ReturnProduct.ProductsBean product, final int position){
        int refundable_qty = 0;//用来判断可退数量是否大于1，如果有这个才说明可以换货
        // The selected row is drawn in white on blue, and only there are the count buttons usable.
        if(selection==position) {
            viewHolder.itemView.setBackgroundColor(mContext.getResources().getColor(R.color.blue));
            viewHolder.promotionFlag.setTextColor(mContext.getResources().getColor(R.color.color7));
            viewHolder.skuView.setTextColor(Color.WHITE);
            viewHolder.promotionFlag.setBackgroundColor(Color.WHITE);
            viewHolder.productName.setTextColor(Color.WHITE);
            viewHolder.productNum.setTitleColor(Color.WHITE);
            viewHolder.productNum.setContentColor(Color.WHITE);
            viewHolder.productPrice.setContentColor(Color.WHITE);
            viewHolder.productPrice.setTitleColor(Color.WHITE);
            viewHolder.promotionName.setTextColor(Color.WHITE);
            viewHolder.exchangeSku.setTextColor(Color.WHITE);
            viewHolder.productColor.setTextColor(Color.WHITE);
            viewHolder.exchangeImg.setBackgroundColor(Color.WHITE);
            viewHolder.exchangeImg.setTextColor(mContext.getResources().getColor(R.color.green));
            viewHolder.exchangeSku.setTextColor(Color.WHITE);
            viewHolder.exchangeLabel.setTextColor(Color.WHITE);
            viewHolder.reduceBtn.setEnabled(true);//将减按钮可使用
            viewHolder.increaseBtn.setEnabled(true);//将加按钮可使用
            viewHolder.oldPrice.setTextColor(Color.WHITE);
            viewHolder.oldPrice.setTitleColor(Color.WHITE);
            viewHolder.oldPrice.setContentColor(Color.WHITE);
        }else{
            viewHolder.itemView.setBackgroundColor(Color.TRANSPARENT);
            viewHolder.promotionFlag.setTextColor(Color.WHITE);
            viewHolder.promotionFlag.setBackgroundColor(mContext.getResources().getColor(R.color.color7));
            viewHolder.skuView.setTextColor(mContext.getResources().getColor(R.color.black_text));
            viewHolder.productName.setTextColor(mContext.getResources().getColor(R.color.black_text));
            viewHolder.productNum.setTitleColor(mContext.getResources().getColor(R.color.black_text));
            viewHolder.productNum.setContentColor(mContext.getResources().getColor(R.color.black_text));
            viewHolder.productPrice.setContentColor(mContext.getResources().getColor(R.color.red_normal));
            viewHolder.productPrice.setTitleColor(mContext.getResources().getColor(R.color.red_normal));
            viewHolder.promotionName.setTextColor(mContext.getResources().getColor(R.color.text_color));
            viewHolder.exchangeSku.setTextColor(mContext.getResources().getColor(R.color.text_color));
            viewHolder.productColor.setTextColor(mContext.getResources().getColor(R.color.text_color));
            // In unselected rows the exchange badge is green once an exchange SKU is set and gray
            // otherwise.
            viewHolder.exchangeImg.setBackgroundColor(mContext.getResources().getColor(TextUtils.isEmpty(product.getExchangeSku())?R.color.gray_line:R.color.green));
            viewHolder.exchangeImg.setTextColor(Color.WHITE);
            viewHolder.exchangeSku.setTextColor(mContext.getResources().getColor(R.color.text_color));
            viewHolder.exchangeLabel.setTextColor(mContext.getResources().getColor(R.color.black_text));
            viewHolder.oldPrice.setTextColor(mContext.getResources().getColor(R.color.gray_txt));
            viewHolder.oldPrice.setTitleColor(mContext.getResources().getColor(R.color.gray_txt));
            viewHolder.oldPrice.setContentColor(mContext.getResources().getColor(R.color.gray_txt));
            viewHolder.reduceBtn.setEnabled(false);//将减按钮禁用
            viewHolder.increaseBtn.setEnabled(false);//将加按钮禁用
        }
        // The exchange area is shown only when MoneyUtils.compare returns a positive value for the
        // refundable quantity against 1.0.
        refundable_qty = MoneyUtils.compare(product.getRefundable_qty(), 1.0);
        if(refundable_qty<=0){
            viewHolder.exchangeContainer.setVisibility(View.GONE);
        }else{
            viewHolder.exchangeContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        if(product!=null && product.getProducts()!=null){
            return product.getProducts().size();
        }else{
            return 0;
        }
    }

    @Override
    public void onBindViewHolder(ExchangeViewHolder holder, int position) {
        // Assumes product and its list are non-null, which getItemCount guarantees for any
        // position it lets the RecyclerView ask for.
        final ReturnProduct.ProductsBean productsBean = product.getProducts().get(position);
        if(productsBean ==  null){
            return;
        }
        renderView(holder, productsBean, position);
        holder.lineDiscount.setVisibility(View.GONE);
        // The original unit price is shown as raw text, unlike the formatted line total below.
        holder.oldPrice.setContent(""+ productsBean.getUnit_price());//原价
        holder.skuView.setText(productsBean.getProduct_code());//商品编码
        holder.productName.setText(productsBean.getProduct_name());//产品名字
        holder.productNum.setContent(productsBean.getRefundable_qty() +"");
        // Line total is discounted unit price times refundable quantity, for example 12.5 and 2
        // give 25.0 before formatting.
        holder.productPrice.setContent(MoneyUtils.moneyFormatString(productsBean.getUnit_price_after_discount()* productsBean.getRefundable_qty()));
        holder.promotionName.setText(productsBean.getPromotion_rule_desc());//促销内容
        String colorSize = CommUtil.getColorSize(productsBean.getProduct_id());
        holder.productColor.setText(colorSize);//产品的颜色尺寸等属性
        holder.exchangeSku.setText(productsBean.getExchangeSku());
        // Without an exchange SKU the listener is cleared, so a recycled row cannot report a stale
        // position.
        holder.exchangeSku.setOnClickListener(TextUtils.isEmpty(productsBean.getExchangeSku())?null:new OnClickExchangeListener(position));
        // The input shows the real quantity rounded to a whole number, so 2.6 shows as 3.
        holder.exchangeCountInput.setText(Math.round(productsBean.getRealQuantity())+"");
        holder.itemView.setOnClickListener(new CliclkItemListener(position));
        // New listeners are built on every bind so they point at this holder and this row's
        // product, not at an earlier row the holder showed.
        holder.reduceBtn.setOnClickListener(new ClickReduceBtnListener(holder,productsBean));
        holder.increaseBtn.setOnClickListener(new ClickIncreaseBtnListener(holder, productsBean));
    }

    @NonNull @Override
    public ExchangeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.product_exchange_list_item, parent, false);
        return new ExchangeViewHolder(itemView);
    }

    /**
     * A null argument empties the list, since getItemCount then returns 0.
     */
    public void setData(ReturnProduct data){
        this.product =data;
        if (this.product != null) {
            this.product.initRealReturnQty();//设置实退的数字
        }
        notifyDataSetChanged();
    }

    public void setOnExchangeDelClickListener(OnExchangeDelClickListener onExchangeDelClickListener){
        this.onExchangeDelClickListener = onExchangeDelClickListener;
    }

    /**
     * Rebinds all rows, because both the old and the new selected row change color and button
     * state.
     */
    public void setSelection(int position){
        this.selection = position;
        notifyDataSetChanged();
    }

    private class OnClickExchangeListener implements View.OnClickListener{
        private int position;
        OnClickExchangeListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            if(onExchangeDelClickListener!=null){
                onExchangeDelClickListener.exchangeDelListener(position);
            }
        }
    }

    /**
     * Reads the count from the input field, not from the product, so the shown text is the source
     * of truth for each step.
     */
    private static class ClickReduceBtnListener implements View.OnClickListener {

        private ReturnProduct.ProductsBean productsBean;
        private ExchangeViewHolder vh;

        ClickReduceBtnListener(ExchangeViewHolder vh, ReturnProduct.ProductsBean productsBean) {
            this.vh = vh;
            this.productsBean = productsBean;
        }

        private void reduceReturnCount() {
            try {
                // Non-numeric text throws here, the exception is caught below, and the count,
                // button states and product stay unchanged.
                int current = Integer.valueOf(vh.exchangeCountInput.getText().toString());
                // Example: "2" becomes 1; at "0" the count stays 0 and the minus button is
                // disabled.
                if (current > 0) {
                    -- current;
                } else {
                    current = 0;
                    vh.reduceBtn.setEnabled(false);
                }
                vh.increaseBtn.setEnabled(true);
                vh.exchangeCountInput.setText(current + "");
                // Writing the new count back into the product keeps it after the row is rebound.
                productsBean.setRealQuantity(current);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onClick(View v) {
            reduceReturnCount();
        }
    }

    private static class ClickIncreaseBtnListener implements View.OnClickListener {
        private ExchangeViewHolder vh;
        private ReturnProduct.ProductsBean productsBean;

        ClickIncreaseBtnListener(ExchangeViewHolder vh, ReturnProduct.ProductsBean productsBean) {
            this.vh = vh;
            this.productsBean = productsBean;
        }

        private void increaseReturnCount() {
            try {
                int current = Integer.valueOf(vh.exchangeCountInput.getText().toString());
                // The upper bound is the rounded refundable quantity; for example, with 3
                // refundable, "3" stays 3 and the plus button is disabled.
                if (current < Math.round(productsBean.getRefundable_qty())) {
                    ++ current;
                } else {
                    current = Math.round(productsBean.getRefundable_qty());
                    vh.increaseBtn.setEnabled(false);
                }

                productsBean.setRealQuantity(current);
                // Any change from this button leaves room to go down again, so minus is
                // re-enabled.
                vh.reduceBtn.setEnabled(true);
                vh.exchangeCountInput.setText(current + "");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onClick(View v) {
            increaseReturnCount();
        }
    }

}
