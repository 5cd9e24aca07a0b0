package com.prirelor.appcard.model;

/**
 * A guest's wish; is_active is "true" once the host has approved it.
 */
public class Complement {

    private String _id;
    private String person_name;
    private String message;
    public String is_active;

    public String get_id() {
        return _id;
    }

    public String getPerson_name() {
        return person_name;
    }

    public String getMessage() {
        return message;
    }

    public String getIs_active() {
        return is_active;
    }
}
