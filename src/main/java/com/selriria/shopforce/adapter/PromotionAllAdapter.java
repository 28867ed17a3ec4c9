/*
 * Lists the promotion options in jsPromotionRequest's order infos, one row each. Every row shows
 * the rule names, the original amount and the amount after promotion, and the row at selection is
 * drawn as chosen. A tap on the checkbox or on the name area only reports the row position to the
 * listener. The highlight moves only when the caller then calls setSelection or refreshRequest,
 * and both of those redraw the list. On phones the chosen row's text is also recolored.
 */
package com.selriria.shopforce.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selriria.shopforce.MyApplication;
import com.selriria.shopforce.R;
import com.selriria.shopforce.bean.JSPromotionRequest;
import com.selriria.shopforce.bean.OrderInfosBean;
import com.selriria.shopforce.customView.SmoothCheckBox;
import com.selriria.shopforce.customView.TitleLabel;
import com.selriria.shopforce.util.MoneyUtils;

public class PromotionAllAdapter extends BaseAdapter {
    private JSPromotionRequest jsPromotionRequest;
    /**
     * Overwritten on every getView call, so it only holds the row bound last.
     */
    private OrderInfosBean orderInfosBean;
    /**
     * Defaults to 0, so the first option is drawn as chosen until a caller changes it.
     */
    private int selection = 0;
    private Context mContext;
    private OnPromotionSelectedListener listener;

    public PromotionAllAdapter(Context context, JSPromotionRequest jsPromotionRequest) {
        this.mContext = context;
        this.jsPromotionRequest = jsPromotionRequest;
    }

    @Override
    public int getCount() {
        // jsPromotionRequest and its order infos must be non-null here.
        return jsPromotionRequest.getOrder_infos().size();
    }

    @Override
    public Object getItem(int position) {
        return jsPromotionRequest.getOrder_infos().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public int getSelection() {
        return selection;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.activity_item, null);
            holder.oldPrice = (TitleLabel) convertView.findViewById(R.id.old_price);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.checkBox = (SmoothCheckBox) convertView.findViewById(R.id.check_box);
            holder.promotion = (TitleLabel) convertView.findViewById(R.id.promotion);
            holder.nameLayout = (RelativeLayout) convertView.findViewById(R.id.name_layout);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        orderInfosBean = jsPromotionRequest.getOrder_infos().get(position);

        // Rule names are joined, each followed by a line break, e.g. rules A and B give "A\nB\n";
        // no rules or a null rule list show "正价".
        String ruleName = "";
        if (orderInfosBean.getRules() != null) {
            for (int i = 0; i < orderInfosBean.getRules().size(); i++) {
                ruleName += orderInfosBean.getRules().get(i).getName() + "\n";
            }
        }
        holder.name.setText(ruleName.equals("") ? "正价" : ruleName);
        holder.oldPrice.setContent(MoneyUtils.moneyFormatString(orderInfosBean.getAmount()));
        holder.promotion.setContent(MoneyUtils.moneyFormatString(orderInfosBean.getActual_amount()));
        // Listeners are set again on every bind so a recycled row reports its current position.
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPromotionSelected(v, position);
                }
            }
        });
        holder.nameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPromotionSelected(v, position);
                }
            }
        });
        // Both branches set the background, the check state and the phone colors, so a recycled
        // row never keeps the previous row's highlight.
        if (selection == position) {
            holder.nameLayout.setBackground(mContext.getResources().getDrawable(R.drawable.promotion_select));
            holder.checkBox.setChecked(true);
            if (MyApplication.isPhone()) {
                holder.name.setTextColor(mContext.getResources().getColor(R.color.coupon_active_color));
                holder.oldPrice.setTextColor(mContext.getResources().getColor(R.color.coupon_active_color));
                holder.promotion.setTextColor(mContext.getResources().getColor(R.color.coupon_active_color));
            }
        } else {
            holder.nameLayout.setBackground(mContext.getResources().getDrawable(R.drawable.normal_border));
            holder.checkBox.setChecked(false);
            if (MyApplication.isPhone()) {
                holder.name.setTextColor(mContext.getResources().getColor(R.color.black_text));
                holder.oldPrice.setTextColor(mContext.getResources().getColor(R.color.black_text));
                holder.promotion.setTextColor(mContext.getResources().getColor(R.color.black_text));
            }
        }

        return convertView;
    }

    /**
     * Replaces the data and the chosen position together, with a single redraw.
     */
    public void refreshRequest(JSPromotionRequest jsPromotionRequest, int selection) {
        this.jsPromotionRequest = jsPromotionRequest;
        this.selection = selection;
        notifyDataSetChanged();
    }

    public void setListener(OnPromotionSelectedListener listener) {
        this.listener = listener;
    }

    public void setSelection(int selection) {
        this.selection = selection;
        notifyDataSetChanged();
    }

    public class ViewHolder {
        TitleLabel oldPrice;
        TextView name;
        RelativeLayout nameLayout;
        TitleLabel promotion;
        SmoothCheckBox checkBox;
    }

    /**
     * Receives the tapped view and row position; choosing what becomes selected is left to the
     * implementer.
     */
    public interface OnPromotionSelectedListener {
        void onPromotionSelected(View view, int position);
    }
}
