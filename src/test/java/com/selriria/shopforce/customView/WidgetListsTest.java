package com.selriria.shopforce.customView;

import android.app.Activity;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.selriria.shopforce.R;
import com.selriria.shopforce.callback.KeyboardItemClickListener;
import com.selriria.shopforce.customView.gridlayoutmanager.ExcelPanel;
import com.selriria.shopforce.customView.keyboard.AbsKeyboardView;
import com.selriria.shopforce.customView.keyboard.AlphabetKeyboardView;
import com.selriria.shopforce.customView.gridlayoutmanager.Item;
import com.selriria.shopforce.customView.gridlayoutmanager.adapter.BaseExcelPanelAdapter;
import com.selriria.shopforce.customView.gridlayoutmanager.adapter.DataProvider2D;
import com.selriria.shopforce.customView.gridlayoutmanager.adapter.DataSource;
import com.selriria.shopforce.customView.slm.GridSLM;
import com.selriria.shopforce.customView.slm.LayoutManager;
import com.selriria.shopforce.customView.slm.PullToRefreshSLMRecyclerView;
import com.selriria.shopforce.customView.slm.SLMAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import start.StartShop;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The sectioned order and stock lists (pull to refresh at either end), the colour-by-size stock
 * grid of the inventory check, and the keypads.
 */
@RunWith(RobolectricTestRunner.class)
public class WidgetListsTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /** Sections {A: 2 rows, B: 3 rows}, every item 50px high. */
    private class Sections extends SLMAdapter<Sections.Header, Sections.Row> {
        final int headerDisplay;
        final int headerSpan;

        Sections(int headerDisplay, int headerSpan) {
            this.headerDisplay = headerDisplay;
            this.headerSpan = headerSpan;
        }

        class Header extends SLMAdapter.SectionViewHolder {
            Header(View v) {
                super(v);
            }

            @Override
            protected void onBindLayoutParams(GridSLM.LayoutParams lp) {
                super.onBindLayoutParams(lp);
                lp.headerDisplay = headerDisplay;
                lp.spanSize = headerSpan;
            }

            @Override
            protected void onBindView(Object section, int sectionIndex) {
            }
        }

        class Row extends SLMAdapter.SectionRowViewHolder {
            Row(View v) {
                super(v);
            }

            @Override
            protected void onBindView(Object row, int section, int rowIndex, int position) {
            }
        }

        @Override
        public int getCountInSection(int section) {
            return section == 0 ? 2 : 3;
        }

        @Override
        public int getSectionCount() {
            return 2;
        }

        @Override
        protected Header onCreateSectionHolder(ViewGroup parent) {
            return new Header(item());
        }

        @Override
        protected Row onCreateSectionRowHolder(ViewGroup parent) {
            return new Row(item());
        }

        private View item() {
            TextView view = new TextView(activity);
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 50));
            return view;
        }
    }

    private static void layOut(View view, int width, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
    }

    public static void drag(View view, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 100, toY, 0));
    }

    private static View childAt(RecyclerView list, int position) {
        return list.getLayoutManager().findViewByPosition(position);
    }

    @Test
    public void sectionedListScrollsAndRefreshesAtEitherEnd() {
        final int[] pulls = new int[2];
        PullToRefreshSLMRecyclerView orders = new PullToRefreshSLMRecyclerView(activity);
        LayoutManager layoutManager = new LayoutManager(activity);
        orders.setLayoutManager(layoutManager);
        orders.setAdapter(new Sections(LayoutManager.HEADER_INLINE | LayoutManager.HEADER_STICKY, 0));
        orders.setMode(PullToRefreshBase.Mode.BOTH);
        orders.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                pulls[0]++;
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                pulls[1]++;
            }
        });
        activity.setContentView(orders);
        layOut(orders, 400, 200);
        RecyclerView list = orders.getRefreshableView();

        // Inline headers stand above their rows: A, a1, a2, B, ... 50px apart.
        assertEquals(150, childAt(list, 3).getTop());
        assertEquals(400, childAt(list, 3).getWidth());
        assertEquals(0, layoutManager.findFirstCompletelyVisibleItemPosition());
        assertEquals(3, layoutManager.findLastCompletelyVisibleItemPosition());

        // At the top a pull down refreshes; a pull up only scrolls until the last row shows.
        drag(orders, 10, 150);
        assertEquals(1, pulls[0]);
        orders.onRefreshComplete();
        drag(orders, 150, 10);
        assertEquals(0, pulls[1]);

        // Scrolled 60px into section A, its sticky header stays at the top over a1.
        list.stopScroll();
        list.scrollBy(0, -1000);
        list.scrollBy(0, 60);
        assertEquals(0, childAt(list, 0).getTop());
        assertEquals(-10, childAt(list, 1).getTop());

        list.scrollBy(0, 1000);
        assertEquals(6, layoutManager.findLastCompletelyVisibleItemPosition());
        assertEquals(150, childAt(list, 6).getTop());
        drag(orders, 150, 10);
        assertEquals(1, pulls[1]);
    }

    @Test
    public void headerBesideItsRowsTakesItsSpans() {
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LayoutManager(activity, 4));
        list.setAdapter(new Sections(LayoutManager.HEADER_ALIGN_START, 1));
        activity.setContentView(list);
        layOut(list, 400, 400);

        // Header A takes 1 of 4 spans at the left; its rows stack beside it; B starts below them.
        assertEquals(100, childAt(list, 0).getWidth());
        assertEquals(100, childAt(list, 1).getLeft());
        assertEquals(300, childAt(list, 1).getWidth());
        assertEquals(50, childAt(list, 2).getTop());
        assertEquals(100, childAt(list, 3).getTop());
        assertEquals(0, childAt(list, 3).getLeft());
    }

    /** A colour-by-size grid: strip = colour, cells 100px wide along it. */
    private static class Grid implements DataProvider2D<Item.SimpleItem> {
        final Item.SimpleItem[][] cells = new Item.SimpleItem[2][4];

        Grid() {
            for (int s = 0; s < 2; s++) {
                for (int i = 0; i < 4; i++) {
                    cells[s][i] = new Item.SimpleItem(s, i);
                    cells[s][i].setStart(i * 100);
                    cells[s][i].setEnd(i * 100 + 100);
                }
            }
        }

        @Override
        public Item.SimpleItem getItem(int line, int position) {
            return cells[line][position];
        }

        @Override
        public int getItemType(int line, int position) {
            return 0;
        }

        @Override
        public int getItemCount() {
            return 8;
        }

        @Override
        public int getStripsCount() {
            return 2;
        }

        @Override
        public int getItemCountForStrip(int strip) {
            return 4;
        }
    }

    private class Stock extends BaseExcelPanelAdapter<String, String, Item.SimpleItem> {
        Stock() {
            super(activity);
        }

        private RecyclerView.ViewHolder holder() {
            return new RecyclerView.ViewHolder(new TextView(activity)) {
            };
        }

        @Override
        public void onBindCellViewHolder(RecyclerView.ViewHolder holder, DataSource<?> dataSource, int position) {
            int[] at = getCoordinateByMajarPosition(position);
            ((TextView) holder.itemView).setText(at[1] + "/" + at[0]);
        }

        @Override
        public void onBindLeftViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView).setText(getLeftItem(position));
        }

        @Override
        public void onBindTopViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView).setText(getTopItem(position));
        }

        @Override
        public RecyclerView.ViewHolder onCreateCellViewHolder(ViewGroup parent, int viewType) {
            return holder();
        }

        @Override
        public RecyclerView.ViewHolder onCreateLeftViewHolder(ViewGroup parent, int viewType) {
            return holder();
        }

        @Override
        public View onCreateTopLeftView() {
            return new View(activity);
        }

        @Override
        public RecyclerView.ViewHolder onCreateTopViewHolder(ViewGroup parent, int viewType) {
            return holder();
        }
    }

    @Test
    public void stockGridPlacesEachCellByColourAndSize() {
        ExcelPanel panel = new ExcelPanel(activity);
        Stock adapter = new Stock();
        panel.setAdapter(adapter);
        DataSource<Item.SimpleItem> cells = new DataSource<>();
        cells.setDataProvider(new Grid());
        List<String> colours = Arrays.asList("red", "blue");
        adapter.setAllData(colours, Arrays.asList("S", "M", "L", "XL"), cells);
        adapter.notifyDataSetChanged();
        activity.setContentView(panel);
        layOut(panel, 300, 300);

        RecyclerView content = (RecyclerView) panel.getChildAt(0);
        // Position 5 is colour 1, size 1: 100px right per size, one 50px strip down.
        View cell = childAt(content, 5);
        assertEquals("1/1", ((TextView) cell).getText().toString());
        assertEquals(100, cell.getLeft());
        assertEquals(50, cell.getTop());
        assertEquals(100, cell.getWidth());
        assertEquals(cells.getItem(1, 2), cells.getItem(6));

        // Scrolled sideways, size 2 comes into view; it can go no further than the last size.
        content.scrollBy(1000, 0);
        assertEquals(0, childAt(content, 6).getLeft());
        assertEquals(100, childAt(content, 7).getLeft());
    }

    /** The second keypad reports its minus and point keys as it does its digits. */
    @Test
    public void keyBoard2TypesMinusAndPoint() {
        KeyBoardView2 keypad = new KeyBoardView2(activity);
        StringBuilder typed = new StringBuilder();
        keypad.setOnItemClickListener(new KeyboardItemClickListener() {
            @Override
            public void onDelClick() {
            }

            @Override
            public void onItemClick(String key) {
                typed.append(key);
            }
        });
        for (int id : new int[]{R.id.sub, R.id.one_txt, R.id.point_txt, R.id.five_txt}) {
            keypad.findViewById(id).performClick();
        }
        assertEquals("-1.5", typed.toString());
    }

    /** With more characters on, the letter keypad still types J; its "#*." key opens the characters to pick. */
    @Test
    public void letterKeypadWithMoreCharactersKeepsJ() {
        AlphabetKeyboardView letters = new AlphabetKeyboardView(activity);
        StringBuilder typed = new StringBuilder();
        letters.setOnTextChangeListener(new AbsKeyboardView.TextChangeListener() {
            @Override
            public void onBackspace() {
            }

            @Override
            public void onClearInput() {
            }

            @Override
            public void onTextChanged(String text) {
                typed.append(text);
            }
        });
        letters.enableMultipleChars();
        activity.setContentView(letters);
        layOut(letters, 300, 600);
        StartShop.tap(letters, 9);
        StartShop.tap(letters, 26);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.keyboard_more_character_dash).performClick();
        assertEquals("J-", typed.toString());
    }
}
