package com.obdera.accmobile.net.entity

import com.obdera.accmobile.app.base.entity.gsonbean.BaseGDBean

/**
 * @desc 资料
 */

class Material : BaseGDBean<List<SelectData>>()
