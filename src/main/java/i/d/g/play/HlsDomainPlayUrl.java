package i.d.g.play;

import android.text.TextUtils;

import com.obdera.dlplayer.domain.PlayerItem;

import app.core2.AppEnvironment;
import app.util3.NetUtil2;
import j.a.f_2;
import j.a.g_2;
import j.a.i_2;
import j.a.p.e_2;

/**
 * function :hlsdomain参数的hls播放地址有效且不为空时才用。
 */
public class HlsDomainPlayUrl extends BasePlayUrl {

    public HlsDomainPlayUrl(PlayerItem playerItem) {
        super(playerItem);
    }

    @Override
    public boolean checkParams(g_2<String> emitter) {
        // Replaces the base check, so the plain play URL is not validated; an empty domain URL
        // fails with 1001.
        if (playerItem == null || TextUtils.isEmpty(playerItem.getHlsDomainPlayUrl())) {
            // The error is skipped when emitter.b() is true, but false is still returned.
            if (!emitter.b()) {
                emitter.onError(new PlayUrlException(1001,
                        "HlsDomainPlayUrl checkParams: mPlayerItem == null || TextUtils.isEmpty(mPlayerItem.getHlsDomainPlayUrl())"));
            }
            return false;
        }
        return true;
    }

    @Override
    public f_2<String> getPlayUrl() {
        return createUrlFlowable().i(buildDomainLookup());
    }

    @Override
    public void release() {
        //do nothing
    }

    public final e_2<String, i_2<String>> buildDomainLookup() {
        return new e_2<String, i_2<String>>() {
            @Override
            public i_2<String> a(String s) {

                // The incoming URL is ignored and the item's domain URL is emitted instead, after
                // a network check that fails with code 6.
                if (!NetUtil2.isNetworkAvailable(AppEnvironment.getAppContext())) {
                    return f_2.g(new PlayUrlException(6, "net not detectAvailable!"));
                }
                return f_2.p(playerItem.getHlsDomainPlayUrl());
            }
        };
    }
}
