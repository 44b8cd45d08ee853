/*
 * Gson model with the same "citylist1" and "citylist2" arrays, whose rows hold firm name, member
 * id, ino, datetime and pbadla as strings.
 */
package com.bravelia.jewelkonnect.MemratesActivity;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ModelMemratesDetail {

    @SerializedName("citylist1")
    public ArrayList<ModelMemratesDetail.Ledger_Value> item ;

    @SerializedName("citylist2")
    public ArrayList<ModelMemratesDetail.Ledger_Value> item_details ;

    {
        // Both lists start empty, so a reply without either key leaves an empty list rather than
        // null.
        item = new ArrayList<>();
        item_details = new ArrayList<>();
    }

    /**
     * A row of either array, filled by Gson from the keys named in each annotation.
     */
    public class Ledger_Value{


        @SerializedName("firmname")
        String firmname;
        @SerializedName("memid")
        String memid;
        @SerializedName("ino")
        String ino;
        @SerializedName("datetime")
        String datetime;
        @SerializedName("pbadla")
        String pbadla;

        public String getDatetime(){
            return datetime;
        }
        public String getPbadla(){
            return pbadla;
        }

        public String getMemid(){
            return memid;
        }

        public String getIno(){
            return ino;
        }

        public String getFirmname(){
            return firmname;
        }

    }



}
