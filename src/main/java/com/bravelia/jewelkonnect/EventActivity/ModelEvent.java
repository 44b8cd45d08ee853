package com.bravelia.jewelkonnect.EventActivity;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Gson model of event_list.php: the events of one group.
 */
public class ModelEvent {
    /**
     * A missing key keeps this empty list. An explicit JSON null sets it to null.
     */
    @SerializedName("eventlist")
    public ArrayList<Event_Value> item = new ArrayList<Event_Value>();

    /**
     * One event; each field matches the JSON key named in its annotation.
     */
    public static class Event_Value {

        /**
         * All values are read as strings. Any key missing from an event leaves that field null.
         */
        @SerializedName("eventid")
        String eventid;
        public String getEventid() { return eventid; }

        @SerializedName("title")
        String title;
        public String getTitle() { return title; }

        @SerializedName("image")
        String image;
        public String getImage() { return image; }

        @SerializedName("dated")
        String dated;
        public String getDated() { return dated; }

        @SerializedName("ntime")
        String ntime;
        public String getNtime() { return ntime; }

        @SerializedName("venue")
        String venue;
        public String getVenue() { return venue; }
    }
}
