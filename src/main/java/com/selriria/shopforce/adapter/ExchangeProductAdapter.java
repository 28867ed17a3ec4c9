/*
 * Lists the products of a return so the user can tick them, set each quantity between 1 and its
 * refundable quantity, and put the ticked ones into a numbered exchange group. All state lives in
 * the ProductsBean entries of the ReturnProduct given to setData: selection, group (-1 means
 * ungrouped), real quantity and edited price. The adapter changes those beans in place. Checkbox
 * and +/- handlers write into the beans, then tell the ProductCheckListener, whose owner can call
 * the sum getters to recompute amounts. Only getCount and hasSelected work before setData, since
 * every other method reads returnProduct without a null check.
 */
package com.selriria.shopforce.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.selriria.shopforce.R;
import com.selriria.shopforce.callback.ProductCheckListener;
import com.selriria.shopforce.customView.DrawableCenterTextView;
import com.selriria.shopforce.customView.RoundCornerTextView;
import com.selriria.shopforce.customView.TitleLabel;
import com.selriria.shopforce.network.response.ReturnProduct;
import com.selriria.shopforce.util.CommUtil;
import com.selriria.shopforce.util.MoneyUtils;

import java.util.Collections;
import java.util.Comparator;

public class ExchangeProductAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater inflater;
    private ReturnProduct returnProduct;
    /**
     * Current group number, starting at 0; getGroup, setGroup, resetData and resetDataAll
     * overwrite it, and CheckListener reports it to the listener.
     */
    private int group = 0;
    private boolean isLocked = false;
    /**
     * Optional; every use is null-checked, so the adapter works without one.
     */
    private ProductCheckListener productCheckListener;

    public ExchangeProductAdapter(Context context) {
        mContext = context;
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        // Zero rows until setData runs, so the list can be attached before the data arrives.
        return returnProduct == null ? 0 : returnProduct.getProducts().size();
    }

    /**
     * Returns the ratio of refundable amount to full price for the first selected product of the
     * group. For example, amount 80, unit price 50 and qty 2 give 80 / 100 = 0.8. Gives -1 when no
     * selected product is in the group. With a zero unit price or quantity, the double division
     * yields Infinity or NaN instead of throwing.
     */
    public double getDiscount(int group) {
        double discount = -1;
        boolean isFirst = true;
        for (ReturnProduct.ProductsBean p : returnProduct.getProducts()) {
            // isFirst stops later matches from overwriting the first product's ratio.
            if (p.isSelected() && p.getGroup() == group && isFirst) {
                discount = p.getRefundable_amount() / (p.getUnit_price() * (double) p.getRefundable_qty());
                isFirst = false;
            }
        }
        return discount;
    }

    /**
     * Takes the group of the first product, in list order, that has one, and caches it in the
     * field. If every product is -1, it returns the field's previous value unchanged.
     */
    public int getGroup() {
        for (ReturnProduct.ProductsBean p : returnProduct.getProducts()) {
            if (p.getGroup() != -1) {
                group = p.getGroup();
                break;
            }
        }
        return group;
    }

    @Override
    public Object getItem(int i) {
        return returnProduct.getProducts().get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Sums the edited (discounted) prices of the group's selected products; 0 if none match.
     */
    public double getOldPrice(int group) {
        double price = 0;
        for (ReturnProduct.ProductsBean p : returnProduct.getProducts()) {
            if (p.isSelected() && p.getGroup() == group) {
                price += p.getEdit_price();
            }
        }
        return price;
    }

    /**
     * Same sum as getOldPrice but over every selected product, ungrouped ones (-1) included.
     */
    public double getSelectAmountPrice() {
        double selectOldPrice = 0;
        for (ReturnProduct.ProductsBean productsBean : returnProduct.getProducts()) {
            if (productsBean.isSelected()) {
                selectOldPrice += productsBean.getEdit_price();
            }
        }
        return selectOldPrice;
    }

    /**
     * Undiscounted value of the group: unit price times chosen quantity, e.g. 50 × 2 = 100,
     * whatever the edited price is.
     */
    public double getTotalPrice(int group) {
        double price = 0;
        for (ReturnProduct.ProductsBean p : returnProduct.getProducts()) {
            if (p.isSelected() && p.getGroup() == group) {
                price += p.getUnit_price() * (double) p.getRealQuantity();
            }
        }
        return price;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // Recycles rows through the ViewHolder kept in the view's tag, so the lookups run once per
        // inflated row.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.exchange_old_adapter_item, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Visibility is set on every bind because a recycled row keeps whatever state its last
        // position left.
        viewHolder.discount.setVisibility(View.VISIBLE);
        viewHolder.price.setVisibility(View.VISIBLE);
        viewHolder.selectCheck.setVisibility(View.VISIBLE);
        viewHolder.sku.setText(returnProduct.getProducts().get(i).getProduct_code());
        viewHolder.name.setText(returnProduct.getProducts().get(i).getProduct_name());
        viewHolder.discountPrice.setText(MoneyUtils.moneyFormatString(returnProduct
                .getProducts().get(i).getEdit_price()));
        viewHolder.colorSize.setText(CommUtil.getColorSize(returnProduct
                .getProducts().get(i).getProduct_id()));
        viewHolder.price.setContent(MoneyUtils.moneyFormatString(returnProduct
                .getProducts().get(i).getUnit_price()));
        viewHolder.discount.setContent(MoneyUtils.moneyFormatString(1 - returnProduct
                .getProducts().get(i).getDiscount_ratio()));

        // The position must be in the tag before setChecked below. The holder's CheckListener
        // stays attached from the last bind and reads this tag, so a checked change fired by
        // setChecked updates this row's bean and not the previous one.
        viewHolder.selectCheck.setTag(i);
        viewHolder.discountPrice.setTag(i);
        viewHolder.countInput.setText(String.valueOf(returnProduct.getProducts().get(i).getRealQuantity()));
        // Both branches show the box and mirror the bean's isSelected; after the line above, the
        // tag read in the else branch equals i.
        if (returnProduct.getProducts().get(i).isSelected() && returnProduct.getProducts().get(i).getGroup() > -1) {
            viewHolder.selectCheck.setVisibility(View.VISIBLE);
            viewHolder.selectCheck.setChecked(true);
        } else {
            viewHolder.selectCheck.setVisibility(View.VISIBLE);
            viewHolder.selectCheck.setChecked((returnProduct.getProducts().get((int) viewHolder.selectCheck.getTag()).isSelected()));
        }
        viewHolder.groupView.setVisibility(View.INVISIBLE);
        // A product with a refundable quantity of 1 or less cannot change its count, so both
        // buttons are disabled.
        if (returnProduct.getProducts().get(i).getRefundable_qty() > 1) {
            viewHolder.countIncrease.setEnabled(true);
            viewHolder.countReduce.setEnabled(true);
        } else {
            viewHolder.countIncrease.setEnabled(false);
            viewHolder.countReduce.setEnabled(false);
        }
        viewHolder.selectCheck.setOnCheckedChangeListener(viewHolder.checkListener);

        // New click listeners are built on each bind, bound to this position's bean, so a recycled
        // row never edits the bean it showed before.
        viewHolder.countReduce.setOnClickListener(new ClickReduceBtnListener(viewHolder
                , returnProduct.getProducts().get(i)));
        viewHolder.countIncrease.setOnClickListener(new ClickIncreaseBtnListener(viewHolder
                , returnProduct.getProducts().get(i)));

        return convertView;
    }

    /**
     * Null-safe: false when there is no data, no product list or an empty list.
     */
    public boolean hasSelected() {
        boolean hasSelected = false;
        if (returnProduct != null && returnProduct.getProducts() != null
                && returnProduct.getProducts().size() > 0) {
            for (ReturnProduct.ProductsBean productsBean : returnProduct.getProducts()) {
                if (productsBean.isSelected()) {
                    hasSelected = true;
                    break;
                }
            }
        }

        return hasSelected;
    }

    /**
     * True only when some product already has a group and some selected product is still ungrouped
     * (-1). If nothing is grouped yet, selections alone return false.
     */
    public boolean isNewGroup() {
        boolean isNewGroup = false;
        boolean isNewList = true;
        for (ReturnProduct.ProductsBean p : returnProduct.getProducts()) {
            if (p.getGroup() != -1) {
                isNewList = false;
            }
        }

        for (ReturnProduct.ProductsBean p : returnProduct.getProducts()) {
            if (!isNewList && p.isSelected() && p.getGroup() == -1) {
                isNewGroup = true;
                break;
            }
        }
        return isNewGroup;
    }

    public void resetData(int group) {
        for (ReturnProduct.ProductsBean p : returnProduct.getProducts()) {
            // Only the selected products of this group are released. They become unselected and
            // ungrouped, with quantity and price back to their full refundable values.
            if (p.isSelected() && p.getGroup() == group) {
                p.setSelected(false);
                p.setGroup(-1);
                p.setRealQuantity(p.getRefundable_qty());
                p.setEdit_price(p.getRefundable_amount());
            }
        }
        // Sorts by descending group so higher groups come first and ungrouped (-1) products last,
        // e.g. [1, -1, 2] becomes [2, 1, -1]. Collections.sort is stable, so products in the same
        // group keep their order.
        Collections.sort(returnProduct.getProducts(), new Comparator<ReturnProduct.ProductsBean>() {
            @Override
            public int compare(ReturnProduct.ProductsBean lhs, ReturnProduct.ProductsBean rhs) {
                return lhs.getGroup() > rhs.getGroup() ? -1 : (lhs.getGroup() < rhs.getGroup() ? 1 : 0);
            }
        });
        // take the group of the first item after sorting
        for (ReturnProduct.ProductsBean p : returnProduct.getProducts()) {
            // If no product keeps a group, this becomes -1; an empty list leaves the field as it
            // was.
            this.group = p.getGroup();
            break;
        }
        isLocked = true;
        notifyDataSetChanged();
    }

    /**
     * Puts every product back to unselected, ungrouped, full quantity and full amount, and resets
     * the group to 0. It does not re-sort.
     */
    public void resetDataAll() {
        group = 0;
        isLocked = false;
        for (ReturnProduct.ProductsBean p : returnProduct.getProducts()) {
            p.setSelected(false);
            p.setGroup(-1);
            p.setRealQuantity(p.getRefundable_qty());
            p.setEdit_price(p.getRefundable_amount());
        }
        notifyDataSetChanged();
    }

    public void setData(ReturnProduct returnProduct) {
        this.returnProduct = returnProduct;
        // Each bean starts at its whole refundable quantity and amount, so the +/- handlers and
        // price sums begin from the full return.
        for (ReturnProduct.ProductsBean bean : this.returnProduct.getProducts()) {
            bean.setRealQuantity(bean.getRefundable_qty());
            bean.setEdit_price(bean.getRefundable_amount());
        }
        notifyDataSetChanged();
    }

    public void setGroup(int group, boolean isLocked) {
        // Every selected product is moved into the given group, even one already in another group.
        for (ReturnProduct.ProductsBean p : returnProduct.getProducts()) {
            if (p.isSelected()) {
                p.setGroup(group);
            }
        }
        Collections.sort(returnProduct.getProducts(), new Comparator<ReturnProduct.ProductsBean>() {
            @Override
            public int compare(ReturnProduct.ProductsBean lhs, ReturnProduct.ProductsBean rhs) {
                return lhs.getGroup() > rhs.getGroup() ? -1 : (lhs.getGroup() < rhs.getGroup() ? 1 : 0);
            }
        });
        // The field and lock change only when at least one product is selected; otherwise the
        // listener still gets the old group.
        for (ReturnProduct.ProductsBean p : returnProduct.getProducts()) {
            if (p.isSelected()) {
                this.group = group;
                this.isLocked = isLocked;
                break;
            }
        }
        // groupChecked is sent before the list redraws and refreshAmount after it.
        if (productCheckListener != null) {
            productCheckListener.groupChecked(this.group);
        }
        notifyDataSetChanged();
        if (productCheckListener != null) {
            productCheckListener.refreshAmount(this.group);
        }
    }

    public void setProductCheckListener(ProductCheckListener productCheckListener) {
        this.productCheckListener = productCheckListener;
    }

    private class ClickIncreaseBtnListener implements View.OnClickListener {
        private ExchangeProductAdapter.ViewHolder vh;
        private ReturnProduct.ProductsBean productsBean;

        ClickIncreaseBtnListener(ExchangeProductAdapter.ViewHolder vh, ReturnProduct.ProductsBean productsBean) {
            this.vh = vh;
            this.productsBean = productsBean;
        }

        @Override
        public void onClick(View v) {
            increaseReturnCount();
        }

        /**
         * The count is read from the text field, not the bean, so a value typed by hand is the
         * starting point.
         */
        private void increaseReturnCount() {
            try {
                int count = Integer.valueOf(vh.countInput.getText().toString());
                // Upper limit is the rounded refundable quantity; once there, + is disabled and
                // the count is held at the limit.
                if (count < Math.round(productsBean.getRefundable_qty())) {
                    count = count + 1;
                } else {
                    count = Math.round(productsBean.getRefundable_qty());
                    vh.countIncrease.setEnabled(false);
                }
                vh.countReduce.setEnabled(true);
                vh.countInput.setText(count + "");
                productsBean.setRealQuantity(count);

                // At full quantity the exact refundable amount is kept. Otherwise the per-unit
                // amount times the count is floored, e.g. amount 100, qty 3, count 2 gives
                // floor(66.67) = 66.
                productsBean.setEdit_price(productsBean.getRefundable_qty() == count ? productsBean.getRefundable_amount():
                        Math.floor((productsBean.getRefundable_amount()/productsBean.getRefundable_qty())*count));
                vh.discountPrice.setText(MoneyUtils.moneyFormatString(productsBean.getEdit_price()));

                if(productCheckListener != null) {
                    // Uses the product's own group, not the adapter's current group field.
                    productCheckListener.refreshAmount(productsBean.getGroup());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private class ClickReduceBtnListener implements View.OnClickListener {
        private ExchangeProductAdapter.ViewHolder vh;
        private ReturnProduct.ProductsBean productsBean;

        ClickReduceBtnListener(ExchangeProductAdapter.ViewHolder vh, ReturnProduct.ProductsBean productsBean) {
            this.vh = vh;
            this.productsBean = productsBean;
        }

        @Override
        public void onClick(View v) {
            reduceReturnCount();
        }

        private void reduceReturnCount() {
            try {
                int count = Integer.valueOf(vh.countInput.getText().toString());
                // Lower limit is 1; at 1 the reduce button is disabled and the count stays 1.
                if (count > 1) {
                    count = count - 1;
                } else {
                    count = 1;
                    vh.countReduce.setEnabled(false);
                }
                vh.countIncrease.setEnabled(true);
                vh.countInput.setText(count + "");
                productsBean.setRealQuantity(count);

                // Same pricing rule as increase: exact amount at full quantity, floored per-unit
                // share otherwise.
                productsBean.setEdit_price(productsBean.getRefundable_qty() == count ? productsBean.getRefundable_amount():
                        Math.floor((productsBean.getRefundable_amount()/productsBean.getRefundable_qty())*count));

                vh.discountPrice.setText(MoneyUtils.moneyFormatString(productsBean.getEdit_price()));


                if(productCheckListener != null) {
                    productCheckListener.refreshAmount(productsBean.getGroup());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * One per inflated row, stored as its tag. It owns one CheckListener tied to its checkbox, so
     * the listener is made once per row and not on every bind.
     */
    class ViewHolder {
        RoundCornerTextView groupView;
        TextView sku;
        DrawableCenterTextView discountPrice;
        TextView name;
        TitleLabel discount;
        TextView colorSize;
        TitleLabel price;
        CheckBox selectCheck;
        CheckListener checkListener;
        TextView countReduce;
        TextView countIncrease;
        EditText countInput;

        public ViewHolder(View view) {
            groupView = (RoundCornerTextView) view.findViewById(R.id.exchange_group);
            sku = (TextView) view.findViewById(R.id.product_sku_text);
            discountPrice = (DrawableCenterTextView) view.findViewById(R.id.discount_price_text);
            name = (TextView) view.findViewById(R.id.product_name_text);
            discount = (TitleLabel) view.findViewById(R.id.product_discount);
            colorSize = (TextView) view.findViewById(R.id.product_color_size_text);
            price = (TitleLabel) view.findViewById(R.id.product_price);
            selectCheck = (CheckBox) view.findViewById(R.id.product_select_check);
            countReduce = (TextView) view.findViewById(R.id.exchange_count_reduce_btn);
            countIncrease = (TextView) view.findViewById(R.id.exchange_count_increase_btn);
            countInput = (EditText) view.findViewById(R.id.exchange_count_input);
            checkListener = new CheckListener(selectCheck);
        }
    }

    class CheckListener implements CompoundButton.OnCheckedChangeListener {
        CheckBox selectCheck;

        public CheckListener(CheckBox selectCheck) {
            this.selectCheck = selectCheck;
        }

        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
            // The position comes from the checkbox tag set in getView. The adapter's group field,
            // not the product's group, is reported to the listener.
            returnProduct.getProducts().get((int) selectCheck.getTag()).setSelected(b);
            if (productCheckListener != null) {
                productCheckListener.groupChecked(group);
                productCheckListener.refreshAmount(group);
            }
        }
    }
}
