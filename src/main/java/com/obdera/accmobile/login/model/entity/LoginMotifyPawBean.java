/*
 * Response model whose result wraps a code, a codeVerify string and a message, each exposed
 * through plain getters and setters.
 */
package com.obdera.accmobile.login.model.entity;

public class LoginMotifyPawBean {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    /**
     * Declared as a non-static inner class, so a ResultBean instance exists only inside an
     * enclosing LoginMotifyPawBean instance.
     */
    public class ResultBean {
        private String code;
        private String codeVerify;
        private String msg;

        public String getCode() {
            return code;
        }

        public String getCodeVerify() {
            return codeVerify;
        }

        public String getMsg() {
            return msg;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setCodeVerify(String codeVerify) {
            this.codeVerify = codeVerify;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }
    }
}
