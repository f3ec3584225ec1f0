/*
 * Carries the result of a like or unlike request as a BaseResponseBean subclass. Its result field
 * holds a LikeStatusBean with the like count and status, both kept as strings.
 */
package com.obdera.accmobile.course.entity;

import com.obdera.accmobile.app.entity.BaseResponseBean;

/**
 * 点赞和取消点赞后的返回数据
 */

public class LikeResponse extends BaseResponseBean {

    private LikeStatusBean result;

    public LikeStatusBean getResult() {
        return result;
    }

    public void setResult(LikeStatusBean result) {
        this.result = result;
    }

    /**
     * An inner (non-static) class, so each instance needs an enclosing LikeResponse.
     */
    public class LikeStatusBean {

        private String likeNumber;
        private String likeStatus;

        public String getLikeNumber() {
            return likeNumber;
        }

        public void setLikeNumber(String likeNumber) {
            this.likeNumber = likeNumber;
        }

        public String getLikeStatus() {
            return likeStatus;
        }

        public void setLikeStatus(String likeStatus) {
            this.likeStatus = likeStatus;
        }

    }
}
