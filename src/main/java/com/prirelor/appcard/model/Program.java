/*
 * Gson model of one programme entry in Setting, with fields named after the JSON keys so Gson can
 * fill them by name, and read-only getters.
 */
package com.prirelor.appcard.model;

/**
 * A programme of the celebration; celebration_type names the person it belongs to.
 */
public class Program {

    private String celebration_type;
    private String name;
    private String date;
    private String day_title;
    private String show_title;
    private String time;
    private String venue;
    private String location;
    private String icon;
    /**
     * Gson fills this by field name; callers read it through is_cleared_background(), not a
     * get-style getter.
     */
    private boolean is_cleared_background;

    public String getCelebration_type() {
        return celebration_type;
    }

    public String getName() {
        return name;
    }

    public String getDate() {
        return date;
    }

    public String getDay_title() {
        return day_title;
    }

    public String getShow_title() {
        return show_title;
    }

    public String getTime() {
        return time;
    }

    public String getVenue() {
        return venue;
    }

    public String getLocation() {
        return location;
    }

    public String getIcon() {
        return icon;
    }

    public boolean is_cleared_background() {
        return is_cleared_background;
    }
}
