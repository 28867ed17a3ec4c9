package com.selriria.shopforce.network.response;

/**
 * 会员二维码的图片地址
 */
public class MemberQrcode {

    private String url;

    public String getUrl() {
        return url;
    }
}
