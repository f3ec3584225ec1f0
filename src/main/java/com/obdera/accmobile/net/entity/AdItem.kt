/*
 * Holds one advertisement record; missing fields default to null for strings and 0 for integers.
 */
package com.obdera.accmobile.net.entity

class AdItem(
        val adId: String? = null,
        val adLink: String? = null,
        val adTitle: String? = null,
        val adUrl: String? = null,
        val createTime: String? = null,
        val isDisplay: Int = 0,
        val location: Int = 0,
        val valid: Int = 0)
