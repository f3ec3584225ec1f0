/*
 * A response wrapper whose result holds a CourseListBean with rows and their total.
 */
package com.obdera.accmobile.course.entity;

import com.obdera.accmobile.app.entity.BaseResponseBean;

public class CourseListResponse extends BaseResponseBean {

    private CourseListBean result;

    public CourseListBean getResult() {
        return result;
    }

    public void setResult(CourseListBean result) {
        this.result = result;
    }
}
