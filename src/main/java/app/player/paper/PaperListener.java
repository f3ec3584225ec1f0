/*
 * Results PaperBuilder reports: notes HTML or failure, and time points or failure.
 */
package app.player.paper;

import java.util.List;

public interface PaperListener {
    void onGetPaperFail();
    void onGetPaperSuccess(String html);
    void onTimeListSuccess(List<TimePoint> timePointList);
    void onTimeListFail();
}
