/*
 * Stand-in API server: the endpoints of event pages (banner details, comments, audition entries).
 * A banner's detail is its banners row (SpeakerAuditionBean.BannerInfoBean, in a one-row list).
 * Its comments are bannerComments rows (bannerId, userId, content), answered as
 * PingLunListBean.PingLunListResultBean {total, list of SquareMoreInfoBean.CommentInfo}. Its
 * audition entries are the videos uploaded for it (videos rows with its bannerId, see VideoApi),
 * answered as BannerAuditionVideoInfoBean.AuditionInfoBean / VideoInfoBean.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class BannerApi {
    private BannerApi() {
    }

    static void add(Route r) {
        r.on("pub/bannerDetailInfo", BannerApi::detail);
        r.on("pub/bannerCommentList", BannerApi::comments);
        r.on("user/addBannerComment", BannerApi::addComment);
        r.on("pub/bannerAuditionVideoInfo", BannerApi::myEntry);
        r.on("pub/bannerAuditionVideolist", BannerApi::entries);
        r.on("pub/bannerSameVideoInfo", BannerApi::sameEntries);
    }

    private static JsonObject banner(Request q) {
        JsonObject b = q.store.byId("banners", q.num("bannerId", 0));
        if (b == null) {
            throw new ApiError("该活动不存在");
        }
        return b;
    }

    static Object detail(Request q) {
        JsonObject b = banner(q);
        JsonObject o = new JsonObject();
        o.addProperty("id", Store.i(b, "id"));
        o.addProperty("name", Store.s(b, "name"));
        o.addProperty("img", q.url(Store.s(b, "img")));
        o.addProperty("remark", Store.s(b, "remark"));
        o.addProperty("url", Store.i(b, "type") == 0 ? q.url(Store.s(b, "url")) : Store.s(b, "url"));
        return List.of(o);
    }

    private static long time(JsonObject o) {
        return Long.parseLong("0" + Store.s(o, "createTime"));
    }

    static Object comments(Request q) {
        List<JsonObject> all = SquareApi.newest(q.store.where("bannerComments", "bannerId", Store.i(banner(q), "id")));
        JsonArray list = new JsonArray();
        for (JsonObject c : q.page(all, 10)) {
            list.add(SquareApi.comment(q, c));
        }
        JsonObject o = new JsonObject();
        o.addProperty("total", all.size());
        o.add("list", list);
        return o;
    }

    static Object addComment(Request q) {
        int me = Store.i(q.user(), "id");
        JsonObject b = banner(q);
        String content = q.need("content", "评论内容不能为空");
        JsonObject c = new JsonObject();
        c.addProperty("bannerId", Store.i(b, "id"));
        c.addProperty("userId", me);
        c.addProperty("content", content);
        return SquareApi.comment(q, q.store.insert("bannerComments", c));
    }

    /** The banner's audition entries: its public videos. */
    private static List<JsonObject> videos(Request q) {
        int id = Store.i(banner(q), "id");
        List<JsonObject> all = q.store.where("videos", v -> Store.i(v, "bannerId") == id
                && Store.i(v, "status") == 1 && Store.i(v, "secret") == 0);
        return SquareApi.newest(all);
    }

    private static int praises(Request q, JsonObject v) {
        return q.store.where("praises", "videoId", Store.i(v, "id")).size();
    }

    /** An AuditionInfoBean / VideoInfoBean (the same fields). */
    private static JsonObject entry(Request q, JsonObject v) {
        JsonObject u = q.store.byId("users", Store.i(v, "userId"));
        JsonObject o = new JsonObject();
        o.addProperty("id", Store.i(v, "id"));
        o.addProperty("name", Store.s(v, "name"));
        o.addProperty("img", q.url(Store.s(v, "img")));
        o.addProperty("url", q.url(Store.s(v, "url")));
        o.addProperty("userId", Store.i(u, "id"));
        o.addProperty("nickName", Store.s(u, "nickName"));
        o.addProperty("userImg", q.url(Store.s(u, "img")));
        o.addProperty("userAuthType", Store.i(u, "userAuthType"));
        o.addProperty("praiseNum", praises(q, v));
        o.addProperty("createTime", time(v));
        return o;
    }

    /** The caller's newest entry. */
    static Object myEntry(Request q) {
        int me = q.userId();
        for (JsonObject v : videos(q)) {
            if (Store.i(v, "userId") == me) {
                return entry(q, v);
            }
        }
        throw new ApiError("您还没有参赛视频");
    }

    /** Newest first, or with orderField=hot the most praised first (then the most played). */
    static Object entries(Request q) {
        List<JsonObject> all = videos(q);
        if ("hot".equals(q.str("orderField"))) {
            all.sort(Comparator.comparingInt((JsonObject v) -> praises(q, v)).thenComparingInt(v -> Store.i(v, "hits")).reversed());
        }
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject v : q.page(all, 20)) {
            out.add(entry(q, v));
        }
        return out;
    }

    /** The other participants' entries of the same banner, newest first. */
    static Object sameEntries(Request q) {
        int me = q.userId();
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject v : videos(q)) {
            if (Store.i(v, "userId") != me) {
                out.add(entry(q, v));
            }
        }
        return q.page(out, 20);
    }
}
