/*
 * Feeds the content grid. The item count and view types come from the DataSource, while holder
 * creation and binding go to the OnExcelPanelListener along with the data source. The data source
 * is also passed on to the GridLayoutManager, so the layout and the adapter read the same data.
 */
package com.selriria.shopforce.customView.gridlayoutmanager.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.selriria.shopforce.customView.gridlayoutmanager.GridLayoutManager;
import com.selriria.shopforce.customView.gridlayoutmanager.Item;

/**
 * 对应右边内容数据
 */

public class ContentRecyclerAdapter<C extends Item> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * Package-visible, and null until setLayoutManager runs.
     */
    GridLayoutManager mLayoutManager;
    private DataSource<C> mDataSource;
    private OnExcelPanelListener excelPanelListener;

    public ContentRecyclerAdapter(DataSource<C> dataSource,
                                  OnExcelPanelListener excelPanelListener) {
        this.excelPanelListener = excelPanelListener;
        // mLayoutManager is still null here, so the constructor's data source reaches only this
        // adapter.
        setDataSource(dataSource);
    }

    @Override
    public int getItemCount() {
        // With no data source the grid shows no cells.
        return mDataSource != null ? mDataSource.getItemCount() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Falls back to the RecyclerView default type when no data source is set.
        int viewType = super.getItemViewType(position);
        if (mDataSource != null) {
            viewType = mDataSource.getItemType(position);
        }
        return viewType;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (excelPanelListener != null) {
            excelPanelListener.onBindCellViewHolder(holder, mDataSource, position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        if (excelPanelListener != null) {
            viewHolder = excelPanelListener.onCreateCellViewHolder(parent, viewType);
        }
        return viewHolder;
    }

    public void setDataSource(DataSource<C> dataSource) {
        this.mDataSource = dataSource;
        if (mLayoutManager != null) {
            mLayoutManager.setDataSource(dataSource);
        }
    }

    public void setLayoutManager(GridLayoutManager layoutManager) {
        // Only stores the manager; it gets a data source on the next setDataSource call.
        this.mLayoutManager = layoutManager;
    }
}
