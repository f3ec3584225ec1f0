/*
 * Shows the courses the user has bought as a list. initViews asks the view model to load the
 * courses, and initData sets up the RecyclerView and the observers. The adapter is built over
 * boughtCourseItems, the same list the observer fills, so adding results and notifying the adapter
 * is enough to show the rows. The adapter's item clicks open CourseDetailActivity, and onRetry
 * reloads only when the network is available.
 */
package com.obdera.accmobile.cytalia.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import androidx.recyclerview.widget.LinearLayoutManager
import app.binding.AbstractListBinding
import app.collect.BoughtCourseViewModel
import app.course.adapter.BoughtCourseAdapter
import app.util2.ResourceHelper
import com.obdera.accmobile.app.base.BaseEmptyGoodsActivity
import com.obdera.accmobile.course.CourseDetailActivity
import com.obdera.accmobile.net.entity.BoughtCourseItem
import com.obdera.gdjianli.R

/** 我购买的课程  */
class ActivityMyBoughtCourse : BaseEmptyGoodsActivity<AbstractListBinding, BoughtCourseViewModel>() {
    private var adapter: BoughtCourseAdapter? = null
    /**
     * The adapter holds this same list object, so rows appear by adding to it and calling
     * notifyDataSetChanged rather than by handing the adapter a new list.
     */
    private var boughtCourseItems = mutableListOf<BoughtCourseItem>()
    override fun usesEventBus(): Boolean = false

    override fun getViewLayoutId(): Int =
        R.layout.activity_bought_course
    override fun getBindingVariable(): Int =
        5

    override fun onRetry() {
        if (isNetworkAvailable) {
            loadBoughtCourses()
        } else {
            showNoNetToast()
        }
    }

    private fun loadBoughtCourses() {
        viewModel.loadBoughtCourses()
    }

    override fun initViews() {
        loadBoughtCourses()
    }

    /**
     * The caller passes the clicked row position as signtype, which is sent as params1. The course
     * id is sent as params2, and signType is always sent as 2.
     */
    private fun openCourseDetail(item: BoughtCourseItem, signtype: Int) {
        val intent = Intent(this, CourseDetailActivity::class.java)
        intent.putExtra("title", item.courseName)
        intent.putExtra("params1", signtype)
        intent.putExtra("params2", item.courseId)
        intent.putExtra("signType", 2)
        startActivity(intent)
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun initData() {
        setTitleRes(R.string.course_bought)
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        adapter =
            BoughtCourseAdapter(boughtCourseItems)
        binding.recyclerView.adapter = adapter
        viewModel.boughtCourses.observe(this) { course ->
            course?.let {
                val result = it.result
                // A null or empty result shows the empty-course message and leaves the current
                // rows as they are.
                if (result.isNullOrEmpty()) {
                    showEmptyView(ResourceHelper.getString(R.string.empty_course))
                } else {
                    boughtCourseItems.addAll(result)
                    adapter?.notifyDataSetChanged()
                }

            }
        }
        // getItemClicks is called through a safe call, so when it returns null no click observer
        // is registered.
        adapter?.getItemClicks()?.observe(this) { click ->
            click?.let {
                openCourseDetail(click.item, click.position)
            }
        }
    }

    companion object {
        /**
         * @param ctx open this activity by it
         */
        @JvmStatic
        fun start(ctx: Context?) {
            // A null context does nothing.
            ctx?.let {
                val intent = Intent(ctx, ActivityMyBoughtCourse::class.java)
                ctx.startActivity(intent)
            }
        }
    }

}
