/*
 * Adapter for the row pinned above a grid: it keeps the base RecyclerViewAdapter's special view
 * types and hands view type, holder creation and binding of normal items to an
 * OnExcelPanelListener.
 */
package com.selriria.shopforce.customView.gridlayoutmanager.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.List;

/**
 * 固定显示在GridLayoutManager顶部的recyclerView
 */

public class TopRecyclerViewAdapter <T> extends RecyclerViewAdapter<T>{
    private OnExcelPanelListener excelPanelListener;

    public TopRecyclerViewAdapter(Context context, List<T> list, OnExcelPanelListener listener) {
        super(context, list);
        excelPanelListener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // Only positions the base class reports as TYPE_NORMAL are re-typed by the listener; every
        // other type passes through unchanged.
        int type = super.getItemViewType(position);
        if (type == TYPE_NORMAL) {
            type = excelPanelListener.getTopItemViewType(position);
        }
        return type;
    }

    @Override
    public void onBindNormalViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (excelPanelListener != null) {
            excelPanelListener.onBindTopViewHolder(holder, position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateNormalViewHolder(ViewGroup parent, int viewType) {
        // Without a listener no holder is created, so normal items need one set.
        if (excelPanelListener != null) {
            return excelPanelListener.onCreateTopViewHolder(parent, viewType);
        }
        return null;
    }
}
