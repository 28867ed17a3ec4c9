/*
 * Fills Android Bundles that report a transaction's outcome: status keys set to "fail" or
 * "success", a resultInfo text, and the fields of a payment response. The transaction type or
 * error code picks which status keys are written. Keys a case does not name are left as they are,
 * so a caller may pass a bundle that already holds data. Each method changes and returns the
 * bundle it is given, except buildResultBundle, which starts from a new one.
 */
package com.chinaums.mpos;

import android.os.Bundle;

import com.chinaums.mpos.model.TransactionInfo;
import com.chinaums.mpos.net.base.NormalResponse;

import org.apache.commons.lang3.StringUtils;

public class ResultBundles {

	/**
	 * Sets each status key for the type to "fail" and resultInfo to "fail". For example, type 9
	 * writes resultStatus "fail", cardNum as an empty string and resultInfo "fail".
	 */
	public static Bundle setFailStatus(Bundle bundle, int transactionType) {
		switch (transactionType) {
			case 1:
			case 2:
			case 11:
			case 13:
				bundle.putString("payStatus", "fail");
				bundle.putString("printStatus", "fail");
				bundle.putString("signatureStatus", "fail");
				bundle.putString("resultInfo", "fail");
				break;
			// Type 3 gets print and signature statuses but no payment status.
			case 3:
				bundle.putString("printStatus", "fail");
				bundle.putString("signatureStatus", "fail");
				bundle.putString("resultInfo", "fail");
				break;
			case 4:
			case 12:
				bundle.putString("printStatus", "fail");
				bundle.putString("cancelStatus", "fail");
				bundle.putString("signatureStatus", "fail");
				bundle.putString("resultInfo", "fail");
				break;
			case 9:
				bundle.putString("resultStatus", "fail");
				bundle.putString("cardNum", "");
				bundle.putString("resultInfo", "fail");
				break;
			case 10:
				bundle.putString("printStatus", "fail");
				bundle.putString("refundStatus", "fail");
				bundle.putString("signatureStatus", "fail");
				bundle.putString("resultInfo", "fail");
				break;
			case 5: //预授权操作
				bundle.putString("printStatus", "fail");
				bundle.putString("resultStatus", "fail");
				bundle.putString("preAuthStatus", "fail");
				bundle.putString("signatureStatus", "fail");
				bundle.putString("resultInfo", "fail");
				break;
			case 6: //预授权完成操作
				bundle.putString("preAuthFinStatus", "fail");
				bundle.putString("resultStatus", "fail");
				bundle.putString("printStatus", "fail");
				bundle.putString("signatureStatus", "fail");				
				bundle.putString("resultInfo", "fail");
				break;
			case 7: //预授权撤销
				bundle.putString("preAuthCancelStatus","fail");
				bundle.putString("resultStatus", "fail");
				bundle.putString("signatureStatus", "fail");
				bundle.putString("printStatus","fail");
				bundle.putString("resultInfo", "fail");
				break;
			case 8:
				bundle.putString("preAuthFinCancelStatus","fail");
				bundle.putString("resultStatus", "fail");
				bundle.putString("signatureStatus", "fail");
				bundle.putString("printStatus", "fail"); 
				bundle.putString("resultInfo", "fail");
				break;
			default:
				// Any type not listed, including 14, gets only the generic resultStatus.
				bundle.putString("resultStatus", "fail");
				bundle.putString("resultInfo", "fail");
				break;
		}

		return bundle;
	}

	/**
	 * Like setFailStatus, but resultInfo is the given reason for every type, even a null one.
	 */
	public static Bundle setFailStatusOnly(Bundle bundle, int transactionType, String reason) {
		switch (transactionType) {
			case 1:
			case 2:
			case 11:
			case 13:
				bundle.putString("payStatus", "fail");
				bundle.putString("printStatus", "fail");
				bundle.putString("signatureStatus", "fail");
				break;
			case 4:
			case 12:
				bundle.putString("printStatus", "fail");
				bundle.putString("cancelStatus", "fail");
				bundle.putString("signatureStatus", "fail");
				break;
			case 9:
				bundle.putString("resultStatus", "fail");
				bundle.putString("cardNum", "");
				break;
			case 10:
				bundle.putString("printStatus", "fail");
				bundle.putString("refundStatus", "fail");
				bundle.putString("signatureStatus", "fail");
				break;
			// Type 14 gets only resultStatus, the same key setFailStatus's default writes for it.
			case 14:
				bundle.putString("resultStatus", "fail");
				break;
			case 5: //预授权操作
				bundle.putString("printStatus", "fail");
				bundle.putString("resultStatus", "fail");
				bundle.putString("preAuthStatus", "fail");
				bundle.putString("signatureStatus", "fail");
				break;
			case 6: //预授权完成操作
				bundle.putString("preAuthFinStatus", "fail");
				bundle.putString("resultStatus", "fail");
				bundle.putString("printStatus", "fail");
				bundle.putString("signatureStatus", "fail");
				break;
			// Types 3, 7, 8 and any unlisted type end here, so only resultInfo is written for
			// them.
			default:
				break;
		}

		// Written after the switch, so the reason is set whatever the type.
		bundle.putString("resultInfo", reason);
		return bundle;
	}

	/**
	 * Runs setFailStatus, then replaces its "fail" resultInfo with message; for type 4 and
	 * "timeout", printStatus, cancelStatus and signatureStatus become "fail" and resultInfo
	 * becomes "timeout".
	 */
	public static Bundle setFailStatusWithInfo(Bundle bundle, int transactionType, String message) {
		Bundle bResult = setFailStatus(bundle, transactionType);
		bResult.putString("resultInfo", message);
		return bResult;
	}


	/**
	 * Copies the payment response fields under the keys shown, passing the card number and phone
	 * number through AmountFormatter; a null payResponse throws NullPointerException.
	 */
	public static Bundle putTransactionInfo(Bundle bundle, TransactionInfo transactionInfo) {
		bundle.putString("Operator", transactionInfo.payResponse.operator);
		bundle.putString("orgId", transactionInfo.payResponse.orgId);
		bundle.putString("authNo", transactionInfo.payResponse.authNo);
		bundle.putString("acqNo", transactionInfo.payResponse.acqNo);
		bundle.putString("issNo", transactionInfo.payResponse.issNo);
		bundle.putString("merOrderId", transactionInfo.payResponse.merOrderId);
		bundle.putString("orderId", transactionInfo.payResponse.orderId);
		bundle.putString("cardType", transactionInfo.payResponse.cardType);
		bundle.putString("pAccount", AmountFormatter.formatCardNumber(transactionInfo.payResponse.pAccount));
		bundle.putString("processCode", transactionInfo.payResponse.processCode);
		bundle.putString("Amount", transactionInfo.payResponse.amount);
		bundle.putString("voucherNo", transactionInfo.payResponse.voucherNo);
		bundle.putString("voucherDate", transactionInfo.payResponse.voucherDate);
		bundle.putString("voucherTime", transactionInfo.payResponse.voucherTime);
		bundle.putString("liqDate", transactionInfo.payResponse.liqDate);
		bundle.putString("serviceCode", transactionInfo.payResponse.serviceCode);
		bundle.putString("refId", transactionInfo.payResponse.refId);
		bundle.putString("refersystemid", transactionInfo.payResponse.refersystemid);
		// respCode is read through a cast to NormalResponse, so a payResponse of any other type
		// throws ClassCastException.
		bundle.putString("respCode", ((NormalResponse) transactionInfo.payResponse).respCode);
		bundle.putString("respInfo", transactionInfo.payResponse.respInfo);
		bundle.putString("termId", transactionInfo.payResponse.termId);
		bundle.putString("merchantId", transactionInfo.payResponse.merchantId);
		bundle.putString("currencyCode", transactionInfo.payResponse.currencyCode);
		bundle.putString("batchNo", transactionInfo.payResponse.batchNo);
		bundle.putString("billsMID", transactionInfo.payResponse.billsMID);
		bundle.putString("billsMercName",transactionInfo.payResponse.billsMercName);
		bundle.putString("billsTID", transactionInfo.payResponse.billsTID);
		bundle.putString("txnType", transactionInfo.payResponse.txnType);
		bundle.putString("dealDate", transactionInfo.payResponse.dealDate);
		bundle.putString("issBankName", transactionInfo.payResponse.issBankName);
		bundle.putString("phoneNumber", AmountFormatter.formatPhoneNumber(transactionInfo.payResponse.phoneNumber));
		bundle.putString("paySerialNum", transactionInfo.payResponse.paySerialNum);
        // Only type 5 also gets fullPAccount and expireDate.
        if (transactionInfo.transactionType == 5) {
            bundle.putString("fullPAccount", transactionInfo.payResponse.fullPAccount);
            bundle.putString("expireDate", transactionInfo.payResponse.expireDate);
        }
		return bundle;
	}

	public static Bundle buildResultBundle(TransactionInfo transactionInfo) {
		// A null or empty resultDesc becomes an empty string, so resultInfo is never null here.
		String resultInfo = StringUtils.isNotEmpty(transactionInfo.resultDesc) ? transactionInfo.resultDesc : "";

		Bundle bundle = new Bundle();
		// The bundle starts empty, so the result holds only the fail statuses for the type plus
		// resultInfo.
		ResultBundles.setFailStatusOnly(bundle, transactionInfo.transactionType, resultInfo);

		return bundle;
	}

	/**
	 * Sets only the type's main status to "success" and resultInfo to "success"; print and
	 * signature keys are not written, except that types 7 and 8 set signatureStatus to "unUpload".
	 * Types not listed, including 9, get resultStatus.
	 */
	public static Bundle setSuccessStatus(Bundle bundle, int transactionType) {
		switch (transactionType) {
			case 1:
			case 2:
			case 11:
			case 13:
				// Types 1, 2, 11 and 13 share payStatus throughout this class.
				bundle.putString("payStatus", "success");
				break;
			case 4:
			case 12:
				bundle.putString("cancelStatus", "success");
				break;
			case 10:
				bundle.putString("refundStatus", "success");
				break;
			case 3:
				bundle.putString("printStatus", "success");
				break;
			case 5:
				bundle.putString("resultStatus", "success");
				bundle.putString("preAuthStatus", "success");
				break;
			case 6:
				bundle.putString("preAuthFinStatus", "success");
				bundle.putString("resultStatus", "success");
				break;
			case 7:
				bundle.putString("preAuthCancelStatus","success");
				bundle.putString("resultStatus", "success");
				bundle.putString("signatureStatus", "unUpload");
				break;
			case 8:
				bundle.putString("preAuthFinCancelStatus","success");
				bundle.putString("resultStatus", "success");
				bundle.putString("signatureStatus", "unUpload");
				break;
			default:
				bundle.putString("resultStatus", "success");
				break;
		}
		bundle.putString("resultInfo", "success");
		
		return bundle;
	}

	/**
	 * Same pattern as setFailStatus, but chosen by error code and with info as resultInfo; for
	 * example, 1004 writes printStatus, cancelStatus and signatureStatus "fail". Codes not listed
	 * write only resultInfo and no status key.
	 */
	public static Bundle setErrorCodeStatus(Bundle bundle, int errorCode, String info) {
		switch (errorCode) {
			case 1001:
			case 1012:
				bundle.putString("printStatus", "fail");
				bundle.putString("payStatus", "fail");
				bundle.putString("signatureStatus", "fail");
				bundle.putString("resultInfo", info);
				break;
			case 1003:
				bundle.putString("printStatus", "fail");
				bundle.putString("signatureStatus", "fail");
				bundle.putString("resultInfo", info);
				break;
			case 1004:
				bundle.putString("printStatus", "fail");
				bundle.putString("cancelStatus", "fail");
				bundle.putString("signatureStatus", "fail");
				bundle.putString("resultInfo", info);
				break;
			case 1017:
				bundle.putString("printStatus", "fail");
				bundle.putString("refundStatus", "fail");
				bundle.putString("signatureStatus", "fail");
				bundle.putString("resultInfo", info);
				break;
			// These codes set only the generic resultStatus.
			case 1002:
			case 1005:
			case 1006:
			case 1007:
			case 1009:
				bundle.putString("resultStatus", "fail");
				bundle.putString("resultInfo", info);
				break;
			case 1010://预授权
				bundle.putString("printStatus", "fail");
				bundle.putString("signatureStatus", "fail");
				bundle.putString("resultStatus", "fail");
				bundle.putString("preAuthStatus", "fail");
				bundle.putString("resultInfo", info);
				break;
			case 1011://预授权完成
				bundle.putString("preAuthFinStatus", "fail");
				bundle.putString("resultStatus", "fail");
				bundle.putString("printStatus", "fail");
				bundle.putString("signatureStatus", "fail");
				bundle.putString("resultInfo", info);
				break;
			case 1013://预授权撤销
				bundle.putString("preAuthCancelStatus","fail");
				bundle.putString("resultStatus", "fail");
				bundle.putString("signatureStatus", "fail");
				bundle.putString("printStatus","fail");
				bundle.putString("resultInfo", info);
				break;
			case 1014://预授权完成撤销
				bundle.putString("preAuthFinCancelStatus","fail");
				bundle.putString("resultStatus", "fail");
				bundle.putString("signatureStatus", "fail");
				bundle.putString("printStatus","fail");
				bundle.putString("resultInfo", info);
				break;
			default:
				bundle.putString("resultInfo", info);
				break;
		}

		return bundle;
	}

}
