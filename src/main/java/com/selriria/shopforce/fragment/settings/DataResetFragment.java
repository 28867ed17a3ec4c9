/*
 * Settings screen that lets the user re-download product, member and promotion data, or clear the
 * system cache and reset the H5 package. init binds the views and shows each data set's last
 * update time from shared preferences. Each data button first opens a confirmation popup; only its
 * confirm callback blanks a stored marker and starts a DataSyncHelper sync. That sync's state
 * listener refreshes the time label and shows a success or failure snackbar. Cache clearing is
 * asynchronous and chains into the H5 reset once the clear emits a result.
 */
package com.selriria.shopforce.fragment.settings;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;

import com.selriria.shopforce.MyApplication;
import com.selriria.shopforce.R;
import com.selriria.shopforce.callback.Confirm;
import com.selriria.shopforce.callback.DataSyncStateListener;
import com.selriria.shopforce.fragment.BaseFragment;
import com.selriria.shopforce.fragment.DataSyncHelper;
import com.selriria.shopforce.fragment.ToolbarFragment;
import com.selriria.shopforce.util.CommPopup;
import com.selriria.shopforce.util.FileUtil;
import com.selriria.shopforce.util.SharePreferenceUtil;

/**
 * 重置数据 Fragment
 */

public class DataResetFragment extends ToolbarFragment {

    @Nullable
    @BindView(R.id.product_package_update_btn)
    TextView productPackageUpdateBtn;

    /**
     * These labels may be null when the layout lacks them; init and textViewSetText check for that
     * before writing.
     */
    @Nullable
    @BindView(R.id.shop_update_data_time_tv)
    TextView shopUpdateDataTimeTv;
    @Nullable
    @BindView(R.id.promotion_update_data_time_tv)
    TextView promotionUpdateDataTimeTv;
    @Nullable
    @BindView(R.id.member_update_data_time_tv)
    TextView memberUpdateDataTimeTv;
    @Nullable
    @BindView(R.id.setting_title)
    TextView settingTitleTv;

    /**
     * The toolbar is shown only when MyApplication reports a phone.
     */
    @Override
    protected boolean isToolbarEnabled() {
        return MyApplication.isPhone();
    }

    @Override
    protected int getContentViewResourceId() {
        return R.layout.fragment_layout_product_settings;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // Binding must come first: the text fields below are null until it runs, and
        // textViewSetText would then silently skip them.
        ButterKnife.bind(this, mContentView);
        setTitle(R.string.settings_product_package);
        // Each label shows the stored last-update time for its data set, or stays empty when none
        // is stored.
        textViewSetText(shopUpdateDataTimeTv, SharePreferenceUtil.newUtils(getContext()).getString("update_shop_last_time"));
        textViewSetText(memberUpdateDataTimeTv, SharePreferenceUtil.newUtils(getContext()).getString("update_member_last_time"));
        textViewSetText(promotionUpdateDataTimeTv, SharePreferenceUtil.newUtils(getContext()).getString("update_promotion_last_time"));
        if(settingTitleTv != null){
            settingTitleTv.setText(R.string.data_update);
        }
    }

    /**
     * 重置商品信息
     */
    @OnClick(R.id.product_package_update_btn)
    void onUpdateProduct() {
        // Nothing changes until the user confirms; the popup's confirm callback does all the work.
        CommPopup.suitablePopup((Activity) getContext(), "", getString(R.string.update_shop_data_tips), true,
                getString(R.string.cancel), getString(R.string.continue_update), new Confirm() {
                    @Override
                    public void confirmBtnCallback(View confirmView) {
                        Intent intent = new Intent();
                        // The clear action is broadcast before the stored product time is blanked
                        // and the resync is started.
                        intent.setAction("com.selriria.action.clear");
                        getActivity().sendBroadcast(intent);
                        // 将商品更新时间置空
                        SharePreferenceUtil.newUtils().putString("product_last_update_time", "");
                        updateProduct();
                    }
                });
    }

    /**
     * 重置mebInfo 信息
     */
    @OnClick(R.id.member_package_reset_btn)
    void onResetMemberInfo() {
        CommPopup.suitablePopup((Activity) getContext(), "", getString(R.string.update_member_data_tips), true,
                getString(R.string.cancel), getString(R.string.continue_update), new Confirm() {
                    @Override
                    public void confirmBtnCallback(View confirmView) {
                        // 将会员数据更新时间置空
                        SharePreferenceUtil.newUtils().putString("update_member_last_time", "");
                        // The member sync starts only after the stored time has been blanked.
                        resetMemberInfo();
                    }
                });
    }

    /**
     * 重置优惠活动数据
     */
    @OnClick(R.id.promotion_update_btn)
    void onUpdatePromotion() {
        CommPopup.suitablePopup((Activity) getContext(), "", getString(R.string.update_shop_data_tips), true,
                getString(R.string.cancel), getString(R.string.continue_update), new Confirm() {
                    @Override
                    public void confirmBtnCallback(View confirmView) {
                        // 将促销引擎版本置空
                        SharePreferenceUtil.newUtils().putString("engine_v", "");
                        updatePromotion();
                    }
                });
    }


    /**
     * 这是 '系统缓存清理' 功能
     */
    @Optional
    @OnClick(R.id.system_cache_clear_tv)
    void onSystemCacheClear() {
        // Unlike the data buttons, this handler blanks no stored marker; confirming goes straight
        // to the cache clear.
        CommPopup.suitablePopup((Activity) getContext(), "", getString(R.string.clear_data_tips), true,
                getString(R.string.cancel), getString(R.string.text_ok), new Confirm() {
                    @Override
                    public void confirmBtnCallback(View confirmView) {
                        systemCacheClear();
                    }
                });
    }

    /**
     * 更新 Shop, 商品数据
     */
    private void updateProduct() {
        // Only the first syncData flag is set here; the member reset sets the third and the
        // promotion update the second. The listener is registered before syncData is called.
        DataSyncHelper.newHelper(getActivity())
                .setOnStateListener(new DataSyncStateListener() {
                    @Override
                    public void onStateUpdate(boolean state) {
                        // The shop time label is refreshed on every outcome, before the activity
                        // check, because textViewSetText does its own null check.
                        textViewSetText(shopUpdateDataTimeTv, SharePreferenceUtil.newUtils().getString("update_shop_last_time"));
                        Activity activity = getActivity();
                        if (activity == null) {
                            return;
                        }
                        // The snackbar needs the activity's decor view, so it is skipped if the
                        // fragment is detached when the sync reports.
                        CommPopup.showSnackbar(activity.getWindow().getDecorView(), state ? R.string.product_package_settings_update_success : R.string.load_product_error_prompt, R.color.blue, R.color.white, true);
                    }
                })
                .syncData(true, false, false, false);
    }

    /**
     * 更新 会员数据
     */
    private void resetMemberInfo() {
        // This blanks member_last_time, a different key from the update_member_last_time that
        // onResetMemberInfo blanks.
        SharePreferenceUtil.newUtils().putString("member_last_time", "");
        // Here syncData is called before setOnStateListener; the chain works because syncData
        // returns the helper.
        DataSyncHelper.newHelper(getActivity())
                .syncData(false, false, true, false)
                .setOnStateListener(new DataSyncStateListener() {
                    @Override
                    public void onStateUpdate(boolean state) {
                        textViewSetText(memberUpdateDataTimeTv, SharePreferenceUtil.newUtils(getContext()).getString("update_member_last_time"));
                        Activity activity = getActivity();
                        if (activity == null) {
                            return;
                        }
                        CommPopup.showSnackbar(activity.getWindow().getDecorView(), state ? R.string.member_package_settings_update_success : R.string.load_member_error_prompt, R.color.blue, R.color.white, true);
                    }
                });
    }

    /**
     * 更新优惠活动数据
     */
    private void updatePromotion() {
        DataSyncHelper.newHelper(getActivity())
                .setOnStateListener(new DataSyncStateListener() {
                    @Override
                    public void onStateUpdate(boolean state) {
                        // Unlike the product and member listeners, this one refreshes the label
                        // only after the activity check, so a detached fragment skips the refresh.
                        Activity activity = getActivity();
                        if (activity == null) {
                            return;
                        }
                        textViewSetText(promotionUpdateDataTimeTv, SharePreferenceUtil.newUtils(getContext()).getString("update_promotion_last_time"));
                        CommPopup.showSnackbar(activity.getWindow().getDecorView(),
                                state ? R.string.promotion_engine_update_success : R.string.promotion_engine_update_failed,
                                R.color.blue, R.color.white, true);
                    }
                })
                .syncData(false, true, false, false);
    }

    /**
     * 系统缓存清理，完成后重置H5数据包
     */
    private void systemCacheClear() {
        // The clear runs asynchronously, and the H5 reset follows only when the observable emits a
        // value, whether that value is true or false.
        FileUtil.clearCacheAsync().subscribe(new BaseFragment.SyncProcessSubscriber<Boolean>() {
            @Override
            public void onNext(Boolean success) {
                // super.onNext keeps the base subscriber's handling of the result before the reset
                // starts.
                super.onNext(success);
                resetH5Data();
            }
        });
    }

    private void resetH5Data() {
        // Deletes the whole "html" preferences file before the H5 package is reset.
        SharePreferenceUtil.newUtils(MyApplication.getInstance(), "html").deleteSPFile();
        // resetH5Package returns the helper, so the listener is attached to this same reset.
        DataSyncHelper.newHelper(getActivity()).resetH5Package().setOnStateListener(new DataSyncStateListener() {
            @Override
            public void onStateUpdate(boolean state) {
                Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                CommPopup.showSnackbar(activity.getWindow().getDecorView(), state ? R.string.html_package_reset_success : R.string.html_package_reset_fail, R.color.blue, R.color.white, true);

                // After the reset, the print template is downloaded again when a template URL is
                // set; this is also skipped if the activity is gone.
                if (!TextUtils.isEmpty(MyApplication.getInstance().getTemplateUrl())) {
                    MyApplication.getInstance().downLoadPrintTemplate(MyApplication.getInstance().getTemplateUrl());
                }
            }
        });
    }

    private void textViewSetText(final TextView tv, final String text) {
        // Returns early when the label is missing or the fragment is detached, since runOnUiThread
        // needs the activity.
        if (tv == null || getActivity() == null) {
            return;
        }
        // The text is set through runOnUiThread because TextView changes must happen on the main
        // thread, so this method can be called from any thread.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Non-empty text gets the prefix and loses everything from its last dot; for
                // example "10:15:30.250" becomes "10:15:30". Text without a dot is kept whole, and
                // null or empty text gives an empty label.
                tv.setText(!TextUtils.isEmpty(text) ? "后台数据维护于" + (text.contains(".") ? text.substring(0, text.lastIndexOf(".")) : text) : "");
            }
        });
    }

    @Override
    public void onDestroyView() {
        // Only delegates to the parent; no extra teardown happens here.
        super.onDestroyView();
    }
}
