/*
 * Adapter for the left header column. The base RecyclerViewAdapter holds the list and decides
 * whether a position is a normal row. For normal rows, this subclass asks the OnExcelPanelListener
 * for the view type, creates the holder through it and binds through it.
 */
package com.selriria.shopforce.customView.gridlayoutmanager.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.List;

public class LeftRecyclerViewAdapter<L> extends RecyclerViewAdapter<L> {

    private OnExcelPanelListener excelPanelListener;

    public LeftRecyclerViewAdapter(Context context, List<L> list, OnExcelPanelListener listener) {
        super(context, list);
        this.excelPanelListener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // Only positions the base class reports as TYPE_NORMAL go to the listener; any other type
        // is kept as returned.
        int itemViewType = super.getItemViewType(position);
        // normal item view type
        if (itemViewType == TYPE_NORMAL) {
            itemViewType = excelPanelListener.getLeftItemViewType(position);
        }
        return itemViewType;
    }

    @Override
    public void onBindNormalViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (excelPanelListener != null) {
            excelPanelListener.onBindLeftViewHolder(holder, position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateNormalViewHolder(ViewGroup parent, int viewType) {
        // Returns null when no listener was given.
        RecyclerView.ViewHolder viewHolder = null;
        if (excelPanelListener != null) {
            viewHolder = excelPanelListener.onCreateLeftViewHolder(parent, viewType);
        }
        return viewHolder;
    }
}
