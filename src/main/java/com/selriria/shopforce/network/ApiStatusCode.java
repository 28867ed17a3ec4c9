/*
 * Holds the integer result codes carried in HttpResponse.getCode(), which ApiSubscriber2 compares
 * to choose a path. STATUS_OK means success, the token and circuit-break codes are handled
 * globally, and the rest fall through to a generic error popup. Two negative codes,
 * STATUS_SERVER_SIDE_ERROR and UNKNOW_ERROR_CODE, are built locally by ApiSubscriber2.onError
 * rather than read from a reply. All values are distinct, so each code maps to exactly one
 * constant.
 */
package com.selriria.shopforce.network;

public class ApiStatusCode {
    /**
     * ApiSubscriber2.onError builds this code when an HTTP error has an empty body, or when its
     * body can't be read or parsed; the message then includes the HTTP status, for example a 502
     * reply.
     */
    public static final int STATUS_SERVER_SIDE_ERROR = -1;// 服务器端未知错误
    public static final int STATUS_NO_NETWORK = -2;// 没有网络
    /**
     * This is the only code ApiSubscriber2.onNext treats as success, compared with ==. Because the
     * field is not final, it is not a compile-time constant and can't be used as a switch case
     * label.
     */
    public static int STATUS_OK = 0;//成功
    public static final int NO_TOKEN = 100001;// 没有 token
    /**
     * This code and TOKEN_EXPIRED both send checkCommonError down the logout path: it logs out at
     * once when no activity is in the foreground, and otherwise shows a re-login popup unless
     * offline mode is on.
     */
    public static final int TOKEN_INVALIDATE = 100002;// Token 已失效
    public static final int PASSWORD_INVALIDATE = 100003;// 密码 已失效
    public static final int DB_NOT_EXIST = 100004;// DB 不存在
    public static final int TOKEN_EXPIRED = 100005;// token 过期
    public static final int NOT_FOUND_MERCHANT = 100006;// 此商户不存在
    public static final int NOT_FOUND_MERCHANT_PLATFORM = 100007;// 此商户不存在对应的平台
    public static final int VERSION_UPGRADE_ERROR_CODE = 100008;// 版本过低，无法同步到服务器
    public static final int STATUS_PAY_NO_ORDER = -1044; //订单不存在
    public static final int STATUS_PAY_ALREADY_FINISHED = -1090; //订单状态已更新
    public static final int SIGNATURE_INVALIDATE = 100010;// 签名校验不通过
    public static final int SIGNATURE_EXPIRED = 100011;// 签名超过有效期
    public static final int UNAUDITED_API = 100013;// 还没有对接前端
    /**
     * checkCommonError answers this code with a one-button popup whose confirm click reaches
     * confirmBtnCall, and it keeps the generic errorResponse popup from also appearing.
     */
    public static final int API_FUSING = 100014;// 对接接口熔断

    public static final int PARAMS_LOST = 200001;// 参数匹配异常
    public static final int YARM_LOST = 200002;// 导入会员yarm为空
    public static final int PARAMS_INVALIDATE = 200003;// yarm文件有错误数据，需要重新导入

    public static final int DATA_FORMAT_ERROR = 500002;
    public static final int INVALIDATE_URL = 500003;
    public static final int PARAMS_ERROR = 500004;// 参数非法
    public static final int UNEXPECTED_EXCEPTION = 500001;// 后台异常错误
    public static final int RECEIPT_VERSION_TIME_HAS_CHANGED = 800939;// 小票更新时间有变更
    public static final int RECEIPT_VERSION_TIME_HAS_LOCKED = 800938;

    /**
     * ApiSubscriber2.onError assigns this code to any throwable that is not an HttpException,
     * paired with CommUtil.getErrorMessage of that throwable.
     */
    public static final int UNKNOW_ERROR_CODE = -9999;//自定义的未知错误

    public static final int MEMBER_CODE_EMPTY = 600101;//会员编号为空
    public static final int MEMBER_PHONE_EMPTY = 600102;//手机号码为空
    public static final int MEMBER_VERIFY_CODE_EMPTY = 600104;//验证码为空
    public static final int MEMBER_VOUCHER_NUM_EMPTY = 600105;//代金券编号为空
    public static final int MEMBER_ADDRESS_EMPTY = 600106;//地址为空
    public static final int MEMBER_VOUCHER_NOT_EXIST = 600107;//优惠券不存在
    public static final int MEMBER_NAME_EMPTY = 600108;// 名称为空
    public static final int MEMBER_VIP_CARD_NUM_EMPTY = 600109;// vip卡号为空
    public static final int MEMBER_LEVEL_EMPTY = 600110;// 会员等级为空
    public static final int MEMBER_LEVEL_ID_EMPTY = 600111;
    public static final int MEMBER_SIGNATURE_EMPTY = 600112;// 电子签名为空
    public static final int MEMBER_SIGNATURE_ID_EMPTY = 600113;// 无电子签名id，需要重新导入后重试
    public static final int MEMBER_VERIFY_EMPTY = 600115;// 带验证的不能为空
    public static final int MEMBER_INVALIDATE_MEMBER_NUM = 600401;// 会员编号不正确
    public static final int MEMBER_UNKNOWN_ACTIVITY = 600402;// 未匹配活动
    public static final int MEMBER_UNKNOWN_VOUCHER_NO = 600403;// 未匹配对应的voucher_no
    public static final int MEMBER_UNKNOWN_ADDRESS = 600404;// 未匹配对应的address
    public static final int MEMBER_UNKNOWN_MEMBER = 600405;// 未匹配会员编号
    public static final int MEMBER_UNKNOWN_DEVICE_UUID = 600406;// 设备code必传
    public static final int MEMBER_UNKNOWN_POINTS_TYPE = 600407;
    public static final int MEMBER_UNKNOWN_LEVEL_POINT = 600408;// 未匹配积分数量
    public static final int MEMBER_UNKNOWN_GENDER = 600409;// 未传入性别
    public static final int MEMBER_UNKNOWN_PROVINCE = 600410;// 未传入省份
    public static final int MEMBER_UNKNOWN_CITY = 600411;// 未传入城市
    public static final int MEMBER_UNKNOWN_DISTRICT = 600412;// 未传入区域
    public static final int MEMBER_UNKNOWN_VIP_CARD = 600413;// 未传入vip卡号
    public static final int MEMBER_UNKNOWN_PHONE = 600414;// 未传入手机号
    public static final int MEMBER_UNKNOWN_OPENID = 600415;// 未传入openid
    public static final int MEMBER_UNKNOWN_ALIPAYID = 600416;// 未传入alipayid
    public static final int MEMBER_UNKNOWN_LEVEL_NAME = 600417;// 未匹配等级名称
    public static final int MEMBER_NO_DISCOUNT = 600418; // 没有可用折扣可以应用
    public static final int MEMBER_UNKNOWN_LEVEL_ID = 600419; // 没有可用等级
    public static final int MEMBER_UNKNOWN_VIP_ = 600420; // 没有vip卡号，无法绑定
    public static final int MEMBER_LABEL_ID_NAME_CONFLICT = 600421; //数组id与名称不对应
    public static final int MEMBER_UNKNOWN_ = 600422; //此自定义标签不存在
    public static final int MEMBER_INVALIDATE_CHANNEL = 600423; //不存在此传播渠道
    public static final int MEMBER_ADD_TAG_DENIED = 600510; //暂无权限添加标签
    public static final int MEMBER_CREATE_TAG_DENIED = 600512; //暂无权限创建标签
    public static final int MEMBER_REMOVE_CREATE_TAG_DENIED = 600511; //暂无权限删除标签
    public static final int MEMBER_NO_VOUCHER = 600513; //没有会员代金券
    public static final int MEMBER_PHONE_IS_EXIST = 600514; //手机号码已使用
    public static final int MEMBER_CREATE_MEMBER_ERROR = 600515; //新建此会员异常
    /**
     * This constant is declared out of numeric order, between 600515 and 600000. Its position has
     * no effect because only the value is compared, so pick an unused value when adding a code.
     */
    public static final int MEMBER_ACTIVITY_CODE_EMPTY = 600103;// 活动编号为空
    public static final int MEMBER_WECHAT_CAN_NOT_REACHED = 600000;// 微信通讯异常，请稍候剩试

    //来自云端的错误码
    public static final int MEMBER_PHONE_IS_BIND = 600501;//此会员手机号已被绑定
    public static final int MEMBER_INVALIDATE_VERIFY_CODE = 600502;//会员验证码错误
    public static final int MEMBER_LACK_POINTS = 600503;//会员积分不足
    public static final int MEMBER_POINT_IS_LOCKED = 600504;//会员积分被锁住
    public static final int MEMBER_UNKNOWN_VOUCHER = 600505;//此优惠券不存在或已过期
    public static final int MEMBER_POINTS_LIMIT = 600506;// 您的会员积分上限已达限制，将无法累积
    public static final int MEMBER_UNKNOWN_VERIFY_CODE = 600507;// 会员积分验证码错误
    public static final int MEMBER_VOUCHER_IS = 600508;// 优惠券已经使用
    public static final int MEMBER_VOUCHER_IS_INACTIVE = 600509;// 优惠券状态异常

    /**
     * The constructor is private so the class serves only as a namespace of constants and is never
     * instantiated.
     */
    private ApiStatusCode() {
    }
}
