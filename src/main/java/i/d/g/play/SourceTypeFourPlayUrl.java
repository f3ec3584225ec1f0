/*
 * Online source fixed to target type 4, so BaseOnlinePlayUrl resolves through
 * OnlineProxyHelper.resolveWithCheck.
 */
package i.d.g.play;

import com.obdera.dlplayer.domain.PlayerItem;

/**
 * function :SourceTypeFour，使用OnlineProxyHelper.getInstance().resolveWithCheck(playUrl)进行代理播放
 */
public class SourceTypeFourPlayUrl extends BaseOnlinePlayUrl {

    public SourceTypeFourPlayUrl(PlayerItem playerItem) {
        super(playerItem);
        // This runs after super, so a null item throws NullPointerException here.
        playerItem.setTargetSourceType(4);
    }
}
