package com.prirelor.appcard.model;

import java.util.List;

/**
 * A contact person of one side with its phone numbers.
 */
public class Contact {

    private String celebration_type;
    private String name;
    private List<String> number;

    public String getCelebration_type() {
        return celebration_type;
    }

    public String getName() {
        return name;
    }

    public List<String> getNumber() {
        return number;
    }
}
