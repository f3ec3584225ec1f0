/*
 * Retrofit declaration of the app's HTTP endpoints, implemented by ApiClient through
 * retrofit.create. Each method returns an RxJava Observable that performs the request when
 * subscribed and emits the Gson-parsed response. Paths without a scheme resolve against
 * ApiClient's base URL, while annotations holding a full URL are used as written and ignore it.
 * Every method with query parameters also sends t and p, and the FormBody methods send no query
 * values. passwordLogin, verifySession, getUser, signCourse, searchCourseList, getCourseDetail,
 * getLikeStatus, likeCourse and unlikeCourse use full URLs.
 */
package app.network;

import com.obdera.accmobile.app.entity.BaseResponseBean;
import com.obdera.accmobile.app.entity.UpdateAppBeanResponse;
import com.obdera.accmobile.course.entity.CourseCategoryResponse;
import com.obdera.accmobile.course.entity.CourseListResponse;
import com.obdera.accmobile.course.entity.CourseResponse;
import com.obdera.accmobile.course.entity.LikeResponse;
import com.obdera.accmobile.course.entity.SearchCourseList;
import com.obdera.accmobile.home.bean.NewsCatagoryResponse;
import com.obdera.accmobile.home.bean.NewsCollectListBean;
import com.obdera.accmobile.home.bean.NewsListBeanResult;
import com.obdera.accmobile.login.model.entity.LoginUser;
import com.obdera.accmobile.personal.bean.UploadHeadResponse;
import com.obdera.accmobile.personal.bean.UserInfoResponseBean;

import okhttp3.FormBody;
import okhttp3.MultipartBody;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

/**
 * API接口
 *
 */
public interface ApiService {

    /**
     * 用户基本信息
     *
     * @param uid
     * @return
     */
    @GET("api/home/user")
    Observable<UserInfoResponseBean> getUserInfo(@Query("uid") String uid, @Query("t") String t, @Query("p") String p);

    /**
     * Posts a form body to a path relative to the base URL. It emits BaseResponseBean, the same
     * wrapper returned by logout, verify, updateUser, findPassword, signCourse and the two
     * like-change calls. Note that login below uses a relative path while passwordLogin uses a
     * full URL, so only login follows a change of base URL.
     */
    @POST("api/home/insertlean")
    Observable<BaseResponseBean> insertLearn(@Body FormBody formBody);

    /**
     * 密码登录
     *
     * @param formBody
     */
    @POST("http://www.api-server.example/api/home/passwordLogin")
    Observable<LoginUser> passwordLogin(@Body FormBody formBody);

    /**
     * 登录
     *
     * @param formBody
     */
    @POST("api/home/login")
    Observable<LoginUser> login(@Body FormBody formBody);

    /**
     * 退出登录
     *
     * @param formBody
     */
    @POST("api/home/logout")
    Observable<BaseResponseBean> logout(@Body FormBody formBody);

    /**
     * 验证
     *
     * @param formBody
     */
    @POST("api/home/verification")
    Observable<BaseResponseBean> verify(@Body FormBody formBody);

    /**
     * 登录验证
     *
     * @param sessionId
     * @param userId
     * @return
     */
    @POST("http://www.api-server.example/api/checkUser")
    Observable<UserInfoResponseBean> verifySession(@Query("sessionId") String sessionId, @Query("userId") String userId, @Query("t") String t, @Query("p") String p);

    /**
     * 获取用户
     *
     * @param userId
     * @return
     */
    @GET("http://www.api-server.example/api/user")
    Observable<UserInfoResponseBean> getUser(@Query("uid") String userId, @Query("t") String t, @Query("p") String p);

    /**
     * 更新用户信息
     *
     * @param formBody
     */
    @POST("api/home/updateuser")
    Observable<BaseResponseBean> updateUser(@Body FormBody formBody);

    /**
     * Sent like the other FormBody posts, with the whole form as the request body. Because a
     * FormBody's subtype is not json, ApiClient's interceptor adds the form-encoded Content-Type
     * header to this request.
     */
    @POST("api/home/findPassword")
    Observable<BaseResponseBean> findPassword(@Body FormBody paraBody);

    /**
     * Sends four query values in declaration order: versioncode, platformSource, t and p. The
     * third is named time in Java but goes out as t. Retrofit leaves out a query parameter whose
     * value is null. The UpdateAppBeanResponse it emits is the type MainPresenterImpl.checkVersion
     * reads for the update flag, info, download path and version name.
     */
    @GET("api/updateVersion")
    Observable<UpdateAppBeanResponse> checkUpdate(@Query("versioncode") String versioncode,
                                                @Query("platformSource") String platformSource
            , @Query("t") String time, @Query("p") String p);

    /**
     * 图片上传
     *
     * @param uid   用户id
     * @param photo 图片
     * @param t
     * @param p
     * @return
     */
    @Multipart
    @POST("api/home/uploadImg")
    Observable<UploadHeadResponse> uploadImage(
            @Query("uid") String uid,
            @Part MultipartBody.Part photo,
            @Query("t") String t,
            @Query("p") String p
    );

    /**
     * Takes only t and p. The list calls below page with offset and limit, except
     * searchCourseList, which pages with pageNo and pageSize. Int parameters are sent as decimal
     * text, so offset 20 with limit 10 adds offset=20&limit=10. getCourseType sends its int under
     * flag, signCourse sends an int courseId, and getCourseDetail sends an int signType. The like
     * calls send the course id as a String under cid.
     */
    @GET("api/news/type")
    Observable<NewsCatagoryResponse> getNewsTypes(@Query("t") String t,
                                                @Query("p") String p);

    /**
     * 获取消息列表
     *
     * @return
     */
    @GET("api/news/newList")
    Observable<NewsListBeanResult> getNewsList(@Query("newsid") int newsid,
                                            @Query("offset") int offset,
                                            @Query("limit") int limit,
                                            @Query("sessionId") String sessionId,
                                            @Query("t") String t,
                                            @Query("p") String p
    );

    /**
     * 获取收藏列表
     *
     * @return
     */
    @GET("api/news/collectionList")
    Observable<NewsCollectListBean> getCollectionList(@Query("uid") String userId,
                                                   @Query("selectType") String selectType,
                                                   @Query("offset") int offset,
                                                   @Query("limit") int limit,
                                                   @Query("t") String t,
                                                   @Query("p") String p
    );

    /**
     * 信息搜索
     *
     * @param offset
     * @param limit
     * @param sessionId
     * @param title
     * @param type
     * @param t
     * @param p
     * @return
     */
    @GET("api/news/infoSearch")
    Observable<NewsListBeanResult> searchNews(@Query("offset") int offset, @Query("limit") int limit,
                                   @Query("sessionId") String sessionId,
                                   @Query("title") String title,
                                   @Query("type") String type,
                                   @Query("t") String t,
                                   @Query("p") String p
    );

    /**=========================课程接口========================*/

    /**
     * 课程类型
     *
     * @param usid    用户Id
     * @param cw
     * @param time
     * @param auth
     * @return
     */
    @GET("api/course/courseType")
    Observable<CourseCategoryResponse> getCourseType(@Query("uid") String usid, @Query("flag") int cw, @Query("t") String time, @Query("p") String auth);

    /**
     * 签到
     *
     * @param usid 用户id
     * @param courseId
     * @param t
     * @param p
     * @return
     */
    @GET("http://www.api-server.example/api/course/signCourse")
    Observable<BaseResponseBean> signCourse(@Query("uid") String usid, @Query("courseId") int courseId, @Query("t") String t, @Query("p") String p);

    /**
     * 搜索
     *
     * @param user     用户
     * @param type     课程种类
     * @param pageNo   第几页
     * @param pageSize 每页个数
     * @param courseName 课程名称
     * @param t
     * @param p
     */
    @GET("http://www.api-server.example/api/course/searchCourseList")
    Observable<SearchCourseList> searchCourseList(@Query("uid") String user, @Query("typeId") String type, @Query("pageNo") int pageNo,
                                   @Query("pageSize") int pageSize, @Query("courseName") String courseName,
                                   @Query("t") String t, @Query("p") String p);

    /*
        获取课程详情
     */
    @GET("http://www.api-server.example/api/course/courseDetail")
    Observable<CourseResponse> getCourseDetail(@Query("uid") String usid, @Query("signType") int signType, @Query("courseId") String courseId,
                                @Query("t") String time, @Query("p") String auth);

    /**
     * 获取我的课程
     *
     * @param userId
     * @param t
     * @param p
     * @return
     */
    @GET("api/course/myCourseCount")
    Observable<CourseListResponse> getMyCourseCount(@Query("uid") String userId,
                                      @Query("t") String t,
                                      @Query("p") String p);

    /**
     * 获取课程的点赞状态
     *
     * @param usid    用户Id
     * @param courseId 课程id
     * @param t
     * @param p
     * @return
     */
    @GET("http://www.api-server.example/api/course/likeStatus")
    Observable<LikeResponse> getLikeStatus(@Query("uid") String usid, @Query("cid") String courseId, @Query("t") String t, @Query("p") String p);

    /**
     * 添加点赞
     *
     * @param usid   用户Id
     * @param problemId 课程id
     * @param t
     * @param p
     * @return
     */
    @GET("http://www.api-server.example/api/course/likeCourse")
    Observable<BaseResponseBean> likeCourse(@Query("uid") String usid, @Query("cid") String problemId, @Query("t") String t, @Query("p") String p);

    /**
     * 取消点赞
     *
     * @param usid   用户Id
     * @param courseId 课程id
     * @param t
     * @param p
     * @return
     */
    @GET("http://www.api-server.example/api/course/noLikeCourse")
    Observable<BaseResponseBean> unlikeCourse(@Query("uid") String usid, @Query("cid") String courseId, @Query("t") String t, @Query("p") String p);
}
