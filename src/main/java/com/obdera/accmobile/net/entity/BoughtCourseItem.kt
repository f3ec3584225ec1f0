/*
 * Describes one purchased course with its study progress; only the three progress fields are var.
 */
package com.obdera.accmobile.net.entity

/**
 * courseId is a nullable Int, while the other identifiers are Strings; all default to null.
 */
class BoughtCourseItem(
        val courseName: String? = null,
        val courseWareId: String? = null,
        val courseCoverImg: String? = null,
        val sort: String? = null,
        val courseId: Int? = null,
        val courseVideoId: String? = null,

        // 已学 学习百分比 总课时
        var studyTime: String? = null,
        var studyPercentage: String? = null,
        var totalTime: String? = null)
