/*
 * Bridges order data into an embedded J2V8 JavaScript runtime that holds the promotion rules, and
 * turns the script's answers back into Java beans. The private constructor, reached through
 * getInstance, posts a task to the WorkerHandler work thread. That task creates the runtime,
 * installs a console bridge, runs the script text held by MyApplication and keeps the script's
 * global "engine" object. The static methods share the v8 and engine fields. Each one builds V8
 * argument arrays from an OrderInfosBean, calls check_coupon, calc or refund on engine, and
 * converts the result with the runtime's own JSON.stringify followed by Gson or org.json.
 * getInstance must have been called, and its posted task must have run, before any of these calls;
 * until then both fields are null.
 */
package com.selriria.shopforce.util;

import com.eclipsesource.v8.JavaVoidCallback;
import com.eclipsesource.v8.V8;
import com.eclipsesource.v8.V8Array;
import com.eclipsesource.v8.V8Object;
import com.eclipsesource.v8.V8Value;
import com.eclipsesource.v8.utils.V8ObjectUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.selriria.shopforce.MyApplication;
import com.selriria.shopforce.bean.FlavorBean;
import com.selriria.shopforce.bean.IngredientBean;
import com.selriria.shopforce.bean.JSPromotionRequest;
import com.selriria.shopforce.bean.OrderInfosBean;
import com.selriria.shopforce.bean.OrderLinesBean;
import com.selriria.shopforce.bean.ProductBean;
import com.selriria.shopforce.network.request.CouponBody;
import com.selriria.shopforce.network.response.CheckCouponAvaliableResponse;
import com.selriria.shopforce.network.response.Coupon;
import com.selriria.shopforce.tools.WorkerHandler;
import com.selriria.shopforce.tools.log.KLog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class JSUtil {
    /**
     * Runtime shared by every static method, assigned only inside the constructor's posted task.
     */
    private static V8 v8;
    /**
     * Handle to the script's global "engine" object, captured once after the first script run. The
     * calls below invoke its check_coupon, calc and refund functions by name.
     */
    private static V8Object engine;

    /**
     * Set lazily by getInstance without locking; it is never reset, so the runtime is built at
     * most once per instance.
     */
    public static JSUtil instance;

    /**
     * Returns before the runtime exists, because all setup happens later on the work thread. Calls
     * made between construction and that task running see null v8 and engine fields.
     */
    private JSUtil() {
        WorkerHandler.getInstance().postOnWorkThread(new Runnable() {
            @Override
            public void run() {
                KLog.d("v8----->", "创建v8 引擎   " + new SimpleDateFormat("HH:mm:ss:SSS").format(System.currentTimeMillis()));

                // Every V8Object and V8Array made from this runtime is a native handle. That is
                // why the methods below release each temporary once it has been attached to a
                // parent or consumed.
                v8 = V8.createV8Runtime();
                V8ConsoleBridge v8ConsoleBridge = new V8ConsoleBridge();
                // add the "console" object
                V8Object v8Console = new V8Object(v8);
                v8.add("console", v8Console);
                // add functions to console
                v8Console.registerJavaMethod(v8ConsoleBridge, "debug");
                v8Console.registerJavaMethod(v8ConsoleBridge, "log");
                v8Console.registerJavaMethod(v8ConsoleBridge, "info");
                v8Console.registerJavaMethod(v8ConsoleBridge, "warn");
                v8Console.registerJavaMethod(v8ConsoleBridge, "error");
                // release the console!
                v8Console.release();

                KLog.d("v8----->", "111111   " + new SimpleDateFormat("HH:mm:ss:SSS").format(System.currentTimeMillis()));
                //第一次，加载JS文件
                v8.executeVoidScript(TextUtil.stringNotNull(MyApplication.getInstance().getJSFunction()).toString());
                KLog.d("v8----->", "222222   " + new SimpleDateFormat("HH:mm:ss:SSS").format(System.currentTimeMillis()));
                // Read after the script has run, since "engine" only exists once the script has
                // defined it.
                engine = v8.getObject("engine");
                // Drops the script text held by the application once it has been executed.
                MyApplication.getInstance().setJSFunction(null);
            }
        });
    }

    public static JSUtil getInstance() {
        if (instance == null) {
            instance = new JSUtil();
        }
        return instance;
    }

    /**
     * Runs extra script text in the existing runtime on the caller's thread. The engine field
     * keeps the object captured at startup, so a script that assigns a new global "engine" does
     * not change what the static methods call. v8 must already be non-null.
     */
    public void updatePromotion(String string) {
        v8.executeVoidScript(string);
    }

    /**
     * Asks the script which of the given coupons apply to the order. The work runs on the work
     * thread and the outcome arrives through couponListCallBack, which may be null to ignore it.
     */
    public static void checkCouponListAvailable(final OrderInfosBean request, final List<Coupon> coupons, final CheckCouponListCallBack couponListCallBack) {
        WorkerHandler.getInstance().postOnWorkThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Argument list for check_coupon holds exactly one element, the order object,
                    // with any coupons nested inside it under "coupons".
                    V8Array parameter = setCheckCouponParamet(v8, request, coupons);
                    V8Object result = engine.executeObjectFunction("check_coupon", parameter);
                    // The result is converted to a Java bean before the handles are released,
                    // because a released handle can no longer be read.
                    CheckCouponAvaliableResponse response = getCheckCouponResult(result, v8);
                    // The releases sit before the callback here. Any exception thrown by
                    // onCheckCallBack is therefore also caught below and reported through
                    // onCheckFailed.
                    parameter.release();
                    result.release();
                    if (couponListCallBack != null) {
                        couponListCallBack.onCheckCallBack(response);
                    }
                } catch (Exception e) {
                    if (couponListCallBack != null) {
                        couponListCallBack.onCheckFailed(e);
                    }
                }
            }
        });
    }

    /**
     * Serialises the script's result with the runtime's JSON.stringify, then parses that string
     * with Gson. Date strings use the pattern NTTimeUtils.DEFAULT_DATETIME_FORMATTER.
     */
    private static CheckCouponAvaliableResponse getCheckCouponResult(V8Object result, V8 v8) {
        V8Object json = v8.getObject("JSON");
        // push returns the same array, so cont is the one-element argument list [result] passed to
        // stringify.
        V8Array cont = new V8Array(v8).push(result);
        String resultString = json.executeStringFunction("stringify", cont);
        CheckCouponAvaliableResponse response = new GsonBuilder()
                .setDateFormat(NTTimeUtils.DEFAULT_DATETIME_FORMATTER)
                .create()
                .fromJson(resultString, CheckCouponAvaliableResponse.class);
        cont.release();
        json.release();
        return response;
    }

    /**
     * Asks the script's calc function for the promotion outcome of an order on the work thread.
     * The order, chosen coupons, point coupon ids and card id are packed by setParamet, and the
     * answer arrives through promotionCallBack.
     */
    public static void getPromotionResult(final OrderInfosBean request, final List<CouponBody> couponList, final List<Integer> coinCoupons, final int card_id, final PromotionCallBack promotionCallBack) {
        WorkerHandler.getInstance().postOnWorkThread(new Runnable() {
            @Override
            public void run() {
                try {
                    V8Array parameter = setParamet(v8, request, couponList, coinCoupons, card_id);
                    // calc receives the arguments laid out by setParamet, so their order and count
                    // must match what the script's function expects.
                    V8Object result = engine.executeObjectFunction("calc", parameter);
                    JSPromotionRequest jsPromotionRequest = getResult(result, v8);
                    // The callback runs before the releases below. An exception thrown inside
                    // onPromotionCallBack therefore lands in the catch, and onFailed is called
                    // after onPromotionCallBack for the same request.
                    if (promotionCallBack != null) {
                        promotionCallBack.onPromotionCallBack(jsPromotionRequest);
                    }
                    parameter.release();
                    result.release();
                } catch (Exception e) {
                    if (promotionCallBack != null) {
                        promotionCallBack.onFailed(e);
                    }
                }
            }
        });
    }

    /**
     * Same stringify-then-Gson conversion as getCheckCouponResult, but targeting
     * JSPromotionRequest and logging the raw JSON first. It is public so other code holding a
     * runtime and a result object can reuse it.
     */
    public static JSPromotionRequest getResult(V8Object result, V8 v8) {

        // The JSON object must be released along with cont, or each call leaves handles open in the
        // runtime.
        V8Object json = v8.getObject("JSON");
        V8Array cont = new V8Array(v8).push(result);
        String resultString = json.executeStringFunction("stringify", cont);
        Gson gson = new GsonBuilder()
                .setDateFormat(NTTimeUtils.DEFAULT_DATETIME_FORMATTER)
                .create();
        // Logs the exact text handed to Gson, which shows what the script returned when a field
        // fails to map.
        KLog.json(resultString);
        JSPromotionRequest jsPromotionRequest = gson.fromJson(resultString, JSPromotionRequest.class);
        cont.release();
        json.release();
        return jsPromotionRequest;

    }

    /**
     * Results of getPromotionResult, delivered on the work thread rather than the caller's thread.
     */
    public interface PromotionCallBack {
        void onPromotionCallBack(JSPromotionRequest result);
        void onFailed(Throwable e);
    }

    /**
     * Results of checkCouponListAvailable, delivered on the work thread. onCheckFailed receives
     * any exception thrown by the V8 calls, by the conversion or by onCheckCallBack itself.
     */
    public interface CheckCouponListCallBack {
        void onCheckCallBack(CheckCouponAvaliableResponse result);
        void onCheckFailed(Throwable e);
    }
    /**
     * Synchronous refund check, run on the caller's thread, unlike the two posted methods above.
     * It passes setReturnParamet's arguments to the script's refund function and returns the
     * integers it gets back.
     */
    public static List<Integer> getReturnPromotionResult(OrderInfosBean orderInfo, List<Integer> pointCoupons) {
        V8Array parameter = setReturnParamet(v8, orderInfo, pointCoupons);
        V8Object result = engine.executeObjectFunction("refund", parameter);
        List<Integer> rightList = getReturnResult(result, v8);
        parameter.release();
        result.release();
        return rightList;
    }

    /**
     * Expects the script to return a JSON array of integers. For example, a stringified result of
     * "[3,7]" yields the list [3, 7]. Text that is not a JSON array raises a JSONException, which
     * is only printed, and the method then returns whatever was collected, which is an empty list
     * when parsing fails.
     */
    public static List<Integer> getReturnResult(V8Object result, V8 v8) {
        V8Object json = v8.getObject("JSON");
        V8Array cont = new V8Array(v8).push(result);
        String resultString = json.executeStringFunction("stringify", cont);
        KLog.i("获得促销规则");
        KLog.json(resultString);
        List<Integer> promotions = new ArrayList<>();

        try {
            // Parsed with org.json rather than Gson because the expected shape is a bare array,
            // not an object.
            JSONArray jsonArray = new JSONArray(resultString);
            for (int i = 0; i < jsonArray.length(); i++) {
                // get returns an Object, and the cast unboxes it as an Integer. An element parsed
                // as any other type, such as 2.5 or "4", throws ClassCastException, which the
                // JSONException catch does not cover.
                promotions.add((int) jsonArray.get(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        cont.release();
        json.release();
        return promotions;
    }

    /**
     * Converts an order into the single argument check_coupon takes. Order header fields, every
     * line's product with its flavor and ingredient lists, and the optional coupons all go into
     * one root object, and the returned array is [root].
     */
    private static V8Array setCheckCouponParamet(V8 v8, OrderInfosBean orderInfosBean, List<Coupon> coupons){
        V8Object root = new V8Object(v8);
        root.add("member_level_id", orderInfosBean.getMember_level_id());
        root.add("order_shop_id", orderInfosBean.getOrder_shop_id());
        root.add("member_channel_code", orderInfosBean.getMember_channel_code());
        // Only order_datetime is turned into a formatted string here; member_birthday and
        // pos_datetime are passed as their bean values.
        root.add("order_datetime", NTTimeUtils.formatDate(orderInfosBean.getOrder_datetime(), NTTimeUtils.DEFAULT_DATETIME_FORMATTER));
        root.add("member_birthday", orderInfosBean.getMember_birthday());
        root.add("pos_datetime", orderInfosBean.getPos_datetime());

        V8Array orderLines = new V8Array(v8);
        List<OrderLinesBean> orderLinesBeans = orderInfosBean.getOrder_lines();
        // The order lines list and each line's product must be non-null, because they are
        // dereferenced without checks.
        for (int j = 0; j < orderLinesBeans.size(); j++) {
            V8Object orderLineItem = new V8Object(v8);
            OrderLinesBean orderLinesBean = orderLinesBeans.get(j);
            ProductBean productBean = orderLinesBean.getProduct();
            V8Object product = new V8Object(v8);
            product.add("sub_category", productBean.getSubclass());
            product.add("season", productBean.getSeason());
            product.add("int_category", productBean.getCategories());
            product.add("ext_category", productBean.getPub_categories());
            product.add("id", productBean.getId());
            product.add("sku", productBean.getSku());
            product.add("series", productBean.getSeries());
            product.add("name", productBean.getName());
            product.add("sex", productBean.getSex());
            product.add("unit_price", productBean.getUnit_price());
            product.add("settlement_category", productBean.getSettle_class());
            product.add("year", productBean.getYear());
            product.add("main_category", productBean.getBigclass());
            product.add("is_promotion", productBean.is_promotion());
            product.add("wave", productBean.getWave());
            // The image URL is taken from the order line, not from the product bean, though it is
            // stored on the product object.
            product.add("productImageUrl", orderLinesBean.getProductImageUrl());
            product.add("uom_name", productBean.getUom_name());
            product.add("uom_id", productBean.getUom_id());
            product.add("isLack", productBean.isLack());
            product.add("industry", productBean.getIndustry());

            // The array is always created, but it is attached only when the bean list is non-null
            // and non-empty. The script therefore sees no flavorBeanList property at all, rather
            // than an empty array, in that case.
            V8Array flavors = new V8Array(v8);
            if (productBean.getFlavorBeanList() != null && productBean.getFlavorBeanList().size() > 0) {
                List<FlavorBean> flavorList = productBean.getFlavorBeanList();
                for (FlavorBean flavor : flavorList) {
                    V8Object flavorItem = new V8Object(v8);
                    flavorItem.add("flavor_id", flavor.getFlavor_id());
                    flavorItem.add("sequence", flavor.getSequence());
                    flavorItem.add("name", flavor.getName());
                    flavorItem.add("type_name", flavor.getType_name());
                    flavorItem.add("type_id", flavor.getType_id());
                    flavorItem.add("is_default", flavor.isIs_default());
                    flavors.push(flavorItem);
                    // Releasing the item right after push is correct, because the array now holds
                    // its own reference to it.
                    flavorItem.release();
                }
                product.add("flavorBeanList", flavors);
            }
            // Released whether or not it was attached; when attached, the product object keeps the
            // JavaScript array reachable.
            flavors.release();

            V8Array ingredients = new V8Array(v8);
            if (productBean.getIngredientBeanList() != null && productBean.getIngredientBeanList().size() > 0) {
                List<IngredientBean> ingredientList = productBean.getIngredientBeanList();
                for (IngredientBean ingredient : ingredientList) {
                    V8Object ingredientItem = new V8Object(v8);
                    ingredientItem.add("ingredient_id", ingredient.getIngredient_id());
                    ingredientItem.add("sequence", ingredient.getSequence());
                    ingredientItem.add("name", ingredient.getName());
                    ingredientItem.add("code", ingredient.getCode());
                    ingredientItem.add("short_name", ingredient.getShort_name());
                    ingredientItem.add("sale_price", ingredient.getSale_price());
                    ingredientItem.add("uom_name", ingredient.getUom_name());
                    ingredientItem.add("uom_code", ingredient.getUom_code());
                    ingredients.push(ingredientItem);
                    ingredientItem.release();
                }
                product.add("ingredientBeanList", ingredients);
            }
            ingredients.release();

            // selectedFlavorList and selectedIngredientList follow the same rules as the full
            // lists above: they are present only when non-empty.
            V8Array selectedFlavors = new V8Array(v8);
            if (productBean.getSelectedFlavorList() != null && productBean.getSelectedFlavorList().size() > 0) {
                List<FlavorBean> flavorList = productBean.getSelectedFlavorList();
                for (FlavorBean flavor : flavorList) {
                    V8Object flavorItem = new V8Object(v8);
                    flavorItem.add("flavor_id", flavor.getFlavor_id());
                    flavorItem.add("sequence", flavor.getSequence());
                    flavorItem.add("name", flavor.getName());
                    flavorItem.add("type_name", flavor.getType_name());
                    flavorItem.add("type_id", flavor.getType_id());
                    flavorItem.add("is_default", flavor.isIs_default());
                    selectedFlavors.push(flavorItem);
                    flavorItem.release();
                }
                product.add("selectedFlavorList", selectedFlavors);
            }
            selectedFlavors.release();

            V8Array selectedIngredients = new V8Array(v8);
            if (productBean.getSelectedIngredientList() != null && productBean.getSelectedIngredientList().size() > 0) {
                List<IngredientBean> ingredientList = productBean.getSelectedIngredientList();
                for (IngredientBean ingredient : ingredientList) {
                    V8Object ingredientItem = new V8Object(v8);
                    ingredientItem.add("ingredient_id", ingredient.getIngredient_id());
                    ingredientItem.add("sequence", ingredient.getSequence());
                    ingredientItem.add("name", ingredient.getName());
                    ingredientItem.add("code", ingredient.getCode());
                    ingredientItem.add("short_name", ingredient.getShort_name());
                    ingredientItem.add("sale_price", ingredient.getSale_price());
                    ingredientItem.add("uom_name", ingredient.getUom_name());
                    ingredientItem.add("uom_code", ingredient.getUom_code());
                    selectedIngredients.push(ingredientItem);
                    ingredientItem.release();
                }
                product.add("selectedIngredientList", selectedIngredients);
            }
            selectedIngredients.release();

            // Each line becomes an object of the form {product, quantity}, pushed in the same
            // order as the bean list.
            orderLineItem.add("product", product);
            orderLineItem.add("quantity", orderLinesBean.getQuantity());
            orderLines.push(orderLineItem);

            product.release();
            orderLineItem.release();

        }
        root.add("order_lines", orderLines);
        // Coupons are added only when the list is non-empty; otherwise the root object has no
        // "coupons" key. rule_code is filled from the coupon's promotion code.
        if (coupons != null && coupons.size()>0 ){
            V8Array v8coupons = new V8Array(v8);
            for (int i = 0; i < coupons.size(); i++) {
                V8Object couponItem = new V8Object(v8);
                couponItem.add("rule_code",coupons.get(i).getPromotion_code());
                couponItem.add("coupon_code", coupons.get(i).getCoupon_code());
                v8coupons.push(couponItem);
                couponItem.release();
            }
            root.add("coupons", v8coupons);
            v8coupons.release();
        }
        // This stringify only feeds the log line; the value passed to the script is the live root
        // object, not this string.
        V8Object json = v8.getObject("JSON");
        V8Array cont = new V8Array(v8).push(root);
        String resultString = json.executeStringFunction("stringify", cont);
        KLog.json(resultString);

        // The returned array is the only handle the caller still owns and must release.
        V8Array parameter = new V8Array(v8);
        parameter.push(root);

        json.release();
        cont.release();
        // root can be released after being pushed, because parameter still refers to it; the same
        // holds for orderLines inside root.
        root.release();
        orderLines.release();
        return parameter;
    }

    /**
     * Builds calc's arguments. The root object has the same shape as in setCheckCouponParamet,
     * except that coupon rule_code comes from CouponBody.getRule_code. The result is [root], then
     * the point coupon ids as an array when pointCoupons is non-null, then card_id.
     */
    private static V8Array setParamet(V8 v8, OrderInfosBean orderInfosBean, List<CouponBody> couponList, List<Integer> pointCoupons, int card_id) {
        V8Object root = new V8Object(v8);
        root.add("member_level_id", orderInfosBean.getMember_level_id());
        root.add("order_shop_id", orderInfosBean.getOrder_shop_id());
        root.add("member_channel_code", orderInfosBean.getMember_channel_code());
        root.add("order_datetime", NTTimeUtils.formatDate(orderInfosBean.getOrder_datetime(), NTTimeUtils.DEFAULT_DATETIME_FORMATTER));
        root.add("member_birthday", orderInfosBean.getMember_birthday());
        root.add("pos_datetime", orderInfosBean.getPos_datetime());

        V8Array orderLines = new V8Array(v8);
        List<OrderLinesBean> orderLinesBeans = orderInfosBean.getOrder_lines();
        for (int j = 0; j < orderLinesBeans.size(); j++) {
            V8Object orderLineItem = new V8Object(v8);
            OrderLinesBean orderLinesBean = orderLinesBeans.get(j);
            ProductBean productBean = orderLinesBean.getProduct();
            V8Object product = new V8Object(v8);
            product.add("sub_category", productBean.getSubclass());
            product.add("season", productBean.getSeason());
            product.add("int_category", productBean.getCategories());
            product.add("ext_category", productBean.getPub_categories());
            product.add("id", productBean.getId());
            product.add("sku", productBean.getSku());
            product.add("series", productBean.getSeries());
            product.add("name", productBean.getName());
            product.add("sex", productBean.getSex());
            product.add("unit_price", productBean.getUnit_price());
            product.add("settlement_category", productBean.getSettle_class());
            product.add("year", productBean.getYear());
            product.add("main_category", productBean.getBigclass());
            product.add("is_promotion", productBean.is_promotion());
            product.add("wave", productBean.getWave());
            product.add("productImageUrl", orderLinesBean.getProductImageUrl());
            product.add("uom_name", productBean.getUom_name());
            product.add("uom_id", productBean.getUom_id());
            product.add("isLack", productBean.isLack());
            product.add("industry", productBean.getIndustry());

            V8Array flavors = new V8Array(v8);
            if (productBean.getFlavorBeanList() != null && productBean.getFlavorBeanList().size() > 0) {
                List<FlavorBean> flavorList = productBean.getFlavorBeanList();
                for (FlavorBean flavor : flavorList) {
                    V8Object flavorItem = new V8Object(v8);
                    flavorItem.add("flavor_id", flavor.getFlavor_id());
                    flavorItem.add("sequence", flavor.getSequence());
                    flavorItem.add("name", flavor.getName());
                    flavorItem.add("type_name", flavor.getType_name());
                    flavorItem.add("type_id", flavor.getType_id());
                    flavorItem.add("is_default", flavor.isIs_default());
                    flavors.push(flavorItem);
                    flavorItem.release();
                }
                product.add("flavorBeanList", flavors);
            }
            flavors.release();

            V8Array ingredients = new V8Array(v8);
            if (productBean.getIngredientBeanList() != null && productBean.getIngredientBeanList().size() > 0) {
                List<IngredientBean> ingredientList = productBean.getIngredientBeanList();
                for (IngredientBean ingredient : ingredientList) {
                    V8Object ingredientItem = new V8Object(v8);
                    ingredientItem.add("ingredient_id", ingredient.getIngredient_id());
                    ingredientItem.add("sequence", ingredient.getSequence());
                    ingredientItem.add("name", ingredient.getName());
                    ingredientItem.add("code", ingredient.getCode());
                    ingredientItem.add("short_name", ingredient.getShort_name());
                    ingredientItem.add("sale_price", ingredient.getSale_price());
                    ingredientItem.add("uom_name", ingredient.getUom_name());
                    ingredientItem.add("uom_code", ingredient.getUom_code());
                    ingredients.push(ingredientItem);
                    ingredientItem.release();
                }
                product.add("ingredientBeanList", ingredients);
            }
            ingredients.release();

            V8Array selectedFlavors = new V8Array(v8);
            if (productBean.getSelectedFlavorList() != null && productBean.getSelectedFlavorList().size() > 0) {
                List<FlavorBean> flavorList = productBean.getSelectedFlavorList();
                for (FlavorBean flavor : flavorList) {
                    V8Object flavorItem = new V8Object(v8);
                    flavorItem.add("flavor_id", flavor.getFlavor_id());
                    flavorItem.add("sequence", flavor.getSequence());
                    flavorItem.add("name", flavor.getName());
                    flavorItem.add("type_name", flavor.getType_name());
                    flavorItem.add("type_id", flavor.getType_id());
                    flavorItem.add("is_default", flavor.isIs_default());
                    selectedFlavors.push(flavorItem);
                    flavorItem.release();
                }
                product.add("selectedFlavorList", selectedFlavors);
            }
            selectedFlavors.release();

            V8Array selectedIngredients = new V8Array(v8);
            if (productBean.getSelectedIngredientList() != null && productBean.getSelectedIngredientList().size() > 0) {
                List<IngredientBean> ingredientList = productBean.getSelectedIngredientList();
                for (IngredientBean ingredient : ingredientList) {
                    V8Object ingredientItem = new V8Object(v8);
                    ingredientItem.add("ingredient_id", ingredient.getIngredient_id());
                    ingredientItem.add("sequence", ingredient.getSequence());
                    ingredientItem.add("name", ingredient.getName());
                    ingredientItem.add("code", ingredient.getCode());
                    ingredientItem.add("short_name", ingredient.getShort_name());
                    ingredientItem.add("sale_price", ingredient.getSale_price());
                    ingredientItem.add("uom_name", ingredient.getUom_name());
                    ingredientItem.add("uom_code", ingredient.getUom_code());
                    selectedIngredients.push(ingredientItem);
                    ingredientItem.release();
                }
                product.add("selectedIngredientList", selectedIngredients);
            }
            selectedIngredients.release();

            // Line objects carry only product and quantity; gift and rule fields appear only in
            // the refund-side builders.
            orderLineItem.add("product", product);
            orderLineItem.add("quantity", orderLinesBean.getQuantity());
            orderLines.push(orderLineItem);

            product.release();
            orderLineItem.release();

        }
        root.add("order_lines", orderLines);
        // Chosen coupons are nested inside the order object, unlike the point coupon ids, which
        // become a separate positional argument below.
        if (couponList != null && couponList.size() > 0) {
            V8Array coupons = new V8Array(v8);
            for (int i = 0; i < couponList.size(); i++) {
                V8Object couponDetail = new V8Object(v8);
                couponDetail.add("rule_code", couponList.get(i).getRule_code());
                couponDetail.add("coupon_code",couponList.get(i).getCoupon_code());
                coupons.push(couponDetail);
                couponDetail.release();
            }
            root.add("coupons", coupons);
            coupons.release();
        }
        V8Object json = v8.getObject("JSON");
        V8Array cont = new V8Array(v8).push(root);
        String resultString = json.executeStringFunction("stringify", cont);
        KLog.i("上传的订单信息");
        KLog.json(resultString);

        V8Array parameter = new V8Array(v8);
        parameter.push(root);
        // The position of card_id depends on this check. With pointCoupons null and card_id 5 the
        // arguments are [order, 5]; with pointCoupons [12] they are [order, [12], 5]. A non-null
        // empty list still adds an empty array.
        if (pointCoupons != null) {
            V8Array couponList2 = V8ObjectUtils.toV8Array(v8, pointCoupons);
            parameter.push(couponList2);
            couponList2.release();
        }
        parameter.push(card_id);

        json.release();
        cont.release();
        root.release();
        orderLines.release();
        return parameter;
    }

    /**
     * Reduced builder with only four header fields and a slimmer product object that carries
     * category_ids and hasPackage. It returns [root], followed by the point coupon ids only when
     * that list is non-empty.
     */
    private static V8Array setParamet2(V8 v8, OrderInfosBean orderInfosBean, List<Integer> pointCoupons) {
        V8Object root = new V8Object(v8);
        root.add("member_level_id", orderInfosBean.getMember_level_id());
        root.add("order_shop_id", orderInfosBean.getOrder_shop_id());
        root.add("member_channel_code", orderInfosBean.getMember_channel_code());
        root.add("order_datetime", NTTimeUtils.formatDate(orderInfosBean.getOrder_datetime(), NTTimeUtils.DEFAULT_DATETIME_FORMATTER));
        V8Array orderLines = new V8Array(v8);
        List<OrderLinesBean> orderLinesBeans = orderInfosBean.getOrder_lines();
        for (int j = 0; j < orderLinesBeans.size(); j++) {
            V8Object orderLineItem = new V8Object(v8);
            OrderLinesBean orderLinesBean = orderLinesBeans.get(j);
            ProductBean productBean = orderLinesBean.getProduct();
            V8Object product = new V8Object(v8);
            product.add("uom_name", productBean.getUom_name());
            product.add("id", productBean.getId());
            product.add("unit_price", productBean.getUnit_price());
            product.add("name", productBean.getName());
            product.add("uom_id", productBean.getUom_id());
            // V8ObjectUtils.toV8Array converts the Java list of category ids into a JavaScript
            // array.
            product.add("category_ids", V8ObjectUtils.toV8Array(v8, productBean.getCategory_ids()));
            product.add("hasPackage", productBean.isHasPackage());
            orderLineItem.add("product", product);
            orderLineItem.add("quantity", orderLinesBean.getQuantity());
            orderLines.push(orderLineItem);
        }
        root.add("order_lines", orderLines);
        // This stringify exists only to log the order object that is passed on.
        String resultString = v8.getObject("JSON").executeStringFunction("stringify", new V8Array(v8).push(root));
        KLog.i("上传的订单信息");
        KLog.json(resultString);
        V8Array parameter = new V8Array(v8);
        parameter.push(root);
        // Here an empty list adds nothing, so the script sees a single argument; get(0) is safe
        // because the list is known to be non-empty.
        if (pointCoupons != null && pointCoupons.size() > 0) {
            parameter.push(V8ObjectUtils.toV8Array(v8, pointCoupons));
            KLog.d("coupon", "优惠券id= " + pointCoupons.get(0));
        }
        return parameter;
    }

    /**
     * Builds the refund argument list [root], followed by the point coupon ids when that list is
     * non-empty. Each line carries its gift point and price, its gift flag, rule id and rule code,
     * so the script can tell which promotion produced which line.
     */
    public static V8Array setReturnParamet(V8 v8, OrderInfosBean orderInfosBean, List<Integer> pointCoupons) {
        V8Object root = new V8Object(v8);
        root.add("member_level_id", orderInfosBean.getMember_level_id());
        root.add("order_shop_id", orderInfosBean.getOrder_shop_id());
        root.add("member_channel_code", orderInfosBean.getMember_channel_code());
        root.add("order_datetime", NTTimeUtils.formatDate(orderInfosBean.getOrder_datetime(), NTTimeUtils.DEFAULT_DATETIME_FORMATTER));
        // The header adds the order's rule id and promotion rule code next to the usual member,
        // shop and date fields.
        root.add("order_rule_id", orderInfosBean.getOrder_rule_id());
        // A null promotion rule code is sent as an empty string, so the key always exists; the key
        // is spelled "rule_coe" here, and the script reads it under that name.
        if (orderInfosBean.getPromotion_rule_code() == null) {
            root.add("rule_coe", "");
        } else {
            root.add("rule_coe", orderInfosBean.getPromotion_rule_code());
        }
        V8Array orderLines = new V8Array(v8);
        List<OrderLinesBean> orderLinesBeans = orderInfosBean.getOrder_lines();
        for (int j = 0; j < orderLinesBeans.size(); j++) {
            V8Object orderLineItem = new V8Object(v8);
            OrderLinesBean orderLinesBean = orderLinesBeans.get(j);
            ProductBean productBean = orderLinesBean.getProduct();
            V8Object product = new V8Object(v8);
            product.add("uom_name", productBean.getUom_name());
            product.add("id", productBean.getId());
            product.add("sku", productBean.getSku());
            product.add("unit_price", productBean.getUnit_price());
            product.add("name", productBean.getName());
            product.add("uom_id", productBean.getUom_id());
            product.add("isLack", productBean.isLack());
            V8Value v8Array = V8ObjectUtils.toV8Array(v8, productBean.getCategory_ids());
            product.add("category_ids", v8Array);
            product.add("hasPackage", productBean.isHasPackage());
            orderLineItem.add("product", product);
            // Every line, gift or not, must have a non-null gift bean, because getGift() is
            // dereferenced without a check.
            V8Object gift = new V8Object(v8);
            gift.add("point", orderLinesBean.getGift().getPoint());
            gift.add("price", orderLinesBean.getGift().getPrice());
            orderLineItem.add("gift", gift);
            orderLineItem.add("is_gift", orderLinesBean.getIs_gift());
            orderLineItem.add("quantity", orderLinesBean.getQuantity());
            orderLineItem.add("rule_id", orderLinesBean.getRule_id());
            // As with the header code, a null line rule code becomes "" so the key is present on
            // every line.
            if (orderLinesBean.getPromotion_rule_code() == null) {
                orderLineItem.add("rule_code", "");
            } else {
                orderLineItem.add("rule_code", orderLinesBean.getPromotion_rule_code());
            }
            orderLines.push(orderLineItem);
            // The category array handle is released once attached; the product object keeps the
            // JavaScript array alive.
            v8Array.release();
            product.release();
            orderLineItem.release();
        }
        root.add("order_lines", orderLines);
        V8Object json = v8.getObject("JSON");
        V8Array cont = new V8Array(v8).push(root);
        String resultString = json.executeStringFunction("stringify", cont);
        KLog.i("上传的订单信息");
        KLog.json(resultString);
        V8Array parameter = new V8Array(v8);
        parameter.push(root);
        // An empty or null coupon list adds no second argument, so the script then receives only
        // the order object.
        if (pointCoupons != null && pointCoupons.size() > 0) {
            V8Value rule_ids2 = V8ObjectUtils.toV8Array(v8, pointCoupons);
            parameter.push(rule_ids2);
            rule_ids2.release();
        }
        json.release();
        cont.release();
        root.release();
        orderLines.release();
        return parameter;
    }

    /**
     * Builds the argument list [root, index, ruleId], followed by the point coupon ids when that
     * list is non-empty. index and ruleId sit at fixed positions two and three, and only the
     * coupon array is optional.
     */
    public static V8Array setSingleParamet(V8 v8, OrderInfosBean orderInfosBean, List<Integer> allPointCoupons, int index, int ruleId) {
        V8Object root = new V8Object(v8);
        root.add("member_level_id", orderInfosBean.getMember_level_id());
        root.add("order_shop_id", orderInfosBean.getOrder_shop_id());
        root.add("member_channel_code", orderInfosBean.getMember_channel_code());
        root.add("order_datetime", NTTimeUtils.formatDate(orderInfosBean.getOrder_datetime(), NTTimeUtils.DEFAULT_DATETIME_FORMATTER));
        // Unlike setReturnParamet, no rule code is sent, only the rule id.
        root.add("order_rule_id", orderInfosBean.getOrder_rule_id());
        V8Array orderLines = new V8Array(v8);
        List<OrderLinesBean> orderLinesBeans = orderInfosBean.getOrder_lines();
        for (int j = 0; j < orderLinesBeans.size(); j++) {
            V8Object orderLineItem = new V8Object(v8);
            OrderLinesBean orderLinesBean = orderLinesBeans.get(j);
            ProductBean productBean = orderLinesBean.getProduct();
            V8Object product = new V8Object(v8);
            product.add("uom_name", productBean.getUom_name());
            product.add("id", productBean.getId());
            product.add("sku", productBean.getSku());
            product.add("unit_price", productBean.getUnit_price());
            product.add("name", productBean.getName());
            product.add("uom_id", productBean.getUom_id());
            V8Value v8Array = V8ObjectUtils.toV8Array(v8, productBean.getCategory_ids());
            product.add("category_ids", v8Array);
            product.add("hasPackage", productBean.isHasPackage());
            orderLineItem.add("product", product);
            // Gift data and the is_gift flag are attached only to lines marked as gifts, so
            // non-gift lines have no gift or is_gift keys and need no gift bean.
            if (orderLinesBean.getIs_gift()) {
                V8Object gift = new V8Object(v8);
                gift.add("point", orderLinesBean.getGift().getPoint());
                gift.add("price", orderLinesBean.getGift().getPrice());
                orderLineItem.add("gift", gift);
                orderLineItem.add("is_gift", orderLinesBean.getIs_gift());
            }
            orderLineItem.add("quantity", orderLinesBean.getQuantity());
            orderLineItem.add("rule_id", orderLinesBean.getRule_id());
            orderLines.push(orderLineItem);
            v8Array.release();
            product.release();
            orderLineItem.release();
        }
        root.add("order_lines", orderLines);
        V8Object json = v8.getObject("JSON");
        V8Array cont = new V8Array(v8).push(root);
        String resultString = json.executeStringFunction("stringify", cont);
        KLog.i("上传的订单信息");
        KLog.json(resultString);
        V8Array parameter = new V8Array(v8);
        parameter.push(root);
        // Both integers are pushed before the optional coupon array, so their positions never
        // shift.
        parameter.push(index);
        parameter.push(ruleId);
        KLog.d("v8----->", "index   " + index);
        if (allPointCoupons != null && allPointCoupons.size() > 0) {
            // The converted array is released after push because parameter keeps its own
            // reference.
            V8Array couponList2 = V8ObjectUtils.toV8Array(v8, allPointCoupons);
            parameter.push(couponList2);
            KLog.d("coupon", "优惠券id= " + allPointCoupons.get(0));
            couponList2.release();
        }
        json.release();
        cont.release();
        root.release();
        orderLines.release();
        return parameter;
    }

    /**
     * Inner callback behind every console method the script can call. It joins the arguments with
     * ", " and logs them, so console.log("a", 1) produces the line "a, 1".
     */
    class V8ConsoleBridge implements JavaVoidCallback {
        @Override
        public void invoke(final V8Object receiver, final V8Array parameters) {
            StringBuilder b = new StringBuilder();
            for (int i = 0; i < parameters.length(); i++) {
                if (i > 0)
                    b.append(", ");
                // For object values, get returns a new handle, so each one is released after its
                // text has been appended. Primitive values are appended directly.
                Object p = parameters.get(i);
                if (p instanceof V8Object) {
                    V8Object v8Object = (V8Object) p;
                    b.append(v8Object.toString());
                    v8Object.release();
                } else {
                    b.append(p);
                }
            }
            KLog.d("v8-console", b.toString());
        }
    }

}
