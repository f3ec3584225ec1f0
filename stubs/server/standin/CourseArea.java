package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.List;

/**
 * The course paths of www.api-server.example (app.network.ApiService), all GET with t and p = Signer.sign(...); the state
 * is CourseState. The user is uid (empty or unknown: a visitor, who sees isSign 0 / 3 and may not change anything).
 *
 * /api/course/courseType?uid&flag, p = sign(flag): the categories with their sub-categories; flag 1 (my courses) only
 *   the sub-categories holding a course the user signed up for or bought. {code:"1", msg, result:[...]}.
 * /api/course/searchCourseList?uid&typeId&pageNo&pageSize&courseName, p = sign("searchCourseList"): the courses of the
 *   sub-category (all when typeId is empty) whose name holds courseName, the page asked for:
 *   [{courseId, courseName, price ("0" free), isSign, coverImg, status}].
 * /api/course/signCourse?uid&courseId, p = sign(uid, courseId): signs the user up for a free course (collects it), or
 *   cancels that when already signed up; a priced course is bought, not signed up for. {code:"1"|"-1", msg}.
 * /api/course/courseDetail?uid&signType&courseId, p = sign(courseId): the course with its isSign for the user.
 * /api/course/likeStatus?uid&cid, p = sign(uid, cid): {likeStatus "1"/"0", likeNumber}; likeCourse and noLikeCourse
 *   (same signature) add or drop the user's like.
 * /api/course/myCourseCount?uid, p = sign(uid): {rows: the courses signed up for or bought, total}.
 */
class CourseArea implements StandInServer.Area {

    private final CourseState state;

    CourseArea(Store store) {
        state = CourseState.of(store);
    }

    @Override
    public List<String> hosts() {
        return List.of("www.api-server.example");
    }

    @Override
    public boolean handle(Call call) throws IOException {
        long user = state.user(call);
        String uid = call.opt("uid"), cid = call.opt("cid");
        switch (call.path) {
            case "/api/course/courseType":
                if (state.signed(call, call.opt("flag"))) {
                    courseType(call, user, "1".equals(call.opt("flag")));
                }
                return true;
            case "/api/course/searchCourseList":
                if (state.signed(call, "searchCourseList")) {
                    search(call, user);
                }
                return true;
            case "/api/course/signCourse":
                if (state.signed(call, uid, call.opt("courseId"))) {
                    signCourse(call, user, state.course(call.opt("courseId")));
                }
                return true;
            case "/api/course/courseDetail":
                if (state.signed(call, call.opt("courseId"))) {
                    CourseState.Course c = state.course(call.opt("courseId"));
                    call.ok(c == null ? Call.error("-1", "课程不存在") : CourseState.answer("1", "success", detail(user, c)));
                }
                return true;
            case "/api/course/likeStatus":
            case "/api/course/likeCourse":
            case "/api/course/noLikeCourse":
                if (state.signed(call, uid, cid)) {
                    like(call, user, state.course(cid));
                }
                return true;
            case "/api/course/myCourseCount":
                if (state.signed(call, uid)) {
                    JsonArray rows = new JsonArray();
                    for (CourseState.Course c : state.courses) {
                        if (state.owns(user, c)) {
                            rows.add(detail(user, c));
                        }
                    }
                    JsonObject result = new JsonObject();
                    result.add("rows", rows);
                    result.addProperty("total", rows.size());
                    call.ok(CourseState.answer("1", "success", result));
                }
                return true;
            default:
                return false;
        }
    }

    private void courseType(Call call, long user, boolean mine) throws IOException {
        JsonArray result = new JsonArray();
        for (CourseState.Category category : state.categories) {
            JsonObject json = new Gson().toJsonTree(category).getAsJsonObject();
            JsonArray children = new JsonArray();
            for (CourseState.Child child : category.childCourseList) {
                boolean has = !mine;
                for (CourseState.Course c : state.courses) {
                    has |= c.typeId.equals(child.typeId) && state.owns(user, c);
                }
                if (has) {
                    children.add(new Gson().toJsonTree(child));
                }
            }
            json.add("childCourseList", children);
            if (children.size() > 0) {
                result.add(json);
            }
        }
        call.ok(CourseState.answer("1", "success", result));
    }

    private void search(Call call, long user) throws IOException {
        String typeId = call.opt("typeId"), name = call.opt("courseName");
        int pageNo = Math.max(1, Integer.parseInt(call.opt("pageNo"))), size = Integer.parseInt(call.opt("pageSize"));
        JsonArray result = new JsonArray();
        int index = 0;
        for (CourseState.Course c : state.courses) {
            if ((typeId.isEmpty() || typeId.equals(c.typeId)) && c.courseName.contains(name)
                    && index++ >= (pageNo - 1) * size && result.size() < size) {
                JsonObject row = new JsonObject();
                row.addProperty("courseId", c.courseId);
                row.addProperty("courseName", c.courseName);
                row.addProperty("price", CourseState.price(c));
                row.addProperty("isSign", state.isSign(user, c));
                row.addProperty("coverImg", c.coverImg);
                row.addProperty("status", c.status);
                result.add(row);
            }
        }
        call.ok(CourseState.answer("1", "success", result));
    }

    private void signCourse(Call call, long user, CourseState.Course c) throws IOException {
        if (user == 0 || c == null) {
            call.ok(Call.error("-1", user == 0 ? "请先登录" : "课程不存在"));
        } else if (c.price != 0) {
            call.ok(Call.error("-1", "该课程需购买后学习"));
        } else if (state.mine(user).signed.remove(c.courseId)) {
            call.ok(Call.error("1", "已取消收藏"));
        } else {
            state.mine(user).signed.add(c.courseId);
            call.ok(Call.error("1", "收藏成功"));
        }
    }

    private JsonObject detail(long user, CourseState.Course c) {
        JsonObject json = new Gson().toJsonTree(c).getAsJsonObject();
        json.remove("typeId");
        json.remove("likes");
        json.remove("totalTime");
        json.addProperty("isSign", state.isSign(user, c));
        return json;
    }

    private void like(Call call, long user, CourseState.Course c) throws IOException {
        if (c == null || (user == 0 && !call.path.endsWith("likeStatus"))) {
            call.ok(Call.error("-1", c == null ? "课程不存在" : "请先登录"));
            return;
        }
        if (call.path.endsWith("likeStatus")) {
            JsonObject result = new JsonObject();
            result.addProperty("likeStatus", state.mine(user).liked.contains(c.courseId) ? "1" : "0");
            result.addProperty("likeNumber", String.valueOf(state.likeNumber(c)));
            call.ok(CourseState.answer("1", "success", result));
        } else if (call.path.endsWith("noLikeCourse")) {
            state.mine(user).liked.remove(c.courseId);
            call.ok(Call.error("1", "已取消点赞"));
        } else {
            state.mine(user).liked.add(c.courseId);
            call.ok(Call.error("1", "点赞成功"));
        }
    }
}
