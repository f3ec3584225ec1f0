/*
 * Shows the user's collected live courses. initData sets the title and asks the view model to load
 * them, and onRetry runs the same load again.
 */
package com.obdera.accmobile.cytalia.activity

import android.content.Context
import android.content.Intent
import app.binding.AbstractRecyclerBinding
import app.collect.LiveCourseViewModel
import com.obdera.accmobile.app.base.BaseEmptyGoodsActivity
import com.obdera.gdjianli.R

class LiveCourseActivity :
    BaseEmptyGoodsActivity<AbstractRecyclerBinding, LiveCourseViewModel>() {
    override fun usesEventBus(): Boolean = false

    override fun getViewLayoutId(): Int =
        R.layout.activity_live_course_layout
    override fun getBindingVariable(): Int =
        11

    companion object {
        @JvmStatic
        fun start(context: Context) {
            val intent = Intent(context, LiveCourseActivity::class.java)
            context.startActivity(intent)
        }
    }

    private fun initTitle() {
        setTitleRes(R.string.mine_collect_live)
    }

    override fun initData() {
        initTitle()
        viewModel.loadCollectLives()
    }

    override fun onRetry() {
        // Unlike the other screens, this retry does not check the network before loading.
        viewModel.loadCollectLives()
    }

    override fun initViews() {
    }

}
