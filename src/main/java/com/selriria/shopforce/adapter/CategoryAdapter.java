package com.selriria.shopforce.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selriria.shopforce.network.response.ProductCategoryResponse;

import java.util.List;

/**
 * Product categories of a stocktake's scope, shown by name in a spinner.
 */
public class CategoryAdapter extends BaseAdapter {
    private List<ProductCategoryResponse.CategoryBean> categoryList;
    private LayoutInflater inflater;

    public CategoryAdapter(Context context, List<ProductCategoryResponse.CategoryBean> categoryList) {
        this.categoryList = categoryList;
        inflater = LayoutInflater.from(context);
    }

    public void setData(List<ProductCategoryResponse.CategoryBean> categoryList) {
        this.categoryList = categoryList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return categoryList == null ? 0 : categoryList.size();
    }

    @Override
    public Object getItem(int i) {
        return categoryList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        return bind(i, view, viewGroup, android.R.layout.simple_spinner_item);
    }

    @Override
    public View getDropDownView(int i, View view, ViewGroup viewGroup) {
        return bind(i, view, viewGroup, android.R.layout.simple_spinner_dropdown_item);
    }

    private View bind(int i, View view, ViewGroup viewGroup, int layout) {
        if (view == null) {
            view = inflater.inflate(layout, viewGroup, false);
        }
        ((TextView) view).setText(categoryList.get(i).getCategory_name());
        return view;
    }
}
