/*
 * Lists encode products straight from a Realm result set, one row each with the SKU and product
 * count. When type is not 1 a third view shows each product's import error; with type 1 that view
 * is hidden. Rows are recycled through a ViewHolder kept in the view's tag.
 */
package com.selriria.shopforce.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selriria.shopforce.R;
import com.selriria.shopforce.databases.EncodeProductRealm;

import io.realm.RealmResults;

public class EncodeInfoAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * The adapter stores the given results reference; count, items and row text are all read from
     * it.
     */
    private RealmResults<EncodeProductRealm> realmResults;
    private int type = 1;  // 1为导入成功

    public EncodeInfoAdapter(Context mContext, RealmResults<EncodeProductRealm> realmResults,int type ) {
        this.mContext = mContext;
        this.realmResults = realmResults;
        this.type = type;
    }

    @Override
    public int getCount() {
        return realmResults.size();
    }

    @Override
    public Object getItem(int position) {
        return realmResults.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated and its views cached only when no recycled view is offered;
        // otherwise the cached holder is taken from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.encode_info_item_layout, null);
            holder.code = convertView.findViewById(R.id.code);
            holder.num = convertView.findViewById(R.id.num);
            holder.reason = convertView.findViewById(R.id.reason);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Any type other than 1 shows the failure reason for that product.
        if(type == 1){
            holder.reason.setVisibility(View.GONE);
        }else {
            holder.reason.setVisibility(View.VISIBLE);
            holder.reason.setText(realmResults.get(position).getImport_error());
        }

        holder.code.setText(realmResults.get(position).getSku());
        // The count is turned into text by string concatenation so setText receives a string.
        holder.num.setText(realmResults.get(position).getProduct_num()+"");

        return convertView;
    }


    class ViewHolder {
        TextView code, num,reason;

    }
}
