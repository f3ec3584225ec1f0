/*
 * Serves profile editing: it updates one named user field, uploads an avatar, loads user info and
 * supplies a fixed list of education levels. Each network method builds a signed request, runs it
 * on the IO scheduler and reports to the observer on the Android main thread. The education list
 * is built locally without a request.
 */
package app.order.network;

import com.obdera.accmobile.app.entity.BaseResponseBean;
import com.obdera.accmobile.personal.bean.UploadHeadResponse;
import com.obdera.accmobile.personal.bean.UserInfoResponseBean;

import app.mvp.NetworkErrorModel;
import app.network.ApiClient;
import app.personal.presenter.PersonalEditModel;
import app.util2.Logger;
import app.util2.Signer;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import io.reactivex.functions.Function;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class PersonalProfileModel extends NetworkErrorModel implements PersonalEditModel {
    @Override
    public void updateUserInfo(String fUserId, String paramName, String paramValue, Observer<BaseResponseBean> observer) {
        Logger.logErrorWithTag("Personal", "PersonalModelImp getUserInfo userId = " + fUserId);
        WeakHashMap<String, String> params = new WeakHashMap<>();
        params.put("uid", fUserId);
        // paramName becomes the form key. A paramName of "t" or "p" is overwritten by the lines
        // below, and "uid" replaces the user id: paramName "uid" with value "42" sends uid=42.
        params.put(paramName, paramValue);
        params.put("t", Signer.refreshTimestamp());
        // p is signed over the updateUser API name constant, not the user id.
        params.put("p", Signer.sign( Signer.ApiNames.updateUser));
        okhttp3.FormBody body = ApiClient.getInstance().buildFormBody(params);
        ApiClient.getInstance().getService().updateUser(body).map(new Function<BaseResponseBean, BaseResponseBean>() {
            @Override
            public BaseResponseBean apply(BaseResponseBean response) throws Exception {
                return response;
            }
        }).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(observer);
    }

    @Override
    public List<String> getEducationList() {
        // Builds a new list on each call, holding seven education levels in descending order from
        // doctoral study down to junior middle school or below, so index 0 is the highest.
        List<String> list = new ArrayList<>();
        list.add("博士研究生");
        list.add("硕士研究生");
        list.add("本科");
        list.add("大专");
        list.add("中专");
        list.add("高中");
        list.add("初中及以下");
        return list;
    }

    @Override
    public void uploadHead(String fUserId, File file, Observer<UploadHeadResponse> observer) {
        MultipartBody.Part part = null;
        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM);
        // The part is labelled image/png whatever the file's real format, and it is sent under the
        // form name avatarFile with the file's own name.
        RequestBody requestBody = RequestBody.create(MediaType.parse("image/png"), file);
        builder.addFormDataPart("avatarFile", file.getName(), requestBody);
        // A one-part FORM multipart body is built only so its single part, index 0, can be taken
        // out and passed to the service with the user id, timestamp and signature.
        part = builder.build().part(0);
        ApiClient.getInstance().getService().uploadImage( fUserId, part,
                      Signer.refreshTimestamp(), Signer.sign(fUserId))
                .map(new Function<UploadHeadResponse, UploadHeadResponse>() {
                    @Override
                    public UploadHeadResponse apply(UploadHeadResponse response) throws Exception {
                        return response;
                    }
                }).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(observer);
    }

    @Override
    public void getUserInfo(String fUserId, Observer<UserInfoResponseBean> observer) {
        Logger.logErrorWithTag("Personal", "PersonalModelImp getUserInfo userId = " + fUserId);
        // This calls the getUser endpoint, while PersonalModelImp.getUserInfo calls getUserInfo
        // with the same arguments.
        ApiClient.getInstance().getService().getUser(  fUserId, Signer.refreshTimestamp(),
                Signer.sign(fUserId)).map(new Function<UserInfoResponseBean, UserInfoResponseBean>() {
            @Override
            public UserInfoResponseBean apply(UserInfoResponseBean response) throws Exception {
                return response;
            }
        }).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(observer);
    }
}
