/*
 * Builds or edits the product list of one encode order. The search fragment in the right pane
 * reports scanned or typed SKUs, and each becomes an AllocateProductBody row in
 * EncodeProductAdapter; its keypad callbacks edit the selected row's count through numBuffer.
 * Saving writes the order and its rows through DBUtil, under the existing encode number or a new
 * one, then posts a refresh event for EncodeFragment and finishes. curPosition, the adapter's
 * selection and numBuffer are kept in step across row taps, mode changes, swipe deletes and
 * forward/back switching. isEdit records unsaved changes for the back button.
 */
package com.selriria.shopforce.fragment.collectencode;

import android.graphics.Color;
import android.os.Handler;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.selriria.shopforce.MyApplication;
import com.selriria.shopforce.R;
import com.selriria.shopforce.adapter.EncodeProductAdapter;
import com.selriria.shopforce.callback.Confirm;
import com.selriria.shopforce.callback.MyItemClickListener;
import com.selriria.shopforce.customView.SpacesItemDecoration;
import com.selriria.shopforce.customView.TitleLabel;
import com.selriria.shopforce.databases.DBUtil;
import com.selriria.shopforce.databases.EncodeProductRealm;
import com.selriria.shopforce.databases.ProductRealm;
import com.selriria.shopforce.databases.VariantProductRealm;
import com.selriria.shopforce.fragment.AbsScanableFragment;
import com.selriria.shopforce.fragment.BaseActivity;
import com.selriria.shopforce.fragment.ProductCountInputFragment;
import com.selriria.shopforce.fragment.ProductSearchFragment;
import com.selriria.shopforce.network.request.AllocateProductBody;
import com.selriria.shopforce.util.CommPopup;
import com.selriria.shopforce.util.CommUtil;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class EncodeProductActivity extends BaseActivity implements ProductSearchFragment.OnModeChangeListener,
        ProductCountInputFragment.OnSwitchProductListener, ProductSearchFragment.OnSearchProductListener, ProductSearchFragment.CountInputListener {

    @BindView(R.id.product_recyclerview)
    SwipeMenuRecyclerView productRecyclerview;
    @BindView(R.id.allocate_num_sku)
    TitleLabel allocateNumSku;
    @BindView(R.id.allocate_num)
    TitleLabel allocateNum;

    @BindView(R.id.allocate_save)
    TextView saveBtn;

    private String title;
    private String remark;

    private EncodeProductAdapter encodeProductAdapter;
    protected ProductSearchFragment productSearchFragment;

    /**
     * Empty or null means a new order; otherwise initData loads that order's products and
     * saveClick writes them back under the same number.
     */
    private String encodeNo = null;

    /**
     * Holds the digits typed for the selected row's count; it is cleared whenever the selection or
     * input mode changes, so typing starts from scratch.
     */
    protected StringBuffer numBuffer;
    /**
     * Adapter position whose count the keypad edits; it is -1 while in SKU input mode.
     */
    private int curPosition;

    /**
     * Set by any add, delete or count change and never cleared here; backClick uses it to offer
     * saving before leaving.
     */
    private boolean isEdit = false;


    @Override
    protected int getContentViewId() {
        return R.layout.encode_product_layout;
    }

    @Override
    protected void initData() {

        title = getIntent().getStringExtra("titleView");
        remark = getIntent().getStringExtra("remark");

        encodeNo = getIntent().getStringExtra("encode_no");

        numBuffer = new StringBuffer();
        productSearchFragment = (ProductSearchFragment) getSupportFragmentManager().findFragmentById(R.id.allocate_product_right_pane);

        // The activity registers itself as the fragment's search, mode-change and text listener,
        // so scans and keypad input come back through the callbacks below.
        productSearchFragment.setOnSearchProductListener(this);
        productSearchFragment.setModeChangeListener(this);
        productSearchFragment.setTextChangeListener(this);

        productSearchFragment.showVariantWindow(false);

        productRecyclerview.setSwipeMenuCreator(swipeMenuCreator);
        productRecyclerview.setHasFixedSize(true);
        productRecyclerview.setLayoutManager(new LinearLayoutManager(this));
        productRecyclerview.setItemAnimator(new DefaultItemAnimator());
        productRecyclerview.addItemDecoration(new SpacesItemDecoration(this));
        productRecyclerview.setSwipeMenuItemClickListener(mItemMenuClickListener);
        encodeProductAdapter = new EncodeProductAdapter(this);
        productRecyclerview.setAdapter(encodeProductAdapter);

        productSearchFragment.setCountInputFragmentName(ProductCountInputFragment.class.getName());

        // When editing, rows are copied from Realm into plain AllocateProductBody objects, so the
        // adapter holds no Realm objects once the realm is closed.
        if (!TextUtils.isEmpty(encodeNo)) {
            Realm realm = MyApplication.getRealm();
            RealmResults<EncodeProductRealm> realmResults = DBUtil.queryEnableProduct(realm, encodeNo);
            List<AllocateProductBody> list = new ArrayList<>();
            for (EncodeProductRealm orderRealm : realmResults) {
                AllocateProductBody body = new AllocateProductBody();
                body.setSku(orderRealm.getSku());
                body.setAllocate_num(Integer.valueOf(orderRealm.getProduct_num()));
                list.add(body);
            }

            realm.close();
            encodeProductAdapter.setDataList(list);
            resetAllocateNumber();
        }
    }

    @Override
    protected void initListener() {
        // Tapping a row selects it, drops any half-typed digits and switches the fragment to count
        // input for that row.
        encodeProductAdapter.setChangePromotionClickListener(new MyItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                curPosition = position;
                encodeProductAdapter.setSelection(curPosition);
                numBuffer.delete(0, numBuffer.length());
                productSearchFragment.switch2CountInputMode();
            }
        });
    }

    @OnClick(R.id.back_img)
    public void backClick() {
        // With unsaved changes, the popup's confirm button saves (which itself finishes) and its
        // cancel button finishes without saving.
        if (isEdit) {
            CommPopup.suitablePopup(this, "商品明细有更改,是否保存?", true, "退出", "保存", new Confirm() {
                @Override
                public void confirmBtnCallback(View view) {
                    saveClick();
                }

                @Override
                public void onClickCancel(View v) {
                    super.onClickCancel(v);
                    finish();
                }
            });
        } else
            finish();
    }

    /**
     * There is a single right-side delete item, so menu position 0 in the click listener below
     * means delete.
     */
    protected SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {
            rightMenu.addMenuItem(new SwipeMenuItem(EncodeProductActivity.this)
                    .setBackground(R.drawable.delete_selector)
                    .setImage(R.drawable.ic_action_delete)
                    .setText(R.string.text_delete)
                    .setTextColor(Color.WHITE)
                    .setTextSize(14)
                    .setWidth((int) getResources().getDimension(R.dimen.y120))
                    .setHeight(ViewGroup.LayoutParams.MATCH_PARENT));
        }
    };

    SwipeMenuItemClickListener mItemMenuClickListener = new SwipeMenuItemClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge, int adapterPosition) {
            menuBridge.closeMenu();
            if (menuBridge.getPosition() == 0) { // delete product
                // Checked before removal, because removeProduct may shift or clear the adapter's
                // selection.
                boolean selectedRemoved = adapterPosition == encodeProductAdapter.getSelectPos();
                encodeProductAdapter.removeProduct(adapterPosition);
                // The count input follows the selection, which the adapter shifted or cleared.
                curPosition = encodeProductAdapter.getSelectPos();
                isEdit = true;
                resetAllocateNumber();
                // With no rows left, or the selected row gone, there is nothing whose count can be
                // edited, so input goes back to SKU mode.
                if (encodeProductAdapter.getItemCount() <= 0 || selectedRemoved) {
                    productSearchFragment.switch2SKUInputMode();
                }
            }
        }
    };


    /**
     * Refreshes both labels from the adapter: the row count and getTotalProductCount.
     */
    protected void resetAllocateNumber() {
        allocateNumSku.setContent(encodeProductAdapter.getItemCount() + "");
        allocateNum.setContent(encodeProductAdapter.getTotalProductCount() + "");
    }

    @OnClick(R.id.allocate_save)
    public void saveClick() {
        // An empty list is not saved; a popup asks for products first.
        if (encodeProductAdapter.getProductList().size() > 0) {
            String user = MyApplication.getInstance().getUserName();
            int skuNum = encodeProductAdapter.getItemCount();
            int num = encodeProductAdapter.getTotalProductCount();

            // A new encode number is generated only for a new order; an edited order is rewritten
            // under its own number.
            String encodeNumberStr = TextUtils.isEmpty(encodeNo) ? CommUtil.getEncodeNo() : encodeNo;
            DBUtil.insertEncodeOrder(encodeNumberStr, title, user, num, skuNum, remark, encodeProductAdapter.getProductList());

            // The button is disabled and greyed at once, so a further tap can't save again before
            // the activity finishes.
            saveBtn.setClickable(false);
            saveBtn.setBackground(getResources().getDrawable(R.drawable.gray_bg_border));

            EventBus.getDefault().post(new EncodeFragment.RefreshEvent());
            finish();
        } else {
            CommPopup.suitablePopup(this, "请先添加商品", false, null);
        }
    }


    /**
     * Both found and unfound SKUs arrive here. The row goes to adapter.setData, the list scrolls
     * to the adapter's selected row, and scanning restarts after one second.
     */
    protected void haveFoundProduct(String sku, int count) {
        AllocateProductBody newData = new AllocateProductBody();
        newData.setSku(sku);
        newData.setAllocate_num(count);

        encodeProductAdapter.setData(newData);
        isEdit = true;
        resetAllocateNumber();
        productRecyclerview.scrollToPosition(encodeProductAdapter.getSelectPos());

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                AbsScanableFragment searchFragment = productSearchFragment;
                // The fragment field is checked again because the restart runs a second later.
                if (searchFragment != null) {
                    searchFragment.restartScan();
                }
            }
        }, 1000);
    }

    /**
     * Moves the selection one row and clamps it to the list. With 3 rows, forward from 2 stays at
     * 2, back from 0 stays at 0, and forward from -1 lands on 0.
     */
    @Override
    public void onSwitchProduct(boolean forward) {
        if (forward) {
            ++curPosition;
            if (curPosition >= encodeProductAdapter.getItemCount()) {
                --curPosition;
            }
        } else {
            if (curPosition > 0) {
                --curPosition;
            }
        }
        productRecyclerview.smoothScrollToPosition(curPosition);
        encodeProductAdapter.setSelection(curPosition);
        numBuffer.delete(0, numBuffer.length());
    }

    @Override
    public void onChange2Mode(int mode) {
        encodeProductAdapter.setMode(mode);
        // SKU input: no product selected
        if (mode == SKU_INPUT_MODE) {
            curPosition = -1;
            encodeProductAdapter.setSelection(curPosition);
        }
        numBuffer.delete(0, numBuffer.length());
    }

    @Override
    public boolean onPreSearchProduct(String sku) {
        return false;
    }

    @Override
    public void onSearchProduct(String sku, ProductRealm productRealm, VariantProductRealm variantProductRealm, int quantity) {
        this.haveFoundProduct(sku, quantity);
    }

    /**
     * An SKU the search did not find is still added, with count 1, and true is returned.
     */
    @Override
    public boolean onProductNotSearched(ProductSearchFragment searchFragment, String sku) {
        this.haveFoundProduct(sku, 1);
        return true;
    }

    /**
     * With digits typed, this drops the last one. With none typed, it seeds the buffer with the
     * row's current count divided by 10, so backspace removes the count's last digit: 125 becomes
     * 12 and 7 becomes 0. curPosition must be a valid row.
     */
    @Override
    public void onBackspace() {
        if (numBuffer.length() > 0) {
            numBuffer.delete(numBuffer.length() - 1, numBuffer.length());
        } else {
            int number = encodeProductAdapter.getProductList().get(curPosition).getAllocate_num();
            numBuffer.append(number / 10);
        }
        onInputNumber();
    }

    @Override
    public void onTextChanged(String input) {
        // Keypad input is appended and applied at once.
        numBuffer.append(input);
        onInputNumber();
    }

    @Override
    public void onClearInput() {
        numBuffer.delete(0, numBuffer.length());
        onInputNumber();
    }

    /**
     * Applies the buffer to the row at curPosition. It must be only digits, at most seven of them,
     * so the count stays within 9,999,999 and fits an int; for example "120" sets 120. An empty
     * buffer sets the count to 0, and anything else leaves the count unchanged.
     */
    protected void onInputNumber() {
        String number = numBuffer.toString();
        if (number.matches("[0-9]+") && !TextUtils.isEmpty(number) && numBuffer.length() <= 7) {
            encodeProductAdapter.productAllocateNumChanged(curPosition, Integer.valueOf(number));
            isEdit = true;
            resetAllocateNumber();

        }
        if (numBuffer.length() == 0) {
            encodeProductAdapter.productAllocateNumChanged(curPosition, 0);
            isEdit = true;
            resetAllocateNumber();
        } else if (number.length() > 7) {
            numBuffer.delete(8, numBuffer.length());
        }
    }

}
