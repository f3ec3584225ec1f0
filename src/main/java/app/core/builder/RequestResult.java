/*
 * Carries one step's outcome: the source code, success flag, parsed data list, message, request
 * type and extra string values. The same class also serves as the step marker inside RequestOrder.
 */
package app.core.builder;

import app.core.type.RequestType;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 类说明：请求结果类，每次请求都将返回其数据
 *
 */
public class RequestResult<S> {

    /**
     * 指示是否成功数据(不区分何种方式)
     */
    public Boolean success;
    /**
     * 获得的数据 ，泛型S
     */
    public List<S> data ;
    /**
     * 指示请求信息(不区分何种方式)
     */
    public String message = "";
    /**
     * 请求的类型
     */
    public RequestType type;
    /**
     * 请求数据方式： 0 网络 1 本地数据库 2 缓存
     */
    public Integer resultType;
    /**
     * 额外的数据
     */
    public Map<String, String> extras = new HashMap<>();

    /**
     * 超时时间
     */
    public int timeout = 1;

    public RequestType getType() {
        return type;
    }

    public List<S> getData() {
        return data;
    }

    public Boolean getSuccess() {
        return success;
    }

    public Integer getResultType() {
        return resultType;
    }

    public void setType(RequestType type) {
        this.type = type;
    }

    public void setData(List<S> data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void putExtras(Map<String, String> e) {
        // A null map is ignored, and keys already present are overwritten by the incoming values.
        if (e != null) extras.putAll(e);
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

    /**
     * @param resultType 数据方式： 0 网络 1 本地数据库 2 缓存
     */
    public RequestResult(int resultType) {
        // Network steps (code 0) get 10 × 1000 = 10000, and every other code gets 1000. The field
        // default of 1 never survives this, the only constructor.
        this.resultType = resultType;
        if (resultType==0){
            timeout=10*1000;
        }else{
            timeout=1000;
        }
    }

}
