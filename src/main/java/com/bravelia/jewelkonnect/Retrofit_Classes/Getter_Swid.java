/*
 * Gson model for the Get_Swid reply. It carries success and message as Getter_Login does, plus
 * account fields such as mobileno, reg, amcamount, balance, amcdue, itemname, ino and version. All
 * are held as strings and exposed through getters only.
 */
package com.bravelia.jewelkonnect.Retrofit_Classes;

import com.google.gson.annotations.SerializedName;

public class Getter_Swid {


    /**
     * With only this two-argument constructor, Gson allocates instances without calling it, so any
     * field missing from the reply stays null.
     */
    public Getter_Swid(String success, String message) {
        this.success = success;
        this.message = message;
    }

    @SerializedName("success")
    String success;

    @SerializedName("message")
    String message;

    public String getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public String getSwid() {
        return swid;
    }

    public String getMobileno() {
        return mobileno;
    }

    public String getReg() {
        return reg;
    }

    public String getEmail() {
        return email;
    }

    public String getAmcamount() {
        return amcamount;
    }

    public String getBalance() {
        return balance;
    }

    public String getAmcdue() {
        return amcdue;
    }

    public String getItemname() {
        return itemname;
    }

    public String getIno() {
        return ino;
    }

    public String getVersion() {
        return version;
    }

    @SerializedName("swid")
    String swid;

    @SerializedName("mobileno")
    String mobileno;

    @SerializedName("reg")
    String reg;

    @SerializedName("email")
    String email;

    /**
     * amcamount, balance and amcdue are strings, so any sum or comparison must parse them first
     * and handle null.
     */
    @SerializedName("amcamount")
    String amcamount;

    @SerializedName("balance")
    String balance;

    @SerializedName("amcdue")
    String amcdue;

    @SerializedName("itemname")
    String itemname;

    @SerializedName("ino")
    String ino;

    @SerializedName("version")
    String version;
}
