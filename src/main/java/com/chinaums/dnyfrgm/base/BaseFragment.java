/*
 * An abstract base Fragment that sends page navigation, header appearance, dialogs, network
 * requests and payment results to its host Activity. In onAttach it casts the host to
 * PageSwitcher, AppearanceChanger, NetRequester and TransactionListener. Subclasses supply
 * initView and getTitle. The name given through setPageName is the key for the PageManager page
 * config and appears in every log line. That config is applied on onResume and each time the page
 * is shown again. Most helpers catch and log any exception and return null, false or nothing
 * rather than throwing to the caller.
 */
package com.chinaums.dnyfrgm.base;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.chinaums.dnyfrgm.fw.FragmentPageBean;
import com.chinaums.dnyfrgm.fw.PageSwitchParam;
import com.chinaums.dnyfrgm.fw.PageSwitcherConst;
import com.chinaums.mpos.AppearanceChanger;
import com.chinaums.mpos.AppConfig;
import com.chinaums.mpos.Const;
import com.chinaums.mpos.CrashHandler2;
import com.chinaums.mpos.DebugConfig;
import com.chinaums.mpos.ErrorCallback;
import com.chinaums.mpos.MposLog;
import com.chinaums.mpos.NetRequester;
import com.chinaums.mpos.PageManager;
import com.chinaums.mpos.PageSwitcher;
import com.chinaums.mpos.R;
import com.chinaums.mpos.SeqLog;
import com.chinaums.mpos.TransactionListener;
import com.chinaums.mpos.activity.UmsMposActivity;
import com.chinaums.mpos.app.MyApplication;
import com.chinaums.mpos.app.NetManager;
import com.chinaums.mpos.model.TransactionInfo;
import com.chinaums.mpos.net.base.BaseRequest;
import com.chinaums.mpos.net.base.BaseResponse;
import com.chinaums.umsswipe.drivers.UmsSwipeDriverFactory;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import java.util.Map;

/**
 * 为了把fragment的跳转等操作维护成本降低：
 * 1.提供打开跳转页面的方法
 * fragment中打开其它页面
 */
public abstract class BaseFragment extends Fragment {
    /**
     * One static logger is shared by every subclass, so SeqLog entries from all pages are tagged
     * with BaseFragment.
     */
    public static final Logger logger = LoggerFactory.getLogger(BaseFragment.class);

    /**
     * Set from the host in onAttach along with pageSwitcher, netRequester and transactionListener.
     * Each getter reports an error and casts activity when its field is still null.
     */
    private AppearanceChanger appearanceChanger;
    private PageSwitcher pageSwitcher;
    /**
     * Set in onAttach and cleared only in onDetach. The four interface references keep the host
     * they were given.
     */
    public Activity activity;
    private String pageName;

    /** 页面独有一些个性化数据可通过此标添加 */
    public Bundle arguments;

    /**
     * 页面输出信号，直接拿外边直接处理页面输出
     */
    public interface PageListener{
    }

    private PageListener pageListener;

    public void setPageListener(PageListener listener){
        this.pageListener=listener;
    }

    /**
     * 定义一些常用的交易方法
     */
    public Bundle buildTransactionArgs(Bundle args,TransactionInfo info,int payAction){
        // A null info is replaced by a new TransactionInfo, so the result always carries one. args
        // is read only for codes 1, 2, 3, 4 and 11, so it may be null for the other codes but not
        // for those.
        if(info == null){
            info=new TransactionInfo();
        }
        // Any code is stored as transactionType. A code with no case leaves title and the other
        // fields as they were.
        info.transactionType=payAction;
        switch (payAction) {
            case 1:
            case 2:
            case 11:
                info.saleSlipFavorite=args.getString("saleSlipFavorite");
                info.title= MyApplication.getStringResource(R.string.umsmpospi_mechant_aquire);
                break;
            case 3:
                info.orderId=args.getString("orderId");
                info.isReprint=true;
                info.saleSlipFavorite=args.getString("saleSlipFavorite");
                info.title= MyApplication.getStringResource(R.string.umsmpospi_resupply_voucher);
                break;
            case 5:
                info.title= MyApplication.getStringResource(R.string.umsmpospi_pre_auth);
                break;
            case 6:
                info.title= MyApplication.getStringResource(R.string.umsmpospi_pre_auth_complete);
                break;
            case 7:
                info.title= MyApplication.getStringResource(R.string.umsmpospi_pre_auth_cancel);
                break;
            case 8:
                info.title= MyApplication.getStringResource(R.string.umsmpospi_pre_auth_fin_cancel);
                break;
            case 4:
            {
                info.isRevocation=true;
                info.saleSlipFavorite=args.getString("saleSlipFavorite");
                info.title= MyApplication.getStringResource(R.string.umsmpospi_cancel_transaction);
                break;
            }
            default:
                break;
        }
        // Returns a new Bundle holding only the info under "TransactionInfo", and other keys in
        // args are not copied. For example, payAction 3 with orderId "A1" gives orderId "A1",
        // isReprint true and the reprint-voucher title. changeActivityAppearance later reads this
        // key.
        Bundle ar=new Bundle();
        ar.putParcelable("TransactionInfo",info);
        return ar;
    }


    /** 打开页面通用方法，压入页面栈 */
    public final Fragment openPage(String pageName,Bundle args,PageSwitcherConst.AnimType animType){
        // This overload always pushes the current page onto the back stack.
        // PageSwitchParam.getAnimations turns animType into the animation array.
        return openPage(pageName, args, PageSwitchParam.getAnimations(animType), true);
    }
    /**
     * 跳转至其他页面
     * @param pageName 下一页的pageName
     * @param args 传递的参数
     * @param animType 页面切换动画类型
     * @param addToBackStack 是否把当前页压入页面栈
     */
    public final Fragment openPage(String pageName, Bundle args, PageSwitcherConst.AnimType animType, boolean addToBackStack){
        return openPage(pageName, args, PageSwitchParam.getAnimations(animType), addToBackStack);
    }

    /** 真正的openpage方法 */
    public final Fragment openPage(String pageName,Bundle args,int[] anim,boolean addToBackStack){
        // A null name returns null without touching the switcher, so callers must check the
        // result.
        if(pageName == null){
            MposLog.debug("basefragment pageName is null");
            return null;
        }
        try {
            // If getPageSwitcher falls back to a null activity, the NullPointerException is caught
            // below and null is returned, the same as for a switcher failure.
            return getPageSwitcher().openPage(new PageSwitchParam(pageName, args,anim,addToBackStack));
        } catch (Exception e) {
            MposLog.debug("basefragment openPage 失败 msg="+e.getMessage());
            SeqLog.error(logger, e);
            return null;
        }
    }

    /**
     * 返回下级fragment返回的信息
     * @param requestCode
     *            请求码
     * @param resultCode
     *            结果码
     * @param data
     *            返回的数据
     */
    public void onFragmentResult(int requestCode,int resultCode,Intent data){
        // By default this only logs. Subclasses override it to read results sent back by pages
        // they opened.
        MposLog.debug("basefragment onFragmentResult from baseFragment："+"requestCode-"+requestCode+"  resultCode-"+resultCode);
    }

    public String getPageName() {
        return pageName;
    }

    /**
     * 真正负责处理页面初始化的地方
     * @param args
     */
    public void onPageInit(Bundle args){};

    /**
     * 获取调用activity的外观管理器
     * @return
     */
    public AppearanceChanger getAppearanceChanger() {
        // The field is null only before onAttach has run. The exception goes to CrashHandler2
        // without being thrown, and the method then casts activity, which may also be null at that
        // point. The trailing flag in the message is always true in this branch.
        if (appearanceChanger == null) {
            CrashHandler2.handleThrowable(new Exception(
                    "getAppearanceChanger functionCode:"
                            + UmsMposActivity.functionCode
                            + " fragment=" + getPageName() + " mActivity="
                            + (appearanceChanger == null)));

            return (AppearanceChanger)activity;
        } else {
            return appearanceChanger;
        }
    }

    /** 获取调用activity的网络管理器 */
    private NetRequester netRequester;
    /**
     * Uses the same report-then-cast fallback as getAppearanceChanger, for the network requester.
     */
    public NetRequester getNetRequester(){
        if(null == netRequester){
            CrashHandler2.handleThrowable(new Exception("getNetManager functionCode:"
                    + UmsMposActivity.functionCode + " fragment="
                    + getPageName() + " mActivity="
                    + (null == netRequester)));
            return (NetRequester)activity;
        }else{
            return netRequester;
        }
    }

    /** 获取调用activity的支付结果通知监听 */
    private TransactionListener transactionListener;
    /**
     * Uses the same fallback. A null result here makes returnPayResult use
     * MyApplication.handleResult.
     */
    public TransactionListener getTransactionListener(){
        if(null == transactionListener){
            CrashHandler2.handleThrowable(new Exception("getTransactionListener functionCode:"
                    + UmsMposActivity.functionCode + " fragment="
                    + getPageName() + " mActivity="
                    + (null == transactionListener)));
            return (TransactionListener)activity;
        }else{
            return transactionListener;
        }
    }

    /** 获取调用activity的页面切换管理器 */
    public PageSwitcher getPageSwitcher() {
        // Uses the same fallback. gotoPage and hasPage check this result for null.
        if(pageSwitcher == null){
            CrashHandler2.handleThrowable(new Exception(
                    "getSwitcher functionCode:"
                            + UmsMposActivity.functionCode
                            + " fragment=" + getPageName() + " mActivity="
                            + (pageSwitcher == null)));
            return (PageSwitcher)activity;
        }else{
            return pageSwitcher;
        }
    }

    /**
     * 需要子类初始化界面
     * @param v
     */
    protected abstract void initView(View v);

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        MposLog.debug("Fragement="+getPageName()+" onActivityCreated");
        super.onActivityCreated(savedInstanceState);
        // initView receives getView(), which is null if no view was created. The assignment after
        // it rereads arguments, but onCreate has already set the field, so initView sees it.
        initView(getView());
        arguments=getArguments();
    }

    @Override
    public void onAttach(Activity a) {
        MposLog.debug("Fragement="+getPageName()+" onAttach");
        super.onAttach(a);
        activity=a;
        // The host must implement all four interfaces, or these casts throw ClassCastException
        // during attach. The log line shows the page name only if setPageName ran before attach.
        pageSwitcher=(PageSwitcher)a;
        appearanceChanger=(AppearanceChanger)a;
        netRequester=(NetRequester)a;
        transactionListener=(TransactionListener)a;
        SeqLog.debug(logger,getPageName()+"页面正常attach mActivity is null?="+(activity==null));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        MposLog.debug("Fragement="+getPageName()+" onCreate");
        super.onCreate(savedInstanceState);
        // Taking arguments here makes them available before onActivityCreated and
        // changeActivityAppearance run.
        arguments=getArguments();
        if(getPageName() != null){
            MposLog.debug("basefragment ====Fragment.onCreate===="+getPageName());
        }
    }

    @Override
    public void onDestroy() {
        MposLog.debug("Fragement="+getPageName()+" onDestroy");
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        MposLog.debug("Fragement="+getPageName()+" onDestroyView");
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        MposLog.debug("Fragement="+getPageName()+" onDetach");
        super.onDetach();
        // Only activity is cleared. The fallbacks in the getters then yield null if a field was
        // never set.
        activity=null;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(!hidden){
            // Each time the page becomes visible, swipe-driver logging is turned off unless
            // AppConfig.basePackage matches one of the three LogPackages values.
            if(!Const.LogPackages.EXTRA.equals(AppConfig.basePackage) && !Const.LogPackages.SECONDARY.equals(AppConfig.basePackage) && !Const.LogPackages.PRIMARY.equals(AppConfig.basePackage)){
                UmsSwipeDriverFactory.canPrintLog=false;
            }
            //改变外观
            changeActivityAppearance();
        }
    }

    @Override
    public void onResume() {
        MposLog.debug("Fragement="+getPageName()+" onResume");
        super.onResume();
        // Appearance is reapplied here and in onHiddenChanged, because hide/show transitions do
        // not call onResume.
        changeActivityAppearance();
    }

    //按页面配置改变标题、返回键、头部显示和屏幕方向
    private void changeActivityAppearance() {
        try {
            // Looks up this page's FragmentPageBean by getPageName(). If no bean is registered,
            // bean.getOrientation throws, the catch logs it, and no appearance change is made.
            PageManager manager = PageManager.getInstance();
            Map<String,FragmentPageBean> map = manager.getAllPages();
            FragmentPageBean bean = map
                    .get(getPageName());
            String orientation = bean.getOrientation();
            // A page opened without a Bundle has no TransactionInfo.
            TransactionInfo info = arguments == null ? null : (TransactionInfo) arguments.get("TransactionInfo");
            boolean isShowHead = bean.getHasHeader();
            //补打凭条时的电子凭条页由交易信息决定是否显示头部
            if (info != null && info.transactionType == 3 && "page_electric_voucher".equals(getPageName())) {
                isShowHead = info.isShowEVoucherPage;
            }
            // An empty title makes setHeadTitle use the subclass's getTitle(). The back button is
            // then enabled on every appearance pass.
            setHeadTitle("");
            enableHeadBack(true, getPageName());
            applyHeadVisibility(isShowHead);
            //根据横竖屏配置，改变屏幕方向
            applyOrientation(orientation);
        } catch (Exception e) {
            MposLog.debug("basefragment changeActivityAppearance 失败 msg="+e.getMessage());
            SeqLog.error(logger, e);
        }
    }

    private void applyHeadVisibility(boolean flag){
        try {
            getAppearanceChanger().showHeadOrNot(flag,getPageName());
        } catch (Exception e) {
            MposLog.debug("basefragment setShowHead 失败 msg="+e.getMessage());
            SeqLog.error(logger, e);
        }
    }

    private void applyOrientation(String orientationLabel){
        // Labels other than LANDSCAPE and PORTRAIT, including null, make no orientation call, so
        // the current orientation is kept.
        try {
            AppearanceChanger changer = getAppearanceChanger();
            //0为横屏，1为竖屏
            if("LANDSCAPE".equals(orientationLabel)){
                changer.changeOrientation(0, getPageName());
            }else if("PORTRAIT".equals(orientationLabel)){
                changer.changeOrientation(1, getPageName());
            }
        } catch (Exception e) {
            MposLog.debug("basefragment freezeOrientation 失败 msg="+e.getMessage());
            SeqLog.error(logger, e);
        }
    }

    /** 由子页面指定标题 */
    protected abstract String getTitle();

    public void setHeadTitle(String headTitle){
        try{
            // Null and empty titles both fall back to getTitle(). Any other text is shown as
            // given.
            if(headTitle == null || "".equals(headTitle)){
                getAppearanceChanger().setHeadTitle(getTitle(),getPageName());
            }else{
                getAppearanceChanger().setHeadTitle(headTitle,getPageName());
            }
        }catch(Exception e){
            MposLog.debug("basefragment setHeadTitleFromPage 失败 msg="+e.getMessage());
            SeqLog.error(logger, e);
        }
    }

    /**
     * Returns the switcher's boolean, or false for a null name or any exception. The param always
     * asks for the back stack, and this fragment is passed along with it.
     */
    public final boolean openPageAndPopFront(String pageName,Bundle args, PageSwitcherConst.AnimType animType){
        if(pageName == null){
            MposLog.debug("basefragment pageName is null");
            return false;
        }
        try {
            return getPageSwitcher().openPageAndPopFront(this, new PageSwitchParam(pageName, args,PageSwitchParam.getAnimations(animType), true));
        } catch (Exception e) {
            MposLog.debug("openPageAndPopFront 失败 msg="+e.getMessage());
            SeqLog.error(logger, e);
            return false;
        }
    }

    /**
     * 将支付结果返回给接入方<br/>
     * @param result 支付结果封装<br/>
     */
    public void returnPayResult(Bundle result){
        try {
            // The listener is null only when both the field and activity are null. handleResult
            // then receives a null activity.
            TransactionListener listener = getTransactionListener();
            if(listener != null){
                listener.returnPayResult(result);
            }else{
                MyApplication.handleResult(result, activity);
            }
        } catch (Exception e) {
            if(DebugConfig.isDebugMode()){
                e.printStackTrace();
            }
            MposLog.debug("basefragment returnPayResultFromPage 失败 msg="+e.getLocalizedMessage());
            SeqLog.error(logger, e);
        }
    }

    /**
     * The default only logs and returns false. Subclasses override it to act on the key and report
     * true.
     */
    public boolean onHardKey(int keyCode, KeyEvent event){
        SeqLog.debug(logger, keyCode==KeyEvent.KEYCODE_BACK?"用户按下了物理back键 keyCode="+keyCode:"用户按下了物理键 keyCode="+keyCode);

        return false;
    }

    /**
     * 用户按下左上角返回键时调用
     * @return 默认返回false
     */
    public boolean onHeadBackPressed(){
        SeqLog.debug(logger, "用户按下了左上角back键");

        // Like onHardKey, the default returns false, so the press is not claimed here.
        return false;
    }

    /**
     * The pageName argument is not used, and getPageName() is passed to the appearance changer
     * instead.
     */
    public void enableHeadBack(boolean enable, String pageName) {
        try {
            getAppearanceChanger().enableHeadBack(enable, getPageName());
        } catch (Exception e) {
            MposLog.debug("basefragment enableHeadBackFromPage 失败 msg="+e.getMessage());
            SeqLog.error(logger, e);
        }
    }

    /**  回退到了某一个页面，页面不存在时弹出当前页     */
    public final void gotoPage(String pageName, Bundle args) {
        // This is not wrapped in try/catch, so switcher exceptions reach the caller. A null or
        // unknown name pops the current page instead of navigating.
        PageSwitcher switcher = getPageSwitcher();
        if(switcher != null){
            if (pageName != null && hasPage(pageName)) {
                switcher.gotoPage(new PageSwitchParam(pageName, args));
            } else {
                switcher.popPage();
            }
        }else{
            MposLog.debug("basefragment pageSwitcher null");
        }
    }

    /**
     * 设置页面的索引
     * @param index
     */
    public void setPageIndex(int index){
        this.pageIndex=index;
    }

    private int pageIndex;

    /**
     * 页面是否存在
     * @param pageName
     * @return
     */
    public boolean hasPage(final String pageName){
        // A null name, or a switcher that falls back to null, gives false. Otherwise the
        // switcher's findPage answers.
        if(pageName == null){
            MposLog.debug("basefragment pageName is null");
            return false;
        }
        PageSwitcher switcher = getPageSwitcher();
        if(switcher != null){
            return switcher.findPage(pageName);
        }else{
            MposLog.debug("basefragment pageSwitcher is null");
            return false;
        }
    }
    public void popPage(){
        // Because the name is null, gotoPage takes its popPage branch.
        gotoPage(null,null);
    }

    /** 设置pagename */
    public void setPageName(String pageName){
        // Should be called before attach, since this name keys the PageManager config lookup and
        // tags all log lines.
        this.pageName=pageName;
    }


    /**
     * 请求网络
     * @param request 请求参数BaseRequest参数的子类而已
     * @param timeout 超时时间枚举
     * @param clazz 解析请求结果的类，继承于BaseResponse
     * @param needLoaing 是否需要loading提示
     * @param callback 网络异常回调
     * */
    public void sendRequest(BaseRequest request,
                                NetManager.TIMEOUT timeout,
                                @SuppressWarnings("rawtypes") Class<? extends BaseResponse> clazz, boolean needLoaing,ErrorCallback callback){
        try {
            // Failures thrown by requestServer are only logged here, and the catch does not call
            // callback itself.
            getNetRequester().requestServer(request, timeout, clazz, needLoaing, callback);
        } catch (Exception e) {
            MposLog.debug("basefragment requestServerFromPage 失败 msg="+e.getMessage());
            SeqLog.error(logger, e);
        }
    }

    /**
     * 显示提示
     * @param title
     * @param message
     */
    public void showHint(String title, String message) {
        try {
            // Any failure, including a null appearance changer, is logged and the hint is not
            // shown.
            getAppearanceChanger().showHint(title, message);
        } catch (Exception e) {
            MposLog.debug("basefragment showHintFromPage 失败 msg="+e.getMessage());
            SeqLog.error(logger, e);

        }
    }

    protected void showConfirmDialog(String title, String message,String cancleText,Runnable r1,Runnable r2,String okText) {
        try {
            // r1 and r2 are passed through unchanged with the two button texts. Failures are
            // logged and no dialog appears.
            getAppearanceChanger().showConfirmDialog(title, message,cancleText,r1, r2, okText);
        } catch (Exception e) {
            MposLog.debug("basefragment showConfirmDialogFromPage 失败 msg="+e.getMessage());
            SeqLog.error(logger, e);

        }
    }

    public void showLoading(String mesage, boolean cancelable,
                             String tag) {
        try {
            // tag is passed to showLoading as given. Exceptions are logged and no loading
            // indicator appears.
            getAppearanceChanger().showLoading(mesage, cancelable, tag);
        } catch (Exception e) {
            MposLog.debug("basefragment showLoadingFromPage 失败 msg="+e.getMessage());
            SeqLog.error(logger, e);
        }
    }
}
