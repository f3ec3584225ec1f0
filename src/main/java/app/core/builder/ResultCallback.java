package app.core.builder;

/**
 * 结果回调接口
 * S  返回结果实体类
 */
public interface ResultCallback<S> {
    /**
     * 结果回调
     * @param result 返回的结果
     */
    void onResult(RequestResult<S> result);
}
