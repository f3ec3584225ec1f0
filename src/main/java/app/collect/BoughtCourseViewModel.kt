/*
 * Fetches bought-course data through the repository and publishes it on boughtCourses; the three
 * callbacks register the subscription, deliver the result and report the error message, in that
 * argument order.
 */
package app.collect

import android.app.Application
import app.livedata.SingleLiveEvent
import app.viewmodel.BaseViewModel
import com.obdera.accmobile.net.entity.BoughtCourse
import i.d.a.p.remote.BoughtCourseRepository

class BoughtCourseViewModel(application: Application) : BaseViewModel<BoughtCourseRepository>(application) {

    val boughtCourses = SingleLiveEvent<BoughtCourse>()

    fun loadBoughtCourses() {
        model?.getBoughtCourse({
            postDisposable(it)
        },{
            boughtCourses.value=it
        },{
            postErrorMessage(it)
        })
    }
}
