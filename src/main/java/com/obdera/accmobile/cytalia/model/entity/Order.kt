/*
 * Holds one course order as nullable strings; Serializable so it can be passed as an intent extra.
 */
package com.obdera.accmobile.cytalia.model.entity

import java.io.Serializable

class Order(
    val orderNumber: String? = null,
    val courseName: String? = null,
    val orderId: String? = null,
    val coursePrice: String? = null,
    val coverImg: String? = null
) : Serializable
