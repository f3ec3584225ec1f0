/*
 * RxJava mapping step that returns the response bean itself, cast to T, rather than extracting any
 * field from it.
 */
package app.network;

import com.obdera.accmobile.app.entity.BaseResponseBean;

import io.reactivex.functions.Function;

/**
 * 直接返回响应对象本身
 *
 */
public class BaseResponseMapper<T> implements Function<BaseResponseBean<T>, T>{

    @Override
    public T apply(BaseResponseBean<T> bean) throws Exception {
        return (T) bean;
    }
}
