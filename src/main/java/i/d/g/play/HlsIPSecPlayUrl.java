package i.d.g.play;

import com.obdera.dlplayer.domain.PlayerItem;

import app.core2.AppEnvironment;
import app.util3.NetUtil2;
import j.a.f_2;
import j.a.g_2;
import j.a.i_2;
import j.a.p.e_2;

/**
 * function :hlsip参数的hls播放地址有效且不为空时才用。
 */
public class HlsIPSecPlayUrl extends BasePlayUrl {

    public HlsIPSecPlayUrl(PlayerItem playerItem) {
        super(playerItem);
    }

    @Override
    public boolean checkParams(g_2<String> emitter) {
        // Only null is rejected, so an empty string passes, unlike in HlsDomainPlayUrl; the plain
        // play URL is not checked.
        if (playerItem == null || playerItem.getHlsIpSecPlayUrl() == null) {
            emitter.onError(new PlayUrlException(1001,
                    "HlsIPSecPlayUrl checkParams: mPlayerItem == null || mPlayerItem.getHlsIpSecPlayUrl() == null"));
            return false;
        }
        return true;
    }

    @Override
    public f_2<String> getPlayUrl() {
        return createUrlFlowable().i(new e_2<String, i_2<String>>() {
            @Override
            public i_2<String> a(String s) {

                if (!NetUtil2.isNetworkAvailable(AppEnvironment.getAppContext())) {
                    return f_2.g(new PlayUrlException(6,
                            "net not detectAvailable!"));
                }
                // Emits the item's sec URL in place of the incoming one; network loss fails with
                // code 6.
                return f_2.p(playerItem.getHlsIpSecPlayUrl());
            }
        });
    }

    @Override
    public void release() {
        //do nothing
    }
}
