/*
 * Binds each purchased course row with its cover image and name, and a study button whose label,
 * background and colour depend on whether the course has recorded study time. A last-study line
 * appears only in that case. Taps on the button are published as a BoughtCourseClickEvent through
 * a SingleLiveEvent that callers observe via getItemClicks, so the adapter itself starts no
 * action.
 */
package app.course.adapter

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.common.view.clickWithTrigger
import app.image.ImageLoader
import app.livedata.SingleLiveEvent
import app.util2.ResourceHelper
import com.obdera.accmobile.app.ui.ModelApplication
import com.obdera.accmobile.net.entity.BoughtCourseItem
import com.obdera.gdjianli.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * 已购买的课程适配器
 *
 */

class BoughtCourseAdapter(selectCourses: MutableList<BoughtCourseItem>) :
    BaseQuickAdapter<BoughtCourseItem, BaseViewHolder>(R.layout.item_course_layout, selectCourses) {

    //点击的课程
    private val itemClicks = SingleLiveEvent<BoughtCourseClickEvent>()

    /**
     * 绑定数据
     */
    override fun convert(holder: BaseViewHolder, item: BoughtCourseItem) {
        val courseIcon = holder.getView<ImageView>(R.id.course_cover_iv)
        val courseTitle = holder.getView<TextView>(R.id.course_title_tv)
        val coursePrice = holder.getView<TextView>(R.id.course_charge_tv)
        val courseBtn = holder.getView<TextView>(R.id.course_apply_tv)
        val tvLastStudyTime = holder.getView<TextView>(R.id.tvLastStudyTime)
        // The price view is hidden for every row, whatever the item holds.
        coursePrice.visibility = View.GONE
        ImageLoader.loadUrlCenterInside(
            ModelApplication.getAppContext().applicationContext,
            courseIcon, item.courseCoverImg, R.drawable.p_mrt_bg1
        )
        courseTitle.text = item.courseName
        //有学习时长（非数字或大于0）时显示继续学习
        val studyTime = item.studyTime
        // Examples: a null or blank value takes the begin branch; "abc" is not all digits, so it
        // shows continue; "0" parses to 0 and shows begin; "15" parses to 15 and shows continue.
        // Both branches set text, background, colour and visibility, so a recycled row keeps
        // nothing from its previous item.
        if (!studyTime.isNullOrBlank() &&
            (!TextUtils.isDigitsOnly(item.studyTime) || (item.studyTime?.toInt() ?: 0) > 0)
        ) {
            tvLastStudyTime.visibility = View.VISIBLE
            courseBtn.text = ResourceHelper.getString(R.string.continue_study)
            courseBtn.setBackgroundResource(R.drawable.course_collect_bg)
            courseBtn.setTextColor(ResourceHelper.getColor(R.color.main_color))
            tvLastStudyTime.text = ResourceHelper.getFormattedString(
                R.string.couse_last_study_time, item.studyPercentage
            )
        } else {
            tvLastStudyTime.visibility = View.GONE
            courseBtn.text = ResourceHelper.getString(R.string.begin_study)
            courseBtn.setBackgroundResource(R.drawable.btn_search_bg)
            courseBtn.setTextColor(ResourceHelper.getColor(R.color.white))
        }

        courseBtn.clickWithTrigger {
            // layoutPosition is read when the tap happens, not at bind time, so the event carries
            // the row's current position.
            itemClicks.value = BoughtCourseClickEvent(holder.layoutPosition, item)
        }
    }

    fun getItemClicks() = itemClicks

    class BoughtCourseClickEvent(
        val position: Int,
        val item: BoughtCourseItem
    )
}
