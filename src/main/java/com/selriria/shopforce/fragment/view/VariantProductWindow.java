/*
 * Shows a popup where the user picks one value for each attribute of a multi-variant product, plus
 * a quantity, and then reports the matching variant to an OnSelectProductListener. The
 * constructors load the parent product, either directly or through a variant's parent_id, build
 * the views and pre-fill the selection map. Grid clicks update that map, and findVariantProduct
 * turns it into an index into the product's variant list; that index drives the price, image and
 * lack flag shown. The confirm and cancel buttons share one validation and callback path, and the
 * continuous flag decides whether the window stays open afterwards. show registers with EventBus,
 * while dismiss unregisters, clears the activity and closes the Realm, so an instance cannot be
 * shown again once dismissed.
 */
package com.selriria.shopforce.fragment.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baiiu.filter.util.CommonUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.selriria.shopforce.MyApplication;
import com.selriria.shopforce.R;
import com.selriria.shopforce.adapter.VariantAdapter;
import com.selriria.shopforce.bean.BatchToH5Bean;
import com.selriria.shopforce.customView.PosGridView;
import com.selriria.shopforce.databases.IProductRealm;
import com.selriria.shopforce.databases.ProductRealm;
import com.selriria.shopforce.databases.UomRealm;
import com.selriria.shopforce.databases.ValuesRealm;
import com.selriria.shopforce.databases.VariantProductRealm;
import com.selriria.shopforce.databases.VariantRealm;
import com.selriria.shopforce.event.FinishPageEvent;
import com.selriria.shopforce.fragment.SingleFragmentActivity;
import com.selriria.shopforce.fragment.sale.BatchEntryFragment;
import com.selriria.shopforce.manager.HtmlPackageManager;
import com.selriria.shopforce.network.response.Login;
import com.selriria.shopforce.tools.log.KLog;
import com.selriria.shopforce.util.CommPopup;
import com.selriria.shopforce.util.FileUtil;
import com.selriria.shopforce.util.MoneyUtils;

import io.realm.Realm;
import io.realm.RealmList;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class VariantProductWindow extends PopupWindow implements View.OnClickListener {
    private Activity mActivity;
    /**
     * 当前商品
     */
    private ProductRealm mProductRealm;
    /**
     * 当前选中多规格商品
     */
    private VariantProductRealm mVariantProductRealm;
    /**
     * 商品数量
     */
    private int mProductNumber=1;
    private ImageView mProductImg;
    private OnSelectProductListener listener;

    /**
     * When true, the minus button decrements without a lower bound, so the quantity can reach zero
     * or below. When false, the quantity stops at 1.
     */
    private boolean canMinus;
    /**
     * Obtained in the constructors and closed in dismiss. It is also passed to the listener, which
     * gets it while it is still open, because the callback runs before dismiss.
     */
    private Realm realm;
    /**
     * When false, initViews hides the quantity label and its input row.
     */
    private boolean numberEnable;
    private EditText mNumEdit;
    private TextView mProductPrice;
    //当前选择的规格
    private HashMap<String,Integer> valueIdMap;
    /**
     * Fixes the button labels and close icon once, in initViews. The click handlers read it again
     * at click time, so setContinuous changes behaviour but not labels.
     */
    private boolean continuous;
    private TextView mTvBatchEntry;
    /**
     * SKUs checked by isProductLack. Stays null until setLackProducts is called, and a null list
     * means no product shows the lack flag.
     */
    private List<String> lackProducts;
    private ImageView mLackFlag;

    public VariantProductWindow(Activity activity, ProductRealm productRealm, OnSelectProductListener listener) {
       this(activity,productRealm,true,false,listener);
    }

    public VariantProductWindow(Activity activity, ProductRealm productRealm,boolean canMinus, OnSelectProductListener listener) {
        this(activity,productRealm,true,canMinus,listener);
    }

    public VariantProductWindow(Activity activity, ProductRealm productRealm,boolean numberEnable,boolean canMinus, OnSelectProductListener listener) {
        // Defaults continuous to the phone layout. The starting quantity is -1 when minus is
        // allowed and 1 otherwise.
        this(activity,productRealm,numberEnable,canMinus, MyApplication.isPhone(),canMinus?-1:1,listener);
    }

    public VariantProductWindow(Activity activity, ProductRealm productRealm,boolean numberEnable,boolean canMinus, boolean continuous,int productNumber, OnSelectProductListener listener) {
        this.mActivity = activity;
        this.mProductRealm = productRealm;
        this.valueIdMap = new HashMap<>();
        this.mProductNumber = productNumber;
        this.listener = listener;
        this.numberEnable = numberEnable;
        this.canMinus = canMinus;
        this.continuous = continuous;
        realm= MyApplication.getRealm();
        init();
    }

    /**
     * Opens the window pre-selected on an existing variant. canMinus and continuous stay false,
     * and mProductRealm is resolved in initData from the variant's parent_id.
     */
    public VariantProductWindow(Activity activity, VariantProductRealm productRealm, int productNumber, OnSelectProductListener listener) {
        this.mActivity = activity;
        this.mProductNumber = productNumber;
        this.realm = MyApplication.getRealm();
        this.listener = listener;
        this.numberEnable = true;
        this.mVariantProductRealm = productRealm;
        // initData must run before init, because initViews reads mProductRealm and the pre-filled
        // valueIdMap.
        initData(productRealm);
        init();
    }


    private void init() {
        // Views are built only when the product resolved. Otherwise the window has no content and
        // is dismissed just below.
        if(mProductRealm!=null){
            initViews();
        }
        initProperty();

        // Stays open for a plain product or for a variant product that has variant entries. A
        // missing product, or a variant product with an empty variant list, ends the flow with
        // onFinish, a prompt and dismiss.
        if(mProductRealm!=null&&(!mProductRealm.isVariantProduct()||!CommonUtil.isEmpty(mProductRealm.getVariant_products()))){
            return;
        }

        if(listener!=null){
            listener.onFinish();
        }
        CommPopup.suitablePopup(mActivity, MyApplication.getInstance().getString(R.string.variant_product_not_exist_prompt),false,null);
        dismiss();
    }

    private void initProperty(){
        this.setFocusable(true);
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        this.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        this.setOutsideTouchable(true);
        // A non-null background is set together with outside-touchable so that touches outside the
        // popup can dismiss it.
        this.setBackgroundDrawable(new BitmapDrawable());
        setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss() {
            }
        });
    }

    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(mActivity);
        View view = inflater.inflate(R.layout.variant_layout, null);
        super.setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

        TextView produtName = (TextView) view.findViewById(R.id.product_name);
        produtName.setText(mProductRealm.getSku()+"\n"+mProductRealm.getName());
        mProductPrice = (TextView) view.findViewById(R.id.product_price);
        if(mVariantProductRealm!=null){
            // Shows the pre-selected variant's price when the window was opened from a variant;
            // otherwise it shows the parent's price.
            mProductPrice.setText(mActivity.getString(R.string.price_label_normal, MoneyUtils.moneyFormat(mVariantProductRealm.getSale_price())));

        }else {
            mProductPrice.setText(mActivity.getString(R.string.price_label_normal, MoneyUtils.moneyFormat(mProductRealm.getSale_price())));
        }
        mNumEdit = (EditText) view.findViewById(R.id.num);
        mNumEdit.setText(mProductNumber+"");
        mNumEdit.setSelection(mNumEdit.getText().length());

        mNumEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    // Typed text updates the quantity directly. Non-numeric or empty text is
                    // logged and leaves the previous quantity in place.
                    mProductNumber = Integer.valueOf(s.toString());
                } catch (Exception e){
                    KLog.i("can not cast to int",e);
                }
            }
        });
        TextView deleteBtn = (TextView) view.findViewById(R.id.delete);
        deleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            // With canMinus the count can go from 1 to 0 and then negative; otherwise 2 drops to 1
            // and a further press does nothing.
            if(canMinus){
                mProductNumber--;
                mNumEdit.setText(""+mProductNumber);
                mNumEdit.setSelection(mNumEdit.getText().length());
            } else if(mProductNumber > 1){
                mProductNumber--;
                mNumEdit.setText(""+mProductNumber);
                mNumEdit.setSelection(mNumEdit.getText().length());
            }

            }
        });
        TextView addBtn = (TextView) view.findViewById(R.id.add);

        addBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mProductNumber++;
                mNumEdit.setText(""+mProductNumber);
                mNumEdit.setSelection(mNumEdit.getText().length());
            }
        });

        if(!numberEnable) {
            view.findViewById(R.id.number_txt).setVisibility(View.GONE);
            view.findViewById(R.id.num_input_container).setVisibility(View.GONE);
        }
        mProductImg = (ImageView) view.findViewById(R.id.product_img);

        Glide.with(mActivity)
                .load(mProductRealm.getImage_url())
                .asBitmap()
                .placeholder(R.drawable.product_default_little)
                .error(R.drawable.product_default_little)
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .into(mProductImg);

        ImageView closeImg = (ImageView) view.findViewById(R.id.close_img);
        if(closeImg!=null){
            // The close icon appears only in continuous mode, where cancel submits instead of
            // closing, so it is the one way to leave without adding.
            closeImg.setVisibility(continuous?View.VISIBLE:View.GONE);
            closeImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    if(listener!=null) {
                        listener.onFinish();
                    }
                }
            });
        }

        TextView cancel_txt = (TextView) view.findViewById(R.id.cancel_txt);
        cancel_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In continuous mode this button (labelled exit) submits the current selection and
                // then closes. Otherwise it closes without submitting.
                if(continuous){
                    onClickConfirmBtn(true,true);
                }else {
                    dismiss();
                    if (listener != null) {
                        listener.onFinish();
                    }
                }
            }
        });


        TextView confirm_txt = (TextView) view.findViewById(R.id.confirm_txt);
        confirm_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In continuous mode confirm submits and keeps the window open for another pick;
                // otherwise it submits and closes.
                if(continuous){
                    onClickConfirmBtn(true,false);
                }else {

                    onClickConfirmBtn(false,true);
                }
            }
        });
        cancel_txt.setText(continuous?R.string.variant_window_exit:R.string.cancel);
        confirm_txt.setText(continuous?R.string.variant_window_continue:R.string.confirm);
        mLackFlag= (ImageView) view.findViewById(R.id.product_lack_flag);
        mTvBatchEntry= (TextView) view.findViewById(R.id.tv_batch_entry);
        if (mTvBatchEntry != null) {
            // Batch entry is offered only for a variant product that actually has variant entries.
            if (mProductRealm.isVariantProduct() && !CommonUtil.isEmpty(mProductRealm.getVariant_products())) {
                mTvBatchEntry.setVisibility(View.VISIBLE);
                mTvBatchEntry.setOnClickListener(this);
            }else {
                mTvBatchEntry.setVisibility(View.GONE);
            }
        }
        //find variant products
        LinearLayout container = (LinearLayout) view.findViewById(R.id.product_type);
        initVariantProperties(inflater,container);
    }

    private void initVariantProperties(LayoutInflater inflater, LinearLayout container) {
        RealmList<VariantRealm> variants = mProductRealm.getVariant_info();
        if(CommonUtil.isEmpty(variants)){
            return;
        }

        // Builds one titled grid per attribute. Each grid's adapter carries the attribute name,
        // which the click handler uses as the map key.
        for(VariantRealm variant:variants){
            View layout = inflater.inflate(R.layout.variant_product_type_layout, null);
            TextView typeName = (TextView) layout.findViewById(R.id.type_txt);
            typeName.setText(variant.getName());
            GridView gridView = (PosGridView) layout.findViewById(R.id.type_grid);
            RealmList<ValuesRealm> items = variant.getValues();
            final VariantAdapter adapter = new VariantAdapter(mActivity,variant.getName(),items);
            gridView.setAdapter(adapter);

            // Highlights the value chosen in initData. -1 marks the attribute as having no
            // selection yet.
            Integer selectId = valueIdMap.get(variant.getName());
            if (selectId == null) {
                selectId = -1;
            }
            adapter.setSelectedVariantId(selectId);

            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    VariantAdapter adapter = (VariantAdapter) parent.getAdapter();
                    valueIdMap.put(adapter.getVariantName(), adapter.getItem(position).getId());
                    adapter.setSelectedVariantId(adapter.getItem(position).getId());

                    // For example, with two attributes and only one chosen, no variant has a
                    // matching count, so vId is -1 and the parent's price and image are shown.
                    int vId = findVariantProduct();
                    IProductRealm product;
                    if(vId ==-1){
                        product =mProductRealm;
                    }else {
                        RealmList<VariantProductRealm> products = mProductRealm.getVariant_products();
                        // Guards the index against the variant list before get(vId). A mismatch is
                        // treated like a missing variant and closes the window.
                        if(CommonUtil.isEmpty(products)||products.size()<=vId){
                            if(listener!=null){
                                listener.onFinish();
                            }
                            CommPopup.suitablePopup(mActivity, MyApplication.getInstance().getString(R.string.variant_product_not_exist_prompt),false,null);
                            dismiss();
                            return;
                        }
                        product = mProductRealm.getVariant_products().get(vId);
                    }
                    mProductPrice.setText(mActivity.getString(R.string.price_label_normal, MoneyUtils.moneyFormat(product.getSale_price())));
                    Glide.with(mActivity)
                            .load(TextUtils.isEmpty(product.getImage_url())?mProductRealm.getImage_url():product.getImage_url())
                            .asBitmap()
                            .placeholder(R.drawable.product_default_little)
                            .error(R.drawable.product_default_little)
                            .diskCacheStrategy(DiskCacheStrategy.RESULT)
                            .fitCenter()
                            .into(mProductImg);
                    mLackFlag.setVisibility(isProductLack(product.getSku())?View.VISIBLE:View.GONE);
                }
            });
            container.addView(layout);
            // Inside the loop, so it runs once per attribute. Each run sets the same flag for the
            // pre-selected variant.
            if(mVariantProductRealm!=null){
                mLackFlag.setVisibility(isProductLack(mVariantProductRealm.getSku())?View.VISIBLE:View.GONE);
            }
        }
    }

    private void initData(VariantProductRealm productRealm) {
        if(realm==null){
            return;
        }
        // The parent is looked up by id. If it is not found, mProductRealm stays null and init
        // dismisses the window.
        this.mProductRealm = realm.where(ProductRealm.class).equalTo("id",productRealm.getParent_id()).findFirst();
        valueIdMap = new HashMap<>();
        if(mProductRealm==null){
            return;
        }
        RealmList<VariantRealm> variants = mProductRealm.getVariant_info();
        if(variants==null){
            return;
        }
        for(VariantRealm variant:variants){
            // Records which value of each attribute the given variant uses. Attributes with no
            // matching value stay unselected.
            ValuesRealm selectValue = variant.contains(productRealm.getVariants());
            if (selectValue != null) {
                valueIdMap.put(variant.getName(), selectValue.getId());
            }
        }
    }

    private boolean isProductLack(String sku){
        if(CommonUtil.isEmpty(lackProducts)){
            return false;
        }
        return lackProducts.contains(sku);
    }

    /**
     * 记录选中属性返回商品
     */
    private int findVariantProduct(){
        // Returns 0 when the product has no variant entries, so callers treat it as a valid index,
        // while -1 means no variant matches. A variant matches when its variant count equals the
        // number of chosen attributes and each of its first valueIdMap.size() values is among the
        // chosen ids. Example: chosen {Color→3, Size→7}; variants [3,7] match, while [3,8] fails
        // at j=1. Matching compares ids only, not attribute names.
        int id = -1;
        RealmList<VariantProductRealm> products = mProductRealm.getVariant_products();
        if(products==null||products.isEmpty()){
            return 0;
        }
        for(int i=0;i<products.size();i++){
            VariantProductRealm product = products.get(i);
            if (product.getVariants().size() != valueIdMap.size()) {
                continue;
            }
            int j;
            for( j=0;j<valueIdMap.size();j++){
                if(!valueIdMap.containsValue(product.getVariants().get(j).getVal())){
                    break;
                }
            }
            if(j==valueIdMap.size()){
                id=i;
                break;
            }
        }
        return id;
    }

    public void show(){
        if(mActivity==null){
            return;
        }
        EventBus.getDefault().register(this);
        // Registers for FinishPageEvent before showing, and dismiss undoes this. Once dismissed,
        // mActivity is null, so a later call to show returns without showing.
        showAtLocation(mActivity.getWindow().getDecorView(), Gravity.CENTER, 0, 50);
    }

    @Override
    public void dismiss() {
        // Releases the event registration, the activity reference and the Realm. After this the
        // listener's realm argument is closed.
        EventBus.getDefault().unregister(this);
        super.dismiss();
        mActivity = null;
        if(realm!=null){
            realm.close();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_batch_entry://批量录入
            {
                // May be null when the selection is incomplete, matches no variant or has an
                // unreadable quantity. The page is still opened with a null extra.
                BatchToH5Bean selectedProduct = getSelectVariantProduct();
                String url = appendUrl();
                if (TextUtils.isEmpty(url)) {
                    return;
                }
                // The parent's SKU is passed as code, so the page receives the product, not the
                // selected variant.
                url = url + "?code=" + mProductRealm.getSku() + "&menuId=batch";
                Intent intent = new Intent(mActivity, SingleFragmentActivity.class);
                intent.putExtra("com.selriria.carbon.fragment.inventory.FRAGMENT_NAME", BatchEntryFragment.class.getName());
                intent.putExtra("com.selriria.shopforce.fragment.sale.BATCH_ENTRY_INTENT_KEY", selectedProduct);
                intent.putExtra("com.selriria.shopforce.fragment.sale.BATCH_ENTRY_URL_KEY", url);
                mActivity.startActivity(intent);
            }
            break;
        }
    }
    private BatchToH5Bean getSelectVariantProduct(){
        // Returns null unless every attribute has a chosen value and that combination matches a
        // variant.
        if(mProductRealm.getVariant_info()!=null&&valueIdMap.size()<mProductRealm.getVariant_info().size()){
            return null;
        }
        int currentCheckedId = findVariantProduct();
        if(currentCheckedId==-1){
            return null;
        }
        VariantProductRealm variantProduct = null;
        if(!CommonUtil.isEmpty(mProductRealm.getVariant_products())){
            variantProduct=mProductRealm.getVariant_products().get(currentCheckedId);
        }
        try {
            // Parsing happens before the bean is built, so non-numeric quantity text lands in the
            // catch and the method returns null.
            mProductNumber=Integer.valueOf(mNumEdit.getText().toString());
            if(variantProduct!=null) {
                BatchToH5Bean h5Bean= new BatchToH5Bean();
                h5Bean.setApply_qty(mProductNumber);
                h5Bean.setImage_url(variantProduct.getImage_url());
                h5Bean.setProduct_code(variantProduct.getSku());
                h5Bean.setProduct_id(variantProduct.getId());
                h5Bean.setProduct_name(variantProduct.getName());
                h5Bean.setUnit_price(variantProduct.getSale_price());
                // The unit of measure comes from the parent product, and the unit name is resolved
                // from that unit id.
                ProductRealm parent = realm.where(ProductRealm.class).equalTo("id", variantProduct.getParent_id()).findFirst();
                if (parent != null) {
                    h5Bean.setUom_id(parent.getUom_id());

                }
                UomRealm uomRealm = realm.where(UomRealm.class).equalTo("id", h5Bean.getUom_id()).findFirst();
                if (uomRealm != null) {
                    h5Bean.setUom_name(uomRealm.getName());
                }
                return h5Bean;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    private String appendUrl(){
        String url = "";
        List<Login.WebMenusBean> menus = MyApplication.getInstance().getWebMenusBeanList();
        // Picks the phone or pad menu entry by xml_id and prefixes the local HTML host. With no
        // matching entry the result stays empty and the caller aborts.
        for (int i = 0,size=menus.size(); i <size ; i++) {
            if (TextUtils.equals(menus.get(i).getXml_id(), MyApplication.isPhone() ? "menu_mobile_product_choosegoods" : "menu_mobile_pad_choosegoods")) {
                url = menus.get(i).getMobile_relative_url();
                url = HtmlPackageManager.getInstance().getLocalHtmlHost() + url;

                break;
            }
        }
        if(TextUtils.isEmpty(url)){
            return url;
        }
        Uri uri = Uri.parse(url);
        String filePath = FileUtil.getPath(mActivity, uri);
        // When the URL resolves to a local file that is missing, a toast is shown and null is
        // returned, which the caller's isEmpty check also rejects.
        if (!TextUtils.isEmpty(filePath)) {
            File file = new File(filePath);
            if (!file.exists()) {
                CommPopup.showToast(mActivity,MyApplication.getInstance().getString(R.string.h5_not_found));
                url =  null;
            }
        }

        return url;
    }

    @Subscribe
    public void onEventMainThread(FinishPageEvent event) {
        // Any non-null FinishPageEvent closes this window along with the page.
        if (event == null) {
            return;
        }
        dismiss();
    }

    public void setBatchEntryBtnVisibility(int visibility) {
        if (mTvBatchEntry != null) {
            mTvBatchEntry.setVisibility(visibility);
        }
    }


    public void setContinuous(boolean continuous) {
        this.continuous = continuous;
    }

    /**
     * Only the pre-selected variant's flag is refreshed here. Flags for later grid picks are
     * computed at click time from this list.
     */
    public void setLackProducts(List<String> lackProducts) {
        this.lackProducts = lackProducts;
        if(mVariantProductRealm!=null&&mLackFlag!=null){
            mLackFlag.setVisibility(isProductLack(mVariantProductRealm.getSku())?View.VISIBLE:View.GONE);
        }
    }

    public interface OnSelectProductListener {
        /**
         * @param vId 选中规格商品索引
         * @param productNum 商品数量
         */
        void onSelectedProduct(VariantProductWindow window, Realm realm, ProductRealm product,VariantProductRealm vProducts, int vId, int productNum);
        void onFinish();
    }

    private void onClickConfirmBtn(boolean continuous,boolean isExit){
        // A null attribute list skips the completeness check and goes straight to matching.
        if(mProductRealm.getVariant_info()!=null&&valueIdMap.size()<mProductRealm.getVariant_info().size()){
            CommPopup.toastTip(mActivity,"","",mActivity.getString(R.string.variant_window_no_select_type),800,false,false);
            return;
        }
        int currentCheckedId = findVariantProduct();
        // -1 means the full selection matches no variant; the window stays open with a tip.
        if(currentCheckedId==-1){
            CommPopup.toastTip(mActivity,"","",mActivity.getString(R.string.variant_window_not_found),800,false,false);
            return;
        }
        // Without a listener nothing is submitted and the window stays open, even when isExit is
        // set.
        if(listener!=null){
            VariantProductRealm variantProduct = null;
            if(!CommonUtil.isEmpty(mProductRealm.getVariant_products())){
                variantProduct=mProductRealm.getVariant_products().get(currentCheckedId);
            }
            try {
                // Re-reads the text field. An unparseable value keeps the last valid quantity.
                mProductNumber=Integer.valueOf(mNumEdit.getText().toString());
            }catch (Exception e){
                e.printStackTrace();
            }
            listener.onSelectedProduct(this, realm,mProductRealm,variantProduct,currentCheckedId,mProductNumber);
            if(continuous) {
                CommPopup.showToast(mActivity, mActivity.getString(R.string.variant_window_product_added));
            }
            // dismiss runs before onFinish, so the Realm is already closed when onFinish is
            // called.
            if(isExit){
                dismiss();
                listener.onFinish();
            }
        }
    }
}
