/*
 * Lists refund refusal reasons, each row showing a reason's text and a checkbox that mirrors its
 * isCheck flag. The checkbox cannot be used directly; taps on the row go to OnItemClickListener
 * with the row index. The adapter never changes a reason's check state itself, so a caller must
 * update the list and call setReasons or refresh the adapter to redraw.
 */
package com.selriria.shopforce.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selriria.shopforce.R;
import com.selriria.shopforce.customView.SmoothCheckBox;
import com.selriria.shopforce.network.response.RefundReasonResponse;

import java.util.List;

public class RefuseRefundAdapter extends RecyclerView.Adapter<RefuseRefundAdapter.MyViewHolder> {

    private Context mContext;

    private List<RefundReasonResponse.Reason> reasons;

    /**
     * Without reasons the list shows nothing until setReasons supplies them.
     */
    public RefuseRefundAdapter(Context context) {
        this.mContext = context;
    }

    public RefuseRefundAdapter(Context context,List<RefundReasonResponse.Reason> reasons) {
        this.mContext = context;
        this.reasons = reasons;
    }

    @Override
    public int getItemCount() {
        return reasons == null ? 0 : reasons.size();
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_refund_reason,null);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder myViewHolder, final int i) {
        final MyViewHolder holder = myViewHolder;
        // Indexes reasons directly; getItemCount only reports rows when reasons is set, so this
        // runs only with a list.
        RefundReasonResponse.Reason reason = reasons.get(i);
        holder.checkBox.setChecked(reason.isCheck());
        holder.refundReasonTv.setText(reason.getReason_name());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onItemClickListener != null) {
                    // Passes the index from this bind, which stays correct because setReasons
                    // rebinds all rows.
                    onItemClickListener.itemClick(holder.itemView,i);
                }
            }
        });
        // The checkbox is disabled and not clickable, so it cannot toggle on its own and drift
        // from the reason's isCheck value.
        holder.checkBox.setEnabled(false);
        holder.checkBox.setFocusable(false);
        holder.checkBox.setClickable(false);

    }

    /**
     * Returns the adapter's own list, so callers can read or change the reasons' check flags in
     * place.
     */
    public List<RefundReasonResponse.Reason> getReasons() {
        return reasons;
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder{
        TextView refundReasonTv;

        SmoothCheckBox checkBox;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            refundReasonTv = itemView.findViewById(R.id.refund_reason_tv);
            checkBox = itemView.findViewById(R.id.refund_reason_check_box);
        }
    }

    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Replaces the whole list and rebinds every row, which redraws the checkboxes from the new
     * flags.
     */
    public void setReasons(List<RefundReasonResponse.Reason> reasons) {
        this.reasons = reasons;
        notifyDataSetChanged();
    }
}
