/*
 * Runs a network trace against a fixed host, writing its output into a scrolling text view, then
 * offers export or upload of the log files. Start comes either from an options menu item, which
 * toggles between start and stop, or from a layout button. Both reach startDiagnostic, and export
 * and upload become visible when the trace succeeds. Upload snapshots the log directory into a
 * queue and fetches an encrypted storage config from the server into Config. It then sends the
 * files one at a time, deleting each after it succeeds, until the queue is empty.
 */
package com.selriria.shopforce.fragment.settings;

import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.util.Base64;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;

import com.google.gson.Gson;
import com.selriria.shopforce.MyApplication;
import com.selriria.shopforce.R;
import com.selriria.shopforce.bean.OssConfigInfo;
import com.selriria.shopforce.fragment.ToolbarFragment;
import com.selriria.shopforce.network.ApiSubscriber2;
import com.selriria.shopforce.network.GetData;
import com.selriria.shopforce.network.HttpResponse;
import com.selriria.shopforce.network.diagnostic.Task.BaseTask;
import com.selriria.shopforce.network.diagnostic.Task.TraceTask;
import com.selriria.shopforce.network.response.OssConfigureResponse;
import com.selriria.shopforce.oss.Config;
import com.selriria.shopforce.tools.log.KLog;
import com.selriria.shopforce.tools.log.Log2File;
import com.selriria.shopforce.util.CommPopup;
import com.selriria.shopforce.util.FileUtil;
import com.selriria.shopforce.util.RSAUtils;
import com.selriria.shopforce.util.SendFileUtil;
import com.selriria.shopforce.util.SystemInfoUtil;

import java.io.File;
import java.util.LinkedList;
import java.util.Queue;
import java.util.concurrent.Executors;

public class NetworkDiagnosticFragment extends ToolbarFragment {

    @BindView(R.id.result_tv)
    TextView resultTextView;
    @BindView(R.id.export_tv)
    TextView exportTv;
    @BindView(R.id.upload_tv)
    TextView uploadTv;

    /**
     * Created on first start and reused; onOptionsItemSelected checks isRunning on it to choose
     * between stop and start.
     */
    private TraceTask pingTask;
    /**
     * Null until onCreateOptionsMenu runs, and stays null where no menu is inflated.
     */
    private MenuItem startMenu;

    /**
     * Log files waiting to be uploaded; getLogs fills it and each upload step takes one.
     */
    private Queue<File> queue = new LinkedList<>();

    @Override
    protected int getContentViewResourceId() {
        return R.layout.fragment_network_diagnostic;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        ButterKnife.bind(this, mContentView);
        setTitle(R.string.network_diagnostic);
        // Lets long diagnostic output scroll inside the text view.
        resultTextView.setMovementMethod(ScrollingMovementMethod.getInstance());
        // Hidden until a diagnostic run succeeds.
        exportTv.setVisibility(View.GONE);
        uploadTv.setVisibility(View.GONE);
        SystemInfoUtil.initInvoke(getActivity(), getActivity().getPackageName());
    }

    @Override
    protected boolean isToolbarEnabled() {
        return MyApplication.isPhone();
    }

    @Optional
    @OnClick({R.id.export_tv, R.id.diagnostic_start, R.id.upload_tv})
    public void onClick(View view) {
        // Layout clicks for start, export and upload all land here and are told apart by id.
        switch (view.getId()) {
            case R.id.diagnostic_start:
                startDiagnostic();
                break;
            case R.id.export_tv:
                SendFileUtil.sendLogFile(getActivity());
                break;
            case R.id.upload_tv:
                // getLogs fills the queue synchronously before the config request starts, so the
                // queue is ready when the success callback calls upload.
                getLogs();
                getOssConfig();
                break;
        }
    }

    private void getLogs() {
        KLog.e("main", Thread.currentThread().toString());
        // Cleared first so a repeated upload tap does not queue the same files twice.
        queue.clear();
        for (File file : FileUtil.getExternalLogDir().listFiles()) {
            queue.offer(file);
        }
    }

    private void getOssConfig() {
        GetData.getOssConfigure(getActivity(), new ApiSubscriber2<OssConfigureResponse>(getActivity()) {
            @Override
            public void errorResponse(HttpResponse<OssConfigureResponse> response, Throwable t) {
                super.errorResponse(response, t);
            }

            @Override
            public void successfulResponse(OssConfigureResponse data) {
                super.successfulResponse(data);

                // The config arrives Base64-encoded and RSA-encrypted. It is decrypted with the
                // private key and parsed as JSON.
                String decryDataByPrivate = new String(
                        RSAUtils.decryptOssByPrivateKey(SendFileUtil.mPrivateKey, Base64.decode(data.getOss_configs(), Base64.DEFAULT)));
                OssConfigInfo info = new Gson().fromJson(decryDataByPrivate, OssConfigInfo.class);
                Config.OSS_ACCESS_KEY_SECRET = info.getAliyun_access_secret();
                Config.BUCKET_NAME = info.getAliyun_bucket();
                Config.OSS_ACCESS_KEY_ID = info.getAliyun_access_id();
                Config.OSS_ENDPOINT = "https://" + info.getAliyun_endpoint();
                // Upload starts only after Config has been filled from the decrypted values.
                upload();
            }
        });
    }

    private void startDiagnostic() {
        uploadTv.setVisibility(View.GONE);
        exportTv.setVisibility(View.GONE);
        // The task is built once, bound to resultTextView for its output, and reused on later
        // starts.
        if (this.pingTask == null)
            this.pingTask = new TraceTask(getActivity(), "www.baidu.com", resultTextView);
        this.pingTask.doTask();
        // On success, the menu title returns to start and export and upload are shown.
        this.pingTask.setListener(new BaseTask.OnNetWorkDiagnosticListener() {
            @Override
            public void onSuccess() {
                // the tablet's pane has no options menu: its start is the layout's button
                if (startMenu != null) {
                    startMenu.setTitle(R.string.network_diagnostic_start);
                }
                uploadTv.setVisibility(View.VISIBLE);
                exportTv.setVisibility(View.VISIBLE);
            }
        });
    }

    private void upload() {
        // Takes the next queued file; each successful upload calls this again, so files go one
        // after another and the chain ends when the queue is empty.
        final File finalFile = queue.poll();

        // An empty queue means every file is done or there were none, so the dialog is closed and
        // success is reported.
        if (finalFile == null) {
            CommPopup.dismissProgressDialog();
            CommPopup.showToast(getActivity(), R.string.upload_success);
            return;
        }
        CommPopup.showProgressDialog(getActivity());
        SendFileUtil.upload(getActivity(), finalFile, new SendFileUtil.UpLoadListener() {
            @Override
            public void uploadSuccess() {
                // A file is deleted only after its upload succeeded; Log2File's executor is unset
                // around the delete and replaced with a new single-thread one before the next file
                // is sent.
                Log2File.setExecutor(null);
                FileUtil.deleteFile(finalFile);
                Log2File.setExecutor(Executors.newSingleThreadExecutor());
                upload();
            }
        });
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.action_network_diagnostic, menu);
        // Kept so the title can flip between start and stop.
        startMenu = menu.findItem(R.id.diagnostic_start);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.diagnostic_start:
                // A tap while the trace is running stops it; otherwise a new run starts and the
                // title reads stop until onSuccess resets it.
                if (pingTask != null && pingTask.isRunning()) {
                    startMenu.setTitle(R.string.network_diagnostic_start);
                    pingTask.stopNetDialogsis();
                } else {
                    startMenu.setTitle(R.string.network_diagnostic_stop);
                    startDiagnostic();
                }
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected int getToolbarCustomViewResId() {
        return super.getToolbarCustomViewResId();
    }
}
