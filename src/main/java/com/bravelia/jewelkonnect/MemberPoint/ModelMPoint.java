/*
 * Gson model for the member-points reply. The "referencelist" array fills item, and each entry
 * maps its cid, cname, mobile1, dated and points keys onto a Ledger_Value, all kept as strings.
 */
package com.bravelia.jewelkonnect.MemberPoint;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ModelMPoint {

    /**
     * Starts empty, so a reply without the key leaves an empty list.
     */
    @SerializedName("referencelist")
    public ArrayList<Ledger_Value> item = new ArrayList<>();

    public static class Ledger_Value {
        @SerializedName("cid")
        String cid;
        @SerializedName("cname")
        String cname;
        @SerializedName("mobile1")
        String mobile1;
        @SerializedName("dated")
        String dated;
        @SerializedName("points")
        String points;

        public String getCid() {
            return cid;
        }

        public String getCname() {
            return cname;
        }

        public String getMobile1() {
            return mobile1;
        }

        public String getDated() {
            return dated;
        }

        public String getPoints() {
            return points;
        }

    }
}
