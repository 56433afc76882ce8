/*
 * Stand-in API server: the endpoints of the 动态 jobs: notifications (system messages of the caller
 * and broadcast ones, userId 0, in the messages table; read when listed, deleted per user or, for
 * broadcasts, hidden per device in letterHidden), a user's video wall, recommended users, the latest /
 * history messages, and a user's home page video and album lists. Answers use the app's bean field
 * names: NewInfoBean, SquareMoreInfoBean.VideoInfo (built by SquareApi.more),
 * FindUserInfoBean.FindUserInfo, MyTopNewsBean.TopMessInfo, UserVideoListBean.UserVideoBean,
 * UserAlbumListBean.UserAlbumBean.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

final class NewsApi {
    /** MyTopNewsAdapter's message types: 1 comment, 2 follow, 3 praise, 5 @, 6 reply. */
    private static final Map<String, Integer> TYPES = Map.of("comment", 1, "fans", 2, "praise", 3, "at", 5, "reply", 6);
    private static final Comparator<JsonObject> NEWEST = Comparator.comparingLong((JsonObject o) -> Store.i(o, "createTime"))
            .thenComparingInt(o -> Store.i(o, "id")).reversed();

    private NewsApi() {
    }

    static void add(Route r) {
        r.guest("user/privateLetter/list", NewsApi::letters);
        r.guest("user/privateLetter/clear", NewsApi::clearLetters);
        // MyApi answers pub/vip/video/self/list with isMySelf (the 动态 feed, a user's videos);
        // ShiPingQFragment's video wall sends none and reads the caller's own videos as VideoInfo.
        Route.Handler feed = r.handlers.get("pub/vip/video/self/list");
        r.on("pub/vip/video/self/list", q -> q.str("isMySelf") != null ? feed.handle(q) : wall(q));
        r.on("pub/vip/video/other/list", q -> videoInfos(q, userVideos(q, q.num("otherUserId", 0), false)));
        r.on("user/recommendVip", NewsApi::recommend);
        r.on("user/vip/message/listnew", NewsApi::messages);
        r.on("pub/vip/videolist", NewsApi::videoList);
        r.on("pub/vip/albumlist", NewsApi::albumList);
    }

    /** The notifications this device / caller sees, newest first. */
    private static List<JsonObject> visibleLetters(Request q) {
        int me = q.userId();
        String uuid = q.str("uuid", "");
        List<JsonObject> out = q.store.where("messages", m -> "system".equals(Store.s(m, "type"))
                && (Store.i(m, "userId") == me && me != 0 || Store.i(m, "userId") == 0 && q.store.first("letterHidden",
                h -> Store.i(h, "messageId") == Store.i(m, "id") && (uuid.equals(Store.s(h, "uuid")) || me != 0 && Store.i(h, "userId") == me)) == null));
        out.sort(NEWEST);
        return out;
    }

    /** One page of notifications older than the createTime cursor; the caller's own become read. */
    static Object letters(Request q) {
        long cursor = q.num("createTime", 0);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject m : visibleLetters(q)) {
            if (out.size() < Math.max(1, q.num("pageSize", 10)) && (cursor == 0 || Store.i(m, "createTime") < cursor)) {
                if (Store.i(m, "userId") != 0) {
                    m.addProperty("isRead", 1);
                }
                JsonObject o = new JsonObject();
                o.addProperty("id", Store.i(m, "id"));
                o.addProperty("title", Store.s(m, "title").isEmpty() ? "系统通知" : Store.s(m, "title"));
                o.addProperty("content", Store.s(m, "content"));
                o.addProperty("img", q.url(Store.s(m, "img")));
                o.addProperty("bgImg", q.url(Store.s(m, "bgImg")));
                o.addProperty("url", q.url(Store.s(m, "url")));
                o.addProperty("createTime", Store.i(m, "createTime"));
                out.add(o);
            }
        }
        return out;
    }

    /** ids: one notification id, or -1 for all the caller / device sees. */
    static Object clearLetters(Request q) {
        int id = q.num("ids", 0);
        List<JsonObject> gone = new ArrayList<>();
        for (JsonObject m : visibleLetters(q)) {
            if (id == -1 || Store.i(m, "id") == id) {
                gone.add(m);
            }
        }
        if (gone.isEmpty() && id != -1) {
            throw new ApiError("消息不存在");
        }
        for (JsonObject m : gone) {
            if (Store.i(m, "userId") != 0) {
                q.store.table("messages").remove(m);
            } else {
                JsonObject h = new JsonObject();
                h.addProperty("messageId", Store.i(m, "id"));
                h.addProperty("uuid", q.str("uuid", ""));
                h.addProperty("userId", q.userId());
                q.store.insert("letterHidden", h);
            }
        }
        return "";
    }

    /** A user's videos, newest first; others see only the published, public ones. */
    private static List<JsonObject> userVideos(Request q, int userId, boolean own) {
        List<JsonObject> out = q.store.where("videos", v -> Store.i(v, "userId") == userId
                && (own || Store.i(v, "status") == 1 && Store.i(v, "secret") == 0));
        out.sort(NEWEST);
        return out;
    }

    /** The video wall of otherUserId (all of them when that is the caller). */
    private static Object wall(Request q) {
        int owner = q.num("otherUserId", q.userId());
        return videoInfos(q, userVideos(q, owner, owner == q.userId()));
    }

    /** One page of videos as SquareMoreInfoBean.VideoInfo. */
    private static List<JsonElement> videoInfos(Request q, List<JsonObject> videos) {
        List<JsonElement> out = new ArrayList<>();
        for (JsonObject v : q.page(videos, 10)) {
            out.add(SquareApi.more(q, v).get("videoInfo"));
        }
        return out;
    }

    /** Users other than the caller, most followed first, each with 3 newest videos and isFocus. */
    static Object recommend(Request q) {
        int me = q.userId();
        List<JsonObject> users = q.store.where("users", u -> Store.i(u, "id") != me);
        users.sort(Comparator.comparingInt((JsonObject u) -> -q.store.where("follows", "focusId", Store.i(u, "id")).size())
                .thenComparingInt(u -> Store.i(u, "id")));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject u : q.page(users, 20)) {
            int id = Store.i(u, "id");
            JsonObject o = MyApi.userCard(q, u);
            JsonArray videos = new JsonArray();
            List<JsonObject> own = userVideos(q, id, false);
            for (JsonObject v : own.subList(0, Math.min(3, own.size()))) {
                JsonObject s = new JsonObject();
                s.addProperty("id", Store.i(v, "id"));
                s.addProperty("name", Store.s(v, "name"));
                s.addProperty("img", q.url(Store.s(v, "img")));
                videos.add(s);
            }
            o.add("videos", videos);
            out.add(o);
        }
        return out;
    }

    /** type 0: the caller's unread comment / follow / praise / @ / reply messages, which become read; type 1: all of them, paged. */
    static Object messages(Request q) {
        int me = q.userId();
        boolean latest = !"1".equals(q.str("type", "0"));
        List<JsonObject> rows = q.store.where("messages", m -> Store.i(m, "userId") == me && TYPES.containsKey(Store.s(m, "type"))
                && (!latest || Store.i(m, "isRead") == 0));
        rows.sort(NEWEST);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject m : latest ? rows : q.page(rows, 10)) {
            if (latest) {
                m.addProperty("isRead", 1);
            }
            JsonObject from = q.store.byId("users", Store.i(m, "fromUserId"));
            JsonObject v = q.store.byId("videos", Store.i(m, "videoId"));
            JsonObject o = new JsonObject();
            o.addProperty("messageType", TYPES.get(Store.s(m, "type")));
            o.addProperty("content", Store.s(m, "content"));
            o.addProperty("createTime", Store.i(m, "createTime"));
            o.addProperty("userId", Store.i(m, "fromUserId"));
            o.addProperty("nickName", Store.s(from, "nickName"));
            o.addProperty("userImg", q.url(Store.s(from, "img")));
            o.addProperty("userAuthType", Store.i(from, "userAuthType"));
            o.addProperty("videoId", Store.i(m, "videoId"));
            o.addProperty("videoImg", q.url(Store.s(v, "img")));
            out.add(o);
        }
        return out;
    }

    /** otherUserId's public videos: orderRule 1 newest, 2 most played. */
    static Object videoList(Request q) {
        List<JsonObject> videos = userVideos(q, q.num("otherUserId", q.userId()), false);
        if (q.num("orderRule", 1) == 2) {
            videos.sort(Comparator.comparingInt((JsonObject v) -> -Store.i(v, "hits")).thenComparing(NEWEST));
        }
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject v : q.page(videos, 10)) {
            JsonObject o = new JsonObject();
            o.addProperty("id", Store.i(v, "id"));
            o.addProperty("name", Store.s(v, "name"));
            o.addProperty("img", q.url(Store.s(v, "img")));
            o.addProperty("albumName", Store.s(q.store.byId("albums", Store.i(v, "albumId")), "name"));
            o.addProperty("hits", Store.i(v, "hits"));
            o.addProperty("createTime", Store.i(v, "createTime"));
            out.add(o);
        }
        return out;
    }

    /** otherUserId's albums, newest first, each with its newest public video's name and time. */
    static Object albumList(Request q) {
        int owner = q.num("otherUserId", q.userId());
        List<JsonObject> albums = q.store.where("albums", "userId", owner);
        albums.sort(NEWEST);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject a : q.page(albums, 10)) {
            List<JsonObject> videos = userVideos(q, owner, false);
            videos.removeIf(v -> Store.i(v, "albumId") != Store.i(a, "id"));
            JsonObject newest = videos.isEmpty() ? a : videos.get(0);
            JsonObject o = new JsonObject();
            o.addProperty("id", Store.i(a, "id"));
            o.addProperty("albumName", Store.s(a, "name"));
            o.addProperty("coverImg", q.url(Store.s(a, "coverImg")));
            o.addProperty("bgImg", q.url(Store.s(a, "bgImg")));
            o.addProperty("publishTime", Store.s(a, "publishTime"));
            o.addProperty("name", videos.isEmpty() ? "" : Store.s(newest, "name"));
            o.addProperty("createTime", Store.i(newest, "createTime"));
            out.add(o);
        }
        return out;
    }
}
