package app.course.api;

import com.obdera.accmobile.app.entity.BaseResponseBean;
import com.obdera.accmobile.course.entity.CourseCategoryResponse;
import com.obdera.accmobile.course.entity.SearchCourseList;

import app.mvp.NetworkErrorModel;
import app.network.ApiClient;
import app.util2.Signer;
import app.course.detail.CourseListModel;
import api.client.AppApiClient;

import j.a.j_2;
import j.a.p.e_2;

/**
 * Every request except the hot-word call refreshes the timestamp before signing, because arguments
 * are evaluated left to right.
 */
public class CourseQueryClient extends NetworkErrorModel implements CourseListModel {

	@Override
	public void requestCourseAction(String courseId, int operationType, j_2<BaseResponseBean> listener) {
		ApiClient.getInstance().getService().courseAction(courseId, operationType, Signer.refreshTimestamp(), Signer.sign(courseId, String.valueOf(operationType))).q(new e_2<BaseResponseBean, BaseResponseBean>() {
					@Override
					public BaseResponseBean a(BaseResponseBean responseBody) throws Exception {
						return responseBody;
					}
				}).y(j.a.t.a.c()).C(j.a.t.a.c()).r(j.a.m.c.a.a()).a(listener);
	}

	@Override
	public void searchCourses(String sid, String key, int pageSize, int page, String sortKey, j_2<SearchCourseList>
			listener) {
		// The signature covers only the fixed API name, so sid, key, pageSize, page and sortKey
		// are not part of it.
		ApiClient.getInstance().getService().searchCourses(sid, key, pageSize, page, sortKey, Signer.refreshTimestamp(), Signer.sign(Signer.ApiNames.searchCourseList)).q(new e_2<SearchCourseList, SearchCourseList>() {
					@Override
					public SearchCourseList a(SearchCourseList responseBody) throws Exception {
						return responseBody;
					}
				}).y(j.a.t.a.c()).C(j.a.t.a.c()).r(j.a.m.c.a.a()).a(listener);
	}

	@Override
	public void requestSearchHotWords(j_2<String> listener) {
		// Hot words come through AppApiClient.getAdList, not the signed service, so no timestamp
		// or signature is added here.
		AppApiClient.getInstance().getAdList("1").a(listener);
	}

	@Override
	public void requestCourseCategories(String sid, int type, j_2<CourseCategoryResponse> listener) {
		// Only type is signed, and sid is sent unsigned.
		ApiClient.getInstance().getService().courseCategories(sid, type, Signer.refreshTimestamp(), Signer.sign(String.valueOf(type))).q(new e_2<CourseCategoryResponse, CourseCategoryResponse>() {
					@Override
					public CourseCategoryResponse a(CourseCategoryResponse responseBody) throws Exception {
						return responseBody;
					}
				}).y(j.a.t.a.c()).C(j.a.t.a.c()).r(j.a.m.c.a.a()).a(listener);
	}

}
