/*
 * Base for list responses; each subclass exposes its own list field.
 */
package com.obdera.accmobile.app.base.entity.gsonbean;

import java.util.List;

/**
 * 列表类接口返回的基类：code、msg和一个列表；子类用自己的字段实现getList.
 */
public abstract class BaseListGsonBean<T> extends BaseGsonBean {

    public abstract List<T> getList();
}
