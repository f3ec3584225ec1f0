/*
 * Supplies the course request pieces that BaseProvider asks for: a JSON GET request whose URL the
 * CourseUrlFactory singleton builds from the request type, and a list parser chosen by that same
 * type.
 */
package app.course.provider;

import app.core.provider.BaseProvider;
import app.core.provider.ResultListener;
import app.core.type.RequestType;
import app.course.api.url.CourseApiType;
import app.course.api.url.CourseUrlFactory;
import app.course.chapter.ChapterParser;
import app.course.chapter.GenericChapterParser;
import app.net.callback.BaseHandler;
import app.net.core.EmptyBase;
import app.net.request.AbstractListLoader;
import app.net.request.BaseStringRequest;
import app.net.request.JsonGetRequest;

/**
 * 课程类provider工厂.
 */
public class GenericProviderFactory<S> extends BaseProvider<S> {
    public GenericProviderFactory(RequestType requestType, ResultListener<S> resultListener) {
        super(requestType, resultListener);
    }

    @Override
    public AbstractListLoader<S> createParser() {
        AbstractListLoader listLoader = null;

        // The request type must be a CourseApiType or this cast throws ClassCastException; any
        // type other than VIDEO_LIST and FREE_VIDEO leaves the loader null.
        CourseApiType type = (CourseApiType) this.requestType;
        switch (type) {
            // 课程大章list
            case VIDEO_LIST:
                listLoader = new GenericChapterParser<>();
                break;
            // 试看课件list
            case FREE_VIDEO:
                listLoader = new ChapterParser();
                break;
        }
        return listLoader;
    }

    @Override
    public BaseStringRequest createRequest() {
        return new JsonGetRequest(CourseUrlFactory.getInstance().buildUrl(this.requestType));
    }

    /**
     * No cache and no handler are supplied; both methods return null.
     */
    @Override
    public EmptyBase createCache() {
        return null;
    }

    @Override
    public BaseHandler<S> createLoader() {
        return null;
    }
}
