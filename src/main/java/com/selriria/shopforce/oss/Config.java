package com.selriria.shopforce.oss;

/**
 * 日志上传用的对象存储设置，由服务器下发（见网络诊断）
 */
public class Config {

    public static String OSS_ENDPOINT;
    public static String BUCKET_NAME;
    public static String OSS_ACCESS_KEY_ID;
    public static String OSS_ACCESS_KEY_SECRET;
}
