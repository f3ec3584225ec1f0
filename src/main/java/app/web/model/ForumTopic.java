package app.web.model;

import java.io.Serializable;

/**
 * A forum page met in a web page: the forum home ("论坛") or one post ("帖子详情"), with the
 * forum and topic ids taken from a post url.
 */
public class ForumTopic implements Serializable {
    private static final long serialVersionUID = 1L;

    private String title;
    private String url;
    private String forumId;
    private String topicId;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getForumId() {
        return forumId;
    }

    public void setForumId(String forumId) {
        this.forumId = forumId;
    }

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }
}
