/*
 * Hosts an OrderSearchView whose search type comes from the SEARCH_TYPE argument, defaulting to an
 * empty string. The two listeners are only handed to the view in onCreateView, so
 * setSearchListener and setConditionListener must be called before the view is created to take
 * effect.
 */
package com.selriria.shopforce.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selriria.shopforce.callback.SearchViewCancelClickListener;
import com.selriria.shopforce.customView.OrderSearchView;

public class OrderSearchFragment extends BaseFragment {
    private OrderSearchView searchView;
    private SearchViewCancelClickListener listener;
    private OrderSearchView.SearchConditionListener conditionListener;

    /**
     * Bundle key for the search type passed to OrderSearchView.
     */
    public static final String SEARCH_TYPE = "com.selriria.shopforce.fragment.SEARCH_TYPE";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        String searchType = "";
        if (bundle != null){
            searchType = bundle.getString(SEARCH_TYPE,"");
        }
        // The view is built from the container's context, so this fragment needs a non-null
        // container.
        searchView = new OrderSearchView(container.getContext(),searchType);
        // Passes the listeners held at this moment; later setter calls do not reach a view already
        // created.
        searchView.setSearchClickLisetner(listener);
        searchView.setSearchConditionListener(conditionListener);
        return searchView;
    }

    public void setConditionListener(OrderSearchView.SearchConditionListener conditionListener) {
        this.conditionListener = conditionListener;
    }

    public void setSearchListener(SearchViewCancelClickListener listener){
        this.listener = listener;
    }
}
