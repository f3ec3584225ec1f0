package app.shared.mobile.user.login.provider;

import app.core.provider.ResultListener;
import app.core.type.RequestType;
import app.login.request.LoginRequest;

/**
 * The provider behind a login request: the login request provider of app.login.request, which
 * builds the request from LoginUrlFactory (the int picks the method: 0 GET, any other value POST)
 * and parses the answer by login type.
 */
public class LoginProvider<S> extends LoginRequest<S> {

    public LoginProvider(RequestType requestType, ResultListener<S> resultListener, int type) {
        super(requestType, resultListener, type);
    }
}
