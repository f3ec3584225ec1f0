/*
 * Holds one list of CourseBean rows together with a total count.
 */
package com.obdera.accmobile.course.entity;

import java.io.Serializable;
import java.util.List;

public class CourseListBean implements Serializable {
    private List<CourseBean> rows;
    /**
     * Kept apart from rows.size(), and nothing here keeps the two equal, so total can differ from
     * the number of rows held.
     */
    private int total;

    public List<CourseBean> getRows() {
        return rows;
    }

    public int getTotal() {
        return total;
    }

    public void setRows(List<CourseBean> rows) {
        this.rows = rows;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
