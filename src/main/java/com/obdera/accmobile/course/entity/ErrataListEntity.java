/*
 * Holds a list of correction entries for list handling by BaseListGsonBean: getList hands the
 * parent the errataList field. Each ErrataListBean carries an integer ID, a name, a lastTime
 * string and an integer num.
 */
package com.obdera.accmobile.course.entity;

import com.obdera.accmobile.app.base.entity.gsonbean.BaseListGsonBean;

import java.util.List;

public class ErrataListEntity extends BaseListGsonBean<ErrataListEntity.ErrataListBean> {

    private List<ErrataListBean> errataList;

    /**
     * Delegates to getErrataList, so it returns null until setErrataList is called or the field is
     * otherwise filled.
     */
    @Override
    public List<ErrataListBean> getList() {
        return getErrataList();
    }

    public List<ErrataListBean> getErrataList() {
        return errataList;
    }

    public void setErrataList(List<ErrataListBean> errataList) {
        this.errataList = errataList;
    }

    /**
     * Static nested, so entries can be created without an enclosing ErrataListEntity.
     */
    public static class ErrataListBean {

        private int corrigendumID;
        private String corrigendumName;
        private String lastTime;
        private int num;

        public int getCorrigendumID() {
            return corrigendumID;
        }

        public void setCorrigendumID(int corrigendumID) {
            this.corrigendumID = corrigendumID;
        }

        public String getCorrigendumName() {
            return corrigendumName;
        }

        public void setCorrigendumName(String corrigendumName) {
            this.corrigendumName = corrigendumName;
        }

        public String getLastTime() {
            return lastTime;
        }

        public void setLastTime(String lastTime) {
            this.lastTime = lastTime;
        }

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }
    }
}
