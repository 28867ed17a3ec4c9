/*
 * Checks with the server for a newer app version as soon as the fragment's activity is created,
 * and reports every outcome through returnPayResult as a status ("success", "cancel", "timeout",
 * "fail") plus an info text. When an update is offered, a dialog built from the response's version
 * fields leads to startDownload. startDownload shows a progress dialog and starts a
 * DownloadThread, which streams the file into the cache directory and updates the shared
 * progressDialog as it goes. The thread then hands the file to installApk on the UI thread, unless
 * the dialog's stop button has set the thread's cancelled flag.
 */
package com.chinaums.mpos.activity.fragment;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chinaums.dnyfrgm.base.BaseFragment;
import com.chinaums.mpos.BitmapCache;
import com.chinaums.mpos.DialogHelper;
import com.chinaums.mpos.ErrorHandlerBase;
import com.chinaums.mpos.MposLog;
import com.chinaums.mpos.R;
import com.chinaums.mpos.app.MyApplication;
import com.chinaums.mpos.app.NetManager;
import com.chinaums.mpos.net.action.CheckVersionUpdateAction;
import com.chinaums.mpos.net.base.BaseResponse;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.commons.lang3.StringUtils;

/**
 * Function : 检测版本
 */
public class CheckVersionUpdateFragment extends BaseFragment {

    /**
     * Set in startDownload; the progress dialog's stop button reaches the running thread through
     * this field to set its cancelled flag.
     */
    private CheckVersionUpdateFragment.DownloadThread downloadThread;
    /**
     * Shared by two threads: startDownload creates and shows it, and the download thread sets its
     * maximum and progress and dismisses it when done.
     */
    private ProgressDialog progressDialog;

    /**
     * Keys of the result Bundle given to returnPayResult; every outcome sets the status key, and
     * most also set the info key.
     */
    private String resultStatusKey = "resultStatus";
    private String resultInfoKey = "resultInfo";

    @Override
    protected void initView(View convertView) {
    }


    /**
     * 推出更新提示对话框
     *
     * @param response
     */
    private void showUpdateDialog(final CheckVersionUpdateAction.Response response) {
        // The message is the new-version text, the version label, then major.sub.min and a blank
        // line; for example, versions 2, 1 and 0 read "2.1.0" followed by "\n\n". The update
        // content follows only when versionInfo is not blank.
        StringBuilder sBuilder = new StringBuilder();
        sBuilder.append(MyApplication.getStringResource(R.string.umsmpospi_findNewVersion))
                .append(MyApplication.getStringResource(R.string.umsmpospi_label_version))
                .append(response.majorVersion).append(".")
                .append(response.subVersion).append(".")
                .append(response.minVersion).append("\n\n");

        if (StringUtils.isNotBlank(response.versionInfo)) {
            sBuilder.append(MyApplication.getStringResource(R.string.umsmpospi_updateContent))
                    .append(response.versionInfo);
        }

        // 可取消的更新
        if ("1".equals(response.status)) {
            // Status "1" is an optional update, so the dialog offers both upgrade and cancel, and
            // cancel reports "cancel" with empty info. Every other non-zero status goes to the
            // else branch, whose scroll dialog has only the upgrade action.
            showConfirmDialog(sBuilder.toString(), MyApplication.getStringResource(R.string.umsmpospi_upGrade), MyApplication.getStringResource(R.string.umsmpospi_cancel), new Runnable() {
                @Override
                public void run() {
                    startDownload(response);
                }
            }, new Runnable() {
                @Override
                public void run() {
                    Bundle extras = new Bundle();
                    extras.putString(resultStatusKey, "cancel");
                    extras.putString(resultInfoKey, "");
                    returnPayResult(extras);
                }
            }, getPageName());
        } else {
            DialogHelper.showScrollDialog(activity,
                    sBuilder.toString(),
                    MyApplication.getStringResource(R.string.umsmpospi_upGrade),
                    new Runnable() {
                        @Override
                        public void run() {
                            startDownload(response);
                        }
                    });
        }
    }

    /**
     * 进行apk的安装
     *
     * @param apkFile
     */
    private void installApk(final File apkFile) {
        // An ACTION_VIEW intent carrying the APK MIME type and a file Uri makes the system
        // installer open the downloaded file.
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);

        intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
        startActivity(intent);

        // 设置Installer的返回结果
        Bundle bundle = new Bundle();
        // "success" is reported as soon as the installer is launched, without waiting for the
        // install to finish, and no info key is set.
        bundle.putString(resultStatusKey, "success");
        returnPayResult(bundle);
    }

    /**
     * 请求检查版本更新
     */
    private void changeActivityAppearance() {

        // Sends the version-check request with the FAST timeout. Every callback ends either in
        // returnPayResult or in the update dialog.
        sendRequest(new CheckVersionUpdateAction.Request(), NetManager.TIMEOUT.FAST, CheckVersionUpdateAction.Response.class, true, new ErrorHandlerBase() {
            @Override
            public void onTimeout(Context mainActivity) {
                Bundle bundle = new Bundle();
                bundle.putString(resultStatusKey, "timeout");
                bundle.putString(resultInfoKey, MyApplication.getStringResource(R.string.umsmpospi_connect_timeout));
                returnPayResult(bundle);
            }

            @Override
            public void onSuccess(Context mainActivity, BaseResponse response) {
                final CheckVersionUpdateAction.Response updateResponse = (CheckVersionUpdateAction.Response) response;
                // Only status "0" means no update is needed and returns "success" with the
                // no-update text; any other value, null included, opens the update dialog.
                if (!"0".equals(updateResponse.status)) {
                    showUpdateDialog(updateResponse);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString(resultStatusKey, "success");
                    bundle.putString(resultInfoKey, MyApplication.getStringResource(R.string.umsmpospi_noneed_update));
                    returnPayResult(bundle);
                }
            }

            @Override
            public void onFailure(Context mainActivity, String respcd, String resperr, BaseResponse response) {
                Bundle bundle = new Bundle();
                bundle.putString(resultStatusKey, "fail");
                // The info text is the server's error message as received.
                bundle.putString(resultInfoKey, resperr);
                returnPayResult(bundle);
            }
        });
    }

    /**
     * 执行下载
     *
     * @param response
     */
    @SuppressLint("NewApi")
    private void startDownload(final CheckVersionUpdateAction.Response response) {
        progressDialog = new ProgressDialog(activity);
        // With back presses and outside taps both ignored, the stop button is the only way to
        // leave the dialog while the download runs.
        progressDialog.setCancelable(false); //设置不可取消窗口
        progressDialog.setCanceledOnTouchOutside(false);//设置点击空白不取消窗口
        progressDialog.setMessage(MyApplication.getStringResource(R.string.umsmpospi_loading));
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // A null format hides the current/max number text, so only the bar and the percentage
        // remain.
        progressDialog.setProgressNumberFormat(null);

        progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, MyApplication.getStringResource(R.string.umsmpospi_stopUpGrade),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // This only raises the flag: the thread sees it before its next read,
                        // leaves the loop and skips installation, while "cancel" is reported right
                        // away.
                        downloadThread.cancelled = true;
                        dialog.dismiss();

                        Bundle extras = new Bundle();
                        extras.putString(resultStatusKey, "cancel");
                        extras.putString(resultInfoKey, "");
                        returnPayResult(extras);
                    }
                });

        // 显示对话框
        progressDialog.show();
        // 执行下载线程
        downloadThread = new CheckVersionUpdateFragment.DownloadThread(response.downloadPath);
        // The download path is trimmed in the DownloadThread constructor before it is used as a
        // URL.
        downloadThread.start();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The version check starts here, so it begins without any user action each time the
        // fragment's activity is created.
        changeActivityAppearance();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A plain layout is used and initView leaves it untouched; everything the user sees comes
        // from the dialogs.
        return inflater.inflate(R.layout.umsmpospi_fragment_default, container, false);
    }

    @Override
    protected String getTitle() {
        return "";
    }

    /**
     * 负责下载任务
     */
    class DownloadThread extends Thread {
        /**
         * Its last path segment becomes the local file name.
         */
        private String url;
        /**
         * Volatile because the UI thread writes it and the download loop reads it.
         */
        public volatile boolean cancelled = false;

        public DownloadThread(String path) {
            this.url = path.trim();
        }

        @Override
        public void run() {
            try {
                String basePath = BitmapCache.getCacheDir();
                // Takes everything after the last slash, so "a/b/app.apk" gives "app.apk"; with no
                // slash, lastIndexOf returns -1 and the whole URL is used.
                final String apkName = url.substring(url.lastIndexOf("/") + 1, url.length());
                // 执行下载操作
                File dir = new File(basePath);
                if (!dir.exists()) {
                    dir.mkdirs();
                }


                final File apkFile = new File(basePath + apkName);
                // An existing file with the same name is reused; FileOutputStream truncates it, so
                // old content is overwritten.
                if (!apkFile.exists()) {
                    apkFile.createNewFile();
                }
                URL apkUrl = new URL(url);
                FileOutputStream fos = new FileOutputStream(apkFile.getAbsolutePath());
                int readedBytes = 0;

                // 连接到远程.apk
                HttpURLConnection conn = (HttpURLConnection) apkUrl.openConnection();
                conn.setRequestMethod("GET");
                conn.setConnectTimeout(10 * 1000);
                // getContentLength returns -1 when the server sends no length, and that value then
                // becomes the bar's maximum.
                progressDialog.setMax(conn.getContentLength()); //设置下载大小
                int current = 0;

                InputStream is = conn.getInputStream();
                byte[] b = new byte[1024];

                // Reads 1024-byte chunks until read returns -1 at end of stream or the flag is
                // set. Progress is the running byte total, so three full reads give 3072.
                while (!cancelled && (current = is.read(b)) >= 0) {
                    fos.write(b, 0, current);
                    readedBytes += current;
                    // 更新进度条
                    progressDialog.setProgress(readedBytes);
                }
                fos.flush();
                fos.close();
                is.close();

                // 取消进度对话框
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressDialog.dismiss();

                        if (!cancelled) {
                            installApk(apkFile);
                        }
                    }
                });

            } catch (Exception e) {
                // Any exception in the download, including a bad URL or an I/O failure, shows an
                // error prompt; confirming it reports "fail" with the loading-error text.
                MposLog.info("下载出错!", e);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        DialogHelper.showPromptDialog(activity, R.string.umsmpospi_loadingError, new Runnable() {
                            @Override
                            public void run() {
                                Bundle bundle = new Bundle();
                                bundle.putString(resultStatusKey, "fail");
                                bundle.putString(resultInfoKey, MyApplication.getStringResource(R.string.umsmpospi_loadingError));
                                returnPayResult(bundle);
                            }
                        });
                    }
                });
            }
        }
    }
}
