package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The shop server stand-in's reports and H5 endpoints: the sales analysis of a period
 * (what the report pages and the daily settlement show), the daily settlement with its history, and
 * the H5 package. Everything is computed from the orders in the state ("orders") of the session's
 * shop; settlements are kept under "settlements". The H5 package is the folder shopserver/h5 of
 * the resources, zipped on each download by a small file host on 127.0.0.1, listed once for phones
 * and once for tablets; its pages are listed as the shops' web menus from the seed's "h5_package"
 * (beside a shop's own, such as shop 1's other report), and served under /web/ for the menus that
 * the app opens from the tenant's web address. The pages ask for the goods to pick, the promotions
 * and the replenishment requests here.
 */
public class ReportHandlers {
    static final String[] H5_FILES = {"app.js", "reports/report.js", "reports/dashboard.html", "reports/analysis.html",
            "reports/performance.html", "reports/rank.html", "pages/goods.js", "pages/replenish.js", "pages/shelf_edit.html",
            "pages/inventory_detail.html", "pages/stock_scrap.html", "pages/transfer_out.html", "pages/transfer_in.html",
            "pages/distribution_receive.html", "pages/distribution_return.html", "pages/reload_apply_list.html",
            "pages/reload_approve_list.html", "pages/buhuo_apply.html", "pages/choosegoods.html", "pages/bom_pad.html",
            "pages/pad_choosegoods.html", "pages/product_detail.html", "pages/multi_specification.html",
            "pages/product_change_line.html", "pages/toc.html", "pages/report_other.html", "pages/shop_indicator.html",
            "pages/promotion.html", "pages/member_coupon_list.html"};

    private final ShopServer server;
    private HttpServer fileHost;

    private ReportHandlers(ShopServer server) {
        this.server = server;
    }

    public static void register(ShopServer server) {
        ReportHandlers h = new ReportHandlers(server);
        server.route("api/2.0/analysis/sales", h::sales);
        server.route("api/daily/config_info", h::settleConfig);
        server.route("api/settle/read", h::readSettlements);
        server.route("api/settle/update", h::updateSettlement);
        server.route("api/settle/confirm", h::confirmSettlement);
        server.route("api/v6/shop/web/zip/list/get", h::h5Packages);
        server.route("api/v6/shop/web/product/list/get", h::products);
        server.route("api/v6/shop/web/promotion/list/get", h::promotions);
        server.route("api/v6/shop/web/replenish/list/get", h::replenishments);
        server.route("api/v6/shop/web/replenish/update/post", h::replenish);
        server.route("api/v6/shop/web/replenish/approve/post", h::approveReplenishment);
        // the pages that the app opens from the tenant's web address (admin_url, a menu's mobile_url)
        server.http.createContext("/web/", h::page);
        String web = server.baseUrl() + "web";
        for (JsonElement tenant : server.state.getAsJsonArray("tenants")) {
            if (text(tenant.getAsJsonObject(), "admin_url").isEmpty()) {
                tenant.getAsJsonObject().addProperty("admin_url", web);
            }
        }
        JsonObject h5 = server.state.getAsJsonObject("h5_package");
        for (JsonElement shop : server.state.getAsJsonArray("shops")) {
            JsonArray menus = array(shop.getAsJsonObject().getAsJsonObject("settings"), "web_menus");
            menus.addAll(h5.getAsJsonArray("web_menus").deepCopy());
            for (JsonElement menu : menus) {
                if (text(menu.getAsJsonObject(), "mobile_url").startsWith("/")) {
                    menu.getAsJsonObject().addProperty("mobile_url", web + text(menu.getAsJsonObject(), "mobile_url"));
                }
            }
        }
    }

    private static String text(JsonObject o, String key) {
        return o != null && o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static double num(JsonObject o, String key) {
        return o != null && o.has(key) && !o.get(key).isJsonNull() && !text(o, key).isEmpty() ? o.get(key).getAsDouble() : 0;
    }

    private static JsonArray array(JsonObject o, String key) {
        if (!o.has(key) || !o.get(key).isJsonArray()) {
            o.add(key, new JsonArray());
        }
        return o.getAsJsonArray(key);
    }

    private static double round(double v) {
        return Math.round(v * 100) / 100.0;
    }

    private static String day(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(millis));
    }

    private static String dayOf(String time) {
        return time.length() >= 10 ? time.substring(0, 10) : time;
    }

    private static void add(Map<String, Double> sums, String key, double value) {
        sums.put(key, sums.getOrDefault(key, 0.0) + value);
    }

    /** The session shop's orders of the days from start to end (either may be empty), cancelled ones left out. */
    private List<JsonObject> orders(ShopServer.Call call, String start, String end) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : array(server.state, "orders")) {
            JsonObject o = e.getAsJsonObject();
            String day = dayOf(text(o, "order_time"));
            if (num(o, "shop_id") == num(call.session, "shop_id") && !"cancel".equals(text(o, "state"))
                    && (start.isEmpty() || day.compareTo(dayOf(start)) >= 0) && (end.isEmpty() || day.compareTo(dayOf(end)) <= 0)) {
                out.add(o);
            }
        }
        return out;
    }

    /** The order's payments that were paid, uploaded with it or booked later, and its refunds (negative). */
    private static List<JsonObject> payments(JsonObject order) {
        List<JsonObject> out = new ArrayList<>();
        JsonObject payment = order.has("payment") && order.get("payment").isJsonObject() ? order.getAsJsonObject("payment") : new JsonObject();
        JsonArray all = array(payment, "details").deepCopy();
        all.addAll(array(order, "server_payments"));
        for (JsonElement e : all) {
            JsonObject d = e.getAsJsonObject();
            if (text(d, "state").isEmpty() || "done".equals(text(d, "state")) || "paid".equals(text(d, "state"))) {
                JsonObject p = new JsonObject();
                p.addProperty("code", text(d, "payment_type_code"));
                p.addProperty("amount", d.has("real_amount") ? num(d, "real_amount") : num(d, "amount"));
                out.add(p);
            }
        }
        for (JsonElement e : array(order, "refunds")) {
            JsonObject r = e.getAsJsonObject();
            JsonObject p = new JsonObject();
            p.addProperty("code", text(r, "payment_type_code"));
            p.addProperty("amount", -Math.abs(num(r, "real_amount")));
            out.add(p);
        }
        return out;
    }

    private String paymentName(ShopServer.Call call, String code) {
        return payment(call, code, "name", code);
    }

    /** The kind of a payment code as the shop sets it up ("cash", "point"...), the code itself when the shop has none. */
    private String paymentType(ShopServer.Call call, String code) {
        return payment(call, code, "type", code.toLowerCase());
    }

    private String payment(ShopServer.Call call, String code, String key, String otherwise) {
        JsonObject shop = CoreHandlers.find(server, "shops", "id", call.session.get("shop_id"));
        for (JsonElement e : array(shop.getAsJsonObject("settings"), "payments")) {
            if (code.equals(text(e.getAsJsonObject(), "code"))) {
                return text(e.getAsJsonObject(), key);
            }
        }
        return otherwise;
    }

    private String salesmanName(ShopServer.Call call, JsonObject order) {
        JsonObject shop = CoreHandlers.find(server, "shops", "id", call.session.get("shop_id"));
        for (JsonElement e : array(shop.getAsJsonObject("settings"), "salemen")) {
            if (num(e.getAsJsonObject(), "id") == num(order, "saleman_id")) {
                return text(e.getAsJsonObject(), "name");
            }
        }
        String user = text(CoreHandlers.find(server, "users", "id", order.get("user_id")), "name");
        return user.isEmpty() ? "无导购" : user;
    }

    private static JsonArray rows(Map<String, Double> sums, String keyName, String valueName, boolean byValue) {
        List<Map.Entry<String, Double>> entries = new ArrayList<>(sums.entrySet());
        if (byValue) {
            entries.sort((a, b) -> Double.compare(b.getValue(), a.getValue()));
        }
        JsonArray out = new JsonArray();
        for (Map.Entry<String, Double> e : entries) {
            JsonObject row = new JsonObject();
            row.addProperty(keyName, e.getKey());
            row.addProperty(valueName, round(e.getValue()));
            out.add(row);
        }
        return out;
    }

    /**
     * The sales of the days from start_time to end_time: what was received (payments less refunds),
     * the amount before and after discounts, sale and RMA orders, points paid, new members, pieces
     * sold, and the takings by hour, by payment, by salesman and the pieces by product.
     */
    private JsonElement sales(ShopServer.Call call) {
        String start = text(call.body, "start_time"), end = text(call.body, "end_time");
        double paid = 0, before = 0, after = 0, points = 0, pieces = 0;
        int sales = 0, rma = 0;
        Map<String, Double> byHour = new LinkedHashMap<>(), byPayment = new LinkedHashMap<>(), byUser = new LinkedHashMap<>();
        Map<String, Double> byProduct = new LinkedHashMap<>();
        for (int h = 0; h < 24; h++) {
            byHour.put(String.format("%02d", h), 0.0);
        }
        for (JsonObject o : orders(call, start, end)) {
            double received = 0;
            for (JsonObject p : payments(o)) {
                received += num(p, "amount");
                add(byPayment, text(p, "code"), num(p, "amount"));
                if ("point".equals(paymentType(call, text(p, "code")))) {
                    points += num(p, "amount");
                }
            }
            paid += received;
            String time = text(o, "order_time");
            add(byHour, time.length() >= 13 ? time.substring(11, 13) : "00", received);
            add(byUser, salesmanName(call, o), received);
            if (text(o, "origin_order_no").isEmpty()) {
                sales++;
            } else {
                rma++;
            }
            double net = 0;
            for (JsonElement e : array(o, "items")) {
                JsonObject item = e.getAsJsonObject();
                before += num(item, "unit_price") * num(item, "sale_qty");
                net += num(item, "unit_price") * num(item, "sale_qty") - num(item, "line_discount");
                pieces += num(item, "sale_qty");
                JsonObject product = CoreHandlers.find(server, "products", "id", item.get("product_id"));
                String name = text(item, "product_name").isEmpty() ? text(product, "name") : text(item, "product_name");
                add(byProduct, name.isEmpty() ? text(item, "sku") : name, num(item, "sale_qty"));
            }
            after += o.has("amount_after_discount") ? num(o, "amount_after_discount") : net;
        }
        int newMembers = 0;
        for (JsonElement e : array(server.state, "members")) {
            String created = dayOf(text(e.getAsJsonObject(), "create_date"));
            newMembers += !created.isEmpty() && (start.isEmpty() || created.compareTo(dayOf(start)) >= 0)
                    && (end.isEmpty() || created.compareTo(dayOf(end)) <= 0) ? 1 : 0;
        }
        JsonObject out = new JsonObject();
        out.addProperty("paid_amount", round(paid));
        out.addProperty("before_discount_amount", round(before));
        out.addProperty("discount_amount", round(before - after));
        out.addProperty("point_amount", round(points));
        out.addProperty("avg_amount", sales == 0 ? 0 : round(paid / sales));
        out.addProperty("order_num", sales);
        out.addProperty("rma_num", rma);
        out.addProperty("new_member", newMembers);
        out.addProperty("post_fee", (int) pieces);
        out.add("time_by", rows(byHour, "hour", "paid_amount", false));
        JsonArray byPaymentRows = rows(byPayment, "code", "paid_amount", true);
        for (JsonElement e : byPaymentRows) {
            e.getAsJsonObject().addProperty("name", paymentName(call, text(e.getAsJsonObject(), "code")));
        }
        out.add("payments", byPaymentRows);
        out.add("users_by", rows(byUser, "name", "paid_amount", true));
        out.add("product_by", rows(byProduct, "name", "num", true));
        return out;
    }

    // ---- daily settlement

    private List<JsonObject> settlements(ShopServer.Call call) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : array(server.state, "settlements")) {
            if (num(e.getAsJsonObject(), "shop_id") == num(call.session, "shop_id")) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    /**
     * The last settled day: the latest confirmed settlement's, else the day before the shop's first
     * order (yesterday when there is none).
     */
    private String lastSettledDay(ShopServer.Call call) {
        String last = "";
        for (JsonObject s : settlements(call)) {
            if ("confirmed".equals(text(s, "state")) && text(s, "settle_date").compareTo(last) > 0) {
                last = text(s, "settle_date");
            }
        }
        if (!last.isEmpty()) {
            return last;
        }
        String first = day(System.currentTimeMillis());
        for (JsonObject o : orders(call, "", "")) {
            if (dayOf(text(o, "order_time")).compareTo(first) < 0) {
                first = dayOf(text(o, "order_time"));
            }
        }
        try {
            return day(new SimpleDateFormat("yyyy-MM-dd").parse(first).getTime() - 86400000L);
        } catch (java.text.ParseException e) {
            return "";
        }
    }

    private JsonElement settleConfig(ShopServer.Call call) {
        JsonObject out = new JsonObject();
        out.add("allow_daily_max_day", server.state.getAsJsonObject("daily_settle").get("allow_daily_max_day"));
        out.addProperty("last_daily_settle", lastSettledDay(call));
        out.addProperty("now_date", day(System.currentTimeMillis()));
        return out;
    }

    /** The shop's settlements from start_date to end_date, newest day first (oldest with date_order "asc"), paged by limit. */
    private JsonElement readSettlements(ShopServer.Call call) {
        String start = call.query.getOrDefault("start_date", ""), end = call.query.getOrDefault("end_date", "");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject s : settlements(call)) {
            String d = text(s, "settle_date");
            if ((start.isEmpty() || d.compareTo(start) >= 0) && (end.isEmpty() || d.compareTo(end) <= 0)) {
                found.add(s);
            }
        }
        boolean asc = "asc".equals(call.query.get("date_order"));
        found.sort((a, b) -> (asc ? 1 : -1) * (text(a, "settle_date") + text(a, "write_date")).compareTo(text(b, "settle_date") + text(b, "write_date")));
        int limit = Integer.parseInt(call.query.getOrDefault("limit", "20"));
        int from = Integer.parseInt(call.query.getOrDefault("offset", "0")) * limit;
        JsonArray data = new JsonArray();
        for (int i = from; i < Math.min(found.size(), from + limit); i++) {
            data.add(found.get(i));
        }
        JsonObject out = new JsonObject();
        out.add("data", data);
        return out;
    }

    /**
     * Creates a settlement (no settle_id) or updates the shop's draft one with the counted takings;
     * the system's takings are the day's received payments, and the differences are what was
     * counted less what the system took (in all, and in cash).
     */
    private JsonElement updateSettlement(ShopServer.Call call) {
        JsonObject b = call.body;
        JsonObject s = null;
        for (JsonObject o : settlements(call)) {
            if (num(b, "settle_id") > 0 && num(o, "settle_id") == num(b, "settle_id")) {
                s = o;
            }
        }
        if (num(b, "settle_id") > 0 && (s == null || !"draft".equals(text(s, "state")))) {
            return ShopServer.fail(CoreHandlers.PARAMS_ERROR, "日结单不存在或已确认");
        }
        String date = s == null ? text(b, "settle_date") : text(s, "settle_date");
        if (date.isEmpty() || date.compareTo(lastSettledDay(call)) <= 0) {
            return ShopServer.fail(CoreHandlers.PARAMS_ERROR, "日结日期无效");
        }
        if (s == null) {
            s = new JsonObject();
            s.addProperty("settle_id", array(server.state, "settlements").size() + 1);
            s.add("shop_id", call.session.get("shop_id"));
            s.addProperty("shop_name", text(CoreHandlers.find(server, "shops", "id", call.session.get("shop_id")), "name"));
            s.addProperty("settle_date", date);
            s.addProperty("state", "draft");
            array(server.state, "settlements").add(s);
        }
        String[] counted = {"alipaymoney", "cardsmoney", "cashmoney", "othermoney", "posmoney", "vouchersmoney", "wxmoney", "savecash"};
        double total = 0;
        for (String key : counted) {
            s.addProperty(key, round(num(b, key)));
            total += "savecash".equals(key) ? 0 : num(b, key);
        }
        double system = 0, cash = 0;
        for (JsonObject o : orders(call, date, date)) {
            for (JsonObject p : payments(o)) {
                system += num(p, "amount");
                cash += "cash".equals(paymentType(call, text(p, "code"))) ? num(p, "amount") : 0;
            }
        }
        s.addProperty("remark", text(b, "remark"));
        s.addProperty("totalmoney", round(total));
        s.addProperty("sysmoney", round(system));
        s.addProperty("salediff", round(total - system));
        s.addProperty("cashdiff", round(num(b, "cashmoney") - cash));
        s.addProperty("settle_username", text(CoreHandlers.find(server, "users", "id", call.session.get("user_id")), "name"));
        s.addProperty("write_date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        JsonObject out = new JsonObject();
        out.add("settle_id", s.get("settle_id"));
        return out;
    }

    /** Confirms the shop's draft settlement; its day is then the last settled day. */
    private JsonElement confirmSettlement(ShopServer.Call call) {
        for (JsonObject s : settlements(call)) {
            if (num(s, "settle_id") == num(call.body, "settle_id") && "draft".equals(text(s, "state"))) {
                s.addProperty("state", "confirmed");
                s.addProperty("settle_at", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
                JsonObject out = new JsonObject();
                out.add("settle_id", s.get("settle_id"));
                return out;
            }
        }
        return ShopServer.fail(CoreHandlers.PARAMS_ERROR, "日结单不存在或已确认");
    }

    // ---- H5 package

    /** The H5 package, once for phones and once for tablets, at its version; each download zips the pages anew. */
    private JsonElement h5Packages(ShopServer.Call call) throws IOException {
        startFileHost();
        JsonArray list = new JsonArray();
        for (String device : new String[]{"phone", "pad"}) {
            JsonObject item = new JsonObject();
            item.addProperty("zip_url", "http://127.0.0.1:" + fileHost.getAddress().getPort() + "/h5/" + device + "/reports.zip");
            item.add("zip_increment", server.state.getAsJsonObject("h5_package").get("version"));
            list.add(item);
        }
        JsonObject data = new JsonObject();
        data.add("zip_list", list);
        return ShopServer.ok(data);
    }

    private synchronized void startFileHost() throws IOException {
        if (fileHost != null) {
            return;
        }
        fileHost = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        fileHost.createContext("/h5/", exchange -> {
            Map<String, byte[]> files = new LinkedHashMap<>();
            for (String name : H5_FILES) {
                files.put(name, ShopServer.resource("h5/" + name));
            }
            ShopServer.sendZip(exchange, files);
        });
        fileHost.start();
    }

    /** A file of the H5 package, for the pages opened from the tenant's web address. */
    private void page(com.sun.net.httpserver.HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/web/".length());
        byte[] body;
        try (InputStream in = java.util.Arrays.asList(H5_FILES).contains(name) ? ReportHandlers.class.getResourceAsStream("h5/" + name) : null) {
            body = in == null ? new byte[0] : in.readAllBytes();
        }
        exchange.getResponseHeaders().set("Content-Type", name.endsWith(".js") ? "application/javascript; charset=utf-8" : "text/html; charset=utf-8");
        exchange.sendResponseHeaders(body.length == 0 ? 404 : 200, body.length == 0 ? -1 : body.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(body);
        }
    }

    // ---- the pages' own data

    /**
     * The goods on sale, a product with colours and sizes as one item each (with its parent's sku),
     * of category_id when given, or the variants of parent_sku.
     */
    private JsonElement products(ShopServer.Call call) {
        JsonArray out = new JsonArray();
        for (JsonElement e : array(server.state, "products")) {
            JsonObject p = e.getAsJsonObject();
            if (!p.get("sale_ok").getAsBoolean() || num(call.body, "category_id") > 0 && num(p, "category") != num(call.body, "category_id")) {
                continue;
            }
            List<JsonObject> items = new ArrayList<>();
            for (JsonElement v : array(p, "variant_products")) {
                JsonObject item = v.getAsJsonObject().deepCopy();
                item.addProperty("parent_sku", text(p, "sku"));
                List<String> names = new ArrayList<>();
                for (JsonElement id : array(item, "variants")) {
                    for (JsonElement group : array(p, "variant_info")) {
                        for (JsonElement value : array(group.getAsJsonObject(), "values")) {
                            if (num(value.getAsJsonObject(), "id") == id.getAsDouble()) {
                                names.add(text(value.getAsJsonObject(), "name"));
                            }
                        }
                    }
                }
                item.addProperty("color_name", names.isEmpty() ? "" : names.get(0));
                item.addProperty("size_name", names.size() < 2 ? "" : names.get(1));
                items.add(item);
            }
            if (items.isEmpty()) {
                items.add(p.deepCopy());
            }
            for (JsonObject item : items) {
                if (text(call.body, "parent_sku").isEmpty() || text(call.body, "parent_sku").equals(text(item, "parent_sku"))) {
                    item.addProperty("uom_name", text(item, "uom_name").isEmpty() ? text(p, "uomName") : text(item, "uom_name"));
                    item.add("category", p.get("category"));
                    item.add("categories", p.get("categories"));
                    item.addProperty("type", "product");
                    item.remove("variant_info");
                    item.remove("variant_products");
                    out.add(item);
                }
            }
        }
        JsonObject data = new JsonObject();
        data.add("products", out);
        return ShopServer.ok(data);
    }

    /** The promotions that run today. */
    private JsonElement promotions(ShopServer.Call call) {
        String today = day(System.currentTimeMillis());
        JsonArray out = new JsonArray();
        for (JsonElement e : array(server.state, "promotion_rules")) {
            if (text(e.getAsJsonObject(), "start").compareTo(today) <= 0 && text(e.getAsJsonObject(), "end").compareTo(today) >= 0) {
                out.add(e);
            }
        }
        JsonObject data = new JsonObject();
        data.add("promotions", out);
        return ShopServer.ok(data);
    }

    /** The session shop's replenishment requests, newest first. */
    private JsonElement replenishments(ShopServer.Call call) {
        JsonArray out = new JsonArray();
        JsonArray all = array(server.state, "replenishments");
        for (int i = all.size() - 1; i >= 0; i--) {
            if (num(all.get(i).getAsJsonObject(), "shop_id") == num(call.session, "shop_id")) {
                out.add(all.get(i));
            }
        }
        JsonObject data = new JsonObject();
        data.add("list", out);
        return ShopServer.ok(data);
    }

    /** A request to the shop's warehouse for the goods of the lines (their apply_qty), waiting for approval. */
    private JsonElement replenish(ShopServer.Call call) {
        JsonArray lines = new JsonArray();
        double total = 0;
        for (JsonElement e : array(call.body, "lines")) {
            if (num(e.getAsJsonObject(), "apply_qty") > 0) {
                lines.add(e);
                total += num(e.getAsJsonObject(), "apply_qty");
            }
        }
        if (lines.size() == 0) {
            return ShopServer.fail(CoreHandlers.PARAMS_ERROR, "请先选择补货商品");
        }
        JsonObject r = new JsonObject();
        r.addProperty("replenish_no", "BH" + new SimpleDateFormat("yyyyMMdd").format(new Date())
                + String.format("%04d", array(server.state, "replenishments").size() + 1));
        r.add("shop_id", call.session.get("shop_id"));
        r.addProperty("state", "waiting");
        r.addProperty("state_name", "待审批");
        r.addProperty("total_qty", (int) total);
        r.addProperty("pick_no", "");
        r.add("lines", lines);
        array(server.state, "replenishments").add(r);
        JsonObject out = new JsonObject();
        out.add("replenish_no", r.get("replenish_no"));
        return ShopServer.ok(out);
    }

    /** Approves a waiting request: the first warehouse ships its goods to the shop, as a delivery to receive in one box. */
    private JsonElement approveReplenishment(ShopServer.Call call) {
        JsonObject r = null;
        for (JsonElement e : array(server.state, "replenishments")) {
            JsonObject o = e.getAsJsonObject();
            if (text(o, "replenish_no").equals(text(call.body, "replenish_no")) && num(o, "shop_id") == num(call.session, "shop_id")
                    && "waiting".equals(text(o, "state"))) {
                r = o;
            }
        }
        if (r == null) {
            return ShopServer.fail(CoreHandlers.PARAMS_ERROR, "补货申请不存在或已审批");
        }
        JsonObject shop = CoreHandlers.find(server, "shops", "id", call.session.get("shop_id"));
        JsonObject warehouse = array(server.state, "warehouses").get(0).getAsJsonObject();
        int id = array(server.state, "picks").size() + 1;
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        JsonObject pick = new JsonObject();
        pick.addProperty("pick_id", id);
        pick.addProperty("pick_no", String.format("PS%06d", id));
        pick.addProperty("kind", "delivery_out");
        pick.addProperty("state", "confirm");
        pick.add("source_org_id", warehouse.get("id"));
        pick.add("source_org_name", warehouse.get("name"));
        pick.add("source_shop_code", warehouse.get("code"));
        pick.add("target_org_id", shop.get("org_id"));
        pick.add("target_org_name", shop.get("name"));
        pick.add("target_shop_code", shop.get("code"));
        pick.addProperty("notes", text(r, "replenish_no"));
        pick.addProperty("create_time", now);
        pick.addProperty("transfer_time", now);
        pick.addProperty("version_time", now + ".000");
        pick.addProperty("delivery_type", "real_delivery");
        String box = String.format("BX%04d", id);
        JsonArray boxes = new JsonArray();
        JsonObject boxLine = new JsonObject();
        boxLine.addProperty("box_id", id);
        boxLine.addProperty("box_no", box);
        boxes.add(boxLine);
        pick.add("box_lines", boxes);
        JsonArray lines = new JsonArray();
        for (JsonElement e : array(r, "lines")) {
            JsonObject in = e.getAsJsonObject();
            JsonObject line = new JsonObject();
            line.addProperty("pick_line_id", id * 1000 + lines.size() + 1);
            line.addProperty("box_line_id", lines.size() + 1);
            line.addProperty("box_no", box);
            for (String key : new String[]{"product_id", "product_code", "product_name", "uom_id", "uom_name", "unit_price"}) {
                line.add(key, in.get(key));
            }
            line.add("apply_qty", in.get("apply_qty"));
            line.add("transfer_qty", in.get("apply_qty"));
            line.addProperty("confirm_qty", 0);
            lines.add(line);
        }
        pick.add("pick_lines", lines);
        array(server.state, "picks").add(pick);
        r.addProperty("state", "approved");
        r.addProperty("state_name", "已审批");
        r.add("pick_no", pick.get("pick_no"));
        JsonObject out = new JsonObject();
        out.add("pick_no", pick.get("pick_no"));
        return ShopServer.ok(out);
    }
}
