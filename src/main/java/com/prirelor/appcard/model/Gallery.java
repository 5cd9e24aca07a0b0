package com.prirelor.appcard.model;

import java.io.Serializable;
import java.util.List;

/**
 * A photo album of the card.
 */
public class Gallery implements Serializable {

    public String eventName;
    public List<EventItem> eventItems;
}
