/*
 * Holds one problem text string behind a plain getter and setter.
 */
package com.bravelia.jewelkonnect.NewComplaint;

public class Problem {
    private String problem;

    public String getproblem() {
        return problem;
    }

    public void setproblem(String problem) {
        this.problem = problem;
    }


}
