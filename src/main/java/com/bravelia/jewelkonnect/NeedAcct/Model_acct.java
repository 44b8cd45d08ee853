/*
 * Gson target for the accountant list reply: the top-level "acct" array fills item_details, and
 * each element is mapped through @SerializedName onto an acct_Value of six strings exposed by
 * getters. need_acct reads item_details, and Adapter_acct reads the getters.
 */
package com.bravelia.jewelkonnect.NeedAcct;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Model_acct {

    /**
     * The initializer runs through the no-argument constructor, so a reply without an "acct" key
     * leaves an empty list rather than null.
     */
    @SerializedName("acct")
    public ArrayList<Model_acct.acct_Value> item_details = new ArrayList<Model_acct.acct_Value>();

    public class acct_Value {

        @SerializedName("swid")
        String swid;

        @SerializedName("experience")
        String experience;

        @SerializedName("exp_salary")
        String exp_salary;

        @SerializedName("job_type")
        String job_type;

        @SerializedName("remark")
        String remark;

        @SerializedName("status")
        String status;

        public String getSwid() {
            return swid;
        }

        public String getExperience() {
            return experience;
        }

        public String getExp_salary() {
            return exp_salary;
        }

        public String getJob_type() {
            return job_type;
        }

        public String getRemark() {
            return remark;
        }

        public String getStatus() {
            return status;
        }
    }
}
