/*
 * Turns the pick lines of one allocation into list rows, each showing product code and name plus
 * three columns. The `type` value picks the layout: for "shop_pick_out" the columns are a
 * quantity, shop stock and unit price. Any other type shows transfer quantity, confirmed quantity
 * and their gap. The allocation header lives in the base class as `mAllocateInfo`, and `refresh`
 * swaps it together with the lines.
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

public class AllocateInfoAdapter extends BaseAllocateProductAdapter {

    class ViewHolder {
        TextView name;
        TextView applyQty;
        TextView transferQty;
        TextView price;
    }

    private Context mContext;
    private List<GetAllocateListResponse.AllocateInfo.PickLine>	lineList;
    /**
     * The only constructor always overwrites this default. Any other value, null included, selects
     * the confirm/transfer layout.
     */
    private String	type="shop_pick_out";

    public AllocateInfoAdapter(Context context, GetAllocateListResponse.AllocateInfo allocateInfo, List<GetAllocateListResponse.AllocateInfo.PickLine> list, String type) {
        super(allocateInfo);
        mContext = context;
        lineList = list;
        this.type = type;
    }

    @Override
    public void clear() {
        if(lineList == null)
            return;
        // Empties the caller's own list, because the constructor and `refresh` store the reference
        // they are given.
        lineList.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if(lineList==null){
            return 0;
        }
        return lineList.size();
    }

    @Override
    public Object getItem(int position) {
        // Past the end this returns null, and `getView` then returns the row without binding it.
        if(lineList==null || position >= lineList.size()){
            return null;
        }
        return lineList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View view;
        // A new row caches its four text views in a `ViewHolder` tag, so a recycled row skips the
        // `findViewById` lookups.
        if(convertView == null){
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.allocate_info_item, null);
            holder.name = (TextView)convertView.findViewById(R.id.name);
            holder.applyQty = (TextView)convertView.findViewById(R.id.apply_qty);
            holder.transferQty = (TextView)convertView.findViewById(R.id.transfer_qty);
            holder.price = (TextView)convertView.findViewById(R.id.price);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder)convertView.getTag();
        }
        view = convertView;
        GetAllocateListResponse.AllocateInfo.PickLine line = (GetAllocateListResponse.AllocateInfo.PickLine)getItem(position);
        if(line == null){
            return view;
        }
        if("shop_pick_out".equals(type)){
            // In pick mode, the quantity shows apply qty for draft, approving or cancel states and
            // transfer qty otherwise. Outside pick mode it shows apply qty only for cancel or
            // approving, so a draft shows transfer qty.
            holder.price.setText(MoneyUtils.moneyFormatString(line.getUnit_price()));

            //可拣货状态
            int qty =  MyApplication.getInstance().isPick() ? (!"draft".equals(mAllocateInfo.getState()) && !mAllocateInfo.getState().equals("approving") && !mAllocateInfo.getState().equals("cancel") ) ? line.getTransfer_qty() : line.getApply_qty() : (mAllocateInfo.getState().equals("cancel") || mAllocateInfo.getState().equals("approving")) ? line.getApply_qty() : line.getTransfer_qty();
            holder.transferQty.setText("" + Math.round(qty) );
            // The apply column shows the line's shop stock (`prod_shop_qty`) here, not its apply
            // quantity.
            holder.applyQty.setText(""+Math.round(line.getProd_shop_qty()));
        }else{
            // Any gap above 1e-6 turns the third column red. For example, confirm 5 and transfer 3
            // give 2 in red, while equal values give 0 in the normal colour.
            double qty = line.getConfirm_qty() - line.getTransfer_qty();
            //红色显示
            if(Math.abs(qty) > 0.000001){
                holder.price.setTextColor(mContext.getResources().getColor(R.color.red_normal));
            }else{
                holder.price.setTextColor(mContext.getResources().getColor(R.color.normal));
            }
            holder.applyQty.setText("" + Math.round(line.getTransfer_qty()));
            holder.transferQty.setText("" + Math.round(line.getConfirm_qty()));
            // The sign is dropped, so confirm 3 and transfer 5 also show 2.
            holder.price.setText(""+Math.abs(Math.round(qty)));
        }

        holder.name.setText("["+lineList.get(position).getProduct_code()+"]" + lineList.get(position).getProduct_name());

        // Only non-phone devices get the click. The listener is set on every bind so it captures
        // this row's position.
        if(!MyApplication.isPhone()) {
            holder.name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = SingleFragmentActivity.newFragmentActivity(mContext, ProductDetails.class);
                    // The product code is passed under the key "type", and the details screen also
                    // receives the product id.
                    intent.putExtra("type", lineList.get(position).getProduct_code());
                    intent.putExtra("productId", lineList.get(position).getProduct_id());
                    intent.putExtra("me.everlive.common.TOOLBAR_ENABLE",false);
                    mContext.startActivity(intent);
                }
            });
        }
        return view;
    }

    @Override
    public void refresh(GetAllocateListResponse.AllocateInfo allocateInfo, List<?> list) {
        // The list is cast unchecked, so its elements must be pick lines or `getView` fails on the
        // cast.
        setAllocateInfo(allocateInfo);
        this.lineList = (List<GetAllocateListResponse.AllocateInfo.PickLine>) list;
        notifyDataSetChanged();
    }
}
