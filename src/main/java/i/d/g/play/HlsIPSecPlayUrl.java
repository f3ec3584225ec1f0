/*
 * Plays the item's HLS IP-sec URL. checkParams requires that field, and after a network check the
 * chain emits it in place of the value produced by createUrlFlowable. HlsIPSsecPlayUrl derives and
 * stores this field.
 */
package i.d.g.play;

import com.obdera.dlplayer.domain.PlayerItem;

import app.core2.AppEnvironment;
import app.util3.NetUtil2;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

/**
 * function :hlsip参数的hls播放地址有效且不为空时才用。
 */
public class HlsIPSecPlayUrl extends BasePlayUrl {

    public HlsIPSecPlayUrl(PlayerItem playerItem) {
        super(playerItem);
    }

    @Override
    public boolean checkParams(ObservableEmitter<String> emitter) {
        // Null and empty strings are rejected, as in HlsDomainPlayUrl; the plain
        // play URL is not checked.
        if (playerItem == null || playerItem.getHlsIpSecPlayUrl() == null
                || playerItem.getHlsIpSecPlayUrl().isEmpty()) {
            // Unlike HlsDomainPlayUrl, this sends the error without first checking whether the
            // emitter is disposed.
            emitter.onError(new PlayUrlException(1001,
                    "HlsIPSecPlayUrl checkParams: mPlayerItem == null || mPlayerItem.getHlsIpSecPlayUrl() == null"));
            return false;
        }
        return true;
    }

    @Override
    public Observable<String> getPlayUrl() {
        // s is the plain play URL from createUrlFlowable and is discarded; with no network the
        // chain fails with code 6.
        return createUrlFlowable().flatMap(new Function<String, ObservableSource<String>>() {
            @Override
            public ObservableSource<String> apply(String s) {

                if (!NetUtil2.isNetworkAvailable(AppEnvironment.getAppContext())) {
                    return Observable.error(new PlayUrlException(6,
                            "net not detectAvailable!"));
                }
                return Observable.just(playerItem.getHlsIpSecPlayUrl());
            }
        });
    }

    @Override
    public void release() {
        //do nothing
    }
}
