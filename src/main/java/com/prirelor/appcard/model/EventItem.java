package com.prirelor.appcard.model;

import java.io.Serializable;

/**
 * One photo of an album.
 */
public class EventItem implements Serializable {

    public String thumbURL;
    public String imageURL;
}
