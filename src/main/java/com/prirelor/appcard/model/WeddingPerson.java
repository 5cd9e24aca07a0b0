package com.prirelor.appcard.model;

/**
 * A person of the card (bride, groom or child), as the card data names them by type.
 */
public class WeddingPerson {

    private String type;
    private String name;
    private String image;
    private String motherName;
    private String fatherName;
    private String grandMotherName;
    private String grandGFatherName;

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public String getMotherName() {
        return motherName;
    }

    public String getFatherName() {
        return fatherName;
    }

    public String getGrandMotherName() {
        return grandMotherName;
    }

    public String getGrandGFatherName() {
        return grandGFatherName;
    }
}
