/*
 * Holds a list of ReCallListBean records stored under reCallList and exposes it to the generic
 * BaseListGsonBean code through getList. Each record carries only text fields plus the integer
 * callType, with getters and setters and no logic.
 */
package com.obdera.accmobile.course.entity;

import com.obdera.accmobile.app.base.entity.gsonbean.BaseListGsonBean;

import java.util.List;

public class AppointmentEntity extends BaseListGsonBean<AppointmentEntity.ReCallListBean> {

    /**
     * Null until setReCallList or deserialization assigns it, so getList can return null.
     */
    private List<ReCallListBean> reCallList;

    @Override
    public List<ReCallListBean> getList() {
        return getReCallList();
    }

    public void setReCallList(List<ReCallListBean> reCallList) {
        this.reCallList = reCallList;
    }

    public List<ReCallListBean> getReCallList() {
        return reCallList;
    }

    /**
     * A static nested class, so records can be created without an enclosing AppointmentEntity.
     */
    public static class ReCallListBean {

        private String callID;
        private String callStatus;
        private String callTime;
        /**
         * The only numeric field. If the data omits it, it stays 0, while the text fields stay
         * null.
         */
        private int callType;
        private String replyContent;
        private String reserveRemark;
        private String reservedDate;
        private String reservedTime;
        /**
         * Kept separate from reservedDate and reservedTime, and nothing here derives one from the
         * others.
         */
        private String reservedTimeStr;

        public String getCallID() {
            return callID;
        }

        public String getCallStatus() {
            return callStatus;
        }

        public String getCallTime() {
            return callTime;
        }

        public int getCallType() {
            return callType;
        }

        public String getReplyContent() {
            return replyContent;
        }

        public String getReserveRemark() {
            return reserveRemark;
        }

        public String getReservedDate() {
            return reservedDate;
        }

        public String getReservedTime() {
            return reservedTime;
        }

        public String getReservedTimeStr() {
            return reservedTimeStr;
        }

        public void setCallID(String callID) {
            this.callID = callID;
        }

        public void setCallStatus(String callStatus) {
            this.callStatus = callStatus;
        }

        public void setCallTime(String callTime) {
            this.callTime = callTime;
        }

        public void setCallType(int callType) {
            this.callType = callType;
        }

        public void setReplyContent(String replyContent) {
            this.replyContent = replyContent;
        }

        public void setReserveRemark(String reserveRemark) {
            this.reserveRemark = reserveRemark;
        }

        public void setReservedDate(String reservedDate) {
            this.reservedDate = reservedDate;
        }

        public void setReservedTime(String reservedTime) {
            this.reservedTime = reservedTime;
        }

        public void setReservedTimeStr(String reservedTimeStr) {
            this.reservedTimeStr = reservedTimeStr;
        }

    }
}
