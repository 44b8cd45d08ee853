package com.bravelia.jewelkonnect.Dealerpannel;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Gson model of get_dgiven.php: the demo enquiries given to one employee.
 */
public class ModelDemoupdate {
    /**
     * A missing key keeps the empty list from the initializer. An explicit JSON null replaces it
     * with null, so readers of item must allow for that.
     */
    @SerializedName("demoupdates")
    public ArrayList<demoupdates> item = new ArrayList<demoupdates>();

    /**
     * One enquiry; each field matches the JSON key named in its annotation.
     */
    public static class demoupdates {

        /**
         * Every value is read as a string. Any key missing from a row leaves that field null.
         */
        @SerializedName("enqid")
        String enqid;
        public String getEnqid() { return enqid; }

        @SerializedName("cname")
        String cname;
        public String getCname() { return cname; }

        @SerializedName("idesc")
        String idesc;
        public String getIdesc() { return idesc; }

        @SerializedName("city")
        String city;
        public String getCity() { return city; }

        @SerializedName("priority")
        String priority;
        public String getPriority() { return priority; }

        @SerializedName("mobile1")
        String mobile1;
        public String getMobile1() { return mobile1; }
    }
}
