/*
 * Startup screen that unpacks the product package passed in the intent's "zip" extra, shows the
 * progress, and then hands the intent's data URI to ModuleManager.startModule. initData reads the
 * package and, on API 23 or later without write permission, requests it before unZip;
 * onRequestPermissionsResult then either resumes unZip or returns to login. A download error also
 * sends the user back to LoginActivity.
 */
package com.selriria.shopforce.fragment;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.daimajia.numberprogressbar.NumberProgressBar;
import com.selriria.shopforce.R;
import com.selriria.shopforce.callback.Confirm;
import com.selriria.shopforce.manager.ModuleManager;
import com.selriria.shopforce.manager.ProductManager;
import com.selriria.shopforce.network.GetData;
import com.selriria.shopforce.network.response.PackageZip;
import com.selriria.shopforce.task.ProductDownloader;
import com.selriria.shopforce.util.CommPopup;
import com.zhy.http.okhttp.OkHttpUtils;

import okhttp3.Call;
import okhttp3.OkHttpClient;

public class LoadProductActivity extends BaseActivity {
    /**
     * Lets onRequestPermissionsResult recognise the reply to this activity's storage request.
     */
    private final int WRITE_EXTERNAL_STORAGE_REQUEST_CODE = 100;
    @BindView(R.id.load_bg)
    RelativeLayout loadBg;
    @BindView(R.id.download_progress)
    NumberProgressBar numberProgressBar;
    @BindView(R.id.down_state)
    TextView downState;

    private GetData getData;
    private PackageZip productZip;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_load_porduct;
    }

    @Override
    protected void initData() {
        productZip = (PackageZip) getIntent().getSerializableExtra("zip");
        getData = new GetData();
        // Gives OkHttpUtils a client before ProductDownloader runs in unZip.
        OkHttpUtils.initClient(new OkHttpClient());
        // Below API 23 the permission is granted at install time, so unZip starts directly.
        if (Build.VERSION.SDK_INT >= 23 && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
            != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                        WRITE_EXTERNAL_STORAGE_REQUEST_CODE);
        } else {
            unZip();
        }
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result, as happens when the request is interrupted, is ignored, and neither
        // unZip nor the popup runs.
        if (grantResults.length == 0) {
            return;
        }
        if (requestCode == WRITE_EXTERNAL_STORAGE_REQUEST_CODE) {
            // Only one permission was requested, so the first result decides.
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                unZip();
            } else {
                CommPopup.suitablePopup(this, "没有权限访问外部存储，无法保存商品, 请前往手机设置，授予读写外部存储权限", false, new Confirm() {
                    @Override
                    public void confirmBtnCallback(View view) {
                        back2Login();
                    }
                });
            }
        }
    }

    public void unZip() {

        ProductManager.downloadProducts(new ProductDownloader(productZip) {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Keeps ProductDownloader's own error handling before showing the popup.
                super.onError(call, e, id);
                CommPopup.suitablePopup(LoadProductActivity.this, getString(R.string.load_product_error_prompt), false, new Confirm() {
                    @Override
                    public void confirmBtnCallback(View view) {
                        back2Login();
                    }
                });
            }

            @Override
            protected void onProgressChanged(float readByteLength, int countLength, boolean readable) {
                // Completion is detected when the bytes read equal the total; at that point the
                // next module starts instead of a final progress update.
                if (readByteLength == countLength) {
                    ModuleManager.getInstance().startModule(LoadProductActivity.this, getIntent().getData());
                } else {
                    // For example, 512 of 1024 bytes gives 512 * 100 / 1024 = 50 percent,
                    // truncated to an int.
                    int progressInt = (int) (readByteLength * 100 / (float) countLength);
                    numberProgressBar.setProgress(progressInt);
                }
            }
        });
    }

    /**
     * finish removes this screen so Back from login does not return to it.
     */
    private void back2Login() {
        startActivity(new Intent(LoadProductActivity.this, LoginActivity.class));
        finish();
    }
}
