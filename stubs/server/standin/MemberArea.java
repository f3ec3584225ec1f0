package standin;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.List;

/**
 * www.study-portal.example GET /api/user?uid&t&p (+ the common AppPage, appkey, appFlag, version, platformSource),
 * p = Signer.sign(uid) (api.client.AppApiClient.getUserInfo, the member-education tab): {code:"1", msg, result:UserBean}
 * with the user's certification (userlean) and study records (studyData) from the Store; an unknown user gets
 * {code:"0", msg} without result, a wrong p {code:"-1", msg}.
 */
class MemberArea implements StandInServer.Area {

    private final Store store;

    MemberArea(Store store) {
        this.store = store;
    }

    @Override
    public List<String> hosts() {
        return List.of("www.study-portal.example");
    }

    @Override
    public boolean handle(Call call) throws IOException {
        if (!call.path.equals("/api/user")) {
            return false;
        }
        String uid = call.opt("uid");
        if (!NewsArea.signed(store, call, uid)) {
            return true;
        }
        Store.User user = uid.matches("\\d+") ? store.user(Long.parseLong(uid)) : null;
        if (user == null) {
            call.ok(Call.error("0", "用户不存在"));
            return true;
        }
        JsonObject answer = Call.error("1", "success");
        answer.add("result", store.userJson(user));
        call.ok(answer);
        return true;
    }
}
