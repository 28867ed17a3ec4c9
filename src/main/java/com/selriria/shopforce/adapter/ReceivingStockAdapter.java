/*
 * Lists the boxes of an allocation in a plain list adapter, one row per box with its number, total
 * sent, total received and their difference. getView builds or reuses a tagged holder whose phone
 * or tablet fields are filled according to MyApplication.isPhone, then binds through the same
 * branch. On tablets a status cell reads the allocation state held by the base class. In the
 * confirm state it offers counting, shown only with edit permission; otherwise it shows done.
 * refresh swaps both the allocation and the box list, then redraws.
 */
package com.selriria.shopforce.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selriria.shopforce.MyApplication;
import com.selriria.shopforce.R;
import com.selriria.shopforce.customView.TitleLabel;
import com.selriria.shopforce.network.response.GetAllocateListResponse;

import java.util.List;

public class ReceivingStockAdapter extends BaseAllocateProductAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    private List<GetAllocateListResponse.AllocateInfo.BoxLine> list;
    /**
     * False until setHasEditPermission is called. While false, the counting cell is hidden but
     * keeps its space.
     */
    private boolean hasEditPermission;

    public ReceivingStockAdapter(Context mContext,GetAllocateListResponse.AllocateInfo allocateInfo, List<GetAllocateListResponse.AllocateInfo.BoxLine> list) {
        super(allocateInfo);
        this.mContext = mContext;
        this.list = list;
        mInflater = LayoutInflater.from(this.mContext);
    }

    @Override
    public void clear() {
        // Empties the held list in place; this is the same object the caller passed in. Then it
        // redraws.
        if (list == null) return;
        list.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (list == null) return 0;
        return list.size();
    }

    @Override
    public GetAllocateListResponse.AllocateInfo.BoxLine getItem(int i) {
        // A null list or an index past the end gives null, which getView treats as a row without
        // data.
        if (list == null || i >= list.size()) return null;
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public void refresh(GetAllocateListResponse.AllocateInfo allocateInfo, List<?> list) {
        setAllocateInfo(allocateInfo);
        // Unchecked cast: callers must pass BoxLine elements. Otherwise the failure shows up
        // later, when getItem reads an element.
        this.list = (List<GetAllocateListResponse.AllocateInfo.BoxLine>) list;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder2 holder2;
        // On first use a row inflates the layout and caches only the phone views or only the
        // tablet views, stored as the tag for reuse. Binding below takes the same isPhone branch,
        // so it touches only the fields filled here.
        if (null == view) {
            holder2 = new ViewHolder2();
            view = mInflater.inflate(R.layout.recive_info_list_item, null);
            if(MyApplication.isPhone()){
                holder2.phone_box_code=(TitleLabel)view.findViewById(R.id.phone_box_code);
                holder2.phone_from_toal_number=(TitleLabel)view.findViewById(R.id.phone_from_toal_number);
                holder2.phone_to_toal_number=(TitleLabel)view.findViewById(R.id.phone_to_toal_number);
                holder2.phone_toal_sub=(TitleLabel)view.findViewById(R.id.phone_toal_sub);
                holder2.phone_logistics_information=(TitleLabel)view.findViewById(R.id.phone_logistics_information);
            }else {
                holder2.box_code =(TextView) view.findViewById(R.id.box_code);
                holder2.tv_from_toal_number = (TextView) view.findViewById(R.id.tv_from_toal_number);
                holder2.tv_to_toal_number = (TextView) view.findViewById(R.id.tv_to_toal_number);
                holder2.tv_toal_sub = (TextView) view.findViewById(R.id.tv_toal_sub);
                holder2.tv_check = (TextView) view.findViewById(R.id.tv_check);
            }
            view.setTag(holder2);
        } else {
            holder2 = (ViewHolder2) view.getTag();
        }

        GetAllocateListResponse.AllocateInfo.BoxLine item = getItem(i);
        // A row without data keeps whatever the reused view already shows.
        if (item == null) return view;


        if(MyApplication.isPhone()){
            holder2.phone_box_code.setContent(""+item.getBox_no());
            holder2.phone_from_toal_number.setContent(""+Math.round(item.getBox_transfer_total_qty()));
            holder2.phone_to_toal_number.setContent(""+Math.round(item.getBox_confirm_total_qty()));
            holder2.phone_toal_sub.setContent(""+Math.round(item.getBox_diff_total_qty()));

            // The colour is set in both branches because a reused row would otherwise keep the
            // previous box's highlight. The test uses the raw difference, so 0.3 is highlighted
            // while its text rounds to 0.
            if(list.get(i).getBox_diff_total_qty()!=0){
                holder2.phone_toal_sub.setContentColor(mContext.getResources().getColor(R.color.color7));
            }else {
                holder2.phone_toal_sub.setContentColor(mContext.getResources().getColor(R.color.text_color));
            }
        }else {
            holder2.box_code.setText(""+item.getBox_no());
            holder2.tv_from_toal_number.setText("" + Math.round(item.getBox_transfer_total_qty()));
            holder2.tv_to_toal_number.setText("" + Math.round(item.getBox_confirm_total_qty()));

            // Same highlight rule as on phones, applied before the text is set.
            if(list.get(i).getBox_diff_total_qty()!=0){
                holder2.tv_toal_sub.setTextColor(mContext.getResources().getColor(R.color.color7));
            }else {
                holder2.tv_toal_sub.setTextColor(mContext.getResources().getColor(R.color.text_color));
            }
            holder2.tv_toal_sub.setText("" + Math.round(item.getBox_diff_total_qty()));

            // The confirm state means counting is still possible: the cell is blue with white
            // text, and INVISIBLE without edit permission so it keeps its space. A null allocation
            // or any other state shows done on white.
            if (mAllocateInfo != null && TextUtils.equals(mAllocateInfo.getState(), "confirm")) {
                holder2.tv_check.setVisibility(hasEditPermission ? View.VISIBLE : View.INVISIBLE);
                holder2.tv_check.setText(R.string.text_counting);
                holder2.tv_check.setBackgroundColor(mContext.getResources().getColor(R.color.blue));
                holder2.tv_check.setTextColor(mContext.getResources().getColor(R.color.white));
            } else {
                holder2.tv_check.setText(R.string.text_done);
                holder2.tv_check.setVisibility(View.VISIBLE);
                holder2.tv_check.setBackgroundColor(mContext.getResources().getColor(R.color.white));
                holder2.tv_check.setTextColor(mContext.getResources().getColor(R.color.text_color));
            }
        }
        return view;
    }

    /**
     * Only stores the flag; nothing here triggers a redraw, so rows pick it up when next drawn.
     */
    public void setHasEditPermission(boolean value){
        hasEditPermission=value;
    }

    /**
     * Holds both sets of views; for a given row only the set matching the device type is filled.
     */
    class ViewHolder2 {

        TextView box_code;//箱号
        TextView tv_from_toal_number;//发货总数量
        TextView tv_to_toal_number;//收货总数量
        TextView tv_toal_sub; //差额
        TextView tv_check;

        TitleLabel phone_box_code;
        TitleLabel phone_from_toal_number;
        TitleLabel phone_to_toal_number;
        TitleLabel phone_toal_sub;
        TitleLabel phone_logistics_information;



    }
}
