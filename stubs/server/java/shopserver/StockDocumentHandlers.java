package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The shop server stand-in's stock document endpoints: transfers between shops
 * ("shop_pick": listed as shop_pick_out at the source, as shop_pick_in at the target once shipped),
 * returns to a warehouse ("refund") and warehouse deliveries to receive ("delivery_out", with boxes),
 * the document locks, and the replenishment page's trace-code check. State: "picks" (the documents,
 * kept in the shape the app reads), "warehouses", "doc_reasons", "trace_codes", "document_locks"
 * ("id/type" -> the terminal_uuid holding it and when it lapses unless a heartbeat renews it), and "stock"
 * (shop_id, sku, quantity; shared with SalesHandlers and InventoryHandlers). Shipping a transfer or a
 * return takes its quantities off the source shop's stock; receiving adds the received quantities to
 * the target shop's stock; reversing a received transfer moves them back.
 */
public class StockDocumentHandlers {
    private final ShopServer server;

    private StockDocumentHandlers(ShopServer server) {
        this.server = server;
    }

    public static void register(ShopServer server) {
        StockDocumentHandlers h = new StockDocumentHandlers(server);
        server.route("api/v6/shop/pick/list/get", h::list);
        server.route("api/v6/shop/pick/detail/get", h::detail);
        server.route("api/v6/shop/pick/update/post", h::update);
        server.route("api/2.0/pick/transfer", call -> {
            JsonObject answer = h.send(call);
            return answer.has("data") ? answer.get("data") : answer;
        });
        server.route("api/v6/shop/pick/transfer/post", h::send);
        server.route("api/v6/shop/pick/submit/post", h::submit);
        server.route("api/v6/shop/pick/confirm/post", h::confirm);
        server.route("api/v6/shop/pick/cancel/post", h::cancel);
        server.route("api/v6/shop/pick/recall/post", h::recall);
        server.route("api/v6/shop/pick/reverse/post", h::reverse);
        server.route("api/v6/shop/pick/modifiable_time_range/get", h::timeRange);
        server.route("api/v6/shop/pick/box/all/detail/get", h::allBoxLines);
        server.route("api/v6/shop/pick/box/detail/get", h::boxLines);
        server.route("api/v6/shop/pick/box/update/post", h::updateBox);
        server.route("api/2.0/check/joint_seal_code", h::checkSealCode);
        server.route("api/2.0/shop/create_or_update_delivery_refund", h::sealCode);
        server.route("api/v6/shop/org/neighbor/get", h::neighbours);
        server.route("api/v6/shop/warehouse/list/get", h::warehouses);
        server.route("api/v6/shop/doc/reason/list/get", h::reasons);
        server.route("api/v6/shop/address/get", h::addresses);
        server.route("api/v6/shop/receipt/negative/stock/compare/get", h::compareStock);
        server.route("api/v6/shop/receipt/lock/get", call -> h.lock(call, true));
        server.route("api/v6/shop/receipt/heartbeat/get", call -> h.lock(call, false));
        server.route("api/v6/shop/receipt/unlock/get", h::unlock);
        server.route("api/v6/shop/c_rj/product/check_trace/post", h::traceCodes);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static String text(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static int integer(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() && !o.get(key).getAsString().isEmpty() ? o.get(key).getAsInt() : 0;
    }

    private static double number(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsDouble() : 0;
    }

    private JsonArray list(String key) {
        if (!server.state.has(key)) {
            server.state.add(key, new JsonArray());
        }
        return server.state.getAsJsonArray(key);
    }

    private JsonObject find(String key, String field, String value) {
        for (JsonElement e : list(key)) {
            if (text(e.getAsJsonObject(), field).equals(value)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject myShop(ShopServer.Call call) {
        return find("shops", "id", text(call.session, "shop_id"));
    }

    private int myOrg(ShopServer.Call call) {
        return integer(myShop(call), "org_id");
    }

    /** A shop (by org id) or a warehouse (by id): its name and code. */
    private JsonObject org(int orgId) {
        JsonObject shop = find("shops", "org_id", String.valueOf(orgId));
        return shop != null ? shop : find("warehouses", "id", String.valueOf(orgId));
    }

    /** A product or a variant by id. */
    private JsonObject product(int id) {
        for (JsonElement e : list("products")) {
            JsonObject p = e.getAsJsonObject();
            if (integer(p, "id") == id) {
                return p;
            }
            if (p.has("variant_products")) {
                for (JsonElement v : p.getAsJsonArray("variant_products")) {
                    if (integer(v.getAsJsonObject(), "id") == id) {
                        return v.getAsJsonObject();
                    }
                }
            }
        }
        return null;
    }

    private JsonObject stockRow(int orgId, String sku) {
        JsonObject shop = find("shops", "org_id", String.valueOf(orgId));
        if (shop == null) {
            return null;
        }
        for (JsonElement e : list("stock")) {
            JsonObject row = e.getAsJsonObject();
            if (integer(row, "shop_id") == integer(shop, "id") && sku.equals(text(row, "sku"))) {
                return row;
            }
        }
        JsonObject row = new JsonObject();
        row.add("shop_id", shop.get("id"));
        row.addProperty("sku", sku);
        row.addProperty("quantity", 0);
        list("stock").add(row);
        return row;
    }

    /** Moves a shop's stock of a line's product by delta times the line's quantity; warehouses keep none. */
    private void moveStock(int orgId, JsonObject doc, String qtyKey, int sign) {
        for (JsonElement e : doc.getAsJsonArray("pick_lines")) {
            JsonObject line = e.getAsJsonObject();
            JsonObject row = stockRow(orgId, text(line, "product_code"));
            if (row != null) {
                row.addProperty("quantity", number(row, "quantity") + sign * number(line, qtyKey));
            }
        }
    }

    private JsonObject pick(JsonObject body) {
        int id = integer(body, "pick_id");
        String no = text(body, "pick_no");
        for (JsonElement e : list("picks")) {
            JsonObject doc = e.getAsJsonObject();
            if ((id != 0 && integer(doc, "pick_id") == id) || (id == 0 && !no.isEmpty() && no.equals(text(doc, "pick_no")))) {
                return doc;
            }
        }
        return null;
    }

    /** The document kind that a list type names, and whether this shop is its source. */
    private static String kind(String type) {
        return type.isEmpty() || type.startsWith("shop_pick") ? "shop_pick" : type;
    }

    private boolean visible(JsonObject doc, String type, int org) {
        if (!kind(type).equals(text(doc, "kind"))) {
            return false;
        }
        if (type.equals("shop_pick_in") || type.equals("delivery_out")) {
            String state = text(doc, "state");
            return integer(doc, "target_org_id") == org && (state.equals("confirm") || state.equals("done"));
        }
        return integer(doc, "source_org_id") == org;
    }

    /** Totals, names, current stock of the source shop and the box totals, computed when a document is read. */
    private JsonObject view(JsonObject doc) {
        double apply = 0, transfer = 0, confirm = 0, amount = 0;
        for (JsonElement e : doc.getAsJsonArray("pick_lines")) {
            JsonObject line = e.getAsJsonObject();
            apply += number(line, "apply_qty");
            transfer += number(line, "transfer_qty");
            confirm += number(line, "confirm_qty");
            line.addProperty("diff_qty", number(line, "transfer_qty") - number(line, "confirm_qty"));
            line.addProperty("sub_amount", number(line, "unit_price") * number(line, "transfer_qty"));
            amount += number(line, "sub_amount");
            JsonObject row = find("shops", "org_id", text(doc, "source_org_id")) == null ? null
                    : stockRow(integer(doc, "source_org_id"), text(line, "product_code"));
            line.addProperty("prod_shop_qty", row == null ? 0 : number(row, "quantity"));
        }
        doc.addProperty("apply_total_qty", apply);
        doc.addProperty("transfer_total_qty", transfer);
        doc.addProperty("confirm_total_qty", confirm);
        doc.addProperty("pick_qty", text(doc, "state").equals("draft") ? Math.max(apply, transfer) : transfer);
        doc.addProperty("pick_amount", amount);
        if (doc.has("box_lines")) {
            doc.addProperty("box_num", String.valueOf(doc.getAsJsonArray("box_lines").size()));
            for (JsonElement b : doc.getAsJsonArray("box_lines")) {
                JsonObject box = b.getAsJsonObject();
                double sent = 0, got = 0;
                for (JsonElement e : doc.getAsJsonArray("pick_lines")) {
                    JsonObject line = e.getAsJsonObject();
                    if (text(line, "box_no").equals(text(box, "box_no"))) {
                        sent += number(line, "transfer_qty");
                        got += number(line, "confirm_qty");
                    }
                }
                box.addProperty("version_time", text(doc, "version_time"));
                box.addProperty("box_transfer_total_qty", sent);
                box.addProperty("box_confirm_total_qty", got);
                box.addProperty("box_diff_total_qty", sent - got);
            }
        }
        return doc;
    }

    private void touch(JsonObject doc) {
        doc.addProperty("version_time", now() + "." + (System.nanoTime() / 1000 % 1000000));
    }

    private static JsonObject pickBody(JsonObject doc) {
        JsonObject out = new JsonObject();
        out.add("pick_id", doc.get("pick_id"));
        out.add("pick_no", doc.get("pick_no"));
        out.add("version_time", doc.get("version_time"));
        return out;
    }

    /** The document of the call, locked by no other terminal and at the version the caller read. */
    private JsonObject editable(ShopServer.Call call, String... states) {
        JsonObject doc = pick(call.body);
        if (doc == null) {
            throw new IllegalStateException("单据不存在");
        }
        String holder = holder(lockKey(doc));
        if (holder != null && !holder.equals(text(call.body, "terminal_uuid")) && call.body.has("terminal_uuid")) {
            throw new IllegalStateException("单据正在其他终端编辑");
        }
        for (String state : states) {
            if (state.equals(text(doc, "state"))) {
                return doc;
            }
        }
        throw new IllegalStateException("单据状态已变更，请刷新");
    }

    private static String lockKey(JsonObject doc) {
        return text(doc, "pick_id") + "/pick";
    }

    /** Stock documents share one lock per document; other business types (stocktakes...) lock their own ids. */
    private static String lockKey(JsonObject request, boolean[] isPick) {
        String type = text(request, "business_type");
        isPick[0] = type.startsWith("shop_pick") || type.startsWith("delivery") || type.equals("refund");
        return text(request, "main_order_id") + "/" + (isPick[0] ? "pick" : type);
    }

    private JsonElement guarded(ShopServer.Call call, java.util.function.Function<ShopServer.Call, JsonElement> action) {
        try {
            return action.apply(call);
        } catch (IllegalStateException e) {
            return ShopServer.fail(800939, e.getMessage());
        }
    }

    // ---- lists and details ----

    private JsonElement list(ShopServer.Call call) {
        String type = text(call.body, "type");
        String state = text(call.body, "state");
        String no = text(call.body, "pick_no");
        String fuzzy = text(call.body, "joint_seal_code");
        int offset = integer(call.body, "offset");
        int limit = call.body.has("limit") ? integer(call.body, "limit") : 20;
        int org = myOrg(call);
        JsonArray found = new JsonArray();
        for (int i = list("picks").size() - 1; i >= 0; i--) {
            JsonObject doc = list("picks").get(i).getAsJsonObject();
            if (visible(doc, type, org) && (state.isEmpty() || state.equals("default") || state.equals(text(doc, "state")))
                    && text(doc, "pick_no").contains(no)
                    && (fuzzy.isEmpty() || text(doc, "pick_no").contains(fuzzy) || text(doc, "joint_seal_code").contains(fuzzy))) {
                found.add(view(doc));
            }
        }
        JsonArray page = new JsonArray();
        for (int i = offset; i < found.size() && i < offset + limit; i++) {
            page.add(found.get(i));
        }
        JsonObject data = new JsonObject();
        data.add("pick_lists", page);
        data.addProperty("enable_approve", false);
        return ShopServer.ok(data);
    }

    private JsonElement detail(ShopServer.Call call) {
        JsonObject doc = pick(call.body);
        return doc == null ? ShopServer.fail(800404, "单据不存在") : ShopServer.ok(view(doc));
    }

    // ---- creating and editing ----

    private JsonElement update(ShopServer.Call call) {
        return guarded(call, c -> {
            String type = text(c.body, "type");
            JsonObject doc = integer(c.body, "pick_id") == 0 ? null : editable(c, "draft", "waiting", "confirm");
            if (doc == null) {
                doc = new JsonObject();
                int id = list("picks").size() + 1;
                doc.addProperty("pick_id", id);
                String no = text(c.body, "pick_no");
                doc.addProperty("pick_no", no.isEmpty() ? (type.equals("refund") ? "TC" : "DB") + String.format("%06d", id) : no);
                doc.addProperty("kind", kind(type));
                doc.addProperty("state", "draft");
                doc.addProperty("joint_seal_code", "");
                doc.addProperty("create_time", now());
                doc.addProperty("created_user_name", text(find("users", "id", text(c.session, "user_id")), "name"));
                doc.addProperty("source_org_id", integer(c.body, "source_org_id") == 0 ? myOrg(c) : integer(c.body, "source_org_id"));
                doc.add("pick_lines", new JsonArray());
                list("picks").add(doc);
            }
            for (String key : new String[]{"target_org_id", "notes", "delivery_type", "pick_type", "pick_reason_id", "refund_reason_id", "joint_seal_code"}) {
                if (c.body.has(key) && !type.equals("shop_pick_in")) {
                    doc.add(key, c.body.get(key));
                }
            }
            JsonObject source = org(integer(doc, "source_org_id"));
            JsonObject target = org(integer(doc, "target_org_id"));
            doc.addProperty("source_org_name", source == null ? "" : text(source, "name"));
            doc.addProperty("source_shop_code", source == null ? "" : text(source, "code"));
            doc.addProperty("target_org_name", target == null ? "" : text(target, "name"));
            doc.addProperty("target_shop_code", target == null ? "" : text(target, "code"));
            doc.addProperty("pick_reason_name", reasonName("PICK_REASON", integer(doc, "pick_reason_id")));
            doc.addProperty("refund_reason_name", reasonName("PICK_REFUND", integer(doc, "refund_reason_id")));
            if (c.body.has("pick_lines")) {
                setLines(doc, c.body.getAsJsonArray("pick_lines"), type.equals("shop_pick_in"));
            }
            touch(doc);
            return ShopServer.ok(pickBody(doc));
        });
    }

    private String reasonName(String type, int id) {
        for (JsonElement e : list("doc_reasons")) {
            JsonObject r = e.getAsJsonObject();
            if (text(r, "type").equals(type) && integer(r, "reason_id") == id) {
                return text(r, "reason_name");
            }
        }
        return "";
    }

    /** Lines as the app sends them: id 0 adds a line, a known id changes it, a negative id removes it. Receiving only records counts. */
    private void setLines(JsonObject doc, JsonArray sent, boolean countsOnly) {
        JsonArray lines = doc.getAsJsonArray("pick_lines");
        for (JsonElement e : sent) {
            JsonObject in = e.getAsJsonObject();
            int id = integer(in, "pick_line_id");
            JsonObject line = null;
            for (JsonElement l : lines) {
                if (integer(l.getAsJsonObject(), "pick_line_id") == Math.abs(id) && id != 0) {
                    line = l.getAsJsonObject();
                }
            }
            if (countsOnly) {
                if (line != null) {
                    line.addProperty("confirm_qty", (int) number(in, "confirm_qty"));
                }
                continue;
            }
            if (id < 0) {
                lines.remove(line);
                continue;
            }
            if (line == null) {
                JsonObject product = product(integer(in, "product_id"));
                if (product == null) {
                    throw new IllegalStateException("商品不存在：" + integer(in, "product_id"));
                }
                line = new JsonObject();
                int max = 0;
                for (JsonElement l : lines) {
                    max = Math.max(max, integer(l.getAsJsonObject(), "pick_line_id"));
                }
                line.addProperty("pick_line_id", integer(doc, "pick_id") * 1000 + max % 1000 + 1);
                line.add("product_id", product.get("id"));
                line.add("product_code", product.get("sku"));
                line.add("product_name", product.get("name"));
                line.add("uom_id", product.get("uom_id"));
                line.addProperty("uom_name", product.has("uom_name") ? text(product, "uom_name") : text(product, "uomName"));
                lines.add(line);
            }
            line.addProperty("unit_price", in.has("unit_price") ? number(in, "unit_price") : 0);
            line.addProperty("apply_qty", (int) number(in, "apply_qty"));
            line.addProperty("transfer_qty", (int) number(in, "transfer_qty"));
            line.addProperty("confirm_qty", (int) number(in, "confirm_qty"));
        }
    }

    // ---- state changes ----

    /** Sends a draft on (a transfer is applied for, a return is handed to the warehouse's queue). */
    private JsonObject send(ShopServer.Call call) {
        return (JsonObject) guarded(call, c -> {
            JsonObject doc = editable(c, "draft");
            doc.addProperty("state", "waiting");
            touch(doc);
            return ShopServer.ok(pickBody(doc));
        });
    }

    /** Ships the goods: the source shop's stock goes down by what is shipped. */
    private JsonElement submit(ShopServer.Call call) {
        return guarded(call, c -> {
            JsonObject doc = editable(c, "draft", "waiting");
            if (doc.getAsJsonArray("pick_lines").size() == 0) {
                throw new IllegalStateException("请先添加商品");
            }
            for (JsonElement e : doc.getAsJsonArray("pick_lines")) {
                JsonObject line = e.getAsJsonObject();
                if (number(line, "transfer_qty") == 0) {
                    line.add("transfer_qty", line.get("apply_qty"));
                }
                line.addProperty("confirm_qty", 0);
            }
            if (!text(c.body, "joint_seal_code").isEmpty()) {
                doc.add("joint_seal_code", c.body.get("joint_seal_code"));
            }
            moveStock(integer(doc, "source_org_id"), doc, "transfer_qty", -1);
            doc.addProperty("state", "confirm");
            doc.addProperty("transfer_time", text(c.body, "transfer_date").isEmpty() ? now() : text(c.body, "transfer_date"));
            locks().remove(lockKey(doc));
            touch(doc);
            return ShopServer.ok(pickBody(doc));
        });
    }

    /** Receives shipped goods, as shipped or as counted: the target shop's stock goes up. */
    private JsonElement confirm(ShopServer.Call call) {
        return guarded(call, c -> {
            JsonObject doc = editable(c, "confirm");
            for (JsonElement e : doc.getAsJsonArray("pick_lines")) {
                JsonObject line = e.getAsJsonObject();
                if (!"by_diff".equals(text(c.body, "pick_method"))) {
                    line.add("confirm_qty", line.get("transfer_qty"));
                }
            }
            moveStock(integer(doc, "target_org_id"), doc, "confirm_qty", 1);
            doc.addProperty("state", "done");
            doc.addProperty("is_diff_pick", "by_diff".equals(text(c.body, "pick_method")));
            doc.addProperty("confirm_time", text(c.body, "confirm_date").isEmpty() ? now() : text(c.body, "confirm_date"));
            doc.addProperty("confirmed_user_name", text(find("users", "id", text(c.session, "user_id")), "name"));
            locks().remove(lockKey(doc));
            touch(doc);
            return ShopServer.ok(pickBody(doc));
        });
    }

    private JsonElement cancel(ShopServer.Call call) {
        return guarded(call, c -> {
            JsonObject doc = editable(c, "draft", "waiting");
            doc.addProperty("state", "cancel");
            touch(doc);
            return ShopServer.ok(pickBody(doc));
        });
    }

    private JsonElement recall(ShopServer.Call call) {
        return guarded(call, c -> {
            JsonObject doc = editable(c, "waiting", "approving");
            doc.addProperty("state", "draft");
            touch(doc);
            JsonObject out = pickBody(doc);
            out.add("state", doc.get("state"));
            return ShopServer.ok(out);
        });
    }

    /** Reverses a received transfer with a new document that moves the goods back. */
    private JsonElement reverse(ShopServer.Call call) {
        return guarded(call, c -> {
            JsonObject doc = editable(c, "done");
            if (doc.has("reverse_id")) {
                throw new IllegalStateException("单据已红冲");
            }
            JsonObject back = doc.deepCopy();
            back.addProperty("pick_id", list("picks").size() + 1);
            back.addProperty("pick_no", text(doc, "pick_no") + "-R");
            back.add("source_org_id", doc.get("target_org_id"));
            back.add("target_org_id", doc.get("source_org_id"));
            back.add("source_org_name", doc.get("target_org_name"));
            back.add("target_org_name", doc.get("source_org_name"));
            back.addProperty("relation_reverse", integer(doc, "pick_id"));
            back.addProperty("create_time", now());
            list("picks").add(back);
            moveStock(integer(doc, "target_org_id"), doc, "confirm_qty", -1);
            moveStock(integer(doc, "source_org_id"), doc, "confirm_qty", 1);
            doc.addProperty("is_reverse", true);
            doc.add("reverse_id", back.get("pick_id"));
            doc.add("reverse_no", back.get("pick_no"));
            touch(doc);
            touch(back);
            JsonObject out = new JsonObject();
            out.add("reverse_pick_id", back.get("pick_id"));
            out.add("reverse_pick_no", back.get("pick_no"));
            return ShopServer.ok(out);
        });
    }

    private JsonElement timeRange(ShopServer.Call call) {
        JsonObject doc = find("picks", "pick_no", text(call.body, "business_no"));
        String today = now().substring(0, 10);
        JsonObject out = new JsonObject();
        out.addProperty("start_date", doc == null ? today : text(doc, "create_time").substring(0, 10));
        out.addProperty("end_date", today);
        return ShopServer.ok(out);
    }

    // ---- boxes of a delivery ----

    private JsonObject boxLine(JsonObject line) {
        JsonObject out = new JsonObject();
        for (String key : new String[]{"box_line_id", "box_no", "product_id", "product_code", "product_name", "uom_id", "uom_name",
                "apply_qty", "transfer_qty", "confirm_qty", "diff_qty", "unit_price"}) {
            if (line.has(key)) {
                out.add(key, line.get(key));
            }
        }
        out.addProperty("box_line_amount", number(line, "unit_price") * number(line, "transfer_qty"));
        return out;
    }

    private JsonElement allBoxLines(ShopServer.Call call) {
        JsonObject doc = pick(call.body);
        JsonArray lines = new JsonArray();
        for (JsonElement e : view(doc).getAsJsonArray("pick_lines")) {
            lines.add(boxLine(e.getAsJsonObject()));
        }
        JsonObject out = new JsonObject();
        out.add("box_all_info", lines);
        return ShopServer.ok(out);
    }

    private JsonElement boxLines(ShopServer.Call call) {
        JsonObject doc = pick(call.body);
        JsonArray lines = new JsonArray();
        for (JsonElement e : view(doc).getAsJsonArray("pick_lines")) {
            if (text(e.getAsJsonObject(), "box_no").equals(text(call.body, "box_no"))) {
                lines.add(boxLine(e.getAsJsonObject()));
            }
        }
        JsonObject out = new JsonObject();
        out.add("version_time", doc.get("version_time"));
        out.add("box_info", lines);
        return ShopServer.ok(out);
    }

    /** Records the counted quantities of one box; a line the box does not hold is refused. */
    private JsonElement updateBox(ShopServer.Call call) {
        JsonObject doc = find("picks", "pick_no", text(call.body, "pick_no"));
        if (doc == null || !"confirm".equals(text(doc, "state"))) {
            return ShopServer.fail(800939, "单据状态已变更，请刷新");
        }
        for (JsonElement e : call.body.getAsJsonArray("box_lines")) {
            JsonObject in = e.getAsJsonObject();
            JsonObject line = null;
            for (JsonElement l : doc.getAsJsonArray("pick_lines")) {
                if (integer(l.getAsJsonObject(), "box_line_id") == integer(in, "box_line_id")
                        && text(l.getAsJsonObject(), "box_no").equals(text(call.body, "box_no"))) {
                    line = l.getAsJsonObject();
                }
            }
            if (line == null) {
                return ShopServer.fail(800940, "箱内没有此商品");
            }
            line.addProperty("confirm_qty", (int) number(in, "confirm_qty"));
        }
        touch(doc);
        JsonObject out = new JsonObject();
        out.addProperty("box_id", integer(call.body, "box_id"));
        out.add("box_no", call.body.get("box_no"));
        return ShopServer.ok(out);
    }

    // ---- seal codes (answered without the envelope, as the app reads them) ----

    private JsonElement checkSealCode(ShopServer.Call call) {
        String code = text(call.body, "joint_seal_code");
        JsonObject out = new JsonObject();
        int used = 0;
        for (JsonElement e : list("picks")) {
            JsonObject doc = e.getAsJsonObject();
            if (!code.isEmpty() && code.equals(text(doc, "joint_seal_code")) && integer(doc, "pick_id") != integer(call.body, "id")) {
                used = 1;
            }
        }
        out.addProperty("code", used);
        return out;
    }

    private JsonElement sealCode(ShopServer.Call call) {
        JsonObject doc = find("picks", "pick_id", text(call.body, "shop_pick_id"));
        JsonObject out = new JsonObject();
        out.addProperty("shop_pick_id", integer(call.body, "shop_pick_id"));
        if (doc == null) {
            out.addProperty("state", "fail");
            out.addProperty("message", "单据不存在");
        } else {
            doc.add("joint_seal_code", call.body.get("joint_seal_code"));
            touch(doc);
            out.addProperty("state", "succ");
            out.addProperty("message", "");
        }
        return out;
    }

    // ---- shops, warehouses, reasons ----

    private JsonElement neighbours(ShopServer.Call call) {
        String search = text(call.body, "org_str");
        JsonObject mine = myShop(call);
        JsonArray orgs = new JsonArray();
        for (JsonElement e : list("shops")) {
            JsonObject shop = e.getAsJsonObject();
            if (text(shop, "tenant").equals(text(mine, "tenant")) && integer(shop, "id") != integer(mine, "id")
                    && (text(shop, "name").contains(search) || text(shop, "code").contains(search))) {
                JsonObject o = new JsonObject();
                o.add("org_id", shop.get("org_id"));
                o.add("org_name", shop.get("name"));
                orgs.add(o);
            }
        }
        JsonObject out = new JsonObject();
        out.add("org_list", page(orgs, call.body));
        return ShopServer.ok(out);
    }

    private JsonArray page(JsonArray all, JsonObject body) {
        int offset = integer(body, "offset");
        int limit = integer(body, "limit") == 0 ? all.size() : integer(body, "limit");
        JsonArray out = new JsonArray();
        for (int i = offset; i < all.size() && i < offset + limit; i++) {
            out.add(all.get(i));
        }
        return out;
    }

    private JsonElement warehouses(ShopServer.Call call) {
        JsonArray found = new JsonArray();
        for (JsonElement e : list("warehouses")) {
            if (text(e.getAsJsonObject(), "name").contains(text(call.body, "warehouse_str"))) {
                found.add(e);
            }
        }
        JsonObject out = new JsonObject();
        out.add("warehouses", page(found, call.body));
        return ShopServer.ok(out);
    }

    private JsonElement reasons(ShopServer.Call call) {
        JsonArray found = new JsonArray();
        for (JsonElement e : list("doc_reasons")) {
            if (text(e.getAsJsonObject(), "type").equals(text(call.body, "type"))) {
                found.add(e);
            }
        }
        JsonObject out = new JsonObject();
        out.add("reason_list", found);
        return ShopServer.ok(out);
    }

    private JsonElement addresses(ShopServer.Call call) {
        JsonArray found = new JsonArray();
        JsonArray list = new JsonArray();
        for (JsonElement code : call.body.has("shop_codes") ? call.body.getAsJsonArray("shop_codes") : new JsonArray()) {
            JsonObject shop = find("shops", "code", code.getAsString());
            if (shop != null) {
                JsonObject a = new JsonObject();
                a.add("shop_code", shop.get("code"));
                a.add("shop_address", shop.get("address"));
                found.add(a);
                // mall: the shop's return address as the after-sale screens read it (address_list)
                JsonObject info = a.deepCopy();
                info.add("shop_name", shop.get("name"));
                info.add("telephone", shop.get("telephone"));
                for (String key : new String[]{"province_id", "province_name", "city_id", "city_name", "district_id", "district_name", "street"}) {
                    if (shop.has(key)) {
                        info.add(key, shop.get(key));
                    }
                }
                list.add(info);
            }
        }
        JsonObject out = new JsonObject();
        out.add("shop_address", found);
        out.add("address_list", list);
        return ShopServer.ok(out);
    }

    /** Whether a document ships more than the shop holds; "control" when the shop refuses negative stock (stock_control 0). */
    private JsonElement compareStock(ShopServer.Call call) {
        JsonObject doc = find("picks", "pick_id", text(call.body, "receipt_id"));
        boolean negative = false;
        if (doc != null) {
            for (JsonElement e : view(doc).getAsJsonArray("pick_lines")) {
                JsonObject line = e.getAsJsonObject();
                double out = number(line, "transfer_qty") > 0 ? number(line, "transfer_qty") : number(line, "apply_qty");
                negative |= out > number(line, "prod_shop_qty");
            }
        }
        JsonObject out = new JsonObject();
        out.addProperty("control", integer(myShop(call).getAsJsonObject("settings"), "stock_control") == 0);
        out.addProperty("negative", negative);
        return ShopServer.ok(out);
    }

    // ---- locks ----

    private JsonObject locks() {
        if (!server.state.has("document_locks")) {
            server.state.add("document_locks", new JsonObject());
        }
        return server.state.getAsJsonObject("document_locks");
    }

    /** The terminal holding the lock, while its heartbeats keep it (the seed's lock_expire_seconds, 60 by default). */
    private String holder(String key) {
        JsonObject lock = locks().getAsJsonObject(key);
        if (lock != null && lock.get("expires").getAsLong() < System.currentTimeMillis()) {
            locks().remove(key);
            lock = null;
        }
        return lock == null ? null : text(lock, "terminal_uuid");
    }

    private int expireSeconds() {
        return server.state.has("lock_expire_seconds") ? integer(server.state, "lock_expire_seconds") : 60;
    }

    private JsonElement lock(ShopServer.Call call, boolean take) {
        boolean[] isPick = new boolean[1];
        String key = lockKey(call.body, isPick);
        JsonObject doc = isPick[0] ? find("picks", "pick_id", text(call.body, "main_order_id")) : null;
        String holder = holder(key);
        String me = text(call.body, "terminal_uuid");
        if (holder != null && !holder.equals(me)) {
            return ShopServer.fail(800938, "单据正在其他终端编辑");
        }
        if (take && doc != null && !text(call.body, "version_time").isEmpty()
                && !text(call.body, "version_time").equals(text(doc, "version_time"))) {
            return ShopServer.fail(800939, "单据已变更，请刷新后再操作");
        }
        if (!take && holder == null) {
            return ShopServer.fail(800941, "单据锁已失效");
        }
        JsonObject lock = new JsonObject();
        lock.addProperty("terminal_uuid", me);
        lock.addProperty("expires", System.currentTimeMillis() + expireSeconds() * 1000L);
        locks().add(key, lock);
        JsonObject out = new JsonObject();
        out.addProperty("expire_seconds", expireSeconds());
        return ShopServer.ok(out);
    }

    private JsonElement unlock(ShopServer.Call call) {
        String key = lockKey(call.body, new boolean[1]);
        if (text(call.body, "terminal_uuid").equals(holder(key))) {
            locks().remove(key);
        }
        JsonObject out = new JsonObject();
        out.addProperty("expire_seconds", 0);
        return ShopServer.ok(out);
    }

    // ---- replenishment ----

    /** Each trace code's status ("active", "frozen", or "invalid" when unknown); is_freeze "Y" freezes the active ones. */
    private JsonElement traceCodes(ShopServer.Call call) {
        JsonArray result = new JsonArray();
        for (JsonElement code : call.body.getAsJsonArray("trace_codes")) {
            JsonObject known = find("trace_codes", "code", code.getAsString());
            JsonObject r = new JsonObject();
            r.add("trace_code", code);
            r.addProperty("status", known == null ? "invalid" : text(known, "status"));
            if (known != null && "Y".equals(text(call.body, "is_freeze")) && "active".equals(text(known, "status"))) {
                known.addProperty("status", "frozen");
            }
            result.add(r);
        }
        JsonObject out = new JsonObject();
        out.add("result", result);
        return ShopServer.ok(out);
    }
}
