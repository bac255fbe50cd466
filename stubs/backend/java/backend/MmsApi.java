// Stand-in backend for the apps: the shell app's MMS endpoints (login and its error codes, SMS codes, token refresh, user, permissions, API bases, WeChat binding) from the seed's "mms", and its request signing (HTTP 419 / 403).
package backend;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.Headers;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.UUID;

import static backend.Backend.OPEN;

/**
 * Answers in the MMS envelope {success, code, errorCode, desc, data}; a refused call carries the
 * errorCode the app acts on (205/1000/1004-1007 reset the password, 206 asks for the SMS step,
 * 1002 the account is locked, 207 the refresh token is gone) or code "401" (log in again).
 * Tokens live for the seed's expireIn seconds, refresh tokens for refreshExpireIn.
 */
final class MmsApi {
    private MmsApi() {}

    /** Password failures after which an account is locked until an SMS login or a reset. */
    static final int MAX_FAILS = 5;
    /** Largest difference, in seconds, between a signed timestamp and the server clock. */
    static final long SIGN_WINDOW = 300;

    static void register(Backend b) {
        b.on("common/initVerify", OPEN, c -> J.of("success", 1, "gt", "stand-in-geetest", "challenge", UUID.randomUUID().toString().replace("-", ""), "new_captcha", true));
        b.on("common/sendValidateCodeUA", OPEN, MmsApi::sendCode);
        b.on("common/sendValidateCode", OPEN, MmsApi::sendCode);
        b.on("user/login", OPEN, MmsApi::login);
        b.on("user/loginConfirm", OPEN, c -> {
            JsonObject p = p(c), a = account(c, J.s(p, "username"));
            c.store.useCode(J.s(p, "identifyingCodeId"), J.s(a, "mobileNo"), J.s(p, "code"));
            J.a(a, "_devices").add(J.s(p, "deviceId", ""));
            return session(c, a);
        });
        b.on("user/loginByCode", OPEN, c -> {
            JsonObject p = p(c), a = account(c, J.s(p, "username"));
            c.store.useCode(J.s(p, "identifyingCodeId"), J.s(a, "mobileNo"), J.s(p, "code"));
            a.addProperty("_fails", 0);
            return session(c, a);
        });
        b.on("user/forgetPassword", OPEN, c -> {
            JsonObject p = p(c), a = account(c, J.s(p, "mobileNo", J.s(p, "loginName")));
            String pwd = J.s(p, "newPassword", "");
            if (!pwd.equals(J.s(p, "userPasswordAgain"))) throw new Fail("两次输入的密码不一致");
            if (!pwd.matches("\\S{6,14}")) throw new Fail(AccountApi.PWD_RULE);
            c.store.useCode(J.s(p, "codeId"), J.s(a, "mobileNo"), J.s(p, "code"));
            a.addProperty("_password", pwd);
            a.addProperty("_fails", 0);
            a.remove("_passwordExpired");
            return "密码修改成功";
        });
        b.on("user/refreshToken", OPEN, MmsApi::refresh);
        b.on("account/getCurrentUserInfo", OPEN, c -> user(c));
        b.on("account/listRoleAppPermissionByTree", OPEN, c -> { user(c); return mms(c).get("permissions"); });
        b.on("applet/listApiUrl", OPEN, c -> { user(c); return mms(c).get("apiUrls"); });
        b.on("user/switchMerchant", OPEN, c -> {
            JsonObject u = user(c);
            String org = c.in.get("data") != null && c.in.get("data").isJsonPrimitive() ? c.s("data") : J.s(p(c), "merchantId");
            for (JsonObject auth : J.objs(u.get("authList"))) {
                if (J.s(auth, "orgId", "").equals(org)) {
                    u.addProperty("currentOrgId", org);
                    u.addProperty("currentOrgName", J.s(auth, "orgName"));
                    u.addProperty("roleId", J.s(auth, "roleId"));
                    return u;
                }
            }
            throw new Fail("无权切换到该商家");
        });
        b.on("user/loginByWechat", OPEN, c -> {
            String union = "union-" + J.s(p(c), "authCode", "");
            JsonObject a = c.store.find("mmsAccounts", "_unionId", union);
            JsonObject data = a == null ? new JsonObject() : session(c, a);
            data.addProperty("unionId", union);
            data.addProperty("alreadyBound", a != null);
            return data;
        });
        b.on("user/bindWxUserInfo", OPEN, c -> {
            JsonObject p = p(c), a = account(c, J.s(p, "username"));
            String old = J.s(a, "_unionId");
            if (!J.empty(old) && !old.equals(J.s(p, "unionId")) && !J.b(p, "force"))
                throw new Fail("该账号已绑定其他微信").mms(0, "4003");
            c.store.useCode(J.s(p, "identifyingCodeId"), J.s(a, "mobileNo"), J.s(p, "code"));
            a.addProperty("_unionId", J.s(p, "unionId"));
            JsonObject data = session(c, a);
            data.addProperty("unionId", J.s(p, "unionId"));
            data.addProperty("alreadyBound", true);
            return data;
        });
        b.on("user/unbindWxUserInfo", OPEN, c -> {
            JsonObject u = user(c), p = p(c);
            c.store.useCode(J.s(p, "validateCodeId"), J.s(u, "mobileNo"), J.s(p, "validateCode"));
            u.remove("_unionId");
            return "解绑成功";
        });
    }

    /** The seed's "mms" object. */
    private static JsonObject mms(Call c) { return c.store.obj("mms"); }

    /** The payload: RequestBaseDTO's "data", RequestListBaseDTO's "param", else the body itself. */
    private static JsonObject p(Call c) {
        JsonObject d = J.o(c.in, "data");
        if (d == null) d = J.o(c.in, "param");
        return d != null ? d : c.in;
    }

    private static JsonObject account(Call c, String username) {
        JsonObject a = J.empty(username) ? null : c.store.find("mmsAccounts", "username", username.trim());
        if (a == null && !J.empty(username)) a = c.store.find("mmsAccounts", "mobileNo", username.trim());
        if (a == null) throw new Fail("账号不存在");
        return a;
    }

    private static Object sendCode(Call c) {
        String mobile = J.s(p(c), "mobile");
        if (!J.mobile(mobile)) throw new Fail("请输入正确的手机号");
        return c.store.sendCode(mobile);
    }

    private static Object login(Call c) {
        JsonObject p = p(c), a = account(c, J.s(p, "username"));
        int fails = J.i(a, "_fails", 0);
        if (fails >= MAX_FAILS) throw new Fail("账号已锁定，请使用验证码登陆！").mms(1002, null);
        if (!J.s(p, "password", "").equals(J.s(a, "_password"))) {
            a.addProperty("_fails", ++fails);
            if (fails >= MAX_FAILS) throw new Fail("账号已锁定，请使用验证码登陆！").mms(1002, null);
            throw new Fail("用户名或密码错误，还可尝试" + (MAX_FAILS - fails) + "次");
        }
        a.addProperty("_fails", 0);
        if (J.b(a, "_passwordExpired")) throw new Fail("密码已过期，请修改密码").mms(1005, null);
        if (a.has("_devices") && !J.strs(a.get("_devices")).contains(J.s(p, "deviceId", "")))
            throw new Fail("当前设备首次登录，请进行短信验证").mms(206, null);
        return session(c, a);
    }

    /** RSLogin for a new token and refresh token of the account. */
    private static JsonObject session(Call c, JsonObject a) {
        long expireIn = J.i(mms(c), "expireIn", 7200), now = System.currentTimeMillis();
        String token = c.store.issueToken(a), refresh = UUID.randomUUID().toString().replace("-", "");
        c.store.add("mmsTokens", J.of("token", token, "refreshToken", refresh, "username", J.s(a, "username"),
                "expires", now + expireIn * 1000, "refreshExpires", now + J.i(mms(c), "refreshExpireIn", 2592000) * 1000L));
        return J.of("userId", J.s(a, "userId"), "token", token, "sToken", token, "expireIn", expireIn, "interval", expireIn, "refreshToken", refresh);
    }

    /** Refresh (RefreshTokenDTO, sent unwrapped): the old refresh token is used up, the old token lives on until it expires. */
    private static Object refresh(Call c) {
        JsonObject t = c.store.find("mmsTokens", "refreshToken", J.s(p(c), "refreshToken"));
        if (t == null || t.get("refreshExpires").getAsLong() < System.currentTimeMillis())
            throw new Fail("登录已过期，请重新登录").mms(207, null);
        t.remove("refreshToken"); // the token itself stays valid until it expires: requests already sent with it still pass
        return session(c, account(c, J.s(t, "username")));
    }

    /** The caller's account; an unknown or expired token gets code "401". */
    private static JsonObject user(Call c) {
        JsonObject t = c.store.find("mmsTokens", "token", c.token);
        if (c.userOrNull() == null || t == null || t.get("expires").getAsLong() < System.currentTimeMillis())
            throw new Fail("登录已失效，请重新登录！").mms(0, "401");
        return c.userOrNull();
    }

    /**
     * The signing check of signed calls (those with x-sign): 419 when x-sign-timestamp is more than
     * SIGN_WINDOW seconds off the server clock, 403 when x-sign is not
     * HmacSHA1(token or timestamp, timestamp + nonce + METHOD + path + sha1(body)); else 0.
     */
    static int signCheck(Headers h, String method, String path, byte[] body) {
        String sign = h.getFirst("x-sign"), ts = h.getFirst("x-sign-timestamp");
        if (sign == null) return 0;
        try {
            if (Math.abs(Long.parseLong(ts) - System.currentTimeMillis() / 1000) > SIGN_WINDOW) return 419;
            String token = h.getFirst("token");
            String sha1 = method.equals("GET") || body.length == 0 ? "" : hex(MessageDigest.getInstance("SHA-1").digest(body));
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec((J.empty(token) ? ts : token).getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            String want = hex(mac.doFinal((ts + h.getFirst("x-sign-nonce") + method + path + sha1).getBytes(StandardCharsets.UTF_8)));
            return want.equals(sign) ? 0 : 403;
        } catch (Exception e) {
            return 403;
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte x : bytes) sb.append(String.format("%02x", x));
        return sb.toString();
    }
}
