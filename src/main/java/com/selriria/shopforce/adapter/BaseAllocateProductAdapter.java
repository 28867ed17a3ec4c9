/*
 * Abstract base for list adapters showing one allocation record's products; subclasses supply
 * clear and refresh, and read the record that the constructor or setAllocateInfo keeps in
 * mAllocateInfo.
 */
package com.selriria.shopforce.adapter;

import android.widget.BaseAdapter;

import com.selriria.shopforce.network.response.GetAllocateListResponse;

import java.util.List;

/**
 * 调拨操作的产品列表基类
 *
 */

public abstract class BaseAllocateProductAdapter extends BaseAdapter {
    protected GetAllocateListResponse.AllocateInfo mAllocateInfo;

    public abstract void clear();
    /**
     * The list is typed as List<?>, so each subclass must cast its elements to the product type it
     * renders.
     */
    public abstract void refresh(GetAllocateListResponse.AllocateInfo allocateInfo, List<?> products);

    public BaseAllocateProductAdapter(GetAllocateListResponse.AllocateInfo allocateInfo) {
        mAllocateInfo = allocateInfo;
    }

    public void setAllocateInfo(GetAllocateListResponse.AllocateInfo allocateInfo) {
        mAllocateInfo = allocateInfo;
    }
}
