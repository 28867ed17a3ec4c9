package com.chinaums.mpos.model;

/**
 * 会话用户
 */
public class UserInfo {
    public String mobile;
    public String usrsysid;
}
