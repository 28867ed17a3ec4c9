/*
 * Backs a list of rack line items, one row per LinesBean, showing name, code, size, colour, sale
 * price and quantity. The shown list is set by setData or setOriginalData, and getView reads it
 * through getItem, reusing row views through a ViewHolder kept as the view tag. The view mode, SKU
 * by default, decides in getView whether size and colour stay visible. Changing the mode with
 * setViewMode does not redraw anything itself; it shows once rows are rebound, for instance after
 * notifyDataSetChanged.
 */
package com.selriria.shopforce.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selriria.shopforce.R;
import com.selriria.shopforce.fragment.inventory.InventoryDifferFragment;
import com.selriria.shopforce.network.response.InventoryRacksResponse;
import com.selriria.shopforce.util.MoneyUtils;

import java.util.ArrayList;
import java.util.List;

public class ShelvesDetailsAdapter extends BaseAdapter {

    private Context mContext;


    /**
     * List currently shown. It may be null, which getCount treats as zero rows. setData replaces
     * only this list and leaves mOriginalData untouched.
     */
    private List<InventoryRacksResponse.LinesBean> mList;

    /**
     * Source list kept by setOriginalData, which starts it out as the same reference as mList.
     */
    private List<InventoryRacksResponse.LinesBean> mOriginalData;

    private InventoryDifferFragment.ViewMode mViewMode;

    public ShelvesDetailsAdapter(Context context){
        mContext = context;
        mViewMode = InventoryDifferFragment.ViewMode.SKU;
    }


    public void setData(List<InventoryRacksResponse.LinesBean> list){
        mList = list;
        notifyDataSetChanged();
    }

    public void setViewMode(InventoryDifferFragment.ViewMode mode) {
        mViewMode = mode;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        // Positions at or past the end of the list yield null instead of throwing.
        return mList != null && position < mList.size() ? mList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ViewHolder holder;
        if(view == null){
            holder = new ViewHolder();
            // Inflated with a null parent, so the inflater builds no layout params for the row's
            // root. The holder caches the six text views so recycled rows skip findViewById.
            view = LayoutInflater.from(mContext).inflate(R.layout.shelves_details_item_layout,null);
            holder.name = (TextView)view.findViewById(R.id.pro_name);
            holder.size = (TextView)view.findViewById(R.id.pro_size);
            holder.color = (TextView)view.findViewById(R.id.pro_color);
            holder.sku = (TextView)view.findViewById(R.id.pro_sku);
            holder.price = (TextView)view.findViewById(R.id.pro_price);
            holder.realQty = (TextView)view.findViewById(R.id.pro_real_qutity);
            view.setTag(holder);
        }else {
            // A recycled row carries the holder that was set as its tag when it was first
            // inflated.
            holder = (ViewHolder)convertView.getTag();
        }
        InventoryRacksResponse.LinesBean info = (InventoryRacksResponse.LinesBean)getItem(position);
        // A null item leaves the row exactly as it was last bound.
        if(info == null) {
            return view;
        }
        holder.size.setText(info.getSizeName());
        holder.color.setText(info.getColorName());
        holder.price.setText(MoneyUtils.moneyFormatString(info.getSalePrice()));
        holder.realQty.setText(MoneyUtils.formatToStringWithoutPoint(info.getQuantity()));

        // SKC hides size only, SPU hides both size and colour, and SKU or any other value, null
        // included, shows both. Visibility is set again on every bind because a recycled row keeps
        // whatever the previous mode set.
        if (mViewMode == InventoryDifferFragment.ViewMode.SKC) {
            holder.size.setVisibility(View.GONE);
            holder.color.setVisibility(View.VISIBLE);
        } else if (mViewMode == InventoryDifferFragment.ViewMode.SPU) {
            holder.size.setVisibility(View.GONE);
            holder.color.setVisibility(View.GONE);
        } else {
            holder.size.setVisibility(View.VISIBLE);
            holder.color.setVisibility(View.VISIBLE);
        }

        holder.sku.setText(info.getCode());
        holder.name.setText(info.getProduct_name());
        return view;
    }

    public List<InventoryRacksResponse.LinesBean> getOriginalData() {
        return mOriginalData;
    }

    /**
     * Sets both lists to the same reference, so the shown list is the original until setData swaps
     * in another one.
     */
    public void setOriginalData(List<InventoryRacksResponse.LinesBean> data) {
        mOriginalData = data;
        mList = data;
        notifyDataSetChanged();
    }

    private void findSKCData() {
        if (mOriginalData == null) {
            setData(null);
            return;
        }

        List<InventoryRacksResponse.LinesBean> skcList = new ArrayList<>();

        String lastCode = null;

        for (InventoryRacksResponse.LinesBean data : mOriginalData) {
            String currentCode = data.getCode();

            if (TextUtils.isEmpty(currentCode)) {
                skcList.add(data);
            } else {
                if (!TextUtils.equals(lastCode, currentCode)) {
                    skcList.add(data);
                } else {
                    continue;
                }
            }
            lastCode = currentCode;
        }

        setData(skcList);
    }

    private void findSPUData() {
        if (mOriginalData == null) {
            setData(null);
            return;
        }

        String lastCode = null;

        InventoryRacksResponse.LinesBean lastData = null;

        List<InventoryRacksResponse.LinesBean> spuList = new ArrayList<>();

        InventoryRacksResponse.LinesBean currentData;
        String currrentCode;

        for (int i = 0; i < mOriginalData.size(); i++) {
            currentData = mOriginalData.get(i);
            currrentCode = currentData.getCode();
            if (TextUtils.isEmpty(currrentCode)) {
                spuList.add(mOriginalData.get(i));
            } else {
                if (!TextUtils.equals(currrentCode, lastCode)) {
                    if (lastData != null) {
                        spuList.add(lastData);
                    }
                    lastData = new InventoryRacksResponse.LinesBean(currentData);
                } else {
                    if (lastData != null) {
                        lastData.setQuantity(lastData.getQuantity() + currentData.getQuantity());
                    }
                }
            }
            lastCode = currrentCode;
        }

        if (lastData != null) {
            spuList.add(lastData);
        }

        setData(spuList);
    }

    /**
     * Per-row cache of the views found at inflation, stored as the row view's tag.
     */
    class ViewHolder {
        TextView name;
        TextView size;
        TextView color;
        TextView sku;
        TextView price;
        TextView realQty;
    }
}
