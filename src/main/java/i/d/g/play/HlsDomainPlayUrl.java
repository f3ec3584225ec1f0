/*
 * Plays the HLS domain URL stored on the item. checkParams requires that field instead of the
 * plain play URL, and after a network check the field is emitted. HlsIPSsecPlayUrl is one writer
 * of this field, and release has nothing to free.
 */
package i.d.g.play;

import android.text.TextUtils;

import com.obdera.dlplayer.domain.PlayerItem;

import app.core2.AppEnvironment;
import app.util3.NetUtil2;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

/**
 * function :hlsdomain参数的hls播放地址有效且不为空时才用。
 */
public class HlsDomainPlayUrl extends BasePlayUrl {

    public HlsDomainPlayUrl(PlayerItem playerItem) {
        super(playerItem);
    }

    @Override
    public boolean checkParams(ObservableEmitter<String> emitter) {
        if (playerItem == null || TextUtils.isEmpty(playerItem.getHlsDomainPlayUrl())) {
            // The error is skipped when emitter.isDisposed() is true, but false is still returned.
            if (!emitter.isDisposed()) {
                emitter.onError(new PlayUrlException(1001,
                        "HlsDomainPlayUrl checkParams: mPlayerItem == null || TextUtils.isEmpty(mPlayerItem.getHlsDomainPlayUrl())"));
            }
            return false;
        }
        return true;
    }

    @Override
    public Observable<String> getPlayUrl() {
        // createUrlFlowable emits getPlayUrl rather than the domain URL; buildDomainLookup ignores
        // that value and reads the domain URL from the item again.
        return createUrlFlowable().flatMap(buildDomainLookup());
    }

    @Override
    public void release() {
        //do nothing
    }

    public final Function<String, ObservableSource<String>> buildDomainLookup() {
        return new Function<String, ObservableSource<String>>() {
            @Override
            public ObservableSource<String> apply(String s) {

                // The network is checked at subscription time, after parameter validation, and a
                // failure gives code 6.
                if (!NetUtil2.isNetworkAvailable(AppEnvironment.getAppContext())) {
                    return Observable.error(new PlayUrlException(6, "net not detectAvailable!"));
                }
                return Observable.just(playerItem.getHlsDomainPlayUrl());
            }
        };
    }
}
