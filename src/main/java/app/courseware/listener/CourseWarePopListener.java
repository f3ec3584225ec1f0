/*
 * Single callback that receives a title and a boolean whenever popup state changes.
 */
package app.courseware.listener;

public interface CourseWarePopListener {
    void onPopStateChanged(String title, boolean b);
}
