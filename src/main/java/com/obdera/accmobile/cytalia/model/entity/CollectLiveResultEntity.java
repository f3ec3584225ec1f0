/*
 * A response type whose result list holds collected live sessions; each CollectLiveEntity is a
 * flat holder with one getter and one setter per field and no checks between fields.
 */
package com.obdera.accmobile.cytalia.model.entity;

import com.obdera.accmobile.app.entity.BaseResponseBean;

import java.util.List;

/**
 * 收藏直播结果
 */
public class CollectLiveResultEntity extends BaseResponseBean {
    /**
     * Null until setResult is called; the getter returns the stored list itself rather than a
     * copy.
     */
    private List<CollectLiveEntity> result;


    public List<CollectLiveEntity> getResult() {
        return result;
    }

    public void setResult(List<CollectLiveEntity> result) {
        this.result = result;
    }

    public static class CollectLiveEntity {
        /**
         * Times are kept as raw strings, so no format is enforced and liveBegin is never compared
         * with liveEnd here.
         */
        private String createTime;
        private String creator;
        /**
         * Primitive flags: isCollect and valid read 0 when never set, so an unset value cannot be
         * told apart from an explicit 0.
         */
        private int isCollect;
        private String liveBegin;
        private String liveEnd;
        /**
         * Unlike the course item's Integer id, this id is a String and is stored exactly as given.
         */
        private String liveId;
        private String liveImg;
        /**
         * Stored without any URL parsing or validation.
         */
        private String liveLink;
        private String liveTitle;
        private int valid;

        public String getCreateTime() {
            return createTime;
        }

        public String getCreator() {
            return creator;
        }

        public int getIsCollect() {
            return isCollect;
        }

        public String getLiveBegin() {
            return liveBegin;
        }

        public String getLiveEnd() {
            return liveEnd;
        }

        public String getLiveId() {
            return liveId;
        }

        public String getLiveImg() {
            return liveImg;
        }

        public String getLiveLink() {
            return liveLink;
        }

        public String getLiveTitle() {
            return liveTitle;
        }

        public int getValid() {
            return valid;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setCreator(String creator) {
            this.creator = creator;
        }

        public void setIsCollect(int isCollect) {
            this.isCollect = isCollect;
        }

        public void setLiveBegin(String liveBegin) {
            this.liveBegin = liveBegin;
        }

        public void setLiveEnd(String liveEnd) {
            this.liveEnd = liveEnd;
        }

        public void setLiveId(String liveId) {
            this.liveId = liveId;
        }

        public void setLiveImg(String liveImg) {
            this.liveImg = liveImg;
        }

        public void setLiveLink(String liveLink) {
            this.liveLink = liveLink;
        }

        public void setLiveTitle(String liveTitle) {
            this.liveTitle = liveTitle;
        }

        public void setValid(int valid) {
            this.valid = valid;
        }
    }
}
