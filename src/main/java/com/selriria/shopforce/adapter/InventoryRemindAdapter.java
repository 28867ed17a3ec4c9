/*
 * Shows reminder groups as a sectioned list: each TypeGroup becomes a section whose header names
 * its type and whose rows show each business entry's number, date and status. The section layout
 * asks getSectionCount, getCountInSection, getSection and getSectionRow for data and the two
 * create methods for holders, which then bind layout params and views. setDatas swaps in a new
 * group list and triggers a full refresh. Layout params depend on MyApplication.isPhone(): phones
 * use inline headers, while tablets put the header at the start in one span and lay rows across
 * three.
 */
package com.selriria.shopforce.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selriria.shopforce.MyApplication;
import com.selriria.shopforce.R;
import com.selriria.shopforce.customView.slm.GridSLM;
import com.selriria.shopforce.customView.slm.LayoutManager;
import com.selriria.shopforce.customView.slm.LinearSLM;
import com.selriria.shopforce.customView.slm.SLMAdapter;
import com.selriria.shopforce.network.response.InventoryRemindResponse;

import java.util.List;

/**
 * Section headers use TypeViewHolder and rows use ContentViewHolder.
 */
public class InventoryRemindAdapter extends SLMAdapter<InventoryRemindAdapter.TypeViewHolder,
        InventoryRemindAdapter.ContentViewHolder> {

    private LayoutInflater layoutInflater;
    /**
     * Null until setDatas runs; every data accessor checks it and treats null as no sections.
     */
    private List<InventoryRemindResponse.TypeGroup> mTypeGroup;
    private Context mContext;

    public InventoryRemindAdapter(Context context) {
        super();
        mContext = context;
        layoutInflater = LayoutInflater.from(context);
    }

    /**
     * Returns 0 both when no data is set and when sectionIndex is past the last group, e.g. index
     * 3 with three groups.
     */
    @Override
    public int getCountInSection(int sectionIndex) {
        int count = 0;
        if (mTypeGroup != null && sectionIndex < mTypeGroup.size()) {
            count = mTypeGroup.get(sectionIndex).getBusinessListCount();
        }
        return count;
    }

    /**
     * Returns the group itself as the header's data, or null out of range; the header binding
     * returns early on null.
     */
    @Override
    public InventoryRemindResponse.TypeGroup getSection(int sectionIndex) {
        InventoryRemindResponse.TypeGroup typeGroup = null;
        if (mTypeGroup != null && sectionIndex < mTypeGroup.size()) {
            typeGroup = mTypeGroup.get(sectionIndex);
        }
        return typeGroup;
    }

    @Override
    public int getSectionCount() {
        return mTypeGroup == null ? 0 : mTypeGroup.size();
    }

    /**
     * Section bounds are checked here, while the row index is handed to getBusiness as given.
     */
    @Override
    public InventoryRemindResponse.BusinessInfo getSectionRow(int sectionIndex, int rowIndex) {
        InventoryRemindResponse.BusinessInfo businessInfo = null;
        if (mTypeGroup != null && sectionIndex < mTypeGroup.size()) {
            businessInfo = mTypeGroup.get(sectionIndex).getBusiness(rowIndex);
        }
        return businessInfo;
    }

    @Override
    protected TypeViewHolder onCreateSectionHolder(ViewGroup parent) {
        View view = layoutInflater.inflate(R.layout.item_remind_type, parent, false);
        return new TypeViewHolder(view);
    }

    @Override
    protected ContentViewHolder onCreateSectionRowHolder(ViewGroup parent) {
        View v = layoutInflater.inflate(R.layout.item_remind_content, parent, false);
        return new ContentViewHolder(v);
    }

    /**
     * The list is kept by reference, so later changes to it show up after the next refresh.
     */
    public void setDatas(List<InventoryRemindResponse.TypeGroup> mTypeGroup) {
        this.mTypeGroup = mTypeGroup;
        notifyDataSetChanged();
    }

    public class TypeViewHolder extends SectionViewHolder {

        @BindView(R.id.tv_type)
        TextView tvType;

        @BindView(R.id.grey_line)
        View line;

        public TypeViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Phones show the header inline with an automatic end margin; tablets align it to the
         * start, one span wide, with a fixed end margin.
         */
        @Override
        protected void onBindLayoutParams(GridSLM.LayoutParams layoutParams) {
            super.onBindLayoutParams(layoutParams);
            // header display mode differs between phone and tablet layouts
            if (MyApplication.isPhone()) {
                layoutParams.headerDisplay = LayoutManager.HEADER_INLINE;
                layoutParams.headerEndMarginIsAuto=true;
            } else {
                layoutParams.headerDisplay = LayoutManager.HEADER_ALIGN_START;
                layoutParams.spanSize = 1;
                layoutParams.headerEndMarginIsAuto=false;
            }
            // The start margin is automatic in both modes.
            layoutParams.headerStartMarginIsAuto=true;
        }

        @Override
        protected void onBindView(Object obj, int sectionIndex) {
            if (obj == null) {
                return;
            }
            // The divider separates groups, so the first header hides it and every later header
            // shows it.
            if (sectionIndex > 0) {
                line.setVisibility(View.VISIBLE);
            } else {
                line.setVisibility(View.GONE);
            }
            InventoryRemindResponse.TypeGroup group = (InventoryRemindResponse.TypeGroup) obj;
            String type = group.getType();
            // Each known type sets a title and a left icon; delivery_out and shop_pick_in share
            // icon_remind_in, and shop_pick_out and refund share icon_remind_out. A type matching
            // no case leaves the text and icon from the holder's previous binding.
            switch (type) {
                case "inventory":
                    tvType.setText(R.string.inventory_title);
                    tvType.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_remind_inventory, 0, 0, 0);
                    break;
                case "delivery_out":
                    tvType.setText(R.string.receiving_check_title);
                    tvType.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_remind_in, 0, 0, 0);
                    break;
                case "shop_pick_out":
                    tvType.setText(R.string.dashboard_menu_deliver_out);
                    tvType.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_remind_out, 0, 0, 0);
                    break;
                case "refund":
                    tvType.setText(R.string.dashboard_menu_refund);
                    tvType.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_remind_out, 0, 0, 0);
                    break;
                case "shop_pick_in":
                    tvType.setText(R.string.dashboard_menu_deliver_in);
                    tvType.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_remind_in, 0, 0, 0);
                    break;
                case "scrap":
                    tvType.setText(R.string.dashboard_menu_breakage);
                    tvType.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_remind_loss, 0, 0, 0);
                    break;
            }
        }
    }

    /**
     * Row holder for one business entry; its divider is bound optionally and only set on tablets.
     */
    public class ContentViewHolder extends SectionRowViewHolder {

        @BindView(R.id.tv_order_no)
        TextView tvOrderNo;

        @BindView(R.id.tv_order_date)
        TextView tvOrderDate;

        @BindView(R.id.tv_order_status)
        TextView tvOrderStatus;

        @Nullable
        @BindView(R.id.grey_line)
        View line;

        public ContentViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }

        /**
         * Rows always use the linear section layout at full width; on tablets they span 3 columns,
         * against the header's 1.
         */
        @Override
        protected void onBindLayoutParams(GridSLM.LayoutParams layoutParams) {
            layoutParams.setSlm(LinearSLM.ID);
            layoutParams.width = GridSLM.LayoutParams.MATCH_PARENT;
            if (!MyApplication.isPhone()) {
                layoutParams.spanSize = 3;
            }
        }

        @Override
        protected void onBindView(Object obj, int sectionIndex, int rowIndex, int viewType) {
            if (obj == null) {
                return;
            }
            // On tablets the divider shows only above the first row of each group after the first.
            // For example, section 2 row 0 shows it, while section 2 row 1 and section 0 row 0
            // hide it.
            if (!MyApplication.isPhone()) {
                if (sectionIndex > 0 && rowIndex == 0) {
                    line.setVisibility(View.VISIBLE);
                } else {
                    line.setVisibility(View.GONE);
                }
            }
            InventoryRemindResponse.BusinessInfo businessInfo = (InventoryRemindResponse.BusinessInfo) obj;
            tvOrderNo.setText(businessInfo.getBusiness_no());
            tvOrderDate.setText(businessInfo.getBusiness_date());
            String state = businessInfo.getBusiness_state();
            // Five workflow states share the in-progress label and colour, approve and approving
            // share the approval label, and waiting and confirm each have their own. Any other
            // state keeps the previous text and colour.
            switch (state) {
                case "draft":
                case "wait_approve":
                case "ready":
                case "end":
                case "processing":
                    tvOrderStatus.setText(R.string.inventory_state_progress);
                    tvOrderStatus.setTextColor(mContext.getResources().getColor(R.color.remind_inventory_ing));
                    break;
                case "approve":
                case "approving":
                    tvOrderStatus.setText(R.string.allocate_state_approve);
                    tvOrderStatus.setTextColor(mContext.getResources().getColor(R.color.remind_wait_approve));
                    break;
                case "waiting":
                    tvOrderStatus.setText(R.string.receiving_order_state_differ);
                    tvOrderStatus.setTextColor(mContext.getResources().getColor(R.color.remind_wait_diff_deal));
                    break;
                case "confirm":
                    tvOrderStatus.setText(R.string.allocate_state_confirm);
                    tvOrderStatus.setTextColor(mContext.getResources().getColor(R.color.remind_wait_confirm));
                    break;
            }
        }
    }
}
