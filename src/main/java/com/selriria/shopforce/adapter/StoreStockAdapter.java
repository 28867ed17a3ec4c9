/*
 * Shows the product lines of an allocation document. Each row shows the product code and name, the
 * shop quantity, a quantity chosen by the document's state, and the unit price. The document
 * itself is held by BaseAllocateProductAdapter as mAllocateInfo: it is set through the super
 * constructor and replaced together with the lines by refresh. Received and difference counts are
 * written but kept hidden. On devices that are not phones, tapping the product text opens a
 * product detail screen.
 */
package com.selriria.shopforce.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selriria.shopforce.MyApplication;
import com.selriria.shopforce.R;
import com.selriria.shopforce.fragment.SingleFragmentActivity;
import com.selriria.shopforce.fragment.sale.ProductDetails;
import com.selriria.shopforce.network.response.GetAllocateListResponse;
import com.selriria.shopforce.util.MoneyUtils;

import java.util.List;

public class StoreStockAdapter extends BaseAllocateProductAdapter {

    private Context mContext;
    private LayoutInflater mInflater;

    /**
     * May be null. getCount and getItem then behave as if it were empty.
     */
    private List<GetAllocateListResponse.AllocateInfo.PickLine> list;
    private String state;

    public StoreStockAdapter(Context mContext, GetAllocateListResponse.AllocateInfo allocateInfo, List<GetAllocateListResponse.AllocateInfo.PickLine> list) {
        super(allocateInfo);
        this.mContext = mContext;
        this.list = list;
        mInflater = LayoutInflater.from(mContext);
    }

    /**
     * Empties the caller's list in place. Does nothing if there is no list.
     */
    @Override
    public void clear() {
        if (list == null) {
            return;
        }
        list.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list == null ? 0:list.size();
    }

    @Override
    public GetAllocateListResponse.AllocateInfo.PickLine getItem(int position) {
        if (list == null || list.size() <= position)
        {
            return null;
        }
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if(convertView  == null ) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.store_info_list_item,null);
            holder.box_code = (TextView) convertView.findViewById(R.id.box_code);
            holder.tv_from_toal_number =  convertView.findViewById(R.id.tv_from_toal_number);
            holder.tv_to_toal_number = convertView.findViewById(R.id.tv_to_toal_number);
            holder.tv_total_sub = convertView.findViewById(R.id.tv_toal_sub) ;
            holder.tv_received_number = convertView.findViewById(R.id.tv_received_number);
            holder.tv_diff_number = convertView.findViewById(R.id.tv_diff_number);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        final GetAllocateListResponse.AllocateInfo.PickLine boxLine = getItem(position);
        if(boxLine == null){
            return convertView;
        }
        // Example: code P01 and name Soap show as "[P01]Soap".
        holder.box_code.setText("[" + boxLine.getProduct_code() + "]" + boxLine.getProduct_name());
        // Math.round rounds halves upward, so 2.5 shows as 3. The empty-string concatenation turns
        // the number into text.
        holder.tv_to_toal_number.setText(""+Math.round(boxLine.getProd_shop_qty()));

        // Picks between the applied and the transferred quantity. In return-goods mode, the states
        // draft, approving and cancel show the applied quantity. Otherwise only approving and
        // cancel do. Example: a draft document shows the applied quantity in return mode but the
        // transferred quantity outside it.
        float qty = MyApplication.getInstance().isReturnGoods() ?
                ( "draft".equals(mAllocateInfo.getState()) ||mAllocateInfo.getState().equals("approving") || mAllocateInfo.getState().equals("cancel")
                        ? boxLine.getApply_qty() : boxLine.getTransfer_qty()) :
                (mAllocateInfo.getState().equals("cancel") || mAllocateInfo.getState().equals("approving")
                        ? boxLine.getApply_qty() : boxLine.getTransfer_qty());

        holder.tv_from_toal_number.setText(""+Math.round(qty));

        // The unit price is formatted as money by MoneyUtils, not rounded like the quantities.
        holder.tv_total_sub.setText(MoneyUtils.moneyFormatString(boxLine.getUnit_price()));

        holder.tv_received_number.setText(""+Math.round(boxLine.getConfirm_qty()));
        holder.tv_diff_number.setText(""+Math.round(boxLine.getDiff_qty()));

        // These counts are filled in and then hidden on every bind, so recycled rows never show
        // them either.
        holder.tv_received_number.setVisibility(View.GONE);
        holder.tv_diff_number.setVisibility(View.GONE);

        // A new listener is set on each bind, replacing the old one, so it always refers to the
        // line now shown in this row.
        if(!MyApplication.isPhone()){
            holder.box_code.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens ProductDetails inside SingleFragmentActivity. It passes the product
                    // code under "type", the product id under "productId", and false for the
                    // toolbar flag.
                    Intent intent = SingleFragmentActivity.newFragmentActivity(mContext,ProductDetails.class);
                    intent.putExtra("type",boxLine.getProduct_code());
                    intent.putExtra("productId",boxLine.getProduct_id());
                    intent.putExtra("me.everlive.common.TOOLBAR_ENABLE",false);
                    mContext.startActivity(intent);
                }
            });
        }


        return convertView;
    }

    class ViewHolder{
        TextView box_code;
        TextView tv_from_toal_number;
        TextView tv_to_toal_number;
        TextView tv_total_sub;
        TextView tv_check;
        TextView tv_received_number;
        TextView tv_diff_number;
    }

    /**
     * The cast is unchecked. Every element must be a PickLine, or getItem and getView will fail
     * with a ClassCastException when they read it.
     */
    @Override
    public void refresh(GetAllocateListResponse.AllocateInfo allocateInfo, List<?> list) {
        setAllocateInfo(allocateInfo);
        this.list = (List<GetAllocateListResponse.AllocateInfo.PickLine>) list;
        this.notifyDataSetChanged();
    }

    public void setState(String state) {
        this.state = state;
        this.notifyDataSetChanged();

    }
}
