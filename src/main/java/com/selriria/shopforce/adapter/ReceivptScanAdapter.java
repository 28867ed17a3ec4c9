/*
 * Lists scanned receipt boxes with product code, name and confirmed quantity, and gives totals
 * over the same list. getProductCnt adds up the confirmed quantities, while getSkuNums counts list
 * entries. The adapter keeps the list it was handed and never copies it.
 */
package com.selriria.shopforce.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selriria.shopforce.R;
import com.selriria.shopforce.network.response.GetReceiptBoxInfoResponse.ReceiptBoxInfo;
import com.selriria.shopforce.util.MoneyUtils;

import java.util.List;

public class ReceivptScanAdapter extends RecyclerView.Adapter<ReceivptScanAdapter.ViewHolder> {
    private Context mContext;

    private List<ReceiptBoxInfo> productList;

    public ReceivptScanAdapter(Context context,List<ReceiptBoxInfo> cartList) {
        this.mContext = context;
        this.productList = cartList;
    }

    public ReceiptBoxInfo getItem(int position) {
        // Negative and too-large positions return null instead of throwing; bindData then leaves
        // that row unchanged.
        if(productList != null
                && position >= 0 && position < productList.size()) {
            return productList.get(position);
        }
        return null;
    }

    @Override
    public int getItemCount() {
        if(productList == null) return 0;
        return productList.size();
    }

    public int getProductCnt() {
        if(productList == null) return 0;
        int cnt = 0;

        for(ReceiptBoxInfo i : productList) {
            // Casts after each addition, so fractions are dropped one step at a time: with
            // quantities 2.7 and 1.6, cnt goes 0 to 2 to 3.
            cnt = (int)(cnt + i.getConfirm_qty());
        }
        return cnt;
    }

    public int getSkuNums() {
        if(productList == null) {
            return 0;
        }
        // Counts list entries, not distinct codes, so two entries for the same SKU count twice.
        return productList.size();
    }

    public static class ViewHolder extends  RecyclerView.ViewHolder{

        TextView mSkuView;
        TextView mNameView;
        TextView mCountView;

        public ViewHolder(View itemView) {
            super(itemView);
            mSkuView = itemView.findViewById(R.id.product_sku);
            mNameView =  itemView.findViewById(R.id.product_name);
            mCountView = itemView.findViewById(R.id.product_count_view);
        }

        public void bindData(ReceiptBoxInfo boxInfo) {
            if(boxInfo == null) return;
            mSkuView.setText(boxInfo.getProduct_code());
            mNameView.setText(boxInfo.getProduct_name());
            // The confirmed quantity is shown through MoneyUtils.formatToStringWithoutPoint rather
            // than plain string conversion.
            mCountView.setText(MoneyUtils.formatToStringWithoutPoint(boxInfo.getConfirm_qty()));
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.bindData(getItem(position));
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.receivpt_scan_item_layout,parent,false);
        return new ViewHolder(v);
    }
}
