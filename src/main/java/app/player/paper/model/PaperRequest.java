package app.player.paper.model;

import android.text.TextUtils;

import java.io.File;

import app.core2.AppEnvironment;

/**
 * What PaperLoader needs to fetch and cache the handout (paper) and time points of one video: the
 * backend type (1 old "wangxiao" API, 2 courseware API, see DataSourceFactory), the courseware id
 * and path, the video id, the download folder, the media type and the device key the cached paper
 * is encrypted with.
 */
public class PaperRequest {

    private final int type;
    private final String cwareId;
    private final String pathUrl;
    private final String videoId;
    private final String downloadPath;
    private final String mediaType;
    private final String androidId;

    /**
     * 0 for the first load; PaperLoader sets 1 when it loads again after a failed response.
     */
    private int loadType = 0;

    public PaperRequest(int type, String cwareId, String pathUrl, String videoId,
                        String downloadPath, String mediaType, String androidId) {
        this.type = type;
        this.cwareId = cwareId;
        this.pathUrl = pathUrl;
        this.videoId = videoId;
        this.downloadPath = downloadPath;
        this.mediaType = mediaType;
        this.androidId = androidId;
    }

    public int getType() {
        return type;
    }

    public String getCwareId() {
        return cwareId;
    }

    public String getPathUrl() {
        return pathUrl;
    }

    public String getVideoId() {
        return videoId;
    }

    /**
     * Key of the cached paper's encryption: the device's android id.
     */
    public String getKey() {
        return androidId;
    }

    /**
     * Folder of this video's cached paper.xml and timepoint.xml: downloadPath/cwareId/videoId, as
     * for downloaded handouts. Without a download path the app's cache folder takes its place.
     */
    public String getCacheDir() {
        String root = downloadPath;
        if (TextUtils.isEmpty(root) && AppEnvironment.getAppContext() != null) {
            root = new File(AppEnvironment.getAppContext().getCacheDir(), "paper").getAbsolutePath();
        }
        if (TextUtils.isEmpty(root)) {
            return "";
        }
        return root + File.separator + cwareId + File.separator + videoId;
    }

    /**
     * The paper lies straight in the cache folder (PaperLocalCache reads cacheDir/paper.xml), so it
     * adds no folder of its own.
     */
    public String getPaperId() {
        return "";
    }

    public void setLoadType(int loadType) {
        this.loadType = loadType;
    }
}
