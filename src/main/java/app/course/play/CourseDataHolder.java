/*
 * Keeps one lazily created, shared holder for a list of PaperTime outline items; clear() drops the
 * shared instance so the next getInstance() call builds a fresh one.
 */
package app.course.play;

import app.player.paper.model.PaperTime;

import java.util.List;

/**
 * 存放大纲数据
 */
public class CourseDataHolder {
    public static CourseDataHolder instance;
    public List<PaperTime> items;

    public static CourseDataHolder getInstance() {
        if (instance == null) {
            instance = new CourseDataHolder();
        }
        return instance;
    }

    public void clear() {
        instance = null;
        items = null;
    }

    public void setItems(List<PaperTime> items) {
        this.items = items;
    }
}
