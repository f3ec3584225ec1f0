package com.obdera.accmobile.personal.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One province of the area list (provinceList entry) with its cities.
 */
public class Province implements Serializable {

    private int provinceID;
    private String provinceName;
    private List<City> citys;

    public int getProvinceID() {
        return provinceID;
    }

    public void setProvinceID(int provinceID) {
        this.provinceID = provinceID;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public List<City> getCitys() {
        return citys;
    }

    public void setCitys(List<City> citys) {
        this.citys = citys;
    }

    /**
     * The wheel adapters show an item by its text, which is the province name.
     */
    @Override
    public String toString() {
        return provinceName == null ? "" : provinceName;
    }
}
