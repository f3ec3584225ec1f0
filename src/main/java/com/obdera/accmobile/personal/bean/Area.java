package com.obdera.accmobile.personal.bean;

import java.io.Serializable;

/**
 * One district of the area list (areaList entry), belonging to the city with cityID.
 */
public class Area implements Serializable {

    private int cityID;
    private int areaID;
    private String areaName;

    public int getCityID() {
        return cityID;
    }

    public void setCityID(int cityID) {
        this.cityID = cityID;
    }

    public int getAreaID() {
        return areaID;
    }

    public void setAreaID(int areaID) {
        this.areaID = areaID;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    /**
     * The wheel adapters show an item by its text, which is the area name.
     */
    @Override
    public String toString() {
        return areaName == null ? "" : areaName;
    }
}
