/*
 * Server reply carrying a status and two HLS addresses; HlsIPSsecPlayUrl reads url and ssecUrl to
 * derive the item's domain, ssec and IP-sec play URLs.
 */
package i.d.g.play;

public class HlsResponseBean {

    public int status;
    public String url;
    public String ssecUrl;

    public HlsResponseBean() {
    }

    public String getUrl() {
        return url;
    }

    public String getSsecUrl() {
        return ssecUrl;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setSsecUrl(String ssecUrl) {
        this.ssecUrl = ssecUrl;
    }
}
