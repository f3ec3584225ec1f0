/*
 * Fetches the bought-course list from the shared API client and turns the raw JSON string into a
 * BoughtCourse for the caller. getBoughtCourse subscribes a private callback that first forwards
 * the Disposable, then sends either the parsed bean to onNext or a message to onError.
 */
package i.d.a.p.remote

import api.client.AppApiClient
import api.client.EmptyObserver
import app.model.BaseModel
import com.obdera.accmobile.net.entity.BoughtCourse
import common.json.GsonHelper
import io.reactivex.disposables.Disposable

class BoughtCourseRepository: BaseModel() {
    /** 付费课程 */
    fun getBoughtCourse(onSubscribe: (Disposable) -> Unit,
                        onNext: (boughtCourse: BoughtCourse?) -> Unit,
                        onError: (errorMessage: String?) -> Unit) {
        AppApiClient.getInstance().boughtCourses
            .subscribe(BoughtCourseCallback(onSubscribe, onError, onNext))
    }


    private class BoughtCourseCallback(private val onSubscribeCallback: (Disposable) -> Unit,
                                       private val onErrorCallback: (errorMessage: String?) -> Unit,
                                       private val onNextCallback: (bean: BoughtCourse?) -> Unit): EmptyObserver<String>() {
        override fun onSubscribe(d: Disposable) {
            onSubscribeCallback(d)
        }

        /**
         * Parse exceptions are caught here, so a bad body reaches onError with the exception's
         * message instead of going through onError(Throwable); a null result with no exception
         * gives onError a null message.
         */
        override fun onNext(t: String) {
            var bean: BoughtCourse? = null
            var errorMessage: String? = null
            try {
                bean = GsonHelper.getInstance().fromJson(BoughtCourse::class.java, t)
            } catch (e: Exception) {
                errorMessage = e.message
            }
            if (bean == null) {
                onErrorCallback(errorMessage)
                return
            }
            onNextCallback(bean)
        }

        override fun onError(e: Throwable) {
            onErrorCallback(e.message)
        }
    }
}
