/*
 * Downloads a single HTML item's zip and extracts it on a worker thread into a given directory
 * without emptying it. It then records the business number, and the item's version under its file
 * name, in the "html" preferences. It reports no progress and starts no further task, and errors
 * are only logged.
 */
package com.selriria.shopforce.task;

import com.selriria.shopforce.MyApplication;
import com.selriria.shopforce.network.response.HtmlPackageResponse;
import com.selriria.shopforce.tools.WorkerHandler;
import com.selriria.shopforce.tools.log.KLog;
import com.selriria.shopforce.util.SharePreferenceUtil;

import java.io.File;

import okhttp3.Call;

public class HtmlPackageDownloader extends FileDownLoadCallback {

    private HtmlPackageResponse.Item item;
    private File dstDir;

    public HtmlPackageDownloader(HtmlPackageResponse.Item item, File dstDir) {
        this.item = item;
        this.dstDir = dstDir;
    }

    @Override
    public void inProgress(float progress, long total, int id) {
        super.inProgress(progress, total, id);
    }

    @Override
    public void onError(Call call, Exception e, int id) {
        // No retry: a failed download or extraction ends here with a log line.
        KLog.i("HtmlPackageDownloader", "HtmlPackageDownloader__onError>>>" + e.getMessage());
    }

    @Override
    void onFileDownLoaded(File file) {
        WorkerHandler.getInstance().postOnWorkThread(new UnzipHtmlRunnable(file, this));
    }

    @Override
    protected void onProgressChanged(float progress, int totalProgress, boolean finished) {

    }

    @Override
    void startDownload() {
        // An empty zip URL skips the request and only posts final progress, which
        // onProgressChanged ignores.
        execute(item.getZipUrl());
    }

    private class UnzipHtmlRunnable extends UnzipRunnable {

        UnzipHtmlRunnable(File file, FileDownLoadCallback callback) {
            super(file, callback);
        }

        @Override
        File getCompressDesDir() {
            return dstDir;
        }

        @Override
        protected boolean needClearBeforeUnzip() {
            return false;
        }

        @Override
        void onFileCompressed(FileDownLoadCallback callback, File response) {
            // The version is stored only after extraction succeeds, so a failed item keeps its
            // previous entry.
            SharePreferenceUtil.newUtils(MyApplication.getInstance(), "html").putString("businessNum", MyApplication.getInstance().getBusinessNum());
            SharePreferenceUtil.newUtils(MyApplication.getInstance(), "html").putInteger(item.getFileName(), item.getVersion());
        }
    }
}
