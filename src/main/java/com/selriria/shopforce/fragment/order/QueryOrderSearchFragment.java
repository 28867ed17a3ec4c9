/*
 * Lets the user type a code or pick a past search, then hands it back to the launching activity as
 * a result. init binds the views, reads search_type from the activity's intent, and wires three
 * things: the input's editor action, the history list, and a text watcher that refilters history
 * while typing. Submitting saves the text to the "order" history, hides the keyboard and sets
 * RESULT_OK with "str" and "search_type" before finishing; tapping a history entry does the same
 * without saving. The Realm opened in onCreate serves the history queries and is closed in
 * onDestroy, so init needs onCreate to have run first.
 */
package com.selriria.shopforce.fragment.order;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selriria.shopforce.MyApplication;
import com.selriria.shopforce.R;
import com.selriria.shopforce.adapter.SearchHistoryAdapter;
import com.selriria.shopforce.customView.ClearableEditText;
import com.selriria.shopforce.customView.SpacesItemDecoration;
import com.selriria.shopforce.databases.DBUtil;
import com.selriria.shopforce.fragment.ToolbarFragment;
import com.selriria.shopforce.fragment.inventory.BaseSKUSearchFragment;
import com.selriria.shopforce.network.response.InventoryRacksResponse;
import com.selriria.shopforce.util.CommPopup;

import io.realm.Realm;

public class QueryOrderSearchFragment extends ToolbarFragment {

    @BindView(R.id.inventory_check_sku_input)
    ClearableEditText inventoryCheckSkuInput;
    @BindView(R.id.sku_search_history_list)
    RecyclerView skuSearchHistoryList;

    private SearchHistoryAdapter searchHistoryAdapter;
    private Realm realm;

    /**
     * Stays empty until init copies the launching intent's search_type; it is passed back
     * unchanged with every result.
     */
    String type = "";


    @Override
    protected int getContentViewResourceId() {
        return R.layout.query_order_search_layout;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        ButterKnife.bind(this, mContentView);
        setTitle("搜索");
        // getStringExtra gives null when the extra is missing, and that null is then put back into
        // the result as is.
        type = getActivity().getIntent().getStringExtra("search_type");
        inventoryCheckSkuInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Whitespace-only input counts as empty: a toast shows, and returning true
                // consumes the action so nothing is saved or returned.
                if (TextUtils.isEmpty(v.getText().toString().trim())) {
                    CommPopup.showToast(getActivity(), "请输入商品编码");
                    return true;
                }
                // History keeps the untrimmed text while the result extra is trimmed, so " A1 " is
                // saved as " A1 " but returned as "A1".
                DBUtil.insertSearchRealm("order", v.getText().toString());
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                // The keyboard is hidden through the focused view's window token before the screen
                // finishes.
                imm.hideSoftInputFromWindow(getActivity().getCurrentFocus()
                        .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                Intent intent = new Intent();
                intent.putExtra("str", inventoryCheckSkuInput.getText().toString().trim());
                intent.putExtra("search_type", type);
                getActivity().setResult(Activity.RESULT_OK, intent);
                finish();
                return true;
            }
        });
        skuSearchHistoryList.setLayoutManager(new LinearLayoutManager(getContext()));
        skuSearchHistoryList.setItemAnimator(new DefaultItemAnimator());
        skuSearchHistoryList.addItemDecoration(new SpacesItemDecoration(getContext()));
        searchHistoryAdapter = new SearchHistoryAdapter(getActivity());
        skuSearchHistoryList.setAdapter(searchHistoryAdapter);
        // A null filter loads the full "order" history; afterTextChanged later passes the current
        // text instead.
        searchHistoryAdapter.setData(DBUtil.getSearchHistory(realm, "order", null));
        inventoryCheckSkuInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, including clearing the box, and requeries history with
                // the whole current text.
                searchHistoryAdapter.setData(DBUtil.getSearchHistory(realm, "order", s.toString()));
            }
        });
        searchHistoryAdapter.setOnClickListener(new BaseSKUSearchFragment.ResultListAdapter.OnClickItemListener() {
            @Override
            public void onClickItem(View v, InventoryRacksResponse.LinesBean data, int position) {
            }
            @Override
            public void onHistoryClickItem(String str) {
                // A tapped entry is returned exactly as stored, without trimming or saving it
                // again.
                Intent intent = new Intent();
                intent.putExtra("str",str);
                intent.putExtra("search_type", type);
                getActivity().setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });

    }


    @Override
    protected boolean isToolbarEnabled() {
        // The toolbar is enabled only when MyApplication reports a phone.
        return MyApplication.isPhone();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This Realm is the one the history queries in init read from.
        realm = MyApplication.getRealm();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes the Realm taken in onCreate, pairing the open and the close over the fragment's
        // lifetime.
        realm.close();
    }

}
