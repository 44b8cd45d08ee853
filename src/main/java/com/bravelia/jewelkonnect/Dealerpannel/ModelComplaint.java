package com.bravelia.jewelkonnect.Dealerpannel;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Gson model of get_com_status.php: the complaints of one software id.
 */
public class ModelComplaint {
    /**
     * A missing key leaves this empty list, because Gson runs the no-argument constructor. An
     * explicit JSON null sets the field to null.
     */
    @SerializedName("complaints")
    public ArrayList<complaints> item = new ArrayList<complaints>();

    /**
     * One complaint row; each field matches the JSON key named in its annotation.
     */
    public static class complaints {

        /**
         * Any key missing from a row leaves that field null.
         */
        @SerializedName("login")
        String login;
        public String getLogin() { return login; }

        @SerializedName("ttime")
        String ttime;
        public String getTtime() { return ttime; }

        @SerializedName("remarks")
        String remarks;
        public String getRemarks() { return remarks; }

        @SerializedName("status")
        String status;
        public String getStatus() { return status; }
    }
}
