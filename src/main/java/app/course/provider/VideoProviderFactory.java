/*
 * Supplies video point request pieces to BaseProvider as raw types: a JSON GET request whose URL
 * comes from a new CourseRequestFactory and, for GETVIDEOPOINT only, a VideoPointParser.
 */
package app.course.provider;

import app.core.provider.BaseProvider;
import app.core.provider.ResultListener;
import app.core.type.RequestType;
import app.course.chapter.VideoPointParser;
import app.course.api2.CourseRequestFactory;
import app.course.api2.CourseRequestType;
import app.net.callback.BaseHandler;
import app.net.core.EmptyBase;
import app.net.request.AbstractListLoader;
import app.net.request.BaseStringRequest;
import app.net.request.JsonGetRequest;

/**
 * 课程类provider工厂.
 */
public class VideoProviderFactory extends BaseProvider {
    public VideoProviderFactory(RequestType requestType, ResultListener resultListener) {
        super(requestType, resultListener);
    }

    @Override
    public AbstractListLoader createParser() {
        // A request type that is not a CourseRequestType makes this cast throw; every other
        // CourseRequestType value falls out of the switch and gets null.
        CourseRequestType type = (CourseRequestType) this.requestType;
        switch (type) {
            // 知识点章节列表
            case GETVIDEOPOINT:
                return new VideoPointParser();
        }
        return null;
    }

    @Override
    public BaseStringRequest createRequest() {
        return new JsonGetRequest(new CourseRequestFactory().getUrl(this.requestType));
    }

    /**
     * No cache or handler is provided.
     */
    @Override
    public EmptyBase createCache() {
        return null;
    }

    @Override
    public BaseHandler createLoader() {
        return null;
    }
}
