package com.obdera.accmobile.net.entity

import com.obdera.accmobile.app.base.entity.gsonbean.BaseGDBean

/**
 * @desc 用户购买课程
 */

class BoughtCourse : BaseGDBean<List<BoughtCourseItem>>()
