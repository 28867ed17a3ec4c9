/*
 * Downloads promotion engine package parts and unzips each one into the promotion engine directory
 * on the worker thread. No data is imported into a database. Preferences record the engine version
 * in place of a package time.
 */
package com.selriria.shopforce.task;

import android.text.TextUtils;

import com.selriria.shopforce.manager.PromotionEngine;
import com.selriria.shopforce.network.response.PromotionEngineResponse;
import com.selriria.shopforce.tools.WorkerHandler;
import com.selriria.shopforce.util.SharePreferenceUtil;
import com.selriria.shopforce.util.TextUtil;

import java.io.File;

public abstract class PromotionEngineLoader extends PackageDownloadCallback {

    PromotionEngineResponse promotionEngineResponse;

    public PromotionEngineLoader(PromotionEngineResponse promotionEngineResponse) {
        super(promotionEngineResponse);
        this.promotionEngineResponse = promotionEngineResponse;
    }

    @Override
    void onFileDownLoaded(File file) {
        super.onFileDownLoaded(file);
        WorkerHandler.getInstance().postOnWorkThread(new CompressProductRunnable(file, this));
    }

    @Override
    protected void onSaveUpdateTime(String time) {
        // Any non-empty time stores the response's version rather than the time. The empty string
        // written on an error clears the saved version.
        SharePreferenceUtil.newUtils().putString("engine_v", TextUtils.isEmpty(time) ? "" : TextUtil.stringNotNull(promotionEngineResponse.getVersion()).toString());
    }

    private static class CompressProductRunnable extends FileDownLoadCallback.CompressPackageRunnable {

        CompressProductRunnable(File file, PromotionEngineLoader promotionEngineLoader) {
            super(file, promotionEngineLoader);
        }

        @Override
        File getCompressDesDir() {
            return PromotionEngine.getPromotionEnginePath();
        }

        @Override
        void onSaveData(File path) {

        }
    }
}
