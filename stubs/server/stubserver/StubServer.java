// Stands in for the app's three API hosts (config, news, violation), reached as the JVM's http proxy.
package stubserver;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

public final class StubServer {
    private static StubServer running;
    private final HttpServer server;

    private StubServer(HttpServer server) {
        this.server = server;
    }

    /** Binds loopback on a free port, starts, and points the JVM's http proxy at it; a second call returns the running one. */
    public static synchronized StubServer start() {
        if (running == null) {
            try {
                InetAddress loopback = InetAddress.getLoopbackAddress();
                HttpServer server = HttpServer.create(new InetSocketAddress(loopback, 0), 0);
                server.createContext("/", StubServer::handle);
                server.start();
                running = new StubServer(server);
                System.setProperty("http.proxyHost", loopback.getHostAddress());
                System.setProperty("http.proxyPort", String.valueOf(running.port()));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return running;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        synchronized (StubServer.class) {
            server.stop(0);
            running = null;
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
        }
    }

    /** A data file of this server, relative to the working directory (the project's root). */
    public static File dataFile(String name) {
        return new File("stubs/server/stubserver", name);
    }

    static JsonElement read(String name) throws IOException {
        return JsonParser.parseString(new String(Files.readAllBytes(dataFile(name).toPath()), StandardCharsets.UTF_8));
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String host = exchange.getRequestHeaders().getFirst("Host");
        if (host == null) {
            host = exchange.getRequestURI().getHost();
        }
        host = host.replaceFirst(":\\d+$", "");
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        JsonElement answer = null;
        switch (host + exchange.getRequestURI().getPath()) {
            case "config.service.example/config":
                answer = read("config.json");
                break;
            case "violation.service.example/violation/cities":
                answer = base("0", "ok", read("cities.json"));
                break;
            case "violation.service.example/violation/query":
                answer = violations(query);
                break;
            case "violation.service.example/rate/list":
                answer = rates(query);
                break;
            case "news.service.example/news/v1/list":
                answer = news(query);
                break;
            default:
        }
        byte[] body = (answer == null ? "Not found" : new GsonBuilder().serializeNulls().create().toJson(answer)).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", answer == null ? "text/plain; charset=utf-8" : "application/json; charset=utf-8");
        exchange.sendResponseHeaders(answer == null ? 404 : 200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> query(String raw) throws UnsupportedEncodingException {
        Map<String, String> map = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                map.put(URLDecoder.decode(key, "UTF-8"), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return map;
    }

    private static JsonObject base(String code, String message, JsonElement result) {
        JsonObject base = new JsonObject();
        base.addProperty("code", code);
        base.addProperty("message", message);
        base.add("result", result == null ? JsonNull.INSTANCE : result);
        return base;
    }

    /** Violations of the plate lpn in the city (or one-city province) code city; the code must be in the city list. */
    private static JsonObject violations(Map<String, String> query) throws IOException {
        String city = query.getOrDefault("city", "");
        boolean known = false;
        for (JsonElement province : read("cities.json").getAsJsonObject().getAsJsonArray("provinces")) {
            known |= city.equals(province.getAsJsonObject().get("provinceCode").getAsString());
            for (JsonElement c : province.getAsJsonObject().getAsJsonArray("cities")) {
                known |= city.equals(c.getAsJsonObject().get("cityCode").getAsString());
            }
        }
        if (!known) {
            return base("1", "City not supported", null);
        }
        JsonArray list = new JsonArray();
        JsonObject plates = read("violations.json").getAsJsonObject().getAsJsonObject(city);
        if (plates != null) {
            for (Map.Entry<String, JsonElement> plate : plates.entrySet()) {
                if (plate.getKey().equalsIgnoreCase(query.getOrDefault("lpn", "").trim())) {
                    list = plate.getValue().getAsJsonArray();
                }
            }
        }
        JsonObject result = new JsonObject();
        result.add("wzList", list);
        return base("0", "ok", result);
    }

    /** The rate list, when sign is the lowercase hex MD5 of ts + the app's salt. */
    private static JsonObject rates(Map<String, String> query) throws IOException {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest((query.get("ts") + "YOUR_TOKEN_SALT").getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return query.containsKey("ts") && hex.toString().equals(query.get("sign"))
                    ? base("0", "ok", read("rates.json")) : base("1", "Invalid sign", null);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** pageSize items after the one whose RowKey is startKey (from the first when startKey is empty); EndKey stays at startKey once none are left. */
    private static JsonObject news(Map<String, String> query) throws IOException {
        JsonArray all = read("news.json").getAsJsonArray();
        String startKey = query.getOrDefault("startKey", "");
        int from = 0;
        for (int i = 0; i < all.size() && !startKey.isEmpty(); i++) {
            if (startKey.equals(all.get(i).getAsJsonObject().get("RowKey").getAsString())) {
                from = i + 1;
            }
        }
        if (!startKey.isEmpty() && from == 0) {
            from = all.size();
        }
        int to = Math.min(all.size(), from + Integer.parseInt(query.getOrDefault("pageSize", "20")));
        JsonArray page = new JsonArray();
        for (int i = from; i < to; i++) {
            page.add(all.get(i));
        }
        JsonObject news = new JsonObject();
        news.addProperty("ReturnCode", 0);
        news.addProperty("Msg", "ok");
        news.addProperty("EndKey", page.size() > 0 ? all.get(to - 1).getAsJsonObject().get("RowKey").getAsString() : startKey);
        news.addProperty("Newkey", all.size() == 0 ? "" : all.get(0).getAsJsonObject().get("RowKey").getAsString());
        news.addProperty("RealCount", page.size());
        news.addProperty("TotalCount", all.size());
        news.addProperty("MoreUrl", "");
        news.add("NewsList", page);
        return news;
    }
}
