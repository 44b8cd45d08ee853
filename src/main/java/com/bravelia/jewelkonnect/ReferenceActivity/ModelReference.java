/*
 * Gson model for the reference-list reply: the "referencelist" array becomes item, one
 * Ledger_Value per entry.
 */
package com.bravelia.jewelkonnect.ReferenceActivity;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ModelReference {

    /**
     * The list starts out empty, so a reply without this key gives an empty list.
     */
    @SerializedName("referencelist")
    public ArrayList<Ledger_Value> item=new ArrayList<>();

    public static class Ledger_Value {

        @SerializedName("cid")
        String cid;

        public String getCid() {
            return cid;
        }

        @SerializedName("cname")
        String cname;

        public String getCname() {
            return cname;
        }

        @SerializedName("mobile1")
        String mobile1;

        public String getMobile1() {
            return mobile1;
        }

        @SerializedName("dated")
        String dated;

        public String getDated() {
            return dated;
        }



    }
}
