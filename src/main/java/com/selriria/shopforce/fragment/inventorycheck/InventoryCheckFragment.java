/*
 * Looks up a product's stock by code. A code submitted in skuInput, reported by the Bluetooth
 * scanner listener or returned by the capture screen goes through searProductInventory, which
 * searches the local Realm store. On a hit it plays a success sound and opens
 * InventoryProductDetailsFragment inside SingleFragmentActivity with a ProductSummary. On a miss
 * it asks ExceptionProductUtil for another code, which is searched again or, if empty, ends in a
 * failure sound and a snackbar. One MediaPlayer made in init serves every sound and is released in
 * onDestroy.
 */
package com.selriria.shopforce.fragment.inventorycheck;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selriria.shopforce.MyApplication;
import com.selriria.shopforce.R;
import com.selriria.shopforce.customView.ClearableEditText;
import com.selriria.shopforce.databases.IProductRealm;
import com.selriria.shopforce.fragment.CaptureActivity;
import com.selriria.shopforce.fragment.HMSCaptureActivity;
import com.selriria.shopforce.fragment.SingleFragmentActivity;
import com.selriria.shopforce.fragment.ToolbarFragment;
import com.selriria.shopforce.hardware.bluetooth.BleManagerUtil;
import com.selriria.shopforce.manager.ProductManager;
import com.selriria.shopforce.util.CommPopup;
import com.selriria.shopforce.util.CommUtil;
import com.selriria.shopforce.util.ExceptionProductUtil;
import com.uuzuche.lib_zxing.activity.CodeUtils;

import io.realm.Realm;

import java.io.Serializable;

public class InventoryCheckFragment extends ToolbarFragment implements BleManagerUtil.ScanStateListener{

    private static final int START_CAPTURE_REQUEST_CODE = 1;

    @BindView(R.id.inventory_check_sku_input)
    ClearableEditText skuInput;

    private MediaPlayer mediaPlayer;
    @Override
    protected int getContentViewResourceId() {
        return R.layout.fragment_inventory_check;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // Views must be bound before the editor listener below uses skuInput.
        ButterKnife.bind(this, mContentView);
        // Registers this fragment to receive OnscanSuccess and OnScanFail from the Bluetooth
        // scanner.
        BleManagerUtil.getInstance().setScanStateListener(this);
        mediaPlayer = new MediaPlayer();
        skuInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Any editor action submits the current text, not only a specific action id. The
                // field is then emptied for the next code, and returning true consumes the action.
                searProductInventory(skuInput.getText().toString());
                skuInput.setText(null);
                return true;
            }
        });
        setTitle(R.string.inventory_check_title);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
    }

    @OnClick(R.id.inventory_check_scan_btn)
    void onClickScanBtn() {
        // An empty scan type selects HMSCaptureActivity and anything else selects CaptureActivity.
        // The scanned result comes back through onActivityResult under START_CAPTURE_REQUEST_CODE.
        Intent intent = new Intent(getActivity(), TextUtils.isEmpty(CodeUtils.getScanType()) ? HMSCaptureActivity.class : CaptureActivity.class);
        intent.putExtra("com.uuzuche.lib_zxing.activity.CAPTURE_TIPS", getString(R.string.barcode_scan_tips));
        startActivityForResult(intent, START_CAPTURE_REQUEST_CODE);
    }

    /**
     * Fallback for a local miss: the listener receives a code from ExceptionProductUtil, and an
     * empty code means the product cannot be found.
     */
    private void getExceptionProduct(final String sku){
        ExceptionProductUtil.getExceptionProduct(getActivity(), sku, new ExceptionProductUtil.SearchExceptionProductListener() {
            @Override
            public void searchProductListener(final String result) {
                if (TextUtils.isEmpty(result)){
                    CommUtil.playSounds(getActivity(), mediaPlayer, R.raw.failure);
                    CommPopup.showSnackbar(mContentView, R.string.product_not_found_prompt, true);
                }else{
                    searProductInventory(result);
                }
            }
        });
    }

    private void searProductInventory(String sku) {
        Realm mRealm = MyApplication.getRealm();
        IProductRealm productRealm = ProductManager.searchProductFromLocal(mRealm, sku);
        if (productRealm == null) {
            getExceptionProduct(sku);
            return;
        }
        CommUtil.playSounds(getActivity(), mediaPlayer, R.raw.success);
        // ProductSummary copies the needed fields before the Realm instance is closed, so the
        // intent carries plain values and not a Realm object.
        ProductSummary mProductSummary = new ProductSummary(productRealm);
        Intent mIntent = new Intent(getActivity(), SingleFragmentActivity.class);
        // SingleFragmentActivity is told which fragment to show by class name, and the summary
        // travels under the details key as a Serializable.
        mIntent.putExtra("com.selriria.carbon.fragment.inventory.FRAGMENT_NAME", InventoryProductDetailsFragment.class.getName());
        mIntent.putExtra("com.selriria.carbon.fragment.inventorycheck.PRODUCT_DETAILS_INTENT_KEY",mProductSummary);
        startActivity(mIntent);
        if(mRealm != null) {
            mRealm.close();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == START_CAPTURE_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            if(data != null) {
                // A missing result_type reads as 2, so only an explicit type 1 starts a lookup and
                // any other type plays the failure sound. A cancelled capture or a null intent
                // does nothing.
                int type = data.getIntExtra("result_type", 2);
                if(type == 1) {
                    searProductInventory(data.getStringExtra("result_string"));

                }else{
                    CommUtil.playSounds(getActivity(), mediaPlayer, R.raw.failure);
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Serializable snapshot of the product fields that the details screen shows, so it can travel
     * in intent extras. A null source leaves the strings null and the numbers zero.
     */
    public static class ProductSummary implements Serializable{
        private String sku;

        private String name;

        private String image_url;

        private double sale_price;

        private int product_id;

        ProductSummary(IProductRealm productRealm){
            if(productRealm == null) return;

            this.sku = productRealm.getSku();
            this.name = productRealm.getName();
            this.image_url = productRealm.getImage_url();
            this.sale_price = productRealm.getSale_price();
            this.product_id = productRealm.getId();
        }


        public String getImage_url() {
            return image_url;
        }

        public String getName() {
            return name;
        }

        public int getProduct_id() {
            return product_id;
        }

        public double getSale_price() {
            return sale_price;
        }

        public String getSku() {
            return sku;
        }

        public void setImage_url(String image_url) {
            this.image_url = image_url;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setProduct_id(int product_id) {
            this.product_id = product_id;
        }

        public void setSale_price(double sale_price) {
            this.sale_price = sale_price;
        }

        public void setSku(String sku) {
            this.sku = sku;
        }
    }

    @Override
    public void OnscanSuccess(String content) {
        // Scanned content goes through the same path as typed input, and the field is cleared
        // afterwards.
        skuInput.setText(content);
        searProductInventory(skuInput.getText().toString());
        skuInput.setText(null);
    }

    @Override
    public void OnScanFail() {

    }
}
