/*
 * Gson model of the card data, with fields named after the JSON keys and getters that return them
 * as parsed. getStories turns the two optional story texts into the pages of the story pager.
 */
package com.prirelor.appcard.model;

import android.content.Context;

import com.prirelor.appcard_wedding_mohit_smriti.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The card data that SplashActivity stores, as Gson reads it.
 */
public class Setting {

    private String app_last_update;
    private String weddingDate;
    private String weddingPlace;
    private String weddingCity;
    private String theme_name;
    private boolean is_theme_image;
    private String our_story;
    private String bride_story;
    private List<WeddingPerson> persons;
    private List<Program> programs;
    private List<Venue> venues;
    private List<Contact> contacts;

    public String getApp_last_update() {
        return app_last_update;
    }

    public String getWeddingDate() {
        return weddingDate;
    }

    public String getWeddingPlace() {
        return weddingPlace;
    }

    public String getWeddingCity() {
        return weddingCity;
    }

    public String getTheme_name() {
        return theme_name;
    }

    public boolean is_theme_image() {
        return is_theme_image;
    }

    public String getOur_story() {
        return our_story;
    }

    public String getBride_story() {
        return bride_story;
    }

    public List<WeddingPerson> getPersons() {
        return persons;
    }

    public List<Program> getPrograms() {
        return programs;
    }

    public List<Venue> getVenues() {
        return venues;
    }

    public List<Contact> getContacts() {
        return contacts;
    }

    /**
     * The card's stories in pager order, leaving out those the card lacks.
     */
    public ArrayList<Story> getStories(Context context) {
        // A new list on each call, so callers may change it freely.
        ArrayList<Story> stories = new ArrayList<Story>();
        // A missing JSON key leaves the field null and skips its page, while an empty string still
        // makes a page. Example: with only bride_story present, the list holds one page titled by
        // the bride_story resource.
        if (our_story != null) {
            stories.add(new Story(context.getString(R.string.our_story), our_story));
        }
        if (bride_story != null) {
            stories.add(new Story(context.getString(R.string.bride_story), bride_story));
        }
        return stories;
    }
}
