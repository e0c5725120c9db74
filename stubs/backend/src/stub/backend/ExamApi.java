// Stand-in for the app's server: exams (systems, papers, questions, grading, wrong answers, records) and plan quizzes.
package stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.TreeSet;
import java.util.stream.Collectors;

final class ExamApi {
    private ExamApi() {
    }

    static void register(BackendServer s) {
        s.route("mobile/ks/accept/getAllSys/4", ExamApi::systems);
        s.route("mobile/ks/accept/getAllSub/4", r -> Reply.ok(Store.array(papers(r, r.need("sysId", "缺少考试类别")))));
        s.route("mobile/ks/accept/getAllJoinSub/4", r -> Reply.ok(r.page(mine(r, "examRecords"))));
        s.route("mobile/ks/accept/getAllQuestion/4", ExamApi::questions);
        s.route("mobile/ks/accept/getErroQuestion/4", ExamApi::wrongAnswers);
        s.route("mobile/ks/accept/getResulet/4", ExamApi::grade);
        s.prefixRoute("mobile/examination/questions/random/", true, ExamApi::planQuestions);
        s.route("mobile/examination/smt", ExamApi::planScore);
        s.route("api/scyf/getPlainRecord/4", r -> Reply.ok(r.page(mine(r, "scores"))));
    }

    private static List<JsonObject> mine(Req r, String kind) {
        return r.store.where(kind, o -> r.user.id.equals(Store.str(o, "userId")));
    }

    private static Reply systems(Req r) {
        JsonArray formal = new JsonArray();
        JsonArray test = new JsonArray();
        for (JsonObject s : r.store.list("testSystems")) {
            JsonObject t = new JsonObject();
            for (String f : new String[]{"id", "name", "logoUrl", "backUrl"}) {
                t.addProperty(f, Store.str(s, f));
            }
            t.addProperty("countNum", String.valueOf(papers(r, Store.str(s, "id")).size()));
            (s.get("formal").getAsBoolean() ? formal : test).add(t);
        }
        JsonObject result = new JsonObject();
        result.add("listFormal", formal);
        result.add("listTest", test);
        return Reply.ok(result);
    }

    /** TestSub {id, name, subId} of an exam system. */
    private static List<JsonObject> papers(Req r, String sysId) {
        return r.store.where("testSubs", p -> sysId.equals(Store.str(p, "sysId")));
    }

    private static List<JsonObject> subjectQuestions(Req r, String subId) {
        return r.store.where("examQuestions", q -> subId.equals(Store.str(q, "subjectId")));
    }

    /** CommonQu view of a stored question. */
    private static JsonObject commonQu(JsonObject q, String parentTitle) {
        JsonObject c = new JsonObject();
        c.addProperty("id", Store.str(q, "id"));
        c.addProperty("title", Store.str(q, "title"));
        c.addProperty("questionType", Store.integer(q, "questionType"));
        for (int i = 1; i <= 7; i++) {
            c.addProperty("option" + i, Store.str(q, "option" + i));
        }
        c.addProperty("answer", Store.str(q, "answer"));
        c.addProperty("score", Store.str(q, "score"));
        c.addProperty("pTitle", parentTitle);
        c.addProperty("myAnswer", "");
        return c;
    }

    private static Reply questions(Req r) {
        String subId = r.need("subId", "缺少试卷");
        List<JsonObject> all = subjectQuestions(r, subId);
        if (all.isEmpty()) {
            throw new ApiError("试卷不存在");
        }
        JsonArray single = new JsonArray();
        JsonArray more = new JsonArray();
        JsonArray judge = new JsonArray();
        JsonArray askMore = new JsonArray();
        for (JsonObject q : all) {
            if (!Store.str(q, "parentId").isEmpty()) {
                continue;
            }
            switch (Store.integer(q, "questionType")) {
                case 1:
                    single.add(commonQu(q, ""));
                    break;
                case 2:
                    more.add(commonQu(q, ""));
                    break;
                case 3:
                    judge.add(commonQu(q, ""));
                    break;
                default:
                    JsonObject a = new JsonObject();
                    a.addProperty("id", Store.str(q, "id"));
                    a.addProperty("title", Store.str(q, "title"));
                    a.addProperty("questionType", Store.integer(q, "questionType"));
                    for (int i = 1; i <= 4; i++) {
                        a.addProperty("option" + i, Store.str(q, "option" + i));
                    }
                    a.addProperty("answer", Store.str(q, "answer"));
                    a.addProperty("subjectId", subId);
                    JsonArray children = new JsonArray();
                    for (JsonObject c : all) {
                        if (Store.str(q, "id").equals(Store.str(c, "parentId"))) {
                            children.add(commonQu(c, Store.str(q, "title")));
                        }
                    }
                    a.add("questionsList", children);
                    askMore.add(a);
            }
        }
        JsonObject result = new JsonObject();
        result.add("singleQu", single);
        result.add("moreQu", more);
        result.add("judgeQu", judge);
        result.add("askMoreQu", askMore);
        return Reply.ok(result);
    }

    /** The chosen option numbers, order-free ("3,1" equals "1,3"); "0" or "" is no answer. */
    private static TreeSet<String> choice(String answer) {
        TreeSet<String> set = new TreeSet<>();
        for (String s : answer.split(",")) {
            if (!s.trim().isEmpty() && !"0".equals(s.trim())) {
                set.add(s.trim());
            }
        }
        return set;
    }

    /** Grades dataAll ("id#!#myAnswer#!#score#!#answer" joined by "#;#") against the stored answers. */
    private static Reply grade(Req r) {
        String subId = r.need("subId", "缺少试卷");
        String data = r.need("dataAll", "请先答题");
        JsonObject paper = null;
        for (JsonObject p : r.store.list("testSubs")) {
            if (subId.equals(Store.str(p, "subId")) && (r.str("id").isEmpty() || r.str("id").equals(Store.str(p, "id")))) {
                paper = p;
            }
        }
        if (paper == null) {
            throw new ApiError("试卷不存在");
        }
        int score = 0;
        int right = 0;
        List<JsonObject> wrong = new ArrayList<>();
        List<String> records = Arrays.asList(data.split("#;#"));
        for (String record : records) {
            String[] f = record.split("#!#", -1);
            JsonObject q = r.store.find("examQuestions", f[0].trim());
            if (q == null || !subId.equals(Store.str(q, "subjectId"))) {
                throw new ApiError("试题不存在: " + f[0]);
            }
            String mine = f.length > 1 ? f[1].trim() : "";
            if (!choice(mine).isEmpty() && choice(mine).equals(choice(Store.str(q, "answer")))) {
                score += Store.integer(q, "score");
                right++;
            } else {
                wrong.add(wrongAnswer(r, q, choice(mine)));
            }
        }
        for (JsonObject w : wrong) {
            r.store.list("wrongAnswers").removeIf(o -> r.user.id.equals(Store.str(o, "userId"))
                    && Store.str(w, "questionId").equals(Store.str(o, "questionId")));
            r.store.insert("wrongAnswers", w);
        }
        String sysId = r.str("sysId").isEmpty() ? Store.str(paper, "sysId") : r.str("sysId");
        JsonObject sys = r.store.find("testSystems", sysId);
        JsonObject rec = new JsonObject();
        rec.addProperty("userId", r.user.id);
        rec.addProperty("sysName", sys == null ? "" : Store.str(sys, "name"));
        rec.addProperty("name", Store.str(paper, "name"));
        rec.addProperty("examTime", Store.now());
        rec.addProperty("examScore", String.valueOf(score));
        rec.addProperty("subId", subId);
        rec.addProperty("rightCount", right);
        rec.addProperty("questionCount", records.size());
        r.store.insert("examRecords", rec);
        return Reply.done("交卷成功，得分" + score + "分");
    }

    /** One page of the caller's wrong answers; map carries pageIndex, pageCount and totalCount. */
    private static Reply wrongAnswers(Req r) {
        List<JsonObject> all = mine(r, "wrongAnswers");
        int size = Math.max(1, Req.number(r.str("pageSize"), 10));
        JsonObject map = new JsonObject();
        map.addProperty("pageIndex", Math.max(1, Req.number(r.str("pageIndex"), 1)));
        map.addProperty("pageCount", (all.size() + size - 1) / size);
        map.addProperty("totalCount", all.size());
        return Reply.json(Reply.envelope("操作成功", r.page(all), map));
    }

    /** CuoTiJiBean {title, answer, option1..7, questions:{title}, resolving, userAnswer}. */
    private static JsonObject wrongAnswer(Req r, JsonObject q, TreeSet<String> mine) {
        JsonObject w = new JsonObject();
        w.addProperty("userId", r.user.id);
        w.addProperty("questionId", Store.str(q, "id"));
        w.addProperty("title", Store.str(q, "title"));
        w.addProperty("answer", Store.str(q, "answer"));
        for (int i = 1; i <= 7; i++) {
            if (!Store.str(q, "option" + i).isEmpty()) {
                w.addProperty("option" + i, Store.str(q, "option" + i));
            }
        }
        JsonObject parent = r.store.find("examQuestions", Store.str(q, "parentId"));
        if (parent != null) {
            JsonObject questions = new JsonObject();
            questions.addProperty("title", Store.str(parent, "title"));
            w.add("questions", questions);
        }
        w.addProperty("resolving", Store.str(q, "resolving"));
        w.addProperty("userAnswer", String.join(",", mine));
        w.addProperty("createTime", Store.now());
        return w;
    }

    // ---- training plan quizzes ----

    private static Reply planQuestions(Req r) {
        String plan = r.tail;
        List<JsonObject> list = r.store.where("planQuestions", q -> plan.equals(Store.str(q, "cpnplainId")))
                .stream().map(q -> {
                    JsonObject v = q.deepCopy();
                    v.addProperty("myAnswer", 0);
                    return v;
                }).collect(Collectors.toList());
        Collections.shuffle(list);
        return Reply.ok(Store.array(list));
    }

    private static Reply planScore(Req r) {
        String planId = r.need("plainId", "缺少培训计划");
        String score = r.need("score", "缺少成绩");
        int value = Req.number(score, -1);
        if (value < 0 || value > 100) {
            throw new ApiError("成绩不正确");
        }
        JsonObject plan = null;
        for (JsonObject p : r.store.list("trainPlans")) {
            if (planId.equals(Store.str(p, "tcpId"))) {
                plan = p;
            }
        }
        if (plan == null) {
            throw new ApiError("培训计划不存在");
        }
        String today = Store.today();
        JsonObject s = new JsonObject();
        s.addProperty("userId", r.user.id);
        s.addProperty("score", String.valueOf(value));
        s.addProperty("inyear", today.substring(0, 4));
        s.addProperty("inmonth", String.valueOf(Integer.parseInt(today.substring(5, 7))));
        s.addProperty("tpPlainName", Store.str(plan, "tpPlainName"));
        s.addProperty("tpid", Store.str(plan, "tpid"));
        s.addProperty("tcpId", planId);
        r.store.insert("scores", s);
        return Reply.done("成绩已提交");
    }
}
