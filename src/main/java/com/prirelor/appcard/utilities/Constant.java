package com.prirelor.appcard.utilities;

/**
 * Build-wide switches of the card: a wedding card (false: a birthday card) and the order of the
 * couple on screen.
 */
public class Constant {

    public static boolean IS_WEDDING_APP = true;
    public static boolean IS_GROOM_FIRST = true;

    public static final String PUSH_SENDER_ID = "appcard";
}
