/*
 * Keeps a local copy of bundled HTML pages in an html directory, with temp_html as a staging area.
 * Both sit under the internal files directory and are created when the singleton is built.
 * checkUpdate wipes both when the saved business number differs from the current one. If html is
 * then missing or empty, it starts copyHtml. copyHtml copies the html assets into temp_html and
 * then temp_html into html on a background thread.
 */
package com.selriria.shopforce.manager;

import android.net.Uri;
import android.text.TextUtils;

import com.selriria.shopforce.MyApplication;
import com.selriria.shopforce.network.ApiSubscriber2;
import com.selriria.shopforce.network.GetData;
import com.selriria.shopforce.network.response.HtmlPackageResponse;
import com.selriria.shopforce.task.FileDownLoadCallback;
import com.selriria.shopforce.task.H5PackageDownloader;
import com.selriria.shopforce.task.HtmlPackageDownloader;
import com.selriria.shopforce.util.FileUtil;
import com.selriria.shopforce.util.SharePreferenceUtil;

import java.io.File;

public class HtmlPackageManager {

    public static final String LAST_VERSION = "last_version";
    public static final String FIRST_RUN = "first_run";

    private static HtmlPackageManager mInstance;

    private File mLocalHtmlHost;

    private File mTempHtmlHost;

    /**
     * Static hand-off of a download to FileDownLoadCallback. It does not use the directories held
     * by the instance.
     */
    public static void downLoadHtmls(H5PackageDownloader downloader) {
        FileDownLoadCallback.downloadFile(downloader);
    }

    private void downloadHtml(HtmlPackageResponse.Item item) {
        FileDownLoadCallback.downloadFile(new HtmlPackageDownloader(item, mLocalHtmlHost));
    }

    public static HtmlPackageManager getInstance() {
        if (mInstance == null) {
            mInstance = new HtmlPackageManager();
        }
        return mInstance;
    }

    /**
     * mkdir creates only the last level, so both calls succeed only if the internal files
     * directory already exists.
     */
    private HtmlPackageManager() {
        mLocalHtmlHost = new File(FileUtil.getInternalFileDir(), "html");
        mTempHtmlHost = new File(FileUtil.getInternalFileDir(), "temp_html");

        if (!mLocalHtmlHost.exists()) {
            mLocalHtmlHost.mkdir();
        }
        if (!mTempHtmlHost.exists()) {
            mTempHtmlHost.mkdir();
        }
    }


    private void loadHtmlInfo() {
        GetData.getStaticHtmlPackageInfo(new ApiSubscriber2<HtmlPackageResponse>(null) {
            @Override
            public boolean needDismissDialogOnFinish() {
                return false;
            }

            @Override
            public void onSuccessfulResponse(HtmlPackageResponse response) {
            }
        });
    }

    public void checkUpdate() {
        // Read from a preferences file named "html" with "" as the default. On a first run the
        // stored value cannot match a non-empty business number, so both directories are cleared.
        String businessNum = SharePreferenceUtil.newUtils(MyApplication.getInstance(), "html").getString("businessNum", "");
        if (!TextUtils.equals(businessNum, MyApplication.getInstance().getBusinessNum())) {
            File htmlDir = new File(FileUtil.getInternalFileDir(), "html");
            File tempHtmlDir = new File(FileUtil.getInternalFileDir(), "temp_html");
            FileUtil.clearDir(tempHtmlDir);
            FileUtil.clearDir(htmlDir);
        }
        File dir = new File(FileUtil.getInternalFileDir(), "html");
        if (!dir.exists() || dir.list().length == 0) {
            HtmlPackageManager.getInstance().copyHtml();
        }
    }

    /**
     * copy html to app files dir!
     */
    public void copyHtml() {
        // Returns at once, and the copy finishes later. The order matters: html is filled from
        // temp_html, so the assets must land there first.
        new Thread(new Runnable() {
            @Override
            public void run() {
                FileUtil.copyAssets(MyApplication.getInstance(), "html", mTempHtmlHost.getAbsolutePath());

                String oldPath = new File(FileUtil.getInternalFileDir(), "html").getAbsolutePath();
                String newPath = new File(FileUtil.getInternalFileDir(), "temp_html").getAbsolutePath();
                FileUtil.copyFolder(newPath, oldPath);
            }
        }).start();
    }

    public String getLocalHtmlHost() {
        return Uri.fromFile(mLocalHtmlHost).toString();
    }

    public String getTempHtmlHost() {
        return Uri.fromFile(mTempHtmlHost).toString();
    }

    /**
     * Only requests the package info. Its success handler is empty, and the request asks that the
     * dialog not be dismissed on finish.
     */
    public void updateHtml() {
        loadHtmlInfo();
    }
}
