package com.prirelor.appcard.model;

import java.io.Serializable;

/**
 * One page of the story pager: a title from string resources and the story text of the card.
 */
public class Story implements Serializable {

    private String title;
    private String text;

    public Story(String title, String text) {
        this.title = title;
        this.text = text;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }
}
