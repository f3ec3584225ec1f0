package app.network;

import com.obdera.accmobile.app.entity.BaseResponseBean;

import j.a.p.e_2;

/**
 * 直接返回响应对象本身
 *
 */
public class BaseResponseMapper<T> implements e_2<BaseResponseBean<T>, T>{

    @Override
    public T a(BaseResponseBean<T> bean) throws Exception {
        return (T) bean;
    }
}
