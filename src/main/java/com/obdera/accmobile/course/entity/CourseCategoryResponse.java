/*
 * A response wrapper that adds a list of CourseCategoryBean under result to BaseResponseBean's
 * fields.
 */
package com.obdera.accmobile.course.entity;

import com.obdera.accmobile.app.entity.BaseResponseBean;

import java.util.List;

public class CourseCategoryResponse extends BaseResponseBean {
    /**
     * Public and also reachable through getResult and setResult. Null until set.
     */
    public List<CourseCategoryBean> result;

    public List<CourseCategoryBean> getResult() {
        return result;
    }

    public void setResult(List<CourseCategoryBean> result) {
        this.result = result;
    }
}
