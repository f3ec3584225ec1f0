package com.obdera.accmobile.home.bean;

import java.io.Serializable;

/**
 * One news category from api/news/type (the result list of NewsCatagoryResponse). Serializable,
 * because the category page receives it as its "params1" argument; the id is sent as newsid when
 * the category's news list is requested, and the name is the tab title.
 */
public class NewsCategoryBean implements Serializable {
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
