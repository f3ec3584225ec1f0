/*
 * Typed response whose payload is a nullable list of OrderItem rows.
 */
package com.obdera.accmobile.personal.bean

import com.obdera.accmobile.app.base.entity.gsonbean.BaseGDBean

class MyOrder : BaseGDBean<List<OrderItem>?>() {
}
