package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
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
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The shop server stand-in's endpoints for the reports and H5 part: the sales analysis of a period
 * (what the report pages and the daily settlement show), the daily settlement with its history, and
 * the H5 package. Everything is computed from the orders in the state ("orders") of the session's
 * shop; settlements are kept under "settlements". The H5 package is the folder shopserver/h5 of
 * the resources, zipped on each download by a small file host on 127.0.0.1, listed once for phones
 * and once for tablets; its pages are listed as the shops' web menus from the seed's "h5_package".
 */
public class ReportHandlers {
    static final String[] H5_FILES = {"reports/report.js", "reports/dashboard.html", "reports/analysis.html",
            "reports/performance.html", "reports/rank.html"};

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
        JsonObject h5 = server.state.getAsJsonObject("h5_package");
        for (JsonElement shop : server.state.getAsJsonArray("shops")) {
            array(shop.getAsJsonObject().getAsJsonObject("settings"), "web_menus").addAll(h5.getAsJsonArray("web_menus"));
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
        JsonObject shop = CoreHandlers.find(server, "shops", "id", call.session.get("shop_id"));
        for (JsonElement e : array(shop.getAsJsonObject("settings"), "payments")) {
            if (code.equals(text(e.getAsJsonObject(), "code"))) {
                return text(e.getAsJsonObject(), "name");
            }
        }
        return code;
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
                if ("point".equals(text(p, "code"))) {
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
                cash += "cash".equals(text(p, "code")) ? num(p, "amount") : 0;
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
            ByteArrayOutputStream zip = new ByteArrayOutputStream();
            try (ZipOutputStream out = new ZipOutputStream(zip)) {
                for (String name : H5_FILES) {
                    try (InputStream in = ReportHandlers.class.getResourceAsStream("h5/" + name)) {
                        out.putNextEntry(new ZipEntry(name));
                        out.write(in.readAllBytes());
                        out.closeEntry();
                    }
                }
            }
            exchange.getResponseHeaders().set("Content-Type", "application/zip");
            exchange.sendResponseHeaders(200, zip.size());
            try (OutputStream os = exchange.getResponseBody()) {
                zip.writeTo(os);
            }
        });
        fileHost.start();
    }
}
