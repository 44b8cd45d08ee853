/*
 * Mutable holder for one news or event entry: id, title, image, two rem fields, story text,
 * writer, date and time. All are kept as Strings with a plain getter and setter each and no checks
 * or conversion.
 */
package com.bravelia.jewelkonnect.News_Room;

/**
 * One news story or event, as the news room and the event screens show it.
 */
public class Geter_Seter {
    /**
     * No constructor fills these, so each stays null until its setter runs.
     */
    private String newsid, title, image, rem1, rem2, strory, writer, dated, ntime;

    public String getNewsid() { return newsid; }
    public void setNewsid(String newsid) { this.newsid = newsid; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getImage() { return image; }
    public void setImage(String image) { this.image = image; }
    public String getRem1() { return rem1; }
    public void setRem1(String rem1) { this.rem1 = rem1; }
    public String getRem2() { return rem2; }
    public void setRem2(String rem2) { this.rem2 = rem2; }
    public String getStrory() { return strory; }
    public void setStrory(String strory) { this.strory = strory; }
    public String getWriter() { return writer; }
    public void setWriter(String writer) { this.writer = writer; }
    public String getDated() { return dated; }
    public void setDated(String dated) { this.dated = dated; }
    public String getNtime() { return ntime; }
    public void setNtime(String ntime) { this.ntime = ntime; }
}
