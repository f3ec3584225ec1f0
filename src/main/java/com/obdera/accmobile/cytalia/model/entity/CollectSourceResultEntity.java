/*
 * A response type whose result list holds collected resources, each a CollectSourceEntity with an
 * id, a name and a URL, all kept as strings.
 */
package com.obdera.accmobile.cytalia.model.entity;

import com.obdera.accmobile.app.entity.BaseResponseBean;

import java.util.List;

/**
 * 收藏资源结果
 */
public class CollectSourceResultEntity extends BaseResponseBean {
    /**
     * Null until setResult is called; getResult returns that same list.
     */
    private List<CollectSourceEntity> result;

    public List<CollectSourceEntity> getResult() {
        return result;
    }

    public void setResult(List<CollectSourceEntity> result) {
        this.result = result;
    }

    /**
     * No field is checked or derived; each setter overwrites its value as given, null included.
     */
    public static class CollectSourceEntity {
        private String dataId;
        private String dataName;
        private String dataUrl;

        public String getDataId() {
            return dataId;
        }

        public String getDataName() {
            return dataName;
        }

        public String getDataUrl() {
            return dataUrl;
        }

        public void setDataId(String dataId) {
            this.dataId = dataId;
        }

        public void setDataName(String dataName) {
            this.dataName = dataName;
        }

        public void setDataUrl(String dataUrl) {
            this.dataUrl = dataUrl;
        }
    }
}
