/*
 * An ErrorView variant that shows the empty_product drawable and hides the retry control.
 */
package com.obdera.accmobile.cytalia.view

import android.content.Context
import com.obdera.accmobile.app.ui.widget.ErrorView
import com.obdera.gdjianli.R

class EmptyGoodsView(context: Context) : ErrorView(context) {
    override fun initView() {
        setLogoImage(R.drawable.empty_product)
        setRetryVisible(false)
    }
}
