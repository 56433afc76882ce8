/*
 * Stand-in API server: the endpoints of albums. pub/album/rankingList answers AlbumBannerListBean:
 * the "album" place banners and a page of albums ranked by the plays of their public videos, each
 * with its 3 most played video names. pub/album/videoList answers AlbumDetailListBean: the album
 * (isCollect "1" when the caller collected it) and a page of its public videos, type 1 newest
 * first, 0 most played first. user/collectAlbum and user/cancelCollectAlbum add or remove the
 * caller's albumCollects row. Publish times are dates (yyyy-MM-dd).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Each handler gets a Request, reads its parameters, and reads or changes rows in q.store's
 * tables. It returns a Gson tree, or null when there is nothing to answer, and throws ApiError to
 * refuse. The videos helper filters an album's public videos and orders them by hits. The ranking
 * list and the album detail both build on that order, and the detail can re-sort it by time. The
 * collect handlers change the albumCollects table in place, and collected() reads the same table.
 */
final class AlbumApi {
    private AlbumApi() {
    }

    /**
     * Every album path is registered through r.on, one handler per path.
     */
    static void add(Route r) {
        r.on("pub/album/rankingList", AlbumApi::rankingList);
        r.on("pub/album/videoList", AlbumApi::videoList);
        r.on("user/collectAlbum", AlbumApi::collect);
        r.on("user/cancelCollectAlbum", AlbumApi::cancelCollect);
    }

    /**
     * A missing albumId is read as 0. A lookup that finds no row throws, so callers never get a
     * null album.
     */
    private static JsonObject album(Request q) {
        JsonObject a = q.store.byId("albums", q.num("albumId", 0));
        if (a == null) {
            throw new ApiError("专辑不存在");
        }
        return a;
    }

    /**
     * createTime is read as epoch seconds and dated in the server's default zone. The "0" prefix
     * lets a blank value parse as 0 while leaving digits unchanged, so "86400" becomes "086400",
     * which is 86400, and that gives 1970-01-02 in a UTC zone. A non-numeric value throws
     * NumberFormatException.
     */
    private static String date(JsonObject o) {
        return Instant.ofEpochSecond(Long.parseLong("0" + Store.s(o, "createTime"))).atZone(ZoneId.systemDefault()).toLocalDate().toString();
    }

    /** The album's public videos, most played first. */
    private static List<JsonObject> videos(Request q, int albumId) {
        // Public means status 1 and secret 0. Any other combination leaves the video out of both
        // the counts and the lists.
        List<JsonObject> all = q.store.where("videos", v -> Store.i(v, "albumId") == albumId
                && Store.i(v, "status") == 1 && Store.i(v, "secret") == 0);
        // Negating hits gives a descending order. List.sort is stable, so equal hit counts keep
        // the order that where returned.
        all.sort(Comparator.comparingInt((JsonObject v) -> -Store.i(v, "hits")));
        return all;
    }

    /**
     * The total is the hits of the album's public videos only, so an album with none scores 0.
     */
    private static int plays(Request q, JsonObject a) {
        return videos(q, Store.i(a, "id")).stream().mapToInt(v -> Store.i(v, "hits")).sum();
    }

    static Object rankingList(Request q) {
        JsonArray banners = SquareApi.banners(q, "album");
        // The list is copied because table() gives the live list (the collect handlers add to it
        // directly), and sorting it in place would reorder the stored albums.
        List<JsonObject> albums = new ArrayList<>(q.store.table("albums"));
        // plays runs inside the comparator, so every comparison rescans the videos table for both
        // albums. Negating it puts the most played album first.
        albums.sort(Comparator.comparingInt((JsonObject a) -> -plays(q, a)));
        JsonArray list = new JsonArray();
        // The page size is 10; q.page picks which page from the request.
        for (JsonObject a : q.page(albums, 10)) {
            JsonObject o = new JsonObject();
            o.addProperty("albumId", Store.i(a, "id"));
            o.addProperty("albumName", Store.s(a, "name"));
            o.addProperty("albumPublishTime", date(a));
            o.addProperty("coverImg", q.url(Store.s(a, "coverImg")));
            JsonArray names = new JsonArray();
            // videos() is already in most-played order, so limit(3) keeps the three most played
            // names.
            for (JsonObject v : videos(q, Store.i(a, "id")).stream().limit(3).toList()) {
                JsonObject n = new JsonObject();
                n.addProperty("name", Store.s(v, "name"));
                names.add(n);
            }
            o.add("videoList", names);
            list.add(o);
        }
        JsonObject o = new JsonObject();
        o.add("albumList", list);
        o.add("bannerList", banners);
        return o;
    }

    private static boolean collected(Request q, int albumId) {
        int me = q.userId();
        // True when any albumCollects row pairs the caller's id with this album.
        return q.store.first("albumCollects", c -> Store.i(c, "userId") == me && Store.i(c, "albumId") == albumId) != null;
    }

    static Object videoList(Request q) {
        JsonObject a = album(q);
        int id = Store.i(a, "id");
        JsonObject u = q.store.byId("users", Store.i(a, "userId"));
        JsonObject d = new JsonObject();
        d.addProperty("name", Store.s(a, "name"));
        d.addProperty("descript", Store.s(a, "descript"));
        d.addProperty("coverImg", q.url(Store.s(a, "coverImg")));
        d.addProperty("bgImg", q.url(Store.s(a, "bgImg")));
        d.addProperty("albumPublishTime", date(a));
        // The flag is sent as the string "1" or "0", not as a boolean.
        d.addProperty("isCollect", collected(q, id) ? "1" : "0");
        d.addProperty("userId", Store.i(u, "id"));
        d.addProperty("nickName", Store.s(u, "nickName"));
        d.addProperty("img", q.url(Store.s(u, "img")));
        d.addProperty("userAuthType", Store.i(u, "userAuthType"));
        // The list starts in hit order. A missing type defaults to 1 and re-sorts it newest first;
        // any other type keeps the most-played order.
        List<JsonObject> all = videos(q, id);
        if (q.num("type", 1) == 1) {
            // The same "0" prefix as in date() makes a blank createTime sort as 0, which puts it
            // last.
            all.sort(Comparator.comparingLong((JsonObject v) -> -Long.parseLong("0" + Store.s(v, "createTime"))));
        }
        JsonArray list = new JsonArray();
        for (JsonObject v : q.page(all, 10)) {
            JsonObject o = new JsonObject();
            o.addProperty("id", Store.i(v, "id"));
            o.addProperty("name", Store.s(v, "name"));
            o.addProperty("img", q.url(Store.s(v, "img")));
            o.addProperty("adImg", q.url(Store.s(v, "adImg")));
            // hits goes out as a string, while createTime goes out as a number.
            o.addProperty("hits", String.valueOf(Store.i(v, "hits")));
            o.addProperty("createTime", Long.parseLong("0" + Store.s(v, "createTime")));
            list.add(o);
        }
        JsonObject o = new JsonObject();
        o.add("albumDetails", d);
        o.add("videoList", list);
        return o;
    }

    static Object collect(Request q) {
        int me = Store.i(q.user(), "id"), id = Store.i(album(q), "id");
        // The duplicate check keeps each user and album pair to a single row.
        if (collected(q, id)) {
            throw new ApiError("您已经收藏过了");
        }
        JsonObject c = new JsonObject();
        c.addProperty("userId", me);
        c.addProperty("albumId", id);
        c.addProperty("createTime", Store.now());
        // The row is added to the live table list, so later reads of albumCollects see it at once.
        q.store.table("albumCollects").add(c);
        return null;
    }

    static Object cancelCollect(Request q) {
        int me = Store.i(q.user(), "id"), id = Store.i(album(q), "id");
        // removeIf drops every matching row and returns false when none matched; that false
        // becomes the "not collected" error.
        if (!q.store.table("albumCollects").removeIf(c -> Store.i(c, "userId") == me && Store.i(c, "albumId") == id)) {
            throw new ApiError("您还没有收藏");
        }
        return null;
    }
}
