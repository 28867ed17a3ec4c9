/*
 * Downloads the zips of an IZipPackage one index at a time, skipping URLs not meant for this
 * device type, and maps each download onto one progress scale. index always points one past the
 * item in flight, because it is incremented right after the asynchronous execute call. A failed
 * item is retried through the shared retry counter before the chain moves past it.
 */
package com.selriria.shopforce.task;

import android.text.TextUtils;

import com.selriria.shopforce.MyApplication;
import com.selriria.shopforce.tools.log.KLog;

import java.io.File;

import okhttp3.Call;

public abstract class H5PackageDownloadCallback extends FileDownLoadCallback {

    private IZipPackage zipPackage;
    private int index;

    private float progress;
    private float deltaProgress;
    private int retryTime = 0;

    public H5PackageDownloadCallback(IZipPackage zipPackage) {
        this.zipPackage = zipPackage;
        index = 0;
        progress = 0;
        if (zipPackage != null && zipPackage.getPackage() != null) {
            // The scale is 3 when there are several zips and 2 for a single one. deltaProgress
            // splits one unit among the zips after the first, so 3 zips give totalProgress 3 and
            // delta 0.5.
            this.totalProgress = (zipPackage.getPackageSize() > 1 ? 1 : 0) + 2;
            this.deltaProgress = zipPackage.getPackageSize() > 1 ? 1f / (zipPackage.getPackageSize() - 1) : 0;
        }
    }

    @Override
    public void inProgress(float progress, long total, int id) {
        float baseProgress;
        float maxProgress;

        // At index 1 the first zip fills 0 to 1. Later zips fill the first half of their slot, so
        // with delta 0.5 the zip at index 2 (item 1) runs from 2 to 2.25.
        if (index == 1) {
            baseProgress = 0;
        } else {
            baseProgress = 2 + deltaProgress * (index - 2);
        }
        if (index == 1) {
            maxProgress = 1;
        } else {
            maxProgress = baseProgress + deltaProgress / 2;
        }
        this.progress = baseProgress + (maxProgress - baseProgress) * progress;
        postProgressChanged(this.progress, totalProgress);
    }

    @Override
    void onFileDownLoaded(File file) {
        float baseProgress;
        if (index == 1) {
            baseProgress = 1;
        } else {
            baseProgress = 2 + deltaProgress * (index - 2) + deltaProgress / 2;
        }
        this.progress = baseProgress;
        postProgressChanged(progress, totalProgress);

        // index - 1 is the position of the zip just saved.
        onFileDownLoaded(file, index - 1);
    }

    abstract void onFileDownLoaded(File file, int index);

    @Override
    protected boolean hasNextTask() {
        return zipPackage != null && zipPackage.getPackage() != null && index < zipPackage.getPackageSize();
    }

    @Override
    void startDownload() {
        if (zipPackage == null || zipPackage.getPackage() == null || index >= zipPackage.getPackageSize()) {
            finishDownload();
            return;
        }
        postProgressChanged(this.progress, totalProgress);
        // A URL is taken when it contains "phone" exactly on phone devices, or whenever it
        // contains "nt-goodsentry". Empty or mismatched URLs are skipped by advancing index and
        // continuing.
        if (!TextUtils.isEmpty(zipPackage.getDownloadUrlByIndex(index))
                && (MyApplication.isPhone() == zipPackage.getDownloadUrlByIndex(index).contains("phone")
                || zipPackage.getDownloadUrlByIndex(index).contains("nt-goodsentry"))) {
            execute(zipPackage.getDownloadUrlByIndex(index));
            index++;
        } else {
            index++;
            startNextDownloadTask();
        }
    }

    @Override
    public void onError(Call call, Exception e, int id) {
        KLog.d("H5PackageDownloadCallback", "Error occurred " + e.getMessage(), e);
        KLog.e("H5_index>>>", "" + index);
        downLoadRetry();
    }

    public void downLoadRetry() {
        // Stepping index back makes startNextDownloadTask fetch the same item again. retryTime is
        // not reset on success, so the three retries are shared across the whole run.
        if (retryTime < 3) {
            retryTime++;
            index--;
            startNextDownloadTask();
        } else {
            // After three retries the failed item is left behind and the next one starts; an index
            // outside the package stops the chain without posting final progress.
            retryTime = 0;
            if (index <= 0 || index - 1 >= zipPackage.getPackageSize()) {
                return;
            }
            startNextDownloadTask();
        }
    }
}
