/*
 * Lists the API requests that ParamBuilder can sign and address. Each constant carries a Chinese
 * description and a lazily created map of caller-supplied inputs. Callers store inputs such as
 * "uid" with putParam, and ParamBuilder.buildParams reads them later. Enum constants are single
 * process-wide instances, so these inputs are shared by every user of a request type and stay
 * until they are overwritten.
 */
package app.api.params;

import app.core.type.RequestType;

import java.util.HashMap;
import java.util.Map;

public enum ApiRequestType implements RequestType {

    /**
     * 获取私钥
     */
    PRIVATE_KEY("获取私钥"),
    /**
     * 获取用户等级
     */
    USER_LEVEL("用户等级"),
    /**
     * 授权设备
     */
    ACCOUNT_LEVEL("授权设备"),
    /**
     * 授权历史设备
     */
    HIS_DEVICE("历史设备"),
    /**
     * 修改密码
     */
    RESET_PSW("修改密码"),
    /**
     * 获取任务
     */
    TASK_LEVEL("用户任务"),
    /**
     * 学习报告H5参数
     */
    LEARN_REPORT("学习报告H5"),
    /**
     * 获取允许访问https的域名列表
     */
    GET_ALLOW_DOMAIN("获取允许https的主机"),
    /**
     * 判断活动是否到期
     */
    GET_ACTIVITY_DATE("判断活动是否到期"),
    /**
     * 获取活动类型
     */
    GET_ACTIVITY_TYPE("获取活动类型标识"),
    /**
     * 热修复
     */
    IS_PATCH("应用是否需要热修复"),
    /**
     * 热修复补丁包
     */
    PATCH_PROGRAM("热修复补丁包信息");

    private String desc = "";
    private String tempUrl = "";
    private Map<String, String> map;

    private ApiRequestType(String desc) {
        this.desc = desc;
    }

    @Override
    public String getDescription() {
        return desc;
    }

    @Override
    public Map<String, String> getParams() {
        // If putParam has never been called, this returns a new empty map each time, so anything
        // written into it is lost; only putParam keeps values.
        return map != null ? map : new HashMap<>();
    }

    /**
     * Creates the map on first use and replaces any existing value for the key. Exceptions are
     * printed rather than thrown.
     */
    @Override
    public void putParam(String key, String value) {
        try {
            if (map == null) {
                map = new HashMap<>();
            }
            if (map.containsKey(key)) {
                map.remove(key);
            }
            map.put(key, value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
