/*
 * Stand-in API server: the endpoints of the arena module: arenas and topics (arenas rows, type 1
 * arena / 2 topic; finished once endTime has passed), an arena's entries (its videos uploaded
 * before the end, ranked by praises; one added after the end is the winner's video) and their 踩
 * (hates), red packets (redPackets rows: userId, videoId, platformBonus, praiseBonus, needWxAuth,
 * needIdAuth, leiZhu, drawn), the winner's identity (winnerInfos rows, status 0 in review /
 * 1 passed / 2 refused), the arena owner's upload status, and topic posts (topicPosts rows, type
 * 1 video / 2 images / 3 text / 4 comment; isDel 1 once deleted; topicPraises). praise(...) is the
 * rule of the square's praiseService paths for an arena entry (requests with a competitionId).
 * Answers use the app's bean field names: ArenaJsonBean.ArenaInfoBean, ZhanKuangJsonBean,
 * HongBaoStatusBean.HongBaoMoreBean, WinnerUploadInfoBean, UploadStatusBean, MyArenaListBean.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * These handlers serve arenas and topics from q.store, and they change rows in place or through
 * the live table lists. entries(Store, arena, shown) is the single ranking: most praised first,
 * counting only videos uploaded by the end. arenaInfo's videoNum, each entry's rank, the packet's
 * rank and the caller's upload flag all read it. Red-packet handlers combine a redPackets row with
 * the caller's winnerInfos row through needWx, needId, draw and uploadStatus. Topic handlers pick
 * a headline post and list the other live posts. praise is the only handler not registered in add.
 */
final class ArenaApi {
    private ArenaApi() {
    }

    static void add(Route r) {
        r.on("pub/comption/list", ArenaApi::arenas);
        r.on("pub/comption/user/list", ArenaApi::entries);
        // Adding and taking back a 踩 share one handler, told apart by the flag.
        r.on("user/video/hates", q -> hate(q, true));
        r.on("user/video/cancle/hates", q -> hate(q, false));
        r.on("user/redpacket/status", ArenaApi::packetStatus);
        r.on("user/redpacket/draw", ArenaApi::draw);
        r.on("user/redpacket/winnerInfo", ArenaApi::winnerInfo);
        r.on("user/redpacket/uploadWinnerInfo", ArenaApi::uploadWinnerInfo);
        r.on("user/redpacket/getUploadStatus", ArenaApi::uploadStatus);
        // The two topic read paths are registered with r.guest; all other paths use r.on.
        r.guest("user/topicInfo", ArenaApi::topicInfo);
        r.guest("user/topicCommentList", ArenaApi::topicPosts);
        r.on("user/competition/topicPub", ArenaApi::topicPub);
        r.on("user/topicCommentPraise", ArenaApi::topicPraise);
        r.on("user/topicCommentDelete", ArenaApi::topicDelete);
    }

    /**
     * Parsing through double accepts forms such as "1.7E9" and drops the fraction ("12.9" gives
     * 12). Any value that does not parse gives 0.
     */
    private static long l(JsonObject o, String f) {
        try {
            return (long) Double.parseDouble(Store.s(o, f));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Because l gives 0 for a missing or unparsable endTime, such an arena counts as finished.
     * Ending exactly at now also counts as finished.
     */
    private static boolean finished(JsonObject a) {
        return l(a, "endTime") <= Store.now();
    }

    private static JsonObject arena(Request q) {
        // A missing competitionId is read as 0. A missing row throws instead of returning null.
        JsonObject a = q.store.byId("arenas", q.num("competitionId", 0));
        if (a == null) {
            throw new ApiError("该擂台不存在");
        }
        return a;
    }

    private static JsonObject arenaInfo(Request q, JsonObject a) {
        JsonObject o = new JsonObject();
        // The fields fall into three groups: ints copied as they are, strings, and file names
        // turned into URLs by q.url.
        for (String f : new String[]{"id", "type", "isNew", "videoId", "readNum", "detailFileType"}) {
            o.addProperty(f, Store.i(a, f));
        }
        for (String f : new String[]{"name", "remark", "comRule", "prizeName"}) {
            o.addProperty(f, Store.s(a, f));
        }
        for (String f : new String[]{"img", "detailVideoUrl", "secondFile"}) {
            o.addProperty(f, q.url(Store.s(a, f)));
        }
        o.addProperty("bounty", l(a, "bounty"));
        o.addProperty("endTime", l(a, "endTime"));
        o.addProperty("finish", finished(a));
        // videoNum counts shown entries only: status 1 and uploaded no later than endTime.
        o.addProperty("videoNum", entries(q.store, a, true).size());
        JsonObject u = q.store.byId("users", Store.i(a, "userId"));
        // An owner id with no users row gives a JSON null userInfo instead of failing.
        o.add("userInfo", u == null ? JsonNull.INSTANCE : SquareApi.userInfo(q, u));
        return o;
    }

    /** Arenas and topics, newest first; with competitionId just that one. */
    static Object arenas(Request q) {
        List<JsonObject> out = new ArrayList<>();
        // When competitionId is present the answer is a one-element list: paging is skipped and an
        // unknown id throws.
        if (q.str("competitionId", null) != null) {
            out.add(arenaInfo(q, arena(q)));
            return out;
        }
        List<JsonObject> all = q.store.where("arenas", a -> true);
        // reversed() flips the whole comparator, so a larger createTime comes first.
        all.sort(Comparator.comparingLong((JsonObject a) -> l(a, "createTime")).reversed());
        for (JsonObject a : q.page(all, 10)) {
            out.add(arenaInfo(q, a));
        }
        return out;
    }

    private static int praises(Store s, JsonObject v) {
        // The praise count is the number of praises rows for the video's id, across all users.
        return s.where("praises", "videoId", Store.i(v, "id")).size();
    }

    /** The arena's entries (shown ones only, or any status), most praised first, earlier first among equals. */
    private static List<JsonObject> entries(Store s, JsonObject a, boolean shown) {
        int id = Store.i(a, "id");
        long end = l(a, "endTime");
        // A video created after endTime, such as the winner's later upload, is never an entry.
        // With shown false, videos of any status are kept.
        List<JsonObject> out = s.where("videos", v -> Store.i(v, "competitionId") == id && l(v, "createTime") <= end
                && (!shown || Store.i(v, "status") == 1));
        // Example: A has 5 praises at time 100, B has 5 at time 90 and C has 7, which gives C, B,
        // A.
        out.sort(Comparator.comparingInt((JsonObject v) -> -praises(s, v)).thenComparingLong(v -> l(v, "createTime")));
        return out;
    }

    private static JsonObject packetOf(Store s, int videoId) {
        // Returns the first red packet tied to this video, or null when there is none.
        return s.first("redPackets", p -> Store.i(p, "videoId") == videoId);
    }

    private static JsonObject winnerInfoOf(Store s, int competitionId, int userId) {
        return s.first("winnerInfos", w -> Store.i(w, "competitionId") == competitionId && Store.i(w, "userId") == userId);
    }

    private static int bonus(JsonObject p) {
        return Store.i(p, "platformBonus") + Store.i(p, "praiseBonus");
    }

    /** Entries (ZhangKuangResult): orderField=hot by praises, else newest first; isMyCompetition=1 only the caller's. */
    static Object entries(Request q) {
        JsonObject a = arena(q);
        // A userId of 0 means no caller; the upload flag below checks for it.
        int me = q.userId(), cid = Store.i(a, "id");
        // ranked keeps the praise order, so each row's rank stays its place in the whole arena
        // even when the list is filtered or re-sorted.
        List<JsonObject> ranked = entries(q.store, a, true);
        List<JsonObject> list = new ArrayList<>(ranked);
        // Only the exact string "1" filters to the caller's own entries.
        if ("1".equals(q.str("isMyCompetition"))) {
            list.removeIf(v -> Store.i(v, "userId") != me);
        }
        // Any orderField other than "hot", including none, gives newest first. The reversal covers
        // both keys, so on equal createTime the higher id comes first.
        if (!"hot".equals(q.str("orderField"))) {
            list.sort(Comparator.comparingLong((JsonObject v) -> l(v, "createTime")).thenComparingInt(v -> Store.i(v, "id")).reversed());
        }
        JsonArray rows = new JsonArray();
        for (JsonObject v : q.page(list, 10)) {
            int vid = Store.i(v, "id"), uid = Store.i(v, "userId");
            JsonObject u = q.store.byId("users", uid);
            JsonObject p = packetOf(q.store, vid);
            JsonObject w = winnerInfoOf(q.store, cid, uid);
            JsonObject o = new JsonObject();
            o.addProperty("videoId", vid);
            o.addProperty("videoName", Store.s(v, "name"));
            o.addProperty("videoImg", q.url(Store.s(v, "img")));
            o.addProperty("userId", uid);
            o.addProperty("nickName", Store.s(u, "nickName"));
            o.addProperty("userImg", q.url(Store.s(u, "img")));
            o.addProperty("userAuthType", Store.i(u, "userAuthType"));
            o.addProperty("competitonId", cid);
            // indexOf finds the entry in the full ranking, and the +1 makes the rank 1-based.
            o.addProperty("rank", ranked.indexOf(v) + 1);
            // 1: a red packet of this entry waits for its winner's identity to pass review
            o.addProperty("status", p != null && Store.i(p, "needIdAuth") == 1 && Store.i(p, "drawn") == 0
                    && (w == null || Store.i(w, "status") != 1) ? 1 : 0);
            // With no packet the bonus is an empty string; otherwise it is the sum of the two
            // bonuses, sent as a string.
            o.addProperty("bonus", p == null ? "" : String.valueOf(bonus(p)));
            o.addProperty("praiseNum", praises(q.store, v));
            o.addProperty("praise", q.store.first("praises", r -> Store.i(r, "userId") == me && Store.i(r, "videoId") == vid) != null);
            o.addProperty("createTime", l(v, "createTime"));
            rows.add(o);
        }
        JsonObject o = new JsonObject();
        // The check uses entries of any status, uploaded by the end, so a pending upload already
        // counts. "2" means the caller has uploaded and "1" means not yet.
        boolean uploaded = me != 0 && entries(q.store, a, false).stream().anyMatch(v -> Store.i(v, "userId") == me);
        o.addProperty("isUpload", uploaded ? "2" : "1");
        // total is the size after the isMyCompetition filter and before paging.
        o.addProperty("total", list.size());
        o.add("list", rows);
        return o;
    }

    private static JsonObject entry(Request q, JsonObject a) {
        JsonObject v = q.store.byId("videos", q.num("videoId", 0));
        // A video that exists but belongs to another arena is refused in the same way as a missing
        // one.
        if (v == null || Store.i(v, "competitionId") != Store.i(a, "id")) {
            throw new ApiError("视频不存在");
        }
        return v;
    }

    /**
     * This builds the same three keys the server uses for an error, but the handler returns it as
     * the result of a normal answer.
     */
    private static JsonObject nested(String code, String msg, String result) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        o.addProperty("result", result);
        return o;
    }

    /**
     * user/praiseService/toPraise (add) and cancelPraise for an arena entry, that is when the request
     * has a competitionId: a finished arena refuses; toPraise answers the nested {code,msg,result}
     * (code "1": no phone bound; result: the new praise count), cancelPraise "" or an error.
     */
    static Object praise(Request q, boolean add) {
        // The user, the arena and the entry are resolved first, so their errors come before the
        // finished check. The finished check in turn blocks both adding and cancelling.
        JsonObject me = q.user();
        JsonObject a = arena(q);
        JsonObject v = entry(q, a);
        int uid = Store.i(me, "id"), vid = Store.i(v, "id");
        if (finished(a)) {
            if (add) {
                // On a finished arena, adding answers nested code "2" rather than throwing; only
                // cancelling throws.
                return nested("2", "该擂台已结束，不能点赞", "");
            }
            throw new ApiError("该擂台已结束，不能取消点赞");
        }
        List<JsonObject> rows = q.store.table("praises");
        JsonObject had = q.store.first("praises", p -> Store.i(p, "userId") == uid && Store.i(p, "videoId") == vid);
        if (!add) {
            if (had == null) {
                throw new ApiError("您还没有赞过");
            }
            rows.remove(had);
            return null;
        }
        // The phone check comes before the duplicate check. A user without a phone who has already
        // praised therefore gets code "1", not the duplicate error.
        if (Store.s(me, "phone").trim().isEmpty()) {
            return nested("1", "请先绑定手机号", "");
        }
        if (had != null) {
            throw new ApiError("您已经赞过了");
        }
        JsonObject p = new JsonObject();
        p.addProperty("userId", uid);
        p.addProperty("videoId", vid);
        p.addProperty("createTime", Store.now());
        rows.add(p);
        // No message is sent when the user praises their own video.
        if (Store.i(v, "userId") != uid) {
            q.store.message(Store.i(v, "userId"), uid, "praise", vid, "");
        }
        // The result is the count after the insert, as a string: with 4 earlier praises it is "5".
        return nested("0", "", String.valueOf(praises(q.store, v)));
    }

    /** 踩 an entry of a running arena, or take it back; answers the entry's count. */
    static Object hate(Request q, boolean add) {
        int me = Store.i(q.user(), "id");
        JsonObject a = arena(q);
        int vid = Store.i(entry(q, a), "id");
        // Unlike praise, the entry is resolved before the finished check, so a wrong videoId
        // reports that first.
        if (finished(a)) {
            throw new ApiError("该擂台已结束，不能踩");
        }
        List<JsonObject> rows = q.store.table("hates");
        JsonObject had = q.store.first("hates", h -> Store.i(h, "userId") == me && Store.i(h, "videoId") == vid);
        if (add && had != null) {
            throw new ApiError("你已经踩过了");
        }
        if (!add && had == null) {
            throw new ApiError("你还没有踩过");
        }
        if (add) {
            JsonObject h = new JsonObject();
            h.addProperty("userId", me);
            h.addProperty("videoId", vid);
            h.addProperty("createTime", Store.now());
            rows.add(h);
        } else {
            rows.remove(had);
        }
        // Both adding and taking back answer the entry's 踩 count after the change, as an int.
        return q.store.where("hates", "videoId", vid).size();
    }

    private static JsonObject myPacket(Request q, JsonObject a) {
        int me = Store.i(q.user(), "id"), cid = Store.i(a, "id");
        // Packets are matched by arena and owner here, whereas packetOf matches by video.
        return q.store.first("redPackets", p -> Store.i(p, "competitionId") == cid && Store.i(p, "userId") == me);
    }

    private static boolean needWx(Request q, JsonObject p) {
        // WeChat is needed only when the packet asks for it and the caller's wxAcc is blank.
        return Store.i(p, "needWxAuth") == 1 && Store.s(q.user(), "wxAcc").trim().isEmpty();
    }

    /** ID details are needed until some are sent (and not refused). */
    private static boolean needId(Request q, JsonObject p) {
        JsonObject w = winnerInfoOf(q.store, Store.i(p, "competitionId"), Store.i(p, "userId"));
        // Example: with needIdAuth 1, no row or a refused row (status 2) means details are needed,
        // while status 0 (in review) or 1 does not.
        return Store.i(p, "needIdAuth") == 1 && (w == null || Store.i(w, "status") == 2);
    }

    /** The caller's red packet of the arena while not drawn (HongBaoMoreBean); none answers an error. */
    static Object packetStatus(Request q) {
        JsonObject a = arena(q);
        JsonObject p = myPacket(q, a);
        // A drawn packet is treated like a missing one.
        if (p == null || Store.i(p, "drawn") == 1) {
            throw new ApiError("暂无可领取的红包");
        }
        JsonObject v = q.store.byId("videos", Store.i(p, "videoId"));
        JsonObject o = new JsonObject();
        o.addProperty("competitionName", Store.s(a, "name"));
        o.addProperty("videoName", Store.s(v, "name"));
        // A missing video, or one not shown, is absent from the ranking: indexOf gives -1, so the
        // rank is 0.
        o.addProperty("rank", entries(q.store, a, true).indexOf(v) + 1);
        o.addProperty("praiseNum", v == null ? 0 : praises(q.store, v));
        o.addProperty("totalBonus", bonus(p));
        o.addProperty("platformBonus", Store.i(p, "platformBonus"));
        o.addProperty("praiseBonus", Store.i(p, "praiseBonus"));
        // Both flags are sent as computed by needWx and needId, not as the packet's raw settings.
        o.addProperty("needWxAuth", needWx(q, p) ? 1 : 0);
        o.addProperty("needIdAuth", needId(q, p) ? 1 : 0);
        return o;
    }

    /**
     * Draws the caller's red packet of competitionId, or the one named by packetId; the answer's
     * result is a nested {code,msg,result}. WeChat must be bound and ID details sent where the packet
     * asks for them; the arena owner's packet (leiZhu) waits for the details to pass review.
     */
    static Object draw(Request q) {
        int me = Store.i(q.user(), "id");
        // With packetId the arena is never looked up, so competitionId is not needed then.
        JsonObject p = q.str("packetId", null) != null ? q.store.byId("redPackets", q.num("packetId", 0)) : myPacket(q, arena(q));
        // Another user's packet gets the same answer as no packet.
        if (p == null || Store.i(p, "userId") != me) {
            return nested("1", "暂无可领取的红包", "");
        }
        JsonObject w = winnerInfoOf(q.store, Store.i(p, "competitionId"), me);
        // The checks run in order: already drawn, WeChat, ID details, then the owner's review.
        // Each refusal is a nested code "1", not an ApiError.
        if (Store.i(p, "drawn") == 1) {
            return nested("1", "红包已领取", "");
        }
        if (needWx(q, p)) {
            return nested("1", "请先绑定微信", "");
        }
        if (needId(q, p)) {
            return nested("1", "请先完善身份信息", "");
        }
        // needId has already handled a missing or refused row when details are required. The
        // owner's packet still needs status 1, so status 0 (in review) stops here.
        if (Store.i(p, "leiZhu") == 1 && Store.i(w, "status") != 1) {
            return nested("1", "身份信息正在审核，请耐心等待", "");
        }
        // Drawing only marks the row drawn and stamps drawTime; a second draw then answers
        // "红包已领取".
        p.addProperty("drawn", 1);
        p.addProperty("drawTime", Store.now());
        // Example: platformBonus 3 and praiseBonus 2 put 5 in the message.
        return nested("0", "领取成功，" + bonus(p) + "元红包将发放到您绑定的微信", "");
    }

    private static JsonObject winnerPacket(Request q) {
        JsonObject p = myPacket(q, arena(q));
        // Holding a redPackets row for this arena is what counts as being a winner here.
        if (p == null) {
            throw new ApiError("您不是该擂台的获奖者");
        }
        return p;
    }

    /** The identity the caller sent for the arena (WinnerUploadInfoBean; blank before any). */
    static Object winnerInfo(Request q) {
        JsonObject p = winnerPacket(q);
        JsonObject w = winnerInfoOf(q.store, Store.i(p, "competitionId"), q.userId());
        JsonObject o = new JsonObject();
        for (String f : new String[]{"name", "idCard", "phone"}) {
            o.addProperty(f, Store.s(w, f));
        }
        o.addProperty("img1", q.url(Store.s(w, "img1")));
        o.addProperty("img2", q.url(Store.s(w, "img2")));
        return o;
    }

    /** Multipart: AES data {competitionId, userId, name, idCard, phone}, img1 / img2 the ID card's sides; it goes to review. */
    static Object uploadWinnerInfo(Request q) {
        JsonObject p = winnerPacket(q);
        // q.need refuses a blank value with the given message, and each value is trimmed before it
        // is stored.
        String name = q.need("name", "姓名不能为空").trim();
        String idCard = q.need("idCard", "身份证号不能为空").trim();
        String phone = q.need("phone", "手机号不能为空").trim();
        JsonObject w = winnerInfoOf(q.store, Store.i(p, "competitionId"), q.userId());
        // A new upload replaces the stored picture, and a missing one keeps it. A first submission
        // therefore needs both sides.
        String img1 = q.files.getOrDefault("img1", Store.s(w, "img1"));
        String img2 = q.files.getOrDefault("img2", Store.s(w, "img2"));
        if (img1.isEmpty() || img2.isEmpty()) {
            throw new ApiError("请上传身份证正反面照片");
        }
        // The row is created only after every check passes, so a refused request leaves no partial
        // winnerInfos row.
        if (w == null) {
            w = new JsonObject();
            w.addProperty("competitionId", Store.i(p, "competitionId"));
            w.addProperty("userId", q.userId());
            q.store.insert("winnerInfos", w);
        }
        w.addProperty("name", name);
        w.addProperty("idCard", idCard);
        w.addProperty("phone", phone);
        w.addProperty("img1", img1);
        w.addProperty("img2", img2);
        // Every resend goes back to review, even after a refusal (2) or a pass (1).
        w.addProperty("status", 0);
        return true;
    }

    /**
     * The arena owner's prize steps (UploadStatusBean.UploadStatus): 0 send ID details, 5 they were
     * refused, 1 upload the winner's video, 2 share it, 3 details in review, 4 passed: draw the
     * packet pressUserId, 6 drawn. A share of the winner's video is a shares row naming it.
     */
    static Object uploadStatus(Request q) {
        JsonObject a = arena(q);
        JsonObject p = myPacket(q, a);
        // Only the owner's packet (leiZhu 1) has these steps; an ordinary winner's packet is
        // refused.
        if (p == null || Store.i(p, "leiZhu") != 1) {
            throw new ApiError("您不是该擂台的擂主");
        }
        int me = q.userId(), cid = Store.i(a, "id");
        long end = l(a, "endTime");
        JsonObject w = winnerInfoOf(q.store, cid, me);
        // The winner's video is this owner's upload to the arena made after endTime, which is
        // exactly what entries() leaves out.
        List<JsonObject> mine = q.store.where("videos", v -> Store.i(v, "competitionId") == cid && Store.i(v, "userId") == me && l(v, "createTime") > end);
        // With several such uploads, the last one in where order is used.
        JsonObject v = mine.isEmpty() ? null : mine.get(mine.size() - 1);
        boolean shared = v != null && q.store.first("shares", s -> Store.i(s, "videoId") == Store.i(v, "id")) != null;
        // The first test that holds decides the step. Examples: with no row the step is 0 whatever
        // the video; status 1 with a shared video gives 4; status 0 with a shared video gives 3.
        int status = Store.i(p, "drawn") == 1 ? 6 : w == null ? 0 : Store.i(w, "status") == 2 ? 5
                : v == null ? 1 : !shared ? 2 : Store.i(w, "status") == 0 ? 3 : 4;
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        // pressUserId carries the packet's own id, which draw accepts as packetId.
        o.addProperty("pressUserId", Store.i(p, "id"));
        // data and share are sent only once the winner's video exists.
        if (v != null) {
            JsonObject d = new JsonObject();
            d.addProperty("id", Store.i(v, "id"));
            d.addProperty("name", Store.s(v, "name"));
            d.addProperty("img", q.url(Store.s(v, "img")));
            d.addProperty("url", q.url(Store.s(v, "url")));
            o.add("data", d);
            JsonObject s = new JsonObject();
            s.addProperty("title", "我是" + Store.s(a, "name") + "的擂主");
            s.addProperty("content", Store.s(v, "name"));
            s.addProperty("shareUrl", q.url(Store.s(v, "url")));
            s.addProperty("videoUrl", q.url(Store.s(v, "url")));
            s.addProperty("img", q.url(Store.s(v, "img")));
            s.addProperty("videoId", Store.i(v, "id"));
            s.addProperty("sinaShareUrl", q.url(Store.s(v, "url")));
            o.add("share", s);
        }
        return o;
    }

    private static JsonObject topic(Request q) {
        JsonObject t = q.store.byId("arenas", q.num("competitionId", 0));
        // Only type 2 rows are topics; an arena id is refused as a missing topic.
        if (t == null || Store.i(t, "type") != 2) {
            throw new ApiError("该话题不存在");
        }
        return t;
    }

    private static int postPraises(Store s, JsonObject p) {
        // Counts topicPraises rows whose topicCommentId is this post's id.
        return s.where("topicPraises", "topicCommentId", Store.i(p, "id")).size();
    }

    /** The topic's posts and comments that are not deleted. */
    private static List<JsonObject> posts(Store s, JsonObject t) {
        int cid = Store.i(t, "id");
        // Deleted rows (isDel 1) are left out here, so they are never a headline or listed.
        return s.where("topicPosts", p -> Store.i(p, "competitionId") == cid && Store.i(p, "isDel") != 1);
    }

    /** The headline: the most praised post (not a comment), the earlier among equals; none before any praise. */
    private static JsonObject headline(Store s, JsonObject t) {
        JsonObject best = null;
        for (JsonObject p : posts(s, t)) {
            int n = postPraises(s, p);
            // Comments (type 4) and posts with no praise are skipped. Example: posts with 3, 3 and
            // 1 praises pick the earlier of the two with 3.
            if (Store.i(p, "type") != 4 && n > 0 && (best == null || n > postPraises(s, best)
                    || n == postPraises(s, best) && l(p, "createTime") < l(best, "createTime"))) {
                best = p;
            }
        }
        return best;
    }

    /** A post as MyArenaListBean.MyTopic. */
    private static JsonObject post(Request q, JsonObject t, JsonObject p) {
        int id = Store.i(p, "id"), me = q.userId();
        JsonObject u = q.store.byId("users", Store.i(p, "userId"));
        JsonObject to = q.store.byId("users", Store.i(p, "replyUserId"));
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("competitionId", Store.i(t, "id"));
        o.addProperty("competionName", Store.s(t, "name"));
        o.addProperty("userId", Store.i(p, "userId"));
        o.addProperty("userName", Store.s(u, "nickName"));
        o.addProperty("img", q.url(Store.s(u, "img")));
        o.addProperty("replyUserName", Store.s(to, "nickName"));
        o.addProperty("content", Store.s(p, "content"));
        JsonArray imgs = new JsonArray();
        // imgs is stored comma-joined, and blank names are dropped, so a post without pictures
        // gives an empty array.
        for (String name : Store.s(p, "imgs").split(",")) {
            if (!name.trim().isEmpty()) {
                imgs.add(q.url(name.trim()));
            }
        }
        o.add("imgs", imgs);
        // videoId is always sent as an empty string, and topicStatus below is always 1.
        o.addProperty("videoId", "");
        o.addProperty("videoUrl", q.url(Store.s(p, "videoUrl")));
        o.addProperty("videoImg", q.url(Store.s(p, "videoImg")));
        o.addProperty("createTime", l(p, "createTime"));
        o.addProperty("praiseNum", postPraises(q.store, p));
        o.addProperty("isPraise", q.store.first("topicPraises", r -> Store.i(r, "userId") == me && Store.i(r, "topicCommentId") == id) != null ? 1 : 0);
        o.addProperty("isDel", Store.i(p, "isDel"));
        o.addProperty("topicStatus", 1);
        return o;
    }

    /** A topic (ToplicInfoBean); each read counts. */
    static Object topicInfo(Request q) {
        JsonObject t = topic(q);
        // The read is counted in place before the answer is built, so the first read of a topic at
        // 0 answers 1.
        t.addProperty("readNum", Store.i(t, "readNum") + 1);
        JsonObject h = headline(q.store, t);
        JsonObject o = new JsonObject();
        o.addProperty("competitionName", Store.s(t, "name"));
        o.addProperty("competitionCreateTime", l(t, "createTime"));
        o.addProperty("readNum", Store.i(t, "readNum"));
        o.addProperty("remark", Store.s(t, "remark"));
        o.add("headline", h == null ? JsonNull.INSTANCE : post(q, t, h));
        return o;
    }

    /** The topic's posts and comments but the headline, newest first (TopicListBean). */
    static Object topicPosts(Request q) {
        JsonObject t = topic(q);
        JsonObject h = headline(q.store, t);
        List<JsonObject> all = posts(q.store, t);
        // When there is no headline, h is null and removing it changes nothing; otherwise total
        // leaves the headline out.
        all.remove(h);
        // Newest first; on equal createTime the higher id comes first.
        all.sort(Comparator.comparingLong((JsonObject p) -> l(p, "createTime")).thenComparingInt(p -> Store.i(p, "id")).reversed());
        JsonArray list = new JsonArray();
        for (JsonObject p : q.page(all, 10)) {
            list.add(post(q, t, p));
        }
        JsonObject o = new JsonObject();
        o.addProperty("total", all.size());
        o.addProperty("comTopicRule", Store.s(t, "comRule"));
        o.add("list", list);
        return o;
    }

    /**
     * Multipart: AES data {type, competitionId, userId, content; for type 4 replyCommentId,
     * replyUserId}; file the video and img its cover (type 1), img1..imgN the pictures (type 2;
     * text alone will do). Answers the new post (MyTopic).
     */
    static Object topicPub(Request q) {
        int me = Store.i(q.user(), "id");
        JsonObject t = topic(q);
        int type = q.num("type", 0);
        if (type < 1 || type > 4) {
            throw new ApiError("发布类型错误");
        }
        String content = q.str("content", "");
        JsonObject p = new JsonObject();
        p.addProperty("competitionId", Store.i(t, "id"));
        p.addProperty("userId", me);
        p.addProperty("type", type);
        p.addProperty("content", content);
        List<String> imgs = new ArrayList<>();
        // Pictures are read from img1 upward and stop at the first gap, so img1 with img3 keeps
        // only img1.
        for (int i = 1; q.files.containsKey("img" + i); i++) {
            imgs.add(q.files.get("img" + i));
        }
        if (type == 1 && !q.files.containsKey("file")) {
            throw new ApiError("请上传视频");
        }
        // && binds tighter than ||. Empty text is refused for type 3, and for type 2 only when
        // there are no pictures; type 1 may have none.
        if (content.trim().isEmpty() && (type == 3 || type == 2 && imgs.isEmpty())) {
            throw new ApiError("观点不能为空");
        }
        if (content.trim().isEmpty() && type == 4) {
            throw new ApiError("评论内容不能为空");
        }
        // Pictures are collected for every type but stored only for type 2, and the video fields
        // only for type 1.
        p.addProperty("imgs", type == 2 ? String.join(",", imgs) : "");
        p.addProperty("videoUrl", type == 1 ? q.files.get("file") : "");
        p.addProperty("videoImg", type == 1 ? q.files.getOrDefault("img", "") : "");
        int replyTo = 0, replyUser = 0;
        if (type == 4) {
            JsonObject r = q.store.byId("topicPosts", q.num("replyCommentId", 0));
            // The reply target must exist, be live and belong to this topic.
            if (r == null || Store.i(r, "isDel") == 1 || Store.i(r, "competitionId") != Store.i(t, "id")) {
                throw new ApiError("该观点已删除");
            }
            replyTo = Store.i(r, "id");
            // replyUserId defaults to the author of the target post.
            replyUser = q.num("replyUserId", Store.i(r, "userId"));
        }
        p.addProperty("replyCommentId", replyTo);
        p.addProperty("replyUserId", replyUser);
        p.addProperty("isDel", 0);
        q.store.insert("topicPosts", p);
        return post(q, t, p);
    }

    private static JsonObject livePost(Request q) {
        JsonObject p = q.store.byId("topicPosts", q.num("topicCommentId", 0));
        if (p == null || Store.i(p, "isDel") == 1) {
            throw new ApiError("该观点已删除");
        }
        return p;
    }

    /** type 1 praises a post, 2 takes it back. */
    static Object topicPraise(Request q) {
        int me = Store.i(q.user(), "id");
        int id = Store.i(livePost(q), "id");
        List<JsonObject> rows = q.store.table("topicPraises");
        JsonObject had = q.store.first("topicPraises", r -> Store.i(r, "userId") == me && Store.i(r, "topicCommentId") == id);
        // Type 2 takes back a praise; any other type, 1 by default, adds one.
        if (q.num("type", 1) == 2) {
            if (had == null) {
                throw new ApiError("您还没有赞过");
            }
            rows.remove(had);
            return null;
        }
        if (had != null) {
            throw new ApiError("您已经赞过了");
        }
        JsonObject r = new JsonObject();
        r.addProperty("userId", me);
        r.addProperty("topicCommentId", id);
        r.addProperty("createTime", Store.now());
        rows.add(r);
        return null;
    }

    /** Deletes the caller's own post or comment (kept with isDel 1, as the my-topics list shows it). */
    static Object topicDelete(Request q) {
        JsonObject p = livePost(q);
        // Only the author can delete a post.
        if (Store.i(p, "userId") != Store.i(q.user(), "id")) {
            throw new ApiError("只能删除自己发布的观点");
        }
        // The row stays with isDel 1, so livePost refuses a second delete and praising it. Its
        // topicPraises rows are left as they are.
        p.addProperty("isDel", 1);
        return null;
    }
}
