/*
 * Drives a product search input made of a custom keypad, an edit box that takes no soft input,
 * search and product-list buttons, a system keyboard button, an import image and Bluetooth scan
 * callbacks. Each input route ends in the inherited searchProduct, and the parent's hooks
 * onStartSearchProduct, onProductSearched and productNotSearched are forwarded to an
 * OnSearchProductListener. The screen alternates between SKU input mode, where the box is focused
 * and empty, and count input mode, where a child count-input fragment is added to a container.
 * Focus on the box removes that child again, and every mode switch that adds or removes the child
 * is reported to an OnModeChangeListener.
 */
package com.selriria.shopforce.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selriria.shopforce.MyApplication;
import com.selriria.shopforce.R;
import com.selriria.shopforce.callback.KeyboardItemClickListener;
import com.selriria.shopforce.customView.ClearableEditText;
import com.selriria.shopforce.customView.KeyBoardView;
import com.selriria.shopforce.customView.NonSoftInputEditText;
import com.selriria.shopforce.customView.SingleInputDialog;
import com.selriria.shopforce.customView.keyboard.AbsKeyboardView;
import com.selriria.shopforce.databases.ProductRealm;
import com.selriria.shopforce.databases.VariantProductRealm;
import com.selriria.shopforce.hardware.bluetooth.BleManagerUtil;
import com.selriria.shopforce.util.CommPopup;

public class ProductSearchFragment extends ProductSearchableFragment
        implements BleManagerUtil.ScanStateListener {
    /**
     * Argument key for the class name of the count-input child; onCreate reads it, and the default
     * is ProductCountInputFragment.
     */
    public static final String COUNT_INPUT_FRAGMENT = "com.selriria.carbon.fragment.inventory.COUNT_INPUT_FRAGMENT";
    /**
     * Argument key for a hint string resource id; onCreate reads it with -1 when absent, and only
     * positive values are ever applied.
     */
    public static final String INPUT_HINT_FRAGMENT = "com.selriria.carbon.fragment.inventory.INPUT_HINT_FRAGMENT";

    @BindView(R.id.keypad_layout)
    KeyBoardView mKeyboardView;


    @BindView(R.id.search_product)
    NonSoftInputEditText mInputBox;

    /**
     * Called by the scan manager when a scan fails; the snackbar is shown on the activity's decor
     * view.
     */
    @Override
    public void OnScanFail() {
        // 显示失败信息
        CommPopup.showSnackbar(getActivity().getWindow().getDecorView(),
                R.string.text_scan_failed_prompt, R.color.blue, R.color.white, true);
    }

    public void closeScan(){
        scanCloseClick();
    }

    /**
     * The barcode is shown in the box and searched as is, without trimming.
     */
    @Override
    public void OnscanSuccess(String barcode) {
        mInputBox.setText(barcode);
        searchProduct(barcode);
    }

    @BindView(R.id.keypad_search_btn)
    TextView mSearchBtn;

    @BindView(R.id.tv_product_list_btn)
    TextView mProductListBtn;

    private OnSearchProductListener mOnSearchProductListener;
    private OnModeChangeListener mModeChangeListener;
    private CountInputListener mTextChangeListener;

    private FragmentManager mFragmentManager;
    private String countInputFragmentName;
    /**
     * A hint resource id; 0 (never set) and -1 (argument absent) both mean the default search hint
     * is used.
     */
    private int mInputHint;

    @BindView(R.id.system_keyboard)
    ImageView systemKeyBoard;

    /**
     * Toggles the soft keyboard and then opens a text dialog; whatever is entered there is passed
     * to searchProduct, and cancel does nothing.
     */
    @OnClick(R.id.system_keyboard)
    public void showSystemKeyBoard(){
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        CommPopup.popInputDialog(getActivity(), getString(R.string.text_search), getString(R.string.no_search_condition_prompt), "", false, getString(R.string.cancel), getString(R.string.text_search), new SingleInputDialog.OnFinishInputListener() {
            @Override
            public int onFinishInput(String qty) {
                searchProduct(qty);
                return 0;
            }

            @Override
            public void onCancelInput() {

            }
        });
    }

    /**
     * Non-null while the count-input child is attached, or after onCreate recovers it following
     * recreation; both mode switches test it to decide whether to add or remove the child.
     */
    ProductCountInputFragment countInputFragment;
    /**
     * Keyboard type handed to the count-input child on every switch2CountInputMode; it is empty
     * until setkeyboardType is called.
     */
    private String keyType ="";

    public void setImportImg(boolean show) {
        if(show){
            importImg.setVisibility(View.VISIBLE);
        }else {
            importImg.setVisibility(View.GONE);
        }
    }

    /**
     * Takes effect only on the next switch2CountInputMode; an already shown child is not updated
     * here.
     */
    public void setkeyboardType(String type){
        this.keyType=type;
    }

    @Override
    protected int getContentViewResourceId() {
        return R.layout.fragment_product_search;
    }

    @Override
    protected void init(Bundle rootView) {
        super.init(rootView);

        // Binding must come before any use of the bound fields in the rest of init.
        ButterKnife.bind(this, mContentView);
        BleManagerUtil.getInstance().setScanStateListener(this);

        // Hidden by default; setImportImg(true) shows it.
        importImg.setVisibility(View.GONE);

        mKeyboardView.enableMultipleChars();
        mKeyboardView.setOnItemClickListener(new KeyboardItemClickListener() {
            @Override
            public void onItemClick(String productId) {
                // Keypad keys insert their text at the cursor position.
                mInputBox.appendText2Cursor(productId);
            }

            @Override
            public void onDelClick() {
                // Delete removes the last character of the whole text, for example "A12" becomes
                // "A1"; empty text is left untouched.
                String productId = mInputBox.getText().toString();
                if (TextUtils.isEmpty(productId)){
                    return;
                }
                mInputBox.getText().clear();
                mInputBox.getText().append(productId.substring(0, productId.length() - 1));
            }
        });

        mInputBox.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Skips the callback while the activity is going away, because popCountInput
                // commits a fragment transaction.
                if (getActivity().isDestroyed() || getActivity().isFinishing()){
                    return;
                }

                // Gaining focus returns to SKU mode by removing the child and showing the custom
                // hint when one is positive; losing focus shows the count hint.
                if (hasFocus) {
                    popCountInput();
                    if (mInputHint > 0) {
                        mInputBox.setHint(mInputHint);
                    } else {
                        mInputBox.setHint(R.string.inventory_products_search_hint);
                    }
                } else {
                    mInputBox.setHint(R.string.inventory_products_count_input_hint);
                }
            }
        });

        mInputBox.setIsBackspace(true);
        mInputBox.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent keyEvent) {
                // These IME actions search the trimmed text directly, even when it is empty; only
                // the Enter key path below checks for emptiness.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || actionId == EditorInfo.IME_ACTION_SEND
                        || actionId == EditorInfo.IME_ACTION_NEXT
                        || actionId == EditorInfo.IME_ACTION_DONE) {
                    searchProduct(mInputBox.getText().toString().trim());
                } else if (keyEvent != null
                        && KeyEvent.KEYCODE_ENTER == keyEvent.getKeyCode()
                        && KeyEvent.ACTION_UP == keyEvent.getAction()) {
                    String productId = mInputBox.getText().toString().trim();
                    if (TextUtils.isEmpty(productId)) {
                        mInputBox.requestFocus();
                    } else {
                        searchProduct(productId);
                    }
                }
                // Returns true for every action, so the edit box never falls back to its default
                // editor handling.
                return true;
            }
        });
        mInputBox.setOnDeleteTextListener(new ClearableEditText.OnDeleteTextListener() {
            @Override
            public void didClearText(boolean byUser, String text) {
                // A backspace is forwarded only while the count-input child exists and a listener
                // is set.
                if (countInputFragment != null && mTextChangeListener != null) {
                    mTextChangeListener.onBackspace();
                }
            }
        });

        // Applies a hint set through arguments or setHint before the view was bound.
        if (mInputHint > 0) {
            mInputBox.setHint(mInputHint);
        }


        // Starts in SKU mode with the box focused and empty.
        switch2SKUInputMode();
    }



    @Override
    protected boolean isToolbarEnabled() {
        return MyApplication.isPhone();
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        // The child fragment manager is taken at attach time so it is ready before init and the
        // mode switches use it.
        mFragmentManager = getChildFragmentManager();
    }

    @Override
    protected boolean onStartSearchProduct(String productId) {
        if (mOnSearchProductListener != null) {
            return mOnSearchProductListener.onPreSearchProduct(productId);
        }

        return false;
    }

    @Override
    protected void onProductSearched(String productId, ProductRealm productRealm,
                                     VariantProductRealm variantProductRealm, int count) {
        if (mOnSearchProductListener != null) {
            mOnSearchProductListener.onSearchProduct(productId, productRealm, variantProductRealm, count);
        }

        // After a hit the box is cleared and refocused for the next code.
        switch2SKUInputMode();
    }

    @Override
    protected void productNotSearched(String productId) {
        // The parent's default not-found handling runs only when a listener exists and returns
        // false; with no listener it is skipped. Scanning is paused in every case.
        if (mOnSearchProductListener != null && !mOnSearchProductListener.onProductNotSearched(this, productId)) {
            super.productNotSearched(productId);
        }
        pauseScan();
    }

    @OnClick(R.id.tv_product_list_btn)
    public void productListClick() {
        if (mProductListClickListener != null) {
            mProductListClickListener.onClickProductList();
        }
    }

    @OnClick(R.id.keypad_search_btn)
    public void searchProductClick() {
        // The text is not trimmed here, unlike the editor action path; empty text shows a prompt
        // instead of searching.
        String productID = mInputBox.getText().toString();
        if (TextUtils.isEmpty(productID)) {
            CommPopup.suitablePopup(getActivity(),
                    "请输入商品编码或条形码！", false, null);
        } else {
            searchProduct(productID);
        }
    }

    public boolean getIsScan(){
        if(isScan()){
            return true;
        }else{
            return false;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // After recreation the framework restores the child, so the reference is recovered from
        // its container to keep both mode switches consistent.
        if (savedInstanceState != null) {
            countInputFragment = (ProductCountInputFragment) getChildFragmentManager()
                    .findFragmentById(R.id.product_search_content_container);
        }

        Bundle bundle = getArguments();
        // Without arguments the default child class is used and mInputHint stays 0.
        if (bundle == null) {
            countInputFragmentName = ProductCountInputFragment.class.getName();
        } else {
            countInputFragmentName = bundle.getString(COUNT_INPUT_FRAGMENT, ProductCountInputFragment.class.getName());
            mInputHint = bundle.getInt(INPUT_HINT_FRAGMENT, -1);
        }
    }

    @Override
    public void onCameraPermissionFailedCloseClick() {
        captureFragmentContainer.setVisibility(View.GONE);
    }

    @Override
    public void onDetach() {
        super.onDetach();

        mOnSearchProductListener = null;
        // The focus and editor listeners registered in init are detached here, and mInputBox must
        // still be bound at this point.
        mInputBox.setOnFocusChangeListener(null);
        mInputBox.setOnEditorActionListener(null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    /**
     * Removes the count-input child if present, with commitAllowingStateLoss so the call can also
     * come from focus changes after state is saved. The SKU mode change is reported only when a
     * child was actually removed, and the search button is shown either way.
     */
    public void popCountInput() {
        if (countInputFragment != null) {
            mFragmentManager.beginTransaction().remove(countInputFragment).commitAllowingStateLoss();
            countInputFragment = null;

            if (mModeChangeListener != null) {
                mModeChangeListener.onChange2Mode(OnModeChangeListener.SKU_INPUT_MODE);
            }
        }

        mSearchBtn.setVisibility(View.VISIBLE);

    }

    public void setmProductListClickListener(ProductListClickListener mProductListClickListener) {
        this.mProductListClickListener = mProductListClickListener;
    }

    private ProductListClickListener mProductListClickListener;

    @BindView(R.id.import_img)
    ImageView importImg;

    @OnClick(R.id.import_img)
    public void importClick() {
        if (mImportListener != null) {
            mImportListener.onImportClick();
        }
    }
    private ImportListener mImportListener;

    public void setOnImportListener(ImportListener listener) {
        mImportListener = listener;
    }

    public interface ImportListener {
        void onImportClick();
    }

    public void setCountInputFragmentName(String countInputFragmentName) {
        this.countInputFragmentName = countInputFragmentName;
    }

    /**
     * Stores the id for later binding; it is applied at once only when positive and the box
     * already exists.
     */
    public void setHint(int resId) {
        mInputHint = resId;
        if (mInputHint > 0 && mInputBox != null) {
            mInputBox.setHint(resId);
        }
    }

    public void setOnSearchProductListener(OnSearchProductListener onSearchProductListener) {
        mOnSearchProductListener = onSearchProductListener;
    }
    public void setTextChangeListener(CountInputListener listener){
        mTextChangeListener=listener;
    }

    public void setModeChangeListener(OnModeChangeListener listener) {
        mModeChangeListener = listener;
    }

    public void showProductlistBtn(int visibility) {
        // Guards calls made before the views are bound.
        if (mProductListBtn != null) {
            mProductListBtn.setVisibility(visibility);
        }
    }

    public void switch2SKUInputMode() {
        // Requesting focus fires the focus listener, which removes any count-input child and sets
        // the search hint; the text is cleared afterwards.
        mInputBox.performClick();
        mInputBox.requestFocus();

        // 清空输入框
        mInputBox.setText("");
    }

    public void switch2CountInputMode() {
        // Clearing focus fires the focus listener, which switches the box to the count hint.
        mInputBox.clearFocus();
        mInputBox.setClearIconVisible(true);
        mSearchBtn.setVisibility(View.GONE);

        if (countInputFragment == null) {
            // Instantiated by class name, so countInputFragmentName must name a
            // ProductCountInputFragment subclass, or the cast fails.
            countInputFragment = (ProductCountInputFragment) Fragment.instantiate(getContext(),
                    countInputFragmentName);

            mFragmentManager.beginTransaction()
                    .add(R.id.product_search_content_container, countInputFragment)
                    .commit();
            // The keyboard type is passed whether the child was just added or already exists; the
            // mode change below is reported only on creation.
            countInputFragment.setkeyboard(keyType);
            if (mModeChangeListener != null) {
                mModeChangeListener.onChange2Mode(OnModeChangeListener.NUMBER_INPUT_MODE);
            }
        }else{
            countInputFragment.setkeyboard(keyType);
        }

    }

    /**
     * onPreSearchProduct's result is returned to the parent's search flow, and returning true from
     * onProductNotSearched skips the default not-found handling.
     */
    public static interface OnSearchProductListener {
        boolean onPreSearchProduct(String productId);

        void onSearchProduct(String productId, ProductRealm productRealm,
                             VariantProductRealm variantProductRealm, int count);

        boolean onProductNotSearched(ProductSearchFragment searchFragment, String productId);
    }

    /**
     * Mode codes passed to onChange2Mode: SKU_INPUT_MODE when the count child is removed, and
     * NUMBER_INPUT_MODE when it is added.
     */
    public static interface OnModeChangeListener {
        int SKU_INPUT_MODE = 0;
        int NUMBER_INPUT_MODE = 1;

        void onChange2Mode(int mode);
    }

    /**
     * Receives onBackspace when the box reports cleared text while the count-input child exists.
     */
    public interface CountInputListener extends AbsKeyboardView.TextChangeListener {

    }

    public interface ProductListClickListener {
        void onClickProductList();
    }
}
