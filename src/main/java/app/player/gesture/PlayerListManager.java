/*
 * Keeps a shared playlist and answers which item comes after or before a given one under a numeric
 * play mode, and whether an item is first or last. setPlayerItems replaces the contents with a
 * copy of the given list. Lookups find the current item with indexOf, so equals decides its
 * position, and with duplicates the first match wins. Every query first calls isListInvalid and
 * returns null for lookups, or true for first/last checks, when the list is null or empty or the
 * item is null.
 */
package app.player.gesture;

import com.obdera.dlplayer.domain.PlayerItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import player.log.DLPlayerLog;

/**
 * desc   : 播放器的列表管理类，对外提供公共列表服务
 */

public class PlayerListManager {

    public static PlayerListManager instance;

    /**
     * Null until the first setPlayerItems; later calls refill this same list, so a reference from
     * getPlayerItems sees the new contents.
     */
    public List<PlayerItem> playerItems;
    /**
     * 获取单例对象
     *
     * @return 返回此类对象的单例
     */
    public static PlayerListManager getInstance() {
        if (instance == null) {
            synchronized (PlayerListManager.class) {
                if (instance == null) {
                    instance = new PlayerListManager();

                }
            }

        }
        return instance;
    }
    /**
     * 查找下一个媒体文件信息
     *
     * @param currentPlayerItem 当前的播放item
     * @param playModel         播放模式（1 列表循环，3 随机，4 保持当前项，其他为顺序播放）
     * @return 返回下一个PlayerItem,当找不到下一个返回null
     */
    public PlayerItem findNextItem(PlayerItem currentPlayerItem, int playModel) {
        if (isListInvalid(currentPlayerItem)) {
            DLPlayerLog.warn("PlayerListManager", "findNextMediaFile mPlayerItemList is null,retrun!");
            return null;
        }
        int nullPosition = -1;
        int size = playerItems.size();
        // Gives -1 when the item is not in the list. In modes 1 and default, position++ then turns
        // -1 into 0, so an unknown item yields the first item.
        int position = playerItems.indexOf(currentPlayerItem);
        switch (playModel) {
            // Example with 3 items: index 2 wraps to 0 and index 0 goes to 1. A one-item list
            // gives null rather than repeating that item.
            case 1:// 列表循环，播放到最后回到第一个
                if (size <= 1) {
                    position = nullPosition;
                } else if (position == size - 1) {
                    position = 0;
                } else {
                    position++;
                }
                break;
            case 3:// 随机
                // Any index can be drawn, the current one included, so a one-item list returns
                // that item.
                Random random = new Random();// 创建一个Random
                int randomNumber = random.nextInt(playerItems.size());
                position = randomNumber;
                break;
            case 4:// 保持当前项
                // The position stays as found: the current item, or null when the item is absent.
                break;
            default:// 顺序播放，播放到最后就停了
                // Example with 3 items: index 1 gives index 2, and index 2 gives null.
                if (size <= 1 || position == size - 1) {
                    position = nullPosition;
                } else {
                    position++;
                }
        }
        DLPlayerLog.info("PlayerListManager", "findNextMediaFile finalPosition: " + position + "/" + size);
        // Catches both the -1 set above and an indexOf miss left by mode 4.
        if (position <= nullPosition) {
            return null;
        }
        return playerItems.get(position);
    }

    /**
     * 查找上一个媒体文件信息
     *
     * @param currentPlayerItem 当前播放媒体item
     * @param playModel         播放模式（1 列表循环，3 随机，4 保持当前项，其他为顺序播放）
     * @return 上一个媒体文件信息
     */
    public PlayerItem findPreviousItem(PlayerItem currentPlayerItem, int playModel) {
        if (isListInvalid(currentPlayerItem)) {
            DLPlayerLog.warn("PlayerListManager", "findPreMediaFile mPlayerItemList is null,retrun!");
            return null;
        }
        int nullPosition = -1;
        int size = playerItems.size();
        // For an absent item, modes 1 and default step -1 down to -2, which the check below turns
        // into null.
        int position = playerItems.indexOf(currentPlayerItem);
        switch (playModel) {
            // Example with 3 items: index 0 wraps to 2 and index 2 goes to 1.
            case 1:// 列表循环，在第一个时回到最后一个
                if (size <= 1) {
                    position = nullPosition;
                } else if (position == 0) {
                    position = size - 1;
                } else {
                    position--;
                }
                break;
            case 3: // 随机
                Random random = new Random();
                int randomNumber = random.nextInt(playerItems.size());
                position = randomNumber;
                break;
            case 4:// 保持当前项
                break;
            default:// 顺序播放，在第一个时没有上一个
                // Example with 3 items: index 2 gives index 1, and index 0 gives null.
                if (size <= 1 || position == 0) {
                    position = nullPosition;
                } else {
                    position--;
                }
        }
        DLPlayerLog.info("PlayerListManager", "findPreMediaFile finalPosition: " + position + "/" + size);
        // Also catches -2 from stepping back from an absent item.
        if (position <= nullPosition) {
            return null;
        }
        return playerItems.get(position);
    }

    public List<PlayerItem> getPlayerItems() {
        return playerItems;
    }

    /**
     * 是否处于第一个列表项
     */
    public boolean isFirstItem(PlayerItem currentPlayerItem) {
        if (isListInvalid(currentPlayerItem)) {
            DLPlayerLog.warn("PlayerListManager", "isFirstPlayerItem mPlayerItemList is null,retrun!");
            return true;
        }
        int position = playerItems.indexOf(currentPlayerItem);
        // Gives false when the item is absent.
        boolean isFrist = position == 0;
        DLPlayerLog.info("PlayerListManager", "isFirstPlayerItem: " + isFrist);
        return isFrist;
    }

    /**
     * 是否处于最后一个列表项
     */
    public boolean isLastItem(PlayerItem currentPlayerItem) {
        if (isListInvalid(currentPlayerItem)) {
            DLPlayerLog.warn("PlayerListManager", "isLastPlayerItem mPlayerItemList is null,retrun!");
            return true;
        }
        int size = playerItems.size();
        int position = playerItems.indexOf(currentPlayerItem);
        // For an absent item this is 0 == size, which is false because the list is not empty.
        boolean isLast = (position + 1) == size;
        DLPlayerLog.info("PlayerListManager", "isLastPlayerItem: " + isLast);
        return isLast;
    }

    public final boolean isListInvalid(PlayerItem currentPlayerItem) {
        return playerItems == null || playerItems.size() <= 0 || currentPlayerItem == null;
    }

    /**
     * [清空mPlayerItemList列表];
     */

    public void clearList() {
        // Empties the existing list object rather than replacing it, so shared references see an
        // empty list.
        if (playerItems != null) {
            DLPlayerLog.info("PlayerListManager", "mPlayerItemList clear");
            playerItems.clear();
        }
    }

    /**
     * 设置播放列表
     *
     * @param itemlist 设置的媒体item列表数据
     */
    public void setPlayerItems(List<PlayerItem> itemlist) {
        // Items are copied into the manager's own list, so later changes to itemlist are not seen;
        // a null itemlist throws before the old items are cleared.
        List<PlayerItem> items = new ArrayList<>(itemlist);
        // The copy above is taken first, so passing getPlayerItems() itself does not lose the
        // items when this clears them.
        clearList();
        if (playerItems == null) {
            playerItems = new ArrayList<>();
        }
        playerItems.addAll(items);
    }
}
