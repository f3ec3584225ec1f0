/*
 * Screen callbacks the course player presenter uses for the video id, photo prompts, position,
 * pausing and course points.
 */
package app.alnetro.player2;

import com.obdera.accmobile.alnetro.entity.CoursePoint;

import app.mvp.BaseView2;

public interface PlayerView extends BaseView2 {
    void setVideoId(String videoId);

    void showPhotoPrompt(int position);

    void updatePosition(int position);

    void pause();

    void showCoursePoint(CoursePoint coursePoint);
}
