/*
 * Builds a play URL whose host is swapped for a server IP fetched at runtime. The constructor tags
 * the item as source type 5. resolveIpPlayUrl chains the parent's resolution with
 * PlayUrlClient.fetchServerIp and puts the IP part of its "ip#msg" reply into the item's original
 * URL. getPlayUrl only delegates to the parent.
 */
package i.d.g.play;

import android.text.TextUtils;

import com.obdera.dlplayer.domain.PlayerItem;

import app.util3.StringUtil2;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

public class IpPlayUrl extends BaseOnlinePlayUrl {

    public IpPlayUrl(PlayerItem playerItem) {
        super(playerItem);
        this.playerItem.setTargetSourceType(5);
    }

    @Override
    public Observable<String> getPlayUrl() {
        return super.getPlayUrl();
    }

    @Override
    public Observable<String> resolveIpPlayUrl() {
        // The parent's resolved playUrl is not used in the result, which is built from
        // playerItem.getOrgPlayUrl().
        return super.resolveIpPlayUrl().flatMap(new Function<String, ObservableSource<String>>() {
            @Override
            public ObservableSource<String> apply(String playUrl) {
                return PlayUrlClient.getInstance().fetchServerIp().flatMap(new Function<String, ObservableSource<String>>() {
                    @Override
                    public ObservableSource<String> apply(String response) throws Exception {
                        String[] strArrays = response.split("#");
                        if (strArrays.length == 1) {
                            return Observable.error(new PlayUrlException(1010, "OnlineProxyIPPlayUrl " + " handleObservable : getPlayUrlIP illegal response"));
                        }
                        String origUrl = playerItem.getOrgPlayUrl();
                        String orgUrlHost = StringUtil2.getHost(origUrl);
                        if (TextUtils.isEmpty(orgUrlHost)) {
                            // 替换为 http://mobile
                            origUrl = OnlineProxyHelper.resolveMobileUrl(origUrl, null);
                        }
                        return Observable.just(origUrl.replace(StringUtil2.getHost(origUrl), strArrays[0]));
                    }
                });
            }
        });
    }


}
