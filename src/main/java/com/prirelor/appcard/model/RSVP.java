package com.prirelor.appcard.model;

/**
 * A guest's reply to the invitation, as the host's RSVP list shows it.
 */
public class RSVP {

    public String person_name;
    public String mobile_no;
    public String rsvp;
    public String adult_count;
    public String kids_count;
    public String arrival_date;
    public String arrival_time;
    public String host_message;
}
