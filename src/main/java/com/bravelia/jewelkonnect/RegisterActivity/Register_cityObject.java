package com.bravelia.jewelkonnect.RegisterActivity;

/**
 * One city of the city pickers; toString is the name that an AutoCompleteTextView writes in.
 */
public class Register_cityObject {
    private String cityid;
    private String cityname;

    public String getCityid() { return cityid; }
    public void setCityid(String cityid) { this.cityid = cityid; }
    public String getCityname() { return cityname; }
    public void setCityname(String cityname) { this.cityname = cityname; }

    /**
     * Only the name is shown or written into the field; cityid travels with the object but is
     * never displayed.
     */
    @Override
    public String toString() { return cityname; }
}
