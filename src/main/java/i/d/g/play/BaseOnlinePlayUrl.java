package i.d.g.play;

import com.obdera.dlplayer.domain.PlayerItem;

import app.core2.AppEnvironment;
import app.util3.NetUtil2;
import j.a.f_2;
import j.a.i_2;
import j.a.p.e_2;

/**
 * function :专供在线播放
 */
public abstract class BaseOnlinePlayUrl extends BasePlayUrl {

    public BaseOnlinePlayUrl(PlayerItem playerItem) {
        super(playerItem);
    }

    @Override
    public f_2<String> getPlayUrl() {
        return createUrlFlowable().i(new e_2<String, i_2<String>>() {
            @Override
            public i_2<String> a(String s) {

                // The network check fails with code 6 before anything is resolved.
                if (!NetUtil2.isNetworkAvailable(AppEnvironment.getAppContext())) {
                    return f_2.g(new PlayUrlException(6,
                            "net not detectAvailable!"));
                }
                // Stores the checked URL back on the item before resolving it.
                playerItem.setPlayUrl(s);
                // Only target types 4 and 5 are resolved; any other value fails with 1003.
                switch (playerItem.getTargetSourceType()) {
                    case 4:
                        return OnlineProxyHelper.getInstance().resolveWithCheck(s);
                    case 5:
                        return OnlineProxyHelper.getInstance().resolve(s);
                    default:
                        return f_2.g(new PlayUrlException(1003,
                                "BaseOnlineProxyPlayUrl getPlayUrl: unknown SourceType->" + playerItem.getTargetSourceType()));
                }

            }
        });
    }

    @Override
    public void release() {
        // Releases through OnlineProxyHelper.getInstance(); this class keeps no proxy state of its
        // own.
        OnlineProxyHelper.getInstance().release();
    }
}
