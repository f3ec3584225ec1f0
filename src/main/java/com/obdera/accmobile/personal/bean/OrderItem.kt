/*
 * One order row. Every field is nullable with a null default, so callers check orderNumber and
 * orderId before using them.
 */
package com.obdera.accmobile.personal.bean

data class OrderItem (
    val courseName: String? = null,
    val total: String? = null,
    val orderNumber: String? = null,
    val isPay: Int? = null,
    val createTime: String? = null,
    val orderId: String? = null,
    val typeName: String? = null
)
