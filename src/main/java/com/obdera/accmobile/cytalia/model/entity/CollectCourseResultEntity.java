/*
 * A response type that carries a list of collected courses in result, with each item held as a
 * plain CollectCourseEntity of getters and setters.
 */
package com.obdera.accmobile.cytalia.model.entity;

import com.obdera.accmobile.app.entity.BaseResponseBean;

import java.util.List;

/**
 * 收藏课程结果
 */
public class CollectCourseResultEntity extends BaseResponseBean {
    /**
     * Null until setResult runs; getResult hands back this same list reference, so changes made
     * through it show up here.
     */
    private List<CollectCourseEntity> result;

    public List<CollectCourseEntity> getResult() {
        return result;
    }

    public void setResult(List<CollectCourseEntity> result) {
        this.result = result;
    }

    /**
     * Static, so items can be built without an outer result object; every field keeps its Java
     * default until its setter is called.
     */
    public static class CollectCourseEntity {
        /**
         * Boxed, so an unset id reads as null, whereas the primitive isSign reads as 0.
         */
        private Integer courseId;
        private String courseName;
        private String coverImg;
        private int isSign;
        /**
         * 价格
         */
        private String price;
        private String status;

        public Integer getCourseId() {
            return courseId;
        }

        public String getCourseName() {
            return courseName;
        }

        public String getCoverImg() {
            return coverImg;
        }

        public int getIsSign() {
            return isSign;
        }

        public String getPrice() {
            return price;
        }

        public String getStatus() {
            return status;
        }

        public void setCourseId(Integer courseId) {
            this.courseId = courseId;
        }

        public void setCourseName(String courseName) {
            this.courseName = courseName;
        }

        public void setCoverImg(String coverImg) {
            this.coverImg = coverImg;
        }

        public void setIsSign(int isSign) {
            this.isSign = isSign;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }
}
