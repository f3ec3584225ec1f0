/*
 * Holds one course video's metadata for downloading, playback and playlist section display, as a
 * serializable download item. Identity rests only on the inherited video ID and courseware ID, not
 * on any field declared here. equals and hashCode both read that pair, so two instances with the
 * same IDs collapse into one entry in sets and map keys even when their names, progress, URLs or
 * flags differ. The section list reads its title and player data through getSectionTitle and
 * getPlayerItem, while the remaining members store values as given, with no validation.
 */
package com.obdera.accmobile.app.entity;

import com.obdera.accmobile.alnetro.entity.CoursePoint;
import com.obdera.dlplayer.domain.PlayerItem;

import app.download.DownloadItem;
import app.playlist.section.SectionItem;

import java.util.ArrayList;

public class Video extends DownloadItem implements SectionItem {
	private static final long serialVersionUID = 1L;
	
	/**
	 * Source of the section title. While it is null, getSectionTitle falls back to an empty string
	 * instead of failing.
	 */
	private PlayerItem playerItem;
	
	private String videoName;
	private String progress;
	private boolean hasPlay=false;
	private boolean isShow;
	private boolean isLastPlay;
	private int lastPosition;
	private String playUrl;
	private String vID;
	private boolean isProxy;
	private String liveDownUrl;
	private int length;
	private String innerCwareID;
	private String downloadUpdateTime;
	
	private String updateTime;
	
	private String demotype;
	
	/**
	 * videoType, pointid, modTime, title and pointname start as empty strings, so reading them
	 * before a setter runs gives "". The other String fields start as null until set.
	 */
	private String videoType ="";
	
	private String pointid = "";
	
	private String BackType;
	
	private String modTime="";
	
	private String smallListID;
	
	/**
	 * The setter stores and the getter returns this same array reference, so a caller that edits
	 * the returned array changes this video's data too.
	 */
	private String[] picTimes;
	private String title = "";
	
	/**
	 * Stored and returned as the same list reference and null until set, so callers must check for
	 * null before iterating.
	 */
	private ArrayList<CoursePoint> coursePoints;
	private boolean isFreeVideo = false;

	private String roomNum;

	private String pointname = "";
	private String pointTime;
	private String pointTimeEnd;

	private String videoOrder;
	
	@Override
	public boolean equals(Object o) {
		if (o == null) {
			return false;
		} else if (this == o) {
			return true;
		} else if (o instanceof Video) {
			Video video = (Video) o;
			if (video.getVideoID().equals(getVideoID())
					&& video.getCwareID().equals(getCwareID())) {
				return true;
			}
		}
		return false;
	}

	@Override
	public int hashCode() {
		Object videoID = getVideoID();
		Object cwareID = getCwareID();
		int result = videoID == null ? 0 : videoID.hashCode();
		return 31 * result + (cwareID == null ? 0 : cwareID.hashCode());
	}

	@Override
	public String getVideoName() {
		return videoName;
	}

	@Override
	public void setVideoName(String videoName) {
		this.videoName = videoName;
	}

	public String getProgress() {
		return progress;
	}

	public void setProgress(String progress) {
		this.progress = progress;
	}

	public boolean isHasPlay() {
		return hasPlay;
	}

	public void setHasPlay(boolean hasPlay) {
		this.hasPlay = hasPlay;
	}

	@Override
	public String getSectionTitle() {
		// Delegates to the attached player item's play title, so the section list shows whatever
		// the player item currently reports.
		if(playerItem!=null){
			return playerItem.getPlayTitle();
		}
		return "";
	}


	public boolean isShow() {
		return isShow;
	}

	public void setShow(boolean isShow) {
		this.isShow = isShow;
	}

	public boolean isLastPlay() {
		return isLastPlay;
	}

	public void setLastPlay(boolean isLastPlay) {
		this.isLastPlay = isLastPlay;
	}

	public int getLastPosition() {
		return lastPosition;
	}

	public void setLastPosition(int lastPosition) {
		this.lastPosition = lastPosition;
	}

	public String getPlayUrl() {
		return playUrl;
	}

	public void setPlayUrl(String playUrl) {
		this.playUrl = playUrl;
	}

	public String getvID() {
		return vID;
	}

	public void setvID(String vID) {
		this.vID = vID;
	}

	public boolean isProxy() {
		return isProxy;
	}

	public void setProxy(boolean isProxy) {
		this.isProxy = isProxy;
	}

	public String getLiveDownUrl() {
		return liveDownUrl;
	}

	public void setLiveDownUrl(String liveDownUrl) {
		this.liveDownUrl = liveDownUrl;
	}

	public int getLength() {
		return length;
	}

	public void setLength(int length) {
		this.length = length;
	}

	public String getInnerCwareID() {
		return innerCwareID;
	}

	public void setInnerCwareID(String innerCwareID) {
		this.innerCwareID = innerCwareID;
	}

	public String getDownloadUpdateTime() {
		return downloadUpdateTime;
	}

	public void setDownloadUpdateTime(String downloadUpdateTime) {
		this.downloadUpdateTime = downloadUpdateTime;
	}


	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public String getVideoType() {
		return videoType;
	}

	public void setVideoType(String videoType) {
		this.videoType = videoType;
	}

	public String getBackType() {
		return BackType;
	}

	public void setBackType(String backType) {
		BackType = backType;
	}

	public String getPointid() {
		return pointid;
	}

	public void setPointid(String pointid) {
		this.pointid = pointid;
	}

	public String getDemotype() {
		return demotype;
	}

	public void setDemotype(String demotype) {
		this.demotype = demotype;
	}

	public boolean isChecked() {
		return isChecked;
	}

	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}

	private boolean isChecked;

	public String getModTime() {
		return modTime;
	}

	public void setModTime(String modTime) {
		this.modTime = modTime;
	}

	public String getSmallListID() {
		return smallListID;
	}

	public void setSmallListID(String smallListID) {
		this.smallListID = smallListID;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String[] getPicTimes() {
		return picTimes;
	}

	public void setPicTimes(String[] picTimes) {
		this.picTimes = picTimes;
	}

	public ArrayList<CoursePoint> getCoursePoints() {
		return coursePoints;
	}

	public void setCoursePoints(ArrayList<CoursePoint> coursePoints) {
		this.coursePoints = coursePoints;
	}

	public boolean isFreeVideo() {
		return isFreeVideo;
	}

	public void setFreeVideo(boolean freeVideo) {
		isFreeVideo = freeVideo;
	}

	public String getRoomNum() {
		return roomNum;
	}

	public void setRoomNum(String roomNum) {
		this.roomNum = roomNum;
	}

	@Override
	public PlayerItem getPlayerItem() {
		return playerItem;
	}

	public String getPointname() {
		return pointname;
	}

	public void setPointname(String pointname) {
		this.pointname = pointname;
	}

	public void setPlayerItem(PlayerItem playerItem) {
		this.playerItem = playerItem;
	}

	public String getPointTime() {
		return pointTime;
	}

	public void setPointTime(String pointTime) {
		this.pointTime = pointTime;
	}

	public String getPointTimeEnd() {
		return pointTimeEnd;
	}

	public void setPointTimeEnd(String pointTimeEnd) {
		this.pointTimeEnd = pointTimeEnd;
	}
	public String getVideoOrder() {
		return videoOrder;
	}

	public void setVideoOrder(String videoOrder) {
		this.videoOrder = videoOrder;
	}

	/**
	 * A static accessor for the serialization version constant. It returns 1 for every instance.
	 */
	public static long getSerialVersionUID() {
		return serialVersionUID;
	}


}
