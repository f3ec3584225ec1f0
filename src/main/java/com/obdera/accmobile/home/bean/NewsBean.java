/*
 * Serializable holder for one news article: id, title, slug, body content, tag and category text,
 * engagement counters, status, author, image fields and a view URL. Every field is reached only
 * through a plain getter and setter that store the value as given, with no range or null checks.
 * toString lists all of the fields for logging.
 */
package com.obdera.accmobile.home.bean;

import java.io.Serializable;

public class NewsBean implements Serializable {
    /**
     * cid is an int, unlike the long counters below, so ids above Integer.MAX_VALUE (2147483647)
     * cannot be held.
     */
    private int cid;
    private String title;
    private String slug;
    /**
     * created is an int held next to the String gtmCreate; no code here derives one from the
     * other, so the caller must set both.
     */
    private int created;
    private String content;
    private String type;
    private String tags;
    private String categories;
    /**
     * browse, collection, forward and commentsNum are long counters, and their setters accept any
     * value, negatives included.
     */
    private long browse;
    private long collection;
    private long forward;
    private long commentsNum;
    /**
     * allowComment is also a long rather than a boolean, so callers must test it as a number.
     */
    private long allowComment;
    private int status;
    private String author;
    private String gtmCreate;
    /**
     * imgtype is an int that nothing here interprets; it travels with imgurl unchanged.
     */
    private int imgtype;
    private String imgurl;
    private String viewUrl;

    public long getAllowComment() {
        return allowComment;
    }

    public String getAuthor() {
        return author;
    }

    public long getBrowse() {
        return browse;
    }

    public String getCategories() {
        return categories;
    }

    public int getCid() {
        return cid;
    }

    public long getCollection() {
        return collection;
    }

    public long getCommentsNum() {
        return commentsNum;
    }

    public String getContent() {
        return content;
    }

    public int getCreated() {
        return created;
    }

    public long getForward() {
        return forward;
    }

    public String getGtmCreate() {
        return gtmCreate;
    }

    public int getImgtype() {
        return imgtype;
    }

    public String getImgurl() {
        return imgurl;
    }

    public String getSlug() {
        return slug;
    }

    public int getStatus() {
        return status;
    }

    public String getTags() {
        return tags;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getViewUrl() {
        return viewUrl;
    }

    public void setAllowComment(long allowComment) {
        this.allowComment = allowComment;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setBrowse(long browse) {
        this.browse = browse;
    }

    public void setCategories(String categories) {
        this.categories = categories;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    public void setCollection(long collection) {
        this.collection = collection;
    }

    public void setCommentsNum(long commentsNum) {
        this.commentsNum = commentsNum;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreated(int created) {
        this.created = created;
    }

    public void setForward(long forward) {
        this.forward = forward;
    }

    public void setGtmCreate(String gtmCreate) {
        this.gtmCreate = gtmCreate;
    }

    public void setImgtype(int imgtype) {
        this.imgtype = imgtype;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    public void setSlug(String slug) {
        this.slug = slug;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setViewUrl(String viewUrl) {
        this.viewUrl = viewUrl;
    }

    @Override
    public String toString() {
        // Builds one line of text in which strings are wrapped in single quotes and numbers are
        // not. A null string prints as the word null inside quotes: cid 7 with no title gives
        // NewsBean{cid=7, title='null', and so on. The full content is included, so the output
        // grows with the article body.
        return "NewsBean{" +
                "cid=" + cid +
                ", title='" + title + '\'' +
                ", slug='" + slug + '\'' +
                ", created=" + created +
                ", content='" + content + '\'' +
                ", type='" + type + '\'' +
                ", tags='" + tags + '\'' +
                ", categories='" + categories + '\'' +
                ", browse=" + browse +
                ", collection=" + collection +
                ", forward=" + forward +
                ", commentsNum=" + commentsNum +
                ", allowComment=" + allowComment +
                ", status=" + status +
                ", author='" + author + '\'' +
                ", gtmCreate='" + gtmCreate + '\'' +
                ", imgtype=" + imgtype +
                ", imgurl='" + imgurl + '\'' +
                ", viewUrl='" + viewUrl + '\'' +
                '}';
    }
}
