/*
 * Target type for Gson when parsing the executive-list response. The "memberlist" array maps to
 * item and "ledgera" maps to item_details, and each element becomes a Ledger_Value whose string
 * fields are read through getters. Both lists start empty, so a key missing from the JSON leaves
 * an empty list rather than null.
 */
package com.bravelia.jewelkonnect.ExecutiveActivity;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ModelExecutive {
    @SerializedName("memberlist")
    public ArrayList<Ledger_Value> item = new ArrayList<>();
    @SerializedName("ledgera")
    public ArrayList<Ledger_Value> item_details = new ArrayList<>();

    /**
     * A single member entry. Its firm name drives search, and its wcid identifies the entry to
     * delete.
     */
    public class Ledger_Value {
        @SerializedName("firmname")
        String firmname;
        @SerializedName("imgurl")
        String imgurl;
        @SerializedName("contact")
        String contact;
        @SerializedName("offadd")
        String offadd;
        @SerializedName("mobile")
        String mobile;
        @SerializedName("mem_id")
        String mem_id;
        /**
         * The only field sent to the delete endpoint.
         */
        @SerializedName("wcid")
        String wcid;
        @SerializedName("post")
        String post;

        public String getWcid() {
            return wcid;
        }

        public String getFirmname() {
            return firmname;
        }

        public String getImgurl() {
            return imgurl;
        }

        public String getContact() {
            return contact;
        }

        public String getOffadd() {
            return offadd;
        }

        public String getMobile() {
            return mobile;
        }

        public String getMem_id() {
            return mem_id;
        }

        public String getPost() {
            return post;
        }

    }


}
