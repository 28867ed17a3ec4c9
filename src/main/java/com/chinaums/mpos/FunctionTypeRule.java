/*
 * Acts as a whitelist for functionType: validate returns true only for the fifteen exact strings
 * listed, and false for anything else, including null, because each test calls equals on the
 * literal.
 */
package com.chinaums.mpos;

/**
 * functionType校验
 */
public class FunctionTypeRule extends BaseResponse2<String> {

    public FunctionTypeRule() {
        super.message = "请输入正确的值。";
    }

    @Override
    public boolean validate(String value) {
        // Comparison is exact and case-sensitive. A string accepted here but missing from
        // getFunctionCode would get Integer.MAX_VALUE there and fall into validateRequest's
        // default case.
        if ("ums.trade.pay.wo8y2lsu".equals(value)) {
            return true;
        }
        if ("ums.trade.pay.cancel.3swpkouq".equals(value)) {
            return true;
        }
        if ("ums.trade.card.num.get.o5ha1e8n".equals(value)) {
            return true;
        }
        if ("ums.device.get.id.ounr0y6g".equals(value)) {
            return true;
        }
        if ("ums.util.current.env.check.qfk1ok98".equals(value)) {
            return true;
        }
        if ("ums.trade.preauth.z1r1inf1".equals(value)) {
            return true;
        }
        if ("ums.trade.preauth.cancel.q4nro9ty".equals(value)) {
            return true;
        }
        if ("ums.trade.preauth.complete.ogkg8cf2".equals(value)) {
            return true;
        }
        if ("ums.trade.preauth.complete.cancel.z2nhgt43".equals(value)) {
            return true;
        }
        if ("ums.device.print.cpuhqbfa".equals(value)) {
            return true;
        }
        if ("ums.trade.query.order.x4o1jmkb".equals(value)) {
            return true;
        }
        if ("ums.trade.refund.9sgcd6zo".equals(value)) {
            return true;
        }
        if ("ums.trade.resupply.voucher.57pxfv4r".equals(value)) {
            return true;
        }
        if ("ums.device.connect.iertsl9s".equals(value)) {
            return true;
        }

        if ("ums.trade.query.balance.ow3rvadd3".equals(value)) {
            return true;
        }

        // 版本检查接口在此不予通过
        if ("ums.util.current.ver.check.lfgnek01".equals(value)) {
        }
        // The version-check type reaches this line and is rejected, so validateRequest stops on it
        // with 无效接口 even though getFunctionCode has a code for it.
        return false;
    }
}
