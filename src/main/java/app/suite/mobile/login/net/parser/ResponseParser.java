/*
 * Turns a raw login response into a list by picking a parse method from the request type. It then
 * marks the result successful only when that list is non-null and non-empty.
 */
package app.suite.mobile.login.net.parser;

import app.util2.Logger;
import app.net.request.AbstractListLoader;
import app.core.builder.RequestResult;
import login.url.LoginType;

import java.util.List;

public class ResponseParser<S> extends AbstractListLoader<S> {
    public static final String TAG = "a";
    public  i.d.a.k.api.ResponseParser jsonParser = new i.d.a.k.api.ResponseParser<>();

    @Override
    public List<S> loadList(RequestResult<S> requestResult, String response) {
        Logger.debug(TAG,"parser: response = " + response);
        List<S> list = null;
        // requestType must be a LoginType. The two check types share parseStatus, and any other
        // LoginType leaves list null, which is reported as a failure.
        switch (((LoginType)requestType)){
            case PHONE_NUM_CHECK:
                list = jsonParser.parseStatus(response);//检测手机号码
                break;
            case USERNAME_CHECK:
                list = jsonParser.parseStatus(response);//检测用户名
                break;
            case LOGIN_REGISTER:
                list = jsonParser.parseUser(response);//登陆或注册返回
                break;
            case OFFLINE_TIME:
                list = jsonParser.parseOfflineTime(response);//离线时间
                break;
                default:
                    break;
        }

        if (list != null &&list.size()>0){
            requestResult.setSuccess(true);
            Logger.debug(TAG, "请求：" + requestType.getDescription()+ ", Name: " + requestType.name() +", 结果：成功");
        } else{
            requestResult.setSuccess(false);
            Logger.debug(TAG, "请求：" + requestType.getDescription()+ ", Name: " + requestType.name() +", 结果：失败");
        }
        // The list is returned even on failure, so callers may receive null.
        return list;
    }
}
