/*
 * Stand-in API server: the endpoints of the my module: a user's own videos (and, with isMySelf=0,
 * the feed of the users the caller follows: the same path), fans (new and all), the following list,
 * collected videos and albums, arena entries and topic posts, withdrawing an arena entry, and the
 * career certification (its record and the multipart application). Answers use the app's bean
 * field names: SquareMoreInfoBean.MoreBean / VideoInfo, FansJsonBean.FansListBean,
 * FenSiOrGuanZhuJsonBean.FenSiOrGuanZhuBean, MyArenaListBean / MyTopic, UserProfessionInfoBean.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class MyApi {
    private MyApi() {
    }

    static void add(Route r) {
        r.on("pub/vip/video/self/list", MyApi::videos);
        r.on("pub/fans/newList", MyApi::newFans);
        r.on("pub/fans/list", MyApi::fans);
        r.on("pub/focus/list", MyApi::focus);
        r.on("user/collectService/list", MyApi::collects);
        r.on("user/album/collet/list", MyApi::albumCollects);
        r.on("user/myCompetitiont", MyApi::competitions);
        r.on("user/myTopic", MyApi::topics);
        r.on("user/delCompetitionVideo", MyApi::delCompetitionVideo);
        r.on("user/findCareerCertificat", MyApi::findCertificate);
        r.on("user/careerCertificat", MyApi::certificate);
    }

    private static boolean follows(Store s, int userId, int focusId) {
        return s.first("follows", f -> Store.i(f, "userId") == userId && Store.i(f, "focusId") == focusId) != null;
    }

    private static String nickName(Store s, int userId) {
        return Store.s(s.byId("users", userId), "nickName");
    }

    private static JsonObject more(Request q, JsonObject v) {
        return SquareApi.more(q, v);
    }

    /** isMySelf=1: every video of otherUserId (the caller by default); otherwise the public videos of the users the caller follows. */
    static Object videos(Request q) {
        int me = q.userId();
        List<JsonObject> rows;
        if ("1".equals(q.str("isMySelf"))) {
            int owner = q.num("otherUserId", me);
            if (q.store.byId("users", owner) == null) {
                throw new ApiError("用户不存在");
            }
            rows = q.store.where("videos", "userId", owner);
        } else {
            q.user();
            rows = q.store.where("videos", v -> Store.i(v, "status") == 1 && Store.i(v, "secret") == 0 && follows(q.store, me, Store.i(v, "userId")));
        }
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject v : q.page(SquareApi.newest(rows), 10)) {
            out.add(more(q, v));
        }
        return out;
    }

    /** The user card of FenSiOrGuanZhuBean (FansBean, PraiseUserBean, FindUserInfo); isFocus = the caller follows them. */
    static JsonObject userCard(Request q, JsonObject u) {
        JsonObject o = new JsonObject();
        o.addProperty("id", Store.i(u, "id"));
        o.addProperty("nickName", Store.s(u, "nickName"));
        o.addProperty("img", q.url(Store.s(u, "img")));
        o.addProperty("remark", Store.s(u, "remark"));
        o.addProperty("userAuthType", Store.i(u, "userAuthType"));
        o.addProperty("isFocus", follows(q.store, q.userId(), Store.i(u, "id")));
        return o;
    }

    private static JsonObject fansList(Request q, List<JsonObject> users, int total) {
        JsonArray list = new JsonArray();
        for (JsonObject u : users) {
            list.add(userCard(q, u));
        }
        JsonObject o = new JsonObject();
        o.addProperty("fansNum", total);
        o.add("fansList", list);
        return o;
    }

    private static int owner(Request q) {
        int id = q.num("otherUserId", q.userId());
        if (q.store.byId("users", id) == null) {
            throw new ApiError("用户不存在");
        }
        return id;
    }

    /** Fans whose "fans" message to the user is unread; the user reading them marks them read. */
    static Object newFans(Request q) {
        int id = owner(q);
        List<JsonObject> unread = SquareApi.newest(q.store.where("messages", m -> Store.i(m, "userId") == id
                && "fans".equals(Store.s(m, "type")) && Store.i(m, "isRead") == 0));
        List<JsonObject> users = new ArrayList<>();
        for (JsonObject m : unread) {
            JsonObject u = q.store.byId("users", Store.i(m, "fromUserId"));
            if (u != null && !users.contains(u) && follows(q.store, Store.i(u, "id"), id)) {
                users.add(u);
            }
            if (id == q.userId()) {
                m.addProperty("isRead", 1);
            }
        }
        return fansList(q, users, users.size());
    }

    static Object fans(Request q) {
        int id = owner(q);
        List<JsonObject> rows = SquareApi.newest(q.store.where("follows", "focusId", id));
        List<JsonObject> users = new ArrayList<>();
        for (JsonObject f : q.page(rows, 20)) {
            users.add(q.store.byId("users", Store.i(f, "userId")));
        }
        return fansList(q, users, rows.size());
    }

    static Object focus(Request q) {
        int id = owner(q);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject f : q.page(SquareApi.newest(q.store.where("follows", "userId", id)), 20)) {
            out.add(userCard(q, q.store.byId("users", Store.i(f, "focusId"))));
        }
        return out;
    }

    /** The caller's collected videos, newest collect first; createTime is when it was collected. */
    static Object collects(Request q) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : q.page(SquareApi.newest(q.store.where("collects", "userId", q.userId())), 10)) {
            JsonObject v = q.store.byId("videos", Store.i(c, "videoId"));
            if (v != null) {
                JsonObject o = more(q, v);
                o.getAsJsonObject("videoInfo").addProperty("createTime", Store.i(c, "createTime"));
                out.add(o);
            }
        }
        return out;
    }

    /** The caller's collected albums as VideoInfo rows (id = album id); status 0 = taken down. */
    static Object albumCollects(Request q) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : q.page(SquareApi.newest(q.store.where("albumCollects", "userId", q.userId())), 10)) {
            JsonObject a = q.store.byId("albums", Store.i(c, "albumId"));
            if (a != null) {
                JsonObject o = new JsonObject();
                o.addProperty("id", Store.i(a, "id"));
                o.addProperty("name", Store.s(a, "name"));
                o.addProperty("descript", Store.s(a, "descript"));
                o.addProperty("img", q.url(Store.s(a, "coverImg")));
                o.addProperty("createTime", Store.i(c, "createTime"));
                o.addProperty("status", a.has("status") ? Store.i(a, "status") : 1);
                out.add(o);
            }
        }
        return out;
    }

    private static boolean ended(JsonObject arena) {
        return Long.parseLong("0" + Store.s(arena, "endTime")) < Store.now();
    }

    /** The caller's videos entered in arenas. */
    static Object competitions(Request q) {
        int me = q.userId();
        List<JsonObject> rows = q.store.where("videos", v -> Store.i(v, "userId") == me && q.store.byId("arenas", Store.i(v, "competitionId")) != null);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject v : q.page(SquareApi.newest(rows), 10)) {
            int id = Store.i(v, "id");
            JsonObject arena = q.store.byId("arenas", Store.i(v, "competitionId"));
            JsonObject o = new JsonObject();
            o.addProperty("id", id);
            o.addProperty("name", Store.s(v, "name"));
            o.addProperty("descript", Store.s(v, "descript"));
            o.addProperty("img", q.url(Store.s(v, "img")));
            o.addProperty("createTime", Store.i(v, "createTime"));
            o.addProperty("competitionId", Store.i(arena, "id"));
            o.addProperty("competionName", Store.s(arena, "name"));
            o.addProperty("isEnd", ended(arena) ? 1 : 0);
            o.addProperty("praiseNum", q.store.where("praises", "videoId", id).size());
            o.addProperty("praise", q.store.first("praises", p -> Store.i(p, "videoId") == id && Store.i(p, "userId") == me) != null);
            o.addProperty("commentNum", q.store.where("comments", "videoId", id).size());
            o.addProperty("shareNum", q.store.where("shares", "videoId", id).size());
            out.add(o);
        }
        return out;
    }

    /** The caller's topic posts and comments; topicStatus 0 when the topic is gone or taken down. */
    static Object topics(Request q) {
        int me = q.userId();
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject t : q.page(SquareApi.newest(q.store.where("topicPosts", "userId", me)), 10)) {
            int id = Store.i(t, "id");
            JsonObject topic = q.store.byId("arenas", Store.i(t, "competitionId"));
            int reply = Store.i(t, "replyUserId");
            JsonArray imgs = new JsonArray();
            for (String img : Store.s(t, "imgs").split(",")) {
                if (!img.trim().isEmpty()) {
                    imgs.add(q.url(img.trim()));
                }
            }
            JsonObject o = new JsonObject();
            o.addProperty("id", id);
            o.addProperty("competitionId", Store.i(t, "competitionId"));
            o.addProperty("competionName", Store.s(topic, "name"));
            o.addProperty("userId", me);
            o.addProperty("userName", Store.s(q.user(), "nickName"));
            o.addProperty("img", q.url(Store.s(q.user(), "img")));
            o.addProperty("replyUserName", reply == 0 ? "" : nickName(q.store, reply));
            o.addProperty("content", Store.s(t, "content"));
            o.add("imgs", imgs);
            o.addProperty("videoId", Store.s(t, "videoId"));
            o.addProperty("videoUrl", q.url(Store.s(t, "videoUrl")));
            o.addProperty("videoImg", q.url(Store.s(t, "videoImg")));
            o.addProperty("createTime", Store.i(t, "createTime"));
            o.addProperty("praiseNum", q.store.where("topicPraises", "topicCommentId", id).size());
            o.addProperty("isPraise", q.store.first("topicPraises", p -> Store.i(p, "topicCommentId") == id && Store.i(p, "userId") == me) != null ? 1 : 0);
            o.addProperty("isDel", Store.i(t, "isDel"));
            o.addProperty("topicStatus", topic == null || (topic.has("status") && Store.i(topic, "status") == 0) ? 0 : 1);
            out.add(o);
        }
        return out;
    }

    /** Withdraws the caller's video from an arena that is still running (the video itself stays). */
    static Object delCompetitionVideo(Request q) {
        JsonObject v = q.store.byId("videos", q.num("videoId", 0));
        if (v == null || Store.i(v, "userId") != q.userId()) {
            throw new ApiError("视频不存在");
        }
        JsonObject arena = q.store.byId("arenas", q.num("competitionId", 0));
        if (arena == null || Store.i(v, "competitionId") != Store.i(arena, "id")) {
            throw new ApiError("该视频未参加此擂台");
        }
        if (ended(arena)) {
            throw new ApiError("该擂台已结束，不能删除");
        }
        v.addProperty("competitionId", 0);
        return "";
    }

    /** The caller's certification record; "" when none. */
    static Object findCertificate(Request q) {
        JsonObject c = q.store.first("certifications", o -> Store.i(o, "userId") == q.userId());
        if (c == null) {
            return null;
        }
        JsonObject o = new JsonObject();
        o.addProperty("career", Store.s(c, "career"));
        for (String f : new String[]{"idImg", "img1", "img2", "img3"}) {
            o.addProperty(f, q.url(Store.s(c, f)));
        }
        o.addProperty("status", Store.i(c, "status"));
        o.addProperty("reason", Store.s(c, "reason"));
        return o;
    }

    /** An application (data: career; files: idImg, img1..img3): it replaces the caller's record and waits for review (status 0). */
    static Object certificate(Request q) {
        String career = q.need("career", "请输入你的职业").trim();
        if (!q.files.containsKey("idImg")) {
            throw new ApiError("请选择身份证照片");
        }
        JsonObject c = q.store.first("certifications", o -> Store.i(o, "userId") == q.userId());
        if (c == null) {
            c = new JsonObject();
            c.addProperty("userId", q.userId());
            q.store.insert("certifications", c);
        }
        c.addProperty("career", career);
        for (String f : new String[]{"idImg", "img1", "img2", "img3"}) {
            if (q.files.containsKey(f)) {
                c.addProperty(f, q.files.get(f));
            }
        }
        c.addProperty("status", 0);
        c.addProperty("reason", "");
        c.addProperty("createTime", Store.now());
        return "";
    }
}
