/*
 * Drives the return-goods list: one row per product of a ReturnProduct, with a checkbox that marks
 * the product for return. Marked lines with more than one refundable unit also get a minus/plus
 * stepper that sets how many units go back. The products hold all this state: isReturned is
 * flipped by the checkbox or selectProduct, realQuantity by the stepper listeners, and
 * hasReturnedProduct reads the flags afterwards. Each stepper press parses the quantity field,
 * clamps it, writes it to the product and recomputes that row's refund amount.
 */
package com.selriria.shopforce.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.baiiu.filter.util.CommonUtil;
import com.selriria.shopforce.R;
import com.selriria.shopforce.bean.OrderInfosBean;
import com.selriria.shopforce.network.response.ReturnProduct;
import com.selriria.shopforce.tools.log.KLog;
import com.selriria.shopforce.util.MoneyUtils;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

public class ReturnAdapter extends BaseAdapter {

    private Context mContext;
    private ReturnProduct returnProduct;
    private String order_rule_code;
    private List<Integer> positionList;
    private Realm realm;
    private int member_level_id;
    private List<Integer> posList;
    private OrderInfosBean request = new OrderInfosBean();

    public ReturnAdapter(Context mContext, ReturnProduct returnProduct, String order_rule_code) {
        this.returnProduct = returnProduct;
        this.mContext = mContext;
        this.order_rule_code = order_rule_code;
        posList = new ArrayList<Integer>();
        realm = Realm.getDefaultInstance();
        if (returnProduct != null) {
            // Run once per adapter, before any getView, because each row shows the product's
            // realQuantity.
            returnProduct.initRealReturnQty();
        }
    }

    @Override
    public int getCount() {
        // A null ReturnProduct or product list gives an empty list instead of an exception.
        if (returnProduct != null && returnProduct.getProducts() != null) {
            return returnProduct.getProducts().size();
        }
        return 0;
    }

    /**
     * Returns null for any position outside the product list, and each caller in this adapter
     * checks for that.
     */
    @Override
    public ReturnProduct.ProductsBean getItem(int position) {
        if (returnProduct != null && returnProduct.getProducts() != null
                && position >= 0 && position < returnProduct.getProducts().size()) {
            return returnProduct.getProducts().get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.retrun_item, null);
            vh = new ViewHolder(convertView);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        ReturnProduct.ProductsBean productsBean = getItem(position);
        if (productsBean == null) return convertView;
        vh.sku.setText(productsBean.getProduct_code());
        vh.name.setText(productsBean.getProduct_name());
        // The stepper is hidden when exactly one unit is refundable or the product is not marked;
        // its listeners are attached only when it is shown.
        if (MoneyUtils.compare(productsBean.getRefundable_qty(), 1D) == 0 || !productsBean.isReturned()) {
            vh.returnCountContainer.setVisibility(View.GONE);
        } else {
            vh.returnCountContainer.setVisibility(View.VISIBLE);
            vh.reduceBtn.setOnClickListener(new ClickReduceBtnListener(vh, productsBean));
            vh.increaseBtn.setOnClickListener(new ClickIncreaseBtnListener(vh, productsBean));
        }

        vh.promotion.setText(TextUtils.isEmpty(productsBean.getPromotion_rule_code()) ? "正价" :
                productsBean.getPromotion_rule_desc());
        // Shows the unit price and the whole refundable quantity, e.g. 25.0 and 3 give "25.0/3".
        vh.price_num.setText(productsBean.getUnit_price() + "/" + Math.round(productsBean.getRefundable_qty()));
        // Points are appended only when positive, e.g. an amount with 20 points shows as
        // "amount/20".
        if (MoneyUtils.compare(productsBean.getRefundable_point(), 0D) > 0) {
            vh.money_point.setText(MoneyUtils.moneyFormatString(productsBean.getRefundable_amount()) + "/" + productsBean.getRefundable_point());
        } else {
            vh.money_point.setText(MoneyUtils.moneyFormatString(productsBean.getRefundable_amount()));
        }
        vh.returnCountInput.setText(productsBean.getRealQuantity() + "");
        // Drop the old listener before setChecked. Otherwise binding a recycled row would fire the
        // listener of the row it last showed and change that product's returned flag.
        vh.checkBox.setOnCheckedChangeListener(null);
        vh.checkBox.setChecked(productsBean.isReturned());
        vh.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                KLog.d("mjh----->", "选中的位置  " + position);
                // Looks up the bean by the captured position at click time, so the change goes to
                // the product this row was bound to.
                final ReturnProduct.ProductsBean bean = getItem(position);
                if (bean == null) return;
                bean.setReturned(isChecked);
            }
        });
        // The refund shown is realQuantity times the discounted unit price, e.g. 2 × 12.5 = 25.
        vh.returnMoneyView.setText(MoneyUtils.moneyFormatString(productsBean.getRealQuantity() * productsBean.getUnit_price_after_discount()));
        return convertView;
    }

    class ViewHolder {
        TextView sku;
        TextView name;
        TextView type;
        TextView promotion;
        TextView price_num;
        TextView money_point;
        CheckBox checkBox;

        ViewGroup returnCountContainer;
        EditText returnCountInput;
        TextView reduceBtn;
        TextView increaseBtn;
        TextView returnMoneyView;

        ViewHolder(View view) {
            sku = (TextView) view.findViewById(R.id.sku);
            name = (TextView) view.findViewById(R.id.name);
            type = (TextView) view.findViewById(R.id.type);
            promotion = (TextView) view.findViewById(R.id.promotion);
            price_num = (TextView) view.findViewById(R.id.prict_num);
            money_point = (TextView) view.findViewById(R.id.money_point);
            checkBox = (CheckBox) view.findViewById(R.id.check);

            returnCountContainer = (ViewGroup) view.findViewById(R.id.return_count_container);
            returnCountInput = (EditText) view.findViewById(R.id.return_count_input);
            reduceBtn = (TextView) view.findViewById(R.id.return_count_reduce_btn);
            increaseBtn = (TextView) view.findViewById(R.id.return_count_increase_btn);
            returnMoneyView = (TextView) view.findViewById(R.id.return_count_money_point);
        }
    }

    /**
     * True as soon as any product is marked for return; false for a null or empty product list.
     */
    public boolean hasReturnedProduct() {
        if (returnProduct == null) {
            return false;
        }
        if (CommonUtil.isEmpty(returnProduct.getProducts())) {
            return false;
        }
        for (ReturnProduct.ProductsBean productsBean : returnProduct.getProducts()) {
            if (productsBean.isReturned()) {
                return true;
            }
        }
        return false;
    }

    public void selectProduct(int pos) {
        final ReturnProduct.ProductsBean bean = getItem(pos);
        if (bean == null) return;
        // Toggles the flag and redraws, so the row's checkbox is bound again with the new value.
        bean.setReturned(!bean.isReturned());
        notifyDataSetChanged();
    }

    private static class ClickReduceBtnListener implements View.OnClickListener {
        private ReturnProduct.ProductsBean productsBean;
        private ViewHolder vh;
        ClickReduceBtnListener(ViewHolder vh, ReturnProduct.ProductsBean productsBean) {
            this.vh = vh;
            this.productsBean = productsBean;
        }
        @Override
        public void onClick(View v) {
            reduceReturnCount();
        }
        private void reduceReturnCount() {
            try {
                // Text that is not a whole number throws here and is caught below, so quantity and
                // amount stay as they were.
                int currentVal = Integer.valueOf(vh.returnCountInput.getText().toString());
                // Lowers by one, stopping at 0. A press at 0 keeps 0 and disables minus, so from 1
                // the first press gives 0 and the second disables the button.
                if (currentVal > 0) {
                    currentVal --;
                } else {
                    vh.reduceBtn.setEnabled(false);
                }
                vh.increaseBtn.setEnabled(true);
                vh.returnCountInput.setText(currentVal + "");
                productsBean.setRealQuantity(currentVal);
                vh.returnMoneyView.setText(MoneyUtils.moneyFormatString(productsBean.getRealQuantity() *
                        productsBean.getUnit_price_after_discount()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private static class ClickIncreaseBtnListener implements View.OnClickListener {
        private ReturnProduct.ProductsBean productsBean;
        private ViewHolder vh;
        ClickIncreaseBtnListener(ViewHolder vh, ReturnProduct.ProductsBean productsBean) {
            this.vh = vh;
            this.productsBean = productsBean;
        }
        @Override
        public void onClick(View v) {
            increaseReturnCount();
        }

        private void increaseReturnCount() {
            try {
                // Parsed and guarded the same way as in the reduce listener.
                int currentVal = Integer.valueOf(vh.returnCountInput.getText().toString());

                // Raises by one up to the rounded refundable quantity; at or above it, the value
                // is set to that maximum and plus is disabled. Example: with 3 refundable, 2
                // becomes 3, and the next press keeps 3 and disables plus.
                if (currentVal < Math.round(productsBean.getRefundable_qty())) {
                    currentVal ++;
                } else {
                    currentVal = Math.round(productsBean.getRefundable_qty());
                    vh.increaseBtn.setEnabled(false);
                }
                productsBean.setRealQuantity(currentVal);
                vh.reduceBtn.setEnabled(true);
                vh.returnCountInput.setText(currentVal + "");

                double money = 0D;
                // At the full refundable quantity the refundable amount is shown as given; below
                // it the amount is quantity × discounted unit price.
                if (MoneyUtils.compare(productsBean.getRealQuantity(), productsBean.getRefundable_qty()) == 0) {
                    money = productsBean.getRefundable_amount();
                } else {
                    money = productsBean.getRealQuantity() * productsBean.getUnit_price_after_discount();
                }
                vh.returnMoneyView.setText(MoneyUtils.moneyFormatString(money));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
