/*
 * Gson target for the association list reply: the "associationlist" array fills item, which the
 * activity displays, and "ledgera" fills item_details, with each entry mapped to a Ledger_Value by
 * its JSON keys.
 */
package com.bravelia.jewelkonnect.AssociationsActivity;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ModelAssociations {


    @SerializedName("associationlist")
    public ArrayList<Ledger_Value> item;
    @SerializedName("ledgera")
    public ArrayList<Ledger_Value> item_details;

    /**
     * Gson runs this no-argument constructor before reading the JSON, so a key missing from the
     * reply leaves its list empty rather than null.
     */
    public ModelAssociations() {
        this.item = new ArrayList<>();
        item_details = new ArrayList<>();
    }

    /**
     * One member record. Gson fills its fields through their serialized names, and the code reads
     * them through the getters.
     */
    public static class Ledger_Value {
        @SerializedName("grpid")
        String grpid;
        @SerializedName("group")
        String group;
        @SerializedName("contactperson")
        String contactperson;
        @SerializedName("mobile")
        String mobile;
        @SerializedName("post")
        String post;
        @SerializedName("photo")
        String photo;

        public String getGrpid() {
            return grpid;
        }

        public String getGroup() {
            return group;
        }

        public String getContactperson() {
            return contactperson;
        }

        public String getMobile() {
            return mobile;
        }

        public String getPost() {
            return post;
        }

        public String getPhoto() {
            return photo;
        }
    }
}
