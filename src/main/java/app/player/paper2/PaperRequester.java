/*
 * Turns a PaperRequest into an RxJava stream holding a parsed response map. The RequestParams
 * source supplies the host, path and parameters for an EncryptedFieldRequest GET, then parses the
 * returned string. The request runs on ThreadPools.executor and results are delivered on the
 * Android main thread.
 */
package app.player.paper2;

import android.annotation.SuppressLint;

import app.network2.EncryptedFieldRequest;
import app.player.paper.callback.RequestParams;
import app.player.paper.model.PaperRequest;
import app.studyrecord2.ThreadPools;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

public class PaperRequester {
    public RequestParams paperSource;

    public PaperRequester(RequestParams paperSource) {
        this.paperSource = paperSource;
    }


    @SuppressLint("CheckResult")
    public Observable<Map<String, Object>> requestPaper(PaperRequest request) {
        // A null source gives a stream that fails at once with error 1, so subscribers get onError
        // instead of a thrown exception.
        if (paperSource == null) return Observable.error(new PaperException(
                1,
                "requestPaper: mDlPaperListener is null",
                "请求讲义失败,实例对象为空"));
        return EncryptedFieldRequest.builder()
                .setBaseUrl(paperSource.getHost())
                .setPath(paperSource.getUrl())
                .addParams(paperSource.buildParams(request))
                .build().get()
        .map(new Function<String, Map<String, Object>>() {
            @Override
            public Map<String, Object> apply(String it) throws Exception {
                return paperSource.parseResponse(it);
            }
        })
        .subscribeOn(Schedulers.from(ThreadPools.executor))
        .observeOn(AndroidSchedulers.mainThread());
    }

}
