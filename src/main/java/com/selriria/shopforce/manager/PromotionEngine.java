/*
 * Runs promotion calculations through a Python script, engine.pyo, kept in a promotion folder
 * under the app's internal files directory. calcPromotion sends each calculation to a worker
 * thread. There Python.execute calls a named entry of the script with a data object and the type
 * the reply should be read as. Results and errors come back through a PromotionCallBack on the UI
 * thread, with a progress dialog shown meanwhile. setupPromotionEngine starts the interpreter and
 * hands the script its rules through the load entry, finishPromotionEngine stops it, and
 * dismantlePromotionRequest is separate Java work that merges flavor and ingredient details back
 * into a split order.
 */
package com.selriria.shopforce.manager;

import android.text.TextUtils;

import com.google.gson.GsonBuilder;
import com.selriria.shopforce.MyApplication;
import com.selriria.shopforce.bean.JSPromotionRequest;
import com.selriria.shopforce.bean.OrderInfosBean;
import com.selriria.shopforce.bean.OrderLinesBean;
import com.selriria.shopforce.bean.ProductBean;
import com.selriria.shopforce.bean.RuleBean;
import com.selriria.shopforce.fragment.BaseActivity;
import com.selriria.shopforce.network.ApiSubscriber2;
import com.selriria.shopforce.network.GetData;
import com.selriria.shopforce.network.request.CouponBody;
import com.selriria.shopforce.network.response.Coupon;
import com.selriria.shopforce.network.response.PromotionEngineResponse;
import com.selriria.shopforce.network.response.PromotionRuleResponse;
import com.selriria.shopforce.task.FileDownLoadCallback;
import com.selriria.shopforce.task.PromotionEngineLoader;
import com.selriria.shopforce.tools.WorkerHandler;
import com.selriria.shopforce.tools.log.KLog;
import com.selriria.shopforce.tools.python.OrderTestBean;
import com.selriria.shopforce.tools.python.Python;
import com.selriria.shopforce.util.CommPopup;
import com.selriria.shopforce.util.CommUtil;
import com.selriria.shopforce.util.FileUtil;
import com.selriria.shopforce.util.MoneyUtils;
import com.selriria.shopforce.util.TextUtil;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PromotionEngine {
    public static final String ENGINE_VERSION = "engine_v";
    /**
     * Absolute script path, fixed once when the class is loaded, so every entry point runs the
     * same file.
     */
    private static final String PROMOTION_SCRIPT = new File(getPromotionEnginePath(), "engine.pyo").getAbsolutePath();

    /**
     * Wraps a caller's callback so that each outcome runs on the UI handler and closes the
     * progress dialog; a null callback is allowed, and then only the dialog is dismissed.
     */
    private static class MainThreadCallback implements PromotionCallBack {
        PromotionCallBack callBack;

        MainThreadCallback(PromotionCallBack callBack) {
            this.callBack = callBack;
        }

        @Override
        public void onCalcPromotionFinished(final Object result) {
            // Posting to the UI handler lets the callback touch views, and dismissing after the
            // callback keeps the dialog up while the result is handled.
            MyApplication.getInstance().getUiHandler().post(new Runnable() {
                @Override
                public void run() {

                    if (callBack != null) {
                        callBack.onCalcPromotionFinished(result);
                    }

                    CommPopup.dismissProgressDialog();
                }
            });
        }

        @Override
        public void onFailed(final Throwable throwable) {
            // The trace is printed on the worker thread before the UI work is posted.
            throwable.printStackTrace();
            MyApplication.getInstance().getUiHandler().post(new Runnable() {
                @Override
                public void run() {

                    if (callBack != null) {
                        callBack.onFailed(throwable);
                    }

                    CommPopup.dismissProgressDialog();
                }
            });
        }

        /**
         * Posted to the same UI handler ahead of the result, and the handler runs posts in order,
         * so the dialog is shown before the finish or fail post dismisses it.
         */
        void onStart() {
            MyApplication.getInstance().getUiHandler().post(new Runnable() {
                @Override
                public void run() {

                    CommPopup.showProgressDialog(BaseActivity.getForegroundActivity());
                }
            });
        }
    }

    /**
     * Builds one log text from the entry name, the error message and, when given, the request
     * serialized as JSON with dates as yyyy-MM-dd HH:mm:ss, then sends it with KLog.log2Server.
     */
    private static void logPromotionError(String interfaceName, String errorMsg, Object requestData) {
        StringBuilder builder = new StringBuilder();
        builder.append("\nPromotion Interface Name (");
        builder.append(interfaceName);
        builder.append(")\n------------- Error info:  ---------------\n");
        builder.append(TextUtil.stringNotNull(errorMsg));
        if (requestData != null) {
            builder.append("\n ------------- request order info:  ---------------\n");
            builder.append(new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create().toJson(requestData));
        }
        KLog.log2Server(builder.toString());
    }

    /**
     * Shared path for every calculation: data is the object passed to the script entry named
     * interfaceName, and clazz is the type the reply is read as. All the work, including the
     * request to show the dialog, starts on the worker thread.
     */
    private static <T> void calcPromotion(final String interfaceName, final Object data,
                                          final PromotionCallBack<T> callBack, final Type clazz) {
        WorkerHandler.getInstance().postOnWorkThread(new Runnable() {
            @Override
            public void run() {
                MainThreadCallback mainCallBack = new MainThreadCallback(callBack);
                try {
                    mainCallBack.onStart();
                    // Runs synchronously on the worker thread, so the UI thread is not blocked
                    // while the script computes.
                    Python.PythonResponse response = Python.execute(PROMOTION_SCRIPT, interfaceName, data, clazz);
                    if (response.isSuccess()) {
                        mainCallBack.onCalcPromotionFinished(response.getData());
                    } else {
                        // A failure reported by the script becomes a PromotionException that
                        // carries the script's code and message, e.g. code 3 and "bad rule" give
                        // the message "bad rule(3)"; the request data is also logged to the
                        // server.
                        mainCallBack.onFailed(new PromotionException(response.getErrorCode(), response.getMsg()));
                        logPromotionError(interfaceName, response.getMsg() + "(" + response.getErrorCode() + ")", data);
                    }

                } catch (Throwable throwable) {
                    // Anything thrown by Python.execute or by the reply handling reaches onFailed
                    // and the server log instead of escaping the worker runnable.
                    mainCallBack.onFailed(throwable);
                    logPromotionError(interfaceName, throwable.getMessage(), data);
                }

            }
        });
    }

    /**
     * Asks the script's round_amount entry to round a single amount; the result comes back as a
     * Double.
     */
    public static void round(double amount, PromotionCallBack<Double> callBack) {
        calcPromotion("round_amount", amount, callBack, Double.class);
    }

    /**
     * Sends the order, the index of the line to reprice and its new unit price to change_price,
     * and the repriced order comes back as an OrderInfosBean.
     */
    public static void changePrice(OrderInfosBean orderInfosBean,
                                   int lineIndex,
                                   double unitPrice,
                                   PromotionCallBack<OrderInfosBean> callBack) {
        Map<String, Object> data = new HashMap<>();

        data.put("order", orderInfosBean);
        data.put("index", lineIndex);
        data.put("amount", unitPrice);

        calcPromotion("change_price", data, callBack, OrderInfosBean.class);
    }

    /**
     * Sends the order and the rule ids to leave out to exclude_single, and gets the recalculated
     * order back.
     */
    public static void excludeSinglePromotion(OrderInfosBean orderInfosBean,
                                              List<Integer> excludeRuleIds,
                                              PromotionCallBack<OrderInfosBean> callBack) {
        Map<String, Object> data = new HashMap<>();

        data.put("order", orderInfosBean);
        data.put("ex_rule_ids", excludeRuleIds);

        calcPromotion("exclude_single", data, callBack, OrderInfosBean.class);
    }

    /**
     * 将拆分订单还原
     */
    public static JSPromotionRequest dismantlePromotionRequest(JSPromotionRequest jsPromotionRequest, OrderInfosBean originOrderInfosBean) {
        // Works on the list returned by CommUtil.depCopy and sets it back on the passed request at
        // the end, so the request object itself is changed and returned; if there are no order
        // infos, the request is returned untouched.
        List<OrderInfosBean> newOrderInfos = CommUtil.depCopy(jsPromotionRequest.getOrder_infos());

        if (newOrderInfos != null && newOrderInfos.size() > 0) {
            //对每次循环的拆分算法
            for (int i = 0; i < newOrderInfos.size(); i++) {
                //重置原始订单行的使用状态
                List<OrderLinesBean> originOrderLines = originOrderInfosBean.getOrder_lines();
                // Each split order is matched against the whole original order afresh, so each
                // original line starts unused with its full quantity as unusedQty; these flags are
                // written onto originOrderInfosBean's lines and stay set after the call.
                for (OrderLinesBean orderLine : originOrderLines) {
                    orderLine.setHasUsed(false);
                    orderLine.setUnusedQty(orderLine.getQuantity());
                }

                OrderInfosBean newOrderInfo = newOrderInfos.get(i);
                List<OrderLinesBean> newOrderLines = new ArrayList<>();
                List<OrderLinesBean> orderLines = newOrderInfo.getOrder_lines();
                // Lines with a selected flavor or ingredient are matched by SKU to unused original
                // lines in list order and rebuilt with that original's flavor, ingredient and
                // industry data; a spec line that never reaches the equal or not-larger branch is
                // left out of the result.
                for (int j = 0; j < orderLines.size(); j++) {
                    OrderLinesBean orderLine = orderLines.get(j);
                    //判断是否为规格商品订单
                    if ((orderLine.getProduct().getSelectedFlavorList() != null && orderLine.getProduct().getSelectedFlavorList().size() != 0)
                            || (orderLine.getProduct().getSelectedIngredientList() != null && orderLine.getProduct().getSelectedIngredientList().size() != 0)) {
                        String sku = orderLine.getProduct().getSku();
                        for (int k = 0; k < originOrderLines.size(); k++) {
                            OrderLinesBean originOrderLine = originOrderLines.get(k);
                            //如果原始订单并未使用
                            if (!originOrderLine.isHasUsed()) {
                                //如果规格商品sku与原始订单匹配
                                if (TextUtils.equals(sku, originOrderLine.getProduct().getSku())) {
                                    //如果数量相等
                                    if (orderLine.getQuantity() == originOrderLine.getQuantity()) {
                                        // The equal branch compares with the original's full
                                        // quantity, not with unusedQty; the original is then used
                                        // up, and the split line itself is kept with the spec data
                                        // copied in.
                                        originOrderLine.setHasUsed(true);
                                        orderLine.getProduct().setFlavorBeanList(originOrderLine.getProduct().getFlavorBeanList());
                                        orderLine.getProduct().setIngredientBeanList(originOrderLine.getProduct().getIngredientBeanList());
                                        orderLine.getProduct().setIndustry(originOrderLine.getProduct().getIndustry());
                                        orderLine.getProduct().setSelectedFlavorList(originOrderLine.getProduct().getSelectedFlavorList());
                                        orderLine.getProduct().setSelectedIngredientList(originOrderLine.getProduct().getSelectedIngredientList());
                                        newOrderLines.add(orderLine);
                                        break;
                                        //如果拆分订单的数量小于原订单
                                    } else if (!(orderLine.getQuantity() > originOrderLine.getUnusedQty())) {
                                        //原订单展开
                                        OrderLinesBean newOrderLine = (OrderLinesBean) CommUtil.deepCopy(orderLine);
                                        // A split quantity no larger than unusedQty takes part of
                                        // the original as a copy of the line; its discount is
                                        // formatted unit_price × quantity minus the formatted
                                        // actual amount, e.g. unit price 10, quantity 2 and actual
                                        // 15 give 20 − 15 = 5 when formatting leaves those values
                                        // as they are.
                                        double orderActualAmount = newOrderLine.getActual_amount();
                                        newOrderLine.setActual_amount(MoneyUtils.moneyFormat(orderActualAmount));
                                        newOrderLine.setQuantity(orderLine.getQuantity());
                                        double discountAmount = MoneyUtils.moneyFormat((originOrderLine.getProduct().getUnit_price() * newOrderLine.getQuantity())) - MoneyUtils.moneyFormat(orderActualAmount);
                                        newOrderLine.setPromotion_discount_amount(discountAmount);
                                        newOrderLine.getProduct().setFlavorBeanList(originOrderLine.getProduct().getFlavorBeanList());
                                        newOrderLine.getProduct().setIngredientBeanList(originOrderLine.getProduct().getIngredientBeanList());
                                        newOrderLine.getProduct().setIndustry(originOrderLine.getProduct().getIndustry());
                                        newOrderLine.getProduct().setSelectedFlavorList(originOrderLine.getProduct().getSelectedFlavorList());
                                        newOrderLine.getProduct().setSelectedIngredientList(originOrderLine.getProduct().getSelectedIngredientList());
                                        newOrderLines.add(newOrderLine);
                                        // Only the part taken is subtracted, e.g. an original of 5
                                        // units and a split line of 2 leave unusedQty at 3, so a
                                        // later split line with the same SKU can still match this
                                        // original.
                                        originOrderLine.setUnusedQty(originOrderLine.getUnusedQty() - orderLine.getQuantity());
                                        break;
                                        //如果拆分订单里的数量大于原订单
                                    } else {
                                        // Larger branch: the original's remaining units are taken
                                        // in full and it is marked used, so it cannot match again
                                        // even though its unusedQty is not reduced here.
                                        originOrderLine.setHasUsed(true);
                                        //处理原订单折扣与数量
                                        OrderLinesBean newOrderLine = (OrderLinesBean) CommUtil.deepCopy(orderLine);
                                        // The split line's actual amount is shared out in the
                                        // ratio of unusedQty to the split quantity, for the part
                                        // this original can cover.
                                        double changeQuantityMoney = originOrderLine.getUnusedQty() / orderLine.getQuantity() * orderLine.getActual_amount();
                                        newOrderLine.setActual_amount(MoneyUtils.moneyFormat(changeQuantityMoney));
                                        newOrderLine.setQuantity(originOrderLine.getUnusedQty());
                                        double discountAmount = MoneyUtils.moneyFormat((originOrderLine.getProduct().getUnit_price() * newOrderLine.getQuantity())) - MoneyUtils.moneyFormat(changeQuantityMoney);
                                        newOrderLine.setPromotion_discount_amount(discountAmount);
                                        newOrderLine.getProduct().setFlavorBeanList(originOrderLine.getProduct().getFlavorBeanList());
                                        newOrderLine.getProduct().setIngredientBeanList(originOrderLine.getProduct().getIngredientBeanList());
                                        newOrderLine.getProduct().setIndustry(originOrderLine.getProduct().getIndustry());
                                        newOrderLine.getProduct().setSelectedFlavorList(originOrderLine.getProduct().getSelectedFlavorList());
                                        newOrderLine.getProduct().setSelectedIngredientList(originOrderLine.getProduct().getSelectedIngredientList());
                                        newOrderLines.add(newOrderLine);

                                        //剩余数量继续与后面的原始订单行匹配
                                        orderLine.setQuantity(orderLine.getQuantity() - originOrderLine.getUnusedQty());
                                        double actualAmountMoney = MoneyUtils.moneyFormat(MoneyUtils.moneyFormat(orderLine.getActual_amount())) - MoneyUtils.moneyFormat(changeQuantityMoney);
                                        double originQuantityAmount = MoneyUtils.moneyFormat(originOrderLine.getProduct().getUnit_price() * orderLine.getQuantity());
                                        // getActual_amount was read above, before this set, so
                                        // both the copy's amount and the leftover amount come from
                                        // the line's amount as it was on entering this branch.
                                        orderLine.setActual_amount(actualAmountMoney);
                                        orderLine.setPromotion_discount_amount(originQuantityAmount - actualAmountMoney);
                                    }
                                }
                            }
                        }
                    } else {
                        // Lines without a selected flavor or ingredient pass through unchanged.
                        newOrderLines.add(orderLine);
                    }
                }
                // The rebuilt list replaces the split order's lines, so one spec line can become
                // several lines, one for each original it drew from.
                newOrderInfo.setOrder_lines(newOrderLines);
            }
            jsPromotionRequest.setOrder_infos(newOrderInfos);
        }
        return jsPromotionRequest;
    }

    /**
     * Starts the interpreter with the app's temporary directory.
     */
    private static void startPython() {
        Python.start(FileUtil.getTmpDir());
    }


    /**
     * Runs on the calling thread, unlike calcPromotion, and reports nothing back: a failed load
     * reply is logged to the server together with the rules, and an exception is only printed.
     */
    private static void setup(String rules) {
        try {
            Map<String, Object> data = new HashMap<>();
            data.put("rules", rules);
            data.put("round_method", MyApplication.getInstance().getRound_method());
            Python.PythonResponse response = Python.execute(PROMOTION_SCRIPT, "load", data, String.class);
            if (!response.isSuccess()) {
                logPromotionError("load", response.getMsg() + "(" + response.getErrorCode() + ")", rules);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    /**
     * Only hands the loader to FileDownLoadCallback.downloadFile; it neither starts Python nor
     * loads rules.
     */
    public static void loadPromotionEngine(PromotionEngineLoader loadTask) {
        FileDownLoadCallback.downloadFile(loadTask);
    }

    /**
     * Starts the interpreter first and then calls the script's load entry with the rules, all on
     * the calling thread.
     */
    public static void setupPromotionEngine(String rules) {
        startPython();
        setup(rules);
    }

    /**
     * Stops the interpreter; setupPromotionEngine is the only method in this class that starts it
     * again.
     */
    public static void finishPromotionEngine() {
        Python.stop();
    }

    /**
     * Network check for the engine, with the answer delivered to the subscriber and the
     * application instance used as context.
     */
    public static void checkPromotionEngine(ApiSubscriber2<PromotionEngineResponse> subscriber) {
        GetData.checkV3PromotionEngine(MyApplication.getInstance(), subscriber);
    }


    public static void loadPromotionRules(ApiSubscriber2<PromotionRuleResponse> subscriber) {
        GetData.getV3PromotionRules(MyApplication.getInstance(), subscriber);
    }

    /**
     * The same folder that PROMOTION_SCRIPT is built from; it is not created here.
     */
    public static File getPromotionEnginePath() {
        return new File(FileUtil.getInternalFileDir(), "promotion");
    }

    /**
     * The data type is the one each entry point passes to calcPromotion, and MainThreadCallback
     * calls both methods on the UI thread.
     */
    public interface PromotionCallBack<T> {
        void onCalcPromotionFinished(T data);

        void onFailed(Throwable throwable);
    }

    /**
     * calcOrder and calcOrderPromotion send the same three keys to the script's calc entry and
     * differ only in the order and coupon types they accept.
     */
    public static void calcOrder(OrderTestBean data, CouponBody coupon, RuleBean rule, PromotionCallBack<JSPromotionRequest> callBack) {
        Map<String, Object> param = new HashMap<>();
        param.put("order", data);
        param.put("rule", rule);
        param.put("coupon", coupon);
        calcPromotion("calc", param, callBack, JSPromotionRequest.class);

    }

    public static void calcOrderPromotion(Object orderTestBean, Coupon coupon, RuleBean rule, PromotionCallBack<JSPromotionRequest> callBack) {
        Map<String, Object> param = new HashMap<>();
        param.put("order", orderTestBean);
        param.put("rule", rule);
        param.put("coupon", coupon);
        calcPromotion("calc", param, callBack, JSPromotionRequest.class);

    }

    /**
     * Keeps the script's error code and message apart, while getMessage gives them joined as
     * msg(code).
     */
    public static class PromotionException extends Exception {
        int code;
        String msg;

        public PromotionException(int code, String msg) {
            super(msg + "(" + code + ")");
            this.code = code;
            this.msg = msg;
        }

        public int getCode() {
            return code;
        }

        public String getMsg() {
            return msg;
        }
    }
}
