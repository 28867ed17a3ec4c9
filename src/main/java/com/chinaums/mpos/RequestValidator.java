/*
 * Validates an incoming request Bundle by first checking functionType against a whitelist, then
 * mapping it to a numeric code whose switch case picks the fields to check. Results go into the
 * caller's status Bundle under checkResultStatus and checkResultInfo. Per-type helpers stop at the
 * first failing field and report through a ResultCallback that writes into status. Most paths end
 * with checkBills, which requires billsMID of 15 chars and billsTID of 8.
 */
package com.chinaums.mpos;

import android.os.Bundle;

public class RequestValidator {

    /**
     * Writes false and a reason into status on failure; branches that delegate to a helper also
     * write true and empty info on success. The return reads checkResultStatus back with default
     * true, so a branch that writes nothing passes, and a status Bundle that already holds that
     * key keeps its earlier value on such a branch.
     */
    public static boolean validateRequest(Bundle bundle, Bundle status) {
        // getString yields null when functionType is absent; FunctionTypeRule compares with
        // equals, so null is rejected here.
        String functionType = bundle.getString("functionType");
        ValidationChain<String> functionTypeValidator = new ValidationChain<String>("functionType")
                .addRule(new FunctionTypeRule());
        if (!functionTypeValidator.isValid(functionType)) {
            status.putBoolean("checkResultStatus", false);
            status.putString("checkResultInfo", "无效接口");
            // This reads back the false just stored, so the early exit always returns false.
            return status.getBoolean("checkResultStatus", true);
        }

        // A string outside getFunctionCode's table yields Integer.MAX_VALUE, which matches no case
        // and lands in default.
        int functionCode = getFunctionCode(functionType);
        // Each chain is built per call and passed to whichever helper the switch picks. Rules run
        // in order and stop at the first failure, so orderId reports emptiness before length.
        ValidationChain<String> orderIdValidator = new ValidationChain<String>("orderId")
                .addRule(new NotEmptyRule())
                .addRule(new ExactLengthRule(18));
        ValidationChain<String> merOrderIdValidator = new ValidationChain<String>("merOrderId")
                .addRule(new NotEmptyRule())
                .addRule(new MinLengthRule(11));
        ValidationChain<String> amountValidator = new ValidationChain<String>("amount")
                .addRule(new NotEmptyRule())
                .addRule(new PositiveIntegerValidator());
        // memo is optional in the helpers, but when present it must be at most 256 chars and free
        // of the characters ForbiddenCharRule rejects; a 300-char memo reports only the length
        // failure because the chain stops there.
        ValidationChain<String> memoValidator = new ValidationChain<String>("memo")
                .addRule(new MaxLengthRule(256))
                .addRule(new ForbiddenCharRule());
        // extension is a nested Bundle: each value must be a String of at most 99 GBK bytes, free
        // of forbidden characters, under a three-letter key.
        ValidationChain<Bundle> extensionValidator = new ValidationChain<Bundle>("extension")
                .addRule(new BundleByteLengthRule(99))
                .addRule(new BundleFormatRule());
        ValidationChain<String> originOrderIdValidator = new ValidationChain<String>("originOrderId")
                .addRule(new NotEmptyRule())
                .addRule(new ExactLengthRule(18));
        // consumerPhone has no emptiness rule, so only DigitsValidator decides it.
        ValidationChain<String> consumerPhoneValidator = new ValidationChain<String>("consumerPhone")
                .addRule(new DigitsValidator());
        ValidationChain<String> originMerOrderIdValidator = new ValidationChain<String>("originMerOrderId")
                .addRule(new NotEmptyRule())
                .addRule(new MinLengthRule(11));
        ValidationChain<String> originAuthNoValidator = new ValidationChain<String>("originAuthNo")
                .addRule(new NotEmptyRule());
        ValidationChain<String> signValidator = new ValidationChain<String>("sign")
                .addRule(new NotEmptyRule());
        // checkBills runs once here for every recognised type. Branches that do not delegate use
        // billsValid, while each helper calls checkBills again itself. The reason lands in the
        // local billsStatus and is copied into status only where a branch fails on it.
        Bundle billsStatus = new Bundle();
        boolean billsValid = checkBills(bundle, billsStatus);
        String statusMessage = "";
        switch (functionCode) {
            case 1002: {
                // Order query fails only when both identifiers fail their chains, so a valid
                // orderId (exactly 18 chars) or a valid merOrderId (11 or more chars) is enough.
                if (!orderIdValidator.isValid(bundle.getString("orderId")) &&
                        !merOrderIdValidator.isValid(bundle.getString("merOrderId"))) {
                    status.putBoolean("checkResultStatus", false);
                    String orderIdError = "";
                    // Fresh rules build a more specific reason. Trace: orderId "123" is non-empty
                    // and not 18 chars, so the outer test is false and the reason becomes
                    // "orderId:不等于18个字符". If NotEmptyRule rejects orderId, merOrderId is examined
                    // instead, and a non-empty "abc" gives "merOrderId:少于11个字符". The "both empty"
                    // text is used when orderId is rejected as empty or has 18 chars and
                    // merOrderId is rejected as empty or has 11 or more.
                    ExactLengthRule eightEighteen = new ExactLengthRule(18);
                    MinLengthRule eightEleven = new MinLengthRule(11);
                    NotEmptyRule notEmpty = new NotEmptyRule();
                    if (!notEmpty.validate(bundle.getString("orderId")) || eightEighteen.validate(bundle.getString("orderId"))) {
                        if (!notEmpty.validate(bundle.getString("merOrderId")) || eightEleven.validate(bundle.getString("merOrderId"))) {
                            orderIdError = "orderId与merOrderId不能都为空";
                        } else {
                            orderIdError = "merOrderId:" + eightEleven.getMessage();
                        }
                    } else {
                        orderIdError = "orderId:" + eightEighteen.getMessage();
                    }
                    statusMessage = orderIdError;
                    status.putString("checkResultInfo", statusMessage);
                } else if (!billsValid) {
                    status.putBoolean("checkResultStatus", false);
                    status.putString("checkResultInfo", billsStatus.getString("checkResultInfo", ""));
                }
                break;
            }
            case 1003: {
                if (!orderIdValidator.isValid(bundle.getString("orderId"))) {
                    status.putBoolean("checkResultStatus", false);
                    // getCode returns the chain's text from this isValid call, such as
                    // "[orderId]:不等于18个字符" when only the length rule fails.
                    status.putString("checkResultInfo", orderIdValidator.getCode());
                } else if (!billsValid) {
                    status.putBoolean("checkResultStatus", false);
                    status.putString("checkResultInfo", billsStatus.getString("checkResultInfo", ""));
                }
                break;
            }
            case 1004: {
                // The callback runs synchronously before checkPayCancel returns and writes both
                // keys, including true and empty info on success, so the final return reads the
                // helper's outcome.
                checkPayCancel(new ResultCallback() {
                    @Override
                    public void onResult(boolean resultStatus, String resultInfo) {
                        status.putBoolean("checkResultStatus", resultStatus);
                        status.putString("checkResultInfo", resultInfo);
                    }
                }, bundle, orderIdValidator, merOrderIdValidator, signValidator);
                break;
            }
            case 1005: {
                // Print requests need a message accepted by NotEmptyRule before bill ids are
                // checked.
                ValidationChain<String> messageValidator = new ValidationChain<String>("message")
                        .addRule(new NotEmptyRule());
                if (!messageValidator.isValid(bundle.getString("message"))) {
                    status.putBoolean("checkResultStatus", false);
                    status.putString("checkResultInfo", messageValidator.getCode());
                } else if (!billsValid) {
                    status.putBoolean("checkResultStatus", false);
                    status.putString("checkResultInfo", billsStatus.getString("checkResultInfo", ""));
                }
                break;
            }
            // These codes have no field checks; status is left untouched and the method returns
            // the default true.
            case 1015:
            case 1016:
            case 1006:
                break;
            // Codes 1007, 1009 and 1018 require only valid billsMID and billsTID.
            case 1007:
                if (!billsValid) {
                    status.putBoolean("checkResultStatus", false);
                    status.putString("checkResultInfo", billsStatus.getString("checkResultInfo", ""));
                }
                break;
            case 1009:
                if (!billsValid) {
                    status.putBoolean("checkResultStatus", false);
                    status.putString("checkResultInfo", billsStatus.getString("checkResultInfo", ""));
                }
                break;
            case 1010:
                // Preauth (1010) has no order-id check: amount and sign are required, while memo,
                // consumerPhone and extension are checked only when present.
                checkPreauth(new ResultCallback() {
                    @Override
                    public void onResult(boolean resultStatus, String resultInfo) {
                        status.putBoolean("checkResultStatus", resultStatus);
                        status.putString("checkResultInfo", resultInfo);
                    }
                }, bundle, amountValidator, memoValidator, consumerPhoneValidator, extensionValidator, signValidator);
                break;
            case 1011: {
                // finAmount is needed only by preauth completion, so its chain is built inside
                // this case.
                ValidationChain<String> finAmountValidator = new ValidationChain<String>("finAmount")
                        .addRule(new NotEmptyRule())
                        .addRule(new PositiveIntegerValidator());
                checkPreauthComplete(new ResultCallback() {
                    @Override
                    public void onResult(boolean resultStatus, String resultInfo) {
                        status.putBoolean("checkResultStatus", resultStatus);
                        status.putString("checkResultInfo", resultInfo);
                    }
                }, bundle, merOrderIdValidator, originOrderIdValidator, originAuthNoValidator, finAmountValidator, memoValidator, consumerPhoneValidator, extensionValidator, signValidator);
                break;
            }
            case 1012: {
                // Pay (1012) reuses the merOrderId, amount, memo, consumerPhone, extension and
                // sign chains built above.
                checkPay(new ResultCallback() {
                    @Override
                    public void onResult(boolean resultStatus, String resultInfo) {
                        status.putBoolean("checkResultStatus", resultStatus);
                        status.putString("checkResultInfo", resultInfo);
                    }
                }, bundle, merOrderIdValidator, amountValidator, memoValidator, consumerPhoneValidator, extensionValidator, signValidator);
                break;
            }
            case 1013: {
                // Codes 1013 and 1014 run the same field checks through two separate helpers.
                checkPreauthCancel(new ResultCallback() {
                    @Override
                    public void onResult(boolean resultStatus, String resultInfo) {
                        status.putBoolean("checkResultStatus", resultStatus);
                        status.putString("checkResultInfo", resultInfo);
                    }
                }, bundle, originOrderIdValidator, originAuthNoValidator, memoValidator, signValidator);
                break;
            }
            case 1014: {
                checkPreauthCompleteCancel(new ResultCallback() {
                    @Override
                    public void onResult(boolean resultStatus, String resultInfo) {
                        status.putBoolean("checkResultStatus", resultStatus);
                        status.putString("checkResultInfo", resultInfo);
                    }
                }, bundle, originOrderIdValidator, originAuthNoValidator, memoValidator, signValidator);
                break;
            }
            case 1017: {
                // Refund requires both originOrderId (exactly 18 chars) and merOrderId (11 or more
                // chars), besides amount and sign.
                checkRefund(new ResultCallback() {
                    @Override
                    public void onResult(boolean resultStatus, String resultInfo) {
                        status.putBoolean("checkResultStatus", resultStatus);
                        status.putString("checkResultInfo", resultInfo);
                    }
                }, bundle, originOrderIdValidator, merOrderIdValidator, amountValidator, memoValidator, consumerPhoneValidator, extensionValidator, signValidator);
                break;
            }
            case 1018: {
                if (!billsValid) {
                    status.putBoolean("checkResultStatus", false);
                    status.putString("checkResultInfo", billsStatus.getString("checkResultInfo", ""));
                }
                break;
            }
            default: {
                // Only a code with no case arrives here; the info matches the early functionType
                // rejection.
                status.putBoolean("checkResultStatus", false);
                status.putString("checkResultInfo", "无效接口");
                break;
            }
        }

        return status.getBoolean("checkResultStatus", true);
    }

    /**
     * Checks preauth fields in a fixed order and calls callback once, either with the first
     * failing chain's text or with true and empty info when all fields and bill ids pass. Optional
     * fields are checked only when their key is present, so a key mapped to null is still
     * validated.
     */
    private static void checkPreauth(ResultCallback callback, Bundle bundle, final ValidationChain<String> amountValidator, final ValidationChain<String> memoValidator, final ValidationChain<String> consumerPhoneValidator, final ValidationChain<Bundle> extensionValidator, final ValidationChain<String> signValidator) {
        if (!amountValidator.isValid(bundle.getString("amount"))) {
            callback.onResult(false, amountValidator.getCode());
            return;
        }
        if (bundle.containsKey("memo") && !memoValidator.isValid(bundle.getString("memo"))) {
            callback.onResult(false, memoValidator.getCode());
            return;
        }
        if (bundle.containsKey("consumerPhone") && !consumerPhoneValidator.isValid(bundle.getString("consumerPhone"))) {
            callback.onResult(false, consumerPhoneValidator.getCode());
            return;
        }
        // getBundle returns null when the stored value is not a Bundle, and both extension rules
        // accept a null Bundle.
        if (bundle.containsKey("extension") && !extensionValidator.isValid(bundle.getBundle("extension"))) {
            callback.onResult(false, extensionValidator.getCode());
            return;
        }
        if (!signValidator.isValid(bundle.getString("sign"))) {
            callback.onResult(false, signValidator.getCode());
            return;
        }

        // Bill ids come last, so a request missing both sign and billsMID reports sign.
        Bundle billsStatus = new Bundle();
        if (checkBills(bundle, billsStatus)) {
            callback.onResult(true, "");
        } else {
            callback.onResult(false, billsStatus.getString("checkResultInfo", ""));
        }
    }

    /**
     * Checks originOrderId (exactly 18 chars), originAuthNo, optional memo and sign, then bill
     * ids, reporting only the first failure.
     */
    private static void checkPreauthCancel(ResultCallback callback, Bundle bundle, final ValidationChain<String> originOrderIdValidator, final ValidationChain<String> originAuthNoValidator, final ValidationChain<String> memoValidator, final ValidationChain<String> signValidator) {
        if (!originOrderIdValidator.isValid(bundle.getString("originOrderId"))) {
            callback.onResult(false, originOrderIdValidator.getCode());
            return;
        }

        if (!originAuthNoValidator.isValid(bundle.getString("originAuthNo"))) {
            callback.onResult(false, originAuthNoValidator.getCode());
            return;
        }

        if (bundle.containsKey("memo") && !memoValidator.isValid(bundle.getString("memo"))) {
            callback.onResult(false, memoValidator.getCode());
            return;
        }

        if (!signValidator.isValid(bundle.getString("sign"))) {
            callback.onResult(false, signValidator.getCode());
            return;
        }

        Bundle billsStatus = new Bundle();
        if (checkBills(bundle, billsStatus)) {
            callback.onResult(true, "");
        } else {
            callback.onResult(false, billsStatus.getString("checkResultInfo", ""));
        }
    }

    /**
     * Runs the same checks in the same order as checkPreauthCancel, for code 1014.
     */
    private static void checkPreauthCompleteCancel(ResultCallback callback, Bundle bundle, final ValidationChain<String> originOrderIdValidator, final ValidationChain<String> originAuthNoValidator, final ValidationChain<String> memoValidator, final ValidationChain<String> signValidator) {
        if (!originOrderIdValidator.isValid(bundle.getString("originOrderId"))) {
            callback.onResult(false, originOrderIdValidator.getCode());
            return;
        }

        if (!originAuthNoValidator.isValid(bundle.getString("originAuthNo"))) {
            callback.onResult(false, originAuthNoValidator.getCode());
            return;
        }

        if (bundle.containsKey("memo") && !memoValidator.isValid(bundle.getString("memo"))) {
            callback.onResult(false, memoValidator.getCode());
            return;
        }

        if (!signValidator.isValid(bundle.getString("sign"))) {
            callback.onResult(false, signValidator.getCode());
            return;
        }

        Bundle billsStatus = new Bundle();
        if (checkBills(bundle, billsStatus)) {
            callback.onResult(true, "");
        } else {
            callback.onResult(false, billsStatus.getString("checkResultInfo", ""));
        }
    }

    /**
     * Validates completion fields in this order: merOrderId, originOrderId, originAuthNo,
     * finAmount, then optional consumerPhone before memo (the reverse of checkPay and
     * checkRefund), extension, sign and bill ids. The callback gets only the first failure.
     */
    private static void checkPreauthComplete(ResultCallback callback, Bundle bundle, final ValidationChain<String> merOrderIdValidator, final ValidationChain<String> originOrderIdValidator, final ValidationChain<String> originAuthNoValidator, final ValidationChain<String> finAmountValidator, final ValidationChain<String> memoValidator, final ValidationChain<String> consumerPhoneValidator, final ValidationChain<Bundle> extensionValidator, final ValidationChain<String> signValidator) {
        if (!merOrderIdValidator.isValid(bundle.getString("merOrderId"))) {
            callback.onResult(false, merOrderIdValidator.getCode());
            return;
        }

        if (!originOrderIdValidator.isValid(bundle.getString("originOrderId"))) {
            callback.onResult(false, originOrderIdValidator.getCode());
            return;
        }

        if (!originAuthNoValidator.isValid(bundle.getString("originAuthNo"))) {
            callback.onResult(false, originAuthNoValidator.getCode());
            return;
        }

        if (!finAmountValidator.isValid(bundle.getString("finAmount"))) {
            callback.onResult(false, finAmountValidator.getCode());
            return;
        }

        if (bundle.containsKey("consumerPhone") && !consumerPhoneValidator.isValid(bundle.getString("consumerPhone"))) {
            callback.onResult(false, consumerPhoneValidator.getCode());
            return;
        }

        if (bundle.containsKey("memo") && !memoValidator.isValid(bundle.getString("memo"))) {
            callback.onResult(false, memoValidator.getCode());
            return;
        }

        if (bundle.containsKey("extension") && !extensionValidator.isValid(bundle.getBundle("extension"))) {
            callback.onResult(false, extensionValidator.getCode());
            return;
        }

        if (!signValidator.isValid(bundle.getString("sign"))) {
            callback.onResult(false, signValidator.getCode());
            return;
        }

        Bundle billsStatus = new Bundle();
        if (checkBills(bundle, billsStatus)) {
            callback.onResult(true, "");
        } else {
            callback.onResult(false, billsStatus.getString("checkResultInfo", ""));
        }
    }

    /**
     * Cancel needs a valid orderId or merOrderId and builds its reason the same way as case 1002.
     * It then needs sign to pass NotEmptyRule and the bill ids to be valid.
     */
    private static void checkPayCancel(ResultCallback callback, Bundle bundle, final ValidationChain<String> orderIdValidator, final ValidationChain<String> merOrderIdValidator, final ValidationChain<String> signValidator) {
        if (!orderIdValidator.isValid(bundle.getString("orderId")) && !merOrderIdValidator.isValid(bundle.getString("merOrderId"))) {
            String orderIdError = "";
            ExactLengthRule eightEighteen = new ExactLengthRule(18);
            MinLengthRule eightEleven = new MinLengthRule(11);
            NotEmptyRule notEmpty = new NotEmptyRule();
            if (!notEmpty.validate(bundle.getString("orderId")) || eightEighteen.validate(bundle.getString("orderId"))) {
                if (!notEmpty.validate(bundle.getString("merOrderId")) || eightEleven.validate(bundle.getString("merOrderId"))) {
                    orderIdError = "orderId与merOrderId不能都为空";
                } else {
                    orderIdError = "merOrderId:" + eightEleven.getMessage();
                }
            } else {
                orderIdError = "orderId:" + eightEighteen.getMessage();
            }
            callback.onResult(false, orderIdError);
            return;
        }

        if (!signValidator.isValid(bundle.getString("sign"))) {
            callback.onResult(false, signValidator.getCode());
            return;
        }

        Bundle billsStatus = new Bundle();
        if (checkBills(bundle, billsStatus)) {
            callback.onResult(true, "");
        } else {
            callback.onResult(false, billsStatus.getString("checkResultInfo", ""));
        }
    }

    /**
     * Pay requires merOrderId, amount and sign; memo, consumerPhone and extension are checked only
     * if present, and bill ids come last.
     */
    private static void checkPay(ResultCallback callback, Bundle bundle, final ValidationChain<String> merOrderIdValidator, final ValidationChain<String> amountValidator, final ValidationChain<String> memoValidator, final ValidationChain<String> consumerPhoneValidator, final ValidationChain<Bundle> extensionValidator, final ValidationChain<String> signValidator) {
        if (!merOrderIdValidator.isValid(bundle.getString("merOrderId"))) {
            callback.onResult(false, merOrderIdValidator.getCode());
            return;
        }

        if (!amountValidator.isValid(bundle.getString("amount"))) {
            callback.onResult(false, amountValidator.getCode());
            return;
        }

        if (bundle.containsKey("memo") && !memoValidator.isValid(bundle.getString("memo"))) {
            callback.onResult(false, memoValidator.getCode());
            return;
        }

        if (bundle.containsKey("consumerPhone") && !consumerPhoneValidator.isValid(bundle.getString("consumerPhone"))) {
            callback.onResult(false, consumerPhoneValidator.getCode());
            return;
        }

        if (bundle.containsKey("extension") && !extensionValidator.isValid(bundle.getBundle("extension"))) {
            callback.onResult(false, extensionValidator.getCode());
            return;
        }

        if (!signValidator.isValid(bundle.getString("sign"))) {
            callback.onResult(false, signValidator.getCode());
            return;
        }

        Bundle billsStatus = new Bundle();
        if (checkBills(bundle, billsStatus)) {
            callback.onResult(true, "");
        } else {
            callback.onResult(false, billsStatus.getString("checkResultInfo", ""));
        }
    }

    /**
     * Refund checks originOrderId, merOrderId, amount, the three optional fields, sign, then bill
     * ids; the first failure ends the check.
     */
    private static void checkRefund(ResultCallback callback, Bundle bundle, final ValidationChain<String> originOrderIdValidator, final ValidationChain<String> merOrderIdValidator, final ValidationChain<String> amountValidator, final ValidationChain<String> memoValidator, final ValidationChain<String> consumerPhoneValidator, final ValidationChain<Bundle> extensionValidator, final ValidationChain<String> signValidator) {
        if (!originOrderIdValidator.isValid(bundle.getString("originOrderId"))) {
            callback.onResult(false, originOrderIdValidator.getCode());
            return;
        }

        if (!merOrderIdValidator.isValid(bundle.getString("merOrderId"))) {
            callback.onResult(false, merOrderIdValidator.getCode());
            return;
        }

        if (!amountValidator.isValid(bundle.getString("amount"))) {
            callback.onResult(false, amountValidator.getCode());
            return;
        }

        if (bundle.containsKey("memo") && !memoValidator.isValid(bundle.getString("memo"))) {
            callback.onResult(false, memoValidator.getCode());
            return;
        }

        if (bundle.containsKey("consumerPhone") && !consumerPhoneValidator.isValid(bundle.getString("consumerPhone"))) {
            callback.onResult(false, consumerPhoneValidator.getCode());
            return;
        }

        if (bundle.containsKey("extension") && !extensionValidator.isValid(bundle.getBundle("extension"))) {
            callback.onResult(false, extensionValidator.getCode());
            return;
        }

        if (!signValidator.isValid(bundle.getString("sign"))) {
            callback.onResult(false, signValidator.getCode());
            return;
        }

        Bundle billsStatus = new Bundle();
        if (checkBills(bundle, billsStatus)) {
            callback.onResult(true, "");
        } else {
            callback.onResult(false, billsStatus.getString("checkResultInfo", ""));
        }
    }

    /**
     * Requires billsMID of exactly 15 chars and billsTID of exactly 8. On failure only
     * checkResultInfo is written into status, holding the first failing chain's text, for example
     * "[billsTID]:不等于8个字符" for a non-empty 7-char billsTID; checkResultStatus is left for the
     * caller.
     */
    private static boolean checkBills(Bundle bundle, Bundle status) {
        String resultInfo;

        ValidationChain<String> billsMidValidator = new ValidationChain<String>("billsMID")
                .addRule(new NotEmptyRule())
                .addRule(new ExactLengthRule(15));
        ValidationChain<String> billsTidValidator = new ValidationChain<String>("billsTID")
                .addRule(new NotEmptyRule())
                .addRule(new ExactLengthRule(8));

        // billsTID is examined only after billsMID passes, so at most one reason is reported.
        if (!billsMidValidator.isValid(bundle.getString("billsMID"))) {
            resultInfo = billsMidValidator.getCode();
        } else if (!billsTidValidator.isValid(bundle.getString("billsTID"))) {
            resultInfo = billsTidValidator.getCode();
        } else {
            return true;
        }
        status.putString("checkResultInfo", resultInfo);
        return false;
    }

    /**
     * Maps each known functionType string to the case number used by validateRequest's switch,
     * using exact equals; any other string, including null, returns Integer.MAX_VALUE.
     */
    public static int getFunctionCode(String functionType) {
        if ("ums.trade.pay.wo8y2lsu".equals(functionType)) {
            return 1012;
        } else if ("ums.trade.pay.cancel.3swpkouq".equals(functionType)) {
            return 1004;
        } else if ("ums.trade.card.num.get.o5ha1e8n".equals(functionType)) {
            return 1016;
        } else if ("ums.device.get.id.ounr0y6g".equals(functionType)) {
            return 1009;
        } else if ("ums.util.current.env.check.qfk1ok98".equals(functionType)) {
            return 1015;
        } else if ("ums.trade.preauth.z1r1inf1".equals(functionType)) {
            return 1010;
        } else if ("ums.trade.preauth.cancel.q4nro9ty".equals(functionType)) {
            return 1013;
        } else if ("ums.trade.preauth.complete.cancel.z2nhgt43".equals(functionType)) {
            return 1014;
        } else if ("ums.trade.preauth.complete.ogkg8cf2".equals(functionType)) {
            return 1011;
        } else if ("ums.device.print.cpuhqbfa".equals(functionType)) {
            return 1005;
        } else if ("ums.trade.query.order.x4o1jmkb".equals(functionType)) {
            return 1002;
        } else if ("ums.trade.refund.9sgcd6zo".equals(functionType)) {
            return 1017;
        } else if ("ums.trade.resupply.voucher.57pxfv4r".equals(functionType)) {
            return 1003;
        } else if ("ums.device.connect.iertsl9s".equals(functionType)) {
            return 1007;
        } else if ("ums.util.current.ver.check.lfgnek01".equals(functionType)) {
            return 1006;
        } else if ("ums.trade.query.balance.ow3rvadd3".equals(functionType)) {
            return 1018;
        } else {
            return Integer.MAX_VALUE;
        }
    }

    /**
     * Receives a helper's outcome: status is the pass flag, and message is the reason, or an empty
     * string on success.
     */
    interface ResultCallback {

        void onResult(boolean status, String message);
    }
}
