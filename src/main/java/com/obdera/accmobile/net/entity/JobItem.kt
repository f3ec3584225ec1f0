/*
 * Describes one job posting; the salary bounds are Strings, so comparing them numerically needs
 * parsing first.
 */
package com.obdera.accmobile.net.entity

/**
 * valid defaults to 0, and every other field defaults to null.
 */
class JobItem(
        val basicRequire: String? = null,
        val createTime: String? = null,
        val description: String? = null,
        val jobId: String? = null,
        val jobName: String? = null,
        val maxSalary: String? = null,
        val minSalary: String? = null,
        val unitName: String? = null,
        val valid: Int = 0,
        val workPlace: String? = null)
