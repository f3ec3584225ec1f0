/*
 * Submit-call response carrying only the inherited code and msg.
 */
package com.obdera.accmobile.app.base.entity.gsonbean;

/**
 * 提交类接口的返回：只有code和msg.
 */
public class SubmitResponseEntity extends BaseGsonBean {

    public SubmitResponseEntity() {
    }
}
