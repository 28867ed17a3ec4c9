/*
 * Binds a list of pick lines to rows that show the product code, the store stock, an editable
 * quantity and the shortfall (stock minus quantity). Two flags choose the quantity field:
 * transfer_qty when the adapter is approved and not a draft, and apply_qty otherwise. Each row's
 * EditText keeps a TextWatcher in its tag. The watcher writes typed counts back into the bound
 * pick line, recomputes the shortfall label and passes the count to an edit listener. correctStock
 * overwrites the quantities with stock, and the boolean checks read the same list so callers can
 * test the edited lines.
 */
package com.selriria.shopforce.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.selriria.shopforce.R;
import com.selriria.shopforce.callback.MyItemClickListener;
import com.selriria.shopforce.network.response.GetAllocateListResponse;

import java.util.List;

public class AllocateCorrectAdapter extends RecyclerView.Adapter<AllocateCorrectAdapter.ViewHolder2> {

    private Context mContext;
    /**
     * Held by reference, not copied: setList, correctStock and the row watchers change the
     * caller's list and its pick lines in place.
     */
    private List<GetAllocateListResponse.AllocateInfo.PickLine> list;
    /**是否已同步*/
    private boolean isApprove =false;
    /**订货单-还是调拨单*/
    private boolean isDraft =true;
    private int selectedPosition = -1;
    private MyItemClickListener myItemClickListener = null;
    private int mode = 0;
    private AllocateOutCorrectAdapter.OnEditListener onEditListener;
    /**
     * View type compared against the viewType given to onCreateViewHolder; when it matches, the
     * SKU search box is inflated instead of a pick-line row.
     */
    public static final int EDIT_TYPE = 123;
    private OnEditChangeListener onEditChangeListener;

    public AllocateCorrectAdapter(Context mContext, List<GetAllocateListResponse.AllocateInfo.PickLine> list, boolean isDraft , boolean isApprove) {
        this.mContext = mContext;
        this.isDraft = isDraft;
        this.list = list;
        this.isApprove = isApprove;
    }

    /** Return the view type of the item at <code>position</code> for the purposes
     * of view recycling.
     *
     * <p>The default implementation of this method returns 0, making the assumption of
     * a single view type for the adapter. Unlike ListView adapters, types need not
     * be contiguous. Consider using id resources to uniquely identify item view types.
     *
     * @param position position to query
     * @return integer value identifying the type of the view needed to represent the item at
     * <code>position</code>. Type codes need not be contiguous.
     */
    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    /**
     * For EDIT_TYPE the inflated root itself is cast to EditText, so that layout's root must be an
     * EditText. A search key press hands the field to onEditChangeListener and then clears it, so
     * the listener must read the text during the call. The search action counts as handled even
     * with no listener set, and other actions return false so the default handling goes on.
     */
    @Override
    public AllocateCorrectAdapter.ViewHolder2 onCreateViewHolder(@NonNull final ViewGroup parent, int viewType) {
        View view;
        if (viewType==EDIT_TYPE){
            view = LayoutInflater.from(mContext).inflate(R.layout.layout_inventory_product_list_sku_search, parent, false);
            ((EditText) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                        if (onEditChangeListener != null) {
                            onEditChangeListener.onSearchSku((EditText) v);
                            v.setText(null);
                        }
                        return true;
                    }
                    return false;
                }
            });
        }else {
            view = LayoutInflater.from(mContext).inflate(R.layout.layout_allocate_correct_item, parent, false);
        }
        return new ViewHolder2(view);
    }

    /**
     * The watcher is detached before setText because setText fires afterTextChanged. Left
     * attached, it would write the shown value back into the pick line and call the edit listener
     * during binding. The last column is stock minus the shown quantity, cast to int; e.g. stock 5
     * and quantity 8 show -3.
     */
    @Override
    public void onBindViewHolder(final AllocateCorrectAdapter.ViewHolder2 holder, final int position) {
        final GetAllocateListResponse.AllocateInfo.PickLine pickLine = getItem(position);
        if (pickLine == null) return;
        ProductCountWatcher productCountWatcher = (ProductCountWatcher) holder.tableEt.getTag();
        //先移除已有的。
        holder.tableEt.removeTextChangedListener(productCountWatcher);
        holder.tableTv1.setText(pickLine.getProduct_code());
        holder.tableTv2.setText(""+((int)pickLine.getProd_shop_qty()));
        holder.tableEt.setText("" + (!isApprove? pickLine.getApply_qty():(isDraft ? pickLine.getApply_qty() :  pickLine.getTransfer_qty())));
        holder.tableTv4.setText(""+((int)(pickLine.getProd_shop_qty()- (!isApprove? pickLine.getApply_qty():(isDraft ? pickLine.getApply_qty() :pickLine.getTransfer_qty())))));

        // One watcher lives in each EditText's tag and is re-pointed at the newly bound pick line,
        // so a recycled row edits its current item rather than the one it first showed.
        if (productCountWatcher == null) {
            productCountWatcher = new ProductCountWatcher(pickLine,holder);
        }else {
            productCountWatcher.setPickLine(pickLine);
        }
        holder.tableEt.addTextChangedListener(productCountWatcher);
        holder.tableEt.setTag(productCountWatcher);
    }

    /**
     * Returns null when the list is null or the position is at or past the end, and
     * onBindViewHolder then binds nothing; negative positions are not checked.
     */
    public GetAllocateListResponse.AllocateInfo.PickLine getItem(int position) {
        if (list==null || position>=list.size()) return null;
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    /**
     * Refills the existing list instead of replacing the reference, so the constructor's list must
     * be non-null and is itself changed.
     */
    public void setList(List<GetAllocateListResponse.AllocateInfo.PickLine> pickLines) {
        list.clear();
        list.addAll(pickLines);
        notifyDataSetChanged();
    }

    /**
     * Sets each row's quantity to its stock truncated to int, choosing the field the same way the
     * rows display it. Both sign branches act alike, so negative stock is copied as well.
     * Afterwards every shortfall column reads 0; e.g. stock 4 sets the quantity to 4.
     */
    public void correctStock(){
        if (list==null) return;
        for (GetAllocateListResponse.AllocateInfo.PickLine pickLine : list) {
            if (pickLine.getProd_shop_qty()>=0.0D){
                if (!isApprove){
                    pickLine.setApply_qty((int) pickLine.getProd_shop_qty());
                }else {
                    if (!isDraft){
                        pickLine.setTransfer_qty((int) pickLine.getProd_shop_qty());
                        continue;
                    }
                }
                pickLine.setApply_qty((int) pickLine.getProd_shop_qty());
            }else {
                if (!isApprove){
                    pickLine.setApply_qty((int) pickLine.getProd_shop_qty());
                }else {
                    if (!isDraft){
                        pickLine.setTransfer_qty((int) pickLine.getProd_shop_qty());
                        continue;
                    }
                }
                pickLine.setApply_qty((int) pickLine.getProd_shop_qty());
            }
        }
        notifyDataSetChanged();
    }

    public List<GetAllocateListResponse.AllocateInfo.PickLine> getList(){
        return list;
    }
    /**是否包含申请数量为0的*/
    public boolean hasDeliverOutCnt0(){
        if (list != null) {
            for (GetAllocateListResponse.AllocateInfo.PickLine pickLine : list) {
                if (pickLine.getApply_qty()==0) {
                    return true;
                }
            }
        }else {
            return true;
        }
        return false;
    }
    /**是否所有申请数量都为0*/
    public boolean areAllDeliverOutCnt0(){
        if (list != null) {
            for (GetAllocateListResponse.AllocateInfo.PickLine pickLine : list) {
                if (pickLine.getApply_qty()!=0) {
                    return false;
                }
            }
        }
        return true;
    }
    /**是不是都不欠*/
    public boolean areAllLackCnt0() {
        if (list != null) {
            for (GetAllocateListResponse.AllocateInfo.PickLine pickLine : list) {
                int diff = (int) (pickLine.getProd_shop_qty() - pickLine.getApply_qty());
                if (diff >= 0 ||pickLine.getApply_qty()==0) {
                    diff = 0;
                }
                 if ( diff != 0) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * True when no row's quantity exceeds its stock, using the same field the rows show. The list
     * must be non-null, and an empty list gives true.
     */
    public boolean isNoDiff(){
        boolean diff = true;
        if (isApprove) {
            if (isDraft) {
                for (GetAllocateListResponse.AllocateInfo.PickLine pickLine : list) {
                    if ((pickLine.getProd_shop_qty() - pickLine.getApply_qty()) < 0) {
                        diff = false;
                        break;
                    }
                }
            } else {
                for (GetAllocateListResponse.AllocateInfo.PickLine pickLine : list) {
                    if ((pickLine.getProd_shop_qty() - pickLine.getTransfer_qty()) < 0) {
                        diff = false;
                        break;
                    }
                }
            }
        }else {
            for (GetAllocateListResponse.AllocateInfo.PickLine pickLine : list) {
                if ((pickLine.getProd_shop_qty() - pickLine.getApply_qty()) < 0) {
                    diff = false;
                    break;
                }
            }
        }
        return diff;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    public void setOnEditChangeListener(OnEditChangeListener onEditChangeListener) {
        this.onEditChangeListener = onEditChangeListener;
    }

    public void setItemClickListener(MyItemClickListener listener) {
        this.myItemClickListener = listener;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public static class ViewHolder2 extends RecyclerView.ViewHolder {
        private TextView tableTv1;
        private TextView tableTv2;
        private TextView tableTv4;
        private EditText tableEt;

        public ViewHolder2(View itemView) {
            super(itemView);;
            tableTv1 = (TextView)itemView.findViewById(R.id.table_tv1);
            tableTv2 = (TextView)itemView.findViewById(R.id.table_tv2);
            tableTv4 = (TextView)itemView.findViewById(R.id.table_tv4);
            tableEt = (EditText)itemView.findViewById(R.id.table_et3);
        }
    }

    /**
     * Forwards a click with the position fixed when the listener was built; nothing happens
     * without myItemClickListener.
     */
    private class ItemClickListener implements View.OnClickListener {
        int position;

        ItemClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            if (myItemClickListener != null) {
                myItemClickListener.onItemClick(v, position);
            }
        }
    }

    /**
     * Reports the item only on finger lift. Returning false leaves the touch unconsumed, so the
     * view's own click and focus handling still runs.
     */
    private class TouchListener implements View.OnTouchListener {
        int position;

        TouchListener(int position) {
            this.position = position;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                if (myItemClickListener != null) {
                    myItemClickListener.onItemClick(v, position);
                }
            }
            return false;
        }
    }

    /**
     * Holds the bound pick line and holder so that a typed count updates the model and the
     * shortfall label of that same row.
     */
    private class ProductCountWatcher implements TextWatcher {
        GetAllocateListResponse.AllocateInfo.PickLine pickLine;
        private ViewHolder2 viewHolder;
        private EditText parent;

        ProductCountWatcher(GetAllocateListResponse.AllocateInfo.PickLine pickLine, ViewHolder2 viewHolder) {
            this.pickLine = pickLine;
            this.viewHolder = viewHolder;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        /**
         * Empty text counts as 0. Non-numeric text or a value beyond int range makes
         * Integer.valueOf throw, and the catch then leaves the model and the label unchanged. The
         * shortfall uses apply_qty for drafts and transfer_qty otherwise. It reads 0 when nothing
         * is missing or apply_qty is 0; e.g. typing 5 against stock 3 in a draft row shows -2.
         */
        @Override
        public void afterTextChanged(Editable s) {
            try {
            Integer count = TextUtils.isEmpty(s)?0:Integer.valueOf(s.toString());

            onInputCountChanged(count);

                int diff = (int) (isDraft ? pickLine.getProd_shop_qty()-pickLine.getApply_qty():pickLine.getProd_shop_qty()-pickLine.getTransfer_qty());
                if (diff >= 0) {
                    viewHolder.tableTv4.setText("0");
                } else if (pickLine.getApply_qty()!=0){
                    viewHolder.tableTv4.setText(""+diff);
                }else {
                    viewHolder.tableTv4.setText("0");
                }
            } catch (Exception e) {
            }
        }

        /**
         * Index of the first character that is not '0', or the length when there is none; e.g.
         * "007" gives 2 and "000" gives 3.
         */
        private int findNone0StartIndex(String s) {
            int i = 0;
            for (; i < s.length(); i++) {
                if (s.charAt(i) != '0') {
                    break;
                }

            }
            return i;
        }

        /**
         * When not approved, both apply_qty and transfer_qty take the count, so either field
         * yields the same shortfall; when approved, only the field picked by isDraft changes. The
         * edit listener receives the count after the model is updated, and only if one is set.
         */
        private void onInputCountChanged(Integer count) {

            if (isApprove) {
                if (isDraft) {
                    pickLine.setApply_qty(count);
                    if (onEditListener==null)return;
                }else {
                    pickLine.setTransfer_qty(count);
                    if (onEditListener==null)return;
                }
            }else {
                pickLine.setApply_qty(count);
                pickLine.setTransfer_qty(count);
                if (onEditListener==null)return;
            }
            onEditListener.onEdit(count);

        }

        public void setPickLine(GetAllocateListResponse.AllocateInfo.PickLine pickLine) {
            this.pickLine = pickLine;
        }
    }

    public void setOnEditListener(AllocateOutCorrectAdapter.OnEditListener onEditListener) {
        this.onEditListener = onEditListener;
    }

    /**
     * Receives the search EditText before its text is cleared.
     */
    public interface OnEditChangeListener {
        void onSearchSku(EditText editText);
    }

}
