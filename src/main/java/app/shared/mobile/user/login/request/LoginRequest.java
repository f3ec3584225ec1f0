/*
 * Supplies the login-specific order and provider for the RequestBuilder pipeline. The provider is
 * built from this request's type and priority and holds a reference back to this builder.
 */
package app.shared.mobile.user.login.request;

import app.core.builder.RequestBuilder;
import app.core.builder.RequestOrder;
import app.core.builder.ResultCallback;
import app.core.provider.BaseProvider;
import app.core.type.RequestType;
import app.shared.mobile.user.login.provider.LoginProvider;

public class LoginRequest<T> extends RequestBuilder<T> {

    public LoginRequest(RequestType requestType, ResultCallback<T> callback, int priority) {
        super(requestType, callback, priority);
    }

    @Override
    public RequestOrder<T> createOrder() {
        // Every login request gets an order built with 0, whatever its priority.
        return new RequestOrder<T>(0);
    }

    @Override
    public BaseProvider<T> createProvider() {
        return new LoginProvider<T>(requestType, this, priority);
    }
}
