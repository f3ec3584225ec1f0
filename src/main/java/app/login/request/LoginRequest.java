/*
 * Supplies the parts a login request provider needs: a response parser, and a GET or POST request
 * chosen by the type field, with no cache and no loader. The request type given to the constructor
 * selects the URL from LoginUrlFactory and, for POST, also the parameters.
 */
package app.login.request;

import app.core.provider.BaseProvider;
import app.core.provider.ResultListener;
import app.net.core.EmptyBase;
import app.net.callback.BaseHandler;
import app.net.request.AbstractListLoader;
import app.net.request.BaseStringRequest;
import app.net.request.JsonGetRequest;
import app.net.request.JsonPostRequest;
import app.core.type.RequestType;
import app.suite.mobile.login.net.parser.ResponseParser;
import login.url.LoginUrlFactory;

import java.util.Map;

public class LoginRequest<S> extends BaseProvider<S> {
    public int type;
    public LoginRequest(RequestType requestType, ResultListener<S> resultListener,int type) {
        super(requestType, resultListener);
        this.type = type;
    }

    @Override
    public AbstractListLoader<S> createParser() {
        return new ResponseParser<>();
    }

    @Override
    public BaseStringRequest createRequest() {
        BaseStringRequest request = null;
        // 0：GET请求，其他：POST请求
        if (type==0) {
            request = new JsonGetRequest(LoginUrlFactory.getInstance().getUrl(requestType));
        }else{
            request = new JsonPostRequest(LoginUrlFactory.getInstance().getBaseUrl(requestType)) {
                @Override
                public Map<String, String> buildParams() {
                    return LoginUrlFactory.getInstance().buildParams(LoginRequest.getConfig(LoginRequest.this));
                }
            };
        }
        return request;
    }

    @Override
    public EmptyBase createCache() {
        return null;
    }

    @Override
    public BaseHandler<S> createLoader() {
        return null;
    }

    /**
     * Static accessor that lets the anonymous POST subclass read requestType from the enclosing
     * instance.
     */
    public static RequestType getConfig(LoginRequest req) {
        return req.requestType;
    }
}
