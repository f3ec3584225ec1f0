/*
 * Performs the loads for a builder step and reports each outcome to a ResultListener. The
 * constructor gets a parser from the subclass and gives it the request type. The request field is
 * filled from outside with createRequest before loadFromNet queues it on the application's request
 * queue, with netListener as its callback. netListener and dbListener turn response strings into
 * RequestResult objects through the parser. They share the request, result and parser fields with
 * the load methods. Subclasses supply the parser, request, loader and cache factories.
 */
package app.core.provider;

import android.content.Context;

import com.obdera.framework.BaseVolleyApplication;
import com.obdera.framework.utils.MyToast;
import com.obdera.framework.utils.NetUtil;
import com.obdera.framework.utils.StringUtil;

import app.core.builder.RequestResult;
import app.net.core.EmptyBase;
import app.net.callback.BaseHandler;
import app.net.callback.Handler2;
import app.core3.core.provider.request.BaseParser;
import app.net.request.BaseStringRequest;
import app.net.request.ResponseCallback;
import app.core.type.RequestType;
import app.util2.Logger;
import app.core3.task.AsyncTask2;
import app.core3.task.TaskCallback;

/**
 * 类说明：请求的提供者 负责请求的创建 设置序列  回调结果
 *
 */
public abstract class BaseProvider<S>{
    /**
     * getClass in a field initializer reports the runtime subclass, so log tags name the concrete
     * provider.
     */
    public String simpleName = this.getClass().getSimpleName();

    /**
     * 结果暂存  在回调出口获取并填充数据
     */
    public RequestResult<S> result;

    /**
     * 请求的类型
     */
    public RequestType requestType;
    /**
     * 上下文
     */
    public Context context;
    /**
     * 请求
     */
    public BaseStringRequest request;
    /**
     * 请求回调
     */
    public ResultListener<S> callback;

    /**
     * 构造方法
     *
     * @param requestType 请求的类型
     * @param callback    简单异步请求的回调
     */
    public BaseProvider(RequestType requestType, ResultListener<S> callback) {
        this.requestType = requestType;
        this.callback = callback;
        context = BaseVolleyApplication.mContext;
        // 创建解析器
        parser = createParser();
        // A subclass may return null from createParser; success handling then shows a debug hint
        // instead of parsing.
        if (parser != null) parser.setCacheLoader(requestType);
    }

    /**
     * 响应解析器
     */
    public BaseParser<S> parser;

    /**
     * 创建解析器
     */
    public abstract BaseParser<S> createParser();

    /**
     * 创建注入request
     */
    public abstract BaseStringRequest createRequest();

    /**
     * 创建数据库读取器
     */
    public abstract BaseHandler<S> createLoader();

    /**
     * 创建EmptyBase
     */
    public abstract EmptyBase createCache();


    // 从缓存请求
    public void loadFromCache() {
        try {
            Logger.debug(simpleName, "requestDataFromCache:" + (requestType == null ? "mBaseType is null" : requestType.getDescription()));
            EmptyBase cache = createCache();
            if (cache != null) {
                // 缓存读取未实现，此处抛出空指针异常
                throw new NullPointerException();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void loadFromDatabase(final RequestResult<S> baseResult) {
        try {
            Logger.debug(simpleName, "requestDataFromDataBase:" + (requestType == null ? "mBaseType is null" : requestType.getDescription()));
            BaseHandler<S> loader = createLoader();
            if (loader != null) {
                // 数据库读取未实现，此处抛出空指针异常
                throw new NullPointerException();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Results built by this listener carry source code 2 and the provider's request type.
     */
    public ResponseCallback dbListener = new ResponseCallback() {
        @Override
        public void onError(String msg) {
            RequestResult<S> result = new RequestResult<>(2);
            result.setType(requestType);
            result.setSuccess(false);
            result.setMessage(msg);
            callback.onResult(result);
        }

        @Override
        public void onSuccess(String resultStr) {
            try {
                RequestResult<S> result = new RequestResult<S>(2);
                result.setType(requestType);

                // When isNotNull rejects the string, the result is marked unsuccessful without
                // parsing. With no parser, success stays null and data unset, yet the result is
                // still delivered.
                if (StringUtil.isNotNull(resultStr)) {
                    if (parser != null) {
                        // 解析数据
                        result.setData(parser.loadList(result, resultStr));
                        result.setSuccess(true);
                    } else {
                        MyToast.showDebugHint(context, "未设置mBaseParser");
                    }
                } else {
                    // 读取数据为空
                    result.setSuccess(false);
                }
                callback.onResult(result);
            } catch (Exception e) {
                e.printStackTrace();
                Logger.error("BaseProvider", e.toString());
                // A parse failure, or an exception thrown by the callback, is reported again as an
                // error result carrying the exception text.
                onError(e.toString());
            }
        }
    };

    // 从网络请求
    public void loadFromNet() {
        try {
            Logger.debug(simpleName, "requestDataFromNet:" + (requestType == null ? "mBaseType is null" : requestType.getDescription()));
            // 网络未连接 不再请求 返回
            if (NetUtil.detectAvailable(context)) {// 网络已连接
                if (request != null) {// 客户端定义了网络访问，开始加载
                    // 保存请求数据的基本信息
                    result = new RequestResult<S>(0);
                    // 额外信息 保存返回结果中包含的额外数据
                    if (request != null) {
                        result.putExtras(request.getExtraParams());
                    }
                    request.setCallback(netListener);
                    // The outcome arrives later through netListener, not as a return value of this
                    // method.
                    BaseVolleyApplication.getInstance().addToRequestQueue(request);
                }
            } else {
                // 将离线时模拟赋值后传递给回调
                netListener.onError("请连接网络");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 网络回调
     */
    public ResponseCallback netListener = new ResponseCallback() {
        @Override
        public void onError(String msg) {
            // Error results are new objects with source 0, separate from the result field. Their
            // message is the one passed in, such as the offline text.
            RequestResult<S> result = new RequestResult<S>(0);
            result.setType(requestType);
            result.setSuccess(false);
            result.setMessage(msg);
            callback.onResult(result);
        }

        @Override
        public void onSuccess(final String response) {
            try {
                Logger.debug(simpleName, "netSuccessCallBack:" + (requestType == null ? "mBaseType is null" : requestType.getDescription()));
                result.setType(requestType);

                // 异步解析，完成后回调结果
                new AsyncTask2(1) {

                    @Override
                    public void doWork() {
                        callback.onResult(result);
                    }
                }.execute(new TaskCallback() {
                    @Override
                    public void onFinish() {
                        // 解析网络结果
                        if (StringUtil.isNotNull(response)) {
                            if (parser != null) {
                                result.setData(parser.loadList(result, response));
                                result.setSuccess(true);
                            } else {
                                MyToast.showDebugHint(context, "未设置mBaseParser");
                            }
                        } else {
                            result.setSuccess(false);
                        }
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
                Logger.error("BaseProvider", e.toString());
            }
        }
    };

    public Handler2<S> cacheLoader = new Handler2<S>() {

    };
}
