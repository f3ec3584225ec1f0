/*
 * Pulls forum and topic ids out of forum post URLs by the positions of "-", "/" and ".html". Any
 * malformed or empty input yields "" instead of an exception.
 */
package app.web.bridge;

import com.obdera.framework.utils.StringUtil;

public class PostUrlParser {
    /**
     * 解析出 帖子详情的 forumId
     */
    public static String extractForumId(String url) {
        String forumId = null;
        try {
            if (StringUtil.isNotNull(url)) {
                // Skips past the first dash, then takes the text after the next dash up to the
                // next slash: "a-1-22/t" gives "22".
                String tempStr = url.substring(url.indexOf("-") + 1);
                forumId = tempStr.substring(tempStr.indexOf("-") + 1,
                        tempStr.indexOf("/"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return forumId == null ? "" : forumId;
    }

    /**
     * 解析出 帖子详情的 topicId
     */
    public static String extractTopicId(String url) {
        String topicId = null;
        try {
            if (StringUtil.isNotNull(url)) {
                // Takes the text between the last dash and ".html": "topic-56.html" gives "56";
                // without ".html" the substring throws and "" is returned.
                topicId = url.substring(url.lastIndexOf("-") + 1,
                        url.indexOf(".html"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return topicId == null ? "" : topicId;
    }
}
