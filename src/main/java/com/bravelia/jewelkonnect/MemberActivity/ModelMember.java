package com.bravelia.jewelkonnect.MemberActivity;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Gson model of get_memberlist.php: the members of one group.
 */
public class ModelMember {
    @SerializedName("memberlist")
    public ArrayList<Ledger_Value> item = new ArrayList<Ledger_Value>();

    /**
     * One member entry; each field matches the JSON key named in its annotation.
     */
    public static class Ledger_Value {

        @SerializedName("mem_id")
        String mem_id;
        public String getMem_id() { return mem_id; }

        @SerializedName("firmname")
        String firmname;
        public String getFirmname() { return firmname; }

        @SerializedName("imgurl")
        String imgurl;
        public String getImgurl() { return imgurl; }

        @SerializedName("contact")
        String contact;
        public String getContact() { return contact; }

        @SerializedName("offadd")
        String offadd;
        public String getOffadd() { return offadd; }

        @SerializedName("mobile")
        String mobile;
        public String getMobile() { return mobile; }
    }
}
