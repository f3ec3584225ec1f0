/*
 * Handles online playback. Once the network is available, the checked play URL from
 * resolveIpPlayUrl is written back into the item and passed to the shared OnlineProxyHelper, and
 * the item's target source type decides which resolving method is used. Subclasses choose the
 * type, as SourceTypeFourPlayUrl does in its constructor.
 */
package i.d.g.play;

import com.obdera.dlplayer.domain.PlayerItem;

import app.core2.AppEnvironment;
import app.util3.NetUtil2;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

/**
 * function :专供在线播放
 */
public abstract class BaseOnlinePlayUrl extends BasePlayUrl {

    public BaseOnlinePlayUrl(PlayerItem playerItem) {
        super(playerItem);
    }

    @Override
    public Observable<String> getPlayUrl() {
        return resolveIpPlayUrl().flatMap(new Function<String, ObservableSource<String>>() {
            @Override
            public ObservableSource<String> apply(String s) {

                // With no network, the chain fails with code 6 before the item is changed.
                if (!NetUtil2.isNetworkAvailable(AppEnvironment.getAppContext())) {
                    return Observable.error(new PlayUrlException(6,
                            "net not detectAvailable!"));
                }
                // Stored so the item carries the URL that is actually resolved, which can differ
                // from the checked one when a subclass overrides resolveIpPlayUrl.
                playerItem.setPlayUrl(s);
                switch (playerItem.getTargetSourceType()) {
                    case 4:
                        return OnlineProxyHelper.getInstance().resolveWithCheck(s);
                    case 5:
                        return OnlineProxyHelper.getInstance().resolve(s);
                    // Any type other than 4 or 5 fails with code 1003.
                    default:
                        return Observable.error(new PlayUrlException(1003,
                                "BaseOnlineProxyPlayUrl getPlayUrl: unknown SourceType->" + playerItem.getTargetSourceType()));
                }

            }
        });
    }

    /**
     * The URL the online chain starts from: the item's checked play URL. IpPlayUrl puts the server
     * IP in place of its host.
     */
    public Observable<String> resolveIpPlayUrl() {
        return createUrlFlowable();
    }

    @Override
    public void release() {
        // Releases the shared helper singleton rather than anything held by this instance.
        OnlineProxyHelper.getInstance().release();
    }
}
