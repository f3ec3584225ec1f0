/*
 * Callbacks that a handout screen implements so a loader can report loading, progress, errors, the
 * handout URL and its time list; the nested PlayProgressCallback reports an integer playback
 * progress.
 */
package app.player.paper.callback;

import app.player.paper.model.PaperTime;

import java.util.List;

public interface PaperView {

    void showError(String msg);

    void showLoading();

    void showProgress(long progress);

    void showPaperStart(String paperUrl);

    void onGetPaperFail();

    void onGetPaperSuccess(String paperUrl);

    void onTimeListFail();

    void onTimeListSuccess(List<PaperTime> timeList);

    interface PlayProgressCallback {
        /**
         * 视频播放进度改变
         */
        void onProgressChanged(int progress);
    }
}
