/*
 * Serves the course list and search screens: course actions, paged keyword search, search hot
 * words and course categories. Three of the methods follow one pattern: a signed call on the
 * shared ApiClient service, run on the io scheduler, with the result delivered to the caller's
 * Observer on the Android main thread. Hot words instead come from AppApiClient's getAdList.
 */
package app.course.api;

import com.obdera.accmobile.app.entity.BaseResponseBean;
import com.obdera.accmobile.course.entity.CourseCategoryResponse;
import com.obdera.accmobile.course.entity.SearchCourseList;

import app.mvp.NetworkErrorModel;
import app.network.ApiClient;
import app.util2.Signer;
import app.course.detail.CourseListModel;
import api.client.AppApiClient;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

public class CourseQueryClient extends NetworkErrorModel implements CourseListModel {

	/**
	 * Uses the same signCourse call and signature inputs as the detail screen's apply request:
	 * courseId plus operationType as decimal text.
	 */
	@Override
	public void requestCourseAction(String courseId, int operationType, Observer<BaseResponseBean> listener) {
		ApiClient.getInstance().getService().signCourse(courseId, operationType, Signer.refreshTimestamp(), Signer.sign(courseId, String.valueOf(operationType))).map(new Function<BaseResponseBean, BaseResponseBean>() {
					@Override
					public BaseResponseBean apply(BaseResponseBean responseBody) throws Exception {
						return responseBody;
					}
				}).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(listener);
	}

	@Override
	public void searchCourses(String sid, String key, int pageSize, int page, String sortKey, Observer<SearchCourseList>
			listener) {
		// The signature covers only the fixed name Signer.ApiNames.searchCourseList, not sid, key,
		// paging or sortKey, so changing query values leaves the sign argument the same.
		ApiClient.getInstance().getService().searchCourseList(sid, key, pageSize, page, sortKey, Signer.refreshTimestamp(), Signer.sign(Signer.ApiNames.searchCourseList)).map(new Function<SearchCourseList, SearchCourseList>() {
					@Override
					public SearchCourseList apply(SearchCourseList responseBody) throws Exception {
						return responseBody;
					}
				}).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(listener);
	}

	@Override
	public void requestSearchHotWords(Observer<String> listener) {
		// Subscribes listener straight to getAdList("1") with no schedulers or mapping added here,
		// so the delivery thread depends on that observable.
		AppApiClient.getInstance().getAdList("1").subscribe(listener);
	}

	@Override
	public void requestCourseCategories(String sid, int type, Observer<CourseCategoryResponse> listener) {
		// Signs only type, as decimal text; sid is sent unsigned.
		ApiClient.getInstance().getService().getCourseType(sid, type, Signer.refreshTimestamp(), Signer.sign(String.valueOf(type))).map(new Function<CourseCategoryResponse, CourseCategoryResponse>() {
					@Override
					public CourseCategoryResponse apply(CourseCategoryResponse responseBody) throws Exception {
						return responseBody;
					}
				}).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(listener);
	}

}
