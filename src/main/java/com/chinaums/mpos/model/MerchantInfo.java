package com.chinaums.mpos.model;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 商户终端信息及商户配置
 */
public class MerchantInfo {
    public String merchantId;
    public String termId;
    public String isSupportSignatureLess;
    public String supportSignatureLessAmount;
    public String paperSign;
    public String secuityCode;
    public List<VerifyElements> verifyElementsList;
    public Map<String, String> verifyElementsMap = new HashMap<String, String>();
    public boolean isNeedPIN = true;
    public boolean isUseCDCVM;
    public boolean isUseBINA;
    public boolean isUseBINB;
    public int qpsLimit;
}
