/*
 * Downloads the parts of a zip package one after another and maps each part's progress onto one
 * shared scale. totalProgress is 2, plus 1 when there is more than one part. The first part's
 * download fills 0 to 1 and its saving fills 1 to 2. Each later part gets deltaProgress = 1 /
 * (size - 1) of the last unit, half for downloading and half for saving. startDownload increments
 * index after starting a part, so callbacks see index 1 for the first part. Example with three
 * parts: delta is 0.5, the second part (index 2) goes from 2 to 2.25 to 2.5, and the third goes
 * from 2.5 to 2.75 to 3.
 */
package com.selriria.shopforce.task;

import com.selriria.shopforce.tools.log.KLog;

import java.io.File;

import okhttp3.Call;

public abstract class PackageDownloadCallback extends FileDownLoadCallback {
    private IZipPackage zipPackage;
    private int index;
    private float deltaProgress;
    private float progress;

    public PackageDownloadCallback(IZipPackage zipPackage) {
        this.zipPackage = zipPackage;
        this.index = 0;
        this.progress = 0f;
        // With no package, deltaProgress stays 0 and totalProgress keeps the superclass value.
        // hasNextTask is then false.
        if (zipPackage != null && zipPackage.getPackage() != null) {
            totalProgress = 2 + ((zipPackage.getPackageSize() > 1) ? 1 : 0);
            deltaProgress = zipPackage.getPackageSize() > 1 ? 1f / (zipPackage.getPackageSize() - 1) : 0f;
        }
    }

    @Override
    protected void finishDownload() {
        super.finishDownload();
    }

    @Override
    protected boolean hasNextTask() {
        return zipPackage != null && zipPackage.getPackage() != null && index < zipPackage.getPackageSize();
    }

    @Override
    public final void inProgress(float progress, long total, int id) {
        float preP = index == 1 ? 0 : (index - 2) * deltaProgress + 2;
        float nextP = index == 1 ? 1 : preP + deltaProgress / 2;
        this.progress = preP + (nextP - preP) * progress;
        postProgressChanged(this.progress, totalProgress);
    }

    @Override
    public void onError(Call call, Exception e, int id) {
        KLog.d("PackageDownloadCallback", "Error occurred " + e.getMessage(), e);
        // Clearing the stored time makes the subclass forget how far the sync got.
        onSaveUpdateTime("");
    }


    @Override
    void onFileDownLoaded(File file) {
        float nextP = index == 1 ? 1 : (index - 2) * deltaProgress + 2 + deltaProgress / 2;
        progress = nextP;
        postProgressChanged(nextP, totalProgress);
    }

    @Override
    protected void onFileWasSaved(int progress, int total) {
        if (index > 1) {
            this.progress = (index - 2) * deltaProgress + 2 + deltaProgress / 2 + deltaProgress * progress / total / 2;
        } else {
            this.progress = 1f + (float) progress / total;
        }
        postProgressChanged(this.progress, totalProgress);
    }

    protected abstract void onSaveUpdateTime(String time);


    @Override
    void startDownload() {
        if (zipPackage != null && zipPackage.getPackage() != null && index < zipPackage.getPackageSize()) {
            // The part's time is stored as its download starts. An error afterwards overwrites it
            // with an empty string.
            onSaveUpdateTime(zipPackage.getLastTime(index));
            postProgressChanged(progress, totalProgress);
            execute(zipPackage.getDownloadUrlByIndex(index));
            index++;
        } else {
            finishDownload();
        }
    }
}
