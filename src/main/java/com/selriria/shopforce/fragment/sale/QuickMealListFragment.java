/*
 * Hosts a quick-meal web page inside a ShopCartMainFragment and pushes the selected quick meal to
 * the page as JSON. onCreate reads the base URL and the optional bean, appends query parameters
 * and sets the URL. init then sends the bean through the webviewGetProductDetailCallRegister
 * handler, and forward2Detail repeats that path for a new bean.
 */
package com.selriria.shopforce.fragment.sale;

import android.os.Bundle;

import com.google.gson.Gson;
import com.selriria.shopforce.MyApplication;
import com.selriria.shopforce.bean.QuickMealBean;
import com.selriria.shopforce.tools.h5Interface.WebViewFragment;
import com.selriria.shopforce.tools.log.KLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description : shop cart quick meal fragment
 */
public class QuickMealListFragment extends WebViewFragment {

    public static final String QUICK_MEAL_INTENT_KEY = "com.selriria.shopforce.fragment.sale.QUICK_MEAL_INTENT_KEY";
    public static final String QUICK_MEAL_URL_KEY = "com.selriria.shopforce.fragment.sale.QUICK_MEAL_URL_KEY";


    private String mUrl;

    private String mLocalUrl;

    private QuickMealBean mQuickMealBean;

    private ShopCartMainFragment shopCartMainFragment;

    @Override
    protected boolean isToolbarEnabled() {
        return false;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        // The bean goes through Gson to a JSON string and then into a JSONObject; on a
        // JSONException only a log entry is written and the handler is not called.
        if (mQuickMealBean != null) {
            JSONObject json = null;
            try {
                json = new JSONObject(new Gson().toJson(mQuickMealBean));
                callHandler("webviewGetProductDetailCallRegister", json);
            } catch (JSONException e) {
                KLog.i("convert result to JsonObject error.", e);
            }
        }
    }


    @Override
    public boolean onBackPressed() {
        if (MyApplication.isPhone()) {
            // On phones, back also calls the parent's forward2ShopCart.
            shopCartMainFragment.forward2ShopCart();
        }
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast requires the parent fragment to be a ShopCartMainFragment.
        shopCartMainFragment = (ShopCartMainFragment) getParentFragment();
        setSupportPullRefresh(false);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mLocalUrl = bundle.getString(QUICK_MEAL_URL_KEY, "");
            mUrl = mLocalUrl;
            mQuickMealBean = (QuickMealBean) bundle.getSerializable(QUICK_MEAL_INTENT_KEY);
            appendUrl();
            setUrl(mUrl);
        }
    }

    @Override
    public void setTitle(String title) {
    }

    public void appendUrl() {
        if (mQuickMealBean != null) {
            this.mUrl = mLocalUrl + "?menuId=shop";
        }
        // With a bean, the URL is rebuilt from mLocalUrl and already contains '?', so base /p with
        // org id 7 becomes /p?menuId=shop&org_id=7. Without a bean, the parameter is appended to
        // the current mUrl, which onCreate has just reset.
        this.mUrl += (mUrl.contains("?") ? "&" : "?");
        this.mUrl += "org_id=" + MyApplication.getInstance().getOrgId();
    }


    public QuickMealBean getmQuickMealBean() {
        return mQuickMealBean;
    }


    public void forward2Detail(QuickMealBean quickMealBean) {
        if (quickMealBean != null) {
            this.mQuickMealBean = quickMealBean;
            appendUrl();
            setUrl(mUrl);
            // Re-running init sends the new bean to the page.
            init(new Bundle());
        }
    }


}
