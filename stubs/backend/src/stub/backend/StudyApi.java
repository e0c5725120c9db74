// Stand-in for the app's server: training plans and videos (study screens, video play auth, study photos).
package stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.UUID;

final class StudyApi {
    private StudyApi() {
    }

    static void register(BackendServer s) {
        s.route("api/scyf/getPlanInterface/4", r -> Reply.ok(Store.array(videoLists(r, plans(r, true)))));
        s.route("api/scyf/getPlanInterfaceMV/4", r -> Reply.ok(r.page(videosOf(r, plans(r, true)))));
        s.route("api/scyf/getPlanInterfaceByNowBefore/4", r -> Reply.ok(r.page(videoLists(r, plans(r, false)))));
        s.route("api/scyf/getPlanInterfaceByNowBeforeMV/4", r -> Reply.ok(r.page(videosOf(r, plans(r, false)))));
        s.route("api/scyf/getTrainsafeMVs/4", r -> Reply.ok(r.page(r.store.list("safeVideos"))));
        s.route("api/scyf/getTrainsafeMV/4", r -> Reply.ok(r.store.need("safeVideos", r.need("safemvid", "缺少视频id"), "视频")));
        s.route("api/scyf/getTrainMV/4", r -> Reply.ok(video(r, r.need("mvid", "缺少视频id"))));
        s.route("api/scyf/getPlanMv/4", StudyApi::planVideos);
        s.route("api/scyf/vedioAuth/4", StudyApi::videoAuth);
        s.route("api/scyf/uploadPhotoCount/4", StudyApi::photoCount);
        s.route("api/scyf/uploadPhoto/4", StudyApi::uploadPhoto);
    }

    /** The training plans of the caller's company that are still running (current) or over. */
    static List<JsonObject> plans(Req r, boolean current) {
        String today = Store.today();
        return r.store.where("trainPlans", p -> !r.user.memberOf().isEmpty() && r.user.memberOf().equals(Store.str(p, "cpnId"))
                && (Store.str(p, "endDate").compareTo(today) >= 0) == current);
    }

    /** VideoList views: {tpPlainName, tcpId, group, kcLongStr (total length), trainKechengs}. */
    static List<JsonObject> videoLists(Req r, List<JsonObject> plans) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : plans) {
            out.add(videoList(r, p, Store.array(videosOf(r, single(p)))));
        }
        return out;
    }

    private static JsonObject videoList(Req r, JsonObject plan, JsonArray videos) {
        List<JsonObject> all = videosOf(r, single(plan));
        long ms = all.stream().mapToLong(v -> Store.integer(v, "kcLong")).sum();
        JsonObject l = new JsonObject();
        l.addProperty("tpPlainName", Store.str(plan, "tpPlainName"));
        l.addProperty("tcpId", Store.str(plan, "tcpId"));
        l.addProperty("group", Store.str(plan, "group"));
        l.addProperty("kcLongStr", (ms / 60000) + "分钟");
        l.add("trainKechengs", videos);
        return l;
    }

    private static List<JsonObject> single(JsonObject plan) {
        List<JsonObject> one = new ArrayList<>();
        one.add(plan);
        return one;
    }

    private static List<JsonObject> videosOf(Req r, List<JsonObject> plans) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : plans) {
            out.addAll(r.store.where("videos", v -> Store.str(p, "tcpId").equals(Store.str(v, "cpnplainId"))));
        }
        return out;
    }

    private static JsonObject video(Req r, String id) {
        JsonObject v = r.store.find("videos", id);
        return v != null ? v : r.store.need("safeVideos", id, "视频");
    }

    private static Reply planVideos(Req r) {
        String tcpId = r.need("tcpid", "缺少培训计划id");
        for (JsonObject p : r.store.where("trainPlans", p -> tcpId.equals(Store.str(p, "tcpId")) && !r.user.memberOf().isEmpty() && r.user.memberOf().equals(Store.str(p, "cpnId")))) {
            return Reply.ok(videoList(r, p, r.page(videosOf(r, single(p)))));
        }
        throw new ApiError("培训计划不存在");
    }

    /** Play auth for a video id (VideoBean.url), as the JSON text the player re-parses. */
    private static Reply videoAuth(Req r) {
        String vid = r.need("vid", "缺少视频id");
        JsonObject video = null;
        for (String kind : new String[]{"videos", "safeVideos"}) {
            for (JsonObject v : r.store.list(kind)) {
                if (vid.equals(Store.str(v, "url"))) {
                    video = v;
                }
            }
        }
        if (video == null) {
            throw new ApiError("视频不存在");
        }
        JsonObject meta = new JsonObject();
        meta.addProperty("VideoId", vid);
        meta.addProperty("Title", Store.str(video, "kcName"));
        meta.addProperty("CoverURL", Store.str(video, "videoImg"));
        meta.addProperty("Duration", Store.integer(video, "kcLong") / 1000f);
        meta.addProperty("Status", "Normal");
        String grant = vid + ":" + r.user.id + ":" + (System.currentTimeMillis() + 3600_000L);
        JsonObject auth = new JsonObject();
        auth.addProperty("RequestId", UUID.randomUUID().toString().toUpperCase());
        auth.add("VideoMeta", meta);
        // This PlayAuth is only the Base64 of "vid:userId:expiry in ms", with no signature.
        // Alibaba Cloud VOD issues PlayAuth from its own GetVideoPlayAuth service.
        auth.addProperty("PlayAuth", Base64.getEncoder().encodeToString(grant.getBytes(StandardCharsets.UTF_8)));
        return Reply.ok(Reply.GSON.toJson(auth));
    }

    private static Reply photoCount(Req r) {
        String plan = r.need("plainId", "缺少培训计划id");
        long n = r.store.list("studyPhotos").stream()
                .filter(p -> r.user.id.equals(Store.str(p, "userId")) && plan.equals(Store.str(p, "plainId"))).count();
        return Reply.ok(Reply.GSON.toJsonTree(n));
    }

    private static Reply uploadPhoto(Req r) {
        JsonObject p = new JsonObject();
        p.addProperty("userId", r.user.id);
        p.addProperty("plainId", r.need("plainId", "缺少培训计划id"));
        p.addProperty("kechengId", r.str("kechengId"));
        p.addProperty("photo", r.need("photo", "缺少照片"));
        p.addProperty("createTime", Store.now());
        r.store.insert("studyPhotos", p);
        return Reply.ok("照片已上传", AccountApi.userInfo(r.store, r.user));
    }
}
