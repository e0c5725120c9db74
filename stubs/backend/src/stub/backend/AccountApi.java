// Stand-in for the app's server: account, login, home, profile, company and upload endpoints.
package stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.net.URLConnection;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.TreeMap;
import java.util.UUID;

final class AccountApi {
    private AccountApi() {
    }

    static void register(BackendServer s) {
        s.openRoute("sso/login/4", AccountApi::login);
        s.openRoute("api/scyf/login/sendmsg", AccountApi::sendmsg);
        s.openRoute("api/scyf/reg/registerUser", AccountApi::registerUser);
        s.openRoute("api/scyf/user/repwd", AccountApi::resetPwd);
        s.openRoute("api/scyf/reg/regdes", r -> Reply.ok(r.store.config().get("regdes")));
        s.openRoute("js/soft.json", r -> Reply.json(r.store.config().get("soft")));
        s.openRoute("js/banner.json", r -> Reply.ok(r.store.config().get("banners")));
        s.prefixRoute("files/", false, AccountApi::file);
        s.route("api/scyf/upload/4", AccountApi::upload);
        s.route("api/scyf/updatePwd/4", AccountApi::updatePwd);
        s.route("api/scyf/getUserInfo/4", r -> Reply.ok(userInfo(r.store, r.user)));
        s.route("api/scyf/modify/4", AccountApi::modifyHeader);
        s.route("api/scyf/opinion/4", AccountApi::opinion);
        s.route("api/scyf/getTaskNum/4", AccountApi::taskNum);
        s.route("api/scyf/getNotification/4", AccountApi::notification);
        s.route("api/scyf/getNotice/4", AccountApi::safeNotice);
        s.route("api/scyf/Notices/4", r -> Reply.ok(r.page(r.store.list("notices"))));
        s.route("api/scyf/reg/findCpn", AccountApi::findCpn);
        s.route("api/scyf/reg/bindCpn/4", AccountApi::bindCpn);
        s.route("api/scyf/getUsers/4", r -> contacts(r, false));
        s.route("api/scyf/getOrgUsers/4", r -> contacts(r, true));
        s.route("api/scyf/signIn_store/4", AccountApi::signIn);
    }

    // ---- login ----

    private static Reply login(Req r) {
        String name = r.need("account", "请输入账号").trim();
        String pwd = r.need("password", "请输入密码");
        Account a = r.store.account(name);
        if (a == null) {
            throw new ApiError("账号不存在");
        }
        if (!pwd.equals(a.password)) {
            throw new ApiError("密码错误");
        }
        String token = r.store.issueToken(a);
        JsonObject bind = bindInfo(r.store, a);
        JsonObject user = loginUser(r.store, a, token, bind);
        JsonObject result = user.deepCopy();
        result.addProperty("token", token);
        JsonObject map = bind.deepCopy();
        map.addProperty("token", token);
        map.addProperty("guanliyuan", adminPhone(r.store, a));
        JsonObject o = Reply.envelope("登录成功", result, map);
        o.add("data", user);
        return Reply.json(o).header("Set-Cookie", "jwttoken=" + token + "; Path=/");
    }

    /** Phone of the administrator (job "30") of the account's company; "" without one. */
    static String adminPhone(Store store, Account a) {
        for (Account o : store.accounts()) {
            if (!a.companyId.isEmpty() && a.companyId.equals(o.companyId) && o.userType == 1 && "30".equals(o.job)) {
                return o.phone;
            }
        }
        return "";
    }

    /** bean.User as the app stores it after login. */
    private static JsonObject loginUser(Store store, Account a, String token, JsonObject bind) {
        JsonObject u = new JsonObject();
        u.addProperty("userId", a.id);
        u.addProperty("jwttoken", token);
        u.addProperty("cflag", a.companyId.isEmpty() ? "1" : "0");
        u.addProperty("division", a.orgName);
        u.addProperty("expire", "");
        u.addProperty("fid", a.companyId);
        u.addProperty("avatar", a.headImg);
        u.addProperty("fullName", a.userName);
        u.addProperty("gender", "男".equals(a.sex) ? 1 : "女".equals(a.sex) ? 2 : 0);
        u.addProperty("job", a.job);
        u.addProperty("accountName", a.account);
        u.addProperty("userCode", a.phone);
        u.addProperty("userType", a.userType);
        u.add("map", bind);
        return u;
    }

    /** bean.BindCpnBean plus the company list HeadActivity reads (cpnInfos). */
    static JsonObject bindInfo(Store store, Account a) {
        JsonObject company = store.company(a);
        JsonObject post = store.post(a);
        boolean signedToday = a.signTime.startsWith(Store.today());
        JsonObject b = new JsonObject();
        b.addProperty("headImg", a.headImg);
        b.addProperty("phone", a.phone);
        b.addProperty("qiandao", signedToday ? a.signTime : "");
        b.addProperty("isSingn", signedToday);
        b.addProperty("isMust", company == null ? "0" : Store.str(company, "isMust"));
        b.addProperty("isStart", company == null ? "0" : Store.str(company, "isStart"));
        b.addProperty("gangwei", post == null ? "" : Store.str(post, "postname"));
        b.addProperty("applyStatusType", a.applyStatusType());
        String[] msgs = {"您还未绑定企业", "", "您申请的挂靠公司正在审核中，请耐心等待", "您的挂靠申请未通过审核"};
        b.addProperty("applyStatusMsg", msgs[Math.max(0, Math.min(3, a.userType))]);
        List<JsonObject> risks = store.where("plans", p -> a.id.equals(Store.str(p, "userId")) && "0".equals(Store.str(p, "fxoryh")));
        long done = risks.stream().filter(p -> Store.integer(p, "step") >= 4).count();
        int percent = risks.isEmpty() ? 0 : (int) (done * 100 / risks.size());
        b.addProperty("distinguishNum", percent);
        b.addProperty("distinguishRate", percent + "%");
        b.add("cpnInfos", cpnInfos(store, a));
        return b;
    }

    /** [CompanyDepart{id, companyName, posts:[{id, postname}], hasSign, signTime}] of the account. */
    static JsonArray cpnInfos(Store store, Account a) {
        JsonArray list = new JsonArray();
        JsonObject company = store.company(a);
        if (company != null) {
            JsonObject c = new JsonObject();
            c.addProperty("id", Store.str(company, "id"));
            c.addProperty("companyName", Store.str(company, "companyName"));
            c.add("posts", company.get("posts").deepCopy());
            c.addProperty("hasSign", !a.signTime.isEmpty());
            c.addProperty("signTime", a.signTime);
            list.add(c);
        }
        return list;
    }

    /** bean.UserInfo of the account. */
    static JsonObject userInfo(Store store, Account a) {
        JsonObject company = store.company(a);
        JsonObject post = store.post(a);
        JsonObject u = new JsonObject();
        u.addProperty("id", a.id);
        u.addProperty("userName", a.userName);
        u.addProperty("headImg", a.headImg);
        u.addProperty("mobile", a.phone);
        u.addProperty("idCard", a.idCard);
        u.addProperty("account", a.account);
        u.addProperty("userType", String.valueOf(a.userType));
        u.addProperty("cod", "");
        u.addProperty("active", "0");
        u.addProperty("cpnName", company == null ? "" : Store.str(company, "companyName"));
        u.addProperty("orgName", a.orgName);
        u.addProperty("gangWeiName", post == null ? "" : Store.str(post, "postname"));
        u.addProperty("certificationType", a.certificationType);
        u.addProperty("expTime", a.expTime);
        u.addProperty("sex", a.sex);
        u.addProperty("birthday", a.birthday);
        u.addProperty("createTime", a.createTime);
        u.add("userRoles", a.userRoles.deepCopy());
        return u;
    }

    // ---- codes, registration, passwords ----

    private static Reply sendmsg(Req r) {
        String phone = r.need("telphone", "请输入手机号").trim();
        if (!phone.matches("1\\d{10}")) {
            throw new ApiError("手机号格式不正确");
        }
        String type = r.str("type");
        boolean known = r.store.account(phone) != null;
        if ("2".equals(type) && !known) {
            throw new ApiError("该手机号未注册");
        }
        if (!"2".equals(type) && known) {
            throw new ApiError("该手机号已注册");
        }
        JsonObject c = new JsonObject();
        c.addProperty("uuid", UUID.randomUUID().toString());
        c.addProperty("phone", phone);
        c.addProperty("code", r.store.newCode());
        c.addProperty("type", type);
        c.addProperty("used", false);
        c.addProperty("createTime", Store.now());
        r.store.insert("smsCodes", c);
        return Reply.ok("验证码已发送", c.get("uuid"));
    }

    /** Uses up the code sent under uuid to phone; refuses a wrong, used or unknown code. */
    private static void checkCode(Req r, String phone, String uuid, String code) {
        for (JsonObject c : r.store.list("smsCodes")) {
            if (uuid.equals(Store.str(c, "uuid"))) {
                if (!phone.equals(Store.str(c, "phone")) || !code.equals(Store.str(c, "code")) || c.get("used").getAsBoolean()) {
                    break;
                }
                c.addProperty("used", true);
                return;
            }
        }
        throw new ApiError("验证码错误");
    }

    private static void checkPassword(String pwd) {
        if (pwd.length() < 6) {
            throw new ApiError("密码不能少于6位");
        }
    }

    private static Reply registerUser(Req r) {
        String phone = r.need("phone", "请输入手机号").trim();
        String pwd = r.need("pwd", "请输入密码");
        String card = r.need("cardno", "请输入身份证号").trim();
        if (r.store.account(phone) != null) {
            throw new ApiError("该手机号已注册");
        }
        checkPassword(pwd);
        checkCode(r, phone, r.str("uuid"), r.str("phoneyzm"));
        Account a = new Account();
        a.account = phone;
        a.phone = phone;
        a.password = pwd;
        a.idCard = card;
        a.userName = r.str("userName").isEmpty() ? phone : r.str("userName");
        a.userType = 0;
        r.store.addAccount(a);
        return Reply.ok("注册成功", Reply.GSON.toJsonTree(a.id));
    }

    private static Reply resetPwd(Req r) {
        String phone = r.need("telPhone", "请输入手机号").trim();
        String pwd = r.need("pwd", "请输入新密码");
        Account a = r.store.account(phone);
        if (a == null) {
            throw new ApiError("该手机号未注册");
        }
        checkPassword(pwd);
        checkCode(r, phone, r.str("uuid"), r.str("telCode"));
        a.password = pwd;
        return Reply.ok("密码重置成功", Reply.GSON.toJsonTree(""));
    }

    private static Reply updatePwd(Req r) {
        String pwd = r.need("password", "请输入新密码");
        if (!r.need("oldPassword", "请输入原密码").equals(r.user.password)) {
            throw new ApiError("原密码错误");
        }
        checkPassword(pwd);
        r.user.password = pwd;
        return Reply.done("密码修改成功");
    }

    // ---- profile ----

    private static Reply modifyHeader(Req r) {
        r.user.headImg = r.need("newHeadImg", "请上传头像");
        JsonObject map = new JsonObject();
        map.addProperty("token", r.store.issueToken(r.user));
        return Reply.json(Reply.envelope("头像修改成功", userInfo(r.store, r.user), map));
    }

    private static Reply opinion(Req r) {
        JsonObject o = new JsonObject();
        o.addProperty("userId", r.user.id);
        o.addProperty("msg", r.need("msg", "请输入反馈内容"));
        o.addProperty("createTime", Store.now());
        r.store.insert("opinions", o);
        return Reply.done("提交成功，感谢您的反馈");
    }

    /** One "signs" record per day of workday (the rest calendar sends its picked days joined by commas). */
    private static Reply signIn(Req r) {
        String days = r.str("workday").isEmpty() ? Store.today() : r.str("workday");
        for (String day : days.split(",")) {
            JsonObject o = new JsonObject();
            o.addProperty("userId", r.user.id);
            o.addProperty("companyId", r.user.companyId);
            o.addProperty("lineId", r.str("lineId"));
            o.addProperty("ishuxi", r.str("ishuxi"));
            o.addProperty("workday", day.trim());
            o.addProperty("createTime", Store.now());
            r.store.list("signs").removeIf(s -> r.user.id.equals(Store.str(s, "userId")) && Store.str(o, "workday").equals(Store.str(s, "workday")));
            r.store.insert("signs", o);
            if (Store.today().equals(Store.str(o, "workday"))) {
                r.user.signTime = Store.now();
            }
        }
        return Reply.done("设置成功");
    }

    // ---- home ----

    private static Reply taskNum(Req r) {
        long n = r.store.list("plans").stream()
                .filter(p -> r.user.id.equals(Store.str(p, "userId")) && Store.integer(p, "step") < 4).count();
        return Reply.ok(String.valueOf(n));
    }

    private static Reply notification(Req r) {
        JsonObject post = r.store.post(r.user);
        JsonObject company = r.store.company(r.user);
        String text = post != null && !Store.str(post, "notice").isEmpty() ? Store.str(post, "notice")
                : company != null ? Store.str(company, "notification") : "";
        return Reply.ok(text);
    }

    private static Reply safeNotice(Req r) {
        for (JsonObject n : r.store.list("safeNotices")) {
            if (!r.user.memberOf().isEmpty() && r.user.memberOf().equals(Store.str(n, "cpnId"))) {
                return Reply.ok(n);
            }
        }
        return Reply.ok(new JsonObject());
    }

    // ---- company ----

    private static Reply findCpn(Req r) {
        String name = r.str("cpnName").trim();
        JsonArray list = new JsonArray();
        for (JsonObject c : r.store.list("companies")) {
            if (Store.str(c, "companyName").contains(name)) {
                JsonObject o = new JsonObject();
                o.addProperty("id", Store.str(c, "id"));
                o.addProperty("companyName", Store.str(c, "companyName"));
                list.add(o);
            }
        }
        return Reply.ok(list);
    }

    private static Reply bindCpn(Req r) {
        Account a = r.user;
        JsonObject company = r.store.need("companies", r.need("companyId", "请选择公司"), "公司");
        if (a.userType == 1 && a.companyId.equals(Store.str(company, "id"))) {
            throw new ApiError("您已是该公司人员");
        }
        String kind = r.str("verifyMark");
        a.companyId = Store.str(company, "id");
        a.postId = "";
        for (JsonElement p : company.getAsJsonArray("posts")) {
            if (kind.equals(Store.str(p.getAsJsonObject(), "postname"))) {
                a.postId = Store.str(p.getAsJsonObject(), "id");
            }
        }
        a.userType = 2;
        for (Account admin : r.store.accounts()) {
            if (admin.userType == 1 && admin.companyId.equals(a.companyId)) {
                JsonObject n = new JsonObject();
                n.addProperty("userId", admin.id);
                n.addProperty("usId", a.id);
                n.addProperty("note", a.userName + "(" + kind + ")");
                n.addProperty("source", 2);
                n.addProperty("seeStatus", 0);
                n.addProperty("bak1", 0);
                n.addProperty("createTime", Store.now());
                r.store.insert("informs", n);
            }
        }
        return Reply.ok("申请已提交，请等待审核", userInfo(r.store, a));
    }

    /** Colleagues of the caller: by letter, or by post ("postName#n"). */
    private static Reply contacts(Req r, boolean byPost) {
        TreeMap<String, JsonArray> groups = new TreeMap<>();
        JsonObject company = r.store.company(r.user);
        for (Account a : r.store.accounts()) {
            if (company == null || r.user.userType != 1 || a.userType != 1 || !a.companyId.equals(r.user.companyId)) {
                continue;
            }
            JsonObject post = r.store.post(a);
            String postName = post == null ? "" : Store.str(post, "postname");
            JsonObject u = new JsonObject();
            u.addProperty("id", a.id);
            u.addProperty("letters", a.letters);
            u.addProperty("orgName", a.orgName);
            u.addProperty("headImg", a.headImg);
            u.addProperty("userName", a.userName);
            u.addProperty("mobile", a.phone);
            u.addProperty("cpnName", Store.str(company, "companyName"));
            u.addProperty("gangWeiName", postName);
            groups.computeIfAbsent(byPost ? postName : a.letters, k -> new JsonArray()).add(u);
        }
        JsonObject result = new JsonObject();
        for (String key : groups.keySet()) {
            JsonArray users = groups.get(key);
            result.add(byPost ? key + "#" + users.size() : key, users);
        }
        return Reply.ok(result);
    }

    // ---- files ----

    private static Reply upload(Req r) throws IOException {
        if (r.parts.isEmpty()) {
            throw new ApiError("没有上传文件");
        }
        JsonArray result = new JsonArray();
        for (Req.Part p : r.parts) {
            String original = p.fileName.replaceAll(".*[/\\\\]", "").replaceAll("[^A-Za-z0-9._-]", "_");
            String name = r.store.newId() + "_" + (original.isEmpty() ? "file" : original);
            Path target = r.store.filesDir().resolve(name);
            Files.write(target, p.data);
            target.toFile().deleteOnExit();
            JsonObject rec = new JsonObject();
            rec.addProperty("userId", r.user.id);
            rec.addProperty("name", name);
            rec.addProperty("size", p.data.length);
            rec.addProperty("createTime", Store.now());
            r.store.insert("uploads", rec);
            JsonObject path = new JsonObject();
            path.addProperty("path", r.store.url(name));
            result.add(path);
        }
        return Reply.ok("上传成功", result);
    }

    private static Reply file(Req r) throws IOException {
        String name = r.tail;
        Path f = r.store.filesDir().resolve(name).normalize();
        if (name.contains("/") || !f.startsWith(r.store.filesDir()) || !Files.isRegularFile(f)) {
            return Reply.notFound("文件不存在: " + name);
        }
        String type = URLConnection.guessContentTypeFromName(name);
        return Reply.bytes(Files.readAllBytes(f), type == null ? "application/octet-stream" : type);
    }
}
