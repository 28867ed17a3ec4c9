/*
 * An AsyncTask that downloads an APK from a URL into shopforce.apk in the external cache. It
 * reports percent progress to the ArrowDownloadButton inside the given popup. When it finishes, a
 * 200 ms delayed post dismisses the popup and, if a file came back, hands it to the package
 * installer.
 */
package com.selriria.shopforce.task;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.support.v4.content.FileProvider;
import android.widget.PopupWindow;

import com.selriria.shopforce.MyApplication;
import com.selriria.shopforce.R;
import com.selriria.shopforce.customView.ArrowDownloadButton;
import com.selriria.shopforce.tools.log.KLog;
import com.selriria.shopforce.util.CommPopup;
import com.selriria.shopforce.util.FileUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class ApkDownloadTask extends AsyncTask<String, Integer, File> {

    private Activity activity;
    private String installUrl;
    private PopupWindow window;
    private ArrowDownloadButton downBtn;

    public ApkDownloadTask(Activity activity, String url, PopupWindow window) {
        this.activity = activity;
        this.installUrl = url;
        this.window = window;
        // The popup's content view must contain R.id.download_btn as an ArrowDownloadButton, or
        // this cast or later calls fail.
        downBtn = (ArrowDownloadButton) window.getContentView().findViewById(R.id.download_btn);
    }

    private void openFile(File file) {
        KLog.e("OpenFile", file.getName());
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        Uri uri;
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(activity, "com.selriria.shopforce.phone.fileprovider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }

        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        activity.startActivity(intent);
    }

    @Override
    protected File doInBackground(String... params) {
        // Sends 0 first, so the button starts from an empty state.
        publishProgress(0);

        // The name is fixed, so each download overwrites the previous file.
        File pkgFile = new File(FileUtil.getExternalCacheDir(), "shopforce.apk");

        URL url = null;
        try {
            url = new URL(installUrl);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            int total = connection.getContentLength();
            // The total is kept as a double, so the percent below is computed in floating point.
            // This avoids int overflow of 100 × bytes read on large files.
            double doubleTotal = total;
            KLog.d("mjh----->", "total " + doubleTotal);
            InputStream inputStream = connection.getInputStream();

            FileOutputStream outputStream = new FileOutputStream(pkgFile);
            int readStep;
            double readStepSum = 0;
            byte[] data = new byte[2048];

            connection.connect();
            // On an HTTP status of 400 or above, only a toast is shown and the copy loop is
            // skipped.
            if (connection.getResponseCode() >= 400) {
                CommPopup.showToast(MyApplication.getInstance(), "连接超时");
            } else {
                while ((readStep = inputStream.read(data)) != -1) {
                    // After cancel(), AsyncTask calls onCancelled instead of onPostExecute, so the
                    // partial file is never opened.
                    if (isCancelled()) {
                        KLog.d("mjh----->", "下载线程取消");
                        break;
                    }
                    if (inputStream == null)
                        break;
                    if (readStep <= 0) {
                        inputStream.close();
                        break;
                    }

                    outputStream.write(data, 0, readStep);
                    readStepSum = readStepSum + readStep;
                    KLog.d("mjh----->", +readStepSum + "    " + readStep);
                    // For example, 512000 of 1024000 bytes gives (int)(100.0 × 0.5) = 50.
                    publishProgress((int) (100.0 * readStepSum / doubleTotal));

                }
            }
            connection.disconnect();
            outputStream.close();
        } catch (MalformedURLException e) {
            e.printStackTrace();
            // A null result makes onPostExecute only dismiss the popup.
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }


        return pkgFile;
    }

    @Override
    protected void onPostExecute(File file) {
        super.onPostExecute(file);

        // onPostExecute runs on the UI thread, so this Handler binds to the main looper, and
        // dismiss and install happen there.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                window.dismiss();
                if (file != null)
                    openFile(file);
            }
        }, 200);

    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Runs on the UI thread before doInBackground starts.
        downBtn.startAnimating();
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        KLog.d("mjh----->", "进度  " + values[0]);
        // values[0] is the percent computed in doInBackground.
        downBtn.setProgress(values[0]);
    }
}
