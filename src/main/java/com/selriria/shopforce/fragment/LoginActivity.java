/*
 * Runs the login screen: it turns a business code into that tenant's server settings, checks that
 * this device may be used, and then logs the user in. getInterfaceUrl fetches the tenant info and,
 * after a network-type failure, retries once against the spare base URL. setLoginInfo copies the
 * result into MyApplication and sets up the analytics tracker, then either goes on to
 * requestActiveDevice or, when versions differ, sends the user to a download page. The activation
 * result leads to login, to a popup or toast, or to the activation screen. A successful login sets
 * up tracking, loads system permissions and starts a module. mMerchantInfo and the "LoginInfo"
 * preferences (remembered usernames and merchant code) carry state between these steps.
 */
package com.selriria.shopforce.fragment;

import android.Manifest;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnEditorAction;
import butterknife.OnFocusChange;

import com.google.gson.Gson;
import com.selriria.shopforce.MyApplication;
import com.selriria.shopforce.R;
import com.selriria.shopforce.ThirdPartyAuthUtil;
import com.selriria.shopforce.callback.Confirm;
import com.selriria.shopforce.manager.HtmlPackageManager;
import com.selriria.shopforce.manager.ModuleManager;
import com.selriria.shopforce.manager.PermissionManager;
import com.selriria.shopforce.network.ApiSubscriber2;
import com.selriria.shopforce.network.GetData;
import com.selriria.shopforce.network.HttpResponse;
import com.selriria.shopforce.network.request.ActiveDeviceRequest;
import com.selriria.shopforce.network.request.GetTenantRequest;
import com.selriria.shopforce.network.request.LoginBody;
import com.selriria.shopforce.network.response.ActiveDeviceResponse;
import com.selriria.shopforce.network.response.Login;
import com.selriria.shopforce.network.response.LoginInfo;
import com.selriria.shopforce.network.response.SystemPermissionResponse;
import com.selriria.shopforce.network.response.TencentVersionInfo;
import com.selriria.shopforce.task.ApkDownloadTask;
import com.selriria.shopforce.tools.crash.CrashThread;
import com.selriria.shopforce.tools.log.KLog;
import com.selriria.shopforce.util.CommPopup;
import com.selriria.shopforce.util.CommUtil;
import com.selriria.shopforce.util.ConstantUtil;
import com.selriria.shopforce.util.DNSUtil;
import com.selriria.shopforce.util.NTTimeUtils;
import com.selriria.shopforce.util.PiwikHelper;
import com.selriria.shopforce.util.SharePreferenceUtil;
import com.selriria.shopforce.util.TextUtil;
import com.utility.ScanPiwikHelper;

import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.List;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

import org.piwik.sdk.Piwik;
import org.piwik.sdk.Tracker;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LoginActivity extends BaseActivity {
    /**
     * Request code for the activation screen that activeDevice starts; onActivityResult retries
     * login when that screen returns RESULT_OK.
     */
    public static final int ACTIVATE_DEVICE_REQUEST_CODE = 1;
    /**
     * Used by the download button of either update popup; PermissionGen then calls downloadApk on
     * grant or writeStorageDenied on denial.
     */
    private final int WRITE_EXTERNAL_STORAGE_REQUEST_CODE = 100;   //动态申请内存权限标识码
    /**
     * Both the grant and the denial handler call setVerionInfoAndDeviceUUID, so the version label
     * and merchant field are filled either way.
     */
    private final int LOGIN_PERMISSION_REQUEST_CODE = 101;          //登录相关权限申请（READ_PHONE_STATE、WRITE_EXTERNAL_STORAGE）
    /**
     * Request code for the unknown-sources settings screen; onActivityResult resumes the download
     * only when that screen returns RESULT_OK.
     */
    private final int INSTALL_UNKNOWN_APP_PERMISSION_SETTING_REQUEST_CODE = 102;

    /**
     * The view fields are assigned by LoginActivity$$ViewBinder, which is why they are
     * package-private rather than private.
     */
    @BindView(R.id.logo_svg)
    ImageView pathView;
    @BindView(R.id.text_login)
    TextView textLogin;
    @BindView(R.id.edit_username)
    AutoCompleteTextView editUsername;
    @BindView(R.id.edit_password)
    EditText editPassword;
    @BindView(R.id.delete_img)
    ImageView deleteImg;
    @BindView(R.id.edit_business)
    EditText editBusiness;
    @BindView(R.id.text_version)
    TextView textVersion;
    /**
     * Cached by getTracker; the first tracker it creates is returned for the rest of this
     * activity's life.
     */
    private Tracker piwikTracker;
    /**
     * Trimmed business code, read from the field at the start of getInterfaceUrl; setLoginInfo,
     * rememberMerchant and the download-address popup use it after the request returns.
     */
    private String businessNum;
    /**
     * The most recent update popup; it is handed to ApkDownloadTask and dismissed on cancel, on
     * back, or when install permission is refused.
     */
    private PopupWindow downInfoWindow;
    private ApkDownloadTask downApkTask;
    /**
     * URL handed to ApkDownloadTask each time a download starts.
     */
    public String installUrl = "";
    /**
     * Tenant info last applied by setLoginInfo; loginConfirm and the business field's focus
     * handler compare its name with the field text to decide whether the tenant must be fetched
     * again.
     */
    private LoginInfo mMerchantInfo;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_login;
    }

    @Override
    protected void onCreate(@Nullable Bundle instance) {
        MyApplication.appLaunched();
        super.onCreate(instance);
        // When this activity is not the task root and was started by a launcher MAIN intent, a
        // task for the app is already running, so this extra instance finishes instead of stacking
        // a second login screen.
        if (!isTaskRoot()) {
            final Intent intent = getIntent();
            final String intentAction = intent.getAction();
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && intentAction != null && intentAction.equals(Intent.ACTION_MAIN)) {
                finish();
                return;
            }
        }
        MyApplication.appWasKilled();
        Intent intent = getIntent();
        // if third party auth intent is invalidated, login as shopforce
        if (null != intent.getData() && ThirdPartyAuthUtil.isTokenInvalidate(intent.getData().getQueryParameter("token"))) {
            // Fills in fixed guest credentials and fetches the tenant with attemptLogin true, so
            // login proceeds without input.
            guestAutoLogin();
        }

        try {
            // A failure to start the crash thread is only printed, so it never blocks the login
            // screen.
            new CrashThread(this, "").start();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Starts each new screen on the default base URL; a successful tenant lookup later
        // replaces the host with the tenant's API URL.
        MyApplication.getInstance().setHostName(ConstantUtil.BaseUrl);
    }

    /**
     * The username is passed as getInterfaceUrl's deviceId, and that value flows through
     * setLoginInfo into requestActiveDevice, so the guest activation check uses it instead of the
     * real device UUID.
     */
    private void guestAutoLogin() {
        editBusiness.setText("crm_test");
        editUsername.setText("chaojidaogou");
        editPassword.setText("<GUEST_PASSWORD>");
        getInterfaceUrl("chaojidaogou", true);
    }

    @Override
    protected void initData() {
        // The result comes back through onRequestPermissionsResult to the handlers annotated with
        // this code.
        PermissionGen.needPermission(this, LOGIN_PERMISSION_REQUEST_CODE,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE});

    }

    @OnFocusChange(R.id.edit_password)
    public void passwordFocusChange(boolean isFocus) {
        if (isFocus) {
            editPassword.requestFocus();
        }
    }

    @OnEditorAction(R.id.edit_password)
    public boolean passwordActionListener() {
        // Username "appstore" (any case) is sent with the fixed device id "applestoreuuid", the
        // same rule loginConfirm and login apply. Returning true marks any keyboard action on the
        // password field as handled.
        requestActiveDevice(true, "appstore".equalsIgnoreCase(editUsername.getText().toString().trim()) ? "applestoreuuid" : ConstantUtil.deviceUUID());
        return true;
    }

    @Override
    protected void initListener() {
        List<String> rememberedPhoneNums = getRememberedPhones();
        // Shows the most recent remembered username: stored "alice:bob" gives "alice". A stored
        // empty string splits to a single empty entry, so the field stays empty.
        String showPhoneNum = (!rememberedPhoneNums.isEmpty() && TextUtils.isEmpty(rememberedPhoneNums.get(0))) ? "" : rememberedPhoneNums.get(0);
        editUsername.setText(showPhoneNum);
        //监听输入的变化
        editUsername.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The clear icon needs both text and focus, so filling the field programmatically
                // at startup does not reveal it.
                deleteImg.setVisibility(TextUtil.isBlank(editable) || !editUsername.isFocused() ? View.GONE : View.VISIBLE);
            }
        });
        editUsername.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                deleteImg.setVisibility(hasFocus && editUsername.getText().length() > 0 ? View.VISIBLE : View.GONE);
            }
        });
        // Remembered usernames become drop-down suggestions as the user types.
        addPhonesToAutoComplete(rememberedPhoneNums);

        editBusiness.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (!hasFocus) {
                    // On leaving the field, the tenant is fetched again only if the text is
                    // non-empty and differs from the last resolved tenant's name. Otherwise the
                    // business_num toast is shown, including when the field still shows that name.
                    if (!TextUtils.isEmpty(editBusiness.getText().toString().trim())
                            && (mMerchantInfo == null || !TextUtils.equals(editBusiness.getText(), mMerchantInfo.getName()))) {
                        getInterfaceUrl(ConstantUtil.deviceUUID(), false);
                    } else
                        Toast.makeText(LoginActivity.this, getResources().getString(R.string.business_num), Toast.LENGTH_SHORT).show();
                } else {
                    // Entering the field resets the host to the default base URL and swaps the
                    // displayed tenant name back to the remembered code, so the user edits the
                    // code and leaving the field triggers a new lookup.
                    MyApplication.getInstance().setHostName(ConstantUtil.BaseUrl);
                    editBusiness.setText(getRememberMerchant());
                }
            }
        });

        //点击键盘上的“下一步”，跳转到用户名输入框
        editBusiness.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                // Only IME_ACTION_NEXT is handled; returning false for other actions leaves them
                // to the default handling.
                switch (actionId) {
                    case EditorInfo.IME_ACTION_NEXT:
                        editUsername.requestFocus();
                        return true;
                }
                return false;
            }
        });
    }

    private void addPhonesToAutoComplete(List<String> phoneNumCollection) {
        //Create adapter
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_dropdown_item_1line, phoneNumCollection);
        editUsername.setAdapter(adapter);
    }

    @PermissionFail(requestCode = LOGIN_PERMISSION_REQUEST_CODE)
    public void onPermissionRequestFail() {
        setVerionInfoAndDeviceUUID();
    }

    @PermissionSuccess(requestCode = LOGIN_PERMISSION_REQUEST_CODE)
    public void onPermissionRequestFinished() {
        setVerionInfoAndDeviceUUID();
    }

    private void setVerionInfoAndDeviceUUID() {
        // The label shows the local version name, a support line and the device UUID, so the id
        // used for activation can be read off the screen.
        textVersion.setText("当前版本: ShopForce-" + getResources().getString(R.string.local_version_name) + "am 客服电话: 400-000-0000   设备号：" + ConstantUtil.deviceUUID());
        // Falls back to the current field text when no merchant has been stored yet.
        editBusiness.setText(getRememberMerchant());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // PermissionGen routes each result to the @PermissionSuccess or @PermissionFail method
        // with the same code; any other request code goes to the superclass.
        switch (requestCode) {
            case WRITE_EXTERNAL_STORAGE_REQUEST_CODE:
            case LOGIN_PERMISSION_REQUEST_CODE:
                PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @OnClick(R.id.delete_img)
    public void delete() {
        editUsername.setText("");
        // Hidden right away because clearing the text alone would leave the icon showing while the
        // field keeps focus.
        deleteImg.setVisibility(View.GONE);
    }

    /**
     * Entry point that always starts from the primary base URL.
     */
    public void getInterfaceUrl(final String deviceId, final boolean attemptLogin) {
        getInterfaceUrl(deviceId, attemptLogin, false);
    }

    /**
     * spared marks the single retry against the spare base URL; because the retry passes true and
     * that value blocks further fallback, there is at most one retry per lookup.
     */
    public void getInterfaceUrl(final String deviceId, final boolean attemptLogin, final boolean spared) {
        businessNum = editBusiness.getText().toString().trim();
        // With no code entered, nothing is sent and only a popup is shown.
        if (TextUtils.isEmpty(businessNum)) {
            CommPopup.suitablePopup(LoginActivity.this, getResources().getString(R.string.business_num), false, null);
            return;
        }
        String Channel;
        String pkgName = this.getPackageName();
        // The channel comes from the package name: any package name containing "enterprise"
        // reports "enterprise", every other one "appstore".
        if (pkgName != null && pkgName.contains("enterprise")) {
            Channel = "enterprise";
        } else {
            Channel = "appstore";
        }
        ApiSubscriber2<LoginInfo> loginInfoSub = new ApiSubscriber2<LoginInfo>(LoginActivity.this) {
            @Override
            public boolean needDismissDialogOnFinish() {
                return true;
            }

            @Override
            public void onSuccessfulResponse(final LoginInfo loginInfo) {
                super.onSuccessfulResponse(loginInfo);

                KLog.d("debug----->", "请求结果   " + loginInfo.getDatabase());
                // When domainToIP says so, the API host is resolved to an address before
                // continuing; otherwise the domain URL is used as is.
                if (CommUtil.domainToIP(loginInfo.getPos_api_url())) {
                    Observable.create(new Observable.OnSubscribe<String>() {
                        @Override
                        public void call(Subscriber<? super String> subscriber) {
                            try {
                                // The host is set first so that getHostName returns the tenant URL
                                // whose domain is then looked up. This runs on the io scheduler
                                // because InetAddress.getByName blocks on the network.
                                MyApplication.getInstance().setHostName(loginInfo.getPos_api_url());
                                InetAddress inetAddress = InetAddress.getByName(CommUtil.getDomain(MyApplication.getInstance().getHostName()));
                                String ipAddress = inetAddress.getHostAddress();
                                KLog.d("debug----->", "域名转ip  " + ipAddress);
                                subscriber.onNext(ipAddress);
                            } catch (UnknownHostException e) {
                                e.printStackTrace();
                                // A failed lookup emits an empty string rather than an error, so
                                // onNext still continues the login with the unchanged URL.
                                subscriber.onNext("");
                            }
                        }
                    }).subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Observer<String>() {
                                @Override
                                public void onCompleted() {
                                }

                                @Override
                                public void onError(Throwable e) {
                                }

                                @Override
                                public void onNext(String ipAddress) {

                                    if (!TextUtils.isEmpty(ipAddress)) {
                                        loginInfo.setPos_api_url("https://" + ipAddress + ":" + CommUtil.getPort(loginInfo.getPos_api_url()));
                                    }
                                    setLoginInfo(loginInfo, deviceId, attemptLogin);
                                }
                            });
                } else {
                    MyApplication.getInstance().setHostName(loginInfo.getPos_api_url());
                    setLoginInfo(loginInfo, deviceId, attemptLogin);
                }
            }

            @Override
            public void errorResponse(final HttpResponse<LoginInfo> response, final Throwable thr) {
                // A null response or code -9999 takes the fallback path below; any other error
                // shows the server's message directly.
                if (response == null || response.getCode() == -9999) {
                    Observable.create(new Observable.OnSubscribe<Boolean>() {
                        @Override
                        public void call(Subscriber<? super Boolean> subscriber) {
                            boolean dnsError = DNSUtil.parseDomain(ConstantUtil.BaseUrl);
                            // The spare URL is tried only on the first attempt and only when
                            // DNSUtil.parseDomain returns false for the base URL; otherwise
                            // onCompleted shows the error.
                            if (spared || dnsError) {
                                subscriber.onCompleted();
                                return;
                            }
                            // The retry path emits onNext without onCompleted, so the error popup
                            // is not shown when a retry follows.
                            subscriber.onNext(true);
                        }

                    }).subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Observer<Boolean>() {
                                @Override
                                public void onCompleted() {

                                    editBusiness.requestFocus();
                                    dismissDialog();
                                    if (thr != null) {
                                        thr.printStackTrace();
                                        CommUtil.getErrorInfo(getActivity(), thr);
                                    } else {
                                        if (response != null)
                                            CommPopup.suitablePopup(getActivity(), response.getMessage(), false, new Confirm() {
                                                @Override
                                                public void confirmBtnCallback(View view) {
                                                    // Only code 100008 ends the process when the popup
                                                    // is confirmed; for other codes the popup just
                                                    // closes.
                                                    if (response.getCode() == 100008) {
                                                        android.os.Process.killProcess(android.os.Process.myPid());
                                                    }
                                                }
                                            });
                                        else
                                            CommPopup.suitablePopup(getActivity(), MyApplication.getInstance().getString(R.string.http_error_no_network_error), false, null);
                                    }
                                }

                                @Override
                                public void onError(Throwable e) {

                                }

                                @Override
                                public void onNext(Boolean b) {
                                    // Switches the host to the spare URL and repeats the lookup
                                    // once with spared set, so a second failure ends in the error
                                    // popup instead of looping.
                                    MyApplication.getInstance().setHostName(ConstantUtil.SparedBaseUrl);
                                    getInterfaceUrl(deviceId, attemptLogin, true);
                                }
                            });
                } else {
                    editBusiness.requestFocus();
                    CommPopup.suitablePopup(getActivity(), response.getMessage(), false, new Confirm() {
                        @Override
                        public void confirmBtnCallback(View view) {
                            if (response.getCode() == 100008) {
                                android.os.Process.killProcess(android.os.Process.myPid());
                            }
                        }
                    });
                }
            }
        };
        GetTenantRequest getTenantRequest = new GetTenantRequest();
        getTenantRequest.setPlatform(ConstantUtil.Platform());
        getTenantRequest.setTenant_code(businessNum);
        getTenantRequest.setVersion(getResources().getString(R.string.local_version_name));
        getTenantRequest.setChannel(Channel);
        // The request carries platform, tenant code, local version name and channel; spared
        // selects the spare or primary base URL.
        GetData.getLoginInfo(loginInfoSub, getTenantRequest, spared ? ConstantUtil.SparedBaseUrl : ConstantUtil.BaseUrl);
    }

    public List<String> getRememberedPhones() {
        // Usernames are stored as one colon-separated string, newest first, as written by
        // rememberPhones.
        String rememberedMobile = SharePreferenceUtil.newUtils(this, "LoginInfo").getString("login_phones", "");
        String[] array = rememberedMobile.split(":");
        if (array == null)
            return null;
        else
            return Arrays.asList(array);
    }

    /*
     * @param attemptLogin 是否尝试自动登录
     * */
    public void setLoginInfo(LoginInfo loginInfo, String deviceId, boolean attemptLogin) {
        // Copies the tenant settings into MyApplication; later requests read them from there, for
        // example getDatabase in requestActiveDevice, activeDevice and login.
        MyApplication.getInstance().setBusinessNum(businessNum);
        MyApplication.getInstance().setBusinessName(loginInfo.getName());
        MyApplication.getInstance().setAdminUrl(loginInfo.getAdmin_url());
        MyApplication.getInstance().setPosApiUrl(loginInfo.getPos_api_url());
        MyApplication.getInstance().setDatabase(loginInfo.getDatabase());
        MyApplication.getInstance().setLogserver_url(loginInfo.getLogserver_url());
        MyApplication.getInstance().setLogserver_user(loginInfo.getLogserver_user());
        MyApplication.getInstance().setLogserver_password(loginInfo.getLogserver_password());
        MyApplication.getInstance().setBusinessType(loginInfo.getType());
        MyApplication.getInstance().setDescription(loginInfo.getDescription());
        MyApplication.getInstance().setDate(loginInfo.getDate());
        MyApplication.getInstance().setSiteId(loginInfo.getPiwik_site());
        // A missing piwik_url or the literal "false" selects the default analytics endpoint.
        // Because getTracker caches, whichever tracker is created first stays in use.
        if (loginInfo.getPiwik_url() == null || loginInfo.getPiwik_url().equals("false")) {
            MyApplication.getInstance().setTracker(getTracker(56, "https://analytics.vendor.example/"));  //换成默认 analytics
        } else
            MyApplication.getInstance().setTracker(getTracker(ConstantUtil.PiwikSiteId(), loginInfo.getPiwik_url()));
        mMerchantInfo = loginInfo;
        // The field now shows the tenant name, while rememberMerchant stores the code that was
        // typed.
        editBusiness.setText(loginInfo.getName());
        rememberMerchant(businessNum);

        if (!attemptLogin)
            editUsername.requestFocus();
        // Login continues only for tenant "iposdemo" or when the server version equals the local
        // version name. Example: local "3.2.1" and server "3.2.0" lead to the download-address
        // popup, and no activation is attempted.
        if ("iposdemo".equalsIgnoreCase(businessNum)
                || TextUtils.equals(getResources().getString(R.string.local_version_name), loginInfo.getVersion())) {
            if (attemptLogin)
                requestActiveDevice(true, deviceId);
            HtmlPackageManager.getInstance().checkUpdate();
            return;
        }
        forward2MechantDownloadAddress();
    }

    private void forward2MechantDownloadAddress() {
        // Confirming opens the tenant's download page, with the business code appended to the
        // path, in a viewer and then ends the process.
        CommPopup.suitablePopup(LoginActivity.this, getResources().getString(R.string.forward2_download_address_msg, businessNum), false, new Confirm() {
            @Override
            public void confirmBtnCallback(View view) {
                Intent viewIntent = new Intent();
                viewIntent.setAction(Intent.ACTION_VIEW);
                viewIntent.setData(Uri.parse("http://app.vendor.example/" + businessNum));
                startActivity(viewIntent);
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart puts focus on the business field; onResume, which runs next, moves it to the
        // username field when a business code is already filled in.
        if (editBusiness != null) editBusiness.requestFocus();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!TextUtils.isEmpty(editBusiness.getText().toString().trim())) editUsername.requestFocus();
    }

    /**
     * Synchronized so that concurrent callers share one tracker. A malformed URL falls back to the
     * default endpoint with site 50; if that also fails, null is returned and the cache stays
     * empty, so a later call tries again.
     */
    public synchronized Tracker getTracker(int siteId, String piwikUrl) {
        String url;
        if (piwikTracker != null) {
            return piwikTracker;
        }

        try {
            url = piwikUrl;
            piwikTracker = Piwik.getInstance(this).newTracker(url, siteId);
        } catch (MalformedURLException e) {
            KLog.w("debug----->", "piwik url: " + piwikUrl + " is malformed" + e.getMessage());

            try {
                piwikTracker = Piwik.getInstance(this).newTracker("https://analytics.vendor.example/", 50);
            } catch (MalformedURLException ex) {
                ex.printStackTrace();
                return null;
            }
        }
        return piwikTracker;
    }

    private void initPiwik(Login accountConfResponse) {
        // Expects MyApplication's tracker to be set already, which setLoginInfo does. Slots 1 to 5
        // get platform, tenant id, tenant name, shop and app version. ShopName is brand "B" plus
        // "-S" for shop "S", giving "B-S", or just "B" when the shop name is empty.
        MyApplication.getInstance().getTracker().setVisitCustomVariable(1, "Platform",
                ConstantUtil.device_model + "-" + ConstantUtil.version_release);
        MyApplication.getInstance().getTracker().setVisitCustomVariable(2, "TenantId",
                MyApplication.getInstance().getBusinessNum());
        MyApplication.getInstance().getTracker().setVisitCustomVariable(3, "TenantName",
                MyApplication.getInstance().getBusinessName());
        MyApplication.getInstance().getTracker().setVisitCustomVariable(4, "ShopName",
                accountConfResponse.getBrand_name() + (TextUtils.isEmpty(MyApplication.getInstance().getShopName()) ? "" : "-" + MyApplication.getInstance().getShopName()));
        MyApplication.getInstance().getTracker().setVisitCustomVariable(5, "AppVersion", CommUtil.getAppVersion(this));
        MyApplication.getInstance().getTracker().setUserId(MyApplication.getInstance().getSelririaUserId() + "-" + MyApplication.getInstance().getUserName());
    }

    /**
     * Full-screen update popup built from tenant info. With isForce the cancel button and its
     * divider are hidden, so the only way out is the download button.
     */
    public void initDownWindow(final LoginInfo mLoginInfo, final boolean attemptLogin) {
        View mView = LayoutInflater.from(LoginActivity.this).inflate(R.layout.download_apk_layout, null);

        downInfoWindow = new PopupWindow(mView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        final TextView updata_contect = (TextView) mView.findViewById(R.id.updata_contect);
        updata_contect.setMovementMethod(new ScrollingMovementMethod());
        TextView version_num = (TextView) mView.findViewById(R.id.version_num);
        TextView time = (TextView) mView.findViewById(R.id.time);

        TextView down_btn = (TextView) mView.findViewById(R.id.down_btn);
        TextView down_cancel_btn = (TextView) mView.findViewById(R.id.down_cancel_btn);
        View down_view = mView.findViewById(R.id.down_view);
        final RelativeLayout down_layout = (RelativeLayout) mView.findViewById(R.id.down_layout);
        final RelativeLayout updata_info_layout = (RelativeLayout) mView.findViewById(R.id.updata_info_layout);
        if (mLoginInfo.isForce()) {
            down_cancel_btn.setVisibility(View.GONE);
            down_view.setVisibility(View.GONE);
        } else {
            down_cancel_btn.setVisibility(View.VISIBLE);
            down_view.setVisibility(View.VISIBLE);
        }
        updata_contect.setText(mLoginInfo.getDescription());
        version_num.setText(mLoginInfo.getVersion());
        time.setText(mLoginInfo.getDate());
        down_cancel_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 关闭升级提示框
                downInfoWindow.dismiss();
                // Cancelling a non-forced update continues with the activation check when the
                // lookup was meant to log in.
                if (attemptLogin)
                    requestActiveDevice(true, ConstantUtil.deviceUUID());
            }
        });
        down_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The info panel is swapped for the progress panel, and the download itself starts
                // only after the storage permission is granted, in downloadApk.
                down_layout.setVisibility(View.VISIBLE);
                updata_info_layout.setVisibility(View.GONE);
                PermissionGen.needPermission(LoginActivity.this, WRITE_EXTERNAL_STORAGE_REQUEST_CODE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
        });
        // The popup neither takes focus nor closes on outside touches, so it stays until a button
        // or the download task closes it.
        downInfoWindow.setFocusable(false);
        downInfoWindow.setBackgroundDrawable(new BitmapDrawable());
        downInfoWindow.setOutsideTouchable(false);
        downInfoWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    /**
     * Variant for the store-provided version info; cancel is always hidden, so this update cannot
     * be skipped.
     */
    public void initDownWindow(final TencentVersionInfo.ObjBean.ItemsBean.AppDetailBean apkInfo) {
        View mView = LayoutInflater.from(LoginActivity.this).inflate(R.layout.download_apk_layout, null);

        downInfoWindow = new PopupWindow(mView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        final TextView updata_contect = (TextView) mView.findViewById(R.id.updata_contect);
        updata_contect.setMovementMethod(new ScrollingMovementMethod());
        TextView version_num = (TextView) mView.findViewById(R.id.version_num);
        TextView time = (TextView) mView.findViewById(R.id.time);

        TextView down_btn = (TextView) mView.findViewById(R.id.down_btn);
        TextView down_cancel_btn = (TextView) mView.findViewById(R.id.down_cancel_btn);
        View down_view = mView.findViewById(R.id.down_view);
        final RelativeLayout down_layout = (RelativeLayout) mView.findViewById(R.id.down_layout);
        final RelativeLayout updata_info_layout = (RelativeLayout) mView.findViewById(R.id.updata_info_layout);
        down_cancel_btn.setVisibility(View.GONE);
        down_view.setVisibility(View.GONE);

        updata_contect.setText(apkInfo.getNewFeature());
        version_num.setText(apkInfo.getVersionName());
        // The publish time is in seconds and is scaled to milliseconds: 1600000000 becomes
        // 1600000000000 before formatting.
        time.setText(NTTimeUtils.formatDate(apkInfo.getApkPublishTime() * 1000L, NTTimeUtils.DEFAULT_DATETIME_FORMATTER));
        down_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                down_layout.setVisibility(View.VISIBLE);
                updata_info_layout.setVisibility(View.GONE);
                PermissionGen.needPermission(LoginActivity.this, WRITE_EXTERNAL_STORAGE_REQUEST_CODE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
        });
        downInfoWindow.setFocusable(false);
        downInfoWindow.setBackgroundDrawable(new BitmapDrawable());
        downInfoWindow.setOutsideTouchable(false);
        downInfoWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    @PermissionSuccess(requestCode = WRITE_EXTERNAL_STORAGE_REQUEST_CODE)
    private void downloadApk() {
        //  Android 8.0 后安装包需要用户授权后才能安装
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !getPackageManager().canRequestPackageInstalls()) {
            CommPopup.suitablePopup(LoginActivity.this, "安装应用需要打开未知来源权限，请去设置中开启权限", true, new Confirm() {
                @Override
                public void confirmBtnCallback(View v) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        //  Android 8.0 后需要用户在系统设置中开启对应权限
                        startInstallPermissionSettingActivity();
                    }
                }

                @Override
                public void onClickCancel(View v) {
                    // Declining closes the update popup and returns focus to the business field.
                    if (downInfoWindow != null)
                        downInfoWindow.dismiss();
                    editBusiness.requestFocus();
                }
            });
        } else startDownloadApk();
    }

    @PermissionFail(requestCode = WRITE_EXTERNAL_STORAGE_REQUEST_CODE)
    void writeStorageDenied() {
        CommPopup.showToast(LoginActivity.this, R.string.login_update_write_storage_permission_denied);
    }

    @OnClick(R.id.text_login)
    public void loginConfirm() {
        // If the field still shows the last resolved tenant's name, MyApplication already holds
        // that tenant's settings, so the lookup is skipped; otherwise the tenant is fetched with
        // attemptLogin true, which leads back to the activation check.
        if (mMerchantInfo != null && TextUtils.equals(editBusiness.getText(), mMerchantInfo.getName())) {
            requestActiveDevice(true, "appstore".equalsIgnoreCase(editUsername.getText().toString().trim()) ? "applestoreuuid" : ConstantUtil.deviceUUID());
        } else getInterfaceUrl(ConstantUtil.deviceUUID(), true);
    }

    /**
     * Every caller in this class passes needLogin true, which sends active=false, asking the
     * server about the device before logging in.
     */
    private void requestActiveDevice(final boolean needLogin, String deviceUuid) {
        final String userName = editUsername.getText().toString().trim();
        final String password = editPassword.getText().toString().trim();
        if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(password)) {
            // The progress dialog may still be open from the tenant lookup, so it is closed before
            // the popup.
            CommPopup.dismissProgressDialog();
            CommPopup.suitablePopup(this, "用户名或密码不能为空！", false, null);
            return;
        }
        ActiveDeviceRequest body = new ActiveDeviceRequest();
        body.setUsername(userName);
        body.setPassword(password);
        body.setDatabase(MyApplication.getInstance().getDatabase());

        final ActiveDeviceRequest.DataBean data = new ActiveDeviceRequest.DataBean();
        data.setDevice_uuid(deviceUuid);
        data.setActive(!needLogin);
        data.setLast_version(getResources().getString(R.string.local_version_name));
        data.setDevice_type(MyApplication.isPhone() ? "android_phone" : "android_tablet");
        body.setData(data);
        GetData.requestdeviceActive(this, new ApiSubscriber2<ActiveDeviceResponse>(this) {
            @Override
            public boolean needDismissDialogOnFinish() {
                return false;
            }

            @Override
            public void onSuccessfulResponse(final ActiveDeviceResponse activeResponse) {
                super.onSuccessfulResponse(activeResponse);
                // An empty result is handled like "allow".
                if (TextUtils.isEmpty(activeResponse.getResult())) {
                    if (needLogin)
                        login(userName, password);
                    else {
                        dismissDialog();
                        showActiveResult();
                    }
                } else {
                    // Mapping: "allow" logs in, "sent" shows the request-sent popup, "waiting"
                    // shows a toast, and any other value opens the activation screen through
                    // activeDevice.
                    switch (activeResponse.getResult()) {
                        case "allow":
                            if (needLogin) {
                                login(userName, password);
                                return;
                            }
                            dismissDialog();
                            showActiveResult();
                            return;
                        case "sent":
                            dismissDialog();
                            showActiveResult();
                            return;
                        case "waiting":
                            dismissDialog();
                            Toast.makeText(LoginActivity.this, R.string.login_device_active_request_waiting, Toast.LENGTH_SHORT).show();
                            return;
                        default:
                            dismissDialog();
                            activeDevice();
                    }
                }
            }

            @Override
            public void onErrorResponse(HttpResponse<ActiveDeviceResponse> response, Throwable thr) {
                CommPopup.dismissProgressDialog();
            }
        }, body);
    }

    private void showActiveResult() {
        CommPopup.suitablePopup(LoginActivity.this, getString(R.string.login_device_active_request_sent), getString(R.string.login_device_active_request_waiting_tips), false, getString(R.string.cancel), getString(R.string.text_known_btn), null);
    }

    public String getRememberMerchant() {
        // Returns the stored merchant code, or the current trimmed field text when none is stored.
        return SharePreferenceUtil.newUtils(this, "LoginInfo").
                getString("merchant", editBusiness.getText().toString().trim());
    }

    /**
     * Builds the same request with active=true and always the real device UUID, then hands it to
     * ActivateDeviceFragment hosted by SingleFragmentActivity. Passing it as an extra requires
     * ActiveDeviceRequest to be Parcelable or Serializable, and the result comes back under
     * ACTIVATE_DEVICE_REQUEST_CODE.
     */
    private void activeDevice() {
        final String userName = editUsername.getText().toString().trim();
        final String password = editPassword.getText().toString().trim();
        if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(password)) {
            CommPopup.dismissProgressDialog();
            CommPopup.suitablePopup(this, "用户名或密码不能为空！", false, null);
            return;
        }

        ActiveDeviceRequest activeDeviceRequest = new ActiveDeviceRequest();
        activeDeviceRequest.setUsername(userName);
        activeDeviceRequest.setPassword(password);
        activeDeviceRequest.setDatabase(MyApplication.getInstance().getDatabase());

        ActiveDeviceRequest.DataBean data = new ActiveDeviceRequest.DataBean();
        data.setDevice_uuid(ConstantUtil.deviceUUID());
        data.setActive(true);
        data.setLast_version(getResources().getString(R.string.local_version_name));
        data.setDevice_type(MyApplication.isPhone() ? "android_phone" : "android_tablet");
        activeDeviceRequest.setData(data);
        MyApplication.appLaunched();
        Intent intent = new Intent(this, SingleFragmentActivity.class);
        intent.putExtra("com.selriria.carbon.fragment.inventory.FRAGMENT_NAME", ActivateDeviceFragment.class.getName());
        intent.putExtra("activate_request_body", activeDeviceRequest);
        startActivityForResult(intent, ACTIVATE_DEVICE_REQUEST_CODE);
    }

    public void login(final String userName, final String password) {
        // On success it stores the account config and password, configures tracking, and then
        // loads system permissions, which in turn starts the module. Errors only close the
        // progress dialog.
        ApiSubscriber2 subscriber = new ApiSubscriber2<Login>(this) {
            @Override
            public boolean needDismissDialogOnFinish() {
                return false;
            }

            @Override
            public void onSuccessfulResponse(final Login accountConfResponse) {
                KLog.d("debug----->", "请求结果   " + accountConfResponse.getShop_id());
                MyApplication.getInstance().finishLogin(accountConfResponse);
                MyApplication.getInstance().setLoginPwd(password);
                initPiwik(accountConfResponse);
                ScanPiwikHelper.configTracker(MyApplication.getInstance().getTracker(), ConstantUtil.deviceUUID());
                PiwikHelper.screen("登录页面");    //通知tracker 当前登录的UI数据统计名
                PiwikHelper.event("登录", "登录", true);
                getSystemPermissions();
            }

            @Override
            public void onErrorResponse(HttpResponse<Login> response, Throwable thr) {
                CommPopup.dismissProgressDialog();
            }
        };
        LoginBody loginBody = new LoginBody();
        loginBody.setUsername(userName);
        loginBody.setPassword(password);
        loginBody.setDatabase(MyApplication.getInstance().getDatabase());
        LoginBody.DataBean loginData = new LoginBody.DataBean();
        // Same "appstore" device-id substitution as in the activation check, so both requests
        // identify the device the same way.
        loginData.setDevice_uuid("appstore".equalsIgnoreCase(userName) ? "applestoreuuid" : ConstantUtil.deviceUUID());
        // app is 1 on phones and 0 on tablets.
        loginData.setApp(MyApplication.isPhone() ? 1 : 0);
        loginData.setLast_version(getResources().getString(R.string.local_version_name));
        loginData.setDevice_type(MyApplication.isPhone() ? "android_phone" : "android_tablet");
        loginBody.setData(loginData);
        Gson gson = new Gson();
        // only the device data is logged, the body carries the password
        KLog.d("debug----->", "登陆参数  " + gson.toJson(loginData));
        GetData.login(LoginActivity.this, subscriber, gson.toJson(loginBody));
        // The username is remembered as soon as the request is sent, before any response, so a
        // failed attempt still updates the list.
        rememberPhones(userName);
    }

    private void getSystemPermissions() {
        PermissionManager.getInstance().getSystemPermissions(new ApiSubscriber2<SystemPermissionResponse>(this) {
            @Override
            public void onSuccessfulResponse(SystemPermissionResponse systemPermissionResponse) {
                super.onSuccessfulResponse(systemPermissionResponse);
                PermissionManager.getInstance().initPermissions(systemPermissionResponse.getPermissions());
                // The module is started only after permissions are loaded, and the launch intent's
                // data is passed along.
                ModuleManager.getInstance().startModule(LoginActivity.this, getIntent().getData());
            }
        });
    }

    /**
     * Keeps at most three usernames, newest first, with case-insensitive duplicates removed.
     * Example: stored "b:a:c" and new "a" give "a:b:c"; stored "b:c:d" and new "a" give "a:b:c". A
     * first save of "a" writes "a:", which splits back to just ["a"].
     */
    public void rememberPhones(String phoneNum) {
        SharePreferenceUtil sp = SharePreferenceUtil.newUtils(this, "LoginInfo");
        String remenberedPhoneNums = sp.getString("login_phones", "");
        String[] array = remenberedPhoneNums.split(":");
        //remenber the new input phone num
        StringBuilder builder = new StringBuilder(phoneNum);
        if (array != null || array.length > 0) {
            //only need last two phone num
            int count = 1;
            for (int i = 0; i < array.length; i++) {
                if (!phoneNum.equalsIgnoreCase(array[i])) {
                    builder.append(":").append(array[i]);
                    count++;
                    if (count >= 3) {
                        break;
                    }
                }
            }
        }
        sp.putString("login_phones", builder.toString());
    }

    private void rememberMerchant(String merchant) {
        SharePreferenceUtil sp = SharePreferenceUtil.newUtils(this, "LoginInfo");
        // Stores the typed code, not the tenant name shown in the field, so refilling the field
        // restores the code.
        sp.putString("merchant", merchant);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case INSTALL_UNKNOWN_APP_PERMISSION_SETTING_REQUEST_CODE:
                // Returning from the unknown-sources screen with OK checks the permission again
                // through downloadApk; any other result closes the update popup.
                if (resultCode == RESULT_OK)
                    downloadApk();
                else {
                    if (downInfoWindow != null)
                        downInfoWindow.dismiss();
                    editBusiness.requestFocus();
                }
                break;
            case ACTIVATE_DEVICE_REQUEST_CODE:
                if (resultCode == RESULT_OK) {
                    // After a successful activation, login uses whatever the fields hold at that
                    // moment.
                    login(editUsername.getText().toString().trim(), editPassword.getText().toString().trim());
                }
                break;
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private void startInstallPermissionSettingActivity() {
        // Opens this app's own unknown-sources setting; the answer arrives in onActivityResult
        // under code 102.
        Uri packageURI = Uri.parse("package:" + getPackageName());
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
        startActivityForResult(intent, INSTALL_UNKNOWN_APP_PERMISSION_SETTING_REQUEST_CODE);
    }

    private void startDownloadApk() {
        // A new task is created for every download and kept so that onBackPressed can cancel it.
        downApkTask = new ApkDownloadTask(this, installUrl, downInfoWindow);
        downApkTask.execute("");
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // A running download is cancelled with interruption, its popup closed, and the reference
        // cleared so that a repeated back press skips this block.
        if (downApkTask != null) {
            downApkTask.cancel(true);
            downInfoWindow.dismiss();
            downApkTask = null;
        }
    }
}
