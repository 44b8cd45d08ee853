/*
 * Gson target for the getMemrates reply: the arrays "citylist1" and "citylist2" become item and
 * item_details, each row a Ledger_Value of string fields.
 */
package com.bravelia.jewelkonnect.MemratesActivity;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ModelMemrates {

    @SerializedName("citylist1")
    public ArrayList<ModelMemrates.Ledger_Value> item ;

    @SerializedName("citylist2")
    public ArrayList<ModelMemrates.Ledger_Value> item_details ;

    {
        // Both lists start empty, so a reply missing either key yields an empty list instead of
        // null.
        item = new ArrayList<>();
        item_details = new ArrayList<>();
    }

    /**
     * Each row's fields are package-private and read through getters; getPbadla of the first row
     * steers MemratesActivity.
     */
    public class Ledger_Value{

        @SerializedName("cityid")
        String cityid;
        @SerializedName("city")
        String city;
        @SerializedName("firmname")
        String firmname;
        @SerializedName("datetime")
        String datetime;
        @SerializedName("pbadla")
        String pbadla;
        @SerializedName("min")
        String min;
        public String getCity(){
            return city;
        }
        public String getPbadla(){
            return pbadla;
        }
        public String getCityid(){
            return cityid;
        }
        public String getMin(){
            return min;
        }
        public String getFirmname(){
            return firmname;
        }
        public String getDatetime(){
            return datetime;
        }


    }



}
