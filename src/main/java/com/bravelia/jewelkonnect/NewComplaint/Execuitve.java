/*
 * Holds one executive name string behind a plain getter and setter.
 */
package com.bravelia.jewelkonnect.NewComplaint;

public class Execuitve {
    private String exename;

    public String getexename() {
        return  exename;
    }

    public void setexename(String exename) {
        this.exename = exename;
    }

}
