/*
 * Feeds a list widget with the rack names from a RackListResponse, one text row per rack. Count,
 * items and row text are all read live from the response's rack list at each call, so they reflect
 * whatever that list holds at that moment.
 */
package com.selriria.shopforce.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selriria.shopforce.R;
import com.selriria.shopforce.network.response.RackListResponse;

public class RecommendRackAdapter extends BaseAdapter{
    private Context mContext;

    private RackListResponse rackListResponse;

    public RecommendRackAdapter(Context context,RackListResponse rackListResponse) {
        this.mContext = context;
        this.rackListResponse = rackListResponse;
    }

    @Override
    public int getCount() {
        // Reads the list through the response on every call, so no separate copy can go stale.
        return rackListResponse.getRack_list().size();
    }

    @Override
    public Object getItem(int position) {
        return rackListResponse.getRack_list().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated only when no old row is given; its holder rides in the view's tag
        // so later calls skip findViewById.
        if(convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.recommend_rack_item_layout,null);
            holder.name = convertView.findViewById(R.id.name);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder)convertView.getTag();
        }
        // Only the text is rebound, so a reused row shows the name of the rack at its new
        // position.
        holder.name.setText(rackListResponse.getRack_list().get(position).getRack_name());
        return convertView;
    }

    class ViewHolder{
        TextView name;
    }
}
