package app.net.request;

import app.core3.core.provider.request.BaseParser;

/**
 * 列表解析器
 * A parser that turns a response text into a list (loadList); requestType names the request it
 * parses for. It is the BaseParser the providers take.
 */
public abstract class AbstractListLoader<S> extends BaseParser<S> {
}
