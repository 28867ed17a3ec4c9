package com.chinaums.mpos.net.base;

import com.chinaums.mpos.AppSession;

/**
 * 下单类请求
 */
public abstract class OrderRequest extends BaseRequest {
    /** 金额，单位为分 */
    public String amount;
    public String billsMID = AppSession.getMerchantInfo().merchantId;
    public String billsTID = AppSession.getMerchantInfo().termId;
}
