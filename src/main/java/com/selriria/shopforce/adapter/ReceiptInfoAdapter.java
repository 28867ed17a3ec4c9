/*
 * Groups receipt lines by box number into sticky-header sections: each distinct box becomes a
 * header followed by its product rows. groupData rebuilds an insertion-ordered map from box number
 * to rows, plus a parallel key list. The SLMAdapter overrides answer section counts, titles and
 * rows from those two structures by index. Row holders show product code, transferred and
 * confirmed quantities and their difference. On phones they hide color, size and name; on other
 * screens a tap on the code opens a product detail screen.
 */
package com.selriria.shopforce.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selriria.shopforce.MyApplication;
import com.selriria.shopforce.R;
import com.selriria.shopforce.customView.TitleLabel;
import com.selriria.shopforce.customView.slm.GridSLM;
import com.selriria.shopforce.customView.slm.LayoutManager;
import com.selriria.shopforce.customView.slm.LinearSLM;
import com.selriria.shopforce.customView.slm.SLMAdapter;
import com.selriria.shopforce.fragment.SingleFragmentActivity;
import com.selriria.shopforce.fragment.sale.ProductDetails;
import com.selriria.shopforce.network.response.GetReceiptInfoResponse;
import com.selriria.shopforce.util.CommUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class ReceiptInfoAdapter extends SLMAdapter<ReceiptInfoAdapter.SectionViewHolder, ReceiptInfoAdapter.SectionRowViewHolder> {

    private LayoutInflater mInflater;
    private Context mContext;
    ArrayList<GetReceiptInfoResponse.ReceiptInfo> list;
    /**
     * Maps each box number to its rows, in the order each box first appears in list.
     */
    LinkedHashMap<String, List<GetReceiptInfoResponse.ReceiptInfo>> group;
    /**
     * Box numbers in the same order as group's keys, so a section index maps straight to its box.
     */
    List<String> keys;

    public ReceiptInfoAdapter(Context mContext, ArrayList<GetReceiptInfoResponse.ReceiptInfo> list) {
        this.mContext = mContext;
        this.list = list;
        mInflater = LayoutInflater.from(this.mContext);
        group = new LinkedHashMap<>();
        keys = new ArrayList<>();
        // Grouping runs here because the section overrides read only group and keys, never list.
        groupData();
    }

    private void groupData(){
        // Both containers are cleared first, so regrouping after setData does not append to the
        // old sections.
        group.clear();
        keys.clear();
        if(CommUtil.isEmpty(list))return;
        for(GetReceiptInfoResponse.ReceiptInfo info:list){
            String boxNo=info.getBox_no();
            // Rows join the box they name. For example, lines for boxes A, B, A give keys [A, B],
            // with two rows under A and one under B.
            List<GetReceiptInfoResponse.ReceiptInfo> boxList=group.get(boxNo);
            if(boxList==null){
                boxList=new ArrayList<>();
                group.put(boxNo,boxList);
                keys.add(boxNo);
            }
            boxList.add(info);
        }
    }

    @Override
    public int getCountInSection(int sectionPosition) {
        // An out-of-range section reports zero rows instead of throwing.
        if(sectionPosition>=keys.size())return 0;
        return group.get(keys.get(sectionPosition)).size();
    }

    /**
     * Returns the flat list as last given, not the grouping.
     */
    public ArrayList<GetReceiptInfoResponse.ReceiptInfo> getData(){
        return list;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public String getSection(int sectionPosition) {
        // Out-of-range sections have no title.
        if(sectionPosition>=keys.size())return null;
        return keys.get(sectionPosition);
    }

    @Override
    public int getSectionCount() {
        return group.size();
    }

    @Override
    public Object getSectionRow(int sectionPosition, int rowPosition) {
        String boxNum=getSection(sectionPosition);
        // A null or empty box number yields no row object, so its rows bind as empty even though
        // getCountInSection still counts them.
        if(TextUtils.isEmpty(boxNum))return null;
        List<GetReceiptInfoResponse.ReceiptInfo> infoList=group.get(boxNum);
        // Guards a row index past the end of that box's list.
        if(CommUtil.isEmpty(infoList)||rowPosition>=infoList.size())return null;
        return infoList.get(rowPosition);
    }

    @Override
    protected SectionViewHolder onCreateSectionHolder(ViewGroup parent) {
        View view = mInflater.inflate(R.layout.layout_receipt_box_item_header, parent, false);
        return new SectionViewHolder(view);
    }

    @Override
    protected SectionRowViewHolder onCreateSectionRowHolder(ViewGroup parent) {
        return new SectionRowViewHolder(mInflater.inflate(R.layout.layout_receipt_box_item, parent, false));
    }


    public void setData(ArrayList<GetReceiptInfoResponse.ReceiptInfo> list) {
        this.list = list;
        // Regroups before notifying, so the layout reads the new section structure during the
        // redraw.
        groupData();
        notifyDataSetChanged();
    }

    public class SectionViewHolder extends SLMAdapter.SectionViewHolder {
        TitleLabel boxNumView;

        public SectionViewHolder(View view) {
            super(view);
            boxNumView = (TitleLabel) view.findViewById(R.id.info_box_code);
        }

        @Override
        protected void onBindLayoutParams(GridSLM.LayoutParams layoutParams) {
            super.onBindLayoutParams(layoutParams);
            // Phones draw the header inline with an automatic end margin. Other screens align it
            // to the start edge with span size 2 and a fixed end margin. Both keep it sticky with
            // an automatic start margin.
            if(MyApplication.isPhone()) {
                layoutParams.headerDisplay = LayoutManager.HEADER_STICKY | LayoutManager.HEADER_INLINE;
                layoutParams.headerEndMarginIsAuto = true;
            } else {
                layoutParams.headerDisplay = LayoutManager.HEADER_STICKY | LayoutManager.HEADER_ALIGN_START;
                layoutParams.spanSize = 2;
                layoutParams.headerEndMarginIsAuto = false;
            }
            layoutParams.headerStartMarginIsAuto = true;
        }

        @Override
        protected void onBindView(Object o, int sectionPosition) {
            // No section object means the title is left unchanged.
            if (o == null) return;
            String boxNo = o.toString();
            boxNumView.setContent(boxNo);
        }
    }


    public class SectionRowViewHolder extends SLMAdapter.SectionRowViewHolder {

        TextView info_box_product_name;
        TextView info_box_product_code;
        TextView info_box_color;
        TextView info_box_size;
        TextView info_box_fromnumber;
        TextView info_box_tonumber;
        TextView info_box_totalprice;

        public SectionRowViewHolder(View view) {
            super(view);
            info_box_product_name = (TextView) view.findViewById(R.id.info_box_product_name);
            info_box_product_code = (TextView) view.findViewById(R.id.info_box_product_code);
            info_box_color = (TextView) view.findViewById(R.id.info_box_color);
            info_box_size = (TextView) view.findViewById(R.id.info_box_size);
            info_box_fromnumber = (TextView) view.findViewById(R.id.info_box_fromnumber);
            info_box_tonumber = (TextView) view.findViewById(R.id.info_box_tonumber);
            info_box_totalprice = (TextView) view.findViewById(R.id.info_box_totalprice);
        }

        @Override
        protected void onBindLayoutParams(GridSLM.LayoutParams layoutParams) {
            // Rows are laid out linearly at full width. On non-phone screens each row spans 9.
            layoutParams.setSlm(LinearSLM.ID);
            layoutParams.width = GridSLM.LayoutParams.MATCH_PARENT;
            if (!MyApplication.isPhone()) {
                layoutParams.spanSize = 9;
            }
        }

        @Override
        protected void onBindView(Object o, int sectionPosition, int rowPosition, int columnPosition) {
            // The object comes from getSectionRow, so it is either a ReceiptInfo or null.
            final GetReceiptInfoResponse.ReceiptInfo item=(GetReceiptInfoResponse.ReceiptInfo)o;
            if(item==null)return;

            info_box_product_name.setText(item.getProduct_name());
            info_box_product_code.setText(item.getProduct_code());
            info_box_color.setText(item.getColor_name());
            info_box_size.setText(item.getSize_name());

            info_box_tonumber.setText(""+Math.round(item.getConfirm_qty()));
            info_box_fromnumber.setText(""+Math.round(item.getTransfer_qty()));
            // This view shows confirmed minus transferred, rounded after subtracting. For example,
            // confirm 5 and transfer 8 show -3.
            info_box_totalprice.setText(""+(Math.round(item.getConfirm_qty()- item.getTransfer_qty())));

            // On phones only the code and the quantities stay visible.
            if (MyApplication.isPhone()) {
                info_box_color.setVisibility(View.GONE);
                info_box_size.setVisibility(View.GONE);
                info_box_product_name.setVisibility(View.GONE);
            }

            if (!MyApplication.isPhone()) {
                // A fresh listener is set on each bind, so a recycled row opens the item it
                // currently shows. The listener passes the product code under "type", the product
                // id, and the toolbar flag set to false.
                info_box_product_code.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = SingleFragmentActivity.newFragmentActivity(mContext, ProductDetails.class);
                        intent.putExtra("type",item.getProduct_code());
                        intent.putExtra("productId", item.getProduct_id());
                        intent.putExtra("me.everlive.common.TOOLBAR_ENABLE", false);
                        mContext.startActivity(intent);
                    }
                });
            }
        }
    }
}
