/*
 * Stand-in API server: the endpoints of the square module: the home banners and the daily videos
 * and albums, the notice, a column's videos and one video's detail, praise (a caller without a
 * phone gets the nested code "1") and who praised, comments (list, post with @mentions and
 * replies, delete) and the users one can @, follow, collect, report, delete a video, play counts.
 * Answers use the app's bean field names: BannerCloumnsBean.BannerCloumnsInfo,
 * AlbumSquareBean.AlbumResultBean (date: the day's start in epoch milliseconds, as the adapter
 * parses it), NoticeBean, SquareMoreInfoBean.MoreBean / CommentInfo, PingLunListResultBean,
 * VideoPraiseListBean.PraiseUserBean, AiTeUserInfoDB (pinYin from the userPinYin table).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.Instant;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.BiFunction;

final class SquareApi {
    private SquareApi() {
    }

    static void add(Route r) {
        r.on("pub/home/getBannerColumns", SquareApi::bannerColumns);
        r.on("pub/home/videos", SquareApi::homeVideos);
        r.on("pub/notice", SquareApi::notice);
        r.on("pub/video/column/list", SquareApi::columnVideos);
        r.on("pub/video/detail", q -> more(q, video(q)));
        r.on("pub/video/hits", SquareApi::hits);
        // With a competitionId the praise is an arena entry's, under the arena's rules.
        r.on("user/praiseService/toPraise", q -> q.str("competitionId", null) != null ? ArenaApi.praise(q, true) : praise(q));
        r.on("user/praiseService/cancelPraise", q -> q.str("competitionId", null) != null ? ArenaApi.praise(q, false) : unlink(q, "praises", "您还没有赞过"));
        r.on("pub/praise/findVideoPraiseList", SquareApi::praiseList);
        r.on("pub/comment/list", SquareApi::comments);
        r.on("user/comment/add", SquareApi::addComment);
        r.on("user/comment/delComment", SquareApi::delComment);
        r.on("user/atService/findUser", SquareApi::atUsers);
        r.on("user/focus/addFocus", q -> focus(q, true));
        r.on("user/focus/cancelFocus", q -> focus(q, false));
        r.on("user/collectService/toCollect", q -> link(q, "collects", "您已经收藏过了"));
        r.on("user/collectService/cancelCollect", q -> unlink(q, "collects", "您还没有收藏"));
        r.on("user/report/toReport", q -> link(q, "reports", "您已经举报过了"));
        r.on("user/video/delete", SquareApi::deleteVideo);
    }

    private static boolean visible(JsonObject v) {
        return Store.i(v, "status") == 1 && Store.i(v, "secret") == 0;
    }

    /** Newest first (createTime, then id). */
    static List<JsonObject> newest(List<JsonObject> rows) {
        rows.sort(Comparator.comparingLong((JsonObject o) -> Long.parseLong("0" + Store.s(o, "createTime")))
                .thenComparingInt(o -> Store.i(o, "id")).reversed());
        return rows;
    }

    private static boolean has(Store s, String table, int userId, String field, int id) {
        return s.first(table, o -> Store.i(o, "userId") == userId && Store.i(o, field) == id) != null;
    }

    private static JsonObject video(Request q) {
        JsonObject v = q.store.byId("videos", q.num("videoId", 0));
        if (v == null) {
            throw new ApiError("视频不存在");
        }
        return v;
    }

    /** SquareMoreInfoBean.UserInfo of a user, focus = the caller follows them. */
    static JsonObject userInfo(Request q, JsonObject u) {
        JsonObject user = new JsonObject();
        user.addProperty("id", Store.i(u, "id"));
        user.addProperty("nickName", Store.s(u, "nickName"));
        user.addProperty("img", q.url(Store.s(u, "img")));
        user.addProperty("userAuthType", Store.i(u, "userAuthType"));
        user.addProperty("remark", Store.s(u, "remark"));
        user.addProperty("badge", Store.s(u, "badge"));
        user.addProperty("focus", has(q.store, "follows", q.userId(), "focusId", Store.i(u, "id")));
        return user;
    }

    static JsonObject more(Request q, JsonObject v) {
        return more(q, v, SquareApi::comment);
    }

    /** SquareMoreInfoBean.MoreBean: the uploader and the video with the caller's flags and its 3 newest comments, each made by comment. */
    static JsonObject more(Request q, JsonObject v, BiFunction<Request, JsonObject, JsonObject> comment) {
        int id = Store.i(v, "id"), me = q.userId();
        JsonObject info = new JsonObject();
        info.addProperty("id", id);
        info.addProperty("name", Store.s(v, "name"));
        info.addProperty("descript", Store.s(v, "descript"));
        info.addProperty("img", q.url(Store.s(v, "img")));
        info.addProperty("url", q.url(Store.s(v, "url")));
        info.addProperty("createTime", Store.i(v, "createTime"));
        info.addProperty("hotDigree", Store.i(v, "hits"));
        info.addProperty("status", Store.i(v, "status"));
        info.addProperty("praiseNum", q.store.where("praises", "videoId", id).size());
        info.addProperty("praise", has(q.store, "praises", me, "videoId", id));
        info.addProperty("collect", has(q.store, "collects", me, "videoId", id));
        List<JsonObject> comments = newest(q.store.where("comments", "videoId", id));
        info.addProperty("commentNum", comments.size());
        JsonArray list = new JsonArray();
        for (JsonObject c : comments.subList(0, Math.min(3, comments.size()))) {
            list.add(comment.apply(q, c));
        }
        info.add("comments", list);
        JsonObject o = new JsonObject();
        o.add("userInfo", userInfo(q, q.store.byId("users", Store.i(v, "userId"))));
        o.add("videoInfo", info);
        return o;
    }

    /** SquareMoreInfoBean.CommentInfo (atUserData null when nobody was mentioned). */
    static JsonObject comment(Request q, JsonObject c) {
        JsonObject u = q.store.byId("users", Store.i(c, "userId"));
        int reply = Store.i(c, "replyUserId");
        JsonObject o = new JsonObject();
        o.addProperty("id", Store.i(c, "id"));
        o.addProperty("userId", Store.i(c, "userId"));
        o.addProperty("userName", Store.s(u, "nickName"));
        o.addProperty("img", q.url(Store.s(u, "img")));
        o.addProperty("userAuthType", Store.i(u, "userAuthType"));
        o.addProperty("content", Store.s(c, "content"));
        o.addProperty("atUserData", Store.s(c, "atUserData").isEmpty() ? null : Store.s(c, "atUserData"));
        o.addProperty("createTime", Store.i(c, "createTime"));
        o.addProperty("replyCommId", Store.i(c, "replyCommId"));
        o.addProperty("replyUserId", reply);
        o.addProperty("replyUserName", reply == 0 ? null : Store.s(q.store.byId("users", reply), "nickName"));
        return o;
    }

    /** The banners of a place ("home", "album"); type 0 banners link a served file. */
    static JsonArray banners(Request q, String place) {
        JsonArray banners = new JsonArray();
        for (JsonObject b : q.store.where("banners", "place", place)) {
            JsonObject o = new JsonObject();
            o.addProperty("id", Store.i(b, "id"));
            o.addProperty("img", q.url(Store.s(b, "img")));
            o.addProperty("name", Store.s(b, "name"));
            o.addProperty("type", Store.i(b, "type"));
            o.addProperty("url", Store.i(b, "type") == 0 ? q.url(Store.s(b, "url")) : Store.s(b, "url"));
            banners.add(o);
        }
        return banners;
    }

    static Object bannerColumns(Request q) {
        JsonArray banners = banners(q, "home");
        List<JsonObject> columns = q.store.table("columns");
        JsonObject o = new JsonObject();
        o.addProperty("showBanner", banners.size() > 0);
        o.add("banners", banners);
        o.addProperty("videoTitle", columns.isEmpty() ? "" : Store.s(columns.get(0), "name"));
        return o;
    }

    private static long dayStart(JsonObject o) {
        long t = Long.parseLong("0" + Store.s(o, "createTime"));
        return Instant.ofEpochSecond(t).atZone(ZoneId.systemDefault()).toLocalDate().atStartOfDay(ZoneId.systemDefault()).toEpochSecond() * 1000;
    }

    /** The home feed by day, newest day first, pageSize days a page: each day's public videos and the first album made that day. */
    static Object homeVideos(Request q) {
        TreeMap<Long, JsonObject> days = new TreeMap<>(Comparator.reverseOrder());
        for (JsonObject v : newest(q.store.where("videos", SquareApi::visible))) {
            JsonObject u = q.store.byId("users", Store.i(v, "userId"));
            JsonObject o = new JsonObject();
            o.addProperty("videoId", Store.i(v, "id"));
            o.addProperty("videoName", Store.s(v, "name"));
            o.addProperty("videoDescript", Store.s(v, "descript"));
            o.addProperty("videoCover", q.url(Store.s(v, "img")));
            o.addProperty("adImg", "");
            o.addProperty("userId", Store.i(u, "id"));
            o.addProperty("nickName", Store.s(u, "nickName"));
            o.addProperty("avator", q.url(Store.s(u, "img")));
            o.addProperty("userAuthType", Store.i(u, "userAuthType"));
            JsonArray album = new JsonArray();
            JsonObject a = q.store.byId("albums", Store.i(v, "albumId"));
            if (a != null) {
                JsonObject ai = new JsonObject();
                ai.addProperty("albumId", Store.i(a, "id"));
                ai.addProperty("albumName", Store.s(a, "name"));
                album.add(ai);
            }
            o.add("album", album);
            day(days, dayStart(v)).getAsJsonArray("recommendVideoList").add(o);
        }
        List<JsonObject> albums = q.store.where("albums", a -> true);
        albums.sort(Comparator.comparingLong(a -> Long.parseLong("0" + Store.s(a, "createTime"))));
        for (JsonObject a : albums) {
            JsonObject d = day(days, dayStart(a));
            if (d.get("album").isJsonNull()) {
                JsonObject bg = new JsonObject();
                bg.addProperty("bgImg", q.url(Store.s(a, "bgImg")));
                d.add("album", bg);
            }
        }
        return q.page(new ArrayList<>(days.values()), 4);
    }

    private static JsonObject day(Map<Long, JsonObject> days, long start) {
        return days.computeIfAbsent(start, k -> {
            JsonObject d = new JsonObject();
            d.addProperty("date", String.valueOf(k));
            d.add("album", null);
            d.add("recommendVideoList", new JsonArray());
            return d;
        });
    }

    /** The newest notice ("" when there is none). */
    static Object notice(Request q) {
        List<JsonObject> all = q.store.table("notices");
        if (all.isEmpty()) {
            return null;
        }
        JsonObject n = all.get(all.size() - 1);
        JsonObject o = new JsonObject();
        o.addProperty("id", Store.i(n, "id"));
        o.addProperty("img", q.url(Store.s(n, "img")));
        o.addProperty("url", Store.s(n, "url"));
        return o;
    }

    /** A column's public videos, newest first (columnId 0: every column). */
    static Object columnVideos(Request q) {
        int column = q.num("columnId", 0);
        List<JsonObject> rows = newest(q.store.where("videos", v -> visible(v) && (column == 0 || Store.i(v, "columnId") == column)));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject v : q.page(rows, 18)) {
            out.add(more(q, v));
        }
        return out;
    }

    static Object hits(Request q) {
        JsonObject v = video(q);
        v.addProperty("hits", Store.i(v, "hits") + 1);
        return null;
    }

    /** The app reads a nested {code, msg, result}: "1" = the caller has no phone bound yet; result = the new praise count. */
    static Object praise(Request q) {
        JsonObject me = q.user();
        JsonObject v = video(q);
        int id = Store.i(v, "id");
        JsonObject o = new JsonObject();
        if (Store.s(me, "phone").trim().isEmpty()) {
            o.addProperty("code", "1");
            o.addProperty("msg", "请先绑定手机号");
            o.addProperty("result", "");
            return o;
        }
        link(q, "praises", "您已经赞过了");
        if (Store.i(v, "userId") != q.userId()) {
            q.store.message(Store.i(v, "userId"), q.userId(), "praise", id, "");
        }
        o.addProperty("code", "0");
        o.addProperty("msg", "");
        o.addProperty("result", String.valueOf(q.store.where("praises", "videoId", id).size()));
        return o;
    }

    /** Adds the caller's row {userId, videoId} to the table; a second one answers the error. */
    private static Object link(Request q, String table, String twice) {
        int me = Store.i(q.user(), "id"), id = Store.i(video(q), "id");
        if (has(q.store, table, me, "videoId", id)) {
            throw new ApiError(twice);
        }
        JsonObject row = new JsonObject();
        row.addProperty("userId", me);
        row.addProperty("videoId", id);
        row.addProperty("createTime", Store.now());
        q.store.table(table).add(row);
        return null;
    }

    private static Object unlink(Request q, String table, String none) {
        int me = q.userId(), id = Store.i(video(q), "id");
        if (!q.store.table(table).removeIf(o -> Store.i(o, "userId") == me && Store.i(o, "videoId") == id)) {
            throw new ApiError(none);
        }
        return null;
    }

    /** Who praised a video (or any video of competitionId), newest first; isFocus: the caller follows them. */
    static Object praiseList(Request q) {
        int videoId = q.num("videoId", 0), competition = q.num("competitionId", 0);
        if (videoId == 0 && competition == 0) {
            throw new ApiError("视频不存在");
        }
        List<Integer> seen = new ArrayList<>();
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : newest(q.store.where("praises", p -> videoId != 0 ? Store.i(p, "videoId") == videoId
                : Store.i(q.store.byId("videos", Store.i(p, "videoId")), "competitionId") == competition))) {
            JsonObject u = q.store.byId("users", Store.i(p, "userId"));
            if (u == null || seen.contains(Store.i(u, "id"))) {
                continue;
            }
            seen.add(Store.i(u, "id"));
            out.add(MyApi.userCard(q, u));
        }
        return q.page(out, 20);
    }

    static Object comments(Request q) {
        List<JsonObject> all = newest(q.store.where("comments", "videoId", Store.i(video(q), "id")));
        JsonArray list = new JsonArray();
        for (JsonObject c : q.page(all, 10)) {
            list.add(comment(q, c));
        }
        JsonObject o = new JsonObject();
        o.addProperty("total", all.size());
        o.add("list", list);
        return o;
    }

    /** A comment or a reply; the uploader, the replied user and each @mentioned user get a message. */
    static Object addComment(Request q) {
        int me = Store.i(q.user(), "id");
        JsonObject v = video(q);
        int videoId = Store.i(v, "id"), owner = Store.i(v, "userId");
        String content = q.need("content", "评论内容不能为空");
        int replyTo = 0, replyComm = q.num("replyCommId", 0);
        if (replyComm != 0) {
            JsonObject target = q.store.byId("comments", replyComm);
            if (target == null || Store.i(target, "videoId") != videoId) {
                throw new ApiError("评论不存在");
            }
            replyTo = Store.i(target, "userId");
        }
        String at = q.str("atUserData", "");
        JsonArray mentions = new JsonArray();
        if (!at.isEmpty()) {
            try {
                mentions = JsonParser.parseString(at).getAsJsonArray();
            } catch (RuntimeException e) {
                throw new ApiError("参数错误");
            }
        }
        JsonObject c = new JsonObject();
        c.addProperty("videoId", videoId);
        c.addProperty("userId", me);
        c.addProperty("content", content);
        c.addProperty("replyUserId", replyTo);
        c.addProperty("replyCommId", replyComm);
        c.addProperty("atUserData", at);
        q.store.insert("comments", c);
        List<Integer> told = new ArrayList<>(List.of(me));
        if (replyTo != 0 && !told.contains(replyTo)) {
            q.store.message(replyTo, me, "reply", videoId, content);
            told.add(replyTo);
        }
        if (!told.contains(owner)) {
            q.store.message(owner, me, "comment", videoId, content);
            told.add(owner);
        }
        for (JsonElement m : mentions) {
            int uid = m.isJsonObject() ? Store.i(m.getAsJsonObject(), "userId") : 0;
            if (q.store.byId("users", uid) != null && !told.contains(uid)) {
                q.store.message(uid, me, "at", videoId, content);
                told.add(uid);
            }
        }
        return comment(q, c);
    }

    /** The author or the video's uploader deletes a comment (commentId). */
    static Object delComment(Request q) {
        int me = Store.i(q.user(), "id");
        JsonObject c = q.store.byId("comments", q.num("commentId", q.num("id", 0)));
        if (c == null) {
            throw new ApiError("评论不存在");
        }
        JsonObject v = q.store.byId("videos", Store.i(c, "videoId"));
        if (Store.i(c, "userId") != me && Store.i(v, "userId") != me) {
            throw new ApiError("只能删除自己的评论");
        }
        q.store.table("comments").remove(c);
        return null;
    }

    /** The users the caller follows, by pinYin (AiTeUserInfoDB). */
    static Object atUsers(Request q) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject f : q.store.where("follows", "userId", Store.i(q.user(), "id"))) {
            JsonObject u = q.store.byId("users", Store.i(f, "focusId"));
            if (u == null) {
                continue;
            }
            int id = Store.i(u, "id");
            JsonObject py = q.store.first("userPinYin", p -> Store.i(p, "userId") == id);
            JsonObject o = new JsonObject();
            o.addProperty("userId", id);
            o.addProperty("nickName", Store.s(u, "nickName"));
            o.addProperty("img", q.url(Store.s(u, "img")));
            o.addProperty("userAuthType", Store.i(u, "userAuthType"));
            o.addProperty("pinYin", py != null ? Store.s(py, "pinYin") : Store.s(u, "nickName").toLowerCase());
            out.add(o);
        }
        out.sort(Comparator.comparing(o -> Store.s(o, "pinYin")));
        return out;
    }

    /** focusId: one id or "id1,id2,…"; following again or unfollowing someone not followed changes nothing. */
    static Object focus(Request q, boolean add) {
        int me = Store.i(q.user(), "id");
        for (String s : q.str("focusId", "").split(",")) {
            if (s.trim().isEmpty()) {
                continue;
            }
            int id = Request.toInt(s, 0);
            if (q.store.byId("users", id) == null) {
                throw new ApiError("用户不存在");
            }
            if (id == me) {
                throw new ApiError("不能关注自己");
            }
            if (!add) {
                q.store.table("follows").removeIf(f -> Store.i(f, "userId") == me && Store.i(f, "focusId") == id);
            } else if (!has(q.store, "follows", me, "focusId", id)) {
                JsonObject f = new JsonObject();
                f.addProperty("userId", me);
                f.addProperty("focusId", id);
                f.addProperty("createTime", Store.now());
                q.store.table("follows").add(f);
                q.store.message(id, me, "fans", 0, "");
            }
        }
        return null;
    }

    /** The uploader deletes a video, with its praises, collects and comments. */
    static Object deleteVideo(Request q) {
        int me = Store.i(q.user(), "id");
        JsonObject v = video(q);
        int id = Store.i(v, "id");
        if (Store.i(v, "userId") != me) {
            throw new ApiError("只能删除自己的视频");
        }
        q.store.table("videos").remove(v);
        for (String t : new String[]{"praises", "collects", "comments"}) {
            q.store.table(t).removeIf(o -> Store.i(o, "videoId") == id);
        }
        return null;
    }
}
