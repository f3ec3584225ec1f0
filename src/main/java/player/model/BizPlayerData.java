/*
 * Singleton that holds the current playlist items and chapter parts, so presenters and the player
 * share one copy. Setters replace the list references.
 */
package player.model;

import com.obdera.accmobile.course.entity.VideoPart;
import com.obdera.dlplayer.domain.PlayerItem;

import java.util.List;

/**
 * <p>
 * <p>
 * 数据中心
 * </p>
 */

public class BizPlayerData {
    /**
     * 课件数据
     */
    public List<PlayerItem> playerItemList;
    /**
     * 章节数据
     */
    public List<VideoPart> videoPartList;

    /**
     * Nested holder class whose static INSTANCE is created once in its static initializer.
     */
    public static final class SingletonHolder {
        public static final BizPlayerData INSTANCE = new BizPlayerData();

        public static BizPlayerData getInstance() {
            return INSTANCE;
        }
    }

    /**
     * Every caller gets the same object through the holder.
     */
    public static BizPlayerData getInstance() {
        return BizPlayerData.SingletonHolder.getInstance();
    }

    public List<PlayerItem> getPlayerItemList() {
        return playerItemList;
    }

    public List<VideoPart> getVideoPartList() {
        return videoPartList;
    }


    public void setPlayerItemList(List<PlayerItem> playerItemList) {
        this.playerItemList = playerItemList;
    }

    public void setVideoPartList(List<VideoPart> videoPartList) {
        this.videoPartList = videoPartList;
    }
}
