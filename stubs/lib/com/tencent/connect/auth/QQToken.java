/*
 * Stand-in for the QQ open SDK's com.tencent.connect.auth.QQToken (not served by any registry; a sign-in/share service is
 * not rebuilt here): holds the app id a Tencent instance was made for. No sign-in happens, so it never holds an access token.
 */
package com.tencent.connect.auth;

public class QQToken {
    private final String appId;

    public QQToken(String appId) {
        this.appId = appId;
    }

    public String getAppId() {
        return appId;
    }
}
