/*
 * Answers each DataService call without touching the network, so code built on the interface keeps
 * its normal subscription paths when no connection is available. Every method except getSign hands
 * off to one of two private factories, chosen by its return type. Results wrapped in HttpResponse
 * come from generateApi2Observer, which emits an error response through onNext and then completes.
 * Bare result types come from generateObserver, which fails through onError with
 * NoNetworkException. The class has no fields, so instances hold no state and calls may come in
 * any order; request bodies, queries and paths are accepted only to match the interface and are
 * never read.
 */
package com.selriria.shopforce.network;

import com.selriria.shopforce.MyApplication;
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
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;
import rx.functions.Func1;

/**
 * Stand-in service used without a network: every call fails, either with an
 * error response or by throwing {@link NoNetworkException}.
 */
public class NoNetworkDataService implements DataService {

    // Emits an error HttpResponse (code -2) carrying the "no network" message.
    private <T> Observable<HttpResponse<T>> generateApi2Observer(Class<T> clazz) {
        // The class object is emitted only to give map a value with the right type parameter; its
        // contents are never read, so any Class<T> yields the same error. Observable.just is cold,
        // so the map function runs again for each subscriber, and each one receives its own fresh
        // error response followed by normal completion rather than onError.
        return Observable.just(clazz)
                .map(new Func1<Class<T>, HttpResponse<T>>() {
                    // The tClass argument is ignored; it is present only because Func1 must accept
                    // the emitted value.
                    @Override
                    public HttpResponse<T> call(Class<T> tClass) {
                        // The message is read from the application's string resources when a
                        // subscriber arrives, not when the Observable is built.
                        // MyApplication.getInstance() must therefore already return the running
                        // application before anyone subscribes. Subscribers see this response in
                        // onNext and must check its status code themselves, because the stream
                        // completes normally.
                        return HttpResponse.errorResponse(ApiStatusCode.STATUS_NO_NETWORK,
                                MyApplication.getInstance().getString(com.selriria.shopforce.R.string.http_error_no_network_error));
                    }
                });
    }

    /**
     * Carries no message or cause, so callers recognise a missing connection by testing for this
     * type in onError. Being unchecked, it can be thrown from inside an RxJava function without
     * being declared.
     */
    public static class NoNetworkException extends RuntimeException {
    }

    // Emits an error by throwing NoNetworkException when subscribed.
    private <T> Observable<T> generateObserver(Class<T> clazz) {
        // Used for endpoints whose result is not wrapped in HttpResponse, where no error value of
        // type T can be built, so failure goes through the error channel instead. Nothing is
        // thrown while the Observable is only being created, stored or passed around; the throw
        // happens on subscription.
        return Observable.just(clazz)
                .map(new Func1<Class<T>, T>() {
                    // Declared to return T so that map's types line up, but it never returns
                    // normally.
                    @Override
                    public T call(Class<T> tClass) {
                        // RxJava's map catches this throw and delivers it to the subscriber's
                        // onError, so onNext is never called and the stream never completes
                        // normally. A subscriber that supplies no error handler gets RxJava's
                        // missing-handler failure instead of a quiet no-op.
                        throw new NoNetworkException();
                    }
                });
    }

    /**
     * The only method that returns null instead of a failing stream. Any caller must check the
     * result for null before calling execute or enqueue on it; nothing is signed or sent.
     */
    @Override
    public Call<UmsPaySign> getSign(@Body RequestBody body) {
        return null;
    }

    @Override
    public Observable<HttpResponse<OrderNoReturn>> getOrderNo(@Body RequestBody body) {
        // Subscribers get the shared no-network response in onNext and must check its status
        // before reading any payload from it.
        return generateApi2Observer(OrderNoReturn.class);
    }

    @Override
    public Observable<PosStart> posStart(@Body RequestBody body) {
        // Unlike login, posStart has a bare return type, so it fails through onError with
        // NoNetworkException, and the body passed in is dropped.
        return generateObserver(PosStart.class);
    }

    @Override
    public Observable<Boolean> posClose(@Body RequestBody body) {
        // A Boolean result cannot carry an error code, so no false value is emitted; the failure
        // reaches the subscriber only as onError.
        return generateObserver(Boolean.class);
    }

    @Override
    public Observable<HttpResponse<Login>> login(@Body RequestBody body) {
        // A login attempt ends in a status-carrying response rather than an exception, so the
        // login flow's onNext handling receives the no-network message from resources.
        return generateApi2Observer(Login.class);
    }

    @Override
    public Observable<HttpResponse<LoginInfo>> getLoginInfo(@Body RequestBody body) {
        // Same wrapped-error path as login; no cached login information is returned in its place.
        return generateApi2Observer(LoginInfo.class);
    }

    @Override
    public Observable<HttpResponse<ModifyPwdResponse>> modifyPwd(RequestBody body) {
        // The password change in the body is never applied; the caller sees the error response and
        // nothing is stored for a later retry.
        return generateApi2Observer(ModifyPwdResponse.class);
    }

    @Override
    public Observable<HttpResponse<UpOrderResult>> uploadOrders(String type, RequestBody body) {
        // Both the type string and the body are ignored and no upload is queued, so a caller that
        // wants to retry must keep the orders itself.
        return generateApi2Observer(UpOrderResult.class);
    }


    @Override
    public Observable<HttpResponse<UpdatePayResult>> updatePay(@Body RequestBody body) {
        // Payment updates fail with the error response; callers that treat onNext as success must
        // check the status code first.
        return generateApi2Observer(UpdatePayResult.class);
    }

    @Override
    public Observable<HttpResponse<PaymentStateResponse>> checkReturnOrderPaymentState(RequestBody body) {
        // Checking and retrying a return payment share one response type, and both produce the
        // same error response, so a caller cannot tell them apart by the result.
        return generateApi2Observer(PaymentStateResponse.class);
    }

    @Override
    public Observable<HttpResponse<PaymentStateResponse>> retryReturnOrderPayment(RequestBody body) {
        return generateApi2Observer(PaymentStateResponse.class);
    }

    @Override
    public Observable<HttpResponse<StatusResponse>> quickCreate(@Body RequestBody body) {
        // StatusResponse serves only as the type parameter; the emitted value is the generic error
        // response.
        return generateApi2Observer(StatusResponse.class);
    }

    @Override
    public Observable<HttpResponse<UpdatePayResult>> cancelPay(RequestBody body) {
        // Shares UpdatePayResult with updatePay, so a cancel and an update give identical error
        // responses.
        return generateApi2Observer(UpdatePayResult.class);
    }

    @Override
    public Observable<HttpResponse<OrderHistoryBean>> getOrderHistoryBean(@Body RequestBody body) {
        return generateApi2Observer(OrderHistoryBean.class);
    }

    @Override
    public Observable<HttpResponse<StatusResponse>> reverseInventory(@Body RequestBody body) {
        // The inventory reversal in the body is not performed; subscribers get the error response
        // once and the stream completes.
        return generateApi2Observer(StatusResponse.class);
    }

    @Override
    public Observable<HttpResponse<InventoryCheckResponse>> inventoryCheckStock(@Body RequestBody body) {
        return generateApi2Observer(InventoryCheckResponse.class);
    }

    @Override
    public Observable<HttpResponse<Object>> inventoryRevoke(RequestBody body) {
        // Object.class fixes T as Object, so callers receive HttpResponse<Object> whose only
        // information is the error status and message.
        return generateApi2Observer(Object.class);
    }

    @Override
    public Observable<HttpResponse<QueryStockingResponse>> queryStocking(RequestBody body) {
        return generateApi2Observer(QueryStockingResponse.class);
    }

    @Override
    public Observable<HttpResponse<StatusResponse>> confirmInventory(@Body RequestBody body) {
        return generateApi2Observer(StatusResponse.class);
    }

    @Override
    public Observable<HttpResponse<HeartBeat.HeartBeatResponse>> heartBeat(@Body RequestBody body) {
        // The HeartBeatResponse type nested in HeartBeat only fixes T. Every beat gets the same
        // no-network error, and nothing reaches the server.
        return generateApi2Observer(HeartBeat.HeartBeatResponse.class);
    }

    @Override
    public Observable<HttpResponse<StockResponse>> stockContorl(RequestBody body) {
        // Stock control requests end in the wrapped error; any stock change in the body is lost.
        return generateApi2Observer(StockResponse.class);
    }

    @Override
    public Observable<HttpResponse<CheckResponse>> modifyAddress(RequestBody body) {
        return generateApi2Observer(CheckResponse.class);
    }

    @Override
    public Observable<HttpResponse<CheckResponse>> completeStocking(RequestBody body) {
        // Completing a stocking session and modifying an address both use CheckResponse, and both
        // fail the same way.
        return generateApi2Observer(CheckResponse.class);
    }

    @Override
    public Observable<Sales> getTodaySales(@Body RequestBody body) {
        // A bare Sales result, so today's figures are not emitted; the subscriber gets
        // NoNetworkException in onError.
        return generateObserver(Sales.class);
    }

    @Override
    public Observable<DaySales> getDaySales(@Query("from") String from, @Query("to") String to) {
        // The from and to values are never read, so any date range, including an empty or reversed
        // one, ends in the same NoNetworkException.
        return generateObserver(DaySales.class);
    }

    @Override
    public Observable<QueryInventory> getInventroyNum(@Query("product_id") int product_id) {
        // product_id is ignored; zero, negative and unknown ids all fail identically through
        // onError.
        return generateObserver(QueryInventory.class);
    }

    @Override
    public Observable<OrderInfo> getOrderInfoByOrderNo(@Query("order_no") String order_no) {
        // A null or empty order_no is not checked, because the parameter is never used before the
        // error is raised.
        return generateObserver(OrderInfo.class);
    }

    @Override
    public Observable<UpGrade> upGrade(@Path("type") String type, @Body RequestBody body) {
        // The @Path and @Body annotations have no effect in this class because no Retrofit proxy
        // builds a request. The type segment is dropped, and subscribers get NoNetworkException.
        return generateObserver(UpGrade.class);
    }

    @Override
    public Observable<HttpResponse<PostLogResponse>> postLog(RequestBody body) {
        // Log posts are not buffered here; a log sent while offline is discarded once the error
        // response is emitted.
        return generateApi2Observer(PostLogResponse.class);
    }

    @Override
    public Observable<HttpResponse<ShopInfoResponse>> getShopInfo(RequestBody body){
        return generateApi2Observer(ShopInfoResponse.class);
    }
    @Override
    public Observable<HttpResponse<PrintInfoResponse>> getPrintTemplate(){
        // Takes no arguments, yet follows the same wrapped-error path as the body-taking methods.
        return generateApi2Observer(PrintInfoResponse.class);
    }

    @Override
    public Observable<HttpResponse<AddressZip>> getAddressZip() {
        // No address archive is returned or read from local storage; the subscriber receives only
        // the error response.
        return generateApi2Observer(AddressZip.class);
    }

    @Override
    public Observable<HttpResponse<SpandActionBean>> getSpandAction(@Body RequestBody body) {
        return generateApi2Observer(SpandActionBean.class);
    }

    @Override
    public Observable<HttpResponse<StoreReturnReason>> getStoreReason(@Body RequestBody body) {
        return generateApi2Observer(StoreReturnReason.class);
    }

    @Override
    public Observable<HttpResponse<RefundOrderResponse>> orderRefund(@Body RequestBody body) {
        // A refund request fails with a status-carrying response, so code that counts onNext as a
        // completed refund must check the status.
        return generateApi2Observer(RefundOrderResponse.class);
    }

    @Override
    public Observable<HttpResponse<CheckResponse>> refuseRefund(RequestBody body) {
        return generateApi2Observer(CheckResponse.class);
    }

    @Override
    public Observable<HttpResponse<CheckResponse>> agreeRefund(RequestBody body) {
        // Agree and refuse both produce the same CheckResponse error, so the outcome cannot be
        // told apart by the result.
        return generateApi2Observer(CheckResponse.class);
    }
    @Override
    public Observable<HttpResponse<RefundQtyResponse>> getRefundQty(RequestBody body) {
        return generateApi2Observer(RefundQtyResponse.class);
    }

    @Override
    public Observable<HttpResponse<BooleanResponse>> updateMember(@Body RequestBody body) {
        // Member updates are not applied; the BooleanResponse type carries no true or false value
        // here, only the error.
        return generateApi2Observer(BooleanResponse.class);
    }
    @Override
    public Observable<HttpResponse<MemberQrcode>> getQrcode(@Body RequestBody body) {
        return generateApi2Observer(MemberQrcode.class);
    }

    @Override
    public Observable<HttpResponse<RefundReasonResponse>> getRefundReason(RequestBody body) {
        return generateApi2Observer(RefundReasonResponse.class);
    }

    @Override
    public Observable<HttpResponse<HtmlPackageResponse>> getStaticHtmlPackageInfo() {
        // No static HTML package information is produced, so callers deciding whether to download
        // must handle the error status.
        return generateApi2Observer(HtmlPackageResponse.class);
    }


    @Override
    public Observable<HttpResponse<PackageZip>> getProductZip(@Body RequestBody body) {
        // getProductZip and getMemberPackageInfo both use PackageZip and both fail with the same
        // wrapped error.
        return generateApi2Observer(PackageZip.class);
    }

    @Override
    public Observable<HttpResponse<BooleanResponse>> deductionPoint(@Body RequestBody body) {
        // Points are not deducted; the caller must not assume a deduction happened unless the
        // response status says so.
        return generateApi2Observer(BooleanResponse.class);
    }
    @Override
    public Observable<HttpResponse<CheckResponse>> checkPickUpCode(RequestBody body) {
        return generateApi2Observer(CheckResponse.class);
    }

    @Override
    public Observable<HttpResponse<AfterSaleResponse>> getRefundOrderList(RequestBody body) {
        // Refund lists come back as the error response, not as an empty list, so list screens need
        // to check status before rendering.
        return generateApi2Observer(AfterSaleResponse.class);
    }

    @Override
    public Observable<HttpResponse<RefundDetailResponse>> getRefundDetail(RequestBody body) {
        return generateApi2Observer(RefundDetailResponse.class);
    }
    @Override
    public Observable<HttpResponse<UpdateReceiptBoxResponse>> updateReceiptBox(@Body RequestBody body){
        return generateApi2Observer(UpdateReceiptBoxResponse.class);
    }

    @Override
    public Observable<HttpResponse<GetPointsResponse>> getPoints(@Body RequestBody body) {
        // Member points are not fetched; any cached balance is not consulted.
        return generateApi2Observer(GetPointsResponse.class);
    }

    //microShop
    @Override
    public Observable<HttpResponse<WeChatShopResponse>> getWeChatShopOrderList(RequestBody body){
        // Micro-shop order listing fails in the wrapped form; the body's filters are ignored.
        return generateApi2Observer(WeChatShopResponse.class);
    }

    @Override
    public Observable<HttpResponse<CheckResponse>> microMallShip(RequestBody body){
        return generateApi2Observer(CheckResponse.class);
    }
    @Override
    public Observable<HttpResponse<MicroMallOrderInfoResponse>> getWeChatShopOrderInfo(RequestBody body) {
        return generateApi2Observer(MicroMallOrderInfoResponse.class);
    }
    @Override
    public Observable<HttpResponse<LogisticsInfoResponse>> getLogisticsInfo(RequestBody body) {
        return generateApi2Observer(LogisticsInfoResponse.class);
    }

    @Override
    public Observable<HttpResponse<GetCouponsResponse>> getCoupons(@Body RequestBody body) {
        // Coupon lookups end in the error response, so no coupon is offered when the connection is
        // missing.
        return generateApi2Observer(GetCouponsResponse.class);
    }

    @Override
    public Observable<HttpResponse<UpdateTagsResponse>> updateTagsInfo(RequestBody body) {
        return generateApi2Observer(UpdateTagsResponse.class);
    }

    @Override
    public Observable<HttpResponse<PersonalTagResponse>> getPersonalTagList(RequestBody body) {
        return generateApi2Observer(PersonalTagResponse.class);
    }

    @Override
    public Observable<HttpResponse<BrandTagResponse>> getBrandTagList(RequestBody body) {
        return generateApi2Observer(BrandTagResponse.class);
    }

    @Override
    public Observable<HttpResponse<MemberTagResponse>> getMemberTagList(@Body RequestBody body) {
        // The tag getters for personal, brand and member tags each give the same wrapped error,
        // whatever the body holds.
        return generateApi2Observer(MemberTagResponse.class);
    }

    @Override
    public Observable<HttpResponse<TimeRangeResponse>> getModifyTimeRange(RequestBody body) {
        return generateApi2Observer(TimeRangeResponse.class);
    }

    @Override
    public Observable<HttpResponse<LocalInventoryResponse>> getLocalInventory(@Body RequestBody body) {
        // Local and neighbour stock queries both fail the same way, so neither can stand in for
        // the other when offline.
        return generateApi2Observer(LocalInventoryResponse.class);
    }

    @Override
    public Observable<HttpResponse<NeighborInventoryResponse>> getNeighborInventory(@Body RequestBody body) {
        return generateApi2Observer(NeighborInventoryResponse.class);
    }

    @Override
    public Observable<HttpResponse<SystemPermissionResponse>> getSystemPermission(RequestBody body){
        // Permissions are not resolved offline; code that gates features on this result receives
        // the error response and must decide its own default.
        return generateApi2Observer(SystemPermissionResponse.class);
    }

    @Override
    public Observable<HttpResponse<PreShareLevelResponse>> getPreShareLevel(RequestBody body){
        return generateApi2Observer(PreShareLevelResponse.class);
    }

    @Override
    public Observable<HttpResponse<PackageZip>> getMemberPackageInfo(RequestBody body) {
        return generateApi2Observer(PackageZip.class);
    }

    @Override
    public Observable<HttpResponse<ShopList>> allocateShopList(@Body RequestBody body) {
        // allocateShopList is wrapped, while the getShopList variants below are bare and fail
        // through onError, so the two kinds of caller handle failure differently.
        return generateApi2Observer(ShopList.class);
    }

    @Override
    public Observable<ShopList> getShopList(@Query("limit") int limit, @Query("offset") int offset,
                                                 @Query("multi_org") int multi_org) {
        // limit, offset and multi_org are ignored. Paging code gets the same onError for every
        // page and never receives an empty page that would end its loop.
        return generateObserver(ShopList.class);
    }

    @Override
    public Observable<ShopList> getShopListbyCode(@Query("limit") int limit, @Query("offset") int offset,
                                             @Query("multi_org") int multi_org, @Query("shop_code") String shop_code) {
        // A null or empty shop_code makes no difference; the failure is the same
        // NoNetworkException as for getShopList.
        return generateObserver(ShopList.class);
    }

    @Override
    public Observable<HttpResponse<InventoryList.ListBean>> cancelInventory(@Body RequestBody body) {
        // The nested ListBean type only fixes T; cancelling and correcting inventory both produce
        // the wrapped error.
        return generateApi2Observer(InventoryList.ListBean.class);
    }

    @Override
    public Observable<HttpResponse<InventoryList.ListBean>> inventoryCorrect(@Body RequestBody body) {
        return generateApi2Observer(InventoryList.ListBean.class);
    }

    @Override
    public Observable<HttpResponse<WxPayId>> getWxPayId(@Body RequestBody body) {
        // Payment id requests for each provider fail in the wrapped form, so no payment is
        // started.
        return generateApi2Observer(WxPayId.class);
    }
    @Override
    public Observable<HttpResponse<AliPayId>> getAliPayId(@Body RequestBody body) {
        return generateApi2Observer(AliPayId.class);
    }


    @Override
    public Observable<HttpResponse<PayState>> getWxPayState(@Body RequestBody body) {
        // Payment state queries return the error response rather than an unpaid or paid state, so
        // a polling loop must check the status to avoid treating it as a final answer.
        return generateApi2Observer(PayState.class);
    }

    @Override
    public Observable<HttpResponse<PayState>> getAliPayState(@Body RequestBody body) {
        return generateApi2Observer(PayState.class);
    }

    @Override
    public Observable<CheckCodeBody> checkCode(@Body RequestBody body) {
        // CheckCodeBody comes from the request package but is used here as a bare result type; the
        // failure arrives as onError.
        return generateObserver(CheckCodeBody.class);
    }

    @Override
    public Observable<HttpResponse<ShouQianBaId>> getShouQianBaId(@Body RequestBody body) {
        // Same wrapped-error path as the other payment id calls; the body's amount and order data
        // are never read.
        return generateApi2Observer(ShouQianBaId.class);
    }
    @Override
    public Observable<HttpResponse<PayState>> getShouQianBaState(@Body RequestBody body) {
        return generateApi2Observer(PayState.class);
    }


    @Override
    public Observable<HttpResponse<SmartIdentifyPayId>> getSmartIdentifyPayId(RequestBody body) {
        // Smart-identify payment ids are not produced; subscribers receive only the error
        // response.
        return generateApi2Observer(SmartIdentifyPayId.class);
    }

    @Override
    public Observable<HttpResponse<GetWarehouseListResponse>> getWarehouseList(@Body RequestBody body) {
        return generateApi2Observer(GetWarehouseListResponse.class);
    }


    @Override
    public Observable<HttpResponse<String>> postRMAOrder(@Body RequestBody body) {
        // String.class only fixes T as String; no string is produced, and the error response is
        // the only emission.
        return generateApi2Observer(String.class);
    }

    @Override
    public Observable<HttpResponse<StockDiffInfo>> diffInventory(@Body RequestBody body){
        return generateApi2Observer(StockDiffInfo.class);
    }

    @Override
    public Observable<HttpResponse<OssConfigureResponse>> getOssConfigure() {
        // Takes no arguments; storage configuration is unavailable, so uploads that depend on it
        // cannot proceed after this response.
        return generateApi2Observer(OssConfigureResponse.class);
    }

    @Override
    public Observable<HttpResponse<AddMemberLabelResponse>> getAddMemberLabel(@Body RequestBody body) {
        return generateApi2Observer(AddMemberLabelResponse.class);
    }

    @Override
    public Observable<HttpResponse<RemoveMemberLabel>> getRemoveMemberLabel(@Body RequestBody body){
        // Adding and removing member labels both end in the wrapped error, so label state on the
        // server is unchanged.
        return generateApi2Observer(RemoveMemberLabel.class);
    }

    @Override
    public Observable<HttpResponse<DiscountConfigResponse>> getDiscountConfig() {
        // Discount configuration is not loaded, so callers relying on it must fall back on their
        // own defaults when the status is an error.
        return generateApi2Observer(DiscountConfigResponse.class);
    }


    @Override
    public Observable<HttpResponse<GetShopsAddressResponse>> getShopsAddress(@Body RequestBody body) {
        return generateApi2Observer(GetShopsAddressResponse.class);
    }

    @Override
    public Observable<HttpResponse<CheckCouponResponse>> checkCoupon(@Body RequestBody body) {
        // Coupon checks fail with the wrapped error rather than a verdict on the coupon, so a
        // caller must not read this as the coupon being invalid.
        return generateApi2Observer(CheckCouponResponse.class);
    }

    @Override
    public Observable<HttpResponse<SyncWeChatCouponResponse>> syncWeChatCoupon(RequestBody body) {
        return generateApi2Observer(SyncWeChatCouponResponse.class);
    }

    @Override
    public Observable<HttpResponse<ReceiptLockResponse>> getReceiptLock(RequestBody body){
        // Lock, unlock and lock heart-beat calls share ReceiptLockResponse and all produce the
        // same error, so no receipt lock is taken or released.
        return generateApi2Observer(ReceiptLockResponse.class);
    }

    @Override
    public Observable<HttpResponse<StockIdBody>> draftToDone(@Body RequestBody body){
        // No draft is moved to done; the StockIdBody type carries no stock id in this result.
        return generateApi2Observer(StockIdBody.class);
    }

    @Override
    public Observable<HttpResponse<ReceiptLockResponse>> unLockReceipt(RequestBody body){
        return generateApi2Observer(ReceiptLockResponse.class);
    }

    @Override
    public Observable<HttpResponse<ReceiptLockResponse>> startReceiptHeartBeat(RequestBody body){
        return generateApi2Observer(ReceiptLockResponse.class);
    }

    @Override
    public Observable<HttpResponse<GetReceiptInfoResponse>> getReceiptInfo(@Body RequestBody body){
        return generateApi2Observer(GetReceiptInfoResponse.class);
    }

    @Override
    public Observable<HttpResponse<InventoryList>> getStockList(@Body RequestBody body){
        // The stock list comes back as the error response, not an empty InventoryList.
        return generateApi2Observer(InventoryList.class);
    }


    @Override
    public Observable<HttpResponse<InventoryCorrectLinesResponse>> getInventoryCorrectLines(RequestBody body){
        return generateApi2Observer(InventoryCorrectLinesResponse.class);
    }
    @Override
    public Observable<HttpResponse<InventoryRemindResponse>> getInventoryRemindLines(RequestBody body){
        return generateApi2Observer(InventoryRemindResponse.class);
    }

    @Override
    public Observable<HttpResponse<InventoryList.ListBean>> getInventoryLines(RequestBody body){
        // Inventory lines and inventory details share the ListBean type and fail identically.
        return generateApi2Observer(InventoryList.ListBean.class);
    }

    @Override
    public Observable<HttpResponse<InventoryList.ListBean>> getInventoryDetails(@Body RequestBody body){
        return generateApi2Observer(InventoryList.ListBean.class);
    }
    @Override
    public Observable<HttpResponse<RefreshInventoryResponse>> refreshInventory(RequestBody body){
        // Refreshing inventory cannot complete offline; subscribers get the error response once.
        return generateApi2Observer(RefreshInventoryResponse.class);
    }

    @Override
    public Observable<HttpResponse<CommentResponse>> checkComment(RequestBody body){
        return generateApi2Observer(CommentResponse.class);
    }

    @Override
    public Observable<HttpResponse<GetSaleLogResponse>> getSaleLog(@Body RequestBody body){
        return generateApi2Observer(GetSaleLogResponse.class);
    }
    @Override
    public Observable<HttpResponse<ScanMember>> getScanMember(@Body RequestBody body){
        // Member scans are not resolved, so no member is attached to a sale from this result.
        return generateApi2Observer(ScanMember.class);
    }

    @Override
    public Observable<HttpResponse<InventoryRacksResponse>> getInventoryRacksList(@Body RequestBody body) {
        return generateApi2Observer(InventoryRacksResponse.class);
    }

    @Override
    public Observable<HttpResponse<SaveInventoryShelvesResponseBody>> saveInventoryShelves(@Body RequestBody body) {
        // Saving and deleting shelves both end in the wrapped error, so shelf data on the server
        // is untouched.
        return generateApi2Observer(SaveInventoryShelvesResponseBody.class);
    }

    @Override
    public Observable<HttpResponse<BooleanResponse>> deleteInventoryShelves(@Body RequestBody body) {
        return generateApi2Observer(BooleanResponse.class);
    }

    @Override
    public Observable<HttpResponse<InventoryRacksResponse.StockRacksBean>> getInventoryRacksDetails(RequestBody body) {
        return generateApi2Observer(InventoryRacksResponse.StockRacksBean.class);
    }

    @Override
    public Observable<HttpResponse<InventoryRacksResponse.StockRacksBean>> saveInventoryShelvesDetails(@Body RequestBody body) {
        // The nested StockRacksBean only fixes T for rack details and saved shelf details.
        return generateApi2Observer(InventoryRacksResponse.StockRacksBean.class);
    }

    @Override
    public Observable<HttpResponse<UploadRmaResponse>> upChangeOrder(@Body RequestBody body){
        // Exchange orders are not uploaded; the body is dropped after the error response is
        // emitted.
        return generateApi2Observer(UploadRmaResponse.class);
    }
    @Override
    public Observable<HttpResponse<ExchangeResult>> getChangeProduct(@Body RequestBody body){
        return generateApi2Observer(ExchangeResult.class);
    }
    @Override
    public Observable<HttpResponse<ActiveDeviceResponse>> requestDeviceActive(@Body RequestBody body){
        // Device activation cannot succeed offline; callers gating startup on activation receive
        // the error status.
        return generateApi2Observer(ActiveDeviceResponse.class);
    }

    @Override
    public Observable<HttpResponse<ExceptionProductResponse>> getVariantList(RequestBody body) {
        return generateApi2Observer(ExceptionProductResponse.class);
    }

    @Override
    public Observable<HttpResponse<CheckTraceCodeResponse>> getTraceCodeState(RequestBody body) {
        return generateApi2Observer(CheckTraceCodeResponse.class);
    }

    @Override
    public Observable<HttpResponse<String>> notifyNewOrder(RequestBody body) {
        // The notification is not sent, and String only fixes T, as with postRMAOrder.
        return generateApi2Observer(String.class);
    }

    @Override
    public Observable<HttpResponse<ScannerInfoResponse>> getScannerList() {
        // Scanner configuration is not loaded; subscribers get the wrapped error.
        return generateApi2Observer(ScannerInfoResponse.class);
    }

    @Override
    public Observable<HttpResponse<GetAllocateListResponse>> getAllocateList(@Body RequestBody body) {
        return generateApi2Observer(GetAllocateListResponse.class);
    }

    @Override
    public Observable<PickBody> cancelAllocate(@Body RequestBody body) {
        // cancelAllocate is bare and fails through onError, while cancelStore below is wrapped and
        // emits the error response, although both use PickBody.
        return generateObserver(PickBody.class);
    }

    @Override
    public Observable<HttpResponse<GetAllocateListResponse.AllocateInfo>> getAllocateInfo(@Body RequestBody body) {
        return generateApi2Observer(GetAllocateListResponse.AllocateInfo.class);
    }

    @Override
    public Observable<GetAllocateListResponse> toDrafft(@Body RequestBody body) {
        // The draft conversion is not performed, and NoNetworkException reaches onError.
        return generateObserver(GetAllocateListResponse.class);
    }

    @Override
    public Observable<HttpResponse<PickBody>> sendStore(@Body RequestBody body) {
        // Sending, receiving and cancelling store allocations all emit the wrapped error with
        // PickBody as the type.
        return generateApi2Observer(PickBody.class);
    }

    @Override
    public Observable<HttpResponse<PickBody>> receiverAllocate(@Body RequestBody body) {
        return generateApi2Observer(PickBody.class);
    }
    @Override
    public Observable<HttpResponse<PickBody>> cancelStore(@Body RequestBody body) {
        return generateApi2Observer(PickBody.class);
    }
    @Override
    public Observable<HttpResponse<CloudPrintTask>> pullPrintTask(RequestBody body) {
        // No print task is pulled, so a cloud-print polling loop receives the error response each
        // time it asks.
        return generateApi2Observer(CloudPrintTask.class);
    }
    @Override
    public Observable<HttpResponse<Object>> sendPrintTask(RequestBody body) {
        // Object.class again fixes T; the print task in the body is not sent.
        return generateApi2Observer(Object.class);
    }

    @Override
    public Observable<HttpResponse<PickBody>> createAllocate(@Body RequestBody body) {
        return generateApi2Observer(PickBody.class);
    }

    @Override
    public Observable<HttpResponse<GetReceiptBoxInfoResponse>> getRecepitBoxInfo(@Body RequestBody body){
        return generateApi2Observer(GetReceiptBoxInfoResponse.class);
    }

    @Override
    public Observable<HttpResponse<CreateMember>> createMember(@Body RequestBody body) {
        // Members are not created, and verification codes are not sent, by the next method either.
        return generateApi2Observer(CreateMember.class);
    }

    @Override
    public Observable<HttpResponse<BooleanResponse>> getVerifyCode(@Body RequestBody body) {
        return generateApi2Observer(BooleanResponse.class);
    }

    @Override
    public Observable<HttpResponse<Person>> getPerson(@Body RequestBody body) {
        // No person record is returned; the error response is the only emission.
        return generateApi2Observer(Person.class);
    }
    @Override
    public Observable<HttpResponse<CheckInventoryResponse>> checkInventory(@Body RequestBody body) {
        return generateApi2Observer(CheckInventoryResponse.class);
    }

    @Override
    public Observable<HttpResponse<ReversePickBody>> reverseAllocate(@Body RequestBody body) {
        // ReversePickBody only fixes T; the allocation is not reversed.
        return generateApi2Observer(ReversePickBody.class);
    }

    @Override
    public Observable<HttpResponse<OrderIdBean>> cancelOrder(@Body RequestBody body) {
        // The order is not cancelled; OrderIdBean in the result does not identify any order.
        return generateApi2Observer(OrderIdBean.class);
    }
    @Override
    public Observable<HttpResponse<ExpressListResponse>> getExpressList(RequestBody body) {
        return generateApi2Observer(ExpressListResponse.class);
    }

    @Override
    public Observable<HttpResponse<ProductCategoryResponse>> getProductCategoryList(@Body RequestBody body) {
        return generateApi2Observer(ProductCategoryResponse.class);
    }

    @Override
    public Observable<HttpResponse<OnlineOrderList>> getOnlineOrder(@Body RequestBody body){
        // Online order list and details fail in the wrapped form, regardless of the body's
        // filters.
        return generateApi2Observer(OnlineOrderList.class);
    }

    @Override
    public Observable<HttpResponse<OnlineOrderInfo>> getOnlineOrderInfo(@Body RequestBody body){
        return generateApi2Observer(OnlineOrderInfo.class);
    }

    @Override
    public Observable<HttpResponse<StockIdBody>> creatReportLossList(@Body RequestBody body) {
        // Creating and cancelling loss reports both use StockIdBody and both end in the error
        // response.
        return generateApi2Observer(StockIdBody.class);
    }

    @Override
    public Observable<HttpResponse<InventoryLossList>> getReportLossList(@Body RequestBody body) {
        return generateApi2Observer(InventoryLossList.class);
    }

    @Override
    public Observable<HttpResponse<InventoryLossDetail>> getInventoryLossDetail(@Body RequestBody body){
        return generateApi2Observer(InventoryLossDetail.class);
    }

    @Override
    public Observable<HttpResponse<StockIdBody>> cancleReportLossList(@Body RequestBody body) {
        return generateApi2Observer(StockIdBody.class);
    }

    @Override
    public Observable<HttpResponse<PromotionEngineResponse>> getV3PromotionEngine() {
        // Promotion engine and rule downloads take no arguments and return the error response, so
        // no promotion data is refreshed.
        return generateApi2Observer(PromotionEngineResponse.class);
    }

    @Override
    public Observable<HttpResponse<PromotionRuleResponse>> getV3PromotionRule() {
        return generateApi2Observer(PromotionRuleResponse.class);
    }

    @Override
    public Observable<HttpResponse<EngineBundle>> getPromotionEngine() {
        return generateApi2Observer(EngineBundle.class);
    }

    @Override
    public Observable<HttpResponse<OrderPay>> payOrder(@Body RequestBody body) {
        // Payment of the order is not taken; a caller must check the status before marking the
        // order paid.
        return generateApi2Observer(OrderPay.class);
    }

    @Override
    public Observable<RequestMessage> updateCompanyCard(@Body RequestBody body) {
        // Company card, coupon and voucher calls from here on have bare result types, so each one
        // fails through onError instead of emitting a response.
        return generateObserver(RequestMessage.class);
    }

    @Override
    public Observable<CompanyCard> couponsCardVerify(@Body RequestBody body) {
        return generateObserver(CompanyCard.class);
    }

    @Override
    public Observable<CompanyCard> companyCard(@Body RequestBody body) {
        return generateObserver(CompanyCard.class);
    }

    @Override
    public Observable<ReturnAccount> getMarketAccount() {
        // No account is returned for the market; subscribers get NoNetworkException.
        return generateObserver(ReturnAccount.class);
    }

    @Override
    public Observable<VoucherCheckResponse> voucherCheck(@Body RequestBody body) {
        return generateObserver(VoucherCheckResponse.class);
    }

    @Override
    public Observable<CouponResult> verifyCoupon(@Body RequestBody body) {
        return generateObserver(CouponResult.class);
    }

    @Override
    public Observable<AuthCoupon> authCoupon(@Body RequestBody body) {
        // Coupon authorisation is not performed, and the error goes to onError.
        return generateObserver(AuthCoupon.class);
    }

    @Override
    public Observable<HttpResponse<PickBody>> submitAllocate(@Body RequestBody body) {
        // submitAllocate is wrapped, unlike sendAllocate further down, which is bare.
        return generateApi2Observer(PickBody.class);
    }

    @Override
    public Observable<HttpResponse<BooleanResponse>> unlockCoupon(@Body RequestBody body){
        return generateApi2Observer(BooleanResponse.class);
    }

    @Override
    public Observable<CashTransfer> cashTransfer(@Body RequestBody body) {
        // The cash transfer is not executed, and the failure reaches onError.
        return generateObserver(CashTransfer.class);
    }


    @Override
    public Observable<Returnapprove> approveReportLossList(@Body RequestBody body) {
        return generateObserver(Returnapprove.class);
    }

    @Override
    public Observable<ReturnReportLossLists> saveLoss(@Body RequestBody body) {
        // Saving a loss report with saveLoss is bare, like the other loss-report actions below, so
        // each fails through onError.
        return generateObserver(ReturnReportLossLists.class);
    }


    @Override
    public Observable<HttpResponse<PickBody>> approveAllocate(@Body RequestBody body) {
        return generateApi2Observer(PickBody.class);
    }

    @Override
    public Observable<SyncPromotion> getUpPromotion(@Body RequestBody body) {
        // Promotions are not synced up; the subscriber gets NoNetworkException.
        return generateObserver(SyncPromotion.class);
    }

    @Override
    public Observable<TencentVersionInfo> getTencentVersion(String platform, String version, String device_key) {
        // platform, version and device_key are never read, so any version check ends in the same
        // onError.
        return generateObserver(TencentVersionInfo.class);
    }

    @Override
    public Observable<ReturnListRepair> getRepairBill(@Query("limit") int limit, @Query("offset") int offset,
                                                           @Query("state") String state, @Query("number") String number,
                                                           @Query("sku") String sku, @Query("start_date") String start_date,
                                                           @Query("end_Date") String end_date, @Query("user_id") int user_id) {
        // All eight query values, including user_id and the date bounds, are ignored; every repair
        // list request fails identically.
        return generateObserver(ReturnListRepair.class);
    }

    @Override
    public Observable<ReturnReadRepair> readRepairBill(@Query("maintenance_id") int maintenance_id) {
        // maintenance_id is ignored, so zero or unknown ids fail the same way as valid ones.
        return generateObserver(ReturnReadRepair.class);
    }

    @Override
    public Observable<ReturnCreateOrUpdateRepair> createOrUpdateRepairBill(@Body RequestBody body) {
        return generateObserver(ReturnCreateOrUpdateRepair.class);
    }

    @Override
    public Observable<HttpResponse<ReturnProduct>> returnProduct(@Body RequestBody body) {
        // returnProduct and returnPayment are wrapped, while the repair-bill and settlement calls
        // around them are bare.
        return generateApi2Observer(ReturnProduct.class);
    }

    @Override
    public Observable<ReturnReason> getReturnReason() {
        // Takes no arguments; reasons are not loaded, and the subscriber gets NoNetworkException.
        return generateObserver(ReturnReason.class);
    }

    @Override
    public Observable<HttpResponse<ReturnPayment>> returnPayment(@Body RequestBody body) {
        return generateApi2Observer(ReturnPayment.class);
    }

    @Override
    public Observable<ReturnReceiveRepair> receiveRepairBill(@Body RequestBody body) {
        return generateObserver(ReturnReceiveRepair.class);
    }

    @Override
    public Observable<ReturnCancelRepair> cancelRepairBill(@Body RequestBody body) {
        // Receiving, cancelling and submitting repair bills all fail through onError.
        return generateObserver(ReturnCancelRepair.class);
    }

    @Override
    public Observable<ReturnReportLossLists> submitReportLossList(@Body RequestBody body) {
        return generateObserver(ReturnReportLossLists.class);
    }

    @Override
    public Observable<ReturnRefreshBoxCode> refreshBoxCode(@Body RequestBody body) {
        // Box codes are not refreshed; any previous code held by the caller is left as it was.
        return generateObserver(ReturnRefreshBoxCode.class);
    }

    @Override
    public Observable<ReturnReady> saveReportLossList(@Body RequestBody body) {
        return generateObserver(ReturnReady.class);
    }

    @Override
    public Observable<ReturnSettleAccountCancel> cancelSettleAccount(@Body RequestBody body) {
        return generateObserver(ReturnSettleAccountCancel.class);
    }

    @Override
    public Observable<SalaDayReportRequest> salesDaySettlement(@Body RequestBody body) {
        // The day settlement in the body is not recorded, and NoNetworkException goes to onError.
        return generateObserver(SalaDayReportRequest.class);
    }


    @Override
    public Observable<ReturnSettleAccountConfirm> confirmSettleAccount(@Body RequestBody body) {
        return generateObserver(ReturnSettleAccountConfirm.class);
    }

    @Override
    public Observable<ReturnSettleAccountRead> readSettleAccount(@Query("date_order") String date_order, @Query("limit") int limit,
                                                                      @Query("offset") int offset, @Query("start_date") String start_date,
                                                                      @Query("end_date") String end_date) {
        // The date_order, paging and date-range values are all ignored.
        return generateObserver(ReturnSettleAccountRead.class);
    }

    @Override
    public Observable<AllStoreReturnBean> allStoreReturn(@Body RequestBody body) {
        return generateObserver(AllStoreReturnBean.class);
    }

    @Override
    public Observable<ReceivingReportList> allRecivingReport(@Body RequestBody body) {
        // Store return and receiving-report queries are bare and fail through onError.
        return generateObserver(ReceivingReportList.class);
    }

    @Override
    public Observable<ReturnSubmitRepair> submitRepairBill(@Body RequestBody body) {
        return generateObserver(ReturnSubmitRepair.class);
    }

    @Override
    public Observable<HttpResponse<RackListResponse>> getRackList(@Body RequestBody body) {
        // Rack lists use the wrapped form and emit the error response.
        return generateApi2Observer(RackListResponse.class);
    }

    @Override
    public Observable<PickBody> sendAllocate(@Body RequestBody body) {
        return generateObserver(PickBody.class);
    }

    @Override
    public Observable<Boolean> allocateSign(@Body RequestBody body) {
        // A Boolean result again, so there is no false value; the failure is only an onError.
        return generateObserver(Boolean.class);
    }

    @Override
    public Observable<HttpResponse<AllocateOrReturnReCallResponse>> allocateOrReturnrecall(RequestBody body){
        // Recalls use the wrapped form, and the error response is emitted once.
        return generateApi2Observer(AllocateOrReturnReCallResponse.class);
    }

    @Override
    public Observable<ResponseSettleUpdate> createOrUpdateSettleAccounts(@Body RequestBody body) {
        // Settlement create-or-update is bare, so NoNetworkException is delivered to onError.
        return generateObserver(ResponseSettleUpdate.class);
    }

}
