package com.zenmelin.aplusbabies.Vo;

import java.util.ArrayList;

/**
 * A province of the location picker with the names of its cities.
 */
public class ProvinceVo {

    private String name;
    private ArrayList<String> cityList;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ArrayList<String> getCityList() {
        return cityList;
    }

    public void setCityList(ArrayList<String> cityList) {
        this.cityList = cityList;
    }
}
