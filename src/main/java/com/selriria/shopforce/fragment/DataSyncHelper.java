/*
 * Runs a chained data sync for a store app: product, promotion engine, member and H5 package data
 * are fetched one after another while a progress overlay sits on the activity's window, and the
 * outcome goes to a DataSyncStateListener. syncData starts the chain at the first requested step.
 * Each step's success and error callbacks start the next requested step with the remaining flags,
 * so a failed step does not stop the chain. A static dataSyncInprogress flag blocks a second sync
 * while one runs, and it must be cleared before resetH5Package is called because that method
 * refuses to start while the flag is set. Address data loads on the side, outside the chain.
 */
package com.selriria.shopforce.fragment;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.selriria.shopforce.MyApplication;
import com.selriria.shopforce.R;
import com.selriria.shopforce.SyncProcessSubscriber;
import com.selriria.shopforce.callback.DataSyncStateListener;
import com.selriria.shopforce.customView.MyToast;
import com.selriria.shopforce.customView.TitleLabel;
import com.selriria.shopforce.manager.AddressPackageManager;
import com.selriria.shopforce.manager.HtmlPackageManager;
import com.selriria.shopforce.manager.MemberManager;
import com.selriria.shopforce.manager.ProductManager;
import com.selriria.shopforce.manager.PromotionEngine;
import com.selriria.shopforce.network.ApiSubscriber2;
import com.selriria.shopforce.network.GetData;
import com.selriria.shopforce.network.HttpResponse;
import com.selriria.shopforce.network.response.AddressZip;
import com.selriria.shopforce.network.response.EngineBundle;
import com.selriria.shopforce.network.response.HtmlPackageResponse;
import com.selriria.shopforce.network.response.PackageZip;
import com.selriria.shopforce.network.response.PromotionEngineResponse;
import com.selriria.shopforce.network.response.PromotionRuleResponse;
import com.selriria.shopforce.task.AddressDownloadCallback;
import com.selriria.shopforce.task.H5PackageDownloader;
import com.selriria.shopforce.task.MemberInfoDownloader;
import com.selriria.shopforce.task.ProductDownloader;
import com.selriria.shopforce.task.PromotionEngineLoader;
import com.selriria.shopforce.util.CommPopup;
import com.selriria.shopforce.util.CommUtil;
import com.selriria.shopforce.util.FileUtil;
import com.selriria.shopforce.util.JSUtil;
import com.selriria.shopforce.util.SharePreferenceUtil;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import okhttp3.Call;

public class DataSyncHelper {

    /**
     * 标志是否正在同步数据
     */
    public static boolean dataSyncInprogress = false;

    /**
     * Last-update stamp of the member package, taken from its final entry in getMemberPackage and
     * saved to preferences only after the member download completes.
     */
    private String memberLastTime;
    /**
     * Last-update stamp of the product package, saved as update_shop_last_time only when the
     * product download completes and the value is not empty.
     */
    private String shopLastTime;

    /**
     * Called with true or false by the step that ends a chain; the member step reports before it
     * starts the H5 step, so with both requested it can be called twice.
     */
    public DataSyncStateListener updateStateCallBack;
    /**
     * Held weakly so the helper does not keep the activity alive; showProgress, dismissProgress
     * and finishDownloadHtmlPackage skip the window work once it has been collected.
     */
    private WeakReference<Activity> mActivity;

    /**
     * Inflated once without a parent and reused; showProgress attaches it to the decor view and
     * dismissProgress detaches it, and since a view that already has a parent cannot be added
     * again, each show needs a dismiss before the next.
     */
    View progressView;
    TitleLabel updateTextInfo;
    ProgressBar updateProgress;
    /**
     * Read by selectPromotionEngine: "V3" checks and loads the engine and rules before the JS
     * engine, any other value goes straight to the JS engine.
     */
    private String engineType = "V3";

    /**
     * Inflates the overlay and finds its title and bar once so every step can update them; it also
     * clears the static flag shared by all helpers, so a new helper can start even if an earlier
     * helper's sync has not ended.
     */
    public DataSyncHelper(Activity activity) {
        mActivity = new WeakReference<>(activity);
        progressView = LayoutInflater.from(activity).inflate(R.layout.progress_tip_layout, null, false);
        updateTextInfo = progressView.findViewById(R.id.update_text_info);
        updateProgress = progressView.findViewById(R.id.update_progress);

        dataSyncInprogress = false;
    }

    /**
     * Hands the address package to AddressDownloadCallback; no overlay, flag or listener is
     * involved.
     */
    private void downLoadAddress(AddressZip response) {
        AddressPackageManager.downloadAddress(new AddressDownloadCallback(response));
    }

    /**
     * When isReset is true every item is fetched; otherwise only items that are new or stale for
     * this device and store.
     */
    private void downLoadHtmlPackage(HtmlPackageResponse html, boolean isReset) {
        List<HtmlPackageResponse.Item> itemList = new ArrayList<>();
        if (!isReset) {
            SharePreferenceUtil util = SharePreferenceUtil.newUtils(MyApplication.getInstance(), "html");
            String lastBusinessNum = util.getString("businessNum", "");
            for (HtmlPackageResponse.Item item : html.getHtmlItems()) {
                // An item is kept when its stored version (-1 if never stored) is below the server
                // version or the last synced store differs from the current one, and its zip suits
                // the device: a phone keeps URLs containing "phone", a tablet keeps the others,
                // and "nt-goodsentry" URLs are kept on both. Example: stored 2, server 3, phone,
                // URL with "phone" gives kept.
                if ((util.getInt(item.getFileName(), -1) < item.getVersion()
                        || !TextUtils.equals(lastBusinessNum, MyApplication.getInstance().getBusinessNum()))  // 按商铺切换检测重新拉取
                        && (MyApplication.isPhone() == item.getZipUrl().contains("phone")
                        || item.getZipUrl().contains("nt-goodsentry"))
                ) {
                    itemList.add(item);
                }
            }
            // The response is narrowed in place so the H5PackageDownloader below receives only the
            // kept items.
            html.setHtmlItems(itemList);
        } else {
            itemList = html.getHtmlItems();
        }
        // Nothing to fetch: the overlay and flag are cleared, but the listener is not called.
        if (CommUtil.isEmpty(itemList)) {
            dismissProgress();
            dataSyncInprogress = false;
            return;
        }
        // 先下载，再拷贝
        File tempDir = new File(FileUtil.getInternalFileDir(), "temp_html");
        // Emptied first so files left from an earlier run are not copied into html by
        // finishDownloadHtmlPackage.
        FileUtil.clearDir(tempDir);
        HtmlPackageManager.downLoadHtmls(new H5PackageDownloader(html, tempDir) {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                finishDownloadHtmlPackage(false);
            }

            @Override
            protected void onProgressChanged(float progress, int max, boolean fromUser) {
                // fromUser true is used as the download-finished signal; false carries progress,
                // shown as a percentage, e.g. 3 of 12 gives 25%.
                if (fromUser) {
                    finishDownloadHtmlPackage(true);
                } else {
                    updateProgress.setProgress((int) (progress * 100 / max));
                    updateTextInfo.setContent(updateProgress.getProgress() + "%");
                }
            }
        });
    }

    /**
     * On success or failure this ends the chain, moving on to H5 when updateH5 is set.
     */
    private void downloadMembersInfo(PackageZip responseData, boolean updateH5) {
        MemberManager.downloadMembers(new MemberInfoDownloader(responseData) {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                dismissProgress();
                if (updateStateCallBack != null)
                    updateStateCallBack.onStateUpdate(false);
                // The flag is cleared before resetH5Package, which otherwise shows the busy toast
                // and returns without starting.
                dataSyncInprogress = false;
                if(updateH5){
                    // 更新H5包
                    resetH5Package();
                }
            }

            @Override
            protected void onProgressChanged(float progress, int max, boolean fromUser) {
                if (fromUser) {
                    // The stamp and the current store number are saved only on completion;
                    // getMemberPackage compares the stored store number to decide whether to wipe
                    // the member database.
                    SharePreferenceUtil.newUtils(mActivity.get())
                            .putString("update_member_last_time", memberLastTime);
                    SharePreferenceUtil.newUtils().putString("tenant_member_key", MyApplication.getInstance().getBusinessNum());
                    if (updateStateCallBack != null)
                        updateStateCallBack.onStateUpdate(true);
                    dismissProgress();
                    dataSyncInprogress = false;
                    if(updateH5){
                        // 更新H5包
                        resetH5Package();
                    }
                } else {
                    updateProgress.setProgress((int) (progress * 100 / max));
                    updateTextInfo.setContent(updateProgress.getProgress() + "%");
                }
            }
        });
    }

    /**
     * Success and failure both go to finishDownloadProduct, which starts the next requested step
     * with the remaining flags.
     */
    private void downloadProducts(boolean isUpdateEngine, boolean isUpdateMember, boolean updateH5, PackageZip responseData) {
        ProductManager.downloadProducts(new ProductDownloader(responseData) {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                finishDownloadProduct(isUpdateEngine, isUpdateMember, updateH5, false);
            }

            @Override
            protected void onProgressChanged(float progress, int max, boolean fromUser) {
                if (fromUser) {
                    if (!TextUtils.isEmpty(shopLastTime))
                        SharePreferenceUtil.newUtils(mActivity.get())
                                .putString("update_shop_last_time", shopLastTime);

                    finishDownloadProduct(isUpdateEngine, isUpdateMember, updateH5, true);

                } else {
                    updateProgress.setProgress((int) (progress * 100 / max));
                    updateTextInfo.setContent(updateProgress.getProgress() + "%");
                }
            }
        });
    }

    /**
     * Ends the H5 step: reports, copies the scratch folder into the live html folder, clears the
     * flag, then removes the overlay through the activity's UI thread.
     */
    private void finishDownloadHtmlPackage(boolean isSuccess) {
        if (updateStateCallBack != null)
            updateStateCallBack.onStateUpdate(isSuccess);

        // 拷贝
        File html = new File(FileUtil.getInternalFileDir(), "html");
        File temp_html = new File(FileUtil.getInternalFileDir(), "temp_html");
        // The copy runs on failure too, so whatever already reached temp_html is copied.
        FileUtil.copyFolder(temp_html.getAbsolutePath(), html.getAbsolutePath());

        dataSyncInprogress = false;
        Activity activity = mActivity.get();
        if (activity == null)
            return;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissProgress();
            }
        });
    }

    /**
     * The order is product, then the engines (V3, then JS), then members, then H5 last. Each step
     * passes the remaining flags on. Only the final step clears the flag and reports to the listener.
     */
    private void finishDownloadProduct(boolean isUpdateEngine, boolean isUpdateMember, boolean updateH5, boolean isSuccess) {
        // 数据同步最后一步进行H5更新
        if (isUpdateEngine) {
            selectPromotionEngine(isUpdateMember, updateH5);
        } else if (isUpdateMember) {
            getMemberPackage(updateH5);
        } else if (updateH5) {
            // The flag must be false before resetH5Package, whose guard would refuse otherwise;
            // the overlay is removed because resetH5Package adds it again.
            dataSyncInprogress = false;
            dismissProgress();
            resetH5Package();
        } else {
            // The product result is reported only here; when later steps follow, they report their
            // own results instead.
            if (updateStateCallBack != null)
                updateStateCallBack.onStateUpdate(isSuccess);

            dataSyncInprogress = false;
            dismissProgress();
        }

    }

    /**
     * Runs beside the chain with no overlay or flag; the address zip is fetched only when the
     * response has a last_time and AddressPackageManager reports that an update is needed.
     */
    private void getAddressPackage() {
        AddressPackageManager.loadAddressPackage(new ApiSubscriber2<AddressZip>(null) {
            @Override
            public void onSuccessfulResponse(AddressZip responseData) {
                if (responseData.getLast_time() != null) {
                    boolean needUpdateAddress = AddressPackageManager.needUpdateAddress(responseData.getLast_time().getTime());
                    if (needUpdateAddress) {
                        downLoadAddress(responseData);
                    }
                }
            }
        });
    }

    /**
     * Last promotion step; routes to members, H5 or the end of the chain on both success and
     * error, while the bar shows simulated progress during the request.
     */
    private void getJsEngine(boolean isUpdateMember, boolean updateH5) {
        GetData.getEngineBundle(MyApplication.getInstance(), new ApiSubscriber2<EngineBundle>(mActivity.get()) {
            @Override
            public void onErrorResponse(HttpResponse<EngineBundle> baseResp, Throwable e) {
                if (isUpdateMember)
                    getMemberPackage(updateH5);
                else if (updateH5) {
                    dataSyncInprogress = false;
                    dismissProgress();
                    resetH5Package();
                } else {
                    if (updateStateCallBack != null)
                        updateStateCallBack.onStateUpdate(false);
                    dataSyncInprogress = false;
                    dismissProgress();
                    // Stops the simulated climb, which would otherwise keep reposting itself after
                    // the chain has ended.
                    updateProgress.removeCallbacks(runnable);
                }
            }

            @Override
            public void onStart() {
                updateTextInfo.setTitle(R.string.load_promotion_engine_loading);
                // Restarts the simulated progress at 0; the runnable reposts itself every 500 ms
                // until it reaches 95 or more.
                runnable.progress = 0;
                updateProgress.post(runnable);
            }

            @Override
            public void onSuccessfulResponse(EngineBundle responseData) {
                MyApplication.getInstance().setJSFunction(responseData.getEngine_bundle());
                // The cached JSUtil is dropped and built again so it uses the bundle just stored.
                JSUtil.instance = null;
                JSUtil.getInstance();

                // Stops the climb, then a single post with 100 shows the bar full.
                updateProgress.removeCallbacks(runnable);
                runnable.progress = 100;
                updateProgress.post(runnable);

                if (isUpdateMember)
                    getMemberPackage(updateH5);
                else if (updateH5) {
                    dataSyncInprogress = false;
                    dismissProgress();
                    resetH5Package();
                } else {
                    if (updateStateCallBack != null) {
                        // The update time is saved only when a listener is set, since the save
                        // sits inside that check.
                        SharePreferenceUtil.newUtils(mActivity.get())
                                .putString("update_promotion_last_time", CommUtil.getCurrentTime()); // 保存上次更新的时间
                        updateStateCallBack.onStateUpdate(true);
                    }
                    dismissProgress();
                    dataSyncInprogress = false;
                }

            }
        });
    }

    /**
     * Fetches member package info, wipes the member database when needed, then downloads; an error
     * here ends the chain or moves on to H5.
     */
    private void getMemberPackage(boolean updateH5) {
        MemberManager.loadMemberPackageInfo(new ApiSubscriber2<PackageZip>(null) {
            @Override
            public boolean needDismissDialogOnFinish() {
                return false;
            }

            @Override
            public void onErrorResponse(HttpResponse<PackageZip> baseResp, Throwable e) {
                dataSyncInprogress = false;
                dismissProgress();
                if (updateH5) {
                    resetH5Package();
                } else {
                    if (updateStateCallBack != null)
                        updateStateCallBack.onStateUpdate(false);
                }
            }

            @Override
            public void onStart() {
                updateTextInfo.setTitle(R.string.load_member_loading);
                updateProgress.setProgress(0);
                updateTextInfo.setContent("0%");
            }

            @Override
            public void onSuccessfulResponse(PackageZip responseData) {
                // The stamp comes from the last entry of res and is cut at the first '.', e.g.
                // "12:30:05.250" becomes "12:30:05".
                memberLastTime = responseData.getLastTime(responseData.getRes().size() - 1);
                memberLastTime = memberLastTime.substring(0, memberLastTime.indexOf("."));
                String memberLastTimeKey = SharePreferenceUtil.newUtils().getString("tenant_member_key");

                // The member database is wiped first when the server asks to clean the cache or
                // the stored store number differs from the current one; the download starts only
                // after the delete emits.
                if (responseData.isClean_cache() || !TextUtils.equals(memberLastTimeKey, MyApplication.getInstance().getBusinessNum()))
                    MemberManager.deleteMemberDb(responseData).subscribe(new SyncProcessSubscriber<PackageZip>(null) {
                        @Override
                        public void onNext(PackageZip unUsed) {
                            downloadMembersInfo(responseData, updateH5);
                        }
                    });
                else
                    downloadMembersInfo(responseData, updateH5);
            }
        });
    }

    /**
     * On success the product database is wiped before every download, and the download starts even
     * when the delete fails.
     */
    private void getProductPackage(boolean isUpdateEngine, boolean isUpdateMember, boolean updateH5) {
        ProductManager.loadProductPackageInfo(MyApplication.getInstance(), new ApiSubscriber2<PackageZip>(null) {

            @Override
            public void onErrorResponse(HttpResponse<PackageZip> baseResp, Throwable e) {
                finishDownloadProduct(isUpdateEngine, isUpdateMember, updateH5, false);
            }

            @Override
            public void onStart() {
                updateTextInfo.setTitle(R.string.load_product_loading);
                updateProgress.setProgress(0);
                updateTextInfo.setContent("0%");
            }

            @Override
            public void onSuccessfulResponse(PackageZip responseData) {
                shopLastTime = responseData.getLastTime(responseData.getRes().size() - 1);

                ProductManager.deleteProductDb(responseData).subscribe(new SyncProcessSubscriber<PackageZip>(null) {
                    @Override
                    public void onError(Throwable e) {
                        downloadProducts(isUpdateEngine, isUpdateMember, updateH5, responseData);
                    }

                    @Override
                    public void onNext(PackageZip unUsed) {
                        downloadProducts(isUpdateEngine, isUpdateMember, updateH5, responseData);
                    }
                });
            }
        });
    }

    /**
     * Downloads the engine only when its version differs from the stored engine_v; the rules are
     * loaded in every case, including download errors.
     */
    private void getPromotionEngine(boolean updateMember, boolean updateH5) {
        PromotionEngine.checkPromotionEngine(new ApiSubscriber2<PromotionEngineResponse>(null) {
            @Override
            public void onErrorResponse(HttpResponse<PromotionEngineResponse> baseResp, Throwable e) {
                // Rules are still loaded, so the chain goes on to the JS engine. The toast is shown.
                loadPromotionRules(updateMember, updateH5);
                MyToast.makeText(MyApplication.getInstance(), "促销引擎更新失败", Toast.LENGTH_LONG);
            }

            @Override
            public void onStart() {
                updateTextInfo.setTitle(R.string.load_promotion_engine_loading);
            }

            @Override
            public void onSuccessfulResponse(PromotionEngineResponse responseData) {
                SharePreferenceUtil sharedPref = SharePreferenceUtil.newUtils();
                String enginVersion = sharedPref.getString("engine_v", "");
                if (enginVersion.equals(responseData.getVersion())) {
                    loadPromotionRules(updateMember, updateH5);
                } else {
                    PromotionEngine.loadPromotionEngine(new PromotionEngineLoader(responseData) {

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            super.onError(call, e, id);
                            loadPromotionRules(updateMember, updateH5);
                        }

                        @Override
                        protected void onProgressChanged(float progress, int max, boolean fromUser) {
                            if (fromUser) {
                                loadPromotionRules(updateMember, updateH5);
                            } else {
                                // The engine download fills only the first half of the bar, e.g. 6
                                // of 12 shows 25%; the rule step continues from 50.
                                updateProgress.setProgress((int) (50 * progress / max));
                                updateTextInfo.setContent(updateProgress.getProgress() + "%");
                            }
                        }

                    });
                }
            }
        });
    }

    /**
     * On success the rules are written to rule.txt in the tmp dir and the engine is set up with
     * them; on error it is set up with null; both paths continue to the JS engine.
     */
    private void loadPromotionRules(boolean isUpdateMember, boolean updateH5) {
        PromotionEngine.loadPromotionRules(new ApiSubscriber2<PromotionRuleResponse>(null) {
            @Override
            public void onErrorResponse(HttpResponse<PromotionRuleResponse> baseResp, Throwable e) {
                finishLoadPromotion();
                PromotionEngine.setupPromotionEngine(null);
            }

            @Override
            public void onStart() {
                // Continues the simulated climb from the point where the engine download left the
                // bar.
                runnable.progress = 50;
                updateProgress.post(runnable);
            }

            @Override
            public void onSuccessfulResponse(PromotionRuleResponse responseData) {
                File ruleFile = new File(FileUtil.getTmpDir(), "rule.txt");
                FileUtil.writeString2File(responseData.getRules(), ruleFile);

                updateProgress.removeCallbacks(runnable);
                runnable.progress = 100;
                updateProgress.post(runnable);
                PromotionEngine.setupPromotionEngine(responseData.getRules());

                finishLoadPromotion();
            }

            // The JS engine, which the other screens calculate with, is loaded next, whether the
            // rules loaded or not, and it routes to members or H5 and ends the sync.
            public void finishLoadPromotion() {
                updateProgress.removeCallbacks(runnable);
                getJsEngine(isUpdateMember, updateH5);
            }
        });
    }

    /**
     * Returns a fresh helper; it is then set up with setOnStateListener and started with syncData
     * or resetH5Package.
     */
    public static DataSyncHelper newHelper(Activity activity) {
        return new DataSyncHelper(activity);
    }

    private void selectPromotionEngine(boolean isUpdateMember, boolean updateH5) {
        if (TextUtils.equals(engineType, "V3"))
            getPromotionEngine(isUpdateMember, updateH5);
        else
            getJsEngine(isUpdateMember, updateH5);
    }

    /**
     * Does nothing once the activity has been collected; ViewGroup.removeView ignores a view that
     * is not a child, so calling this twice is harmless.
     */
    public void dismissProgress() {
        Activity activity = mActivity.get();
        if (activity == null)
            return;
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        decorView.removeView(progressView);
    }

    /**
     * Starts the H5 step with the version and device filter in downLoadHtmlPackage.
     */
    public DataSyncHelper resetH5Package() {
        return resetH5Package(false);
    }

    /**
     * Used alone or as the last step of a chain; it is refused with a toast while any sync runs,
     * so callers inside the chain clear the flag first.
     */
    public DataSyncHelper resetH5Package(boolean isReset) {
        if (dataSyncInprogress) {
            CommPopup.showToast(MyApplication.getInstance(), R.string.data_sync_already_inprogress);
            return this;
        }
        showProgress();
        dataSyncInprogress = true;

        // 更新H5包
        GetData.getStaticHtmlPackageInfo(new ApiSubscriber2<HtmlPackageResponse>(null) {
            @Override
            public boolean needDismissDialogOnFinish() {
                return false;
            }

            @Override
            public void onErrorResponse(HttpResponse<HtmlPackageResponse> baseResp, Throwable e) {
                finishDownloadHtmlPackage(false);
            }

            @Override
            public void onStart() {
                updateTextInfo.setTitle(R.string.load_html_package_ing);
                updateProgress.setProgress(0);
                updateTextInfo.setContent("0%");
            }

            @Override
            public void onSuccessfulResponse(HtmlPackageResponse responseData) {
                downLoadHtmlPackage(responseData, isReset);
            }
        });

        return this;
    }

    public DataSyncHelper setOnStateListener(DataSyncStateListener updateStateCallBack) {
        this.updateStateCallBack = updateStateCallBack;
        return this;
    }

    /**
     * Adds the overlay across the full width of the decor view; it is skipped once the activity
     * has been collected.
     */
    public void showProgress() {
        Activity activity = mActivity.get();
        if (activity == null)
            return;

        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        decorView.addView(progressView, layoutParams);
    }

    /**
     * 进行数据同步
     */
    public DataSyncHelper syncData(boolean isUpdateProduct, boolean isUpdateEngine, boolean isUpdateMember, boolean isUpdateAddress) {
        return syncData(isUpdateProduct, isUpdateEngine, isUpdateMember, false, isUpdateAddress);
    }

    /**
     * Starts the first requested step in product, engine, member, H5 order, and the later flags
     * travel down the chain; the address load runs whatever the other flags are, but not when a
     * sync is already running.
     */
    public DataSyncHelper syncData(boolean isUpdateProduct, boolean isUpdateEngine, boolean isUpdateMember, boolean updateH5, boolean isUpdateAddress) {
        if (dataSyncInprogress) {
            CommPopup.showToast(MyApplication.getInstance(), R.string.data_sync_already_inprogress);
            return this;
        }
        showProgress();
        dataSyncInprogress = true;

        if (isUpdateProduct) {
            getProductPackage(isUpdateEngine, isUpdateMember, updateH5);
        } else if (isUpdateEngine) {
            selectPromotionEngine(isUpdateMember, updateH5);
        } else if (isUpdateMember) {
            getMemberPackage(updateH5);
        } else if (updateH5) {
            // The flag is cleared and the overlay removed so resetH5Package can pass its guard and
            // show the overlay again.
            dismissProgress();
            dataSyncInprogress = false;
            resetH5Package();
        } else {
            // Nothing requested: the overlay is removed at once and the listener is not called.
            dismissProgress();
            dataSyncInprogress = false;
        }
        if (isUpdateAddress)
            getAddressPackage();

        return this;
    }

    /**
     * A single shared instance drives the simulated progress; callers set its progress before
     * posting it and remove it from the bar to stop it.
     */
    JSEngineDownloadRunnable runnable = new JSEngineDownloadRunnable();

    /**
     * Each run below 95 adds a random 0 to 4 and reposts after 500 ms, so the climb stops between
     * 95 and 98 unless progress is set to 100, which shows the bar full.
     */
    private class JSEngineDownloadRunnable implements Runnable {
        int progress = 0;

        @Override
        public void run() {
            if (progress < 95) {
                progress += new Random().nextInt(5);
                updateProgress.setProgress(progress);
                updateTextInfo.setContent(progress + "%");
                updateProgress.postDelayed(runnable, 500);
            } else {
                updateProgress.setProgress(progress);
                updateTextInfo.setContent(progress + "%");
                progressView.removeCallbacks(this);
                // On the "V2" path the JSUtil instance is built once progress has reached 100.
                if (progress >= 100 && TextUtils.equals(engineType, "V2")) {
                    JSUtil.getInstance();
                }
            }
        }
    }
}
