/*
 * Gson model for a reply holding a spotrate array, with each entry mapped to an inner Rate_Value
 * holding ino and pbadla strings.
 */
package com.bravelia.jewelkonnect.Retrofit_Classes;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Get_City {

    /**
     * Starts as an empty list because Gson uses the no-argument constructor. A reply without
     * spotrate therefore yields no entries rather than null.
     */
    @SerializedName("spotrate")
    public ArrayList<Rate_Value> item=new ArrayList<>();

    public ArrayList<Rate_Value> getItem() {
        return item;
    }

    public void setItem(ArrayList<Rate_Value> item) {
        this.item = item;
    }

    public class Rate_Value {
        @SerializedName("ino")
        public String ino;

        @SerializedName("pbadla")
        public String pbadla;


        public String getIno() {
            return ino;
        }
        public String getPbadla() {
            return pbadla;
        }
    }
}
