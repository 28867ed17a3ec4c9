/*
 * Shows stored encode orders from a Realm query in a RecyclerView, one row per result with date,
 * number, title, SKU count, piece count and remark. At most one row is highlighted: the index
 * passed to setSelect gets blue text and a checked box, and -1 highlights nothing. Row taps are
 * only reported by position to the OnItemClickListener. The host decides whether to call setSelect
 * and can map the position to an encode number with getEncodeNo. setData swaps in a new result set
 * and redraws.
 */
package com.selriria.shopforce.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selriria.shopforce.R;
import com.selriria.shopforce.customView.SmoothCheckBox;
import com.selriria.shopforce.customView.TitleLabel;
import com.selriria.shopforce.databases.EncodeOrderRealm;
import com.selriria.shopforce.util.NTTimeUtils;

import io.realm.RealmResults;

public class ImportEncodeAdapter extends RecyclerView.Adapter<ImportEncodeAdapter.ViewHolder> {
    private Context mContext;
    private RealmResults<EncodeOrderRealm> realmResults;
    /**
     * Index of the highlighted row; -1 matches no position, so no row starts highlighted.
     */
    private int selection = -1;

    public ImportEncodeAdapter(Context mContext, RealmResults<EncodeOrderRealm> realmResults) {
        this.mContext = mContext;
        this.realmResults = realmResults;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates against the parent without attaching, so the parent's layout params apply and
        // the RecyclerView adds the view itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.import_encode_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // The stored date is rendered with NTTimeUtils' default date-time pattern.
        holder.time.setText(NTTimeUtils.formatDate(realmResults.get(position).getEncode_date(), NTTimeUtils.DEFAULT_DATETIME_FORMATTER));
        holder.no.setText(realmResults.get(position).getEncode_no());
        holder.title.setText(realmResults.get(position).getEncode_title());
        holder.sku.setContent(realmResults.get(position).getSku_num()+"");
        holder.num.setContent(realmResults.get(position).getProduct_num()+"件");
        holder.remark.setText(realmResults.get(position).getRemark());
        // Both branches set every color and the checkbox explicitly, so a recycled holder never
        // keeps the styling of the row it showed before.
        if (selection == position) {
            holder.time.setTextColor(mContext.getResources().getColor(R.color.blue));
            holder.no.setTextColor(mContext.getResources().getColor(R.color.blue));
            holder.title.setTextColor(mContext.getResources().getColor(R.color.blue));
            holder.sku.setTextColor(mContext.getResources().getColor(R.color.blue));
            holder.num.setTextColor(mContext.getResources().getColor(R.color.blue));
            holder.remark.setTextColor(mContext.getResources().getColor(R.color.blue));
            holder.smoothCheckBox.setChecked(true);
        }else {
            holder.time.setTextColor(mContext.getResources().getColor(R.color.normal));
            holder.no.setTextColor(mContext.getResources().getColor(R.color.normal));
            holder.title.setTextColor(mContext.getResources().getColor(R.color.normal));
            holder.sku.setTextColor(mContext.getResources().getColor(R.color.normal));
            holder.num.setTextColor(mContext.getResources().getColor(R.color.normal));
            holder.remark.setTextColor(mContext.getResources().getColor(R.color.normal));
            holder.smoothCheckBox.setChecked(false);
        }
        // position is captured at bind time; because the listener is replaced on each bind, the
        // reported value matches the data bound last.
        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null) {
                    onItemClickListener.itemClickListener(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return realmResults.size();
    }

    /**
     * pos must be valid for the current results; this turns a reported click position into the
     * row's encode number.
     */
    public String getEncodeNo(int pos) {
        return realmResults.get(pos).getEncode_no();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        TextView time, no, title, remark;
        TitleLabel sku, num;
        SmoothCheckBox smoothCheckBox;
        View view;
        public ViewHolder(View itemView) {
            super(itemView);
            time = (TextView) itemView.findViewById(R.id.time_txt);
            no = (TextView) itemView.findViewById(R.id.no_txt);
            title = (TextView) itemView.findViewById(R.id.title_txt);
            sku = (TitleLabel) itemView.findViewById(R.id.sku_txt);
            num = (TitleLabel) itemView.findViewById(R.id.num_txt);
            remark = (TextView) itemView.findViewById(R.id.remark_txt);
            smoothCheckBox = (SmoothCheckBox) itemView.findViewById(R.id.select_check);
            view = itemView;
            // The checkbox only mirrors the selection; making it non-clickable and non-focusable
            // leaves taps to the row view's listener.
            smoothCheckBox.setClickable(false);
            smoothCheckBox.setFocusable(false);
        }
    }

    public void setData(RealmResults<EncodeOrderRealm> realmResults) {
        this.realmResults = realmResults;
        notifyDataSetChanged();
    }

    /**
     * Redraws every row, because both the previously highlighted row and the new one need
     * restyling.
     */
    public void setSelect(int selection) {
        this.selection = selection;
        notifyDataSetChanged();
    }

    private OnItemClickListener onItemClickListener;
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void itemClickListener(int pos);
    }
}
