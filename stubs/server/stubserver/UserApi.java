/*
 * Stand-in API server, user endpoints (login module and profile basics): password and third-party
 * sign-in, registration by phone or e-mail, SMS / e-mail codes (random, printed on the console: it
 * stands in for the gateway), password recovery and change, user detail, unread message counts,
 * phone and WeChat binding, the version record and the country list. Answers use the app's bean
 * field names: UserInfoDB / UesrInfoBean, OtherUserInfoBean.OtherBean, NewsNumberBean.NewsNumBean,
 * CountryListBean.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.Comparator;
import java.util.List;

final class UserApi {
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final String[] TEXT = {"username", "nickName", "remark", "career", "groups", "phone", "wxAcc", "badge"};
    private static final String[] NUMBER = {"gender", "userAuthType", "isCompetionWinner"};

    static void add(Route r) {
        r.on("pub/vip/login", UserApi::login);
        r.on("pub/vip/register", q -> register(q, false));
        r.on("pub/vip/emailRegister", q -> register(q, true));
        r.on("pub/smsPhoneService/sendSms", q -> sendCode(q, false));
        r.on("pub/vip/emailSend", q -> sendCode(q, true));
        r.on("pub/smsPhoneService/checkSms", UserApi::checkCode);
        r.on("pub/vip/emailCheck", UserApi::checkCode);
        r.on("pub/vip/updatepassword", UserApi::findPassword);
        r.on("pub/vip/emailFindPwd", UserApi::emailFindPassword);
        r.on("user/vip/updatePassword", UserApi::updatePassword);
        r.on("pub/vip/detail", UserApi::detail);
        r.on("user/vip/message/num", UserApi::messageNum);
        r.on("user/vip/bindUserPhone", UserApi::bindPhone);
        r.on("user/vip/bind", UserApi::bindWeChat);
        r.on("pub/version", UserApi::version);
        r.on("pub/country/list", UserApi::countries);
    }

    /** A user as the app's UserInfoDB reads it (also the UesrInfoBean of register answers). */
    static JsonObject userInfo(Request q, JsonObject u) {
        int id = Store.i(u, "id");
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("userId", String.valueOf(id));
        for (String f : TEXT) {
            o.addProperty(f, Store.s(u, f));
        }
        for (String f : NUMBER) {
            o.addProperty(f, Store.i(u, f));
        }
        o.addProperty("img", q.url(Store.s(u, "img")));
        o.addProperty("fans", q.store.where("follows", "focusId", id).size());
        o.addProperty("focus", q.store.where("follows", "userId", id).size());
        o.addProperty("works", q.store.where("videos", "userId", id).size());
        o.addProperty("collects", q.store.where("collects", "userId", id).size());
        o.addProperty("albumNum", q.store.where("albums", "userId", id).size());
        return o;
    }

    /** A password account by user name, phone or e-mail. */
    private static JsonObject account(Store s, String name) {
        return s.first("users", u -> Store.i(u, "loginType") == 0
                && (name.equals(Store.s(u, "username")) || name.equals(Store.s(u, "phone")) || name.equals(Store.s(u, "email"))));
    }

    private static Object signedIn(Request q, JsonObject u) {
        q.store.session = Store.i(u, "id");
        return userInfo(q, u);
    }

    private static void checkPassword(String pw) {
        if (pw.length() < 6 || pw.length() > 18) {
            throw new ApiError("密码不能少于6位大于18位");
        }
    }

    static Object login(Request q) {
        int type = q.num("loginType", 0);
        String name = q.need("username", type == 0 ? "账号不能为空" : "授权失败").trim();
        JsonObject u;
        if (type == 0) {
            u = account(q.store, name);
            if (u == null) {
                throw new ApiError("账号不存在");
            }
            if (!Store.s(u, "password").equals(q.str("password"))) {
                throw new ApiError("密码错误");
            }
            return signedIn(q, u);
        }
        u = q.store.first("users", o -> Store.i(o, "loginType") == type && name.equals(Store.s(o, "username")));
        if (u == null) {
            u = new JsonObject();
            u.addProperty("username", name);
            u.addProperty("loginType", type);
            u.addProperty("gender", q.num("gender", 0));
            u.addProperty("img", q.str("img", "avatar.png"));
            u.addProperty("unionid", q.str("unionid", ""));
            u.addProperty("channelCode", q.str("channelCode", ""));
            u.addProperty("wxAcc", type == 2 ? name : "");
            q.store.insert("users", u);
            u.addProperty("nickName", q.str("nickName", "用户" + Store.i(u, "id")));
        }
        return signedIn(q, u);
    }

    static Object sendCode(Request q, boolean email) {
        String to = q.need("username", email ? "邮箱不能为空" : "手机号不能为空").trim();
        int type = q.num("type", 1);
        JsonObject owner = account(q.store, to);
        if (type == 1 && owner != null) {
            throw new ApiError(email ? "该邮箱已注册" : "该手机号已注册");
        }
        if (type == 2 && owner == null) {
            throw new ApiError(email ? "该邮箱未注册" : "该手机号未注册");
        }
        if (type == 3) {
            JsonObject holder = q.store.first("users", u -> to.equals(Store.s(u, "phone")));
            if (holder != null && Store.i(holder, "id") != q.userId()) {
                throw new ApiError("该手机号已被绑定");
            }
        }
        String code = String.valueOf(100000 + RANDOM.nextInt(900000));
        JsonObject c = new JsonObject();
        c.addProperty("code", code);
        q.store.codes.put(to, c);
        System.out.println((email ? "E-mail code for " : "SMS code for ") + to + ": " + code);
        return "";
    }

    private static JsonObject matchCode(Request q, String to, String code) {
        JsonObject c = q.store.codes.get(to);
        if (c == null) {
            throw new ApiError("请先获取验证码");
        }
        if (!Store.s(c, "code").equals(code.trim())) {
            throw new ApiError("验证码错误");
        }
        return c;
    }

    static Object checkCode(Request q) {
        String to = q.need("username", "账号不能为空").trim();
        matchCode(q, to, q.need("code", "验证码不能为空")).addProperty("checked", true);
        return "";
    }

    /**
     * The code sent with the request, or one checked before, must be the one sent to `to`; it is used up.
     */
    private static void useCode(Request q, String to) {
        String code = q.str("code", null);
        if (code != null) {
            matchCode(q, to, code);
        } else if (!q.store.codes.containsKey(to)) {
            throw new ApiError("请先获取验证码");
        } else if (!q.store.codes.get(to).has("checked")) {
            throw new ApiError("请先验证验证码");
        }
        q.store.codes.remove(to);
    }

    static Object register(Request q, boolean email) {
        String to = q.need("username", email ? "邮箱不能为空" : "手机号不能为空").trim();
        String pw = q.need("password", "密码不能为空");
        checkPassword(pw);
        if (account(q.store, to) != null) {
            throw new ApiError(email ? "该邮箱已注册" : "该手机号已注册");
        }
        useCode(q, to);
        JsonObject u = new JsonObject();
        u.addProperty("username", to);
        u.addProperty("password", pw);
        u.addProperty("loginType", 0);
        u.addProperty(email ? "email" : "phone", to);
        if (!email) {
            u.addProperty("countryCode", q.str("countryCode", "86"));
        }
        u.addProperty("img", "avatar.png");
        q.store.insert("users", u);
        u.addProperty("nickName", q.str("nickName", "用户" + Store.i(u, "id")));
        return signedIn(q, u);
    }

    static Object findPassword(Request q) {
        String to = q.need("username", "账号不能为空").trim();
        String pw = q.need("password", "密码不能为空");
        checkPassword(pw);
        JsonObject u = account(q.store, to);
        if (u == null) {
            throw new ApiError("该账号未注册");
        }
        useCode(q, to);
        u.addProperty("password", pw);
        return signedIn(q, u);
    }

    static Object emailFindPassword(Request q) {
        String to = q.need("username", "邮箱不能为空").trim();
        JsonObject u = q.store.first("users", o -> Store.i(o, "loginType") == 0 && to.equals(Store.s(o, "email")));
        if (u == null) {
            throw new ApiError("该邮箱未注册");
        }
        String pw = String.valueOf(100000 + RANDOM.nextInt(900000));
        u.addProperty("password", pw);
        System.out.println("E-mail to " + to + ": 您的新密码是 " + pw + "，请登录后修改");
        return "新密码已发送到您的邮箱";
    }

    static Object updatePassword(Request q) {
        JsonObject u = q.user();
        String old = q.need("oldPassword", "原密码不能为空");
        String pw = q.need("newPassword", "新密码不能为空");
        if (!Store.s(u, "password").equals(old)) {
            throw new ApiError("原密码错误");
        }
        checkPassword(pw);
        u.addProperty("password", pw);
        return "";
    }

    private static int unread(Request q, int userId, String type) {
        return q.store.where("messages", m -> Store.i(m, "userId") == userId && type.equals(Store.s(m, "type")) && Store.i(m, "isRead") == 0).size();
    }

    static Object detail(Request q) {
        int me = q.userId();
        JsonObject u = q.store.byId("users", q.num("otherUserId", me));
        if (u == null) {
            throw new ApiError("用户不存在");
        }
        int id = Store.i(u, "id");
        JsonObject mess = new JsonObject();
        mess.addProperty("fans", unread(q, id, "fans"));
        for (String t : new String[]{"comment", "praise", "at", "reply"}) {
            mess.addProperty(t + "s", unread(q, id, t));
        }
        JsonObject o = new JsonObject();
        o.addProperty("isFans", q.store.first("follows", f -> Store.i(f, "userId") == me && Store.i(f, "focusId") == id) != null);
        o.add("messInfo", mess);
        o.add("userInfo", userInfo(q, u));
        return o;
    }

    static Object messageNum(Request q) {
        int id = q.userId();
        JsonObject o = new JsonObject();
        o.addProperty("fans", String.valueOf(unread(q, id, "fans")));
        for (String t : new String[]{"comment", "at", "system", "reply", "praise"}) {
            o.addProperty(t + "s", String.valueOf(unread(q, id, t)));
        }
        return o;
    }

    static Object bindPhone(Request q) {
        JsonObject u = q.user();
        String phone = q.need("phone", "手机号不能为空").trim();
        matchCode(q, phone, q.need("code", "验证码不能为空"));
        JsonObject holder = q.store.first("users", o -> phone.equals(Store.s(o, "phone")));
        if (holder != null && holder != u) {
            throw new ApiError("该手机号已被绑定");
        }
        q.store.codes.remove(phone);
        u.addProperty("phone", phone);
        u.addProperty("countryCode", q.str("countryCode", "86"));
        return true;
    }

    static Object bindWeChat(Request q) {
        JsonObject u = q.user();
        String openId = q.need("openId", "授权失败");
        JsonObject holder = q.store.first("users", o -> openId.equals(Store.s(o, "wxAcc")));
        if (holder != null && holder != u) {
            throw new ApiError("该微信已绑定其他账号");
        }
        u.addProperty("wxAcc", openId);
        u.addProperty("unionid", q.str("unionId", ""));
        return true;
    }

    /** The newest version record; code "2" when the app says it already has it. */
    static Object version(Request q) {
        List<JsonObject> all = q.store.table("versions");
        JsonObject v = all.get(all.size() - 1);
        String mine = q.str("appversion", null);
        if (mine != null && compare(mine, Store.s(v, "version")) >= 0) {
            throw new ApiError("2", "您已经是最新版本，不需要升级！");
        }
        JsonObject o = new JsonObject();
        o.addProperty("version", Store.s(v, "version"));
        o.addProperty("message", Store.s(v, "message"));
        o.addProperty("url", q.url(Store.s(v, "url")));
        return o;
    }

    private static int compare(String a, String b) {
        String[] x = a.trim().split("\\."), y = b.trim().split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Request.toInt(i < x.length ? x[i] : "0", 0) - Request.toInt(i < y.length ? y[i] : "0", 0);
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }

    static Object countries(Request q) {
        List<JsonObject> all = q.store.where("countries", c -> true);
        all.sort(Comparator.comparing((JsonObject c) -> Store.s(c, "countryLetter")).thenComparing(c -> Store.s(c, "countryName")));
        JsonObject o = new JsonObject();
        o.add("hotList", countryList(q.store.where("countries", "hot", true)));
        o.add("allList", countryList(all));
        return o;
    }

    private static JsonArray countryList(List<JsonObject> rows) {
        JsonArray a = new JsonArray();
        for (JsonObject c : rows) {
            JsonObject o = new JsonObject();
            o.addProperty("countryName", Store.s(c, "countryName"));
            o.addProperty("countryCode", Store.i(c, "countryCode"));
            o.addProperty("countryLetter", Store.s(c, "countryLetter"));
            a.add(o);
        }
        return a;
    }
}
