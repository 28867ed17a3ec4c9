/*
 * Runs the receipt screen shown after a payment, where the operator either sends an electronic
 * slip by SMS, skips sending, or prints a paper slip on the card reader. A button press goes to
 * submitSign, which uploads the slip and, until one upload succeeds, the signature image. The
 * print path then fetches slip lines with inquireOrder, connects the reader with connectDevice,
 * prints in onDeviceConnected and finishes in onReturnPrintInfoResult. The flows shown here finish
 * by calling fillResultBundle, which reports printStatus, uploadStatus and a message through
 * returnPayResult. transactionInfo is set from the arguments in onActivityCreated, and most
 * methods read it, so they must run after that.
 */
package com.chinaums.mpos.activity.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chinaums.dnyfrgm.base.BaseFragment;
import com.chinaums.dnyfrgm.fw.PageSwitcherConst;
import com.chinaums.mpos.Const;
import com.chinaums.mpos.R;
import com.chinaums.mpos.ImageEncoder;
import com.chinaums.mpos.AmountFormatter;
import com.chinaums.mpos.DeviceUtils;
import com.chinaums.mpos.DialogHelper;
import com.chinaums.mpos.BitmapCache;
import com.chinaums.mpos.MposLog;
import com.chinaums.mpos.SeqLog;
import com.chinaums.mpos.ResultBundles;
import com.chinaums.mpos.app.MyApplication;
import com.chinaums.mpos.app.NetManager;
import com.chinaums.mpos.PrefsStore;
import com.chinaums.mpos.SwipeDriverManager;
import com.chinaums.mpos.model.DriverInfo;
import com.chinaums.mpos.model.SignRemarkInfo;
import com.chinaums.mpos.model.TransactionInfo;
import com.chinaums.mpos.net.action.OrderInquiryAction;
import com.chinaums.mpos.net.action.ReceiptSignStateUpdateAction;
import com.chinaums.mpos.net.action.SendReceiptSignAction;
import com.chinaums.mpos.net.base.BaseResponse;
import com.chinaums.mpos.AppSession;
import com.chinaums.mpos.ErrorHandlerBase;
import com.chinaums.umsswipe.api.UMSSwipeBasic;
import com.chinaums.umsswipe.api.UMSSwipeICCDelegate;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.commons.lang3.StringUtils;

/**
 * Serves as click listener for the send, unsend, print and OK buttons, and as the reader's
 * delegate once connectDevice registers it. Of the delegate callbacks, only connect, disconnect,
 * error, low battery and print result do any work; the rest are empty.
 */
public class ElectricSignatureMsgFragment extends BaseFragment implements View.OnClickListener, UMSSwipeICCDelegate {

    /**
     * Lines of the paper slip to print. onActivityCreated replaces the empty list with
     * transactionInfo.paperSalesSlipDetails, and a successful order inquiry replaces it again.
     * onDeviceConnected joins these lines into the print text.
     */
    public List<String> salesSlipLines = new ArrayList<String>();

    private Button unsendButton;
    private Button sendButton;
    private Button printButton;

    private Button okButton;
    private LinearLayout msgLayout;
    private EditText phoneEditText;
    private TextView leftLine;
    private TextView rightLine;
    private TransactionInfo transactionInfo;
    /**
     * Becomes true after the first successful SendReceiptSign upload. Later requests then leave
     * signData unset, so the signature image is encoded and sent at most once.
     */
    private boolean signSent = false;
    /**
     * Reported as "printStatus". It stays "unPrint" until a print finishes as "success" or "fail",
     * and choosing send or unsend sets it back to "unPrint".
     */
    private String printStatus = "unPrint";
    /**
     * Result of the last SendReceiptSign request: "unUpload", "success", "fail" or "timeout".
     * fillResultBundle reports it as signatureStatus unless one of its own rules sets that value
     * instead.
     */
    private String uploadStatus = "unUpload";

    /**
     * Set by onDeviceDisconnected and cleared by onDeviceConnected. The delayed print-failure
     * handler reads it and returns no result if the disconnect has already shown its error dialog.
     */
    private boolean deviceDisconnected = false;
    /**
     * Debounce flag. onClick drops every click for 1500 ms after it accepts one, and a Timer
     * thread sets the flag back to true.
     */
    private boolean clickable = true;
    /**
     * Read once, when the fragment object is built. A driverId below zero means no reader has been
     * chosen, and connectDevice then asks the user to choose one.
     */
    private DriverInfo driverInfo = SwipeDriverManager.getDriverInfo();
    /**
     * Created on the thread that builds the fragment. It is used only to delay the print-failure
     * result by 200 ms.
     */
    private Handler handler = new Handler();

    /**
     * Builds the result bundle and returns it. Fail status is set first; for every type except 3
     * it is then replaced by success status along with the transaction details. signatureStatus is
     * "success" for signature-free or paper-sign transactions and uploadStatus otherwise, but
     * types 7 and 8 always report "unUpload". Example: type 2 under the signature-free limit with
     * uploadStatus "fail" reports "success".
     */
    private void fillResultBundle(Bundle bundle, String resultInfo) {
        ResultBundles.setFailStatus(bundle, transactionInfo.transactionType);
        if (transactionInfo.transactionType != 3) {
            // payResponse can be null here, so transaction details are copied only when it is
            // present.
            if (transactionInfo.payResponse != null) {
                ResultBundles.putTransactionInfo(bundle, transactionInfo);
            }
            ResultBundles.setSuccessStatus(bundle, transactionInfo.transactionType).putString("resultInfo", resultInfo);

            if(changeActivityAppearance() || isPaperSign()){
                bundle.putString("signatureStatus", "success");
            }else{
                bundle.putString("signatureStatus", uploadStatus);
            }

            // This check comes after the previous branch on purpose, so its "unUpload" replaces
            // whatever that branch stored for types 7 and 8.
            if(transactionInfo.transactionType == 8 || transactionInfo.transactionType == 7){
                bundle.putString("signatureStatus", "unUpload");
            }

            bundle.putString("printStatus", printStatus);
        } else {
            // Type 3 keeps the fail status set above. If the transaction already carries a
            // signature picture, signatureStatus is "unUpload"; otherwise it is the upload
            // outcome.
            bundle.putString("printStatus", printStatus);
            if(Const.HasSignPic.SIGNED.getValue().equals(transactionInfo.hasSignPic)){
                bundle.putString("signatureStatus", "unUpload");
            } else {
                bundle.putString("signatureStatus", uploadStatus);
            }
            bundle.putString("resultInfo", resultInfo);
        }
        // deviceId is added in both branches, just before the bundle is handed back.
        bundle.putString("deviceId", PrefsStore.getDeviceId());

        // Hands the bundle back to the caller of this page, which ends the receipt flow.
        returnPayResult(bundle);
    }

    /**
     * Keeps the OK button enabled only when the text is exactly 11 characters long, and checks the
     * number when it reaches that length. The text is never allowed to grow past 11 non-space
     * characters.
     */
    private void addPhoneWatcher(final EditText phoneEditText) {
        phoneEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void afterTextChanged(final Editable s) {
                // At exactly 11 characters OK is enabled before the format check, and an invalid
                // number only shows a hint.
                if (s.length() == 11) {
                    okButton.setEnabled(true);
                    String phone = phoneEditText.getText().toString();
                    boolean result = AmountFormatter.isValidPhone(phone);
                    if (!result) {
                        showHint(MyApplication.getStringResource(R.string.umsmpospi_phone_valid), getPageName());
                        return;
                    }
                } else {
                    okButton.setEnabled(false);
                }
                // Spaces are not counted. When the count is over 11, the last character is removed
                // and written back, and the cursor is placed at the end. Example: typing a 12th
                // digit removes that digit.
                if (s.toString().replace(" ", "").length() > 11) {
                    s.delete(s.length() - 1, s.length());
                    int length = s.length();
                    // setText runs this watcher again with the shorter text. It keeps trimming one
                    // character per pass until at most 11 non-space characters remain.
                    phoneEditText.setText(s);
                    phoneEditText.setSelection(length);
                }
            }
        });
    }

    /**
     * Applies the saved favorite mode at startup by simulating a click on its button. For SEND the
     * slip is also submitted at once if the prefilled number is valid. DEFAULT does nothing.
     */
    private void performOperation(OperationType type) {
        switch (type) {
            case SEND:
                // The simulated click only selects send and shows the phone field. The submission
                // is made directly here, because the click starts the 1500 ms debounce.
                sendButton.performClick();
                String phone = phoneEditText.getText().toString();
                boolean result = AmountFormatter.isValidPhone(phone);
                if (result) {
                    submitSign(OperationType.SEND);
                }
                break;
            case PRINT:
                printButton.performClick();
                break;
            case UNSEND:
                unsendButton.performClick();
                break;
        }
    }

    /**
     * Requests the order's paper slip lines. When the request succeeds, the lines are stored in
     * both salesSlipLines and transactionInfo, and the reader is connected so they can be printed.
     */
    private void inquireOrder(String orderId, final boolean showProgress) {
        OrderInquiryAction.OrderInquiryRequest request = new OrderInquiryAction.OrderInquiryRequest();
        request.orderId = orderId;
        // When DeviceUtils.checkUposInstalled returns true, the request asks for the slip in
        // "html" format; otherwise signFormat is left at its default.
        if(DeviceUtils.checkUposInstalled(MyApplication.getAppContext(), true)){
            request.signFormat = "html";
        }
        List<SignRemarkInfo> signs = new ArrayList<SignRemarkInfo>();
        // The session's sign remarks are copied into a new list that belongs to this request.
        signs.addAll(AppSession.getSignRemarks());
        request.remarks = signs;
        sendRequest(request, NetManager.TIMEOUT.SLOW, OrderInquiryAction.OrderInquiryResponse.class, showProgress,
                new ErrorHandlerBase() {
                    @Override
                    public void onError(Context context, String code, String msgCn, BaseResponse response) {
                        DialogHelper.dismissLoading();

                        // && binds tighter than ||. The retry dialog appears for paper-sign
                        // transactions, or for voucher transactions whose e-voucher page is not
                        // shown. In all other cases printing goes ahead with the lines already
                        // held.
                        if (isPaperSign() || !transactionInfo.isShowEVoucherPage && AmountFormatter.isVoucherTransaction(transactionInfo.transactionType)) {
                            showVoucherFailDialog();
                        } else {
                            connectDevice();
                        }
                    }

                    @Override
                    public void onSuccess(Context context, BaseResponse response) {
                        OrderInquiryAction.OrderInquiryResponse r = (OrderInquiryAction.OrderInquiryResponse) response;
                        salesSlipLines = r.paperSalesSlipDetails;
                        transactionInfo.paperSalesSlipDetails = salesSlipLines;
                        // Each line is logged in two halves split at length / 2. Example: a
                        // 9-character line is logged as its first 4 and then its last 5
                        // characters.
                        for (int i = 0; i < salesSlipLines.size(); i++) {
                            String string = salesSlipLines.get(i);
                            MposLog.error(salesSlipLines.size() + " = paperSalesSlipDetails.size()");
                            MposLog.error(string.substring(0, string.length() / 2));
                            MposLog.error(string.substring(string.length() / 2));
                        }
                        DialogHelper.dismissLoading();

                        // The device is connected only after the lines are stored, because
                        // onDeviceConnected prints whatever salesSlipLines holds at that moment.
                        connectDevice();
                    }

                    @Override
                    public void onTimeout(Context context) {
                        DialogHelper.dismissLoading();

                        if (isPaperSign() || !transactionInfo.isShowEVoucherPage && AmountFormatter.isVoucherTransaction(transactionInfo.transactionType)) {
                            showVoucherFailDialog();
                        } else {
                            connectDevice();
                        }
                    }
                });
    }

    /**
     * Sets the visibility of the two separators. The right line depends on the print and send
     * buttons, the left line on the unsend and send buttons. A separator shows when its two
     * buttons have the same enabled state and hides next to a selected button. Example: after
     * updateButtons(SEND), send is selected, so both lines are hidden.
     */
    private void refreshLines() {
        if (printButton.isEnabled() == sendButton.isEnabled()) {
            rightLine.setVisibility(View.VISIBLE);
        } else {
            rightLine.setVisibility(View.GONE);
        }
        if (unsendButton.isEnabled() == sendButton.isEnabled()) {
            leftLine.setVisibility(View.VISIBLE);
        } else {
            leftLine.setVisibility(View.GONE);
        }
        if (sendButton.isSelected()) {
            leftLine.setVisibility(View.GONE);
            rightLine.setVisibility(View.GONE);
        }
        if (unsendButton.isSelected()) {
            leftLine.setVisibility(View.GONE);
        }
        if (printButton.isSelected()) {
            rightLine.setVisibility(View.GONE);
        }
    }
    /**
     * True only when the merchant allows signature-free payment, the amount is at or below the
     * merchant's limit, and the type is 2 or 13. Any exception, such as a limit that cannot be
     * parsed, gives false. Example: limit "300", amount 200, type 2 gives true.
     */
    private boolean changeActivityAppearance() {
        boolean needsMaskEsign = false;
        try {
            if ("1".equals(AppSession.getMerchantInfo().isSupportSignatureLess)
                    && transactionInfo.amount <= Double.parseDouble(AppSession.getMerchantInfo().supportSignatureLessAmount)) {
                if (transactionInfo.transactionType == 2 || transactionInfo.transactionType == 13) {
                    needsMaskEsign = true;
                }
            }
        } catch (Exception e) {
        }
        return needsMaskEsign;
    }

    private boolean isPaperSign() {
        // True only for a voucher transaction type when the merchant's paperSign flag is "1".
        return "1".equals(AppSession.getMerchantInfo().paperSign) && AmountFormatter.isVoucherTransaction(transactionInfo.transactionType);
    }


    /**
     * 文件图片转换为二进制数组
     */
    private byte[] getSignImageBytes() {
        // The signature is read from the cached file named by transactionInfo.signFile. If no
        // bitmap comes back, the method returns the blank placeholder image instead.
        Bitmap bm = BitmapCache.getInstance().loadBitmap(transactionInfo.signFile);
        if (bm == null) {
            return getEmptySignBytes();// 空白的签名字节数组
        }
        // 签名图片转换为二进制流
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value of 100 has no effect on the bytes.
        bm.compress(Bitmap.CompressFormat.PNG, 100, outStream);
        byte[] bytes = outStream.toByteArray();
        // Closing a ByteArrayOutputStream has no effect on its data, so the exception is ignored.
        try {
            outStream.close();
        } catch (IOException e) {
        }
        return bytes;
    }

    /**
     * Dialog shown after the reader disconnects. Setup opens the printer settings. Cancel switches
     * to SMS send mode if send is still enabled, and otherwise only clears the print selection.
     */
    private void showErrorDialog(int msgcode) {
        showConfirmDialog(MyApplication.getStringResource(msgcode), MyApplication.getStringResource(R.string.umsmpospi_setup),
                MyApplication.getStringResource(R.string.umsmpospi_cancel)
        , new Runnable() {
            @Override
            public void run() {
                DialogHelper.dismissLoading();
                openPrinterSetting();
            }
        }, new Runnable() {
            @Override
            public void run() {
                DialogHelper.dismissLoading();
                if (sendButton.isEnabled()) {
                    sendButton.performClick();
                    // Set after the simulated click so the user's next tap is accepted without
                    // waiting for the debounce timer.
                    clickable = true;
                } else {
                    printButton.setSelected(false);
                }
            }
        }, getPageName());
    }

    /**
     * Sets the starting button layout for a mode. SEND and UNSEND disable the other two buttons
     * and select their own. PRINT disables send and unsend but leaves selecting print to the
     * caller. DEFAULT selects send and disables print only when the saved driver has no printer.
     * INVISIBLE keeps the phone field's space in the layout.
     */
    private void updateButtons(OperationType type) {
        switch (type) {
            case SEND:
                unsendButton.setEnabled(false);
                printButton.setEnabled(false);
                sendButton.setSelected(true);

                msgLayout.setVisibility(View.VISIBLE);
                okButton.setVisibility(View.VISIBLE);
                break;
            case UNSEND:
                printButton.setEnabled(false);
                sendButton.setEnabled(false);
                unsendButton.setSelected(true);

                msgLayout.setVisibility(View.INVISIBLE);
                okButton.setVisibility(View.INVISIBLE);
                break;
            case PRINT:
                unsendButton.setEnabled(false);
                sendButton.setEnabled(false);

                msgLayout.setVisibility(View.INVISIBLE);
                okButton.setVisibility(View.INVISIBLE);
                break;
            default:
                sendButton.setSelected(true);
                if (!PrefsStore.getDriverInfo().driverSupportPrinter) {
                    printButton.setEnabled(false);
                }
                break;
        }
        refreshLines();

        // This runs after refreshLines, so for type 3 the separators still match the state before
        // unsend was disabled.
        if(transactionInfo.transactionType == 3){
            unsendButton.setEnabled(false);
        }
    }

    private byte[] getEmptySignBytes() {
        // Decodes the bundled blank-signature drawable and encodes it as PNG, the same way as a
        // real signature.
        Bitmap bm = BitmapFactory.decodeResource(MyApplication.getAppContext().getResources(), R.drawable.umsmpospi_ecash_voucher_empty_sign);
        // 签名图片转换为二进制流
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.PNG, 100, outStream);
        byte[] bytes = outStream.toByteArray();
        try {
            outStream.close();
        } catch (IOException e) {
        }
        return bytes;
    }

    /**
     * Shortens the button labels when the screen is taller than wide, then prefills the phone
     * number from payResponse. payResponse must be non-null here.
     */
    public void bindTransactionInfo(final TransactionInfo transactionInfo) {
        int screenHeight = PrefsStore.getScreenHeight();
        int screenWidth = PrefsStore.getScreenWidth();
        if (screenHeight > screenWidth) {
            unsendButton.setText(R.string.umsmpospi_electric_voucher_unnecessary_phone);
            sendButton.setText(R.string.umsmpospi_electric_voucher_necessary_phone);
            printButton.setText(R.string.umsmpospi_electric_voucher_print_phone);
        }

        if (AmountFormatter.hasText(transactionInfo.payResponse.phoneNumber)) {
            phoneEditText.setText(transactionInfo.payResponse.phoneNumber);
            // This branch needs at least 11 characters, so setSelection(11) stays in range, and OK
            // is enabled without a format check.
            if (transactionInfo.payResponse.phoneNumber.length() >= 11) {
                okButton.setEnabled(true);
                phoneEditText.setSelection(11);
            } else {
                phoneEditText.setSelection(transactionInfo.payResponse.phoneNumber.length());
            }
        }

    }

    private void openPrinterSetting() {
        // Adds the plugin type to this fragment's own arguments bundle before opening the device
        // settings page with no animation.
        arguments.putString("PLUGIN_TYPE", "printSign");
        openPage("page_device_setting", arguments, PageSwitcherConst.AnimType.NONE);
    }

    /**
     * 根据传过来的参数判断是否需要签名图片
     */
    private boolean needsSignData() {
        // 是否需要图片交易标识，如果为空则默认只需要签名
        int needSignPic = -1;
        try {
            // needSignPic stays -1 when the argument is missing or not a number, and -1 counts as
            // needing a signature. Only an explicit 0 turns the signature off.
            needSignPic = Integer.parseInt(arguments.getString("needSignPic"));
        } catch (Exception e) {
        }

        // Every condition must hold. The isNeedSign clause only excludes type 3 transactions that
        // are marked as not needing a signature; any other type passes it whatever isNeedSign
        // says.
        return (!Const.HasSignPic.SIGNED.getValue().equals(transactionInfo.hasSignPic) //无签名图片才走以下步骤
                && !isElectricVoucherType()//电子凭证不需要签名
                && !changeActivityAppearance() //免密免签不需要签名
                && !isPaperSign() //纸质签购单不需要签名
                && (!Const.IsNeedSign.UNNEED_SIGN.getValue().equals(transactionInfo.isNeedSign) || transactionInfo.transactionType != 3)
                && (needSignPic != 0)); //设置为0则不需要签名
    }

    /**
     * Shown when no reader is chosen. Setup opens the printer settings; cancel ends the flow with
     * the "select machine type" message as resultInfo.
     */
    private void showMachineTypeDialog() {
        showConfirmDialog(MyApplication.getStringResource(R.string.umsmpospi_selectMachineType), MyApplication.getStringResource(R.string.umsmpospi_setup),
                MyApplication.getStringResource(R.string.umsmpospi_cancel)
                ,new Runnable() {
                    @Override
                    public void run() {
                        DialogHelper.dismissLoading();
                        openPrinterSetting();
                    }
                }, new Runnable() {
                    @Override
                    public void run() {
                        DialogHelper.dismissLoading();
                        fillResultBundle(new Bundle(), MyApplication.getStringResource(R.string.umsmpospi_selectMachineType));
                    }
                }, getPageName());
    }

    private boolean isElectricVoucherType() {
        // Types 7 and 8 skip the signature image and the print upload in submitSign, and the
        // unsend button finishes their flow without any request.
        return transactionInfo.transactionType == 7
                || transactionInfo.transactionType == 8;
    }

    /**
     * Switches the selection to print and hides the phone field. Unlike updateButtons(PRINT), it
     * leaves the other buttons enabled.
     */
    private void selectPrintMode() {
        sendButton.setSelected(false);
        unsendButton.setSelected(false);
        printButton.setSelected(true);

        msgLayout.setVisibility(View.INVISIBLE);
        okButton.setVisibility(View.INVISIBLE);
        refreshLines();
    }

    /**
     * Offered when the slip lines could not be fetched. Retry repeats the inquiry with a progress
     * dialog; cancel ends the flow with "success".
     */
    private void showVoucherFailDialog() {
        showConfirmDialog(MyApplication.getStringResource(R.string.umsmpospi_ElectricVoucher_fail),
                MyApplication.getStringResource(R.string.umsmpospi_ElectricVoucher_get),
                MyApplication.getStringResource(R.string.umsmpospi_ElectricVoucher_cancel)
                , new Runnable() {
                    @Override
                    public void run() {
                        inquireOrder(transactionInfo.orderId, true);
                    }
                }, new Runnable() {
                    @Override
                    public void run() {
                        fillResultBundle(new Bundle(), "success");
                    }
                }, getPageName());
    }

    /**
     * Uploads the slip for the chosen mode. The outcome is stored in uploadStatus, and signSent is
     * set on success. SEND and UNSEND finish the flow whatever the result. PRINT goes on to fetch
     * lines or connect the reader even when the upload fails.
     */
    private void submitSign(final OperationType type) {
        // Types 7 and 8 print without any upload and go straight to the reader.
        if (isElectricVoucherType() && type == OperationType.PRINT) {
            connectDevice();
            return;
        }
        SendReceiptSignAction.Request request = new SendReceiptSignAction.Request();
        request.orderId = transactionInfo.payResponse.orderId;

        // Once an upload has succeeded, signData is not touched, so later requests carry the
        // request's default value.
        if (!signSent) {
            MposLog.error("isNeedSign = " + transactionInfo.isNeedSign + "\n" + "transactionType" + transactionInfo.transactionType);
            if (needsSignData()) {
                request.signData = ImageEncoder.toBase64(getSignImageBytes());
            } else {
                request.signData = "";
            }
        }
        request.salesSlip = transactionInfo.payResponse.salesSlip;
        request.remarks = transactionInfo.payResponse.remarks;
        // Set to "1" for every mode; only SEND adds a phone number. Only PRINT changes
        // notUpdateSignState.
        request.needSendSms = "1";
        request.notUpdateSignState = "0";

        switch (type) {
            case SEND:
                // 本地校验手机号码，非空并且是11位
                String phone = phoneEditText.getText().toString();
                // The OK button reaches this method through the last branch of onClick, which has
                // no earlier phone check. So length and format are checked here before the request
                // is built further.
                if (phone.length() != 11) {
                    showHint(MyApplication.getStringResource(R.string.umsmpospi_phone_number_invalid), getPageName());
                    return;
                }

                boolean result = AmountFormatter.isValidPhone(phone);
                if (!result) {
                    showHint(MyApplication.getStringResource(R.string.umsmpospi_phone_valid), getPageName());
                    return;
                }
                request.phoneNumber = phoneEditText.getText().toString();
                break;
            case PRINT:
                request.notUpdateSignState = "1";
                break;
        }

        boolean showProgress = true;
        // Print shows its own loading text and turns off the request's progress. The same dialog
        // then stays up while the lines are fetched or the reader connects.
        if(type == OperationType.PRINT){
            showLoading(MyApplication.getStringResource(R.string.umsmpospi_connectInternet), false, getPageName());
            showProgress = false;
        }

        sendRequest(request, NetManager.TIMEOUT.NORMAL, SendReceiptSignAction.Response.class, showProgress,
                new ErrorHandlerBase() {
                    @Override
                    public void onTimeout(Context context) {
                        uploadStatus = "timeout";
                        if (type == OperationType.PRINT) {
                            DialogHelper.dismissLoading();
                            // Voucher transactions without a shown e-voucher page fetch fresh slip
                            // lines with a retry dialog. Others connect at once and print the
                            // lines already held.
                            if (!transactionInfo.isShowEVoucherPage && AmountFormatter.isVoucherTransaction(transactionInfo.transactionType)) {
                                inquireOrder(transactionInfo.orderId, true);
                            } else {
                                connectDevice();
                            }
                        } else {
                            // Non-print modes delete the signature file on a background thread,
                            // then report the timeout message.
                            deleteSignFileAsync();
                            fillResultBundle(new Bundle(), MyApplication.getStringResource(R.string.umsmpospi_other_sign_timeout));
                        }
                    }

                    @Override
                    public void onSuccess(Context context, BaseResponse response) {
                        signSent = true;
                        uploadStatus = "success";
                        if (type == OperationType.PRINT) {
                            // Progress is off because the loading dialog shown before the upload
                            // is still on screen.
                            inquireOrder(transactionInfo.orderId, false);
                        } else {
                            deleteSignFileAsync();
                            fillResultBundle(new Bundle(), "success");
                        }
                    }

                    @Override
                    public void onError(Context context, String code, String msgCn, BaseResponse response) {
                        uploadStatus = "fail";
                        if (type == OperationType.PRINT) {
                            DialogHelper.dismissLoading();
                            if (!transactionInfo.isShowEVoucherPage && AmountFormatter.isVoucherTransaction(transactionInfo.transactionType)) {
                                inquireOrder(transactionInfo.orderId, true);
                            } else {
                                connectDevice();
                            }
                        } else {
                            deleteSignFileAsync();
                            // The server's message becomes resultInfo for send and unsend
                            // failures.
                            fillResultBundle(new Bundle(), msgCn);
                        }
                    }
                });
    }

    /**
     * Runs after a successful print. When no signature was required it finishes at once. Otherwise
     * it posts sign state "2" and finishes with "success" on timeout, error or success alike,
     * deleting the signature file in every case.
     */
    private void updateSignState() {
        if (!needsSignData()) {
            fillResultBundle(new Bundle(), "success");
            return;
        }
        ReceiptSignStateUpdateAction.Request request = new ReceiptSignStateUpdateAction.Request();
        request.orderId = transactionInfo.payResponse.orderId;
        request.signState = "2";

        sendRequest(request, NetManager.TIMEOUT.NORMAL, SendReceiptSignAction.Response.class, true,
                new ErrorHandlerBase() {
                    @Override
                    public void onTimeout(Context context) {
                        BitmapCache.getInstance().deleteFile(transactionInfo.signFile);
                        fillResultBundle(new Bundle(), "success");
                    }

                    @Override
                    public void onSuccess(Context context, BaseResponse response) {
                        BitmapCache.getInstance().deleteFile(transactionInfo.signFile);
                        fillResultBundle(new Bundle(), "success");
                    }

                    @Override
                    public void onError(Context context, String code, String msgCn, BaseResponse response) {
                        BitmapCache.getInstance().deleteFile(transactionInfo.signFile);
                        fillResultBundle(new Bundle(), "success");
                    }
                });
    }

    private void deleteSignFileAsync() {
        // Deletion runs on a plain background thread. A failure is only logged and does not change
        // the result already returned.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    BitmapCache.getInstance().deleteFile(transactionInfo.signFile);
                } catch (Exception e) {
                    SeqLog.error(logger, e);
                }
            }
        }).start();
    }

    @Override
    public void initView(View view) {
        unsendButton = (Button) view.findViewById(R.id.btn_sign_unsend);
        sendButton = (Button) view.findViewById(R.id.btn_sign_send);
        printButton = (Button) view.findViewById(R.id.btn_sign_print);
        leftLine = (TextView) view.findViewById(R.id.line_left);
        rightLine = (TextView) view.findViewById(R.id.line_right);
        msgLayout = (LinearLayout) view.findViewById(R.id.dzqgd_rl_msg);
        phoneEditText = (EditText) view.findViewById(R.id.dzqgd_msg);
        okButton = (Button) view.findViewById(R.id.dzqgd_btn_ok);
    }

    @Override
    public boolean onHeadBackPressed() {
        // Returning true consumes the header back action. Together with onHardKey and
        // enableHeadBack(false), the user cannot leave this page except through a result.
        return true;
    }

    @Override
    public boolean onHardKey(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onHardKey(keyCode, event);
    }

    @Override
    protected String getTitle() {
        // Before onActivityCreated sets transactionInfo, the title is empty.
        if (transactionInfo != null) {
            return transactionInfo.title;
        }
        return "";
    }

    /**
     * Starts the Bluetooth connection to the chosen reader with a connecting dialog. The result
     * arrives in onDeviceConnected, onDeviceDisconnected or onError.
     */
    public void connectDevice() {
        if (driverInfo.driverId < 0) {
            showMachineTypeDialog();
            return;
        }
        showLoading(MyApplication.getStringResource(R.string.umsmpospi_machineConnecting), false, getPageName());
        // The delegate is set before the connection starts, so the connect and print callbacks
        // reach this fragment.
        driverInfo.driver.setUMSSwipeDelegate(ElectricSignatureMsgFragment.this);
        driverInfo.driver.startBluetooth(driverInfo.driverName, driverInfo.driverIdentifier);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        transactionInfo = (TransactionInfo) arguments.get("TransactionInfo");
        // The watcher is attached before bindTransactionInfo, so a prefilled number also passes
        // through it.
        addPhoneWatcher(phoneEditText);

        salesSlipLines = transactionInfo.paperSalesSlipDetails;
        okButton.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        unsendButton.setOnClickListener(this);
        printButton.setOnClickListener(this);
        bindTransactionInfo(transactionInfo);

        String pageTag = arguments.getString("PAGE_TAG");
        boolean isConnected = arguments.getBoolean("DEVICE_CONNECT_STATUS");

        MposLog.error("isPaperSign = " + isPaperSign()+ "---saleSlipFavorite = " + OperationType.parseOperationType(transactionInfo.saleSlipFavorite));
        // This check uses payResponse.isNeedSign, while needsSignData reads
        // transactionInfo.isNeedSign.
        if(isPaperSign()
                || (Const.IsNeedSign.UNNEED_SIGN.getValue().equals(transactionInfo.payResponse.isNeedSign)
                    && OperationType.PRINT.getValue().equals(transactionInfo.saleSlipFavorite) && transactionInfo.transactionType==3)){
            updateButtons(OperationType.PRINT);
            printButton.setSelected(true);
            // && binds tighter than ||. The reader is connected at once when the e-voucher page is
            // shown or for a type 3 transaction that needs no signature. Otherwise slip lines are
            // fetched first.
            if (transactionInfo.isShowEVoucherPage || Const.IsNeedSign.UNNEED_SIGN.getValue().equals(transactionInfo.payResponse.isNeedSign)
                    && transactionInfo.transactionType==3) {
                connectDevice();
            } else {
                inquireOrder(transactionInfo.orderId, true);
            }
        }else{
            // With a non-empty PAGE_TAG, the favorite layout is applied but nothing is submitted.
            // Only when DEVICE_CONNECT_STATUS is true does it switch to print and connect the
            // reader.
            if (StringUtils.isNotEmpty(pageTag)) {
                updateButtons(OperationType.parseOperationType(transactionInfo.saleSlipFavorite));
                if (isConnected) {
                    sendButton.setSelected(false);
                    printButton.setSelected(true);

                    msgLayout.setVisibility(View.INVISIBLE);
                    okButton.setVisibility(View.INVISIBLE);
                    refreshLines();
                    connectDevice();
                }
            } else {
                // 设置按钮类型
                updateButtons(OperationType.parseOperationType(transactionInfo.saleSlipFavorite));
                // Without PAGE_TAG, the saved favorite is applied and, for print or send, started
                // at once.
                performOperation(OperationType.parseOperationType(transactionInfo.saleSlipFavorite));
            }
        }
    }

    @Override
    public void onBatteryLow(UMSSwipeBasic.BatteryStatus batteryStatus) {
        // A null status is logged and treated as LOW, so the low-power hint is shown.
        if (batteryStatus == null) {
            SeqLog.debug(logger, "ESMF batteryStatus=" + batteryStatus);
            batteryStatus = UMSSwipeBasic.BatteryStatus.LOW;
        }
        switch (batteryStatus) {
            case LOW:
                showHint(MyApplication.getStringResource(R.string.umsmpospi_lessPower), getPageName());
                break;

            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        if (!clickable) {
            return;
        }
        clickable = false;
        // The reset runs on the Timer's own background thread, and each accepted click creates a
        // new Timer.
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                clickable = true;
            }
        }, 1500);

        if (R.id.btn_sign_send == v.getId()) {
            sendButton.setSelected(true);
            unsendButton.setSelected(false);
            printButton.setSelected(false);
            printStatus = "unPrint";
            msgLayout.setVisibility(View.VISIBLE);
            okButton.setVisibility(View.VISIBLE);
            refreshLines();
        } else if (R.id.btn_sign_unsend == v.getId()) {
            printStatus = "unPrint";
            sendButton.setSelected(false);
            printButton.setSelected(false);
            unsendButton.setSelected(true);

            msgLayout.setVisibility(View.INVISIBLE);
            okButton.setVisibility(View.INVISIBLE);
            refreshLines();
            // Types 7 and 8 finish with "success" without a request; other types upload with no
            // phone number.
            if (isElectricVoucherType())  fillResultBundle(new Bundle(), "success");
            else submitSign(OperationType.UNSEND);
        } else if (R.id.btn_sign_print == v.getId()) {
            selectPrintMode();
            submitSign(OperationType.PRINT);
        } else {
            submitSign(OperationType.SEND);
            SeqLog.warn(logger, "不存在此按钮 id=" + v.getId());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.umsmpospi_fragment_electric_sign_msg, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDeviceConnected() {
        deviceDisconnected = false;
        if (!PrefsStore.getDriverInfo().driverSupportPrinter) {
            DialogHelper.dismissLoading();
            showConfirmDialog(MyApplication.getStringResource(R.string.umsmpospi_electric_sign_msg_noprint),
                    MyApplication.getStringResource(R.string.umsmpospi_electric_sign_msg_reequipment),
                    MyApplication.getStringResource(R.string.umsmpospi_cancel),
                    new Runnable() {
                        @Override
                        public void run() {
                            AmountFormatter.disconnectDriver(driverInfo);
                            openPrinterSetting();
                        }
                    }, new Runnable() {
                        @Override
                        public void run() {
                            fillResultBundle(new Bundle(), MyApplication.getStringResource(R.string.umsmpospi_electric_sign_msg_noprint));
                        }
                    }, getPageName());
            return;
        }

        DialogHelper.dismissLoading();
        showLoading(MyApplication.getStringResource(R.string.umsmpospi_electric_printing), false, getPageName());
        StringBuffer str = new StringBuffer();
        // If salesSlipLines is null or empty, the lines stored on transactionInfo are used
        // instead.
        if (salesSlipLines == null || salesSlipLines.size() <= 0) {
            salesSlipLines = transactionInfo.paperSalesSlipDetails;
        }
        if (salesSlipLines != null && salesSlipLines.size() > 0) {
            String addLine = "";
            // Lines are joined with "\n*pause 1\n" after each one, unless
            // DeviceUtils.checkUposInstalled returns true, in which case nothing is added. A final
            // newline follows. Example: "A","B" without it gives "A\n*pause 1\nB\n*pause 1\n\n".
            if(DeviceUtils.checkUposInstalled(MyApplication.getAppContext(), true)){
                addLine = "";
            }else{
                addLine = "\n*pause 1\n";
            }
            for (int i = 0; i < salesSlipLines.size(); i++) {
                str.append(salesSlipLines.get(i) + addLine);
            }
            str.append("\n");
            driverInfo.driver.printInfo(1, str.toString());
        } else {
            DialogHelper.dismissLoading();
            showHint(MyApplication.getStringResource(R.string.umsmpospi_electric_print_content_null), getPageName());
            // With nothing to print, a hint is shown and the screen falls back to SMS send mode.
            sendButton.performClick();
        }
    }

    @Override
    public void onDeviceDisconnected() {
        deviceDisconnected = true;
        DialogHelper.dismissLoading();
        showErrorDialog(R.string.umsmpospi_connectedSwipeMachineFail);
    }

    @Override
    public void onDevicePlugged() {
    }

    @Override
    public void onDeviceUnplugged() {
    }

    @Override
    public void onDisplayText(String text) {
    }

    @Override
    public void onError(UMSSwipeBasic.ErrorCode errorCode, String msg) {
        SeqLog.warn(logger, "上送页面msg=" + msg);
        DialogHelper.dismissLoading();
        showHint(MyApplication.firstLine(msg), getPageName());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden){
            enableHeadBack(false, getPageName());
        }
    }

    @Override
    public void onNoDeviceDetected() {
    }

    @Override
    public void onPowerDown() {
    }

    @Override
    public void onRequestOnlineProcess(Hashtable<String, String> tlvData) {
    }

    @Override
    public void onRequestSelectApplication(ArrayList<String> aidList) {
    }

    @Override
    public void onResume() {
        super.onResume();
        enableHeadBack(false, getPageName());
    }

    @Override
    public void onReturnApduResult(boolean arg0, String arg1, int arg2) {
    }

    @Override
    public void onReturnAuthenticateDeviceResult(String arg0, String arg1) {
    }

    @Override
    public void onReturnCheckCardResult(UMSSwipeBasic.CheckCardResult checkCardResult, Hashtable<String, String> decodeData) {
    }

    @Override
    public void onReturnCheckDeviceResult(boolean arg0) {
    }

    @Override
    public void onReturnDeviceInfo(Hashtable<String, String> arg0) {
    }

    @Override
    public void onReturnGetOfflineTransactionInfoResult(Hashtable<String, String> arg0) {
    }

    @Override
    public void onReturnGetOfflineTransactionsResult(int arg0, ArrayList<Hashtable<String, String>> arg1) {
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
    public void onReturnPINResult(UMSSwipeBasic.PINResult pinResult, String encryptPin, String randomKey) {
    }

    @Override
    public void onReturnPowerOffIccResult(boolean arg0) {
    }

    @Override
    public void onReturnPowerOnIccResult(boolean arg0, String arg1, String arg2, int arg3) {
    }

    @Override
    public void onReturnPrintInfoResult(UMSSwipeBasic.PrintInfoResult printInfoResult) {
        if (printInfoResult == null) {
            SeqLog.debug(logger, "ESMF printInfoResult=" + printInfoResult);
            printInfoResult = UMSSwipeBasic.PrintInfoResult.FAIL;
        }
        DialogHelper.dismissLoading();
        switch (printInfoResult) {
            case OK:
                printStatus = "success";
                BitmapCache.getInstance().deleteFile(transactionInfo.signFile);
                updateSignState();
                showHint(MyApplication.getStringResource(R.string.umsmpospi_electric_printed), getPageName());
                break;
            case FAIL:
                // FAIL is reported 200 ms later, and only if no disconnect was recorded in
                // between. A disconnect leaves the outcome to its error dialog.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!deviceDisconnected) {
                            printStatus = "fail";
                            fillResultBundle(new Bundle(), MyApplication.getStringResource(R.string.umsmpospi_printer_fail));
                        }
                    }
                }, 200);
                break;
            case NO_PAPER:
                printStatus = "fail";
                fillResultBundle(new Bundle(), MyApplication.getStringResource(R.string.umsmpospi_printer_nopaper));
                break;
        }
        // The reader is disconnected after every print result, including any value no case
        // handles.
        AmountFormatter.disconnectDriver(driverInfo);
    }

    @Override
    public void onReturnTransactionResult(UMSSwipeBasic.TransactionResult arg0, Hashtable<String, String> arg1) {
    }

    @Override
    public void onReturnUpdateAIDResult(boolean arg0) {
    }

    @Override
    public void onReturnUpdateRIDResult(boolean arg0) {
    }

    @Override
    public void onReturnUpgradeFirmwareProgress(UMSSwipeBasic.UpgradeFirmwareInfo arg0, String arg1) {
    }

    @Override
    public void onStartPboc() {
    }

    @Override
    public void onWaitingForCard() {
    }

    /**
     * Values match the strings stored in transactionInfo.saleSlipFavorite. parseOperationType only
     * returns PRINT, SEND or DEFAULT, so "unsend", null and unknown strings all become DEFAULT.
     */
    public enum OperationType { // 电子票据发送/取消发送/打印
        PRINT("paperType"), SEND("electricType"), UNSEND("unsend"), DEFAULT("defaultType");

        private final String value;

        private OperationType(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }

        public static OperationType parseOperationType(String value){
            if(PRINT.getValue().equals(value)){
                return PRINT;
            }
            else if(SEND.getValue().equals(value)){
                return SEND;
            }
            return DEFAULT;
        }
    }
}
