package com.obdera.accmobile.net.entity

import com.obdera.accmobile.app.base.entity.gsonbean.BaseGDBean

/**
 * @desc 查询数据收集
 */

class CollectData : BaseGDBean<List<CollectDataItem>>()
