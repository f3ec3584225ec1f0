/*
 * Base for playing a downloaded video. After BasePlayUrl's parameter check, it looks for
 * videofile.mp4 in the item's download directory, retries with sdcard0 and sdcard1 swapped, and
 * emits the path it finds. That path is also stored in localPath, which subclasses read in later
 * steps of the chain. isProxyFile is a static byte-level test that subclasses use to tell the two
 * local file formats apart.
 */
package i.d.g.play;

import android.text.TextUtils;

import com.obdera.dlplayer.domain.PlayerItem;

import player.log.DLPlayerLog;
import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * function :本地播放类型的SourceTpe
 */
public abstract class BaseLocalPlayUrl extends BasePlayUrl {

    /**
     * Assigned only after the file is found, so it stays null until a subscription reaches that
     * point.
     */
    public String localPath;

    public BaseLocalPlayUrl(PlayerItem playerItem) {
        super(playerItem);
    }

    @Override
    public Observable<String> getPlayUrl() {
        // Goes through createUrlFlowable, so a subclass that overrides createUrlFlowable also
        // changes what getPlayUrl emits.
        return createUrlFlowable();
    }

    @Override
    public Observable<String> createUrlFlowable() {
        return super.createUrlFlowable().flatMap(buildLocalFileLookup());
    }

    public final Function<String, Observable<String>> buildLocalFileLookup() {
        return new Function<String, Observable<String>>() {
            @Override
            public Observable<String> apply(String url) {
                boolean isDownloadDirHasFile = false;
                // The incoming url is ignored; the result depends only on the download directory.
                // For example, "/storage/sdcard0/x" is checked as
                // "/storage/sdcard0/x/videofile.mp4", and if that is absent,
                // "/storage/sdcard1/x/videofile.mp4" is tried.
                String localPath = playerItem.getDownloadPath() + File.separator + "videofile.mp4";
                try {
                    // An empty download path skips both lookups and ends in error 1002.
                    if (!TextUtils.isEmpty(playerItem.getDownloadPath())) {
                        File file = new File(localPath);
                        if (file.exists() && file.isFile()) {
                            isDownloadDirHasFile = true;
                        } else {  //可能在sd卡之间切换造成
                            if (localPath.contains("sdcard0"))
                                localPath = localPath.replace("sdcard0", "sdcard1");
                            else if (localPath.contains("sdcard1"))
                                localPath = localPath.replace("sdcard1", "sdcard0");
                            file = new File(localPath);
                            if (file.exists() && file.isFile()) {
                                isDownloadDirHasFile = true;
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return Observable.error(e);
                }
                if (isDownloadDirHasFile) {
                    /*update field when get success*/
                    BaseLocalPlayUrl.this.localPath = localPath;
                    return Observable.just(localPath);
                }
                return Observable.error(new PlayUrlException(1002, "BaseLocalPlayUrl checkDownloadFile: download file is dropped！"));
            }
        };
    }

    /**
     * check nativeEncode file
     */
    public static boolean isProxyFile(String path) {
        boolean isProxy = true;
        // Zero bytes among the first 100 are counted, and 20 or more means the file is not a proxy
        // file: 19 zeros returns true, 20 returns false. In a file shorter than 100 bytes, the
        // unread slots stay 0 and count too.
        try (RandomAccessFile fp = new RandomAccessFile(new File(path), "r")) {
            byte[] head = new byte[100];
            fp.read(head, 0, 100);
            int j = 0;
            for (int i = 0; i < 100; i++) {
                if (head[i] == 0) {
                    j++;
                }
            }
            if (j >= 20) { //head中有20个及以上的0则不认为是proxy文件
                isProxy = false;
            }
            return isProxy;
        } catch (IOException e) {
            e.printStackTrace();
            DLPlayerLog.error("BaseLocalPlayUrl", "checkNewProxyFile: " + e.toString());
            return isProxy;
        }
    }

}
