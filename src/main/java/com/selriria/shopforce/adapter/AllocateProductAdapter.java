/*
 * Backs a RecyclerView of allocation product rows, each showing a SKU, a stock count and an
 * editable allocation quantity. Two lists are kept: productList holds the displayed rows, while
 * savedList gathers the records that were added, edited or removed. A removed record stays under a
 * negated id, which getTotalProductCount and getTotalSendOutProductCount skip. The add, change,
 * clear and remove methods update both lists and selectPos, then notify the view, and bindView
 * reads selectPos, type, state and mode on each bind. On phones with type 1 or 2, one extra row
 * after the products holds an SKU search field that reports to OnAllocateChangeListener.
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
import com.selriria.shopforce.network.request.AllocateProductBody;
import com.selriria.shopforce.util.CommPopup;
import com.selriria.shopforce.util.CommUtil;

import java.util.ArrayList;
import java.util.List;

public class AllocateProductAdapter extends RecyclerView.Adapter<AllocateProductAdapter.ViewHolder> {
    private Context mContext;
    /**
     * Type 1 turns off autoFillInAllocateNum and changes how clearProduct and resetProducts
     * behave, and together with the "waiting" state it caps quantities at apply_num; type 1 or 2
     * adds the phone search row.
     */
    private int type;
    /**
     * Rows in display order; the positions used by getItem, selectPos and removeProduct index into
     * this list, and the search row, when present, sits one past its end.
     */
    private ArrayList<AllocateProductBody> productList;
    private OnAllocateChangeListener mAllocateChangeListener;
    /**
     * Index in productList of the highlighted row, or -1 for none; removeProduct shifts it so it
     * keeps pointing at the same product.
     */
    private int selectPos = -1;
    private MyItemClickListener myItemClickListener = null;
    /**
     * Records touched since loading, read by callers through getSavedList; entries are added after
     * contains checks so the same object is not listed twice. A removed record with an id above 0
     * stays here negated, while one with id 0 is dropped, since negating 0 would leave it
     * unmarked.
     */
    protected ArrayList<AllocateProductBody> savedList = new ArrayList<>();
    /**
     * When 1, the selected row's quantity field takes focus even on non-phone devices.
     */
    private int mode = 0;

    /**
     * Only the value "waiting" is tested, through isWaiting.
     */
    private String state;

    public AllocateProductAdapter(Context context, int type) {
        mContext = context;
        this.type = type;
        productList = new ArrayList<>();
    }

    /**
     * Adds addCount to the row with the same product_id, or appends the given object as a new row
     * carrying its own allocate_num when no row matches. Unless ignoreSelection is set, the
     * touched row is recorded in savedList and becomes selectPos. Only the append path notifies
     * the view, so for a matched row notification is left to the caller. Example: a row holding 3
     * with addCount 2 ends at 5.
     */
    private void addProductInternal(AllocateProductBody product, int addCount, boolean ignoreSelection) {
        int i;
        for (i = 0; i < productList.size(); i++) {
            AllocateProductBody pro = productList.get(i);
            if (pro.getProduct_id() == product.getProduct_id()) {
                pro.setAllocate_num(productList.get(i).getAllocate_num() + addCount);
                if (!ignoreSelection) {
                    if (!savedList.contains(pro)) {
                        savedList.add(pro);
                    }
                    selectPos = i;
                }

                return;
            }
        }
        if (i == productList.size()) {
            productList.add(product);
            if (!ignoreSelection) {
                savedList.add(product);
                selectPos = productList.size() - 1;
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Records the product in savedList before storing the new quantity, and does not notify:
     * productAllocateNumChanged rebinds the row itself, and the text watcher needs no rebind
     * because the field already shows the value.
     */
    private void allocateNumChanged(AllocateProductBody product, int allocateNum) {
        if (!savedList.contains(product)) {
            savedList.add(product);
        }
        product.setAllocate_num(allocateNum);
    }

    private String buildProductTitle(AllocateProductBody product) {
        return product.getSku();
    }

    /**
     * Runs from the end so that each removal leaves the indexes still to be visited unchanged.
     */
    private void clearSavedList() {
        // 移除 savedList 中 id 为 0 的数据
        for (int i = savedList.size() - 1; i >= 0; i--) {
            if (savedList.get(i).getId() == 0) {
                savedList.remove(i);
            }
        }
    }

    private void clickItem(View v, int position) {
        if (null != myItemClickListener) {
            myItemClickListener.onItemClick(v, position);
        }
    }

    /**
     * A null state gives false here, because equals is called on the literal.
     */
    private boolean isWaiting() {
        return "waiting".equals(state);
    }

    /**
     * Only rows already listed are changed; a product id with no row is ignored and nothing is
     * appended.
     */
    public void addProduct(long productId, int addCount) {
        if (productList == null) {
            return;
        }
        notifyItemChanged(selectPos);  //为了去掉selectPos的选择焦点
        for (int i = 0; i < productList.size(); i++) {
            AllocateProductBody pro = productList.get(i);
            if (pro.getProduct_id() == productId) {
                pro.setAllocate_num(pro.getAllocate_num() + addCount);
                selectPos = i;
                if (!savedList.contains(pro)) {
                    savedList.add(pro);
                }
                // Both the old and the new selected rows are rebound on the next layout pass, when
                // selectPos already holds i, so only row i shows as selected.
                notifyItemChanged(i);
                return;
            }
        }
    }

    public void addProduct(AllocateProductBody product, int addCount) {
        addProduct(product, addCount, false);
    }

    /**
     * Picks the lightest refresh. The whole list is refreshed when the selection moved to another
     * row or the list has at most one row; otherwise only the selected row is rebound. Example:
     * adding again to the product already selected at 2 keeps selectPos at 2 and rebinds only row
     * 2.
     */
    public void addProduct(AllocateProductBody product, int addCount, boolean ignoreSelection) {
        int oldSelectPos = selectPos;
        addProductInternal(product, addCount, ignoreSelection);

        if (ignoreSelection) {
            // At this point only an appended row has been notified, inside addProductInternal.
            return;
        }

        if (oldSelectPos != selectPos || productList.size() <= 1) {
            notifyDataSetChanged();
        } else {
            notifyItemChanged(selectPos);
        }
    }

    public void addProduct(List<AllocateProductBody> products) {
        addProduct(products, false);
    }

    /**
     * Each incoming product's own allocate_num is the amount added, so a row at 4 plus an incoming
     * body with 6 becomes 10. When several products are touched, the selection ends on the last
     * one. A null or empty list returns without refreshing.
     */
    public void addProduct(List<AllocateProductBody> products, boolean ignoreSelection) {
        if (products == null || products.isEmpty()) {
            return;
        }
        for (AllocateProductBody product : products) {
            addProductInternal(product, product.getAllocate_num(), ignoreSelection);
        }

        notifyDataSetChanged();
    }

    /**
     * Sets each row's allocation to its full inventory_num and refreshes all rows; type 1 leaves
     * the rows alone.
     */
    public void autoFillInAllocateNum() {
        if (type == 1) {
            return;
        }
        for (AllocateProductBody product : productList) {
            product.setAllocate_num(product.getInventory_num());
        }
        notifyDataSetChanged();
    }

    /**
     * Zeroes or removes the allocation depending on type and state; each record it clears or
     * removes ends up in savedList.
     */
    public void clearProduct() {
        if (type == 1) {
            clearSavedList();

            // 将所有 id 大于 0 的调拨数据都加入到savedList中
            // 处于等待态时将调拨数据的数量重置为0
            // 如果不处于等待态的情况下则清空显示数据
            // 详见removeProduct()
            for (AllocateProductBody product : productList) {
                if (product.getId() > 0) {
                    if (!isWaiting()) {
                        product.setId(-product.getId());
                    }
                    if (!savedList.contains(product)) {
                        savedList.add(product);
                    }
                }
                // In the waiting state ids stay positive and rows stay listed, so only the
                // quantity is reset, for every row whatever its id.
                if (isWaiting()) {
                    product.setAllocate_num(0);
                }
            }

            if (!isWaiting()) {
                productList.clear();
            }
        } else {
            // For other types, saved records with no inventory get a negative id and quantity 0;
            // Math.abs keeps an already negative id negative rather than flipping it back.
            for (AllocateProductBody product : savedList) {
                if (product.getInventory_num() == 0) {
                    product.setId(-Math.abs(product.getId()));
                    product.setAllocate_num(0);
                }
            }
            // Rows with zero inventory leave the display and the rest stay with quantity 0, so
            // rows with inventory 5, 0, 0, 3 leave two rows. The i-- revisits the index that the
            // next row slides into after a removal.
            for (int i = 0; i < productList.size(); i++) {
                AllocateProductBody product = productList.get(i);
                if (product.getInventory_num() == 0) {
                    product.setId(-Math.abs(product.getId()));
                    product.setAllocate_num(0);
                    productList.remove(i);
                    // An id of 0 stays 0 after negation, so such a row is not added here.
                    if (product.getId() < 0 && !savedList.contains(product)) {
                        savedList.add(product);
                    }
                    i--;
                } else {
                    product.setAllocate_num(0);
                    if (!savedList.contains(product)) {
                        savedList.add(product);
                    }
                }
            }
        }

        notifyDataSetChanged();
    }

    public AllocateProductBody getItem(int position) {
        // Also returns null for the phone search row, whose position equals productList.size();
        // onBindViewHolder relies on that to skip binding it.
        if (productList == null || position < 0 || position >= productList.size()) {
            return null;
        }

        return productList.get(position);
    }

    @Override
    public int getItemCount() {
        int itemCount = 0;

        // One row is added for the search field on phones with type 1 or 2; for example, 4
        // products give 5 items.
        if (MyApplication.isPhone() && (type == 1 || type == 2)) {
            ++itemCount;
        }

        if (productList == null) {
            return itemCount;
        }

        return productList.size() + itemCount;
    }

    @Override
    public int getItemViewType(int position) {
        // The search row is the last one: with 4 products, position 4 gets view type 1, for which
        // onCreateViewHolder inflates the search field, while every other position keeps the
        // default type 0.
        if (MyApplication.isPhone() && (type == 1 || type == 2) && position == getItemCount() - 1) {
            return 1;
        }

        return super.getItemViewType(position);
    }

    public ArrayList<AllocateProductBody> getProductList() {
        return productList;
    }

    public ArrayList<AllocateProductBody> getSavedList() {
        return savedList;
    }

    public int getSelectPos() {
        return selectPos;
    }

    public int getSkuCount() {
        if (productList == null) {
            return 0;
        }
        return productList.size();
    }

    /**
     * Sums allocate_num over displayed rows whose id is not negative, so rows marked removed add
     * nothing. Example: quantities 2, 5 and 3, where the 5 has a negative id, give 5.
     */
    public int getTotalProductCount() {
        if (productList == null) {
            return 0;
        }
        int totalCount = 0;
        for (AllocateProductBody product : productList) {
            if (product.getId() >= 0) {
                totalCount += product.getAllocate_num();
            }
        }
        return totalCount;
    }

    /**
     * Applies the same id filter as getTotalProductCount, but sums inventory_num.
     */
    public int getTotalSendOutProductCount() {
        if (productList == null) {
            return 0;
        }
        int totalCount = 0;
        for (AllocateProductBody product : productList) {
            if (product.getId() >= 0) {
                totalCount += product.getInventory_num();
            }
        }
        return totalCount;
    }

    /**
     * Returns the first row with that product_id, or null.
     */
    public AllocateProductBody isProductExists(long productId) {
        if (productList == null) {
            return null;
        }
        for (int i = 0; i < productList.size(); i++) {
            if (productList.get(i).getProduct_id() == productId)
                return productList.get(i);
        }

        return null;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        AllocateProductBody product = getItem(position);
        if (product == null) {
            return;
        }

        holder.bindView(product, position);
    }

    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        if (viewType == 0) {
            view = LayoutInflater.from(mContext).inflate(R.layout.allocate_add_item_layout, parent, false);
        } else {
            view = LayoutInflater.from(mContext).inflate(R.layout.layout_inventory_product_list_sku_search, parent, false);
            ((EditText) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                        if (mAllocateChangeListener != null) {
                            mAllocateChangeListener.onSearchSku((EditText) v);
                            v.setText(null);
                        }
                        return true;
                    }
                    return false;
                }
            });
        }

        return new ViewHolder(view);
    }

    /**
     * Used for quantity changes that come from outside the row's own field. bindView detaches the
     * watcher before writing the text, so rebinding the row does not feed the value back.
     */
    public void productAllocateNumChanged(int position, int allocateNum) {
        AllocateProductBody product = getItem(position);
        if (product == null) {
            return;
        }
        allocateNumChanged(product, allocateNum);
        notifyItemChanged(position);
    }

    /**
     * position must be a valid index of productList, because ArrayList.remove throws otherwise.
     */
    public void removeProduct(int position) {
        AllocateProductBody product = productList.remove(position);
        if (product.getId() > 0) {
            if (!savedList.contains(product)) {
                savedList.add(product);
            }
            // id 取负以标记该数据已被移除
            product.setId(-product.getId());
        } else {
            // A record with id 0 or an already negative id is not kept; it leaves savedList.
            savedList.remove(product);
        }
        // Keeps selectPos on the same product: removing the selected row clears it, and removing a
        // row above it shifts it down, so selectPos 3 becomes 2 when row 1 goes.
        if (position == selectPos) {
            selectPos = -1;
        } else if (position < selectPos) {
            selectPos--;
        }
        notifyDataSetChanged();
    }

    /**
     * Replaces the displayed rows with the given list and merges that list into savedList.
     */
    public void resetProducts(List<AllocateProductBody> productBodyList) {
        // 根据当前状态判断要不要确保productBodyList中数值的正确性
        if (type == 1 && isWaiting()) {
            // If any quantity exceeds its apply_num, the toast is shown and neither productList
            // nor savedList changes.
            for (AllocateProductBody product : productBodyList) {
                if (product.getAllocate_num() > product.getApply_num()) {
                    CommPopup.showToast(mContext, "数量不能超过申请数量");
                    return;
                }
            }
        }

        productList.clear();
        if (!CommUtil.isEmpty(productBodyList)) {
            productList.addAll(productBodyList);
            if (savedList.size() == 0) {
                savedList.addAll(productBodyList);
            }
            else {
                // For each incoming product, the saved entry with the same product_id gets a
                // positive id again and takes the new quantity, while savedList keeps its own
                // object. A product with no saved entry is appended once the backward scan reaches
                // index 0 without a match.
                for (AllocateProductBody product2: productBodyList) {
                    for (int i = savedList.size() - 1; i >= 0 ; i--) {
                        AllocateProductBody product1 = savedList.get(i);
                        if (product1.getProduct_id() == product2.getProduct_id()) {
                            product1.setId(Math.abs(product1.getId()));
                            product1.setAllocate_num(product2.getAllocate_num());
                            break;
                        }
                        // 保证savedList中的数据均没有重复的事实
                        if (i == 0) {
                            savedList.add(product2);
                        }
                    }
                }
            }
        }
        notifyDataSetChanged();
    }

    public void setChangePromotionClickListener(MyItemClickListener myItemClickListener) {
        this.myItemClickListener = myItemClickListener;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setOnSearchSkuListener(OnAllocateChangeListener listener) {
        mAllocateChangeListener = listener;
    }

    /**
     * Rebinds only the previously selected row and the new one; selecting the current row does
     * nothing.
     */
    public void setSelection(int position) {
        if (position == selectPos) {
            return;
        }

        int tmpSel = selectPos;
        selectPos = position;

        notifyItemChanged(tmpSel);
        notifyItemChanged(selectPos);
    }

    /**
     * Rebinds all rows because bindView and the text watcher both read state.
     */
    public void setState(String state) {
        this.state = state;
        notifyDataSetChanged();
    }

    /**
     * Does not refresh, so rows show the new type only on their next bind, though getItemCount
     * reads it at once.
     */
    public void setType(int type) {
        this.type = type;
    }

    /**
     * onAllocateNumChanged runs after a typed quantity has been stored in its product; onSearchSku
     * receives the search field when its search action is pressed.
     */
    public interface OnAllocateChangeListener {
        void onAllocateNumChanged();

        void onSearchSku(EditText v);
    }

    /**
     * The position is captured at bind time and passed unchanged to MyItemClickListener.
     */
    private class ItemClickListener implements View.OnClickListener {
        int position;

        ItemClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            clickItem(v, position);
        }
    }

    /**
     * Writes typed quantities into the bound product. Its own setText calls fire afterTextChanged
     * again, so each normalising step ends in a second pass that does the parsing: "007" is
     * rewritten as "7", and that second pass stores 7.
     */
    private class ProductCountWatcher implements TextWatcher {
        AllocateProductBody allocate;
        private EditText parent;

        ProductCountWatcher(AllocateProductBody allocate) {
            this.allocate = allocate;
        }

        /**
         * Returns the index of the first character other than '0', or the length when the text is
         * all zeros: "0070" gives 2 and "000" gives 3.
         */
        private int findNone0StartIndex(String text) {
            int i;
            for (i = 0; i < text.length(); i++) {
                if (text.charAt(i) != '0') {
                    return i;
                }
            }

            return i;
        }

        @Override
        public void afterTextChanged(Editable s) {
            try {
                // An emptied field is reset to "0", and the pass that follows stores 0.
                if (TextUtils.isEmpty(s)) {
                    if (parent != null) {
                        parent.setText("0");
                    }
                    parent.setSelection(parent.getText().length());
                    return;
                }

                if (s.length() > 1 && s.toString().startsWith("0")) {
                    String text = s.toString();
                    int index = findNone0StartIndex(text);
                    if (index == s.length()) {
                        parent.setText("0");
                    } else {
                        parent.setText(text.substring(index));
                    }
                    parent.setSelection(parent.getText().length());
                    return;
                }

                // Integer.valueOf throws for digits beyond int range, and the catch below then
                // leaves the product unchanged.
                int allocateNum = Integer.valueOf(s.toString());

                // For type 1 in the waiting state, a quantity above apply_num is replaced by
                // apply_num; the rewritten text passes through this method again and is stored.
                // Example: apply_num 5 with input 8 leaves 5.
                if (type == 1 && isWaiting() && allocateNum > allocate.getApply_num()) {
                    CommPopup.showToast(mContext, "数量不能超过申请数量");
                    allocate.setTransfer_qty(allocate.getApply_num());
                    parent.setText(allocate.getApply_num() + "");
                    parent.setSelection(parent.getText().length());
                    return;
                }
                allocateNumChanged(allocate, allocateNum);
                // Needs a listener from setOnSearchSkuListener; the quantity is already stored
                // before this call.
                mAllocateChangeListener.onAllocateNumChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }
    }

    /**
     * Returns false so the EditText still handles the touch itself, taking focus and placing the
     * cursor, while ACTION_UP also reports a row click.
     */
    private class TouchListener implements View.OnTouchListener {
        int position;

        TouchListener(int position) {
            this.position = position;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                clickItem(v, position);
            }

            return false;
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView code;
        private TextView inventoryNum;
        private EditText allocateNum;
        private LinearLayout itemLayout;
        private View allocateNumCover;

        /**
         * The same holder class serves the search row, where these lookups may give null, hence
         * the checks. On phones the quantity field takes numeric input and the cover is hidden; on
         * other devices the field takes no keyboard input, and the visible cover gets the row
         * click set in bindView.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            code = (TextView) itemView.findViewById(R.id.code);
            inventoryNum = (TextView) itemView.findViewById(R.id.inventory_num);
            allocateNum = (EditText) itemView.findViewById(R.id.allocate_num);
            itemLayout = (LinearLayout) itemView.findViewById(R.id.item_layout);
            allocateNumCover = itemView.findViewById(R.id.allocate_num_cover);
            if (allocateNumCover != null) {
                allocateNumCover.setVisibility(MyApplication.isPhone() ? View.GONE : View.VISIBLE);
            }
            if (allocateNum != null) {
                allocateNum.setInputType(MyApplication.isPhone() ? InputType.TYPE_CLASS_NUMBER : InputType.TYPE_NULL);
                allocateNum.setClickable(MyApplication.isPhone());
            }
        }

        /**
         * Fills a row from the product and applies the selected or normal look. The text watcher
         * is detached first so that writing the new text does not store it into the product this
         * recycled holder showed before; it is reattached at the end, pointing at the new product.
         */
        void bindView(final AllocateProductBody allocate, final int position) {
            inventoryNum.setVisibility((type == 1 && !isWaiting()) ? View.INVISIBLE : View.VISIBLE);
            final ProductCountWatcher watcher = (ProductCountWatcher) allocateNum.getTag();
            allocateNum.removeTextChangedListener(watcher);
            allocateNum.setOnTouchListener(MyApplication.isPhone() ? new TouchListener(position): null);
            String title = buildProductTitle(allocate);
            code.setText(title == null ? "未知商品" : title);
            inventoryNum.setText(allocate.getInventory_num() + "");
            allocateNum.setText(Math.round(allocate.getAllocate_num()) + "");
            // The selected row is highlighted only on non-phone devices. Its field takes focus on
            // phones or when mode is 1, with the cursor placed at the end.
            if (selectPos == position) {
                if (!MyApplication.isPhone()) {
                    itemLayout.setBackgroundColor(mContext.getResources().getColor(R.color.blue));
                    code.setTextColor(mContext.getResources().getColor(R.color.white));
                    inventoryNum.setTextColor(mContext.getResources().getColor(R.color.white));
                }
                if (mode == 1 || MyApplication.isPhone()) {
                    allocateNum.requestFocus();
                }
                allocateNum.setSelection(allocateNum.getText().length());
            } else {
                itemLayout.setBackgroundColor(mContext.getResources().getColor(R.color.white));
                code.setTextColor(mContext.getResources().getColor(R.color.normal));
                inventoryNum.setTextColor(mContext.getResources().getColor(R.color.normal));
                allocateNum.clearFocus();
            }

            ItemClickListener itemClickListener = new ItemClickListener(position);
            itemLayout.setOnClickListener(itemClickListener);
            allocateNumCover.setOnClickListener(itemClickListener);

            // 仅非手机端可点击查看商品详情
            if (!MyApplication.isPhone()) {
                code.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // On non-phone devices, tapping the SKU opens ProductDetails, passing the
                        // SKU under the "type" extra along with the product id.
                        Intent intent = SingleFragmentActivity.newFragmentActivity(mContext, ProductDetails.class);
                        intent.putExtra("type", allocate.getSku());
                        intent.putExtra("productId", allocate.getProduct_id());
                        intent.putExtra("me.everlive.common.TOOLBAR_ENABLE", false);
                        mContext.startActivity(intent);
                    }
                });
            }
            // One watcher per field is kept in the view tag and rebound to the new product rather
            // than created again.
            if (watcher == null) {
                ProductCountWatcher newWatcher = new ProductCountWatcher(allocate);
                newWatcher.parent = allocateNum;
                allocateNum.addTextChangedListener(newWatcher);
                allocateNum.setTag(newWatcher);
            } else {
                watcher.allocate = allocate;
                watcher.parent = allocateNum;
                allocateNum.addTextChangedListener(watcher);
                allocateNum.setTag(watcher);
            }
        }

    }
}
