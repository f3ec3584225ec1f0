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

import p.c0.a;
import p.c0.f_2;
import p.c0.l_2;
import p.c0.o_2;
import p.c0.q_2;
import p.c0.t;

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
    @f_2("api/home/user")
    j.a.f_2<UserInfoResponseBean> getUserInfo(@t("uid") String uid, @t("t") String t, @t("p") String p);

    @o_2("api/home/insertlean")
    j.a.f_2<BaseResponseBean> insertLearn(@a FormBody formBody);

    /**
     * 密码登录
     *
     * @param formBody
     */
    @o_2("http://www.api-server.example/api/home/passwordLogin")
    j.a.f_2<LoginUser> passwordLogin(@a FormBody formBody);

    /**
     * 登录
     *
     * @param formBody
     */
    @o_2("api/home/login")
    j.a.f_2<LoginUser> login(@a FormBody formBody);

    /**
     * 退出登录
     *
     * @param formBody
     */
    @o_2("api/home/logout")
    j.a.f_2<BaseResponseBean> logout(@a FormBody formBody);

    /**
     * 验证
     *
     * @param formBody
     */
    @o_2("api/home/verification")
    j.a.f_2<BaseResponseBean> verify(@a FormBody formBody);

    /**
     * 登录验证
     *
     * @param sessionId
     * @param userId
     * @return
     */
    @o_2("http://www.api-server.example/api/checkUser")
    j.a.f_2<UserInfoResponseBean> verifySession(@t("sessionId") String sessionId, @t("userId") String userId, @t("t") String t, @t("p") String p);

    /**
     * 获取用户
     *
     * @param userId
     * @return
     */
    @f_2("http://www.api-server.example/api/user")
    j.a.f_2<UserInfoResponseBean> getUser(@t("uid") String userId, @t("t") String t, @t("p") String p);

    /**
     * 更新用户信息
     *
     * @param formBody
     */
    @o_2("api/home/updateuser")
    j.a.f_2<BaseResponseBean> updateUser(@a FormBody formBody);

    @o_2("api/home/findPassword")
    j.a.f_2<BaseResponseBean> findPassword(@a FormBody paraBody);

    @f_2("api/updateVersion")
    j.a.f_2<UpdateAppBeanResponse> checkUpdate(@t("versioncode") String versioncode,
                                                @t("platformSource") String platformSource
            , @t("t") String time, @t("p") String p);

    /**
     * 图片上传
     *
     * @param uid   用户id
     * @param photo 图片
     * @param t
     * @param p
     * @return
     */
    @l_2
    @o_2("api/home/uploadImg")
    j.a.f_2<UploadHeadResponse> uploadImage(
            @t("uid") String uid,
            @q_2 MultipartBody.Part photo,
            @t("t") String t,
            @t("p") String p
    );

    @f_2("api/news/type")
    j.a.f_2<NewsCatagoryResponse> getNewsTypes(@t("t") String t,
                                                @t("p") String p);

    /**
     * 获取消息列表
     *
     * @return
     */
    @f_2("api/news/newList")
    j.a.f_2<NewsListBeanResult> getNewsList(@t("newsid") int newsid,
                                            @t("offset") int offset,
                                            @t("limit") int limit,
                                            @t("sessionId") String sessionId,
                                            @t("t") String t,
                                            @t("p") String p
    );

    /**
     * 获取收藏列表
     *
     * @return
     */
    @f_2("api/news/collectionList")
    j.a.f_2<NewsCollectListBean> getCollectionList(@t("uid") String userId,
                                                   @t("selectType") String selectType,
                                                   @t("offset") int offset,
                                                   @t("limit") int limit,
                                                   @t("t") String t,
                                                   @t("p") String p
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
    @f_2("api/news/infoSearch")
    j.a.f_2<NewsListBeanResult> searchNews(@t("offset") int offset, @t("limit") int limit,
                                   @t("sessionId") String sessionId,
                                   @t("title") String title,
                                   @t("type") String type,
                                   @t("t") String t,
                                   @t("p") String p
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
    @f_2("api/course/courseType")
    j.a.f_2<CourseCategoryResponse> getCourseType(@t("uid") String usid, @t("flag") int cw, @t("t") String time, @t("p") String auth);

    /**
     * 签到
     *
     * @param usid 用户id
     * @param courseId
     * @param t
     * @param p
     * @return
     */
    @f_2("http://www.api-server.example/api/course/signCourse")
    j.a.f_2<BaseResponseBean> signCourse(@t("uid") String usid, @t("courseId") int courseId, @t("t") String t, @t("p") String p);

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
    @f_2("http://www.api-server.example/api/course/searchCourseList")
    j.a.f_2<SearchCourseList> searchCourseList(@t("uid") String user, @t("typeId") String type, @t("pageNo") int pageNo,
                                   @t("pageSize") int pageSize, @t("courseName") String courseName,
                                   @t("t") String t, @t("p") String p);

    /*
        获取课程详情
     */
    @f_2("http://www.api-server.example/api/course/courseDetail")
    j.a.f_2<CourseResponse> getCourseDetail(@t("uid") String usid, @t("signType") int signType, @t("courseId") String courseId,
                                @t("t") String time, @t("p") String auth);

    /**
     * 获取我的课程
     *
     * @param userId
     * @param t
     * @param p
     * @return
     */
    @f_2("api/course/myCourseCount")
    j.a.f_2<CourseListResponse> getMyCourseCount(@t("uid") String userId,
                                      @t("t") String t,
                                      @t("p") String p);

    /**
     * 获取课程的点赞状态
     *
     * @param usid    用户Id
     * @param courseId 课程id
     * @param t
     * @param p
     * @return
     */
    @f_2("http://www.api-server.example/api/course/likeStatus")
    j.a.f_2<LikeResponse> getLikeStatus(@t("uid") String usid, @t("cid") String courseId, @t("t") String t, @t("p") String p);

    /**
     * 添加点赞
     *
     * @param usid   用户Id
     * @param problemId 课程id
     * @param t
     * @param p
     * @return
     */
    @f_2("http://www.api-server.example/api/course/likeCourse")
    j.a.f_2<BaseResponseBean> likeCourse(@t("uid") String usid, @t("cid") String problemId, @t("t") String t, @t("p") String p);

    /**
     * 取消点赞
     *
     * @param usid   用户Id
     * @param courseId 课程id
     * @param t
     * @param p
     * @return
     */
    @f_2("http://www.api-server.example/api/course/noLikeCourse")
    j.a.f_2<BaseResponseBean> unlikeCourse(@t("uid") String usid, @t("cid") String courseId, @t("t") String t, @t("p") String p);
}
