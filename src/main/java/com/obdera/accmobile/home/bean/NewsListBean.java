/*
 * Pairs a list of NewsBean rows with an int total; the two are set separately, and nothing here
 * checks total against rows.size().
 */
package com.obdera.accmobile.home.bean;

import java.io.Serializable;
import java.util.List;

public class NewsListBean implements Serializable {
    private int total;
    private List<NewsBean> rows;

    public List<NewsBean> getRows() {
        return rows;
    }

    public int getTotal() {
        return total;
    }

    public void setRows(List<NewsBean> rows) {
        this.rows = rows;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
