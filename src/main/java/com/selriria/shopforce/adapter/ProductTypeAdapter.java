/*
 * Shows one product-type string per row, using the return-reason item layout with a cached
 * TextView. The list is held as given and stays fixed after construction.
 */
package com.selriria.shopforce.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selriria.shopforce.R;

import java.util.List;

public class ProductTypeAdapter extends BaseAdapter {
    private List<String> productTypeList;
    private LayoutInflater inflater;

    public ProductTypeAdapter(Context context) {
        // A null list gives an empty adapter.
        this(context, null);
    }

    public ProductTypeAdapter(Context context, List<String> productTypeList) {
        this.productTypeList = productTypeList;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        if (productTypeList == null) {
            return 0;
        } else {
            return productTypeList.size();
        }
    }

    @Override
    public String getItem(int i) {
        // Positions past the end return null instead of throwing.
        if (productTypeList == null || productTypeList.size() <= i) {
            return null;
        } else {
            return productTypeList.get(i);
        }
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // A new row stores its TextView in the view tag so recycled rows reuse it.
        if (view == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.return_reason_item_layout, null);
            holder.name = ((TextView) view.findViewById(R.id.reason));
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Reads the list directly and relies on getCount having limited the positions to its size.
        holder.name.setText(productTypeList.get(i));

        return view;
    }

    class ViewHolder {
        TextView name;
    }
}
