/*
 * Gson model for a reply whose rows array becomes a list of Rate_Value entries. Each entry holds
 * symbol, LTP and Ask strings plus a local AskStatus.
 */
package com.bravelia.jewelkonnect.Retrofit_Classes;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Get_Rate {




    @SerializedName("rows")
    public ArrayList<Rate_Value> item=new ArrayList<>();

    public ArrayList<Rate_Value> getItem() {
        return item;
    }

    public void setItem(ArrayList<Rate_Value> item) {
        this.item = item;
    }

    public static class Rate_Value {
        @SerializedName("symbol")
        public String Symbol;

        @SerializedName("LTP")
        public String LTP;

        /**
         * Has no annotation, so Gson matches only a JSON key spelled AskStatus. When that key is
         * absent, the initializer leaves the value as UP, because the static nested class has a
         * no-argument constructor.
         */
        public String AskStatus="UP";

        public String getSymbol() {
            return Symbol;
        }

        public String getLTP() {
            return LTP;
        }

        public String getAskStatus() {
            return AskStatus;
        }
        @SerializedName("Ask")
        public String Ask;

        public String getAsk() {
            return Ask;
        }


    }
}
