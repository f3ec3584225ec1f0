/*
 * Describes one live broadcast; its begin and end times are kept as Strings.
 */
package com.obdera.accmobile.net.entity

/**
 * Only valid is an Int, defaulting to 0; every other field defaults to null.
 */
class LiveListItem(
        val createTime: String? = null,
        val creator: String? = null,
        val liveBegin: String? = null,
        val liveEnd: String? = null,
        val liveId: String? = null,
        val liveImg: String? = null,
        val liveLink: String? = null,
        val liveTitle: String? = null,
        val valid: Int = 0)
