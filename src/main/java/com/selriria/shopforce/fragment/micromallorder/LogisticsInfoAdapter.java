/*
 * Lists the tracking entries of a shipment in a RecyclerView, one row per
 * LogisticsInfoResponse.Info with its time and text. The first row in the list is drawn in rust
 * red and every other row in black. Data comes from the constructor or from setInfos, which also
 * rebinds all rows. Entries are shown in the order supplied; nothing here sorts them.
 */
package com.selriria.shopforce.fragment.micromallorder;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selriria.shopforce.R;
import com.selriria.shopforce.network.response.LogisticsInfoResponse;

import java.util.List;

public class LogisticsInfoAdapter extends RecyclerView.Adapter<LogisticsInfoAdapter.MyViewHolder>{
    private Context mContext;
    private List<LogisticsInfoResponse.Info> infos;
    public LogisticsInfoAdapter(Context context){
        this.mContext = context ;
    }
    public LogisticsInfoAdapter(Context context, List<LogisticsInfoResponse.Info> infos){
        this.infos = infos ;
        this.mContext = context ;
    }
    @Override
    public LogisticsInfoAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // With a null parent, the row root's layout_* attributes from the XML are not applied.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_logistics_info,null);
        return new MyViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, so the one-argument constructor is usable before data
        // arrives.
        return infos == null? 0:infos.size();
    }

    @Override
    public void onBindViewHolder(@NonNull LogisticsInfoAdapter.MyViewHolder holder, int position) {
        LogisticsInfoResponse.Info info = infos.get(position);
        // Both branches set the colours because rows are recycled; without the else, a reused row
        // could keep the red of position 0.
        if(position == 0){
            holder.logisticsInfoTimeTv.setTextColor(mContext.getResources().getColor(R.color.rust_red));
            holder.logisticsInfoTv.setTextColor(mContext.getResources().getColor(R.color.rust_red));
        }else{
            holder.logisticsInfoTimeTv.setTextColor(mContext.getResources().getColor(R.color.black_text));
            holder.logisticsInfoTv.setTextColor(mContext.getResources().getColor(R.color.black_text));
        }
        holder.logisticsInfoTimeTv.setText(info.getTime());
        holder.logisticsInfoTv.setText(info.getContext());
    }

    /**
     * Keeps the caller's list reference and refreshes every row.
     */
    public void setInfos(List<LogisticsInfoResponse.Info> infos) {
        this.infos = infos;
        notifyDataSetChanged();
    }

    /**
     * Static, so holders keep no reference to the adapter; it caches the two text views once per
     * inflated row.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView logisticsInfoTv ;
        TextView logisticsInfoTimeTv ;
        public MyViewHolder(View itemView) {
            super(itemView);
            logisticsInfoTv = (TextView) itemView.findViewById(R.id.logistics_info_tv);
            logisticsInfoTimeTv = (TextView) itemView.findViewById(R.id.logistics_info_time);
        }
    }
}
