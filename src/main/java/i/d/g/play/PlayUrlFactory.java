/*
 * Picks a play-URL strategy from the item's target source type, keeps it as current and returns
 * its URL stream. Each getPlayUrl call first releases the previous strategy, so one factory holds
 * at most one live strategy. Types 1 to 7 each map to one class, and any other type yields
 * PlayUrlException 1001. The constructor is public, so besides the holder singleton, other
 * instances with their own current can exist.
 */
package i.d.g.play;

import com.obdera.dlplayer.domain.PlayerItem;

import app.studyrecord2.ThreadPools;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import player.log.DLPlayerLog;

public final class PlayUrlFactory {

    private static final String TAG = "PlayUrlFactory";

    /**
     * Replaced on every getPlayUrl call and cleared by releaseCurrent.
     */
    private BasePlayUrl current;

    public PlayUrlFactory () {

    }

    public static PlayUrlFactory getInstance() {
        return PlayUrlFactoryHolder.getInstance();
    }

    // 策略模式获取对应资源的PlayUrl
    public Observable<String> getPlayUrl(PlayerItem playerItem) {
        DLPlayerLog.debug(TAG, "getPlayUrl: playerItem " + playerItem.getPlayUrl());
        DLPlayerLog.debug(TAG, "getPlayUrl: playerItem targetSourceType " + playerItem.getTargetSourceType());
        // Runs before the switch, so the old strategy is released even when the new type is
        // unknown, leaving current null.
        releaseCurrent();
        switch (playerItem.getTargetSourceType()) {
            case 1:
                current = new HlsIPSsecPlayUrl(playerItem);
                break;
            case 2:
                current = new HlsDomainPlayUrl(playerItem);
                break;
            case 3:
                current = new HlsIPSecPlayUrl(playerItem);
                break;
            case 4:
                current = new SourceTypeFourPlayUrl(playerItem);
                break;
            case 5:
                current = new IpPlayUrl(playerItem);
                break;
            case 6:
                current = new LocalProxyPlayUrl(playerItem);
                break;
            case 7:
                current = new LocalEncodePlayUrl(playerItem);
                break;
        }

        // Reached for any type without a case, such as 0 or 8, because releaseCurrent already set
        // current to null.
        if (current == null) {
            DLPlayerLog.warn(TAG, "getPlayUlr: 目标PlayUrl类型不存在");
            return Observable.error(new PlayUrlException(1001, "target playUrl not there"));
        }

        // Work is subscribed on ThreadPools.executor and results are delivered through
        // AndroidSchedulers.mainThread().
        return current.getPlayUrl().subscribeOn(Schedulers.from(ThreadPools.executor))
            .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Calls release on the current strategy and clears the field, so a second call does nothing.
     */
    public void releaseCurrent () {
        if (current != null) {
            current.release();
            current = null;
        }
    }

    private static final class PlayUrlFactoryHolder {
        private static final PlayUrlFactory INSTANCE = new PlayUrlFactory();

        private static PlayUrlFactory getInstance() {
           return INSTANCE;
        }
    }

}
