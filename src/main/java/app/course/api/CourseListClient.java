/*
 * Loads a course list for a site id through the shared ApiClient service's getMyCourseCount call,
 * runs it on the io scheduler and hands the CourseListResponse to the caller's Observer on the
 * Android main thread.
 */
package app.course.api;

import com.obdera.accmobile.course.entity.CourseListResponse;

import app.mvp.NetworkErrorModel;
import app.network.ApiClient;
import app.util2.Signer;
import app.course.detail.CourseListModel2;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

public class CourseListClient extends NetworkErrorModel implements CourseListModel2 {

	/**
	 * sid is both sent and the only input to Signer.sign; the identity map leaves the response
	 * untouched.
	 */
	@Override
	public void loadCourseList(String sid, Observer<CourseListResponse> listener) {

		ApiClient.getInstance().getService().getMyCourseCount(sid, Signer.refreshTimestamp(), Signer.sign(sid)).map(new Function<CourseListResponse, CourseListResponse>() {
					@Override
					public CourseListResponse apply(CourseListResponse responseBody) throws Exception {
						return responseBody;
					}
				}).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(listener);
	}
}
