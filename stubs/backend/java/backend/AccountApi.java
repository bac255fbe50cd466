// Stand-in backend for the apps: UA gateway, login, SMS codes, password/phone/name changes, company operator, OCR, staff.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

import static backend.Backend.GUEST;
import static backend.Backend.OPEN;
import static backend.Backend.USER;

final class AccountApi {
    private AccountApi() {}

    static final String PWD_RULE = "密码长度为6-14位，支持数字、大小写字母和标点符号，不允许空格";
    static final String STAFF_INITIAL_PASSWORD = "123456";

    static void register(Backend b) {
        // UA host
        b.on("app/apiUrl", OPEN, c -> List.of(c.base));
        b.on("app/appInfo", OPEN, c -> {
            JsonObject o = c.store.obj("appInfo").deepCopy();
            o.add("apiUrls", J.arr(c.base));
            o.add("version", o.get("maxVersion")); // the shell's RSAppInfo reads the newest version code as "version"
            return o;
        });

        // login and SMS codes
        b.on("applets-user/v1002/login", OPEN, AccountApi::login);
        b.on("applets-user/v1002/forgetPassSendCode", OPEN, c -> {
            JsonObject a = c.store.account(c.need("loginUserName", "请输入手机号码"));
            if (a == null) throw new Fail("该账号不存在");
            String mobile = J.s(a, "loginUserMobile");
            return J.of("mobileNo", mobile, "identifyingCodeId", c.store.sendCode(mobile));
        });
        b.on("applets-user/v1002/forgetPass", OPEN, c -> {
            JsonObject a = c.store.account(c.s("loginUserName"));
            if (a == null) a = c.store.account(c.s("mobileNo"));
            if (a == null) throw new Fail("该账号不存在");
            c.store.useCode(c.s("identifyingCodeId"), J.s(a, "loginUserMobile"), c.s("validateCode"));
            setPassword(c, a, c.s("userPassword"), c.s("userPasswordAgain"));
            return null;
        });
        b.on("appletsUser/sendCode", USER, AccountApi::sendCode);
        b.on("code/identifyingCode", OPEN, AccountApi::sendCode);

        // account and security
        b.on("applets-base/v1002/changePwd", USER, c -> {
            JsonObject u = c.user();
            if (!c.s("usedPassword", "").equals(J.s(u, "_password"))) throw new Fail("原密码错误");
            setPassword(c, u, c.s("userPassword"), c.s("userPasswordAgain"));
            return null;
        });
        b.on("applets-base/v1002/changeBindMobile", USER, c -> {
            JsonObject u = c.user();
            String old = J.s(u, "loginUserMobile"), now = c.need("bindMobile", "请输入新手机号码");
            if (!J.empty(c.s("mobileNo")) && !c.s("mobileNo").equals(old)) throw new Fail("原手机号码不正确");
            if (!J.mobile(now)) throw new Fail("请输入正确的手机号码！");
            if (now.equals(old)) throw new Fail("新手机号码不能与原手机号码相同");
            if (c.store.account(now) != null) throw new Fail("该手机号码已被其他账号绑定");
            c.store.useCode(c.s("identifyingCodeId"), old, c.s("validateCode"));
            u.addProperty("loginUserMobile", now);
            return null;
        });
        b.on("applets-base/v1002/changeLoginName", USER, c -> {
            JsonObject u = c.user();
            if (!J.b(u, "changeName")) throw new Fail("用户名是账户的重要凭证，只可修改一次!");
            String name = c.need("loginUserName", "请输入用户名！");
            if (!name.matches("[A-Za-z0-9_]{4,20}") || name.matches("\\d+")) throw new Fail("用户名为4-20位字母、数字或下划线，不能是纯数字");
            JsonObject other = c.store.account(name);
            if (other != null && other != u) throw new Fail("该用户名已被使用");
            c.store.useCode(c.s("identifyingCodeId"), J.s(u, "loginUserMobile"), c.s("validateCode"));
            u.addProperty("loginUserName", name);
            u.addProperty("changeName", false);
            return null;
        });

        // company and operator (经办人)
        b.on("applets-center/v1002/getCompanyInfo", USER, c -> c.store.obj("company"));
        b.on("applets-center/v1002/perfectCompanyInfo", USER, c -> operator(c, false));
        b.on("applets-center/v1002/changeManager", USER, c -> operator(c, true));
        b.on("universalApi/idCardOcr", USER, c -> ocr(c, "imgurl", "idCard"));
        b.on("universalApi/identifyMLIDPassport", USER, c -> ocr(c, "imgurl", "passport"));
        b.on("saasapi-ocr/readBusinessLicenseInfo", USER, c -> ocr(c, "url", "businessLicense"));

        // staff (我的员工)
        b.on("applets-center/v1002/myEmployee", USER, c -> c.page(c.store.where("employees", e ->
                J.eq(e, "state", c.i("state")) && (J.like(J.s(e, "nickName"), c.s("queryStr")) || J.like(J.s(e, "mobile"), c.s("queryStr"))))));
        b.on("applets-employee/v1002/addStaffInfo", USER, AccountApi::addStaff);
        b.on("applets-employee/v1002/initPass", USER, c -> {
            owner(c);
            JsonObject e = staff(c, c.s("staffId"));
            JsonObject a = c.store.find("accounts", "_staffId", J.s(e, "userRealerRelationId"));
            if (a != null) { a.addProperty("_password", STAFF_INITIAL_PASSWORD); c.store.revoke(a); }
            return null;
        });
        b.on("applets-employee/v1002/updateStaffState", USER, c -> {
            owner(c);
            JsonObject e = staff(c, c.s("staffId"));
            Integer state = c.i("state");
            if (state == null || state != 0 && state != 1) throw new Fail("员工状态不正确");
            e.addProperty("state", state);
            JsonObject a = c.store.find("accounts", "_staffId", J.s(e, "userRealerRelationId"));
            if (a != null) { a.addProperty("_disabled", state == 0); if (state == 0) c.store.revoke(a); }
            return null;
        });
        b.on("applets-user/v1002/userLeaveaMessage", GUEST, c -> {
            String name = c.need("userName", "请输入姓名"), mobile = c.need("mobileNo", "请输入手机号码");
            if (!J.mobile(mobile)) throw new Fail("请输入正确的手机号码");
            c.store.add("leaveMessages", J.of("userName", name, "mobileNo", mobile, "content", c.need("content", "请输入留言内容"),
                    "serverType", c.i("serverType"), "createTime", J.now()));
            return null;
        });
    }

    static Object login(Call c) {
        String account = c.need("account", "请输入登录手机号码"), password = c.need("password", "请输入登录密码");
        JsonObject a = c.store.account(account);
        if (a == null || !password.equals(J.s(a, "_password"))) throw new Fail("账号或密码错误");
        if (J.b(a, "_disabled")) throw new Fail("该账号已停用，请联系管理员");
        JsonObject data = a.deepCopy();
        data.addProperty("token", c.store.issueToken(a));
        return data;
    }

    static Object sendCode(Call c) {
        String mobile = c.s("mobileNo", c.s("mobile"));
        if (J.empty(mobile)) throw new Fail("请输入手机号码！");
        if (!J.mobile(mobile.trim())) throw new Fail("手机号码错误！");
        return J.of("identifyingCodeId", c.store.sendCode(mobile.trim()));
    }

    static void setPassword(Call c, JsonObject a, String pwd, String again) {
        if (pwd == null || pwd.length() < 6 || pwd.length() > 14 || pwd.contains(" ")) throw new Fail(PWD_RULE);
        if (!J.empty(again) && !again.equals(pwd)) throw new Fail("两次输入的密码不一致");
        a.addProperty("_password", pwd);
        c.store.revoke(a);
    }

    /** perfectCompanyInfo (add) and changeManager (change): legal person (userType 2) or agent (1). */
    static Object operator(Call c, boolean change) {
        c.user();
        JsonObject co = c.store.obj("company");
        if (!change && J.i(co, "authDataState", 0) != 0) throw new Fail("经办人已添加，请使用变更经办人");
        if (change && J.i(co, "authDataState", 0) == 0) throw new Fail("尚未添加经办人");
        int type = c.i("userType") == null ? 2 : c.i("userType");
        String p = type == 2 ? "legal" : "agent";
        String name = c.need(p + "Name", "请输入正确的姓名");
        if (c.i(p + "IdType") == null) throw new Fail("请选择证件类型");
        String idNo = c.need(p + "IdNo", "请输入正确的证件号");
        String mobile = c.need(p + "Mobile", "请输入正确的手机号");
        if (!J.mobile(mobile)) throw new Fail("请输入正确的手机号");
        c.store.useCode(c.s("identifyingCodeId"), mobile, c.s("validateCode"));
        if (change) for (String k : new String[]{"AgentName", "AgentIdNo", "AgentMobile", "LegalMobile", "LegalIdNo", "LegalName", "CompanyOrganCode"}) {
            String f = Character.toLowerCase(k.charAt(0)) + k.substring(1);
            co.addProperty("original" + k, J.s(co, f, ""));
        }
        co.addProperty("userType", type);
        co.addProperty(p + "Name", name);
        co.addProperty(p + "IdNo", idNo);
        co.addProperty(p + "Mobile", mobile);
        co.addProperty(p + "IdType", c.i(p + "IdType"));
        for (String k : new String[]{"companyName", "companyOrganCode", "companyOrganType"}) if (!J.empty(c.s(k))) co.add(k, c.in.get(k));
        co.addProperty("authDataState", 1);
        return null;
    }

    static Object ocr(Call c, String param, String kind) {
        c.need(param, "请先上传图片");
        JsonObject o = J.o(c.store.obj("ocr"), kind);
        if (o == null) throw new Fail("未能识别图片内容");
        return o;
    }

    static JsonObject owner(Call c) {
        JsonObject u = c.user();
        if (J.i(u, "personalType", 2) != 2) throw new Fail("无权限操作，请联系管理员");
        return u;
    }

    static JsonObject staff(Call c, String id) {
        JsonObject e = c.store.find("employees", "userRealerRelationId", id);
        if (e == null) throw new Fail("员工不存在");
        return e;
    }

    /** Adds an employee and a staff login (mobile + password, personalType 5) for the same dealer. */
    static Object addStaff(Call c) {
        JsonObject u = owner(c);
        String nick = c.need("nickName", "请输入员工姓名"), mobile = c.need("mobile", "请输入正确的手机号码");
        if (!J.mobile(mobile)) throw new Fail("请输入正确的手机号码");
        if (c.store.account(mobile) != null || c.store.find("employees", "mobile", mobile) != null) throw new Fail("该手机号码已存在");
        Integer type = c.i("dealerType"), state = c.i("state");
        if (type == null) throw new Fail("请选择员工类型");
        if (state == null) throw new Fail("请选择员工状态");
        String password = J.empty(c.s("password")) ? STAFF_INITIAL_PASSWORD : c.s("password");
        String id = c.store.id("ER"), userId = c.store.id("U");
        c.store.add("employees", J.of("userRealerRelationId", id, "state", state, "customerNum", 0, "dealerType", String.valueOf(type),
                "mobile", mobile, "nickName", nick, "initials", nick.substring(0, 1), "userId", userId));
        JsonObject a = (JsonObject) J.pub(u);
        a.addProperty("userId", userId);
        a.addProperty("loginUserName", mobile);
        a.addProperty("loginUserMobile", mobile);
        a.addProperty("receivingMobile", mobile);
        a.addProperty("pushId", "push_" + userId); // JPush takes letters, digits and _ in an alias
        a.addProperty("personalType", 5);
        a.addProperty("changeName", false);
        a.addProperty("_password", password);
        a.addProperty("_staffId", id);
        a.addProperty("_disabled", state == 0);
        a.add("menuList", staffMenu(u));
        c.store.add("accounts", a);
        return null;
    }

    /** Staff see the menu without the owner-only links (staff, wallet, public account). */
    static JsonArray staffMenu(JsonObject owner) {
        JsonArray groups = new JsonArray();
        for (JsonElement g : J.a(owner, "menuList")) {
            JsonArray kept = new JsonArray();
            for (JsonObject m : J.objs(g)) if (!List.of("staff", "wallet", "publicAccount").contains(J.s(m, "link"))) kept.add(m.deepCopy());
            if (kept.size() > 0) groups.add(kept);
        }
        return groups;
    }
}
