package com.obdera.accmobile.app.entity;

import java.io.Serializable;

/**
 * What is shared to WeChat or QQ: a web page with a title, a line of content and an optional
 * thumbnail url (without one the launcher icon is used).
 */
public class ShareMessage implements Serializable {
    private static final long serialVersionUID = 1L;

    private String title;
    private String content;
    private String url;
    private String thumbUrl;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    @Override
    public String toString() {
        return "ShareMessage{title='" + title + "', content='" + content + "', url='" + url
                + "', thumbUrl='" + thumbUrl + "'}";
    }
}
