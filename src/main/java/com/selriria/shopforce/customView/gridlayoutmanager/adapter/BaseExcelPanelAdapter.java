/*
 * Coordinates an excel-style panel built from three RecyclerView adapters: a top header row, a
 * left header column and the content grid. It implements OnExcelPanelListener and passes itself to
 * each sub-adapter, so subclasses supply the view types, holders and binding while this class
 * keeps the data and pushes it to the adapters. The adapters are built in the constructor before
 * any data exists, so data arrives later through the setters or setAllData. setExcelPanel, the
 * cell-size setters and setContentLayoutManager belong before setAllData. Only then is the corner
 * view sized and does the layout manager receive the data source.
 */
package com.selriria.shopforce.customView.gridlayoutmanager.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.baiiu.filter.util.CommonUtil;
import com.selriria.shopforce.customView.gridlayoutmanager.ExcelPanel;
import com.selriria.shopforce.customView.gridlayoutmanager.GridLayoutManager;
import com.selriria.shopforce.customView.gridlayoutmanager.Item;
import com.selriria.shopforce.util.UiUtils;

import java.util.List;

/**
 * T is the top header item type, L the left header item type and M the content cell type, matching
 * topData, leftData and the DataSource.
 */
public abstract class BaseExcelPanelAdapter<T, L, M extends Item> implements OnExcelPanelListener {

    /**
     * Given in dp; the loading column and the blank top view share this width.
     */
    public static final int LOADING_VIEW_WIDTH = 30;
    protected DataSource<M> majorData;
    protected List<L> leftData;
    protected List<T> topData;
    private int topCellHeight;
    private int leftCellWidth;
    private View leftTopView;
    protected RecyclerView.OnScrollListener onScrollListener;
    private Context mContext;
    private ExcelPanel excelPanel;
    private RecyclerViewAdapter leftRecyclerViewAdapter;
    private RecyclerViewAdapter topRecyclerViewAdapter;
    private ContentRecyclerAdapter mRecyclerViewAdapter;

    public BaseExcelPanelAdapter(Context context) {
        mContext = context;
        initRecyclerViewAdapter();
    }

    private void initRecyclerViewAdapter() {
        // topData, leftData and majorData are still null here, so each adapter starts without
        // data.
        topRecyclerViewAdapter = new TopRecyclerViewAdapter<>(mContext, topData, this);
        leftRecyclerViewAdapter = new LeftRecyclerViewAdapter<>(mContext, leftData, this);
        mRecyclerViewAdapter = new ContentRecyclerAdapter<>(majorData, this);
    }

    protected View createMajorLoadingView() {
        // Builds a column 30dp wide and as tall as its parent, with a 16dp square progress spinner
        // centered in it.
        int width = UiUtils.dipToPx(mContext, LOADING_VIEW_WIDTH);
        LinearLayout linearLayout = new LinearLayout(mContext);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setGravity(Gravity.CENTER);
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT));

        ProgressBar progressBar = new ProgressBar(mContext);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(
                UiUtils.dipToPx(mContext, 16),
                UiUtils.dipToPx(mContext, 16)));
        progressBar.setLayoutParams(layoutParams);

        linearLayout.addView(progressBar, layoutParams);
        return linearLayout;
    }

    protected View createTopStaticView() {
        View view = new View(mContext);
        int width = UiUtils.dipToPx(mContext, LOADING_VIEW_WIDTH);
        // The height comes from topCellHeight, which stays 0 until setTopCellHeight runs.
        view.setLayoutParams(new ViewGroup.LayoutParams(width, topCellHeight));
        return view;
    }

    public int[] getCoordinateByMajarPosition(int position) {
        // The row length is taken from strip 0, so every row is treated as being as wide as strip
        // 0. An empty strip 0 makes this division throw ArithmeticException. Example: if strip 0
        // holds 5 cells, position 12 gives x 2 and y 2.
        int x = position % majorData.getItemCountForStrip(0);
        int y = position / majorData.getItemCountForStrip(0);
        return new int[]{x, y};
    }

    public L getLeftItem(int position) {
        // Returns null for an empty list or for any index outside 0..size-1 instead of throwing.
        if (CommonUtil.isEmpty(leftData) || position < 0 || position >= leftData.size()) {
            return null;
        }
        return leftData.get(position);
    }

    @Override
    public int getLeftItemViewType(int position) {
        // normal item view type
        return RecyclerViewAdapter.TYPE_NORMAL;
    }

    public RecyclerViewAdapter getLeftRecyclerViewAdapter() {
        return leftRecyclerViewAdapter;
    }

    public M getMajorItem(int strip, int position) {
        // Returns null when no data source has been set.
        return majorData != null ? majorData.getItem(strip, position) : null;
    }

    public T getTopItem(int position) {
        if (CommonUtil.isEmpty(topData) || position < 0 || position >= topData.size()) {
            return null;
        }
        return topData.get(position);
    }

    @Override
    public int getTopItemViewType(int position) {
        // normal item view type
        return RecyclerViewAdapter.TYPE_NORMAL;
    }

    public RecyclerViewAdapter getTopRecyclerViewAdapter() {
        return topRecyclerViewAdapter;
    }

    public ContentRecyclerAdapter getmRecyclerViewAdapter() {
        return mRecyclerViewAdapter;
    }

    /**
     * Being final, this cannot be overridden, so all three adapters are refreshed together.
     */
    public final void notifyDataSetChanged() {
        topRecyclerViewAdapter.notifyDataSetChanged();
        leftRecyclerViewAdapter.notifyDataSetChanged();
        mRecyclerViewAdapter.notifyDataSetChanged();
    }

    public void setAllData(List<L> leftData, List<T> topData, DataSource<M> dataSource) {
        setLeftData(leftData);
        setTopData(topData);
        setMajorData(dataSource);

        // The corner view is created only once, when both header lists are non-empty, a panel is
        // attached and a data source exists; it is sized leftCellWidth by topCellHeight.
        if (!CommonUtil.isEmpty(leftData)
                && !CommonUtil.isEmpty(topData)
                && excelPanel != null
                && dataSource != null
                && leftTopView == null) {
            leftTopView = onCreateTopLeftView();
            excelPanel.addView(leftTopView, new RelativeLayout.LayoutParams(leftCellWidth, topCellHeight));
        } else if (leftTopView != null) {
            leftTopView.setVisibility(CommonUtil.isEmpty(leftData) ? View.GONE : View.VISIBLE);
        }
    }

    public void setContentLayoutManager(GridLayoutManager layoutManager) {
       // Only stores the manager; it receives the data source on the next setMajorData.
       mRecyclerViewAdapter.setLayoutManager(layoutManager);

    }

    public void setExcelPanel(ExcelPanel excelPanel) {
        this.excelPanel = excelPanel;
    }

    public void setLeftCellWidth(int leftCellWidth) {
        this.leftCellWidth = leftCellWidth;
    }

    public void setLeftData(List<L> leftData) {
        this.leftData = leftData;
        leftRecyclerViewAdapter.setData(leftData);
    }

    public void setMajorData(DataSource<M> majorData) {
        this.majorData = majorData;
        // The content adapter also forwards the source to the grid layout manager if one has been
        // set.
        mRecyclerViewAdapter.setDataSource(majorData);
    }

    public void setTopCellHeight(int topCellHeight) {
        this.topCellHeight = topCellHeight;
    }

    public void setTopData(List<T> topData) {
        this.topData = topData;
        topRecyclerViewAdapter.setData(topData);
    }
}
