/*
 * Shows the boxes of a stock receipt as a list in which each row holds the product code, the
 * transferred quantity and an editable confirmed quantity. Rows are colored by whether
 * MoneyUtils.compare finds the applied and confirmed quantities unequal, and the selected row is
 * highlighted or focused. On a phone the list gets one extra last row, an SKU search box whose
 * search action is passed to OnEditChangeListener. Edits to a row's quantity are cleaned of
 * leading zeros and empty text by a per-row TextWatcher, then reported through
 * OnBoxConfirmQtyChangedListener. Taps and touches on rows go to MyItemClickListener with the row
 * position.
 */
package com.selriria.shopforce.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selriria.shopforce.MyApplication;
import com.selriria.shopforce.R;
import com.selriria.shopforce.callback.MyItemClickListener;
import com.selriria.shopforce.fragment.SingleFragmentActivity;
import com.selriria.shopforce.fragment.sale.ProductDetails;
import com.selriria.shopforce.network.response.GetReceiptBoxInfoResponse;
import com.selriria.shopforce.network.response.GetReceiptBoxInfoResponse.ReceiptBoxInfo;
import com.selriria.shopforce.util.MoneyUtils;

import java.util.List;

public class ReceivingStocksAdapter extends RecyclerView.Adapter<ReceivingStocksAdapter.ViewHolder2>{

    /**
     * View type of the phone-only search row; getItemViewType returns the same value as a literal.
     */
    public static final int EDIT_TYPE = 123;

    private Context mContext;

    private List<ReceiptBoxInfo> list;

    private MyItemClickListener myItemClickListener;

    /**
     * Position of the highlighted row; -1 leaves every row unselected until setSelectedPosition is
     * called.
     */
    private int selectedPosition = -1;

    private OnBoxConfirmQtyChangedListener onBoxConfirmQtyChangedListener;

    /**
     * Only the value 1 is checked: on a tablet it makes the selected row's quantity field request
     * focus.
     */
    private int mode = 0;

    public ReceivingStocksAdapter(Context context,List<ReceiptBoxInfo> list){
        myItemClickListener = null;
        mContext = context;
        this.list = list;
    }

    public ReceiptBoxInfo getItem(int position) {
        if(list != null && position < list.size()) {
            return list.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // On a phone the extra row sits at position list.size(), so with 3 boxes position 3
        // becomes the search row.
        if(MyApplication.isPhone() && position == getItemCount()-1) {
            return 123;
        }
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        if(list == null) return 0;
        // Adds one to the count on a phone for the search row, so callers must not treat
        // getItemCount as the number of boxes.
        return list.size() + (MyApplication.isPhone() ? 1 : 0);
    }

    public void setList(List<ReceiptBoxInfo> list) {
        this.list = list;
        // Rebinds all rows, which also re-applies the selection colors for the new list.
        notifyDataSetChanged();
    }

    public void setOnEditChangeListener(OnEditChangeListener onEditChangeListener) {
        this.onEditChangeListener = onEditChangeListener;
    }

    @Override
    public ViewHolder2 onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v;
        if(viewType == EDIT_TYPE) {
            v = LayoutInflater.from(mContext).inflate(R.layout.layout_inventory_product_list_sku_search,parent,false);
            ((EditText)v).setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    if(actionId == EditorInfo.IME_ACTION_SEARCH) {
                        if(onEditChangeListener != null) {
                            onEditChangeListener.onSearchSku((EditText) v);
                            // Clears the box only when a listener took the search; without a
                            // listener the action is still consumed and the text stays.
                            v.setText(null);
                        }
                        return true;
                    }
                    return false;
                }
            });
        }else {
            v = LayoutInflater.from(mContext).inflate(R.layout.allocate_add_item_layout,parent,false);
        }
        return new ViewHolder2(v);
    }

    private OnEditChangeListener onEditChangeListener;

    @Override
    public void onBindViewHolder(ViewHolder2 holder, final int position) {
        //for phone mode add edit view item in last position
        final ReceiptBoxInfo item = getItem(position);
        if(item == null) return;
        holder.code.setText(item.getProduct_code());
        holder.inventoryNum.setText(""+ Math.round(item.getTransfer_qty()));
        // The row's watcher lives in the field's tag, so recycled holders reuse one watcher
        // instead of stacking new ones.
        ProductCountWatcher watcher = (ProductCountWatcher)holder.allocateNum.getTag();
        // Detached before setText so that showing this row's value does not fire the watcher with
        // the previous row's box and report a false change.
        holder.allocateNum.removeTextChangedListener(watcher);

        holder.allocateNum.setText("" + Math.round(item.getConfirm_qty()));

        // Phone only: touching the field reports the row as clicked while still letting the field
        // take focus; on a tablet the cover view takes clicks instead.
        holder.allocateNum.setOnTouchListener(MyApplication.isPhone() ?new TouchListener(position) : null);

        if(selectedPosition == position){
            if(!MyApplication.isPhone()) {
                holder.itemLayout.setBackgroundColor(mContext.getResources().getColor(R.color.blue));
                holder.code.setTextColor(mContext.getResources().getColor(R.color.white));
                holder.inventoryNum.setTextColor(mContext.getResources().getColor(R.color.white));
            }
            if(mode == 1 || MyApplication.isPhone()) {
                // Focus is requested only for the selected row, so the keyboard-driven field
                // follows the selection.
                holder.allocateNum.requestFocus();
            }
            if(MoneyUtils.compare(item.getApply_qty(),item.getConfirm_qty()) != 0) {
                holder.allocateNum.setTextColor(mContext.getResources().getColor(R.color.inventory_flag));
            }else {
                holder.allocateNum.setTextColor(mContext.getResources().getColor(R.color.normal));
            }
        }else {
            if(MoneyUtils.compare(item.getApply_qty(),item.getConfirm_qty()) != 0) {
                holder.itemLayout.setBackgroundColor(mContext.getResources().getColor(R.color.order_receive_bg));
                holder.allocateNum.setTextColor(mContext.getResources().getColor(R.color.inventory_flag));
            }else {
                holder.itemLayout.setBackgroundColor(mContext.getResources().getColor(R.color.white));
                holder.allocateNum.setTextColor(mContext.getResources().getColor(R.color.normal));
            }
            holder.code.setTextColor(mContext.getResources().getColor(R.color.normal));
            holder.inventoryNum.setTextColor(mContext.getResources().getColor(R.color.normal));
            // Unselected rows drop focus so a recycled field cannot keep the cursor of another
            // row.
            holder.allocateNum.clearFocus();
        }
        // Puts the cursor after the last digit so typing appends to the shown quantity.
        holder.allocateNum.setSelection(holder.allocateNum.getText().length());

        ItemClickListener listener = new ItemClickListener(position);
        holder.itemLayout.setOnClickListener(listener);
        // The cover lies over the quantity field on a tablet, so a click there selects the row
        // rather than editing the field.
        holder.allocateNumCover.setOnClickListener(listener);

        if(!MyApplication.isPhone()) {
            holder.code.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = SingleFragmentActivity.newFragmentActivity(mContext, ProductDetails.class);
                    // Opens the product details screen with the product code, passed under the key
                    // "type", and the product id.
                    intent.putExtra("type", item.getProduct_code());
                    intent.putExtra("productId", item.getProduct_id());
                    intent.putExtra("me.everlive.common.TOOLBAR_ENABLE", false);
                    mContext.startActivity(intent);
                }
            });
        }

        if(watcher == null) {
            watcher = new ProductCountWatcher(item);
        }else {
            // Points the reused watcher at the newly bound box so later edits update the right
            // item.
            watcher.boxInfo = item;
        }

        watcher.parent = holder.allocateNum;
        // Attached only after setText above, so the watcher sees user edits and its own clean-up
        // edits, not the bind itself.
        holder.allocateNum.addTextChangedListener(watcher);
        holder.allocateNum.setTag(watcher);
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setItemClickListener(MyItemClickListener itemClickListener){
        myItemClickListener = itemClickListener;
    }

    /**
     * Rebinds every row so the old selection loses its highlight and the new one gains it.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    public List<ReceiptBoxInfo> getList() {
        return list;
    }

    /**
     * Looks up views that may be missing: the search-row layout is also wrapped in this holder, so
     * the cover and quantity field are null-checked.
     */
    public static class ViewHolder2 extends RecyclerView.ViewHolder{
        private TextView code;
        private TextView inventoryNum;
        private EditText allocateNum;
        private LinearLayout itemLayout;
        private View allocateNumCover;

        public ViewHolder2(View itemView) {
            super(itemView);
            code = itemView.findViewById(R.id.code);
            inventoryNum = itemView.findViewById(R.id.inventory_num);
            allocateNum = itemView.findViewById(R.id.allocate_num);
            itemLayout = itemView.findViewById(R.id.item_layout);
            allocateNumCover = itemView.findViewById(R.id.allocate_num_cover);
            if(allocateNumCover != null) {
                // The cover is shown only on a tablet, where it turns taps on the quantity into
                // row clicks.
                allocateNumCover.setVisibility(MyApplication.isPhone() ? View.GONE : View.VISIBLE);
            }
            if(allocateNum != null) {
                // On a phone the field accepts digits from the soft keyboard; on a tablet
                // TYPE_NULL keeps the soft keyboard from opening for it.
                allocateNum.setInputType(MyApplication.isPhone() ? InputType.TYPE_CLASS_NUMBER : InputType.TYPE_NULL);
                allocateNum.setClickable(MyApplication.isPhone());
            }
        }
    }

    private class ProductCountWatcher implements TextWatcher{

        private EditText parent;

        GetReceiptBoxInfoResponse.ReceiptBoxInfo boxInfo;

        ProductCountWatcher(GetReceiptBoxInfoResponse.ReceiptBoxInfo b) {
            boxInfo = b;
        }

        /**
         * Returns the index of the first non-'0' character, or text.length() when the text is all
         * zeros; for "0070" it returns 2.
         */
        private int findNone0StartIndex(String text) {
            int pos = 0;
            for(;pos < text.length();pos++) {
                if(text.charAt(pos) != '0') {
                    break;
                }
            }
            return pos;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        /**
         * Calls to setText here fire this method again, so clean-up runs in rounds: "007" becomes
         * "7", and the second call reports 7.
         */
        @Override
        public void afterTextChanged(Editable s) {
            try {
                // An emptied field is reset to "0", which re-enters this method and reports 0 if
                // the box's confirmed quantity differs.
                if (TextUtils.isEmpty(s)) {
                    if (parent != null) {
                        parent.setText("0");
                    }
                    parent.setSelection(parent.getText().length());
                    return;
                }
                if (s.length() > 1 && s.toString().startsWith("0")) {
                    String currentContent = s.toString();

                    int startIndex = findNone0StartIndex(currentContent);
                    // An all-zero entry such as "000" collapses to "0"; anything else such as
                    // "0120" keeps "120".
                    if(startIndex == s.length()) {
                        parent.setText("0");
                    }else {
                        parent.setText(currentContent.substring(startIndex));
                    }
                    parent.setSelection(parent.getText().length());
                    return;
                }

                // Text too large for an int, such as "99999999999", throws here and is swallowed
                // by the catch, so no change is reported.
                int num = Integer.valueOf(s.toString());
                // Skips the callback when the value matches the box's current confirmed quantity,
                // for example after the listener has already applied it.
                if(num == boxInfo.getConfirm_qty()) return;
                if(onBoxConfirmQtyChangedListener != null) {
                    onBoxConfirmQtyChangedListener.onBoxConfirmQtyChanged(boxInfo,num);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private class TouchListener implements View.OnTouchListener{

        int position;

        TouchListener(int position) {
            this.position = position;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Reports only on ACTION_UP so one touch yields one click, and returns false so the
            // EditText still handles the touch and takes focus.
            if(event.getAction() == MotionEvent.ACTION_UP) {
                if(myItemClickListener != null) {
                    myItemClickListener.onItemClick(v,position);
                }
            }

            return false;
        }
    }

    private class ItemClickListener implements View.OnClickListener {

        /**
         * Position captured at bind time; onBindViewHolder creates a new listener on each bind, so
         * it tracks the holder's current row.
         */
        int position;
        ItemClickListener(int p) {
            this.position = p;
        }

        @Override
        public void onClick(View v) {
            if(myItemClickListener != null) {
                myItemClickListener.onItemClick(v,position);
            }
        }
    }

    public interface OnEditChangeListener {
        void onSearchSku(EditText editText);
    }

    public interface OnBoxConfirmQtyChangedListener {
        void onBoxConfirmQtyChanged(ReceiptBoxInfo info,int qty);
    }

    public void setOnBoxConfirmQtyChangedListener(OnBoxConfirmQtyChangedListener onBoxConfirmQtyChangedListener) {
        this.onBoxConfirmQtyChangedListener = onBoxConfirmQtyChangedListener;
    }
}
