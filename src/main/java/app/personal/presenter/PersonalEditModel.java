/*
 * Model contract behind the profile edit screen: it saves one named field with its value, uploads
 * a head image file, and fetches user info by key.
 */
package app.personal.presenter;

import com.obdera.accmobile.app.entity.BaseResponseBean;
import com.obdera.accmobile.personal.bean.UploadHeadResponse;
import com.obdera.accmobile.personal.bean.UserInfoResponseBean;

import app.mvp.BaseModel;

import io.reactivex.Observer;

import java.io.File;
import java.util.List;

/**
 * updateUserInfo, uploadHead and getUserInfo report through observers; getEducationList returns its
 * list directly.
 */
public interface PersonalEditModel extends BaseModel {
    /**
     * field names the profile field to change, and value carries its new content.
     */
    void updateUserInfo(String uid, String field, String value, Observer<BaseResponseBean> observer);
    List<String> getEducationList();
    void uploadHead(String uKey, File file, Observer<UploadHeadResponse> observer);
    void getUserInfo(String uKey, Observer<UserInfoResponseBean> observer);
}
