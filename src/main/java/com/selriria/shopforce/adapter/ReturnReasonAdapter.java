/*
 * Shows the names of return reasons from a ReturnReason response as a plain list. It reuses the
 * single-promotion row layout and hides that layout's image. getCount and getView read the
 * response's data list directly, so both the response and its list must be non-null.
 */
package com.selriria.shopforce.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selriria.shopforce.R;
import com.selriria.shopforce.network.response.ReturnReason;

public class ReturnReasonAdapter extends BaseAdapter {

    private Context mContext;
    private ReturnReason returnReason;

    public ReturnReasonAdapter(Context mContext, ReturnReason returnReason) {
        this.mContext = mContext;
        this.returnReason = returnReason;
    }

    @Override
    public int getCount() {
        return returnReason.getData().size();
    }

    @Override
    public Object getItem(int position) {
        return returnReason.getData().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.single_promotion_item, null);
            vh.promotionName = (TextView) convertView.findViewById(R.id.promotion_name);
            vh.promotionImg = (ImageView) convertView.findViewById(R.id.promotion_img);
            convertView.setTag(vh);
        } else {

            vh = (ViewHolder) convertView.getTag();
        }
        // Hidden on every bind, new or recycled, because the reused promotion layout has an image
        // this list does not use.
        vh.promotionImg.setVisibility(View.GONE);
        vh.promotionName.setText(returnReason.getData().get(position).getName());
        return convertView;
    }

    public class ViewHolder {
        TextView promotionName;
        ImageView promotionImg;
    }
}
