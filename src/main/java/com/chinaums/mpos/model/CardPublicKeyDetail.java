package com.chinaums.mpos.model;

/**
 * 下发给刷卡器的公钥（type "1" 为 RID）或 AID 参数
 */
public class CardPublicKeyDetail {
    public String type;
    public String value;
}
