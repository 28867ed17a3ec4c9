package com.selriria.shopforce.network.response;

/**
 * 修改密码的结果，无内容
 */
public class ModifyPwdResponse {

}
