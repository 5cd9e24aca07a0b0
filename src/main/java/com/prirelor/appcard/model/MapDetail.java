package com.prirelor.appcard.model;

import java.io.Serializable;

/**
 * What the map screen shows of a program or venue; location is "lat,lng".
 */
public class MapDetail implements Serializable {

    public String name;
    public String date;
    public String time;
    public String place;
    public String location;

    public String getDate() {
        return date;
    }

    public String getTime() {
        return time;
    }

    public String getPlace() {
        return place;
    }

    public String getLocation() {
        return location;
    }
}
