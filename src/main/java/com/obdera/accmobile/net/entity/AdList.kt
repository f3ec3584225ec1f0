/*
 * Wraps a list of AdItem as the BaseGDBean payload.
 */
package com.obdera.accmobile.net.entity

import com.obdera.accmobile.app.base.entity.gsonbean.BaseGDBean

class AdList : BaseGDBean<List<AdItem>>() {

    /**
     * This constant is a String, while AdItem.location is an Int.
     */
    companion object {
        //广告位置常量(学习中心)
        const val LOCATION_STUDY_CENTER = "1"
    }

}
