package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The shop server stand-in's local database endpoints: the product, member and address
 * packages that the app downloads into its store (each a zip of one JSON file, built from the state at
 * request time and served by a small file host on 127.0.0.1, as the cloud serves packages from its file
 * store), and the upload of orders that were kept on the terminal ("orders" in the state).
 */
public class DatabaseHandlers {
    private final ShopServer server;
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private ServerSocket fileHost;

    private DatabaseHandlers(ShopServer server) {
        this.server = server;
    }

    public static void register(ShopServer server) {
        DatabaseHandlers h = new DatabaseHandlers(server);
        server.route("api/v6/shop/product/zip/detail/get", h::productPackage);
        server.route("api/v6/shop/member/zip/detail/get", h::memberPackage);
        server.route("api/v6/shop/address/zip/detail/get", h::addressPackage);
        server.route("api/v6/shop/order/update/post", h::uploadOrders);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static String text(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    /** The rows of the state's list changed after the given time (all of them when it is empty), into out. */
    private String changedSince(String key, String since, JsonArray out) {
        String last = since;
        for (JsonElement e : server.state.has(key) ? server.state.getAsJsonArray(key) : new JsonArray()) {
            String written = text(e.getAsJsonObject(), "write_date");
            if (since.isEmpty() || written.compareTo(since) > 0) {
                out.add(e);
            }
            if (written.compareTo(last) > 0) {
                last = written;
            }
        }
        return last.isEmpty() ? now() : last;
    }

    /** A package answer: one zip holding the JSON, listed with its time; a full package asks the app to drop what it holds. */
    private JsonObject packageZip(String name, JsonObject content, String lastTime, boolean full) throws IOException {
        JsonObject zip = new JsonObject();
        zip.addProperty("zip_id", files.size() + 1);
        zip.addProperty("zip_url", publish(name, content));
        zip.addProperty("last_time", lastTime.contains(".") ? lastTime : lastTime + ".000");
        JsonArray result = new JsonArray();
        result.add(zip);
        JsonObject data = new JsonObject();
        data.add("result", result);
        data.addProperty("clean_cache", full);
        return data;
    }

    private JsonElement productPackage(ShopServer.Call call) throws IOException {
        String since = text(call.body, "last_time");
        JsonObject content = new JsonObject();
        JsonArray products = new JsonArray();
        String last = changedSince("products", since, products);
        content.addProperty("total", products.size());
        content.add("products", products);
        content.add("categories", server.state.has("categories") ? server.state.get("categories") : new JsonArray());
        content.add("pub_categories", server.state.has("pub_categories") ? server.state.get("pub_categories") : new JsonArray());
        return ShopServer.ok(packageZip("products", content, last, since.isEmpty()));
    }

    private JsonElement memberPackage(ShopServer.Call call) throws IOException {
        String since = text(call.body, "last_time").replaceAll("\\..*", "");
        JsonObject content = new JsonObject();
        JsonArray members = new JsonArray();
        String last = changedSince("members", since, members);
        content.addProperty("max_last_time", last);
        content.add("members", members);
        return ShopServer.ok(packageZip("members", content, last, since.isEmpty()));
    }

    private JsonElement addressPackage(ShopServer.Call call) throws IOException {
        JsonObject addresses = server.state.getAsJsonObject("addresses");
        JsonObject content = new JsonObject();
        content.add("address_data", addresses.get("address_data"));
        JsonObject data = new JsonObject();
        data.addProperty("last_time", text(addresses, "last_time"));
        data.addProperty("zip_url", publish("address", content));
        return ShopServer.ok(data);
    }

    /**
     * Stores each uploaded order under its order number, or its external number for an order kept offline, which has
     * none (a second upload replaces the first, keeping its order time), and answers its version time.
     */
    private JsonElement uploadOrders(ShopServer.Call call) {
        if (!server.state.has("orders")) {
            server.state.add("orders", new JsonArray());
        }
        JsonArray stored = server.state.getAsJsonArray("orders");
        JsonArray results = new JsonArray();
        for (JsonElement e : call.body.getAsJsonArray("orders")) {
            JsonObject order = e.getAsJsonObject().deepCopy();
            String orderNo = text(order, "order_no");
            String extNo = text(order, "ext_order_no");
            int id = stored.size() + 1;
            String version = now();
            String received = version;
            for (int i = 0; i < stored.size(); i++) {
                JsonObject old = stored.get(i).getAsJsonObject();
                if (orderNo.isEmpty() ? text(old, "ext_order_no").equals(extNo) : text(old, "order_no").equals(orderNo)) {
                    JsonObject replaced = stored.remove(i).getAsJsonObject();
                    id = replaced.get("order_id").getAsInt();
                    received = text(replaced, "order_time");
                    break;
                }
            }
            if (text(order, "order_time").isEmpty()) {
                // the app sends no order time: the order is timed as the server first receives it
                order.addProperty("order_time", received);
            }
            order.addProperty("order_id", id);
            order.addProperty("version_time", version);
            order.addProperty("commit_at", call.headers.getOrDefault("commit-at", ""));
            stored.add(order);
            JsonObject result = new JsonObject();
            result.addProperty("order_no", orderNo);
            result.addProperty("version_time", version);
            results.add(result);
        }
        JsonObject data = new JsonObject();
        data.add("order_list", results);
        return ShopServer.ok(data);
    }

    /** Zips the JSON as one file and returns the URL where the file host serves it. */
    private synchronized String publish(String name, JsonObject content) throws IOException {
        if (fileHost == null) {
            fileHost = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
            Thread thread = new Thread(this::serveFiles, "package-files");
            thread.setDaemon(true);
            thread.start();
        }
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            out.putNextEntry(new ZipEntry(name + ".json"));
            out.write(content.toString().getBytes(StandardCharsets.UTF_8));
            out.closeEntry();
        }
        String path = "/packages/" + name + "-" + (files.size() + 1) + ".zip";
        files.put(path, zip.toByteArray());
        return "http://127.0.0.1:" + fileHost.getLocalPort() + path;
    }

    /** The file host: answers each GET with the bytes published under its path. */
    private void serveFiles() {
        while (true) {
            try (Socket socket = fileHost.accept()) {
                BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.ISO_8859_1));
                String path = in.readLine().split(" ")[1];
                while (!in.readLine().isEmpty()) {
                    // headers
                }
                byte[] bytes = files.get(path);
                OutputStream out = socket.getOutputStream();
                out.write(((bytes == null ? "HTTP/1.1 404 Not Found" : "HTTP/1.1 200 OK") + "\r\nContent-Type: application/zip\r\nContent-Length: "
                        + (bytes == null ? 0 : bytes.length) + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
                if (bytes != null) {
                    out.write(bytes);
                }
                out.flush();
            } catch (Exception e) {
                if (fileHost.isClosed()) {
                    return;
                }
            }
        }
    }
}
