/*
 * Wraps one PromptMapBean under promptMap on top of BaseGsonBean's fields. The nested bean holds
 * the prompt's content, image, url, display settings and ids as plain getter and setter fields,
 * with no logic or validation.
 */
package com.obdera.accmobile.course.entity;

import com.obdera.accmobile.app.base.entity.gsonbean.BaseGsonBean;

public class EdusubjectPrompt extends BaseGsonBean {

    /**
     * Null when unset, so callers of getPromptMap must handle a missing prompt.
     */
    private PromptMapBean promptMap;

    public PromptMapBean getPromptMap() {
        return promptMap;
    }

    public void setPromptMap(PromptMapBean promptMap) {

        this.promptMap = promptMap;
    }

    /**
     * A static nested class, so it can be built without an enclosing EdusubjectPrompt.
     */
    public static class PromptMapBean {
        /**
         * againDisplayTime is a double and closeTime is a long, and both default to 0. Every other
         * field is a String that defaults to null.
         */
        private double againDisplayTime;
        private long closeTime;
        private String content;
        private String display;
        private String displayTime;
        private String eduSubjectID;
        /**
         * The field name is upper case, so its accessors are getID and setID.
         */
        private String ID;
        private String img;
        private String level;
        private String url;

        public double getAgainDisplayTime() {
            return againDisplayTime;
        }

        public long getCloseTime() {
            return closeTime;
        }

        public String getContent() {
            return content;
        }

        public String getDisplay() {
            return display;
        }

        public String getDisplayTime() {
            return displayTime;
        }

        public String getEduSubjectID() {
            return eduSubjectID;
        }

        public String getID() {
            return ID;
        }

        public String getImg() {
            return img;
        }

        public String getLevel() {
            return level;
        }

        public String getUrl() {
            return url;
        }

        public void setAgainDisplayTime(double againDisplayTime) {
            this.againDisplayTime = againDisplayTime;
        }

        public void setCloseTime(long closeTime) {
            this.closeTime = closeTime;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setDisplay(String display) {
            this.display = display;
        }

        public void setDisplayTime(String displayTime) {
            this.displayTime = displayTime;
        }

        public void setEduSubjectID(String eduSubjectID) {
            this.eduSubjectID = eduSubjectID;
        }

        public void setID(String ID) {
            this.ID = ID;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public void setLevel(String level) {
            this.level = level;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
