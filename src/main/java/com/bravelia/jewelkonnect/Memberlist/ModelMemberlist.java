/*
 * Plain holder for one member card: id, firm name, image URL, name, office address and mobile. All
 * are kept as Strings, each with its own getter and setter and no checks or conversion.
 */
package com.bravelia.jewelkonnect.Memberlist;

/**
 * One member card of MemberListActivity.
 */
public class ModelMemberlist {
    /**
     * No constructor fills these, so each stays null until its setter runs and readers must allow
     * for null.
     */
    private String memberid, firmname, imgurl, membername, officeadd, mobile;

    public String getMemberid() { return memberid; }
    public void setMemberid(String memberid) { this.memberid = memberid; }
    public String getFirmname() { return firmname; }
    public void setFirmname(String firmname) { this.firmname = firmname; }
    public String getImgurl() { return imgurl; }
    public void setImgurl(String imgurl) { this.imgurl = imgurl; }
    public String getMembername() { return membername; }
    public void setMembername(String membername) { this.membername = membername; }
    public String getOfficeadd() { return officeadd; }
    public void setOfficeadd(String officeadd) { this.officeadd = officeadd; }
    public String getMobile() { return mobile; }
    public void setMobile(String mobile) { this.mobile = mobile; }
}
