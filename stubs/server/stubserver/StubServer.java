/*
 * Stand-in for the app's HTTP API, which cannot be had here. A JDK HttpServer on 127.0.0.1 that
 * answers POST/GET /twitter/v6/service/<path> with {"code":"0","msg":"","result":...} (errors: a
 * non-zero code and a Chinese msg), computed from the in-memory Store seeded from
 * stubs/server/seed.json (paths relative to the working directory, the project root), and serves
 * media at /files/<name>. The app's xUtils stand-in sends every request here when the system
 * property stubs.api names this server.
 *   In a test JVM: StubServer s = StubServer.start(0); System.setProperty("stubs.api", s.baseUrl());
 *   Standalone:    java -cp target/classes:<gson jar> stubserver.StubServer [port, default 8089]
 * It prints each request line and, standing in for the SMS / e-mail gateway, the codes it sends.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;

import static java.nio.charset.StandardCharsets.UTF_8;

public class StubServer {
    private static final String API = "/twitter/v6/service/";
    private static final Gson GSON = new GsonBuilder().serializeNulls().create();

    public final Store store;
    private final Route route = new Route();
    private final HttpServer http;

    private StubServer(int port) throws IOException {
        store = new Store(new File("stubs/server"));
        UserApi.add(route);
        SquareApi.add(route);
        ArenaApi.add(route);
        MyApi.add(route);
        NewsApi.add(route);
        SearchApi.add(route);
        AlbumApi.add(route);
        BannerApi.add(route);
        LiveApi.add(route);
        VideoApi.add(route);
        LeftApi.add(route);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts a server on the port (0 = a free one). */
    public static StubServer start(int port) {
        try {
            return new StubServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        http.stop(0);
    }

    /** The last SMS / e-mail code sent to a phone number or address (null for none). */
    public synchronized String code(String account) {
        JsonObject c = store.codes.get(account);
        return c == null ? null : Store.s(c, "code");
    }

    public static void main(String[] args) {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("Stand-in API server on " + s.baseUrl() + " (set -Dstubs.api=" + s.baseUrl() + ")");
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/files/")) {
                byte[] data;
                synchronized (this) {
                    data = store.media(path.substring(7));
                }
                send(ex, data == null ? 404 : 200, type(path), data == null ? new byte[0] : data);
                return;
            }
            if (!path.startsWith(API)) {
                send(ex, 404, "text/plain", new byte[0]);
                return;
            }
            String host = ex.getRequestHeaders().getFirst("Host");
            JsonObject out = new JsonObject();
            int status = 200;
            synchronized (this) {
                Request r = new Request(ex, path.substring(API.length()), "http://" + (host != null ? host : "127.0.0.1:" + port()), store);
                System.out.println("API " + r.path + " " + r.params + (r.files.isEmpty() ? "" : " files=" + r.files));
                Route.Handler h = route.handlers.get(r.path);
                try {
                    if (h == null) {
                        status = 404;
                        throw new ApiError("接口不存在");
                    }
                    if (r.path.startsWith("user/") && !route.guests.contains(r.path)) {
                        r.user();
                    }
                    Object result = h.handle(r);
                    out.addProperty("code", "0");
                    out.addProperty("msg", "");
                    out.add("result", result == null ? new JsonPrimitive("") : GSON.toJsonTree(result));
                } catch (ApiError e) {
                    out.addProperty("code", e.code);
                    out.addProperty("msg", e.getMessage());
                    out.addProperty("result", "");
                    System.out.println("  -> " + e.code + " " + e.getMessage());
                }
            }
            send(ex, status, "application/json;charset=UTF-8", out.toString().getBytes(UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(UTF_8));
        }
    }

    private static String type(String path) {
        String p = path.toLowerCase();
        return p.endsWith(".png") ? "image/png" : p.endsWith(".jpg") || p.endsWith(".jpeg") ? "image/jpeg"
                : p.endsWith(".mp4") ? "video/mp4" : p.endsWith(".html") ? "text/html;charset=UTF-8" : "application/octet-stream";
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }
}
