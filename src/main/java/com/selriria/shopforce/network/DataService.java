/*
 * Declares the shop terminal's HTTP endpoints as a Retrofit service interface: sign-in and
 * heartbeat, orders and payments, coupons and points, members and tags, stocktaking, transfers,
 * loss reports, receipt printing and locking, micro-mall orders, settlement and repair bills, and
 * data-package downloads. The caller builds each request body as an okhttp RequestBody, calls the
 * method on the proxy that Retrofit creates, and subscribes to the rx Observable it returns. The
 * api/v6 paths wrap their payload in HttpResponse, while the 2.0 and other paths return their
 * payload type directly, so result handling differs by family. Nothing here keeps state; each call
 * stands on its own.
 */
package com.selriria.shopforce.network;

import com.selriria.shopforce.bean.ExceptionProductResponse;
import com.selriria.shopforce.bean.OrderIdBean;
import com.selriria.shopforce.network.request.CheckCodeBody;
import com.selriria.shopforce.network.request.OrderNoReturn;
import com.selriria.shopforce.network.request.PickBody;
import com.selriria.shopforce.network.request.StockIdBody;
import com.selriria.shopforce.network.response.ActiveDeviceResponse;
import com.selriria.shopforce.network.response.AddMemberLabelResponse;
import com.selriria.shopforce.network.response.AddressZip;
import com.selriria.shopforce.network.response.AfterSaleResponse;
import com.selriria.shopforce.network.response.AliPayId;
import com.selriria.shopforce.network.response.AllStoreReturnBean;
import com.selriria.shopforce.network.response.AllocateOrReturnReCallResponse;
import com.selriria.shopforce.network.response.AuthCoupon;
import com.selriria.shopforce.network.response.BooleanResponse;
import com.selriria.shopforce.network.response.BrandTagResponse;
import com.selriria.shopforce.network.response.CashTransfer;
import com.selriria.shopforce.network.response.CheckCouponResponse;
import com.selriria.shopforce.network.response.CheckInventoryResponse;
import com.selriria.shopforce.network.response.CheckResponse;
import com.selriria.shopforce.network.response.CheckTraceCodeResponse;
import com.selriria.shopforce.network.response.CloudPrintTask;
import com.selriria.shopforce.network.response.CommentResponse;
import com.selriria.shopforce.network.response.CompanyCard;
import com.selriria.shopforce.network.response.CouponResult;
import com.selriria.shopforce.network.response.CreateMember;
import com.selriria.shopforce.network.response.DaySales;
import com.selriria.shopforce.network.response.DiscountConfigResponse;
import com.selriria.shopforce.network.response.EngineBundle;
import com.selriria.shopforce.network.response.ExchangeResult;
import com.selriria.shopforce.network.response.ExpressListResponse;
import com.selriria.shopforce.network.response.GetAllocateListResponse;
import com.selriria.shopforce.network.response.GetCouponsResponse;
import com.selriria.shopforce.network.response.GetPointsResponse;
import com.selriria.shopforce.network.response.GetReceiptBoxInfoResponse;
import com.selriria.shopforce.network.response.GetReceiptInfoResponse;
import com.selriria.shopforce.network.response.GetSaleLogResponse;
import com.selriria.shopforce.network.response.GetShopsAddressResponse;
import com.selriria.shopforce.network.response.GetWarehouseListResponse;
import com.selriria.shopforce.network.response.HtmlPackageResponse;
import com.selriria.shopforce.network.response.InventoryCheckResponse;
import com.selriria.shopforce.network.response.InventoryCorrectLinesResponse;
import com.selriria.shopforce.network.response.InventoryList;
import com.selriria.shopforce.network.response.InventoryLossDetail;
import com.selriria.shopforce.network.response.InventoryLossList;
import com.selriria.shopforce.network.response.InventoryRacksResponse;
import com.selriria.shopforce.network.response.InventoryRemindResponse;
import com.selriria.shopforce.network.response.LocalInventoryResponse;
import com.selriria.shopforce.network.response.Login;
import com.selriria.shopforce.network.response.LoginInfo;
import com.selriria.shopforce.network.response.LogisticsInfoResponse;
import com.selriria.shopforce.network.response.MemberQrcode;
import com.selriria.shopforce.network.response.MemberTagResponse;
import com.selriria.shopforce.network.response.MicroMallOrderInfoResponse;
import com.selriria.shopforce.network.response.ModifyPwdResponse;
import com.selriria.shopforce.network.response.NeighborInventoryResponse;
import com.selriria.shopforce.network.response.OnlineOrderInfo;
import com.selriria.shopforce.network.response.OnlineOrderList;
import com.selriria.shopforce.network.response.OrderHistoryBean;
import com.selriria.shopforce.network.response.OrderInfo;
import com.selriria.shopforce.network.response.OrderPay;
import com.selriria.shopforce.network.response.OssConfigureResponse;
import com.selriria.shopforce.network.response.PackageZip;
import com.selriria.shopforce.network.response.PayState;
import com.selriria.shopforce.network.response.PaymentStateResponse;
import com.selriria.shopforce.network.response.Person;
import com.selriria.shopforce.network.response.PersonalTagResponse;
import com.selriria.shopforce.network.response.PosStart;
import com.selriria.shopforce.network.response.PostLogResponse;
import com.selriria.shopforce.network.response.PreShareLevelResponse;
import com.selriria.shopforce.network.response.PrintInfoResponse;
import com.selriria.shopforce.network.response.ProductCategoryResponse;
import com.selriria.shopforce.network.response.PromotionEngineResponse;
import com.selriria.shopforce.network.response.PromotionRuleResponse;
import com.selriria.shopforce.network.response.QueryInventory;
import com.selriria.shopforce.network.response.QueryStockingResponse;
import com.selriria.shopforce.network.response.RackListResponse;
import com.selriria.shopforce.network.response.ReceiptLockResponse;
import com.selriria.shopforce.network.response.ReceivingReportList;
import com.selriria.shopforce.network.response.RefreshInventoryResponse;
import com.selriria.shopforce.network.response.RefundDetailResponse;
import com.selriria.shopforce.network.response.RefundOrderResponse;
import com.selriria.shopforce.network.response.RefundQtyResponse;
import com.selriria.shopforce.network.response.RefundReasonResponse;
import com.selriria.shopforce.network.response.RemoveMemberLabel;
import com.selriria.shopforce.network.response.RequestMessage;
import com.selriria.shopforce.network.response.ResponseSettleUpdate;
import com.selriria.shopforce.network.response.ReturnAccount;
import com.selriria.shopforce.network.response.ReturnCancelRepair;
import com.selriria.shopforce.network.response.ReturnCreateOrUpdateRepair;
import com.selriria.shopforce.network.response.ReturnListRepair;
import com.selriria.shopforce.network.response.ReturnPayment;
import com.selriria.shopforce.network.response.ReturnProduct;
import com.selriria.shopforce.network.response.ReturnReadRepair;
import com.selriria.shopforce.network.response.ReturnReady;
import com.selriria.shopforce.network.response.ReturnReason;
import com.selriria.shopforce.network.response.ReturnReceiveRepair;
import com.selriria.shopforce.network.response.ReturnRefreshBoxCode;
import com.selriria.shopforce.network.response.ReturnReportLossLists;
import com.selriria.shopforce.network.response.ReturnSettleAccountCancel;
import com.selriria.shopforce.network.response.ReturnSettleAccountConfirm;
import com.selriria.shopforce.network.response.ReturnSettleAccountRead;
import com.selriria.shopforce.network.response.ReturnSubmitRepair;
import com.selriria.shopforce.network.response.Returnapprove;
import com.selriria.shopforce.network.response.ReversePickBody;
import com.selriria.shopforce.network.response.SalaDayReportRequest;
import com.selriria.shopforce.network.response.Sales;
import com.selriria.shopforce.network.response.SaveInventoryShelvesResponseBody;
import com.selriria.shopforce.network.response.ScanMember;
import com.selriria.shopforce.network.response.ScannerInfoResponse;
import com.selriria.shopforce.network.response.ShopInfoResponse;
import com.selriria.shopforce.network.response.ShopList;
import com.selriria.shopforce.network.response.ShouQianBaId;
import com.selriria.shopforce.network.response.SmartIdentifyPayId;
import com.selriria.shopforce.network.response.SpandActionBean;
import com.selriria.shopforce.network.response.StatusResponse;
import com.selriria.shopforce.network.response.StockDiffInfo;
import com.selriria.shopforce.network.response.StockResponse;
import com.selriria.shopforce.network.response.StoreReturnReason;
import com.selriria.shopforce.network.response.SyncPromotion;
import com.selriria.shopforce.network.response.SyncWeChatCouponResponse;
import com.selriria.shopforce.network.response.SystemPermissionResponse;
import com.selriria.shopforce.network.response.TencentVersionInfo;
import com.selriria.shopforce.network.response.TimeRangeResponse;
import com.selriria.shopforce.network.response.UmsPaySign;
import com.selriria.shopforce.network.response.UpGrade;
import com.selriria.shopforce.network.response.UpOrderResult;
import com.selriria.shopforce.network.response.UpdatePayResult;
import com.selriria.shopforce.network.response.UpdateReceiptBoxResponse;
import com.selriria.shopforce.network.response.UpdateTagsResponse;
import com.selriria.shopforce.network.response.UploadRmaResponse;
import com.selriria.shopforce.network.response.VoucherCheckResponse;
import com.selriria.shopforce.network.response.WeChatShopResponse;
import com.selriria.shopforce.network.response.WxPayId;
import com.selriria.shopforce.task.HeartBeat;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

/**
 * Retrofit builds a proxy from this interface, and each method maps to one HTTP request. Methods
 * returning rx.Observable need an RxJava 1 call adapter on the Retrofit builder; the request is
 * sent only on subscribe, and each new subscription sends it again. getSign alone returns a plain
 * Call, which the caller must execute or enqueue. A path starting with "/" resolves from the host
 * root and drops any path on the base URL, while a path without one is appended to the base URL's
 * path. Both forms appear below, so they can reach different URLs when the base URL has its own
 * path.
 */
public interface DataService {

    /**
     * One of the micro-mall after-sale calls, alongside refuseRefund, getRefundQty and
     * getRefundDetail; the caller puts the refund to approve in the body, which is sent exactly as
     * built, with the content type the RequestBody carries. The result is parsed into the same
     * CheckResponse type used by completeStocking, checkPickUpCode, microMallShip, modifyAddress
     * and refuseRefund, so one handler can serve all of these calls. The leading slash makes the
     * path resolve from the host root rather than under any base URL path, which differs from
     * getPrintTemplate just below.
     */
    @POST("/api/v6/shop/micro_mall/agree_refund/post")
    Observable<HttpResponse<CheckResponse>> agreeRefund(@Body RequestBody requestBody);

    //小票-获取打印模板 接口优化使用
    @POST("api/v6/shop/receipt/get")
    Observable<HttpResponse<PrintInfoResponse>> getPrintTemplate();

    /**
     * Fetches an order's sale log, with the query held in the body the caller passes, since the
     * endpoint is a POST. Like the other api/v6 calls, its payload arrives inside HttpResponse, so
     * any check on the wrapper has to run before GetSaleLogResponse is read. The leading slash
     * anchors the path at the host root, unlike the receipt calls just below that start with
     * "api/" and resolve under the base URL's path. If the base URL ever gains a path segment,
     * this call and those receipt calls would go to different places.
     */
    @POST("/api/v6/shop/order/sale_log/get")
    Observable<HttpResponse<GetSaleLogResponse>> getSaleLog(@Body RequestBody getSaleLogRequest);

    //小票-获取打印列表
    @POST("api/v6/shop/pick/box/all/detail/get")
    Observable<HttpResponse<GetReceiptInfoResponse>> getReceiptInfo(@Body RequestBody body);

    //小票-打印请求提交
    @POST("api/v6/shop/printrequest/post")
    Observable<HttpResponse<Object>> sendPrintTask(@Body RequestBody requestBody);

    //小票-解锁
    @POST("api/v6/shop/receipt/unlock/get")
    Observable<HttpResponse<ReceiptLockResponse>> unLockReceipt(@Body RequestBody body);

    //小票-加锁
    @POST("api/v6/shop/receipt/lock/get")
    Observable<HttpResponse<ReceiptLockResponse>> getReceiptLock(@Body RequestBody body);

    //小票-加解锁心跳
    @POST("api/v6/shop/receipt/heartbeat/get")
    Observable<HttpResponse<ReceiptLockResponse>> startReceiptHeartBeat(@Body RequestBody body);

    //小票-获取分箱列表
    @POST("/api/v6/shop/pick/box/detail/get")
    Observable<HttpResponse<GetReceiptBoxInfoResponse>> getRecepitBoxInfo(@Body RequestBody body);

    //小票-修改箱子
    @POST("/api/v6/shop/pick/box/update/post")
    Observable<HttpResponse<UpdateReceiptBoxResponse>> updateReceiptBox(@Body RequestBody body);

    //小票-获取物流商列表
    @POST("/api/v6/shop/express/provider/list/get")
    Observable<HttpResponse<ExpressListResponse>> getExpressList(@Body RequestBody body);

    //小票-负库存比对
    @POST("/api/v6/shop/receipt/negative/stock/compare/get")
    Observable<HttpResponse<StockResponse>> stockContorl(@Body RequestBody body);

    // 登录
    @POST("api/v6/shop/terminal/login/post")
    Observable<HttpResponse<Login>> login(@Body RequestBody requestBody);

    //获取会员信息
    @POST("api/v6/crm/member/check/get")
    Observable<HttpResponse<Person>> getPerson(@Body RequestBody requestBody);

    // 心跳
    @POST("api/v6/shop/heartbeat")
    Observable<HttpResponse<HeartBeat.HeartBeatResponse>> heartBeat(@Body RequestBody requestBody);

    // 修改密码
    @POST("api/v6/shop/user/edit/pwd/post")
    Observable<HttpResponse<ModifyPwdResponse>> modifyPwd(@Body RequestBody requestBody);

    // 搜索商品列表
    @POST("api/v6/shop/product/variant/list/get")
    Observable<HttpResponse<ExceptionProductResponse>> getVariantList(@Body RequestBody requestBody);

    // 获取商品库存
    @POST("api/v6/shop/products/shop_product_stock_detail/get")
    Observable<HttpResponse<LocalInventoryResponse>> getLocalInventory(@Body RequestBody requestBody);

    // 获取商品库存
    @GET("api/shop/neighbour/stock/onlysku")
    Observable<QueryInventory> getInventroyNum(@Query("product_id") int product_id);

    // 获取邻店商品库存
    @POST("api/v6/shop/products/neighbour_shop_product_stock/get")
    Observable<HttpResponse<NeighborInventoryResponse>> getNeighborInventory(@Body RequestBody requestBody);

    // 创建盘点
    @POST("/api/v6/shop/inventory/update/post")
    Observable<HttpResponse<StatusResponse>> quickCreate(@Body RequestBody requestBody);

    // 盘点查询
    @POST("api/v6/shop/inventory/list/get")
    Observable<HttpResponse<InventoryList>> getStockList(@Body RequestBody requestBody);

    // 查询盘点明细
    @POST("api/v6/shop/inventory/detail/get")
    Observable<HttpResponse<InventoryList.ListBean>> getInventoryDetails(@Body RequestBody requestBody);

    // 查询货位明细
    @POST("api/v6/shop/inventory/line/get")
    Observable<HttpResponse<InventoryList.ListBean>> getInventoryLines(@Body RequestBody requestBody);

    // 查询盘点差异明细
    @POST("api/v6/shop/inventory/diff/detail/get")
    Observable<HttpResponse<StockDiffInfo>> diffInventory(@Body RequestBody requestBody);
    // 交班接口
    @POST("api/2.0/pos/session/transfer")
    Observable<CashTransfer> cashTransfer(@Body RequestBody requestBody);

    // 日结接口
    @POST("/api/2.0/analysis/store/sales")
    Observable<SalaDayReportRequest> salesDaySettlement(@Body RequestBody requestBody);

    // 取消盘点
    @POST("api/v6/shop/inventory/cancel/post")
    Observable<HttpResponse<InventoryList.ListBean>> cancelInventory(@Body RequestBody requestBody);

    // 确认盘点
    @POST("api/v6/shop/inventory/confirm/post")
    Observable<HttpResponse<StatusResponse>> confirmInventory(@Body RequestBody requestBody);

    // 复盘
    @POST("api/v6/shop/inventory/reverse/post")
    Observable<HttpResponse<StatusResponse>> reverseInventory(@Body RequestBody requestBody);

    // 撤回盘点
    @POST("/api/v6/shop/inventory/recall/post")
    Observable<HttpResponse<Object>> inventoryRevoke(@Body RequestBody requestBody);

    //校验盘点单据库存是否充足
    @POST("api/v6/shop/negative/stock/control/get")
    Observable<HttpResponse<CheckInventoryResponse>> checkInventory(@Body RequestBody requestBody);
    // 调拨单列表
    @POST("api/v6/shop/pick/list/get")
    Observable<HttpResponse<GetAllocateListResponse>> getAllocateList(@Body RequestBody requestBody);

    // 调拨单明细
    @POST("api/v6/shop/pick/detail/get")
    Observable<HttpResponse<GetAllocateListResponse.AllocateInfo>> getAllocateInfo(@Body RequestBody requestBody);

    // 调拨单确认
    @POST("api/v6/shop/pick/confirm/post")
    Observable<HttpResponse<PickBody>> receiverAllocate(@Body RequestBody requestBody);

    // 报损单审核
    @POST("api/2.0/shop/scrap/approve")
    Observable<Returnapprove> approveReportLossList(@Body RequestBody requestBody);

    // 调拨单审核
    @POST("api/v6/shop/pick/approve/post")
    Observable<HttpResponse<PickBody>> approveAllocate(@Body RequestBody requestBody);

    // 调拨单提交
    @POST("api/v6/shop/pick/submit/post")
    Observable<HttpResponse<PickBody>> submitAllocate(@Body RequestBody requestBody);

    // 调拨单创建
    @POST("api/v6/shop/pick/update/post")
    Observable<HttpResponse<PickBody>> createAllocate(@Body RequestBody requestBody);

    // 调拨单创建2.0
    @POST("api/2.0/pick/transfer")
    Observable<PickBody> sendAllocate(@Body RequestBody requestBody);

    // 调拨单取消
    @POST("api/2.0/shop/pick/cancel")
    Observable<PickBody> cancelAllocate(@Body RequestBody requestBody);

    // 门店单据发出
    @POST("/api/v6/shop/pick/transfer/post")
    Observable<HttpResponse<PickBody>> sendStore(@Body RequestBody requestBody);

    // 门店单据取消
    @POST("/api/v6/shop/pick/cancel/post")
    Observable<HttpResponse<PickBody>> cancelStore(@Body RequestBody requestBody);

    // 退货原因
    @POST("/api/v6/shop/pick/refund/reason/get")
    Observable<HttpResponse<RefundReasonResponse>> getRefundReason(@Body RequestBody requestBody);

    // 仓库列表
    @POST("/api/v6/shop/warehouse/list/get")
    Observable<HttpResponse<GetWarehouseListResponse>> getWarehouseList(@Body RequestBody requestBody);

    // 调拨单转草稿
    @POST("api/2.0/pick/trans2draft")
    Observable<GetAllocateListResponse> toDrafft(@Body RequestBody requestBody);

    // 调拨单修改时间范围
    @POST("api/v6/shop/pick/modifiable_time_range/get")
    Observable<HttpResponse<TimeRangeResponse>> getModifyTimeRange(@Body RequestBody requestBody);

    // 调拨单红冲
    @POST("api/v6/shop/pick/reverse/post")
    Observable<HttpResponse<ReversePickBody>> reverseAllocate(@Body RequestBody requestBody);

    // 获取网店信息
    @POST("/api/v6/shop/address/get")
    Observable<HttpResponse<ShopInfoResponse>> getShopInfo(@Body RequestBody requestBody);

    // 获取邻店信息
    @POST("/api/v6/shop/address/get")
    Observable<HttpResponse<GetShopsAddressResponse>> getShopsAddress(@Body RequestBody requestBody);

    // 锁定/解锁优惠劵
    @POST("api/v6/crm/coupon_item/update_coupon/post")
    Observable<HttpResponse<BooleanResponse>> unlockCoupon(@Body RequestBody requestBody);

    // 验证优惠劵是否可用
    @POST("api/v6/crm/coupon_item/check/get")
    Observable<HttpResponse<CheckCouponResponse>> checkCoupon(@Body RequestBody requestBody);

    // 查询服务器保存的优惠劵
    @POST("api/v6/crm/coupon/search_info_list/get")
    Observable<HttpResponse<GetCouponsResponse>> getCoupons(@Body RequestBody requestBody);

    // 优惠劵支付校验
    @POST("api/coupons/pay/check")
    Observable<AuthCoupon> authCoupon(@Body RequestBody requestBody);

    // 积分验证
    @POST("api/v6/crm/member/search_point_exchange_money_info/get")
    Observable<HttpResponse<BooleanResponse>> deductionPoint(@Body RequestBody requestBody);

    // 积分加载
    @POST("api/v6/crm/member_point/search_point_deduction_info/get")
    Observable<HttpResponse<GetPointsResponse>> getPoints(@Body RequestBody requestBody);

    // 创建订单
    @POST("api/v6/shop/order/update/post")
    Observable<HttpResponse<UpOrderResult>> uploadOrders(@Header("commit-at") String date, @Body RequestBody requestBody);

    // 获取订单号
    @POST("api/v6/shop/order/order_no/post")
    Observable<HttpResponse<OrderNoReturn>> getOrderNo(@Body RequestBody requestBody);

    // 订单支付
    @POST("api/v6/shop/order/pay/post")
    Observable<HttpResponse<OrderPay>> payOrder(@Body RequestBody requestBody);

    // 钱包支付安全验证
    @POST("api/v6/shop/order/pay/update/post")
    Observable<HttpResponse<UpdatePayResult>> updatePay(@Body RequestBody requestBody);

    // 取消订单
    @POST("api/v6/shop/order/cancel/post")
    Observable<HttpResponse<OrderIdBean>> cancelOrder(@Body RequestBody requestBody);

    // 取消支付
    @POST("api/v6/shop/order/pay/cancel/post")
    Observable<HttpResponse<UpdatePayResult>> cancelPay(@Body RequestBody requestBody);

    // 订单退款
    @POST("api/v6/shop/order/refund/post")
    Observable<HttpResponse<RefundOrderResponse>> orderRefund(@Body RequestBody requestBody);

    // 换货单据提交
    @POST("api/v6/shop/order/rma/update/post")
    Observable<HttpResponse<UploadRmaResponse>> upChangeOrder(@Body RequestBody requestBody);

    // 按订单号查询订单
    @GET("api/2.0/order/search")
    Observable<OrderInfo> getOrderInfoByOrderNo(@Query("order_no") String order_no);

    // 获取会员信息
    @POST("api/v6/crm/member/qrcode_scaned/get")
    Observable<HttpResponse<ScanMember>> getScanMember(@Body RequestBody requestBody);

    // 验证优惠劵
    @POST("api/2.0/coupon/verify")
    Observable<CouponResult> verifyCoupon(@Body RequestBody requestBody);

    // 校验优惠劵卡
    @POST("/api/2.0/coupon/validate")
    Observable<CompanyCard> couponsCardVerify(@Body RequestBody requestBody);

    // 支付宝Id
    @POST("api/v6/shop/alipay/barcode/post")
    Observable<HttpResponse<AliPayId>> getAliPayId(@Body RequestBody requestBody);

    // 微信支付Id
    @POST("api/v6/shop/wxpay/barcode/post")
    Observable<HttpResponse<WxPayId>> getWxPayId(@Body RequestBody requestBody);

    // 扫码枪id
    @POST("api/v6/shop/pay/identify/by/barcode/post")
    Observable<HttpResponse<SmartIdentifyPayId>> getSmartIdentifyPayId(@Body RequestBody requestBody);

    // 查询收钱吧Id
    @POST("api/v6/shop/shouqianba/barcode/post")
    Observable<HttpResponse<ShouQianBaId>> getShouQianBaId(@Body RequestBody requestBody);

    // 银联签名
    @POST("api/2.0/ChinaUMS/rsa_sign")
    Call<UmsPaySign> getSign(@Body RequestBody requestBody);

    // 按货位更新盘点行
    @POST("api/v6/shop/inventory/line/by_rack/update/post")
    Observable<HttpResponse<InventoryList.ListBean>> inventoryCorrect(@Body RequestBody requestBody);

    // 查询支付宝支付状态
    @POST("api/v6/shop/alipay/barcode/status/post")
    Observable<HttpResponse<PayState>> getAliPayState(@Body RequestBody requestBody);

    // 查询收钱吧支付状态
    @POST("api/v6/shop/shouqianba/barcode/status/post")
    Observable<HttpResponse<PayState>> getShouQianBaState(@Body RequestBody requestBody);

    // 查询微信支付状态
    @POST("api/v6/shop/wxpay/barcode/status/post")
    Observable<HttpResponse<PayState>> getWxPayState(@Body RequestBody requestBody);

    //检查单据条码
    @POST("api/2.0/check/joint_seal_code")
    Observable<CheckCodeBody> checkCode(@Body RequestBody requestBody);

    //检查追溯码
    @POST("api/v6/shop/c_rj/product/check_trace/post")
    Observable<HttpResponse<CheckTraceCodeResponse>> getTraceCodeState(@Body RequestBody requestBody);

    //凭证校验
    @POST("/api/check/all/business")
    Observable<VoucherCheckResponse> voucherCheck(@Body RequestBody requestBody);

    // 查询配置信息
    @POST("api/v6/tenant/get")
    Observable<HttpResponse<LoginInfo>> getLoginInfo(@Body RequestBody requestBody);


    // 同步最新版本
    @POST("tenant/2.0/upgrade/{type}")
    Observable<UpGrade> upGrade(@Path("type") String pos_token, @Body RequestBody requestBody);

    // 获取应用宝版本信息
    @GET("myapp/searchAjax.htm")
    Observable<TencentVersionInfo> getTencentVersion(@Query("kw") String kw, @Query("pns") String pns, @Query("sid") String sid);

    // 获取列表
    @GET("api/2.0/shop/list")
    Observable<ShopList> getShopList(@Query("limit") int limit, @Query("offset") int offset, @Query("multi_org") int
            multi_org);

    // 按门店编码获取列表
    @GET("api/2.0/shop/list")
    Observable<ShopList> getShopListbyCode(@Query("limit") int limit, @Query("offset") int offset, @Query("multi_org")
            int multi_org, @Query("shop_code") String shop_code);

    // 换货差价比较
    @POST("api/v6/shop/order/exchange/compare/get")
    Observable<HttpResponse<ExchangeResult>> getChangeProduct(@Body RequestBody body);

    // 退货理由
    @GET("api/2.0/shop/get_sale_quality_question")
    Observable<ReturnReason> getReturnReason();

    // 发货单列表
    @POST("/api/2.0/get/delivery/out/list")
    Observable<ReceivingReportList> allRecivingReport(@Body RequestBody body);


    /**
     * Lists store return (delivery refund) documents; this 2.0 endpoint is not wrapped in
     * HttpResponse, so any status or error the server sends must be read from AllStoreReturnBean
     * itself. refreshBoxCode posts to the matching create_or_update_delivery_refund path to
     * refresh a return's box codes. The leading slash anchors the path at the host root, so the
     * base URL's own path is ignored here. Subscribing twice to the returned Observable sends the
     * request twice, so callers that retry or resubscribe will repeat the list query on the
     * server.
     */
    @POST("/api/2.0/shop/delivery_refund_list")
    Observable<AllStoreReturnBean> allStoreReturn(@Body RequestBody body);

    /**
     * Saves the header of a loss (scrap) report through the 2.0 endpoints. The other 2.0 scrap
     * calls are saveLoss for lines, submitReportLossList, and approveReportLossList declared
     * earlier; nothing in this interface puts them in order, so the calling code has to keep that
     * sequence. The result arrives as a bare ReturnReady with no HttpResponse wrapper. That
     * differs from the api/v6 scrap endpoints below, which cover a parallel list, detail, update,
     * cancel and done flow.
     */
    @POST("api/2.0/shop/scrap/save")
    Observable<ReturnReady> saveReportLossList(@Body RequestBody requestBody);

    /**
     * Saves the lines of a loss report through the 2.0 scrap endpoint, with the lines and their
     * owning report chosen by the body the caller builds. It returns the same
     * ReturnReportLossLists type as submitReportLossList, so code that reads a save result and a
     * submit result can share one parser and one handler. With no leading slash, the path resolves
     * under the base URL's path. Each subscription to the Observable sends a new save request, so
     * a resubscribe or retry repeats the write on the server rather than replaying a stored
     * result.
     */
    @POST("api/2.0/shop/scrap/line/save")
    Observable<ReturnReportLossLists> saveLoss(@Body RequestBody requestBody);

    /**
     * Submits a loss report after its header and lines are saved; approval is a separate call,
     * approveReportLossList, which returns a Returnapprove. Because this is a 2.0 endpoint, the
     * outcome comes back as a bare ReturnReportLossLists that must carry its own status, rather
     * than inside HttpResponse. The request reaches the server only when the returned Observable
     * is subscribed. A retry operator on it would submit again, so whether a repeat is harmless
     * depends entirely on the server side.
     */
    @POST("api/2.0/shop/scrap/submit")
    Observable<ReturnReportLossLists> submitReportLossList(@Body RequestBody requestBody);

    /**
     * Queries loss reports through the api/v6 endpoint, with filters and paging taken from the
     * body. The list comes back inside HttpResponse as InventoryLossList. A single report is then
     * fetched with getInventoryLossDetail, and changed with creatReportLossList,
     * cancleReportLossList or draftToDone. None of these calls shares state with the 2.0 scrap
     * endpoints above, so a client may use either family for a given screen. The path has no
     * leading slash, so it resolves under the base URL's path.
     */
    @POST("api/v6/shop/scrap/list/get")
    Observable<HttpResponse<InventoryLossList>> getReportLossList(@Body RequestBody body);

    /**
     * Loads one loss report with its lines, picked by the identifier the caller puts in the body.
     * The result arrives inside HttpResponse as InventoryLossDetail, the same wrapper the list
     * call uses. Because this is a POST with a body rather than a GET with query parameters, the
     * lookup key travels in the request body instead of the URL. The path starts with "api/", so
     * it is appended to the base URL's path.
     */
    @POST("api/v6/shop/scrap/detail/get")
    Observable<HttpResponse<InventoryLossDetail>> getInventoryLossDetail(@Body RequestBody body);

    /**
     * Creates or updates a loss report on the api/v6 update/post endpoint; the body decides which
     * it does and what it contains. The returned StockIdBody is the same type that cancel and done
     * return, so a caller can take the report's identifier from any of the three results in one
     * way. Since the Observable is cold, nothing is written until it is subscribed, and a second
     * subscription repeats the write.
     */
    @POST("api/v6/shop/scrap/update/post")
    Observable<HttpResponse<StockIdBody>> creatReportLossList(@Body RequestBody body);

    /**
     * Cancels a loss report named in the body, using the api/v6 cancel/post endpoint. The method
     * name is kept as written. Its HttpResponse carries a StockIdBody, the same shape as the
     * create and done calls, so one handler can read the affected report's identifier for all
     * three. The request is sent only on subscribe, so building the Observable without subscribing
     * leaves the report as it was.
     */
    @POST("api/v6/shop/scrap/cancel/post")
    Observable<HttpResponse<StockIdBody>> cancleReportLossList(@Body RequestBody body);

    /**
     * Moves a loss report from draft to done on the api/v6 done/post endpoint, with the report
     * named in the body. It returns StockIdBody inside HttpResponse, matching create and cancel.
     * The 2.0 flow above reaches its final state through submit and approve instead, so a report
     * handled here and one handled there go through different server endpoints. As with every
     * Observable method here, each subscription sends one POST.
     */
    @POST("api/v6/shop/scrap/done/post")
    Observable<HttpResponse<StockIdBody>> draftToDone(@Body RequestBody body);

    // 门店收入汇总报表
    @GET("api/2.0/analysis/store")
    Observable<DaySales> getDaySales(@Query("from") String start_time, @Query("to") String end_time);

    //根据销售单拉取所有订单项信息, 退货
    @POST("api/2.0/analysis/sales")
    Observable<Sales> getTodaySales(@Body RequestBody body);

    // 获取打印内容
    @POST("api/v6/shop/printtask/get")
    Observable<HttpResponse<CloudPrintTask>> pullPrintTask(@Body RequestBody body);

    // 参数配置信息
    @POST("api/v6/shop/user/discount/info/get")
    Observable<HttpResponse<DiscountConfigResponse>> getDiscountConfig();

    // 获取促销引擎
    @POST("api/v6/shop/promotion/engine_bundle")
    Observable<HttpResponse<EngineBundle>> getPromotionEngine();

    // 获取促销引擎存储信息
    @POST("api/v6/shop/promotion/engine_oss_info/post")
    Observable<HttpResponse<PromotionEngineResponse>> getV3PromotionEngine();

    // 加载促销规则
    @POST("api/v6/shop/promotion/load_rules/get")
    Observable<HttpResponse<PromotionRuleResponse>> getV3PromotionRule();

    // 同步促销规则
    @POST("api/promotion/rule/sync")
    Observable<SyncPromotion> getUpPromotion(@Body RequestBody body);

    // 折扣预分摊层级
    @POST("api/v6/crm/discount_pre_share_level/get")
    Observable<HttpResponse<PreShareLevelResponse>> getPreShareLevel(@Body RequestBody body);

    //刷新原单数据 退货
    @POST("/api/2.0/shop/create_or_update_delivery_refund")
    Observable<ReturnRefreshBoxCode> refreshBoxCode(@Body RequestBody body);

    //制定售后原因
    @POST("api/v6/shop/doc/reason/list/get")
    Observable<HttpResponse<StoreReturnReason>> getStoreReason(@Body RequestBody body);

    //退款信息
    @POST("api/v6/shop/order/refund/payment/list/get")
    Observable<HttpResponse<ReturnPayment>> returnPayment(@Body RequestBody body);

    //退货商品信息
    @POST("api/v6/shop/order/refund/exchange/product/list/get")
    Observable<HttpResponse<ReturnProduct>> returnProduct(@Body RequestBody body);

    //单据预审核
    @POST("api/v6/shop/order/rma/payments/state/post")
    Observable<HttpResponse<PaymentStateResponse>> checkReturnOrderPaymentState(@Body RequestBody body);

    //退货单据出单
    @POST("api/v6/shop/order/rma/update/post")
    Observable<HttpResponse<String>> postRMAOrder(@Body RequestBody body);

    //再次付款
    @POST("api/v6/shop/order/rma/payment/retry/only/post")
    Observable<HttpResponse<PaymentStateResponse>> retryReturnOrderPayment(@Body RequestBody body);

    // 查询全省邻店列表
    @POST("api/v6/shop/org/neighbor/get")
    Observable<HttpResponse<ShopList>> allocateShopList(@Body RequestBody body);

    // 撤销调拨、调拨重新申请
    @POST("api/v6/shop/pick/recall/post")
    Observable<HttpResponse<AllocateOrReturnReCallResponse>> allocateOrReturnrecall(@Body RequestBody body);

    // pos接口
    @POST("api/2.0/pos/session/start")
    Observable<PosStart> posStart(@Body RequestBody body);

    // pos关闭接口
    @POST("api/2.0/pos/session/close")
    Observable<Boolean> posClose(@Body RequestBody body);

    // 接收调拨
    @POST("api/2.0/stock/shop_transfer/sign")
    Observable<Boolean> allocateSign(@Body RequestBody body);

    /**
     * Creates a member through the CRM api/v6 endpoint, with the member's details in the body. The
     * new member comes back inside HttpResponse as CreateMember. The leading slash anchors the
     * path at the host root, while most other CRM paths here, such as updateMember just below and
     * getPerson, start with "api/" and resolve under the base URL's path. If the base URL ever has
     * a path segment, the two kinds of call will reach different URLs.
     */
    @POST("/api/v6/crm/member/create/post")
    Observable<HttpResponse<CreateMember>> createMember(@Body RequestBody body);

    //订阅微信消息
    @POST("api/v6/crm/message/send_message/post")
    Observable<HttpResponse<String>> notifyNewOrder(@Body RequestBody body);

    //获取优惠券
    @POST("api/v6/crm/member_coupon/sync_info/post")
    Observable<HttpResponse<SyncWeChatCouponResponse>> syncWeChatCoupon(@Body RequestBody body);

    // 获取商品数据包
    @POST("api/v6/shop/product/zip/detail/get")
    Observable<HttpResponse<PackageZip>> getProductZip(@Body RequestBody body);

    // 获取会员数据包
    @POST("api/v6/shop/member/zip/detail/get")
    Observable<HttpResponse<PackageZip>> getMemberPackageInfo(@Body RequestBody body);

    // 获取地址数据包
    @POST("api/v6/shop/address/zip/detail/get")
    Observable<HttpResponse<AddressZip>> getAddressZip();

    // 获取商品分类列表
    @POST("/api/v6/shop/product/category/line/get")
    Observable<HttpResponse<ProductCategoryResponse>> getProductCategoryList(@Body RequestBody body);

    // 获取网页版本信息
    @POST("api/v6/shop/web/zip/list/get")
    Observable<HttpResponse<HtmlPackageResponse>> getStaticHtmlPackageInfo();

    // 获取订单列表
    @POST("api/v6/shop/order/list/get")
    Observable<HttpResponse<OnlineOrderList>> getOnlineOrder(@Body RequestBody body);

    // 获取订单详情
    @POST("api/v6/shop/order/detail/get")
    Observable<HttpResponse<OnlineOrderInfo>> getOnlineOrderInfo(@Body RequestBody body);

    // 获取退款详情
    @POST("/api/v6/crm/micro_mall/refund_detail/get")
    Observable<HttpResponse<RefundDetailResponse>> getRefundDetail(@Body RequestBody body);

    // 获取退款订单列表
    @POST("/api/v6/crm/micro_mall/refund_order_list/get")
    Observable<HttpResponse<AfterSaleResponse>> getRefundOrderList(@Body RequestBody body);

    // 获取在微信商城订单列表
    @POST("/api/v6/shop/micro_mall/order_list/get")
    Observable<HttpResponse<WeChatShopResponse>> getWeChatShopOrderList(@Body RequestBody body);

    // 微信商城中查询备货信息
    @POST("/api/v6/shop/micro_mall/stocking/get")
    Observable<HttpResponse<QueryStockingResponse>> queryStocking(@Body RequestBody body);

    // 微信商城中完成备货
    @POST("/api/v6/shop/micro_mall/complete_stocking/post")
    Observable<HttpResponse<CheckResponse>> completeStocking(@Body RequestBody body);

    // 获取微商城订单详情
    @POST("/api/v6/shop/micro_mall/order_detail/get")
    Observable<HttpResponse<MicroMallOrderInfoResponse>> getWeChatShopOrderInfo(@Body RequestBody body);

    // 微商城校验提货码
    @POST("/api/v6/shop/micro_mall/pick_up/post")
    Observable<HttpResponse<CheckResponse>> checkPickUpCode(@Body RequestBody body);

    // 微商城发货
    @POST("/api/v6/shop/micro_mall/ship/post")
    Observable<HttpResponse<CheckResponse>> microMallShip(@Body RequestBody body);

    // 微商城修改退货地址
    @POST("/api/v6/shop/micro_mall/refund_address/post")
    Observable<HttpResponse<CheckResponse>> modifyAddress(@Body RequestBody body);

    // 微商城拒绝退款
    @POST("/api/v6/shop/micro_mall/refuse_refund/post")
    Observable<HttpResponse<CheckResponse>> refuseRefund(@Body RequestBody body);

    // 微商城可退数量
    @POST("/api/v6/shop/micro_mall/refund_qty/get")
    Observable<HttpResponse<RefundQtyResponse>> getRefundQty(@Body RequestBody body);

    // 更新会员信息
    @POST("api/v6/crm/member/update_info/post")
    Observable<HttpResponse<BooleanResponse>> updateMember(@Body RequestBody body);

    // 查询会员某商品精准画像
    @POST("api/v6/crm/report_member/search_info_portrait/get")
    Observable<HttpResponse<SpandActionBean>> getSpandAction(@Body RequestBody body);

    // 查询会员历史订单信息
    @POST("api/v6/crm/member/search_enhance_info/get")
    Observable<HttpResponse<OrderHistoryBean>> getOrderHistoryBean(@Body RequestBody body);

    // 查询会员评价
    @POST("/api/v6/crm/query_member_comment/get")
    Observable<HttpResponse<CommentResponse>> checkComment(@Body RequestBody body);

    // 刷新盘点库存
    @POST("api/v6/shop/inventory/refresh_cur/post")
    Observable<HttpResponse<RefreshInventoryResponse>> refreshInventory(@Body RequestBody body);

    // 物流查询
    @POST("/api/v6/crm/logistics_info/get")
    Observable<HttpResponse<LogisticsInfoResponse>> getLogisticsInfo(@Body RequestBody body);

    // 获取终端二维码
    @POST("/api/v6/shop/terminal/qrcode/get")
    Observable<HttpResponse<MemberQrcode>> getQrcode(@Body RequestBody body);

    // 获取货架列表
    @POST("api/v6/shop/stock/rack/list/get")
    Observable<HttpResponse<RackListResponse>> getRackList(@Body RequestBody body);

    /*
     *进销存
     */
    // 查询聚合单
    @GET("api/settle/read")
    Observable<ReturnSettleAccountRead> readSettleAccount(@Query("date_order") String date_order, @Query("limit") int
            limit, @Query("offset") int offset, @Query("start_date") String start_date, @Query("end_date") String
                                                                  end_date);

    // 查询进销存报修单
    @GET("api/maintenance/read")
    Observable<ReturnListRepair> getRepairBill(@Query("limit") int limit, @Query("offset") int offset, @Query("state")
            String state, @Query("number") String number, @Query("sku") String sku, @Query("start_date") String
                                                       start_date, @Query("end_Date") String end_date, @Query("user_id") int user_id);

    // 查询进销存指定 报修单
    @GET("api/maintenance/read")
    Observable<ReturnReadRepair> readRepairBill(@Query("maintenance_id") int maintenance_id);
    // 创建 聚合单 聚合单id为空时是创建 反之是更新  +
    // 数据config.sh_id= current_config.shId（门店id）update_date=updateDate.toString()（查询跳转的日期）total=0(合计0)
    @POST("api/settle/update")
    Observable<ResponseSettleUpdate> createOrUpdateSettleAccounts(@Body RequestBody body);

    // 创建报修单 接口同上 +
    // 数据config.sh_id= current_config.shId（门店id）update_date=updateDate.toString()（查询跳转的日期）total=0(合计0)
    @POST("api/maintenance/update")
    Observable<ReturnCreateOrUpdateRepair> createOrUpdateRepairBill(@Body RequestBody body);

    //    取消聚合单
    @POST("api/settle/cancel")
    Observable<ReturnSettleAccountCancel> cancelSettleAccount(@Body RequestBody body);

    //    取消 报修单
    @POST("api/maintenance/cancel")
    Observable<ReturnCancelRepair> cancelRepairBill(@Body RequestBody body);

    //    聚合单确认
    @POST("api/settle/confirm")
    Observable<ReturnSettleAccountConfirm> confirmSettleAccount(@Body RequestBody body);

    // 报修 领取
    @POST("api/maintenance/receive")
    Observable<ReturnReceiveRepair> receiveRepairBill(@Body RequestBody body);

    // 报修提交 +
    @POST("api/maintenance/submit")
    Observable<ReturnSubmitRepair> submitRepairBill(@Body RequestBody body);

    //市场账户查询
    @GET("/api/daily/config_info")
    Observable<ReturnAccount> getMarketAccount();


    //查询证件公司卡信息
    @POST("api/deposit/card/query")
    Observable<CompanyCard> companyCard(@Body RequestBody body);

    //删除公司卡信息
    @POST("api/2.0/company/cardno/update")
    Observable<RequestMessage> updateCompanyCard(@Body RequestBody body);

    /*
     *设备激活
     */
    @POST("api/v6/shop/terminal/checkin/post")
    Observable<HttpResponse<ActiveDeviceResponse>> requestDeviceActive(@Body RequestBody body);

    /*
     *获取OSS配置
     */
    @POST("/api/v6/shop/oss/config_info/get")
    Observable<HttpResponse<OssConfigureResponse>> getOssConfigure();


    /**
     * Posts to the same add_tag path as getAddMemberLabel just below; the request goes out the
     * same way, and only the type the converter parses the reply into differs, UpdateTagsResponse
     * here against AddMemberLabelResponse there. Both are wrapped in HttpResponse. A change to the
     * path has to be made in both declarations, or the two will reach different endpoints. The
     * body built by the caller decides which member and which tags are sent.
     */
    @POST("api/v6/crm/member/add_tag/post")
    Observable<HttpResponse<UpdateTagsResponse>> updateTagsInfo(@Body RequestBody requestBody);


    /**
     * Adds tags to a member; it shares the add_tag path with updateTagsInfo above, but the reply
     * is read as AddMemberLabelResponse. The matching removal is getRemoveMemberLabel, which posts
     * to delete_tag. The tag lists to choose from come from getPersonalTagList, getBrandTagList
     * and getMemberTagList further down. Each subscription sends a new POST, so repeating one adds
     * the same tags again on the server unless the server ignores duplicates.
     */
    @POST("api/v6/crm/member/add_tag/post")
    Observable<HttpResponse<AddMemberLabelResponse>> getAddMemberLabel(@Body RequestBody body);

    /**
     * Removes tags from a member by posting to the CRM delete_tag endpoint, with the member and
     * tags given in the body. The reply arrives inside HttpResponse as RemoveMemberLabel. It is
     * the counterpart of getAddMemberLabel, and the two paths differ only in add_tag versus
     * delete_tag. Nothing in this interface ties an add and a remove together, so the calling code
     * has to order them when both are sent.
     */
    @POST("api/v6/crm/member/delete_tag/post")
    Observable<HttpResponse<RemoveMemberLabel>> getRemoveMemberLabel(@Body RequestBody body);

    /*
     *发送验证码
     */
    @POST("api/v6/crm/member/send_message/post")
    Observable<HttpResponse<BooleanResponse>> getVerifyCode(@Body RequestBody body);

    /*
     *获取会员个人标签
     */
    @POST("api/v6/crm/member_tag/person_tag_list/get")
    Observable<HttpResponse<PersonalTagResponse>> getPersonalTagList(@Body RequestBody body);

    /*
     *获取品牌定义标签
     */
    @POST("api/v6/crm/member_tag/brand_tag_list/get")
    Observable<HttpResponse<BrandTagResponse>> getBrandTagList(@Body RequestBody body);

    /*
     *获取已有的标签
     */
    @POST("api/v6/crm/member/search_tag_list/get")
    Observable<HttpResponse<MemberTagResponse>> getMemberTagList(@Body RequestBody body);

    /**
     * 手机POS_终端获取扫码枪配置信息
     */
    @POST("api/v6/shop/scanner/get")
    Observable<HttpResponse<ScannerInfoResponse>> getScannerList();

    /**
     * Fetches the terminal's POS groups from the api/v6 endpoint, parsed as
     * SystemPermissionResponse inside HttpResponse. The body sent carries whatever the caller
     * builds, which may include the terminal or user to look up. Unlike getScannerList just above,
     * which declares no body, this POST takes a RequestBody that the caller has to build. A POST
     * with no body parameter sends an empty request body, while this one sends the caller's.
     */
    @POST("api/v6/shop/terminal/pos/groups/get")
    Observable<HttpResponse<SystemPermissionResponse>> getSystemPermission(@Body RequestBody body);

    /**
     * 其他接口
     */
    // 上传日志
    @POST("/api/v6/shop/terminal/upload/log/post")
    Observable<HttpResponse<PostLogResponse>> postLog(@Body RequestBody requestBody);

    /**
     * 盘点
     */
    //删除盘点货架
    @POST("api/v6/shop/inventory/rack/delete/post")
    Observable<HttpResponse<BooleanResponse>> deleteInventoryShelves(@Body RequestBody requestBody);

    //保存盘点货架 并再次新增空货架。
    @POST("api/v6/shop/inventory/rack/update/post")
    Observable<HttpResponse<SaveInventoryShelvesResponseBody>> saveInventoryShelves(@Body RequestBody requestBody);

    //盘点获取货位
    @POST("api/v6/shop/inventory/product/distribution/line/get")
    Observable<HttpResponse<InventoryCorrectLinesResponse>> getInventoryCorrectLines(@Body RequestBody requestBody);

    //盘点获取本门店货架号 包括值和创建时间
    @Deprecated
    @POST("api/v6/shop/inventory/stock/racks/get")
    Observable<HttpResponse<InventoryRacksResponse>> getInventoryRacksList(@Body RequestBody requestBody);

    //获取spu商品库存情况
    @POST("api/v6/shop/stock/product/get")
    Observable<HttpResponse<InventoryCheckResponse>> inventoryCheckStock(@Body RequestBody requestBody);

    //盘点获取货架号详细信息
    @POST("api/v6/shop/inventory/rack/line/get")
    Observable<HttpResponse<InventoryRacksResponse.StockRacksBean>> getInventoryRacksDetails(@Body RequestBody
                                                                                                     requestBody);

    //更新商品盘点货架状态详情本地碎针显示数量和配置好的数量 并获取到配置好的商品数量详情
    @POST("/api/v6/shop/inventory/rack/line/update/post")
    Observable<HttpResponse<InventoryRacksResponse.StockRacksBean>> saveInventoryShelvesDetails(@Body RequestBody
                                                                                                        requestBody);
    //获取业务盘点提醒内容
    @POST("api/v6/shop/inventory/business/check/get")
    Observable<HttpResponse<InventoryRemindResponse>> getInventoryRemindLines(@Body RequestBody requestBody);
}
