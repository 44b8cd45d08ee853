/*
 * Gson model for the tutorials reply: "classlist" holds the class names and "tutlist" holds the
 * tutorial entries. A tutorial belongs to a class only through an equal classname string, and
 * TutorialAdapter relies on that match to group tutorials.
 */
package com.bravelia.jewelkonnect.TutorialActivity;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class TutorialListModel {
    /**
     * Each annotation maps a JSON key to a field; a key missing from the JSON leaves its field
     * null.
     */
    @SerializedName("classlist")
    ArrayList<classModel> classList;
    @SerializedName("tutlist")
    ArrayList<TutorialModel> tutorialList;

    public ArrayList<classModel> getClassList() {
        return classList;
    }

    public ArrayList<TutorialModel> getTutorialList() {
        return tutorialList;
    }

    public class classModel{
        @SerializedName("classname")
        String classname;

        public String getClassname() {
            return classname;
        }
    }

    public class TutorialModel{
        @SerializedName("ttid")
        String ttid;

        @SerializedName("desc")
        String desc;
        @SerializedName("url")
        String url;
        /**
         * Must equal a classModel's classname exactly for this tutorial to appear under that
         * class.
         */
        @SerializedName("classname")
        String classname;

        public String getTtid() {
            return ttid;
        }

        public void setTtid(String ttid) {
            this.ttid = ttid;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getClassname() {
            return classname;
        }
    }

}
