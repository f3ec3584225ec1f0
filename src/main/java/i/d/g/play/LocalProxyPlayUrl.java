/*
 * Plays a downloaded video kept in proxy-encoded form. After BaseLocalPlayUrl finds videofile.mp4,
 * resetProxy makes sure the file is a proxy file encoded with the item's android id, and
 * startProxy runs Encode.Decodefile on it and emits the path. Because these steps are added inside
 * createUrlFlowable, the inherited getPlayUrl runs them too. release re-encodes the mp4 when
 * Encode.isEncode returns 0.
 */
package i.d.g.play;

import android.text.TextUtils;

import com.obdera.dlplayer.domain.PlayerItem;
import com.obdera.encode.Encode;

import player.log.DLPlayerLog;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.io.File;

/**
 * function :本地proxy加密文件的播放
 */
public class LocalProxyPlayUrl extends BaseLocalPlayUrl {

    public LocalProxyPlayUrl(PlayerItem playerItem) {
        super(playerItem);
    }

    @Override
    public Observable<String> createUrlFlowable() {
        return super.createUrlFlowable().flatMap(resetProxy()).flatMap(startProxy());
    }

    public final Function<String, ObservableSource<String>> resetProxy() {
        return new Function<String, ObservableSource<String>>() {
            @Override
            public ObservableSource<String> apply(String s) {
                if (TextUtils.isEmpty(playerItem.getAndroidId())) {
                    return Observable.error(new PlayUrlException(1001,
                            "LocalProxyPlayUrl resetProxy : androidId error"));
                }
                // localPath is the field set by the lookup step and names the same file as s. If
                // that file does not test as a proxy file, release runs first and the test is
                // repeated; only a second failure ends in code 1009.
                if (!isProxyFile(localPath))
                    release();
                if (!isProxyFile(localPath)) { //不是proxy文件的，返回错误，不播放
                    return Observable.error(new PlayUrlException(1009,
                            "LocalProxyPlayUrl resetProxy : target file is not proxy file"));
                }
                //加密
                if (Encode.isEncode(s) == 0) {
                    int ret = Encode.Encodefile4self(s, playerItem.getAndroidId());
                    DLPlayerLog.debug("LocalProxyPlayUrl", "apply: Encode.Encodefile4self -- " + ret);
                }
                return Observable.just(s);
            }
        };
    }

    public final Function<String, ObservableSource<String>> startProxy() {
        return new Function<String, ObservableSource<String>>() {
            @Override
            public ObservableSource<String> apply(String s) {
                // The Decodefile return code is logged but not checked, so the path is emitted
                // whatever it returns.
                int ret = Encode.Decodefile(s, playerItem.getAndroidId());
                DLPlayerLog.debug("LocalProxyPlayUrl", "startProxy apply: ret-->" + ret);
                return Observable.just(s);
            }
        };
    }

    @Override
    public void release() {
        try {
            if (playerItem != null && playerItem.getDownloadPath() != null) {
                String path = playerItem.getDownloadPath() + File.separator + "videofile.mp4";
                // The same re-encode as in resetProxy, applied to the mp4 in the download
                // directory.
                if (Encode.isEncode(path) == 0) {
                    int ret = Encode.Encodefile4self(path, playerItem.getAndroidId());
                    DLPlayerLog.debug("LocalProxyPlayUrl", "apply: Encode.Encodefile4self -- " + ret);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            DLPlayerLog.error("LocalProxyPlayUrl", "release: " + e.toString());
        }
    }
}
