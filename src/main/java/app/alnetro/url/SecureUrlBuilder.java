package app.alnetro.url;

import com.obdera.framework.utils.StringUtil;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * 将内容地址中的 "host/sec" 替换为配置地址下的 "/ssec"
 *
 */

public class SecureUrlBuilder {

    /**
     * Returns an empty string when appContentUrl has no parsable host. Only the first host plus
     * "/sec" is replaced, and replaceFirst reads it as a regex, so dots match any character.
     */
    public static String buildSecureUrl(final String appConfigUrl,final String appContentUrl) {
        String secAppContentUrl = appConfigUrl + "/ssec";
        String odkey = "";
        URL netUrl;
        try {
            netUrl = new URL(appContentUrl);
            odkey = netUrl.getHost();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        if (StringUtil.isEmpty(odkey) || StringUtil.isEmpty(secAppContentUrl))
            return "";
        else
            return appContentUrl.replaceFirst(odkey + "/sec", secAppContentUrl);

    }
}
