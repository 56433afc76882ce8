/*
 * Stand-in API server: the endpoints of video upload, tags, share texts and share reports. Video
 * tags are the labels rows (VideoTagBean.TagInfo). An upload (multipart: the AES "data" fields, img
 * = the cover, file = the video) adds a videos row, published and public, so it shows in the
 * uploader's lists and the feeds; an arena entry (videoType 2) must come before the arena ends, the
 * arena owner's winner video (uploadWinnerVideo) after it. Both answer
 * UploadWinnerVideoBean.ResultEntity {share, video}. Share texts (ShareEntity) are made from the
 * shared video, arena / topic or banner (type as ShareTypeCode). A reported share is a shares row
 * (userId, videoId, competitionId, shareType), a banner's a bannerShares row (userId, bannerId,
 * shareType).
 */
package stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class VideoApi {
    private VideoApi() {
    }

    static void add(Route r) {
        r.on("pub/videoLable/list", VideoApi::tags);
        r.on("user/video/add", q -> upload(q, false));
        r.on("user/redpacket/uploadWinnerVideo", q -> upload(q, true));
        r.on("user/vip/shareText", VideoApi::shareText);
        r.on("user/shareService/toShare", q -> share(q, false));
        r.on("user/redpacket/toShareWinnerVideo", q -> share(q, true));
        r.on("user/bannerShare", VideoApi::bannerShare);
    }

    static Object tags(Request q) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject l : q.store.table("labels")) {
            JsonObject o = new JsonObject();
            o.addProperty("id", Store.i(l, "id"));
            o.addProperty("name", Store.s(l, "name"));
            out.add(o);
        }
        return out;
    }

    private static JsonObject row(Request q, String table, String param, String missing) {
        JsonObject o = q.store.byId(table, q.num(param, 0));
        if (o == null) {
            throw new ApiError(missing);
        }
        return o;
    }

    private static boolean ended(JsonObject arena) {
        return Long.parseLong("0" + Store.s(arena, "endTime")) < Store.now();
    }

    /** The caller's leiZhu red packet of the arena (the arena owner's prize), or none. */
    private static JsonObject leiZhuPacket(Request q, int competitionId) {
        int me = q.userId();
        return q.store.first("redPackets", p -> Store.i(p, "competitionId") == competitionId
                && Store.i(p, "userId") == me && Store.i(p, "leiZhu") == 1);
    }

    static Object upload(Request q, boolean winner) {
        int me = Store.i(q.user(), "id");
        String name = q.need("name", "请输入视频名称").trim();
        if (!q.files.containsKey("file")) {
            throw new ApiError("视频文件不能为空");
        }
        if (!q.files.containsKey("img")) {
            throw new ApiError("视频封面不能为空");
        }
        int type = q.num("videoType", 1), competitionId = 0, bannerId = 0;
        if (winner || type == 2) {
            JsonObject a = row(q, "arenas", "competitionId", "该擂台不存在");
            competitionId = Store.i(a, "id");
            if (winner && leiZhuPacket(q, competitionId) == null) {
                throw new ApiError("您不是该擂台的擂主");
            }
            if (winner != ended(a)) {
                throw new ApiError(winner ? "擂台尚未结束" : "该擂台已结束");
            }
        } else if (type == 6) {
            bannerId = Store.i(row(q, "banners", "bannerId", "该活动不存在"), "id");
        }
        JsonObject v = new JsonObject();
        v.addProperty("userId", me);
        v.addProperty("name", name);
        v.addProperty("descript", q.str("descript", ""));
        v.addProperty("img", q.files.get("img"));
        v.addProperty("url", q.files.get("file"));
        v.addProperty("duration", q.num("duration", 0));
        v.addProperty("labelIds", q.str("labelIds", ""));
        v.addProperty("hits", 0);
        v.addProperty("videoType", winner ? 2 : type);
        v.addProperty("competitionId", competitionId);
        v.addProperty("bannerId", bannerId);
        v.addProperty("albumId", 0);
        v.addProperty("columnId", 0);
        v.addProperty("status", 1);
        v.addProperty("secret", q.num("secret", 0));
        q.store.insert("videos", v);
        JsonObject video = new JsonObject();
        for (String f : new String[]{"id", "userId", "duration", "hits", "secret", "videoType", "createTime"}) {
            video.addProperty(f, Store.i(v, f));
        }
        video.addProperty("name", name);
        video.addProperty("url", q.url(Store.s(v, "url")));
        video.addProperty("img", q.url(Store.s(v, "img")));
        JsonObject o = new JsonObject();
        o.add("share", videoShare(q, v));
        o.add("video", video);
        return o;
    }

    /** UploadWinnerVideoBean.ResultEntity.ShareEntity of a video. */
    private static JsonObject videoShare(Request q, JsonObject v) {
        String descript = Store.s(v, "descript");
        return entity(q, Store.s(v, "name"), descript.isEmpty() ? Store.s(v, "name") : descript, Store.s(v, "url"),
                Store.s(v, "url"), Store.s(v, "img"), Store.i(v, "id"));
    }

    private static JsonObject entity(Request q, String title, String content, String page, String video, String img, int videoId) {
        JsonObject s = new JsonObject();
        s.addProperty("title", title);
        s.addProperty("content", content);
        s.addProperty("shareUrl", q.url(page));
        s.addProperty("videoUrl", q.url(video));
        s.addProperty("img", q.url(img));
        s.addProperty("videoId", videoId);
        s.addProperty("sinaShareUrl", q.url(page));
        return s;
    }

    /** The share text of type (ShareTypeCode): 1 a video, 2/8 an arena entry, 4 a banner, else an arena or topic. */
    static Object shareText(Request q) {
        q.user();
        int type = q.num("type", 0);
        if (type == 1 || type == 2 || type == 8) {
            return videoShare(q, row(q, "videos", "videoId", "视频不存在"));
        }
        if (type == 4) {
            JsonObject b = row(q, "banners", "bannerId", "该活动不存在");
            String page = Store.i(b, "type") == 0 ? Store.s(b, "url") : Store.s(b, "img");
            return entity(q, Store.s(b, "name"), Store.s(b, "name"), page, "", Store.s(b, "img"), 0);
        }
        JsonObject a = row(q, "arenas", "competitionId", type == 5 ? "该话题不存在" : "该擂台不存在");
        String content = Store.s(a, "remark").replaceAll("<[^>]*>", "").trim();
        String video = Store.s(a, "detailVideoUrl");
        return entity(q, Store.s(a, "name"), content.isEmpty() ? Store.s(a, "name") : content,
                video.isEmpty() ? Store.s(a, "img") : video, video, Store.s(a, "img"), 0);
    }

    static Object share(Request q, boolean winner) {
        int me = Store.i(q.user(), "id");
        int videoId = q.num("videoId", 0), competitionId = 0;
        if (videoId != 0) {
            row(q, "videos", "videoId", "视频不存在");
        }
        if (winner) {
            competitionId = Store.i(row(q, "arenas", "competitionId", "该擂台不存在"), "id");
            if (leiZhuPacket(q, competitionId) == null) {
                throw new ApiError("您不是该擂台的擂主");
            }
        }
        JsonObject s = new JsonObject();
        s.addProperty("userId", me);
        s.addProperty("videoId", videoId);
        s.addProperty("competitionId", competitionId);
        s.addProperty("shareType", q.num("shareType", 1));
        q.store.insert("shares", s);
        return "";
    }

    static Object bannerShare(Request q) {
        JsonObject s = new JsonObject();
        s.addProperty("userId", Store.i(q.user(), "id"));
        s.addProperty("bannerId", Store.i(row(q, "banners", "bannerId", "该活动不存在"), "id"));
        s.addProperty("shareType", q.num("shareType", 1));
        q.store.insert("bannerShares", s);
        return "";
    }
}
