/*
 * A catch-all Gson model shared by many endpoints in APiInterface. Each reply fills only the
 * fields whose keys it carries, and every other field stays null. All values are held as strings,
 * so callers parse numbers or flags themselves. The class exposes getters only, and no setters.
 */
package com.bravelia.jewelkonnect.Retrofit_Classes;

import com.google.gson.annotations.SerializedName;

public class Getter_Login {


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

    /**
     * As the only constructor it takes two values, so there is no no-argument constructor. Gson
     * then allocates instances without running any constructor, and every field starts as null.
     */
    public Getter_Login(String success, String message) {
        this.success = success;
        this.message = message;
    }

    @SerializedName("version")
    String version;

    @SerializedName("ver_d")
    String ver_d;

    @SerializedName("product")
    String product;

    /**
     * grate and srate arrive as text, so any arithmetic needs a parse step. A missing key gives
     * null, not zero.
     */
    @SerializedName("grate")
    String grate;

    @SerializedName("srate")
    String srate;

    @SerializedName("spoints")
    String spoints;

    @SerializedName("website")
    String website;

    @SerializedName("ad_url")
    String ad_url;

    @SerializedName("admob")
    String admob;


    @SerializedName("roundoff")
    String roundoff;

    @SerializedName("heading")
    String heading;

    /**
     * The silver and gold values come under separate keys, each read independently. A reply may
     * carry some of them and leave the rest null.
     */
    @SerializedName("silverbadla")
    String silverbadla;
    @SerializedName("goldbadla")
    String goldbadla;
    @SerializedName("silverbhav")
    String silverbhav;

    @SerializedName("goldbhav")
    String goldbhav;

    @SerializedName("badlaby")
    String badlaby;
    @SerializedName("rateby")
    String rateby;
    @SerializedName("groupname")
    String groupname;
    @SerializedName("rateupdate")
    String rateupdate;
    @SerializedName("admin")
    String admin;

    @SerializedName("grpid")
    String grpid;

    @SerializedName("complaint")
    String complaint;

    @SerializedName("surrender")
    String surrender;

    @SerializedName("day")
    String day;
    @SerializedName("amcduemsg")
    String amcduemsg;
    @SerializedName("c_version")
    String c_version;

    /**
     * These getters sit above their fields, but declaration order has no effect on how Gson maps
     * keys.
     */
    public String getCid() {
        return cid;
    }

    public String getCname() {
        return cname;
    }

    public String getContact() {
        return contact;
    }

    public String getCity() {
        return city;
    }

    public String getCityid() {
        return cityid;
    }

    public String getTownid() {
        return townid;
    }

    public String getTwnname() {
        return twnname;
    }

    @SerializedName("cid")
    String cid;
    @SerializedName("cname")
    String cname;
    @SerializedName("contact")
    String contact;
    @SerializedName("city")
    String city;
    @SerializedName("cityid")
    String cityid;
    @SerializedName("townid")
    String townid;
    @SerializedName("twnname")
    String twnname;

    public String getC_version() {
        return c_version;
    }

    public String getAmcduemsg() {
        return amcduemsg;
    }

    public String getDay() {
        return day;
    }

    public String getSurrender() {
        return surrender;
    }

    public String getComplaint() {
        return complaint;
    }

    public String getGrpid() {
        return grpid;
    }
    public String getAdmin() {
        return admin;
    }

    public String getRateupdate() {
        return rateupdate;
    }

    public String getGroupname() {
        return groupname;
    }

    public String getRateby() {
        return rateby;
    }

    public String getBadlaby() {
        return badlaby;
    }

    public String getGoldbhav() {
        return goldbhav;
    }

    public String getSilverbhav() {
        return silverbhav;
    }

    public String getGoldbadla() {
        return goldbadla;
    }

    public String getSilverbadla() {
        return silverbadla;
    }

    public String getHeading() {
        return heading;
    }

    public String getRoundoff() {
        return roundoff;
    }

    public String getAdmob() {
        return admob;
    }

    public String getAd_url() {
        return ad_url;
    }


    public String getWebsite() {
        return website;
    }

    public String getSpoints() {
        return spoints;
    }

    public String getVersion() {
        return version;
    }

    public String getVer_d() {
        return ver_d;
    }

    public String getProduct() {
        return product;
    }

    public String getGrate() {
        return grate;
    }

    public String getSrate() {
        return srate;
    }


    public String getDatetime() {
        return datetime;
    }

    /**
     * datetime is one opaque string whose format is set by whichever endpoint sends it.
     */
    @SerializedName("datetime")
    String datetime;


    public String getSwid() {
        return swid;
    }

    public String getFirm() {
        return firm;
    }

    public String getEmail() {
        return email;
    }

    public String getItemname() {
        return itemname;
    }

    public String getIno() {
        return ino;
    }

    public String getMname() {
        return mname;
    }

    public String getHomead() {
        return homead;
    }

    public String getExectype() {
        return exectype;
    }

    public String getEmpid() {
        return empid;
    }

    public String getEmpname() {
        return empname;
    }

    /**
     * These keys overlap with swid, email, itemname and ino in Getter_Swid. A reply is read into
     * one model only, chosen by the declared type of the call.
     */
    @SerializedName("swid")
    String swid;
    @SerializedName("firm")
    String firm;
    @SerializedName("email")
    String email;
    @SerializedName("itemname")
    String itemname;
    @SerializedName("ino")
    String ino;
    @SerializedName("mname")
    String mname;
    @SerializedName("homead")
    String homead;
    @SerializedName("exectype")
    String exectype;
    @SerializedName("empid")
    String empid;
    @SerializedName("empname")
    String empname;

}
