/*
 * Downloads the address package from the URL held in an AddressZip. When the file arrives, it is
 * handed to a worker thread that unzips it and copies the result to address.json in the internal
 * files directory. The current business number is then stored in preferences under
 * tenant_address_key.
 */
package com.selriria.shopforce.task;

import com.selriria.shopforce.MyApplication;
import com.selriria.shopforce.network.response.AddressZip;
import com.selriria.shopforce.tools.WorkerHandler;
import com.selriria.shopforce.util.FileUtil;
import com.selriria.shopforce.util.SharePreferenceUtil;

import java.io.File;

import okhttp3.Call;

/**
 * 下载地址库
 */

public class AddressDownloadCallback extends FileDownLoadCallback {

    private AddressZip addressZip;

    public AddressDownloadCallback(AddressZip addressZip) {
        this.addressZip = addressZip;
    }

    @Override
    void startDownload() {
        // startDownload feeds the zip URL to the base class's execute.
        execute(addressZip.getZip_url());
    }

    @Override
    protected void onProgressChanged(float progress, int id, boolean isDownloading) {

    }

    @Override
    public void onError(Call call, Exception e, int id) {

    }

    @Override
    void onFileDownLoaded(File file) {
        // Extraction and copying are posted through WorkerHandler to its work thread instead of
        // running inside this callback.
        WorkerHandler.getInstance().postOnWorkThread(new CompressAddressRunnable(file, this));
    }

    private static class CompressAddressRunnable extends CompressPackageRunnable {

        CompressAddressRunnable(File file, FileDownLoadCallback downLoadCallback) {
            super(file, downLoadCallback);
        }

        @Override
        protected boolean needClearAfterUnzip() {
            // Returning true asks the base runnable to clear after unzipping.
            return true;
        }

        @Override
        void onSaveData(File desFile) {
            String newAddressFile = new File(FileUtil.getInternalFileDir(), "address.json").getAbsolutePath();
            FileUtil.copyFile(desFile, newAddressFile);
            // This is written only after copyFile has run, so the key follows the copy of
            // address.json.
            SharePreferenceUtil.newUtils().putString("tenant_address_key", MyApplication.getInstance().getBusinessNum());
        }
    }
}
