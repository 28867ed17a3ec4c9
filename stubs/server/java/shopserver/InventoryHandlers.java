package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The shop server stand-in's inventory endpoints: stocktakes (racks, counted lines,
 * differences, confirm, cancel, reverse), stock look-up for this shop and its neighbours, and stock
 * loss (scrap) documents. State: "stock" (shop_id, sku, quantity; shared with SalesHandlers), "inventories" and "scraps".
 * Confirming a stocktake sets the stock of its scope to what was counted; a done scrap takes its
 * quantities off the stock.
 */
public class InventoryHandlers {
    private final ShopServer server;

    private InventoryHandlers(ShopServer server) {
        this.server = server;
    }

    public static void register(ShopServer server) {
        InventoryHandlers h = new InventoryHandlers(server);
        server.route("api/v6/shop/inventory/list/get", h::inventoryList);
        server.route("api/v6/shop/inventory/update/post", h::inventoryUpdate);
        server.route("api/v6/shop/inventory/detail/get", h::inventoryDetail);
        server.route("api/v6/shop/inventory/line/get", h::inventoryLines);
        server.route("api/v6/shop/inventory/rack/update/post", h::rackUpdate);
        server.route("api/v6/shop/inventory/rack/delete/post", h::rackDelete);
        server.route("api/v6/shop/inventory/rack/line/get", h::rackLines);
        server.route("api/v6/shop/inventory/rack/line/update/post", h::rackLinesUpdate);
        server.route("api/v6/shop/inventory/refresh_cur/post", h::inventoryRefresh);
        server.route("api/v6/shop/inventory/product/distribution/line/get", h::correctLines);
        server.route("api/v6/shop/inventory/line/by_rack/update/post", h::correctSave);
        server.route("api/v6/shop/inventory/confirm/post", h::inventoryConfirm);
        server.route("api/v6/shop/inventory/cancel/post", h::inventoryCancel);
        server.route("api/v6/shop/inventory/reverse/post", h::inventoryReverse);
        server.route("api/v6/shop/inventory/recall/post", h::inventoryRecall);
        server.route("api/v6/shop/inventory/stock/racks/get", h::racksWithProduct);
        server.route("api/v6/shop/inventory/business/check/get", h::businessCheck);
        server.route("api/v6/shop/product/category/line/get", h::categories);
        server.route("api/v6/shop/products/shop_product_stock_detail/get", h::shopStock);
        server.route("api/v6/shop/products/neighbour_shop_product_stock/get", h::neighbourStock);
        server.route("api/v6/shop/stock/product/get", h::productStock);
        server.route("api/v6/shop/stock/rack/list/get", h::productRacks);
        server.route("api/v6/shop/scrap/list/get", h::scrapList);
        server.route("api/v6/shop/scrap/detail/get", h::scrapDetail);
        server.route("api/v6/shop/scrap/update/post", h::scrapUpdate);
        server.route("api/v6/shop/scrap/cancel/post", h::scrapCancel);
        server.route("api/v6/shop/scrap/done/post", h::scrapDone);
    }

    // ---- state helpers ----

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static String text(JsonObject o, String key) {
        return o != null && o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static int integer(JsonObject o, String key) {
        return o != null && o.has(key) && !o.get(key).isJsonNull() && !text(o, key).isEmpty() ? o.get(key).getAsInt() : 0;
    }

    private JsonArray list(String key) {
        if (!server.state.has(key)) {
            server.state.add(key, new JsonArray());
        }
        return server.state.getAsJsonArray(key);
    }

    private static int shopId(ShopServer.Call call) {
        return call.session.get("shop_id").getAsInt();
    }

    private JsonObject shop(int id) {
        for (JsonElement e : list("shops")) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private String userName(ShopServer.Call call) {
        for (JsonElement e : list("users")) {
            if (e.getAsJsonObject().get("id").equals(call.session.get("user_id"))) {
                return text(e.getAsJsonObject(), "name");
            }
        }
        return "";
    }

    /** Every stocked item: products without variants and each variant, with colour and size (id, name). */
    private List<JsonObject> items() {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : list("products")) {
            JsonObject p = e.getAsJsonObject();
            if (!p.has("variant_products")) {
                JsonObject item = new JsonObject();
                item.add("id", p.get("id"));
                item.addProperty("code", text(p, "sku"));
                item.addProperty("name", text(p, "name"));
                item.addProperty("price", p.get("sale_price").getAsDouble());
                item.addProperty("category", integer(p, "category"));
                item.addProperty("type", text(p, "type"));
                out.add(item);
                continue;
            }
            for (JsonElement v : p.getAsJsonArray("variant_products")) {
                JsonObject variant = v.getAsJsonObject();
                JsonObject item = new JsonObject();
                item.add("id", variant.get("id"));
                item.addProperty("code", text(variant, "sku"));
                item.addProperty("name", text(variant, "name"));
                item.addProperty("price", variant.get("sale_price").getAsDouble());
                item.addProperty("category", integer(p, "category"));
                item.addProperty("type", text(p, "type"));
                item.addProperty("parent_code", text(p, "sku"));
                for (JsonElement group : p.getAsJsonArray("variant_info")) {
                    String kind = text(group.getAsJsonObject(), "name").equals("颜色") ? "color" : "size";
                    for (JsonElement value : group.getAsJsonObject().getAsJsonArray("values")) {
                        for (JsonElement id : variant.getAsJsonArray("variants")) {
                            if (id.getAsInt() == value.getAsJsonObject().get("id").getAsInt()) {
                                item.addProperty(kind + "_id", id.getAsInt());
                                item.addProperty(kind + "_name", text(value.getAsJsonObject(), "name"));
                            }
                        }
                    }
                }
                out.add(item);
            }
        }
        return out;
    }

    /** The item with this id, or with this code (its own, or its parent's when parents count). */
    private List<JsonObject> itemsFor(String code, int productId, boolean parents) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject item : items()) {
            if (item.get("id").getAsInt() == productId || (!code.isEmpty() && (code.equals(text(item, "code"))
                    || (parents && code.equals(text(item, "parent_code")))))) {
                out.add(item);
            }
        }
        return out;
    }

    private JsonObject item(long id) {
        for (JsonObject item : items()) {
            if (item.get("id").getAsLong() == id) {
                return item;
            }
        }
        return null;
    }

    private JsonObject stockRow(int shopId, String sku, boolean create) {
        for (JsonElement e : list("stock")) {
            JsonObject row = e.getAsJsonObject();
            if (integer(row, "shop_id") == shopId && sku.equals(text(row, "sku"))) {
                return row;
            }
        }
        if (!create) {
            return null;
        }
        JsonObject row = new JsonObject();
        row.addProperty("shop_id", shopId);
        row.addProperty("sku", sku);
        row.addProperty("quantity", 0);
        list("stock").add(row);
        return row;
    }

    /** Stock of an item (by its code) at a shop, 0 where none is recorded; rows of "stock" are shared with SalesHandlers. */
    public double stock(int shopId, String sku) {
        JsonObject row = stockRow(shopId, sku, false);
        return row == null ? 0 : row.get("quantity").getAsDouble();
    }

    /** Moves the stock of an item at a shop by delta. */
    public void addStock(int shopId, String sku, double delta) {
        JsonObject row = stockRow(shopId, sku, true);
        row.addProperty("quantity", row.get("quantity").getAsDouble() + delta);
    }

    // ---- stocktakes ----

    private JsonObject inventory(ShopServer.Call call) {
        int id = integer(call.body, "inventory_id");
        for (JsonElement e : list("inventories")) {
            JsonObject inv = e.getAsJsonObject();
            if (integer(inv, "inventory_id") == id && integer(inv, "shop_id") == shopId(call)) {
                return inv;
            }
        }
        throw new IllegalArgumentException("盘点单不存在：" + id);
    }

    /** Whether an item is in the stocktake's scope (product type and, for a partial count, its categories). */
    private static boolean inScope(JsonObject inv, JsonObject item) {
        String productType = text(inv, "product_type");
        boolean accessory = "accessory".equals(text(item, "type"));
        if ("PRODUCT".equals(productType) && accessory || "ACCESSORY".equals(productType) && !accessory) {
            return false;
        }
        if ("PART_INVENTORY".equals(text(inv, "type"))) {
            for (JsonElement c : inv.getAsJsonArray("category_ids")) {
                if (!c.isJsonNull() && c.getAsInt() == item.get("category").getAsInt()) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    /** Counted quantity per item over all racks of a stocktake. */
    private static double counted(JsonObject inv, long productId) {
        double qty = 0;
        for (JsonElement r : inv.getAsJsonArray("rack_list")) {
            for (JsonElement l : r.getAsJsonObject().getAsJsonArray("lines")) {
                if (l.getAsJsonObject().get("product_id").getAsLong() == productId) {
                    qty += l.getAsJsonObject().get("rack_line_qty").getAsDouble();
                }
            }
        }
        return qty;
    }

    /** One line per item in scope: counted (qty_available) against book stock (cur_qty_available). */
    private JsonArray lines(JsonObject inv) {
        JsonArray out = new JsonArray();
        boolean done = inv.has("book");
        for (JsonObject item : items()) {
            if (!inScope(inv, item)) {
                continue;
            }
            int id = item.get("id").getAsInt();
            double book = done ? bookOf(inv, id) : stock(integer(inv, "shop_id"), text(item, "code"));
            double real = counted(inv, id);
            JsonObject line = new JsonObject();
            line.addProperty("product_code", text(item, "code"));
            line.addProperty("product_name", text(item, "name"));
            line.addProperty("color_name", text(item, "color_name"));
            line.addProperty("size_name", text(item, "size_name"));
            line.addProperty("sale_price", item.get("price").getAsDouble());
            line.addProperty("qty_available", real);
            line.addProperty("cur_qty_available", book);
            line.addProperty("enable_stock_qty", book);
            line.addProperty("diff_qty", real - book);
            line.addProperty("diff_money", (real - book) * item.get("price").getAsDouble());
            out.add(line);
        }
        return out;
    }

    private static double bookOf(JsonObject inv, int productId) {
        JsonObject book = inv.getAsJsonObject("book");
        return book.has(String.valueOf(productId)) ? book.get(String.valueOf(productId)).getAsDouble() : 0;
    }

    /** The stocktake as the app reads it: totals computed from its lines, racks without their lines. */
    private JsonObject view(JsonObject inv, boolean withLines) {
        JsonObject out = inv.deepCopy();
        out.remove("book");
        double real = 0, book = 0, diffMoney = 0;
        JsonArray lines = lines(inv);
        for (JsonElement l : lines) {
            real += l.getAsJsonObject().get("qty_available").getAsDouble();
            book += l.getAsJsonObject().get("cur_qty_available").getAsDouble();
            diffMoney += l.getAsJsonObject().get("diff_money").getAsDouble();
        }
        out.addProperty("cur_total_qty", real);
        out.addProperty("stock_total_qty", book);
        out.addProperty("diff_total_qty", real - book);
        out.addProperty("diff_total_amount", diffMoney);
        JsonArray racks = new JsonArray();
        for (JsonElement r : inv.getAsJsonArray("rack_list")) {
            racks.add(rackView(r.getAsJsonObject(), "", false));
        }
        out.add("rack_list", racks);
        if (withLines) {
            out.add("lines", lines);
        }
        return out;
    }

    private JsonObject rackView(JsonObject rack, String productStr, boolean withLines) {
        JsonObject out = rack.deepCopy();
        double total = 0;
        JsonArray lines = new JsonArray();
        for (JsonElement l : rack.getAsJsonArray("lines")) {
            total += l.getAsJsonObject().get("rack_line_qty").getAsDouble();
            if (productStr.isEmpty() || text(l.getAsJsonObject(), "product_code").contains(productStr)) {
                lines.add(l);
            }
        }
        out.addProperty("rack_total_qty", total);
        if (withLines) {
            out.add("lines", lines);
        } else {
            out.remove("lines");
        }
        return out;
    }

    private JsonElement inventoryList(ShopServer.Call call) {
        String state = text(call.body, "state");
        String number = text(call.body, "inventory_no");
        JsonArray found = new JsonArray();
        for (JsonElement e : list("inventories")) {
            JsonObject inv = e.getAsJsonObject();
            if (integer(inv, "shop_id") == shopId(call) && (state.isEmpty() || "default".equals(state) || state.equals(text(inv, "state")))
                    && (number.isEmpty() || text(inv, "inventory_no").contains(number))) {
                found.add(view(inv, false));
            }
        }
        int offset = integer(call.body, "offset");
        int limit = call.body.has("limit") && !call.body.get("limit").isJsonNull() ? integer(call.body, "limit") : found.size();
        JsonArray page = new JsonArray();
        for (int i = found.size() - 1 - offset; i >= 0 && page.size() < limit; i--) {
            page.add(found.get(i));
        }
        JsonObject data = new JsonObject();
        data.addProperty("count", found.size());
        data.add("list", page);
        data.addProperty("enable_approve", approves(call));
        return ShopServer.ok(data);
    }

    /** Whether the session shop's stocktakes wait for approval once confirmed (its setting "inventory_approve"). */
    private boolean approves(ShopServer.Call call) {
        JsonObject settings = shop(shopId(call)).getAsJsonObject("settings");
        return settings.has("inventory_approve") && settings.get("inventory_approve").getAsBoolean();
    }

    /** Creates a stocktake (inventory_id 0; refused while another is in progress) or edits one. */
    private JsonElement inventoryUpdate(ShopServer.Call call) {
        JsonObject inv;
        if (integer(call.body, "inventory_id") == 0) {
            for (JsonElement e : list("inventories")) {
                if (integer(e.getAsJsonObject(), "shop_id") == shopId(call) && "processing".equals(text(e.getAsJsonObject(), "state"))) {
                    return ShopServer.fail(400001, "已有进行中的盘点单");
                }
            }
            inv = new JsonObject();
            int id = list("inventories").size() + 1;
            inv.addProperty("inventory_id", id);
            inv.addProperty("inventory_no", "PD" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + String.format("%04d", id));
            inv.addProperty("shop_id", shopId(call));
            inv.addProperty("shop_name", text(shop(shopId(call)), "name"));
            inv.addProperty("state", "processing");
            inv.addProperty("inventory_create_time", now());
            inv.addProperty("inventory_start_time", now());
            inv.add("rack_list", new JsonArray());
            list("inventories").add(inv);
        } else {
            inv = inventory(call);
            if (!"processing".equals(text(inv, "state"))) {
                return ShopServer.fail(400002, "盘点单不在盘点中");
            }
        }
        inv.addProperty("inventory_name", "门店盘点");
        inv.addProperty("type", text(call.body, "type").isEmpty() ? "ALL_INVENTORY" : text(call.body, "type"));
        inv.addProperty("product_type", text(call.body, "product_type").isEmpty() ? "ALL" : text(call.body, "product_type"));
        inv.add("category_ids", call.body.has("product_categorys") && call.body.get("product_categorys").isJsonArray()
                ? call.body.get("product_categorys") : new JsonArray());
        inv.addProperty("notes", text(call.body, "notes"));
        inv.addProperty("modified_user_name", userName(call));
        inv.addProperty("version_time", now());
        JsonObject status = new JsonObject();
        status.addProperty("status", "success");
        return ShopServer.ok(status);
    }

    private JsonElement inventoryDetail(ShopServer.Call call) {
        return ShopServer.ok(view(inventory(call), false));
    }

    /** Lines of the stocktake, filtered by product code and to differences only, one page. */
    private JsonElement inventoryLines(ShopServer.Call call) {
        JsonObject out = view(inventory(call), true);
        String key = text(call.body, "product_str");
        boolean onlyDiff = call.body.has("is_only_diff") && call.body.get("is_only_diff").getAsBoolean();
        int offset = integer(call.body, "offset");
        int limit = call.body.has("limit") ? integer(call.body, "limit") : Integer.MAX_VALUE;
        JsonArray page = new JsonArray();
        int seen = 0;
        for (JsonElement l : out.getAsJsonArray("lines")) {
            JsonObject line = l.getAsJsonObject();
            if ((key.isEmpty() || text(line, "product_code").contains(key)) && (!onlyDiff || line.get("diff_qty").getAsDouble() != 0)) {
                if (seen++ >= offset && page.size() < limit) {
                    page.add(line);
                }
            }
        }
        out.add("lines", page);
        return ShopServer.ok(out);
    }

    private JsonObject rack(JsonObject inv, int rackId) {
        for (JsonElement r : inv.getAsJsonArray("rack_list")) {
            if (integer(r.getAsJsonObject(), "rack_id") == rackId) {
                return r.getAsJsonObject();
            }
        }
        throw new IllegalArgumentException("货架不存在：" + rackId);
    }

    /** Adds a rack (rack_id 0) or renames one; rack names are unique within the stocktake. */
    private JsonElement rackUpdate(ShopServer.Call call) {
        JsonObject inv = inventory(call);
        String name = text(call.body, "rack_name");
        int rackId = integer(call.body, "rack_id");
        for (JsonElement r : inv.getAsJsonArray("rack_list")) {
            if (name.equals(text(r.getAsJsonObject(), "rack_name")) && integer(r.getAsJsonObject(), "rack_id") != rackId) {
                return ShopServer.fail(400003, "货架名称已存在");
            }
        }
        JsonObject rack;
        if (rackId == 0) {
            rackId = integer(inv, "next_rack_id") + 1;
            inv.addProperty("next_rack_id", rackId);
            rack = new JsonObject();
            rack.addProperty("rack_id", rackId);
            rack.add("lines", new JsonArray());
            inv.getAsJsonArray("rack_list").add(rack);
        } else {
            rack = rack(inv, rackId);
        }
        rack.addProperty("rack_name", name);
        rack.addProperty("write_time", now());
        rack.addProperty("modified_user_name", userName(call));
        inv.addProperty("version_time", now());
        JsonObject data = new JsonObject();
        data.addProperty("rack_id", rackId);
        data.addProperty("write_time", text(rack, "write_time"));
        return ShopServer.ok(data);
    }

    private JsonElement rackDelete(ShopServer.Call call) {
        JsonObject inv = inventory(call);
        JsonArray racks = inv.getAsJsonArray("rack_list");
        boolean removed = false;
        for (JsonElement id : call.body.getAsJsonArray("rack_ids")) {
            for (int i = racks.size() - 1; i >= 0; i--) {
                if (integer(racks.get(i).getAsJsonObject(), "rack_id") == integer(id.getAsJsonObject(), "rack_id")) {
                    racks.remove(i);
                    removed = true;
                }
            }
        }
        inv.addProperty("version_time", now());
        JsonObject data = new JsonObject();
        data.addProperty("result", removed);
        return ShopServer.ok(data);
    }

    private JsonElement rackLines(ShopServer.Call call) {
        JsonObject inv = inventory(call);
        return ShopServer.ok(rackView(rack(inv, integer(call.body, "rack_id")), text(call.body, "product_str"), true));
    }

    /** Replaces a rack's counted lines with the ones sent, and its name when one is sent (only while the stocktake is in progress). */
    private JsonElement rackLinesUpdate(ShopServer.Call call) {
        JsonObject inv = inventory(call);
        if (!"processing".equals(text(inv, "state"))) {
            return ShopServer.fail(400002, "盘点单不在盘点中");
        }
        JsonObject rack = rack(inv, integer(call.body, "rack_id"));
        JsonArray lines = new JsonArray();
        int next = integer(inv, "next_line_id");
        for (JsonElement e : call.body.has("lines") ? call.body.getAsJsonArray("lines") : new JsonArray()) {
            JsonObject sent = e.getAsJsonObject();
            JsonObject item = item(sent.get("product_id").getAsLong());
            if (item == null) {
                return ShopServer.fail(400004, "商品不存在：" + text(sent, "product_code"));
            }
            JsonObject line = new JsonObject();
            line.addProperty("rack_line_id", ++next);
            line.addProperty("rack_id", integer(rack, "rack_id"));
            line.add("product_id", item.get("id"));
            line.addProperty("product_code", text(item, "code"));
            line.addProperty("product_name", text(item, "name"));
            line.addProperty("color_name", text(item, "color_name"));
            line.addProperty("size_name", text(item, "size_name"));
            line.addProperty("sale_price", item.get("price").getAsDouble());
            line.addProperty("rack_line_qty", sent.get("rack_line_qty").getAsDouble());
            line.addProperty("inventory_ok", true);
            lines.add(line);
        }
        inv.addProperty("next_line_id", next);
        rack.add("lines", lines);
        if (call.body.has("rack_name")) {
            rack.add("rack_name", call.body.get("rack_name"));
        }
        rack.addProperty("write_time", now());
        rack.addProperty("modified_user_name", userName(call));
        inv.addProperty("version_time", now());
        return ShopServer.ok(rackView(rack, "", true));
    }

    /** Lines to correct (those that differ, or that match product_str), each with the racks it was counted on. */
    private JsonElement correctLines(ShopServer.Call call) {
        JsonObject inv = inventory(call);
        String key = text(call.body, "product_str");
        JsonArray out = new JsonArray();
        for (JsonElement l : lines(inv)) {
            JsonObject line = l.getAsJsonObject();
            if (key.isEmpty() ? line.get("diff_qty").getAsDouble() == 0 : !text(line, "product_code").contains(key)) {
                continue;
            }
            JsonObject item = itemsFor(text(line, "product_code"), 0, false).get(0);
            line.add("product_id", item.get("id"));
            JsonArray racks = new JsonArray();
            for (JsonElement r : inv.getAsJsonArray("rack_list")) {
                for (JsonElement rl : r.getAsJsonObject().getAsJsonArray("lines")) {
                    if (rl.getAsJsonObject().get("product_id").equals(item.get("id"))) {
                        JsonObject shelf = new JsonObject();
                        shelf.add("rack_id", r.getAsJsonObject().get("rack_id"));
                        shelf.add("rack_name", r.getAsJsonObject().get("rack_name"));
                        shelf.add("rack_line_id", rl.getAsJsonObject().get("rack_line_id"));
                        shelf.add("rack_line_qty", rl.getAsJsonObject().get("rack_line_qty"));
                        shelf.add("product_id", item.get("id"));
                        racks.add(shelf);
                    }
                }
            }
            line.add("rack_lines", racks);
            out.add(line);
        }
        JsonObject data = new JsonObject();
        data.addProperty("version_time", text(inv, "version_time"));
        data.add("lines", out);
        return ShopServer.ok(data);
    }

    /** Sets the counted quantity of each rack line sent (a line without an id is added to its rack). */
    private JsonElement correctSave(ShopServer.Call call) {
        JsonObject inv = inventory(call);
        if (!"processing".equals(text(inv, "state"))) {
            return ShopServer.fail(400002, "盘点单不在盘点中");
        }
        for (JsonElement e : call.body.getAsJsonArray("rack_line")) {
            JsonObject sent = e.getAsJsonObject();
            JsonObject rack = rack(inv, integer(sent, "rack_id"));
            JsonObject target = null;
            for (JsonElement rl : rack.getAsJsonArray("lines")) {
                if (integer(rl.getAsJsonObject(), "rack_line_id") == integer(sent, "rack_line_id")) {
                    target = rl.getAsJsonObject();
                }
            }
            if (target == null) {
                JsonObject item = item(sent.get("product_id").getAsLong());
                if (item == null) {
                    return ShopServer.fail(400004, "商品不存在：" + sent.get("product_id"));
                }
                int next = integer(inv, "next_line_id") + 1;
                inv.addProperty("next_line_id", next);
                target = new JsonObject();
                target.addProperty("rack_line_id", next);
                target.add("rack_id", rack.get("rack_id"));
                target.add("product_id", item.get("id"));
                target.addProperty("product_code", text(item, "code"));
                target.addProperty("product_name", text(item, "name"));
                target.addProperty("color_name", text(item, "color_name"));
                target.addProperty("size_name", text(item, "size_name"));
                target.addProperty("sale_price", item.get("price").getAsDouble());
                target.addProperty("inventory_ok", true);
                rack.getAsJsonArray("lines").add(target);
            }
            target.addProperty("rack_line_qty", sent.get("rack_line_qty").getAsDouble());
        }
        inv.addProperty("version_time", now());
        return ShopServer.ok(view(inv, false));
    }

    /** Book stock is read live until the stocktake is confirmed, so a refresh only stamps the time. */
    private JsonElement inventoryRefresh(ShopServer.Call call) {
        inventory(call).addProperty("version_time", now());
        JsonObject status = new JsonObject();
        status.addProperty("status", "success");
        return ShopServer.ok(status);
    }

    /**
     * Confirms a stocktake. Where the shop approves stocktakes an in-progress one waits for approval ("wait_effective");
     * otherwise, and from "wait_effective", the stock of every item in scope becomes what was counted,
     * the book stock being kept for a reversal. A confirm whose enable_approve is not the shop's setting is refused
     * with 600543, which tells the app to turn its own flag.
     */
    private JsonElement inventoryConfirm(ShopServer.Call call) {
        JsonObject inv = inventory(call);
        String state = text(inv, "state");
        if (!"processing".equals(state) && !"wait_effective".equals(state)) {
            return ShopServer.fail(400002, "盘点单不在盘点中");
        }
        boolean sent = call.body.has("enable_approve") && call.body.get("enable_approve").getAsBoolean();
        if ("processing".equals(state) && sent != approves(call)) {
            return ShopServer.fail(600543, approves(call) ? "盘点单需要先提交审批" : "盘点单已不需要审批");
        }
        JsonObject status = new JsonObject();
        status.addProperty("status", "success");
        inv.addProperty("version_time", now());
        if ("processing".equals(state) && sent) {
            inv.addProperty("state", "wait_effective");
            inv.addProperty("inventory_end_time", now());
            return ShopServer.ok(status);
        }
        JsonObject book = new JsonObject();
        for (JsonObject item : items()) {
            if (inScope(inv, item)) {
                int id = item.get("id").getAsInt();
                book.addProperty(String.valueOf(id), stock(shopId(call), text(item, "code")));
                stockRow(shopId(call), text(item, "code"), true).addProperty("quantity", counted(inv, id));
            }
        }
        inv.add("book", book);
        inv.addProperty("state", "done");
        inv.addProperty("inventory_done_time", now());
        return ShopServer.ok(status);
    }

    /** Takes a stocktake that waits for approval back to counting. */
    private JsonElement inventoryRecall(ShopServer.Call call) {
        JsonObject inv = inventory(call);
        if (!"wait_effective".equals(text(inv, "state"))) {
            return ShopServer.fail(400007, "只能撤回待生效的盘点单");
        }
        inv.addProperty("state", "processing");
        inv.addProperty("version_time", now());
        return ShopServer.ok(new JsonObject());
    }

    /** The stocktake's racks that hold a product matching key (all racks for an empty key), with those lines. */
    private JsonElement racksWithProduct(ShopServer.Call call) {
        JsonObject inv = inventory(call);
        String key = text(call.body, "key");
        JsonArray racks = new JsonArray();
        for (JsonElement r : inv.getAsJsonArray("rack_list")) {
            JsonObject rack = rackView(r.getAsJsonObject(), key, true);
            if (key.isEmpty() || rack.getAsJsonArray("lines").size() > 0) {
                racks.add(rack);
            }
        }
        int offset = integer(call.body, "offset"), limit = integer(call.body, "limit") > 0 ? integer(call.body, "limit") : racks.size();
        JsonArray page = new JsonArray();
        for (int i = offset; i < racks.size() && page.size() < limit; i++) {
            page.add(racks.get(i));
        }
        JsonObject data = new JsonObject();
        data.add("inventory_id", inv.get("inventory_id"));
        data.addProperty("total_num", racks.size());
        data.add("stock_racks", page);
        return ShopServer.ok(data);
    }

    private JsonElement inventoryCancel(ShopServer.Call call) {
        JsonObject inv = inventory(call);
        if (!"processing".equals(text(inv, "state"))) {
            return ShopServer.fail(400002, "盘点单不在盘点中");
        }
        inv.addProperty("state", "cancel");
        inv.addProperty("version_time", now());
        return ShopServer.ok(view(inv, false));
    }

    /** Reverses a done stocktake: the difference it made is taken back off the stock. */
    private JsonElement inventoryReverse(ShopServer.Call call) {
        JsonObject inv = inventory(call);
        if (!"done".equals(text(inv, "state")) || inv.has("is_reversed") && inv.get("is_reversed").getAsBoolean()) {
            return ShopServer.fail(400005, "只能冲红已完成且未冲红的盘点单");
        }
        for (JsonObject item : items()) {
            if (inScope(inv, item)) {
                int id = item.get("id").getAsInt();
                addStock(shopId(call), text(item, "code"), bookOf(inv, id) - counted(inv, id));
            }
        }
        inv.addProperty("is_reversed", true);
        inv.addProperty("version_time", now());
        JsonObject status = new JsonObject();
        status.addProperty("status", "success");
        return ShopServer.ok(status);
    }

    /** Documents that are still open and change stock: draft scraps of this shop. */
    private JsonElement businessCheck(ShopServer.Call call) {
        JsonArray open = new JsonArray();
        for (JsonElement e : list("scraps")) {
            JsonObject scrap = e.getAsJsonObject();
            if (integer(scrap, "shop_id") == shopId(call) && "draft".equals(text(scrap, "state"))) {
                JsonObject info = new JsonObject();
                info.add("business_id", scrap.get("scrap_id"));
                info.add("business_no", scrap.get("scrap_no"));
                info.add("business_date", scrap.get("scrap_create_time"));
                info.add("business_state", scrap.get("state"));
                open.add(info);
            }
        }
        JsonArray groups = new JsonArray();
        if (open.size() > 0) {
            JsonObject group = new JsonObject();
            group.addProperty("business_type", "scrap");
            group.add("business_list", open);
            groups.add(group);
        }
        JsonObject data = new JsonObject();
        data.add("check_list", groups);
        return ShopServer.ok(data);
    }

    private JsonElement categories(ShopServer.Call call) {
        JsonArray out = new JsonArray();
        for (JsonElement e : list("categories")) {
            JsonObject c = new JsonObject();
            c.add("category_id", e.getAsJsonObject().get("id"));
            c.add("category_name", e.getAsJsonObject().get("name"));
            out.add(c);
        }
        JsonObject data = new JsonObject();
        data.add("category_list", out);
        return ShopServer.ok(data);
    }

    // ---- stock look-up ----

    /** Stock of a product (with its variants) per shop of the tenant. */
    private JsonElement shopStock(ShopServer.Call call) {
        List<JsonObject> found = itemsFor(text(call.body, "product_code"), 0, true);
        JsonArray shops = new JsonArray();
        for (JsonElement e : list("shops")) {
            JsonObject shop = e.getAsJsonObject();
            double qty = 0;
            for (JsonObject item : found) {
                qty += stock(shop.get("id").getAsInt(), text(item, "code"));
            }
            JsonObject row = new JsonObject();
            row.add("shop_code", shop.get("code"));
            row.add("shop_name", shop.get("name"));
            row.addProperty("stock_qty", (int) qty);
            shops.add(row);
        }
        JsonObject data = new JsonObject();
        data.add("shops", shops);
        return ShopServer.ok(data);
    }

    /** Colour and size lists and one stock cell per variant: the stock of one shop, or of the tenant's other shops (neighbours of shopId). */
    private JsonObject grid(List<JsonObject> found, int shopId, boolean neighbour) {
        List<Integer> shops = new ArrayList<>();
        for (JsonElement e : list("shops")) {
            JsonObject shop = e.getAsJsonObject();
            if (neighbour ? integer(shop, "id") != shopId && text(shop, "tenant").equals(text(shop(shopId), "tenant")) : integer(shop, "id") == shopId) {
                shops.add(integer(shop, "id"));
            }
        }
        JsonArray colors = new JsonArray(), sizes = new JsonArray(), stock = new JsonArray();
        List<Integer> seenColors = new ArrayList<>(), seenSizes = new ArrayList<>();
        for (JsonObject item : found) {
            int color = integer(item, "color_id"), size = integer(item, "size_id");
            if (!seenColors.contains(color)) {
                seenColors.add(color);
                JsonObject c = new JsonObject();
                c.addProperty(neighbour ? "color_id" : "id", color);
                c.addProperty(neighbour ? "color_code" : "code", String.valueOf(color));
                c.addProperty(neighbour ? "color_name" : "name", text(item, "color_name"));
                colors.add(c);
            }
            if (!seenSizes.contains(size)) {
                seenSizes.add(size);
                JsonObject s = new JsonObject();
                s.addProperty(neighbour ? "size_id" : "id", size);
                s.addProperty(neighbour ? "size_code" : "code", String.valueOf(size));
                s.addProperty(neighbour ? "size_name" : "name", text(item, "size_name"));
                sizes.add(s);
            }
            JsonObject cell = new JsonObject();
            cell.addProperty("color", color);
            cell.addProperty("size", size);
            cell.addProperty(neighbour ? "product_code" : "sku", text(item, "code"));
            cell.addProperty(neighbour ? "product_name" : "name", text(item, "name"));
            double qty = 0;
            for (int shop : shops) {
                qty += stock(shop, text(item, "code"));
            }
            cell.addProperty(neighbour ? "stock_qty" : "quantity", (int) qty);
            cell.addProperty(neighbour ? "unit_price" : "sale_price", item.get("price").getAsDouble());
            if (!neighbour) {
                cell.addProperty("colorName", text(item, "color_name"));
                cell.addProperty("sizeName", text(item, "size_name"));
            }
            stock.add(cell);
        }
        JsonObject data = new JsonObject();
        data.add("color_list", colors);
        data.add("size_list", sizes);
        data.add("stock", stock);
        return data;
    }

    /** The items of the product that the request names by its code, a variant's code or an id: a variant brings its siblings. */
    private List<JsonObject> productItems(ShopServer.Call call) {
        List<JsonObject> found = itemsFor(text(call.body, "product_code"), integer(call.body, "product_id"), true);
        String parent = found.isEmpty() ? "" : text(found.get(0), "parent_code");
        return parent.isEmpty() ? found : itemsFor(parent, 0, true);
    }

    private JsonElement productStock(ShopServer.Call call) {
        int shopId = integer(call.body, "shop_id") > 0 ? integer(call.body, "shop_id") : shopId(call);
        return ShopServer.ok(grid(productItems(call), shopId, false));
    }

    private JsonElement neighbourStock(ShopServer.Call call) {
        int shopId = integer(call.body, "shop_id") > 0 ? integer(call.body, "shop_id") : shopId(call);
        return ShopServer.ok(grid(productItems(call), shopId, true));
    }

    /** Racks where the product was counted in this shop's done stocktakes, newest first. */
    private JsonElement productRacks(ShopServer.Call call) {
        String code = text(call.body, "product_code");
        int shopId = integer(call.body, "shop_id") > 0 ? integer(call.body, "shop_id") : shopId(call);
        JsonArray racks = new JsonArray();
        JsonArray inventories = list("inventories");
        for (int i = inventories.size() - 1; i >= 0; i--) {
            JsonObject inv = inventories.get(i).getAsJsonObject();
            if (integer(inv, "shop_id") != shopId || !"done".equals(text(inv, "state"))) {
                continue;
            }
            for (JsonElement r : inv.getAsJsonArray("rack_list")) {
                for (JsonElement l : r.getAsJsonObject().getAsJsonArray("lines")) {
                    JsonObject line = l.getAsJsonObject();
                    JsonObject item = item(line.get("product_id").getAsLong());
                    if (code.equals(text(line, "product_code")) || item != null && code.equals(text(item, "parent_code"))) {
                        JsonObject row = new JsonObject();
                        row.addProperty("inventory_date", text(inv, "inventory_done_time"));
                        row.addProperty("product_code", text(line, "product_code"));
                        row.addProperty("product_name", text(line, "product_name"));
                        row.addProperty("rack_name", text(r.getAsJsonObject(), "rack_name"));
                        racks.add(row);
                    }
                }
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("product_code", code);
        data.add("rack_list", racks);
        return ShopServer.ok(data);
    }

    // ---- stock loss (scrap) ----

    private JsonObject scrap(ShopServer.Call call) {
        int id = integer(call.body, "scrap_id");
        for (JsonElement e : list("scraps")) {
            if (integer(e.getAsJsonObject(), "scrap_id") == id && integer(e.getAsJsonObject(), "shop_id") == shopId(call)) {
                return e.getAsJsonObject();
            }
        }
        throw new IllegalArgumentException("损溢单不存在：" + id);
    }

    private static JsonObject scrapId(JsonObject scrap) {
        JsonObject data = new JsonObject();
        data.add("scrap_id", scrap.get("scrap_id"));
        data.add("scrap_no", scrap.get("scrap_no"));
        return data;
    }

    /** This shop's scraps, newest first, filtered by state ("default", the screen's first view, is every state), number and type. */
    private JsonElement scrapList(ShopServer.Call call) {
        JsonArray found = new JsonArray();
        JsonArray scraps = list("scraps");
        for (int i = scraps.size() - 1; i >= 0; i--) {
            JsonObject s = scraps.get(i).getAsJsonObject();
            if (integer(s, "shop_id") == shopId(call)
                    && (text(call.body, "state").isEmpty() || "default".equals(text(call.body, "state")) || text(call.body, "state").equals(text(s, "state")))
                    && text(s, "scrap_no").contains(text(call.body, "scrap_no"))
                    && (text(call.body, "scrap_type_code").isEmpty() || text(call.body, "scrap_type_code").equals(text(s, "scrap_type_code")))) {
                JsonObject row = new JsonObject();
                for (String key : new String[]{"scrap_id", "scrap_no", "state", "scrap_create_time"}) {
                    row.add(key, s.get(key));
                }
                found.add(row);
            }
        }
        JsonArray page = new JsonArray();
        int offset = integer(call.body, "offset"), limit = integer(call.body, "limit") > 0 ? integer(call.body, "limit") : found.size();
        for (int i = offset; i < found.size() && page.size() < limit; i++) {
            page.add(found.get(i));
        }
        JsonObject data = new JsonObject();
        data.add("list", page);
        return ShopServer.ok(data);
    }

    private JsonElement scrapDetail(ShopServer.Call call) {
        JsonObject scrap = scrap(call).deepCopy();
        double amount = 0;
        for (JsonElement l : scrap.getAsJsonArray("scrap_lines")) {
            JsonObject line = l.getAsJsonObject();
            line.addProperty("prod_shop_qty", (int) stock(shopId(call), text(line, "product_code")));
            amount += line.get("line_amount").getAsDouble();
        }
        scrap.addProperty("total_amount", amount);
        return ShopServer.ok(scrap);
    }

    /** Creates a draft scrap (scrap_id 0) or replaces the type, reason and lines of a draft. */
    private JsonElement scrapUpdate(ShopServer.Call call) {
        JsonObject scrap;
        if (integer(call.body, "scrap_id") == 0) {
            scrap = new JsonObject();
            int id = list("scraps").size() + 1;
            scrap.addProperty("scrap_id", id);
            scrap.addProperty("scrap_no", "SY" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + String.format("%04d", id));
            scrap.addProperty("shop_id", shopId(call));
            scrap.addProperty("org_id", integer(shop(shopId(call)), "org_id"));
            scrap.addProperty("org_name", text(shop(shopId(call)), "name"));
            scrap.addProperty("state", "draft");
            scrap.addProperty("scrap_create_time", now());
            list("scraps").add(scrap);
        } else {
            scrap = scrap(call);
            if (!"draft".equals(text(scrap, "state"))) {
                return ShopServer.fail(400006, "只能修改草稿状态的损溢单");
            }
        }
        String type = text(call.body, "scrap_type_code");
        scrap.addProperty("scrap_type_code", type);
        scrap.addProperty("scrap_type_name", type);
        for (JsonElement t : shop(shopId(call)).getAsJsonObject("settings").getAsJsonArray("scrap_types")) {
            if (type.equals(text(t.getAsJsonObject(), "code"))) {
                scrap.addProperty("scrap_type_name", text(t.getAsJsonObject(), "name"));
            }
        }
        scrap.addProperty("reason", text(call.body, "reason"));
        scrap.addProperty("notes", text(call.body, "notes"));
        scrap.addProperty("product_type", text(call.body, "product_type"));
        scrap.addProperty("modified_user_name", userName(call));
        JsonArray lines = new JsonArray();
        for (JsonElement e : call.body.has("scrap_lines") ? call.body.getAsJsonArray("scrap_lines") : new JsonArray()) {
            JsonObject sent = e.getAsJsonObject();
            JsonObject item = item(sent.get("product_id").getAsLong());
            if (item == null) {
                return ShopServer.fail(400004, "商品不存在：" + sent.get("product_id"));
            }
            int qty = integer(sent, "scrap_qty");
            JsonObject line = new JsonObject();
            line.addProperty("scrap_line_id", lines.size() + 1);
            line.add("product_id", item.get("id"));
            line.addProperty("product_code", text(item, "code"));
            line.addProperty("product_name", text(item, "name"));
            line.addProperty("color_name", text(item, "color_name"));
            line.addProperty("size_name", text(item, "size_name"));
            line.addProperty("unit_price", item.get("price").getAsDouble());
            line.addProperty("scrap_qty", qty);
            line.addProperty("line_amount", qty * item.get("price").getAsDouble());
            line.addProperty("uom_name", "件");
            lines.add(line);
        }
        scrap.add("scrap_lines", lines);
        return ShopServer.ok(scrapId(scrap));
    }

    private JsonElement scrapCancel(ShopServer.Call call) {
        JsonObject scrap = scrap(call);
        if (!"draft".equals(text(scrap, "state"))) {
            return ShopServer.fail(400006, "只能作废草稿状态的损溢单");
        }
        scrap.addProperty("state", "cancel");
        return ShopServer.ok(scrapId(scrap));
    }

    /** Confirms a draft scrap: its quantities leave the shop's stock. */
    private JsonElement scrapDone(ShopServer.Call call) {
        JsonObject scrap = scrap(call);
        if (!"draft".equals(text(scrap, "state"))) {
            return ShopServer.fail(400006, "只能确认草稿状态的损溢单");
        }
        for (JsonElement l : scrap.getAsJsonArray("scrap_lines")) {
            addStock(shopId(call), text(l.getAsJsonObject(), "product_code"), -integer(l.getAsJsonObject(), "scrap_qty"));
        }
        scrap.addProperty("state", "done");
        scrap.addProperty("scrap_done_time", now());
        return ShopServer.ok(scrapId(scrap));
    }
}
