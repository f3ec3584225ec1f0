/*
 * Callback through which a provider hands each step result back; RequestBuilder implements it.
 */
package app.core.provider;

import app.core.builder.RequestResult;

/**
 * 类说明： 简单异步请求的回调
 *
 */
public interface ResultListener<S> {
    void onResult(RequestResult<S> result);
}
