package com.obdera.accmobile.personal.bean;

import com.obdera.accmobile.app.entity.BaseResponseBean;

import java.io.Serializable;

/**
 * Answer of api/home/uploadImg: code ("1" on success), msg and result, which holds the URL of the
 * stored picture.
 */
public class UploadHeadResponse extends BaseResponseBean {

    private UploadHeadBean result;

    public UploadHeadBean getResult() {
        return result;
    }

    public void setResult(UploadHeadBean result) {
        this.result = result;
    }

    public static class UploadHeadBean implements Serializable {

        private String picUrl;

        public String getPicUrl() {
            return picUrl;
        }

        public void setPicUrl(String picUrl) {
            this.picUrl = picUrl;
        }
    }
}
