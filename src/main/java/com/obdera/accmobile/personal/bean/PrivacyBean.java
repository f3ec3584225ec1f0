/*
 * Holds a response envelope: an error code and message, retry and success flags, and a list of
 * nested ResultBean entries. Each entry carries auth info, an auth type, an int item type, a rule
 * text and a rule URL. The class has only plain getters and setters, with no validation or
 * defaults, so each field stays null, false or zero until its setter runs.
 */
package com.obdera.accmobile.personal.bean;

import java.io.Serializable;
import java.util.List;

public class PrivacyBean implements Serializable {

    private String errorCode;
    private String errorMsg;
    private boolean retry;
    private boolean success;
    /**
     * getResult hands back this exact list reference, so it is null until setResult is called, and
     * changes made through the returned list show up in this bean.
     */
    private List<ResultBean> result;

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public List<ResultBean> getResult() {
        return result;
    }

    public boolean isRetry() {
        return retry;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    public void setRetry(boolean retry) {
        this.retry = retry;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    /**
     * Static, so entries can be built on their own without an outer PrivacyBean instance.
     */
    public static class ResultBean {

        private String authInfo;
        private String authType;
        /**
         * Nothing here gives meaning to the item type values, and it defaults to 0 when unset.
         */
        private int itemType;
        private String rule;
        private String ruleUrl;

        public String getAuthInfo() {
            return authInfo;
        }

        public String getAuthType() {
            return authType;
        }

        public int getItemType() {
            return itemType;
        }

        public String getRule() {
            return rule;
        }

        public String getRuleUrl() {
            return ruleUrl;
        }

        public void setAuthInfo(String authInfo) {
            this.authInfo = authInfo;
        }

        public void setAuthType(String authType) {
            this.authType = authType;
        }

        public void setItemType(int itemType) {
            this.itemType = itemType;
        }

        public void setRule(String rule) {
            this.rule = rule;
        }

        public void setRuleUrl(String ruleUrl) {
            this.ruleUrl = ruleUrl;
        }
    }
}
