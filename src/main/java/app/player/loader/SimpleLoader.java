/*
 * Request loader that uses a VideoProviderFactory provider and builds its order with the value 0.
 * The controller uses it for point-time and video-point requests, whose answers arrive in the
 * given ResultCallback.
 */
package app.player.loader;

import app.core.builder.RequestBuilder;
import app.core.builder.RequestOrder;
import app.core.builder.ResultCallback;
import app.core.provider.BaseProvider;
import app.core.type.RequestType;
import app.course.provider.VideoProviderFactory;

public class SimpleLoader  extends RequestBuilder {
    public SimpleLoader(RequestType requestType, ResultCallback callback) {
        super(requestType, callback);
    }

    @Override
    public RequestOrder createOrder() {
        return new RequestOrder<>(0);
    }

    @Override
    public BaseProvider createProvider() {
        return new VideoProviderFactory(requestType,this);
    }
}
