/*
 * Base list adapter for the pick lines of one allocation, leaving getView to subclasses. It keeps
 * the response's own line list as the unfiltered source, a displayed copy that getCount and
 * getItem read, and a second copy, saveLineList, which is not touched here. searchSKU filters the
 * source by product code off the main thread and swaps the result into the displayed copy.
 */
package com.selriria.shopforce.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.BaseAdapter;

import com.selriria.shopforce.network.response.GetAllocateListResponse;
import com.selriria.shopforce.tools.log.KLog;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public abstract class BaseAllocateOutDifferAdapter extends BaseAdapter {
    protected GetAllocateListResponse.AllocateInfo pickListsBean;
    protected List<GetAllocateListResponse.AllocateInfo.PickLine> originLineList;
    protected List<GetAllocateListResponse.AllocateInfo.PickLine> pickLineList;
    protected List<GetAllocateListResponse.AllocateInfo.PickLine> saveLineList;

    protected Subscription searchSubscription;
    protected Context mContext;

    /**
     * originLineList is the response's list itself, while the other two are separate copies, so
     * clearing pickLineList never empties the source. A null picksBean leaves all three null, and
     * the adapter then shows nothing and searchSKU does nothing.
     */
    public BaseAllocateOutDifferAdapter(Context context, GetAllocateListResponse.AllocateInfo picksBean) {
        mContext = context;
        pickListsBean = picksBean;
        if (picksBean != null) {
            originLineList = pickListsBean.getPick_lines();
            pickLineList = new ArrayList<>(pickListsBean.getPick_lines());
            saveLineList = new ArrayList<>(pickListsBean.getPick_lines());
        }
    }

    @Override
    public int getCount() {
        if (pickLineList == null) {
            return 0;
        }
        return pickLineList.size();
    }

    @Override
    public GetAllocateListResponse.AllocateInfo.PickLine getItem(int position) {
        // A position past the end gives null.
        if (pickLineList == null || position >= pickLineList.size()) {
            return null;
        }

        return pickLineList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * A new search cancels the one still running, so an earlier, slower result cannot replace a
     * newer one. Matching is a case-insensitive substring test on product_code, so "ab" matches
     * "XAB-1". An empty or null sku restores all lines.
     */
    public void searchSKU(String sku) {
        if (originLineList == null) {
            return;
        }

        if (searchSubscription != null) {
            searchSubscription.unsubscribe();
        }

        searchSubscription = Observable.just(sku)
                .map(new Func1
                        <String, List<GetAllocateListResponse.AllocateInfo.PickLine>>() {
                    @Override
                    public List<GetAllocateListResponse.AllocateInfo.PickLine>
                    call(String sku) {
                        // The filter runs on an io thread. A line with a null product_code throws
                        // there, and onError only logs, so the displayed rows stay as they were.
                        if (!TextUtils.isEmpty(sku)) {
                            List<GetAllocateListResponse.AllocateInfo.PickLine>
                                    allocateProduct = new ArrayList<>();

                            for (GetAllocateListResponse.AllocateInfo.PickLine pickLine : originLineList) {
                                if (pickLine.getProduct_code().toLowerCase().contains(sku.toLowerCase())) {
                                    allocateProduct.add(pickLine);
                                }
                            }

                            return allocateProduct;
                        } else {
                            return originLineList;
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<GetAllocateListResponse.
                        AllocateInfo.PickLine>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        KLog.e(e);
                    }

                    @Override
                    public void onNext(List<GetAllocateListResponse.AllocateInfo.PickLine> products) {
                        // Copying into pickLineList, rather than assigning the result, keeps the
                        // displayed list separate from the source even when the unfiltered source
                        // itself is returned.
                        if (pickLineList == null) {
                            pickLineList = new ArrayList<>();
                        }

                        if (products != null) {
                            pickLineList.clear();
                            pickLineList.addAll(products);
                            notifyDataSetChanged();
                        }
                    }
                });
    }
}
