/*
 * Hosts the sale screen as a left pane and a right pane of child fragments. The left pane always
 * starts with the cart fragment from the layout. On a tablet the right pane holds product search,
 * and member scan, member keyboard, register and quick meal list fragments are stacked over the
 * panes. On a phone the bottom radio group switches the left pane between the cart, a quick meal
 * list that loads a local H5 page, and scan-to-add. The fields for the list, the chosen meal, the
 * scan fragment and the scan lines are shared state that each switch sets or clears together.
 * onCreate must run before onCreateView because it captures the child fragment manager and
 * registers with EventBus, which onDestroy undoes.
 */
package com.selriria.shopforce.fragment.sale;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baiiu.filter.util.CommonUtil;
import com.selriria.shopforce.MyApplication;
import com.selriria.shopforce.R;
import com.selriria.shopforce.adapter.QueryProductAdapter;
import com.selriria.shopforce.bean.OrderInfosBean;
import com.selriria.shopforce.bean.OrderLinesBean;
import com.selriria.shopforce.bean.QuickMealBean;
import com.selriria.shopforce.customView.TipRadioButton;
import com.selriria.shopforce.databases.ProductRealm;
import com.selriria.shopforce.databases.VariantProductRealm;
import com.selriria.shopforce.event.CloseQuickMealEvent;
import com.selriria.shopforce.fragment.BaseFragment;
import com.selriria.shopforce.fragment.ProductSearchFragment;
import com.selriria.shopforce.fragment.SingleFragmentActivity;
import com.selriria.shopforce.fragment.vip.MemberFragment;
import com.selriria.shopforce.fragment.vip.MemberRegisterFragment;
import com.selriria.shopforce.fragment.vip.MemberScanFragment;
import com.selriria.shopforce.manager.HtmlPackageManager;
import com.selriria.shopforce.network.response.OnlineOrderInfo;
import com.selriria.shopforce.network.response.Person;
import com.selriria.shopforce.util.AnimationUtils;
import com.selriria.shopforce.util.CommPopup;
import com.selriria.shopforce.util.FileUtil;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ShopCartMainFragment extends BaseFragment implements ProductSearchFragment.OnSearchProductListener,
        ProductSearchFragment.ProductListClickListener {
    /**
     * Bundle keys read by init(), from the fragment arguments or from a module-start intent. An
     * online order under ONLINE_ORDER_INFO_KEY takes precedence over an offline order under
     * ORDER_INFO_KEY.
     */
    public static final String ORDER_INFO_KEY = "com.selriria.shopforce.fragment.sale.ORDER_INFO_KEY";
    public static final String ORDER_MEMBER = "com.selriria.shopforce.fragment.sale.ORDER_MEMBER";
    public static final String ONLINE_ORDER_INFO_KEY = "com.selriria.shopforce.fragment.sale.ONLINE_ORDER_INFO_KEY";
    public static final String ORDER_LINE_KEY = "com.selriria.shopforce.fragment.sale.ORDER_LINE_KEY";
    public static final String IS_OFFLINE_KEY = "com.selriria.shopforce.fragment.sale.IS_OFFLINE_KEY";

    /**
     * Request code for the phone member activity, matched in onActivityResult.
     */
    public static final int MEMBER_REGISTER_REQUEST_CODE = 101;
    /**
     * Values for type: switch2MemberScanFragment stores SKIP_MEMBER, and setType stores whatever
     * it is given.
     */
    public static final int SKIP_MEMBER = 1;
    public static final int NOT_SKIP_SEARCH = 2;

    @Nullable
    @BindView(R.id.rg_shop_cart_bottom_container)
    RadioGroup rgBottomContainer;

    @Nullable
    @BindView(R.id.rb_shopcart)
    TipRadioButton rbShopCart;

    @Nullable
    @BindView(R.id.rb_quickmeal_list)
    RadioButton rbQuickMeal;

    @Nullable
    @BindView(R.id.rb_qrcode_add)
    RadioButton rbQrcode;

    private FragmentManager fragmentManager;
    private ShopCartFragment shopCartFragment;
    private ProductSearchFragment productSearchFragment;
    /**
     * The fragment that changeRightFragment adds to the right pane, either product search or the
     * quick meal list.
     */
    private BaseFragment mCurrentRightFragment;
    private QuickMealListFragment quickMealListFragment;
    /**
     * Quick meal chosen through forward2QuickMealDetail. It is handed to a new list fragment as an
     * argument, or forwarded to an existing one, and cleared whenever the list fragment is
     * dropped.
     */
    private QuickMealBean mClickQuickMealBean;
    private ScanAddProductFragment scanAddProductFragment;
    /**
     * Set when a scan fragment is created; cleared when leaving scan for the cart, or when quick
     * meal is opened with no scan fragment.
     */
    private boolean isPhoneScan;
    /**
     * Scan lines captured before a phone switches to quick meal, so that rebackToScan can hand
     * them to a new scan fragment.
     */
    private List<OrderLinesBean> scanLineList;
    /**
     * Line handed in by rebackToScan. While it is non-null, change2ScanCode builds a new scan
     * fragment, and that step consumes it.
     */
    private OrderLinesBean newAddLine;
    private int type;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Child manager, because both panes live inside this fragment's own layout.
        fragmentManager = getChildFragmentManager();

        // Receives CloseQuickMealEvent; it is unregistered in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_shopcart, container, false);
        ButterKnife.bind(this, root);

        // The cart fragment comes from the layout rather than a transaction, so the lookup can
        // return null, and the methods that forward to it check for that.
        shopCartFragment = (ShopCartFragment) fragmentManager.findFragmentById(R.id.shop_cart_fragment_left_pane);

        if (!MyApplication.isPhone()) {
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            // Looking up the tag first reuses a search fragment that survived recreation instead
            // of adding a second one. The hint and listeners are set only on a newly created
            // instance.
            productSearchFragment = (ProductSearchFragment) fragmentManager.findFragmentByTag(ProductSearchFragment.class.getName());
            if (productSearchFragment == null) {
                productSearchFragment = new ProductSearchFragment();
                productSearchFragment.setHint(R.string.shop_card_fragment_sku_input_hint);
                productSearchFragment.setOnSearchProductListener(this);
                productSearchFragment.setmProductListClickListener(this);
                fragmentTransaction.add(R.id.shop_cart_fragment_right_pane, productSearchFragment, ProductSearchFragment.class.getName());
            }
            mCurrentRightFragment = productSearchFragment;
            fragmentTransaction.commit();
        }

        // Runs after shopCartFragment is looked up, because init forwards the member and order to
        // it.
        init(getArguments());

        initListener();

        return root;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Closing the quick meal list returns to the cart on a phone or drops the list on a tablet,
     * and then resets the cart's click flag.
     */
    @Subscribe
    public void onEventMainThread(CloseQuickMealEvent event) {
        if (event != null) {
            hideProductListFragment();
            if (shopCartFragment != null) {
                shopCartFragment.resetClickFlag();
            }
        }
    }

    /**
     * The member is passed on even when it is null. Example: a bundle holding both an online order
     * and an offline order only reaches the online modifyShopCar overload.
     */
    private void init(Bundle bundle) {
        if (bundle != null) {
            Person person = (Person) bundle.getSerializable(ORDER_MEMBER);
            if (shopCartFragment != null) {
                shopCartFragment.newMemberRegistered(person);
            }
            OnlineOrderInfo onlineOrderInfo = (OnlineOrderInfo) bundle.getSerializable(ONLINE_ORDER_INFO_KEY);
            if (onlineOrderInfo != null) {
                ArrayList<QueryProductAdapter.ProductVO> list = (ArrayList<QueryProductAdapter.ProductVO>) bundle.getSerializable(ORDER_LINE_KEY);
                boolean isOffline = bundle.getBoolean(IS_OFFLINE_KEY);
                modifyShopCar(onlineOrderInfo, list, isOffline);
            } else {
                OrderInfosBean orderInfosBean = (OrderInfosBean) bundle.getSerializable(ORDER_INFO_KEY);
                if (orderInfosBean != null) {
                    modifyShopCar(orderInfosBean);
                }
            }
        }
    }

    /**
     * Calling setChecked from code also fires this listener, and forward2ShopCart and rebackToScan
     * rely on that to switch panes.
     */
    private void initListener() {
        if (rgBottomContainer != null) {
            rgBottomContainer.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup radioGroup, int i) {
                    switch (i) {
                        case R.id.rb_shopcart:
                            change2ShopCart();
                            break;
                        case R.id.rb_quickmeal_list:
                            change2QuickMeal();
                            break;
                        case R.id.rb_qrcode_add:
                            change2ScanCode();
                            break;
                    }
                }
            });
        }
    }

    /**
     * Builds the local H5 url of the product choosing page, or returns null if the page file is missing.
     */
    @Nullable
    private String appendUrl() {
        // Only the first menu entry whose id matches the device type (phone or pad) is used. If
        // none matches, url stays empty and still goes through the file check below.
        String url = "";
        int size = MyApplication
                .getInstance()
                .getWebMenusBeanList()
                .size();
        // The menu list is fetched from the application again on each iteration and on the match.
        for (int i = 0; i < size; i++) {
            if (TextUtils.equals(MyApplication.getInstance().getWebMenusBeanList().get(i).getXml_id(), MyApplication
                    .isPhone()
                    ? "menu_mobile_product_choosegoods" : "menu_mobile_bom_pad")) {
                String localUrl = MyApplication
                        .getInstance()
                        .getWebMenusBeanList()
                        .get(i)
                        .getMobile_relative_url();
                url = HtmlPackageManager.getInstance().getLocalHtmlHost() + localUrl;
                break;
            }
        }
        Uri fileUri = Uri.parse(url);
        String path = FileUtil.getPath(getActivity(), fileUri);
        // The file is checked only when FileUtil resolves a path; when it does not, the url is
        // returned without the check.
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            if (!file.exists()) {
                CommPopup.showToast(getActivity(), MyApplication.getInstance().getString(R.string.h5_not_found));
                return null;
            }
        }
        return url;
    }

    /**
     * Phone quick meal tab. A list fragment that currently occupies the left pane is removed
     * together with the chosen meal and rebuilt below; a list fragment held but not occupying the
     * pane is added again as it is.
     */
    private void change2QuickMeal() {
        String url = appendUrl();
        if (url == null) {
            return;
        }
        if (quickMealListFragment != null) {
            if (getLeftFragment() instanceof QuickMealListFragment) {
                fragmentManager.beginTransaction().remove(quickMealListFragment).commit();
                quickMealListFragment = null;
                mClickQuickMealBean = null;
            }
        }
        // The scan fragment is removed but its reference and scan lines are kept, so that
        // rebackToScan can restore them. Scan state is reset only when no scan fragment exists.
        if (scanAddProductFragment != null) {
            fragmentManager.beginTransaction().remove(scanAddProductFragment).commit();
        } else {
            scanLineList = null;
            newAddLine = null;
            isPhoneScan = false;
        }
        if (quickMealListFragment == null) {
            quickMealListFragment = new QuickMealListFragment();
            Bundle bundle = new Bundle();
            if (mClickQuickMealBean != null) {
                bundle.putSerializable("com.selriria.shopforce.fragment.sale.QUICK_MEAL_INTENT_KEY", mClickQuickMealBean);
            }
            bundle.putString("com.selriria.shopforce.fragment.sale.QUICK_MEAL_URL_KEY", url);
            quickMealListFragment.setArguments(bundle);
        }
        // The list is added over the cart rather than replacing it, so the cart fragment stays in
        // the pane underneath.
        fragmentManager.beginTransaction()
                .add(R.id.shop_cart_fragment_left_pane, quickMealListFragment)
                .commit();
    }

    /**
     * Leaving for the cart detaches the list and removes the scan fragment, and clears the meal
     * and the scan state.
     */
    private void change2ShopCart() {
        if (quickMealListFragment != null) {
            fragmentManager.beginTransaction().detach(quickMealListFragment).commit();
            quickMealListFragment = null;
            mClickQuickMealBean = null;
        }

        if (scanAddProductFragment != null) {
            scanLineList = null;
            newAddLine = null;
            isPhoneScan = false;
            fragmentManager.beginTransaction()
                    .remove(scanAddProductFragment)
                    .commit();
        }
        fragmentManager.beginTransaction().attach(shopCartFragment).commit();
    }

    private void change2ScanCode() {
        if (quickMealListFragment != null) {
            fragmentManager.beginTransaction().detach(quickMealListFragment).commit();
            quickMealListFragment = null;
            mClickQuickMealBean = null;
        }

        // Arguments are built only when a fragment is created, on first use or when a line was
        // handed over by rebackToScan(): a snapshot of the cart, plus the saved lines and new line.
        if (scanAddProductFragment == null || newAddLine != null) {
            isPhoneScan = true;
            scanAddProductFragment = new ScanAddProductFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("com.selriria.shopforce.fragment.ONLINE_ORDER_INFO_KEY", shopCartFragment.getShopCartData());
            if (newAddLine != null) {
                // scanLineList is null here unless forward2QuickMealDetail captured the lines
                // earlier.
                bundle.putSerializable("com.selriria.shopforce.fragment.ORDER_LINES_KEY", (Serializable) scanLineList);
                bundle.putSerializable("com.selriria.shopforce.fragment.ORDER_NEW_LINE_KEY", newAddLine);
                // Consumed so that the next tap reuses this instance instead of building another
                // one.
                newAddLine = null;
            }
            scanAddProductFragment.setArguments(bundle);
        }
        fragmentManager.beginTransaction()
                .add(R.id.shop_cart_fragment_left_pane, scanAddProductFragment)
                .commit();
    }

    private void changeRightFragment() {
        // Adds rather than replaces, so the current right fragment stacks over the product search
        // fragment.
        fragmentManager.beginTransaction().add(R.id.shop_cart_fragment_right_pane, mCurrentRightFragment).commit();
    }

    /**
     * Undoes the tablet member flow in one transaction: the keyboard is swapped back for product
     * search and the member scan fragment is removed, through AnimationUtils' transaction when
     * needAnimation is set. commitAllowingStateLoss lets this run even after the state is saved.
     */
    public void back2ShopCart(boolean needAnimation) {
        Fragment fragment = fragmentManager.findFragmentByTag(MemberSearchKeyboardFragment.class.getSimpleName());
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        if (fragment != null) {
            productSearchFragment.setOnSearchProductListener(this);
            fragmentTransaction.replace(R.id.shop_cart_fragment_right_pane, productSearchFragment, ProductSearchFragment.class.getName());
        }

        fragment = fragmentManager.findFragmentByTag(MemberScanFragment.class.getSimpleName());
        if (fragment != null) {
            FragmentTransaction removeTransaction;
            if (needAnimation) {
                removeTransaction = AnimationUtils.setFragmentTransactionFlipAnimation(fragmentTransaction);
            } else {
                removeTransaction = fragmentTransaction;
            }
            removeTransaction.remove(fragment);
        }
        fragmentTransaction.commitAllowingStateLoss();
    }

    public void restartScan() {
        if (!MyApplication.isPhone()) {
            if (productSearchFragment != null) {
                productSearchFragment.restartScan();
            }
        }
    }

    public void pauseScan() {
        if (!MyApplication.isPhone()) {
            if (productSearchFragment != null) {
                productSearchFragment.pauseScan();
            }
        }
    }

    public void clearInputText() {
        if (productSearchFragment != null) {
            productSearchFragment.switch2SKUInputMode();
        }
    }

    /**
     * On a tablet this drops the quick meal list, stops product scanning, and adds member scan on
     * the left and the keyboard on the right, but only when no member scan fragment exists yet;
     * listener and offline flag go only to a new instance. On a phone it opens MemberFragment in
     * its own activity, whose result arrives in onActivityResult.
     */
    public void switch2MemberScanFragment(boolean isOffline, MemberScanFragment.OnScanFinishListener listener) {
        if (!MyApplication.isPhone()) {
            type = SKIP_MEMBER;
            if (quickMealListFragment != null) {
                fragmentManager.beginTransaction().detach(quickMealListFragment).commit();
                quickMealListFragment = null;
                mClickQuickMealBean = null;
                mCurrentRightFragment = productSearchFragment;
            }
            // On a tablet onCreateView always sets productSearchFragment, so this call does not
            // check it for null.
            productSearchFragment.closeScan();
            Fragment fragment = fragmentManager.findFragmentByTag(MemberScanFragment.class.getSimpleName());
            if (fragment == null) {
                fragment = new MemberScanFragment();
                ((MemberScanFragment) fragment).setOnScanFinishListener(listener);
                Bundle bundle = new Bundle();
                bundle.putBoolean("com.selriria.carbon.activity.IS_OFFLINE_MODE", isOffline);
                fragment.setArguments(bundle);
                FragmentTransaction transaction = AnimationUtils.setFragmentTransactionFlipAnimation(fragmentManager.beginTransaction());
                transaction.add(R.id.shop_cart_fragment_left_pane, fragment, MemberScanFragment.class.getSimpleName()).commit();
                switch2MemberSearch(isOffline);
            }
        } else {
            Intent intent = SingleFragmentActivity.newFragmentActivity(getContext(), MemberFragment.class);
            intent.putExtra("from_shopcart_tag", "from_shopcart_tag");
            startActivityForResult(intent, MEMBER_REGISTER_REQUEST_CODE);
        }
    }

    /**
     * The search button looks the key up through the cart fragment; the register button hands the
     * key to the member scan fragment found by tag. Both are tagged by simple name so that
     * back2ShopCart can find them.
     */
    private void switch2MemberSearch(boolean isOffline) {
        if (!MyApplication.isPhone()) {
            MemberSearchKeyboardFragment fragment = new MemberSearchKeyboardFragment();
            fragment.setOnButtonClickListener(new MemberSearchKeyboardFragment.OnButtonClickListener() {
                @Override
                public void onClickSearchBtn(String key) {
                    shopCartFragment.searchMember(key);
                }

                @Override
                public void onClickRegisterBtn(String key) {
                    MemberScanFragment memberScanFragment = (MemberScanFragment) fragmentManager.findFragmentByTag
                            (MemberScanFragment.class.getSimpleName());
                    if (memberScanFragment != null) {
                        memberScanFragment.searchMember(key);
                    }
                }
            });
            Bundle bundle = new Bundle();
            bundle.putBoolean("com.selriria.carbon.activity.IS_OFFLINE_MODE", isOffline);
            fragment.setArguments(bundle);
            fragmentManager.beginTransaction().replace(R.id.shop_cart_fragment_right_pane, fragment, MemberSearchKeyboardFragment.class.getSimpleName()).commit();
        }
    }

    /**
     * The register form is stacked over the left pane, then back2ShopCart(false) removes member
     * scan and the keyboard without animation.
     */
    public void switch2MemberRegisterView(String phone) {
        if (!MyApplication.isPhone()) {
            Fragment fragment = new MemberRegisterFragment();
            Bundle bundle = new Bundle();
            bundle.putString("com.selriria.shopforce.fragment.sale.PHONE_NUMBER_INTENT_KEY", phone);
            fragment.setArguments(bundle);
            AnimationUtils.setFragmentTransactionFlipAnimation(fragmentManager.beginTransaction())
                    .add(R.id.shop_cart_fragment_left_pane, fragment)
                    .commit();
            back2ShopCart(false);
        }
    }

    public void modifyShopCar(OrderInfosBean orderInfosBean) {
        if (shopCartFragment != null) {
            shopCartFragment.modifyShopCar(orderInfosBean);
        }
    }

    public void modifyShopCar(OnlineOrderInfo onlineOrderInfo, List<QueryProductAdapter.ProductVO> list, boolean isOffline) {
        if (shopCartFragment != null) {
            shopCartFragment.modifyShopCar(onlineOrderInfo, list, isOffline);
        }
    }

    /**
     * Tablet only; on a phone the code is ignored.
     */
    public void searchProductByCode(String code, int num) {
        if (!MyApplication.isPhone()) {
            productSearchFragment.searchQuickProduct(code, num);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Accepted only with data, this request code and RESULT_OK; the registered member goes to
        // the cart fragment.
        if (data != null && requestCode == MEMBER_REGISTER_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            Person person = (Person) data.getSerializableExtra("com.selriria.shopforce.fragment.sale.MEMBER_INTENT_KEY");
            shopCartFragment.newMemberRegistered(person);
        }
    }

    @Override
    public boolean onProductNotSearched(ProductSearchFragment productSearchFragment, String key) {
        if (shopCartFragment != null) {
            // Without a cart fragment this returns false.
            return shopCartFragment.onProductNotSearched(productSearchFragment, key);
        }
        return false;
    }

    @Override
    public boolean onPreSearchProduct(String key) {
        return false;
    }

    @Override
    public void onSearchProduct(String searchKey, ProductRealm searchedProduct, VariantProductRealm variantProduct, int number) {
        if (shopCartFragment != null) {
            // searchKey is dropped; only the product, variant and count reach the cart.
            shopCartFragment.onSearchProduct(searchedProduct, variantProduct, number);
        }
    }

    /**
     * Hiding first stops the search fragment's scanning. Then every child fragment is hidden or
     * shown in one transaction, skipping the null entries that the support manager's list can
     * hold.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        if (hidden) {
            if (productSearchFragment != null) {
                productSearchFragment.closeScan();
            }
        }

        List<Fragment> fragments = fragmentManager.getFragments();
        if (CommonUtil.isEmpty(fragments)) {
            return;
        }

        FragmentTransaction transaction = fragmentManager
                .beginTransaction();
        for (Fragment fragment : fragments) {
            if (fragment == null) {
                continue;
            }
            if (hidden) {
                transaction.hide(fragment);
            } else {
                transaction.show(fragment);
            }
        }
        transaction.commitAllowingStateLoss();
    }

    /**
     * Each resume drops any quick meal list and chosen meal, and points the right pane back at
     * product search.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (productSearchFragment != null) {
            productSearchFragment.showProductlistBtn(View.VISIBLE);
        }

        if (quickMealListFragment != null) {
            fragmentManager.beginTransaction().detach(quickMealListFragment).commit();
            quickMealListFragment = null;
            mClickQuickMealBean = null;
            mCurrentRightFragment = productSearchFragment;
        }
    }

    /**
     * Tablet product list. The first call builds the list with the url and any chosen meal and
     * adds it over search in the right pane. Later calls forward the chosen meal to the existing
     * list and attach it.
     */
    @Override
    public void onClickProductList() {
        String url = appendUrl();
        if (url == null) {
            return;
        }
        if (quickMealListFragment == null) {
            quickMealListFragment = new QuickMealListFragment();
            Bundle bundle = new Bundle();
            if (mClickQuickMealBean != null) {
                bundle.putSerializable("com.selriria.shopforce.fragment.sale.QUICK_MEAL_INTENT_KEY", mClickQuickMealBean);
            }
            bundle.putString("com.selriria.shopforce.fragment.sale.QUICK_MEAL_URL_KEY", url);
            quickMealListFragment.setArguments(bundle);

            mCurrentRightFragment = quickMealListFragment;
            changeRightFragment();
        } else {
            if (mClickQuickMealBean != null) {
                quickMealListFragment.forward2Detail(mClickQuickMealBean);
            }
            fragmentManager.beginTransaction().attach(quickMealListFragment).commit();
        }
    }

    /**
     * On a phone the scan fragment's current lines are saved before switching, so that a later
     * rebackToScan can restore them. A tablet goes through onClickProductList.
     */
    public void forward2QuickMealDetail(QuickMealBean bean) {
        this.mClickQuickMealBean = bean;
        if (MyApplication.isPhone()) {
            if (scanAddProductFragment != null) {
                scanLineList = scanAddProductFragment.getOrder_lines();
            }
            change2QuickMeal();
        } else {
            onClickProductList();
        }
    }

    public void forward2ShopCart() {
        change2ShopCart();
        // If the cart button was unchecked, checking it fires the group listener, which runs
        // change2ShopCart once more.
        rbShopCart.setChecked(true);
        rbQuickMeal.setChecked(false);
        rbQrcode.setChecked(false);
    }

    /**
     * A phone returns to the cart tab; a tablet only drops the list and the meal and points the
     * right pane back at search.
     */
    public void hideProductListFragment() {
        if (MyApplication.isPhone()) {
            forward2ShopCart();
        } else {
            if (quickMealListFragment != null) {
                fragmentManager.beginTransaction().detach(quickMealListFragment).commit();
                quickMealListFragment = null;
            }
            if (mClickQuickMealBean != null) {
                mClickQuickMealBean = null;
            }
            mCurrentRightFragment = productSearchFragment;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Only a module-start action carrying the SaleModule category reapplies init with the
        // intent extras.
        if (TextUtils.equals(intent.getAction(), "com.selriria.shopforce.manager.ACTION_MODULE_START") && intent.hasCategory(SaleModule.class.getSimpleName())) {
            init(intent.getExtras());
        }
    }

    public boolean isPhoneScan() {
        return isPhoneScan;
    }

    public void setPhoneScan(boolean phoneScan) {
        isPhoneScan = phoneScan;
    }

    public void rebackToScan(OrderLinesBean newAddLine) {
        this.newAddLine = newAddLine;
        // When the scan button is not yet checked, checking it below runs change2ScanCode().
        if (rbQrcode.isChecked()) {
            // Example: with scan already checked, setChecked(true) fires no change, so the new
            // line is shown through this direct call.
            change2ScanCode();
        }
        rbShopCart.setChecked(false);
        rbQuickMeal.setChecked(false);
        rbQrcode.setChecked(true);
    }

    public Fragment getLeftFragment() {
        // Lets change2QuickMeal see whether the quick meal list occupies the left pane.
        return fragmentManager.findFragmentById(R.id.shop_cart_fragment_left_pane);
    }

    public void setProductNum(boolean visible, String num) {
        // Shows or hides the count tip on the cart button.
        rbShopCart.setTipOn(visible, num);
    }

    public void setType(int type) {
        this.type = type;
    }
}
