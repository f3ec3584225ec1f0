/*
 * Public mutable fields pairing a Video with integer start and end times.
 */
package com.obdera.accmobile.app.entity;

/**
 * 描述：播放的实体类
 */
public class PointPlay {
    public Video video;
    public int timeStart;
    public int timeEnd;
}
