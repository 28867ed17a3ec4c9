/*
 * Supplies the common base for the parameter objects sent to the UMS POS. It holds the merchant
 * number and terminal number that each of its subclasses carries, checks that both are present,
 * and defines the function-type keys that subclasses return from getFunctionType. The no-argument
 * constructor reads these numbers from the application's login data. As a result, a subclass built
 * through its implicit constructor fails at construction when that data is absent. Subclasses
 * extend checkMandatoryFields by and-ing their own required fields onto this check.
 */
package com.selriria.shopforce.hardware.pos.umspos.param;

import android.text.TextUtils;

import com.selriria.shopforce.MyApplication;
import com.selriria.shopforce.network.response.Login;

import java.util.List;

public abstract class BaseParams implements UmsPayParam {

    /**
     * Keys returned by getFunctionType. The constants are compile-time strings, which is why this
     * non-static inner class may declare them and why callers reach them as
     * BaseParams.PayFunctionType without an instance.
     */
    public class PayFunctionType {
        public static final String UMS_DEVICE_CONNECT = "ums.device.connect.iertsl9s";
        public static final String UMS_DEVICE_GET_ID = "ums.device.get.id.ounr0y6g";
        public static final String UMS_DEVICE_PRINT = "ums.device.print.cpuhqbfa";
        public static final String UMS_TRADE_PAY = "ums.trade.pay.wo8y2lsu";
        public static final String UMS_TRADE_PAY_CANCEL = "ums.trade.pay.cancel.3swpkouq";
        public static final String UMS_UTIL_CURRENT_ENV_CHECK = "ums.util.current.env.check.qfk1ok98";
        public static final String UMS_UTIL_VERSION_CHECK = "ums.util.current.ver.check.lfgnek01";
        public static final String UMS_TRADE_QUERY_ORDER = "ums.trade.query.order.x4o1jmkb";
        public static final String UMS_UTIL_BALANCE_CHECK = "ums.trade.query.balance.ow3rvadd3";
        public static final String UMS_TRADE_CARD_NUM_GET = "ums.trade.card.num.get.o5ha1e8n";

        public static final String UMS_TRADE_REFUND = "ums.trade.refund.9sgcd6zo";
        public static final String UMS_TRADE_PREAUTH = "ums.trade.preauth.z1r1inf1";
        public static final String UMS_TRADE_PREAUTH_CANCEL = "ums.trade.preauth.cancel.q4nro9ty";
        public static final String UMS_TRADE_PREAUTH_COMPLETE = "ums.trade.preauth.complete.ogkg8cf2";
        public static final String UMS_TRADE_PREAUTH_COMPLETE_CANCEL = "ums.trade.preauth.complete.cancel.z2nhgt43";

        public static final String UMS_TRADE_RESUPPLY_VOUCHER = "ums.trade.resupply.voucher.57pxfv4r";
    }

    private String billsMID;
    private String billsTID;

    /**
     * Only the first login entry is used. A null or empty list throws IllegalArgumentException, so
     * a subclass created with its implicit constructor cannot be built without login POS info.
     */
    public BaseParams() {
        List<Login.UmsEPosInfo> umsEPosInfo = MyApplication.getInstance().getUmsEPosInfo();
        if (umsEPosInfo == null || umsEPosInfo.isEmpty()) {
            throw new IllegalArgumentException("No bills mid and bills tid for the ums pos!");
        }

        Login.UmsEPosInfo uepi = umsEPosInfo.get(0);
        billsMID = uepi.getMerchantNo();
        billsTID = uepi.getTerminalNo();
    }

    public BaseParams(String billsMID, String billsTID) {
        this.billsMID = billsMID;
        this.billsTID = billsTID;
    }

    /**
     * The login entry or the setters can still leave either number null or empty, so the check is
     * repeated here.
     */
    public boolean checkMandatoryFields() {
        return !TextUtils.isEmpty(billsMID) && !TextUtils.isEmpty(billsTID);
    }

    public String getBillsMID() {
        return billsMID;
    }

    public String getBillsTID() {
        return billsTID;
    }

    public void setBillsMID(String billsMID) {
        this.billsMID = billsMID;
    }

    public void setBillsTID(String billsTID) {
        this.billsTID = billsTID;
    }
}
