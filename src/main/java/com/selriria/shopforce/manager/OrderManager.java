/*
 * Builds, compares and uploads shop orders against a local Realm store and a remote order API, all
 * through static methods. checkOrderHasChanged fetches an order by id, folds its split combo lines
 * back into one item with ingredients through recombineProductAndIngredient and recombineNewItem,
 * then compares it with the caller's copy through orderIsSame, paymentIsSame and orderLineIsSame.
 * Uploads start either from one OrderInfosBean, which combineToUploadOrder turns into a
 * single-order UPOrder where each selected ingredient becomes its own line sharing a combo
 * sequence with its product, or from orders read by DBUtil. In both cases the UPOrder is stored on
 * an OrderUploadSubscriber before the request, so its callbacks can mark those same orders
 * uploaded or not. cleanOfflineOrder and getUnuploadOfflineOrderCount each open a Realm from
 * MyApplication, query offline orders and close it.
 */
package com.selriria.shopforce.manager;

import android.app.Activity;
import android.text.TextUtils;

import com.baiiu.filter.util.CommonUtil;
import com.google.gson.Gson;
import com.selriria.shopforce.MyApplication;
import com.selriria.shopforce.bean.FlavorBean;
import com.selriria.shopforce.bean.IngredientBean;
import com.selriria.shopforce.bean.OrderInfosBean;
import com.selriria.shopforce.bean.OrderLinesBean;
import com.selriria.shopforce.bean.RulesBean;
import com.selriria.shopforce.databases.DBUtil;
import com.selriria.shopforce.databases.IngredientRealm;
import com.selriria.shopforce.databases.OrderPaymentRealm;
import com.selriria.shopforce.databases.OrderRealm;
import com.selriria.shopforce.fragment.BaseActivity;
import com.selriria.shopforce.network.ApiSubscriber2;
import com.selriria.shopforce.network.GetData;
import com.selriria.shopforce.network.HttpResponse;
import com.selriria.shopforce.network.request.GetOrderDetailBody;
import com.selriria.shopforce.network.response.OnlineOrderInfo;
import com.selriria.shopforce.network.response.UPOrder;
import com.selriria.shopforce.network.response.UpOrderResult;
import com.selriria.shopforce.tools.log.KLog;
import com.selriria.shopforce.util.CommPopup;
import com.selriria.shopforce.util.CommUtil;
import com.selriria.shopforce.util.ConstantUtil;
import com.selriria.shopforce.util.MoneyUtils;
import com.selriria.shopforce.util.TextUtil;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;

public class OrderManager {
    public static final int DEFAULT_OFFLINE_DURATION = 30;

    /**
     * Only static members are used, so instances are not allowed.
     */
    private OrderManager() {}

    /**
     * 检查订单是不是发生了变化
     *
     * @param orderInfo 订单内容
     * @param checkListener 监听
     */
    public static void checkOrderHasChanged(final OnlineOrderInfo orderInfo, final OrderCheckListener checkListener) {

        // A null order returns at once, so the listener is never called in that case.
        if (orderInfo == null) {
            return;
        }

        // The request carries only the order id, serialized to JSON with Gson.
        GetOrderDetailBody getOrderDetailBody = new GetOrderDetailBody();
        getOrderDetailBody.setOrder_id(orderInfo.getOrder_id());

        // The answer is delivered on the main thread, and ApiSubscriber2 is bound to whatever
        // activity is in the foreground at call time.
        GetData.getOnlineOrderInfo(MyApplication.getInstance(), new Gson().toJson(getOrderDetailBody))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber2<OnlineOrderInfo>(BaseActivity.getForegroundActivity()) {
                    @Override
                    public void onSuccessfulResponse(OnlineOrderInfo data) {
                        // The remote lines are regrouped first so that a combo, sent as several
                        // lines with one combo sequence, is compared as one item like the local
                        // order.
                        OnlineOrderInfo remoteOrder = recombineProductAndIngredient(data);

                        if (checkListener != null) {
                            // The caller's order goes in as the first argument and the regrouped
                            // remote order as the second; the listener gets true only when every
                            // compared field matches.
                            checkListener.onCheckFinished(orderIsSame(orderInfo, remoteOrder));
                        }
                    }
                });
    }

    /**
     * 删除用不到的离线单
     * 付款成功且未上传的单据不删除
     *
     * @param dayOfOfflineOrder 保持多长时间的离线订单
     */
    public static void cleanOfflineOrder(final int dayOfOfflineOrder) {
        // Without a Realm nothing is deleted and no transaction is opened.
        Realm realm = MyApplication.getRealm();

        if (realm == null) {
            return;
        }


        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // The 24L makes the product long arithmetic: for 30 days it is 30 × 86,400,000 =
                // 2,592,000,000 ms, which is above the int maximum of 2,147,483,647 and would wrap
                // if computed as int.
                Date dateLimit = new Date(System.currentTimeMillis() - dayOfOfflineOrder * 24L * 60 * 60 * 1000);

                // All conditions, including the two inside the group, are joined with AND: an
                // order is removed only if it is offline, dated on or before the limit, has a
                // paymentState other than "done", and has is_upload not equal to false.
                RealmResults<OrderRealm> result = realm.where(OrderRealm.class)
                        .lessThanOrEqualTo("orderDateTime", dateLimit)
                        .equalTo("isOffline", true)
                        .beginGroup()
                        .notEqualTo("paymentState", "done")
                        .notEqualTo("is_upload", false)
                        .endGroup()
                        .findAll();

                // Products and payments tied to these orders are removed before the orders
                // themselves, while the results still point at them.
                DBUtil.deleteProductAndPaymentsOfOrders(realm, result, true);
                result.deleteAllFromRealm();
            }
        });

        realm.close();
    }

    /**
     * 组合上传订单数据
     *
     */
    private static UPOrder combineToUploadOrder(OrderInfosBean order_infos) {
        // Null input, a missing Realm, or any exception during building all give null, which
        // uploadOnlineOrder reports as a failed upload.
        if (order_infos == null) {
            return null;
        }

        Realm realm = MyApplication.getRealm();
        if (realm == null) {
            return null;
        }
        try {
            UPOrder upOrders = new UPOrder();

            List<UPOrder.Orders> orders = new LinkedList<>();

            UPOrder.Orders orders_info = new UPOrder.Orders();

            //判断member_level_id存在的情况，如果没有则是离线会员，非注册会员赋值为0
            if (order_infos.getMember_level_id() >= 0) {
                orders_info.setLevel_id(order_infos.getMember_level_id()); // 会员等级ID
            } else {
                orders_info.setLevel_id(0);
            }
            if (!TextUtils.isEmpty(order_infos.getVersion_time())) {
                orders_info.setVersion_time(order_infos.getVersion_time());//订单版本号
            }

            orders_info.setTerminal_name(MyApplication.getInstance().getDeviceName());
            orders_info.setTerminal_uuid(ConstantUtil.deviceUUID());
            orders_info.setIs_pre_share(order_infos.isPreShare());

            //积分商场
            orders_info.setDeduction_point(MoneyUtils.BigDecimal2Double(order_infos.getDeduction_point()));
            orders_info.setPoint_discount(MoneyUtils.BigDecimal2Double(order_infos.getPoint_discount()));

            orders_info.setWipe_zero_diff(MoneyUtils.BigDecimal2Double(order_infos.getWipe_zero_discount()));


            // When the POS has not been started there is no session, and 0 is sent as the session
            // id.
            int pos_session_id = MyApplication.getInstance().getPosStart() == null ? 0 : MyApplication.getInstance().getPosStart().getPos_session_id();
            orders_info.setPos_session_id(pos_session_id); // POS ID
            orders_info.setOrder_no(order_infos.getOrder_no());//本地的订单号 单号
            orders_info.setExt_order_no(order_infos.getExt_order_no());//第三方单号
            orders_info.setOrder_datetime(order_infos.getOrder_datetime());//下单时间
            orders_info.setAmount_total(MoneyUtils.BigDecimal2Double(order_infos.getActual_amount()));//总金额
            orders_info.setNotes(order_infos.getNotes());//订单备注

            orders_info.setMember_code(order_infos.getMember_code());
            // The member id is narrowed to int for the upload body.
            orders_info.setMember_id((int) order_infos.getMemberId());//会员id

            // The salesman id is only sent when the app runs on a phone.
            if (MyApplication.isPhone()) {
                orders_info.setSalesman_id(order_infos.getSaleman_id());
            }
            orders_info.setShop_id(MyApplication.getInstance().getShopId());

            // 规则相关
            orders_info.setPromotion_rule_code(order_infos.getPromotion_rule_code());
            orders_info.setPromotion_rule_reason(order_infos.getPromotion_rule_reason());
            orders_info.setPromotion_rule_desc(order_infos.getPromotion_rule_desc());
            orders_info.setRebate_point(MoneyUtils.BigDecimal2Double(order_infos.getRebate_point()));

            // Rule ids are joined with commas and no trailing comma, for example rules with ids 3
            // and 7 give "3,7"; a null or empty rule list leaves the empty string.
            String rule_ids = "";
            if (order_infos.getRules() != null)
                for (int i = 0; i < order_infos.getRules().size(); i++) {
                    if (i == order_infos.getRules().size() - 1)
                        rule_ids = rule_ids + order_infos.getRules().get(i).getId();
                    else
                        rule_ids = rule_ids + order_infos.getRules().get(i).getId() + ",";
                }

            orders_info.setRule_ids(rule_ids);
            //End

            orders_info.setCoupon_code(order_infos.getCoupon_code());
            orders_info.setCoupon_amount(MoneyUtils.BigDecimal2Double(order_infos.getCoupon_amount()));

            orders_info.setWipe_zero_amount(MoneyUtils.BigDecimal2Double(order_infos.getWipe_zero_amount()));

            List<UPOrder.Orders.Items> upOrderItems = new LinkedList<>();

            List<OrderLinesBean> items = order_infos.getOrder_lines();

            // Each order line becomes one upload item, followed by one extra item per selected
            // ingredient that is found in Realm.
            if (items != null && items.size() > 0) {
                for (int i = 0; i < items.size(); i++) {

                    OrderLinesBean item = items.get(i);

                    UPOrder.Orders.Items item_info = new UPOrder.Orders.Items();

                    item_info.setProduct_id(item.getProduct().getId());
                    item_info.setQuantity(item.getQuantity());//数量

                    // The line discount is taken from the promotion discount amount for both
                    // normal and gift lines.
                    item_info.setLine_discount(MoneyUtils.BigDecimal2Double(item.getPromotion_discount_amount()));
                    // Gift and normal lines both send the product unit price; a gift line also
                    // sends the gift's price and point value.
                    if (!item.getIs_gift()) {
                        item_info.setPrice(MoneyUtils.BigDecimal2Double(item.getProduct().getUnit_price()));
                    } else {
                        //赠品价格和积分
                        item_info.setGift_price(MoneyUtils.BigDecimal2Double(item.getGift().getPrice()));
                        item_info.setGift_point(MoneyUtils.BigDecimal2Double(item.getGift().getPoint()));
                        item_info.setPrice(MoneyUtils.BigDecimal2Double(item.getProduct().getUnit_price()));
                    }

                    item_info.setUom_id(item.getProduct().getUom_id());
                    // Rule

                    String promotion_rule_code = "";
                    String promotion_rule_reason = "";
                    String promotion_rule_desc = "";
                    String rule_ids_item = "";
                    List<RulesBean> line_rules = item.getRules();
                    if (line_rules != null) {
                        for (int j = 0; j < item.getRules().size(); j++) {
                            if (j == item.getRules().size() - 1) {
                                rule_ids_item = rule_ids_item + item.getRules().get(j).getId();
                                promotion_rule_code = promotion_rule_code + TextUtil.stringNotNull(item.getRules().get(j).getCode());
                                promotion_rule_reason = promotion_rule_reason + TextUtil.stringNotNull(item.getRules().get(j).getReason());
                                promotion_rule_desc = promotion_rule_desc + TextUtil.stringNotNull(item.getRules().get(j).getName());
                            } else {
                                rule_ids_item = rule_ids_item + item.getRules().get(j).getId() + ",";
                                promotion_rule_code = promotion_rule_code + TextUtil.stringNotNull(item.getRules().get(j).getCode()) + ",";
                                promotion_rule_reason = promotion_rule_reason + TextUtil.stringNotNull(item.getRules().get(j).getReason()) + ",";
                                promotion_rule_desc = promotion_rule_desc + TextUtil.stringNotNull(item.getRules().get(j).getName()) + ",";
                            }
                        }
                    }

                    item_info.setPromotion_rule_code(promotion_rule_code);
                    item_info.setPromotion_rule_reason(promotion_rule_reason);
                    item_info.setPromotion_rule_desc(promotion_rule_desc);
                    item_info.setIs_gift(item.getIs_gift());
                    item_info.setRule_ids(rule_ids_item);

                    // End
                    item_info.setRebate_point(MoneyUtils.BigDecimal2Double(item.getRebate_point()));
                    item_info.setCouponCode(item.getCoupon_code());

                    // An empty list, not null, is sent when no flavor is selected.
                    List<Integer> flavor_ids = new ArrayList<>();
                    List<FlavorBean> flavorList = item.getProduct().getSelectedFlavorList();
                    if (flavorList != null && flavorList.size() > 0) {
                        for (FlavorBean flavor_bean : flavorList) {
                            flavor_ids.add(flavor_bean.getFlavor_id());
                        }
                    }

                    item_info.setFlavor_ids(flavor_ids);
                    List<IngredientBean> ingredient_list = item.getProduct().getSelectedIngredientList();
                    // A line with flavors or ingredients gets a combo sequence of 10000 plus its
                    // index, for example 10002 for the third line, and its ingredient items below
                    // get the same number, which is how recombineProductAndIngredient later
                    // regroups them.
                    if ((flavorList != null && flavorList.size() > 0) || (ingredient_list != null && ingredient_list.size() > 0)) {
                        item_info.setCombo_sequence(10000 + i);
                    }

                    // The product line is added before its ingredients so each combo group starts
                    // with its main product, which recombineNewItem relies on when it takes the
                    // first item of a group as the product.
                    upOrderItems.add(item_info);

                    if (ingredient_list != null && ingredient_list.size() > 0) {
                        for (IngredientBean ingredientbean : ingredient_list) {

                            // The ingredient's price and unit come from the local IngredientRealm
                            // record; an ingredient with no record is skipped without error.
                            IngredientRealm results = realm.where(IngredientRealm.class)
                                    .equalTo("ingredient_id", ingredientbean.getIngredient_id())
                                    .findFirst();

                            if (results != null) {
                                UPOrder.Orders.Items item_ingredient = new UPOrder.Orders.Items();
                                item_ingredient.setProduct_id(results.getIngredient_id());
                                // An ingredient item uses the quantity of its parent line.
                                item_ingredient.setQuantity(item.getQuantity());//数量
                                item_ingredient.setPrice(MoneyUtils.BigDecimal2Double(results.getSale_price()));
                                item_ingredient.setUom_id(results.getUom_id());
                                item_ingredient.setCombo_sequence(10000 + i);
                                upOrderItems.add(item_ingredient);
                            }
                        }
                    }
                }
            }

            orders_info.setItems(upOrderItems);

            UPOrder.Orders.Payment payment = new UPOrder.Orders.Payment();
            List<UPOrder.Orders.PaymentsBean> details = new ArrayList<>();
            // Only local payments whose order number and external order number both match are
            // read; null numbers are turned into strings through TextUtil.stringNotNull so the
            // query always has a value to compare.
            RealmResults<OrderPaymentRealm> results = realm.where(OrderPaymentRealm.class)
                    .equalTo("orderNo", TextUtil.stringNotNull(order_infos.getOrder_no()).toString())
                    .equalTo("extOrderNo", TextUtil.stringNotNull(order_infos.getExt_order_no()).toString())
                    .equalTo("isLocal", true)
                    .findAll();
            for (int i = 0; i < results.size(); i++) {
                OrderPaymentRealm realmPayment = results.get(i);
                // Payments already marked uploaded are left out, so a repeated upload does not
                // send them again.
                if (!realmPayment.isUploaded()) {
                    UPOrder.Orders.PaymentsBean paymentsBean = new UPOrder.Orders.PaymentsBean();
                    // The amount sent is the paid amount minus the recharge money while
                    // real_amount keeps the full amount, for example 100 paid with 20 recharge
                    // sends amount 80 and real_amount 100.
                    paymentsBean.setAmount(MoneyUtils.BigDecimal2Double(realmPayment.getAmount() - realmPayment.getRecharge_money()));
                    paymentsBean.setPayment_type_code(realmPayment.getCode());
                    paymentsBean.setReal_amount(MoneyUtils.BigDecimal2Double(realmPayment.getAmount()));
                    // The stored integer flag maps to true only when it equals 1.
                    paymentsBean.setIsOffline(realmPayment.getIsOffline() ==1);
                    paymentsBean.setReference(realmPayment.getReferenceId());
                    paymentsBean.setVoucher(realmPayment.getVoucherId());
                    paymentsBean.setMemberCode(realmPayment.getMemberCode());
                    paymentsBean.setStore_code(realmPayment.getCompanyCardNo());
                    details.add(paymentsBean);
                }
            }
            payment.setDetails(details);
            payment.setState(order_infos.getOrder_pay_state());//支付状态
            orders_info.setPayment(payment);

            // The UPOrder built here always holds exactly one order.
            orders.add(orders_info);
            upOrders.setOrders(orders);
            // The Gson serialization only runs when JSON console logging is on.
            if (KLog.isLog2ConsoleEnabled(KLog.JSON)) {
                KLog.json("Order Info", new Gson().toJson(upOrders));
            }
            return upOrders;
        } catch (Exception e) {
            KLog.e("组合订单数据失败", e);
            return null;
        } finally {
            // The Realm is closed on every path, including the early returns inside try and after
            // an exception.
            realm.close();
        }
    }

    /**
     * 获取未上传单的数据的个数
     */
    public static void getUnuploadOfflineOrderCount(Subscriber<Integer> subscriber) {
        // The emitted 1 only triggers the map; no subscribeOn is set, so the query runs on the
        // subscribing thread and the count arrives on the main thread.
        Observable.just(1)
                .map(new Func1<Integer, Integer>() {
                    @Override
                    public Integer call(Integer integer) {
                        Realm realm = MyApplication.getRealm();

                        if (realm == null) {
                            // A missing Realm reports a count of 0 instead of an error.
                            return 0;
                        }

                        // Counted orders are offline, paid, not uploaded, and belong to the
                        // current business number and business type.
                        RealmResults<OrderRealm> result = realm.where(OrderRealm.class)
                                .equalTo("is_upload", false)
                                .equalTo("environment", MyApplication.getInstance().getBusinessNum())
                                .equalTo("type", MyApplication.getInstance().getBusinessType())
                                .equalTo("isOffline", true)
                                .equalTo("paymentState", "paid")
                                .findAll();

                        // The size is read before the Realm is closed, since the results cannot be
                        // used after close.
                        int count = result.size();
                        realm.close();

                        return count;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * 查询此订单是否已经上传
     *
     * @param orderInfo 查询的订单
     * @return 是 否
     */
    public static boolean isOrderUpload(OrderInfosBean orderInfo) {
        // Delegates to DBUtil.
        return DBUtil.isOrderUpload(orderInfo);
    }

    /**
     * 对比两个订单中的信息
     */
    private static boolean orderIsSame(OnlineOrderInfo newOrderInfo, OnlineOrderInfo oldOrderInfo) {
        // Checks run in this order and the first difference returns false: amount after discount,
        // payment state, order state, paid amount, payments, then lines.
        if (MoneyUtils.compare(newOrderInfo.getAmount_after_discount(), oldOrderInfo.getAmount_after_discount()) != 0) {
            return false;
        }

        if (!TextUtils.equals(newOrderInfo.getPayment_state(), oldOrderInfo.getPayment_state())) {
            return false;
        }

        if (!TextUtils.equals(newOrderInfo.getState(), oldOrderInfo.getState())) {
            return false;
        }

        if (MoneyUtils.compare(newOrderInfo.getPaid_amount(), oldOrderInfo.getPaid_amount()) != 0) {
            return false;
        }

        if (!paymentIsSame(newOrderInfo.getPayments(), oldOrderInfo.getPayments())) {
            return false;
        }

        if (!orderLineIsSame(newOrderInfo.getItem(), oldOrderInfo.getItem())) {
            return false;
        }

        return true;
    }

    /**
     * 对比两个订单中的商品行
     */
    private static boolean orderLineIsSame(List<OnlineOrderInfo.ItemBean> list1, List<OnlineOrderInfo.ItemBean> list2) {

        // Two null lists count as equal, a single null list as different.
        if (list1 == null && list2 == null) {
            return true;
        }

        if (list1 == null) {
            return false;
        }

        if (list2 == null) {
            return false;
        }


        // Different sizes differ at once; two empty lists are equal.
        if (list1.size() != list2.size()) {
            return false;
        }

        if (list1.size() == 0) {
            return true;
        }

        for (OnlineOrderInfo.ItemBean itemBean : list1) {

            boolean isExist = false;

            for (OnlineOrderInfo.ItemBean itemBean2 : list2) {
                if (itemBean2.getLine_id() == itemBean.getLine_id()) {
                    if (itemBean2.getProduct_id() == itemBean.getProduct_id()
                            && MoneyUtils.compare(itemBean2.getSale_qty(), itemBean.getSale_qty()) == 0) {
                        isExist = true;
                        break;
                    } else {
                        return false;
                    }
                }
            }

            if (!isExist) {
                return false;
            }
        }

        return true;

    }


    /**
     * 对比两个订单中的Payment
     */
    private static boolean paymentIsSame(List<OnlineOrderInfo.PaymentsBean> newPayment, List<OnlineOrderInfo.PaymentsBean> oldPayment) {
        // Nulls, sizes and empties are treated as in orderLineIsSame.
        if (newPayment == null && oldPayment == null) {
            return true;
        }

        if (oldPayment == null) {
            return false;
        }
        if (newPayment == null) {
            return false;
        }

        if (newPayment.size() != oldPayment.size()) {
            return false;
        }

        if (newPayment.size() == 0) {
            return true;
        }

        // Each payment of newPayment is matched by payment id in oldPayment and must have the same
        // real amount; a missing id or a different amount gives false.
        for (OnlineOrderInfo.PaymentsBean itemBean : newPayment) {

            boolean isExist = false;

            for (OnlineOrderInfo.PaymentsBean itemBean2 : oldPayment) {
                if (itemBean2.getPayment_id() == itemBean.getPayment_id()) {
                    if (MoneyUtils.compare(itemBean2.getReal_amount(), itemBean.getReal_amount()) == 0) {
                        isExist = true;
                        break;
                    } else {
                        return false;
                    }
                }
            }

            if (!isExist) {
                return false;
            }
        }

        return true;
    }

    /**
     * 组合售卖产品是分开的两个产品一种子产品的处理逻辑判断
     */
    private static OnlineOrderInfo.ItemBean recombineNewItem(List<OnlineOrderInfo.ItemBean> item_group) {
        // The list must hold at least one item, since the first one becomes the returned item;
        // recombineProductAndIngredient only calls this with groups created with one item.
        OnlineOrderInfo.ItemBean new_item = null;
        List<OnlineOrderInfo.ItemBean.Ingredient> new_ingredientlist = new ArrayList<>();
        for (int k = 0; k < item_group.size(); k++) {
            if (k == 0) {
                new_item = item_group.get(k);
            } else {
                // Each later item in the group becomes an ingredient of the first, keeping only
                // its product id as the ingredient id and its product name.
                OnlineOrderInfo.ItemBean px_item = item_group.get(k);
                OnlineOrderInfo.ItemBean.Ingredient ig = new OnlineOrderInfo.ItemBean.Ingredient(
                );
                ig.setIngredient_id(px_item.getProduct_id());
                ig.setIngredient_name(px_item.getProduct_name());
                new_ingredientlist.add(ig);
            }
        }

        // The first item is changed in place and its ingredient list is replaced, so any
        // ingredients it already had are dropped.
        new_item.setIngredient(new_ingredientlist);
        return new_item;
    }

    /**
     * 组合售卖产品是分开的两个产品一种子产品的处理逻辑
     */
    private static OnlineOrderInfo recombineProductAndIngredient(OnlineOrderInfo oldOrder) {
        // Grouping works on the object returned by CommUtil.deepCopy; if that is null, null is
        // returned and nothing is grouped.
        OnlineOrderInfo new_order = (OnlineOrderInfo) CommUtil.deepCopy(oldOrder);
        if (new_order != null) {
            List<OnlineOrderInfo.ItemBean> item_list = new_order.getItem();
            if (item_list != null && item_list.size() > 0) {
                List<OnlineOrderInfo.ItemBean> new_item_list = new LinkedList<>();
                // A TreeMap keeps the groups sorted by combo sequence, so combos are appended in
                // ascending sequence order.
                Map<Integer, List<OnlineOrderInfo.ItemBean>> group = new TreeMap<>();

                for (OnlineOrderInfo.ItemBean item : item_list) {
                    int group_id = item.getCombo_sequence();
                    // Lines with combo sequence 0 are not part of a combo and keep their relative
                    // order ahead of all combo items.
                    if (group_id == 0) {
                        new_item_list.add(item);
                    } else {
                        if (group.containsKey(group_id)) {
                            group.get(group_id).add(item);
                        } else {
                            List<OnlineOrderInfo.ItemBean> item_group = new LinkedList<>();
                            item_group.add(item);
                            group.put(group_id, item_group);
                        }
                    }
                }

                // Each combo group collapses into one item, for example three lines with sequence
                // 10002 become one item with two ingredients.
                for (Map.Entry<Integer, List<OnlineOrderInfo.ItemBean>> entry : group.entrySet()) {
                    new_item_list.add(recombineNewItem(entry.getValue()));
                }

                new_order.setItem(new_item_list);
            }
        }

        return new_order;
    }

    /**
     * 上传单据
     *
     * @param orderInfosBean 订单数据
     * @param subscriber 上传回调
     */
    public static void uploadOnlineOrder(
            final OrderUploadSubscriber subscriber,
            final OrderInfosBean orderInfosBean,
            final String app_level_code) {

        // A missing subscriber is a caller error and throws before any work.
        if (subscriber == null) {
            throw new IllegalArgumentException("You must supply subscriber!");
        }

        UPOrder orders = combineToUploadOrder(orderInfosBean);

        if (orders == null || CommonUtil.isEmpty(orders.getOrders())) {
            // Failure is reported with an empty message when the order could not be built.
            subscriber.onUploadFailed("");
        } else {
            // The orders must be set on the subscriber before the request, since its callbacks
            // update the upload state of exactly these orders.
            subscriber.setOrders(orders);
            GetData.uploadOrder(MyApplication.getInstance(), subscriber, orders, app_level_code);
        }
    }

    /**
     * 扫描需要上传的订单
     *
     * @param subscriber 上传回调
     */
    public static void uploadOrder(final OrderUploadSubscriber subscriber) {
        // Same as calling the two-argument form with no filter.
        uploadOrder(subscriber, null);
    }

    /**
     * 上传订单
     *
     * @param subscriber 上传结果回调
     * @param isUp 查询待上传订单的筛选条件，可为 null
     */
    public static void uploadOrder(final OrderUploadSubscriber subscriber, final Boolean isUp) {
        // Same as calling the three-argument form with no app level code.
        uploadOrder(subscriber, isUp,null);
    }

    /**
     * 上传订单
     *
     * @param subscriber 上传结果回调
     * @param isUp 查询待上传订单的筛选条件，可为 null
     */
    public static void uploadOrder(final OrderUploadSubscriber subscriber, final Boolean isUp, String app_level_code) {
        if (subscriber == null) {
            throw new IllegalArgumentException("You must supply subscriber!");
        }

        // isUp is passed unchanged to DBUtil as the filter for which stored orders to collect.
        UPOrder orders = DBUtil.getUploadOrderFromDB(isUp);

        // Having nothing to upload is reported as success with an empty version time, not as
        // failure.
        if (orders == null || CommonUtil.isEmpty(orders.getOrders())) {
            //没有需要上传的单据
            subscriber.onUploadSuccess("");
        } else {
            subscriber.setOrders(orders);
            GetData.uploadOrder(MyApplication.getInstance(), subscriber, orders, app_level_code);
        }
    }


    /**
     * 检查当期那订单时候已经修改
     */
    public interface OrderCheckListener {
        /**
         * 检查完毕
         *
         * @param isLatest 是最新订单
         */
        void onCheckFinished(boolean isLatest);
    }

    /**
     * Callback for an order upload request: it marks the orders it was given as uploaded or not in
     * the database, then calls onUploadSuccess or onUploadFailed, which subclasses override;
     * setOrders must be called before the request.
     */
    public static class OrderUploadSubscriber extends ApiSubscriber2<UpOrderResult> {

        /**
         * The orders sent in the current request, set through setOrders and used to update their
         * upload state when the answer comes.
         */
        private UPOrder orders;

        public OrderUploadSubscriber(Activity activity) {
            super(activity);
        }

        @Override
        public void onSuccessfulResponse(UpOrderResult data) {
            super.onSuccessfulResponse(data);
            KLog.i("OrderManager", "订单上传返回数据 " + data);

            // A non-empty result list counts as success and only the first entry's version time is
            // passed on; an empty list counts as failure and the orders are logged to the server
            // without changing their state.
            if (data.getOrder_list().size() > 0) {
                UpOrderResult.OrderResultInfo orderResultInfo = data.getOrder_list().get(0);
                DBUtil.updateOrderUploadState(orders, true);
                onUploadSuccess(orderResultInfo.getVersion_time());
            } else {
                onUploadFailed("");
                KLog.log2Server("订单上传失败:" + new Gson().toJson(orders));
            }
        }

        @Override
        public void errorResponse(HttpResponse<UpOrderResult> httpResponse, Throwable throwable) {
            // On error the orders are marked not uploaded, and the progress dialog is closed here
            // because needDismissDialogOnFinish returns false.
            DBUtil.updateOrderUploadState(orders, false);
            onUploadFailed(httpResponse.getMessage());
            KLog.log2Server("订单上传失败:" + new Gson().toJson(orders), throwable);
            CommPopup.dismissProgressDialog();
        }

        /**
         * Empty hooks that callers override to react to the upload result.
         */
        protected void onUploadSuccess(String new_version_time) {}

        protected void onUploadFailed(String meg) {}

        /**
         * Returning false keeps any progress dialog open after the request ends; only
         * errorResponse closes it.
         */
        @Override
        public boolean needDismissDialogOnFinish() {
            return false;
        }

        /**
         * Package-private so only the upload methods of this class set the orders before sending
         * them.
         */
        void setOrders(UPOrder orders) {
            this.orders = orders;
        }
    }
}
