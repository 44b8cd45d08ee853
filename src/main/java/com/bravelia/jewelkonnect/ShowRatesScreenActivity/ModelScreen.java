/*
 * Gson model for a "ratedata" array whose entries each carry a caption and a divisor as strings;
 * the list starts empty, so a reply without that key yields zero entries.
 */
package com.bravelia.jewelkonnect.ShowRatesScreenActivity;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ModelScreen {

    @SerializedName("ratedata")
    public ArrayList<Ledger_Value> item = new ArrayList<Ledger_Value>();
    public class Ledger_Value {

        public String getBhavcap() {
            return bhavcap;
        }

        public String getDivide() {
            return divide;
        }

        @SerializedName("bhavcap")
        String bhavcap;
        @SerializedName("divide")
        String divide;




    }
}
