package com.obdera.accmobile.net.entity

import com.obdera.accmobile.app.base.entity.gsonbean.BaseGDBean

/**
 * @desc 招聘
 */

class Job : BaseGDBean<List<JobItem>>()
