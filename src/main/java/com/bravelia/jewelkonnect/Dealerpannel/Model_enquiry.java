/*
 * An immutable pair of a town id and its name, set once in the constructor and only read after
 * that.
 */
package com.bravelia.jewelkonnect.Dealerpannel;

/**
 * One town of the town picker (AdapterEnquiry).
 */
public class Model_enquiry {
    private String townid;
    private String townname;

    public Model_enquiry(String townid, String townname) {
        this.townid = townid;
        this.townname = townname;
    }

    public String getTownid() { return townid; }

    public String getTownname() { return townname; }
}
