/*
 * Root of the play-URL sources. It holds the PlayerItem and builds a cold Observable that
 * validates the item through checkParams on each subscription and then emits the item's play URL.
 * Subclasses override checkParams to validate other fields and chain flatMap steps after
 * createUrlFlowable.
 */
package i.d.g.play;

import android.text.TextUtils;

import com.obdera.dlplayer.domain.PlayerItem;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

/**
 * function :基本播放源提供者，负责基本的参数校验工作
 */
public abstract class BasePlayUrl implements PlayUrlSource {

    public PlayerItem playerItem;

    public BasePlayUrl(PlayerItem playerItem) {
        this.playerItem = playerItem;
    }

    public abstract Observable<String> getPlayUrl();

    // 基本方法有时候并不能完全满足业务的拓展，因此子类可能会另作处理
    public Observable<String> createUrlFlowable() {
        return Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) {
                // Nothing is emitted once emitter.isDisposed() is true.
                if (emitter.isDisposed()) return;

                // When checkParams returns false it has already signalled the error, so returning
                // here avoids emitting after a terminal event.
                if (!checkParams(emitter)) return;

                emitter.onNext(playerItem.getPlayUrl());
                emitter.onComplete();
            }
        });
    }

    /**
     * 基本参数检查，子类可以直接使用或者重置
     */
    public boolean checkParams(ObservableEmitter<String> emitter) {
        // Error 1001 covers a null item as well as a null or empty play URL.
        if (playerItem == null || TextUtils.isEmpty(playerItem.getPlayUrl())) {
            emitter.onError(new PlayUrlException(1001,
                    "BasePlayUrlcheckParams : mPlayerItem == null || TextUtils.isEmpty(mPlayerItem.getPlayUrl())"));
            return false;
        }
        return true;
    }
}
