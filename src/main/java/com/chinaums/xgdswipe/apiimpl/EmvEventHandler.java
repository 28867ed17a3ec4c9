/*
 * Receives the EMV flow events raised through the superclass's overridden methods and turns them
 * into results for UMSSwipeICCImpl.swipeDelegate. Every handler works on the shared impl:
 * pbocOption chooses the path, and resultTable collects fields such as errCode, errInfo,
 * cardSeqNum, encPIN, tcData and scriptData. The emvHandler, pinPad and serviceEngine objects are
 * called back into along the way. Delegate calls are either wrapped in Runnable tasks posted to a
 * Handler on the main looper, so they run on the main thread, or made directly through SwipeUtil.
 * Most handlers send exceptions to impl.handleException instead of throwing them.
 */
package com.chinaums.xgdswipe.apiimpl;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import com.chinaums.umsswipe.api.UMSSwipeBasic.PbocOption;
import com.chinaums.umsswipe.api.UMSSwipeBasic.TransactionResult;
import com.chinaums.xgdswipe.util.AppLog;
import com.chinaums.xgdswipe.util.HexUtil;
import com.chinaums.xgdswipe.util.SwipeUtil;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

class EmvEventHandler extends com.dorsaza.upos.uapi.emv.f.a {

    /**
     * Shared transaction state; every handler reads pbocOption from it and writes its outcome into
     * impl.resultTable.
     */
    final UMSSwipeICCImpl impl;

    EmvEventHandler(UMSSwipeICCImpl iccImpl) {
        impl = iccImpl;
    }

    /**
     * 密码键盘
     */
    @Override
    public void a(byte keyCode) {
        // Only logging happens here; no state changes and nothing is sent to the delegate.
        AppLog.logDebug("UMSSwipeICCImpl", "EMV流程----> onPinPress");
        AppLog.logDebug("UMSSwipeICCImpl", "输入的密码keyCode=" + keyCode);
    }

    /**
     * Logged as onFinish, the last step of the flow. retCode goes into errCode first, then
     * pbocOption picks a path. Balance inquiry and GET_TRACK2 report and return at once. Every
     * other option packs the script and tag 9F26 data, maps retCode to a result, and for
     * ONLINE_CREDIT_FOR_LOAD saves resultTable, unless the cancel branch has already returned.
     */
    @Override
    public void a(int retCode, Bundle data) {
        try {
            AppLog.logDebug("UMSSwipeICCImpl", "EMV流程----> onFinish");
            AppLog.logDebug("UMSSwipeICCImpl", "onFinis结果：retCode=" + retCode);
            // Written before any branch so every path carries the raw code; the GET_TRACK2 path
            // and reportErrorCode may later overwrite it with 252 or success.
            impl.resultTable.put("errCode", "" + retCode);

            //如果是查余额，只做查询余额，交易终止
            if (impl.pbocOption == PbocOption.OFFLINE_INQUIRY_BALANCE) {
                // The balance path fills only a local table, not resultTable, and never reaches
                // the result mapping below.
                byte[] balance = data.getByteArray("ecBalance");
                AppLog.logDebug("UMSSwipeICCImpl", "返回的余额：" + HexUtil.trimTrailingSpaces(balance));
                byte[] tag5A = impl.emvHandler.a(HexUtil.hexToBytes("5A"), 0);
                AppLog.logDebug("UMSSwipeICCImpl", "tag5A=" + HexUtil.bytesToHex(tag5A));
                String pan = HexUtil.bytesToHex(tag5A);
                // Only one trailing lowercase f is dropped, e.g. ...1234f becomes ...1234; any
                // other ending is kept as it is.
                if (pan.endsWith("f")) {
                    pan = pan.substring(0, pan.length() - 1);
                }
                // A balance string that is not a number throws NumberFormatException, which the
                // outer catch hands to impl.handleException, so no inquiry result is posted.
                double doubleBalance = Double.parseDouble(HexUtil.trimTrailingSpaces(balance));
                Hashtable<String, String> table = new Hashtable<String, String>();
                table.put("Balance", "" + doubleBalance);
                table.put("PAN", pan);
                new Handler(Looper.getMainLooper()).post(new OfflineInquiryTask(this, table));
                return;
            }

            //如果是只查询卡号，则结束交易流程,回调添加错误码
            if (impl.pbocOption == PbocOption.GET_TRACK2) {
                AppLog.logDebug("UMSSwipeICCImpl", "PbocOption.GET_TRACK2调用inputDecodeData");
                // buildIcData runs before retCode is checked, so it happens on both outcomes.
                impl.buildIcData();
                // -8000 and -1 end as error 252 with a terminated task. Any other code goes to
                // reportErrorCode with getPan, where an unlisted code, 0 for instance, sets
                // errCode to success and posts ApprovedResultTask2.
                if (retCode != -8000 && retCode != -1) {
                    reportErrorCode(retCode, "getPan");
                } else {
                    impl.resultTable.put("errCode", "252");
                    impl.resultTable.put("errInfo", "获取卡号失败");
                    new Handler(Looper.getMainLooper()).post(new TerminatedResultTask(this));
                }
                return;
            }

            // A null bundle skips only the script step; tag 9F26 is still read below.
            if(data!=null){
                byte[] scriptResult = data.getByteArray("scriptResult");
                if(scriptResult!=null && scriptResult.length>0) {
                    AppLog.logDebug("UMSSwipeICCImpl", "返回的脚本结果：" + HexUtil.bytesToHex(scriptResult));
                    // Packs the script as DF31, then one length byte in hex, then the script bytes
                    // in hex; a 5-byte result gives DF31, the hex of byte 0x05, then the hex of
                    // the five bytes. The cast keeps only the low 8 bits of the length.
                    String tlvScript="DF31"+HexUtil.bytesToHex(new byte[]{(byte)scriptResult.length})+HexUtil.bytesToHex(scriptResult);
                    AppLog.logDebug("UMSSwipeICCImpl", "返回的脚本结果：" + tlvScript);
                    // The packed string is passed with pbocKsn to impl.pinPad, and whatever comes
                    // back is stored as scriptData.
                    String scriptData= impl.pinPad.a(com.dorsaza.upos.uapi.device.pinpad.a.c, impl.pbocKsn, tlvScript);
                    impl.resultTable.put("scriptData",scriptData);
                }
            }

            // Read whatever retCode is. tcData is added only when the value is non-empty, and it
            // is built like the script string but with tag 9F26 and upper-case value hex.
            byte[] tcDatas = impl.emvHandler.a(HexUtil.hexToBytes("9F26"), 0);
            if(tcDatas!=null && tcDatas.length>0){
                String tcData="9F26"+HexUtil.bytesToHex(new byte[]{(byte)tcDatas.length})+HexUtil.bytesToHex(tcDatas).toUpperCase();
                AppLog.logDebug("UMSSwipeICCImpl", "交易TC数据为："+tcData);
                tcData= impl.pinPad.a(com.dorsaza.upos.uapi.device.pinpad.a.c, impl.pbocKsn, tcData);
                impl.resultTable.put("tcData",tcData);
            }

            //交易结果
            if(retCode == 0){
                //0，交易成功
                impl.resultTable.put("errInfo", "交易成功");
                // resultTable already holds errCode 0 and any tcData or scriptData added above
                // when this task is posted.
                new Handler(Looper.getMainLooper()).post(new ApprovedResultTask(this));
            }else if( retCode == -8003){ //qPBOC联机
                // Online branch: the card sequence number comes from tag 5F34 at index 0, falling
                // back to index 1 when that is null or empty.
                byte[] tCardSNs = impl.emvHandler.a(HexUtil.hexToBytes("5F34"), 0);
                if (tCardSNs == null || tCardSNs.length == 0) {
                    //若tag5f34为空，则取第二个5F34的值
                    tCardSNs = impl.emvHandler.a(HexUtil.hexToBytes("5F34"), 1);
                }
                impl.resultTable.put("cardSeqNum", HexUtil.bytesToHex(tCardSNs));
                AppLog.logDebug("UMSSwipeICCImpl", "cardSeqNum = "+HexUtil.bytesToHex(tCardSNs));
                AppLog.logDebug("UMSSwipeICCImpl", "Emv_Qpboc_Online调用inputDecodeData");
                impl.buildIcData();
                // With isNeedPin, pinEnabled is set before requestPIN is called; otherwise encPIN
                // is cleared and the flow continues through RequestOnlineResumeTask.
                if (impl.isNeedPin) {
                    AppLog.logDebug("UMSSwipeICCImpl", "onfinish走到needPIN：" + impl.isNeedPin);
                    impl.pinEnabled = true;
                    impl.requestPIN();
                } else {
                    impl.resultTable.put("encPIN", "");
                    new Handler(Looper.getMainLooper()).post(new RequestOnlineResumeTask(this));
                }

            }else if( retCode == -8020){ //交易已取消
                // Cancel reports a fresh table holding only errInfo, so resultTable is not sent,
                // and the early return skips the temp-file save below.
                Hashtable<String, String> tErrorTable = new Hashtable<String, String>();
                tErrorTable.put("errInfo","交易已取消");
                SwipeUtil.notifyTransactionResult(UMSSwipeICCImpl.swipeDelegate, TransactionResult.CANCEL, tErrorTable);
                return;

            }else if( retCode == -8021){ //交易拒绝

                // Declined, -1 and -3 all call saveReversalData before notifying; -1 and -3 both
                // report TERMINATED and differ only in errInfo.
                impl.resultTable.put("errInfo", "交易拒绝");
                impl.saveReversalData();
                SwipeUtil.notifyTransactionResult(UMSSwipeICCImpl.swipeDelegate, TransactionResult.DECLINED, impl.resultTable);

            }else if( retCode == -1){ //交易终止

                impl.resultTable.put("errInfo", "交易失败");
                impl.saveReversalData();
                SwipeUtil.notifyTransactionResult(UMSSwipeICCImpl.swipeDelegate, TransactionResult.TERMINATED, impl.resultTable);

            }else if( retCode == -3){ //交易超时

                impl.resultTable.put("errInfo", "交易超时");
                impl.saveReversalData();
                SwipeUtil.notifyTransactionResult(UMSSwipeICCImpl.swipeDelegate, TransactionResult.TERMINATED, impl.resultTable);

            }else{

                // Passing onlinepay means a code reportErrorCode does not list ends as TERMINATED
                // with the code itself, never as approval.
                reportErrorCode(retCode, "onlinepay");

            }

            // Reached after every branch except cancel; the save result is only logged.
            if (impl.pbocOption == PbocOption.ONLINE_CREDIT_FOR_LOAD) {
                AppLog.logDebug("UMSSwipeICCImpl", "临时数据写入结果：" + impl.tempFileStore.saveXml(impl.resultTable));
            }
        }catch (Exception e){
            // Any failure above, parsing and tag reads included, ends here and the remaining steps
            // are skipped.
            impl.handleException(e);
        }

    }

    /**
     * Each listed code ends as TERMINATED through notifyTerminated with the code as a string, e.g.
     * -8010 gives -8010 and 卡片已锁. Only unlisted codes look at transaction: onlinepay reports
     * TERMINATED with 其他异常错误, while any other string, getPan included, sets errCode to success and
     * posts ApprovedResultTask2.
     */
    public void reportErrorCode (int code, String transaction) {
        if (code == -8008) {//交易中卡片被移开
            notifyTerminated(""+code, "交易中卡片被移开");
        } else if (code == -8012) {//无共同应用
            notifyTerminated(""+code, "无共同应用");
        } else if (code == -8009) {//读卡失败
            notifyTerminated(""+code, "读卡失败");
        } else if (code == -8010) {//卡片已锁
            notifyTerminated(""+code, "卡片已锁");
        } else if (code == -8011) {//参数错误
            notifyTerminated(""+code, "参数错误");
        } else if (code == -8013) {//应用已锁
            notifyTerminated(""+code, "应用已锁");
        } else if (code == -8015) {//数据认证失败
            notifyTerminated(""+code, "数据认证失败");
        } else if (code == -8016) {//应用尚未生效
            notifyTerminated(""+code, "应用尚未生效");
        } else if (code == -8018) {//持卡人验证失败
            notifyTerminated(""+code, "持卡人验证失败");
        } else if (code == -8022) {//发卡行认证失败
            notifyTerminated(""+code, "发卡行认证失败");
        } else if (code == -8025) {//电子现金脱机拒绝
            notifyTerminated(""+code, "电子现金脱机拒绝");
        } else if (code == -8019) {//交易应联机
            notifyTerminated(""+code, "交易应联机");
        } else if (code == -8017) {//应用已失效
            notifyTerminated(""+code, "应用已失效");
        } else if (code == -8023) {//发卡行脚本执行失败
            notifyTerminated(""+code, "发卡行脚本执行失败");
        } else if (code == -8024) {//应用不接受，可重新选择
            notifyTerminated(""+code, "应用不接受，可重新选择");
        } else {
            if (transaction.equals("onlinepay")) {
                impl.resultTable.put("errInfo", "交易其他错误");
                SwipeUtil.notifyTransactionError(UMSSwipeICCImpl.swipeDelegate, TransactionResult.TERMINATED, "" + code, "其他异常错误");
            } else {
                impl.resultTable.put("errCode", "success");
                new Handler(Looper.getMainLooper()).post(new ApprovedResultTask2(this));
            }
        }
    }

    /**
     * Logged as onOnlineProc. With a bundle, it fills cardSeqNum from cardSN, both KSNs and
     * encPIN, runs buildIcData, then posts RequestOnlineProcessTask. A null bundle writes nothing
     * and posts RequestOnlineNullTask.
     */
    @Override
    public void a(Bundle data) {//联机回调
        AppLog.logDebug("UMSSwipeICCImpl", "EMV流程----> onOnlineProc");
        try {
            if (data != null) {
                String cardSeqNum = HexUtil.bytesToHex(data.getByteArray("cardSN"));
                AppLog.logDebug("UMSSwipeICCImpl", "卡片序列号cardSeqNum=" + cardSeqNum);

                impl.resultTable.put("cardSeqNum", cardSeqNum);
                //分别把两个ksn放到resultTable中
                impl.resultTable.put("pbocKsn", impl.pbocKsn);
                impl.resultTable.put("pinKsn", impl.pinKsn);
                //取出密码，放到encPIN中
                String tPin = HexUtil.bytesToHex(data.getByteArray("pin"));
                AppLog.logDebug("UMSSwipeICCImpl", "EMV流程返回的pin=" + tPin);
                // An empty or all-zero PIN hex is stored as an empty encPIN; otherwise encPIN is
                // mobileData followed by the PIN hex.
                if (!"".equals(tPin) && !"0000000000000000".equals(tPin)) {
                    impl.resultTable.put("encPIN", impl.mobileData + tPin);
                } else {
                    impl.resultTable.put("encPIN", "");
                }
                // Called only after encPIN and both KSNs are in resultTable and before the task is
                // posted.
                impl.buildIcData();

                new Handler(Looper.getMainLooper()).post(new RequestOnlineProcessTask(this));
            } else {
                new Handler(Looper.getMainLooper()).post(new RequestOnlineNullTask(this));
            }
        }catch (Exception e){
            impl.handleException(e);
        }
    }

    /**
     * 确认卡号
     *
     * @param pan           卡号
     * @throws RemoteException
     */
    @Override
    public void a(final String pan) throws RemoteException {
        // For the listed online options other than GET_TRACK2, the PAN goes to ShowPanDialogTask
        // and serviceEngine.j().a is not called here. GET_TRACK2 calls it with false and stops,
        // and every other option, as well as any exception, calls it with true.
        try {
            AppLog.logDebug("UMSSwipeICCImpl", "EMV流程----> onConfirmCardNo");

            if (impl.pbocOption == PbocOption.ONLINE_PAY ||
                    impl.pbocOption == PbocOption.GET_TRACK2 ||
                    impl.pbocOption == PbocOption.AUTHORIZATION_ICCARD_MUST_QPASS ||
                    impl.pbocOption == PbocOption.ONLINE_PAY_ICCARD_MUST_QPASS ||
                    impl.pbocOption == PbocOption.ONLINE_CANCEL ||
                    impl.pbocOption == PbocOption.AUTHORIZATION) {
                //只读取卡号，不需要用户确认
                if (impl.pbocOption == PbocOption.GET_TRACK2) {
                    impl.serviceEngine.j().a(false);
                    return;
                }
                new Handler(Looper.getMainLooper()).post(new ShowPanDialogTask(this, pan));
            } else {
                impl.serviceEngine.j().a(true);
            }
        }catch (Exception e){
            impl.serviceEngine.j().a(true);
            impl.handleException(e);
        }

    }

    /**
     * Only logs; all three arguments are ignored.
     */
    @Override
    public void a(String arg0, int arg1, int arg2) {
        AppLog.logDebug("UMSSwipeICCImpl", "EMV流程----> onSetCAPubkey");
    }

    /**
     * Both arguments are ignored, and there is no try block, so an exception from emvHandler
     * reaches the caller.
     */
    @Override
    public void a(String arg0, String arg1) throws RemoteException {
        AppLog.logDebug("UMSSwipeICCImpl", "EMV流程----> onCertVerify");
        //脱机数据认证一律设为成功
        impl.emvHandler.b(true);
    }

    /**
     * Logged as onSelApp. The list is copied for SelectAppTask; with zero or one application
     * nothing is posted, and the boolean argument is unused.
     */
    @Override
    public void a(List<String> appList, boolean arg1) {
        try {
            AppLog.logDebug("UMSSwipeICCImpl", "EMV流程----> onSelApp");
            ArrayList<String> apps = new ArrayList<String>();
            Iterator<String> iterator = appList.iterator();
            while (iterator.hasNext()) {
                String str = iterator.next();
                AppLog.logDebug("UMSSwipeICCImpl", "返回的应用列表：" + str);
                apps.add(str);
            }
            if (apps.size() > 1) {
                new Handler(Looper.getMainLooper()).post(new SelectAppTask(this, apps));
            }
        }catch (Exception e){
            impl.handleException(e);
        }
    }

    /**
     * isOnlinePin and remainingTimes are only logged. Lengths 0 and 4 to 12 are set before
     * PasswordPromptTask is posted.
     */
    @Override
    public void a(boolean isOnlinePin, int remainingTimes) {
        try {
            AppLog.logDebug("UMSSwipeICCImpl", "EMV流程----> onCardHolderInputPin");
            AppLog.logDebug("UMSSwipeICCImpl", "isOnlinePin = " + isOnlinePin + "  剩余次数：" + remainingTimes);
            //允许的密码长度
            impl.serviceEngine.i().a(new int[]{0x00,0x04,0x05,0x06,0x07,0x08,0x09,0x0a,0x0b,0x0c});
            new Handler(Looper.getMainLooper()).post(new PasswordPromptTask(this));
        } catch (NullPointerException e) {
            AppLog.logDebug("UMSSwipeICCImpl", "设置密码长度错误");
        }catch (Exception e){
            this.impl.handleException(e);
        }
    }

    @Override
    public void b(String arg0) {
        AppLog.logDebug("UMSSwipeICCImpl", "EMV流程----> onSetAIDParameter");
    }

    /**
     * Reports straight to the delegate with the given code and message; resultTable is neither
     * written nor sent.
     */
    public void notifyTerminated (String errCode, String errMsg) {
        SwipeUtil.notifyTransactionError(UMSSwipeICCImpl.swipeDelegate, TransactionResult.TERMINATED, errCode, errMsg);
    }

    /**
     * Logged as onTRiskManage. The amount is zero-padded to 12 digits and prefixed with 0, e.g.
     * 1234 gives 0000000001234, and an amount over 12 digits gives a longer string. With no try
     * block, a failure reaches the caller.
     */
    @Override
    public void c(String arg0, String arg1) throws RemoteException {
        AppLog.logDebug("UMSSwipeICCImpl", "EMV流程----> onTRiskManage");
        //传入13位的交易金额

        String tAmount = "0" + String.format("%012d", impl.amount);
        impl.emvHandler.a(tAmount);
    }

}
