/*
 * Gson mapping for a complaint history log. The "historylist" array fills item, and each entry's
 * complaint_id, problem, login and tdate keys fill a Recharge_Value, read through its getters.
 */
package com.bravelia.jewelkonnect.HistoryActivity;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ModelHisLog {

    /**
     * Initialized empty, so a fresh instance holds an empty list rather than null.
     */
    @SerializedName("historylist")
    public ArrayList<Recharge_Value> item = new ArrayList<>();

    public class Recharge_Value{

        @SerializedName("complaint_id")
        String complaint_id;

        @SerializedName("problem")
        String problem;
        @SerializedName("login")
        String login;
        @SerializedName("tdate")
        String tdate;

        public String getComplaint_id(){
            return complaint_id;
        }

        public String getProblem() {
            return problem;
        }
        public String getLogin() {
            return login;
        }
        public String getTdate() {
            return tdate;
        }
    }
}
