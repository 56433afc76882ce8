/*
 * Stand-in API server: the endpoints of the live room (zone play info, chat word check). A live
 * zone is a liveZones row (id = zoneId, bannerId, roomId, name, adviceContent, registerUrl,
 * redPacketUrl, baseCount), answered as LiveRoomBean: the enroll button shows when the zone has a
 * registerUrl, the red packet when it has a redPacketUrl. Chat text is refused when it holds a
 * bannedWords row's word.
 */
package stubserver;

import com.google.gson.JsonObject;

final class LiveApi {
    private LiveApi() {
    }

    static void add(Route r) {
        r.on("pub/bannerRedPacket/findBannerZonePlay", LiveApi::zonePlay);
        r.on("pub/character/check", LiveApi::check);
    }

    /** The zone by zoneId, else by roomId, else the banner's first; it must belong to bannerId when one is sent. */
    static Object zonePlay(Request q) {
        int zoneId = q.num("zoneId", 0), bannerId = q.num("bannerId", 0);
        String roomId = q.str("roomId", "");
        JsonObject z = zoneId != 0 ? q.store.byId("liveZones", zoneId)
                : q.store.first("liveZones", o -> roomId.isEmpty() ? Store.i(o, "bannerId") == bannerId : roomId.equals(Store.s(o, "roomId")));
        if (z == null || bannerId != 0 && Store.i(z, "bannerId") != bannerId) {
            throw new ApiError("该直播间不存在");
        }
        JsonObject b = q.store.byId("banners", Store.i(z, "bannerId"));
        String register = Store.s(z, "registerUrl"), redPacket = Store.s(z, "redPacketUrl");
        JsonObject o = new JsonObject();
        o.addProperty("bannerId", Store.s(z, "bannerId"));
        o.addProperty("bannerZoneName", Store.s(z, "name"));
        o.addProperty("title", Store.s(b, "name"));
        o.addProperty("registerUrl", q.url(register));
        o.addProperty("isShowEnroll", register.isEmpty() ? 0 : 1);
        o.addProperty("redPacketUrl", q.url(redPacket));
        o.addProperty("hasRedPacket", redPacket.isEmpty() ? "0" : "1");
        o.addProperty("baseCount", Store.i(z, "baseCount"));
        o.addProperty("adviceContent", Store.s(z, "adviceContent"));
        return o;
    }

    static Object check(Request q) {
        String content = q.need("content", "内容不能为空");
        for (JsonObject w : q.store.table("bannedWords")) {
            if (!Store.s(w, "word").isEmpty() && content.contains(Store.s(w, "word"))) {
                throw new ApiError("您发送的内容含有敏感词，请修改后再发");
            }
        }
        return content;
    }
}
