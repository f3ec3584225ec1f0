/*
 * Backs a paged list of collected courses: onRefresh restarts at page 1 and onLoad moves to the
 * next page, both feeding loadCollectCourses, whose observer turns each JSON response into
 * CollectCourseItem rows in holders. Two inherited flags steer a request: showDialogFlag marks a
 * refresh, which suppresses the loading message and makes the response replace the rows instead of
 * appending, while errorFlag also suppresses the loading message. hasMore tells the view whether
 * another page may exist.
 */
package app.collect

import android.app.Application
import android.content.Intent
import androidx.databinding.ObservableField
import app.tracker.ActivityTracker
import app.cytalia.collect.item.CollectCourseItem
import app.util.getStringRes
import app.util2.ResourceHelper
import app.viewmodel.StatefulViewModel
import com.obdera.accmobile.course.CourseDetailActivity
import com.obdera.accmobile.cytalia.model.entity.CollectCourseResultEntity
import com.obdera.baseui.activity.BaseApplication
import com.obdera.framework.utils.ListUtils
import com.obdera.framework.utils.NetUtil
import com.obdera.gdjianli.R
import i.d.a.p.remote.LiveRepository
import common.json.GsonHelper
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import me.tatarka.bindingcollectionadapter2.itembindings.OnItemBindClass

class CollectCourseViewModel(application: Application): StatefulViewModel<LiveRepository>(application) {


    val itemBinding: OnItemBindClass<Any> = OnItemBindClass()

    val hasMore = ObservableField(true)

    /**
     * Page last requested; starts at 1 and is moved back by one when a later page fails.
     */
    private var pageIndex2 = 1


    init {
        // 7 is the data-binding variable id of the item layout
        itemBinding.map(CollectCourseItem::class.java, 7, R.layout.item_collect_course_layout)
    }


    override fun onRefresh() {
        pageIndex2 = 1
        showDialogFlag.set(true)
        hasMore.set(true)
        loadCollectCourses(pageIndex2)
    }

    override fun onLoad() {
        if (!NetUtil.detectAvailable(BaseApplication.appContext)) {
            postErrorMessage(ResourceHelper.getString(R.string.no_net))
            return
        }
        // Advances the page before requesting; onError undoes it, e.g. a failed page 3 leaves the
        // counter at 2, so the next onLoad asks for 3 again.
        pageIndex2++
        loadCollectCourses(pageIndex2)

        errorFlag.set(true)
    }

    /**
     * Uses the activity ActivityTracker reports as current, so nothing opens when there is none;
     * courseId is converted with toInt before going out under params2.
     */
    fun openCourseDetail(collectCourse: CollectCourseResultEntity.CollectCourseEntity) {
        ActivityTracker.currentActivity?.run {
            val intent = Intent(this, CourseDetailActivity::class.java)
            intent.putExtra("title", collectCourse.courseName)
            intent.putExtra("params2", collectCourse.courseId.toInt())
            intent.putExtra("signType", collectCourse.isSign)
            startActivity(intent)
        }
    }

    /**
     * The parameter shadows the pageIndex2 field: the request and the page-1 empty check use the
     * value passed in, and only onError writes the field.
     */
    fun loadCollectCourses(pageIndex2: Int) {
        if (!NetUtil.detectAvailable(BaseApplication.appContext)) {
            postErrorMessage(getStringRes(R.string.no_net));
            return
        }

        // A refresh or a pending load skips the loading message; a null flag value also skips it,
        // since null does not equal false.
        if (errorFlag.get() == false && showDialogFlag.get() == false) {
            postLoadingMessage(getStringRes(R.string.loading_text))
        }

        model?.getLiveCourses(pageIndex2, object : Observer<String> {
            override fun onComplete() {
                resetLoading()
            }

            override fun onSubscribe(d: Disposable) {
                postDisposable(d)
                sendShowContent()
            }

            override fun onNext(t: String) {
                // A null parse result ends here without changing hasMore or the rows.
                val collectCourseResultEntity = GsonHelper.getInstance().fromJson(CollectCourseResultEntity::class.java, t) ?: return
                val empty = ListUtils.isEmpty(collectCourseResultEntity.result)

                if (empty) {
                    hasMore.set(false)
                    if (pageIndex2 == 1) {
                        postEmptyMessage(getStringRes(R.string.mine_collect_no_course))
                    }
                } else {
                    // A full page of 10 means more may follow; 7 results, for example, set hasMore
                    // to false.
                    hasMore.set(collectCourseResultEntity.result.size == 10)
                }

                // On a refresh the old rows are dropped only now, just before the new page is
                // added, so the list is not blanked while the request runs.
                if (showDialogFlag.get() == true) {
                    holders.clear()
                }

                collectCourseResultEntity.result.forEach {
                    holders.add(CollectCourseItem(it, this@CollectCourseViewModel))
                }
            }

            override fun onError(e: Throwable) {
                if (pageIndex2 > 1) {
                    this@CollectCourseViewModel.pageIndex2 = pageIndex2 - 1
                }
                showDialogFlag.set(false)
                postErrorMessage(getStringRes(R.string.no_net_info))
            }
        })
    }

    fun refresh() {
        onRefresh()
    }

    /**
     * Called on completion: hides loading and clears both flags so the next non-refresh load shows
     * the loading message again.
     */
    fun resetLoading() {
        sendHideLoading()
        errorFlag.set(false)
        showDialogFlag.set(false)
    }
}
