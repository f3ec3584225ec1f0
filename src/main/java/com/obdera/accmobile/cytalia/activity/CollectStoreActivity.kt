/*
 * Shows the user's collected courses, sources and live sessions as three tabs over a view pager.
 * start sends a user who is not logged in to the login screen instead of opening this screen.
 * initData sets the title first and then builds the pager, and initViews and onRetry do nothing.
 */
package com.obdera.accmobile.cytalia.activity

import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import app.binding.AbstractTabViewPagerBinding
import app.collect.CollectStoreViewModel
import app.course.adapter.TabPagerAdapter
import app.login.ui.LoginUtil
import app.util2.PrefsHelper
import com.obdera.accmobile.app.mvvm.activities.BaseViewModelActivity
import com.obdera.gdjianli.R
import i.d.a.p.collect.CollectCourseFragment
import i.d.a.p.collect.CollectLiveFragment
import i.d.a.p.collect.CollectSourceFragment

class CollectStoreActivity :
    BaseViewModelActivity<AbstractTabViewPagerBinding, CollectStoreViewModel>() {

    companion object {
        @JvmStatic
        fun start(context: Context) {
            val sp = PrefsHelper.getInstance()
            // When not logged in, only the login screen is started and this activity is not
            // opened.
            if (!sp.isLoggedIn) {
                LoginUtil.startLoginActivity(context)
                return
            }
            val intent = Intent(context, CollectStoreActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun usesEventBus(): Boolean = false
    override fun getViewLayoutId(): Int =
        R.layout.activity_collect_store_layout
    override fun getBindingVariable(): Int =
        4

    private fun initViewPager() {
        // The label order must match the fragment order below: index 0 is courses, 1 is sources
        // and 2 is live.
        val items: MutableList<String> = mutableListOf(
            getText(R.string.mine_collect_course).toString(),
            getText(R.string.mine_collect_source).toString(),
            getText(R.string.mine_collect_live).toString()
        )
        binding.viewPager.adapter =
            TabPagerAdapter(items, supportFragmentManager).apply {
                setFragments(mutableListOf<Fragment>().apply {
                    add(CollectCourseFragment.newInstance())
                    add(CollectSourceFragment.newInstance())
                    add(CollectLiveFragment.newInstance())
                })
            }
        binding.viewPager.canScroll = true
        // A limit of 3 covers every neighbour of any page, so with three tabs the pages stay alive
        // once they have been created.
        binding.viewPager.offscreenPageLimit = 3
        // TabLayout takes its tab titles from the pager adapter, so this has to run after the
        // adapter is set.
        binding.tabLayout.setupWithViewPager(binding.viewPager)
    }

    override fun initViews() {
    }

    private fun initTitle() {
        setTitleRes(R.string.mine_collect_store)
    }

    override fun initData() {
        initTitle()
        initViewPager()
    }

    override fun onRetry() {
    }
}
