/*
 * Gson model for a slot_list array whose entries carry caption and csid strings. The list starts
 * empty, so a reply without slot_list still yields a list to iterate.
 */
package com.bravelia.jewelkonnect.Retrofit_Classes;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Model_Slot  {
    @SerializedName("slot_list")
    public ArrayList<Slot_Value> slot_details = new ArrayList<>();

    /**
     * The fields have package access and only getters, so outside this package the entries are
     * read-only.
     */
    public class Slot_Value {

        @SerializedName("caption")
        String caption;

        @SerializedName("csid")
        String csid;

        public String getCsid() {
            return csid;
        }

        public String getCaption() {
            return caption;
        }


    }
}
