/*
 * Lists the analytics requests and also acts as a per-type parameter store. Callers call putParam
 * on a constant, then AnalysisApi reads getParams while building that type's request. Because each
 * enum constant is a single instance, stored values persist and are shared by every caller of the
 * same type until overwritten.
 */
package app.analysis;

import app.util2.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * @Description: 统计应用接口
 */
public enum RequestType implements app.core.type.RequestType {

    /**
     * 提交手机信息
     */
    REQUEST_PHONE("提交手机信息"),
    /**
     * 检查签名
     */
    REQUEST_CHECKSIGN("检查签名"),
    /**
     * 统一令牌
     */
    REQUEST_TOKEN("提交唯一令牌"),

    /**
     * 联盟号
     */
    REQUEST_MEMBERLEVEL("联盟号"),
    /**
     * 用户使用时间
     */
    REQUEST_USEITME("用户使用时间"),

    /**
     * 应用推荐
     */
    REQUEST_RECOMMEND("应用推荐"),

    /**
     * 注册
     */
    REQUEST_REGIST("注册信息"),

    /**
     * 请求反馈
     */
    REQUEST_FEEDBACK("请求反馈");


    // 接口描述
    private String desc = "";

    /**
     * Created on the first putParam, so getParams returns null for a type that never had a value
     * stored.
     */
    private Map<String, String> map = null;

    private RequestType(String description) {
        this.desc = description;
    }

    @Override
    public String getDescription() {
        return desc;
    }


    @Override
    public void putParam(String k, String v) {
        try {
            if (map == null) {
                map = new HashMap<String, String>();
            }
            // Storing the same key again overwrites the earlier value.
            map.put(k, v);
        } catch (Exception e) {
            Logger.e("ExtraUrl", e.toString());
        }
    }

    @Override
    public Map<String, String> getParams() {
        return map;
    }
}
