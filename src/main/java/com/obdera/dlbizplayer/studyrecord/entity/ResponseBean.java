package com.obdera.dlbizplayer.studyrecord.entity;

/**
 * Reply of the study-record uploads ({"code": 1, "msg": "..."}, parsed with Gson); code 1 means
 * the server took the records.
 */
public class ResponseBean {

    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    @Override
    public String toString() {
        return "ResponseBean{code=" + code + ", msg='" + msg + "'}";
    }
}
