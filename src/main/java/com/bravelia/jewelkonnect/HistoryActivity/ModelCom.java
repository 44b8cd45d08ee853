package com.bravelia.jewelkonnect.HistoryActivity;

/**
 * One status row of the complaint history (HistoryCom, AdapterCom): the status and its count.
 */
public class ModelCom {
    /**
     * Every value is kept as a string, and any field never set stays null.
     */
    private String comp, exe, date, problem, status, remark, cnt;

    public void setComp(String comp) { this.comp = comp; }
    public void setExe(String exe) { this.exe = exe; }
    public void setDate(String date) { this.date = date; }
    public void setProblem(String problem) { this.problem = problem; }
    public String getStatus() { return status; }
    public void setStatus(String status) { this.status = status; }
    public void setRemark(String remark) { this.remark = remark; }
    public String getCnt() { return cnt; }
    public void setCnt(String cnt) { this.cnt = cnt; }
}
