/*
 * Plays a downloaded video stored in the native encoded form. The chain finds videofile.mp4
 * through BaseLocalPlayUrl and rejects it if isProxyFile reports a proxy file. It then resets the
 * file with FileUtil2, decrypts videofile.dat into it with AesCipher keyed by the item's android
 * id, and emits the path. release runs the same reset on that mp4 path.
 */
package i.d.g.play;

import android.text.TextUtils;

import com.obdera.dlplayer.domain.PlayerItem;

import app.core2.store.crypto.AesCipher;
import app.core2.util.common.FileUtil2;
import player.log.DLPlayerLog;
import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.io.File;
import java.io.RandomAccessFile;

/**
 * function :nativeEncode类型的本地播放
 */
public class LocalEncodePlayUrl extends BaseLocalPlayUrl {

    public LocalEncodePlayUrl(PlayerItem playerItem) {
        super(playerItem);
    }

    @Override
    public Observable<String> getPlayUrl() {
        return createUrlFlowable().flatMap(resetLocalEncodeFile()).flatMap(decryptMp4File());
    }

    /**
     * 将mp4文件解密
     */
    public final Function<String, Observable<String>> decryptMp4File() {
        return new Function<String, Observable<String>>() {
            @Override
            public Observable<String> apply(final String filePath) throws Exception {
                // Failure codes are 1001 for an empty path or android id, 1006 when videofile.dat
                // is missing, 1007 when videofile.mp4 is missing, and 1008 when decryption throws
                // or reports failure.
                if (TextUtils.isEmpty(filePath))
                    return Observable.error(new PlayUrlException(1001,
                            "LocalEncodePlayUrl decryptMp4File : filePath isEmpty"));
                if (TextUtils.isEmpty(playerItem.getAndroidId())) {
                    return Observable.error(new PlayUrlException(1001,
                            "LocalEncodePlayUrl decryptMp4File : androidId error"));
                }

                // The encoded source and the mp4 target sit side by side in the download
                // directory.
                File encode = new File(playerItem.getDownloadPath(), "videofile.dat");
                File targetMp4 = new File(playerItem.getDownloadPath(), "videofile.mp4");
                if (!encode.exists()) {
                    return Observable.error(new PlayUrlException(1006,
                            "LocalEncodePlayUrl decryptMp4File : encryptFile not exist"));
                }
                if (!targetMp4.exists()) {
                    return Observable.error(new PlayUrlException(1007,
                            "LocalEncodePlayUrl decryptMp4File : mp4File not exist"));
                }
                // Mode "rwd" makes content writes reach storage synchronously, and the finally
                // block closes the file whether decryption returns or throws.
                RandomAccessFile randomAccessFile = new RandomAccessFile(targetMp4, "rwd");
                boolean decryptSuccess = false;
                try {
                    decryptSuccess = AesCipher.decryptFile(encode, randomAccessFile, playerItem.getAndroidId());
                } catch (Exception e) {
                    e.printStackTrace();
                    return Observable.error(new PlayUrlException(1008,
                            "AES.decryptFile execption :" + e.toString()));
                } finally {
                    randomAccessFile.close();
                }
                // On success, the path from the earlier steps is emitted unchanged.
                if (decryptSuccess) {
                    return Observable.just(filePath);
                }
                return Observable.error(new PlayUrlException(1008, "AES.decryptFile fault"));

            }
        };
    }

    /**
     * 重置local encode文件，proxy文件不支持
     */
    public final Function<String, Observable<String>> resetLocalEncodeFile() {
        return new Function<String, Observable<String>>() {
            @Override
            public Observable<String> apply(String path) {
                // A file in proxy format fails with code 1004 and is left untouched; a reset that
                // returns false fails with code 1005.
                if (isProxyFile(path)) {
                    return Observable.error(new PlayUrlException(1004,
                            "LocalEncodePlayUrl resetLocalEncodeFile ：target file is not local encode file"));
                } else if (FileUtil2.resetFile(path)) {
                    return Observable.just(path);
                } else {
                    return Observable.error(new PlayUrlException(1005, "resetFile error"));
                }
            }
        };
    }

    @Override
    public void release() {
        // Exceptions are logged and swallowed, so they do not reach the caller of release.
        try {
            // Nothing is reset when the item or its download path is null.
            if (playerItem != null && playerItem.getDownloadPath() != null) {
                DLPlayerLog.debug("LocalEncodePlayUrl", "release: resetFile " + FileUtil2.resetFile(playerItem.getDownloadPath() + File.separator + "videofile.mp4"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            DLPlayerLog.error("LocalEncodePlayUrl", "release: " + e.toString());
        }

    }
}
