/*
 * Lists the product lines of one stock rack, each with an editable count, and on phones during an
 * inventory adds a last row holding a SKU search field. The rows live in the StockRacksBean; the
 * add, delete and clear methods change it and then redraw the list. Text typed into a count goes
 * through a per-row TextWatcher that strips leading zeros, writes the number back into the line
 * and asks the fragment to refresh its tips. The selected row is kept as an index and shown either
 * by focusing its count field or by a blue row background. Clicks, long clicks and touch releases
 * on a row are passed with the row position to OnClickItemListener.
 */
package com.selriria.shopforce.adapter;

import android.content.Context;
import android.graphics.Color;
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
import android.widget.TextView;

import com.selriria.shopforce.MyApplication;
import com.selriria.shopforce.R;
import com.selriria.shopforce.fragment.inventory.ShelvesProductsListFragment;
import com.selriria.shopforce.network.response.InventoryRacksResponse.LinesBean;
import com.selriria.shopforce.network.response.InventoryRacksResponse.StockRacksBean;
import com.selriria.shopforce.util.MoneyUtils;

import java.util.List;

public class InventoryProductsAdapter extends RecyclerView.Adapter<InventoryProductsAdapter.ViewHolder> {
    private Context mContext;
    private StockRacksBean mStockRack;
    private int mSelectedPosition = -1;//无选中项
    private OnClickItemListener mOnClickItemListener;
    private ShelvesProductsListFragment mFragment;
    private OnSearchSkuListener mOnSearchSkuListener;
    /**
     * A row whose code equals this key gets focus and blue name text even when it is not the
     * selected row.
     */
    private String mSearchKey;
    /**
     * A value of 1 gives the selected row the focus-style highlight even on devices that are not
     * phones; any other value lets MyApplication.isPhone() decide.
     */
    private int mode = 0;
    /**
     * Set only in the constructor; it decides whether counts can be edited, whether the search row
     * exists and whether the cover over the count field is shown.
     */
    private boolean mIsInventoryInProgress;

    public InventoryProductsAdapter(Context context, ShelvesProductsListFragment fragment, StockRacksBean stockRack,
                                    boolean isInventoryInProgress){
        this.mContext = context;
        this.mStockRack = stockRack;
        this.mFragment = fragment;
        mIsInventoryInProgress = isInventoryInProgress;
    }

    /**
     * 设置货架商品
     */
    public void setStockRack(StockRacksBean stockRack) {
        this.mStockRack = stockRack;
        notifyDataSetChanged();
    }

    private void bindView(final ViewHolder holder, int position){
        // On phones during an inventory the last position is the search row, for which getItem
        // returns null, so binding stops here for that row.
        LinesBean product = getItem(position);
        if(product == null){
            return;
        }
        holder.productCount.setEnabled(mIsInventoryInProgress);
        // The watcher kept in the tag is detached before setText, so loading the model's quantity
        // into a recycled field does not run afterTextChanged and write the value back into a
        // line.
        ProductCountWatcher watcher = (ProductCountWatcher) holder.productCount.getTag();
        holder.productCount.removeTextChangedListener(watcher);
        holder.productCount.setText(MoneyUtils.formatToStringWithoutPoint(product.getQuantity()));
        holder.productName.setText(product.getCode());
        if(mSelectedPosition == position){
            if(mode == 1 || MyApplication.isPhone()){
                //移动端
                holder.productCount.requestFocus();
                holder.productName.setTextColor(mContext.getResources().getColor(R.color.blue));
            }else{
                //pos端
                holder.itemView.setBackgroundColor(mContext.getResources().getColor(R.color.blue));
                holder.productName.setTextColor(Color.WHITE);
            }
            // Puts the cursor after the last character of the count.
            holder.productCount.setSelection(holder.productCount.getText().length());
        }else{
            if(TextUtils.equals(product.getCode(), mSearchKey)){
                holder.productCount.requestFocus();
                holder.productName.setTextColor(mContext.getResources().getColor(R.color.blue));
            }else{
                holder.itemView.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
                holder.productName.setTextColor(Color.BLACK);
                holder.productCount.clearFocus();
            }
        }
        // New listeners are built on every bind so they carry the position being bound now, not
        // the one the recycled holder first had.
        ClickListener clickListener = new ClickListener(position);
        holder.itemView.setOnClickListener(clickListener);
        holder.itemView.setOnLongClickListener(new LongClickListener(position));
        // On phones during an inventory, lifting a finger off the count field also counts as a row
        // click.
        if (MyApplication.isPhone() && mIsInventoryInProgress) {
            holder.productCount.setOnTouchListener(new TouchListener(position));
        }else {
            holder.productCount.setOnTouchListener(null);
        }
        // The cover sits over the count field when it is not directly editable, and taps on it
        // count as clicks on the row.
        holder.countInputCover.setOnClickListener(clickListener);
        // Each holder keeps one watcher: on rebind it is pointed at the new line and field and
        // attached again only after the text has been set.
        if(watcher == null){
            watcher = new ProductCountWatcher(product);
        }else{
            watcher.product = product;
        }
        watcher.parent = holder.productCount;
        holder.productCount.addTextChangedListener(watcher);
        holder.productCount.setTag(watcher);
    }

    private class TouchListener implements View.OnTouchListener{
        int position;
        TouchListener(int position){
            this.position = position;
        }
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Only the finger lift reports a click; returning false leaves the event to the
            // EditText, so it can still take focus.
            if(event.getAction() == MotionEvent.ACTION_UP){
                clickItem(v, position);
            }
            return false;
        }
    }

    private class LongClickListener implements View.OnLongClickListener{
        int position;
        LongClickListener(int position){
            this.position = position;
        }
        @Override
        public boolean onLongClick(View v) {
            if(mOnClickItemListener != null){
                mOnClickItemListener.onLongClickItem(v, position);
            }
            // Returning true marks the long press as handled, so the row does not also fire a
            // click when the finger lifts.
            return true;
        }
    }
    private class ClickListener implements View.OnClickListener{
        int position;
        ClickListener(int position){
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            clickItem(v, position);
        }
    }

    private void clickItem(View view, int position){
        if(mOnClickItemListener != null){
            mOnClickItemListener.onClickItem(view, position);
        }
    }
    private class ProductCountWatcher implements TextWatcher{
        LinesBean product;
        private EditText parent;

        ProductCountWatcher(LinesBean product){
            this.product = product;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        // 返回第一个非0字符的位置，全为0时返回字符串长度
        private int findNone0StartIndex(String s){
            // Example: "007" gives 2, while "000" has no other digit and gives its length, 3.
            int index = s.length();
            for(int i = 0; i < s.length(); i++){
                char c = s.charAt(i);
                if(c != '0'){
                    index = i;
                    break;
                }
            }
            return index;
        }

        @Override
        public void afterTextChanged(Editable s) {
            try{
                // An emptied field is reset to "0"; that setText runs this watcher again with "0",
                // which is parsed below and stores quantity 0.
                if(TextUtils.isEmpty(s)){
                    if(parent != null){
                        parent.setText("0");
                    }
                    parent.setSelection(parent.getText().length());
                    return;
                } else if (s.length() > 1 && s.toString().startsWith("0")){
                    //匹配以0开头的情况，去除字符串中的0
                    String value = s.toString();
                    int idx = findNone0StartIndex(value);
                    if(idx == s.length()){
                        parent.setText("0");
                    }else{
                        parent.setText(value.substring(idx));
                    }
                    parent.setSelection(parent.getText().length());
                    return;
                }
                // Text that is not a number makes Double.valueOf throw, which the catch below
                // absorbs, so the line keeps its old quantity.
                double quantity = Double.valueOf(s.toString());
                // An unchanged value stores nothing and skips the tip refresh; the whole list is
                // redrawn instead.
                if(quantity == product.getQuantity()){
                    InventoryProductsAdapter.this.notifyDataSetChanged();
                    return;
                }
                // The line object is changed in place, so the rack sees the new quantity without a
                // copy being made.
                product.setQuantity(quantity);
                mFragment.updateTips();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // getItemViewType returns 1 for the search row and otherwise the RecyclerView default of
        // 0, which picks the product row layout.
        if(viewType == 0){//商品列表项
            View itemView = LayoutInflater.from(mContext).inflate(R.layout.inventory_product_list_item, parent, false);
            return new ViewHolder(itemView, mIsInventoryInProgress);
        }else{//搜索输入框
            EditText edit = (EditText) LayoutInflater.from(mContext).inflate(R.layout.layout_inventory_product_list_sku_search, parent, false);
            edit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // Only the search action is handled: the field is given to the listener and
                    // then cleared, and the action is consumed even when no listener is set.
                    if(actionId == EditorInfo.IME_ACTION_SEARCH){
                        if(mOnSearchSkuListener != null){
                            mOnSearchSkuListener.onSearchSku((EditText)v);
                            v.setText(null);
                        }
                        return true;
                    }
                    return false;
                }
            });
            return new ViewHolder(edit, mIsInventoryInProgress);
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        bindView(holder, position);
    }

    @Override
    public int getItemCount() {
        // Example: 5 products on a phone during an inventory give 6 rows, the last one (index 5)
        // being the search row; otherwise 5. With no rack the count is just the 0 or 1 extra row.
        int plus = MyApplication.isPhone() && mIsInventoryInProgress ? 1: 0;
        return mStockRack != null ? mStockRack.getProductsSize() + plus : plus;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * 获取商品总数量
     */
    public int getTotalProductCount() {
        return mStockRack == null ? 0 : mStockRack.getTotalProductCount();
    }

    /**
     * 获取商品种类数量
     */
    public int getProductsTypeCount() {
        return mStockRack == null ? 0 : mStockRack.getProductsTypeCount();
    }

    /**
     * 清除商品列表
     */
    public void clearProduct() {
        if (mStockRack != null) {
            mStockRack.clearProducts();
        }
        notifyDataSetChanged();
    }

    public LinesBean getItem(int position) {
        // A null rack, no products, a negative index such as -1, or an index at or past the end,
        // which includes the search row, all yield null.
        if (mStockRack == null
                || mStockRack.getProductsSize() == 0
                || position >= mStockRack.getProductsSize()
                || position < 0) {
            return null;
        }
        return mStockRack.getLine_ids().get(position);
    }

    public void deleteProduct(LinesBean product){
        mStockRack.deleteProduct(product);
        notifyDataSetChanged();
    }

    /**
     * 添加商品
     */
    public void addProduct(LinesBean product) {
        if (product == null) {
            return;
        }
        // The rack reports the index of the line; an index equal to the new size is one past the
        // end and is moved back to the last row. For example, 3 with 3 lines selects row 2.
        int position = mStockRack.addProduct(product);
        mSelectedPosition = position == mStockRack.getProductsSize() ? mStockRack.getProductsSize() - 1 : position;
        notifyDataSetChanged();
    }

    public int focusProduct(LinesBean productBean){
        if (productBean == null || mStockRack.getProductsSize() == 0) {
            return -1;
        }

        // Selects the first line whose product_id matches and returns its index; -1 means no
        // match, an empty list or a null product.
        for(int i = 0; i < mStockRack.getProductsSize(); i++){
            if(mStockRack.getLine_ids().get(i).getProduct_id() == productBean.getProduct_id()){
                setSelectedPosition(i);
                return i;
            }
        }
        return -1;
    }

    /**
     * 添加多个商品
     */
    public void addProduct(List<LinesBean> products) {
        mStockRack.addProduct(products);
        notifyDataSetChanged();
    }

    public void setOnClickItemListener(OnClickItemListener listener) {
        this.mOnClickItemListener = listener;
    }

    public OnClickItemListener getOnClickItemListener() {
        return mOnClickItemListener;
    }

    public interface OnClickItemListener{
        void onClickItem(View view, int position);
        void onLongClickItem(View view, int position);
    }

    public int getSelectedPosition() {
        return mSelectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        // Both the old and the new row are redrawn, so the highlight leaves the old row and
        // appears on the new one.
        notifyItemChanged(mSelectedPosition);
        mSelectedPosition = selectedPosition;
        notifyItemChanged(mSelectedPosition);
    }

    public void setOnSearchSkuListener(OnSearchSkuListener onSearchSkuListener) {
        this.mOnSearchSkuListener = onSearchSkuListener;
    }

    public interface OnSearchSkuListener{
        void onSearchSku(EditText v);
    }

    public void setSearchKey(String key){
        this.mSearchKey = key;
    }

    public void setMode(int mode){
        this.mode = mode;
    }

    /**
     * 上下切换商品
     */
    public void switchProduct(boolean up) {
        // "up" raises the index. Going up, rows old and old+1 are redrawn and then the index
        // grows, so 2 redraws 2..3 and selects 3. Going down, the index drops first, so 2 selects
        // 1 and redraws 1..2. The upper bound comes from getItemCount, which includes the search
        // row on phones during an inventory.
        if(up){
            if(mSelectedPosition < getItemCount() - 1){
                notifyItemRangeChanged(mSelectedPosition, 2);
                mSelectedPosition++;
            }
        }else{
            if(mSelectedPosition > 0){
                mSelectedPosition--;
                notifyItemRangeChanged(mSelectedPosition, 2);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Matches the extra row added in getItemCount: the last position is the search row only on
        // phones during an inventory.
        if (MyApplication.isPhone() && mIsInventoryInProgress && position == getItemCount() - 1) {
            return 1;
        }
        return super.getItemViewType(position);
    }

    public String getStockName() {
        // Without a rack an empty name is returned rather than null.
        return mStockRack == null ? "" : mStockRack.getName();
    }

    public StockRacksBean getStockRack() {
        return mStockRack;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView productName;
        public EditText productCount;
        public EditText skuSearchEdit;
        public View countInputCover;
        /**
         * One holder type serves both layouts; views a layout lacks come back null from
         * findViewById, so search rows have no productCount and product rows have no
         * skuSearchEdit.
         */
        ViewHolder(View itemView, boolean isInventoryInProgress) {
            super(itemView);
            productName = itemView.findViewById(R.id.inventory_product_name);
            productCount = itemView.findViewById(R.id.inventory_product_count);
            if(productCount != null){
                // TYPE_NULL keeps the soft keyboard from opening for the count on non-phone
                // devices.
                productCount.setInputType(MyApplication.isPhone() ? InputType.TYPE_CLASS_NUMBER : InputType.TYPE_NULL);
                productCount.setClickable(MyApplication.isPhone() && isInventoryInProgress);
            }
            skuSearchEdit = itemView.findViewById(R.id.inventory_sku_search_edit);
            countInputCover = itemView.findViewById(R.id.inventory_product_count_cover);
            if(countInputCover != null){
                // The cover is removed only where the count can be edited directly; elsewhere it
                // stays over the field and bindView turns its taps into row clicks.
                countInputCover.setVisibility(MyApplication.isPhone() && isInventoryInProgress ? View.GONE : View.VISIBLE);
            }
        }
    }

}
