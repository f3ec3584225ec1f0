/*
 * A response wrapper whose result holds a single CourseBean, or null when unset.
 */
package com.obdera.accmobile.course.entity;

import com.obdera.accmobile.app.entity.BaseResponseBean;

public class CourseResponse extends BaseResponseBean{

    private CourseBean result;

    public CourseBean getResult() {
        return result;
    }

    public void setResult(CourseBean result) {
        this.result = result;
    }
}
