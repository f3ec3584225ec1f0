/*
 * Holds one update-check response as strings, exactly as the server sent them. UpdateParser fills
 * it and UpdateManager reads it. The reader parses the numeric fields verCode and ignoreDay and
 * compares update against "0" and "2".
 */
package app.update;

public class UpdateInfo {

    // 下载地址
    public String downloadPath;

    // 是否更新
    public String update;

    // 版本名
    public String verName;

    // 更新说明
    public String info;

    // 忽略天数
    public String ignoreDay;

    // 版本号
    public String verCode = "0";

    /**
     * The default verCode of "0" lasts only until setVerCode runs, and UpdateParser always calls
     * it.
     */
    public UpdateInfo() {

    }

    public String getIgnoreDay() {
        return ignoreDay;
    }

    public String getUpdate() {
        return update;
    }

    public String getInfo() {
        return info;
    }

    public String getDownloadPath() {
        return downloadPath;
    }

    public String getVerCode() {
        return verCode;
    }

    public String getVerName() {
        return verName;
    }

    public void setIgnoreDay(String ignoreDay) {
        this.ignoreDay = ignoreDay;
    }

    public void setUpdate(String update) {
        this.update = update;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public void setDownloadPath(String downloadPath) {
        this.downloadPath = downloadPath;
    }

    public void setVerCode(String verCode) {
        this.verCode = verCode;
    }

    public void setVerName(String verName) {
        this.verName = verName;
    }
}
