package com.obdera.accmobile.personal.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One city of the area list (cityList entry), belonging to the province with provinceID and
 * holding its districts; the area list stays null for a city without districts.
 */
public class City implements Serializable {

    private int provinceID;
    private int cityID;
    private String cityName;
    private List<Area> area;

    public int getProvinceID() {
        return provinceID;
    }

    public void setProvinceID(int provinceID) {
        this.provinceID = provinceID;
    }

    public int getCityID() {
        return cityID;
    }

    public void setCityID(int cityID) {
        this.cityID = cityID;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public List<Area> getArea() {
        return area;
    }

    public void setArea(List<Area> area) {
        this.area = area;
    }

    /**
     * The wheel adapters show an item by its text, which is the city name.
     */
    @Override
    public String toString() {
        return cityName == null ? "" : cityName;
    }
}
