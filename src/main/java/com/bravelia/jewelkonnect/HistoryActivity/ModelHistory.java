/*
 * One complaint row. The six complaint fields start as null until their setters run. The four
 * review fields start as "", so a complaint with no review returns empty strings, not null.
 */
package com.bravelia.jewelkonnect.HistoryActivity;

/**
 * One complaint of the complaint log (History, AdapterHistory).
 */
public class ModelHistory {
    private String comp, exe, date, problem, status, remark;
    /**
     * These "" defaults let callers test for no review with isEmpty() without a null check, as
     * long as no setter is passed null.
     */
    private String rating = "", review = "", revcontact = "", revdtime = "";

    public String getComp() { return comp; }
    public void setComp(String comp) { this.comp = comp; }
    public String getExe() { return exe; }
    public void setExe(String exe) { this.exe = exe; }
    public String getDate() { return date; }
    public void setDate(String date) { this.date = date; }
    public String getProblem() { return problem; }
    public void setProblem(String problem) { this.problem = problem; }
    public String getStatus() { return status; }
    public void setStatus(String status) { this.status = status; }
    public String getRemark() { return remark; }
    public void setRemark(String remark) { this.remark = remark; }
    /**
     * Returns the value as stored; no number parsing happens here.
     */
    public String getRating() { return rating; }
    public void setRating(String rating) { this.rating = rating; }
    public String getReview() { return review; }
    public void setReview(String review) { this.review = review; }
    public String getRevcontact() { return revcontact; }
    public void setRevcontact(String revcontact) { this.revcontact = revcontact; }
    public String getRevdtime() { return revdtime; }
    public void setRevdtime(String revdtime) { this.revdtime = revdtime; }
}
