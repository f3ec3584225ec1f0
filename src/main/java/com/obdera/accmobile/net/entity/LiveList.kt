package com.obdera.accmobile.net.entity

import com.obdera.accmobile.app.base.entity.gsonbean.BaseGDBean

/**
 * @desc 直播数据
 */

class LiveList : BaseGDBean<List<LiveListItem>>()
