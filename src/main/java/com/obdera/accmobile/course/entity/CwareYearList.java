/*
 * Groups a list of Cware items under a year label.
 */
package com.obdera.accmobile.course.entity;

import com.obdera.accmobile.app.entity.Cware;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CwareYearList implements Serializable {
    /**
     * A fixed version id keeps serialized instances readable after compatible class changes.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Starts as an empty string and an empty list, so a fresh instance returns null only after a
     * setter is given null.
     */
    private String year = "";
    private List<Cware> cwares = new ArrayList<>();

    public List<Cware> getCwares() {
        return cwares;
    }

    public void setCwares(List<Cware> cwares) {
        this.cwares = cwares;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }
}
