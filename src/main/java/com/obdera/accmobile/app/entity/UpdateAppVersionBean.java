/*
 * Serializable holder for an app-update check result. It carries a status code and message,
 * version-control, version code, name and info strings, a download path, an ignore-day value, and
 * integer update and upcount fields. All accessors are plain getters and setters with no
 * validation.
 */
package com.obdera.accmobile.app.entity;

import java.io.Serializable;

/**
 * 升级实体类
 */
public class UpdateAppVersionBean implements Serializable {

    /**
     * Stored as a String, so the codes named in the comment are compared as text such as "0" or
     * "500", not as numbers.
     */
    private String code;//0升级、 500无版本、 !=0 错误
    private String msg;//描述信息
    private String versionControl;//版本控制

    /**
     * As an int it reads 0, the no-upgrade value, whenever it was never set.
     */
    private int update;//0不升级   1 升级
    private String downloadpath;//下载地址
    /**
     * Kept as text, so any numeric use of the day count has to parse it first.
     */
    private String ignoreday;//忽略天数

    private String vercode;//版本号
    private String vername;//版本名称
    private String info;//更新信息
    private int upcount;


    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getVersionControl() {
        return versionControl;
    }

    public void setVersionControl(String versionControl) {
        this.versionControl = versionControl;
    }

    public int getUpdate() {
        return update;
    }

    public void setUpdate(int update) {
        this.update = update;
    }

    public String getDownloadpath() {
        return downloadpath;
    }

    public void setDownloadpath(String downloadpath) {
        this.downloadpath = downloadpath;
    }

    public String getIgnoreday() {
        return ignoreday;
    }

    public void setIgnoreday(String ignoreday) {
        this.ignoreday = ignoreday;
    }

    public String getVercode() {
        return vercode;
    }

    public void setVercode(String vercode) {
        this.vercode = vercode;
    }

    public String getVername() {
        return vername;
    }

    public void setVername(String vername) {
        this.vername = vername;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public int getUpcount() {
        return upcount;
    }

    public void setUpcount(int upcount) {
        this.upcount = upcount;
    }
}
