/*
 * Builds a table with fixed headers out of three RecyclerViews inside a RelativeLayout: a content
 * grid offset by the left-column width and top-row height, a horizontal top header, and a vertical
 * left header, plus a one-pixel divider line. When a touch goes down, onInterceptTouchEvent
 * records which of the three lies under it in mCurrentScrollView. Each view's scroll listener
 * forwards its deltas to the others only while that view is the recorded source, so mirrored
 * scrolls never echo back. Cell sizes are read from XML attributes before init() builds the
 * children. setAdapter hands the sizes, the panel and the grid's layout manager to a
 * BaseExcelPanelAdapter, which supplies one adapter per RecyclerView.
 */
package com.selriria.shopforce.customView.gridlayoutmanager;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.NestedScrollingParentHelper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.selriria.shopforce.R;
import com.selriria.shopforce.customView.gridlayoutmanager.adapter.BaseExcelPanelAdapter;
import com.selriria.shopforce.util.UiUtils;

/**
 * 将三个展示区域放入其中，并实现三个 RecyclerView 的滚动在各自需要时同步滚动的功能
 * 可自定义左侧、上侧单元格宽度以及中间内容单元格宽度高度
 */

public class ExcelPanel extends RelativeLayout implements ViewTreeObserver.OnGlobalLayoutListener {

    protected RecyclerView mRecyclerView;
    protected RecyclerView topRecyclerView;
    protected RecyclerView leftRecyclerView;
    private BaseExcelPanelAdapter excelPanelAdapter;
    private NestedScrollingParentHelper parentHelper;
    /**
     * Holds the RecyclerView that received the current gesture's ACTION_DOWN, or null between
     * gestures. All three scroll listeners check it before mirroring anything.
     */
    protected RecyclerView mCurrentScrollView = null;

    /**
     * Content scrolling drives both headers. When a header then scrolls, its own listener fires
     * but sees mCurrentScrollView is the content grid and does nothing, which prevents a feedback
     * loop.
     */
    private RecyclerView.OnScrollListener contentScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if (mCurrentScrollView == mRecyclerView) {
                // 使当前 Panel 中的 topRecyclerView x 轴随着 mRecyclerView 滚动而滚动
                topRecyclerView.scrollBy(dx, 0);
                // 使当前 Panel 中的 leftRecyclerView y 轴随着 mRecyclerView 滚动而滚动
                leftRecyclerView.scrollBy(0, dy);
            }
        }
    };

    /**
     * Forwards only the vertical delta, through the content grid's layout manager. The cast relies
     * on getLayoutManager having installed a GridLayoutManager.
     */
    private RecyclerView.OnScrollListener leftScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if (mCurrentScrollView == leftRecyclerView) {
                // 使当前 Panel 中的 mRecyclerView y 轴随着 leftRecyclerView 滚动而滚动
                ((GridLayoutManager) mRecyclerView.getLayoutManager()).scrollVerticalBy(dy);
            }
        }
    };

    /**
     * Forwards only the horizontal delta to the content grid, mirroring leftScrollListener for the
     * other axis.
     */
    private RecyclerView.OnScrollListener topScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if (mCurrentScrollView == topRecyclerView) {
                // 使当前 Panel 中的 mRecyclerView x 轴随着 topRecyclerView 滚动而滚动
                ((GridLayoutManager) mRecyclerView.getLayoutManager()).scrollHorizontalBy(dx);
            }
        }
    };
    /**
     * leftCellWidth serves as the left header's width and as the left margin of the content grid,
     * top header and divider. topCellHeight serves as the top header's height and as the top
     * margin of the content grid and left header.
     */
    int leftCellWidth;
    int topCellHeight;
    int contentCellWidth;
    int contentCellHeight;
    private int dividerHeight;
    protected View dividerLine;

    public ExcelPanel(Context context) {
        this(context, null);
    }

    public ExcelPanel(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The four sizes must be read before init(), because init() uses them as child margins and
     * sizes; any later change does not move the children already laid out.
     */
    public ExcelPanel(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.ExcelPanel, defStyle, 0);
        // Defaults are 100px for headers and 50px for content cells.
        leftCellWidth = a.getDimensionPixelOffset(R.styleable.ExcelPanel_cellLeftWidth, 100);
        topCellHeight = a.getDimensionPixelOffset(R.styleable.ExcelPanel_cellTopHeight, 100);
        contentCellWidth = a.getDimensionPixelOffset(R.styleable.ExcelPanel_cellNormalWidth, 50);
        contentCellHeight = a.getDimensionPixelOffset(R.styleable.ExcelPanel_cellNormalHeight, 50);
        a.recycle();
        init();
    }

    /**
     * Same attribute reading as the three-argument constructor, plus an explicit default style
     * resource. It needs API 21, where RelativeLayout gains this constructor.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ExcelPanel(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ExcelPanel, defStyleAttr, defStyleRes);
        leftCellWidth = a.getDimensionPixelOffset(R.styleable.ExcelPanel_cellLeftWidth, 100);
        topCellHeight = a.getDimensionPixelOffset(R.styleable.ExcelPanel_cellTopHeight, 100);
        contentCellWidth = a.getDimensionPixelOffset(R.styleable.ExcelPanel_cellNormalWidth, 50);
        contentCellHeight = a.getDimensionPixelOffset(R.styleable.ExcelPanel_cellNormalHeight, 50);
        a.recycle();
        init();
    }

    /**
     * Assumes excelPanelAdapter is already set; setAdapter calls it only after assigning a
     * non-null adapter. The null checks cover subclasses whose create methods may return null.
     */
    private void distributeAdapter() {
        if (leftRecyclerView != null)
            leftRecyclerView.setAdapter(excelPanelAdapter.getLeftRecyclerViewAdapter());
        if (topRecyclerView != null)
            topRecyclerView.setAdapter(excelPanelAdapter.getTopRecyclerViewAdapter());
        if (mRecyclerView != null)
            mRecyclerView.setAdapter(excelPanelAdapter.getmRecyclerViewAdapter());
    }

    /**
     * Coordinates are relative to this panel, like the children's bounds. With 100px headers, a
     * touch at (150,150) picks the content grid, (150,50) the top header and (50,150) the left
     * header. The top-left corner (50,50) matches none, so it gives null and nothing is mirrored.
     */
    private void findClickedRecyclerView(MotionEvent ev) {
        int x = (int) ev.getX();
        int y = (int) ev.getY();
        if (isClickView(mRecyclerView, x, y))
            mCurrentScrollView = mRecyclerView;
        else if (isClickView(topRecyclerView, x, y))
            mCurrentScrollView = topRecyclerView;
        else if (isClickView(leftRecyclerView, x, y))
            mCurrentScrollView = leftRecyclerView;
        else mCurrentScrollView = null;
    }

    /**
     * During createLeftHeader, leftRecyclerView is still null, so a new vertical
     * LinearLayoutManager is built. Later calls return the one already installed.
     */
    private RecyclerView.LayoutManager getLeftLayoutManager() {
        if (leftRecyclerView == null || leftRecyclerView.getLayoutManager() == null) {
            LinearLayoutManager manager = new LinearLayoutManager(getContext());
            manager.setOrientation(LinearLayoutManager.VERTICAL);
            return manager;
        }
        return leftRecyclerView.getLayoutManager();
    }

    private RecyclerView.LayoutManager getTopLayoutManager() {
        if (topRecyclerView == null || topRecyclerView.getLayoutManager() == null) {
            LinearLayoutManager manager = new LinearLayoutManager(getContext());
            manager.setOrientation(LinearLayoutManager.HORIZONTAL);
            return manager;
        }
        return topRecyclerView.getLayoutManager();

    }

    /**
     * Children are added in drawing order, so the headers and divider are drawn above the content
     * grid. With 100px headers, the content grid starts at (100,100), the top header at x=100, and
     * the left header at y=100.
     */
    private void init() {
        mRecyclerView = createMajorContent();
        this.addView(mRecyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        LayoutParams centerParams = (LayoutParams) mRecyclerView.getLayoutParams();
        centerParams.leftMargin = leftCellWidth;
        centerParams.topMargin = topCellHeight;
        mRecyclerView.setLayoutParams(centerParams);

        topRecyclerView = createTopHeader();
        this.addView(topRecyclerView, new LayoutParams(LayoutParams.WRAP_CONTENT, topCellHeight));
        LayoutParams topParams = (LayoutParams) topRecyclerView.getLayoutParams();
        topParams.leftMargin = leftCellWidth;
        topRecyclerView.setLayoutParams(topParams);

        leftRecyclerView = createLeftHeader();
        this.addView(leftRecyclerView, new LayoutParams(leftCellWidth, LayoutParams.WRAP_CONTENT));
        LayoutParams leftParams = (LayoutParams) leftRecyclerView.getLayoutParams();
        leftParams.topMargin = topCellHeight;
        leftRecyclerView.setLayoutParams(leftParams);

        dividerLine = createDividerToLeftHeader();
        this.addView(dividerLine, new LayoutParams(1, LayoutParams.WRAP_CONTENT));
        LayoutParams dividerParams = (LayoutParams) dividerLine.getLayoutParams();
        dividerParams.leftMargin = leftCellWidth;
        dividerLine.setLayoutParams(dividerParams);

        // The divider is created with WRAP_CONTENT height, so onGlobalLayout later stretches it to
        // the panel's measured height.
        getViewTreeObserver().addOnGlobalLayoutListener(this);

        parentHelper = new NestedScrollingParentHelper(this);

    }

    /**
     * The comparisons are strict, so a touch exactly on a view's edge pixel counts as outside it.
     */
    private boolean isClickView(View view, int x, int y) {
        return x > view.getLeft() && x < view.getRight() && y > view.getTop() && y < view.getBottom();
    }

    /**
     * Callers asking whether the panel can scroll vertically (negative i for up, positive for
     * down) get the content grid's answer. Before the grid exists, the answer is false.
     */
    @Override
    public boolean canScrollVertically(int i) {
        if(mRecyclerView == null)
            return false;
        return mRecyclerView.canScrollVertically(i);
    }

    /**
     * The divider starts GONE. Subclasses can override this method or change the protected
     * dividerLine to show it.
     */
    protected View createDividerToLeftHeader() {
        View view = new View(getContext());
        view.setVisibility(GONE);
        view.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.line_color));
        return view;
    }

    protected RecyclerView createLeftHeader() {
        RecyclerView recyclerView = new RecyclerView(getContext());
        recyclerView.setLayoutManager(getLeftLayoutManager());
        recyclerView.addOnScrollListener(leftScrollListener);
        return recyclerView;
    }

    protected RecyclerView createMajorContent() {
        RecyclerView recyclerView = new RecyclerView(getContext());
        recyclerView.setLayoutManager(getLayoutManager());
        recyclerView.addOnScrollListener(contentScrollListener);
        return recyclerView;
    }

    protected RecyclerView createTopHeader() {
        RecyclerView recyclerView = new RecyclerView(getContext());
        recyclerView.setLayoutManager(getTopLayoutManager());
        recyclerView.addOnScrollListener(topScrollListener);
        return recyclerView;
    }

    public int getContentCellHeight() {
        return UiUtils.pxToDp(getContext(), contentCellHeight);
    }

    public int getContentCellWidth() {
        return UiUtils.pxToDp(getContext(), contentCellWidth);
    }

    /**
     * The strip size is contentCellHeight passed through UiUtils.pxToDp, the same conversion
     * getContentCellHeight reports. While mRecyclerView is still null during createMajorContent, a
     * new manager is always built.
     */
    protected RecyclerView.LayoutManager getLayoutManager() {
        if (mRecyclerView == null || mRecyclerView.getLayoutManager() == null) {
            GridLayoutManager manager = new GridLayoutManager(getResources().getDisplayMetrics());
            manager.setStripSize(UiUtils.pxToDp(getContext(), contentCellHeight));
            manager.setStripLength(-1);
            manager.setResetListener(new GridLayoutManager.OnResetListener() {
                @Override
                public void onReset(int maxWidth, int maxHeigh) {
                }
            });
            return manager;
        }
        return mRecyclerView.getLayoutManager();

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resetting here ensures a gesture interrupted before detaching cannot leave a stale
        // scroll source behind.
        mCurrentScrollView = null;
    }

    /**
     * Trace: on the first pass dividerHeight is 0. If the panel measures 600, the listener is
     * removed and the divider gets height 600. If the first pass measures 0, the listener stays
     * registered and waits for a later layout with a nonzero height.
     */
    @Override
    public void onGlobalLayout() {
        if (getMeasuredHeight() != dividerHeight && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
            getViewTreeObserver().removeOnGlobalLayoutListener(this);
        LayoutParams params = (LayoutParams) dividerLine.getLayoutParams();
        dividerHeight = getMeasuredHeight();
        params.height = dividerHeight;
        dividerLine.setLayoutParams(params);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Remember which RecyclerView the gesture started on so only its scrolling is mirrored
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            findClickedRecyclerView(ev);
        } else if (ev.getAction() == MotionEvent.ACTION_UP) {
            // From ACTION_UP until the next ACTION_DOWN picks a new source, no listener mirrors
            // any scroll.
            mCurrentScrollView = null;
        }
        // Returning the superclass result means the panel only observes touches and leaves them to
        // the child RecyclerViews.
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Stretch the content grid and left header down to the panel's own bottom edge (b - t),
        // so they reach the panel's bottom whatever their WRAP_CONTENT measure gave.
        mRecyclerView.layout(mRecyclerView.getLeft(), mRecyclerView.getTop(), mRecyclerView.getRight(), b - t);
        leftRecyclerView.layout(leftRecyclerView.getLeft(), leftRecyclerView.getTop(), leftRecyclerView.getRight(), b - t);
    }

    /**
     * A null adapter is ignored, and any previously set adapter stays in place. The cast to
     * GridLayoutManager throws if a subclass's getLayoutManager returned another type.
     */
    public void setAdapter(BaseExcelPanelAdapter excelPanelAdapter) {
        if (excelPanelAdapter != null) {
            this.excelPanelAdapter = excelPanelAdapter;
            this.excelPanelAdapter.setLeftCellWidth(leftCellWidth);
            this.excelPanelAdapter.setTopCellHeight(topCellHeight);
            this.excelPanelAdapter.setExcelPanel(this);
            excelPanelAdapter.setContentLayoutManager((GridLayoutManager) mRecyclerView.getLayoutManager());
            distributeAdapter();
        }
    }
}
