/*
 * Stand-in API server: its whole state, in memory. Seeded at start from stubs/server/seed.json,
 * whose top-level arrays become tables of Gson JsonObjects (users, videos, albums, banners, columns,
 * arenas, topicPosts, countries, labels, hotWords, notices, versions, follows, praises, collects,
 * comments, messages); a module may use a new table by name, it starts empty. Media names in rows
 * ("u1.png") are files of stubs/server/media or uploads kept here, served at /files/<name>.
 * Ids are ints; times are epoch seconds. messages rows: userId (to), fromUserId, type (comment,
 * praise, at, reply, fans, system), videoId, content, isRead, createTime.
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import static java.nio.charset.StandardCharsets.UTF_8;

public class Store {
    private final Map<String, List<JsonObject>> tables = new LinkedHashMap<>();
    private final Map<String, byte[]> uploads = new HashMap<>();
    private final File media;
    /** SMS / e-mail codes: phone or e-mail -> {code, checked}. */
    public final Map<String, JsonObject> codes = new HashMap<>();
    /** Id of the current caller (see Request); 0 for none. */
    public int session;

    Store(File dir) throws IOException {
        media = new File(dir, "media");
        // seed.json, then each module's seed-<module>.json: their arrays add rows to the tables.
        File[] more = dir.listFiles((d, n) -> n.startsWith("seed-") && n.endsWith(".json"));
        java.util.List<File> files = new java.util.ArrayList<>(java.util.List.of(new File(dir, "seed.json")));
        if (more != null) {
            java.util.Arrays.sort(more);
            files.addAll(java.util.List.of(more));
        }
        for (File f : files) {
            JsonObject seed = JsonParser.parseString(Files.readString(f.toPath(), UTF_8)).getAsJsonObject();
            for (Map.Entry<String, JsonElement> t : seed.entrySet()) {
                for (JsonElement row : t.getValue().getAsJsonArray()) {
                    table(t.getKey()).add(row.getAsJsonObject());
                }
            }
        }
    }

    public static String s(JsonObject o, String field) {
        JsonElement e = o == null ? null : o.get(field);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    public static int i(JsonObject o, String field) {
        return Request.toInt(s(o, field), 0);
    }

    public static long now() {
        return System.currentTimeMillis() / 1000;
    }

    public List<JsonObject> table(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    public JsonObject first(String table, Predicate<JsonObject> p) {
        for (JsonObject o : table(table)) {
            if (p.test(o)) {
                return o;
            }
        }
        return null;
    }

    public List<JsonObject> where(String table, Predicate<JsonObject> p) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : table(table)) {
            if (p.test(o)) {
                out.add(o);
            }
        }
        return out;
    }

    /** Rows whose field reads as value ("3" matches 3). */
    public List<JsonObject> where(String table, String field, Object value) {
        String v = String.valueOf(value);
        return where(table, o -> v.equals(s(o, field)));
    }

    public JsonObject byId(String table, int id) {
        return id == 0 ? null : first(table, o -> i(o, "id") == id);
    }

    /** Adds a row, giving it the next id (and createTime now) when it has none. */
    public JsonObject insert(String table, JsonObject row) {
        if (!row.has("id")) {
            int max = 0;
            for (JsonObject o : table(table)) {
                max = Math.max(max, i(o, "id"));
            }
            row.addProperty("id", max + 1);
        }
        if (!row.has("createTime")) {
            row.addProperty("createTime", now());
        }
        table(table).add(row);
        return row;
    }

    /** Notifies user `to` (a messages row, unread). */
    public JsonObject message(int to, int from, String type, int videoId, String content) {
        JsonObject m = new JsonObject();
        m.addProperty("userId", to);
        m.addProperty("fromUserId", from);
        m.addProperty("type", type);
        m.addProperty("videoId", videoId);
        m.addProperty("content", content);
        m.addProperty("isRead", 0);
        return insert("messages", m);
    }

    /** Keeps an uploaded file; returns its media name. */
    String keep(String filename, byte[] data) {
        String name = "up" + (uploads.size() + 1) + "-" + filename.replaceAll("[^A-Za-z0-9._-]", "_");
        uploads.put(name, data);
        return name;
    }

    byte[] media(String name) throws IOException {
        if (uploads.containsKey(name)) {
            return uploads.get(name);
        }
        File f = new File(media, name);
        return name.contains("/") || name.contains("..") || !f.isFile() ? null : Files.readAllBytes(f.toPath());
    }
}
