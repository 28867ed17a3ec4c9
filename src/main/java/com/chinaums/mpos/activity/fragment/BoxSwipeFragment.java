/*
 * Runs the card-reader screen of a payment flow and returns its outcome as a result bundle or by
 * opening the voucher page. onActivityCreated reads the TransactionInfo argument, picks the reader
 * option and layout, settles the location policy and connects the reader; onDeviceConnected
 * fetches the order or server time and starts a card read. The reader callbacks fill the shared
 * card-data fields (keys, authData, boxId, cardType) and dispatch on transactionType to a pay,
 * cancel, refund or balance request. Each network result is handed back to the reader, and
 * onReturnTransactionResult then uploads chip data or ends with an error. Exit paths reset the
 * reader and detach this fragment as its delegate.
 */
package com.chinaums.mpos.activity.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.chinaums.dnyfrgm.base.BaseFragment;
import com.chinaums.dnyfrgm.fw.PageSwitcherConst;
import com.chinaums.mpos.AmountFormatter;
import com.chinaums.mpos.AppConfig;
import com.chinaums.mpos.AppSession;
import com.chinaums.mpos.Const;
import com.chinaums.mpos.DeviceUtils;
import com.chinaums.mpos.DialogHelper;
import com.chinaums.mpos.ErrorHandlerBase;
import com.chinaums.mpos.LocationReceiver;
import com.chinaums.mpos.LocationService;
import com.chinaums.mpos.MposLog;
import com.chinaums.mpos.PreferenceUtil;
import com.chinaums.mpos.PrefsStore;
import com.chinaums.mpos.R;
import com.chinaums.mpos.ResultBundles;
import com.chinaums.mpos.SeqLog;
import com.chinaums.mpos.SwipeDriverManager;
import com.chinaums.mpos.app.MyApplication;
import com.chinaums.mpos.app.NetManager;
import com.chinaums.mpos.model.DriverInfo;
import com.chinaums.mpos.model.SignRemarkInfo;
import com.chinaums.mpos.model.TransactionDetailResultInfo;
import com.chinaums.mpos.model.TransactionInfo;
import com.chinaums.mpos.net.action.AcquireCancelAction;
import com.chinaums.mpos.net.action.BalanceInquiryAction;
import com.chinaums.mpos.net.action.GeneralReverseAction;
import com.chinaums.mpos.net.action.GetMerchantInfoAction;
import com.chinaums.mpos.net.action.GetOrderInfoAction;
import com.chinaums.mpos.net.action.GetServerTimeAction;
import com.chinaums.mpos.net.action.ICUploadAction;
import com.chinaums.mpos.net.action.RefundAction;
import com.chinaums.mpos.net.base.BaseRequest;
import com.chinaums.mpos.net.base.BaseResponse;
import com.chinaums.mpos.net.base.NormalResponse;
import com.chinaums.mpos.net.base.PayRequest;
import com.chinaums.mpos.net.base.PayResponse;
import com.chinaums.umsswipe.api.UMSSwipeBasic;
import com.chinaums.umsswipe.api.UMSSwipeBasic.BatteryStatus;
import com.chinaums.umsswipe.api.UMSSwipeBasic.CheckCardResult;
import com.chinaums.umsswipe.api.UMSSwipeBasic.ErrorCode;
import com.chinaums.umsswipe.api.UMSSwipeBasic.PINResult;
import com.chinaums.umsswipe.api.UMSSwipeBasic.PbocOption;
import com.chinaums.umsswipe.api.UMSSwipeBasic.TransactionResult;
import com.chinaums.umsswipe.api.UMSSwipeBasic.TransactionType;
import com.chinaums.umsswipe.api.UMSSwipeBasic.UpgradeFirmwareInfo;
import com.chinaums.umsswipe.api.UMSSwipeICC;
import com.chinaums.umsswipe.api.UMSSwipeICCDelegate;
import com.chinaums.umsswipe.drivers.UMSSwipeDelegateAdaptor;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the reader's delegate, so the device reports back through the on* methods below. Every
 * exit path (abortSwipe, showErrorAndFinish, onDestroyView, checkLocationParam) resets the reader
 * and installs a fresh UMSSwipeDelegateAdaptor, so that later reader callbacks no longer reach
 * this fragment after it has produced a result.
 */
public class BoxSwipeFragment extends BaseFragment implements UMSSwipeICCDelegate {
    /**
     * Decides the saleType sent with each network request: boxPay, refundTransaction and
     * balanceInquiry map magnetic to "0", chip to "10" and contactless to "11". It also decides
     * whether the chip fields and confirmTransaction calls are used.
     */
    enum CardType {
        MEGNETIC_CARD, IC_CARD, CONTACTLESS_CARD
    }

    private TextView boxTopText;
    private TextView boxBottomText;
    private LinearLayout swipeLayout; // 刷卡提示框
    private LinearLayout mcrCardLayout; // 刷磁条卡
    private LinearLayout icSwipeLayout; // IC卡
    private RelativeLayout icCardTypeLayout; // IC卡和IC闪付

    private LinearLayout allCardTypesLayout;// 全部支持：刷卡、IC卡和IC闪付

    private ImageView insertAnimView;
    private ImageView swipeAnimView;
    private Button swipeButton;
    private TextView promptText;
    private ImageView qpassAnimView;
    private RelativeLayout qpassCardTypeLayout;
    private LinearLayout mcrCardContentLayout;
    private LinearLayout icSwipeContentLayout;

    private LinearLayout icSwipeContactlessLayout;

    private LinearLayout icSwipeContactlessContentLayout;

    private TextView mcrPromptText;
    private TransactionInfo transactionInfo;

    /**
     * Set when the reader reports PENDING_PROCESS. A later TERMINATED result then queries the
     * order and uploads chip data instead of failing. The flag is cleared before that query so
     * that it runs only once.
     */
    private boolean pendingProcess = false;
    /**
     * Device id taken from the check-card info. It is sent in every pay, refund, cancel, inquiry
     * and chip-upload request.
     */
    private String boxId;

    /**
     * Set once a pay, refund or cancel request is about to be sent. From then on confirmExit
     * ignores back presses, so the user cannot leave while the server result is outstanding.
     */
    private boolean paymentStarted = false;

    /**
     * These four key serial values are filled by onReturnCheckCardResult (track),
     * onReturnPINResult (PIN) or onRequestOnlineProcess (chip flow), and are copied unchanged into
     * every request.
     */
    private String trackKsn;
    private String track2DataKsn;
    private String personIdDataKsn;
    private String pinKsn;

    /**
     * Authentication data from the check-card result. It is sent with every request and is only
     * logged through maskAuthData.
     */
    private String authData;
    /**
     * Set right after the first abort for a card type the transaction cannot take. While it is
     * true, abortSwipe and showErrorAndFinish return at once, so later reader callbacks cannot
     * overwrite the result that was already returned.
     */
    private boolean unsupportedCard = false;

    /**
     * Starts as magnetic. ICC and QPASS results switch it; an MCR result sets it back.
     */
    private CardType cardType = CardType.MEGNETIC_CARD;
    private String icCardData;
    private String icCardSn;
    private String icCardDataKsn;

    private TranslateAnimation swipeAnimation;

    /**
     * Last result from onReturnCheckCardResult. onReturnPINResult reads it so that a PIN cancel
     * during an ICC read does not abort.
     */
    private UMSSwipeBasic.CheckCardResult checkCardResult = UMSSwipeBasic.CheckCardResult.NONE;

    /**
     * Order amount passed to the reader in startCheckCard and to cancelTransaction.
     * fetchServerTimeAndCheck sets it from the order query, and it may be lower than
     * transactionInfo.amount.
     */
    private long amount;
    /**
     * Set when the pay request succeeds. A TERMINATED reader result only leads to the chip upload
     * while it is true, and handleOnlineResult clears it when it opens the voucher directly.
     */
    private boolean payResponseReceived = false;
    /**
     * Keeps the disconnect and no-device dialogs from stacking by showing only the first failure.
     * The swipe button also sets it so that the NONE check-card result which follows a reset does
     * not abort the screen.
     */
    private boolean deviceFailureReported = false;
    private Handler handler = new Handler();
    /**
     * Time string taken from the server before each card read. startCheckCard and the requests
     * derive their random numbers from it, so it must hold at least 12 characters before
     * startCheckCard runs.
     */
    private String terminalTime;

    private UMSSwipeICC swipeDevice;
    /**
     * Reader option chosen by setupPbocOption from the transaction type. The swipe button can
     * downgrade it from the ICCARD_MUST_QPASS variants to their plain forms.
     */
    private UMSSwipeBasic.PbocOption pbocOption;

    /**
     * Makes checkLocation start a location refresh or a connect only once per fragment.
     */
    private boolean locationRequested = false;

    private String nullToEmpty(String s) {
        return s == null ? "" : s;
    }

    /**
     * Builds the user-facing error text from the reader's errInfo and errCode. If errCode is
     * missing or not a number, it becomes Integer.MAX_VALUE and falls into the default branch.
     * Example: errCode "-8010" with an empty or "null" errInfo gives
     * AmountFormatter.getErrorText(-8010) followed by "(-8010)". An unparsable code with
     * defaultErrorStringsId gives that string followed by "(2147483647)".
     */
    private String buildErrorMessage(Hashtable<String, String> info, int defaultErrorStringsId) {
        String errorDesc = info.get("errInfo");
        int errorCode = Integer.MAX_VALUE;
        try {
            errorCode = Integer.parseInt(info.get("errCode"));
        } catch (NumberFormatException ignore) {
        }

        // Codes in the range -8025..-8000 keep the device text when it has any and return early
        // with the code appended.
        if (errorCode >= -8025 && errorCode <= -8000) {
            if (TextUtils.isEmpty(errorDesc) || "null".equals(errorDesc)) {
                errorDesc = AmountFormatter.getErrorText(errorCode);
            }
            return errorDesc + "(" + errorCode + ")";
        }

        switch (errorCode) {
            case -1:
            case -2:
            case -3:
            case -8999:
                errorDesc = errorDesc + "(" + errorCode + ")";
                break;
            // For these codes the device's own errInfo is kept as the message.
            case 245:
            case 248:
            case 249:
            case 250:
            case 251:
            case 252:
            case 253:
            case 255:
                break;
            case 254:
                errorDesc = MyApplication
                        .getStringResource(R.string.umsmpospi_fallback);
                break;
            // Any other code replaces the device text with the caller's default string resource.
            default:
                errorDesc = MyApplication.getStringResource(defaultErrorStringsId);
                break;
        }
        return errorDesc + "(" + errorCode + ")";
    }

    // 解析形如 key:value|key:value 的备注串
    private HashMap<String, String> parseRemarks(String remarks) {
        if (remarks == null) {
            return new HashMap<String, String>();
        }

        HashMap<String, String> remarksMap = new HashMap<String, String>();

        String[] parts = remarks.split("\\|");
        for (String part : parts) {
            String[] items = part.split(":");
            if (items.length > 1) {
                remarksMap.put(items[0], items[1]);
            } else {
                remarksMap.put(items[0], "");
            }
        }
        return remarksMap;
    }

    /**
     * Second half of the pending-process recovery, called only after queryOrderThenHandle finds
     * the order. With no script, TC or reversal data there is nothing to upload, so the reader is
     * confirmed and fetchServerTimeAndCheck starts a fresh card read. Otherwise the data is
     * uploaded first.
     */
    private void uploadIcData(final TransactionResult transactionResult, Hashtable<String, String> info) {
        String orderId = info.get("orderId");
        String icCardDataKsn = info.get("pbocKsn");
        String scriptRst = info.get("scriptData");
        // 从POS返回的数据中获取TC和冲正数据
        String tcData = info.get("tcData");
        String ICCDataRevoke = info.get("reversalData");
        if (StringUtils.isEmpty(scriptRst) && StringUtils.isEmpty(tcData)
                && StringUtils.isEmpty(ICCDataRevoke)) {
            swipeDevice.confirmTransaction();
            fetchServerTimeAndCheck();
        } else {
            ICUploadAction.Request request = new ICUploadAction.Request();
            request.boxId = boxId;
            request.tcIcData = tcData;
            request.scrRstIcData = scriptRst;
            request.icCardDataKsn = icCardDataKsn;
            request.orderId = orderId;
            // Reversal data is blanked when the transaction does not allow reversal, so the server
            // is never handed data it could reverse with.
            if (!transactionInfo.supportReversal) {
                request.reversalIcData = "";
            } else {
                request.reversalIcData = ICCDataRevoke;
            }
            // A timeout aborts the screen. A failure that still carries a response is treated like
            // success and continues to the new card read. Only a failure with no response at all
            // ends with the upload-error text.
            sendRequest(request, NetManager.TIMEOUT.NORMAL, ICUploadAction.Response.class, true,
                    new ErrorHandlerBase() {

                        @Override
                        public void onTimeout(Context ctx) {
                            abortSwipe(R.string.umsmpospi_ICPostTimeOut);

                        }

                        @Override
                        public void onSuccess(Context ctx, BaseResponse baseRes) {
                            swipeDevice.confirmTransaction();
                            fetchServerTimeAndCheck();
                        }

                        @Override
                        public void onFailure(Context ctx, String errorCode, String errorMsg,
                                              BaseResponse response) {
                            if (response != null) {
                                swipeDevice.confirmTransaction();
                                fetchServerTimeAndCheck();
                            } else {
                                showErrorAndFinish(MyApplication
                                        .getStringResource(R.string.umsmpospi_ICPostError));
                            }
                        }
                    });
        }
    }

    /**
     * Runs after the reader finishes the chip flow, with reverse false for APPROVED and true for a
     * TERMINATED result that still has chip data and a pay response. It saves the chip remarks
     * (except for types 4 and 12), uploads TC, script and reversal data, confirms the reader and
     * then chooses between the voucher and the reversal message.
     */
    private void handleOnlineResult(final TransactionResult transactionResult, final Hashtable<String, String> info,
                                    final boolean reverse) {
        MposLog.debug("umsActivity handleOnlineTransactionResult transactionResult=" + transactionResult);
        int transactionType = transactionInfo.transactionType;
        if (transactionType != 4
                && transactionType != 12) {
            saveIcRemarks(info);

        }

        final String orderId = info.get("orderId");
        final String icCardDataKsn = info.get("pbocKsn");
        final String scriptRst = info.get("scriptData");
        // 从POS返回的数据中获取TC和冲正数据
        final String tcData = info.get("tcData");
        final String ICCDataRevoke = info.get("reversalData");

        ICUploadAction.Request request = new ICUploadAction.Request();
        request.boxId = boxId;
        request.tcIcData = tcData;
        request.scrRstIcData = scriptRst;
        request.icCardDataKsn = icCardDataKsn;
        request.orderId = orderId;
        if (!transactionInfo.supportReversal) {
            request.reversalIcData = "";
        } else {
            request.reversalIcData = ICCDataRevoke;
        }

        // Whatever the upload outcome, the reader is confirmed first so it can end its chip
        // session.
        sendRequest(request, NetManager.TIMEOUT.NORMAL, ICUploadAction.Response.class, true, new ErrorHandlerBase() {

            @Override
            public void onTimeout(Context ctx) {
                swipeDevice.confirmTransaction();
                // On timeout or failure after a successful pay with no reversal support, the
                // payment stands and the voucher opens. The flag is cleared so that a later
                // TERMINATED result is treated as a user cancel.
                if (payResponseReceived && !transactionInfo.supportReversal) {
                    payResponseReceived = false;
                    openVoucher();
                } else {
                    swipeDevice.confirmTransaction();
                    showReverseResult(reverse, info);
                }
            }

            @Override
            public void onSuccess(Context ctx, BaseResponse baseRes) {
                swipeDevice.confirmTransaction();
                showReverseResult(reverse, info);
            }

            @Override
            public void onFailure(Context ctx, String errorCode, String errorMsg, BaseResponse response) {
                swipeDevice.confirmTransaction();
                if (payResponseReceived && !transactionInfo.supportReversal) {
                    payResponseReceived = false;
                    openVoucher();
                } else {
                    swipeDevice.confirmTransaction();
                    showReverseResult(reverse, info);
                }
            }
        });
    }

    /**
     * Looks up the order named by the reader before uploading. noDetailInfo is sent as "0". Any
     * successful reply continues to uploadIcData without checking the order state, while a timeout
     * or failure ends with the user-cancel text.
     */
    private void queryOrderThenHandle(final String orderId, final TransactionResult transactionResult, final Hashtable<String, String> info) {
        GetOrderInfoAction.Request request = new GetOrderInfoAction.Request();
        request.orderId = orderId;
        request.noDetailInfo = "0";
        sendRequest(request, NetManager.TIMEOUT.NORMAL, GetOrderInfoAction.Response.class, true, new ErrorHandlerBase() {
            @Override
            public void onTimeout(Context ctx) {
                showErrorAndFinish(MyApplication
                        .getStringResource(R.string.umsmpospi_user_cancel_trans));
            }

            @Override
            public void onSuccess(Context ctx, BaseResponse baseRes) {
                uploadIcData(transactionResult, info);
            }

            @Override
            public void onFailure(Context ctx, String errorCode, String errorMsg, BaseResponse response) {
                showErrorAndFinish(MyApplication
                        .getStringResource(R.string.umsmpospi_user_cancel_trans));
            }
        });
    }

    // 保存IC卡结果
    private void saveIcRemarks(final Hashtable<String, String> info) {
        List<SignRemarkInfo> remarkList = new ArrayList<SignRemarkInfo>();
        MposLog.debug("umsActivity saveICRemarks " + info.get("mark"));
        HashMap<String, String> remarkMap = parseRemarks(info.get("mark"));
        Set<String> keys = remarkMap.keySet();
        SignRemarkInfo remarkInfo;
        for (String key : keys) {
            remarkInfo = new SignRemarkInfo();
            if ("TC".equals(key)) {
                remarkInfo.id = "ARQC";
                remarkInfo.name = remarkInfo.id;
            } else if ("UNPR".equals(key)) {
                remarkInfo.id = "UnprNo";
                remarkInfo.name = remarkInfo.id;
            } else if ("CVR".equals(key)) {
                remarkInfo.id = "CVMR";
                remarkInfo.name = remarkInfo.id;
            } else if ("Term Capa".equalsIgnoreCase(key)) {
                remarkInfo.id = "Term Capa".replace(" ", "");
            } else {
                remarkInfo.id = key;
                remarkInfo.name = remarkInfo.id;
            }
            remarkInfo.value = "null".equals(remarkMap.get(key)) ? "" : remarkMap.get(key);
            remarkList.add(remarkInfo);
        }

        AppSession.setSignRemarks(remarkList);
    }

    /**
     * A reversal outcome is shown only when the caller asked for it and the transaction supports
     * reversal; in every other case the voucher opens.
     */
    private void showReverseResult(boolean reverse, Hashtable<String, String> info) {
        if (reverse && transactionInfo.supportReversal) {
            abortSwipe(R.string.umsmpospi_reverseOk);
        } else {
            openVoucher();
        }
    }

    /**
     * Returns false and ends the screen when outside test mode the request has no location and the
     * stored policy is "0", meaning an empty location is not allowed. A policy of "1" or the
     * default "-1" lets the request go without location. Callers return immediately on false, so
     * no request is sent.
     */
    private boolean checkLocationParam(BaseRequest request) {
        // 获取定位信息权限判断参数是否存在
        String isAllowLocNull = (String) PreferenceUtil.getPreference(MyApplication
                .getAppContext(), MyApplication.getMerchantTermKey(), "-1");
        MposLog.debug("hasLocationInRequestParam：" + request.sourceLocation
                + " isAllowLocNull=" + isAllowLocNull);
        if (!AppConfig.testMode) {
            if ((request.sourceLocation == null || "".equals(request.sourceLocation.trim()))
                    && "0".equals(isAllowLocNull)) {
                showHint(MyApplication.getStringResource(R.string.umsmpospi_box_swipe_relocation_fail), getPageName());
                LocationService.getInstance().setReceiver(new LocationReceiver());
                abortSwipe(R.string.umsmpospi_noLocation);
                if (swipeDevice != null) {
                    swipeDevice.resetUMSSwipe();
                    swipeDevice.setUMSSwipeDelegate(new UMSSwipeDelegateAdaptor());
                }
                return false;
            }
        }
        return true;
    }

    // 只保留前六位和后四位，其余用*遮盖
    private String maskAuthData(String authData) {
        if ("".equals(authData) || authData == null) {
            return authData;
        } else {
            if (authData.length() <= 10) {
                return authData;
            }
            int maskLength = authData.length() - 10;
            char[] maskArray = new char[maskLength];
            for (int i = 0; i < maskArray.length; i++) {
                maskArray[i] = '*';
            }
            authData = authData.substring(0, 6) + (new String(maskArray))
                    + authData.substring(authData.length() - 4);
            return authData;
        }
    }

    /**
     * Common failure exit. It does nothing once unsupportedCard is set; otherwise it detaches the
     * reader and returns the transaction bundle with the given string as resultDesc.
     */
    private void abortSwipe(int errorStringsId) {
        if (unsupportedCard) {
            return;
        }
        if (swipeDevice != null) {
            swipeDevice.resetUMSSwipe();
            swipeDevice.setUMSSwipeDelegate(new UMSSwipeDelegateAdaptor());
        }
        transactionInfo.resultDesc = MyApplication.getStringResource(errorStringsId);
        finishWithResult(ResultBundles.buildResultBundle(transactionInfo));
    }

    /**
     * True only for a non-null service code whose first digit is 2 or 6. onReturnCheckCardResult
     * uses it to stop a magnetic swipe of such a card.
     */
    private boolean isIcServiceCode(String serviceCode) {
        return (serviceCode != null && (serviceCode.startsWith("2") || serviceCode.startsWith("6")));
    }

    private void finishWithResult(Bundle bundle) {
        returnPayResult(bundle);
    }

    /**
     * Finishes type 9 transactions straight from a card read: it returns a success bundle holding
     * only the masked card number, with no payment request sent.
     */
    private void applyOrientation(String cardNum) {
        Bundle bundle = new Bundle();
        bundle.putString("resultInfo", MyApplication.getStringResource(R.string.umsmpospi_success));
        bundle.putString("resultStatus", "success");
        bundle.putString("cardNum", AmountFormatter.maskCardNo(cardNum));
        finishWithResult(bundle);
    }

    /**
     * Picks the layout from the driver's RFID support, then sets pbocOption from transactionType.
     * For types 1, 2, 11 and 5, a reader with RFID gets the ICCARD_MUST_QPASS variant and the
     * prompt layout with the fallback swipe button. Example: type 1 on an RFID reader gives
     * ONLINE_PAY_ICCARD_MUST_QPASS, shows swipeLayout and hides the contact-card layouts. Unlisted
     * types fall back to ONLINE_PAY.
     */
    private void setupPbocOption() {
        if (PrefsStore.getDriverInfo().isSupportedRFID) {
            showRfidLayout();
        } else {
            showNoRfidLayout();
        }
        int transactionType = transactionInfo.transactionType;

        switch (transactionType) {
            case 1:
            case 2:
            case 11:
                if (PrefsStore.getDriverInfo().isSupportedRFID) {
                    pbocOption = PbocOption.ONLINE_PAY_ICCARD_MUST_QPASS;
                } else if (PrefsStore.isConnectedDevice()) {
                    pbocOption = PbocOption.ONLINE_PAY;
                    // The early break skips showing swipeLayout and the prompt, so a connected
                    // reader without RFID gets no fallback button.
                    showNoRfidLayout();
                    break;
                } else {
                    pbocOption = PbocOption.ONLINE_PAY;
                }
                swipeLayout.setVisibility(View.VISIBLE);
                promptText.setVisibility(View.VISIBLE);
                showPromptLayout();
                break;
            case 5:
                if (PrefsStore.getDriverInfo().isSupportedRFID) {
                    pbocOption = PbocOption.AUTHORIZATION_ICCARD_MUST_QPASS;
                } else if (PrefsStore.isConnectedDevice()) {
                    pbocOption = PbocOption.AUTHORIZATION;
                    showNoRfidLayout();
                    break;
                } else {
                    pbocOption = PbocOption.AUTHORIZATION;
                }
                swipeLayout.setVisibility(View.VISIBLE);
                promptText.setVisibility(View.VISIBLE);
                showPromptLayout();
                break;
            case 14:
                pbocOption = PbocOption.ONLINE_INQUIRY;
                showNoRfidLayout();
                break;
            case 12:
                pbocOption = PbocOption.ONLINE_CANCEL;
                break;
            case 4:
                pbocOption = PbocOption.ONLINE_CANCEL;
                break;
            case 10:
                pbocOption = PbocOption.ONLINE_REFUND;
                break;
            case 9:
                pbocOption = PbocOption.GET_TRACK2;
                break;
            default:
                pbocOption = PbocOption.ONLINE_PAY;
                break;
        }
    }

    /**
     * Same exit as abortSwipe, but with a ready-made message such as a server error text; it is
     * also silent once unsupportedCard is set.
     */
    private void showErrorAndFinish(String errorMsg) {
        if (unsupportedCard) {
            return;
        }

        if (swipeDevice != null) {
            swipeDevice.resetUMSSwipe();
            swipeDevice.setUMSSwipeDelegate(new UMSSwipeDelegateAdaptor());
        }

        transactionInfo.resultDesc = errorMsg;
        finishWithResult(ResultBundles.buildResultBundle(transactionInfo));
    }

    private void openVoucher() {
        openElectricVoucher();
    }

    /**
     * Starts a card read with the values the reader needs. The random numbers come from
     * terminalTime. Example: terminalTime "11112222333344" gives authRandom "1111222233334400" and
     * trackRandom "111122223333", and the same "00" suffix is sent again as authRandomNum in the
     * later requests. The reader answers through onReturnCheckCardResult.
     */
    private void startCheckCard(String hint) {
        checkCardResult = UMSSwipeBasic.CheckCardResult.NONE;

        String authSeqNum = terminalTime + "00";
        String trackSeqNum = terminalTime.substring(0, 12);
        String transTime = terminalTime;
        TransactionType transactionType = TransactionType.GOODS;
        // One specific message type switches the reader transaction type to TRANSFER; all others
        // use GOODS.
        if ("21000525".equals(transactionInfo.msgType)) {
            transactionType = TransactionType.TRANSFER;
        }

        UMSSwipeBasic.PbocOption pbocOption1 = pbocOption;

        Hashtable<String, String> info = new Hashtable<String, String>();
        info.put("orderId", transactionInfo.orderId);
        info.put("trackRandom", trackSeqNum);
        info.put("authRandom", authSeqNum);
        info.put("amount", String.valueOf(amount));
        info.put("terminalTime", transTime);
        info.put("identifier", "03");

        // 是否支持CDCVM(true或false)
        info.put("isUseCDCVM", AppSession.getMerchantInfo().isUseCDCVM ? "true" : "false");
        // 是否支持PIN(true或false)
        info.put("isNeedPIN", AppSession.getMerchantInfo().isNeedPIN ? "true" : "false");
        // 是否使用BIN A(true或false)
        info.put("isUseBINA", AppSession.getMerchantInfo().isUseBINA ? "true" : "false");
        // 是否使用BIN B(true或false)
        info.put("isUseBINB", AppSession.getMerchantInfo().isUseBINB ? "true" : "false");
        info.put("qpsLimit", AppSession.getMerchantInfo().qpsLimit + "");

        // Callers pass a hint only for the ICCARD_MUST_QPASS options; a null hint falls back to
        // the default screen hint.
        info.put("hintOnScreen", hint == null ? MyApplication.getStringResource(R.string.umsmpospi_screenHint) : hint);

        // 仅在指定的包下设置测试用的BIN表
        if (Const.BasePackage.TEST.equals(AppConfig.basePackage) || Const.BasePackage.DEBUG.equals(AppConfig.basePackage)) {
            String binTables = "";
            try {
                JSONObject json = new JSONObject();

                JSONArray binA = new JSONArray();

                JSONObject bankA = new JSONObject();
                bankA.put("bank", "银行A");
                JSONArray bins = new JSONArray();
                bins.put(0, "16621444");
                bankA.put("bins", bins);
                binA.put(0, bankA);

                JSONArray binB = new JSONArray();
                JSONObject bankB1 = new JSONObject();
                bankB1.put("bank", "银行B1");
                bins = new JSONArray();
                bins.put(0, "16621844");
                bankB1.put("bins", bins);
                binB.put(0, bankB1);

                json.put("binAList", binA);
                json.put("binBList", binB);
                binTables = json.toString();
            } catch (JSONException e) {
                binTables = "";
            }

            info.put("binTables", binTables);
        }

        SeqLog.debugAlways(logger, "易POS设备信息0-> authRandom：" + info.get("authRandom") +
                " trackRandom：" + info.get("trackRandom") + " terminalTime：" + info.get("terminalTime") + " orderId：" + info.get("orderId"));

        swipeDevice.checkCard(pbocOption1, transactionType, info);
    }

    /**
     * Types 4 and 12 mark the transaction as a revocation before the voucher page opens.
     * openPageAndPopFront takes this page off the stack, so back from the voucher does not return
     * here.
     */
    private void openElectricVoucher() {
        int transactionType = transactionInfo.transactionType;
        if (transactionType == 4 || transactionType == 12) {
            transactionInfo.isRevocation = true;
        }
        Bundle bundle = new Bundle();
        bundle.putParcelable("TransactionInfo", transactionInfo);

        openPageAndPopFront("page_electric_voucher", bundle, PageSwitcherConst.AnimType.NONE);
    }

    /**
     * Back is ignored once a request is in flight. Transaction types outside the listed set end
     * the screen at once, while the listed types first ask for confirmation through
     * changeActivityAppearance.
     */
    private void confirmExit() {
        if (paymentStarted) {
            return;
        }

        int transactionType = transactionInfo.transactionType;

        if (transactionType != 1
                && transactionType != 2
                && transactionType != 5
                && transactionType != 11
                && transactionType != 4
                && transactionType != 12
                && transactionType != 10
                && transactionType != 14) {
            DialogHelper.dismissLoading();
            abortSwipe(R.string.umsmpospi_revokeSwipeCard);
        } else {
            changeActivityAppearance();
        }

    }

    /**
     * Runs only while swipeAnimation is null; the swipe button clears it before calling again.
     * Each visible layout gets its own endless 3000 ms slide (repeat count -1), and the field
     * keeps the last one created. The first two use ±100 px and the IC card uses the offsets from
     * dimensions. The listener and start() below act on that last one only.
     */
    private void startAnimations() {
        if (swipeAnimation != null) {
            return;
        }
        if (allCardTypesLayout.getVisibility() == View.VISIBLE) {
            swipeAnimation = new TranslateAnimation(-100, 100, 0, 0);
            swipeAnimation.setDuration(3000);
            swipeAnimation.setRepeatCount(-1);
            swipeAnimView.startAnimation(swipeAnimation);
        }

        if (icCardTypeLayout.getVisibility() == View.VISIBLE) {
            float icCardAnimeFromXDelta = MyApplication
                    .getPixelOffset(R.dimen.umsmpospi_ic_card_anime_fromxdelta);
            float icCardAnimeToXDelta = MyApplication
                    .getPixelOffset(R.dimen.umsmpospi_ic_card_anime_toxdelta);

            swipeAnimation = new TranslateAnimation(icCardAnimeFromXDelta, icCardAnimeToXDelta, 0, 0);
            swipeAnimation.setDuration(3000);
            swipeAnimation.setRepeatCount(-1);
            insertAnimView.startAnimation(swipeAnimation);
        }

        if (qpassCardTypeLayout.getVisibility() == View.VISIBLE) {
            swipeAnimation = new TranslateAnimation(-100, 100, 0, 0);
            swipeAnimation.setDuration(3000);
            swipeAnimation.setRepeatCount(-1);
            qpassAnimView.startAnimation(swipeAnimation);
        }

        swipeAnimation.setAnimationListener(new AnimationListener() {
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

    /**
     * A negative driverId means no reader has been chosen, so the setup dialog opens instead.
     * Otherwise this fragment becomes the delegate before startBluetooth, so that
     * onDeviceConnected, onDeviceDisconnected or onNoDeviceDetected reach it.
     */
    private void connectDevice() {
        DriverInfo info = SwipeDriverManager.getDriverInfo();

        if (info.driverId < 0) {
            swipeDevice = null;
            showSetupDialog(R.string.umsmpospi_selectMachineType);
            return;
        }

        swipeDevice = info.driver;
        swipeDevice.setUMSSwipeDelegate(this);

        showLoading(MyApplication.getStringResource(R.string.umsmpospi_machineConnecting), false, getPageName());
        swipeDevice.startBluetooth(info.driverName, info.driverIdentifier);

        MposLog.debug("umsActivity connectDevice()");
    }

    /**
     * Sends the balance query built from the stored card data. The location check comes first and
     * ends the screen if it fails. Success returns a bundle with the balance and never opens a
     * voucher; a timeout or failure ends the screen.
     */
    private void balanceInquiry() {
        BalanceInquiryAction.BalanceInquiryRequest request = new BalanceInquiryAction.BalanceInquiryRequest();

        if (!checkLocationParam(request)) {
            return;
        }

        request.orderId = transactionInfo.orderId;
        request.authRandomNum = terminalTime + "00";
        request.boxId = boxId;
        request.authData = authData;
        request.trackKsn = trackKsn;
        request.track2DataKsn = track2DataKsn;
        request.personIdDataKsn = personIdDataKsn;
        request.pinKsn = pinKsn;
        request.msgType = transactionInfo.msgType;

        // ic卡、qpass数据
        if (cardType == CardType.IC_CARD) {
            request.saleType = "10";
            request.icCardData = icCardData;
            request.icCardSn = icCardSn;
            request.icCardDataKsn = icCardDataKsn;
        } else if (cardType == CardType.CONTACTLESS_CARD) {
            request.saleType = "11";
            request.icCardData = icCardData;
            request.icCardSn = icCardSn;
            request.icCardDataKsn = icCardDataKsn;
        } else {
            request.saleType = "0";
        }

        sendRequest(request, NetManager.TIMEOUT.VERY_SLOW, BalanceInquiryAction.BalanceInquiryResponse.class, true, new ErrorHandlerBase() {

            @Override
            public void onTimeout(Context ctx) {
                abortSwipe(R.string.umsmpospi_timeOut);
            }

            @Override
            public void onSuccess(Context ctx, BaseResponse baseRes) {
                // The reply is read as a PayResponse for balance, card number and order id, and
                // only the balance goes into the returned bundle.
                PayResponse response = (BalanceInquiryAction.BalanceInquiryResponse) baseRes;
                transactionInfo.balance = response.balance;
                transactionInfo.cardNo = response.pAccount;
                transactionInfo.orderId = response.orderId;

                Bundle bundle = new Bundle();
                bundle.putString("resultInfo", MyApplication.getStringResource(R.string.umsmpospi_success));
                bundle.putString("resultStatus", "success");
                bundle.putString("balance", transactionInfo.balance);
                finishWithResult(bundle);
            }

            @Override
            public void onFailure(Context ctx, String errorCode, String errorMsg, BaseResponse response) {
                showErrorAndFinish(errorMsg);
            }
        });
    }

    /**
     * Sends the payment for types 1, 2, 5 and 11. paymentStarted is set before the location check,
     * so back presses are blocked from here on. The outcome goes back to the reader: chip cards
     * get the server's chip data through sendOnlineProcessResult and finish later in
     * onReturnTransactionResult, while magnetic and contactless cards are confirmed and shown the
     * voucher at once.
     */
    private void boxPay() {
        if (pbocOption == PbocOption.OFFLINE_PAY) {
            showErrorAndFinish("该交易不支持联机");
            return;
        }

        paymentStarted = true;

        PayRequest request = new PayRequest();

        if (!checkLocationParam(request)) {
            return;
        }

        // The request carries the merchant's verify-elements map and security code from the
        // session; the code itself is kept out of the log line.
        request.verifyElements = AppSession.getMerchantInfo().verifyElementsMap;

        request.orderId = transactionInfo.orderId;
        request.remark = "";
        request.authRandomNum = terminalTime + "00";
        request.boxId = boxId;
        request.authData = authData;
        request.trackKsn = trackKsn;
        request.track2DataKsn = track2DataKsn;
        request.personIdDataKsn = personIdDataKsn;
        request.pinKsn = pinKsn;
        request.msgType = transactionInfo.msgType;
        request.orgCode = transactionInfo.orgCode;
        request.isSupportDebitCard = transactionInfo.isSupportDebitCard;

        // ic卡、qpass数据
        if (cardType == CardType.IC_CARD) {
            request.saleType = "10";
            request.icCardData = icCardData;
            request.icCardSn = icCardSn;
            request.icCardDataKsn = icCardDataKsn;
        } else if (cardType == CardType.CONTACTLESS_CARD) {
            request.saleType = "11";
            request.icCardData = icCardData;
            request.icCardSn = icCardSn;
            request.icCardDataKsn = icCardDataKsn;
        } else {
            request.saleType = "0";
        }

        request.secuityCode = AppSession.getMerchantInfo().secuityCode;
        MposLog.debug("BoxSwipeFragment->boxPay->可信交易验证码=" + "******");

        SeqLog.debugAlways(logger, "易POS设备信息1->authData：" + maskAuthData(request.authData) + " " + terminalTime + " orderId=" + request.orderId);

        sendRequest(request, NetManager.TIMEOUT.VERY_SLOW, PayResponse.class, true, new ErrorHandlerBase() {

            // With reversal support a timeout triggers a reversal. Without it the reader is
            // confirmed (chip only) and detached, and queryOrderStatus decides between the voucher
            // and a failure from the server's order state.
            @Override
            public void onTimeout(Context ctx) {
                if (transactionInfo.supportReversal) {
                    reverseTransaction();
                } else {
                    if (cardType == CardType.IC_CARD) {
                        swipeDevice.confirmTransaction();
                    }
                    if (swipeDevice != null) {
                        swipeDevice.resetUMSSwipe();
                        swipeDevice.setUMSSwipeDelegate(new UMSSwipeDelegateAdaptor());
                    }
                    queryOrderStatus();

                }

            }

            @Override
            public void onSuccess(Context ctx, BaseResponse baseRes) {
                PayResponse response = (PayResponse) baseRes;
                // payResponseReceived lets a later TERMINATED reader result go on to the chip
                // upload and a reversal message.
                transactionInfo.payResponse = response;
                payResponseReceived = true;
                if (cardType == CardType.IC_CARD) {
                    // Empty strings replace null fields so the reader gets every key of the online
                    // result.
                    Hashtable<String, String> icParams = new Hashtable<String, String>();
                    icParams.put("icData", nullToEmpty(transactionInfo.payResponse.icCardData));
                    icParams.put("authCode", nullToEmpty(transactionInfo.payResponse.authNo));
                    icParams.put("respCode", nullToEmpty(((NormalResponse) transactionInfo.payResponse).respCode));
                    icParams.put("pbocKsn", nullToEmpty(transactionInfo.payResponse.icCardDataKsn));
                    swipeDevice.sendOnlineProcessResult(icParams);
                } else if (cardType == CardType.CONTACTLESS_CARD) {
                    swipeDevice.confirmTransaction();
                    openVoucher();
                } else {
                    swipeDevice.confirmTransaction();
                    openVoucher();
                }
            }

            @Override
            public void onFailure(Context ctx, String errorCode, String errorMsg, BaseResponse response) {
                transactionInfo.payResponse = (PayResponse) response;

                // On failure a chip card is confirmed when the server sent a valid response code,
                // or when reversal is not supported; otherwise the reader is left unconfirmed.
                // Every failure then ends with the server's message.
                if (cardType == CardType.IC_CARD) {
                    if (transactionInfo.payResponse != null
                            && AmountFormatter.isValidValue(((NormalResponse) transactionInfo.payResponse).respCode)) {
                        Hashtable<String, String> icParams = new Hashtable<String, String>();
                        icParams.put("icData", nullToEmpty(transactionInfo.payResponse.icCardData));
                        icParams.put("authCode", nullToEmpty(transactionInfo.payResponse.authNo));
                        icParams.put("respCode", nullToEmpty(((NormalResponse) transactionInfo.payResponse).respCode));
                        icParams.put("pbocKsn", nullToEmpty(transactionInfo.payResponse.icCardDataKsn));
                        swipeDevice.confirmTransaction();
                    } else if (!transactionInfo.supportReversal) {// 不支持冲正时需要confirm
                        swipeDevice.confirmTransaction();
                    }
                }

                showErrorAndFinish(errorMsg);
            }
        });
    }

    /**
     * Used after a pay or refund timeout with no reversal. Order state "1" opens the voucher, any
     * other state ends with the business-fail text, and a timeout or failure of this query ends
     * with the trade-timeout text.
     */
    private void queryOrderStatus() {
        GetOrderInfoAction.Request request = new GetOrderInfoAction.Request();
        request.orderId = transactionInfo.orderId;
        request.merOrderId = transactionInfo.merOrderId;
        sendRequest(request, NetManager.TIMEOUT.NORMAL, GetOrderInfoAction.Response.class,
                true, new ErrorHandlerBase() {
                    @Override
                    public void onSuccess(Context ctx, BaseResponse baseRes) {
                        GetOrderInfoAction.Response response = (GetOrderInfoAction.Response) baseRes;

                        if (response.orderState.equals("1")) {
                            openVoucher();
                        } else {
                            abortSwipe(R.string.umsmpospi_businessFail);
                        }
                    }

                    @Override
                    public void onTimeout(Context ctx) {
                        abortSwipe(R.string.umsmpospi_tradeTimeOut);
                    }

                    @Override
                    public void onFailure(Context ctx, String shortErrMsg, String longErrMsg, BaseResponse baseErrRes) {
                        abortSwipe(R.string.umsmpospi_tradeTimeOut);
                    }
                });
    }

    /**
     * Sends the refund for type 10 with the same card fields as boxPay, and records the chosen
     * saleType on transactionInfo for the voucher. A timeout falls back to queryOrderStatus, a
     * failure confirms the reader and shows the error, and success copies the signer's mobile
     * number into the response before the voucher opens.
     */
    private void refundTransaction() {
        MposLog.error("refundTransaction--refundTransaction");
        paymentStarted = true;

        RefundAction.RefundRequest request = new RefundAction.RefundRequest();

        if (!checkLocationParam(request)) {
            return;
        }

        request.orderId = transactionInfo.orderId;
        request.remark = "";
        request.authRandomNum = terminalTime + "00";

        request.boxId = boxId;
        request.authData = authData;

        request.trackKsn = trackKsn;
        request.track2DataKsn = track2DataKsn;
        request.personIdDataKsn = personIdDataKsn;
        request.pinKsn = pinKsn;
        request.msgType = transactionInfo.msgType;

        // ic卡、qpass数据
        if (cardType == CardType.IC_CARD) {
            request.saleType = "10";
            request.icCardData = icCardData;
            request.icCardSn = icCardSn;
            request.icCardDataKsn = icCardDataKsn;
        } else if (cardType == CardType.CONTACTLESS_CARD) {
            request.saleType = "11";
            request.icCardData = icCardData;
            request.icCardSn = icCardSn;
            request.icCardDataKsn = icCardDataKsn;
        } else {
            request.saleType = "0";
        }
        transactionInfo.saleType = request.saleType;

        request.secuityCode = AppSession.getMerchantInfo().secuityCode;
        MposLog.debug("BoxSwipeFragment->refundTransaction->可信交易验证码=" + "******");
        SeqLog.debugAlways(logger, "易POS设备信息2->authData：" + maskAuthData(request.authData) + " " + terminalTime + " orderId=" + request.orderId);

        sendRequest(request, NetManager.TIMEOUT.VERY_SLOW, AcquireCancelAction.Response.class, true,
                new ErrorHandlerBase() {

                    @Override
                    public void onTimeout(Context ctx) {
                        if (cardType == CardType.IC_CARD) {
                            swipeDevice.confirmTransaction();
                        }
                        if (swipeDevice != null) {
                            swipeDevice.resetUMSSwipe();
                            swipeDevice.setUMSSwipeDelegate(new UMSSwipeDelegateAdaptor());
                        }
                        queryOrderStatus();
                    }

                    @Override
                    public void onFailure(Context ctx, String errorCode, String errorMsg, BaseResponse response) {
                        transactionInfo.payResponse = (PayResponse) response;
                        swipeDevice.confirmTransaction();
                        showErrorAndFinish(errorMsg);
                    }

                    @Override
                    public void onSuccess(Context ctx, BaseResponse baseRes) {
                        transactionInfo.payResponse = (PayResponse) baseRes;
                        transactionInfo.payResponse.phoneNumber = transactionInfo.signMobileNo;

                        swipeDevice.confirmTransaction();
                        openVoucher();
                    }
                });
    }

    /**
     * Sends the cancel for types 4 and 12. saleType is always "0" here whatever card was read, and
     * chip or contactless readers are confirmed before the request is sent, not after its reply.
     * Success titles the voucher as a revocation, while a timeout or failure ends the screen.
     */
    private void cancelTransaction() {
        paymentStarted = true;

        AcquireCancelAction.Request request = new AcquireCancelAction.Request();

        if (!checkLocationParam(request)) {
            return;
        }

        request.orderId = transactionInfo.orderId;
        request.merOrderId = transactionInfo.merOrderId;
        request.authRandomNum = terminalTime + "00";
        request.amount = "" + amount;
        request.boxId = boxId;
        request.authData = authData;
        request.trackKsn = trackKsn;
        request.track2DataKsn = track2DataKsn;
        request.personIdDataKsn = personIdDataKsn;
        request.pinKsn = pinKsn;
        request.msgType = transactionInfo.msgType;
        request.orgCode = transactionInfo.orgCode;
        request.operator = transactionInfo.operator;
        request.remark = transactionInfo.memo;

        request.saleType = "0";
        transactionInfo.saleType = request.saleType;

        if (cardType == CardType.IC_CARD || cardType == CardType.CONTACTLESS_CARD) {// 撤销给设备confirmtransaction
            swipeDevice.confirmTransaction();
        }

        request.secuityCode = AppSession.getMerchantInfo().secuityCode;
        MposLog.debug("BoxSwipeFragment->refundTransaction->可信交易验证码=" + "******");
        SeqLog.debugAlways(logger, "易POS设备信息2->authData：" + maskAuthData(request.authData) + " " + terminalTime + " orderId=" + request.orderId);

        sendRequest(request, NetManager.TIMEOUT.VERY_SLOW, AcquireCancelAction.Response.class, true,
                new ErrorHandlerBase() {

                    @Override
                    public void onTimeout(Context ctx) {
                        abortSwipe(R.string.umsmpospi_businessTimeOut);
                    }

                    @Override
                    public void onFailure(Context ctx, String errorCode, String errorMsg, BaseResponse response) {
                        showErrorAndFinish(errorMsg);
                    }

                    @Override
                    public void onSuccess(Context ctx, BaseResponse baseRes) {
                        transactionInfo.payResponse = (PayResponse) baseRes;
                        transactionInfo.siginTitle = MyApplication
                                .getStringResource(R.string.umsmpospi_recovation);
                        openVoucher();
                    }
                });
    }

    /**
     * Called only from a boxPay timeout when reversal is supported. Every outcome ends the screen
     * with a reversal message, and only success confirms chip and contactless readers first.
     */
    private void reverseTransaction() {
        GeneralReverseAction.Request request = new GeneralReverseAction.Request();
        request.orderId = transactionInfo.orderId;

        sendRequest(request, NetManager.TIMEOUT.VERY_SLOW, GeneralReverseAction.Response.class, true,
                new ErrorHandlerBase() {
                    @Override
                    public void onTimeout(Context ctx) {
                        abortSwipe(R.string.umsmpospi_reverseTimeOut);
                    }

                    @Override
                    public void onFailure(Context ctx, String errorCode, String errorMsg, BaseResponse response) {
                        abortSwipe(R.string.umsmpospi_reverseError);
                    }

                    @Override
                    public void onSuccess(Context ctx, BaseResponse baseRes) {
                        if (cardType == CardType.IC_CARD || cardType == CardType.CONTACTLESS_CARD) {
                            swipeDevice.confirmTransaction();
                        }
                        abortSwipe(R.string.umsmpospi_reverseOk);
                    }

                });
    }

    /**
     * Fetches the time and, apart from type 9, the order, then starts the card read. It runs after
     * the reader connects and again after a pending-process upload, so the result depends on the
     * current server state each time.
     */
    @SuppressLint("SimpleDateFormat")
    private void fetchServerTimeAndCheck() {
        if (transactionInfo.transactionType == 9) {
            // A local time is stored first and is replaced by the server time once the reply
            // arrives.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
            terminalTime = formatter.format(new Date());
            sendRequest(new GetServerTimeAction.GetServerTimeRequest(), NetManager.TIMEOUT.NORMAL,
                    GetServerTimeAction.GetServerTimeResponse.class, true, new ErrorHandlerBase() {

                        @Override
                        public void onTimeout(Context ctx) {
                            abortSwipe(R.string.umsmpospi_connect_timeout);
                        }

                        @Override
                        public void onFailure(Context ctx, String errorCode, String errorMsg, BaseResponse response) {
                            showErrorAndFinish(errorMsg);
                        }

                        @Override
                        public void onSuccess(Context ctx, BaseResponse baseRes) {
                            GetServerTimeAction.GetServerTimeResponse response = (GetServerTimeAction.GetServerTimeResponse) baseRes;
                            terminalTime = response.ServerTime + "00";
                            SeqLog.debug(logger, "调试数据->服务器时间1：" + terminalTime);

                            // Type 9 only reads the card number, so its amount is set to zero.
                            transactionInfo.amount = 0;

                            String hint = null;
                            if (pbocOption == PbocOption.AUTHORIZATION_ICCARD_MUST_QPASS
                                    || pbocOption == PbocOption.ONLINE_PAY_ICCARD_MUST_QPASS) {
                                hint = MyApplication
                                        .getStringResource(R.string.umsmpospi_hintOnScreen);
                            }

                            startCheckCard(hint);
                        }
                    });
        } else {
            GetOrderInfoAction.Request request = new GetOrderInfoAction.Request();
            request.orderId = transactionInfo.orderId;
            request.merOrderId = transactionInfo.merOrderId;
            sendRequest(request, NetManager.TIMEOUT.NORMAL, GetOrderInfoAction.Response.class,
                    true, new ErrorHandlerBase() {

                        @Override
                        public void onSuccess(Context ctx, BaseResponse baseRes) {
                            GetOrderInfoAction.Response response = (GetOrderInfoAction.Response) baseRes;

                            // Types 4 and 12 may only go on when the order state is "1"; any other
                            // state ends the screen.
                            if (transactionInfo.transactionType == 4
                                    || transactionInfo.transactionType == 12) {
                                if (!"1".equals(response.orderState)) {
                                    abortSwipe(R.string.umsmpospi_notcancelorder);
                                    return;
                                }
                            }
                            // Only the first 14 characters of the server time are kept; a shorter
                            // value would make substring throw.
                            terminalTime = response.serverTime.substring(0, 14);
                            SeqLog.debug(logger, "调试数据->服务器时间2：" + terminalTime);

                            // The reader gets orderAmt while transactionInfo keeps the larger of
                            // orderAmt and totalAmount. Example: orderAmt 1000 and totalAmount
                            // 1200 send 1000 to the reader and store 1200 for the voucher.
                            long orderAmt = AmountFormatter.parseAmount(response.orderAmt);
                            transactionInfo.amount = orderAmt;

                            long amtTotal = AmountFormatter.parseAmount(response.totalAmount);
                            amount = transactionInfo.amount;
                            if (transactionInfo.amount < amtTotal) {
                                transactionInfo.amount = amtTotal;
                            }

                            // For types 4 and 12, a non-empty "orderId" entry in the result set
                            // replaces the order id, so the cancel refers to that order.
                            if (transactionInfo.transactionType == 4
                                    || transactionInfo.transactionType == 12) {
                                for (TransactionDetailResultInfo item : response.resultSet) {
                                    if ("orderId".equals(item.key)) {
                                        if (!TextUtils.isEmpty(item.value)) {
                                            transactionInfo.orderId = item.value;
                                        }
                                    }
                                }
                            }

                            String hint = null;
                            if (pbocOption == PbocOption.AUTHORIZATION_ICCARD_MUST_QPASS
                                    || pbocOption == PbocOption.ONLINE_PAY_ICCARD_MUST_QPASS) {
                                hint = MyApplication
                                        .getStringResource(R.string.umsmpospi_hintOnScreen);
                            }

                            startCheckCard(hint);
                        }

                        @Override
                        public void onTimeout(Context ctx) {
                            abortSwipe(R.string.umsmpospi_connect_timeout);
                        }

                        @Override
                        public void onFailure(Context ctx, String errorCode, String errorMsg, BaseResponse response) {
                            showErrorAndFinish(errorMsg);
                        }
                    });

        }
    }

    /**
     * Contact-only layout: hides the contactless and quick-pay views and shows the chip and
     * all-card-types views. The bottom text is only made visible outside debug mode; in debug mode
     * its visibility is left as it was.
     */
    private void showNoRfidLayout() {
        icSwipeContactlessLayout.setVisibility(View.GONE);
        icSwipeContactlessContentLayout.setVisibility(View.GONE);
        boxTopText.setVisibility(View.GONE);
        qpassCardTypeLayout.setVisibility(View.GONE);
        if (!AppConfig.debugMode) {
            boxBottomText.setVisibility(View.VISIBLE);
        }

        icSwipeLayout.setVisibility(View.VISIBLE);
        icSwipeContentLayout.setVisibility(View.VISIBLE);

        allCardTypesLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Contactless layout: shows the contactless and quick-pay views and hides the all-card-types
     * view, but leaves the chip views as they were.
     */
    private void showRfidLayout() {
        icSwipeContactlessLayout.setVisibility(View.VISIBLE);
        icSwipeContactlessContentLayout.setVisibility(View.VISIBLE);
        boxTopText.setVisibility(View.VISIBLE);
        qpassCardTypeLayout.setVisibility(View.VISIBLE);
        if (!AppConfig.debugMode) {
            boxBottomText.setVisibility(View.VISIBLE);
        }
        allCardTypesLayout.setVisibility(View.GONE);
    }

    /**
     * Prompt layout used with the ICCARD_MUST_QPASS options: contactless and quick-pay only, with
     * the chip and all-card-types views hidden.
     */
    private void showPromptLayout() {
        icSwipeContactlessLayout.setVisibility(View.VISIBLE);
        icSwipeContactlessContentLayout.setVisibility(View.VISIBLE);
        boxTopText.setVisibility(View.VISIBLE);
        qpassCardTypeLayout.setVisibility(View.VISIBLE);
        if (!AppConfig.debugMode) {
            boxBottomText.setVisibility(View.VISIBLE);
        }
        icSwipeLayout.setVisibility(View.GONE);
        icSwipeContentLayout.setVisibility(View.GONE);
        allCardTypesLayout.setVisibility(View.GONE);
    }

    /**
     * Binds the views. The swipe button is the fallback from a contactless-first read to a plain
     * read: it resets the reader, downgrades the option, switches to the contact layout, restarts
     * the animation and starts a new card read. onWaitingForCard enables the button.
     */
    @Override
    public void initView(View headerView) {
        swipeAnimView = (ImageView) headerView.findViewById(R.id.iv_swipe_anim);
        allCardTypesLayout = (LinearLayout) headerView.findViewById(R.id.all_card_types);
        qpassAnimView = (ImageView) headerView.findViewById(R.id.iv_qpass_anim);
        qpassCardTypeLayout = (RelativeLayout) headerView.findViewById(R.id.qpass_card_type);
        insertAnimView = (ImageView) headerView.findViewById(R.id.iv_insert_anim);
        icCardTypeLayout = (RelativeLayout) headerView.findViewById(R.id.ic_card_type);
        swipeLayout = (LinearLayout) headerView.findViewById(R.id.LL_Swipe);
        swipeButton = (Button) headerView.findViewById(R.id.btn_swipe_card);
        mcrCardLayout = (LinearLayout) headerView.findViewById(R.id.mcr_card);
        mcrCardContentLayout = (LinearLayout) headerView.findViewById(R.id.mcr_card_content);
        icSwipeLayout = (LinearLayout) headerView.findViewById(R.id.ic_swipe);
        icSwipeContentLayout = (LinearLayout) headerView.findViewById(R.id.ic_swipe_content);
        icSwipeContactlessLayout = (LinearLayout) headerView.findViewById(R.id.ic_swipe_contactless);
        icSwipeContactlessContentLayout = (LinearLayout) headerView.findViewById(R.id.ic_swipe_contactless_content);
        boxTopText = (TextView) headerView.findViewById(R.id.box_top);
        promptText = (TextView) headerView.findViewById(R.id.text_prompt);
        mcrPromptText = (TextView) headerView.findViewById(R.id.MCR_prompt);
        boxBottomText = (TextView) headerView.findViewById(R.id.box_bottom);

        swipeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting the flag before the reset means a NONE check-card result that arrives
                // afterwards only clears it, instead of posting an abort.
                deviceFailureReported = true;

                if (swipeDevice != null) {
                    swipeDevice.resetUMSSwipe();
                }
                if (pbocOption == PbocOption.AUTHORIZATION_ICCARD_MUST_QPASS) {
                    pbocOption = PbocOption.AUTHORIZATION;
                } else if (pbocOption == PbocOption.ONLINE_PAY_ICCARD_MUST_QPASS) {
                    pbocOption = PbocOption.ONLINE_PAY;
                }
                showNoRfidLayout();
                swipeLayout.setVisibility(View.INVISIBLE);
                promptText.setVisibility(View.INVISIBLE);
                swipeAnimation = null;
                startAnimations();
                startCheckCard(null);
            }
        });
    }

    /**
     * Always consumes the header back press; confirmExit decides whether to leave.
     */
    @Override
    public boolean onHeadBackPressed() {
        confirmExit();
        return true;
    }

    @Override
    public boolean onHardKey(int keyCode, KeyEvent keyEvent) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            confirmExit();
            return true;
        }

        return super.onHardKey(keyCode, keyEvent);
    }

    @Override
    protected String getTitle() {
        return transactionInfo != null ? transactionInfo.title : "";
    }

    /**
     * Confirmation before leaving the card read. Confirming aborts with the revoke text, and the
     * null negative action means "no" just closes the dialog.
     */
    public void changeActivityAppearance() {
        showConfirmDialog(MyApplication.getStringResource(R.string.umsmpospi_exit_pay),
                MyApplication.getStringResource(R.string.umsmpospi_ok),
                MyApplication.getStringResource(R.string.umsmpospi_no), new Runnable() {
                    @Override
                    public void run() {
                        abortSwipe(R.string.umsmpospi_revokeSwipeCard);
                        DialogHelper.dismissLoading();
                    }
                }, null, getPageName());
    }

    /**
     * Order matters: the transaction must be read before setupPbocOption and startAnimations, and
     * views from initView are needed by both. The location policy then decides the path: stored
     * "-1" fetches it from the server first, "1" connects directly, and "0" or any other value
     * goes through checkLocation.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        transactionInfo = (TransactionInfo) arguments.get("TransactionInfo");

        if (MyApplication.getStringResource(R.string.umsmpospi_box_swipe_MCR_content_credit).equals(transactionInfo.hint)) {
            mcrPromptText.setText(transactionInfo.hint);
        }

        setupPbocOption();// 初始化ui

        // 开启动画
        startAnimations();

        if (!AppConfig.testMode) { // 测试版不获取定位信息权限判断参数
            // 获取定位信息权限判断参数
            String isAllowLocNull = (String) PreferenceUtil.getPreference(MyApplication
                    .getAppContext(), MyApplication.getMerchantTermKey(), "-1");
            // The server reply "0" or "1" is stored and also sets the global test mode that
            // checkLocationParam reads. Any other reply, a timeout or a failure stores nothing and
            // falls back to checkLocation, so the policy is asked again on the next visit.
            if ("-1".equals(isAllowLocNull)) {
                // 控制开关，判断是否获取了是否允许为空的值
                sendRequest(new GetMerchantInfoAction.Request(), NetManager.TIMEOUT.NORMAL,
                        GetMerchantInfoAction.Response.class,
                        true, new ErrorHandlerBase() {
                            @Override
                            public void onTimeout(Context ctx) {
                                DialogHelper.dismissLoading();
                                checkLocation();
                            }

                            @Override
                            public void onSuccess(Context ctx, BaseResponse baseRes) {
                                DialogHelper.dismissLoading();
                                GetMerchantInfoAction.Response response = (GetMerchantInfoAction.Response) baseRes;
                                String isAllowLocNull = response.isAllowLocNull;
                                if ("0".equals(isAllowLocNull)) {
                                    // 不能提交空定位，正常流程
                                    AppConfig.testMode = false;
                                    PreferenceUtil.putPreference(MyApplication.getAppContext(),
                                            MyApplication.getMerchantTermKey(), "0");
                                } else if ("1".equals(isAllowLocNull)) {
                                    // 允许提交空定位,跳过定位
                                    AppConfig.testMode = true;
                                    PreferenceUtil.putPreference(MyApplication.getAppContext(),
                                            MyApplication.getMerchantTermKey(), "1");
                                    connectDevice();
                                    return;
                                }
                                checkLocation();
                            }

                            @Override
                            public void onFailure(Context ctx, String shortErrMsg, String longErrMsg, BaseResponse baseErrRes) {
                                DialogHelper.dismissLoading();
                                checkLocation();
                            }
                        });
                return;
            } else if ("0".equals(isAllowLocNull) || !"1".equals(isAllowLocNull)) {
                checkLocation();
                return;
            } else if ("1".equals(isAllowLocNull)) {
                connectDevice();
                return;
            }
        }
        connectDevice();
    }

    /**
     * With location on, only the first call acts: a blank location triggers a refresh handled by
     * RelocationListener, otherwise the reader connects. With location off, a dialog offers the
     * settings page, and declining ends the screen with the revoke text.
     */
    private void checkLocation() {
        // 启动判断定位权限
        if (DeviceUtils.isLocationEnabled(activity)) { // 开启定位功能后检查是否已经获取到定位信息，如果没有重走流程（开启定位，重走定位流程）
            MposLog.debug("定位信息：" + LocationService.getLocationInfo() +
                    "，地址：" + LocationService.getAddress());
            if (!locationRequested) {
                locationRequested = true;
                // 判断定位结果，如果没有定位成功在启用定位
                if (StringUtils.isBlank(LocationService.getLocationInfo())) {
                    showLoading(MyApplication.getStringResource(R.string.umsmpospi_box_swipe_reLocation), false, getPageName());
                    LocationService.getInstance().refreshLocation(new RelocationListener());
                } else {
                    connectDevice();
                }
            }
        } else {
            showConfirmDialog(
                    MyApplication.getStringResource(R.string.umsmpospi_to_open_gps_title),
                    MyApplication.getStringResource(R.string.umsmpospi_to_open_gps),
                    MyApplication.getStringResource(R.string.umsmpospi_cancel_open_gps), new Runnable() {
                        @Override
                        public void run() {
                            if (activity != null) {
                                LocationManager locationManager = ((LocationManager) activity
                                        .getSystemService(Context.LOCATION_SERVICE));
                                // The settings page opens only while the GPS provider is off;
                                // request code 156 brings the result back through
                                // onActivityResult. If GPS is already on, the no-module hint is
                                // shown instead.
                                boolean flag = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
                                if (!flag) {
                                    showHint("请开启定位！", getPageName());
                                    // 跳转到系统设置中打开定位的页面
                                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                    startActivityForResult(intent, 156);
                                } else {
                                    showHint("该设备无定位模块!", getPageName());
                                }
                            }
                        }
                    }, new Runnable() {
                        @Override
                        public void run() {
                            DialogHelper.dismissLoading();
                            abortSwipe(R.string.umsmpospi_revokeSwipeCard);
                        }
                    }, getPageName());
        }
    }

    /**
     * Returning from the location settings page runs checkLocation again. Because
     * locationRequested is already set at that point, checkLocation only acts if location was
     * still off the first time.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 156) { // 判断是否已经打开定位设置
            checkLocation();
        }
    }

    /**
     * A null status is treated as LOW. The two low levels show different hints and any other level
     * shows nothing.
     */
    @Override
    public void onBatteryLow(BatteryStatus batteryStatus) {
        if (batteryStatus == null) {
            SeqLog.debug(logger, "BoxSwipe batteryStatus=" + batteryStatus);
            batteryStatus = BatteryStatus.LOW;
        }

        switch (batteryStatus) {
            case LOW:
                showHint(MyApplication.getStringResource(R.string.umsmpospi_powerlow), getPageName());
                break;
            case CRITICALLY_LOW:
                showHint(MyApplication.getStringResource(R.string.umsmpospi_powerTooLow), getPageName());
                break;
            default:
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.umsmpospi_fragment_box_swipe, container, false);
    }

    /**
     * Detaches from the reader before the view goes away so callbacks do not reach a destroyed
     * fragment.
     */
    @Override
    public void onDestroyView() {
        if (swipeDevice != null) {
            swipeDevice.resetUMSSwipe();
            swipeDevice.setUMSSwipeDelegate(new UMSSwipeDelegateAdaptor());

        }
        super.onDestroyView();
    }

    /**
     * Clears the failure flag so a later disconnect can show its dialog again, then starts the
     * time and order fetch that leads to startCheckCard.
     */
    @Override
    public void onDeviceConnected() {
        deviceFailureReported = false;
        MposLog.debug("umsActivity onDeviceConnected 设备连接成功");
        DialogHelper.dismissLoading();
        fetchServerTimeAndCheck();
    }

    /**
     * Only the first disconnect or no-device report since the last connect or setup-page visit
     * opens the setup dialog.
     */
    @Override
    public void onDeviceDisconnected() {
        DialogHelper.dismissLoading();
        if (!deviceFailureReported) {
            deviceFailureReported = true;
            showSetupDialog(R.string.umsmpospi_connectedSwipeMachineFail);
        }
        MposLog.debug("umsActivity onDeviceDisconnected 设备连接失败");
    }

    @Override
    public void onDevicePlugged() {
    }

    @Override
    public void onDeviceUnplugged() {
    }

    @Override
    public void onDisplayText(String displayText) {
    }

    /**
     * The two reader-open error strings are shown as a swipe timeout. Any error ends the screen
     * with the first line of the message.
     */
    @Override
    public void onError(ErrorCode errorCode, String errorString) {
        SeqLog.warn(logger, "刷卡页面msg=" + errorString);
        if ((errorString != null && "open cardreader time out".equals(errorString)) ||
                (errorString != null && "open cardreader error".equals(errorString))) {
            errorString = MyApplication.getStringResource(R.string.umsmpospi_swipeCardTimeOut);
        }
        DialogHelper.dismissLoading();
        showErrorAndFinish(MyApplication.firstLine(errorString));
    }

    @Override
    public void onNoDeviceDetected() {
        MposLog.debug("umsActivity onNoDeviceDetected 未检测到设备");
        if (!deviceFailureReported) {
            deviceFailureReported = true;
            showSetupDialog(R.string.umsmpospi_connectedSwipeMachineFail);
        }
    }

    /**
     * Confirming opens the device settings page with this transaction and clears the failure flag
     * so the dialog can appear again later. Cancelling ends the screen with the revoke text.
     */
    private void showSetupDialog(int messageId) {
        showConfirmDialog(MyApplication.getStringResource(messageId),
                MyApplication.getStringResource(R.string.umsmpospi_setup),
                MyApplication.getStringResource(R.string.umsmpospi_cancel), new Runnable() {
                    @Override
                    public void run() {
                        Bundle bundle = new Bundle();
                        bundle.putString("PLUGIN_TYPE", "plugin");
                        bundle.putString("TITLE_TEXT", transactionInfo.title);
                        bundle.putParcelable("TransactionInfo", transactionInfo);
                        deviceFailureReported = false;
                        openPageAndPopFront("page_device_setting", bundle, PageSwitcherConst.AnimType.NONE);
                    }
                }, new Runnable() {
                    @Override
                    public void run() {
                        abortSwipe(R.string.umsmpospi_revokeSwipeCard);
                    }
                }, getPageName());
    }

    @Override
    public void onPowerDown() {
    }

    /**
     * Chip and contactless path: the reader hands over its chip data and keys, which overwrite the
     * stored fields, before the request is dispatched on transactionType. The encTrack2Ex and
     * encPIN keys fill track2DataKsn and personIdDataKsn. Types 4 and 12 skip the remark save, and
     * an unlisted type ends the screen.
     */
    @Override
    public void onRequestOnlineProcess(Hashtable<String, String> data) {
        MposLog.debug("umsActivity onRequestOnlineProcess");
        icCardDataKsn = data.get("pbocKsn");
        icCardSn = data.get("cardSeqNum");
        icCardData = data.get("icData");

        this.trackKsn = data.get("trackKsn");
        this.track2DataKsn = data.get("encTrack2Ex");
        this.pinKsn = data.get("pinKsn");
        this.personIdDataKsn = data.get("encPIN");
        int transactionType = transactionInfo.transactionType;
        if (transactionType != 4
                && transactionType != 12) {
            saveIcRemarks(data);
        }

        int transactionType1 = transactionInfo.transactionType;
        if (transactionType1 == 1 || transactionType1 == 2
                || transactionType1 == 5 || transactionType1 == 11) {
            boxPay();
        } else if (transactionType1 == 4 || transactionType1 == 12) {
            cancelTransaction();
        } else if (transactionType1 == 10) {
            refundTransaction();
        } else if (transactionType1 == 14) {
            balanceInquiry();
        } else {
            abortSwipe(R.string.umsmpospi_unknownRequest);
        }
    }

    @Override
    public void onRequestSelectApplication(ArrayList<String> arg0) {
    }

    @Override
    public void onReturnApduResult(boolean arg0, String arg1, int arg2) {
    }

    @Override
    public void onReturnAuthenticateDeviceResult(String data, String deviceId) {
        MposLog.debug("umsActivity onReturnAuthenticateDeviceResult data=" + data + " deviceId=" + deviceId);
    }

    /**
     * Central branch on what the reader read. Failure kinds end the screen. MCR stores the track
     * data and asks for a PIN, which continues in onReturnPINResult. ICC and QPASS only record the
     * card type and authData, because their request is sent from onRequestOnlineProcess.
     * PENDING_PROCESS marks recovery for onReturnTransactionResult, and NONE is the reset or
     * cancel case.
     */
    @Override
    public void onReturnCheckCardResult(CheckCardResult checkCardResult, Hashtable<String, String> info) {
        String authData = info.get("authData");
        SeqLog.debugAlways(logger, "易POS设备信息->等待数据。authData: " + maskAuthData(authData) + " " + terminalTime + " type=" + checkCardResult);
        MposLog.debug("umsActivity onReturnCheckCardResult checkCardResult=" + checkCardResult);
        this.checkCardResult = checkCardResult;
        switch (checkCardResult) {
            case BAD_SWIPE:
                abortSwipe(R.string.umsmpospi_swipeCardFail);
                break;
            case OLD_DEVICE:
                abortSwipe(R.string.umsmpospi_oldDevice);
                break;
            case MAG_HEAD_FAIL:
                abortSwipe(R.string.umsmpospi_magHeadFail);
                break;
            case NOT_ICC:
                abortSwipe(R.string.umsmpospi_notIcc);
                break;
            case MCR:
                boxId = info != null ? info.get("deviceId") : "";
                SeqLog.info(logger, "易POS设备信息->1设备号：" + boxId);
                cardType = CardType.MEGNETIC_CARD;
                // Type 9 only needs the masked card number, so the read ends here without a PIN.
                if (transactionInfo.transactionType == 9) {
                    applyOrientation(info.get("maskedPAN"));
                    return;
                }
                String serviceCode = info.get("serviceCode");
                // 如果应用支持 ic卡刷卡并且是ic卡服务码
                if (transactionInfo.supportICCard && isIcServiceCode(serviceCode)) {
                    if (transactionInfo.msgType.equals("20021365") || transactionInfo.msgType.equals("50021365")) {
                        trackKsn = info.get("trackKsn");
                        track2DataKsn = info.get("encTrack2Ex");
                        this.authData = info.get("authData");

                        swipeDevice.requestPIN();
                    } else {
                        int messageId = (pbocOption == PbocOption.ONLINE_PAY_ICCARD_MUST_QPASS)
                                ? R.string.umsmpospi_ICCNoDowngrade
                                : R.string.umsmpospi_ICCNoDown;
                        abortSwipe(messageId);
                    }
                    return;
                }

                this.trackKsn = info.get("trackKsn");
                this.track2DataKsn = info.get("encTrack2Ex");
                this.authData = info.get("authData");

                swipeDevice.requestPIN();
                break;
            case ICC:
                boxId = info != null ? info.get("deviceId") : "";
                SeqLog.info(logger, "易POS设备信息->2设备号：" + boxId);
                // The abort runs first and the flag is set afterwards, so this abort still reports
                // and every later one is blocked.
                if (!transactionInfo.supportOffline && !transactionInfo.supportICCard) {
                    abortSwipe(R.string.umsmpospi_canNotSupportIC);
                    unsupportedCard = true;
                    return;
                }
                cardType = CardType.IC_CARD;
                this.authData = info.get("authData");
                break;
            case QPASS:
                boxId = info != null ? info.get("deviceId") : "";
                SeqLog.info(logger, "易POS设备信息->3设备号：" + boxId);
                if (!transactionInfo.supportOffline && !transactionInfo.supportICCard) {
                    abortSwipe(R.string.umsmpospi_canNotSupportIC);
                    unsupportedCard = true;
                    return;
                } else if (!transactionInfo.supportQpass) {
                    abortSwipe(R.string.umsmpospi_canNotSupportQpass);
                    unsupportedCard = true;
                    return;
                }
                cardType = CardType.CONTACTLESS_CARD;
                this.authData = info.get("authData");
                break;
            case PENDING_PROCESS:
                pendingProcess = true;
                this.authData = info.get("authData");
                break;
            // The 30 ms delay posts the abort through the handler instead of running it inside
            // this callback. The flag is cleared in both cases, so only the first NONE after a
            // button press is ignored.
            case NONE:
                if (!deviceFailureReported) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            abortSwipe(R.string.umsmpospi_revokeSwipeCard);
                        }
                    }, 30);
                }
                deviceFailureReported = false;
                break;
            default:
                abortSwipe(R.string.umsmpospi_swipeCardTimeOut);
                break;
        }
    }

    @Override
    public void onReturnCheckDeviceResult(boolean result) {
        MposLog.debug("umsActivity onReturnCheckDeviceResult result=" + result);
    }

    @Override
    public void onReturnDeviceInfo(Hashtable<String, String> info) {
    }

    @Override
    public void onReturnGetOfflineTransactionInfoResult(Hashtable<String, String> arg0) {
    }

    @Override
    public void onReturnGetOfflineTransactionsResult(int arg0, ArrayList<Hashtable<String, String>> arg1) {
    }

    @Override
    public void onReturnKsn(Hashtable<String, String> data) {
        MposLog.debug("umsActivity onReturnKsn");
    }

    @Override
    public void onReturnOfflineInquiry(Hashtable<String, Object> arg0) {
    }

    @Override
    public void onReturnPAN(String arg0) {
    }

    /**
     * Continues after a PIN request. CANCEL aborts unless the current read was ICC, UNSUPPORTED
     * always aborts, BYPASS clears both PIN keys, and ENTERED needs both values or aborts. The
     * request is then dispatched on transactionType as in onRequestOnlineProcess, except that an
     * unlisted type does nothing here.
     */
    @Override
    public void onReturnPINResult(PINResult result, String pinKsn,
                                  String personIdDataKsn) {
        MposLog.debug("umsActivity onReturnPINResult result=" + result);
        switch (result) {
            case CANCEL:
                if (checkCardResult != CheckCardResult.ICC) {
                    abortSwipe(R.string.umsmpospi_revokeSwipeCard);
                }
                return;
            case UNSUPPORTED:
                abortSwipe(R.string.umsmpospi_revokeSwipeCard);
                return;
            case BYPASS:
                this.pinKsn = "";
                this.personIdDataKsn = "";
                break;
            case ENTERED:
                if (pinKsn != null && personIdDataKsn != null) {
                    this.pinKsn = pinKsn;
                    this.personIdDataKsn = personIdDataKsn;
                } else {
                    abortSwipe(R.string.umsmpospi_revokeSwipeCard);
                    return;
                }
                break;
            default:
                break;
        }
        int transactionType = transactionInfo.transactionType;
        if (transactionType == 1 || transactionType == 2
                || transactionType == 5 || transactionType == 11) {
            boxPay();
        } else if (transactionType == 4 || transactionType == 12) {
            cancelTransaction();
        } else if (transactionType == 10) {
            refundTransaction();
        } else if (transactionType == 14) {
            balanceInquiry();
        }
    }

    @Override
    public void onReturnPowerOffIccResult(boolean arg0) {
    }

    @Override
    public void onReturnPowerOnIccResult(boolean arg0, String arg1, String arg2, int arg3) {
    }

    @Override
    public void onReturnPrintInfoResult(UMSSwipeBasic.PrintInfoResult result) {
    }

    /**
     * Final reader verdict. APPROVED and a TERMINATED result with chip data after a pay response
     * both go on to handleOnlineResult, with the reversal outcome only for TERMINATED. A pending
     * process is recovered through queryOrderThenHandle, OFFLINE_ACCEPTED is ignored, and every
     * other case ends with buildErrorMessage using a default string chosen per result.
     */
    @Override
    public void onReturnTransactionResult(TransactionResult transactionResult,
                                          Hashtable<String, String> info) {
        MposLog.debug("errCode = " + info.get("errCode") + "--- errInfo = " + info.get("errInfo"));
        MposLog.debug("umsActivity onReturnTransactionResult transactionResult="
                + transactionResult);

        int errorStringsId;
        switch (transactionResult) {
            case CANCEL:
                errorStringsId = R.string.umsmpospi_revokeSwipeCard;
                break;
            case TERMINATED:
                if (pendingProcess) {
                    pendingProcess = false;
                    showHint(
                            MyApplication.getStringResource(R.string.umsmpospi_unfinishedBusiness),
                            getPageName());
                    queryOrderThenHandle(info.get("orderId"),
                            transactionResult, info);
                    return;
                }

                String pbocKsn = info.get("pbocKsn");
                String tcData = info.get("tcData");
                String reversalData = info.get("reversalData");
                String scriptData = info.get("scriptData");

                // Reversal data is blanked when not supported, so on its own it cannot make the
                // result count as holding chip data.
                if (!transactionInfo.supportReversal) {
                    reversalData = "";
                }

                // The user-cancel text is used when none of the key, TC or reversal values is
                // valid, or when no pay response arrived. Example: a valid tcData but
                // payResponseReceived false still ends as a user cancel.
                if ((!AmountFormatter.isValidValue(pbocKsn)
                        && !AmountFormatter.isValidValue(tcData)
                        && !AmountFormatter.isValidValue(reversalData))
                        || payResponseReceived == false) {
                    errorStringsId = R.string.umsmpospi_user_cancel_trans;
                    break;
                }
                handleOnlineResult(transactionResult, info, true);
                return;
            case APPROVED:
                // Type 9 only needs the card number, so the approval ends with the PAN and no
                // upload.
                if (transactionInfo.transactionType == 9) {
                    applyOrientation(info.get("PAN"));
                    return;
                }
                handleOnlineResult(transactionResult, info, false);
                return;
            case DECLINED:
                errorStringsId = R.string.umsmpospi_cardDeclindTrasaction;
                break;
            case OFFLINE_ACCEPTED:
                return;// 不处理
            case DEVICE_ERROR:
                errorStringsId = R.string.umsmpospi_deviceError;
                break;
            default:
                errorStringsId = R.string.umsmpospi_deviceTerminatedTrasaction;
                break;
        }

        showErrorAndFinish(buildErrorMessage(info, errorStringsId));
    }

    @Override
    public void onReturnUpdateAIDResult(boolean res) {
    }

    @Override
    public void onReturnUpdateRIDResult(boolean res) {
    }

    @Override
    public void onReturnUpgradeFirmwareProgress(UpgradeFirmwareInfo arg0, String arg1) {
    }

    @Override
    public void onStartPboc() {
    }

    /**
     * The fallback swipe button is enabled only once the reader is waiting, so its
     * reset-and-restart cannot run before a card read has started.
     */
    @Override
    public void onWaitingForCard() {
        MposLog.debug("umsActivity onWaitingForCard");
        swipeButton.setEnabled(true);
    }

    /**
     * Receives the refresh started by checkLocation. A blank location ends the screen; otherwise
     * the animation restarts and the reader connects. Either way a Timer refreshes the location
     * again after 60 * 1000 ms on its own thread, and any exception is only logged.
     */
    class RelocationListener extends LocationReceiver {

        private RelocationListener() {
        }

        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            super.onReceiveLocation(bdLocation);
            DialogHelper.dismissLoading();
            MposLog.error("Location重新定位信息：" + LocationService.getLocationInfo() +
                    "，地址：" + LocationService.getAddress());
            try {
                if (StringUtils.isBlank(LocationService.getLocationInfo())) {
                    showHint(MyApplication.getStringResource(R.string.umsmpospi_box_swipe_relocation_fail), getPageName());
                    abortSwipe(R.string.umsmpospi_box_swipe_relocation_fail);
                } else {
                    startAnimations();
                    connectDevice();
                }

                // 一分钟后再刷新一次定位
                Timer timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        LocationService.getInstance().refreshLocation(new LocationReceiver());
                    }
                }, 60 * 1000);
            } catch (Exception e) {
                MposLog.error(e.getLocalizedMessage());
            }
        }
    }
}
