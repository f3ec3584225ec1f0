/*
 * Describes one playable item: its URL variants, title, course and courseware ids, timing values
 * and flags. compareTo orders items by comparing numbers found at matching places in their titles,
 * falling back to plain string order. equals and hashCode depend on the title alone. writeToParcel
 * and the Parcel constructor carry every field in one fixed order, and CREATOR exposes that
 * constructor for unparceling.
 */
package com.obdera.dlplayer.domain;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PlayerItem implements Parcelable, Cloneable, Comparable<PlayerItem> {

    public String playUrl;

    public String orgPlayUrl;

    public String hlsIpSsecPlayUrl;

    public String hlsDomainPlayUrl;

    public String hlsIpSecPlayUrl;

    public String playTitle;

    public String eduSubjectID;

    public String cwareUrl;

    /**
     * Both source types stay -1 until their setters run, and the Parcel round trip keeps that
     * value.
     */
    public int currentSourceType = -1, targetSourceType = -1;

    public boolean local = false;

    public int playStates;

    public int position;

    public int duration;

    public int startTime;

    public int endTime;

    public long startSysTime;

    public long endSysTime;

    /**
     * No code shown here sets speed except the Parcel constructor, so a newly built item has speed
     * 0.
     */
    public float speed;

    public String mediaType;

    public String downloadPath;

    public String videoId;

    public String courseId;

    public String uid;

    public boolean isVideo;

    public String androidId;

    public String videoName;

    public String cwID;

    public String cwareName;

    /**
     * Whether the item should start by itself once prepared; true unless a caller turns it off.
     */
    public boolean autoPlay = true;

    /**
     * Only playUrl is set. Every other field keeps its default, including autoPlay true and both
     * source types -1.
     */
    public PlayerItem(String url) {
        playUrl = url;
    }

    public void setCurrentSourceType(int currentSourceType) {
        this.currentSourceType = currentSourceType;
    }

    public void setCwID(String cwID) {
        this.cwID = cwID;
    }

    public void setCwareName(String cwareName) {
        this.cwareName = cwareName;
    }

    public void setCwareUrl(String cwareUrl) {
        this.cwareUrl = cwareUrl;
    }

    public void setDownloadPath(String downloadPath) {
        this.downloadPath = downloadPath;
    }

    public void setEduSubjectID(String eduSubjectID) {
        this.eduSubjectID = eduSubjectID;
    }

    public void setHlsDomainPlayUrl(String hlsDomainPlayUrl) {
        this.hlsDomainPlayUrl = hlsDomainPlayUrl;
    }

    public void setHlsIpSecPlayUrl(String hlsIpSecPlayUrl) {
        this.hlsIpSecPlayUrl = hlsIpSecPlayUrl;
    }

    public void setHlsIpSsecPlayUrl(String hlsIpSsecPlayUrl) {
        this.hlsIpSsecPlayUrl = hlsIpSsecPlayUrl;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public boolean isAutoPlay() {
        return autoPlay;
    }

    public void setLocal(boolean local) {
        this.local = local;
    }

    public void setMediaType(String mediaType) {
        this.mediaType = mediaType;
    }

    public void setOrgPlayUrl(String orgPlayUrl) {
        this.orgPlayUrl = orgPlayUrl;
    }

    public void setPlayTitle(String playTitle) {
        this.playTitle = playTitle;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setTargetSourceType(int targetSourceType) {
        this.targetSourceType = targetSourceType;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setVideo(boolean video) {
        isVideo = video;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    @Override
    public PlayerItem clone() throws CloneNotSupportedException {
        // Object.clone makes a field-by-field copy. All fields are primitives or immutable
        // Strings, so the copy shares no mutable state with the original.
        return (PlayerItem)super.clone();
    }

    @Override
    public int compareTo(PlayerItem o) {
        // A null argument sorts after this item.
        if (o == null) return  1;
        // equals compares titles only, so two different items with the same title compare as 0.
        if (this == o || this.equals(o)){
            return  0;
        }
        // Untitled items sort before titled ones and tie with each other.
        if (playTitle == null ) {
            return o.playTitle == null ? 0 : -1;

        }

        if (o.playTitle == null) {
            return 1;
        }

        //切割字符串中的数字再比较
        Pattern p = Pattern.compile("\\D*(\\d+)\\D*");
        // Each find consumes the next run of digits along with the non-digits around it, so group
        // 1 steps through the numbers from left to right.
        Matcher m1 = p.matcher(playTitle);
        Matcher m2 = p.matcher(o.playTitle);
        int start1 = 0;
        int start2 = 0;

        while (m1.find()) {
            String num1 = m1.group(1);
            if (m2.find()) {
                String num2 = m2.group(1);
                // A pair of numbers is compared only if both start at the same index after
                // identical text. For example, "Lesson 2" and "Lesson 10" both start at 7 after
                // "Lesson ", so 2 is compared with 10 and "Lesson 2" sorts first, though string
                // order would put it last.
                start1 = playTitle.indexOf(num1, start1);
                start2 = o.playTitle.indexOf(num2, start2);
                if (start1 != start2 || !(playTitle.substring(0, start1)).equals(o.playTitle.substring(0, start2))) {
                    break;
                }
                // A number longer than five digits stops the numeric comparison, and the string
                // comparison below decides.
                if (num1.length() > 5 || num2.length() > 5) {
                    break;
                }
                try {
                    long nNum1 = Long.parseLong(num1);
                    long nNum2 = Long.parseLong(num2);

                    // Equal numbers move on to the next pair found in both titles.
                    if (nNum1 == nNum2) {
                        continue;
                    }

                    // The difference fits in an int because both numbers have at most five digits,
                    // so the cast keeps the sign.
                    return (int) (nNum1 - nNum2);
                } catch (NumberFormatException nfe) {
                    nfe.printStackTrace();
                    break;
                }
            } else break;
        }

        // Reached when a title has no numbers or runs out of them, when the prefixes differ, when
        // a number is too long, or when every pair matched.
        return this.playTitle.compareTo(o.playTitle);
    }

    public String getAndroidId() {
        return androidId;
    }

    public String getCourseId() {
        return courseId;
    }


    @Override
    public boolean equals(Object o) {
        if (o == this)
            return true;
        if (o instanceof PlayerItem) {
            // An untitled item equals only itself. Titled items are equal when their titles match,
            // whatever their URLs or ids.
            return playTitle == null ? false : playTitle.equals(((PlayerItem)o).playTitle);
        }
        return false;
    }

    /**
     * Consistent with equals: titled items hash by title; an untitled item keeps its identity hash.
     */
    @Override
    public int hashCode() {
        return playTitle == null ? super.hashCode() : playTitle.hashCode();
    }

    public int getCurrentSourceType() {
        return currentSourceType;
    }

    public String getCwID() {
        return cwID;
    }

    public String getCwareName() {
        return cwareName;
    }

    public String getCwareUrl() {
        return cwareUrl;
    }

    public String getDownloadPath() {
        return downloadPath;
    }

    public String getEduSubjectID() {
        return eduSubjectID;
    }

    public String getHlsDomainPlayUrl() {
        return hlsDomainPlayUrl;
    }

    public String getHlsIpSecPlayUrl() {
        return hlsIpSecPlayUrl;
    }

    public String getHlsIpSsecPlayUrl() {
        return hlsIpSsecPlayUrl;
    }

    public String getMediaType() {
        return mediaType;
    }

    public String getOrgPlayUrl() {
        return orgPlayUrl;
    }

    public String getPlayTitle() {
        return playTitle;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public int getPosition() {
        return position;
    }

    public int getTargetSourceType() {
        return targetSourceType;
    }

    @Override
    public String toString() {
        return "PlayerItem{" +
                "playUrl='" + playUrl + '\'' +
                ", orgPlayUrl='" + orgPlayUrl + '\'' +
                ", hlsIpSsecPlayUrl='" + hlsIpSsecPlayUrl + '\'' +
                ", hlsDomainPlayUrl='" + hlsDomainPlayUrl + '\'' +
                ", hlsIpSecPlayUrl='" + hlsIpSecPlayUrl + '\'' +
                ", playTitle='" + playTitle + '\'' +
                ", eduSubjectID='" + eduSubjectID + '\'' +
                ", cwareUrl='" + cwareUrl + '\'' +
                ", currentSourceType=" + currentSourceType +
                ", targetSourceType=" + targetSourceType +
                ", isLocal=" + local +
                ", playStates=" + playStates +
                ", position=" + position +
                ", duration=" + duration +
                ", startTime=" + startTime +
                ", endTime=" + endTime +
                ", startSysTime=" + startSysTime +
                ", endSysTime=" + endSysTime +
                ", speed=" + speed +
                ", mediaType='" + mediaType + '\'' +
                ", downloadPath='" + downloadPath + '\'' +
                ", videoId='" + videoId + '\'' +
                ", courseId='" + courseId + '\'' +
                ", uid='" + uid + '\'' +
                ", isVideo=" + isVideo +
                ", androidId='" + androidId + '\'' +
                ", videoName='" + videoName + '\'' +
                ", cwID='" + cwID + '\'' +
                ", cwareName='" + cwareName + '\'' +
                ", autoPlay=" + autoPlay +
                '}';
    }

    public String getUid() {
        return uid;
    }

    public String getVideoId() {
        return videoId;
    }

    public String getVideoName() {
        return videoName;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in the Parcel constructor exactly. A new field
        // has to go at the same position in both methods.
        dest.writeString(this.playUrl);
        dest.writeString(this.orgPlayUrl);
        dest.writeString(this.hlsIpSsecPlayUrl);
        dest.writeString(this.hlsDomainPlayUrl);
        dest.writeString(this.hlsIpSecPlayUrl);
        dest.writeString(this.playTitle);
        dest.writeString(this.eduSubjectID);
        dest.writeString(this.cwareUrl);
        dest.writeInt(this.currentSourceType);
        dest.writeInt(this.targetSourceType);
        // Each boolean travels as one byte, 1 for true and 0 for false. On reading, any nonzero
        // byte becomes true.
        dest.writeByte(this.local ? (byte) 1 : (byte) 0);
        dest.writeInt(this.playStates);
        dest.writeInt(this.position);
        dest.writeInt(this.duration);
        dest.writeInt(this.startTime);
        dest.writeInt(this.endTime);
        dest.writeLong(this.startSysTime);
        dest.writeLong(this.endSysTime);
        dest.writeFloat(this.speed);
        dest.writeString(this.mediaType);
        dest.writeString(this.downloadPath);
        dest.writeString(this.videoId);
        dest.writeString(this.courseId);
        dest.writeString(this.uid);
        dest.writeByte(this.isVideo ? (byte) 1 : (byte) 0);
        dest.writeString(this.androidId);
        dest.writeString(this.videoName);
        dest.writeString(this.cwID);
        dest.writeString(this.cwareName);
        dest.writeByte(this.autoPlay ? (byte) 1 : (byte) 0);
    }

    public boolean isLocal() {
        return local;
    }

    public void setAndroidId(String androidId) {
        this.androidId = androidId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    /**
     * Reads the fields in the order writeToParcel wrote them. Any mismatch would shift every later
     * value into the wrong field or the wrong type.
     */
    public PlayerItem(Parcel in) {
        this.playUrl = in.readString();
        this.orgPlayUrl = in.readString();
        this.hlsIpSsecPlayUrl = in.readString();
        this.hlsDomainPlayUrl = in.readString();
        this.hlsIpSecPlayUrl = in.readString();
        this.playTitle = in.readString();
        this.eduSubjectID = in.readString();
        this.cwareUrl = in.readString();
        this.currentSourceType = in.readInt();
        this.targetSourceType = in.readInt();
        this.local = in.readByte() != 0;
        this.playStates = in.readInt();
        this.position = in.readInt();
        this.duration = in.readInt();
        this.startTime = in.readInt();
        this.endTime = in.readInt();
        this.startSysTime = in.readLong();
        this.endSysTime = in.readLong();
        this.speed = in.readFloat();
        this.mediaType = in.readString();
        this.downloadPath = in.readString();
        this.videoId = in.readString();
        this.courseId = in.readString();
        this.uid = in.readString();
        this.isVideo = in.readByte() != 0;
        this.androidId = in.readString();
        this.videoName = in.readString();
        this.cwID = in.readString();
        this.cwareName = in.readString();
        this.autoPlay = in.readByte() != 0;
    }

    /**
     * Parcelable needs this static CREATOR to rebuild single items and to allocate typed arrays of
     * them.
     */
    public static final Parcelable.Creator<PlayerItem> CREATOR = new Parcelable.Creator<PlayerItem>() {
        @Override
        public PlayerItem createFromParcel(Parcel source) {
            return new PlayerItem(source);
        }

        @Override
        public PlayerItem[] newArray(int size) {
            return new PlayerItem[size];
        }
    };
}
