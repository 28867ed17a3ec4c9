package com.chinaums.mpos.model;

/**
 * 持卡人身份验证要素，isVaild 为 "1" 时需要输入
 */
public class VerifyElements {
    public String name;
    public String value;
    public String isVaild;
}
