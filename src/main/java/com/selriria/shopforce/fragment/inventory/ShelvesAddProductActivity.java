/*
 * Screen for adding products to a shelf or changing their counts. A product list fragment fills
 * one container, and a search fragment or an import-code fragment fills the other. initData
 * attaches the list fragment with the intent extras as its arguments, and shows
 * ProductSearchFragment when the search container exists. Search callbacks such as scans, text
 * changes, backspace, clear, mode change and product switching are forwarded to the list fragment.
 * Import swaps in ImportEncodeFragment, and its result or cancel swaps the search fragment back,
 * with mContent tracking which one is shown.
 */
package com.selriria.shopforce.fragment.inventory;

import android.media.MediaPlayer;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.selriria.shopforce.MyApplication;
import com.selriria.shopforce.R;
import com.selriria.shopforce.adapter.InventoryProductsAdapter;
import com.selriria.shopforce.databases.ProductRealm;
import com.selriria.shopforce.databases.VariantProductRealm;
import com.selriria.shopforce.fragment.BaseActivity;
import com.selriria.shopforce.fragment.ImportEncodeFragment;
import com.selriria.shopforce.fragment.ProductCountInputFragment;
import com.selriria.shopforce.fragment.ProductSearchFragment;
import com.selriria.shopforce.manager.ProductManager;
import com.selriria.shopforce.util.CommUtil;

import io.realm.Realm;

/**
 * 添加或者更新商品到货架的界面
 */
public class ShelvesAddProductActivity extends BaseActivity implements
        ProductSearchFragment.CountInputListener,
        ProductCountInputFragment.OnSwitchProductListener,
        ProductSearchFragment.OnSearchProductListener,
        InventoryProductsAdapter.OnClickItemListener,
        ProductSearchFragment.OnModeChangeListener, ProductSearchFragment.ImportListener, ImportEncodeFragment.OnSwitchListener {

    /**
     * Holds the shelf's product lines; most callbacks in this activity end by calling into it.
     */
    private ShelvesProductsListFragment mInventoryProductsListFragment;

    private ProductSearchFragment mProductSearchFragment;

    /**
     * Plays the success sound for each found product and is released in onDestroy.
     */
    private MediaPlayer mediaPlayer;

    /**
     * The fragment currently shown in the search container; it is null until the first
     * switchFragment call.
     */
    private Fragment mContent;
    /**
     * Set to this activity and handed to each newly created ImportEncodeFragment, so its result
     * and cancel come back here.
     */
    public ImportEncodeFragment.OnSwitchListener onSwitchListener;

    @Override
    protected void initData() {
        onSwitchListener=this;
        mediaPlayer = new MediaPlayer();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        mInventoryProductsListFragment = (ShelvesProductsListFragment) fragmentManager
                .findFragmentById(R.id.inventory_add_product_list);
        // An existing fragment is reused when the fragment manager already has one, for example
        // after recreation, so it is not added twice.
        if (null == mInventoryProductsListFragment) {
            mInventoryProductsListFragment = new ShelvesProductsListFragment();
            mInventoryProductsListFragment.setArguments(getIntent().getExtras());
            fragmentTransaction.add(R.id.inventory_add_product_list, mInventoryProductsListFragment);
        }
        fragmentTransaction.commit();
        // The search fragment is created only when the layout has its container; otherwise
        // mProductSearchFragment stays null, which onClickItem and clearInputText check for.
        if (findViewById(R.id.inventory_add_product_search) != null) {
            mProductSearchFragment = new ProductSearchFragment();
            mProductSearchFragment.setOnSearchProductListener(this);
            mProductSearchFragment.setModeChangeListener(this);
            mProductSearchFragment.setTextChangeListener(this);
            mProductSearchFragment.setOnImportListener(this);

            switchFragment(mProductSearchFragment.getClass());
        }
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_inventory_add_products;
    }

    @Override
    public void onBackspace() {
        // The flag pairs tell the list fragment what happened: (false, true, null) here for
        // backspace, (true, false, null) for clear, and (false, false, key) for typed text.
        mInventoryProductsListFragment.onInputProductCountNumber(false, true, null);
    }

    /**
     * 更换搜索模式
     */
    @Override
    public void onChange2Mode(int mode) {
        mInventoryProductsListFragment.productSearchModeChanged(mode);
    }

    @Override
    public void onClearInput() {
        mInventoryProductsListFragment.onInputProductCountNumber(true, false, null);
    }

    @Override
    public boolean onPreSearchProduct(String upc) {
        return false;
    }

    @Override
    public boolean onProductNotSearched(ProductSearchFragment searchFragment, String upc) {
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only devices that are not phones get the import image in the search fragment.
        if (!MyApplication.isPhone()){
            mProductSearchFragment.setImportImg(true);
        }
    }

    @Override
    public void onSearchProduct(String upc, ProductRealm product, VariantProductRealm variantProduct,int count) {
        // The success sound plays before the product is checked, so it also plays when nothing is
        // added.
        CommUtil.playSounds(this, mediaPlayer, R.raw.success);
        // The Realm taken here is used only to convert a variant, and it is closed before
        // returning.
        Realm realm = MyApplication.getRealm();
        if (null != product && null != variantProduct) {
            // A variant is first turned into a ProductRealm; both branches then build a line id
            // with the product property and add it with the given count.
            mInventoryProductsListFragment.addNewProduct(ProductManager.product2LineId(ProductManager.variantToProductRealm(
                    realm, product, variantProduct),ProductManager.getProductProperty(variantProduct)),count);
        } else if (null != product) { // 商品没有变种
            mInventoryProductsListFragment.addNewProduct(ProductManager.product2LineId(product,ProductManager.getProductProperty(product)),count);
        }
        if (realm!=null){realm.close();}
    }

    @Override
    public void onSwitchProduct(boolean isUp) {
        mInventoryProductsListFragment.switchProduct(isUp);
    }

    @Override
    public void onTextChanged(String key) {
        mInventoryProductsListFragment.onInputProductCountNumber(false, false, key);
    }

    @Override
    public void onClickItem(View view, int pos) {
        if (null != mProductSearchFragment) {
            mProductSearchFragment.switch2CountInputMode();
        }
    }

    @Override
    public void onLongClickItem(View view, int pos) {

    }

    @Override
    public void onImportClick() {
        switchFragment(ImportEncodeFragment.class);
    }

    public void switchFragment(Class<? extends Fragment> instance) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        ft.setCustomAnimations(R.anim.pop_anim_in, R.anim.pop_anim_out);
        Fragment to;
        // The check compares class names, so any class other than ImportEncodeFragment maps to the
        // single mProductSearchFragment.
        if (instance.getName().equals(ImportEncodeFragment.class.getName())) {
            // The tag is the class name, so an import fragment added earlier is found and reused.
            to = getSupportFragmentManager().findFragmentByTag(instance.getName());

            if (to == null) {
                to = new ImportEncodeFragment(onSwitchListener);
            }
        } else {
            to = mProductSearchFragment;
        }
        // Example: the first call, with mContent null, adds the search fragment. Import then hides
        // search and adds the import fragment to the back stack. Switching back hides import and
        // shows search, which is already added. If to is already shown, nothing is committed.
        if (mContent != null && mContent != to) {
            if (!to.isAdded()) {
                ft.hide(mContent).add(R.id.inventory_add_product_search, to, instance.getName()).addToBackStack(null).commit();
            } else {
                ft.hide(mContent).show(to).commit();
            }
        } else if (!to.isAdded()) {
            ft.add(R.id.inventory_add_product_search, to, instance.getName()).addToBackStack(null).commit();
        }
        mContent = to;
    }

    public void clearInputText() {
        if (null != mProductSearchFragment) {
            mProductSearchFragment.switch2SKUInputMode();
        }
    }

    @Override
    public void importEncodeListener(String value) {
        // The search fragment is switched back before the imported value is forwarded to the list
        // fragment.
        switchFragment(ProductSearchFragment.class);
        mInventoryProductsListFragment.importEncode(value);
    }

    @Override
    public void cancelListener() {
        switchFragment(ProductSearchFragment.class);
    }
}
