// Stand-in for the app's server: tasks, hidden dangers, danger points, rules, assessments, risks and routes.
package stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

final class TaskApi {
    private TaskApi() {
    }

    /** PlanBean's text fields: sent as "" when a record lacks them (the screens switch on some of them). */
    private static final String[] PLAN_TEXT = {"id", "userId", "planName", "controlGepdit", "demo", "biglocation", "scyfDescribe",
            "discoverState", "lookDes", "managerFileUrl", "checkUserName", "changedDesc", "mayResult", "planviewId", "description",
            "grate", "createtime", "orgName", "userName", "finishTime", "checkDesc", "location", "catA", "catB", "catC", "checkTime", "checkMoney"};
    private static final String[] PLAN_INT = {"planType", "isCheck", "step"};
    private static final int DONE = 4;

    static void register(BackendServer s) {
        s.route("api/scyf/getTask/4", r -> Reply.ok(r.page(plans(r, false))));
        s.route("api/scyf/getEndTaskList/4", r -> Reply.ok(r.page(plans(r, true))));
        s.route("api/scyf/getDetail/4", r -> Reply.ok(plan(plan(r, r.need("id", "缺少任务id")))));
        s.route("api/scyf/update_pv_state/4", TaskApi::siteCheck);
        s.route("api/scyf/FX_YH_task/4", TaskApi::rectify);
        s.route("api/scyf/FX_YH_yanshou/4", TaskApi::accept);
        s.route("api/scyf/getTaskA/4", r -> Reply.ok(r.page(taskSets(r, "A", false))));
        s.route("api/scyf/getEndTaskA/4", r -> Reply.ok(r.page(taskSets(r, "A", true))));
        s.route("api/scyf/getTaskB/4", r -> Reply.ok(r.page(taskSets(r, "B", false))));
        s.route("api/scyf/getEndTaskB/4", r -> Reply.ok(r.page(taskSets(r, "B", true))));
        s.route("api/scyf/getPlanDetail/4", r -> Reply.ok(planDetail(r, "A")));
        s.route("api/scyf/getPlanDetailB/4", r -> Reply.ok(planDetail(r, "B")));
        s.route("api/scyf/getkaohelist/4", r -> Reply.ok(r.page(ofCompany(r, "kaohe", "gongsiId"))));
        s.route("api/scyf/getkaohefindid/4", r -> Reply.ok(one(r, "kaohe", "gongsiId", "考核")));
        s.route("api/scyf/getgonggaolanlist/4", r -> Reply.ok(r.page(r.store.list("majorRisks"))));
        s.route("api/scyf/getgonggaolanlistfindId/4", r -> Reply.ok(r.store.need("majorRisks", r.str("id"), "风险公告")));
        s.route("api/scyf/getmineDangeryes/4", r -> Reply.ok(r.page(dangerPoints(r, true))));
        s.route("api/scyf/getmineDangerno/4", r -> Reply.ok(r.page(dangerPoints(r, false))));
        s.route("api/scyf/getAllDangeryesFindId/4", r -> Reply.ok(dangerPoint(r, one(r, "dangerPoints", "companyId", "危险点"))));
        s.route("api/scyf/addDanger/4", TaskApi::addDanger);
        s.route("api/scyf/getzhidu/4", r -> Reply.ok(r.page(ofCompany(r, "zhidu", "cpnId"))));
        s.route("api/scyf/getzhidufindId/4", r -> Reply.ok(one(r, "zhidu", "cpnId", "制度")));
        s.route("api/scyf/getriskpic/4", TaskApi::riskPic);
        s.route("api/scyf/getlinelist/4", TaskApi::lines);
        s.route("api/scyf/getlineSonlist/4", r -> Reply.ok(r.page(ofLine(r, "linePlans"))));
        s.route("api/scyf/getlineSonDanger/4", r -> Reply.ok(r.page(ofLine(r, "lineDangers"))));
        s.route("appUp/getList", TaskApi::yhList);
        s.route("appUp/upAdd", TaskApi::yhAdd);
    }

    // ---- risk / hazard plans ----

    /** The caller's plans of kind fxoryh ("0" risk, "1" hazard), pending or done. */
    private static List<JsonObject> plans(Req r, boolean done) {
        String kind = r.str("fxoryh");
        return r.store.where("plans", p -> r.user.id.equals(Store.str(p, "userId"))
                        && (kind.isEmpty() || kind.equals(Store.str(p, "fxoryh")))
                        && (Store.integer(p, "step") >= DONE) == done)
                .stream().map(TaskApi::plan).collect(Collectors.toList());
    }

    private static JsonObject plan(Req r, String id) {
        JsonObject p = r.store.need("plans", id, "任务");
        Account a = r.store.accountById(Store.str(p, "userId"));
        if (a != null && !a.id.equals(r.user.id) && !a.companyId.equals(r.user.companyId)) {
            throw new ApiError("无权查看该任务");
        }
        return p;
    }

    /** PlanBean view of a stored plan, every text field present. */
    static JsonObject plan(JsonObject stored) {
        JsonObject p = stored.deepCopy();
        for (String f : PLAN_TEXT) {
            if (!p.has(f) || p.get(f).isJsonNull()) {
                p.addProperty(f, "");
            }
        }
        for (String f : PLAN_INT) {
            if (!p.has(f)) {
                p.addProperty(f, 0);
            }
        }
        if (!p.has("listImage")) {
            p.add("listImage", new JsonArray());
        }
        return p;
    }

    /** The plan of the request's id, owned by the caller and at the given step. */
    private static JsonObject planAtStep(Req r, String idField, int step, String what) {
        JsonObject p = r.store.need("plans", r.need(idField, "缺少任务id"), "任务");
        if (!r.user.id.equals(Store.str(p, "userId"))) {
            throw new ApiError("该任务不属于当前用户");
        }
        if (Store.integer(p, "step") != step) {
            throw new ApiError("该任务当前不在" + what + "阶段");
        }
        return p;
    }

    /** Replaces the plan's pictures of imgType by the comma-joined urls. */
    private static void setImages(JsonObject p, String urls, int imgType) {
        JsonArray old = p.has("listImage") ? p.getAsJsonArray("listImage") : new JsonArray();
        JsonArray images = new JsonArray();
        for (JsonElement e : old) {
            if (Store.integer(e.getAsJsonObject(), "imgType") != imgType) {
                images.add(e);
            }
        }
        for (String url : urls.split(",")) {
            if (!url.trim().isEmpty()) {
                JsonObject img = new JsonObject();
                img.addProperty("imageUrl", url.trim());
                img.addProperty("imgType", imgType);
                images.add(img);
            }
        }
        p.add("listImage", images);
    }

    private static void finish(JsonObject p) {
        p.addProperty("step", DONE);
        p.addProperty("finishTime", Store.now());
    }

    /** Step 1: site check. discoverState "1" = no hazard (done), "2" = hazard found (to rectification). */
    private static Reply siteCheck(Req r) {
        JsonObject p = planAtStep(r, "detailId", 1, "现场核查");
        String state = r.str("discoverState");
        if (!"1".equals(state) && !"2".equals(state)) {
            throw new ApiError("请选择是否存在隐患");
        }
        if ("2".equals(state) && r.str("scyfDescribe").trim().isEmpty()) {
            throw new ApiError("请填写隐患描述");
        }
        p.addProperty("discoverState", state);
        p.addProperty("location", r.str("location"));
        p.addProperty("scyfDescribe", r.str("scyfDescribe"));
        p.addProperty("checkTime", Store.now());
        setImages(p, r.str("imageUrl"), Req.number(r.str("imgType"), 1));
        if ("1".equals(state)) {
            finish(p);
        } else {
            p.addProperty("step", 2);
        }
        return Reply.done("提交成功");
    }

    /** Step 2: rectification (fXYHtaskA, or fXYHtask with the manager's file and check fields). */
    private static Reply rectify(Req r) {
        JsonObject p = planAtStep(r, "id", 2, "整改");
        String desc = !r.str("changedDesc").isEmpty() ? r.str("changedDesc") : r.str("checkDesc");
        if (desc.trim().isEmpty() && r.str("managerFileUrl").isEmpty()) {
            throw new ApiError("请填写整改描述");
        }
        p.addProperty("changedDesc", desc);
        p.addProperty("checkMoney", r.str("checkMoney"));
        for (String f : new String[]{"managerFileUrl", "checkTime", "checkUserName"}) {
            if (!r.str(f).isEmpty()) {
                p.addProperty(f, r.str(f));
            }
        }
        setImages(p, r.str("imageUrl"), 2);
        p.addProperty("step", 3);
        return Reply.done("整改信息已提交");
    }

    /** Step 3: acceptance. isCheck "1" passed (done), "2" failed (back to rectification). */
    private static Reply accept(Req r) {
        JsonObject p = planAtStep(r, "id", 3, "验收");
        String result = r.str("isCheck");
        if (!"1".equals(result) && !"2".equals(result)) {
            throw new ApiError("请选择验收结果");
        }
        p.addProperty("isCheck", Integer.parseInt(result));
        p.addProperty("checkDesc", r.str("checkDesc"));
        p.addProperty("checkTime", Store.now());
        p.addProperty("checkUserName", r.user.userName);
        setImages(p, r.str("imageUrl"), 3);
        if ("1".equals(result)) {
            finish(p);
            return Reply.done("验收通过");
        }
        p.addProperty("step", 2);
        return Reply.done("验收不通过，已退回整改");
    }

    // ---- task sets (TaskBean) ----

    private static List<JsonObject> taskSets(Req r, String kind, boolean done) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject t : r.store.list("taskSets")) {
            if (kind.equals(Store.str(t, "kind")) && r.user.id.equals(Store.str(t, "userId"))) {
                JsonObject view = t.deepCopy();
                List<JsonObject> items = r.store.where("plans", p -> Store.str(t, "id").equals(Store.str(p, "taskId")));
                boolean finished = !items.isEmpty() && items.stream().allMatch(p -> Store.integer(p, "step") >= DONE);
                view.addProperty("state", finished ? "1" : "0");
                if (finished == done) {
                    out.add(view);
                }
            }
        }
        return out;
    }

    private static JsonArray planDetail(Req r, String kind) {
        JsonObject t = r.store.need("taskSets", r.need("id", "缺少任务id"), "任务");
        if (!kind.equals(Store.str(t, "kind")) || !r.user.memberOf().equals(Store.str(t, "cpnId"))) {
            throw new ApiError("任务不存在");
        }
        return Store.array(r.store.where("plans", p -> Store.str(t, "id").equals(Store.str(p, "taskId")))
                .stream().map(TaskApi::plan).collect(Collectors.toList()));
    }

    // ---- company records ----

    private static List<JsonObject> ofCompany(Req r, String kind, String companyField) {
        return r.store.where(kind, o -> !r.user.memberOf().isEmpty() && r.user.memberOf().equals(Store.str(o, companyField)));
    }

    /** The record of the request's id, if it belongs to the caller's company. */
    private static JsonObject one(Req r, String kind, String companyField, String what) {
        JsonObject o = r.store.need(kind, r.need("id", "缺少id"), what);
        if (r.user.memberOf().isEmpty() || !r.user.memberOf().equals(Store.str(o, companyField))) {
            throw new ApiError(what + "不存在");
        }
        return o;
    }

    private static Reply riskPic(Req r) {
        List<JsonObject> pics = ofCompany(r, "riskPics", "cpnId");
        return Reply.ok(pics.isEmpty() ? new JsonObject() : pics.get(0));
    }

    // ---- danger points (RiskPoint) ----

    /** Confirmed points of the company, or the caller's own pending / rejected ones. */
    private static List<JsonObject> dangerPoints(Req r, boolean confirmed) {
        return ofCompany(r, "dangerPoints", "companyId").stream()
                .filter(d -> Store.integer(d, "del") == 0)
                .filter(d -> confirmed ? Store.integer(d, "state") == 1
                        : Store.integer(d, "state") != 1 && r.user.id.equals(Store.str(d, "createUserId")))
                .map(d -> dangerPoint(r, d)).collect(Collectors.toList());
    }

    private static JsonObject dangerPoint(Req r, JsonObject d) {
        JsonObject v = d.deepCopy();
        v.addProperty("ismine", r.user.id.equals(Store.str(d, "createUserId")) ? 1 : 0);
        return v;
    }

    /** New point (empty id), which waits for review, or the caller's pending / rejected one resubmitted, which is confirmed. */
    private static Reply addDanger(Req r) {
        String addr = r.need("dangerAddr", "请填写危险点位置");
        String id = r.str("id").trim();
        JsonObject d;
        if (id.isEmpty()) {
            d = new JsonObject();
            d.addProperty("createType", 1);
            d.addProperty("createUserId", r.user.id);
            d.addProperty("applyUserId", "");
            d.addProperty("applyTime", Store.today());
            d.addProperty("companyId", r.user.companyId);
            d.addProperty("del", 0);
            d.addProperty("forbidden", "0");
            d.addProperty("createTime", Store.now());
            r.store.insert("dangerPoints", d);
        } else {
            d = one(r, "dangerPoints", "companyId", "危险点");
            if (!r.user.id.equals(Store.str(d, "createUserId")) || Store.integer(d, "state") == 1) {
                throw new ApiError("该危险点不能修改");
            }
        }
        d.addProperty("state", id.isEmpty() ? 0 : 1);
        d.addProperty("dangerAddr", addr);
        for (String f : new String[]{"dangerRoadCode", "dangerPointCode", "wxdescribe", "wxmeasures", "longitude", "latitude"}) {
            d.addProperty(f, r.str(f));
        }
        return Reply.done(id.isEmpty() ? "提交成功，等待审核" : "确认成功");
    }

    // ---- routes ----

    private static Reply lines(Req r) {
        String name = r.str("name").trim();
        return Reply.ok(r.page(r.store.where("lines", l -> Store.integer(l, "del") == 1
                && (Store.str(l, "lineName") + Store.str(l, "lineName1") + Store.str(l, "lineName2")).contains(name))));
    }

    private static List<JsonObject> ofLine(Req r, String kind) {
        String line = r.store.need("lines", r.need("id", "缺少路线id"), "路线").get("id").getAsString();
        return r.store.where(kind, o -> line.equals(Store.str(o, "lineId")));
    }

    // ---- reported hidden dangers (YhInfo) ----

    private static Reply yhList(Req r) {
        String id = r.str("id").trim();
        List<JsonObject> mine = r.store.where("yhReports", y -> r.user.id.equals(Store.str(y, "userId"))
                && (id.isEmpty() || id.equals(Store.str(y, "id"))));
        if (!id.isEmpty() && mine.isEmpty()) {
            throw new ApiError("隐患不存在");
        }
        return Reply.ok(r.page(mine));
    }

    private static Reply yhAdd(Req r) {
        JsonObject y = new JsonObject();
        y.addProperty("userId", r.user.id);
        y.addProperty("place", r.need("place", "请填写隐患位置"));
        y.addProperty("content", r.need("content", "请填写隐患描述"));
        y.addProperty("createTime", Store.now());
        y.addProperty("status", 0);
        JsonArray images = new JsonArray();
        for (String url : r.str("images").split(",")) {
            if (!url.trim().isEmpty()) {
                images.add(new JsonPrimitive(url.trim()));
            }
        }
        y.add("images", images);
        r.store.insert("yhReports", y);
        return Reply.done("上报成功");
    }
}
