/*
 * Serializable generic response wrapper with a code, a message and a typed result; the private
 * setters leave filling them to field-level deserialization.
 */
package com.obdera.accmobile.app.base.entity.gsonbean

import java.io.Serializable

open class BaseGDBean<T> : Serializable {
    //代码
    var code = 0
        private set

    //消息提示
    var msg: String? = null
        private set

    //json实例
    var result: T? = null
        private set
}
