/*
 * Gson model of one venue entry in Setting, filled by field name from the JSON and read through
 * getters.
 */
package com.prirelor.appcard.model;

/**
 * A venue of the celebration, located by "lat,lng".
 */
public class Venue {

    private String celebration_type;
    private String name;
    private String address;
    /**
     * Kept as the raw text from the server; any splitting into coordinates happens wherever it is
     * read.
     */
    private String location;
    private String icon;

    public String getCelebration_type() {
        return celebration_type;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getLocation() {
        return location;
    }

    public String getIcon() {
        return icon;
    }
}
