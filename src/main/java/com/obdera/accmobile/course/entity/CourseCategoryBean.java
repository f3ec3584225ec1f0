/*
 * A serializable course category holding its own type fields and a list of child entries.
 * MyCourseActivity uses each instance for one pager tab, labelled by typeName, and passes the
 * whole bean to that page's fragment.
 */
package com.obdera.accmobile.course.entity;

import java.io.Serializable;
import java.util.List;

public class CourseCategoryBean implements Serializable {

    /**
     * Null until set, so code reading the children must handle a missing list.
     */
    private List<ChildCourseBean> childCourseList;
    private String dataVal;
    private String type;
    private String typeDescription;
    /**
     * An int here, while ChildCourseBean.typeId is a String, so one must be converted before the
     * two are compared.
     */
    private int typeId;
    /**
     * Used as the tab title by MyCourseActivity's pager adapter.
     */
    private String typeName;

    public List<ChildCourseBean> getChildCourseList() {
        return childCourseList;
    }

    public String getDataVal() {
        return dataVal;
    }

    public String getType() {
        return type;
    }

    public String getTypeDescription() {
        return typeDescription;
    }

    public int getTypeId() {
        return typeId;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setChildCourseList(List<ChildCourseBean> childCourseList) {
        this.childCourseList = childCourseList;
    }

    public void setDataVal(String dataVal) {
        this.dataVal = dataVal;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setTypeDescription(String typeDescription) {
        this.typeDescription = typeDescription;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    /**
     * Must stay Serializable, because serializing a CourseCategoryBean also serializes every
     * element of childCourseList.
     */
    public static class ChildCourseBean implements Serializable {

        private String csParentId;
        private String dataVal;
        /**
         * Follows bean naming for a boolean field, so the getter is isSelected() and the setter is
         * setSelected(boolean).
         */
        private boolean isSelected;
        private String type;
        private String typeDescription;
        private String typeId;
        private String typeName;

        public String getCsParentId() {
            return csParentId;
        }

        public String getDataVal() {
            return dataVal;
        }

        public String getType() {
            return type;
        }

        public String getTypeDescription() {
            return typeDescription;
        }

        public String getTypeId() {
            return typeId;
        }

        public String getTypeName() {
            return typeName;
        }

        public boolean isSelected() {
            return isSelected;
        }

        public void setCsParentId(String csParentId) {
            this.csParentId = csParentId;
        }

        public void setDataVal(String dataVal) {
            this.dataVal = dataVal;
        }

        public void setSelected(boolean selected) {
            isSelected = selected;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setTypeDescription(String typeDescription) {
            this.typeDescription = typeDescription;
        }

        public void setTypeId(String typeId) {
            this.typeId = typeId;
        }

        public void setTypeName(String typeName) {
            this.typeName = typeName;
        }
    }
}
