/*
 * Prints a text on a card-reader device. When the activity is created, the fragment connects to
 * the device over Bluetooth; once connected, it sends the "message" argument to the printer and
 * reports the print outcome to the caller. It receives device events by registering itself as the
 * driver's UMSSwipeICCDelegate. Only the connect, disconnect and print-result callbacks act; the
 * rest are empty. The disconnected flag links the disconnect callback with the delayed failure
 * report: a print failure followed by a disconnect within 200 ms ends on the setup dialog instead
 * of a fail result. Without a configured driver, the user is asked to set one up or cancel.
 */
package com.chinaums.mpos.activity.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.chinaums.dnyfrgm.base.BaseFragment;
import com.chinaums.dnyfrgm.fw.PageSwitcherConst;
import com.chinaums.mpos.AmountFormatter;
import com.chinaums.mpos.DialogHelper;
import com.chinaums.mpos.MposLog;
import com.chinaums.mpos.R;
import com.chinaums.mpos.SeqLog;
import com.chinaums.mpos.SwipeDriverManager;
import com.chinaums.mpos.app.MyApplication;
import com.chinaums.mpos.model.DriverInfo;
import com.chinaums.umsswipe.api.UMSSwipeBasic;
import com.chinaums.umsswipe.api.UMSSwipeICCDelegate;

import java.util.ArrayList;
import java.util.Hashtable;

public class PrintBillFragment extends BaseFragment implements UMSSwipeICCDelegate {

    /**
     * Created with no looper argument, so it posts to the looper of the thread that constructs the
     * fragment. It is used only to delay the print-failure report.
     */
    private Handler handler = new Handler();

    private ImageView swipeAnimImage;
    private TranslateAnimation swipeAnimation;
    private TextView warmHintText;
    private ImageView pluginImage;
    /**
     * Set by onDeviceDisconnected and cleared by onDeviceConnected; the delayed failure runnable
     * reads it.
     */
    private boolean disconnected = false;

    /**
     * Read once, when the fragment instance is created.
     */
    final DriverInfo driverInfo = SwipeDriverManager.getDriverInfo();

    private void changeActivityAppearance() {
        // A negative driverId stops here with the setup dialog, and no connection is attempted.
        if (driverInfo.driverId < 0) {
            showSetupDialog(R.string.umsmpospi_selectMachineType);
            return;
        }

        boolean isLink = false;

        showLoading(MyApplication
                .getStringResource(R.string.umsmpospi_machineConnecting),
                isLink, getPageName());

        // The delegate is registered before startBluetooth, so the connection callbacks reach this
        // fragment.
        driverInfo.driver.setUMSSwipeDelegate(PrintBillFragment.this);
        driverInfo.driver.startBluetooth(driverInfo.driverName,
                driverInfo.driverIdentifier);

    }

    private void showSetupDialog(int msgId) {

        // Confirming opens the device-settings page; cancelling returns a "cancel" result to the
        // caller.
        showConfirmDialog(MyApplication.getStringResource(msgId),
                MyApplication.getStringResource(R.string.umsmpospi_setup),
                MyApplication.getStringResource(R.string.umsmpospi_cancel),
                new Runnable() {
                    @Override
                    public void run() {
                        // This writes into this fragment's own arguments bundle, which is then
                        // handed on to the settings page.
                        arguments.putString("PLUGIN_TYPE",
                                "printTicket");
                        openPage("page_device_setting", arguments,
                                PageSwitcherConst.AnimType.NONE);
                    }
                }, new Runnable() {
                    @Override
                    public void run() {
                        Bundle bundle = new Bundle();
                        bundle.putString("resultStatus",
                                "cancel");
                        bundle.putString("resultInfo",
                                MyApplication
                                        .getStringResource(R.string.umsmpospi_oper_cancel));
                        returnPayResult(bundle);
                    }
                }, getPageName());
    }

    private void startSwipeAnimation() {
        // Only the first call creates and starts the animation, so a reconnect does not start a
        // second one.
        if (swipeAnimation != null) {
            return;
        }
        // Moves the image vertically from 110 to -45 over 3000 ms. A repeat count of -1
        // (Animation.INFINITE) keeps it looping until the view goes away.
        swipeAnimation = new TranslateAnimation(0.0F, 0.0F,
                110.0F,
                -45.0F);
        swipeAnimation.setDuration(3000);
        swipeAnimation.setRepeatCount(-1);
        swipeAnimImage.startAnimation(swipeAnimation);
        swipeAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }
        });
        swipeAnimation.start();
    }

    @Override
    public void initView(View contentView) {
        swipeAnimImage = (ImageView) contentView
                .findViewById(R.id.iv_swipe_anim);
        warmHintText = (TextView) contentView.findViewById(R.id.tv_warm_hint);
        pluginImage = (ImageView) contentView
                .findViewById(R.id.iv_plugin_epos_above);

    }

    @Override
    protected String getTitle() {
        return "打印";
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The device connection starts here, each time the activity is created for this fragment.
        changeActivityAppearance();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        MposLog.debug("PrintBillFragment=>>onDestroyView()。。。");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.umsmpospi_fragment_printbill, container,
                false);
    }

    @Override
    public void onBatteryLow(UMSSwipeBasic.BatteryStatus batteryStatus) {

    }

    @Override
    public void onDeviceConnected() {
        // The "message" argument is sent to the printer unchanged.
        String message = this.arguments.getString("message");

        // Clearing the flag lets a later print failure be reported, even after an earlier
        // disconnect.
        disconnected = false;
        DialogHelper.dismissLoading();
        boolean canCancel = false;
        this.showLoading(
                MyApplication
                        .getStringResource(R.string.umsmpospi_printbill_printing),
                canCancel, getPageName());
        this.startSwipeAnimation();
        driverInfo.driver.printInfo(1, message);

    }

    @Override
    public void onDeviceDisconnected() {
        // Besides showing the setup dialog, setting this flag makes a pending delayed failure
        // report return nothing.
        disconnected = true;
        DialogHelper.dismissLoading();
        showSetupDialog(R.string.umsmpospi_connectedSwipeMachineFail);
    }

    @Override
    public void onDevicePlugged() {

    }

    @Override
    public void onDeviceUnplugged() {

    }

    @Override
    public void onDisplayText(String arg0) {

    }

    @Override
    public void onError(UMSSwipeBasic.ErrorCode arg0, String arg1) {

    }

    @Override
    public void onNoDeviceDetected() {

    }

    @Override
    public void onPowerDown() {

    }

    @Override
    public void onRequestOnlineProcess(Hashtable<String, String> arg0) {

    }

    @Override
    public void onRequestSelectApplication(ArrayList<String> arg0) {

    }

    @Override
    public void onReturnApduResult(boolean arg0, String arg1, int arg2) {

    }

    @Override
    public void onReturnAuthenticateDeviceResult(String arg0, String arg1) {

    }

    @Override
    public void onReturnCheckCardResult(UMSSwipeBasic.CheckCardResult arg0,
                                        Hashtable<String, String> arg1) {

    }

    @Override
    public void onReturnCheckDeviceResult(boolean arg0) {

    }

    @Override
    public void onReturnDeviceInfo(Hashtable<String, String> arg0) {

    }

    @Override
    public void onReturnGetOfflineTransactionInfoResult(
            Hashtable<String, String> arg0) {

    }

    @Override
    public void onReturnGetOfflineTransactionsResult(int arg0,
                                                     ArrayList<Hashtable<String, String>> arg1) {

    }

    @Override
    public void onReturnKsn(Hashtable<String, String> arg0) {

    }

    @Override
    public void onReturnOfflineInquiry(Hashtable<String, Object> arg0) {

    }

    @Override
    public void onReturnPAN(String arg0) {

    }

    @Override
    public void onReturnPINResult(UMSSwipeBasic.PINResult arg0, String arg1, String arg2) {

    }

    @Override
    public void onReturnPowerOffIccResult(boolean arg0) {

    }

    @Override
    public void onReturnPowerOnIccResult(boolean arg0, String arg1, String arg2,
                                         int arg3) {

    }

    @Override
    public void onReturnPrintInfoResult(UMSSwipeBasic.PrintInfoResult result) {
        // A null result is logged and then treated as FAIL, so it takes the delayed path.
        if (result == null) {
            SeqLog.debug(PrintBillFragment.logger, "PBF printInfoResult="
                    + result);
            result = UMSSwipeBasic.PrintInfoResult.FAIL;
        }
        // The driver is recorded for every print result, before branching.
        AmountFormatter.recordDriver(driverInfo);
        final Bundle bundle = new Bundle();
        // OK, NOT_SUPPORTED and NO_PAPER show a hint, dismiss the loading dialog and return at
        // once. A result value without a case here returns nothing to the caller.
        switch (result) {
            case OK:
                showHint(
                        MyApplication
                                .getStringResource(R.string.umsmpospi_print_success),
                        getPageName());
                bundle.putString("resultStatus",
                        "success");
                bundle.putString(
                        "resultInfo",
                        MyApplication
                                .getStringResource(R.string.umsmpospi_print_success));
                DialogHelper.dismissLoading();
                returnPayResult(bundle);
                break;
            case NOT_SUPPORTED:
                this.showHint(
                        MyApplication
                                .getStringResource(R.string.umsmpospi_notsupport),
                        getPageName());
                bundle.putString("resultStatus",
                        "fail");
                bundle.putString("resultInfo",
                        MyApplication
                                .getStringResource(R.string.umsmpospi_notsupport));
                DialogHelper.dismissLoading();
                returnPayResult(bundle);
                break;
            case NO_PAPER:
                this.showHint(
                        MyApplication
                                .getStringResource(R.string.umsmpospi_nopaper),
                        getPageName());
                bundle.putString("resultStatus",
                        "fail");
                bundle.putString("resultInfo",
                        MyApplication
                                .getStringResource(R.string.umsmpospi_nopaper));
                DialogHelper.dismissLoading();
                returnPayResult(bundle);
                break;
            case FAIL:
                // 稍后再报告失败，期间若设备已断开则不再返回结果
                handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        if (!disconnected) {
                            bundle.putString("resultStatus",
                                    "fail");
                            bundle.putString(
                                    "resultInfo",
                                    MyApplication
                                            .getStringResource(R.string.umsmpospi_printfail));
                            DialogHelper.dismissLoading();
                            returnPayResult(bundle);
                        }
                    }
                }, 200);

                break;

        }
    }

    @Override
    public void onReturnTransactionResult(UMSSwipeBasic.TransactionResult arg0,
                                          Hashtable<String, String> arg1) {

    }

    @Override
    public void onReturnUpdateAIDResult(boolean arg0) {

    }

    @Override
    public void onReturnUpdateRIDResult(boolean arg0) {

    }

    @Override
    public void onReturnUpgradeFirmwareProgress(UMSSwipeBasic.UpgradeFirmwareInfo arg0,
                                                String arg1) {

    }

    @Override
    public void onStartPboc() {

    }

    @Override
    public void onWaitingForCard() {

    }
}
