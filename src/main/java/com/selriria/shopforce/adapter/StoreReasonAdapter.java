/*
 * Lists return reasons, one text row per reason showing its name. The list may be null, and then
 * the view is simply empty. updateData swaps in a new list reference and triggers a redraw.
 */
package com.selriria.shopforce.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selriria.shopforce.R;
import com.selriria.shopforce.network.response.StoreReturnReason;

import java.util.List;

public class StoreReasonAdapter extends BaseAdapter{
    private List<StoreReturnReason.DataBean> listReason;
    private LayoutInflater inflater;

    public StoreReasonAdapter(Context mContext)
    {
        // Starts with no list, so nothing shows until updateData supplies one.
        this(mContext, null);
    }
    public StoreReasonAdapter(Context mContext, List<StoreReturnReason.DataBean> list )
    {
        this.listReason = list;
        this.inflater = LayoutInflater.from(mContext);
    }
    @Override
    public int getCount() {
        return listReason == null ? 0: listReason.size();
    }

    @Override
    public StoreReturnReason.DataBean getItem(int position) {
        // Returns null instead of throwing when the list is null or the position is past its end.
        if (listReason == null || listReason.size() <= position)
        {
            return null;
        }
        return listReason.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if(convertView == null){
            convertView = inflater.inflate(R.layout.return_reason_item_layout, null);
            viewHolder = new ViewHolder();
            viewHolder.name =  convertView.findViewById(R.id.reason);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Reads the list directly rather than through getItem. This relies on getCount keeping
        // positions within the list's size.
        viewHolder.name.setText(listReason.get(position).getName());
        return convertView;
    }

    class ViewHolder{
        TextView name;
    }

    /**
     * Keeps the given reference without copying it. Passing null empties the view.
     */
    public void updateData(List<StoreReturnReason.DataBean> listTmp)
    {
        listReason = listTmp;
        this.notifyDataSetChanged();
    }
}
