/*
 * Fetches the HLS addresses from the server and fills the item with them. Once the plain play URL
 * passes BasePlayUrl's check and the network is available, PlayUrlClient returns an
 * HlsResponseBean. Its ssecUrl is used to set the item's ssec, domain and IP-sec URLs, which
 * HlsDomainPlayUrl and HlsIPSecPlayUrl read, and then the ssec URL is emitted.
 */
package i.d.g.play;

import com.obdera.dlplayer.domain.PlayerItem;

import app.core2.AppEnvironment;
import app.util3.NetUtil2;
import app.util3.StringUtil2;
import player.log.DLPlayerLog;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

/**
 * function :hlsip参数为空则认为使用ssec请求到的地址
 */
public class HlsIPSsecPlayUrl extends BasePlayUrl {

    public HlsIPSsecPlayUrl(PlayerItem playerItem) {
        super(playerItem);
    }

    @Override
    public Observable<String> getPlayUrl() {
        // Each subscription makes a new server request, and the item changes only when a response
        // arrives.
        return createUrlFlowable().flatMap(buildIpLookup()).flatMap(buildSsecTarget());
    }

    @Override
    public void release() {
        //do nothing
    }

    public final Function<String, ObservableSource<HlsResponseBean>> buildIpLookup() {
        return new Function<String, ObservableSource<HlsResponseBean>>() {
            @Override
            public ObservableSource<HlsResponseBean> apply(String s) {

                if (!NetUtil2.isNetworkAvailable(AppEnvironment.getAppContext())) {
                    return Observable.error(new PlayUrlException(6,
                            "net not detectAvailable!"));
                }

                return PlayUrlClient.getInstance().fetchVideoPath(playerItem);
            }
        };
    }

    public final Function<HlsResponseBean, ObservableSource<String>> buildSsecTarget() {
        return new Function<HlsResponseBean, ObservableSource<String>>() {
            @Override
            public ObservableSource<String> apply(HlsResponseBean hlsResponseBean) {
                // A null response or a null item fails with code 1 before any field is written.
                if (hlsResponseBean == null || playerItem == null) {
                    return Observable.error(new PlayUrlException(1,
                            "HlsIPSsecPlayUrl getTargetUrl: hlsResponseBean == null || mPlayerItem == null"));
                }
                String hlsSsecFullPath = hlsResponseBean.getSsecUrl();
                playerItem.setHlsIpSsecPlayUrl(hlsSsecFullPath);
                // The domain URL is whatever StringUtil2.replaceHost produces from the ssec URL
                // and the response's url field.
                playerItem.setHlsDomainPlayUrl(StringUtil2.replaceHost(hlsSsecFullPath, hlsResponseBean.getUrl()));

                String hlsIpSecFullPath = null;
                try {
                    // Only the first match changes, so ".../ssec.m3u8" becomes ".../sec.m3u8". A
                    // null ssecUrl throws here; the exception is caught and null is stored as the
                    // IP-sec URL.
                    hlsIpSecFullPath = hlsSsecFullPath.replaceFirst("/ssec.", "/sec.");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                playerItem.setHlsIpSecPlayUrl(hlsIpSecFullPath);

                if (playerItem != null)
                    DLPlayerLog.debug("HlsIPSsecPlayUrl", "getTargetUrl apply: mPlayerItem：" + playerItem.toString());
                return Observable.just(hlsResponseBean.getSsecUrl());
            }
        };

    }

}
