/*
 * Stand-in API server: the endpoints of search and hot words. Users match by nickName, public
 * videos by name or descript (case-insensitive). pub/search answers SearchResultBean.SearchMoreBean
 * {users, videos}: userType / videoType "1" with a page of the matches and their total, or "2"
 * with a page of recommendations (most followed users, most played videos) when nothing matches.
 * pub/search/user and pub/search/video answer one part, paged, with the matches only.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Comparator;
import java.util.List;
import java.util.Locale;

final class SearchApi {
    private SearchApi() {
    }

    static void add(Route r) {
        r.on("pub/findHotSearchWords/list", SearchApi::hotWords);
        r.on("pub/search", SearchApi::search);
        r.on("pub/search/user", q -> one(q, true));
        r.on("pub/search/video", q -> one(q, false));
    }

    static Object hotWords(Request q) {
        JsonArray a = new JsonArray();
        for (JsonObject w : q.store.table("hotWords")) {
            JsonObject o = new JsonObject();
            o.addProperty("words", Store.s(w, "words"));
            a.add(o);
        }
        return a;
    }

    private static boolean has(JsonObject o, String field, String name) {
        return Store.s(o, field).toLowerCase(Locale.ROOT).contains(name);
    }

    private static List<JsonObject> users(Request q, String name) {
        List<JsonObject> all = q.store.where("users", u -> name == null || has(u, "nickName", name));
        all.sort(Comparator.comparingInt((JsonObject u) -> -q.store.where("follows", "focusId", Store.i(u, "id")).size()));
        return all;
    }

    private static List<JsonObject> videos(Request q, String name) {
        List<JsonObject> all = q.store.where("videos", v -> Store.i(v, "status") == 1 && Store.i(v, "secret") == 0
                && (name == null || has(v, "name", name) || has(v, "descript", name)));
        all.sort(Comparator.comparingInt((JsonObject v) -> -Store.i(v, "hits")));
        return all;
    }

    /** UsersBean / VideosBean: type "1" for matches, "2" for recommendations. */
    private static JsonObject part(Request q, boolean user, List<JsonObject> rows, String type) {
        JsonArray list = new JsonArray();
        for (JsonObject o : q.page(rows, 10)) {
            JsonObject e = new JsonObject();
            e.addProperty("id", Store.i(o, "id"));
            if (user) {
                e.addProperty("nickName", Store.s(o, "nickName"));
                e.addProperty("remark", Store.s(o, "remark"));
                e.addProperty("userAuthType", Store.i(o, "userAuthType"));
            } else {
                e.addProperty("name", Store.s(o, "name"));
                e.addProperty("hotDigree", Store.i(o, "hits"));
            }
            e.addProperty("img", q.url(Store.s(o, "img")));
            list.add(e);
        }
        JsonObject p = new JsonObject();
        p.addProperty(user ? "userType" : "videoType", type);
        p.addProperty("total", rows.size());
        p.add("list", list);
        return p;
    }

    private static String name(Request q) {
        return q.need("name", "请输入要搜索的内容").trim().toLowerCase(Locale.ROOT);
    }

    static Object search(Request q) {
        String name = name(q);
        List<JsonObject> u = users(q, name), v = videos(q, name);
        JsonObject o = new JsonObject();
        o.add("users", u.isEmpty() ? part(q, true, users(q, null), "2") : part(q, true, u, "1"));
        o.add("videos", v.isEmpty() ? part(q, false, videos(q, null), "2") : part(q, false, v, "1"));
        return o;
    }

    static Object one(Request q, boolean user) {
        String name = name(q);
        JsonObject o = new JsonObject();
        o.add(user ? "users" : "videos", part(q, user, user ? users(q, name) : videos(q, name), "1"));
        return o;
    }
}
