/*
 * Feeds a sectioned list in which each header shows one stock-correction line (SKU, counts,
 * difference) and its rows show that line's per-shelf quantities, editable by minus/plus buttons
 * or by typing. setData stores the lines and either pins a single line matched by SKU or calls
 * searchSKU. searchSKU filters off the main thread and copies the result into searchData on the
 * main thread. The section callbacks index searchData, or return selectedSku when it is set. Row
 * edits go through InventoryChangeWatcher to onInventoryCountChanged, which updates shelf and line
 * quantities, refreshes the header and reports to OnEditListener.
 */
package com.selriria.shopforce.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selriria.shopforce.MyApplication;
import com.selriria.shopforce.R;
import com.selriria.shopforce.customView.TitleLabel;
import com.selriria.shopforce.customView.slm.GridSLM;
import com.selriria.shopforce.customView.slm.LayoutManager;
import com.selriria.shopforce.customView.slm.LinearSLM;
import com.selriria.shopforce.customView.slm.SLMAdapter;
import com.selriria.shopforce.network.response.InventoryCorrectLinesResponse;
import com.selriria.shopforce.network.response.InventoryList;
import com.selriria.shopforce.tools.log.KLog;
import com.selriria.shopforce.util.TextUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class InventoryCorrectAdapter extends SLMAdapter<InventoryCorrectAdapter.SectionViewHolder, InventoryCorrectAdapter.SectionRowViewHolder> {
    private LayoutInflater layoutInflater;
    /**
     * searchData is the list the section callbacks read; originData is the full list and the
     * source for every search. After setData they are separate list objects.
     */
    private List<InventoryCorrectLinesResponse.Line> searchData;
    private List<InventoryCorrectLinesResponse.Line> originData;
    private Context mContext;
    /**
     * When non-null, the adapter shows only this line, as a single section.
     */
    private InventoryCorrectLinesResponse.Line selectedSku;
    private boolean isComeControlStock;
    private InventoryList.ListBean mInventory;
    /**
     * Orders lines with null shelves after lines that have shelves and treats all other pairs as
     * equal, so the stable Collections.sort keeps their relative order, e.g. [A(null), B, C(null)]
     * becomes [B, A, C].
     */
    private Comparator<InventoryCorrectLinesResponse.Line> comparator = new Comparator<InventoryCorrectLinesResponse.Line>() {
        @Override
        public int compare(InventoryCorrectLinesResponse.Line o1, InventoryCorrectLinesResponse.Line o2) {
            if (o1.shelves == null && o2.shelves == null) {
                return 0;
            }
            if (o1.shelves == null) {
                return 1;
            }
            if (o2.shelves == null) {
                return -1;
            }
            return 0;
        }
    };

    private Subscription searchSubscription;


    public InventoryCorrectAdapter(Context mContext, InventoryList.ListBean inventory, boolean isComeControlStock) {
        this.mContext = mContext;
        this.mInventory = inventory;
        this.isComeControlStock = isComeControlStock;
        layoutInflater = LayoutInflater.from(mContext);
    }

    /**
     * searchData is copied before findItemBySku because the lookup scans searchData. With no
     * match, searchSKU("") refills searchData with every line asynchronously. With a match,
     * originData is sorted and the list refreshes at once.
     */
    public void setData(List<InventoryCorrectLinesResponse.Line> data, String sku) {
        originData = data;
        // Null data leaves searchData as it was, but originData becomes null, so searchSKU returns
        // without doing anything.
        if (null != data) {
            searchData = new ArrayList<>(data);
        }
        selectedSku = findItemBySku(sku);
        if (selectedSku == null) {
            searchSKU("");
        } else {
            if (null != originData) {
                Collections.sort(originData, comparator);
            }
            notifyDataSetChanged();
        }
    }


    /**
     * Matching is exact and case-sensitive, and the first match wins; a blank SKU or missing data
     * gives null.
     */
    private InventoryCorrectLinesResponse.Line findItemBySku(String sku) {
        if (!TextUtil.isBlank(sku) && searchData != null) {
            for (InventoryCorrectLinesResponse.Line item : searchData) {
                if (sku.equals(item.getSku())) {
                    return item;
                }
            }
        }
        return null;
    }

    public List<InventoryCorrectLinesResponse.Line> getSearchData() {
        return searchData;
    }

    @Override
    protected SectionViewHolder onCreateSectionHolder(ViewGroup parent) {
        return new SectionViewHolder(layoutInflater.inflate(R.layout.inventory_correct_section_layout, parent, false));
    }

    @Override
    protected SectionRowViewHolder onCreateSectionRowHolder(ViewGroup parent) {
        return new SectionRowViewHolder(layoutInflater.inflate(R.layout.inventory_correct_section_row_layout, parent, false));
    }

    /**
     * Any earlier search still running is unsubscribed first, so its result cannot overwrite this
     * newer one.
     */
    public void searchSKU(String keyword) {
        if (null == originData) {
            return;
        }
        if (null != searchSubscription) {
            searchSubscription.unsubscribe();
        }
        searchSubscription = Observable.just(keyword).map(new Func1<String, List<InventoryCorrectLinesResponse.Line>>() {
            @Override
            public List<InventoryCorrectLinesResponse.Line> call(String s) {
                // An empty keyword yields originData itself; onNext copies it into searchData, so
                // the two lists stay separate objects.
                if (TextUtils.isEmpty(s)) {
                    return originData;
                } else {
                    List<InventoryCorrectLinesResponse.Line> result = new ArrayList<>();
                    for (InventoryCorrectLinesResponse.Line line : originData) {
                        // Case-insensitive substring match, e.g. keyword "ab1" matches SKU
                        // "XAB12".
                        if (line.sku.toLowerCase().contains(s.toLowerCase())) {
                            result.add(line);
                        }
                    }
                    return result;
                }
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<InventoryCorrectLinesResponse.Line>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        KLog.e(e);
                    }

                    @Override
                    public void onNext(List<InventoryCorrectLinesResponse.Line> result) {
                        // searchData is cleared and refilled rather than replaced, so a list
                        // obtained earlier from getSearchData sees the new contents.
                        if (null == searchData) {
                            searchData = new ArrayList<>();
                        }
                        searchData.clear();
                        searchData.addAll(result);
                        notifyDataSetChanged();
                    }
                });
    }


    /**
     * Gathers the shelves of every line in originData, ignoring the current search filter; gives
     * null before any data is set.
     */
    public List<InventoryCorrectLinesResponse.Shelves> getShelves() {
        if (null == originData) {
            return null;
        }
        List<InventoryCorrectLinesResponse.Shelves> data = new ArrayList<>();
        for (InventoryCorrectLinesResponse.Line line : originData) {
            if (line.getShelves() != null) {
                data.addAll(line.getShelves());
            }
        }
        return data;
    }


    @Override
    public int getSectionCount() {
        if (null == searchData)
            return 0;
        else {
            // A pinned SKU always makes exactly one section.
            return selectedSku != null ? 1 : searchData.size();
        }
    }

    @Override
    public InventoryCorrectLinesResponse.Line getSection(int section) {
        // The bound is checked against searchData even when pinned, so section 0 returns
        // selectedSku only while searchData is non-empty.
        if (null == searchData || section >= searchData.size()) {
            return null;
        }
        return selectedSku != null ? selectedSku : searchData.get(section);
    }

    @Override
    public int getCountInSection(int section) {
        if (null == searchData || section >= searchData.size()) {
            return 0;
        }
        // Row count comes from the line's visible count, not from its full shelf list.
        return selectedSku != null ? selectedSku.getVisibleCount() : searchData.get(section).getVisibleCount();
    }

    @Override
    public InventoryCorrectLinesResponse.Shelves getSectionRow(int section, int row) {
        if (null == searchData || section >= searchData.size()) {
            return null;
        }
        return selectedSku != null ? selectedSku.getShelves(row) : searchData.get(section).getShelves(row);
    }

    /**
     * True when any line in the current searchData has enable_stock_qty + diff_qty below zero,
     * e.g. 3 + (-5) = -2. Every header bind calls this, so it scans the whole list each time.
     */
    public boolean hasShortage() {
        List<InventoryCorrectLinesResponse.Line> data = getSearchData();
        for (InventoryCorrectLinesResponse.Line line : data) {
            if (line.getEnable_stock_qty() + line.getDiff_qty() < 0) {
                return true;
            }
        }
        return false;
    }

    public class SectionRowViewHolder extends SLMAdapter.SectionRowViewHolder {
        @BindView(R.id.inventory_correct_item_shelve)
        TitleLabel shelveView;
        @BindView(R.id.inventory_correct_item_inventory_count)
        EditText inventoryCountView;
        @BindView(R.id.inventory_correct_item_correct_reduce)
        TextView reduceBtn;
        @BindView(R.id.inventory_correct_item_correct_add)
        TextView addBtn;
        @BindView(R.id.inventory_correct_item_shelve_container)
        View container;

        InventoryChangeWatcher textWatcher;
        private InventoryCorrectLinesResponse.Shelves vo;
        private InventoryCorrectLinesResponse.Line line;

        public SectionRowViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            textWatcher = new InventoryChangeWatcher();
        }

        /**
         * Only writes the shelf quantity minus one into the field, e.g. 4.0 becomes "3". The text
         * watcher then parses that text and applies the change.
         */
        @OnClick(R.id.inventory_correct_item_correct_reduce)
        public void OnClickReduceBtn() {
            if (null == vo) {
                return;
            }
            int value = (int) vo.getQuantity();
            inventoryCountView.setText(((value - 1) + ""));
        }

        /**
         * Mirrors the reduce handler with plus one; the model is updated only through the text
         * watcher.
         */
        @OnClick(R.id.inventory_correct_item_correct_add)
        public void OnClickAddBtn() {
            if (null == vo) {
                return;
            }
            int value = (int) vo.getQuantity();
            inventoryCountView.setText(((value + 1) + ""));
        }

        /**
         * The value typed for one shelf moves the line's totals by the same delta. Example: shelf
         * 4, typed 6 gives diff 2; qty_available goes from 10 to 12; with cur_qty_available 10,
         * diff_qty becomes 2.
         */
        private void onInventoryCountChanged(int value, int section) {
            // The diff must be read before setQuantity overwrites the shelf's old quantity.
            double diff = value - (int) vo.getQuantity();
            line.setQty_available(line.getQty_available() + diff);
            line.setDiff_qty(line.getQty_available() - line.getCur_qty_available());
            vo.setQuantity(value);
            // Refreshes the section header so its counts show the new line totals.
            notifyItemChanged(getSectionFirstPosition(section));
            if (null != onEditListener) {
                onEditListener.onEdit(line, diff, section);
            }
        }


        /**
         * Rows use the linear section layout at full width; on non-phone devices they span 3
         * columns.
         */
        @Override
        protected void onBindLayoutParams(GridSLM.LayoutParams layoutParams) {
            layoutParams.setSlm(LinearSLM.ID);
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            if (!MyApplication.isPhone()) {
                layoutParams.spanSize = 3;
            }
        }

        @Override
        protected void onBindView(Object item, int section, int countInSection, int rowPositionInSection) {
            this.vo = (InventoryCorrectLinesResponse.Shelves) item;
            // getSection returns selectedSku when pinned, so edits update the pinned line.
            this.line = getSection(section);
            // A null shelf item hides the editing container and shows a hint in the label instead.
            if (vo == null) {
                container.setVisibility(View.GONE);
                if (MyApplication.isPhone()) {
                    shelveView.setTitle(null);
                    shelveView.setSeparator(null);
                }
                shelveView.setContent(R.string.inventory_correct_not_inventory_hint);
            } else {
                container.setVisibility(View.VISIBLE);
                if (MyApplication.isPhone()) {
                    shelveView.setTitle(R.string.text_shelve);
                    shelveView.setSeparator(":");
                }
                shelveView.setContent(vo.getShelveName());
                // The watcher is removed while the bound quantity is written. Otherwise setText
                // would run onInventoryCountChanged and notify the listener for a change the user
                // never made.
                inventoryCountView.removeTextChangedListener(textWatcher);
                // Recycled holders can move between sections, so the watcher's section is reset on
                // every bind.
                textWatcher.section = section;
                inventoryCountView.setText(((int) vo.getQuantity()) + "");
                inventoryCountView.addTextChangedListener(textWatcher);
            }

            // In the "wait_effective" state the count cannot be edited: the buttons are hidden and
            // the field cannot be focused.
            if ("wait_effective".equals(mInventory.getState())) {
                reduceBtn.setVisibility(View.GONE);
                addBtn.setVisibility(View.GONE);
                inventoryCountView.setFocusable(false);
                inventoryCountView.setClickable(false);
                inventoryCountView.setSelected(false);
            }
        }

        /**
         * 监听库存修改事件
         */
        private class InventoryChangeWatcher implements TextWatcher {

            /**
             * Section of the current bind, passed on so the edit refreshes and reports the right
             * header.
             */
            int section;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            /**
             * Text that is not an integer, such as an empty field after deleting every digit or a
             * lone "-", throws in parseInt. The exception is caught, and the quantities stay
             * unchanged.
             */
            @Override
            public void afterTextChanged(Editable s) {
                try {
                    int value = Integer.parseInt(s.toString());
                    onInventoryCountChanged(value, section);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public class SectionViewHolder extends SLMAdapter.SectionViewHolder {
        @BindView(R.id.inventory_correct_item_sku)
        TextView skuView;
        @BindView(R.id.inventory_correct_item_available_count)
        TextView availableCountView;
        @BindView(R.id.inventory_correct_item_real_count)
        TextView realCountView;
        @BindView(R.id.inventory_correct_item_differ)
        TextView differView;
        @Nullable
        @BindView(R.id.inventory_correct_item_name)
        TextView nameView;
        @Nullable
        @BindView(R.id.inventory_correct_item_color)
        TextView colorView;
        @Nullable
        @BindView(R.id.inventory_correct_item_size)
        TextView sizeView;

        public SectionViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Headers are sticky on every device. On phones they sit inline; elsewhere they align to
         * the start and span 8 columns.
         */
        @Override
        protected void onBindLayoutParams(GridSLM.LayoutParams lp) {
            super.onBindLayoutParams(lp);
            if (MyApplication.isPhone()) {
                lp.headerDisplay = LayoutManager.HEADER_STICKY | LayoutManager.HEADER_INLINE;
                lp.headerEndMarginIsAuto = true;
            } else {
                lp.headerDisplay = LayoutManager.HEADER_STICKY | LayoutManager.HEADER_ALIGN_START;
                lp.spanSize = 8;
                lp.headerEndMarginIsAuto = false;
            }
            lp.headerStartMarginIsAuto = true;
        }

        @SuppressLint("StringFormatMatches")
        @Override
        protected void onBindView(Object item, int section) {
            if (item == null) {
                return;
            }
            InventoryCorrectLinesResponse.Line line = (InventoryCorrectLinesResponse.Line) item;
            skuView.setText(line.sku);
            availableCountView.setText(((int) line.getCur_qty_available()) + "/" + ((int) line.getQty_available()));
            realCountView.setTextColor(mContext.getResources().getColor(R.color.red_normal));
            realCountView.setText((int) line.getDiff_qty() + "");
            // With stock control on and any line short, the difference view shows enable stock and
            // the resulting stock, e.g. enable 3 and diff -5 give -2. Otherwise it shows enable
            // stock in green. With stock control off it shows diff_qty.
            if (isComeControlStock) {
                if (hasShortage()) {
                    int availableStock = (int) (line.getDiff_qty() + line.getEnable_stock_qty());
                    differView.setText(Html.fromHtml(
                            mContext.getString(R.string.inventory_differ_available_stock_item_html,
                                    (int) line.getEnable_stock_qty() + "",
                                    availableStock + "")
                    ));
                } else {
                    differView.setTextColor(mContext.getResources().getColor(R.color.green));
                    differView.setText((int) line.getEnable_stock_qty() + "");
                }
            } else {
                differView.setText((int) line.getDiff_qty() + "");
            }
            // These three views exist only in some layouts, so each is written only when it was
            // found.
            if (null != nameView) {
                nameView.setText(line.getProduct_name());
            }
            if (null != colorView) {
                colorView.setText(line.getColorName());
            }
            if (null != sizeView) {
                sizeView.setText(line.getSizeName());
            }
        }

    }

    /**
     * When null, edits still update the model and the header but notify no one.
     */
    private OnEditListener onEditListener;

    public void setOnEditListener(OnEditListener onEditListener) {
        this.onEditListener = onEditListener;
    }

    public interface OnEditListener {
        /**
         * diff is the change from this one edit, not the line's total difference.
         */
        void onEdit(InventoryCorrectLinesResponse.Line line, double diff, int section);
    }
}
