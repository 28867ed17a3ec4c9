/*
 * Shows the products picked as the new side of an exchange, one row each with SKU, name,
 * colour/size, unit price, line total and a quantity stepper. Products come in through addProduct
 * or add2ProductList, which merge rows by id and keep each product's exchange price equal to unit
 * price times quantity. The stepper listeners change the bound product object in place, redraw its
 * row and then call RefreshNewAmountListener, so the host can read the new total from
 * getSelectAmountPrice. Taps on the price, the SKU and the row go to ProductCheckListener, a
 * ProductDetails screen and MyItemClickListener.
 */
package com.selriria.shopforce.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selriria.shopforce.R;
import com.selriria.shopforce.callback.MyItemClickListener;
import com.selriria.shopforce.callback.ProductCheckListener;
import com.selriria.shopforce.customView.DrawableCenterTextView;
import com.selriria.shopforce.customView.RoundCornerTextView;
import com.selriria.shopforce.customView.TitleLabel;
import com.selriria.shopforce.databases.IProductRealm;
import com.selriria.shopforce.fragment.SingleFragmentActivity;
import com.selriria.shopforce.fragment.sale.ProductDetails;
import com.selriria.shopforce.util.CommUtil;
import com.selriria.shopforce.util.MoneyUtils;

import java.util.ArrayList;
import java.util.List;

public class ExchangeNewProductAdapter extends RecyclerView.Adapter<ExchangeNewProductAdapter.ViewHolder> {
    /**
     * Row background colours; binding only ever uses the first entry.
     */
    public static int[] GroupColors = {
            R.color.exchange_group_first,
            R.color.exchange_group_second,
            R.color.exchange_group_third,
            R.color.exchange_group_fourth,
            R.color.exchange_group_fifth,
            R.color.exchange_group_sixth,
            R.color.exchange_group_seventh,
            R.color.exchange_group_eighth,
            R.color.exchange_group_ninth,
            R.color.exchange_group_tenth
    };
    private int group;
    private Context mContext;
    /**
     * Backing list behind every position the adapter reports; rows keep their order except that
     * new products are inserted at index 0.
     */
    private List<IProductRealm> productList ;
    /**
     * Called after each stepper change so the host can recompute totals; it may stay null, and
     * then no callback happens.
     */
    private RefreshNewAmountListener refreshAmount;
    private SelectCalcTypeClickListener selectCalcTypeClickListener;
    protected MyItemClickListener mOnItemClickListener;
    private ProductCheckListener productCheckListener;
    public ExchangeNewProductAdapter(Context context) {
        this.mContext = context;
        productList = new ArrayList<>();
    }

    public void setProductCheckListener(ProductCheckListener listener) {
        productCheckListener = listener;
    }

    public void setOnItemClickListener(MyItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public void setRefreshAmount(RefreshNewAmountListener refreshAmount) {
        this.refreshAmount = refreshAmount;
    }

    public void setSelectCalcTypeClickListener(SelectCalcTypeClickListener selectCalcTypeClickListener) {
        this.selectCalcTypeClickListener = selectCalcTypeClickListener;
    }

    public void setDiscount(int position, double discount) {
        for (IProductRealm item : productList) {
        }
        notifyDataSetChanged();
    }

    public boolean isSameOldPrice(int qty){
        for(IProductRealm item: productList){
        }
        return true;
    }

    public void setNewTotalPrice(int position, double newPrice, double maxPrice) {
        for (IProductRealm item : productList) {
        }
        notifyDataSetChanged();
    }


    /**
     * Uses the product's sale price as the unit price for a new row.
     */
    public void addProduct(IProductRealm productsBean) {
        add2ProductList(productsBean, productsBean.getSale_price());
    }


    /**
     * Merges the quantity into an existing entry with the same id, otherwise adds the product on top.
     */
    public void add2ProductList(IProductRealm product, double discountRatio) {
        // pos is declared outside the loop so it can tell afterwards whether a match was found: it
        // equals the list size only when no id matched.
        int pos = 0;
        for (pos = 0; pos < productList.size(); pos++) {
            // On a match the existing row absorbs the quantity and is repriced from its own sale
            // price, so the second argument is ignored; e.g. 2 in the list at 10.0 plus 3 more
            // gives qty 5 and exchange price 50.0.
            if (productList.get(pos).getId() == product.getId()) {
                productList.get(pos).setQty(productList.get(pos).getQty() + product.getQty());
                productList.get(pos).setExchangePrice(productList.get(pos).getSale_price() * productList.get(pos).getQty());
                break;
            }
        }

        // No id matched, so the product becomes a new first row priced at discountRatio times its
        // quantity; e.g. 15.0 × 2 gives 30.0.
        if (pos == productList.size()) {
            product.setExchangePrice(discountRatio * product.getQty());
            productList.add(0, product);
        }
        // A full refresh is needed because inserting at index 0 shifts the position of every
        // existing row.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.exchange_old_adapter_item, viewGroup, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int i) {
        // Each bind creates a new listener, so the position it captures matches the current list
        // order after a refresh.
        viewHolder.itemView.setOnClickListener(new CliclkItemListener(i));
        viewHolder.sku.setText(productList.get(i).getSku());
        // The bound position is stored as a tag so the shared click handlers below read the row
        // index at click time.
        viewHolder.sku.setTag(i);
        viewHolder.payType.setTag(i);
        viewHolder.discountPrice.setTag(i);
        viewHolder.name.setText(productList.get(i).getName());
        viewHolder.colorSize.setText(CommUtil.getColorSize(productList.get(i).getId()));
        // The label shows the unit price and the text below shows the line total (exchange price).
        viewHolder.price.setContent(MoneyUtils.moneyFormatString(productList.get(i).getSale_price()));
        viewHolder.discountPrice.setText(MoneyUtils.moneyFormatString(productList.get(i).getExchangePrice()));
        viewHolder.groupView.setBackgroundColor(mContext.getResources().getColor(GroupColors[0]));
        viewHolder.countInput.setText(String.valueOf(productList.get(i).getQty()));
        // Opens the product detail screen for this row, passing its SKU under "type", its id, and
        // a flag that turns the toolbar off.
        viewHolder.sku.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = SingleFragmentActivity.newFragmentActivity(mContext, ProductDetails.class);
                intent.putExtra("type", productList.get((int) view.getTag()).getSku());
                intent.putExtra("productId", productList.get((int) view.getTag()).getId());
                intent.putExtra("me.everlive.common.TOOLBAR_ENABLE", false);
                mContext.startActivity(intent);
            }
        });
        // A row with a quantity of zero or less gets both stepper buttons disabled; only positive
        // quantities can be stepped.
        if(productList.get(i).getQty() > 0) {
            viewHolder.countIncrease.setEnabled(true);
            viewHolder.countReduce.setEnabled(true);
        } else {
            viewHolder.countIncrease.setEnabled(false);
            viewHolder.countReduce.setEnabled(false);
        }
        // Price editing is left to the host, which gets the row position from the tag; with no
        // listener set the tap does nothing.
        viewHolder.discountPrice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (productCheckListener != null) {
                    productCheckListener.editPrice((int) view.getTag());
                }
            }
        });

        // The listeners hold the product object itself, so stepper changes write straight into the
        // list entry.
        viewHolder.countReduce.setOnClickListener(new ClickReduceBtnListener(viewHolder, productList.get(i)));
        viewHolder.countIncrease.setOnClickListener(new ClickIncreaseBtnListener(viewHolder, productList.get(i)));
    }

    @Override
    public int getItemCount() {
        return productList.size();
    }

    /**
     * Returns the live backing list, not a copy; the caller must notify the adapter after changing
     * it.
     */
    public List<IProductRealm> getProducts() {
        return productList;
    }

    /**
     * Sums the stored exchange prices, i.e. the line totals, not unit prices; an empty list gives
     * 0.
     */
    public double getSelectAmountPrice() {
        double amount = 0;
        for (IProductRealm item : productList) {
            amount += item.getExchangePrice();
        }
        return amount;
    }

    public int getSameGroupProduct(int group_with_sku) {
        int count = 0;
        for (IProductRealm item : productList) {
        }
        return count;
    }
    public boolean hasGroup(int group) {
        for (IProductRealm item : productList) {
        }
        return false;
    }

    /**
     * Compares SKUs with TextUtils.equals, which handles null. Returns the first matching index or
     * -1.
     */
    public int getProductPosition(String sku) {
        int position = -1;
        for (int i=0 ; i< productList.size(); i++) {
            if (TextUtils.equals(productList.get(i).getSku(),sku)) {
                return i;
            }
        }
        return position;
    }

    /**
     * Implemented by the host to refresh totals after a quantity change.
     */
    public interface RefreshNewAmountListener {
        void refreshAmount();
    }

    public interface SelectCalcTypeClickListener {
        void calcTypeListener(View view, int position, int productId);
    }

    /**
     * Looks up all row views once per inflated row and sets the fixed look for this list.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        View itemView;
        RoundCornerTextView groupView;
        CheckBox selectCheck;
        TextView sku;
        DrawableCenterTextView discountPrice;
        TextView name;
        TextView colorSize;
        TitleLabel price;
        TitleLabel discount;
        DrawableCenterTextView payType;
        TextView countReduce;
        TextView countIncrease;
        EditText countInput;
        public ViewHolder(View view) {
            super(view);
            itemView = view;
        groupView = (RoundCornerTextView) view.findViewById(R.id.exchange_group);
        selectCheck = (CheckBox) view.findViewById(R.id.product_select_check);
        sku = (TextView) view.findViewById(R.id.product_sku_text);
        discountPrice = (DrawableCenterTextView) view.findViewById(R.id.discount_price_text);
        name = (TextView) view.findViewById(R.id.product_name_text);
        discount = (TitleLabel) view.findViewById(R.id.product_discount);
        colorSize = (TextView) view.findViewById(R.id.product_color_size_text);
        price = (TitleLabel) view.findViewById(R.id.product_price);
        payType = (DrawableCenterTextView) view.findViewById(R.id.pay_type);
        countReduce = (TextView) view.findViewById(R.id.exchange_count_reduce_btn);
        countIncrease = (TextView) view.findViewById(R.id.exchange_count_increase_btn);
        countInput = (EditText) view.findViewById(R.id.exchange_count_input);
            // The count field is read-only, so the stepper buttons are the only way to change
            // quantity in a row.
            countInput.setEnabled(false);
        groupView.setVisibility(View.VISIBLE);
        selectCheck.setVisibility(View.GONE);
        discount.setVisibility(View.GONE);
        price.setVisibility(View.VISIBLE);
        payType.setVisibility(View.GONE);
            groupView.setText("换");
            sku.setTextColor(mContext.getResources().getColor(R.color.blue));
            ((RelativeLayout.LayoutParams)price.getLayoutParams()).addRule(RelativeLayout.ALIGN_BASELINE,R.id.product_name_text);
            discountPrice.setDrawable(0, R.drawable.edit);
    }
}

    /**
     * Lowers the quantity by one but never below 1.
     */
    private class ClickReduceBtnListener implements View.OnClickListener {
        private ViewHolder vh;
        private IProductRealm productsBean;

        ClickReduceBtnListener(ViewHolder vh, IProductRealm productsBean) {
            this.vh = vh;
            this.productsBean = productsBean;
        }


        /**
         * Reads the current count from the displayed text, not from the product, then writes the
         * new value back to the field, the product and the line-total text.
         */
        private void reduceReturnCount() {
            try {
                int count = Integer.valueOf(vh.countInput.getText().toString());
                // Example: 2 becomes 1 with the reduce button still enabled; a press at 1 keeps 1
                // and disables the button.
                if (count > 1) {
                    count--;
                } else {
                    count = 1;
                    vh.countReduce.setEnabled(false);
                }
                vh.countIncrease.setEnabled(true);
                vh.countInput.setText(String.valueOf(count));
                // Line total equals unit price times the new count; e.g. 12.5 × 3 gives 37.5.
                productsBean.setExchangePrice(productsBean.getSale_price() * count);
                productsBean.setQty(count);
                vh.discountPrice.setText(MoneyUtils.moneyFormatString(productsBean.getExchangePrice()));
                if (refreshAmount != null) {
                    refreshAmount.refreshAmount();
                }
            } catch (Exception ex) {
                // A count text that does not parse throws before any field changes, so the row and
                // product stay as they were.
                ex.printStackTrace();
            }
        }

        @Override
        public void onClick(View view) {
            reduceReturnCount();
        }
    }

    /**
     * Raises the quantity by one with no upper limit and enables both buttons again.
     */
    private class ClickIncreaseBtnListener implements View.OnClickListener {
        private ViewHolder vh;
        private IProductRealm productsBean;

        ClickIncreaseBtnListener(ViewHolder vh, IProductRealm productsBean) {
            this.vh = vh;
            this.productsBean = productsBean;
        }

        /**
         * Works like the reduce path: it parses the displayed count, updates the product and the
         * row text, and then notifies the host.
         */
        private void increaseReturnCount() {
            try {
                // Integer.valueOf throws on text that is not a number, and the catch below handles
                // it.
                int count = Integer.valueOf(vh.countInput.getText().toString()) + 1;
                vh.countIncrease.setEnabled(true);
                vh.countReduce.setEnabled(true);

                vh.countInput.setText(String.valueOf(count));
                productsBean.setQty(count);
                productsBean.setExchangePrice(productsBean.getSale_price() * count);
                vh.discountPrice.setText(MoneyUtils.moneyFormatString(productsBean.getExchangePrice()));
                if (refreshAmount != null) {
                    refreshAmount.refreshAmount();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        @Override
        public void onClick(View view) {
            increaseReturnCount();
        }
    }

    /**
     * Passes row taps to MyItemClickListener with the position captured at bind time.
     */
    public class CliclkItemListener implements View.OnClickListener {
        private int position;

        public CliclkItemListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(view, position);
            }
        }
    }

}
