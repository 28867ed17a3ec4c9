/*
 * Abstract SKU search screen. The user types a code and presses the keyboard's search action; the
 * query is saved to search history, handed to the subclass's onSearchProduct to fill a shared
 * result list, and shown in a RecyclerView with the matched part of each code highlighted.
 * Emptying the input switches back to a history list, read from Realm through DBUtil under the
 * "inventory" tag, and tapping an entry reruns that search. Subclasses supply matches in
 * onSearchProduct, where they can use findProduct or addResultProduct, and handle a tapped result
 * in viewSearchResult. The Realm instance taken in onCreate is closed in onDestroy.
 */
package com.selriria.shopforce.fragment.inventory;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baiiu.filter.util.CommonUtil;
import com.selriria.shopforce.MyApplication;
import com.selriria.shopforce.R;
import com.selriria.shopforce.adapter.SearchHistoryAdapter;
import com.selriria.shopforce.customView.ClearableEditText;
import com.selriria.shopforce.customView.SpacesItemDecoration;
import com.selriria.shopforce.customView.TitleLabel;
import com.selriria.shopforce.databases.DBUtil;
import com.selriria.shopforce.databases.SearchListRealm;
import com.selriria.shopforce.fragment.ToolbarFragment;
import com.selriria.shopforce.network.response.InventoryRacksResponse;
import com.selriria.shopforce.util.CommPopup;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.LinkedList;
import java.util.List;

public abstract class BaseSKUSearchFragment extends ToolbarFragment {
    /**
     * Reused across searches: searchProduct clears it before each query, and finishSearch hands it
     * to the adapter, which copies the entries into its own list.
     */
    private List<InventoryRacksResponse.LinesBean> results = new LinkedList<>();
    private ResultListAdapter mAdapter;

    @BindView(R.id.sku_search_input)
    ClearableEditText mSearchInput;

    @BindView(R.id.sku_search_result_list)
    RecyclerView mResultListView;

    @BindView(R.id.sku_search_history_list)
    RecyclerView mHistoryListView;

    @BindView(R.id.sku_search_result_count_tips)
    TextView mResultCountView;

    @BindView(R.id.sku_search_result_no_data)
    ImageView mNoDataView;

    @BindView(R.id.return_all_txt)
    TextView returnAllView;

    @BindView(R.id.history_tip)
    TextView historyTipView;

    private SearchHistoryAdapter searchHistoryAdapter;
    /**
     * Taken in onCreate and closed in onDestroy. In this class it is only read for search history;
     * inserts go through DBUtil.insertSearchRealm without it.
     */
    private Realm realm;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.realm=  MyApplication.getRealm() ;
    }


    @OnClick({R.id.sku_search_cancel_btn,R.id.return_all_txt})
    void onClickCancel() {
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Guarded because realm stays null if getRealm returned null in onCreate.
        if(realm!=null){
            realm.close();
        }
    }

    /**
     * Runs one query end to end: the shared list is emptied, the subclass fills it, and
     * finishSearch updates the views. onSearchProduct must add its results before returning,
     * because finishSearch reads the list immediately afterwards.
     */
    private void searchProduct(String key) {
        results.clear();
        onSearchProduct(key, results);
        finishSearch(key);
    }

    protected abstract void viewSearchResult(InventoryRacksResponse.LinesBean product);

    /**
     * Subclasses append the matches for key to holder, which arrives empty.
     */
    protected abstract void onSearchProduct(String key, List<InventoryRacksResponse.LinesBean> holder);

    /**
     * Null products are dropped without error, so a subclass can pass a lookup result straight in.
     */
    protected void addResultProduct(List<InventoryRacksResponse.LinesBean> holder, InventoryRacksResponse.LinesBean product) {
        if (product == null) return;
        holder.add(product);
    }

    /**
     * Filters one rack's lines by substring match on the product code, stamps each match with the
     * rack's id and name, and collects it. An empty searchText keeps every line. For example,
     * searchText "12" keeps codes "A12B" and "120" but not "1-2". The stamping changes the product
     * objects themselves, so if the same instance is listed under two racks, it ends with the rack
     * processed last.
     */
    protected void findProduct(InventoryRacksResponse.StockRacksBean rack, List<InventoryRacksResponse.LinesBean> products, List<InventoryRacksResponse.LinesBean> holder, String searchText) {
        if (products == null || products.isEmpty()) return;
        for (InventoryRacksResponse.LinesBean product : products) {
            if (TextUtils.isEmpty(searchText) || product.getCode().contains(searchText)) {
                product.setRack_id(rack.getId());
                product.setRack_name(rack.getName());
                addResultProduct(holder, product);
            }
        }
    }

    /**
     * Switches between two states. With no results, only the no-data image is shown. Otherwise the
     * history widgets and the no-data image are hidden, and the list and count text are shown. For
     * three results, the count is formatted from inventory_search_result_size_tips with argument
     * 3. The key goes to the adapter so each row can highlight it.
     */
    protected void finishSearch(String key) {
        if (results.size() == 0) {
            mNoDataView.setVisibility(View.VISIBLE);
            mResultListView.setVisibility(View.GONE);
            mResultCountView.setVisibility(View.GONE);
            mHistoryListView.setVisibility(View.GONE);
            returnAllView.setVisibility(View.GONE);
            historyTipView.setVisibility(View.GONE);
        } else {
            mNoDataView.setVisibility(View.GONE);
            mHistoryListView.setVisibility(View.GONE);
            returnAllView.setVisibility(View.GONE);
            historyTipView.setVisibility(View.GONE);
            mResultListView.setVisibility(View.VISIBLE);
            mResultCountView.setVisibility(View.VISIBLE);
            mResultCountView.setText(getContext().getString(R.string.inventory_search_result_size_tips, results.size()));
            mAdapter.searchResult(results, key);
        }

    }

    @Override
    protected int getContentViewResourceId() {
        return R.layout.fragment_sku_search;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // Must run before any view field below is touched, since this call fills those fields.
        ButterKnife.bind(this, mContentView);

        mHistoryListView.setLayoutManager(new LinearLayoutManager(getContext()));
        mHistoryListView.setItemAnimator(new DefaultItemAnimator());
        mHistoryListView.addItemDecoration(new SpacesItemDecoration(getContext()));
        searchHistoryAdapter = new SearchHistoryAdapter(getActivity());
        mHistoryListView.setAdapter(searchHistoryAdapter);
        // The history adapter reuses the result adapter's listener interface, and only
        // onHistoryClickItem acts here. Setting the text fires afterTextChanged, which does
        // nothing for a non-empty keyword, and this path does not save the keyword to history
        // again.
        searchHistoryAdapter.setOnClickListener(new ResultListAdapter.OnClickItemListener() {
            @Override
            public void onClickItem(View view, InventoryRacksResponse.LinesBean product, int position) {

            }

            @Override
            public void onHistoryClickItem(String keyword) {
                mSearchInput.setText(keyword);
                searchProduct(keyword);
            }
        });


        mResultListView.setLayoutManager(new LinearLayoutManager(getContext()));
        mResultListView.setItemAnimator(new DefaultItemAnimator());
        mResultListView.addItemDecoration(new SpacesItemDecoration(getContext()));
        mAdapter = new ResultListAdapter(getContext());
        // Result rows report taps here, and the tapped product goes to the subclass through
        // viewSearchResult.
        mAdapter.setItemClickListener(new ResultListAdapter.OnClickItemListener() {
            @Override
            public void onClickItem(View view, InventoryRacksResponse.LinesBean product, int position) {
                viewSearchResult(product);
            }

            @Override
            public void onHistoryClickItem(String keyword) {

            }
        });
        mResultListView.setAdapter(mAdapter);

        mSearchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Only an emptied field reacts: results are hidden, the history view is restored, and
            // history is reloaded with an empty filter string. Typing non-empty text changes
            // nothing until the search action is pressed.
            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s.toString())) {
                    mResultListView.setVisibility(View.GONE);
                    mResultCountView.setVisibility(View.GONE);
                    mNoDataView.setVisibility(View.GONE);
                    mHistoryListView.setVisibility(View.VISIBLE);
                    returnAllView.setVisibility(View.VISIBLE);
                    historyTipView.setVisibility(View.VISIBLE);
                    searchHistoryAdapter.setData(DBUtil.getSearchHistory(realm,"inventory",s.toString()));

                }
            }
        });

        mSearchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Any other editor action returns false, so the default handling still applies.
                if (actionId != EditorInfo.IME_ACTION_SEARCH)
                    return false;
                // Whitespace-only input shows a toast and consumes the event. The saving and
                // searching below use the untrimmed text, so " a1" is searched with its leading
                // space.
                if (TextUtils.isEmpty(v.getText().toString().trim())) {
                    CommPopup.showToast(getActivity(), "请输入商品编码");
                    return true;
                }

                // The query is recorded in history before the search runs, even if the search then
                // finds nothing.
                DBUtil.insertSearchRealm("inventory", v.getText().toString());

                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getActivity().getCurrentFocus()
                        .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                searchProduct(v.getText().toString());


                return true;
            }
        });

        // The initial history is loaded with a null filter, and the adapter is given data only
        // when the result is non-empty.
        RealmResults<SearchListRealm> searchHistoryList=DBUtil.getSearchHistory(realm, "inventory",null);
        if(!CommonUtil.isEmpty(searchHistoryList)){
            searchHistoryAdapter.setData(searchHistoryList);
        }

    }


    /**
     * Holds its own copy of the latest results and the key they were found with. Each row is bound
     * through ViewHolder, which receives that key for highlighting and the shared click listener.
     */
    public static class ResultListAdapter extends RecyclerView.Adapter<ViewHolder> {
        private Context context;
        private List<InventoryRacksResponse.LinesBean> mProducts;
        private String mSearchKey;
        private OnClickItemListener mItemClickListener;

        public interface OnClickItemListener {
            void onClickItem(View view, InventoryRacksResponse.LinesBean product, int position);

            void onHistoryClickItem(String key);
        }


        public ResultListAdapter(Context context) {
            this.context = context;
            mProducts = new LinkedList<>();
        }

        /**
         * Out-of-range indexes return null instead of throwing, and bindView ignores a null
         * product.
         */
        public InventoryRacksResponse.LinesBean getItem(int index) {
            if (index >= 0 && index < mProducts.size())
                return mProducts.get(index);

            return null;
        }

        @Override
        public int getItemCount() {
            return mProducts.size();
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            holder.bindView(getItem(position), mSearchKey, position, mItemClickListener);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated with a null parent, so the layout_ attributes on the item layout's root are
            // not applied against the RecyclerView.
            View view = LayoutInflater.from(context).inflate(R.layout.inventory_search_result_item, null);
            return new ViewHolder(context, view);
        }

        /**
         * The key is stored before the null check, so a null products argument still updates
         * mSearchKey and clears the list, but returns before notifyDataSetChanged.
         */
        public void searchResult(List<InventoryRacksResponse.LinesBean> products, String key) {
            this.mSearchKey = key;
            mProducts.clear();
            if (products == null)
                return;
            mProducts.addAll(products);
            notifyDataSetChanged();
        }

        public void setItemClickListener(OnClickItemListener listener) {
            mItemClickListener = listener;
        }


    }


    /**
     * Each holder creates one ClickItemListener in its constructor. bindView overwrites that
     * listener's product and position, so it reports whichever row the holder currently shows.
     */
    private static class ViewHolder extends RecyclerView.ViewHolder {
        private Context mContext;
        private TextView skuView;
        private TitleLabel rackNameView;

        private ClickItemListener clickItemListener;

        public ViewHolder(Context context, View itemView) {
            super(itemView);
            mContext = context;
            skuView = (TextView) itemView.findViewById(R.id.tv_sku);
            rackNameView = (TitleLabel) itemView.findViewById(R.id.tv_rack_name);

            clickItemListener = new ClickItemListener();
            itemView.setOnClickListener(clickItemListener);
        }

        public void bindView(InventoryRacksResponse.LinesBean product, String key, int position, ResultListAdapter.OnClickItemListener listener) {
            // A null product or an empty code returns early, leaving the text and click data from
            // the holder's previous binding.
            if (product == null) return;
            String text = product.getCode();
            if (TextUtils.isEmpty(text)) return;
            clickItemListener.itemClickListener = listener;
            clickItemListener.position = position;
            clickItemListener.product = product;
            if (TextUtils.isEmpty(key)) {
                skuView.setText(text);
            } else {
                // Colours the first occurrence of key blue. For code "AB123" and key "12", index
                // is 2 and the span covers indexes 2 and 3, so "12" is coloured.
                int index = text.indexOf(key);
                SpannableString color = new SpannableString(text);
                color.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.blue)),
                        index,
                        index + key.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                skuView.setText(color);
            }

            rackNameView.setContent(product.getRack_name());
        }

        /**
         * Static, so it keeps no reference to the holder. bindView writes its fields, and a row
         * click reads them.
         */
        private static class ClickItemListener implements View.OnClickListener {
            private ResultListAdapter.OnClickItemListener itemClickListener;
            private InventoryRacksResponse.LinesBean product;
            private int position;

            @Override
            public void onClick(View v) {
                // No callback fires until bindView has supplied an adapter listener.
                if (itemClickListener != null) {
                    itemClickListener.onClickItem(v, product, position);
                }
            }
        }

    }
}
