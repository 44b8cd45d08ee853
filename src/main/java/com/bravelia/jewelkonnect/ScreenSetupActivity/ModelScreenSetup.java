/*
 * Gson maps the rate-list reply to these classes. The "ratelist" array becomes item, and each
 * entry's string fields are filled from the JSON keys named in their annotations.
 */
package com.bravelia.jewelkonnect.ScreenSetupActivity;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ModelScreenSetup {

    @SerializedName("ratelist")
    public ArrayList<Ledger_Value> item;

    /**
     * item starts as an empty list. Gson keeps fields whose keys are absent, so a reply without
     * "ratelist" still gives a non-null list.
     */
    public ModelScreenSetup() {
        item = new ArrayList<>();
    }
    /**
     * Each field is set only during Gson parsing and is read through its getter.
     * AdapterScreenSetup shows caption, ratetype and percent, and sends rate_id when deleting.
     */
    public class Ledger_Value {

        @SerializedName("caption")
        String caption;

        @SerializedName("rate_id")
        String rate_id;
        public String getRate_id() {
            return rate_id;
        }

        @SerializedName("ratetype")
        String ratetype;

        @SerializedName("badlaby")
        String badlaby;

        @SerializedName("percent")
        String percent;

        public String getCaption() {
            return caption;
        }

        public String getRatetype() {
            return ratetype;
        }

        public String getBadlaby() {
            return badlaby;
        }

        public String getPercent() {
            return percent;
        }

    }
}
