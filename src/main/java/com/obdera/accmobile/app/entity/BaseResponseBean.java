package com.obdera.accmobile.app.entity;

import java.io.Serializable;

/**
 * Common part of the server's JSON answers: "code" (the callers compare it with "1", "100", "-100" ...) and "msg".
 * Subclasses declare their own "result" field; T names its type for callers that map a response to its result.
 */
public class BaseResponseBean<T> implements Serializable {

    private String code;
    private String msg;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    @Override
    public String toString() {
        return "BaseResponseBean{code='" + code + "', msg='" + msg + "'}";
    }
}
