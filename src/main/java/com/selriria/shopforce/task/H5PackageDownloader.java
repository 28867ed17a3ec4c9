/*
 * Extends the indexed H5 zip download by extracting each zip on a worker thread into one fixed
 * directory without emptying it. After extraction it records the business number, and the item's
 * version under its file name, in the "html" preferences before starting the next download. The
 * item position passed to the extraction step matches the position in getHtmlItems.
 */
package com.selriria.shopforce.task;

import com.selriria.shopforce.MyApplication;
import com.selriria.shopforce.network.response.HtmlPackageResponse;
import com.selriria.shopforce.tools.WorkerHandler;
import com.selriria.shopforce.tools.log.KLog;
import com.selriria.shopforce.util.SharePreferenceUtil;

import java.io.File;

public abstract class H5PackageDownloader extends H5PackageDownloadCallback {

    private HtmlPackageResponse htmlZip;
    private File dstDir;

    public H5PackageDownloader(final HtmlPackageResponse zip, File dstDir) {
        super(zip);
        this.dstDir = dstDir;
        this.htmlZip = zip;
    }

    @Override
    void onFileDownLoaded(File file) {
        KLog.d("H5PackageDownloader", "onFileDownLoaded :" + file.getAbsolutePath());
        super.onFileDownLoaded(file);
    }

    @Override
    void onFileDownLoaded(File file, int index) {
        KLog.e("index>>>", index + "");
        KLog.e("packSize>>>", htmlZip.getPackageSize() + "");
        // Extraction runs off the callback thread; an extraction failure reaches onError, which
        // retries through the parent's retry logic.
        WorkerHandler.getInstance().postOnWorkThread(new UnzipHtmlRunnable(file, index, this));
    }

    private class UnzipHtmlRunnable extends UnzipRunnable {

        private int index;

        UnzipHtmlRunnable(File file, int index, FileDownLoadCallback callback) {
            super(file, callback);
            this.index = index;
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
            KLog.e("H5PackageDownloader", "onFileCompressed");
            HtmlPackageResponse.Item item = htmlZip.getHtmlItems().get(index);
            SharePreferenceUtil.newUtils(MyApplication.getInstance(), "html").putString("businessNum", MyApplication.getInstance().getBusinessNum());
            SharePreferenceUtil.newUtils(MyApplication.getInstance(), "html").putInteger(item.getFileName(), item.getVersion());
            // index is the item's position, so the chain continues after every item in the
            // package, and recording always happens before the next download starts.
            if (index < htmlZip.getPackageSize()) {
                startNextDownloadTask();
            }
        }
    }
}
