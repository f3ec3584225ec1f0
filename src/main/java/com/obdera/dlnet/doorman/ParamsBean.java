package com.obdera.dlnet.doorman;

/**
 * Body of a request to the gateway's doorman service (POST /doorman/op), sent as the Gson JSON of
 * this bean: {"domain","params":{"time"},"appType","platform","appVersion","resourcePath"}.
 * The resource path picks what the gateway answers, e.g. "+/key/public" or "+/server/time".
 */
public class ParamsBean {

    private String domain;

    private Time params;

    private String appType;

    private String platform;

    private String appVersion;

    private String resourcePath;

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public Time getParams() {
        return params;
    }

    public void setParams(Time params) {
        this.params = params;
    }

    public String getAppType() {
        return appType;
    }

    public void setAppType(String appType) {
        this.appType = appType;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getResourcePath() {
        return resourcePath;
    }

    public void setResourcePath(String resourcePath) {
        this.resourcePath = resourcePath;
    }
}
