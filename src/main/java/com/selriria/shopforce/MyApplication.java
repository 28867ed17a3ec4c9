/*
 * Holds the signed-in session and shop settings for the whole process, and starts the libraries
 * the app relies on. onCreate publishes the static instance, sets up Realm with a fixed schema
 * version and migration, and installs crash handling, push, crash reporting and analytics; other
 * code then reads state through getInstance(). finishLogin copies a Login response into the
 * fields, stores it in Realm, configures the barcode scanner, starts polling, heartbeat and
 * optional cloud-print pulling, and fetches the receipt template; logout stops those same services
 * and resets permissions. Receipt header and footer images begin as remote URLs and are replaced
 * with local file URIs once Glide finishes downloading them.
 */
package com.selriria.shopforce;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.RequiresApi;
import android.support.multidex.MultiDex;
import android.text.TextUtils;
import android.webkit.WebView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.baidu.mobstat.StatService;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.BaseTarget;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.target.Target;
import com.chinaums.mpos.aar.UmsPayManager;
import com.intsig.barcode.sdk.BarCodeScannerCardUtil;
import com.selriria.shopforce.fragment.LoginActivity;
import com.selriria.shopforce.fragment.settings.BluetoothConnectBean;
import com.selriria.shopforce.hardware.printer.NTPrinterManager;
import com.selriria.shopforce.manager.AccessPermissionManager;
import com.selriria.shopforce.manager.HtmlPackageManager;
import com.selriria.shopforce.manager.ModuleManager;
import com.selriria.shopforce.manager.OrderManager;
import com.selriria.shopforce.network.ApiSubscriber2;
import com.selriria.shopforce.network.GetData;
import com.selriria.shopforce.network.response.Login;
import com.selriria.shopforce.network.response.PosStart;
import com.selriria.shopforce.network.response.PrintInfoResponse;
import com.selriria.shopforce.task.CloudPrintPuller;
import com.selriria.shopforce.task.HeartBeat;
import com.selriria.shopforce.task.NTOrderLockManager;
import com.selriria.shopforce.tools.WorkerHandler;
import com.selriria.shopforce.tools.crash.CrashHandler;
import com.selriria.shopforce.tools.crash.CrashThread;
import com.selriria.shopforce.tools.log.KLog;
import com.selriria.shopforce.tools.netscanner.core.Device;
import com.selriria.shopforce.tools.python.PythonExtractor;
import com.selriria.shopforce.util.CommUtil;
import com.selriria.shopforce.util.EntityTORealm;
import com.selriria.shopforce.util.FileUtil;
import com.selriria.shopforce.util.ImageUtils;
import com.selriria.shopforce.util.MyMigration;
import com.tencent.bugly.crashreport.CrashReport;
import com.uuzuche.lib_zxing.activity.CodeUtils;
import com.uuzuche.lib_zxing.activity.ZXingLibrary;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.exceptions.RealmMigrationNeededException;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import okhttp3.Call;

import org.piwik.sdk.Piwik;
import org.piwik.sdk.Tracker;

/**
 * Almost every field stays at its Java default (null, 0 or false) until finishLogin or another
 * caller sets it, so code that reads settings before login sees those defaults. There is no
 * synchronization; fields are plain reads and writes.
 */
public class MyApplication extends Application {

    private boolean isOpenLan;
    private boolean offlineCash;
    private int stockControl;
    private String round_method;
    private String shop_exchange_type;

    // 客户使用的打印纸类型，true为80，false为58
    private boolean is80mm = false;

    //打印机连接方式
    private int printerConnectMethod = -1;

    /**
     * Assigned in onCreate, so getInstance() returns null before the Application is created. The
     * Glide downloads in setPrintHeadImg and setPrintFootImg, and setJpushAlia, depend on it
     * already being set.
     */
    public static MyApplication instance;

    public static MyApplication getInstance() {
        return instance;
    }

    private Tracker piwikTracker;

    private PosStart posStart;

    private String hostName;

    /*用户真名称*/
    private String userName;

    /*登录成功后的用户ID*/
    private int userId;

    /*岗位id*/
    private int orgId;

    /**
     * Nothing in this class reads these two values; they only hold what a caller stores through
     * the setters.
     */
    private String database, loginPwd;

    private String templateUrl;

    private String JSFunction;

    private String businessType; //企业的行业类型

    /**
     * onCreate builds the tracker from literal values, not from piwikSite or piwikUrl, so these
     * two fields only hold what a caller sets.
     */
    private int piwikSite;      //piwik平台的site

    private String piwikUrl;  //piwik平台的url

    private String posApiUrl;

    public boolean isOpenLan() {
        return isOpenLan;
    }

    public void setIsOpenLan(boolean isOpenLan) {
        this.isOpenLan = isOpenLan;
    }

    public boolean isOfflineCash() {
        return offlineCash;
    }

    public void setOfflineCash(boolean offlineCash) {
        this.offlineCash = offlineCash;
    }

    public int getStockControl() {
        return stockControl;
    }

    public void setStockControl(int stockControl) {
        this.stockControl = stockControl;
    }

    public String getBusinessType() {
        return businessType;
    }

    public void setBusinessType(String businessType) {
        this.businessType = businessType;
    }

    public int getPiwikSite() {
        return piwikSite;
    }

    public void setPiwikSite(int piwikSite) {
        this.piwikSite = piwikSite;
    }

    public String getPiwikUrl() {
        return piwikUrl;
    }

    public void setPiwikUrl(String piwikUrl) {
        this.piwikUrl = piwikUrl;
    }

    public String getPosApiUrl() {
        return posApiUrl;
    }

    public void setPosApiUrl(String posApiUrl) {
        this.posApiUrl = posApiUrl;
    }

    public int getPrinterConnectMethod() {
        return printerConnectMethod;
    }

    public void setPrinterConnectMethod(int method) {
        printerConnectMethod = method;
    }

    public boolean is80mm() {
        return is80mm;
    }

    public void setIs80mm(boolean type) {
        is80mm = type;
    }

    public void setTracker(Tracker piwikTracker) {
        this.piwikTracker = piwikTracker;
    }

    public Tracker getTracker() {
        return piwikTracker;
    }

    public String getHostName() {
        return hostName;
    }

    public void setHostName(String hostName) {
        this.hostName = hostName;
    }

    public String getDatabase() {
        return database;
    }

    public void setDatabase(String database) {
        this.database = database;
    }

    public String getLoginPwd() {
        return loginPwd;
    }

    public void setLoginPwd(String loginPwd) {
        this.loginPwd = loginPwd;
    }

    /**
     * Public as well as exposed through an accessor pair; finishLogin fills it from the login
     * response's variant type list.
     */
    public List<Login.VariantTypeListBean> variant_type_list;

    public List<Login.VariantTypeListBean> getVariantTypeListBean() {
        return variant_type_list;
    }

    public void setVariantTypeListBean(List<Login.VariantTypeListBean> variant_type_list) {
        this.variant_type_list = variant_type_list;
    }

    public List<Login.MaintenanceReasonsBean> maintenanceReasonsBean;

    public List<Login.MaintenanceReasonsBean> getMaintenanceReasonsBean() {
        return maintenanceReasonsBean;
    }

    public void setMaintenanceReasonsBean(List<Login.MaintenanceReasonsBean> maintenanceReasonsBean) {
        this.maintenanceReasonsBean = maintenanceReasonsBean;
    }

    /**
     * Returns userId, which finishLogin fills from the login response and setJpushAlia places in
     * the push alias.
     */
    public int getSelririaUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getOrgId() {
        return orgId;
    }

    public void setOrgId(int orgId) {
        this.orgId = orgId;
    }

    public String getUserName() {
        return userName;
    }

    /**
     * Module switches. finishLogin sets only diff_pick and enable_edit_business_confirm_date; the
     * other four keep false unless another caller sets them.
     */
    private boolean inventory;
    private boolean scrap;
    private boolean returnGoods;
    private boolean pick;
    private boolean enable_edit_business_confirm_date;
    private boolean diff_pick;
    public void setUserName(String userName) {
        this.userName = userName;
    }

    public boolean isInventory() {
        return inventory;
    }

    public void setInventory(boolean inventory) {
        this.inventory = inventory;
    }

    public boolean isScrap() {
        return scrap;
    }

    public void setScrap(boolean scrap) {
        this.scrap = scrap;
    }

    public boolean isReturnGoods() {
        return returnGoods;
    }

    public void setReturnGoods(boolean returnGoods) {
        this.returnGoods = returnGoods;
    }

    public boolean isPick() {
        return pick;
    }

    public void setPick(boolean pick) {
        this.pick = pick;
    }

    public boolean isEnable_edit_business_confirm_date() {
        return enable_edit_business_confirm_date;
    }

    public void setEnable_edit_business_confirm_date(boolean enable_edit_business_confirm_date) {
        this.enable_edit_business_confirm_date = enable_edit_business_confirm_date;
    }


    public boolean isDiff_pick() {
        return diff_pick;
    }

    public void setDiff_pick(boolean diff_pick) {
        this.diff_pick = diff_pick;
    }

    /**
     * finishLogin never sets siteId, so this returns 0 until setSiteId is called.
     */
    public int getSiteId() {
        return siteId;
    }

    public void setSiteId(int siteId) {
        this.siteId = siteId;
    }

    /**
     * Created in onCreate, which runs on the main thread; a Handler built without arguments binds
     * to the current thread's looper, so posts go to the main thread.
     */
    private Handler mUiHandler;

    private int shopId;
    private String shopName, radios_warn_member_create;
    private String businessName;
    private String businessNum;
    private String printHeadTxt;
    private String printFootTxt;
    private String printHeadImg;
    private String printFootImg;
    private String shopTelephone;
    private String shopAddress;

    //企业id
    private int siteId;

    //打印张数
    private int printCount = 1;

    private String description;

    //广告字段
    private String adminUrl;

    private String deviceName;

    private List<Login.WebMenusBean> webMenusBeanList;
    private List<Login.PosSessionTypesBean> posSessionTypesBeanList;
    /**
     * Starts as an empty string instead of null, so callers that read it before login get ""
     * rather than a null pointer.
     */
    private String terminalName = "";

    private String shopCode;

    private String date;

    private List<Login.SalesmanBean> salemanList;

    private List<Login.ScrapTypeBean> scrapTypeBeans;

    private List<Login.PaymentsBean> payments;

    //折扣方式
    private String deduction_type;
    //每积分抵扣金额
    private double deduction_fix_value;
    /**
     * Set true only as the last step of finishLogin and false in logout, so a login that throws
     * partway through leaves it false.
     */
    private boolean isSignedIn = false;

    public boolean isSignedIn() {
        return isSignedIn;
    }

    public List<Login.PaymentsBean> getPayments() {
        return payments;
    }

    public void setPayments(List<Login.PaymentsBean> payments) {
        this.payments = payments;
    }

    //按编码查找支付方式
    public Login.PaymentsBean getPayment(String code) {
        if (payments == null) {
            return null;
        }
        for (Login.PaymentsBean bean : payments) {
            if (TextUtils.equals(bean.getCode(), code)) {
                return bean;
            }
        }
        return null;
    }

    public List<Login.mallCardsBean> getMall_cards() {
        return mall_cards;
    }

    public void setMall_cards(List<Login.mallCardsBean> mall_cards) {
        this.mall_cards = mall_cards;
    }

    private List<Login.mallCardsBean> mall_cards;

    public List<Login.ScrapTypeBean> getScrapTypeBeans() {
        return scrapTypeBeans;
    }

    public void setScrapTypeBeans(List<Login.ScrapTypeBean> scrapTypeBeans) {
        this.scrapTypeBeans = scrapTypeBeans;
    }

    public void setSalemanList(List<Login.SalesmanBean> salemanList) {
        this.salemanList = salemanList;
    }

    public List<Login.SalesmanBean> getSalemanList() {
        return salemanList;
    }

    //按id查找导购
    public Login.SalesmanBean getSalesman(int id) {
        if (salemanList == null) {
            return null;
        }
        for (Login.SalesmanBean bean : salemanList) {
            if (bean.getId() == id) {
                return bean;
            }
        }
        return null;
    }

    public String getShopCode() {
        return shopCode;
    }

    public void setShopCode(String shopCode) {
        this.shopCode = shopCode;
    }

    public List<Login.WebMenusBean> getWebMenusBeanList() {
        return webMenusBeanList;
    }

    public void setWebMenusBeanList(List<Login.WebMenusBean> webMenusBeanList) {
        this.webMenusBeanList = webMenusBeanList;
    }

    public List<Login.PosSessionTypesBean> getPosSessionTypesBeanList() {
        return posSessionTypesBeanList;
    }

    public void setPosSessionTypesBeanList(List<Login.PosSessionTypesBean> posSessionTypesBeanList) {
        this.posSessionTypesBeanList = posSessionTypesBeanList;
    }

    public String getTerminalName() {
        return terminalName;
    }

    public void setTerminalName(String terminalName) {
        this.terminalName = terminalName;
    }

    public String getTerminalId() {
        return terminalId;
    }

    public void setTerminalId(String terminalId) {
        this.terminalId = terminalId;
    }

    /**
     * finishLogin stores the numeric terminal id as text, for example 7 becomes "7".
     */
    private String terminalId;


    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    private boolean isRight = false;

    public boolean isRight() {
        return isRight;
    }

    public void setRight(boolean right) {
        isRight = right;
    }

    public Handler getUiHandler() {
        return mUiHandler;
    }

    public int getShopId() {
        return shopId;
    }

    public void setShopId(int shopId) {
        this.shopId = shopId;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getWarnMemberCreate() {
        return radios_warn_member_create;
    }

    public void setWarnMemberCreate(String radios_warn_member_create) {
        this.radios_warn_member_create = radios_warn_member_create;
    }

    public String getBusinessName() {
        return businessName;
    }

    public void setBusinessName(String businessName) {
        this.businessName = businessName;
    }

    public String getAdminUrl() {
        return adminUrl;
    }

    public void setAdminUrl(String adminUrl) {
        this.adminUrl = adminUrl;
    }

    public String getBusinessNum() {
        return businessNum;
    }

    public void setBusinessNum(String businessNum) {
        this.businessNum = businessNum;
    }

    public String getPrintHeadTxt() {
        return printHeadTxt;
    }

    public void setPrintHeadTxt(String printHeadTxt) {
        // A literal "false" from the server is stored as an empty string, so header text is either
        // real text or "". Any other value, null included, is kept unchanged.
        this.printHeadTxt = TextUtils.equals("false", printHeadTxt) ? "" : printHeadTxt;
    }

    public String getPrintFootTxt() {
        return printFootTxt;
    }

    public void setPrintFootTxt(String printFootTxt) {
        // Newlines become <br/> so the footer keeps its line breaks when inserted into the HTML
        // receipt; for example "Thanks\nCome again" is stored as "Thanks<br/>Come again".
        this.printFootTxt = printFootTxt.replaceAll("\n", "<br/>");
    }

    public String getPrintHeadImg() {
        return printHeadImg;
    }

    public int getPrintCount() {
        return printCount;
    }
    public void setPrintCount(int printCount){
        this.printCount = printCount;
    }

    public List<Device> getDatas() {
        return datas;
    }

    public void setDatas(List<Device> datas) {
        this.datas = datas;
    }

    //扫描到的设备信息存放的地方
    private List<Device> datas = new ArrayList<>();

    /**
     * The remote URL is stored first, so readers have a value right away. When Glide finishes, the
     * field is replaced with a file: URI of the downloaded copy. No failure callback is
     * overridden, so a failed download leaves the remote URL in place.
     */
    public void setPrintHeadImg(String printHeadImg) {
        this.printHeadImg = printHeadImg;
        //下载头部图片到本地
        //当头部图片为空时候，不做处理
        if (TextUtils.isEmpty(printHeadImg)) {
            return;
        }
        Glide.with(getInstance()).load(printHeadImg).downloadOnly(new BaseTarget<File>() {
            @Override
            public void getSize(SizeReadyCallback cb) {
                // Asking for the original size makes Glide fetch the file unscaled. A BaseTarget
                // must answer getSize through the callback, or the load never starts.
                cb.onSizeReady(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
            }

            @Override
            public void onResourceReady(File resource, GlideAnimation<? super File> glideAnimation) {
                // Qualified with MyApplication.this because a bare this inside the anonymous
                // target refers to the target itself.
                MyApplication.this.printHeadImg = resource.toURI().toString();
            }
        });
    }

    public String getPrintFootImg() {
        return printFootImg;
    }

    public void setPrintFootImg(String printFootImg) {
        this.printFootImg = printFootImg;
        //下载底部图片到本地
        //当底部图片为空时候，不做处理
        if (TextUtils.isEmpty(printFootImg)) {
            return;
        }
        // Works like the header download, except the downloaded footer file is also compressed
        // after its URI is recorded; the header image is never compressed here.
        Glide.with(getInstance()).load(printFootImg).downloadOnly(new BaseTarget<File>() {
            @Override
            public void getSize(SizeReadyCallback cb) {
                cb.onSizeReady(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
            }

            @Override
            public void onResourceReady(File resource, GlideAnimation<? super File> glideAnimation) {
                MyApplication.this.printFootImg = resource.toURI().toString();
                //压缩图片
                ImageUtils.compressImage(resource);
            }
        });
    }

    public String getShopTelephone() {
        return shopTelephone;
    }

    public void setShopTelephone(String shopTelephone) {
        this.shopTelephone = shopTelephone;
    }

    public String getShopAddress() {
        return shopAddress;
    }

    public void setShopAddress(String shopAddress) {
        this.shopAddress = shopAddress;
    }



    public String getDeduction_type() {
        return deduction_type;
    }

    public void setDeduction_type(String deduction_type) {
        this.deduction_type = deduction_type;
    }

    public double getDeduction_fix_value() {
        return deduction_fix_value;
    }

    public void setDeduction_fix_value(double deduction_fix_value) {
        this.deduction_fix_value = deduction_fix_value;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public PosStart getPosStart() {
        return posStart;
    }

    public void setPosStart(PosStart posStart) {
        this.posStart = posStart;
    }

    public int getOnResumeMark() {
        return onResumeMark;
    }

    public void setOnResumeMark(int onResumeMark) {
        this.onResumeMark = onResumeMark;
    }

    public boolean isAutoPrinter() {
        return isAutoPrinter;
    }

    public void setIsAutoPrinter(boolean isAutoPrinter) {
        this.isAutoPrinter = isAutoPrinter;
    }

    private int onResumeMark = -1;

    private String logserver_url;
    private String logserver_user;
    private String logserver_password;

    public String getLogserver_url() {
        return logserver_url;
    }

    public void setLogserver_url(String logserver_url) {
        this.logserver_url = logserver_url;
    }

    public String getLogserver_user() {
        return logserver_user;
    }

    public void setLogserver_user(String logserver_user) {
        this.logserver_user = logserver_user;
    }

    public String getLogserver_password() {
        return logserver_password;
    }

    public void setLogserver_password(String logserver_password) {
        this.logserver_password = logserver_password;
    }


    public String getTemplateUrl() {
        return templateUrl;
    }

    public void setTemplateUrl(String templateUrl) {
        this.templateUrl = templateUrl;
    }

    private boolean isAutoPrinter = false;

    private Login.SessionBean sessionBean;

    public Login.SessionBean getSessionBean() {
        return sessionBean;
    }

    private BluetoothConnectBean bluetoothConnectBean;
    public BluetoothConnectBean getBluetoothConnectBean() {
        return bluetoothConnectBean;
    }
    public void setBluetoothConnectBean(BluetoothConnectBean bluetoothConnectBean) {
        this.bluetoothConnectBean = bluetoothConnectBean;
    }

    public void setSessionBean(Login.SessionBean sessionBean) {
        this.sessionBean = sessionBean;
    }

    private double min_sale_discount;

    public double getMin_sale_discount() {
        return min_sale_discount;
    }

    public void setMin_sale_discount(double min_sale_discount) {
        this.min_sale_discount = min_sale_discount;
    }

    public String getRound_method() {
        return round_method;
    }

    public void setRound_method(String roundMethod) {
        this.round_method = roundMethod;
    }

    public String getShop_exchange_type() {
        return shop_exchange_type;
    }

    public void setShop_exchange_type(String shop_exchange_type) {
        this.shop_exchange_type = shop_exchange_type;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String terminalName) {
        this.deviceName = terminalName;
    }

    private List<Login.UmsEPosInfo> umsEPosInfo;

    public List<Login.UmsEPosInfo> getUmsEPosInfo() {
        return umsEPosInfo;
    }

    public void setUmsEPosInfo(List<Login.UmsEPosInfo> umsEPosInfo) {
        this.umsEPosInfo = umsEPosInfo;
    }

    /**
     * Returns null instead of throwing when the default Realm cannot be opened, including on
     * RealmMigrationNeededException, so every caller must check for null. Each returned instance
     * is reference-counted by Realm and must be closed by the caller.
     */
    public static Realm getRealm() {
        try {
            return Realm.getDefaultInstance();
        }catch (RealmMigrationNeededException e) {
            e.printStackTrace();
            KLog.e("iPos", "Error to init realm." + e.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            KLog.e("iPos", "Error to init realm." + e.getMessage());
        }
        return null;
    }

    public void setJSFunction(String JSFunction){
        this.JSFunction = JSFunction;
    }

    public String getJSFunction(){
        return JSFunction;
    }

    /**
     * Runs before onCreate. From Android P, WebView will not share one data directory between
     * processes of the same app, so this must run before any WebView is used. MultiDex.install
     * belongs here so classes in secondary dex files load before onCreate needs them.
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            initWebViewDataDirectory(this);
        }
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        // Statistics tracing is configured before super.onCreate, so it is active for the rest of
        // startup.
        StatService.setDebugOn(true);
        StatService.setAppKey("BAIDU_STAT_APP_KEY");
        StatService.setStartType(true);
        StatService.autoTrace(this);
        super.onCreate();
        // The handler and the static instance are set before the worker thread and the libraries
        // below are initialised, so those libraries can already call getInstance() and
        // getUiHandler().
        mUiHandler = new Handler();
        mIsAppLaunched = false;
        instance = this;
        WorkerHandler.getInstance().init();
        // Reads a boolean resource that can differ by device configuration; isPhone() then reports
        // it from a static field.
        mIsPhone =getResources ().getBoolean(R.bool.portrait_only);
        //设置Zxing的初始化方法
        ZXingLibrary.initDisplayOpinion(this);
        // Realm.init must run before the configuration is built. When a Realm model changes,
        // schemaVersion (now 31) has to be raised and MyMigration must handle the new step,
        // otherwise opening fails and getRealm returns null.
        Realm.init(this);
        RealmConfiguration config = new RealmConfiguration.Builder()
                .name("selriria.realm")
                .schemaVersion(31)
                .migration(new MyMigration())
                .build();
        Realm.setDefaultConfiguration(config);
        setCrashHander();
        initJpush();
        initBugly();
        UmsPayManager.getInstance().init(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if ((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
                WebView.setWebContentsDebuggingEnabled(false);
            }
        }
        // newTracker throws MalformedURLException for a malformed URL; the exception is only
        // printed, and getTracker() then stays null.
        try {
            setTracker(Piwik.getInstance(this)
                    .newTracker("https://analytics.vendor.example/", 50));
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

        PythonExtractor.startExtractor();

        // File logging is switched on at every process start, before any login.
        KLog.setLog2FileEnabled(true);
        KLog.enableLog2File(127);

    }

    /**
     * Only the main process, whose name equals the package name, keeps WebView's default data
     * directory; any other process gets its own process name as the directory suffix.
     */
    @RequiresApi(api = Build.VERSION_CODES.P)
    public void initWebViewDataDirectory(Context context){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String processName = getProcessName(context);
            if (!context.getPackageName().equals(processName)) {
                WebView.setDataDirectorySuffix(processName);
            }
        }
    }

    //获取当前进程名
    public String getProcessName(Context context) {
        if (context == null) {
            return null;
        }
        try {
            ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            for (ActivityManager.RunningAppProcessInfo info : manager.getRunningAppProcesses()) {
                if (info.pid == android.os.Process.myPid()) {
                    return info.processName;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    //初始化Jpush
    public void initJpush() {
        KLog.d("jpush----->","ipos jpush");
        JPushInterface.setDebugMode(true);    // 设置开启日志,发布时请关闭日志
        JPushInterface.init(this);
    }

    /**
     * Reads the first line of /proc/<pid>/cmdline, where the kernel keeps the process name padded
     * with NUL bytes. String.trim removes every character at or below U+0020, which includes those
     * NULs, so "name\0\0" becomes "name". Returns null on any read failure; the reader is always
     * closed in finally.
     */
    private static String getProcessName(int pid) {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"));
            String processName = reader.readLine();
            if (!TextUtils.isEmpty(processName)) {
                processName = processName.trim();
            }
            return processName;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException exception) {
                exception.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Only the main process uploads crash reports. A null name, meaning cmdline could not be read,
     * also counts as the main process, so an unreadable name still lets this process upload.
     */
    private void initBugly() {
        Context context = getApplicationContext();
        // 获取当前包名
        String packageName = context.getPackageName();
        // 获取当前进程名
        String processName = getProcessName(android.os.Process.myPid());
        // 设置是否为上报进程
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(context);
        strategy.setUploadProcess(processName == null || processName.equals(packageName));
        // 初始化Bugly
        CrashReport.initCrashReport(context, "BUGLY_APP_ID", false, strategy);

    }

    /**
     * Static flag. It is reset to false in onCreate and by appWasKilled, and set true by
     * appLaunched at the end of finishLogin; logout does not reset it.
     */
    private static boolean mIsAppLaunched;

    public static void appLaunched() {
        KLog.d("App was launched");
        mIsAppLaunched = true;
    }

    /**
     * 应用被杀.
     */
    public static void appWasKilled() {
        mIsAppLaunched = false;
    }

    public static boolean isAppLaunched() {
        return mIsAppLaunched;
    }

    /**
     * 是否为手机（仅竖屏）
     */
    private static boolean mIsPhone;

    public static boolean isPhone() {
        return mIsPhone;
    }

    /**
     * Called at the end of finishLogin. The subscriber is built with null and told not to dismiss
     * a dialog when it finishes. A response without print info returns early and keeps every
     * earlier print setting.
     */
    private void getPrintTemplate() {
        GetData.getPrintTemplate(this, new ApiSubscriber2<PrintInfoResponse>(null) {
            @Override
            public boolean needDismissDialogOnFinish() {
                return false;
            }

            @Override
            public void onSuccessfulResponse(PrintInfoResponse printInfoResponse) {
                {
                    PrintInfoResponse.PrintInfoBean item = printInfoResponse.getPrintInfo();
                    if (item == null) {
                        return;
                    }

                    //打印头尾文字
                    setPrintHeadTxt(item.getHeader_text());
                    setPrintFootTxt(item.getFooter_text());

                    // These setters start asynchronous Glide downloads, so the image fields may
                    // still hold remote URLs for a while after this callback returns.
                    setPrintHeadImg(item.getHeader_image());
                    setPrintFootImg(item.getFooter_image());

                    setShopTelephone(item.getTelephone());
                    setShopAddress(item.getAddress());
                    setTemplateUrl(item.getTemplate_url());
                    // A template is downloaded only when the server reports it as uploaded and
                    // gives a non-empty URL. If is_uploaded is true but the URL is empty, the else
                    // branch runs and the local file is deleted.
                    if(item.isIs_uploaded() && !TextUtils.isEmpty(item.getTemplate_url())) {
                        // 下载新的的小票模版
                        downLoadPrintTemplate(item.getTemplate_url());
                    } else{
                        //删除本地的模版，不用下载，直接使用本体配置的模版
                        Uri file_uri = Uri.parse(HtmlPackageManager.getInstance().getLocalHtmlHost() + "/print_template.html");
                        FileUtil.deleteFile(FileUtil.getPath(MyApplication.getInstance(), file_uri));
                    }

                }
            }
        });
    }

    /**
     * The alias joins the business number and user id; for example business number "B01" and user
     * id 12 give "sf_B01_user_12". finishLogin sets userId but not businessNum, so a business
     * number that was never set appears as "null". The result callback ignores the outcome.
     */
    private void setJpushAlia(){
        //设置极光别名，用于区分客户
        String alias = "sf_" + MyApplication.getInstance().getBusinessNum() + "_user_" + MyApplication.getInstance().getSelririaUserId();
        JPushInterface.setAlias(this, alias, new TagAliasCallback() {

            @Override
            public void gotResult(int i, String s, Set<String> set) {

            }
        });
    }

    //下载print_template.html 文件
    public void downLoadPrintTemplate(String url){
        File localPath = new File(FileUtil.getInternalFileDir(), "html");
        if (!url.startsWith("http://") && !url.startsWith("https://"))
            url = "http://" + url;
        OkHttpUtils.get().url(url)
                .build()
                .execute(new FileCallBack(localPath.getAbsolutePath(), "print_template.html")
                {
                    @Override
                    public void onError(Call call, Exception e, int i) {

                    }
                    @Override
                    public void onResponse(File file, int i) {
                        KLog.e("file>>>",file.getPath());
                    }

                });
    }

    /**
     * 登陆成功后的处理
     */
    public void finishLogin(Login loginResponse) {
        // Every field is filled and the response is stored in Realm before the services below
        // start, so polling, heartbeat, the modules and the template request can already read the
        // new session.
        setDeviceName(CommUtil.getDeviceName());
        setDiff_pick(loginResponse.isDiff_pick());
        setEnable_edit_business_confirm_date(loginResponse.isEnable_edit_business_confirm_date());
        setScrapTypeBeans(loginResponse.getScrap_types());
        setShopId(loginResponse.getShop_id());
        setPosSessionTypesBeanList(loginResponse.getPos_session_types());
        setMall_cards(loginResponse.getMall_cards());
        setShopName(loginResponse.getShop_name());
        setUserName(loginResponse.getUser_name());
        setUserId(loginResponse.getUser_id());
        setTerminalName(loginResponse.getTerminal_name());
        setTerminalId(String.valueOf(loginResponse.getTerminal_id()));
        setSessionBean(loginResponse.getSession());
        setSalemanList(loginResponse.getSalemen());
        setDeduction_type(loginResponse.getMember_point().getDeduction_type());
        setDeduction_fix_value(loginResponse.getMember_point().getDeduction_fix_value());
        setWebMenusBeanList(loginResponse.getWeb_menus());
        setShopCode(loginResponse.getShop_code());
        setOrgId(loginResponse.getOrg_id());
        setMin_sale_discount(loginResponse.getMin_sale_discount());
        setMaintenanceReasonsBean(loginResponse.getMaintenance_reasons());
        setVariantTypeListBean(loginResponse.getVariant_type_list());
        //银联刷卡设置Key
        setUmsEPosInfo(loginResponse.getUmsEPosInfo());
        setWarnMemberCreate(loginResponse.getWarn_member_create());
        setPayments(loginResponse.getPayments());
        setOfflineCash(loginResponse.isOffline_cash());
        setStockControl(loginResponse.getStock_control());
        setRound_method(loginResponse.getRound_method());
        setShop_exchange_type(loginResponse.getShop_exchange_type());
        EntityTORealm.insertLogin2DB(loginResponse);

        //登录成功后，设置App扫描的密钥
        String scanType = "";
        if (!TextUtils.isEmpty(loginResponse.getAuthorize_type())) {
            scanType = loginResponse.getAuthorize_type();
            //是否为scandit密钥，初始化scandit
            if (scanType.equals("scandit")) {
                CodeUtils.setScanditAppkey(loginResponse.getScandit_authorize());
            } else if (scanType.equals("hehe")) {
                CodeUtils.initHeheScanner(loginResponse.getScandit_authorize(), this);
            }else if(scanType.equals("solvilio")){
                CodeUtils.setSolvilioKey(loginResponse.getScandit_authorize());
            }
        }
        //设置扫描枪的扫描的类型
        CodeUtils.setScanType(scanType);

        setJpushAlia();
        KLog.e("registId>>>", JPushInterface.getRegistrationID(this));
        //开启轮循服务
        CommUtil.startPollingService();
        HeartBeat.beat();

        // A zero or negative retention from the server falls back to 30 days: 0 becomes 30, while
        // 7 stays 7.
        int outDay = loginResponse.getClear_offline_day();
        if (outDay <= 0) {
            outDay = 30;
        }
        //清理超过保留天数的离线订单
        OrderManager.cleanOfflineOrder(outDay);

        ModuleManager.getInstance().setup(this);

        appLaunched();

        // Cloud pulling starts for any available printer type other than Cloud and NONE; logout
        // stops it whether or not it was started.
        NTPrinterManager.NTPrinterType printerType = NTPrinterManager.getInstance().getAvailablePrinterType();

        if (printerType != NTPrinterManager.NTPrinterType.Cloud
                && printerType != NTPrinterManager.NTPrinterType.NONE) {
            CloudPrintPuller.startPull();
        }

        getPrintTemplate();

        // Any exception from creating or starting the crash thread is printed and swallowed, so
        // login still completes and isSignedIn is set.
        try {
            new CrashThread(MyApplication.getInstance(), getLogserver_url()).start();
        }catch (Exception e){
            e.printStackTrace();
        }
        isSignedIn = true;
    }

    /**
     * Same as logout(context, null): returns to the login screen with no intent data.
     */
    public void logout(Activity context) {
        logout(context, null);
    }

    /**
     * A non-null Activity launches LoginActivity in a new task and clears the existing back stack,
     * passing data through as the intent data. The service shutdown below runs even when context
     * is null. It undoes what finishLogin started: polling, heartbeat, the modules and cloud
     * pulling.
     */
    public void logout(Activity context, Uri data) {
        if (context != null) {
            Intent intent = new Intent(this, LoginActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.setData(data);
            context.startActivity(intent);
        }
        //清空到0权限
        AccessPermissionManager.getInstance().recovery();
        CommUtil.stopPollingService();
        HeartBeat.stop();
        NTOrderLockManager.unLockReceipt(null);
        ModuleManager.getInstance().cleanup();
        CloudPrintPuller.stopPull();
        isSignedIn = false;
        // Releases the scanner recognizer only when the scan type saved at login was "scandit";
        // the other scanner types are left untouched.
        if (CodeUtils.scanType.equals("scandit")) {
            BarCodeScannerCardUtil cardUtil = new BarCodeScannerCardUtil();
            cardUtil.releaseRecognizer();
        }
    }

    /**
     * Android calls onTerminate only in emulated process environments, never on production
     * devices, so shutdown work cannot depend on it.
     */
    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    //定义Application结束时候的处理函数
    private void setCrashHander() {
        //自定义异常补货处理函数，并落实到UncaughtExceptionHandler对应的部分，总而言之，一切的一切，都是为了替换掉java原有的机制
        //替换掉系统原有的处理，也就是将自定义的设置成默认的
        CrashHandler.getInstance().init(this);
        KLog.d("CrashHandler","CrashHandler 用设置异常处理程序，然后我们的程序才能捕获未处理的异常");
    }

    /**
     * Only logs. Nothing is freed when memory runs low.
     */
    @Override
    public void onLowMemory() {
        super.onLowMemory();
        KLog.i("MyApplication", "------- OnLowMemory -------");
    }

    /**
     * Logs that the callback ran but ignores level, so every trim level is handled the same way.
     */
    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        KLog.i("MyApplication", "========= onTrimMemory =========");
    }

}
