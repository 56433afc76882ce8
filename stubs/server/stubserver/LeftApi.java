/*
 * Stand-in API server: the endpoints of the profile editing, about and feedback screens: saving
 * my profile (nickName, gender, remark and the head photo of the multipart "img" part; answered as
 * UserInfoDB, like UserApi.userInfo) and keeping feedback in the advices table. pub/version is
 * UserApi's.
 */
package stubserver;

import com.google.gson.JsonObject;

final class LeftApi {
    private LeftApi() {
    }

    static void add(Route r) {
        r.on("user/vip/updateUser", LeftApi::updateUser);
        r.on("pub/advice/saveAdvice", LeftApi::saveAdvice);
    }

    static Object updateUser(Request q) {
        JsonObject u = q.user();
        u.addProperty("nickName", q.need("nickName", "昵称不能为空").trim());
        u.addProperty("gender", q.num("gender", Store.i(u, "gender")));
        u.addProperty("remark", q.str("remark", "").trim());
        String img = q.files.get("img");
        if (img != null) {
            u.addProperty("img", img);
        }
        return UserApi.userInfo(q, u);
    }

    static Object saveAdvice(Request q) {
        JsonObject a = new JsonObject();
        a.addProperty("uuid", q.str("uuid", ""));
        a.addProperty("userId", q.userId());
        a.addProperty("content", q.need("content", "意见内容不能为空").trim());
        a.addProperty("concater", q.str("concater", ""));
        q.store.insert("advices", a);
        return null;
    }
}
