/*
 * Gson mapping for a member-list response: "memberlist" and "ledgera" both hold arrays of the same
 * member record. Both lists start empty, so a response without one of these keys leaves an empty
 * list, not null.
 */
package com.bravelia.jewelkonnect.AttachmentActivity;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ModelAttachment {
    @SerializedName("memberlist")
    public ArrayList<Ledger_Value> item = new ArrayList<Ledger_Value>();

    @SerializedName("ledgera")
    public ArrayList<Ledger_Value> item_details = new ArrayList<Ledger_Value>();

    /**
     * Static, so Gson can make it without an outer instance. Each field is filled from the JSON
     * key of its name, and a key that is missing leaves that field null.
     */
    public static class Ledger_Value {


        @SerializedName("firmname")
        String firmname;
        public String getFirmname() { return firmname; }

        @SerializedName("imgurl")
        String imgurl;
        public String getImgurl() { return imgurl; }

        @SerializedName("contact")
        String contact;
        public String getContact() { return contact; }

        @SerializedName("offadd")
        String offadd;
        public String getOffadd() { return offadd; }

        @SerializedName("mobile")
        String mobile;
        public String getMobile() { return mobile; }


        /**
         * Read by getMem_id.
         */
        @SerializedName("mem_id")
        String mem_id;
        public String getMem_id() { return mem_id; }

    }
}
