/*
 * Lists coupons in a ListView adapter and marks at most one as chosen by its index in
 * selectPosition, where -1 means none. Callers change the list or the chosen index through the
 * add, reset, set and select methods, each of which redraws the list. getView then styles each row
 * by the coupon's availability and by whether its index equals selectPosition. In view-only mode
 * the check box is hidden and every row gets the same plain look whatever is selected. The check
 * box only displays state, since its touches are turned off.
 */
package com.selriria.shopforce.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baiiu.filter.util.CommonUtil;
import com.selriria.shopforce.MyApplication;
import com.selriria.shopforce.R;
import com.selriria.shopforce.customView.SmoothCheckBox;
import com.selriria.shopforce.customView.TitleLabel;
import com.selriria.shopforce.network.response.Coupon;

import java.util.ArrayList;
import java.util.List;

public class ShopCardAdapter extends BaseAdapter {
    /**
     * Null when built with the second constructor; the count is then 0, and addCoupon or
     * resetCoupons create the list on first use.
     */
    private List<Coupon> coupons;
    private Context mContext;
    /**
     * Index of the chosen coupon, or -1 for none. Because it is an index, inserting at the front
     * would shift which coupon it points to.
     */
    private int selectPosition = -1;
    private boolean viewMode = false;

    public ShopCardAdapter(Context context, List<Coupon> coupons, boolean viewOnly) {
        this.mContext = context;
        // The caller's list reference is kept, so changes made through either side are shared.
        this.coupons = coupons;
        viewMode = viewOnly;
    }

    public ShopCardAdapter(Context context, boolean viewOnly) {
        this.mContext = context;
        viewMode = viewOnly;
    }

    /**
     * Linear search by coupon code. Returns the first match, or -1 when the list is null, empty or
     * has no such code.
     */
    private int getPositionByCouponCode(String couponCode) {
        if (coupons == null || coupons.isEmpty())
            return -1;
        for (int i = 0; i < coupons.size(); i++) {
            if (coupons.get(i).getCoupon_code().equals(couponCode))
                return i;
        }

        return -1;
    }

    /**
     * A coupon whose code is already listed is not added again; its index becomes the selection
     * instead, and setSelectPosition redraws. A new coupon goes to the front, shifting every index
     * by one, so the selection is cleared to -1 rather than left pointing at another coupon. Null
     * is ignored.
     */
    public void addCoupon(Coupon coupon) {
        if (coupon == null)
            return;

        if (coupons == null) {
            // With no list yet, the new list holds only this coupon.
            coupons = new ArrayList<>();
            coupons.add(coupon);
        } else {
            for (int i = 0; i < coupons.size(); i++) {
                if (coupons.get(i).getCoupon_code().equals(coupon.getCoupon_code())) {
                    setSelectPosition(i);

                    return;
                }
            }
            coupons.add(0, coupon);
        }

        selectPosition = -1;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (coupons == null) {
            return 0;
        } else {
            return coupons.size();
        }
    }

    public List<Coupon> getCoupons() {
        return coupons;
    }

    @Override
    public Coupon getItem(int position) {
        // Only a null list is checked here, so an out-of-range position throws from the list;
        // getSelectedCoupon is the bounds-checked lookup.
        if (coupons == null) {
            return null;
        } else {
            return coupons.get(position);
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public Coupon getSelectedCoupon(int position) {
        // Returns null for -1 or any index outside the list, so it is safe to call with
        // getSelectedPosition when nothing is chosen.
        if (coupons != null && position >= 0 && position < coupons.size())
            return coupons.get(position);

        return null;
    }

    public int getSelectedPosition() {
        return this.selectPosition;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Rows are inflated once and then reused, with the holder kept in the view's tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_coupon_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();

        holder.bindView(getItem(position), position);
        return convertView;
    }

    public void resetCoupons(List<Coupon> couponList) {
        // Appends to the current coupons rather than replacing them, then selects index 0. An
        // empty list returns early, leaving both list and selection unchanged.
        if (CommonUtil.isEmpty(couponList))
            return;

        if (coupons == null)
            coupons = new ArrayList<>();

        coupons.addAll(couponList);
        selectPosition = 0;
        notifyDataSetChanged();
    }

    public void selectCoupon(String couponCode) {
        // TextUtils.isEmpty is true for null or "". An empty code clears the selection and skips
        // the redraw if nothing was chosen. An unknown code also yields -1 and so clears the
        // selection.
        if (TextUtils.isEmpty(couponCode)) {
            if (selectPosition == -1)
                return;
            selectPosition = -1;
        } else {
            selectPosition = getPositionByCouponCode(couponCode);
        }
        notifyDataSetChanged();
    }

    public void setCoupons(List<Coupon> list) {
        // Replaces the list but keeps selectPosition, so the old index now applies to the new
        // list.
        this.coupons = list;
        notifyDataSetChanged();
    }

    public void setSelectPosition(int position) {
        // No range check: any value is stored. An index with no matching row simply leaves every
        // row unchecked.
        this.selectPosition = position;
        notifyDataSetChanged();
    }

    class ViewHolder {
        View itemView;
        RelativeLayout rootView;
        TextView moneyFlag;
        TextView couponMoney;
        SmoothCheckBox checkBox;
        TextView couponDescription;
        TitleLabel startEndLabel;

        ViewHolder(View view) {
            itemView = view;
            rootView = (RelativeLayout) view.findViewById(R.id.root_view);
            moneyFlag = (TextView) view.findViewById(R.id.coupon_money_flag);
            couponMoney = (TextView) view.findViewById(R.id.coupon_coupon_value);
            checkBox = (SmoothCheckBox) view.findViewById(R.id.coupon_check_box);
            couponDescription = (TextView) view.findViewById(R.id.coupon_description);
            // Hidden in view mode. Disabled and not touchable, so the selection changes only
            // through the adapter's methods.
            checkBox.setVisibility(viewMode ? View.GONE : View.VISIBLE);
            startEndLabel = (TitleLabel) view.findViewById(R.id.coupon_start_end_time);
            checkBox.setEnabled(false);
            checkBox.setTouchEnable(false);
        }

        void bindView(Coupon data, int position) {
            if (data == null)
                return;

            // Each bind first resets all four text colors to the coupon color list. Disabled and
            // view-mode rows set grey or black colors that a recycled view would otherwise keep.
            couponMoney.setTextColor(mContext.getResources().getColorStateList(R.color.coupon_text_color));
            couponDescription.setTextColor(mContext.getResources().getColorStateList(R.color.coupon_text_color));
            moneyFlag.setTextColor(mContext.getResources().getColorStateList(R.color.coupon_text_color));
            startEndLabel.setTextColor(mContext.getResources().getColorStateList(R.color.coupon_text_color));
            startEndLabel.setTitleColor(mContext.getResources().getColor(R.color.coupon_text_color));
            startEndLabel.setContentColor(mContext.getResources().getColor(R.color.coupon_text_color));

            if (!viewMode) {
                // A row is checked only when its index is the selection and the coupon is
                // available. A selected but unavailable coupon falls to the else branch and is
                // shown disabled. Example: with selectPosition 2, an available coupon 2 gets a
                // check, active label colors and the selected background; an unavailable one is
                // greyed and unchecked.
                if (position == selectPosition && data.isIs_available()) {
                    checkBox.setChecked(true);
                    //启用背景选择器
                    if (MyApplication.isPhone()) {
                        startEndLabel.setContentColor(mContext.getResources().getColor(R.color.coupon_active_color));
                        startEndLabel.setTitleColor(mContext.getResources().getColor(R.color.coupon_active_color));
                        itemView.requestFocus();
                        rootView.setBackground(mContext.getResources().getDrawable(R.drawable.bg_coupon_selected));
                    } else {
                        itemView.requestFocus();
                        rootView.setBackground(mContext.getResources().getDrawable(R.drawable.bg_coupon_selected));

                        startEndLabel.setContentColor(mContext.getResources().getColor(R.color.coupon_active_color));
                        startEndLabel.setTitleColor(mContext.getResources().getColor(R.color.coupon_active_color));
                    }
                } else {
                    checkBox.setChecked(false);
                    // On phones the label title and content turn black before availability is
                    // checked; elsewhere they keep the coupon color set by the reset above.
                    if (MyApplication.isPhone()) {
                        startEndLabel.setContentColor(mContext.getResources().getColor(R.color.black_text));
                        startEndLabel.setTitleColor(mContext.getResources().getColor(R.color.black_text));
                        // An unavailable coupon gets the disabled background, disabled check-box
                        // colors and grey text. Its texts are filled here, and it returns early,
                        // skipping the selected-state lines below.
                        if (!data.isIs_available()) {
                            rootView.setBackground(mContext.getResources().getDrawable(R.drawable.bg_coupon_disable));
                            checkBox.setUnCheckedColor(mContext.getResources().getColor(R.color.ck_disable_fill));
                            checkBox.setFloorUnCheckedColor(mContext.getResources().getColor(R.color.ck_disable_stroke));
                            couponMoney.setSelected(false);
                            couponDescription.setSelected(false);
                            moneyFlag.setSelected(false);
                            startEndLabel.setSelected(false);

                            couponMoney.setTextColor(mContext.getResources().getColor(R.color.light_grey));
                            couponDescription.setTextColor(mContext.getResources().getColor(R.color.light_grey));
                            moneyFlag.setTextColor(mContext.getResources().getColor(R.color.light_grey));
                            startEndLabel.setTextColor(mContext.getResources().getColor(R.color.light_grey));

                            couponMoney.setText(data.getCoupon_name());
                            couponDescription.setText(data.getPromotion_name());
                            startEndLabel.setTitle(data.getStart_time());
                            startEndLabel.setContent(data.getEnd_time());
                            return;
                        }
                    } else if (!data.isIs_available()) {

                        rootView.setBackground(mContext.getResources().getDrawable(R.drawable.bg_coupon_disable));
                        checkBox.setUnCheckedColor(mContext.getResources().getColor(R.color.ck_disable_fill));
                        checkBox.setFloorUnCheckedColor(mContext.getResources().getColor(R.color.ck_disable_stroke));
                        couponMoney.setSelected(false);
                        couponDescription.setSelected(false);
                        moneyFlag.setSelected(false);
                        startEndLabel.setSelected(false);

                        couponMoney.setTextColor(mContext.getResources().getColor(R.color.light_grey));
                        couponDescription.setTextColor(mContext.getResources().getColor(R.color.light_grey));
                        moneyFlag.setTextColor(mContext.getResources().getColor(R.color.light_grey));
                        startEndLabel.setTextColor(mContext.getResources().getColor(R.color.light_grey));

                        couponMoney.setText(data.getCoupon_name());
                        couponDescription.setText(data.getPromotion_name());
                        startEndLabel.setTitle(data.getStart_time());
                        startEndLabel.setContent(data.getEnd_time());
                        return;
                    }

                    //公用
                    rootView.setBackground(mContext.getResources().getDrawable(R.drawable.bg_coupon_unselected));
                    // Available rows that are not chosen get the unselected background and the
                    // normal unchecked check-box colors.
                    checkBox.setChecked(false);
                    checkBox.setUnCheckedColor(mContext.getResources().getColor(R.color.ck_unckeck_fill));
                    checkBox.setFloorUnCheckedColor(mContext.getResources().getColor(R.color.ck_uncheck_stroke));
                }
                // Selected state drives the color state lists set at the start. It is true only
                // for the chosen available row, since unavailable rows returned earlier.
                couponMoney.setSelected(position == selectPosition);
                couponDescription.setSelected(position == selectPosition);
                moneyFlag.setSelected(position == selectPosition);
                startEndLabel.setSelected(position == selectPosition);
            } else {

                //使用 查看模式
                rootView.setBackground(mContext.getResources().getDrawable(R.drawable.bg_coupon_unselected));
                // View mode gives every row the unselected background and black text, whatever the
                // selection and availability.
                couponMoney.setTextColor(mContext.getResources().getColor(R.color.black_text));
                couponDescription.setTextColor(mContext.getResources().getColor(R.color.black_text));
                moneyFlag.setTextColor(mContext.getResources().getColor(R.color.black_text));
                startEndLabel.setTextColor(mContext.getResources().getColor(R.color.black_text));

            }

            // Reached by every row that did not return early: coupon name in the amount field,
            // promotion name as description, and start and end times as the label's title and
            // content.
            couponMoney.setText(data.getCoupon_name());
            couponDescription.setText(data.getPromotion_name());
            startEndLabel.setTitle(data.getStart_time());
            startEndLabel.setContent(data.getEnd_time());
        }
    }
}
