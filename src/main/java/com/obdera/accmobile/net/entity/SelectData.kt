/*
 * Describes one material entry, which Material carries as a list.
 */
package com.obdera.accmobile.net.entity

/**
 * isCollect alone is var, so its collection state can change in place.
 */
class SelectData(
        val createTime: String? = null,
        val dataId: String? = null,
        val dataName: String? = null,
        val dataType: Int = 0,
        val dataUrl: String? = null,
        val isUse: Int = 0,
        val valid: Int = 0,
        var isCollect:Int = 0)
