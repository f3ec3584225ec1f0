package com.obdera.accmobile.app.base.entity.gsonbean;

import java.io.Serializable;

/**
 * Gson基类：接口返回的code和msg.
 * code is an Integer so that a missing or non-numeric code stays null instead of reading as 0.
 */
public class BaseGsonBean implements Serializable {
    //代码
    private Integer code;

    //消息提示
    private String msg;

    public Integer getCode() {
        return code;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
