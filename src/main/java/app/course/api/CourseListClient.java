package app.course.api;

import com.obdera.accmobile.course.entity.CourseListResponse;

import app.mvp.NetworkErrorModel;
import app.network.ApiClient;
import app.util2.Signer;
import app.course.detail.CourseListModel2;

import j.a.j_2;
import j.a.p.e_2;

public class CourseListClient extends NetworkErrorModel implements CourseListModel2 {

	@Override
	public void loadCourseList(String sid, j_2<CourseListResponse> listener) {

		// sid is both sent and the only signed value. The listener gets the response body
		// unchanged.
		ApiClient.getInstance().getService().courseList(sid, Signer.refreshTimestamp(), Signer.sign(sid)).q(new e_2<CourseListResponse, CourseListResponse>() {
					@Override
					public CourseListResponse a(CourseListResponse responseBody) throws Exception {
						return responseBody;
					}
				}).y(j.a.t.a.c()).C(j.a.t.a.c()).r(j.a.m.c.a.a()).a(listener);
	}
}
