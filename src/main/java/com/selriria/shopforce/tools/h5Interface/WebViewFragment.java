/*
 * Shows an H5 page in a pull-to-refresh WebView, with a chrome client for progress, titles,
 * fullscreen video and file choosing, and a bridge web view client that sends named JavaScript
 * messages to native handlers. onCreate reads the arguments: URL, title, toolbar flag and pull
 * flag. setUrl appends session query parameters to the URL. Then init binds the views, builds both
 * clients, registers the handlers and loads the page. File uploads go through a choice dialog,
 * permission checks and a camera or gallery activity, and onActivityResult returns the result to
 * the stored upload callback. registerHandler and callHandler go through mWebViewClient, so they
 * work only after init.
 */
package com.selriria.shopforce.tools.h5Interface;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.selriria.shopforce.MyApplication;
import com.selriria.shopforce.R;
import com.selriria.shopforce.SyncProcessSubscriber;
import com.selriria.shopforce.callback.Confirm;
import com.selriria.shopforce.fragment.ProductSearchFragment;
import com.selriria.shopforce.fragment.ToolbarFragment;
import com.selriria.shopforce.network.HttpMethods;
import com.selriria.shopforce.tools.Screenshot;
import com.selriria.shopforce.tools.h5Interface.handler.AlertErrTipHandler;
import com.selriria.shopforce.tools.h5Interface.handler.BatchEntryHandler;
import com.selriria.shopforce.tools.h5Interface.handler.CloseHandler;
import com.selriria.shopforce.tools.h5Interface.handler.CloseQuickMealHandler;
import com.selriria.shopforce.tools.h5Interface.handler.Code2SkuHandler;
import com.selriria.shopforce.tools.h5Interface.handler.ForceRefreshHandler;
import com.selriria.shopforce.tools.h5Interface.handler.Forward2ProductChangeDetailHandler;
import com.selriria.shopforce.tools.h5Interface.handler.Forward2ProductDetailHandler;
import com.selriria.shopforce.tools.h5Interface.handler.H5ReplenishScanHandler;
import com.selriria.shopforce.tools.h5Interface.handler.JumpAllocateInDetails;
import com.selriria.shopforce.tools.h5Interface.handler.KeyboardHandler;
import com.selriria.shopforce.tools.h5Interface.handler.NTH5InteractionHandler;
import com.selriria.shopforce.tools.h5Interface.handler.PrintHandler;
import com.selriria.shopforce.tools.h5Interface.handler.QuickMealSelectHandler;
import com.selriria.shopforce.tools.h5Interface.handler.SFAppPermissionListHandler;
import com.selriria.shopforce.tools.h5Interface.handler.ShareSettingHandler;
import com.selriria.shopforce.tools.h5Interface.handler.ShowAlertHandler;
import com.selriria.shopforce.tools.h5Interface.handler.ShowLeftMenuHandler;
import com.selriria.shopforce.tools.h5Interface.handler.ShowLoadingDialogHandler;
import com.selriria.shopforce.tools.h5Interface.handler.ShowScanHandler;
import com.selriria.shopforce.tools.h5Interface.handler.TokenInvalidHandler;
import com.selriria.shopforce.tools.h5Interface.handler.VariantSaveAndContinueHandler;
import com.selriria.shopforce.tools.h5Interface.handler.VariantSaveAndQuitHandler;
import com.selriria.shopforce.tools.log.KLog;
import com.selriria.shopforce.util.CommPopup;
import com.selriria.shopforce.util.CommUtil;
import com.selriria.shopforce.util.ConstantUtil;
import com.selriria.shopforce.util.FileUtil;
import com.selriria.shopforce.util.TextUtil;

import java.io.File;

import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

/**
 * 显示h5
 */
public class WebViewFragment extends ToolbarFragment
        implements PullToRefreshBase.OnRefreshListener2<VideoEnableWebView> {
    /**
     * The picture dialog also passes these constants as permission request codes, and their values
     * 1 and 2 equal the two permission codes below, so onRequestPermissionsResult handles them
     * under those names.
     */
    private static final int PHOTO_REQUEST_CAMERA = 1;
    private static final int PHOTO_REQUEST_GALLERY = 2;
    private static final int CAMERA_PERMISSION_REQUEST = 1;
    private static final int WRITE_EXTERNAL_STORAGE_REQUEST_CODE = 2;
    /**
     * Set in takePicture as the camera's output target, then read back as the picked file when the
     * PHOTO_REQUEST_CAMERA result arrives.
     */
    private Uri mCameraHeadUri;
    /**
     * Upload callbacks stored by the chrome client, and isAndroid5 tells which one the current
     * chooser set. Each is answered with a Uri, or with null or an empty array when nothing was
     * picked; cancelFileChooser and the gallery result set them to null after answering.
     */
    private ValueCallback<Uri> mUploadMessage;
    private ValueCallback<Uri[]> mUploadMessageForAndroid5;
    /**
     * Argument keys read in onCreate.
     */
    public static final String TITLE_KEY = "me.everlive.common.TITLE";
    public static final String TITLE_RESOURCE_ID_KEY = "me.everlive.common.TITLE_RESOURCE_ID_KEY";
    public static final String TOOLBAR_ENABLE = "me.everlive.common.TOOLBAR_ENABLE";
    public static final String URL_INTENT_KEY = "com.selriria.carbon.fragment.URL_INTENT_KEY";
    public static final String SUPPORT_PULL_REFRESH = "me.everlive.common.SUPPORT_PULL_REFRESH";
    /**
     * A positive value is used instead of mTitle in onActivityCreated; it is -1 when the argument
     * is missing.
     */
    private int mTitleResId;
    private String mTitle;
    @BindView(R.id.webview_refresh_layout)
    protected NTPullToRefreshWebView pullToRefreshWebView;


    @BindView(R.id.webView_progress_bar)
    protected ProgressBar mProgressBar;
    protected String mUrl;
    /**
     * Saved and restored under its own key in the instance state.
     */
    private boolean mHasRelocationWebView = false;
    /**
     * Starts true, so setSupportPullRefresh(true) from onCreate changes nothing; initWebView later
     * applies the value to the view's mode.
     */
    private boolean mSupportPullRefresh = true;
    /**
     * Set by the chrome client's chooser callback, and used to choose the upload callback and the
     * gallery intent.
     */
    private boolean isAndroid5 = false;
    private VideoEnabledWebChromeClient mWebChromeClient;
    private WVJBWebViewClient mWebViewClient;
    /**
     * Falls back to MyApplication.isPhone() when the argument is absent; isToolbarEnabled returns
     * it.
     */
    boolean toolbarEnable;
    @BindView(R.id.keyboard_container)
    FrameLayout keyboardContainer;
    /**
     * Created once in onCreate and then added to or removed from keyboard_container by
     * showHiddenKeyboard.
     */
    private ProductSearchFragment productSearchFragment;

    /**
     * Subclasses return false to make initWebView switch the web view to a software layer.
     */
    protected boolean supportHardwareAccelerated() {
        return true;
    }

    /**
     * Answers any pending upload callback with null so that the page's chooser is released, then
     * drops it. Called when the choice dialog is cancelled or an option other than the first two
     * is tapped.
     */
    private void cancelFileChooser() {
        if (mUploadMessage != null) {
            mUploadMessage.onReceiveValue(null);
            mUploadMessage = null;
        }

        if (mUploadMessageForAndroid5 != null) {
            mUploadMessageForAndroid5.onReceiveValue(null);
            mUploadMessageForAndroid5 = null;
        }
    }

    private void initErrorPromptView(View errorPromptView) {
        // Tapping the error view retries by reloading; onPageStarted then hides the view again.
        errorPromptView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mWebView.reload();
            }
        });
    }

    /**
     * The refreshable view inside pullToRefreshWebView. It is null before initWebView and again
     * after onDestroy.
     */
    private VideoEnableWebView mWebView;

    /**
     * Must run after ButterKnife has bound the fields, because it reads pullToRefreshWebView and
     * mProgressBar. Handlers are registered last, because registerHandler goes through
     * mWebViewClient, which is assigned only a few lines earlier.
     */
    private void initWebView(View rootView) {
        if (mSupportPullRefresh) {
            pullToRefreshWebView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        } else {
            pullToRefreshWebView.setMode(PullToRefreshBase.Mode.DISABLED);
        }

        pullToRefreshWebView.setOnRefreshListener(this);

        // Matches the 0 to 100 range that onProgressChanged receives.
        mProgressBar.setMax(100);
        mWebView = pullToRefreshWebView.getRefreshableView();
        if (!supportHardwareAccelerated()) {
            mWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        View nonVideoLayout = rootView.findViewById(R.id.nonVideoLayout);
        ViewGroup videoLayout = (ViewGroup) rootView.findViewById(R.id.videoLayout);
        // Inflated without a parent and passed to the chrome client, which decides where to show
        // it.
        View loadingView = getActivity().getLayoutInflater().inflate(R.layout.webview_loading_layout, null);
        View errorPromptView = rootView.findViewById(R.id.error_prompt_view);
        initErrorPromptView(errorPromptView);
        View videoCover = rootView.findViewById(R.id.videoCover);
        // Init mWebChromeClient
        mWebChromeClient = new ELChromeClient(nonVideoLayout, videoLayout, loadingView,
                mWebView, videoCover, pullToRefreshWebView);
        // Enters or leaves fullscreen for embedded video by setting or clearing the window and
        // system UI flags, then tells subclasses through onChangeScreenMode.
        mWebChromeClient.setOnToggledFullscreen(new VideoEnabledWebChromeClient.ToggledFullscreenCallback() {
            @Override
            public void toggledFullscreen(boolean fullscreen) {
                Window window = getActivity().getWindow();
                if (fullscreen) {
                    WindowManager.LayoutParams layoutParams = getActivity().getWindow().getAttributes();
                    // OR adds each flag and leaves the others alone; the else branch removes the
                    // same flags with AND NOT.
                    layoutParams.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
                    layoutParams.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
                    window.setAttributes(layoutParams);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE
                                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
                    }
                } else {
                    WindowManager.LayoutParams attrs = getActivity().getWindow().getAttributes();
                    attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
                    attrs.flags &= ~WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
                    window.setAttributes(attrs);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                    }
                }
                onChangeScreenMode(fullscreen);
            }
        });
        // Both overloads store the callback, record its kind in isAndroid5 and open the camera or
        // gallery dialog. The answer arrives later through onActivityResult.
        mWebChromeClient.setOpenFileChooserCallBack(new VideoEnabledWebChromeClient.OpenFileChooserCallBack() {

            // For Android 5.0+
            @Override
            public void openFileChooserCallBack(ValueCallback<Uri[]> filePathCallback,
                                                WebChromeClient.FileChooserParams fileChooserParams) {
                mUploadMessageForAndroid5 = filePathCallback;
                isAndroid5 = true;
                showPictureChoiceDialog();
            }

            @Override
            public void openFileChooserCallBack(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                mUploadMessage = uploadMsg;
                isAndroid5 = false;
                showPictureChoiceDialog();
            }
        });
        mWebView.setWebChromeClient(mWebChromeClient);

        mWebViewClient = new ELWebViewClient(mWebView, errorPromptView);


        mWebView.setWebViewClient(mWebViewClient);


        // The bridge handlers registered below need JavaScript enabled.
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);

        //设置缩放
        settings.setBuiltInZoomControls(false);
        settings.setSupportZoom(true);
        settings.setLoadWithOverviewMode(true);
        settings.setAllowFileAccess(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setAppCacheEnabled(true);

        // These two setters exist only from API 16.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            settings.setAllowFileAccessFromFileURLs(true);
            settings.setAllowUniversalAccessFromFileURLs(true);
        }
        settings.setUseWideViewPort(true);

        registerHandlers();

    }

    /**
     * Registers the native handlers that the page can call by name through the bridge. The two
     * KeyboardHandler instances differ only in their boolean flag.
     */
    private void registerHandlers() {
        //强制刷新广播
        registerHandler(new ForceRefreshHandler(mWebView,this));
        //加载键盘
        registerHandler(new KeyboardHandler(mWebView,this,true));
        //加载键盘
        registerHandler(new KeyboardHandler(mWebView,this,false));
        //打印
        registerHandler(new PrintHandler(mWebView,this));
        //显示弹框
        registerHandler(new ShowAlertHandler(mWebView,this));
        //扫描sku
        registerHandler(new Code2SkuHandler(mWebView,this));
        //直接扫描
        registerHandler(new ShowScanHandler(mWebView,this));
        //关闭弹出webview
        registerHandler(new CloseHandler(mWebView,this));
        //loading界面
        registerHandler(new ShowLoadingDialogHandler(mWebView,this));
        //分享
        registerHandler(new ShareSettingHandler(mWebView,this));

        //快速点餐
        registerHandler(new QuickMealSelectHandler(mWebView,this));
        //取消 快速点餐
        registerHandler(new CloseQuickMealHandler(mWebView,this));
        //批量录入
       registerHandler(new BatchEntryHandler(mWebView,this));
        //编辑商品
       registerHandler(new Forward2ProductDetailHandler(mWebView,this));
        //子商品编辑
       registerHandler(new Forward2ProductChangeDetailHandler(mWebView,this));
        //子商品扫描，加减库存
       registerHandler(new H5ReplenishScanHandler(mWebView,this));

        //提示本地错误编码对应的文字描述
       registerHandler(new AlertErrTipHandler(mWebView,this));
        //调用入库详情
        registerHandler(new JumpAllocateInDetails(mWebView,this));
        //左侧栏的开关
        registerHandler(new ShowLeftMenuHandler(mWebView,this));
        //识别权限
        registerHandler(new SFAppPermissionListHandler(mWebView,this));

        //令牌过期
        registerHandler(new TokenInvalidHandler(mWebView,this));
        //子商品添加保存并继续
        registerHandler(new VariantSaveAndContinueHandler(mWebView,this));
        //子商品添加保存并退出
        registerHandler(new VariantSaveAndQuitHandler(mWebView,this));
    }

    /**
     * Hook for subclasses, called after the window flags change on each fullscreen toggle.
     */
    protected void onChangeScreenMode(boolean fullscreen) {

    }

    /**
     * Chrome client that drives the progress bar and the toolbar title, on top of the video
     * handling of its parent.
     */
    public class ELChromeClient extends VideoEnabledWebChromeClient {


        public ELChromeClient(View activityNonVideoView, ViewGroup activityVideoView, View loadingView, VideoEnableWebView webView, View videoCover, NTPullToRefreshWebView pullToRefreshWebView) {
            super(activityNonVideoView,activityVideoView,loadingView,webView,videoCover,pullToRefreshWebView);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            mProgressBar.setProgress(newProgress);
            // At 100 the bar hides and onPageLoadFinished gets the current URL. Any lower value
            // makes the bar visible, so a reload shows it again.
            if (newProgress == 100) {
                mProgressBar.setVisibility(View.GONE);
                onPageLoadFinished(view.getUrl());
            } else {
                mProgressBar.setVisibility(View.VISIBLE);
            }
        }


        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // Skips empty titles and titles contained in the URL. For example, a title equal to
            // the page's host does not replace the current toolbar title.
            if (!TextUtils.isEmpty(title) && !view.getUrl().contains(title)) {
                setTitle(title);
            }
        }



    }

    /**
     * Hook for subclasses, called whenever progress reaches 100.
     */
    protected void onPageLoadFinished(String url) {

    }

    /**
     * Bridge client that also shows or hides the error view and sends every resource request
     * through a WebViewInterceptor.
     */
    public class ELWebViewClient extends WVJBWebViewClient {


        private View errorView;
        private WebViewInterceptor mInterceptor;

        public ELWebViewClient(WebView webView, View errorView) {
            this(webView, errorView, null);
        }

        /**
         * errorView is the retry view from the layout; the webView used below is a field of the
         * parent client.
         */
        public ELWebViewClient(WebView webView, View errorView, WVJBHandler handler) {
            super(webView, handler);
            this.errorView = errorView;
            mInterceptor = new WebViewInterceptor();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            KLog.v("shouldOverrideUrlLoading: " + url);

            // If the parent does not consume the URL, it is loaded here. Returning true in both
            // cases keeps navigation inside this web view instead of handing it to another app.
            if (!super.shouldOverrideUrlLoading(view, url)) {
                view.clearView();
                view.loadUrl(url);
            }
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            KLog.v("On page started:" + url);
            super.onPageStarted(view, url, favicon);
            // A new load clears any earlier error state, showing the page and hiding the retry
            // view.
            errorView.setVisibility(View.GONE);
            webView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            KLog.v("onPageFinished: " + url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {

            KLog.i("load html error(" + errorCode + ") " + description);
            // From API 23 the request-based overload below handles errors, so this one only logs
            // them.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // we handle errors in: onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) for API >= 23
                return;
            }
            // Shows the error view when the fragment's own URL fails, or on connect, host lookup,
            // timeout or unknown errors. Other failures leave the page visible.
            if (failingUrl.equals(mUrl) || errorCode == WebViewClient.ERROR_CONNECT
                    || errorCode == WebViewClient.ERROR_HOST_LOOKUP
                    || errorCode == WebViewClient.ERROR_HOST_LOOKUP
                    || errorCode == WebViewClient.ERROR_TIMEOUT
                    || errorCode == WebViewClient.ERROR_UNKNOWN) {
                errorView.setVisibility(View.VISIBLE);
                webView.setVisibility(View.GONE);
            }
        }

        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            // Only main-frame failures replace the page, so a failed image or script does not
            // blank it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                KLog.e("load html error(" + error.getErrorCode() + ") " + error.getDescription());
                if (request.isForMainFrame()) {
                    errorView.setVisibility(View.VISIBLE);
                    webView.setVisibility(View.GONE);
                }
            }
        }

        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);
            KLog.e("Error load " + request.getUrl() + "\n Code:" + errorResponse.getStatusCode());
        }

        /**
         * Asks the user through a popup: confirming continues the load with handler.proceed, and
         * cancelling stops it with handler.cancel.
         */
        @Override
        public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
            CommPopup.suitablePopup(getActivity(), getString(R.string.http_error_ssl_certificate_error), true, new Confirm() {
                @Override
                public void confirmBtnCallback(View view) {
                    handler.proceed();
                }

                @Override
                public void onClickCancel(View view) {
                    handler.cancel();
                }
            });
        }

        /**
         * Both overloads pass to the same interceptor. The API 21 request form first turns its Uri
         * into a string.
         */
        @TargetApi(21)
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            return mInterceptor.shouldInterceptRequest(view, request.getUrl().toString());
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            return mInterceptor.shouldInterceptRequest(view, url);
        }


    }

    protected String getUrl() {
        return mUrl;
    }

    /**
     * Reloads every time the fragment becomes visible again; this needs mWebView to exist already.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            mWebView.reload();
        }
    }

    @Override
    protected int getContentViewResourceId() {
        return R.layout.webview_fragment_layout;
    }

    /**
     * Binding must come before init(View), which reads the bound fields.
     */
    @Override
    protected void init(Bundle savedInstanceState) {
        ButterKnife.bind(this, mContentView);

        init(mContentView);
    }

    /**
     * The web view and its client must exist before loadUrl. When the toolbar is on, its logo
     * becomes a close button that calls finish.
     */
    protected void init(View view) {
        initWebView(view);
        loadUrl();
        if (isToolbarEnabled()) {
            getToolbar().setLogo(R.drawable.ic_toolbar_close);
            View logoView = getLogoView();
            if (logoView != null) {
                logoView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
            }
        }
    }

    @Override
    protected boolean isToolbarEnabled() {
        return toolbarEnable;
    }

    protected void loadUrl() {
        if (!TextUtils.isEmpty(getUrl())) {
            if (getUrl().startsWith("http") || getUrl().startsWith("file://")) {
                mWebView.loadUrl(getUrl());
            } else {
                mWebView.loadData(getUrl(), "text/html", "utf-8");
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // A resource id of 0 or -1, the default when missing, falls back to the string title.
        if (mTitleResId <= 0) {
            setTitle(TextUtil.stringNotNull(mTitle).toString());
        } else {
            setTitle(mTitleResId);
        }
    }

    @Override
    public String getTitle() {
        return mTitle;
    }


    /**
     * Sends the picked image to whichever upload callback isAndroid5 selects. Gallery results come
     * from the returned intent. Camera results reuse mCameraHeadUri, because the capture intent
     * wrote the photo there. A cancelled or empty result still answers the callback, so the page
     * is not left waiting.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        Uri data = null;
        if (requestCode == PHOTO_REQUEST_GALLERY) {
            //从相册返回的数据

            if (isAndroid5) {
                if (mUploadMessageForAndroid5 == null) {
                    return;
                }
                if (intent != null && resultCode == Activity.RESULT_OK) {
                    data = intent.getData();
                }
                if (data != null) {
                    mUploadMessageForAndroid5.onReceiveValue(new Uri[]{data});
                } else {
                    // An empty array, rather than null, tells the page that no file was chosen.
                    mUploadMessageForAndroid5.onReceiveValue(new Uri[]{});
                }

                // Cleared so that a later chooser does not answer the same callback again.
                mUploadMessageForAndroid5 = null;
            } else {
                if (mUploadMessage == null) {
                    return;
                }
                if (intent != null && resultCode == Activity.RESULT_OK) {
                    data = intent.getData();
                }
                mUploadMessage.onReceiveValue(data);
                mUploadMessage = null;
            }


        } else if (requestCode == PHOTO_REQUEST_CAMERA) {
            //从相机返回的数据
            if (resultCode == Activity.RESULT_OK) {
                // Set only on RESULT_OK; otherwise data stays null, and the page gets null or an
                // empty array.
                data = mCameraHeadUri;
            }
            if (isAndroid5) {
                if (mUploadMessageForAndroid5 == null) {
                    return;
                }

                mUploadMessageForAndroid5.onReceiveValue(data != null ? new Uri[]{data} : new Uri[]{});
            } else {
                if (mUploadMessage == null) {
                    return;
                }
                mUploadMessage.onReceiveValue(data);
            }


        }
    }


    protected void willShareWebView() {
        PermissionGen.needPermission(this, 200, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});
    }

    @PermissionSuccess(requestCode = 200)
    private void shareWebView() {
        // Takes a screenshot of the web view, passing isShareFullScreen and a watermark drawable.
        // The bitmap is saved to a file and offered through a system share chooser as a JPEG
        // stream.
        Screenshot.screenshot(getWebView(), isShareFullScreen, R.drawable.share_watermark, new SyncProcessSubscriber<Bitmap>(getActivity()) {
            @Override
            public void onNext(Bitmap bitmap) {
                super.onNext(bitmap);
                File file = FileUtil.saveBitmap2File(bitmap);
                // Nothing is shared when the bitmap could not be saved.
                if (file == null)
                    return;
                Uri pictureUrl;
                // From Android N a FileProvider content Uri is needed, because file Uris passed to
                // other apps are rejected there.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    pictureUrl = FileProvider.getUriForFile(getContext(), "com.selriria.shopforce.phone.fileprovider", file);
                } else {
                    pictureUrl = Uri.fromFile(file);
                }
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.putExtra(Intent.EXTRA_STREAM, pictureUrl);
                shareIntent.setType("image/jpeg");
                startActivity(Intent.createChooser(shareIntent, "发送到"));

            }
        });
    }


    /**
     * Cancelling the dialog, by back press or an outside tap, answers the pending upload callback
     * with null.
     */
    private class ReOnCancelListener implements DialogInterface.OnCancelListener {
        @Override
        public void onCancel(DialogInterface dialog) {
            cancelFileChooser();
        }
    }

    /**
     * 显示选择对话框
     */
    private void showPictureChoiceDialog() {
        // Option 0 takes a photo, option 1 picks from the gallery, and any other option cancels
        // the chooser. On API 23 and up, both options first check storage write permission. If it
        // is missing, they request it with the photo request code, and the picture step continues
        // in onRequestPermissionsResult.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setOnCancelListener(new ReOnCancelListener());
        builder.setItems(R.array.options, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    // Camera
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                                PackageManager.PERMISSION_GRANTED) {

                            // Code 1 equals CAMERA_PERMISSION_REQUEST, so a grant leads to
                            // takePicture.
                            requestPermissions(
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PHOTO_REQUEST_CAMERA);
                        } else {
                            takePicture();
                        }
                    } else {
                        takePicture();
                    }


                } else if (which == 1) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                                PackageManager.PERMISSION_GRANTED) {

                            // Code 2 equals WRITE_EXTERNAL_STORAGE_REQUEST_CODE, so a grant leads
                            // to the gallery intent that matches isAndroid5.
                            requestPermissions(
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PHOTO_REQUEST_GALLERY);
                            return;
                        } else {
                            if (isAndroid5) {
                                choosePictureForAndroid5();
                                return;
                            }
                        }
                    } else {
                        if (isAndroid5) {
                            choosePictureForAndroid5();

                            return;
                        }
                    }
                    // Reached only for the older single-Uri callback, because the isAndroid5
                    // branches return first.
                    choosePictureForAndroid();
                } else {
                    cancelFileChooser();
                }
            }

        });
        builder.show();
    }

    /**
     * 拍照获取数据
     */
    protected void takePicture() {
        // The photo file goes in the app cache directory and is named by the current time in
        // milliseconds, so each capture gets its own file. If no camera activity exists, the
        // exception is only logged.
        try {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            String imgName = System.currentTimeMillis() + ".jpg";
            File tempFile = new File(getContext().getCacheDir(), imgName);
            // From N the camera app gets a FileProvider content Uri; earlier versions get a plain
            // file Uri.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                mCameraHeadUri = FileProvider.getUriForFile(getContext(), "com.selriria.shopforce.phone.fileprovider", tempFile);
            } else {
                mCameraHeadUri = Uri.fromFile(tempFile);
            }
            intent.putExtra(MediaStore.EXTRA_OUTPUT, mCameraHeadUri);
            startActivityForResult(intent, PHOTO_REQUEST_CAMERA);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * 从相册获取数据
     */
    public void choosePictureForAndroid() {
        // Wraps an image ACTION_PICK in the system chooser; the result comes back as
        // PHOTO_REQUEST_GALLERY.
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(Intent.createChooser(intent, "File Chooser"), PHOTO_REQUEST_GALLERY);
    }

    /**
     * Builds the chooser explicitly with ACTION_CHOOSER and a title, and uses the same gallery
     * request code, so onActivityResult handles both paths in one branch.
     */
    public void choosePictureForAndroid5() {
        Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
        photoPickerIntent.setType("image/*");
        Intent openInChooser = new Intent(Intent.ACTION_CHOOSER);
        openInChooser.putExtra(Intent.EXTRA_INTENT, photoPickerIntent);
        openInChooser.putExtra(Intent.EXTRA_TITLE, "Image Chooser");
        startActivityForResult(openInChooser, PHOTO_REQUEST_GALLERY);
    }

    @Override
    public boolean onBackPressed() {
        // The chrome client handles the press first, for example to leave fullscreen video. If it
        // does not, the web view goes back in its history, or the host activity finishes when
        // there is none, and true is returned. False means the chrome client took the press.
        if (!mWebChromeClient.onBackPressed()) {
            if (mWebView.canGoBack()) {
                mWebView.goBack();
            } else {
                getActivity().finish();
            }
            return true;

        }
        return false;
    }

    @Override
    protected void onNavigationClick() {
        // The toolbar's navigation button behaves exactly like the back key.
        onBackPressed();
    }

    public void onOpenFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
    }

    @Override
    public void onCameraPermissionFailedCloseClick() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are read before anything else. setUrl here only builds the URL, because
        // mWebView is still null; init loads it later.
        Bundle bundle = getArguments();
        if (bundle != null) {
            setUrl(bundle.getString(URL_INTENT_KEY));
            mTitleResId = bundle.getInt(TITLE_RESOURCE_ID_KEY, -1);
            mTitle = bundle.getString(TITLE_KEY, null);
            // When the argument is missing, phones get a toolbar and other devices do not.
            toolbarEnable = bundle.getBoolean(TOOLBAR_ENABLE, MyApplication.isPhone());
            setSupportPullRefresh(bundle.getBoolean(SUPPORT_PULL_REFRESH, true));
        }

        if (savedInstanceState != null) {
            mHasRelocationWebView = savedInstanceState.getBoolean("WebViewFragment:mHasRelocationWebView", false);
        }

        productSearchFragment = new ProductSearchFragment();


    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<VideoEnableWebView> pullToRefreshBase) {
        // Ends the pull animation at once and reloads, after which the progress bar shows the
        // load.
        if (mWebView != null) {
            pullToRefreshWebView.onRefreshComplete();
            mWebView.reload();
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<VideoEnableWebView> pullToRefreshBase) {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Code 1 comes from the camera option and code 2 from the gallery option. Code 200 comes
        // from willShareWebView and goes to PermissionGen. grantResults can be empty when the
        // request is interrupted, which is why the length is checked.
        if (requestCode == CAMERA_PERMISSION_REQUEST) {
            // Received permission result for camera permission.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                takePicture();
            } else {
                cameraPermissionDenied();
            }
        } else if (requestCode == WRITE_EXTERNAL_STORAGE_REQUEST_CODE) {
            // Received permission result for read external storage permission.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (isAndroid5) {
                    choosePictureForAndroid5();
                } else {
                    choosePictureForAndroid();
                }
            } else {
                onExternalStoragePermissionDenied();
            }
        } else if (requestCode == 200) {
            PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        }
    }

    protected void cameraPermissionDenied() {
        Toast.makeText(getActivity(), R.string.permission_camera_denied_prompt, Toast.LENGTH_SHORT).show();
    }

    protected void onExternalStoragePermissionDenied() {
        Toast.makeText(getActivity(), R.string.permission_read_external_storage_denied_prompt, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("WebViewFragment:mHasRelocationWebView", mHasRelocationWebView);
    }

    @Override
    public void onDestroy() {

        // Destroys the chrome client before the web view it was given. Both are set to null, so
        // later calls such as reLoad and onPullDownToRefresh find null and skip. Also dismisses
        // any shared progress dialog.
        if (mWebChromeClient != null) {
            mWebChromeClient.destroy();
            mWebChromeClient = null;
        }


        if (mWebView != null) {
            mWebView.destroy();
            mWebView = null;
        }
        CommPopup.dismissProgressDialog();

        super.onDestroy();
    }

    protected void reLoad() {
        if (mWebView != null)
            mWebView.reload();
    }

    protected void setSupportPullRefresh(boolean supportPullRefresh) {
        // Acts only on a change. If the view exists, it ends any running refresh and switches the
        // mode; otherwise initWebView applies the stored value later.
        if (supportPullRefresh != this.mSupportPullRefresh) {
            this.mSupportPullRefresh = supportPullRefresh;
            if (pullToRefreshWebView != null) {
                pullToRefreshWebView.onRefreshComplete();
                pullToRefreshWebView.setMode(mSupportPullRefresh ? PullToRefreshBase.Mode.PULL_FROM_START : PullToRefreshBase.Mode.DISABLED);
            }
        }
    }

    @Override
    public void setTitle(String title) {
        // Keeps mTitle in step, so that getTitle returns the title the toolbar shows.
        super.setTitle(title);
        mTitle = title;
    }

    public void setTitleResId(int titleId) {
        mTitleResId = titleId;
    }

    public void setUrl(String url) {
        // Appends the session parameters at once. When the web view already exists, the load is
        // posted to its message queue and runs on the UI thread after the current work.
        mUrl = url;
        appendCommonUrl();
        if (mWebView != null) {
            mWebView.post(new Runnable() {
                @Override
                public void run() {
                    loadUrl();
                }
            });
        }
    }

    public WebView getWebView() {
        return mWebView;
    }

    protected void appendCommonUrl() {
        // Adds ? before the first parameter, or & when the URL already has a query. For example,
        // a.html becomes a.html?token=...&SiteId=..., while a.html?x=1 becomes
        // a.html?x=1&token=....
        if (TextUtils.isEmpty(mUrl)) {
            return;
        }
        mUrl += mUrl.contains("?") ? "&" : "?";
        mUrl += "token=" + HttpMethods.token;
        mUrl += "&SiteId=" + MyApplication.getInstance().getSiteId();
        mUrl += "&Platform=" + ConstantUtil.device_model + "-" + ConstantUtil.version_release;
        mUrl += "&TenantId=" + MyApplication.getInstance().getBusinessNum();
        mUrl += "&TenantName=" + MyApplication.getInstance().getBusinessName();
        mUrl += "&ShopName=" + MyApplication.getInstance().getShopName();
        mUrl += "&AppVersion=" + CommUtil.getAppVersion(MyApplication.getInstance());

        //加多ShopId
        mUrl += "&shop_id=" + MyApplication.getInstance().getShopId();
        mUrl += "&UserId=" + MyApplication.getInstance().getSelririaUserId() + "-" + MyApplication.getInstance().getUserName();
        // getDimension returns a float in pixels, so this appends a decimal such as 144.0.
        mUrl += "&height=" + MyApplication.getInstance().getResources().getDimension(R.dimen.title_bar_height);

        mUrl += "&webapi=" + MyApplication.getInstance().getHostName();

    }


    public void setShareFullScreen(boolean shareFullScreen) {
        // shareWebView reads this when it takes the screenshot; it defaults to true.
        isShareFullScreen = shareFullScreen;
    }

    boolean isShareFullScreen = true;

    public void registerHandler(NTH5InteractionHandler handler) {
        // Uses the handler's own name as its bridge key.
        this.registerHandler(handler.getName(), handler);
    }

    public void registerHandler(String handlerName, WVJBWebViewClient.WVJBHandler handler) {
        // Works only after initWebView has created mWebViewClient.
        mWebViewClient.registerHandler(handlerName, handler);
    }

    public void callHandler(String handlerName) {
        // Sends a named message to the page's side of the bridge; the other overloads add data and
        // a callback for the page's reply.
        mWebViewClient.callHandler(handlerName);
    }

    public void callHandler(String handlerName, Object data) {
        mWebViewClient.callHandler(handlerName, data);
    }

    public void callHandler(String handlerName, Object data, WVJBWebViewClient.WVJBResponseCallback jsCallback) {
        mWebViewClient.callHandler(handlerName, data, jsCallback);
    }

    /**
     * Sets the top margin of the view, or adds to it when isAppend is true.
     */
    public void resetWebViewTopMargin(View view,int margin,boolean isAppend) {
        // The view's existing params must be FrameLayout.LayoutParams for the cast to work;
        // match-parent params are created when it has none. For example, appending 20 to a top
        // margin of 10 gives 30, while setting gives 20.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) view.getLayoutParams();
        if (lp == null)
            lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        if (isAppend) {
            lp.topMargin+=margin;
        } else {
            lp.topMargin=margin;
        }

        view.setLayoutParams(lp);
    }


    /**
     * Removes the keyboard fragment when hasKeyboard is true, otherwise shows it in keyboard_container.
     */
    public void showHiddenKeyboard(boolean hasKeyboard, final ProductSearchFragment.OnSearchProductListener listener) {
        FragmentTransaction transaction = null;
        if (hasKeyboard) {
            // The show branch returns early when the fragment is already added, so the listener is
            // not replaced then. commitAllowingStateLoss lets the transaction run even after the
            // state has been saved, but then the change is not kept in that saved state.
            transaction = getFragmentManager().beginTransaction().remove(productSearchFragment);
        } else {
            if (productSearchFragment.isAdded())
                return;
            productSearchFragment.setOnSearchProductListener(listener);
            transaction = getFragmentManager().beginTransaction().replace(R.id.keyboard_container,productSearchFragment);
        }
        transaction.commitAllowingStateLoss();
    }

}
