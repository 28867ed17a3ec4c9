/*
 * Shows the difference report of one inventory count as a web page and connects that page to
 * native code. onCreate reads the count's id, number, state and creation time from the arguments
 * and builds the URL. init registers two handlers on the web view that the page can call. onResume
 * sends the current permission list to the page each time the fragment becomes visible. A
 * RefreshInventoryEvent reloads the page, and printDiff turns report data into a voucher stamped
 * with the creation time from the arguments.
 */
package com.selriria.shopforce.fragment.inventory;

import android.os.Bundle;

import com.google.gson.Gson;
import com.selriria.shopforce.MyApplication;
import com.selriria.shopforce.bean.H5PermissionBean;
import com.selriria.shopforce.bean.InVentoryDiffPrintBean;
import com.selriria.shopforce.event.RefreshInventoryEvent;
import com.selriria.shopforce.hardware.printer.PrintStateListener;
import com.selriria.shopforce.manager.PermissionManager;
import com.selriria.shopforce.tools.h5Interface.WebViewFragment;
import com.selriria.shopforce.tools.log.KLog;
import com.selriria.shopforce.tools.voucherprinter.VoucherPrintHelper;
import com.selriria.shopforce.tools.voucherprinter.printable.InventoryDifferPrintable;
import com.selriria.shopforce.util.CommUtil;
import com.selriria.shopforce.util.PiwikHelper;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

public class InventoryDifferH5Fragment extends WebViewFragment {
    /**
     * Argument keys a caller puts in the fragment's Bundle; onCreate reads each one with a default
     * of an empty string or zero.
     */
    public static final String DIFFER_URL_KEY = "com.selriria.shopforce.fragment.inventory.DIFFER_URL_KEY";
    public static final String INVENTORY_ID_INTENT_KEY = "com.selriria.shopforce.fragment.inventory.INVENTORY_ID_INTENT_KEY";
    public static final String INVENTORY_NO_INTENT_KEY = "com.selriria.shopforce.fragment.inventory.INVENTORY_NO_INTENT_KEYY";
    public static final String INVENTORY_STATE_INTENT_KEY = "com.selriria.shopforce.fragment.inventory.INVENTORY_STATE_INTENT_KEY";
    public static final String INVENTORY_CREATE_TIME_INTENT_KEY = "com.selriria.shopforce.fragment.inventory.INVENTORY_CREATE_TIME_INTENT_KEY";

    /**
     * Copied from the arguments in onCreate; id, number and state are used only to build the URL,
     * while createTime is later stamped on printed vouchers.
     */
    private int mInventoryId;
    private String mInventoryNo;
    private String mState;
    private String mUrl;
    private String createTime;

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        // Each handler is given the web view and this fragment, so calls from the page can be
        // routed back to this instance.
        registerHandler(new Forward2CorrectHandler(getWebView(),this));
        registerHandler(new PrinterHandler(getWebView(),this));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered in onCreate and unregistered in onDestroy, so refresh events reach the
        // fragment for its whole life, including while it is off screen.
        EventBus.getDefault().register(this);

        // Pull-to-refresh is turned off; this fragment itself reloads the page when a
        // RefreshInventoryEvent arrives.
        setSupportPullRefresh(false);

        Bundle bundle = getArguments();
        // Without arguments no URL is built and setUrl is not called here.
        if (bundle != null) {
            mUrl = bundle.getString(DIFFER_URL_KEY, "");
            mInventoryId = bundle.getInt(INVENTORY_ID_INTENT_KEY, 0);
            mInventoryNo = bundle.getString(INVENTORY_NO_INTENT_KEY, "");
            mState = bundle.getString(INVENTORY_STATE_INTENT_KEY, "");
            createTime = bundle.getString(INVENTORY_CREATE_TIME_INTENT_KEY, "");
            // A '?' is always prepended, so the base URL must not already carry a query string,
            // and the values are inserted as they are. For example, id 12, number A1, state done
            // and isInventory true give
            // base?inventory_id=12&inventory_no=A1&state=done&enable_approve=true.
            mUrl += "?inventory_id=" + mInventoryId +
                    "&inventory_no=" + mInventoryNo +
                    "&state=" + mState +
                    "&enable_approve=" + MyApplication.getInstance().isInventory();
            setUrl(mUrl);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * With no threadMode given, EventBus calls this on the thread that posted the event; any
     * non-null event triggers a reload.
     */
    @Subscribe
    public void onEventMainThread(RefreshInventoryEvent event){
        if(event!=null){
            reLoad();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The list is rebuilt and sent on every resume so the page sees permission changes made
        // while the fragment was in the background.
        List<String> permissions = PermissionManager.getInstance().getPermissions();
        H5PermissionBean permissionBean = new H5PermissionBean();
        permissionBean.setPermissionList(permissions);
        try {
            // Gson turns the bean into a JSON string, which is parsed into the JSONObject that
            // callHandler takes; on a parse failure the error is only logged and the page receives
            // no list.
            JSONObject json = new JSONObject(new Gson().toJson(permissionBean));
            callHandler("webviewGetPermissionListCallRegister", json);
        } catch (JSONException e) {
            e.printStackTrace();
            KLog.i("convert to JsonObject error.", e);
        }
    }

    /**
     * The printer IP is read only for the analytics event; the voucher goes through
     * VoucherPrintHelper with a listener built on the host activity. detail must be non-null,
     * since getDetail is called on it without a check.
     */
    public void printDiff(InVentoryDiffPrintBean detail) {
        String mAddress = CommUtil.getPrinterIP();
        PiwikHelper.event("打印", "打印盘点差异：" + mAddress, true);
        InventoryDifferPrintable differPrintable = new InventoryDifferPrintable(detail.getDetail());
        differPrintable.setmCreateTime(createTime);
        VoucherPrintHelper.printVoucher(differPrintable, new PrintStateListener.SimplePrinterStateListener(getActivity()));
    }
}
