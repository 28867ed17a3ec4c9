/*
 * Groups encode orders into date sections for a sectioned list with sticky headers. setData clears
 * the section list, then walks the Realm results, formats each order's encode date as yyyy-MM-dd
 * and appends the order to the VO with that date, or to a new VO at the end, so sections follow
 * the order in which each date first appears. The SLMAdapter callbacks read section counts, header
 * strings and rows from that list; section holders draw the date, row holders draw one order.
 * selectItem is one position shared by every row, and setSelectItem stores it and redraws so the
 * matching row is highlighted.
 */
package com.selriria.shopforce.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baiiu.filter.util.CommonUtil;
import com.selriria.shopforce.R;
import com.selriria.shopforce.customView.TitleLabel;
import com.selriria.shopforce.customView.slm.GridSLM;
import com.selriria.shopforce.customView.slm.LayoutManager;
import com.selriria.shopforce.customView.slm.SLMAdapter;
import com.selriria.shopforce.databases.EncodeOrderRealm;
import com.selriria.shopforce.util.NTTimeUtils;

import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

public class EncodeAdapter extends SLMAdapter<EncodeAdapter.SectionHolder, EncodeAdapter.RowHolder> {
    private Context mContext;
    private LayoutInflater mInflater;

    private List<VO> list;

    private int selectItem = 0;

    /**
     * One date section: the formatted date used as its header and key, plus its orders in the
     * order they were added.
     */
    private static class VO {
        private String date;
        private List<EncodeOrderRealm> orderRealms = new ArrayList<>();

        /**
         * A null order leaves the section with no orders and a null date.
         */
        public VO(EncodeOrderRealm orderRealm) {
            if (orderRealm != null) {
                orderRealms.add(orderRealm);
                date = NTTimeUtils.formatDate(orderRealm.getEncode_date(), "yyyy-MM-dd");
            }
        }

        public void addOrder(EncodeOrderRealm newOrder) {
            if (newOrder != null) {
                orderRealms.add(newOrder);
            }
        }

        /**
         * Returns the index of the first order whose encode number equals no, or -1 for an empty
         * key or no match; e.g. orders numbered A, B searched for B give 1.
         */
        public int findOrder(String no) {
            if (TextUtils.isEmpty(no)){
                return -1;
            }
            for (int i = 0;i < orderRealms.size();i ++){
                if(no.equals(orderRealms.get(i).getEncode_no())){
                    return i;
                }
            }
            return -1;
        }

        /**
         * An index at or past the end yields null instead of reaching List.get.
         */
        public EncodeOrderRealm getOrderByPosition(int position) {
            if (position >= orderRealms.size()){
                return null;
            }
            return orderRealms.get(position);
        }

        public int getOrderCount(){
            if (CommonUtil.isEmpty(orderRealms)){
                return 0;
            }
            return orderRealms.size();
        }
    }

    public EncodeAdapter(Context context) {
        mContext = context;

        mInflater = LayoutInflater.from(mContext);
        list = new ArrayList<>();
    }

    public class RowHolder extends SLMAdapter.SectionRowViewHolder {
        TextView date, no,  title;
        TitleLabel skuNum,productNum;
        RelativeLayout layout;

        public RowHolder(View itemView) {
            super(itemView);
            date = itemView.findViewById(R.id.date);
            no = itemView.findViewById(R.id.no);
            skuNum = itemView.findViewById(R.id.sku_num);
            productNum = itemView.findViewById(R.id.product_num);
            title = itemView.findViewById(R.id.title);
            layout = itemView.findViewById(R.id.layout);
        }

        /**
         * Picks one of two color sets by comparing selectItem with the bind position; both
         * branches set every view, so a reused holder never keeps the colors of an earlier bind.
         */
        @Override
        protected void onBindView(Object item, int section, int row, final int position) {
            EncodeOrderRealm order = (EncodeOrderRealm) item;
            date.setText(NTTimeUtils.formatDate(order.getEncode_date(), "yyyy-MM-dd"));
            no.setText(order.getEncode_no());
            skuNum.setContent(order.getSku_num() + "");
            // The count is shown with the piece unit appended.
            productNum.setContent(order.getProduct_num() + " 件");
            title.setText(order.getEncode_title());
            if (selectItem == position) {
                layout.setBackgroundColor(mContext.getResources().getColor(R.color.blue));
                date.setTextColor(Color.WHITE);
                no.setTextColor(Color.WHITE);
                skuNum.setTextColor(Color.WHITE);
                productNum.setTextColor(Color.WHITE);
                title.setTextColor(Color.WHITE);
            } else {
                layout.setBackgroundColor(mContext.getResources().getColor(R.color.white));
                date.setTextColor(mContext.getResources().getColor(R.color.black_text));
                no.setTextColor(mContext.getResources().getColor(R.color.black_text));
                skuNum.setTextColor(mContext.getResources().getColor(R.color.blue));
                productNum.setTextColor(mContext.getResources().getColor(R.color.blue));
                title.setTextColor(mContext.getResources().getColor(R.color.black_text));
            }
        }
    }

    public class SectionHolder extends SLMAdapter.SectionViewHolder {
        TextView date;

        public SectionHolder(View itemView) {
            super(itemView);
            date = itemView.findViewById(R.id.date);
        }

        @Override
        protected void onBindLayoutParams(GridSLM.LayoutParams lp) {
            super.onBindLayoutParams(lp);
            lp.headerDisplay = LayoutManager.HEADER_STICKY | LayoutManager.HEADER_INLINE;
        }

        @Override
        protected void onBindView(Object item, final int position) {
            date.setText((String) item);
        }
    }

    @Override
    protected SectionHolder onCreateSectionHolder(ViewGroup parent) {
        return new SectionHolder(mInflater.inflate(R.layout.order_date_item, null));
    }

    @Override
    protected RowHolder onCreateSectionRowHolder(ViewGroup parent) {
        return new RowHolder(mInflater.inflate(R.layout.encode_list_item, null));
    }

    @Override
    public int getSectionCount() {
        if (list == null) {
            return 0;
        }
        return list.size();
    }


    @Override
    public int getCountInSection(int section) {
        // Out-of-range sections report zero rows rather than failing.
        if (list != null && section < list.size()) {
            return list.get(section).getOrderCount();
        }
        return 0;
    }

    @Override
    public String getSection(int sectionIndex) {
        // The header text is the section's formatted date; null is returned for a section past the
        // end.
        if (list != null && sectionIndex < list.size()) {
            return list.get(sectionIndex).date;
        }
        return null;
    }


    @Override
    public EncodeOrderRealm getSectionRow(int sectionIndex, int rowIndex) {
        if (list != null && sectionIndex < list.size()) {
            return list.get(sectionIndex).getOrderByPosition(rowIndex);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Clears first, so a null or empty result leaves the adapter with no sections.
     */
    private void initData(RealmResults<EncodeOrderRealm> orders){
        list.clear();
        if (CommonUtil.isEmpty(orders)){
            return;
        }
        for (EncodeOrderRealm orderRealm: orders){
            addOrder(orderRealm);
        }
    }

    /**
     * Orders whose date formats to an empty string are dropped; otherwise a linear search over
     * sections finds the matching date, e.g. orders on days D1, D2, D1 give two sections, D1
     * holding two orders and D2 one.
     */
    private void addOrder(EncodeOrderRealm order){
        String date = NTTimeUtils.formatDate(order.getEncode_date(), "yyyy-MM-dd");
        if (TextUtils.isEmpty(date)){
            return;
        }

        for (VO vo : list) {
            if (date.equals(vo.date)) {
                vo.addOrder(order);
                return;
            }
        }

        VO vo = new VO(order);
        list.add(vo);

    }

    /**
     * Rebuilds all sections from the results, then redraws the whole list.
     */
    public void setData(RealmResults<EncodeOrderRealm> orders) {
        initData(orders);

        notifyDataSetChanged();
    }

    /**
     * The position is stored as given and every row is rebound to move the highlight.
     */
    public void setSelectItem(int selectItem) {
        this.selectItem = selectItem;
        notifyDataSetChanged();
    }

}
