package com.prirelor.appcard.model;

/**
 * The admin login answer; the token is empty when the login was refused.
 */
public class Login {

    private String token;

    public String getToken() {
        return token;
    }
}
