/*
 * Feeds a list view with one row per promotion rule, showing the rule name, a read-only check mark
 * and a coupon badge. getView recycles rows through a ViewHolder kept in the view tag, and reads
 * the rule's type, name, exclude flag and coupon flag on each bind. The flag passed to setPreShare
 * only changes the label of rules whose type contains "vip". setPreShare does not redraw, so the
 * new flag shows on the next bind.
 */
package com.selriria.shopforce.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selriria.shopforce.R;
import com.selriria.shopforce.bean.RulesBean;
import com.selriria.shopforce.customView.RoundCornerTextView;
import com.selriria.shopforce.customView.SmoothCheckBox;

import java.util.List;

public class SinglePromotionAdapter extends BaseAdapter {

    private Context mContext;
    private List<RulesBean> rulesBeanList;
    private int select = -1;
    private boolean isPreShare;//是否属于预享促销

    public SinglePromotionAdapter(Context context, List<RulesBean> rulesBeanList) {
        this.mContext = context;
        this.rulesBeanList = rulesBeanList;
    }

    @Override
    public int getCount() {
        // A null list and an empty list both give zero rows, so the list view asks for no items.
        if (rulesBeanList == null || rulesBeanList.isEmpty()) {
            return 0;
        }
        return rulesBeanList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null only for a missing or empty list; any other position indexes the list
        // directly, and an out-of-range position throws IndexOutOfBoundsException.
        if (rulesBeanList == null || rulesBeanList.isEmpty()) {
            return null;
        }
        return rulesBeanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.single_promotion_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (rulesBeanList != null) {
            String type = rulesBeanList.get(position).getType();
            // The pre-share suffix is added only when pre-share is on and the lower-cased type
            // contains "vip". For example, "VIP_DISCOUNT" matches. A null or empty type never gets
            // the suffix.
            if (isPreShare && !TextUtils.isEmpty(type) && type.toLowerCase().contains("vip")) {
                holder.promotionName.setText(rulesBeanList.get(position).getName() + "（预享）");
            } else {
                holder.promotionName.setText(rulesBeanList.get(position).getName());
            }
            // The box is disabled and not touchable, so it only shows whether the rule can be
            // combined; the user cannot toggle it.
            holder.smoothCheckBox.setEnabled(false);
            holder.smoothCheckBox.setTouchEnable(false);
            // Both branches set the state because row views are recycled and would otherwise keep
            // the previous rule's check.
            if (rulesBeanList.get(position).isExclude()) {//不能组合
                holder.smoothCheckBox.setChecked(false);
            } else {
                holder.smoothCheckBox.setChecked(true);
            }
            // Both branches are needed for the same reason: a reused row must drop a badge shown
            // for an earlier coupon rule.
            if (rulesBeanList.get(position).isCoupon()) {
                holder.couponFlag.setVisibility(View.VISIBLE);
            } else {
                holder.couponFlag.setVisibility(View.GONE);
            }
        }

        return convertView;
    }

    public void setSelection(int position) {
        select = position;
        notifyDataSetChanged();
    }

    /**
     * Looks up the row's child views once per inflated row, so recycled rows skip findViewById.
     */
    public class ViewHolder {
        LinearLayout llRootView;
        TextView promotionName;
        SmoothCheckBox smoothCheckBox;
        RoundCornerTextView couponFlag;

        ViewHolder(View view) {
            llRootView = (LinearLayout) view.findViewById(R.id.ll_root_view);
            promotionName = (TextView) view.findViewById(R.id.promotion_name);
            smoothCheckBox = (SmoothCheckBox) view.findViewById(R.id.smooth_check);
            couponFlag = (RoundCornerTextView) view.findViewById(R.id.coupon_code_img);
        }
    }

    public void setPreShare(boolean preShare) {
        isPreShare = preShare;
    }
}
