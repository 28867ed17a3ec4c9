package shopserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Stand-in for the shop's cloud server (not the real one): a small HTTP server on 127.0.0.1 at a free
 * port, JSON in and out, its state in memory, seeded from shopserver/seed.json. Each area of the app has the
 * endpoints that its jobs call in a handler file of its own (one line each in {@link #start()}).
 * Every answer is the app's envelope {"code", "message", "data"} (code 0 is success). Except for the
 * public routes (tenant lookup, check-in, login), a call must carry the Token header that login
 * returned: without one it gets 100001, with an unknown one 100002, with an expired one 100005.
 */
public class ShopServer {

    /** One endpoint: computes the whole JSON answer from the state and the call. */
    public interface Route {
        JsonElement handle(Call call) throws Exception;
    }

    /** What a request brought. */
    public static class Call {
        public String method;
        public String path;
        public Map<String, String> query = new HashMap<>();
        public Map<String, String> headers = new HashMap<>();
        public JsonObject body = new JsonObject();
        /** The logged-in session of the Token header (user, tenant, shop), null on public routes. */
        public JsonObject session;
        /** Headers to send back, e.g. the Token that login issues. */
        public Map<String, String> responseHeaders = new HashMap<>();
    }

    public static final int NO_TOKEN = 100001;
    public static final int TOKEN_INVALIDATE = 100002;
    public static final int TOKEN_EXPIRED = 100005;

    public final JsonObject state;
    private final Map<String, Route> routes = new HashMap<>();
    private final java.util.Set<String> publicRoutes = new java.util.HashSet<>();
    /** Token -> session; a session holds "issued_at" (ms) and "ttl_seconds". */
    public final Map<String, JsonObject> sessions = new HashMap<>();
    final HttpServer http;

    private ShopServer() throws IOException {
        try (InputStream in = ShopServer.class.getResourceAsStream("seed.json")) {
            state = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::serve);
    }

    /** Starts a server with the seed's state and every handler file's endpoints. */
    public static ShopServer start() throws IOException {
        ShopServer server = new ShopServer();
        CoreHandlers.register(server);
        DatabaseHandlers.register(server);
        InventoryHandlers.register(server);
        MemberHandlers.register(server);
        SalesHandlers.register(server);
        PaymentHandlers.register(server);
        OrderHandlers.register(server);
        StockDocumentHandlers.register(server);
        SettingsHandlers.register(server);
        MallHandlers.register(server);
        ReportHandlers.register(server);
        server.http.start();
        return server;
    }

    public void route(String path, Route route) {
        routes.put(path, route);
    }

    /** A route that needs no Token (called before login). */
    public void routePublic(String path, Route route) {
        routes.put(path, route);
        publicRoutes.add(path);
    }

    /** The success envelope around data. */
    /** A file of the stand-in's resources (shopserver/NAME). */
    static byte[] resource(String name) throws IOException {
        try (InputStream in = ShopServer.class.getResourceAsStream(name)) {
            return in.readAllBytes();
        }
    }

    /** Answers the exchange with a zip of these files (its name, its bytes), as a package's address serves it. */
    static void sendZip(HttpExchange exchange, Map<String, byte[]> files) throws IOException {
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            for (Map.Entry<String, byte[]> file : files.entrySet()) {
                out.putNextEntry(new ZipEntry(file.getKey()));
                out.write(file.getValue());
                out.closeEntry();
            }
        }
        exchange.getResponseHeaders().set("Content-Type", "application/zip");
        exchange.sendResponseHeaders(200, zip.size());
        try (OutputStream os = exchange.getResponseBody()) {
            zip.writeTo(os);
        }
    }

    public static JsonObject ok(JsonElement data) {
        JsonObject out = new JsonObject();
        out.addProperty("code", 0);
        out.addProperty("message", "");
        out.add("data", data);
        return out;
    }

    /** The error envelope. */
    public static JsonObject fail(int code, String message) {
        JsonObject out = new JsonObject();
        out.addProperty("code", code);
        out.addProperty("message", message);
        return out;
    }

    /** Opens a session for the Token header; the token is new and random. */
    public String openSession(JsonObject session) {
        String token = java.util.UUID.randomUUID().toString().replace("-", "");
        session.addProperty("issued_at", System.currentTimeMillis());
        sessions.put(token, session);
        return token;
    }

    private JsonObject checkToken(Call call) {
        String token = call.headers.get("token");
        if (token == null || token.isEmpty()) {
            return fail(NO_TOKEN, "没有 token");
        }
        JsonObject session = sessions.get(token);
        if (session == null) {
            return fail(TOKEN_INVALIDATE, "Token 已失效，请重新登录");
        }
        long ttl = session.has("ttl_seconds") ? session.get("ttl_seconds").getAsLong() : 0;
        if (ttl > 0 && System.currentTimeMillis() - session.get("issued_at").getAsLong() > ttl * 1000) {
            sessions.remove(token);
            return fail(TOKEN_EXPIRED, "登录已过期，请重新登录");
        }
        call.session = session;
        return null;
    }

    /** The base URL the app is pointed at, ending in "/". */
    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    private synchronized void serve(HttpExchange exchange) throws IOException {
        Call call = new Call();
        call.method = exchange.getRequestMethod();
        call.path = exchange.getRequestURI().getPath().replaceAll("^/+", "");
        String rawQuery = exchange.getRequestURI().getRawQuery();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                String[] kv = pair.split("=", 2);
                call.query.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            }
        }
        exchange.getRequestHeaders().forEach((k, v) -> call.headers.put(k.toLowerCase(), v.get(0)));
        byte[] in = exchange.getRequestBody().readAllBytes();
        if (in.length > 0) {
            JsonElement body = JsonParser.parseString(new String(in, StandardCharsets.UTF_8));
            if (body.isJsonObject()) {
                call.body = body.getAsJsonObject();
            }
        }
        Route route = routes.get(call.path);
        int status = 200;
        String out;
        if (route == null) {
            status = 404;
            out = new Gson().toJson(fail(500003, "接口不存在：" + call.path));
        } else {
            try {
                JsonObject refused = publicRoutes.contains(call.path) ? null : checkToken(call);
                out = new Gson().toJson(refused != null ? refused : route.handle(call));
            } catch (Exception e) {
                status = 500;
                out = new Gson().toJson(fail(500001, "服务器异常：" + e));
                e.printStackTrace();
            }
        }
        byte[] bytes = out.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        call.responseHeaders.forEach((k, v) -> exchange.getResponseHeaders().set(k, v));
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(bytes);
        }
    }
}
