/*
 * Sends a phone-number check request through the login request framework and reports the outcome
 * to the given callback.
 */
package i.d.a.k.api;

import app.core.builder.RequestBuilder;
import app.core.builder.ResultCallback;
import app.shared.mobile.user.login.request.LoginRequest;
import login.url.LoginType;

/**
 * 手机号校验
 */
public class PhoneCheck {

    /**
     * 根据手机号发起校验请求
     */
    public static void check(String phoneNumber, ResultCallback callback) {
        RequestBuilder requestBuilder = new LoginRequest<>(LoginType.PHONE_NUM_CHECK, callback, 0);
        // Clears any params the request type already holds, so mobilePhone is the only entry when
        // start() runs.
        requestBuilder.getRequestType().getParams().clear();
        requestBuilder.getRequestType().putParam("mobilePhone", phoneNumber);
        requestBuilder.start();
    }
}
