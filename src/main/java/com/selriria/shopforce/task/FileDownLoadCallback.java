/*
 * Base callback for the app's zip download chain. It saves an HTTP GET into a uniquely named zip
 * in the internal cache, passes the finished file to onFileDownLoaded, and sends progress to the
 * UI handler through one reusable runnable. Subclasses drive a chain of downloads through
 * startDownload and hasNextTask, and startNextDownloadTask either starts the next download or
 * posts the final progress. UnzipRunnable extracts a downloaded zip on a worker thread.
 * CompressPackageRunnable then hands each extracted file to onSaveData on a two-thread pool,
 * counting down fileSizeOfPackage so that the last saved file moves the chain on.
 */
package com.selriria.shopforce.task;

import android.text.TextUtils;

import com.selriria.shopforce.MyApplication;
import com.selriria.shopforce.tools.log.KLog;
import com.selriria.shopforce.util.FileUtil;
import com.selriria.shopforce.util.MD5Util;
import com.selriria.shopforce.util.MoneyUtils;
import com.selriria.shopforce.util.ZipUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public abstract class FileDownLoadCallback extends FileCallBack {
    /**
     * Files of the current extracted package not yet saved: set to the file count before inserts
     * start, decremented once per saved file, and zero means the package is done.
     */
    private int fileSizeOfPackage;
    /**
     * Upper end of the progress scale; subclasses set it, and finishing or an empty URL reports
     * progress equal to it.
     */
    protected int totalProgress;

    /**
     * One shared instance: every post first removes any pending copy, so the UI handler only runs
     * the latest progress values.
     */
    private ProgressUpdateRunnable progressUpdate = new ProgressUpdateRunnable();

    public FileDownLoadCallback() {
        // Each instance downloads to a new zip in the internal cache, named by the MD5 of the
        // current time in milliseconds.
        super(FileUtil.getInternalCacheDir().getAbsolutePath(), MD5Util.getMD5(System.currentTimeMillis() + "") + ".zip");
    }

    /**
     * Null callbacks are ignored; otherwise the subclass's startDownload begins the chain.
     */
    public static void downloadFile(FileDownLoadCallback callback) {
        if (callback == null) {
            return;
        }
        callback.startDownload();
    }

    /**
     * Reports how many files were saved before this one. With 5 files, the first call sees
     * fileSizeOfPackage 5 and reports 0, and the last sees 1 and reports 4. It is synchronized on
     * the callback, the same lock InsertRunnable holds when it reads the counter right after.
     */
    private synchronized void fileWasSaved(int currentNum, int total) {
        int progress = total - fileSizeOfPackage;
        fileSizeOfPackage--;
        onFileWasSaved(progress, total);
    }

    protected void onFileWasSaved(int currentNum, int total) {
    }

    @Override
    public final void onResponse(File response, int id) {
        onFileDownLoaded(response);
    }

    protected void progressChanged(float progress, int totalProgress, boolean finished) {
        onProgressChanged(progress, totalProgress, finished);
    }

    protected abstract void onProgressChanged(float progress, int totalProgress, boolean finished);

    /**
     * Carries the latest progress pair. Its fields are written just before each post, and run
     * marks the report finished when MoneyUtils.compare finds progress equal to the total.
     */
    private class ProgressUpdateRunnable implements Runnable {

        private float progress;
        private int totalProgress;

        @Override
        public void run() {
            progressChanged(progress, totalProgress, MoneyUtils.compare(progress, totalProgress) == 0);
        }
    }

    abstract void onFileDownLoaded(File file);

    abstract void startDownload();

    /**
     * Called after each step of a chain; with the default hasNextTask of false it always posts the
     * final progress.
     */
    void startNextDownloadTask() {
        if (hasNextTask()) {
            startDownload();
        } else {
            finishDownload();
        }
    }

    protected boolean hasNextTask() {
        return false;
    }

    protected void execute(String fileUrl) {
        KLog.e(">>>> fileUrl: " + fileUrl);
        // An empty or null URL downloads nothing and reports the whole scale as done, with
        // progress equal to totalProgress.
        if (TextUtils.isEmpty(fileUrl)) {
            progressUpdate.progress = totalProgress;
            progressUpdate.totalProgress = totalProgress;
            MyApplication.getInstance().getUiHandler().removeCallbacks(progressUpdate);
            MyApplication.getInstance().getUiHandler().post(progressUpdate);
            return;
        }
        if (!fileUrl.startsWith("http://") && !fileUrl.startsWith("https://")) {
            fileUrl = "http://" + fileUrl;
        }
        fileSizeOfPackage = 0;
        // Asynchronous GET; the library calls back inProgress, onResponse or onError on this
        // object.
        OkHttpUtils
                .get()
                .url(fileUrl)
                .build()
                .execute(this);
    }

    protected void finishDownload() {
        postProgressChanged(totalProgress, totalProgress);
    }

    protected void postProgressChanged(float progress, int totalProgress) {
        progressUpdate.progress = progress;
        progressUpdate.totalProgress = totalProgress;
        MyApplication.getInstance().getUiHandler().removeCallbacks(progressUpdate);
        MyApplication.getInstance().getUiHandler().post(progressUpdate);
    }

    /**
     * Template for extracting a downloaded zip: subclasses choose the target directory, whether to
     * empty it first, and what to do with the extracted files.
     */
    protected abstract static class UnzipRunnable implements Runnable {

        protected FileDownLoadCallback callback;
        protected File response;

        UnzipRunnable(File file, FileDownLoadCallback callback) {
            this.response = file;
            this.callback = callback;
        }

        abstract File getCompressDesDir();

        protected boolean needClearBeforeUnzip() {
            return true;
        }

        abstract void onFileCompressed(FileDownLoadCallback callback, File compressDesDir);

        protected boolean needClearAfterUnzip() {
            return false;
        }

        @Override
        public final void run() {
            try {
                File compressDesDir = getCompressDesDir();
                // A null or plain-file target fails here and, like any extraction error, is
                // reported through callback.onError with a null call and id -1.
                if (compressDesDir == null || compressDesDir.isFile()) {
                    throw new IllegalArgumentException("Do not supply the unzip cache directory");
                }
                // mkdir creates only the last directory level, so the parent must already exist.
                if (!compressDesDir.exists()) {
                    compressDesDir.mkdir();
                }
                if (needClearBeforeUnzip()) {
                    FileUtil.clearDir(compressDesDir);
                }

                KLog.d("start un zip file");
                ZipUtil.upZipFile(response.getAbsolutePath(), compressDesDir.getAbsolutePath());
                // The zip is deleted only after onFileCompressed returns; on any exception it
                // stays on disk.
                onFileCompressed(callback, compressDesDir);

                response.delete();
            } catch (Exception e) {
                e.printStackTrace();
                KLog.i("UnzipRunnable", "Failed to unzip product package:" + e.getMessage());
                callback.onError(null, e, -1);
            }
        }
    }

    /**
     * Extracts into a fresh directory and saves every extracted file through onSaveData on two
     * worker threads, then moves the download chain on after the last file.
     */
    protected abstract static class CompressPackageRunnable extends UnzipRunnable {

        /**
         * Two fixed threads with an unbounded queue; startNext shuts the pool down, so each
         * instance serves one package.
         */
        private ThreadPoolExecutor executorService = new ThreadPoolExecutor(2, 2, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<>());
        private int mCurrentIndex;

        CompressPackageRunnable(File file, FileDownLoadCallback callback) {
            super(file, callback);
            // Field initializers, including controller below, run before this loop. controller
            // holds at most two tokens, so only the first two offers succeed, and those two tokens
            // cap how many files are handed to the pool ahead of a finished one.
            for (int i = 0; i < 4; i++) {
                controller.offer(i);
            }
        }

        @Override
        File getCompressDesDir() {
            // The directory is named by the MD5 of the current time under the product cache, so
            // each package extracts to its own folder; the default needClearBeforeUnzip still
            // empties it.
            File file = new File(FileUtil.getInternalProductCacheDir(), MD5Util.getMD5(System.currentTimeMillis() + ""));
            file.mkdir();
            return file;
        }

        abstract void onSaveData(File file);

        @Override
        void onFileCompressed(FileDownLoadCallback callback, File response) {
            saveDataFromFile(response);
        }

        private LinkedBlockingQueue<Integer> controller = new LinkedBlockingQueue<>(2);

        /**
         * Runs on the extraction thread and blocks there while files are handed out.
         */
        private void saveDataFromFile(File desDir) {
            // Missing or empty output means there is nothing to save, so the chain continues at
            // once.
            if (desDir == null || desDir.isFile() || !desDir.exists()) {
                startNext();
                return;
            }
            File[] files = desDir.listFiles();
            if (files.length == 0) {
                startNext();
                return;
            }
            mCurrentIndex = 0;
            // Set before the first insert so that InsertRunnable can tell which save is the last.
            callback.fileSizeOfPackage = files.length;
            for (int j = 0; j < files.length; j++) {
                try {
                    // Waits for a free token; if none arrives within three minutes, poll returns
                    // null and the file is queued anyway.
                    controller.poll(3, TimeUnit.MINUTES);
                    insertData(desDir, files[j], j, files.length);
                } catch (Exception e) {
                    KLog.i("error to save data.", e);
                }
            }
        }

        /**
         * Stops the pool, drops spare tokens and asks the owning callback for the next download.
         */
        private void startNext() {
            executorService.shutdownNow();
            controller.clear();
            callback.startNextDownloadTask();
        }

        protected void insertData(File desDir, File file, int currentIndex, int totalCount) {
            mCurrentIndex = currentIndex;
            executorService.execute(new InsertRunnable(desDir, file, currentIndex, totalCount));
        }

        class InsertRunnable implements Runnable {

            File desDir;
            File jsonFile;
            int currentIndex;
            int totalCount;

            InsertRunnable(File desDir, File file, int currentIndex, int totalCount) {
                this.desDir = desDir;
                this.jsonFile = file;
                this.currentIndex = currentIndex;
                this.totalCount = totalCount;
            }

            @Override
            public void run() {
                try {
                    try {
                        onSaveData(jsonFile);
                    } catch (Exception e) {
                        KLog.i("Error to insert data", e);
                    }
                    boolean lastFile;
                    synchronized (callback) {
                        // Counting happens even when onSaveData threw, so a failed file still lets
                        // the package finish.
                        callback.fileWasSaved(currentIndex, totalCount);
                        lastFile = callback.fileSizeOfPackage == 0;
                    }
                    // Only the thread that saved the final file deletes the directory (when the
                    // subclass asks) and starts the next task.
                    if (lastFile) {
                        if (needClearAfterUnzip()) {
                            FileUtil.deleteDir(desDir);
                        }
                        startNext();
                    }
                    // Returns the token so the extraction thread can hand over another file.
                    controller.offer(currentIndex);
                } catch (Exception e) {
                    KLog.i("Error to insert data", e);
                }
            }
        }

    }
}
