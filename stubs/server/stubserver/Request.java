/*
 * Stand-in API server: one API request as a handler sees it. Parameters come from the query string,
 * form bodies (application/x-www-form-urlencoded, UTF-8) and multipart bodies (string parts; file
 * parts are kept in the Store and named in files). A "data" parameter holding the app's
 * AesUtil.encrypt(...) text (AES/CBC/PKCS5, Base64, key = iv) is decrypted and its JSON fields
 * become parameters.
 *
 * The caller: the app sends userId on most calls but none on some user/ paths (user/vip/message/num,
 * user/vip/updatePassword, user/vip/bindUserPhone). So the server keeps one "current session" per
 * server: a request whose userId names a known user makes that user the session; a request without
 * a userId parameter is taken to come from the session user (set by the last login, registration
 * or userId-bearing call); an empty or unknown userId means no caller.
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import java.io.IOException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public class Request {
    /** Keys the app passes to AesUtil.encrypt: "AES_KEY_16_CHARS" in UploadProfessionInfoModelimpl, the other in the other callers. */
    private static final String[] AES_KEYS = {"YOUR_AES_KEY_16B", "AES_KEY_16_CHARS"};

    public final String path;
    /** http://host:port as the client addressed this server; media URLs are built on it. */
    public final String base;
    public final Store store;
    public final Map<String, String> params = new LinkedHashMap<>();
    /** Multipart file field -> name of the kept file (served at /files/<name>). */
    public final Map<String, String> files = new LinkedHashMap<>();
    private JsonObject caller;

    Request(HttpExchange ex, String path, String base, Store store) throws IOException {
        this.path = path;
        this.base = base;
        this.store = store;
        form(ex.getRequestURI().getRawQuery());
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        Matcher b = type == null ? null : Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
        if (b != null && type.toLowerCase().startsWith("multipart/") && b.find()) {
            multipart(body, b.group(1));
        } else {
            form(new String(body, UTF_8));
        }
        String data = params.get("data");
        JsonObject plain = data == null ? null : decrypt(data);
        if (plain != null) {
            params.remove("data");
            for (Map.Entry<String, JsonElement> e : plain.entrySet()) {
                JsonElement v = e.getValue();
                if (!v.isJsonNull()) {
                    params.put(e.getKey(), v.isJsonPrimitive() ? v.getAsString() : v.toString());
                }
            }
        }
        String uid = params.get("userId");
        if (uid == null) {
            caller = store.byId("users", store.session);
        } else {
            caller = store.byId("users", toInt(uid, 0));
            if (caller != null) {
                store.session = Store.i(caller, "id");
            }
        }
    }

    private void form(String s) {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), UTF_8), URLDecoder.decode(pair.substring(eq + 1), UTF_8));
            }
        }
    }

    private void multipart(byte[] body, String boundary) {
        byte[] delim = ("--" + boundary).getBytes(ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 >= body.length || body[start] == '-') {
                break;
            }
            start += 2;
            int next = indexOf(body, delim, start);
            int head = indexOf(body, "\r\n\r\n".getBytes(ISO_8859_1), start);
            if (next < 0 || head < 0 || head > next) {
                break;
            }
            String headers = new String(body, start, head - start, UTF_8);
            byte[] value = Arrays.copyOfRange(body, head + 4, next - 2);
            String name = attr(headers, "name");
            String filename = attr(headers, "filename");
            if (name != null && filename == null) {
                params.put(name, new String(value, UTF_8));
            } else if (name != null && value.length > 0) {
                files.put(name, store.keep(filename, value));
            }
            pos = next;
        }
    }

    private static String attr(String headers, String key) {
        Matcher m = Pattern.compile("[;\\s]" + key + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] a, byte[] p, int from) {
        outer:
        for (int i = from; i <= a.length - p.length; i++) {
            for (int j = 0; j < p.length; j++) {
                if (a[i + j] != p[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static JsonObject decrypt(String text) {
        for (String key : AES_KEYS) {
            try {
                byte[] k = key.getBytes(UTF_8);
                Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
                c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(k, "AES"), new IvParameterSpec(k));
                byte[] raw = Base64.getMimeDecoder().decode(text.replace('-', '+').replace('_', '/'));
                JsonElement e = JsonParser.parseString(new String(c.doFinal(raw), UTF_8));
                if (e.isJsonObject()) {
                    return e.getAsJsonObject();
                }
            } catch (Exception wrongKeyOrNotEncrypted) {
                // try the next key; plain text stays as it came
            }
        }
        return null;
    }

    static int toInt(String s, int def) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return def;
        }
    }

    public String str(String key) {
        return params.get(key);
    }

    public String str(String key, String def) {
        String v = params.get(key);
        return v == null || v.trim().isEmpty() ? def : v;
    }

    public int num(String key, int def) {
        return toInt(params.get(key), def);
    }

    /** The parameter as sent; a missing or blank one answers the error msg. */
    public String need(String key, String msg) {
        String v = params.get(key);
        if (v == null || v.trim().isEmpty()) {
            throw new ApiError(msg);
        }
        return v;
    }

    /** The calling user (see the header); none answers "请先登录". */
    public JsonObject user() {
        if (caller == null) {
            throw new ApiError("请先登录");
        }
        return caller;
    }

    /** The caller's id, 0 for none. */
    public int userId() {
        return caller == null ? 0 : Store.i(caller, "id");
    }

    /** One page (params page, 1-based, and pageSize) of a list. */
    public <T> List<T> page(List<T> all, int defSize) {
        int size = Math.max(1, num("pageSize", defSize));
        int from = Math.min(all.size(), (Math.max(1, num("page", 1)) - 1) * size);
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    /** The URL of a media name (kept as is when it is already a URL; "" for none). */
    public String url(String name) {
        if (name == null || name.isEmpty() || name.contains("://")) {
            return name == null ? "" : name;
        }
        return base + "/files/" + name;
    }
}
