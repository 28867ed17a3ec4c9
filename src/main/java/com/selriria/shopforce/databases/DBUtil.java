/*
 * Static helpers that read and write the app's Realm database: orders, their product lines and
 * payments, encode (allocation) orders, inventory rack lines, search history and product lookups.
 * Most public methods get an instance from MyApplication.getRealm(), return early when it is null,
 * run one query or write, and close it. Methods that take a Realm or return RealmResults leave
 * that instance to the caller. Product and payment rows are tied to an order by the pair orderNo /
 * extOrderNo plus isLocal or offline flags. Local orders move through insertOrder2DB,
 * insertPayment2DB, getUploadOrderFromDB and updateOrderUploadState.
 */
package com.selriria.shopforce.databases;

import android.text.TextUtils;

import com.baiiu.filter.util.CommonUtil;
import com.google.gson.Gson;
import com.selriria.shopforce.MyApplication;
import com.selriria.shopforce.bean.FlavorBean;
import com.selriria.shopforce.bean.IngredientBean;
import com.selriria.shopforce.bean.OrderInfosBean;
import com.selriria.shopforce.bean.OrderLinesBean;
import com.selriria.shopforce.bean.ProductBean;
import com.selriria.shopforce.fragment.settings.SettingsModule;
import com.selriria.shopforce.manager.ModuleManager;
import com.selriria.shopforce.network.request.AllocateProductBody;
import com.selriria.shopforce.network.request.OnlineBody;
import com.selriria.shopforce.network.response.InventoryRacksResponse;
import com.selriria.shopforce.network.response.Login;
import com.selriria.shopforce.network.response.OnlineOrderInfo;
import com.selriria.shopforce.network.response.OnlineOrderList;
import com.selriria.shopforce.network.response.Person;
import com.selriria.shopforce.network.response.UPOrder;
import com.selriria.shopforce.tools.log.KLog;
import com.selriria.shopforce.util.CommUtil;
import com.selriria.shopforce.util.MoneyUtils;
import com.selriria.shopforce.util.NTTimeUtils;
import com.selriria.shopforce.util.TextUtil;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

/**
 * All members are static and the class has no fields, so every call works only through the Realm
 * instance it fetches or is given.
 */
public class DBUtil {

    /**
     * Deletes only the first payment row whose order number and code match, so other rows with the
     * same code stay. executeTransaction commits, or cancels and rethrows on an exception, which
     * reaches the caller because nothing here catches it.
     */
    public static void clearCurrentPaymentValue(String orderNoLocal, String codeValue) {
        Realm realm = MyApplication.getRealm();
        if (realm == null) return;
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                OrderPaymentRealm orderPaymentRealm = realm.where(OrderPaymentRealm.class)
                        .equalTo("orderNo", TextUtil.stringNotNull(orderNoLocal).toString())
                        .equalTo("code", codeValue)
                        .findFirst();
                if (orderPaymentRealm != null) {
                    orderPaymentRealm.deleteFromRealm();
                }
            }
        });
        realm.close();
    }

    /**
     * Wipes every locally saved inventory rack line, across all inventories and racks. Failures
     * are only logged, and the instance is closed in finally either way.
     */
    public static void clearLocalInventory() {
        Realm realm = MyApplication.getRealm();
        if (realm == null) return;
        try {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    realm.delete(InventoryLocalProductRealm.class);
                }
            });
        } catch (Exception e) {
            KLog.d("Error to clear local inventory", e);
        } finally {
            realm.close();
        }
    }

    /**
     * Removes an encode order header and all its product lines by encode_no in one transaction, so
     * on an exception neither is deleted.
     */
    public static void deleteEncode(final String no) {
        Realm realm = MyApplication.getRealm();
        if (realm == null) return;
        try {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    // Both lookups run before any delete, so removing the header cannot affect the
                    // product query.
                    EncodeOrderRealm encodeOrderRealm = realm.where(EncodeOrderRealm.class).equalTo("encode_no", no).findFirst();
                    RealmResults<EncodeProductRealm> productRealmList = realm.where(EncodeProductRealm.class).equalTo("encode_no", no).findAll();
                    if (encodeOrderRealm != null) encodeOrderRealm.deleteFromRealm();
                    if (productRealmList != null) productRealmList.deleteAllFromRealm();
                }
            });
        } catch (Exception e) {
            KLog.d("Error to delete code", e);
        } finally {
            realm.close();
        }
    }

    /**
     * Deletes only the lines saved with save_type "exception_save" for one inventory and rack.
     * Normally saved lines of the same rack stay.
     */
    public static void deleteExceptionShelvesProducts(String inventory_no, int rack_id) {
        Realm realm = MyApplication.getRealm();
        RealmResults<InventoryLocalProductRealm> realmList = realm.where(InventoryLocalProductRealm.class)
                .equalTo("inventory_no", inventory_no)
                .equalTo("rack_id", rack_id)
                .equalTo("save_type", "exception_save")
                .findAll();
        realm.beginTransaction();
        if (realmList.size() > 0) {
            for (InventoryLocalProductRealm realmInternal : realmList) {
                realmInternal.deleteFromRealm();
            }
        }
        realm.commitTransaction();
        realm.close();
    }

    /**
     * 删除线上订单
     */
    public static void deleteOnlineOrders() {
        // Removes orders that came from the server: uploaded, not offline and not local. Rows
        // stored by insertOrder carry is_upload true and isLocal false.
        Realm realm = MyApplication.getRealm();
        if (realm == null) return;
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                RealmResults<OrderRealm> orderRealmList = realm.where(OrderRealm.class)
                        .equalTo("is_upload", true)
                        .equalTo("isOffline", false)
                        .equalTo("isLocal", false)
                        .findAll();
                // Products and payments go first because their query reads the order numbers out
                // of orderRealmList. Deleting the orders first would leave nothing to collect
                // those numbers from.
                deleteProductAndPaymentsOfOrders(realm, orderRealmList, false);
                orderRealmList.deleteAllFromRealm();
            }
        });
        realm.close();
    }

    /**
     * Deletes encode order headers whose encode_date is on or before the given date; their
     * EncodeProductRealm lines are not touched. The caller owns the realm, and it is not closed
     * here.
     */
    public static void deleteOrder(final Realm realm, final Date date) {
        try {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    RealmResults<EncodeOrderRealm> realmList = realm.where(EncodeOrderRealm.class)
                            .lessThanOrEqualTo("encode_date", date).findAll();
                    if (realmList != null) {
                        realmList.deleteAllFromRealm();
                    }
                }
            });
        } catch (Exception e) {
            KLog.d("Error to delete code", e);
        }
    }

    /**
     * Finds one order by orderNo, out_order_no and isLocal. Its payments, then its product lines,
     * then the order row are removed inside one transaction, and errors are logged.
     */
    public static void deleteOrderByOrderNo(final String orderNo, final String extOrderNo, final boolean isLocalOrder) {
        Realm realm = MyApplication.getRealm();
        if (realm == null) return;
        try {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    OrderRealm orderRealm = realm.where(OrderRealm.class).equalTo("orderNo", orderNo)
                            .equalTo("out_order_no", extOrderNo)
                            .equalTo("isLocal", isLocalOrder)
                            .findFirst();
                    // When no order matches, the transaction body returns without deleting
                    // anything. The payment and product helpers below open no transaction of their
                    // own and are called while this one is running.
                    if (orderRealm == null) return;

                    // 删除支付
                    deletePaymentByOrderNo(orderNo, extOrderNo, isLocalOrder);

                    // 删除商品
                    deleteOrderProductByOrderNo(orderNo, extOrderNo, isLocalOrder);

                    // 删除订单
                    orderRealm.deleteFromRealm();
                }
            });
        } catch (Exception e) {
            KLog.d("Error to delete Order", e);
        } finally {
            realm.close();
        }
    }

    /**
     * A negative id is ignored, which matches the -1 that getPaymentId returns when it finds no
     * payment. Every payment row carrying that payment_id is deleted, not just the first.
     */
    public static void deleteOrderPaymentById(final int paymentId) {
        if (paymentId < 0) return;
        Realm realm = MyApplication.getRealm();
        if (realm == null) return;
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                realm.where(OrderPaymentRealm.class)
                        .equalTo("payment_id", paymentId).findAll().deleteAllFromRealm();
            }
        });
        realm.close();
    }

    /**
     * 删除订单商品
     *
     * @param orderNoStr
     * @param extOrderNoStr
     * @param isOffLine
     */
    public static void deleteOrderProductByOrderNo(String orderNoStr, String extOrderNoStr, boolean isOffLine) {
        // Deletes order product rows that match both order numbers and the isLocal flag; the
        // parameter isOffLine is compared against isLocal. No transaction is opened here, so a
        // write transaction must already be running, as it is when deleteOrderByOrderNo calls
        // this.
        Realm realm = MyApplication.getRealm();
        if (realm == null) return;
        realm.where(OrderProductRealm.class)
                .equalTo("orderNo", orderNoStr)
                .equalTo("extOrderNo", extOrderNoStr)
                .equalTo("isLocal", isOffLine)
                .findAll()
                .deleteAllFromRealm();
        realm.close();
    }

    /**
     * 删除订单支付记录
     *
     * @param orderNoStr
     * @param isOffLine
     */
    public static void deletePaymentByOrderNo(String orderNoStr, String extOrderNoStr, boolean isOffLine) {
        // Payment counterpart of deleteOrderProductByOrderNo, with the same matching on both
        // numbers and isLocal. It likewise needs an already running write transaction.
        Realm realm = MyApplication.getRealm();
        if (realm == null) return;
        realm.where(OrderPaymentRealm.class)
                .equalTo("orderNo", orderNoStr)
                .equalTo("isLocal", isOffLine)
                .equalTo("extOrderNo", extOrderNoStr)
                .findAll()
                .deleteAllFromRealm();
        realm.close();
    }

    /**
     * Deletes the product and payment rows of a set of orders and must run inside a write
     * transaction on the given realm; an empty set returns at once. Both offlineOrder and isLocal
     * are compared with the one flag. The two in() filters are independent, so a row matches when
     * its orderNo is any listed order number and its extOrderNo is any listed external number. For
     * example, orders (A,X) and (B,Y) also match a row (A,Y).
     */
    public static void deleteProductAndPaymentsOfOrders(Realm realm, RealmResults<OrderRealm> realmResults, boolean isOffLineOrder) {
        if (CommonUtil.isEmpty(realmResults)) return;
        RealmResults<OrderProductRealm> orderProductRealmList = realm.where(OrderProductRealm.class)
                .equalTo("offlineOrder", isOffLineOrder)
                .equalTo("isLocal", isOffLineOrder)
                .in("orderNo", getOrderNOs(realmResults))
                .in("extOrderNo", getExternalOrderNos(realmResults))
                .findAll();

        // Payments are selected with the same four filters as the product lines.
        realm.where(OrderPaymentRealm.class)
                .equalTo("offlineOrder", isOffLineOrder)
                .equalTo("isLocal", isOffLineOrder)
                .in("orderNo", getOrderNOs(realmResults))
                .in("extOrderNo", getExternalOrderNos(realmResults))
                .findAll()
                .deleteAllFromRealm();

        orderProductRealmList.deleteAllFromRealm();
    }

    /**
     * Trims the history of one source. When more than 10 entries exist, it deletes the entries at
     * index 10 and above of a query that has no explicit sort. It must run in a write transaction,
     * which insertSearchRealm provides.
     */
    private static void deleteSearchRealm(Realm realm, String from) {
        int saveItems = 10;

        RealmResults<SearchListRealm> realmResults = realm.where(SearchListRealm.class).equalTo("from", from).findAll();
        if (realmResults.size() > saveItems) {
            for (int i = saveItems; i < realmResults.size(); i++) {
                realmResults.deleteFromRealm(i);
            }
        }
    }

    /**
     * Returns order numbers of every order product whose sku contains productSku as a substring,
     * so "12" also hits "A123". It takes extOrderNo for offline orders and orderNo otherwise, one
     * entry per matching line, so an order with two matching lines appears twice. Null means no
     * search was possible (empty sku or no realm); an empty array means nothing matched.
     * getOrdersFromLocal treats these two results differently.
     */
    private static String[] findOrdersBySku(Realm realm, String productSku, boolean isOffLineOrder) {
        if (TextUtils.isEmpty(productSku) || null == realm) return null;
        RealmResults<OrderProductRealm> productRealmList = realm.where(OrderProductRealm.class)
                .contains("sku", productSku).findAll();
        if (CommUtil.isEmpty(productRealmList)) {
            return new String[0];
        }
        String[] orderNos = new String[productRealmList.size()];
        for (int i = 0; i < productRealmList.size(); i++) {
            OrderProductRealm productRealm = productRealmList.get(i);
            orderNos[i] = isOffLineOrder ? productRealm.getExtOrderNo() : productRealm.getOrderNo();
        }
        return orderNos;
    }

    /**
     * Resolves flavor ids to FlavorBeans in the order of the ids and skips ids with no stored
     * flavor. A null realm falls back to MyApplication.getRealm(), and null or empty ids give null
     * rather than an empty list.
     */
    public static List<FlavorBean> fromFlavorRealm(Realm realm, Integer[] flavor_ids) {
        if (null == realm) {
            realm = MyApplication.getRealm();
        }
        if (null == flavor_ids || flavor_ids.length <= 0) {
            return null;
        }
        List<FlavorBean> goodsFlavorArray = new ArrayList<>();
        for (int i = 0; i < flavor_ids.length; i++) {
            FlavorRealm flavorRealmTemp = realm.where(FlavorRealm.class).equalTo("flavor_id", flavor_ids[i]).findFirst();
            if (null != flavorRealmTemp) {
                goodsFlavorArray.add(realmConvert2FlavorBean(flavorRealmTemp));
            }
        }
        return goodsFlavorArray;
    }

    /**
     * Ingredient counterpart of fromFlavorRealm: same fallback realm, same id order, and missing
     * ids are skipped. Null or empty ids give null.
     */
    public static List<IngredientBean> fromIngredientRealm(Realm realm, Integer[] ingredient_ids) {
        if (null == realm) {
            realm = MyApplication.getRealm();
        }
        if (null == ingredient_ids || ingredient_ids.length <= 0) {
            return null;
        }
        List<IngredientBean> goodsIngredientArray = new ArrayList<>();
        for (int i = 0; i < ingredient_ids.length; i++) {
            IngredientRealm ingredientRealmTemp = realm.where(IngredientRealm.class).equalTo("ingredient_id", ingredient_ids[i]).findFirst();
            if (null != ingredientRealmTemp) {
                goodsIngredientArray.add(realmConvert2IngredientBean(ingredientRealmTemp));
            }
        }
        return goodsIngredientArray;
    }

    /**
     * Builds the category chain from a category up to its root by following parent_id until it is
     * -1, then reverses it so the root comes first. Example: category 7 with parent 3, where 3 has
     * parent -1, collects [7, 3] and returns [3, 7]. If a category on the chain is missing, the
     * exception is caught, printed, the instance is closed, and the partial list is returned
     * without the reversal.
     */
    public static List<Integer> getCategrays(int parantId) {
        List<Integer> categoryIds = new ArrayList<>();
        categoryIds.add(parantId);
        Realm realm = MyApplication.getRealm();
        if (realm == null) return categoryIds;
        // Seeded with a value other than -1 only so the loop body runs at least once.
        int paret_id = 1;
        try {
            while (paret_id != -1) {
                CategoryRealm realmResult = realm.where(CategoryRealm.class).equalTo("id", parantId).findFirst();
                paret_id = realmResult.getParent_id();
                parantId = paret_id;
                if (paret_id != -1) {
                    categoryIds.add(paret_id);
                }
            }
            Collections.reverse(categoryIds);
        } catch (Exception e) {
            e.printStackTrace();
            realm.close();
        }
        return categoryIds;
    }

    /**
     * 获取分类id
     */
    public static List<Integer> getCategrays(String parent_path) {
        // Parses a comma-separated id path such as "1,4,9" into [1, 4, 9], keeping the given
        // order. Pieces are not trimmed, so " 4" fails, as does the empty string a blank path
        // produces; both throw NumberFormatException. A null path throws NullPointerException.
        String[] ids = parent_path.split(",");
        List<Integer> categoryIds = new ArrayList<>();
        for (String id : ids) {
            categoryIds.add(Integer.valueOf(id));
        }
        return categoryIds;
    }

    /**
     * 获取已付金额
     *
     * @param orderNoStr
     * @param code
     */
    public static double getCurrentPaymentValue(String orderNoStr, String extOrderNoStr, String code) {
        // Returns the amount of the first payment row with this order number, external number and
        // code. It returns 0 when no row exists or no realm is available, so 0 alone does not show
        // whether a row exists.
        Realm realm = MyApplication.getRealm();
        if (realm == null) return 0;
        double codeValue = 0;
        OrderPaymentRealm orderPaymentRealm = realm.where(OrderPaymentRealm.class)
                .equalTo("orderNo", TextUtil.stringNotNull(orderNoStr).toString())
                .equalTo("extOrderNo", TextUtil.stringNotNull(extOrderNoStr).toString())
                .equalTo("code", code).findFirst();

        if (orderPaymentRealm != null) {
            codeValue = orderPaymentRealm.getAmount();
        }
        realm.close();
        return codeValue;
    }

    /**
     * Collects each order's out_order_no in result order. Index i here and in getOrderNOs
     * describes the same order.
     */
    private static String[] getExternalOrderNos(RealmResults<OrderRealm> realmResults) {
        if (CommonUtil.isEmpty(realmResults)) {
            return new String[0];
        }
        String[] externalOrderNos = new String[realmResults.size()];
        for (int i = 0; i < realmResults.size(); i++) {
            externalOrderNos[i] = realmResults.get(i).getOut_order_no();
        }
        return externalOrderNos;
    }

    /**
     * Returns the stored image URL of the product with this id. It gives an empty string when
     * there is no realm or no product; variant products are not searched.
     */
    public static String getImageUrl(int productId) {
        Realm realm = MyApplication.getRealm();
        if (realm == null) return "";
        ProductRealm productRealm = realm.where(ProductRealm.class).equalTo("id", productId).findFirst();
        if (null != productRealm) {
            return productRealm.getImage_url();
        }
        return "";
    }

    /**
     * Returns exception-saved lines of a rack across all inventories, since there is no
     * inventory_no filter. The live results stay tied to the caller's realm and cannot be read
     * once it is closed.
     */
    public static RealmResults<InventoryLocalProductRealm> getInventoryExceptionProductFromDB(int rackId, Realm realm) {
        if (realm == null) return null;
        return realm.where(InventoryLocalProductRealm.class)
                .equalTo("rack_id", rackId)
                .equalTo("save_type", "exception_save")
                .findAll();
    }


    /**
     * Returns every saved line of the rack, of any save type and any inventory, as live results on
     * the caller's realm.
     */
    public static RealmResults<InventoryLocalProductRealm> getInventoryProductFromDB(int rackId, Realm realm) {
        if (realm == null) return null;
        return realm.where(InventoryLocalProductRealm.class)
                .equalTo("rack_id", rackId).findAll();
    }

    /**
     * The isLocal filter takes the current offline-mode setting. The same pair of numbers can
     * therefore resolve to a different row, or none, after the mode changes.
     */
    public static OrderRealm getOnlineOrderByOrderNo(Realm realm, String orderNoStr, String extOrderNo) {
        if (realm == null) return null;
        return realm.where(OrderRealm.class)
                .equalTo("isLocal", ModuleManager.getInstance().getModule(SettingsModule.class).isOfflineMode())
                .equalTo("orderNo", TextUtil.stringNotNull(orderNoStr).toString())
                .equalTo("out_order_no", TextUtil.stringNotNull(extOrderNo).toString())
                .findFirst();
    }

    /**
     * Collects each order's orderNo in result order, parallel to getExternalOrderNos.
     */
    private static String[] getOrderNOs(RealmResults<OrderRealm> realmResults) {
        if (CommonUtil.isEmpty(realmResults)) {
            return new String[0];
        }
        String[] orderNos = new String[realmResults.size()];
        for (int i = 0; i < realmResults.size(); i++) {
            orderNos[i] = realmResults.get(i).getOrderNo();
        }
        return orderNos;
    }

    /**
     * 获取订单支付历史
     *
     * @param localOrderNo
     * @param external_id
     * @param code
     * @param isOffline
     * @return
     */
    public static List<OrderPaymentRealm> getOrderPaymentHistory(String localOrderNo, String external_id, String code, boolean isOffline) {
        // Returns payment rows of one order and code. The boolean is compared with isOffline,
        // which is stored as the int 1 or 0. The instance is not closed here, so the live results
        // remain readable by the caller.
        Realm realm = MyApplication.getRealm();
        if (realm == null) return null;
        return realm.where(OrderPaymentRealm.class)
                .equalTo("orderNo", localOrderNo)
                .equalTo("extOrderNo", external_id)
                .equalTo("code", code)
                .equalTo("isOffline", isOffline ? 1 : 0)
                .findAll();
    }

    /**
     * Loads this shop's orders with the requested isOffline flag, filters them by the search body,
     * and converts them to list beans. A null body applies no further filter. Every path that
     * reaches the conversion ends newest first, because toOrdersBeans sorts the beans itself.
     */
    public static List<OnlineOrderList.OrdersBean> getOrdersFromLocal(boolean isOffLineOrder, OnlineBody data) {
        Realm realm = MyApplication.getRealm();
        if (realm == null) return null;
        RealmResults<OrderRealm> orderRealms;
        RealmQuery<OrderRealm> realmQuery = realm.where(OrderRealm.class)
                .equalTo("isOffline", isOffLineOrder)
                .equalTo("shopId", MyApplication.getInstance().getShopId());

        if (data == null) {
            orderRealms = realmQuery.findAll();
        } else {
            // For offline orders the state string picks upload and payment flags. "draft" matches
            // uploaded rows, "process" matches unuploaded rows with paymentState "no" or
            // "waiting", and "done" matches unuploaded paid rows. Any other state adds no filter.
            if (isOffLineOrder) {
                if ("draft".equals(data.getState())) {
                    realmQuery.equalTo("is_upload", true);
                } else if ("process".equals(data.getState())) {
                    realmQuery.equalTo("is_upload", false)
                            .in("paymentState", new String[]{"no", "waiting"});
                } else if ("done".equals(data.getState())) {
                    realmQuery.equalTo("is_upload", false)
                            .equalTo("paymentState", "paid");
                }
            } else {
                // Online orders are limited to server rows (uploaded and not local). The body's
                // type and state, when given, are matched exactly against rma_type and state.
                realmQuery.equalTo("is_upload", true)
                        .equalTo("isLocal", false);

                if (!TextUtils.isEmpty(data.getType())) {
                    realmQuery.equalTo("rma_type", data.getType());
                }
                if (!TextUtils.isEmpty(data.getState())) {
                    realmQuery.equalTo("state", data.getState());
                }
            }
            // The order number is a substring match on out_order_no for offline orders and on
            // orderNo otherwise, the same field choice that findOrdersBySku uses.
            if (!TextUtils.isEmpty(data.getOrder_no())) {
                realmQuery.contains(isOffLineOrder ? "out_order_no" : "orderNo", data.getOrder_no());
            }
            if (!TextUtils.isEmpty(data.getProduct_code())) {
                String[] orderNos = findOrdersBySku(realm, data.getProduct_code(), isOffLineOrder);
                if (null != orderNos) {
                    // An empty array means no product line contains the code, so no order can
                    // match and null is returned at once. A null array means the lookup could not
                    // run, and the filter is skipped.
                    if (orderNos.length == 0) return null;
                    realmQuery.in(isOffLineOrder ? "out_order_no" : "orderNo", orderNos);
                }
            }
            if (!TextUtils.isEmpty(data.getMember_key())) {
                // The member key matches mobile or member name as a substring. Grouping keeps this
                // OR from combining with the other AND conditions.
                realmQuery.beginGroup().contains("mobile", data.getMember_key()).or().contains("memberName", data.getMember_key()).endGroup();
            }
            // Start and end dates are parsed as yyyy-MM-dd and used as inclusive bounds on the
            // date field.
            if (!TextUtils.isEmpty(data.getStart_date())) {
                realmQuery.greaterThanOrEqualTo("date", NTTimeUtils.parseDate(data.getStart_date(), "yyyy-MM-dd"));
            }
            if (!TextUtils.isEmpty(data.getEnd_date())) {
                realmQuery.lessThanOrEqualTo("date", NTTimeUtils.parseDate(data.getEnd_date(), "yyyy-MM-dd"));
            }
            // A saleman id of zero or below means no saleman filter.
            if (data.getSaleman_id() > 0) {
                realmQuery.equalTo("salemanId", data.getSaleman_id());
            }
            // The query sorts descending by orderDateTime; toOrdersBeans then sorts again by the
            // bean's order time.
            orderRealms = realmQuery.findAll().sort("orderDateTime", Sort.DESCENDING);
        }
        List<OnlineOrderList.OrdersBean> ordersBeanList = toOrdersBeans(orderRealms);
        realm.close();
        return ordersBeanList;
    }

    /**
     * 获取支付小票ID
     *
     * @param orderNoLocal
     * @param extOrderNoStr @return
     */
    public static int getPaymentId(String orderNoLocal, String extOrderNoStr, String code) {
        // Returns payment_id of the first payment with this code for the local order number. If
        // none matches, it retries by external order number. -1 means no realm or no payment, and
        // deleteOrderPaymentById ignores that value.
        Realm realmPayment = MyApplication.getRealm();
        if (realmPayment == null) return -1;
        int payId = -1;
        OrderPaymentRealm orderPaymentRealm = realmPayment.where(OrderPaymentRealm.class)
                .equalTo("orderNo", TextUtil.stringNotNull(orderNoLocal).toString())
                .equalTo("code", code).findFirst();

        if (orderPaymentRealm == null) {
            orderPaymentRealm = realmPayment.where(OrderPaymentRealm.class)
                    .equalTo("extOrderNo", TextUtil.stringNotNull(extOrderNoStr).toString())
                    .equalTo("code", code).findFirst();
        }

        if (orderPaymentRealm != null) {
            payId = orderPaymentRealm.getPayment_id();
        }

        realmPayment.close();
        return payId;
    }

    /**
     * Returns payments of an order, matched on its isLocal flag and both numbers. A null order or
     * realm gives null, and the live results need the caller's realm kept open.
     */
    public static RealmResults<OrderPaymentRealm> getPaymentOfOrder(Realm realm, OrderRealm orderRealm) {
        if (orderRealm == null) return null;
        if (realm == null) return null;

        return realm.where(OrderPaymentRealm.class)
                .equalTo("isLocal", orderRealm.isLocal())
                .equalTo("extOrderNo", TextUtil.stringNotNull(orderRealm.getOut_order_no()).toString())
                .equalTo("orderNo", TextUtil.stringNotNull(orderRealm.getOrderNo()).toString())
                .findAll();
    }

    /**
     * Looks up the configured payment method by code and wraps it in a Login.PaymentsBean. An
     * empty code, a missing method or a missing realm gives null.
     */
    public static Login.PaymentsBean getPaymentRelamByCode(String code) {
        Login.PaymentsBean paymentsBean = null;
        Realm realmPayment = MyApplication.getRealm();
        if (realmPayment == null) return null;
        if (TextUtils.isEmpty(code)) return null;
        PaymentRealm paymentRealm = realmPayment.where(PaymentRealm.class)
                .equalTo("code", code).findFirst();
        if (paymentRealm != null) {
            paymentsBean = new Login.PaymentsBean(paymentRealm);
        }
        return paymentsBean;
    }

    /**
     * 获取支付方式列表
     *
     * @param realm
     * @param member
     * @param orderInfo
     * @param isOnlineOrder
     * @return
     */
    public static RealmResults<PaymentRealm> getPaymentsFromDB(Realm realm, Person member, OrderInfosBean orderInfo, boolean isOnlineOrder) {
        // Lists payment methods for checkout, sorted by ascending sequence; orderInfo is not
        // consulted. For an online order only methods whose isOnline flag is false are offered,
        // while other orders consider every method. Without a member, the codes CASH_COUPON,
        // INTEGRAL_GIFT, POINT_PAY and POINT are excluded in both cases. Errors are printed and
        // give null.
        if (realm == null) {
            KLog.i("qx", "realm is null ...");
            return null;
        }
        try {
            RealmQuery<PaymentRealm> paymentRealmQuery;
            if (isOnlineOrder) {
                paymentRealmQuery = realm.where(PaymentRealm.class)
                        .equalTo("isOnline", !isOnlineOrder);
                if (member == null) {
                    paymentRealmQuery = paymentRealmQuery.notEqualTo("code", "CASH_COUPON")
                            .notEqualTo("code", "INTEGRAL_GIFT")
                            .notEqualTo("code", "POINT_PAY")
                            .notEqualTo("code", "POINT");
                }
            } else {
                paymentRealmQuery = realm.where(PaymentRealm.class);
                if (member == null) {
                    paymentRealmQuery = paymentRealmQuery.notEqualTo("code", "CASH_COUPON")
                            .notEqualTo("code", "INTEGRAL_GIFT")
                            .notEqualTo("code", "POINT_PAY")
                            .notEqualTo("code", "POINT");
                }
            }

            return paymentRealmQuery.findAll().sort("sequence", Sort.ASCENDING);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 获取商品通过 ean13
     *
     * @param ean13 条码
     * @return
     */
    public static int getProductIdByEan13(String ean13) {
        // Resolves a barcode by checking products first and variant products second, so a barcode
        // present in both returns the product id. -1 means no match, no realm or a failed query.
        Realm realm_ = MyApplication.getRealm();
        if (realm_ == null) return -1;
        try {
            ProductRealm product = null;
            product = realm_.where(ProductRealm.class).equalTo("ean13", ean13).findFirst();
            if (null != product) {
                return product.getId();
            }

            VariantProductRealm variantProduct = realm_.where(VariantProductRealm.class).equalTo("ean13", ean13).findFirst();
            if (null != variantProduct) {
                return variantProduct.getId();
            }
        } catch (Exception exception) {
            exception.printStackTrace();
            if (realm_ != null) {
                realm_.cancelTransaction();
            }
        } finally {
            realm_.close();
        }

        return -1;
    }

    /**
     * Returns product lines of a stored order, matched on its isLocal flag and both numbers. A
     * null order or realm gives null.
     */
    public static RealmResults<OrderProductRealm> getProductsOfOrder(Realm realm, OrderRealm orderRealm) {
        if (orderRealm == null) return null;
        if (realm == null) return null;

        return realm.where(OrderProductRealm.class)
                .equalTo("isLocal", orderRealm.isLocal())
                .equalTo("extOrderNo", TextUtil.stringNotNull(orderRealm.getOut_order_no()).toString())
                .equalTo("orderNo", TextUtil.stringNotNull(orderRealm.getOrderNo()).toString())
                .findAll();
    }

    /**
     * Overload for an order read from the server. isLocal is fixed to false, matching the rows
     * that insertOrder stores.
     */
    public static RealmResults<OrderProductRealm> getProductsOfOrder(Realm realm, OnlineOrderInfo orderRealm) {
        if (orderRealm == null) return null;
        if (realm == null) return null;

        return realm.where(OrderProductRealm.class)
                .equalTo("isLocal", false)
                .equalTo("extOrderNo", TextUtil.stringNotNull(orderRealm.getExt_order_no()).toString())
                .equalTo("orderNo", TextUtil.stringNotNull(orderRealm.getOrder_no()).toString())
                .findAll();
    }

    /**
     * Returns search history entries of one source. A non-empty key narrows them to entries whose
     * search_key contains it.
     */
    public static RealmResults<SearchListRealm> getSearchHistory(Realm realm, String searchFrom, String searchKey) {
        if (realm == null) return null;

        RealmResults<SearchListRealm> listRealmResults = null;
        if (TextUtils.isEmpty(searchKey)) {
            listRealmResults = realm.where(SearchListRealm.class).equalTo("from", searchFrom).findAll();
        } else {
            listRealmResults = realm.where(SearchListRealm.class)
                    .equalTo("from", searchFrom)
                    .contains("search_key", searchKey).findAll();
        }

        return listRealmResults;
    }

    /**
     * Returns, as plain beans, the flavors of a product or variant whose ids appear in flavor_ids,
     * in the order of the ids. Any other IProductRealm implementation, a product without flavors,
     * or null or empty ids give null. An id listed twice yields its bean twice.
     */
    public static List<FlavorBean> getSelectedFlavorFromProductRealm(IProductRealm realm, Integer[] flavor_ids) {
        RealmList<FlavorRealm> productFlavorArray = null;
        if (realm instanceof ProductRealm) {
            productFlavorArray = ((ProductRealm) realm).getFlavor();
        } else if (realm instanceof VariantProductRealm) {
            productFlavorArray = ((VariantProductRealm) realm).getFlavor();
        }

        if (null == productFlavorArray || productFlavorArray.size() <= 0) {
            return null;
        }
        if (null == flavor_ids || flavor_ids.length <= 0) {
            return null;
        }
        List<FlavorBean> goodsFlavorArray = new ArrayList<>();
        for (int i = 0; i < flavor_ids.length; i++) {
            for (FlavorRealm flavorRealm : productFlavorArray) {
                if (flavor_ids[i] == flavorRealm.getFlavor_id()) {
                    goodsFlavorArray.add(realmConvert2FlavorBean(flavorRealm));
                }
            }
        }
        return goodsFlavorArray;
    }

    /**
     * 获取上传信息
     *
     * @return
     */
    public synchronized static UPOrder getUploadOrderFromDB(Boolean offline) {
        // Collects local orders that are ready to upload into one UPOrder request. A candidate
        // must be unuploaded, local, idle and in the current business environment and type. A null
        // offline accepts both paid offline orders and online orders with paymentState "no"; true
        // or false picks one of those groups. Each collected row is switched to the uploading
        // state, so later calls skip it until updateOrderUploadState sets it to uploaded or back
        // to idle. It returns null when nothing qualifies or on any error.
        Realm realms = MyApplication.getRealm();
        if (realms == null) return null;
        UPOrder upOrder;
        try {
            RealmQuery<OrderRealm> realmQuery = realms.where(OrderRealm.class)
                    .equalTo("is_upload", false)
                    .equalTo("environment", MyApplication.getInstance().getBusinessNum())
                    .equalTo("type", MyApplication.getInstance().getBusinessType())
                    .equalTo("uploadState", OrderRealm.UPLOAD_STATE_IDLE)
                    .equalTo("isLocal", true);
            if (offline == null) {
                realmQuery.beginGroup().beginGroup().equalTo("isOffline", true).equalTo("paymentState", "paid").endGroup()
                        .or().beginGroup().equalTo("isOffline", false).equalTo("paymentState", "no").endGroup().endGroup();
            } else {
                realmQuery.equalTo("isOffline", offline).equalTo("paymentState", offline ? "paid" : "no");
            }
            RealmResults<OrderRealm> realmResult = realmQuery.findAll();
            if ((realmResult == null) || (realmResult.size() == 0)) {
                KLog.d("qx", "数据库可上传订单数== 0");
                return null;
            } else {
                KLog.d("qx", "数据库可上传订单数== " + realmResult.size());
            }
            upOrder = new UPOrder();
            List<UPOrder.Orders> orders = new LinkedList<>();
            // Rows are walked from last to first, so the request lists orders in reverse query
            // order.
            for (int i = realmResult.size() - 1; i >= 0; i--) {
                final OrderRealm row = realmResult.get(i);
                realms.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        // Each mark is committed in its own transaction. If building a later order
                        // throws, rows already marked stay in the uploading state while the method
                        // returns null.
                        row.setUploadState(OrderRealm.UPLOAD_STATE_UPLOADING);
                    }
                });
                UPOrder.Orders orderInfo = new UPOrder.Orders();
                // A negative member level is sent as 0.
                if (row.getLevel_id() < 0) {
                    orderInfo.setLevel_id(0);
                } else {
                    orderInfo.setLevel_id(row.getLevel_id());
                }
                orderInfo.setIs_pre_share(row.isIs_pre_share());
                orderInfo.setDeduction_point(MoneyUtils.BigDecimal2Double(row.getPoints()));
                orderInfo.setPoint_discount(MoneyUtils.BigDecimal2Double(row.getPointsDiscount()));
                orderInfo.setWipe_zero_diff(MoneyUtils.BigDecimal2Double(row.getWipe_zeroDiscount()));
                orderInfo.setPos_session_id(row.getPosSessionId());
                orderInfo.setOrder_no(row.getOrderNo());
                orderInfo.setExt_order_no(row.getOut_order_no());
                orderInfo.setOrder_datetime(row.getOrderDateTime());
                orderInfo.setOrder_discount(row.getOrderDiscount());
                orderInfo.setAmount_total(MoneyUtils.BigDecimal2Double(row.getAmountTotal()));
                orderInfo.setBuyer_message(row.getBuyerMessage());
                orderInfo.setNotes(row.getNotes());
                orderInfo.setMember_code(row.getMemberCode());
                orderInfo.setMember_id(row.getMemberId());
                orderInfo.setSalesman_id(row.getSalemanId());
                orderInfo.setShop_id(row.getShopId());
                orderInfo.setPromotion_rule_code(row.getPromotion_rule_code());
                orderInfo.setPromotion_rule_reason(row.getPromotion_rule_reason());
                orderInfo.setPromotion_rule_desc(row.getPromotion_rule_desc());
                orderInfo.setRebate_point(MoneyUtils.BigDecimal2Double(row.getRebate_point()));
                orderInfo.setRule_ids(row.getRule_ids());
                orderInfo.setCoupon_code(row.getCouponCode());
                orderInfo.setCoupon_amount(MoneyUtils.BigDecimal2Double(row.getCouponDiscount()));
                orderInfo.setWipe_zero_amount(MoneyUtils.BigDecimal2Double(row.getWipe_zero_amount()));
                // Order Products
                RealmResults<OrderProductRealm> products = realms.where(OrderProductRealm.class)
                        .equalTo("isLocal", true)
                        .equalTo("extOrderNo", TextUtil.stringNotNull(row.getOut_order_no()).toString())
                        .findAll();
                // items
                List<UPOrder.Orders.Items> items = new LinkedList<>();
                // These lines were matched by external order number and isLocal only, not by
                // orderNo.
                for (int j = 0; j < products.size(); j++) {
                    OrderProductRealm product = products.get(j);
                    UPOrder.Orders.Items itemValue = new UPOrder.Orders.Items();
                    itemValue.setProduct_id(product.getProductId());
                    itemValue.setQuantity(product.getQuantity());
                    itemValue.setLine_discount(MoneyUtils.BigDecimal2Double(product.getLineDiscount()));
                    itemValue.setPrice(MoneyUtils.BigDecimal2Double(product.getPrice()));
                    itemValue.setUom_id(product.getUomId());
                    itemValue.setPromotion_rule_code(product.getPromotion_rule_code());
                    itemValue.setPromotion_rule_reason(product.getPromotion_rule_reason());
                    itemValue.setPromotion_rule_desc(product.getPromotion_rule_desc());
                    itemValue.setIs_gift(product.getIsGift());
                    itemValue.setGift_point(MoneyUtils.BigDecimal2Double(product.getGift_point()));
                    itemValue.setGift_price(MoneyUtils.BigDecimal2Double(product.getGift_price()));
                    itemValue.setRule_ids(product.getRule_ids());
                    itemValue.setRebate_point(MoneyUtils.BigDecimal2Double(product.getRebate_point()));
                    itemValue.setCouponCode(product.getCouponCode());
                    RealmList<RealmInt> goods_flavor_array = product.getFlavors();
                    RealmList<RealmInt> goods_ingredient_array = product.getIngredients();
                    if (goods_flavor_array != null && goods_flavor_array.size() > 0) {//口味
                        List<Integer> flavor_ids = new ArrayList<>();
                        for (RealmInt flavorId : goods_flavor_array) {
                            flavor_ids.add(Integer.valueOf(flavorId.getVal()));
                        }
                        itemValue.setFlavor_ids(flavor_ids);
                    }

                    // A line with flavors or ingredients gets combo sequence 10000 plus its index.
                    // Its ingredient items below reuse the same number, so the third line (index
                    // 2) and its extras all carry 10002.
                    if ((goods_flavor_array != null && goods_flavor_array.size() > 0) ||
                            (goods_ingredient_array != null && goods_ingredient_array.size() > 0)) {
                        itemValue.setCombo_sequence(10000 + j);
                    }

                    items.add(itemValue);
                    // Each ingredient becomes its own item right after its parent line, with the
                    // parent's quantity and the ingredient's sale price. Ingredient ids without a
                    // stored IngredientRealm are left out.
                    if (goods_ingredient_array != null && goods_ingredient_array.size() > 0) {//配料
                        for (RealmInt ingredientId : goods_ingredient_array) {
                            IngredientRealm extra = realms.where(IngredientRealm.class).equalTo("ingredient_id", ingredientId.getVal()).findFirst();
                            if (extra != null) {
                                UPOrder.Orders.Items ingredientValue = new UPOrder.Orders.Items();
                                ingredientValue.setProduct_id(extra.getIngredient_id());
                                ingredientValue.setQuantity(product.getQuantity());
                                ingredientValue.setPrice(MoneyUtils.BigDecimal2Double(extra.getSale_price()));
                                ingredientValue.setUom_id(extra.getUom_id());
                                ingredientValue.setCombo_sequence(10000 + j);
                                items.add(ingredientValue);
                            }
                        }
                    }
                }
                orderInfo.setItems(items);
                // Payment
                UPOrder.Orders.Payment payment = new UPOrder.Orders.Payment();
                List<UPOrder.Orders.PaymentsBean> paymentlists = new ArrayList<>();
                // Payments are matched on both order numbers and isLocal true, unlike the product
                // lines above.
                RealmResults<OrderPaymentRealm> order_payment_array = realms.where(OrderPaymentRealm.class)
                        .equalTo("orderNo", TextUtil.stringNotNull(row.getOrderNo()).toString())
                        .equalTo("extOrderNo", TextUtil.stringNotNull(row.getOut_order_no()).toString())
                        .equalTo("isLocal", true)
                        .findAll();

                for (int k = 0; k < order_payment_array.size(); k++) {
                    OrderPaymentRealm order_payment = order_payment_array.get(k);
                    // Payments already flagged as uploaded are not sent again.
                    if (order_payment.isUploaded() == true) { // 上传状态
                        continue;
                    }
                    UPOrder.Orders.PaymentsBean paymentsBean = new UPOrder.Orders.PaymentsBean();
                    // real_amount keeps the full tendered amount. For example, 100 tendered with
                    // 20 change gives amount 80 and real_amount 100, both passed through
                    // MoneyUtils.BigDecimal2Double.
                    paymentsBean.setAmount(MoneyUtils.BigDecimal2Double(order_payment.getAmount() - order_payment.getRecharge_money()));//* 实付现金 = 支付金额-实际找零金额
                    paymentsBean.setPayment_type_code(order_payment.getCode());
                    paymentsBean.setReal_amount(MoneyUtils.BigDecimal2Double(order_payment.getAmount()));
                    paymentsBean.setIsOffline(order_payment.getIsOffline() == 1 ? true : false);
                    paymentsBean.setReference(order_payment.getReferenceId());
                    paymentsBean.setVoucher(order_payment.getVoucherId());
                    paymentsBean.setMemberCode(order_payment.getMemberCode());
                    paymentsBean.setStore_code(order_payment.getCompanyCardNo());
                    paymentlists.add(paymentsBean);
                }
                payment.setDetails(paymentlists);
                payment.setState(row.getPaymentState());
                orderInfo.setPayment(payment);
                orders.add(orderInfo);
            }
            upOrder.setOrders(orders);
            // The JSON dump is built only when JSON console logging is enabled, so serialisation
            // is skipped otherwise.
            if (KLog.isLog2ConsoleEnabled(KLog.JSON)) {
                KLog.json("Order Info", (new Gson()).toJson(upOrder));
            }
        } catch (Exception e) {
            KLog.e("从数据库中获取订单失败", e);
            return null;
        } finally {
            realms.close();
        }
        return upOrder;
    }

    /**
     * Returns whether a key matches a product by sku or ean13, or failing that a variant. An empty
     * key counts as present (true); a missing realm or a query error counts as absent (false).
     */
    public static boolean hasProduct(String ean13) {
        if (TextUtils.isEmpty(ean13)) return true;
        Realm realm_ = MyApplication.getRealm();
        if (realm_ == null) return false;
        try {
            ProductRealm isRealmValue = realm_.where(ProductRealm.class).equalTo("sku", ean13).or().equalTo("ean13", ean13).findFirst();
            if (isRealmValue != null) {
                return true;
            }

            VariantProductRealm realmVariantValue = realm_.where(VariantProductRealm.class).equalTo("ean13", ean13).or().equalTo("sku", ean13).findFirst();
            return realmVariantValue != null;
        } catch (Exception e) {
            return false;
        } finally {
            realm_.close();
        }
    }

    /**
     * Saves an encode order header stamped with the current time and replaces its product lines,
     * all in one transaction, so header and lines are written together. Errors are logged.
     */
    public static void insertEncodeOrder(final String no, final String title, final String operator, final int productNum, final int skuNum, final String remark, final List<AllocateProductBody> productBodies) {
        Realm realm = MyApplication.getRealm();
        if (realm == null) return;
        try {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    EncodeOrderRealm encodeOrderRealm = new EncodeOrderRealm();
                    encodeOrderRealm.setEncode_date(new Date(System.currentTimeMillis()));
                    encodeOrderRealm.setEncode_no(no);
                    encodeOrderRealm.setEncode_title(title);
                    encodeOrderRealm.setOperater(operator);
                    encodeOrderRealm.setProduct_num(productNum);
                    encodeOrderRealm.setSku_num(skuNum);
                    encodeOrderRealm.setRemark(remark);
                    insertEncodeProduct(realm, no, productBodies);

                    realm.insertOrUpdate(encodeOrderRealm);
                }
            });
        } catch (Exception e) {
            KLog.d("Error to insert encode order", e);
        } finally {
            realm.close();
        }
    }

    /**
     * Replaces all product lines of an encode number with one line per body, holding its sku and
     * allocate quantity. It must run in a write transaction. An empty list only clears the old
     * lines; a null list throws at the loop.
     */
    public static void insertEncodeProduct(Realm realm, String encode_no, List<AllocateProductBody> products) {
        RealmResults<EncodeProductRealm> encodeProductRealms = realm.where(EncodeProductRealm.class)
                .equalTo("encode_no", encode_no).findAll();

        if (encodeProductRealms != null) {
            encodeProductRealms.deleteAllFromRealm();
        }

        List<EncodeProductRealm> encodeProductRealmsList = new ArrayList<>();

        for (AllocateProductBody allocateProductBody : products) {
            EncodeProductRealm encodeProductRealm = new EncodeProductRealm();
            encodeProductRealm.setEncode_no(encode_no);
            encodeProductRealm.setSku(allocateProductBody.getSku());
            encodeProductRealm.setProduct_num(allocateProductBody.getAllocate_num());
            encodeProductRealmsList.add(encodeProductRealm);
        }
        realm.insertOrUpdate(encodeProductRealmsList);
    }

    /**
     * Stores an order read from the server. An existing non-local row with the same numbers is
     * updated in place, otherwise a new row is made. is_upload is forced true, so
     * deleteOnlineOrders and the online list query treat it as a server order. Its items and
     * payments are written in the same transaction.
     */
    public static void insertOrder(final OnlineOrderInfo orderInfo) {
        if (null == orderInfo) return;
        Realm realm = MyApplication.getRealm();
        if (realm == null) return;
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                OrderRealm orderRealm = realm.where(OrderRealm.class).equalTo("orderNo", orderInfo.getOrder_no())
                        .equalTo("out_order_no", orderInfo.getExt_order_no())
                        .equalTo("isLocal", false).findFirst();

                if (orderRealm == null) {
                    orderRealm = new OrderRealm();
                }
                orderInfo.copy2OrderRealm(orderRealm);
                orderRealm.setIs_upload(true);
                realm.insertOrUpdate(orderRealm);

                // OrderProduct
                insertOrderProduct(realm, orderInfo, orderInfo.getItem());
                // Order payments
                insertOrderPayment(realm, orderInfo, orderInfo.getPayments());
            }
        });
        realm.close();
    }

    /**
     * 插入订单
     *
     * @param orderInfosBean
     * @param isOffLineOrder
     */
    public static void insertOrder2DB(OrderInfosBean orderInfosBean, boolean isOffLineOrder) {
        // Same as the three-argument form with insertPay false.
        insertOrder2DB(orderInfosBean, isOffLineOrder, false);
    }

    /**
     * Replaces a locally created order and its product lines in one transaction. An offline order
     * replaces rows with the same external number, order number and isOffline true; an online
     * order replaces rows by external number alone with isOffline false. The new row is local and
     * idle for upload, and is stamped with the shop, business type and environment that
     * getUploadOrderFromDB filters on.
     */
    public static void insertOrder2DB(final OrderInfosBean orderInfosBean, final boolean isOffLineOrder, final boolean insertPay) {
        if (orderInfosBean == null) {
            KLog.i("qx", "订单信息为空...");
            return;
        }
        Realm realm = MyApplication.getRealm();
        if (realm == null) return;
        try {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    RealmQuery<OrderRealm> orderRealmQuery = realm.where(OrderRealm.class);
                    if (isOffLineOrder) {
                        orderRealmQuery.equalTo("out_order_no", TextUtil.stringNotNull(orderInfosBean.getExt_order_no()).toString())
                                .equalTo("orderNo", TextUtil.stringNotNull(orderInfosBean.getOrder_no()).toString())
                                .equalTo("isOffline", true);
                    } else {
                        orderRealmQuery.equalTo("out_order_no", TextUtil.stringNotNull(orderInfosBean.getExt_order_no()).toString())
                                .equalTo("isOffline", false);
                    }
                    orderRealmQuery
                            .findAll()
                            .deleteAllFromRealm();

                    OrderRealm row = new OrderRealm();
                    row.setLevel_id(orderInfosBean.getMember_level_id());
                    row.setIs_pre_share(orderInfosBean.isPreShare());
                    row.setOrderDateTime(orderInfosBean.getOrder_datetime());
                    row.setOrderNo(orderInfosBean.getOrder_no());
                    row.setOut_order_no(orderInfosBean.getExt_order_no());
                    row.setShopId(MyApplication.getInstance().getShopId());
                    row.setMemberCode(orderInfosBean.getMember_code());
                    row.setMemberId((int) orderInfosBean.getMemberId());
                    row.setSalemanId(orderInfosBean.getSaleman_id());
                    row.setUploadState(OrderRealm.UPLOAD_STATE_IDLE);//设为未处理
                    row.setLocal(true);
                    // The POS session id is set only when a POS session has been started;
                    // otherwise the field keeps its default.
                    if (MyApplication.getInstance().getPosStart() != null)
                        row.setPosSessionId(MyApplication.getInstance().getPosStart().getPos_session_id());
                    row.setAmountTotal(orderInfosBean.getActual_amount());
                    row.setNotes(orderInfosBean.getNotes());
                    row.setPoints(orderInfosBean.getDeduction_point());
                    row.setPointsDiscount(orderInfosBean.getPoint_discount());
                    row.setMobile(orderInfosBean.getMobile());
                    row.setRma_type("normal");
                    row.setOffline(isOffLineOrder);
                    row.setWipe_zeroDiscount(orderInfosBean.getWipe_zero_discount());
                    row.setDate(NTTimeUtils.dateTime2Date(orderInfosBean.getOrder_datetime()));
                    row.setUserName(orderInfosBean.getSalesmanName());
                    row.setCouponDiscount(orderInfosBean.getCoupon_amount());
                    row.setUpdateUser(MyApplication.getInstance().getUserName());
                    row.setOrderDiscountAmount(orderInfosBean.getPromotion_discount_amount());
                    row.setPaymentState(orderInfosBean.getOrder_pay_state());
                    row.setState(orderInfosBean.getOrder_state());
                    // The unpaid balance starts as the full actual amount;
                    // updateOrderPayStateByOrderNo later overwrites it.
                    row.setUnclearMoney(orderInfosBean.getActual_amount());
                    row.setCouponCode(orderInfosBean.getCoupon_code());
                    row.setMemberName(orderInfosBean.getMemberName());

                    row.setType(MyApplication.getInstance().getBusinessType());
                    row.setEnvironment(MyApplication.getInstance().getBusinessNum());
                    row.setPromotion_rule_code(orderInfosBean.getPromotion_rule_code());
                    row.setPromotion_rule_reason(orderInfosBean.getPromotion_rule_reason());
                    row.setPromotion_rule_desc(orderInfosBean.getPromotion_rule_desc());
                    row.setRebate_point(orderInfosBean.getRebate_point());
                    row.setWipe_zeroDiscount(orderInfosBean.getWipe_zero_discount());
                    row.setWipe_zero_amount(orderInfosBean.getWipe_zero_amount());
                    // Promotion rule ids are joined with commas and no trailing comma. Rules with
                    // ids 5 and 9 give "5,9", and no rules give an empty string.
                    String rule_ids = "";
                    if (orderInfosBean.getRules() != null) {
                        for (int j = 0; j < orderInfosBean.getRules().size(); j++) {
                            if (j == orderInfosBean.getRules().size() - 1) {
                                rule_ids = rule_ids + orderInfosBean.getRules().get(j).getId();
                            } else {
                                rule_ids = rule_ids + orderInfosBean.getRules().get(j).getId() + ",";
                            }

                        }
                    }
                    KLog.d("rtv----->", "促销ids  " + rule_ids);
                    row.setRule_ids(rule_ids);

                    realm.insertOrUpdate(row);
                    KLog.d("qx", "插入订单数据到数据库成功");
                    // Product lines are written inside the same transaction, so an error there
                    // affects this order row as well.
                    insertOrderProducts2DB(realm, orderInfosBean, isOffLineOrder);
                }
            });

        } catch (Exception e) {
            KLog.e("qx", "插入订单数据到数据库失败", e);
        } finally {
            realm.close();
        }
    }

    /**
     * 插入付款记录
     *
     * @param realm
     * @param orderInfo
     * @param payments
     */
    private static void insertOrderPayment(Realm realm, OnlineOrderInfo orderInfo, List<OnlineOrderInfo.PaymentsBean> payments) {
        // Builds payment rows from server data via copy2Realm and tags each with both order
        // numbers, as getPaymentOfOrder matches them. A null order or an empty list writes
        // nothing. It must run in a write transaction.
        if (orderInfo == null || CommonUtil.isEmpty(payments)) return;
        List<OrderPaymentRealm> paymentRealmList = new ArrayList<>();
        for (OnlineOrderInfo.PaymentsBean p : payments) {
            OrderPaymentRealm bean = new OrderPaymentRealm();
            p.copy2Realm(bean);
            bean.setExtOrderNo(orderInfo.getExt_order_no());
            bean.setOrderNo(orderInfo.getOrder_no());
            paymentRealmList.add(bean);
        }
        realm.insertOrUpdate(paymentRealmList);
    }

    /**
     * 插入订单商品
     *
     * @param realm
     * @param orderInfo
     * @param items
     */
    private static void insertOrderProduct(Realm realm, OnlineOrderInfo orderInfo, List<OnlineOrderInfo.ItemBean> items) {
        // Builds product line rows from server items the same way and tags them with both order
        // numbers. It also runs inside the caller's transaction.
        if (orderInfo == null || CommonUtil.isEmpty(items)) return;
        List<OrderProductRealm> productRealmList = new ArrayList<>();
        for (OnlineOrderInfo.ItemBean p : items) {
            OrderProductRealm bean = new OrderProductRealm();
            p.copy2Realm(bean);
            bean.setExtOrderNo(orderInfo.getExt_order_no());
            bean.setOrderNo(orderInfo.getOrder_no());
            productRealmList.add(bean);
        }
        realm.insertOrUpdate(productRealmList);
    }

    /**
     * 订单商品信息插入数据库
     *
     * @param realm
     * @param orderInfosBean
     */
    private static void insertOrderProducts2DB(final Realm realm, final OrderInfosBean orderInfosBean, boolean isOffLineOrder) {
        // Replaces the product lines of a local order inside the caller's transaction. The delete
        // mirrors insertOrder2DB: offline lines are matched on both numbers with offlineOrder
        // true, online lines on the external number alone.
        if (orderInfosBean == null) return;
        RealmQuery<OrderProductRealm> orderProductRealmRealmQuery = realm.where(OrderProductRealm.class);
        if (isOffLineOrder) {
            orderProductRealmRealmQuery.equalTo("extOrderNo", TextUtil.stringNotNull(orderInfosBean.getExt_order_no()).toString())
                    .equalTo("orderNo", TextUtil.stringNotNull(orderInfosBean.getOrder_no()).toString())
                    .equalTo("offlineOrder", true);
        } else {
            orderProductRealmRealmQuery.equalTo("extOrderNo", TextUtil.stringNotNull(orderInfosBean.getExt_order_no()).toString())
                    .equalTo("offlineOrder", false);
        }
        orderProductRealmRealmQuery.findAll().deleteAllFromRealm();

        try {
            List<OrderLinesBean> order_lines = orderInfosBean.getOrder_lines();
            List<OrderProductRealm> productRealmList = new ArrayList<>();
            for (int i = 0; i < order_lines.size(); i++) {
                OrderLinesBean orderLinesBean = order_lines.get(i);
                // Order lines without a product are skipped entirely.
                if (orderLinesBean.getProduct() != null) {
                    OrderProductRealm productRealm = new OrderProductRealm();
                    productRealm.setId(CommUtil.getUUID());
                    productRealm.setOrderNo(orderInfosBean.getOrder_no());
                    productRealm.setProductId(orderLinesBean.getProduct().getId());
                    productRealm.setUomId(orderLinesBean.getProduct().getUom_id());
                    productRealm.setQuantity(orderLinesBean.getQuantity());
                    productRealm.setIsGift(orderLinesBean.getIs_gift());
                    productRealm.setRebate_point(orderLinesBean.getRebate_point());
                    productRealm.setCouponCode(orderLinesBean.getCoupon_code());
                    productRealm.setExtOrderNo(orderInfosBean.getExt_order_no());
                    productRealm.setAmount_after_discount(orderLinesBean.getActual_amount());
                    productRealm.setOfflineOrder(isOffLineOrder);
                    productRealm.setLocal(true);

                    List<FlavorBean> goods_flavor_array = orderLinesBean.getProduct().getSelectedFlavorList();
                    if (goods_flavor_array != null && goods_flavor_array.size() > 0) {
                        RealmList<RealmInt> flavors = new RealmList<>();
                        for (FlavorBean flavor : goods_flavor_array) {
                            flavors.add(new RealmInt(flavor.getFlavor_id()));
                        }
                        productRealm.setFlavors(flavors);
                    }

                    List<IngredientBean> goods_ingredient_array = orderLinesBean.getProduct().getSelectedIngredientList();
                    if (goods_ingredient_array != null && goods_ingredient_array.size() > 0) {
                        RealmList<RealmInt> ingredients = new RealmList<>();
                        for (IngredientBean ingredient : goods_ingredient_array) {
                            ingredients.add(new RealmInt(ingredient.getIngredient_id()));
                        }
                        productRealm.setIngredients(ingredients);
                    }
                    String promotion_rule_code = "";
                    String promotion_rule_reason = "";
                    String promotion_rule_desc = "";
                    String rule_ids = "";
                    // A line's rules are flattened into four parallel comma-joined strings, where
                    // position k of each describes the same rule. Rules (id 5, code A) and (id 9,
                    // code B) give "5,9" and "A,B".
                    if (orderLinesBean.getRules() != null) {
                        for (int j = 0; j < orderLinesBean.getRules().size(); j++) {
                            if (j == orderLinesBean.getRules().size() - 1) {
                                rule_ids = rule_ids + orderLinesBean.getRules().get(j).getId();
                                promotion_rule_code = promotion_rule_code + TextUtil.stringNotNull(orderLinesBean.getRules().get(j).getCode());
                                promotion_rule_reason = promotion_rule_reason + TextUtil.stringNotNull(orderLinesBean.getRules().get(j).getReason());
                                promotion_rule_desc = promotion_rule_desc + TextUtil.stringNotNull(orderLinesBean.getRules().get(j).getName());
                            } else {
                                rule_ids = rule_ids + orderLinesBean.getRules().get(j).getId() + ",";
                                promotion_rule_code = promotion_rule_code + TextUtil.stringNotNull(orderLinesBean.getRules().get(j).getCode()) + ",";
                                promotion_rule_reason = promotion_rule_reason + TextUtil.stringNotNull(orderLinesBean.getRules().get(j).getReason()) + ",";
                                promotion_rule_desc = promotion_rule_desc + TextUtil.stringNotNull(orderLinesBean.getRules().get(j).getName()) + ",";
                            }
                        }
                    }

                    KLog.d("rtv----->", "促销ids  " + rule_ids);
                    productRealm.setRule_ids(rule_ids);
                    productRealm.setPromotion_rule_reason(promotion_rule_reason);
                    productRealm.setPromotion_rule_code(promotion_rule_code);
                    productRealm.setPromotion_rule_desc(promotion_rule_desc);

                    // The stored price is the unit price either way. Gift lines also record the
                    // gift's price and points, which needs getGift() to be non-null for them.
                    if (orderLinesBean.getIs_gift() == true) {
                        productRealm.setGift_price(orderLinesBean.getGift().getPrice());
                        productRealm.setGift_point(orderLinesBean.getGift().getPoint());
                        productRealm.setPrice(orderLinesBean.getProduct().getUnit_price());
                    } else {
                        productRealm.setPrice(orderLinesBean.getProduct().getUnit_price());
                    }

                    productRealm.setLineDiscount(orderLinesBean.getPromotion_discount_amount());

                    // Name and sku come from the product table, falling back to the variant table.
                    // When neither has the id, a fixed default name is stored and the sku stays
                    // unset.
                    ProductRealm productRealmLocal = realm.where(ProductRealm.class).equalTo("id", orderLinesBean.getProduct().getId()).findFirst();
                    String productName = "匿名会员";
                    if (productRealmLocal == null) {
                        VariantProductRealm variantProductRealm = realm.where(VariantProductRealm.class).equalTo("id", orderLinesBean.getProduct().getId()).findFirst();
                        if (variantProductRealm != null) {
                            productName = variantProductRealm.getName();
                            productRealm.setSku(variantProductRealm.getSku());
                        }
                    } else {
                        productName = productRealmLocal.getName();
                        productRealm.setSku(productRealmLocal.getSku());
                    }
                    productRealm.setProductName(productName);
                    // The returnable quantity starts at the full line quantity.
                    productRealm.setCanRetrunQuantity(orderLinesBean.getQuantity());
                    KLog.d("qx", "line.getProduct().getUom_name() " + orderLinesBean.getProduct().getUom_name());
                    productRealm.setUomName(orderLinesBean.getProduct().getUom_name());
                    productRealm.setHasPackPro(orderLinesBean.getProduct().isHasPackage());
                    productRealmList.add(productRealm);
                }
            }
            realm.insertOrUpdate(productRealmList);
            KLog.d("qx", "插入订单商品数据成功...");
        } catch (Exception e) {
            KLog.e("qx", "插入订单商品数据失败...");
            e.printStackTrace();
            // An exception cancels the enclosing transaction, discarding everything it wrote,
            // including the order row inserted by insertOrder2DB.
            if (realm != null) {
                realm.cancelTransaction();
            }
        }
    }

    /**
     * Inserts ready-made order rows in one transaction using insert rather than insertOrUpdate. A
     * null or empty list does nothing.
     */
    public static void insertOrdersList(final List<OrderRealm> orders) {
        if (CommonUtil.isEmpty(orders)) return;
        Realm realm = MyApplication.getRealm();
        if (realm == null) return;
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                realm.insert(orders);
            }
        });
        realm.close();
    }

    /**
     * 插入支付数据
     *
     * @param paymentsBean
     * @param sumPrice
     * @param changePrice
     * @param orderNoLocal
     * @param orderExNO
     * @param paymentId
     * @param isNotNet     是否已上传
     */
    public static void insertPayment2DB(Login.PaymentsBean paymentsBean, double sumPrice, double changePrice, String orderNoLocal, String orderExNO, int paymentId, boolean isNotNet, boolean isOff) {
        // Shorter overload: no reference, voucher or card number, isOffline 0 and 0 points.
        insertPayment2DB(paymentsBean, sumPrice, changePrice, orderNoLocal, orderExNO, null, null, null, false, paymentId, isNotNet, 0, isOff);
    }

    /**
     * Records a payment and first sets the order's paymentState to "waiting". A CASH payment
     * already stored for the same order numbers is overwritten with the new amount rather than
     * added to, so cash of 50 then 80 leaves one row of 80. Every other case inserts a new row
     * stamped with the current time, change given, reference, voucher, card number, payment id and
     * flags.
     */
    public static void insertPayment2DB(Login.PaymentsBean paymentsBean, double sumPrice, double changePrice, String orderNoLocal, String orderExNO, String referenceId, String voucherId, final String card_no, boolean isOffLineOrder, int paymentId, boolean isNotNet, float points, boolean isOffLineORder) {
        if (paymentsBean == null) {
            KLog.d("qx", "插入支付数据为空...");
            return;
        }
        Realm realmPayment = MyApplication.getRealm();
        if (realmPayment == null) return;
        // updateOrderState fetches and closes its own instance before any transaction starts here.
        updateOrderState(orderNoLocal, orderExNO, "waiting");

        // The in-place update applies only to CASH; other codes always add a row, even for a
        // repeat payment.
        if (paymentsBean.getCode().equals("CASH")) {
            OrderPaymentRealm orderPaymentRealmlocl = realmPayment.where(OrderPaymentRealm.class)
                    .equalTo("orderNo", TextUtil.stringNotNull(orderNoLocal).toString())
                    .equalTo("extOrderNo", TextUtil.stringNotNull(orderExNO).toString())
                    .equalTo("code", paymentsBean.getCode())
                    .findFirst();
            if (null != orderPaymentRealmlocl) {
                try {
                    // 存储数据
                    realmPayment.beginTransaction();
                    orderPaymentRealmlocl.setAmount(sumPrice);
                    realmPayment.insertOrUpdate(orderPaymentRealmlocl);
                    realmPayment.commitTransaction();
                } catch (Exception e) {
                    KLog.d("Error to insert payment", e);
                    realmPayment.cancelTransaction();
                } finally {
                    realmPayment.close();
                }
                return;
            }
        }
        try {
            // 存储数据
            realmPayment.beginTransaction();
            OrderPaymentRealm orderPaymentRealm = new OrderPaymentRealm();
            orderPaymentRealm.setOrderNo(orderNoLocal);
            orderPaymentRealm.setCode(paymentsBean.getCode());
            orderPaymentRealm.setType(paymentsBean.getType());
            orderPaymentRealm.setName(paymentsBean.getName());
            orderPaymentRealm.setAmount(sumPrice);
            orderPaymentRealm.setExtOrderNo(orderExNO);
            KLog.d("rtv----->", "插入支付方式时间   " + paymentsBean + "   " + NTTimeUtils.now());
            orderPaymentRealm.setPaid_time(NTTimeUtils.formatDate(NTTimeUtils.now(), NTTimeUtils.DEFAULT_DATETIME_FORMATTER));
            orderPaymentRealm.setRecharge_money(changePrice);
            orderPaymentRealm.setReferenceId(referenceId);
            orderPaymentRealm.setVoucherId(voucherId);
            orderPaymentRealm.setCompanyCardNo(card_no);
            // isOffLineOrder goes into the int isOffline flag read by getOrderPaymentHistory and
            // the upload payload. isOffLineORder goes into the boolean offlineOrder flag used by
            // deleteProductAndPaymentsOfOrders.
            orderPaymentRealm.setIsOffline(isOffLineOrder ? 1 : 0);
            orderPaymentRealm.setPayment_id(paymentId);
            // The uploaded flag comes from isNotNet, and getUploadOrderFromDB leaves rows with it
            // set out of the request.
            orderPaymentRealm.setUploaded(isNotNet);
            orderPaymentRealm.setPoint(points);
            orderPaymentRealm.setOfflineOrder(isOffLineORder);
            orderPaymentRealm.setLocal(true);
            // 存储数据
            realmPayment.insertOrUpdate(orderPaymentRealm);
            realmPayment.commitTransaction();
            KLog.d("qx", "插入支付数据成功...");
        } catch (Exception e) {
            KLog.e("qx", "插入支付数据失败...", e);
            realmPayment.cancelTransaction();
        } finally {
            realmPayment.close();
        }
    }

    /**
     * 保存搜索记录
     *
     * @param from
     * @param search_key
     */
    public static void insertSearchRealm(final String from, final String search_key) {
        // Saves a search key for a source unless the same pair already exists. Older history is
        // trimmed in the same transaction before the insert.
        Realm realm_ = MyApplication.getRealm();
        if (realm_ == null) return;
        try {
            realm_.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    deleteSearchRealm(realm, from);
                    SearchListRealm isRealmValue = realm.where(SearchListRealm.class)
                            .equalTo("from", from)
                            .equalTo("search_key", search_key).findFirst();

                    if (isRealmValue == null) {
                        SearchListRealm searchListRealm = new SearchListRealm();
                        searchListRealm.setSearch_key(search_key);
                        searchListRealm.setFrom(from);
                        realm.insertOrUpdate(searchListRealm);
                    }
                }
            });
        } catch (Exception e) {
            KLog.d("Error to delete search history", e);
        } finally {
            realm_.close();
        }
    }

    /**
     * Returns the accessory flag of the first product, then variant, matching the key by sku or
     * ean13. An empty key returns true, while no match, no realm or an error returns false. False
     * therefore does not separate "not an accessory" from "not found".
     */
    public static boolean isExitProduct(String key) {
        if (TextUtils.isEmpty(key)) {
            return true;
        }

        Realm realm_ = MyApplication.getRealm();
        if (realm_ == null) return false;
        try {
            ProductRealm isRealmValue = realm_.where(ProductRealm.class).equalTo("sku", key).or().equalTo("ean13", key).findFirst();
            if (isRealmValue != null) {
                return isRealmValue.isAccessory();
            }

            VariantProductRealm realmVariantValue = realm_.where(VariantProductRealm.class).equalTo("ean13", key).or().equalTo("sku", key).findFirst();
            if (realmVariantValue != null) {
                return realmVariantValue.isAccessory();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            realm_.close();
        }

        return false;
    }

    /**
     * Counts lines saved for one inventory and rack, of any save type. No realm also gives 0.
     */
    public static int isInventorySaved(String inventory_no, int rack_id) {
        Realm realm = MyApplication.getRealm();
        if (realm == null) return 0;
        RealmResults<InventoryLocalProductRealm> productRealmList = realm.where(InventoryLocalProductRealm.class)
                .equalTo("inventory_no", inventory_no)
                .equalTo("rack_id", rack_id)
                .findAll();
        int save_count = 0;
        if (null != productRealmList) {
            save_count = productRealmList.size();
        }
        realm.close();
        return save_count;
    }

    /**
     * Same count, restricted to lines saved with save_type "exception_save".
     */
    public static int isInventorySavedException(String inventory_no, int rack_id) {
        Realm realm = MyApplication.getRealm();
        if (realm == null) return 0;
        RealmResults<InventoryLocalProductRealm> productRealmList = realm.where(InventoryLocalProductRealm.class)
                .equalTo("inventory_no", inventory_no)
                .equalTo("rack_id", rack_id)
                .equalTo("save_type", "exception_save")
                .findAll();

        int save_count = 0;
        if (null != productRealmList) {
            save_count = productRealmList.size();
        }
        realm.close();
        return save_count;
    }

    /**
     * Reports the is_upload flag of the order matching both numbers, with isLocal ignored. A null
     * or unknown order gives false, while a missing realm gives true.
     */
    public static boolean isOrderUpload(OrderInfosBean orderInfo) {
        if (orderInfo == null) return false;
        Realm realmOrder = MyApplication.getRealm();
        if (realmOrder == null) return true;
        boolean result = false;
        try {
            OrderRealm realmResult = realmOrder.where(OrderRealm.class)
                    .equalTo("orderNo", TextUtil.stringNotNull(orderInfo.getOrder_no()).toString())
                    .equalTo("out_order_no", TextUtil.stringNotNull(orderInfo.getExt_order_no()).toString())
                    .findFirst();

            if (realmResult == null) return false;
            result = realmResult.is_upload();

        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        } finally {
            realmOrder.close();
        }
        return result;
    }

    /**
     * True when any payment row with this code exists for the order, whatever its amount.
     */
    public static boolean isPaid(String orderNoLocal, String extOrderNoLocal, String code) {
        Realm realmPayment = MyApplication.getRealm();
        if (realmPayment == null) return false;


        boolean isPaid = false;
        OrderPaymentRealm orderPaymentRealm = realmPayment.where(OrderPaymentRealm.class)
                .equalTo("orderNo", TextUtil.stringNotNull(orderNoLocal).toString())
                .equalTo("extOrderNo", TextUtil.stringNotNull(extOrderNoLocal).toString())
                .equalTo("code", code).findFirst();

        if (orderPaymentRealm != null) {
            isPaid = true;
        }

        realmPayment.close();
        return isPaid;
    }

    /**
     * Returns the live product lines of one encode order on the caller's realm.
     */
    public static RealmResults<EncodeProductRealm> queryEnableProduct(Realm realm, String encode_no) {
        if (realm == null) return null;
        return realm.where(EncodeProductRealm.class)
                .equalTo("encode_no", encode_no)
                .findAll();
    }

    /**
     * Returns the encode order header with this number, or null.
     */
    public static EncodeOrderRealm queryEncodeOrder(Realm realm, String encode_no) {
        if (realm == null) return null;
        return realm.where(EncodeOrderRealm.class).equalTo("encode_no", encode_no).findFirst();
    }

    /**
     * Passes isAll true, so the date is ignored and every encode order is returned.
     */
    public static RealmResults<EncodeOrderRealm> queryEncodeOrder(Realm realm) {
        return queryEncodeOrder(realm, new Date(System.currentTimeMillis()), true);
    }

    /**
     * With isAll false only orders dated strictly after date are returned; with true the date
     * plays no part.
     */
    public static RealmResults<EncodeOrderRealm> queryEncodeOrder(Realm realm, Date date, boolean isAll) {
        if (realm == null) return null;
        RealmQuery<EncodeOrderRealm> encodeOrderRealm = realm.where(EncodeOrderRealm.class);
        if (!isAll) {
            encodeOrderRealm = encodeOrderRealm.greaterThan("encode_date", date);
        }
        return encodeOrderRealm.findAll();
    }

    /**
     * Counts every stored encode order header; no realm gives 0.
     */
    public static long queryEncodeOrderCount(Realm realm) {
        if (realm == null) return 0;
        return realm.where(EncodeOrderRealm.class).count();
    }

    /**
     * Matches encode orders whose number or title contains the key.
     */
    public static RealmResults<EncodeOrderRealm> queryEncodeOrderList(Realm realm, String key) {
        if (realm == null) return null;

        return realm.where(EncodeOrderRealm.class)
                .contains("encode_no", key)
                .or()
                .contains("encode_title", key)
                .findAll();
    }

    /**
     * Expands a package product into beans for its children, each with child name, unit, quantity,
     * unit name (empty when missing) and the child product's sale price. Children without a
     * product row are skipped. No children at all gives null, not an empty list.
     */
    public static List<ProductBean> queryPackageProductsBy(int product_id) {
        Realm realm = MyApplication.getRealm();
        if (realm == null) return null;
        List<ProductBean> productBeanArrayList = null;
        RealmResults<PackageProductRealm> packageProductRealmList = realm.where(PackageProductRealm.class).equalTo("parant_id", product_id).findAll();
        if (packageProductRealmList == null || packageProductRealmList.size() == 0) {
            return productBeanArrayList;
        }
        productBeanArrayList = new ArrayList<>();
        for (int i = 0; i < packageProductRealmList.size(); i++) {
            PackageProductRealm packageProductRealm = packageProductRealmList.get(i);
            ProductBean productBean = new ProductBean();
            productBean.setName(packageProductRealm.getChild_product_name());
            productBean.setUom_id(packageProductRealm.getChild_product_uom_id());

            String uomName = realm.where(UomRealm.class).equalTo("id", packageProductRealm.getChild_product_uom_id()).findFirst() == null ? "" :
                    realm.where(UomRealm.class).equalTo("id", packageProductRealm.getChild_product_uom_id()).findFirst().getName();
            productBean.setUom_name(uomName);
            productBean.setId(packageProductRealm.getChild_product_id());
            productBean.setPackProNum(packageProductRealm.getChild_product_qty());

            ProductRealm productRealm = realm.where(ProductRealm.class).equalTo("id", packageProductRealm.getChild_product_id()).findFirst();

            if (productRealm != null) {
                productBean.setUnit_price(productRealm.getSale_price());
            } else {
                continue;
            }

            productBeanArrayList.add(productBean);
        }
        return productBeanArrayList;
    }

    /**
     * Builds a label for a product or variant id, product first. Type 0 gives only the sku; any
     * other type gives sku, a newline, then the name. A fixed placeholder text is returned when
     * nothing matches, there is no realm, or the query fails.
     */
    public static String queryProductNameById(int id, int type) {
        Realm realmGoods = MyApplication.getRealm();
        if (realmGoods == null) return "无此商品";
        String product_name = "无此商品";
        try {
            ProductRealm productRealm = realmGoods.where(ProductRealm.class).equalTo("id", id).findFirst();
            if (null == productRealm) {//查询SKU product
                VariantProductRealm variantProductRealm = realmGoods.where(VariantProductRealm.class).equalTo("id", id).findFirst();
                if (variantProductRealm != null) {
                    if (type == 0) {
                        product_name = variantProductRealm.getSku();
                    } else {
                        product_name = variantProductRealm.getSku() + "\n" + variantProductRealm.getName();
                    }
                }
            } else {

                if (type == 0) {
                    product_name = productRealm.getSku();
                } else {
                    product_name = productRealm.getSku() + "\n" + productRealm.getName();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            realmGoods.close();
        }
        return product_name;
    }

    /**
     * Returns the saleman name of the first order whose orderNo or out_order_no equals the number.
     * It falls back to the current user's name when no order or realm exists.
     */
    public static String querySalemanByOrderNo(String orderNo) {
        Realm realm = MyApplication.getRealm();
        String user = MyApplication.getInstance().getUserName();
        if (realm == null) return user;

        OrderRealm orderRealm = realm.where(OrderRealm.class)
                .equalTo("orderNo", orderNo).or().equalTo("out_order_no", orderNo)
                .findFirst();
        return orderRealm != null ? orderRealm.getSaleman_name() : user;
    }

    /**
     * Returns the unit id stored on the product with this id.
     */
    public static int queryUomIdByProductId(int id) {
        Realm realm = MyApplication.getRealm();
        ProductRealm goods = realm.where(ProductRealm.class).equalTo("id", id).findFirst();
        return goods.getUom_id();
    }

    /**
     * Returns the unit name for an id, or a fixed default text when the unit is missing or the
     * query fails.
     */
    public static String queryUomNameByUomId(int id) {
        String uomName = "无";
        Realm realm_ = MyApplication.getRealm();
        try {
            UomRealm uomRealm = realm_.where(UomRealm.class).equalTo("id", id).findFirst();
            if (null != uomRealm) {
                uomName = uomRealm.getName();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return uomName;
    }

    /**
     * Copies flavor fields into a new FlavorBean, a plain object that can still be read after the
     * realm closes.
     */
    public static FlavorBean realmConvert2FlavorBean(FlavorRealm flavorRealm) {
        FlavorBean flavorBean = new FlavorBean();
        flavorBean.setFlavor_id(flavorRealm.getFlavor_id());
        flavorBean.setIs_default(flavorRealm.isIs_default());
        flavorBean.setName(flavorRealm.getName());
        flavorBean.setSequence(flavorRealm.getSequence());
        flavorBean.setType_id(flavorRealm.getType_id());
        flavorBean.setType_name(flavorRealm.getType_name());

        return flavorBean;
    }

    /**
     * Copies ingredient fields, including sale price and unit code and name, into a new
     * IngredientBean.
     */
    public static IngredientBean realmConvert2IngredientBean(IngredientRealm ingredientRealm) {
        IngredientBean ingredientBean = new IngredientBean();
        ingredientBean.setCode(ingredientRealm.getCode());
        ingredientBean.setIngredient_id(ingredientRealm.getIngredient_id());
        ingredientBean.setName(ingredientRealm.getName());
        ingredientBean.setSale_price(ingredientRealm.getSale_price());
        ingredientBean.setSequence(ingredientRealm.getSequence());
        ingredientBean.setShort_name(ingredientRealm.getShort_name());
        ingredientBean.setUom_code(ingredientRealm.getUom_code());
        ingredientBean.setUom_name(ingredientRealm.getUom_name());

        return ingredientBean;
    }

    /**
     * Saves rack lines with an empty save type, as opposed to "exception_save".
     */
    public static void saveInventoryProduct(String inventory_no, int inventoryId, InventoryRacksResponse.StockRacksBean racksBean) {
        saveInventoryProduct(inventory_no, inventoryId, racksBean, "");
    }

    // type: value stored as save_type, e.g. exception_save
    public static void saveInventoryProduct(String inventory_no, int inventoryId, InventoryRacksResponse.StockRacksBean racksBean, String type) {
        // Replaces all saved lines of one inventory and rack with the rack's current lines, tagged
        // with the given type. The delete ignores save_type, so a normal save also drops earlier
        // exception lines of that rack, and vice versa. Rows are built before the transaction
        // opens, so only the delete and insert run inside it.
        Realm realm_ = MyApplication.getRealm();
        if (realm_ == null) return;
        List<InventoryLocalProductRealm> productRealmList = new ArrayList<>();
        for (InventoryRacksResponse.LinesBean linesBean : racksBean.getLine_ids()) {
            InventoryLocalProductRealm inventoryLocalProductRealm = new InventoryLocalProductRealm();
            inventoryLocalProductRealm.setInventory_no(inventory_no);
            inventoryLocalProductRealm.setInventory_id(inventoryId);
            inventoryLocalProductRealm.setSave_type(type);
            inventoryLocalProductRealm.setRack_name(racksBean.getName());
            inventoryLocalProductRealm.setRack_id(racksBean.getId());
            inventoryLocalProductRealm.setProduct_id(linesBean.getProduct_id());
            inventoryLocalProductRealm.setProduct_name(linesBean.getProduct_name());
            inventoryLocalProductRealm.setProduct_code(linesBean.getCode());
            inventoryLocalProductRealm.setRack_line_id(linesBean.getId());
            inventoryLocalProductRealm.setRack_line_qty(linesBean.getQuantity());
            inventoryLocalProductRealm.setOrder_by_id(linesBean.getOrder_by_id());
            productRealmList.add(inventoryLocalProductRealm);
        }
        realm_.beginTransaction();
        try {
            RealmResults<InventoryLocalProductRealm> realmResults = realm_.where(InventoryLocalProductRealm.class).equalTo("inventory_no", inventory_no).equalTo("rack_id", racksBean.getId()).findAll();
            if (realmResults.size() > 0) {
                realmResults.deleteAllFromRealm();
            }
            realm_.insertOrUpdate(productRealmList);
            realm_.commitTransaction();
        } catch (Exception exception) {
            exception.printStackTrace();
            realm_.cancelTransaction();
        } finally {
            realm_.close();
        }
    }

    /**
     * Copies each order row into a list bean, then sorts newest first by negating the ascending
     * order-time comparison.
     */
    private static List<OnlineOrderList.OrdersBean> toOrdersBeans(RealmResults<OrderRealm> orderRealms) {
        List<OnlineOrderList.OrdersBean> ordersBeanList = new ArrayList<>();
        for (OrderRealm r : orderRealms) {
            OnlineOrderList.OrdersBean bean = new OnlineOrderList.OrdersBean();
            bean.copyFromRealm(r);
            ordersBeanList.add(bean);
        }
        Collections.sort(ordersBeanList, new Comparator<OnlineOrderList.OrdersBean>() {
            @Override
            public int compare(OnlineOrderList.OrdersBean bean1, OnlineOrderList.OrdersBean bean2) {
                return -bean1.getOrder_time().compareTo(bean2.getOrder_time());
            }
        });
        return ordersBeanList;
    }

    /**
     * Sets payment state and unpaid balance on the order matching both numbers. When none matches,
     * the resulting exception is caught and the transaction cancelled, leaving the data unchanged.
     */
    public static void updateOrderPayStateByOrderNo(String orderNoStr, String extOrderNoStr, String paymentState, double unclearMoney) {
        Realm realm = MyApplication.getRealm();
        if (realm == null) return;
        try {
            realm.beginTransaction();
            OrderRealm orderRealm = realm.where(OrderRealm.class)
                    .equalTo("orderNo", TextUtil.stringNotNull(orderNoStr).toString())
                    .equalTo("out_order_no", TextUtil.stringNotNull(extOrderNoStr).toString())
                    .findFirst();
            orderRealm.setPaymentState(paymentState);
            orderRealm.setUnclearMoney(unclearMoney);
            realm.commitTransaction();

        } catch (Exception ex) {
            ex.printStackTrace();
            realm.cancelTransaction();
        } finally {
            realm.close();
        }
    }

    /**
     * This overload matches by orderNo OR out_order_no, takes the first hit, and also stores
     * payId.
     */
    public static void updateOrderPayStateByOrderNo(String orderNoStr, String extOrderNoStr, String paymentState, double unclearMoney, int payId) {
        Realm realm = MyApplication.getRealm();
        if (realm == null) return;
        try {
            realm.beginTransaction();
            OrderRealm orderRealm = realm.where(OrderRealm.class)
                    .equalTo("orderNo", TextUtil.stringNotNull(orderNoStr).toString())
                    .or()
                    .equalTo("out_order_no", TextUtil.stringNotNull(extOrderNoStr).toString())
                    .findFirst();
            orderRealm.setPaymentState(paymentState);
            orderRealm.setUnclearMoney(unclearMoney);
            orderRealm.setPayId(payId);
            realm.commitTransaction();
        } catch (Exception ex) {
            ex.printStackTrace();
            realm.cancelTransaction();
        } finally {
            realm.close();
        }
    }

    /**
     * Stores changeMoney as the wipe_zero_amount of the order matching both numbers. With no match
     * it closes the instance and returns without writing.
     */
    public static void updateOrderSmallChangeMoney(String orderNoStr, String extOrderNoStr, double changeMoney) {
        Realm realm = MyApplication.getRealm();
        if (realm == null) return;
        OrderRealm orderRealm = realm.where(OrderRealm.class)
                .equalTo("orderNo", TextUtil.stringNotNull(orderNoStr).toString())
                .equalTo("out_order_no", TextUtil.stringNotNull(extOrderNoStr).toString())
                .findFirst();
        if (null == orderRealm) {
            realm.close();
            return;
        }
        try {
            realm.beginTransaction();
            orderRealm.setWipe_zero_amount(changeMoney);
            realm.insertOrUpdate(orderRealm);
            realm.commitTransaction();

        } catch (Exception ex) {
            ex.printStackTrace();
            realm.cancelTransaction();
        } finally {
            realm.close();
        }

    }

    /**
     * Changes only the order's paymentState; insertPayment2DB uses it to set "waiting" before
     * recording a payment.
     */
    public static void updateOrderState(String orderNoStr, String extOrderNoStr, String paymentState) {
        Realm realm = MyApplication.getRealm();
        if (realm == null) return;
        OrderRealm orderRealm = realm.where(OrderRealm.class)
                .equalTo("orderNo", TextUtil.stringNotNull(orderNoStr).toString())
                .equalTo("out_order_no", TextUtil.stringNotNull(extOrderNoStr).toString())
                .findFirst();

        if (null == orderRealm) {
            realm.close();
            return;
        }

        try {
            realm.beginTransaction();
            orderRealm.setPaymentState(paymentState);
            realm.insertOrUpdate(orderRealm);
            realm.commitTransaction();

        } catch (Exception ex) {
            ex.printStackTrace();
            realm.cancelTransaction();
        } finally {
            realm.close();
        }

    }

    /**
     * Settles a batch after an upload attempt, in one transaction. Success marks each request
     * order as uploaded with its payments flagged uploaded. Failure resets orders to idle and
     * clears their payments' flags, so getUploadOrderFromDB picks them up again. Orders no longer
     * stored are skipped, and any error cancels the whole batch.
     */
    public static void updateOrderUploadState(UPOrder upOrder, boolean isUpload) {
        if (upOrder == null) return;
        Realm realmsOrder = MyApplication.getRealm();
        if (realmsOrder == null) return;
        try {
            realmsOrder.beginTransaction();
            for (int i = 0; i < upOrder.getOrders().size(); i++) {
                UPOrder.Orders order = upOrder.getOrders().get(i);
                OrderRealm row = realmsOrder.where(OrderRealm.class)
                        .equalTo("orderNo", order.getOrder_no())
                        .equalTo("out_order_no", order.getExt_order_no())
                        .equalTo("isLocal", true).findFirst();
                if (row == null) continue;
                row.setIs_upload(isUpload);
                row.setUploadState(isUpload ? OrderRealm.UPLOAD_STATE_UPLOADED : OrderRealm.UPLOAD_STATE_IDLE);
                updatePaymentsState(realmsOrder, order, isUpload);
            }
            realmsOrder.commitTransaction();
        } catch (Exception e) {
            e.printStackTrace();
            realmsOrder.cancelTransaction();
        } finally {
            realmsOrder.close();
        }
    }

    /**
     * Sets the uploaded flag on every local payment of the order, inside the caller's transaction.
     */
    private static void updatePaymentsState(Realm realm, UPOrder.Orders order, boolean isUpload) {
        RealmResults<OrderPaymentRealm> realmResults = realm.where(OrderPaymentRealm.class)
                .equalTo("isLocal", true)
                .equalTo("orderNo", TextUtil.stringNotNull(order.getOrder_no()).toString())
                .equalTo("extOrderNo", TextUtil.stringNotNull(order.getExt_order_no()).toString())
                .findAll();
        for (OrderPaymentRealm object : realmResults) {
            object.setUploaded(isUpload);
        }
    }
}
