package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URI;
import java.util.List;
import java.util.Set;

/**
 * The study centre's paths on www.study-portal.example (api.client.AppApiClient: GET, t and p = Signer.sign(...), answers
 * BaseGDBean {code:int, msg, result}); the state is CourseState. The user is userId (uid for getCourseList); a missing or
 * unknown one is a visitor, who may not change anything.
 *
 * /api/ad/getAdList?location, p = sign("getAdList"): the ads shown at that location.
 * /api/course/boughtCourse?userId, p = sign("boughtCourse"): the courses of the user's paid orders.
 * /api/order/createOrder?userId&total&courseId, p = sign(userId, total, courseId): a new unpaid order when total is the
 *   price of a priced course the user has not bought: {orderNumber, orderId, courseName, coursePrice, coverImg}.
 * /api/order/getWeixinSign?orderNumber, p = sign(orderNumber): code 1 with the pay sign for an unpaid order the server
 *   knows (PersonalArea.weixinPay's JSON text in result; it stays unpaid: only CourseState.markPaid pays), else code 0.
 * /api/course/getCourseList?uid&pageNo&pageSize, p = sign(uid): the courses the user signed up for (collected), a page.
 * /api/data/selectData?userId&pageNo&pageSize, p = sign("selectData"): the materials, a page, with isCollect.
 * /api/data/selectDataCollected?userId, p = sign(userId): the materials the user collected.
 * /api/data/dataCollect and dataCancelCollect?userId&dataId, p = sign(userId, dataId): collect or drop a material.
 * /api/live/liveCollected?userId, p = sign("liveCollected"): the lives the user collected.
 * /api/live/liveCollect and liveCancelCollect?userId&liveId, p = sign(userId, liveId): collect or drop a live.
 * /api/integral?typeCode&sid&beRelevantId, p = sign(sid, beRelevantId, typeCode): noted (CourseState.integrals()).
 * Each material's file (a small PDF) at the path of its dataUrl.
 */
class StudyCentreArea implements StandInServer.Area {

    private final CourseState state;

    StudyCentreArea(Store store) {
        state = CourseState.of(store);
    }

    @Override
    public List<String> hosts() {
        return List.of("www.study-portal.example");
    }

    @Override
    public boolean handle(Call call) throws IOException {
        long user = state.user(call);
        String userId = call.opt("userId");
        switch (call.path) {
            case "/api/ad/getAdList":
                if (state.signed(call, "getAdList")) {
                    JsonArray ads = new JsonArray();
                    for (CourseState.Ad ad : state.ads) {
                        if (String.valueOf(ad.location).equals(call.opt("location")) && ad.isDisplay == 1 && ad.valid == 1) {
                            ads.add(new Gson().toJsonTree(ad));
                        }
                    }
                    call.ok(CourseState.answer(1, "success", ads));
                }
                return true;
            case "/api/course/boughtCourse":
                if (state.signed(call, "boughtCourse")) {
                    bought(call, user);
                }
                return true;
            case "/api/order/createOrder":
                if (state.signed(call, userId, call.opt("total"), call.opt("courseId"))) {
                    createOrder(call, user, state.course(call.opt("courseId")));
                }
                return true;
            case "/api/order/getWeixinSign":
                if (state.signed(call, call.opt("orderNumber"))) {
                    CourseState.Order order = state.order(call.opt("orderNumber"));
                    call.ok(order == null || order.paid ? CourseState.answer(0, order == null ? "订单不存在" : "订单已支付", null)
                            : CourseState.answer(1, "success", new Gson().toJsonTree(
                                    PersonalArea.weixinPay(order.orderNumber, String.valueOf(System.currentTimeMillis() / 1000)))));
                }
                return true;
            case "/api/course/getCourseList":
                if (state.signed(call, call.opt("uid"))) {
                    collectedCourses(call, user);
                }
                return true;
            case "/api/data/selectData":
            case "/api/data/selectDataCollected":
                if (call.path.endsWith("Collected") ? state.signed(call, userId) : state.signed(call, "selectData")) {
                    materials(call, user, call.path.endsWith("Collected"));
                }
                return true;
            case "/api/data/dataCollect":
            case "/api/data/dataCancelCollect":
                if (state.signed(call, userId, call.opt("dataId"))) {
                    collect(call, user, state.material(call.opt("dataId")) == null ? null : state.mine(user).materials,
                            call.opt("dataId"), call.path.endsWith("dataCollect"));
                }
                return true;
            case "/api/live/liveCollected":
                if (state.signed(call, "liveCollected")) {
                    call.ok(CourseState.answer(1, "success", lives(state, user, true)));
                }
                return true;
            case "/api/live/liveCollect":
            case "/api/live/liveCancelCollect":
                if (state.signed(call, userId, call.opt("liveId"))) {
                    collect(call, user, state.live(call.opt("liveId")) == null ? null : state.mine(user).lives,
                            call.opt("liveId"), call.path.endsWith("liveCollect"));
                }
                return true;
            case "/api/integral":
                if (state.signed(call, call.opt("sid"), call.opt("beRelevantId"), call.opt("typeCode"))) {
                    state.addIntegral(call.opt("typeCode") + " " + call.opt("beRelevantId") + " " + call.opt("sid"));
                    call.ok(CourseState.answer(1, "success", null));
                }
                return true;
            default:
                return file(call);
        }
    }

    private void bought(Call call, long user) throws IOException {
        JsonArray rows = new JsonArray();
        for (CourseState.Course c : state.courses) {
            if (state.isSign(user, c) == 2) {
                JsonObject row = new JsonObject();
                row.addProperty("courseId", c.courseId);
                row.addProperty("courseName", c.courseName);
                row.addProperty("courseCoverImg", c.coverImg);
                row.addProperty("courseWareId", c.cwId);
                row.addProperty("courseVideoId", c.videoId);
                row.addProperty("sort", String.valueOf(rows.size() + 1));
                row.addProperty("studyTime", "0");
                row.addProperty("studyPercentage", "0%");
                row.addProperty("totalTime", c.totalTime);
                rows.add(row);
            }
        }
        call.ok(CourseState.answer(1, "success", rows));
    }

    private void createOrder(Call call, long user, CourseState.Course c) throws IOException {
        String total = call.opt("total");
        String refused = user == 0 ? "请先登录" : c == null ? "课程不存在" : c.price == 0 ? "免费课程无需购买"
                : state.isSign(user, c) == 2 ? "已购买该课程"
                : !total.matches("\\d+(\\.\\d+)?") || Double.parseDouble(total) != c.price ? "订单金额有误" : null;
        if (refused != null) {
            call.ok(CourseState.answer(0, refused, null));
            return;
        }
        CourseState.Order order = state.newOrder(user, c, total);
        JsonObject result = new JsonObject();
        result.addProperty("orderNumber", order.orderNumber);
        result.addProperty("orderId", order.orderId);
        result.addProperty("courseName", c.courseName);
        result.addProperty("coursePrice", CourseState.price(c));
        result.addProperty("coverImg", c.coverImg);
        call.ok(CourseState.answer(1, "success", result));
    }

    private void collectedCourses(Call call, long user) throws IOException {
        int pageNo = Math.max(1, Integer.parseInt(call.opt("pageNo"))), size = Integer.parseInt(call.opt("pageSize"));
        JsonArray rows = new JsonArray();
        int index = 0;
        for (CourseState.Course c : state.courses) {
            if (state.isSign(user, c) == 1 && index++ >= (pageNo - 1) * size && rows.size() < size) {
                JsonObject row = new JsonObject();
                row.addProperty("courseId", c.courseId);
                row.addProperty("courseName", c.courseName);
                row.addProperty("coverImg", c.coverImg);
                row.addProperty("isSign", 1);
                row.addProperty("price", CourseState.price(c));
                row.addProperty("status", String.valueOf(c.status));
                rows.add(row);
            }
        }
        call.ok(CourseState.answer("1", "success", rows));
    }

    private void materials(Call call, long user, boolean collectedOnly) throws IOException {
        int pageNo = collectedOnly ? 1 : Math.max(1, Integer.parseInt(call.opt("pageNo")));
        int size = collectedOnly ? Integer.MAX_VALUE : Integer.parseInt(call.opt("pageSize"));
        JsonArray rows = new JsonArray();
        int index = 0;
        for (CourseState.Material m : state.materials) {
            boolean collected = state.mine(user).materials.contains(m.dataId);
            if ((collected || !collectedOnly) && index++ >= (pageNo - 1) * size && rows.size() < size) {
                JsonObject row = new Gson().toJsonTree(m).getAsJsonObject();
                row.addProperty("isCollect", collected ? 1 : 0);
                rows.add(row);
            }
        }
        call.ok(CourseState.answer(1, "success", rows));
    }

    /** Adds the id to (or drops it from) the user's set; a null set is an unknown material or live. */
    private void collect(Call call, long user, Set<String> set, String id, boolean add) throws IOException {
        if (user == 0 || set == null) {
            call.ok(CourseState.answer(0, user == 0 ? "请先登录" : "内容不存在", null));
        } else if (add) {
            set.add(id);
            call.ok(CourseState.answer(1, "收藏成功", null));
        } else {
            set.remove(id);
            call.ok(CourseState.answer(1, "取消收藏成功", null));
        }
    }

    /** The lives, each with isCollect for the user (only the collected ones when collectedOnly). */
    static JsonArray lives(CourseState state, long user, boolean collectedOnly) {
        JsonArray rows = new JsonArray();
        for (CourseState.Live live : state.lives) {
            boolean collected = state.mine(user).lives.contains(live.liveId);
            if (collected || !collectedOnly) {
                JsonObject row = new Gson().toJsonTree(live).getAsJsonObject();
                row.addProperty("isCollect", collected ? 1 : 0);
                rows.add(row);
            }
        }
        return rows;
    }

    /** A material's file, at the path of its dataUrl; false for other paths. */
    private boolean file(Call call) throws IOException {
        for (CourseState.Material m : state.materials) {
            if (URI.create(m.dataUrl).getPath().equals(call.path)) {
                byte[] bytes = CourseState.pdf("GD Jianli material " + m.dataId);
                call.status = 200;
                call.answer = "(" + bytes.length + " bytes of " + m.dataUrl + ")";
                call.exchange.getResponseHeaders().set("Content-Type", "application/pdf");
                call.sendHeaders(200, bytes.length);
                try (OutputStream out = call.exchange.getResponseBody()) {
                    out.write(bytes);
                }
                return true;
            }
        }
        return false;
    }
}
