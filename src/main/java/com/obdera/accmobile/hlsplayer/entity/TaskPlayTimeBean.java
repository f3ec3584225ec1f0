/*
 * Plain holder for a play-time task record: useID, userID, a free flag, task type and time, all
 * kept as strings with no conversion.
 */
package com.obdera.accmobile.hlsplayer.entity;

/**
 * 播放任务时间.
 */
public class TaskPlayTimeBean {
    /**
     * useID and userID are distinct fields, each with its own getter and setter, so setting one
     * leaves the other unchanged.
     */
    private String useID;
    private String userID;
    private String isFree;
    private String taskType;
    private String time;

    public String getIsFree() {
        return isFree;
    }

    public String getTaskType() {
        return taskType;
    }

    public String getTime() {
        return time;
    }

    public String getUseID() {
        return useID;
    }

    public String getUserID() {
        return userID;
    }

    public void setIsFree(String free) {
        isFree = free;
    }

    public void setTaskType(String taskType) {
        this.taskType = taskType;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setUseID(String useID) {
        this.useID = useID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }
}
