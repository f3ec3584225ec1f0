/*
 * Generic version of SimpleLoader, parameterised by the result type S, with order value 0 and a
 * GenericProviderFactory provider. The controller uses it to load video part lists and reads them
 * from the callback.
 */
package app.player.loader;

import app.core.builder.RequestBuilder;
import app.core.builder.RequestOrder;
import app.core.builder.ResultCallback;
import app.core.provider.BaseProvider;
import app.core.type.RequestType;
import app.course.provider.GenericProviderFactory;

public class TypedLoader<S> extends RequestBuilder<S> {

    public TypedLoader(RequestType requestType, ResultCallback<S> callback) {
        super(requestType, callback);
    }

    @Override
    public RequestOrder<S> createOrder() {
        return new RequestOrder<>(0);
    }

    @Override
    public BaseProvider<S> createProvider() {
        return new GenericProviderFactory<S>(requestType,this);
    }
}
