/*
 * Funnels the app's server calls through one static facade. Most methods turn their input into
 * JSON, wrap it with getBody, pick a DataService through dataService and pass the Observable to
 * one of the two private subscribe overloads. JSON comes from hand-built strings, a default Gson,
 * createGson (fixed date pattern) or createExcludeFieldsGson (only @Expose fields), so one request
 * type can serialize differently from call to call. dataService sends to the HTTP service or to
 * one shared NoNetworkDataService, based on HeartBeat.isConnected, the offline-mode setting and
 * sign-in state. A few calls skip that choice and go straight to HttpMethods: login info,
 * heartbeat, the version query and the blocking getUmsPaySign.
 */
package com.selriria.shopforce.network;

import android.content.Context;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.selriria.shopforce.MyApplication;
import com.selriria.shopforce.bean.ExceptionProductResponse;
import com.selriria.shopforce.bean.OrderIdBean;
import com.selriria.shopforce.bean.ScrapCreateBean;
import com.selriria.shopforce.fragment.settings.SettingsModule;
import com.selriria.shopforce.hardware.pos.umspos.CannotGetSignException;
import com.selriria.shopforce.hardware.pos.umspos.param.BaseParams;
import com.selriria.shopforce.manager.ModuleManager;
import com.selriria.shopforce.network.request.AccessPermissionRequest;
import com.selriria.shopforce.network.request.ActiveDeviceRequest;
import com.selriria.shopforce.network.request.AllocateBody;
import com.selriria.shopforce.network.request.AllocateOrReturnRecallRequest;
import com.selriria.shopforce.network.request.BrandTagRequest;
import com.selriria.shopforce.network.request.CancelOrderRequest;
import com.selriria.shopforce.network.request.CancelPayRequest;
import com.selriria.shopforce.network.request.CheckCodeBody;
import com.selriria.shopforce.network.request.CheckCouponRequest;
import com.selriria.shopforce.network.request.CheckInventoryRequest;
import com.selriria.shopforce.network.request.CheckTraceCodeRequest;
import com.selriria.shopforce.network.request.CloudPrintRequest;
import com.selriria.shopforce.network.request.CompleteStockingBody;
import com.selriria.shopforce.network.request.DeleteInventoryShelvesRequestBody;
import com.selriria.shopforce.network.request.GetAllocateInfoRequest;
import com.selriria.shopforce.network.request.GetAllocateListRequest;
import com.selriria.shopforce.network.request.GetCouponsListRequest;
import com.selriria.shopforce.network.request.GetOrderDetailBody;
import com.selriria.shopforce.network.request.GetPackageInfoBody;
import com.selriria.shopforce.network.request.GetReceiptBoxInfoRequest;
import com.selriria.shopforce.network.request.GetSaleLogRequest;
import com.selriria.shopforce.network.request.GetShelveDetailsRequest;
import com.selriria.shopforce.network.request.GetShopsAddressRequest;
import com.selriria.shopforce.network.request.GetTenantRequest;
import com.selriria.shopforce.network.request.InventoryCheckRequest;
import com.selriria.shopforce.network.request.InventoryCorrectLinesRequest;
import com.selriria.shopforce.network.request.InventoryCorrectRequestBody;
import com.selriria.shopforce.network.request.InventoryDetailsRequest;
import com.selriria.shopforce.network.request.InventoryRacksRequest;
import com.selriria.shopforce.network.request.InventoryRemindRequest;
import com.selriria.shopforce.network.request.InventoryRevokeRequest;
import com.selriria.shopforce.network.request.LocalInventoryRequest;
import com.selriria.shopforce.network.request.LogisticsInfoBody;
import com.selriria.shopforce.network.request.MemberTagRequest;
import com.selriria.shopforce.network.request.MicroMallAfterSaleBody;
import com.selriria.shopforce.network.request.MicroMallBody;
import com.selriria.shopforce.network.request.MicroMallShipRequest;
import com.selriria.shopforce.network.request.ModifyAddressRequest;
import com.selriria.shopforce.network.request.NotifyNewOrderRequest;
import com.selriria.shopforce.network.request.OrderNoReturn;
import com.selriria.shopforce.network.request.PersonalTagRequest;
import com.selriria.shopforce.network.request.PickBody;
import com.selriria.shopforce.network.request.PickConfirmRequest;
import com.selriria.shopforce.network.request.PickUpCodeRequest;
import com.selriria.shopforce.network.request.PostLogRequest;
import com.selriria.shopforce.network.request.PreShareLevelRequest;
import com.selriria.shopforce.network.request.RackInfoRequest;
import com.selriria.shopforce.network.request.RefreshInventoryRequest;
import com.selriria.shopforce.network.request.RefundDetailRequest;
import com.selriria.shopforce.network.request.RefuseRefundRequest;
import com.selriria.shopforce.network.request.ReturnPaymentStateRequest;
import com.selriria.shopforce.network.request.SaveInventoryShelvesDetailsRequestBody;
import com.selriria.shopforce.network.request.SaveInventoryShelvesRequestBody;
import com.selriria.shopforce.network.request.SearchMemberRequest;
import com.selriria.shopforce.network.request.ShopInfoRequest;
import com.selriria.shopforce.network.request.SimpleMemberCodeRequest;
import com.selriria.shopforce.network.request.StateRequest;
import com.selriria.shopforce.network.request.StockIdBody;
import com.selriria.shopforce.network.request.StockRequest;
import com.selriria.shopforce.network.request.TimeRangeRequest;
import com.selriria.shopforce.network.request.UpdateReceiptBoxRequest;
import com.selriria.shopforce.network.request.UpdateTagsRequest;
import com.selriria.shopforce.network.request.WeChatShopOrderInfoBody;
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
import com.selriria.shopforce.network.response.GetMemberOrderHistoryRequest;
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
import com.selriria.shopforce.network.response.RefreshInventoryResponse;
import com.selriria.shopforce.network.response.RefundDetailResponse;
import com.selriria.shopforce.network.response.RefundOrderRequest;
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
import com.selriria.shopforce.network.response.UPOrder;
import com.selriria.shopforce.network.response.UmsPaySign;
import com.selriria.shopforce.network.response.UpOrderResult;
import com.selriria.shopforce.network.response.UpdatePayResult;
import com.selriria.shopforce.network.response.UpdateReceiptBoxResponse;
import com.selriria.shopforce.network.response.UpdateTagsResponse;
import com.selriria.shopforce.network.response.UploadRmaResponse;
import com.selriria.shopforce.network.response.VoucherCheckResponse;
import com.selriria.shopforce.network.response.WeChatShopResponse;
import com.selriria.shopforce.network.response.WxPayId;
import com.selriria.shopforce.task.HeartBeat;
import com.selriria.shopforce.tools.log.KLog;
import com.selriria.shopforce.util.NTTimeUtils;
import com.selriria.shopforce.util.UnifiedInterfaceUtil;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Keeps no per-object state. Everything down to voucherCheck is static. The methods from
 * approveReportLossList on are instance methods and need a GetData object, although they use the
 * same static routing and subscribe helpers as the rest.
 */
public class GetData {

	/**
	 * Created once when the class loads and returned by dataService every time a call must stay
	 * off the network, so all offline calls from every caller share this one instance.
	 */
	private static NoNetworkDataService noNetworkService = new NoNetworkDataService();

	public static void agreeRefund(Context context, final ApiSubscriber2<CheckResponse> subscriber, int recordId, String outCode) {
		// The JSON is built by concatenation: recordId goes in as a bare number and outCode goes
		// between quotes exactly as given. For example, 12 and "R9" give
		// {"record_id":12,"outer_code":"R9"}, and a null outCode becomes the text "null" inside
		// the quotes.
		String body = "{\"record_id\":" + recordId + ",\"outer_code\":\"" + outCode + "\"}";
		subscribe(dataService(context).agreeRefund(getBody(body)), subscriber);
	}

	public static void allocateOrReturnRevoke(Context context, final ApiSubscriber2<AllocateOrReturnReCallResponse> subscriber, AllocateOrReturnRecallRequest allocateOrReturnRecallRequest) {
		// A default Gson writes this request, so null fields are left out and any Date fields use
		// Gson's default format rather than the NTTimeUtils pattern that createGson applies.
		subscribe(dataService(context).allocateOrReturnrecall(getBody(new Gson().toJson(allocateOrReturnRecallRequest))), subscriber);
	}

	/**
	 * body must already be a complete JSON document. getBody wraps it unchanged and nothing here
	 * parses or checks it; the same holds for every String body passed through in this class.
	 */
	public static void allocateReverse(Context context, final ApiSubscriber2<ReversePickBody> subscriber, String body) {
		subscribe(dataService(context).reverseAllocate(getBody(body)), subscriber);
	}

	public static void approveAllocate(Context context, final ApiSubscriber2<PickBody> subscriber, String body) {
		subscribe(dataService(context).approveAllocate(getBody(body)), subscriber);
	}

	/**
	 * The subscriber is a plain Subscriber<PickBody>, so the second subscribe overload is chosen.
	 * That only compiles because the service's cancelAllocate emits PickBody itself rather than an
	 * HttpResponse wrapper.
	 */
	public static void cancelAllocate(Context context, Subscriber<PickBody> subscriber, String body) {
		subscribe(dataService(context).cancelAllocate(getBody(body)), subscriber);
	}

	public static void cancelOrder(Context context, final ApiSubscriber2<OrderIdBean> subscriber, CancelOrderRequest body) {
		// Serialized with a default Gson, so Date fields in CancelOrderRequest, if any, are not
		// written with the NTTimeUtils pattern.
		subscribe(dataService(context).cancelOrder(getBody(new Gson().toJson(body))), subscriber);
	}

	/**
	 * This method takes the request before the subscriber, while others nearby take the subscriber
	 * first. The order varies across this class, so check each signature when calling.
	 */
	public static void cancelPay(Context context, CancelPayRequest cancelPayRequest, ApiSubscriber2<UpdatePayResult> subscriber) {
		subscribe(dataService(context).cancelPay(getBody(new Gson().toJson(cancelPayRequest))), subscriber);
	}

	public static void cancelReportLossList(Context context, final ApiSubscriber2<StockIdBody> subscriber, String body) {
		// Sends to the service method spelled cancleReportLossList and expects a StockIdBody, the
		// same response type that creatReportLossList and draftToDone use.
		subscribe(dataService(context).cancleReportLossList(getBody(body)), subscriber);
	}

	public static void cashTransfer(Context context, Subscriber<CashTransfer> subscriber, String body) {
		// Plain Subscriber with CashTransfer, so the service's Observable emits CashTransfer
		// directly and the caller handles any error information inside it.
		subscribe(dataService(context).cashTransfer(getBody(body)), subscriber);
	}

	public static void checkCode(Context context, Subscriber<CheckCodeBody> subscriber, String body) {
		// Another plain-Subscriber call. Here the response type, CheckCodeBody, comes from the
		// request package.
		subscribe(dataService(context).checkCode(getBody(body)), subscriber);
	}

	public static void checkComment(Context context, ApiSubscriber2<CommentResponse> subscriber, String orderNo) {
		// The order number goes in quoted and is not escaped. "A100" gives {"order_no":"A100"}.
		String body = "{\"order_no\":\"" + orderNo + "\"}";
		subscribe(dataService(context).checkComment(getBody(body)), subscriber);
	}

	public static void checkCoupon(Context context, CheckCouponRequest request, ApiSubscriber2<CheckCouponResponse> subscriber) {
		// createGson is used here, so dates follow NTTimeUtils.DEFAULT_DATETIME_FORMATTER.
		// syncWeChatCoupon sends the same CheckCouponRequest type through createExcludeFieldsGson,
		// so the two calls can write different field sets for the same object.
		subscribe(dataService(context).checkCoupon(getBody(createGson().toJson(request))), subscriber);
	}

	public static void checkInventory(Context context, CheckInventoryRequest request, ApiSubscriber2<CheckInventoryResponse> subscriber) {
		// Serialized with a default Gson, unlike inventoryCheckStock, which uses the @Expose-only
		// Gson for its request.
		subscribe(dataService(context).checkInventory(getBody(new Gson().toJson(request))), subscriber);
	}

	public static void checkPickUpCode(Context context, final ApiSubscriber2<CheckResponse> subscriber, PickUpCodeRequest request) {
		// Pick-up code checks answer with CheckResponse, the same type used by agreeRefund,
		// completeStocking, microMallShip, modfiyAddress and refuseRefund.
		subscribe(dataService(context).checkPickUpCode(getBody(new Gson().toJson(request))), subscriber);
	}

	public static void checkReturnOrderPaymentState(ReturnPaymentStateRequest request, ApiSubscriber2<PaymentStateResponse> subscriber) {
		// Takes no Context and routes with the application instance, so it can be called where no
		// Activity is available, for example from background payment polling.
		subscribe(dataService(MyApplication.getInstance()).checkReturnOrderPaymentState(getBody(new Gson().toJson(request))), subscriber);
	}

	public static void checkV3PromotionEngine(Context context, ApiSubscriber2<PromotionEngineResponse> subscriber) {
		// The service call takes no body, so nothing is serialized. Routing still follows
		// dataService, so offline mode with a signed-in user sends this to noNetworkService,
		// unlike getEngineBundle.
		subscribe(dataService(context).getV3PromotionEngine(), subscriber);
	}

	public static void closePos(Context context, Subscriber<Boolean> subscriber, String body) {
		// Emits a bare Boolean through the plain Subscriber overload. The body is the caller's
		// JSON string.
		subscribe(dataService(context).posClose(getBody(body)), subscriber);
	}

	public static void companyCard(Context context, Subscriber<CompanyCard> subscriber, String body) {
		// couponsCardVerify below also answers with CompanyCard, but it reaches a different
		// service method.
		subscribe(dataService(context).companyCard(getBody(body)), subscriber);
	}

	public static void completeStocking(Context context, final ApiSubscriber2<CheckResponse> subscriber, String stockingNo) {
		// The stocking number is wrapped in CompleteStockingBody and written by Gson, while
		// queryStocking builds its body for the same kind of number by string concatenation under
		// the key order_no.
		String body = new Gson().toJson(new CompleteStockingBody(stockingNo));
		subscribe(dataService(context).completeStocking(getBody(body)), subscriber);
	}

	public static void couponAuth(Context context, Subscriber<AuthCoupon> subscriber, String body) {
		// The service method is authCoupon; the body string is forwarded untouched.
		subscribe(dataService(context).authCoupon(getBody(body)), subscriber);
	}

	public static void couponsCardVerify(Context context, Subscriber<CompanyCard> subscriber, String body) {
		subscribe(dataService(context).couponsCardVerify(getBody(body)), subscriber);
	}

	public static void creatReportLossList(final Context context, final ApiSubscriber2<StockIdBody> subscriber, final ScrapCreateBean body) {
		// Delegates with needOrderNo false, so the body goes out as the caller built it, with
		// whatever scrap_no it already carries.
		creatReportLossList(context, subscriber, body, false);
	}

	/**
	 * 创建报损单
	 *
	 * @param context
	 * @param subscriber
	 * @param body
	 * @param needOrderNo   是否需要先生成报损单号
	 */
	public static void creatReportLossList(final Context context, final ApiSubscriber2<StockIdBody> subscriber, final ScrapCreateBean body, boolean needOrderNo) {
		// With needOrderNo the request is sent only from inside onSuccess, after the number
		// arrives. dataService(context) is resolved at that moment, so the online/offline choice
		// reflects the state when the number comes back, not when this method was called.
		if (needOrderNo) {
			// Only onSuccess is overridden and the subscriber is not handed to getOrderNo. If no
			// number is delivered, the subscriber gets no callback from this method. The type
			// requested is always "scrap".
			UnifiedInterfaceUtil.getOrderNo(new UnifiedInterfaceUtil.OnInterfaceListener<String>() {
				@Override
				public void onSuccess(String scrapNo) {
					// Writes the fetched number into the caller's ScrapCreateBean before
					// serializing, so the caller's object keeps the new scrap_no afterwards.
					body.setScrap_no(scrapNo);
					String json = new Gson().toJson(body);
					subscribe(dataService(context).creatReportLossList(getBody(json)), subscriber);
				}
			}, "scrap");
		} else {
			// Without needOrderNo the body is written with a default Gson, whereas createAllocate
			// uses createGson for the same step. Date fields are therefore formatted differently
			// between the two.
			String json = new Gson().toJson(body);
			subscribe(dataService(context).creatReportLossList(getBody(json)), subscriber);
		}
	}

	public static void createAllocate(Context context, final ApiSubscriber2<PickBody> subscriber, AllocateBody body) {
		// Passes a null allocateType, which is never read because needOrderNo is false.
		createAllocate(context, subscriber, body, false, null);
	}

	/**
	 * 创建调拨单
	 * @param context
	 * @param subscriber
	 * @param body
	 * @param needOrderNo   是否需要生成orderNo
	 * @param allocateType  生成单号时使用的类型
	 */
	public static void createAllocate(final Context context, final ApiSubscriber2<PickBody> subscriber, final AllocateBody body, boolean needOrderNo, String allocateType) {
		// Same flow as creatReportLossList. The number type comes from allocateType instead of the
		// fixed "scrap", and the result is stored with setPick_no on the caller's AllocateBody
		// before it is sent.
		if (needOrderNo) {
			UnifiedInterfaceUtil.getOrderNo(new UnifiedInterfaceUtil.OnInterfaceListener<String>() {
				@Override
				public void onSuccess(String orderNo) {
					body.setPick_no(orderNo);
					// dataService is evaluated inside the callback, so routing follows the
					// connection state when the order number arrives.
					subscribe(dataService(context).createAllocate(getBody(createGson().toJson(body))), subscriber);
				}
			}, allocateType);
		} else {
			subscribe(dataService(context).createAllocate(getBody(createGson().toJson(body))), subscriber);
		}
	}

	public static Gson createExcludeFieldsGson() {
		GsonBuilder gsonBuilder = new GsonBuilder();
		gsonBuilder.setDateFormat(NTTimeUtils.DEFAULT_DATETIME_FORMATTER);
		gsonBuilder.excludeFieldsWithoutExposeAnnotation();
		return gsonBuilder.create();
	}

	/**
	 * Same as a default Gson apart from the NTTimeUtils date pattern. Null fields are still
	 * omitted because serializeNulls is not enabled. getUmsPaySign derives its own builder from
	 * this instance.
	 */
	private static Gson createGson() {
		return new GsonBuilder().setDateFormat(NTTimeUtils.DEFAULT_DATETIME_FORMATTER).create();
	}

	public static void createMember(Context context, ApiSubscriber2<CreateMember> subscriber, String body) {
		subscribe(dataService(context).createMember(getBody(body)), subscriber);
	}

	public static DataService dataService(Context context) {
		// Shorthand for dataService(context, false), so the offline-mode setting is honoured.
		return dataService(context, false);
	}

	/**
	 * The Context is only forwarded to HttpMethods.getInstance. The settings module and sign-in
	 * state are read from ModuleManager and MyApplication on every call, so a change in either
	 * takes effect on the next request.
	 */
	public static DataService dataService(Context context, boolean needOnline) {
		// A missing SettingsModule counts as offline mode being off.
		SettingsModule module = ModuleManager.getInstance().getModule(SettingsModule.class);
		// HeartBeat.isConnected is required in every case, so even needOnline callers get
		// noNetworkService without it. Once connected, the HTTP service is used if needOnline is
		// set, there is no module, offline mode is off, or no one is signed in (the last clause
		// reduces to that, since offline mode being off is already covered). For example,
		// connected, offline mode on, signed in and needOnline false goes to noNetworkService; the
		// same with needOnline true goes to the server.
		if (HeartBeat.isConnected && (needOnline || module == null || !module.isOfflineMode() || (module.isOfflineMode() && !MyApplication.getInstance().isSignedIn()))) {
			// The POS API URL is read from MyApplication each time and handed to
			// HttpMethods.getInstance together with the Context.
			return HttpMethods.getInstance(context, MyApplication.getInstance().getPosApiUrl()).dataService;
		} else {
			return noNetworkService;
		}
	}

	public static void deductionPoint(Context context, Subscriber<HttpResponse<BooleanResponse>> subscriber, String body) {
		// The subscriber is typed on HttpResponse<BooleanResponse>, so it receives the whole
		// wrapper and must inspect it itself, unlike ApiSubscriber2 callers.
		subscribe(dataService(context).deductionPoint(getBody(body)), subscriber);
	}

	public static void deleteInventoryShelves(Context context, DeleteInventoryShelvesRequestBody body, ApiSubscriber2<BooleanResponse> subscriber) {
		// createGson writes the request, so any dates in it use the NTTimeUtils pattern.
		String json = createGson().toJson(body);
		subscribe(dataService(context).deleteInventoryShelves(getBody(json)), subscriber);
	}

	public static void draftToDone(Context context, ApiSubscriber2<StockIdBody> subscriber, String body) {
		// Answers with StockIdBody like the report-loss calls; the body string is passed through.
		subscribe(dataService(context).draftToDone(getBody(body)), subscriber);
	}

	public static void getAccessPermission(Context context, AccessPermissionRequest request, ApiSubscriber2<SystemPermissionResponse> subscriber) {
		// Reaches the same getSystemPermission service method as getSystemPermission below. Here
		// the body comes from a serialized AccessPermissionRequest, there from a hand-built type
		// field.
		subscribe(dataService(context).getSystemPermission(getBody(new Gson().toJson(request))), subscriber);
	}

	public static void getAddMemberLabel(Context context, ApiSubscriber2<AddMemberLabelResponse> subscriber, String body) {
		subscribe(dataService(context).getAddMemberLabel(getBody(body)), subscriber);
	}

	public static void getAddressZip(Context context, ApiSubscriber2<AddressZip> subscriber) {
		// No request body. The zip info comes from whichever service dataService selects.
		subscribe(dataService(context).getAddressZip(), subscriber);
	}

	public static void getAliPayId(Context context, ApiSubscriber2<AliPayId> subscriber, String body) {
		// The payment-id and payment-state calls in this class all forward the caller's JSON
		// string unchanged and differ only in the service method and response type.
		subscribe(dataService(context).getAliPayId(getBody(body)), subscriber);
	}

	public static void getAliPayState(Context context, ApiSubscriber2<PayState> subscriber, String body) {
		subscribe(dataService(context).getAliPayState(getBody(body)), subscriber);
	}

	public static void getAllocateInfo(Context context, GetAllocateInfoRequest request, ApiSubscriber2<GetAllocateListResponse.AllocateInfo> subscriber) {
		// The subscriber receives the nested GetAllocateListResponse.AllocateInfo type, not the
		// list response.
		subscribe(dataService(context).getAllocateInfo(getBody(createGson().toJson(request))), subscriber);
	}

	public static void getAllocateList(Context context, GetAllocateListRequest request, ApiSubscriber2<GetAllocateListResponse> subscriber) {
		subscribe(dataService(context).getAllocateList(getBody(createGson().toJson(request))), subscriber);
	}

	public static RequestBody getBody(String params) {
		// Wraps the text unchanged with the JSON UTF-8 media type. OkHttp encodes a String body in
		// the charset named by the media type, so non-ASCII text goes out as UTF-8.
		return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), params);
	}

	public static void getBrandTagList(Context context, ApiSubscriber2<BrandTagResponse> subscriber, BrandTagRequest request) {
		// A default Gson writes the tag request; the member and personal tag list calls follow the
		// same pattern.
		subscribe(dataService(context).getBrandTagList(getBody(new Gson().toJson(request))), subscriber);
	}

	public static void getCancelStore(Context context, ApiSubscriber2<PickBody> subscriber, String body) {
		// Calls the service method cancelStore and expects a PickBody, the same type getsendStore
		// returns.
		subscribe(dataService(context).cancelStore(getBody(body)), subscriber);
	}

	public static void getChangeProduct(Context context, ApiSubscriber2<ExchangeResult> subscriber, String body) {
		subscribe(dataService(context).getChangeProduct(getBody(body)), subscriber);
	}

	public static void getCouponsList(Context context, GetCouponsListRequest request, ApiSubscriber2<GetCouponsResponse> subscriber) {
		subscribe(dataService(context).getCoupons(getBody(createGson().toJson(request))), subscriber);
	}

	public static void getDiscountConfig(Context context, ApiSubscriber2<DiscountConfigResponse> subscriber) {
		// No body is sent. The config is fetched through normal routing, so offline mode while
		// signed in yields whatever noNetworkService returns.
		subscribe(dataService(context).getDiscountConfig(), subscriber);
	}

	public static void getEngineBundle(Context context, ApiSubscriber2<EngineBundle> subscriber) {
		// needOnline is true, so the promotion engine is fetched from the server even in offline
		// mode with a signed-in user. It still falls back to noNetworkService when
		// HeartBeat.isConnected is false.
		subscribe(dataService(context, true).getPromotionEngine(), subscriber);
	}

	public static void getExceptionProduct(Context context, ApiSubscriber2<ExceptionProductResponse> subscriber, String productCode) {
		// The product code goes to the service's getVariantList method. "P01" gives
		// {"product_code":"P01"}.
		String body = "{\"product_code\":\"" + productCode + "\"}";
		subscribe(dataService(context).getVariantList(getBody(body)), subscriber);
	}

	public static void getExpressList(Context context, ApiSubscriber2<ExpressListResponse> subscriber, String logisticsCode) {
		// The logistics code is sent under the key "type", quoted as given.
		String body = "{\"type\":\"" + logisticsCode + "\"}";
		subscribe(dataService(context).getExpressList(getBody(body)), subscriber);
	}

	public static void getInventoryCorrectLines(InventoryCorrectLinesRequest request, ApiSubscriber2<InventoryCorrectLinesResponse> subscriber) {
		// No Context parameter; routing and the HttpMethods instance use the application object.
		subscribe(dataService(MyApplication.getInstance()).getInventoryCorrectLines(getBody(new Gson().toJson(request))), subscriber);
	}

	public static void getInventoryDetails(Context context, int inventoryId, ApiSubscriber2<InventoryList.ListBean> subscriber) {
		// inventoryId is written as a bare number, so 7 gives {"inventory_id":7}.
		String body = "{\"inventory_id\":" + inventoryId + "}";
		subscribe(dataService(context).getInventoryDetails(getBody(body)), subscriber);
	}

	public static void getInventoryLines(InventoryDetailsRequest request, ApiSubscriber2<InventoryList.ListBean> subscriber) {
		// Only @Expose fields of InventoryDetailsRequest are written, and there is no Context
		// argument.
		subscribe(dataService(MyApplication.getInstance()).getInventoryLines(getBody(createExcludeFieldsGson().toJson(request))), subscriber);
	}

	public static void getInventoryLossDetail(Context context, ApiSubscriber2<InventoryLossDetail> subscriber, String body) {
		subscribe(dataService(context).getInventoryLossDetail(getBody(body)), subscriber);
	}

	public static void getInventoryRacksDetails(GetShelveDetailsRequest request, ApiSubscriber2<InventoryRacksResponse.StockRacksBean> subscriber) {
		// Returns a single StockRacksBean, the nested type that saveInventoryShelvesDetails also
		// returns.
		subscribe(dataService(MyApplication.getInstance()).getInventoryRacksDetails(getBody(new Gson().toJson(request))), subscriber);
	}

	public static void getInventoryRemindLines(Context context, ApiSubscriber2<InventoryRemindResponse> subscriber, InventoryRemindRequest request) {
		subscribe(dataService(context).getInventoryRemindLines(getBody(new Gson().toJson(request))), subscriber);
	}

	public static void getLocalInventory(Context context, ApiSubscriber2<LocalInventoryResponse> subscriber, LocalInventoryRequest request) {
		subscribe(dataService(context).getLocalInventory(getBody(new Gson().toJson(request))), subscriber);
	}

	public static void getLoginInfo(ApiSubscriber2<LoginInfo> subscriber, GetTenantRequest request, String url) {
		// Skips dataService and goes straight to HttpMethods at the url given, so the call is made
		// whatever the HeartBeat state, offline setting or stored POS API URL.
		subscribe(HttpMethods.getInstance(MyApplication.getInstance(), url).dataService.getLoginInfo(getBody(createGson().toJson(request))), subscriber);
	}

	public static void getLogisticsInfo(Context context, ApiSubscriber2<LogisticsInfoResponse> subscriber, LogisticsInfoBody body) {
		subscribe(dataService(context).getLogisticsInfo(getBody(new Gson().toJson(body))), subscriber);
	}

	public static void getMarketAccount(Context context, Subscriber<ReturnAccount> subscriber) {
		// No body; the plain Subscriber receives ReturnAccount directly.
		subscribe(dataService(context).getMarketAccount(), subscriber);
	}

	public static void getMemberPackageInfo(Context context, String latestDate, ApiSubscriber2<PackageZip> subscriber) {
		GetPackageInfoBody body = new GetPackageInfoBody();
		// A null latestDate leaves latest_date out of the JSON, because createGson does not
		// serialize nulls.
		body.setLatest_date(latestDate);
		subscribe(dataService(context).getMemberPackageInfo(getBody(createGson().toJson(body))), subscriber);
	}

	public static void getMemberTagList(Context context, ApiSubscriber2<MemberTagResponse> subscriber, MemberTagRequest request) {
		subscribe(dataService(context).getMemberTagList(getBody(new Gson().toJson(request))), subscriber);
	}

	public static void getMicroMallOrderInfo(Context context, ApiSubscriber2<MicroMallOrderInfoResponse> subscriber, String orderNo) {
		// The order number is wrapped in WeChatShopOrderInfoBody and written by a default Gson.
		WeChatShopOrderInfoBody body = new WeChatShopOrderInfoBody(orderNo);
		subscribe(dataService(context).getWeChatShopOrderInfo(getBody(new Gson().toJson(body))), subscriber);
	}

	public static void getModifyTimeRange(Context context, ApiSubscriber2<TimeRangeResponse> subscriber, TimeRangeRequest request) {
		// The time-range request goes out through a default Gson.
		subscribe(dataService(context).getModifyTimeRange(getBody(new Gson().toJson(request))), subscriber);
	}

	public static void getNeighborInventory(Context context, ApiSubscriber2<NeighborInventoryResponse> subscriber, InventoryCheckRequest request) {
		// Shares InventoryCheckRequest with inventoryCheckStock, but here every non-null field is
		// written, not only @Expose ones.
		subscribe(dataService(context).getNeighborInventory(getBody(new Gson().toJson(request))), subscriber);
	}

	public static Observable<HttpResponse<OnlineOrderList>> getOnlineOrder(Context context, String body) {
		// Returns the Observable instead of subscribing. Work is scheduled on io, but there is no
		// observeOn, so the caller's subscriber runs on an io thread unless it adds
		// AndroidSchedulers.mainThread() itself. The service is chosen when this method runs.
		return dataService(context).getOnlineOrder(getBody(body)).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io());
	}

	public static Observable<HttpResponse<OnlineOrderInfo>> getOnlineOrderInfo(Context context, String body) {
		// Same threading as getOnlineOrder: the caller subscribes and chooses where results are
		// observed.
		return dataService(context).getOnlineOrderInfo(getBody(body)).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io());
	}

	public static void getOnlineOrderInfo(Context context, ApiSubscriber2<OnlineOrderInfo> subscriber, GetOrderDetailBody body) {
		// Overload that subscribes itself and delivers on the main thread. Its body is a
		// serialized GetOrderDetailBody instead of a raw string.
		subscribe(dataService(context).getOnlineOrderInfo(getBody(new Gson().toJson(body))), subscriber);
	}

	public static void getOrderHistoryBean(Context context, ApiSubscriber2<OrderHistoryBean> subscriber, GetMemberOrderHistoryRequest request) {
		subscribe(dataService(context).getOrderHistoryBean(getBody(createGson().toJson(request))), subscriber);
	}

	public static void getOrderNo(Context context, ApiSubscriber2<OrderNoReturn> subscriber, String body) {
		// The body string says which kind of number is requested, and the result arrives as
		// OrderNoReturn.
		subscribe(dataService(context).getOrderNo(getBody(body)), subscriber);
	}

	public static void getOssConfigure(Context context, ApiSubscriber2<OssConfigureResponse> subscriber) {
		// No request body.
		subscribe(dataService(context).getOssConfigure(), subscriber);
	}

	public static void getPerson(Context context, ApiSubscriber2<Person> subscriber, SearchMemberRequest request) {
		// Member search goes through createGson, so date fields in SearchMemberRequest use the
		// NTTimeUtils pattern.
		subscribe(dataService(context).getPerson(getBody(createGson().toJson(request))), subscriber);
	}

	public static void getPersonalTagList(Context context, ApiSubscriber2<PersonalTagResponse> subscriber, PersonalTagRequest request) {
		subscribe(dataService(context).getPersonalTagList(getBody(new Gson().toJson(request))), subscriber);
	}

	public static void getPoints(Context context, String memberCode, ApiSubscriber2<GetPointsResponse> subscriber) {
		// The member code is quoted as given. "M1" gives {"member_code":"M1"}, and null gives
		// {"member_code":"null"}.
		String body = "{\"member_code\":\"" + memberCode + "\"}";
		subscribe(dataService(context).getPoints(getBody(body)), subscriber);
	}

	public static void getPreShareLevel(Context context, ApiSubscriber2<PreShareLevelResponse> subscriber, PreShareLevelRequest request) {
		subscribe(dataService(context).getPreShareLevel(getBody(new Gson().toJson(request))), subscriber);
	}

	public static void getPrintTemplate(Context context, ApiSubscriber2<PrintInfoResponse> subscriber) {
		// No body; the print template comes from whichever service dataService picks.
		subscribe(dataService(context).getPrintTemplate(), subscriber);
	}

	public static void getProductCategoryList(Context context, ApiSubscriber2<ProductCategoryResponse> subscriber, String request) {
		// Despite its name, request is a ready JSON string that is sent unchanged.
		subscribe(dataService(context).getProductCategoryList(getBody(request)), subscriber);
	}

	public static void getProductZip(Context context, ApiSubscriber2<PackageZip> subscriber, String body) {
		// Like getMemberPackageInfo this answers with PackageZip, but here the caller supplies the
		// JSON.
		subscribe(dataService(context).getProductZip(getBody(body)), subscriber);
	}

	public static void getQrCode(Context context, ApiSubscriber2<MemberQrcode> subscriber, String deviceUuid) {
		// The device uuid is placed between quotes as given.
		String body = "{\"device_uuid\":\"" + deviceUuid + "\"}";
		subscribe(dataService(context).getQrcode(getBody(body)), subscriber);
	}

	public static void getRackInfo(Context context, RackInfoRequest request, ApiSubscriber2<RackListResponse> subscriber) {
		// Calls the service's getRackList with a createGson body.
		subscribe(dataService(context).getRackList(getBody(createGson().toJson(request))), subscriber);
	}

	public static void getRacksList(Context context, ApiSubscriber2<InventoryRacksResponse> subscriber, InventoryRacksRequest request) {
		subscribe(dataService(context).getInventoryRacksList(getBody(new Gson().toJson(request))), subscriber);
	}

	public static void getReason(Context context, Subscriber<ReturnReason> subscriber) {
		// No body; plain Subscriber of ReturnReason.
		subscribe(dataService(context).getReturnReason(), subscriber);
	}

	public static void getReceiptBoxInfo(Context context, ApiSubscriber2<GetReceiptBoxInfoResponse> subscriber, GetReceiptBoxInfoRequest request) {
		// Only @Expose fields of the request are written, under the service method spelled
		// getRecepitBoxInfo.
		subscribe(dataService(context).getRecepitBoxInfo(getBody(createExcludeFieldsGson().toJson(request))), subscriber);
	}

	public static void getReceiptInfo(Context context, ApiSubscriber2<GetReceiptInfoResponse> subscriber, PickBody body) {
		// Only @Expose fields of the PickBody are written here. submitAllocate sends PickBody
		// through createGson with all non-null fields, so the same object yields different JSON
		// for the two calls.
		subscribe(dataService(context).getReceiptInfo(getBody(createExcludeFieldsGson().toJson(body))), subscriber);
	}

	public static void getReceiptLock(Context context, ApiSubscriber2<ReceiptLockResponse> subscriber, String body) {
		// The lock, heartbeat and unlock calls for receipts all answer with ReceiptLockResponse
		// and take the caller's JSON string.
		subscribe(dataService(context).getReceiptLock(getBody(body)), subscriber);
	}

	public static void getRefundDetail(Context context, ApiSubscriber2<RefundDetailResponse> subscriber, RefundDetailRequest request) {
		// A default Gson writes the refund detail request.
		subscribe(dataService(context).getRefundDetail(getBody(new Gson().toJson(request))), subscriber);
	}

	public static void getRefundOrderList(Context context, ApiSubscriber2<AfterSaleResponse> subscriber, MicroMallAfterSaleBody body) {
		subscribe(dataService(context).getRefundOrderList(getBody(new Gson().toJson(body))), subscriber);
	}

	public static void getRefundQty(Context context, ApiSubscriber2<RefundQtyResponse> subscriber, String shopCode) {
		// The shop code is quoted as given. "S1" gives {"shop_code":"S1"}.
		String body = "{\"shop_code\":\"" + shopCode + "\"}";
		subscribe(dataService(context).getRefundQty(getBody(body)), subscriber);
	}

	public static void getRefundReason(Context context, ApiSubscriber2<RefundReasonResponse> subscriber, String type) {
		// The reason type is quoted as given and sent under the key "type".
		String body = "{\"type\":\"" + type + "\"}";
		subscribe(dataService(context).getRefundReason(getBody(body)), subscriber);
	}

	public static void getRemoveMemberLabel(Context context, ApiSubscriber2<RemoveMemberLabel> subscriber, String body) {
		subscribe(dataService(context).getRemoveMemberLabel(getBody(body)), subscriber);
	}

	public static void getReportLossList(Context context, final ApiSubscriber2<InventoryLossList> subscriber, String body) {
		// Unlike the other report-loss calls this one returns the list type InventoryLossList.
		subscribe(dataService(context).getReportLossList(getBody(body)), subscriber);
	}

	public static void getReturnPayment(Context context, ApiSubscriber2<ReturnPayment> subscriber, String body) {
		// Calls the service method returnPayment; the result type ReturnPayment is unrelated to
		// the return-order payment-state calls.
		subscribe(dataService(context).returnPayment(getBody(body)), subscriber);
	}

	public static void getReturnProduct(Context context, ApiSubscriber2<ReturnProduct> subscriber, String body) {
		subscribe(dataService(context).returnProduct(getBody(body)), subscriber);
	}

	public static void getSaleLog(Context context, GetSaleLogRequest request, ApiSubscriber2<GetSaleLogResponse> subscriber) {
		// createGson writes the sale-log request, keeping its dates in the NTTimeUtils pattern.
		subscribe(dataService(context).getSaleLog(getBody(createGson().toJson(request))), subscriber);
	}

	public static void getScanMember(Context context, ApiSubscriber2<ScanMember> subscriber, String body) {
		subscribe(dataService(context).getScanMember(getBody(body)), subscriber);
	}

	public static void getScannerList(Context context, ApiSubscriber2<ScannerInfoResponse> subscriber) {
		// No request body.
		subscribe(dataService(context).getScannerList(), subscriber);
	}

	public static void getShopAddress(Context context, GetShopsAddressRequest request, ApiSubscriber2<GetShopsAddressResponse> subscriber) {
		// Shop addresses are requested with a createGson body.
		subscribe(dataService(context).getShopsAddress(getBody(createGson().toJson(request))), subscriber);
	}

	public static void getShopInfo(Context context, ApiSubscriber2<ShopInfoResponse> subscriber, ShopInfoRequest shopInfoRequest) {
		subscribe(dataService(context).getShopInfo(getBody(new Gson().toJson(shopInfoRequest))), subscriber);
	}

	public static void getShopList(Context context, final ApiSubscriber2<ShopList> subscriber, String body) {
		// Calls the service method allocateShopList and answers with ShopList, the type
		// getShopListByCode also returns.
		subscribe(dataService(context).allocateShopList(getBody(body)), subscriber);
	}

	public static void getShouQianBaId(Context context, ApiSubscriber2<ShouQianBaId> subscriber, String body) {
		subscribe(dataService(context).getShouQianBaId(getBody(body)), subscriber);
	}

	public static void getShouQianBaState(Context context, ApiSubscriber2<PayState> subscriber, String body) {
		subscribe(dataService(context).getShouQianBaState(getBody(body)), subscriber);
	}

	public static void getSmartIdentifyPayId(Context context, ApiSubscriber2<SmartIdentifyPayId> subscriber, String body) {
		subscribe(dataService(context).getSmartIdentifyPayId(getBody(body)), subscriber);
	}

	public static void getSpandAction(Context context, ApiSubscriber2<SpandActionBean> subscriber, String memberCode) {
		// The member code is wrapped in SimpleMemberCodeRequest, so Gson handles the quoting
		// instead of concatenation.
		SimpleMemberCodeRequest request = new SimpleMemberCodeRequest(memberCode);
		subscribe(dataService(context).getSpandAction(getBody(createGson().toJson(request))), subscriber);
	}

	public static void getStaticHtmlPackageInfo(ApiSubscriber2<HtmlPackageResponse> subscriber) {
		// Neither Context nor body; routing uses the application object.
		subscribe(dataService(MyApplication.getInstance()).getStaticHtmlPackageInfo(), subscriber);
	}

	public static void getStockList(Context context, ApiSubscriber2<InventoryList> subscriber, StateRequest request) {
		// StateRequest is written by a default Gson and the stock list comes back as
		// InventoryList.
		subscribe(dataService(context).getStockList(getBody(new Gson().toJson(request))), subscriber);
	}

	public static void getStoreReason(String body, ApiSubscriber2<StoreReturnReason> subscriber) {
		// Built from a map and written by Gson, so the type value is JSON-escaped. Here body is
		// that value, not a JSON document.
		Map<String, String> map = new HashMap<>();
		map.put("type", body);
		subscribe(dataService(MyApplication.getInstance()).getStoreReason(getBody(new Gson().toJson(map))), subscriber);
	}

	public static void getSystemPermission(Context context, int type, ApiSubscriber2<SystemPermissionResponse> subscriber) {
		// type 0 maps to "pad" and any other value, negative ones included, to "mobile". For
		// example, 1 gives {"type": "mobile"}.
		String body = "{\"type\": \"" + (type == 0 ? "pad" : "mobile") + "\"}";
		subscribe(dataService(context).getSystemPermission(getBody(body)), subscriber);
	}

	public static void getTencentVersion(Subscriber<TencentVersionInfo> subscriber, String appId, String channel, String appVersionFlag) {
		// Uses the separate host from HttpMethods and passes the three strings as service
		// arguments with no body. dataService is skipped, so the call is tried even offline.
		subscribe(HttpMethods.getTencentHost().dataService.getTencentVersion(appId, channel, appVersionFlag), subscriber);
	}

	public static void getTraceCodeState(Context context, ApiSubscriber2<CheckTraceCodeResponse> subscriber, CheckTraceCodeRequest request) {
		// A default Gson writes the trace-code request.
		subscribe(dataService(context).getTraceCodeState(getBody(new Gson().toJson(request))), subscriber);
	}

	public static void getV3PromotionRules(Context context, ApiSubscriber2<PromotionRuleResponse> subscriber) {
		// No body, and normal offline routing, unlike getEngineBundle.
		subscribe(dataService(context).getV3PromotionRule(), subscriber);
	}

	public static void getVerify(Context context, ApiSubscriber2<BooleanResponse> subscriber, String body) {
		// The verify-code result arrives as BooleanResponse.
		subscribe(dataService(context).getVerifyCode(getBody(body)), subscriber);
	}

	public static void getWarehouseList(Context context, ApiSubscriber2<GetWarehouseListResponse> subscriber, String body) {
		// The warehouse list request is the caller's JSON string.
		subscribe(dataService(context).getWarehouseList(getBody(body)), subscriber);
	}

	public static void getWeChatShopOrderList(Context context, ApiSubscriber2<WeChatShopResponse> subscriber, MicroMallBody body) {
		subscribe(dataService(context).getWeChatShopOrderList(getBody(new Gson().toJson(body))), subscriber);
	}

	public static void getWxpayId(Context context, ApiSubscriber2<WxPayId> subscriber, String body) {
		subscribe(dataService(context).getWxPayId(getBody(body)), subscriber);
	}

	public static void getWxpayState(Context context, ApiSubscriber2<PayState> subscriber, String body) {
		subscribe(dataService(context).getWxPayState(getBody(body)), subscriber);
	}

	public static void getsendStore(Context context, ApiSubscriber2<PickBody> subscriber, String body) {
		// Calls sendStore; the counterpart getCancelStore calls cancelStore.
		subscribe(dataService(context).sendStore(getBody(body)), subscriber);
	}

	public static void heartBeat(HeartBeat.HeartBeatRequest request, Subscriber<HttpResponse<HeartBeat.HeartBeatResponse>> subscriber) {
		// Skips dataService, so the heartbeat goes to the POS API URL even while
		// HeartBeat.isConnected is false, which dataService would send to noNetworkService.
		DataService dataService = HttpMethods.getInstance(MyApplication.getInstance(), MyApplication.getInstance().getPosApiUrl()).dataService;
		// The subscriber is typed on the HttpResponse wrapper, so the second subscribe overload
		// applies and the caller reads the wrapper itself.
		subscribe(dataService.heartBeat(getBody(createGson().toJson(request))), subscriber);
	}

	public static void inventoryCheckStock(Context context, InventoryCheckRequest request, ApiSubscriber2<InventoryCheckResponse> subscriber) {
		// Only @Expose fields of the request are written, unlike getNeighborInventory with the
		// same request type.
		subscribe(dataService(context).inventoryCheckStock(getBody(createExcludeFieldsGson().toJson(request))), subscriber);
	}

	public static void inventoryRevoke(Context context, final ApiSubscriber2<Object> subscriber, InventoryRevokeRequest request) {
		// The payload type is Object, so the response content is not mapped to a specific class.
		subscribe(dataService(context).inventoryRevoke(getBody(new Gson().toJson(request))), subscriber);
	}

	public static void login(Context context, ApiSubscriber2<Login> subscriber, String body) {
		// Login normally happens before sign-in. dataService uses the server in offline mode while
		// no one is signed in, so with a connection the login is not sent to noNetworkService.
		subscribe(dataService(context).login(getBody(body)), subscriber);
	}

	public static void microMallShip(Context context, final ApiSubscriber2<CheckResponse> subscriber, MicroMallShipRequest request) {
		subscribe(dataService(context).microMallShip(getBody(new Gson().toJson(request))), subscriber);
	}

	public static void modfiyAddress(Context context, final ApiSubscriber2<CheckResponse> subscriber, ModifyAddressRequest request) {
		// The service method is modifyAddress; the request goes out through a default Gson.
		subscribe(dataService(context).modifyAddress(getBody(new Gson().toJson(request))), subscriber);
	}

	public static void modifyPassword(Context context, ApiSubscriber2<ModifyPwdResponse> subscriber, String body) {
		// The password change body is the caller's JSON string, forwarded through getBody.
		subscribe(dataService(context).modifyPwd(getBody(body)), subscriber);
	}

	public static void notifyNewOrder(Context context, NotifyNewOrderRequest body, ApiSubscriber2<String> subscriber) {
		// The response payload is a bare String.
		subscribe(dataService(context).notifyNewOrder(getBody(new Gson().toJson(body))), subscriber);
	}

	public static void payOrder(Context context, ApiSubscriber2<OrderPay> subscriber, String body) {
		// Order payment forwards the caller's JSON and answers with OrderPay.
		subscribe(dataService(context).payOrder(getBody(body)), subscriber);
	}

	public static void postLog(Context context, ApiSubscriber2<PostLogResponse> subscriber, PostLogRequest request) {
		// A default Gson writes the log request.
		subscribe(dataService(context).postLog(getBody(new Gson().toJson(request))), subscriber);
	}

	public static void postQuickCreate(Context context, ApiSubscriber2<StatusResponse> subscriber, String body) {
		// Calls the service's quickCreate with the raw body.
		subscribe(dataService(context).quickCreate(getBody(body)), subscriber);
	}

	public static void pullPrintTask(Context context, int shopId, ApiSubscriber2<CloudPrintTask> subscriber) {
		// shopId is written as a bare number, so 3 gives {"shop_id":3}.
		String json = "{\"shop_id\":" + shopId + "}";
		subscribe(dataService(context).pullPrintTask(getBody(json)), subscriber);
	}

	public static void queryStocking(Context context, ApiSubscriber2<QueryStockingResponse> subscriber, String stockingNo) {
		// The stocking number goes under the key order_no, quoted as given.
		String body = "{\"order_no\":\"" + stockingNo + "\"}";
		subscribe(dataService(context).queryStocking(getBody(body)), subscriber);
	}

	public static void receiveAllocate(Context context, ApiSubscriber2<PickBody> subscriber, PickConfirmRequest request) {
		// Only @Expose fields of the confirm request are written; the service method is
		// receiverAllocate.
		subscribe(dataService(context).receiverAllocate(getBody(createExcludeFieldsGson().toJson(request))), subscriber);
	}

	public static void refreshInventory(Context context, final ApiSubscriber2<RefreshInventoryResponse> subscriber, RefreshInventoryRequest request) {
		// A default Gson writes the refresh request.
		subscribe(dataService(context).refreshInventory(getBody(new Gson().toJson(request))), subscriber);
	}

	public static void refreshMemberInfo(Context context, ApiSubscriber2<BooleanResponse> subscriber, String code) {
		// code is sent as the whole request body, so the caller must pass a JSON document, not a
		// bare member code.
		subscribe(dataService(context).updateMember(getBody(code)), subscriber);
	}

	public static void refundOrder(Context context, final ApiSubscriber2<RefundOrderResponse> subscriber, RefundOrderRequest request) {
		// Calls the service's orderRefund with the request written by a default Gson.
		subscribe(dataService(context).orderRefund(getBody(new Gson().toJson(request))), subscriber);
	}

	public static void refuseRefund(Context context, ApiSubscriber2<CheckResponse> subscriber, RefuseRefundRequest request) {
		subscribe(dataService(context).refuseRefund(getBody(new Gson().toJson(request))), subscriber);
	}

	public static void requestdeviceActive(Context context, ApiSubscriber2<ActiveDeviceResponse> subscriber, ActiveDeviceRequest request) {
		// Device activation uses createGson, so its dates follow the NTTimeUtils pattern.
		subscribe(dataService(context).requestDeviceActive(getBody(createGson().toJson(request))), subscriber);
	}

	public static void reserveInventory(Context context, ApiSubscriber2<StatusResponse> subscriber, String body) {
		// Calls the service's reverseInventory with the raw body.
		subscribe(dataService(context).reverseInventory(getBody(body)), subscriber);
	}

	public static void retryReturnOrderPayment(CancelPayRequest request, ApiSubscriber2<PaymentStateResponse> subscriber) {
		// No Context; routing uses the application object. It takes CancelPayRequest, the same
		// type cancelPay sends.
		subscribe(dataService(MyApplication.getInstance()).retryReturnOrderPayment(getBody(new Gson().toJson(request))), subscriber);
	}

	public static void saveInventoryCorrection(Context context, InventoryCorrectRequestBody body, ApiSubscriber2<InventoryList.ListBean> subscriber) {
		// Calls the service's inventoryCorrect and answers with InventoryList.ListBean, the type
		// getInventoryDetails also returns.
		subscribe(dataService(context).inventoryCorrect(getBody(createGson().toJson(body))), subscriber);
	}

	public static void saveInventoryShelves(Context context, SaveInventoryShelvesRequestBody body, ApiSubscriber2<SaveInventoryShelvesResponseBody> subscriber) {
		// createGson writes the shelves request.
		subscribe(dataService(context).saveInventoryShelves(getBody(createGson().toJson(body))), subscriber);
	}

	public static void saveInventoryShelvesDetails(Context context, SaveInventoryShelvesDetailsRequestBody body, ApiSubscriber2<InventoryRacksResponse.StockRacksBean> subscriber) {
		subscribe(dataService(context).saveInventoryShelvesDetails(getBody(createGson().toJson(body))), subscriber);
	}

	public static void sendPrintTask(Context context, CloudPrintRequest request, ApiSubscriber2<Object> subscriber) {
		// A fresh builder without the NTTimeUtils date pattern. Its only setting is the adapter
		// below, so dates here use Gson's default format.
		GsonBuilder gsonBuilder = new GsonBuilder();
		// CloudPrintVoucherType values are written by CloudPrintVoucherTypeAdapter instead of
		// Gson's built-in handling.
		gsonBuilder.registerTypeAdapter(CloudPrintTask.CloudPrintVoucherType.class, new CloudPrintTask.CloudPrintVoucherTypeAdapter());
		subscribe(dataService(context).sendPrintTask(getBody(gsonBuilder.create().toJson(request))), subscriber);
	}

	public static void startPos(Context context, Subscriber<PosStart> subscriber, String body) {
		// The POS start result arrives directly as PosStart through the plain Subscriber overload.
		subscribe(dataService(context).posStart(getBody(body)), subscriber);
	}

	public static void startReceiptHeartBeat(Context context, ApiSubscriber2<ReceiptLockResponse> subscriber, String body) {
		// Receipt heartbeat calls go through dataService like the rest, unlike heartBeat, which
		// skips it.
		subscribe(dataService(context).startReceiptHeartBeat(getBody(body)), subscriber);
	}

	public static void stockCancel(Context context, Subscriber<HttpResponse<InventoryList.ListBean>> subscriber, String body) {
		// The subscriber is typed on the HttpResponse wrapper and handles it itself.
		subscribe(dataService(context).cancelInventory(getBody(body)), subscriber);
	}

	public static void stockConfirm(Context context, final ApiSubscriber2<StatusResponse> subscriber, String body) {
		// Calls the service's confirmInventory.
		subscribe(dataService(context).confirmInventory(getBody(body)), subscriber);
	}

	public static void stockContorl(Context context, ApiSubscriber2<StockResponse> subscriber, StockRequest request) {
		// A default Gson writes the stock request, under the service method spelled stockContorl.
		subscribe(dataService(context).stockContorl(getBody(new Gson().toJson(request))), subscriber);
	}

	public static void stockDiff(Context context, ApiSubscriber2<StockDiffInfo> subscriber, String body) {
		// Calls the service's diffInventory with the raw body.
		subscribe(dataService(context).diffInventory(getBody(body)), subscriber);
	}

	public static void submitAllocate(Context context, final ApiSubscriber2<PickBody> subscriber, PickBody body) {
		// The PickBody is written with every non-null field, unlike getReceiptInfo's @Expose-only
		// form.
		subscribe(dataService(context).submitAllocate(getBody(createGson().toJson(body))), subscriber);
	}

	/**
	 * Chosen whenever the subscriber is declared as ApiSubscriber2<T>. The Observable must emit
	 * HttpResponse<T>, and the wrapper is handed to the subscriber. subscribeOn(io) keeps the
	 * request off the main thread, unsubscribeOn(io) keeps teardown there too, and
	 * observeOn(mainThread) delivers every callback on the UI thread. The returned Subscription is
	 * dropped, so cancelling has to go through the subscriber's own unsubscribe.
	 */
	private static <T> void subscribe(Observable<HttpResponse<T>> observable, ApiSubscriber2<T> subscriber) {
		observable.subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);
	}

	/**
	 * Used for plain Subscriber<T>. T is whatever the Observable emits, which may itself be an
	 * HttpResponse as in heartBeat, deductionPoint and stockCancel. The threading and the dropped
	 * Subscription are the same as in the other overload.
	 */
	private static <T> void subscribe(Observable<T> observable, Subscriber<T> subscriber) {
		observable.subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);
	}

	public static void syncWeChatCoupon(Context context, CheckCouponRequest request, ApiSubscriber2<SyncWeChatCouponResponse> subscriber) {
		// Only @Expose fields are sent, while checkCoupon writes the same request type with
		// createGson.
		subscribe(dataService(context).syncWeChatCoupon(getBody(createExcludeFieldsGson().toJson(request))), subscriber);
	}

	public static void toDraft(Context context, Subscriber<GetAllocateListResponse> subscriber, String body) {
		// Calls the service method spelled toDrafft; the response is GetAllocateListResponse.
		subscribe(dataService(context).toDrafft(getBody(body)), subscriber);
	}

	public static void transferAllocate(Context context, Subscriber<PickBody> subscriber, String body) {
		// Calls the service's sendAllocate and emits PickBody directly.
		subscribe(dataService(context).sendAllocate(getBody(body)), subscriber);
	}

	public static void unLockReceipt(Context context, ApiSubscriber2<ReceiptLockResponse> subscriber, String body) {
		// Receipt unlock takes the caller's JSON string.
		subscribe(dataService(context).unLockReceipt(getBody(body)), subscriber);
	}

	public static void unlockCoupon(Context context, String extOrderNo, ApiSubscriber2<BooleanResponse> subscriber) {
		// The external order number is quoted as given. "E1" gives {"ext_order_no":"E1"}.
		String body = "{\"ext_order_no\":\"" + extOrderNo + "\"}";
		subscribe(dataService(context).unlockCoupon(getBody(body)), subscriber);
	}

	public static void upChangeOrder(Context context, ApiSubscriber2<UploadRmaResponse> subscriber, String body) {
		// Calls upChangeOrder with the raw body and answers with UploadRmaResponse.
		subscribe(dataService(context).upChangeOrder(getBody(body)), subscriber);
	}

	public static void upRMAOrder(Context context, ApiSubscriber2<String> subscriber, String body) {
		// Calls postRMAOrder; the response payload is a bare String.
		subscribe(dataService(context).postRMAOrder(getBody(body)), subscriber);
	}

	public static void updatePay(Context context, ApiSubscriber2<UpdatePayResult> subscriber, String body) {
		// Payment updates forward the caller's JSON and answer with UpdatePayResult, as cancelPay
		// does.
		subscribe(dataService(context).updatePay(getBody(body)), subscriber);
	}

	public static void updateReceiptBox(Context context, UpdateReceiptBoxRequest request, ApiSubscriber2<UpdateReceiptBoxResponse> subscriber) {
		// createGson writes the receipt box update.
		subscribe(dataService(context).updateReceiptBox(getBody(createGson().toJson(request))), subscriber);
	}

	public static void updateTagsInfo(Context context, ApiSubscriber2<UpdateTagsResponse> subscriber, UpdateTagsRequest request) {
		// A default Gson writes the tag update request.
		subscribe(dataService(context).updateTagsInfo(getBody(new Gson().toJson(request))), subscriber);
	}

	public static void uploadOrder(Context context, ApiSubscriber2<UpOrderResult> subscriber, UPOrder upOrder, String shopNo) {
		// shopNo is passed to the service as its own argument, apart from the JSON body built from
		// upOrder.
		subscribe(dataService(context).uploadOrders(shopNo, getBody(createGson().toJson(upOrder))), subscriber);
	}

	public static void voucherCheck(Context context, Subscriber<VoucherCheckResponse> subscriber, String body) {
		// Voucher checks emit VoucherCheckResponse directly.
		subscribe(dataService(context).voucherCheck(getBody(body)), subscriber);
	}

	public void approveReportLossList(Context context, Subscriber<Returnapprove> subscriber, String body) {
		// Instance method: callers need a GetData object, while routing is the same static
		// dataService.
		subscribe(dataService(context).approveReportLossList(getBody(body)), subscriber);
	}

	public void cancelRepairBill(Context context, Subscriber<ReturnCancelRepair> subscriber, String body) {
		// String.valueOf leaves a non-null string unchanged and turns null into the text "null",
		// so a null body still produces a request.
		subscribe(dataService(context).cancelRepairBill(getBody(String.valueOf(body))), subscriber);
	}

	public void cancelSettleAccount(Context context, Subscriber<ReturnSettleAccountCancel> subscriber, String id) {
		// id is sent as the entire body after String.valueOf, so it must already be the JSON the
		// service expects.
		subscribe(dataService(context).cancelSettleAccount(getBody(String.valueOf(id))), subscriber);
	}

	public void confirmSettleAccount(Context context, Subscriber<ReturnSettleAccountConfirm> subscriber, String id) {
		subscribe(dataService(context).confirmSettleAccount(getBody(String.valueOf(id))), subscriber);
	}

	public void createOrUpdateRepairBill(Context context, Subscriber<ReturnCreateOrUpdateRepair> subscriber, String body) {
		// The repair bill JSON is forwarded unchanged.
		subscribe(dataService(context).createOrUpdateRepairBill(getBody(body)), subscriber);
	}

	public void createOrUpdateSettleAccounts(Context context, Subscriber<ResponseSettleUpdate> subscriber, String body) {
		// The settle-account JSON is forwarded unchanged.
		subscribe(dataService(context).createOrUpdateSettleAccounts(getBody(body)), subscriber);
	}

	public void getAllStoreReturn(Context context, Subscriber<AllStoreReturnBean> subscriber, String body) {
		// Calls the service's allStoreReturn.
		subscribe(dataService(context).allStoreReturn(getBody(body)), subscriber);
	}

	public void getDaySales(Context context, Subscriber<DaySales> subscriber, String startTime, String endTime) {
		// The two times go to the service as separate arguments; no JSON body is built.
		subscribe(dataService(context).getDaySales(startTime, endTime), subscriber);
	}

	public void getOrderInfoByOrderNo(Context context, Subscriber<OrderInfo> subscriber, String body) {
		// body is passed as a plain String argument, not wrapped by getBody.
		subscribe(dataService(context).getOrderInfoByOrderNo(body), subscriber);
	}

	public void getRepairBill(Context context, Subscriber<ReturnListRepair> subscriber, int page, int pageSize, String repairNo, String startTime, String endTime, String memberCode, String status, int shopId) {
		// All eight filters are forwarded in the same order, with no body.
		subscribe(dataService(context).getRepairBill(page, pageSize, repairNo, startTime, endTime, memberCode, status, shopId), subscriber);
	}

	public void getSales(Context context, Subscriber<Sales> subscriber, String body) {
		subscribe(dataService(context).getTodaySales(getBody(body)), subscriber);
	}

	public void getShopListByCode(Context context, Subscriber<ShopList> subscriber, int shopId, int page, int pageSize, String returnType) {
		// The arguments are reordered: the service receives page, pageSize, shopId, returnType,
		// while this method takes shopId first.
		subscribe(dataService(context).getShopListbyCode(page, pageSize, shopId, returnType), subscriber);
	}

	/**
	 * Blocks the calling thread until the sign response arrives, so it must not run on the Android
	 * main thread. It always uses the HTTP service at the POS API URL, skipping dataService.
	 */
	public String getUmsPaySign(BaseParams params) throws CannotGetSignException {
		// A null params returns null without any request.
		if (params == null) {
			return null;
		}

		try {
			// A params class may declare a field of its superclass again (PreAuthCancelParams: memo, sign,
			// operator); its accessors use its own, so the hidden one is left out, as Gson takes one per name.
			final Class<?> type = params.getClass();
			// Derived from createGson, so the date pattern is kept. The strategy is built per call
			// and captures the runtime class of params.
			String request = createGson().newBuilder().setExclusionStrategies(new ExclusionStrategy() {
				@Override
				public boolean shouldSkipField(FieldAttributes f) {
					// Walks from the runtime class up toward the field's declaring class and skips
					// the field if any subclass on the way declares the same name. For example,
					// with Sub extends Base and both declaring sign, Base.sign is skipped because
					// Sub declares sign, and Sub.sign is kept because the loop stops at once when
					// c is its own declaring class. Without this, Gson throws on two fields with
					// one name.
					for (Class<?> c = type; f.getDeclaringClass().isAssignableFrom(c) && c != f.getDeclaringClass(); c = c.getSuperclass()) {
						for (Field declared : c.getDeclaredFields()) {
							if (declared.getName().equals(f.getName())) {
								return true;
							}
						}
					}
					// Fields of classes outside this chain, such as nested objects, fail the first
					// isAssignableFrom check and are kept.
					return false;
				}

				@Override
				public boolean shouldSkipClass(Class<?> clazz) {
					// No whole class is excluded; only shadowed fields are dropped.
					return false;
				}
			}).create().toJson(params);
			// The full serialized request, sign fields included, is passed to KLog.d.
			KLog.d("Get sign request body:" + request);
			// execute() runs synchronously on the current thread. A null body() falls into the
			// exception branch below.
			UmsPaySign sign = HttpMethods.getInstance(MyApplication.getInstance(), MyApplication.getInstance().getPosApiUrl()).dataService.getSign(GetData.getBody(request)).execute().body();
			// Only code 0 counts as success, and then res holds the sign.
			if (sign != null && sign.getCode() == 0) {
				return sign.getRes();
			} else {
				// For any other code the message is res followed by the code in brackets, so res
				// "denied" with code 5 gives "denied(5)". A missing body gives "empty sign
				// response".
				throw new CannotGetSignException(sign == null ? "empty sign response" : sign.getRes() + "(" + sign.getCode() + ")");
			}
		} catch (IOException e) {
			// Only IOException is wrapped. Runtime exceptions from serialization or the service
			// propagate unchanged.
			throw new CannotGetSignException(e);
		}
	}

	public void getUpdatePromotion(Context context, Subscriber<SyncPromotion> subscriber, String body) {
		// Calls the service's getUpPromotion with the raw body.
		subscribe(dataService(context).getUpPromotion(getBody(body)), subscriber);
	}

	public void getsalaDaySettlement(Context context, Subscriber<SalaDayReportRequest> subscriber, String body) {
		// Calls salesDaySettlement; the result type name comes from the response package.
		subscribe(dataService(context).salesDaySettlement(getBody(body)), subscriber);
	}

	public void readRepairBill(Context context, Subscriber<ReturnReadRepair> subscriber, int body) {
		// The int id is passed straight to the service with no body.
		subscribe(dataService(context).readRepairBill(body), subscriber);
	}

	public void readSettleAccount(Context context, Subscriber<ReturnSettleAccountRead> subscriber, String id, int page, int pageSize, String startTime, String endTime) {
		// All filters go to the service as separate arguments.
		subscribe(dataService(context).readSettleAccount(id, page, pageSize, startTime, endTime), subscriber);
	}

	public void receiveRepairBill(Context context, Subscriber<ReturnReceiveRepair> subscriber, String id) {
		// As with the other id-only calls, id becomes the whole body.
		subscribe(dataService(context).receiveRepairBill(getBody(String.valueOf(id))), subscriber);
	}

	public void refreshBoxCode(Context context, Subscriber<ReturnRefreshBoxCode> subscriber, String body) {
		subscribe(dataService(context).refreshBoxCode(getBody(body)), subscriber);
	}

	public void saveReportLossList(Context context, Subscriber<ReturnReady> subscriber, String body) {
		// Calls saveReportLossList; submitReportLossList and saveStockLoss below both answer with
		// ReturnReportLossLists.
		subscribe(dataService(context).saveReportLossList(getBody(body)), subscriber);
	}

	public void saveStockLoss(Context context, Subscriber<ReturnReportLossLists> subscriber, String body) {
		// Calls the service's saveLoss with the raw body.
		subscribe(dataService(context).saveLoss(getBody(body)), subscriber);
	}

	public void searchInventroy(Context context, Subscriber<QueryInventory> subscriber, int body) {
		// The int goes to the service method getInventroyNum as a plain argument.
		subscribe(dataService(context).getInventroyNum(body), subscriber);
	}

	public void signAllocate(Context context, Subscriber<Boolean> subscriber, String body) {
		// Calls allocateSign and emits a bare Boolean.
		subscribe(dataService(context).allocateSign(getBody(body)), subscriber);
	}

	public void submitRepairBill(Context context, Subscriber<ReturnSubmitRepair> subscriber, String id) {
		// id becomes the whole body after String.valueOf.
		subscribe(dataService(context).submitRepairBill(getBody(String.valueOf(id))), subscriber);
	}

	public void submitReportLossList(Context context, Subscriber<ReturnReportLossLists> subscriber, String body) {
		// The body string is forwarded unchanged.
		subscribe(dataService(context).submitReportLossList(getBody(body)), subscriber);
	}

	public void updateCompanyCard(Context context, Subscriber<RequestMessage> subscriber, String body) {
		// Company card updates emit RequestMessage directly.
		subscribe(dataService(context).updateCompanyCard(getBody(body)), subscriber);
	}

	public void updateCouponsCard(Context context, Subscriber<RequestMessage> subscriber, String body) {
		subscribe(dataService(context).updateCompanyCard(getBody(body)), subscriber);
	}

	public void verifyCoupon(Context context, Subscriber<CouponResult> subscriber, String body) {
		// Coupon verification emits CouponResult through the plain Subscriber overload, with the
		// main-thread delivery the other calls use.
		subscribe(dataService(context).verifyCoupon(getBody(body)), subscriber);
	}
}
