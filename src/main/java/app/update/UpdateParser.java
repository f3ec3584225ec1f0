/*
 * Copies the fields of an update-check JSON response into an UpdateInfo. optString turns an absent
 * key into an empty string. Key names, including the capitalised Downloadpath, must match what the
 * server sends.
 */
package app.update;

import org.json.JSONObject;

/**
 * @Description: 解析
 */
public class UpdateParser {
    public static UpdateInfo parse(JSONObject jObj) {
        UpdateInfo info = new UpdateInfo();
        info.setDownloadPath(jObj.optString("Downloadpath"));
        info.setUpdate(jObj.optString("update"));
        info.setInfo(jObj.optString("info"));
        info.setVerCode(jObj.optString("vercode"));
        info.setVerName(jObj.optString("vername"));
        info.setIgnoreDay(jObj.optString("ignoreday"));
        return info;

    }
}
