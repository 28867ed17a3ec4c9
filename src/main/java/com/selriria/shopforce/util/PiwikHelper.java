/*
 * Sends usage analytics to the Piwik tracker held by the application instance: screen views,
 * events, a scan-result event that only fires for one scan type, and ecommerce orders. It also
 * holds the fixed label strings for those calls, grouped by app feature. Each public tracking
 * method builds a fresh TrackHelper chain and ends it with with(tracker), which hands it to the
 * tracker. The only shared state read here is CodeUtils.scanType. order turns money amounts into
 * whole cents and uses getProduct to build its item list. The nested classes hold only String
 * constants, plus three lookups under Pay from a payment code to a label.
 */
package com.selriria.shopforce.util;

import android.text.TextUtils;

import com.selriria.shopforce.MyApplication;
import com.selriria.shopforce.bean.OrderInfosBean;
import com.selriria.shopforce.bean.OrderLinesBean;
import com.selriria.shopforce.bean.ProductBean;
import com.selriria.shopforce.tools.log.KLog;
import com.uuzuche.lib_zxing.activity.CodeUtils;

import java.util.List;

import org.piwik.sdk.TrackHelper;
import org.piwik.sdk.ecommerce.EcommerceItems;

public class PiwikHelper {

    /**
     * Private constructor, so the class can't be instantiated from outside and is used only
     * through its static members.
     */
    private PiwikHelper(){}

    /**
     * The one name is used as both the screen path and the screen title, so the two Piwik fields
     * always carry the same text.
     */
    public static void screen(String name){
        TrackHelper.track()
                .screen(name)
                .title(name)
                .with(MyApplication.getInstance().getTracker());
    }

    /**
     * Piwik events take a category and then an action. Here the category is one of two fixed
     * labels: the button label when isClick is true, the event label otherwise. The caller's
     * category argument becomes the event action, and name becomes the event name. For example,
     * event(HomeMenu.Action.ACTION_HOME_MENU, HomeMenu.Name.SALE, true) sends category 按钮, action
     * 菜单, name 进入-开单页面.
     */
    public static void event(String category, String name, boolean isClick){
        TrackHelper.track()
                .event(isClick?"按钮":"事件", category)
                .name(name)
                .with(MyApplication.getInstance().getTracker());
    }

    /**
     * Reports a scan result only while the shared CodeUtils.scanType equals the one literal
     * checked below. For any other value, including null, equals returns false and nothing is
     * logged or sent.
     */
    public static void codeSearchResult(String value, String result){
        if("hehe".equals(CodeUtils.scanType)){
            // Logs the same value/result pair at error level before tracking, so the log line and
            // the tracked name show identical text.
            KLog.e("haha"," ?? -->"+ value +"/"+result);
            TrackHelper.track()
                    .event("扫码", "合合扫码结果")
                    .name(value + "/" + result)
                    .with(MyApplication.getInstance().getTracker());
        }
    }

    /**
     * Turns order lines into Piwik ecommerce items, one item per line that has a product. A null
     * list gives null, and an empty list gives an empty item set. Each item is keyed by the
     * product SKU, named after the product and filed under one fixed category. It is priced from
     * the line's actual amount, not from any price on the product itself.
     */
    private static EcommerceItems getProduct(List<OrderLinesBean> list){
        if(list==null)return null;
        EcommerceItems items = new EcommerceItems();
        ProductBean productBean;
        for (OrderLinesBean o : list) {
            productBean = o.getProduct();
            // Lines without a product are skipped silently, so the number of items added can be
            // lower than the number of lines.
            if(productBean==null)continue;
            items.addItem(new EcommerceItems.Item(productBean.getSku())
                    .name(productBean.getName())
                    .category("商品")
                    .price((int)(o.getActual_amount()*100.0))
                    .quantity((int)o.getQuantity()));
        }
        return items;
    }

    /**
     * Reports one order to Piwik ecommerce tracking, and a null order sends nothing. The order
     * number becomes the order id, and every money value is converted to whole cents by
     * multiplying by 100 and truncating, the same way as item prices.
     */
    public static void order(OrderInfosBean orderBean){
        if(orderBean == null) return;
        // Grand total comes from the actual amount in cents, for example 25.5 gives 2550.
        TrackHelper.Order order = TrackHelper.track()
                .order(orderBean.getOrder_no(), (int)(orderBean.getActual_amount()*100.0));
        // Subtotal uses the same actual amount as the grand total, so both fields carry equal
        // values.
        order.subTotal((int)(orderBean.getActual_amount()*100.0));
        // The discount field reports only the promotion discount amount, in cents, for example
        // 3.75 gives 375.
        order.discount((int)(orderBean.getPromotion_discount_amount()*100.0));
        // Shipping is always reported as zero.
        order.shipping(0);
        // Items come from the order lines through getProduct, which returns null when the order
        // has no line list at all.
        order.items(getProduct(orderBean.getOrder_lines()));
        // Nothing is sent until with is called, so all the setters above must run before this line
        // to be included.
        order.with(MyApplication.getInstance().getTracker());
    }

    /**
     * Home menu labels: one event category for the menu, the screen name for the main menu page,
     * and one event name per menu entry.
     */
    public static class HomeMenu{

        /**
         * Private constructor. Only this holder, its Screen holder and the outer class block
         * instantiation this way; the other holders have public default constructors but no
         * instance members.
         */
        private HomeMenu(){}

        //菜单
        public static class Action{
            /**
             * Event category for clicks on menu entries, to be used together with the names in
             * HomeMenu.Name.
             */
            public static final String ACTION_HOME_MENU = "菜单";
        }

        //进入主菜单页面
        public static class Screen{
            private Screen(){}

            public static final String SCREEN_HOME_MENU = "进入-主菜单页面";
        }

        //各点击项操作
        public static class Name{
            public static final String SALE = "进入-开单页面";//点击开单按钮
            public static final String INVENTORY = "进入-门店盘点";//点击盘点按钮
            public static final String DAILY_SETTLE = "进入-日结页面";//点击日结按钮
            public static final String PRODUCT_LIST = "进入-商品浏览页面";//点击商品浏览按钮
            public static final String QUERY_ORDER = "进入-查询订单（销售单）";//点击查询订单按钮
            public static final String REPORT = "进入-查询报表页面";//点击查询报表按钮
            public static final String DASHBOARD = "进入-数据罗盘页面";//点击数据罗盘按钮
            public static final String SETTINGS = "进入-设置面板";//点击设置面板按钮
            /**
             * Same text as Login.Action.LOGOUT, so this menu name and that login category read
             * alike in reports.
             */
            public static final String LOGOUT = "登出";//退出登录
            public static final String ALLOCATE_IN = "进入-调拨入库";//点击调拨入库
            public static final String ALLOCATE_OUT = "进入-调拨出库";//点击调拨出库
            public static final String RETURN = "进入-配货退货";//点击配货退货按钮
            public static final String REPAIR = "进入-维修单页面";//点击维修单按钮
            public static final String INVENTORY_LOSS = "进入-库存损溢";//点击库存损溢按钮
            public static final String REPLENISHMENT = "进入-补货订单页面";//点击补货订单按钮
            public static final String RECEIPT = "进入-配货收货";//进入配货收货
            /**
             * Unlike the other entries in this holder, this text has no entry prefix before the
             * page name.
             */
            public static final String INVENTORY_CHECK = "库存查询";//库存查询
        }

    }

    /**
     * Login labels. The action and the name for logging in hold the same text. The two logout
     * names separate a logout the user starts from one caused by a timeout.
     */
    public static class Login{

        public static class Action{
            public static final String LOGIN = "登录";//点击登录按钮
            public static final String LOGOUT = "登出";//点击登出按钮
        }

        public static class Screen{
            public static final String LOGIN = "登录页面";//进入登录页面
        }

        public static class Name{
            public static final String LOGIN = "登录";//点击登录按钮时，完成登录
            public static final String LOGOUT = "主动登出";//登录首页左上角按钮 点击退出
            public static final String LOGOUT_TIMEOUT = "超时登出";//退出原因是因为时间超时
        }

    }

    /**
     * Stocktake labels: categories for the list, details and shelf-product pages, screen names for
     * each stocktake page, and names for the buttons on them.
     */
    public static class Inventory{

        public static class Action{
            public static final String INVENTORY_LIST = "盘点列表";
            public static final String INVENTORY_DETAILS = "盘点明细";
            public static final String INVENTORY_SHELVES_ADD_PRODUCT = "盘点货架添加商品";
        }

        public static class Screen{
            public static final String INVENTORY_LIST = "盘点列表页面";
            public static final String INVENTORY_DETAILS = "盘点明细页面";
            public static final String NEW_INVENTORY = "新建盘点页面";
            public static final String INVENTORY_DIFFER = "盘点差异页面";
            public static final String INVENTORY_DIFFER_CORRECT = "盘点差异修正页面";
            public static final String INVENTORY_SHELVES_ADD_PRODUCT = "盘点货架添加商品页面";
            public static final String INVENTORY_SHELVES_DETAILS = "盘点单货架详情页面";
            public static final String INVENTORY_SHELVES_SCAN = "货架扫码添加商品";
        }

        public static class Name{
            /**
             * Same text as InventoryLoss.Name.ORDER_STATE_SELECT, so both features share this
             * event name.
             */
            public static final String ORDER_STATE_SELECT = "单据状态筛选";
            public static final String ADD_SHELVES = "盘点-添加货架";
            public static final String NEW_INVENTORY = "创建盘点";
            public static final String CANCEL_INVENTORY = "盘点-取消单据";
            public static final String DELETE_SHELVES = "盘点-删除货架";

            public static final String INVENTORY_SHELVES_PRODUCT_EDIT = "盘点货架-编辑";
            public static final String INVENTORY_SHELVES_PRODUCT_SAVE = "盘点货架-保存";
            public static final String INVENTORY_SHELVES_PRODUCT_IMPORT = "盘点货架-导入";
            public static final String INVENTORY_SHELVES_PRODUCT_CLEAR = "盘点货架-清空";
            public static final String SUBMIT_INVENTORY = "提交盘点";
            public static final String VIEW_DIFFER = "查看差异";
            public static final String VIEW_REVOKE = "撤回";
        }

    }

    /**
     * Goods-receipt labels. Action.RECEIPT and Screen.RECEIPT hold identical page text, one meant
     * as an event category and one as a screen name.
     */
    public static class Receipt{

        /**
         * Action and Name here are declared final, unlike the other holders. That only stops
         * subclassing and leaves the constants unchanged.
         */
        public static final class Action{
            public static final String RECEIPT = "配货收货页面";
            public static final String RECEIVE_CHECK = "商品清点页面";
        }

        public static class Screen{
            public static final String RECEIPT = "配货收货页面";//进入配货收货页面
            public static final String RECEIPT_DETAILS = "配货收货详情页面";//点击配货收货list进入detail页面
            public static final String RECEIPT_PRODUCT_DETAILS = "配货收货商品明细页面（记录下订单号等）";//点击配货收货list进入detail页面
        }

        public static final class Name{
            public static final String SELECT_ORDER_STATE = "选择订单状态";//配货收货1级页面-搜索 选择订单状态
            public static final String AUTO_COUNT = "收货-自动填数";//配货收货-商品列表页面 自动填数
            public static final String CHECK_SAVE = "收货-保存";//配货收货-商品列表页面-保存
            public static final String RECEIVE_CHECK_ALL = "查看全部";//配货收货-商品列表页面-右下角查看全部按钮点击
            public static final String CHECK_RECEIPT = "清点商品";//点击清点商品
            public static final String CONFIRM_RECEIPT = "签收订单";//点击签收订单按钮
        }

    }

    /**
     * Inbound transfer labels. Action.ALLOCATE_OUT has the same text as
     * AllocateOut.Action.ALLOCATE_OUT. The state filter, view details and advanced search names
     * match their AllocateOut counterparts, so those labels are shared by both transfer
     * directions.
     */
    public static class AllocateIn{

        public static class Action{
            public static final String ALLOCATE_IN = "调拨入库";//进入页面操作+点击
            public static final String ALLOCATE_OUT = "调拨出库";//底部tab切换
        }

        public static class Screen{
            /**
             * Same text as Action.ALLOCATE_IN, so the screen name and the event category read the
             * same.
             */
            public static final String ALLOCATE_IN_LIST = "调拨入库";//进入调拨入库页面
        }

        public static class Name{
            public static final String ORDER_STATE_SELECT = "调拨-单据状态筛选";//点击进行选择
            public static final String CHECK = "调拨-清点商品";//点击清点商品
            public static final String CONFIRM = "调拨-全部签收";//点击全部签收
            public static final String VIEW_DETAILS = "调拨-单据详情";//点击单据查看详情
            public static final String ALLOCATE_EDIT = "调拨入库-编辑";//单据详情进入编辑页面
            public static final String ADVANCE_SEARCH = "调拨-高级搜索";//点击搜索框右侧高级搜索按钮
        }

    }

    /**
     * Outbound transfer labels for the list, the new-order page and the product details page, plus
     * names for each button there.
     */
    public static class AllocateOut{

        public static class Action{
            public static final String ALLOCATE_OUT = "调拨出库";//点击调拨出库进入调拨出库列表页面
        }

        public static class Screen{
            public static final String NEW_ALLOCATE = "新建调拨出库单";//进入新建调拨出库单页面
            /**
             * Same text as Action.ALLOCATE_OUT.
             */
            public static final String ALLOCATE_OUT_LIST = "调拨出库";//进入调拨出库列表页面
            public static final String ALLOCATE_OUT_PRODUCT = "调拨商品详情页面";//点击编辑进入调拨商品详情页面
            /**
             * ALLOCATE_OUT_PRODUCT and ALLOCATE_DETAILS hold identical text, so both screens are
             * reported under one name even though they are reached from different buttons.
             */
            public static final String ALLOCATE_DETAILS = "调拨商品详情页面";//点击查看单据详情进入调拨商品详情页面
        }

        public static class Name{
            public static final String ORDER_STATE_SELECT = "调拨-单据状态筛选";//点击订单状态筛选框
            public static final String NEW_ALLOCATE = "调拨-创建新单据";//点击创建
            public static final String VIEW_DETAILS = "调拨-单据详情";//点击单据查看详情
            public static final String ALLOCATE_EDIT = "调拨出库-编辑";//点击编辑进入调拨商品详情页面
            public static final String SEND_OUT = "调拨-发货";//进行发货
            public static final String ALLOCATE_OUT_CONFIRM = "调拨-确认出库";//点击按钮进行确认出库
            public static final String TO_DRAFT = "调拨-转为草稿";//点击按钮转为草稿
            public static final String CANCEL_ALLOCATE = "调拨-取消订单";//点击按钮取消订单
            /**
             * This print name has no transfer prefix, unlike the other names in this holder.
             */
            public static final String PRINT = "打印表单";//打印
            public static final String ADVANCE_SEARCH = "调拨-高级搜索";//点击搜索框右侧高级搜索按钮
            public static final String ALLOCATE_PRODUCT_SAVE = "调拨商品-保存";//调拨商品-保存
        }

    }

    /**
     * Return labels. Action.RETURN equals Screen.RETURN_LIST, and NEW_RETURN and RETURN_DETAILS
     * match their Screen namesakes. RETURN_CONFIRM differs between Action and Screen.
     */
    public static class Return{

        public static class Action{
            public static final String RETURN = "配货退货页面";//点击底部配货退货tab
            public static final String NEW_RETURN = "新建配货退货页面";//点击创建
            public static final String RETURN_DETAILS = "退货收货详情页面";//点击退货单进入详情页面
            public static final String RETURN_PRODUCT_EDIT = "配货退货商品编辑页面";
            public static final String RETURN_CONFIRM = "出库页面";//点击确认出库
        }

        public static class Screen{
            public static final String RETURN_LIST = "配货退货页面";//退货页面加载
            public static final String NEW_RETURN = "新建配货退货页面";
            public static final String RETURN_DETAILS = "退货收货详情页面";//点击退货单进入详情页面
            public static final String RETURN_PRODUCT_LIST = "配货退货商品明细页";
            public static final String RETURN_CHECK = "退货商品编辑页面";
            public static final String RETURN_CONFIRM = "配货退货-出库页面";//点击确认出库
        }

        public static class Name{
            public static final String NEW_RETURN_CANCEL = "配货退货-取消";//新建退货 取消
            public static final String NEW_RETURN_NEXT_STEP = "配货退货-下一步";//新建退货 下一步
            public static final String NEW_RETURN_SELECT_REASON = "选择退货原因";//新建退货 选择退货原因
            public static final String NEW_RETURN_SELECT_TARGET = "选择退货方向";//新建退货 选择退货方向
            public static final String RETURN_CONFIRM_BACK = "配货退货出库-点击返回";//点击返回
            public static final String RETURN_CONFIRM_CONFIRM = "配货退货-确认出库";//点击确认出库
            public static final String SEND_RETURN = "配货退货-发货";
            public static final String CREATE_RETURN = "创建退货单";
            /**
             * Same text as Receipt.Name.SELECT_ORDER_STATE and Order.Name.SELECT_ORDER_STATE.
             */
            public static final String SELECT_ORDER_STATE = "选择订单状态";
            public static final String VIEW_RETURN = "详情配货退货单";
            public static final String EDIT_RETURN = "编辑配货退货单";
            public static final String CANCEL_RETURN = "取消配货退货单";
            public static final String SUBMIT_RETURN = "提交配货退货单";
            public static final String PRINT = "退货-打印单据";
            public static final String RETURN_PRODUCT_CLEAR = "退货清点-清空";
            public static final String RETURN_PRODUCT_SAVE = "退货清点-保存";
        }

    }

    /**
     * Sales-order query labels. Action.ORDER_RETURN and Screen.ORDER_RETURN share a field name but
     * hold different texts.
     */
    public static class Order{

        public static class Action{
            public static final String ORDER_LIST = "查询订单页面";//点击底部查询订单tab按钮
            public static final String ORDER_RETURN = "退货页面";//点击底部退货tab按钮
        }

        public static class Screen{
            public static final String ORDER_LIST = "查询订单（销售单）页面";//点击查询订单加载列表页面
            public static final String ORDER_SEARCH = "订单高级搜索（销售单）页面";//点击高级搜索按钮进入页面
            public static final String ORDER_DETAILS = "订单详情页";//点击订单列表项进入订单详情页
            public static final String ORDER_CHANGE = "订单换货页面";//点击换货按钮进入换货页面
            public static final String ORDER_RETURN = "订单退款页面";//点击退货按钮进入页面
            public static final String ORDER_RETURN_PRODUCT_SELECT = "订单退货选择页面";//点击退货
        }

        public static class Name{
            public static final String SELECT_SALESMAN = "选择销售员";//点击选择销售员框进行选择
            public static final String SELECT_ORDER_STATE = "选择订单状态";//点击选择订单状态框进行选择
            public static final String SELECT_ORDER_START_DATE = "选择订单开始日期";//点击选择订单开始日期框进行选择
            public static final String SELECT_ORDER_END_DATE = "选择订单结束日期";//点击选择订单结束日期框进行选择

            public static final String CANCEL_SEARCH = "取消搜索";//点击取消搜索按钮
            public static final String RESET_SEARCH_CONDITION = "重置订单搜索条件";//点击重置订单搜索条件按钮
            public static final String SEARCH_ORDER = "搜索订单";//点击搜索订单按钮进行搜索
            public static final String ORDER_REPAIR = "进入-订单维修";//点击订单维修进入维修页面
            public static final String ORDER_RETURN = "进入-退货";//点击退货按钮进入退货页面
            public static final String ORDER_CHANGE = "进入-换货";//点击换货按钮进入换货页面
            /**
             * Per the existing notes, MODIFY_ORDER and CANCEL_ORDER both apply to an order that
             * has been scanned but not yet settled.
             */
            public static final String MODIFY_ORDER = "修改订单";//订单已扫码未结算状态下点击修改订单进入开单页面
            public static final String CONTINUE_PAY = "继续支付";//订单已返回支付，但仍未支付，点击继续支付进入支付页面
            public static final String PRINT_AGAIN = "重打小票";//订单打印失败 点击重打小票
            public static final String RETURN_CANCEL = "退货-取消";//退款页面 取消退货
            public static final String RETURN_BACK = "退货-返回";//退款页面 返回
            public static final String CANCEL_ORDER = "取消订单";//已扫码未结账状态 取消订单按钮 进入开单
            public static final String CLICK_ADVANCE_SEARCH = "进入-高级搜索（销售单）";
        }

    }

    /**
     * Stock loss and gain labels. INVENTORY_CHANGE and INVENTORY_LOSS_DETAILS_MODIFY in Name hold
     * the same text.
     */
    public static class InventoryLoss{

        public static class Action{
            public static final String INVENTORY_LOSS_LIST = "损溢页面";
            public static final String INVENTORY_LOSS_DETAILS = "损益商品详情";
            public static final String NEW_INVENTORY_LOSS_PRODUCT = "添加损益商品";
        }

        public static class Screen{
            public static final String NEW_INVENTORY_LOSS = "进入创建损溢单";//新增损益页面
            public static final String INVENTORY_LOSS_LIST = "进入-损溢页面";//损益页面
            public static final String NEW_INVENTORY_LOSS_PRODUCT = "进入-添加损溢商品页面";//损益页面
            public static final String INVENTORY_LOSS_DETAILS = "进入-损溢明细页";//损益明细页面
        }

        public static class Name{
            public static final String ORDER_STATE_SELECT = "单据状态筛选";
            public static final String ADVANCE_SEARCH_INVENTORY_LOSS = "损溢-高级搜索";//高级搜索
            public static final String CREATE_INVENTORY_LOSS = "创建损溢";//创建损益
            public static final String CANCEL_INVENTORY_LOSS = "取消损溢";//取消单据
            public static final String SUBMIT_INVENTORY_LOSS = "提交损溢";//提交单据
            public static final String PRINT = "损溢-打印表单";//打印表单
            public static final String INVENTORY_CHANGE = "损溢修改";//修改商品进入页面

            public static final String NEW_INVENTORY_LOSS_PRODUCT_SAVE = "损溢-保存";
            public static final String NEW_INVENTORY_LOSS_PRODUCT_IMPORT = "损溢-导入";
            public static final String NEW_INVENTORY_LOSS_PRODUCT_CLEAR = "损溢-清空";
            public static final String VIEW_DETAILS = "查看详情";
            public static final String INVENTORY_LOSS_DETAILS_MODIFY = "损溢修改";
        }

    }

    public static class Replenish {

        public static class Action {

        }

        public static class Screen {

            public static final String REPLENISH_SCAN = "补货扫码添加商品";

        }

        public static class Name {

        }
    }

    /**
     * Payment labels plus three lookups from a payment code string to a label. Codes are compared
     * as exact literals by the String switch, so case matters.
     */
    public static class Pay{

        public static class Action{
            public static final String PAY = "支付";
            public static final String CASH_PAY = "现金支付";
            public static final String ALI_PAY = "支付宝支付";
            public static final String WECHAT_PAY = "微信支付";
            public static final String STORE_CARD_PAY = "储值卡支付";
            public static final String POINT_PAY = "积分支付";
            public static final String BANKCARD_PAY = "刷卡支付";

            /**
             * Maps a payment code to its action label. CASH, WECHATPAY, ALIPAY, STORE_CARD, POINT
             * and CARD each have their own label. Any other code, such as lower-case cash, falls
             * back to the generic PAY.
             */
            public static String getActionByPaymentCode(String code){
                // TextUtils.isEmpty is also true for null. That matters here because a switch on a
                // null String throws NullPointerException.
                if(TextUtils.isEmpty(code)){
                    return PAY;
                }
                String ret;
                switch (code){
                    case "CASH":
                        ret = CASH_PAY;
                        break;
                    case "WECHATPAY":
                        ret = WECHAT_PAY;
                        break;
                    case "ALIPAY":
                        ret = ALI_PAY;
                        break;
                    case "STORE_CARD":
                        ret = STORE_CARD_PAY;
                        break;
                    case "POINT":
                        ret = POINT_PAY;
                        break;
                    case "CARD":
                        ret = BANKCARD_PAY;
                        break;
                    default:
                        ret = PAY;
                        break;
                }
                return ret;
            }
        }

        public static class Screen{
            public static final String PAY_HOME = "支付页面（选择支付方式）";
            public static final String PAY_SCCESS = "支付成功";

            public static final String CASH_PAY = "现金支付页面";
            public static final String ALI_PAY = "支付宝支付页面";
            public static final String WECHAT_PAY = "微信支付页面";
            public static final String VALUE_CARD_PAY = "储值卡支付页面";
            public static final String POINT_PAY = "积分支付页面";
            public static final String CARD_PAY = "刷卡支付页面";
            public static final String CASH_TICKET = "现金券";
        }

        public static class Name{
            //页面内
            public static final String CASH_PAY_CONFIRM = "现金支付确认";
            public static final String ALI_PAY_SCAN = "支付宝支付扫描";
            public static final String WECHAT_PAY_SCAN = "微信支付扫描";
            public static final String STORE_CARD_PAY_CONFIRM = "储值卡支付确认";
            public static final String POINT_PAY_CONFIRM = "积分支付确认";
            public static final String BANKCARD_PAY_CONFIRM = "刷卡支付确认";
            public static final String START_NEW_ORDER = "开始新的订单";//支付成功后进入新订单页面
            public static final String QUERY_NEW_ORDER = "查看订单详情";//支付成功后进入查看订单详情页面

            //弹出框内
            public static final String CASH_PAY_DONE = "现金支付完成";
            public static final String ALI_PAY_SCAN_DONE = "支付宝支付扫描完成";
            public static final String WECHAT_PAY_SCAN_DONE = "微信支付扫描完成";
            public static final String STORE_CARD_PAY_DONE = "储值卡支付完成";
            public static final String POINT_PAY_DONE = "积分支付完成";
            public static final String BANKCARD_PAY_DONE = "刷卡支付完成";
            public static final String PAY_DONE = "支付完成";
            public static final String RECOMMEND_CASH = "现金推荐金额";//补足金额不足时点击推荐金额
            public static final String SWITCH_PAY = "切换支付方式";//补足金额不足时点击切换支付方式

            public static final String ONLINE_CARD = "在线支付";
            public static final String OFFLINE_CARD = "离线支付";

            public static final String ALI_PAY_START_CHECK = "支付宝支付结果查询";
            public static final String WECHAT_PAY_START_CHECK = "微信支付结果查询";
            public static final String ALI_PAY_DONE = "支付宝支付完成";
            public static final String WECHAT_PAY_DONE = "微信支付完成";

            public static final String CANCEL_PAY = "取消支付/挂单";
            public static final String CONFIRM_PAY = "确认支付";

            /**
             * Maps a payment code to its confirm-button label. Only CASH, STORE_CARD, POINT and
             * CARD have a case. WECHATPAY and ALIPAY, which getActionByPaymentCode does recognise,
             * fall to the default CONFIRM_PAY here, as does any unknown code.
             */
            public static String getConfirmNameByPaymentCode(String code){
                // Null or empty codes return CONFIRM_PAY before the switch is reached, so a null
                // code never reaches the switch.
                if(TextUtils.isEmpty(code)){
                    return CONFIRM_PAY;
                }
                String ret;
                switch (code){
                    case "CASH":
                        ret = CASH_PAY_CONFIRM;
                        break;

                    case "STORE_CARD":
                        ret = STORE_CARD_PAY_CONFIRM;
                        break;
                    case "POINT":
                        ret = POINT_PAY_CONFIRM;
                        break;
                    case "CARD":
                        ret = BANKCARD_PAY_CONFIRM;
                        break;
                    default:
                        ret = CONFIRM_PAY;
                        break;
                }
                return ret;
            }

            /**
             * Same shape as getConfirmNameByPaymentCode but returns completion labels. CASH gives
             * CASH_PAY_DONE and CARD gives BANKCARD_PAY_DONE. Null, empty, WECHATPAY, ALIPAY and
             * any unknown code give PAY_DONE, so ALI_PAY_DONE and WECHAT_PAY_DONE never come from
             * this lookup.
             */
            public static String getDoneNameByPaymentCode(String code){
                if(TextUtils.isEmpty(code)){
                    return PAY_DONE;
                }
                String ret;
                switch (code){
                    case "CASH":
                        ret = CASH_PAY_DONE;
                        break;

                    case "STORE_CARD":
                        ret = STORE_CARD_PAY_DONE;
                        break;
                    case "POINT":
                        ret = POINT_PAY_DONE;
                        break;
                    case "CARD":
                        ret = BANKCARD_PAY_DONE;
                        break;
                    default:
                        ret = PAY_DONE;
                        break;
                }
                return ret;
            }
        }

    }

    /**
     * Sale-entry page labels: the page category and screen, plus names for choosing a salesperson,
     * discount or coupon, member lookup, removing goods and moving on to payment.
     */
    public static class ShopCar {

        public static class Action {
            public static final String SHOPPING = "开单页面";
        }

        public static class Screen {
            public static final String SHOP_CAR = "进入开单页面";
        }

        public static class Name {
            public static final String SELECT_SALESMAN = "选择-销售员";
            public static final String SELECT_DISCOUNT = "选择-整单折扣";
            public static final String SELECT_COUPON = "选择-优惠券";
            public static final String ADD_COUPON = "添加优惠券";
            public static final String NEXT_STEP = "进入-策略选择";
            public static final String PAY = "进入-支付结算";
            public static final String CREATE_MEMBER = "会员扫码（创建）";
            public static final String MEMBER_SEARCH = "会员搜索页";
            public static final String REMARK = "备注";


            public static final String DELETE_PRODUCT = "删除商品";
            public static final String CLEAT_SHOPCAR = "清空购物车";

            public static final String DAILY_SETTLE_HINT = "日结提示";

        }

    }

    /**
     * Member labels: one category for the member page, screens for its details, portrait and
     * history views, and one name for choosing a scanned member.
     */
    public static class Member{

        public static class Action{
            public static final String MEMBER_INFO= "会员页面";
        }

        public static class Screen{
            public static final String MEMBER_INFO= "进入-会员页面";
            public static final String MEMBER_DETAILS = "进入-会员资料页";
            public static final String MEMBER_PORTRAIT= "进入-会员画像页";
            public static final String MEMBER_HISTORY_ORDER = "进入-历史订单页";
        }

        public static class Name{
            public static final String SELECT_SCAN_MEMBER = "选择-扫码会员";
        }

    }

    /**
     * Repair-order labels. Action.CREATE_REPAIR_ORDER and Screen.CREATE_REPAIR_ORDER hold the same
     * text.
     */
    public static class RepairBill {

        public static class Action {
            public static final String REPAIR_ORDER = "维修单";
            public static final String CREATE_REPAIR_ORDER = "新建/修改维修单";
        }

        public static class Screen {
            public static final String REPAIR_ORDER = "";
            public static final String CREATE_REPAIR_ORDER = "新建/修改维修单";
        }

        public static class Name {
            public static final String ORDER_STATE_SELECT = "维修单-单据状态筛选";
            public static final String REPAIR_TYPE = "维修类型";
            public static final String ADVANCE_SEARCH = "维修单-高级搜索";
            public static final String REPAIR_ORDER_PRINT = "维修单-打印单据";
            public static final String SAVE = "维修单-保存";
            public static final String CANCEL = "维修单-取消";
            public static final String BACK = "维修单-返回";
        }
    }

    /**
     * Settings labels. The action and the screen hold the same panel text, and each name marks one
     * settings entry.
     */
    public static class Settings{

        public static class Action{
            public static final String SETTINGS_HOME_CLICK_ITEM = "设置面板";
        }

        public static class Screen{
            public static final String SETTINGS_HOME = "设置面板";
        }

        public static class Name{
            public static final String PRINTER = "打印机设置";
            public static final String MODIFY_PASSWORD = "修改密码";
            public static final String VOUCHER_PRINT_TIMES = "小票打印次数";
            public static final String SCANNER = "扫码枪设置";
            public static final String PRODUCT_PACKAGE = "产品包设置";

        }
    }

    /**
     * Print labels. Every Name value ends in a full-width colon, which no other label string in
     * this class does.
     */
    public static class Printer {

        public static class Action {
            public static final String PRINT = "打印";
        }

        public static class Name {

            public static final String SALE_PRINT = "打印销售小票：";
            public static final String SHIPMENT_PRINT = "打印货运单：";
            public static final String ALLOCATE_PRINT = "打印调拨单：";
            public static final String INVENTORY_DIFF_PRINT = "打印盘点差异：";
            public static final String STOCK_LOSS_PRINT = "打印库存损溢单：";
            public static final String RETURN_PRINT = "打印退货单：";
            public static final String TEST_PRINT = "打印测试：";
        }

    }

}
