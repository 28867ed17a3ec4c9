/*
 * Lists return warehouses, one row per warehouse showing its name. Data can be replaced with
 * setWarehouseList or extended with addWarehouseList. Either way the adapter redraws, and a null
 * list counts as empty. getView fetches each row through getItem, which returns null rather than
 * throwing for a missing entry.
 */
package com.selriria.shopforce.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selriria.shopforce.R;
import com.selriria.shopforce.network.response.Login;

import java.util.ArrayList;
import java.util.List;

public class StoreShopAdapter extends BaseAdapter{

    /**
     * May be null. getCount and getItem treat null as an empty list.
     */
    List<Login.ReturnWarehouseList> return_warehouse_list;
    private LayoutInflater inflater;

    public StoreShopAdapter(Context mContext, List<Login.ReturnWarehouseList> list )
    {
        this.return_warehouse_list = list;
        this.inflater = LayoutInflater.from(mContext);
    }
    @Override
    public int getCount() {
        return return_warehouse_list == null ? 0: return_warehouse_list.size();
    }

    /**
     * If no list exists yet, a new ArrayList is created so the rows have somewhere to go.
     * Otherwise the rows are appended to the list passed in earlier, which is shared with whoever
     * supplied it.
     */
    public void addWarehouseList(List<Login.ReturnWarehouseList> list ){
        if(return_warehouse_list == null ){
            return_warehouse_list = new ArrayList<>();
        }
        return_warehouse_list.addAll(list);
        this.notifyDataSetChanged();
    }

    @Override
    public Login.ReturnWarehouseList getItem(int position) {
        if (return_warehouse_list == null || return_warehouse_list.size() <= position)
        {
            return null;
        }
        return return_warehouse_list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if(convertView == null){
            convertView = inflater.inflate(R.layout.return_shop_item_layout, null);
            viewHolder = new ViewHolder();
            viewHolder.name =  convertView.findViewById(R.id.tv_shop_name);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }
        Login.ReturnWarehouseList info = getItem(position);
        // With no entry at this position, the row is returned without setting its text.
        if(info == null){
            return convertView;
        }
        viewHolder.name.setText(info.getName());
        return convertView;
    }

    class ViewHolder{
        TextView name;
    }

    /**
     * Replaces the reference without copying it. Passing null empties the list.
     */
    public void setWarehouseList(List<Login.ReturnWarehouseList> list )
    {
        return_warehouse_list = list;
        this.notifyDataSetChanged();
    }
}
