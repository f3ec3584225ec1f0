package app.core3.core.provider.request;

import app.core.builder.RequestResult;
import app.core.type.RequestType;

import java.util.List;

/**
 * 响应解析器
 * Turns a response text into the list a RequestResult carries. The provider sets the request
 * type (setCacheLoader) when it creates the parser, so loadList can tell the requests apart.
 */
public abstract class BaseParser<S> {

    /**
     * 请求的类型
     */
    public RequestType requestType;

    public void setCacheLoader(RequestType requestType) {
        this.requestType = requestType;
    }

    /**
     * 解析数据
     *
     * @param requestResult the result being filled; a parser may mark it successful or not
     * @param response      the response text
     * @return the parsed items, or null when nothing could be parsed
     */
    public abstract List<S> loadList(RequestResult<S> requestResult, String response);
}
