package standin;

import java.io.IOException;
import java.util.List;

/**
 * www.association-portal.example (app.live.config.LiveApiConfig): GET /api/live/getLiveList?userId&t&p,
 * p = sign("getLiveList"): every live of CourseState, each with isCollect for the user.
 */
class AssociationPortal implements StandInServer.Area {

    private final CourseState state;

    AssociationPortal(Store store) {
        state = CourseState.of(store);
    }

    @Override
    public List<String> hosts() {
        return List.of("www.association-portal.example");
    }

    @Override
    public boolean handle(Call call) throws IOException {
        if (!call.path.equals("/api/live/getLiveList")) {
            return false;
        }
        if (state.signed(call, "getLiveList")) {
            call.ok(CourseState.answer(1, "success", StudyCentreArea.lives(state, state.user(call), false)));
        }
        return true;
    }
}
