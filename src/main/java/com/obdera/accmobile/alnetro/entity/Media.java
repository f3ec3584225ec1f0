package com.obdera.accmobile.alnetro.entity;

import com.obdera.accmobile.app.entity.Video;

import android.text.TextUtils;

import java.util.ArrayList;

/**
 * The lessons of one courseware in the old player, with the lesson being played (index) and the
 * URL it is played from. setUrl picks that URL: 0 the lesson's video, 1 its audio, 2 its HD video;
 * a lesson without the chosen kind falls back to its video URL, and one without a video URL to its
 * play URL. Moving to the next or previous lesson keeps the list and only moves the index.
 */
public class Media {

    private final ArrayList<Video> videos;
    private int index;
    private int videoType;
    private String playUrl;

    public Media(int index, ArrayList<Video> videos) {
        this.index = index;
        this.videos = videos != null ? videos : new ArrayList<Video>();
    }

    /**
     * The lesson being played, or null when the index is outside the list.
     */
    public Video getVideo() {
        return videoAt(index);
    }

    private Video videoAt(int i) {
        if (i < 0 || i >= videos.size()) {
            return null;
        }
        return videos.get(i);
    }

    public void setUrl(int type) {
        videoType = type;
        Video video = getVideo();
        if (video == null) {
            playUrl = null;
            return;
        }
        String url = null;
        if (type == 1) {
            url = video.getAudioUrl();
        } else if (type == 2) {
            url = video.getVideoHDUrl();
        }
        if (TextUtils.isEmpty(url)) {
            url = video.getVideoUrl();
        }
        if (TextUtils.isEmpty(url)) {
            url = video.getPlayUrl();
        }
        playUrl = url;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public String getVideoID() {
        Video video = getVideo();
        return video != null ? video.getVideoID() : null;
    }

    /**
     * 1 while the audio URL is chosen, 0 otherwise.
     */
    public int getVideoType() {
        return videoType == 1 ? 1 : 0;
    }

    /**
     * The download status of the lesson being played (1 = downloaded), or 0 without a lesson.
     */
    public int getVideoDownloadStatus() {
        Video video = getVideo();
        return video != null ? video.getDownloadStatus() : 0;
    }

    public boolean isVideosEnd() {
        return index >= videos.size() - 1;
    }

    public boolean isVideosFirset() {
        return index <= 0;
    }

    /**
     * Moves to the next lesson; false (and no move) at the last one.
     */
    public boolean setNextVideoIndex() {
        if (isVideosEnd()) {
            return false;
        }
        index++;
        return true;
    }

    /**
     * Moves to the previous lesson; false (and no move) at the first one.
     */
    public boolean setPreviousVideoIndex() {
        if (isVideosFirset()) {
            return false;
        }
        index--;
        return true;
    }

    public Video getNextVideo() {
        return videoAt(index + 1);
    }

    public Video getPreviousVideo() {
        return videoAt(index - 1);
    }
}
