/*
 * Callbacks through which the three panel adapters get view types and create and bind holders for
 * the top header, the left header and the content cells, plus the corner view.
 * BaseExcelPanelAdapter implements this interface and passes itself to each adapter.
 */
package com.selriria.shopforce.customView.gridlayoutmanager.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * excel 面板监听器
 */

public interface OnExcelPanelListener {

    int getLeftItemViewType(int position);

    int getTopItemViewType(int position);

    void onBindCellViewHolder(RecyclerView.ViewHolder holder, DataSource<?> dataSource, int position);

    void onBindLeftViewHolder(RecyclerView.ViewHolder holder, int position);

    void onBindTopViewHolder(RecyclerView.ViewHolder holder, int position);

    RecyclerView.ViewHolder onCreateCellViewHolder(ViewGroup parent, int viewType);

    RecyclerView.ViewHolder onCreateLeftViewHolder(ViewGroup parent, int viewType);

    View onCreateTopLeftView();

    RecyclerView.ViewHolder onCreateTopViewHolder(ViewGroup parent, int viewType);
}
