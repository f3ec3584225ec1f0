/*
 * View contract that reports a selected knowledge id and index changes.
 */
package app.courseware.paper.listener;

import app.mvp.BaseView2;

public interface CourseWareListener extends BaseView2 {
    void onSectionSelected(String knowledgeId);

    void onIndexChanged(int index);
}
