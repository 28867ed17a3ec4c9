package com.chinaums.dnyfrgm.base;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.chinaums.dnyfrgm.fw.PageSwitchParam;
import com.chinaums.dnyfrgm.fw.PageSwitcherConst;
import com.chinaums.mpos.AppearanceChanger;
import com.chinaums.mpos.DialogHelper;
import com.chinaums.mpos.ErrorCallback;
import com.chinaums.mpos.NetRequester;
import com.chinaums.mpos.PageManager;
import com.chinaums.mpos.PageSwitcher;
import com.chinaums.mpos.R;
import com.chinaums.mpos.SessionManager;
import com.chinaums.mpos.TransactionListener;
import com.chinaums.mpos.aar.IUmsPayListener;
import com.chinaums.mpos.aar.UmsPayManager;
import com.chinaums.mpos.app.MyApplication;
import com.chinaums.mpos.app.NetManager;
import com.chinaums.mpos.net.base.BaseRequest;
import com.chinaums.mpos.net.base.BaseResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 页面框架的宿主：一个头部（返回键、标题）和一个放 BaseFragment 页面的容器，
 * 页面经 PageManager 按名字打开，结果经 returnPayResult 交回接入方。
 */
public abstract class BaseActivity extends Activity implements PageSwitcher, AppearanceChanger, NetRequester, TransactionListener {
    public static final Logger logger = LoggerFactory.getLogger(BaseActivity.class);

    private View header;
    private View headBack;
    private TextView headTitle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.umsmpospi_activity_main);
        header = findViewById(R.id.header);
        headBack = findViewById(R.id.head_back);
        headTitle = (TextView) findViewById(R.id.head_title);
        headBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseFragment page = currentPage();
                if (page == null || !page.onHeadBackPressed()) {
                    onBackPressed();
                }
            }
        });
    }

    /** 容器中当前显示的页面 */
    protected BaseFragment currentPage() {
        Fragment fragment = getFragmentManager().findFragmentById(R.id.main_fragment);
        return fragment instanceof BaseFragment ? (BaseFragment) fragment : null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        BaseFragment page = currentPage();
        if (page != null && page.onHardKey(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public Fragment openPage(String pageName, Bundle args, PageSwitcherConst.AnimType animType) {
        return openPage(new PageSwitchParam(pageName, args, PageSwitchParam.getAnimations(animType), true));
    }

    @Override
    public Fragment openPage(PageSwitchParam param) {
        return PageManager.getInstance().showFragment(getFragmentManager(), param.pageName, param.args,
                param.anim, param.addToBackStack);
    }

    @Override
    public boolean openPageAndPopFront(Fragment current, PageSwitchParam param) {
        return PageManager.getInstance().replaceFragment(current, getFragmentManager(), param.pageName,
                param.args, param.anim, param.addToBackStack) != null;
    }

    /** 回到页面栈中的某一页 */
    @Override
    public void gotoPage(PageSwitchParam param) {
        getFragmentManager().popBackStackImmediate(param.pageName, 0);
    }

    @Override
    public void popPage() {
        getFragmentManager().popBackStackImmediate();
    }

    @Override
    public boolean findPage(String pageName) {
        return getFragmentManager().findFragmentByTag(pageName) != null;
    }

    @Override
    public void setHeadTitle(String title, String pageName) {
        headTitle.setText(title);
    }

    @Override
    public void enableHeadBack(boolean enable, String pageName) {
        headBack.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void showHeadOrNot(boolean show, String pageName) {
        header.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /** 0为横屏，1为竖屏 */
    @Override
    public void changeOrientation(int orientation, String pageName) {
        setRequestedOrientation(orientation == 0 ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public void showHint(String message, String pageName) {
        DialogHelper.showPromptDialog(this, message, null);
    }

    @Override
    public void showConfirmDialog(String message, String yesText, String noText, Runnable yesAction,
                                  Runnable noAction, String pageName) {
        DialogHelper.showConfirmDialog(this, message, yesText, noText, yesAction, noAction);
    }

    @Override
    public void showLoading(String message, boolean cancelable, String tag) {
        DialogHelper.showLoading(this, message, cancelable);
    }

    /** 加载框所属页面的标记 */
    public String getLoadingCallback() {
        BaseFragment page = currentPage();
        return page == null ? null : page.getPageName();
    }

    @Override
    public void requestServer(BaseRequest request, NetManager.TIMEOUT timeout, Class<? extends BaseResponse> clazz,
                              boolean needLoading, ErrorCallback callback) {
        NetManager.sendRequest(this, request, timeout, clazz, needLoading, callback);
    }

    /**
     * 经 UmsPayManager 调起时结果交给它的监听，否则（MposService）交给 MyApplication。
     */
    @Override
    public void returnPayResult(Bundle result) {
        IUmsPayListener listener = UmsPayManager.getInstance().getUmsPayListener();
        if (listener == null) {
            MyApplication.handleResult(result, this);
            return;
        }
        DialogHelper.dismissLoading();
        if (!isFinishing()) {
            finish();
        }
        SessionManager.getInstance().clear();
        result.remove("functioncode");
        listener.onReturnResult(result);
    }
}
