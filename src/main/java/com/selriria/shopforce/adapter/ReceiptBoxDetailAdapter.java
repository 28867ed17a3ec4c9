/*
 * Shows one RecyclerView row per received box item: product code, transferred quantity, confirmed
 * quantity and their difference, each rounded to a whole number. The list is held by reference and
 * swapped through setList, which redraws every row. getItemCount and getItem both treat a null
 * list as empty, so binding skips rows past the end. The listener setters store callbacks that the
 * inner click class and the quantity interface read.
 */
package com.selriria.shopforce.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selriria.shopforce.R;
import com.selriria.shopforce.callback.MyItemClickListener;
import com.selriria.shopforce.network.response.GetReceiptBoxInfoResponse;

import java.util.List;

public class ReceiptBoxDetailAdapter extends RecyclerView.Adapter<ReceiptBoxDetailAdapter.ViewHolder2> {

    private MyItemClickListener myItemClickListener=null;
    private Context mContext;
    private List<GetReceiptBoxInfoResponse.ReceiptBoxInfo>list;
    private OnBoxConfirmQtyChangedListener onBoxConfirmQtyChangedListener;
    /**
     * Callback carrying a box item and a new confirmed quantity. It is registered through
     * setOnBoxConfirmQtyChangedListener.
     */
    public interface OnBoxConfirmQtyChangedListener{
        void onBoxConfirmQtyChanged(GetReceiptBoxInfoResponse.ReceiptBoxInfo info,int value);
    }
    public ReceiptBoxDetailAdapter(Context mContext, List<GetReceiptBoxInfoResponse.ReceiptBoxInfo> list) {
        this.mContext = mContext;
        this.list=list;
    }
    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids shift whenever setList brings data in a different
        // order.
        return i;
    }

    public GetReceiptBoxInfoResponse.ReceiptBoxInfo getItem(int position) {
        // Returns null for a missing list or a position past the end, letting onBindViewHolder
        // skip the row instead of throwing.
        if (list == null||position>=list.size()) return null;
        return list.get(position);
    }

    public List<GetReceiptBoxInfoResponse.ReceiptBoxInfo> getList() {
        return list;
    }

    public void setList(List<GetReceiptBoxInfoResponse.ReceiptBoxInfo> list) {
        // Keeps the caller's list object rather than a copy, then redraws every row.
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(ViewHolder2 holder, int position) {
        final GetReceiptBoxInfoResponse.ReceiptBoxInfo item=getItem(position);
        if(item==null)return;
        holder.code.setText(item.getProduct_code());
        holder.inventoryNum.setText(""+Math.round(item.getTransfer_qty()));
        holder.confirm_num.setText(""+Math.round(item.getConfirm_qty()));
        // The difference is rounded after subtracting. With confirm 12.4 and transfer 10.6 the row
        // shows 12 and 11 but a difference of 2 (from 1.8), not 1.
        holder.differ_num.setText(""+ Math.round(item.getConfirm_qty()-item.getTransfer_qty()));
    }

    public ReceiptBoxDetailAdapter.ViewHolder2 onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflated against the parent with attachToRoot false, so the RecyclerView attaches the
        // row itself and the parent's layout params apply.
        View v = LayoutInflater.from(mContext).inflate(R.layout.receive_box_detail_item_layout, viewGroup, false);
        return new ViewHolder2(v);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        if (list == null) return 0;
        return list.size();
    }

    public static class ViewHolder2 extends RecyclerView.ViewHolder {
        private TextView code;
        private TextView inventoryNum;
        private TextView confirm_num;
        private TextView differ_num;
        private LinearLayout itemLayout;

        public ViewHolder2(View itemView) {
            super(itemView);
            // Each view is looked up once per holder, so binding only sets text.
            code = (TextView) itemView.findViewById(R.id.code);
            inventoryNum = (TextView) itemView.findViewById(R.id.inventory_num);
            confirm_num = (TextView) itemView.findViewById(R.id.confirm_num);
            differ_num = (TextView) itemView.findViewById(R.id.differ_num);
            itemLayout = (LinearLayout) itemView.findViewById(R.id.item_layout);
        }
    }

    /**
     * Captures a row position when created and forwards the clicked view and that position to the
     * listener from setItemClickListener. It does nothing while no listener is set.
     */
    private class ItemClickListener implements View.OnClickListener {

        int position;

        ItemClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            if (myItemClickListener != null) {
                myItemClickListener.onItemClick(v, position);
            }
        }
    }

    public void setOnBoxConfirmQtyChangedListener(OnBoxConfirmQtyChangedListener l){
        onBoxConfirmQtyChangedListener=l;
    }
    public void setItemClickListener(MyItemClickListener listener) {
        this.myItemClickListener = listener;
    }

}
