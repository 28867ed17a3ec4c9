/*
 * Lists the lines of one allocation, each showing product code, name, colour, size, unit price,
 * applied quantity, store stock, and either a shortfall or a line total. Which of the last two
 * appears depends on whether the allocation state is "draft". The context, the allocation,
 * originLineList, pickLineList and searchSubscription are inherited from
 * BaseAllocateOutDifferAdapter. showLackOnly filters originLineList off the main thread, copies
 * the result into pickLineList and refreshes the rows. On devices that are not phones, the product
 * code is underlined and opens a product detail screen.
 */
package com.selriria.shopforce.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selriria.shopforce.MyApplication;
import com.selriria.shopforce.R;
import com.selriria.shopforce.fragment.SingleFragmentActivity;
import com.selriria.shopforce.fragment.sale.ProductDetails;
import com.selriria.shopforce.network.response.GetAllocateListResponse;
import com.selriria.shopforce.tools.log.KLog;
import com.selriria.shopforce.util.MoneyUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class AllocateDetailsAdapter extends BaseAllocateOutDifferAdapter {
    private String allocateType;

    public AllocateDetailsAdapter(Context mContext, GetAllocateListResponse.AllocateInfo pickListsBean, String allocateType) {
        super(mContext, pickListsBean);
        this.allocateType = allocateType;
    }

    /**
     * Reuses row views through the ViewHolder stored in the tag. The shortfall is stock minus
     * apply_qty cast to int and is shown only when negative, else 0; e.g. stock 2 and apply 5 show
     * -3. The line total is unit price times apply_qty, formatted by MoneyUtils.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.allocate_detail_item_layout, null);
            viewHolder.code = (TextView) convertView.findViewById(R.id.pro_code);
            viewHolder.name = (TextView) convertView.findViewById(R.id.pro_name);
            viewHolder.color = (TextView) convertView.findViewById(R.id.pro_color);
            viewHolder.size = (TextView) convertView.findViewById(R.id.pro_size);
            viewHolder.itemPrice = (TextView) convertView.findViewById(R.id.item_price);
            viewHolder.allocateOutNum = (TextView) convertView.findViewById(R.id.allocate_out_num);
            viewHolder.stockAmount = (TextView) convertView.findViewById(R.id.item_stock_amount);
            viewHolder.lackNum = (TextView) convertView.findViewById(R.id.lack_num);
            viewHolder.amountTotal = (TextView) convertView.findViewById(R.id.total_price);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final GetAllocateListResponse.AllocateInfo.PickLine pickLine = getItem(position);
        // On phones the code stays plain text and no click listener is attached.
        if (!MyApplication.isPhone()) {
            viewHolder.code.setText(Html.fromHtml("<u>" + pickLine.getProduct_code() + "</u>"));
            viewHolder.code.setTextColor(mContext.getResources().getColor(R.color.blue));
        } else {
            viewHolder.code.setText(pickLine.getProduct_code());
        }
        viewHolder.name.setText(pickLine.getProduct_name());
        viewHolder.color.setText(pickLine.getColor_name());
        viewHolder.size.setText(pickLine.getSize_name());
        viewHolder.itemPrice.setText("" + pickLine.getUnit_price());

        viewHolder.allocateOutNum.setText("" + Math.round(pickLine.getApply_qty()));
        viewHolder.stockAmount.setText("" + Math.round(pickLine.getProd_shop_qty()));
        viewHolder.amountTotal.setText(MoneyUtils.moneyFormatString(pickLine.getUnit_price() * pickLine.getApply_qty()));

        int diff = (int) (pickLine.getProd_shop_qty() - pickLine.getApply_qty());
        if (diff >= 0) {
            viewHolder.lackNum.setText("0");
        } else {
            viewHolder.lackNum.setText("" + diff);
        }

        // A draft allocation shows the shortfall and hides the total; any other state, or a null
        // allocation, shows the total instead.
        if (pickListsBean != null && TextUtils.equals(pickListsBean.getState(), "draft")) {
            viewHolder.lackNum.setVisibility(View.VISIBLE);
            viewHolder.amountTotal.setVisibility(View.GONE);
        } else {
            viewHolder.lackNum.setVisibility(View.GONE);
            viewHolder.amountTotal.setVisibility(View.VISIBLE);
        }
        // The listener is set again on every bind, so a recycled view opens the product of the row
        // it now shows. The code and id travel as the "type" and "productId" extras.
        if (!MyApplication.isPhone()) {
            viewHolder.code.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = SingleFragmentActivity.newFragmentActivity(mContext, ProductDetails.class);
                    intent.putExtra("type", pickLine.getProduct_code());
                    intent.putExtra("productId", pickLine.getProduct_id());
                    intent.putExtra("me.everlive.common.TOOLBAR_ENABLE", false);
                    mContext.startActivity(intent);
                }
            });
        }
        return convertView;
    }

    /**
     * Returns unchanged when originLineList is null. Any earlier filter is unsubscribed first so
     * that an older, slower result cannot overwrite a newer one. With true, only lines whose stock
     * minus apply_qty, truncated to int, is negative are kept; with false, the whole original list
     * is used. The result is copied into pickLineList on the main thread before
     * notifyDataSetChanged, and errors are only logged.
     */
    public void showLackOnly(final boolean showLackOnly) {
        if (originLineList == null) {
            return;
        }
        if (searchSubscription!=null)searchSubscription.unsubscribe();
        searchSubscription = Observable
                .just(showLackOnly)
                .map(new Func1<Boolean, List<GetAllocateListResponse.AllocateInfo.PickLine>>() {
                    @Override
                    public List<GetAllocateListResponse.AllocateInfo.PickLine> call(Boolean showLackOnly) {
                        if (showLackOnly) {
                            List<GetAllocateListResponse.AllocateInfo.PickLine> realLines = new ArrayList<>();
                            for (GetAllocateListResponse.AllocateInfo.PickLine pickLine : originLineList) {
                                int diff = (int) (pickLine.getProd_shop_qty() - pickLine.getApply_qty());
                                if (diff < 0) {
                                    realLines.add(pickLine);
                                }
                            }
                            return realLines;
                        }
                        return originLineList;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<GetAllocateListResponse.AllocateInfo.PickLine>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        KLog.e(e);
                    }

                    @Override
                    public void onNext(List<GetAllocateListResponse.AllocateInfo.PickLine> pickLines) {
                        if (pickLineList == null) {
                            pickLineList = new ArrayList<>();
                        }
                        if (pickLines != null) {
                            pickLineList.clear();
                            pickLineList.addAll(pickLines);
                            notifyDataSetChanged();
                        }
                    }
                });
    }

    class ViewHolder {
        TextView code;
        TextView name;
        TextView color;
        TextView size;
        TextView itemPrice;
        TextView allocateOutNum;
        TextView stockAmount;
        TextView lackNum;
        TextView amountTotal;
    }
}
