/*
 * Shows a list of salesmen with their id and name, and marks one chosen salesman with a blue name
 * and a visible check button. The adapter holds the selection as a SalesmanBean and compares it by
 * id during each bind. Calling select() therefore redraws the highlight through its
 * notifyDataSetChanged. The list itself is fixed at construction.
 */
package com.selriria.shopforce.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selriria.shopforce.R;
import com.selriria.shopforce.network.response.Login;

import java.util.List;

public class SalesmanListAdapter extends BaseAdapter {
    private LayoutInflater mInflager;
    private List<Login.SalesmanBean> salemanList;
    private Context mContext;
    /**
     * The currently highlighted salesman, or null for none. It is matched against rows by getId(),
     * not by reference.
     */
    private Login.SalesmanBean selected = null;

    public SalesmanListAdapter(Context context, List<Login.SalesmanBean> mSalemanList) {
        this.mInflager = LayoutInflater.from(context);
        this.salemanList = mSalemanList;
        mContext = context;
    }

    @Override
    public int getCount() {
        if (salemanList == null)
            return 0;
        return salemanList.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns null instead of throwing when the list is missing or the index is outside
        // 0..size-1.
        if (salemanList != null && i >= 0 && i < salemanList.size())
            return salemanList.get(i);

        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = mInflager.inflate(R.layout.saleman_list_item, viewGroup, false);
            holder.salemanId = (TextView) view.findViewById(R.id.saleman_id);
            holder.salemanName = (TextView) view.findViewById(R.id.saleman_name);
            holder.selectLayout = (RelativeLayout) view.findViewById(R.id.man_layout);
            holder.ib_checked = (ImageButton) view.findViewById(R.id.ib_checked);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        Login.SalesmanBean saleman = salemanList.get(i);
        // A null entry in the list returns the row view without binding any text.
        if (saleman == null) {
            return view;
        }
        holder.salemanId.setText("" + saleman.getId());
        holder.salemanName.setText(saleman.getName());
        // Both branches set the text color and the check visibility, because the row may have been
        // recycled from a selected one. For example, with a selected id of 7, only the row whose
        // salesman id is 7 turns blue and shows the check.
        if (null != selected && selected.getId() == saleman.getId()) {
            holder.salemanName.setTextColor(mContext.getResources().getColor(R.color.blue));
            holder.ib_checked.setVisibility(View.VISIBLE);
        } else {
            holder.ib_checked.setVisibility(View.GONE);
            holder.salemanName.setTextColor(mContext.getResources().getColor(R.color.black_text));
        }

        return view;
    }

    /**
     * Replaces the selection (null clears it) and rebinds all visible rows, so the old highlight
     * disappears.
     */
    public void select(Login.SalesmanBean item) {
        selected = item;
        notifyDataSetChanged();
    }

    class ViewHolder {
        TextView salemanId;
        TextView salemanName;
        RelativeLayout selectLayout;
        ImageButton ib_checked;
    }
}
