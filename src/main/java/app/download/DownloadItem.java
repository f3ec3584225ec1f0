/*
 * Serializable download record for one video, holding several IDs and separate URLs for normal,
 * high-definition, audio and zipped copies. Values are only stored and returned; nothing here
 * validates them or picks which URL to fetch.
 */
package app.download;

import download.task.DownloadTaskBase;

import java.io.Serializable;

public class DownloadItem extends DownloadTaskBase implements Serializable {

	/**
	 * Fixed version number, so instances serialized earlier still deserialize as long as later
	 * field changes stay compatible.
	 */
	private static final long serialVersionUID = 1L;

	// 视频ID
	private String videoID;

	// 课件下载地址
	private String cwareUrl;

	// 课件id
	private String cwID;

	// 子课程所属的课程id
	private String cwareID;

	// 媒体下载地址
	private String videoUrl;

	// 高清视频下载地址
	private String videoHDUrl;

	// 音频下载地址
	private String audioUrl;

	// 章节ID
	private String chapterID;

	// 视频名称
	private String videoName;

	// 媒体压缩包下载地址
	private String zipVideoUrl;

	// 音频压缩包下载地址
	private String zipAudioUrl;

	// 高清视频压缩包下载地址
	private String zipVideoHDUrl;

	// 媒体类型
	private int mediaType = 0;

	/**
	 * Starts false, like mediaType at 0, until a setter changes it; no setter checks its value or
	 * relates it to the URL fields.
	 */
	private boolean isHD = false;

	public String getAudioUrl() {
		return audioUrl;
	}

	public String getChapterID() {
		return chapterID;
	}

	public String getCwID() {
		return cwID;
	}

	public String getCwareID() {
		return cwareID;
	}

	public String getCwareUrl() {
		return cwareUrl;
	}

	/**
	 * Returns the raw number given to setMediaType; this class assigns its values no meaning.
	 */
	public int getMediaType() {
		return mediaType;
	}

	public String getVideoHDUrl() {
		return videoHDUrl;
	}

	public String getVideoID() {
		return videoID;
	}

	public String getVideoName() {
		return videoName;
	}

	public String getVideoUrl() {
		return videoUrl;
	}

	public String getZipAudioUrl() {
		return zipAudioUrl;
	}

	public String getZipVideoHDUrl() {
		return zipVideoHDUrl;
	}

	public String getZipVideoUrl() {
		return zipVideoUrl;
	}

	/**
	 * Reflects only the last setHD call; it does not check that videoHDUrl or zipVideoHDUrl is
	 * set.
	 */
	public boolean isHD() {
		return isHD;
	}

	public void setAudioUrl(String audioUrl) {
		this.audioUrl = audioUrl;
	}

	public void setChapterID(String chapterID) {
		this.chapterID = chapterID;
	}

	public void setCwID(String cwID) {
		this.cwID = cwID;
	}

	public void setCwareID(String cwareID) {
		this.cwareID = cwareID;
	}

	public void setCwareUrl(String cwareUrl) {
		this.cwareUrl = cwareUrl;
	}

	public void setHD(boolean isHD) {
		this.isHD = isHD;
	}

	public void setMediaType(int mediaType) {
		this.mediaType = mediaType;
	}

	public void setVideoHDUrl(String videoHDUrl) {
		this.videoHDUrl = videoHDUrl;
	}

	public void setVideoID(String videoID) {
		this.videoID = videoID;
	}

	public void setVideoName(String videoName) {
		this.videoName = videoName;
	}

	public void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
	}

	public void setZipAudioUrl(String zipAudioUrl) {
		this.zipAudioUrl = zipAudioUrl;
	}

	public void setZipVideoHDUrl(String zipVideoHDUrl) {
		this.zipVideoHDUrl = zipVideoHDUrl;
	}

	public void setZipVideoUrl(String zipVideoUrl) {
		this.zipVideoUrl = zipVideoUrl;
	}

	/**
	 * Static access to the serialization version constant, the same for every instance.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

}
