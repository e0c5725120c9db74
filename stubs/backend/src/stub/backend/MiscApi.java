// Stand-in for the app's server: the calls of the screens that nothing in this version opens (company and post, personal notices, new study tab, special activities, profile completion, certificate search) and the app-ads feed.
package stub.backend;

import com.google.gson.JsonObject;

final class MiscApi {
    private MiscApi() {
    }

    static void register(BackendServer s) {
        s.route("api/scyf/getCpnUserInfo/4", MiscApi::companyInfo);
        s.route("api/scyf/getInform/4", r -> Reply.ok(r.page(r.store.where("informs", n -> r.user.id.equals(Store.str(n, "userId"))))));
        s.route("api/scyf/getInformDetail/4", MiscApi::informDetail);
        s.route("api/scyf/userSave/4", MiscApi::userSave);
        s.route("api/scyf/getPlanInterfaceNew/4", r -> Reply.ok(Store.array(StudyApi.videoLists(r, StudyApi.plans(r, true)))));
        s.route("api/scyf/getZxhd/4", MiscApi::activities);
        s.route("api/scyf/getZxhdDetail/4", MiscApi::activity);
        s.route("api/scyf/perfectionUser/4", MiscApi::perfectionUser);
        s.route("api/scyf/searchKaoShi/4", MiscApi::searchCertificate);
        s.route("mzywxmobile/mzywxfree/appadvert/dataList", r -> Reply.text(Reply.GSON.toJson(r.store.config().get("ads"))));
    }

    /** MutiCpnUserInfo: map.cpnInfos (also in result). */
    private static Reply companyInfo(Req r) {
        JsonObject map = new JsonObject();
        map.add("cpnInfos", AccountApi.cpnInfos(r.store, r.user));
        return Reply.json(Reply.envelope("操作成功", map.get("cpnInfos"), map));
    }

    private static JsonObject inform(Req r) {
        JsonObject n = r.store.need("informs", r.need("id", "缺少通知id"), "通知");
        if (!r.user.id.equals(Store.str(n, "userId"))) {
            throw new ApiError("通知不存在");
        }
        return n;
    }

    private static Reply informDetail(Req r) {
        JsonObject n = inform(r);
        n.addProperty("seeStatus", 1);
        return Reply.ok(n);
    }

    /** Agrees (act "1") or rejects (act "2") the company application of account qiUserId. */
    private static Reply userSave(Req r) {
        String act = r.str("act");
        if (!"1".equals(act) && !"2".equals(act)) {
            throw new ApiError("请选择同意或拒绝");
        }
        Account applicant = r.store.accountById(r.need("qiUserId", "缺少申请人"));
        if (applicant == null) {
            throw new ApiError("申请人不存在");
        }
        if (r.user.userType != 1 || !r.user.companyId.equals(applicant.companyId)) {
            throw new ApiError("无权审核该申请");
        }
        if (applicant.userType != 2) {
            throw new ApiError("该申请已处理");
        }
        applicant.userType = "1".equals(act) ? 1 : 3;
        for (JsonObject n : r.store.where("informs", n -> applicant.id.equals(Store.str(n, "usId")) && Store.integer(n, "source") == 2)) {
            n.addProperty("bak1", Integer.parseInt(act));
            n.addProperty("seeStatus", 1);
        }
        return Reply.ok("1".equals(act) ? "已同意" : "已拒绝", AccountApi.userInfo(r.store, applicant));
    }

    private static Reply activities(Req r) {
        String company = r.user.memberOf();
        if (!r.str("companyId").isEmpty() && !r.str("companyId").equals(company)) {
            throw new ApiError("无权查看该公司的专项活动");
        }
        return Reply.ok(r.page(r.store.where("zxhd", z -> !company.isEmpty() && company.equals(Store.str(z, "companyId")))));
    }

    private static Reply activity(Req r) {
        JsonObject z = r.store.need("zxhd", r.need("id", "缺少活动id"), "专项活动");
        if (r.user.memberOf().isEmpty() || !r.user.memberOf().equals(Store.str(z, "companyId"))) {
            throw new ApiError("专项活动不存在");
        }
        z.addProperty("status", "已查看");
        return Reply.ok(z);
    }

    private static Reply perfectionUser(Req r) {
        String name = r.need("userName", "请填写姓名");
        String gender = r.need("gender", "请填写性别");
        String phone = r.need("phoneNumber", "请填写手机号");
        String idCard = r.need("idCard", "请填写身份证号");
        if (!phone.matches("1\\d{10}")) {
            throw new ApiError("手机号格式不正确");
        }
        if (!idCard.matches("\\d{17}[\\dXx]")) {
            throw new ApiError("身份证号格式不正确");
        }
        Account other = r.store.account(phone);
        if (other != null && other != r.user) {
            throw new ApiError("该手机号已被使用");
        }
        Account a = r.user;
        a.userName = name;
        a.sex = gender;
        a.phone = phone;
        a.idCard = idCard;
        a.birthday = r.str("birthday");
        if (!r.str("avatar").isEmpty()) {
            a.headImg = r.str("avatar");
        }
        return Reply.ok("保存成功", AccountApi.userInfo(r.store, a));
    }

    private static Reply searchCertificate(Req r) {
        String name = r.need("userName", "请输入姓名").trim();
        String idCard = r.need("idCard", "请输入身份证号").trim();
        for (JsonObject c : r.store.list("certificates")) {
            if (name.equals(Store.str(c, "name")) && idCard.equalsIgnoreCase(Store.str(c, "idCard"))) {
                return Reply.ok(c);
            }
        }
        throw new ApiError("未查询到证书信息");
    }
}
