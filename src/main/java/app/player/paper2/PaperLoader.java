/*
 * Loads a paper's html and time point list and hands them to PaperView listeners and a list
 * callback. init builds a PaperRequester, whose data source follows the request type, and a
 * PaperLocalCache, then starts loadPaper. loadPaper goes to the server when the network is up and
 * to the cache otherwise. Each valid remote response is written into the local cache, which the
 * offline path reads back. One Disposable field tracks the current remote subscription, so a new
 * remote load or release cancels the previous one.
 */
package app.player.paper2;

import app.core2.AppEnvironment;
import app.util3.NetUtil2;
import app.util3.StringUtil2;
import app.player.paper.callback.PaperListCallback;
import app.player.paper.callback.PaperView;
import app.player.paper.callback.PaperViewCallback;
import app.player.paper.model.PaperRequest;
import app.player.paper.model.PaperTime;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.List;
import java.util.Map;

public class PaperLoader<S extends PaperView> {
    public PaperViewCallback dataSource;
    public PaperRequester requester;
    public PaperLocalCache localCache;
    public List<S> listeners;
    public PaperRequest request;
    /**
     * Shared instance made lazily by getInstance; volatile so the double-checked lock there never
     * hands another thread a partly built object.
     */
    public static volatile PaperLoader instance;
    /**
     * Subscription of the latest remote request, set in onSubscribe and disposed by disposeRequest
     * before every new remote load and on release.
     */
    public Disposable disposable;
    /**
     * The caller's callback from init, which a reload reports to.
     */
    public PaperListCallback listCallback;


    /**
     * Double-checked locking: the unlocked test skips the lock once the instance exists, and the
     * locked test stops two threads that both saw null from each creating one.
     */
    public static PaperLoader getInstance() {
        if (instance == null) {
            synchronized (PaperLoader.class) {
                if (instance == null) {
                    instance = new PaperLoader();
                }
            }
        }
        return instance;
    }

    public final void disposeRequest() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    /**
     * Must run before loadPaper, since it sets all four fields that loadPaper checks; calling it
     * again replaces them. The caller's callback is wrapped so that error code 4 first triggers
     * reload and is then still passed on, so the caller sees the error while the retry is under
     * way.
     */
    public PaperLoader init(PaperRequest request, List<S> listeners,final PaperListCallback callback) {
        this.request = request;
        this.listeners = listeners;
        this.requester = new PaperRequester(new DataSourceFactory(request.getType()).createDataSource());
        this.localCache = new PaperLocalCache();
        this.listCallback = callback;
        this.loadPaper(new PaperListCallback() {
            @Override
            public void onListLoaded(List<PaperTime> timeList) {
                if (callback != null) {
                    callback.onListLoaded(timeList);
                }
            }

            @Override
            public void onListError(PaperException e) {
                // Code 4 is raised only by isValidResponse, for type 2 requests whose response is
                // null or has code "0"; reload reports straight to the caller's callback, so this
                // wrapper sees at most one code 4 per init.
                if (e != null && e.getErrorCode() == 4) { // 请求讲义失败时重新加载
                    reload();
                }
                if (callback != null) {
                    callback.onListError(e);
                }
            }
        });
        return this;
    }

    /**
     * Reports error 8 and stops if init has not run or release has cleared the listeners;
     * otherwise the network check picks between the remote request and the cached files.
     */
    public final void loadPaper(PaperListCallback callback) {

        if (listeners == null || requester == null || request == null || localCache == null) {
            if (callback != null) {
                callback.onListError(
                        new PaperException(
                                8,
                                "Please first call the init () method to initialize.",
                                        "加载讲义失败,未初始化"
                )
                );
            }
            return;
        }
        if (NetUtil2.isNetworkAvailable(AppEnvironment.getAppContext())) {
            loadRemote(callback);
        } else {
            loadLocal(callback);
        }
    }

    /**
     * Both cache files are read before the listener check, so a missing paper.xml ends the load
     * with error 6 on the callback and no listener is told anything.
     */
    public final void loadLocal(PaperListCallback callback) {
        try {
            String html = localCache.getLocalHtml(request.getCacheDir(), request.getKey());
            List<PaperTime> timeList = localCache.getLocalTimeList(request.getCacheDir(), request.getKey());
            if (listeners == null || listeners.size() == 0) {
                callback.onListError(
                        new PaperException(
                                11,
                                "mPaperListeners is empty",
                                "讲义监听的集合为空"
                        )
                );
                return;
            }
            if (StringUtil2.isWhitespace(html)) {
                for (S paperListener : listeners) {
                    paperListener.onGetPaperFail();
                }
            } else {
                for (S paperListener : listeners) {
                    paperListener.showError(request.getCacheDir());
                    paperListener.onGetPaperSuccess(html);
                }
            }

            if (timeList == null || timeList.size() == 0) {
                for (S paperListener : listeners) {
                    paperListener.onTimeListFail();
                }
            } else {
                // callback.onListLoaded sits inside the loop, so the callback is told once per
                // listener, e.g. twice when there are two listeners.
                for (S paperListener : listeners) {
                    paperListener.onTimeListSuccess(timeList);
                    callback.onListLoaded(timeList);
                }
            }
        } catch (PaperException e) {
            if (callback != null) {
                callback.onListError(e);
            }
        }
    }

    /**
     * Marks the request with load type 1 and loads it from the server again, reporting to the
     * caller's callback (so a second failure does not reload once more).
     */
    public void reload() {
        this.request.setLoadType(1);
        if (listCallback != null) {
            loadRemote(listCallback);
        }
    }

    /**
     * 资源释放
     */
    public void release(){
        // Cancels any remote request first so a late response cannot reach the listeners; each
        // listener is put back to loading and the list is dropped, so loadPaper reports error 8
        // until init runs again.
        disposeRequest();
        if (listeners != null && listeners.size() > 0) {
            for (S listener : listeners) {
                listener.showLoading();
            }
            listeners = null;
        }
    }

    /**
     * 加载远程讲义数据,联网状态加载
     */
    public final void loadRemote(PaperListCallback callback){
        disposeRequest();
        requester.requestPaper(request).subscribe(new Observer<Map<String, Object>>() {
            @Override
            public void onSubscribe(Disposable d) {
                PaperLoader.this.disposable = d;
            }

            @Override
            public void onNext(Map<String, Object> data) {
                // isValidResponse has already reported code 4 for type 2 requests; for other types
                // an invalid response is dropped silently.
                if (!isValidResponse(data)) {
                    return;
                }
                try {
                    // Writes the paper and time list into the cache; a cache error is passed to
                    // onError, yet the listeners below are still updated from the same data.
                    localCache.restore(data, request);
                } catch (PaperException e) {
                    onError(e);
                }
                // 接口方式获取时，通知监听更新讲义与时间点
                if (request.getType() == 2 && (listeners != null && listeners.size() > 0)) {
                    for (S listener : listeners) {
                        listener.onGetPaperSuccess((String) data.get("paper"));
                        listener.onTimeListSuccess((List<PaperTime>) data.get("timelist"));
                        callback.onListLoaded((List<PaperTime>) data.get("timelist"));
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                PaperException ex;
                // Any Throwable that is not a PaperException is wrapped as code 1001, with its
                // text in the developer message.
                if (e instanceof PaperException) {
                    ex = (PaperException) e;
                } else {
                    ex = new PaperException(
                            1001,
                            "paper unCaptured exception , because : " + e.toString(),
                            "讲义模块未捕获的异常"
                    );
                }
                if (callback != null) {
                    callback.onListError(ex);
                }
            }

            @Override
            public void onComplete() {

            }

            /**
             * 检查网络数据是否有效，是否可以使用
             */
            public final boolean isValidResponse(Map<String, Object> data) {
                // A response is invalid only when it is null or its "code" entry equals "0"; a map
                // with no code entry, or with code "1", passes.
                boolean is = true;
                if (data == null || "0".equals(data.get("code"))) {
                    if (request != null && request.getType() == 2) {
                        onError(
                                new PaperException(
                                        4,
                                        "request paper fail",
                                        "请求讲义失败"
                                )
                        );
                    }
                    is = false;
                }
                return is;
            }

        });
    }
}
