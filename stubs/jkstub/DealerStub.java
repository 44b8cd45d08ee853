package jkstub;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Part of the stand-in server (see StubServer): the endpoints of the dealer panel.
 * Tables (stubs/data/dealer.json): dealer_complaints (swid, login, ttime, remarks, status);
 * enquiries (enqid, empid, cname, idesc, city, mobile1, priority 1 High / 2 Medium / 3 Low,
 * demo_given, estatid, duedate, remarks); enqtrn, the enquiry history (complaint_id = enqid,
 * problem, login, tdate); estatus (estatid, estatus). Reads customers and software of home.json.
 */
class DealerStub {

    static void register(StubServer s) {
        // Complaints of one software id; an unknown id has none.
        s.on("get_com_status.php", f -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, String> c : s.rows("dealer_complaints", "swid", f.get("swid")))
                list.add(StubServer.reply("login", c.get("login"), "ttime", c.get("ttime"),
                        "remarks", c.get("remarks"), "status", c.get("status")));
            return StubServer.reply("complaints", list);
        });

        // Admin OTP of a software id, given only to an employee (login = his empname).
        s.on("get_xadminotp.php", f -> {
            if (s.row("software", "swid", f.get("swid")) == null)
                return StubServer.reply("success", "0", "message", "Invalid SWID");
            Map<String, String> emp = s.row("customers", "empname", f.get("login"));
            if (emp == null || "0".equals(emp.get("empid")) || f.get("login").isEmpty())
                return StubServer.reply("success", "0", "message", "Not authorised");
            return StubServer.reply("success", "1", "message", s.sendOtp("admin " + f.get("swid") + " " + f.get("login")));
        });

        // The demo enquiries of an employee, optionally only those of a mobile.
        s.on("get_dgiven.php", f -> {
            String mobile = f.getOrDefault("mobile", "");
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, String> e : s.rows("enquiries", "empid", f.get("empid"))) {
                if (!mobile.isEmpty() && !e.get("mobile1").contains(mobile)) continue;
                list.add(StubServer.reply("enqid", e.get("enqid"), "cname", e.get("cname"), "idesc", e.get("idesc"),
                        "city", e.get("city"), "priority", priority(e.get("priority")), "mobile1", e.get("mobile1")));
            }
            return StubServer.reply("demoupdates", list);
        });

        s.on("get_enqtrn.php", f -> StubServer.reply("historylist", s.rows("enqtrn", "complaint_id", f.get("enqid"))));

        s.on("get_estatus.php", f -> StubServer.reply("statelist", s.table("estatus")));

        // Saves an enquiry's demo given, priority, status, due date and remarks, and logs it.
        s.on("update_enq.php", f -> {
            Map<String, String> enq = s.row("enquiries", "enqid", f.get("enqid"));
            if (enq == null)
                return StubServer.reply("success", "0", "message", "Invalid enquiry");
            Map<String, String> status = s.row("estatus", "estatid", f.get("estatid"));
            if (status == null)
                return StubServer.reply("success", "0", "message", "Please select status");
            for (String key : new String[]{"demo_given", "priority", "estatid", "duedate", "remarks"})
                enq.put(key, f.getOrDefault(key, ""));
            Map<String, String> emp = s.row("customers", "empid", f.get("empid"));
            String remarks = f.getOrDefault("remarks", "");
            s.insert("enqtrn", "complaint_id", enq.get("enqid"),
                    "problem", status.get("estatus") + (remarks.isEmpty() ? "" : " - " + remarks),
                    "login", emp == null ? f.get("empid") : emp.get("empname"),
                    "tdate", new SimpleDateFormat("dd-MM-yyyy").format(new Date()));
            return StubServer.reply("success", "1", "message", "Enquiry Updated");
        });
    }

    static String priority(String code) {
        switch (String.valueOf(code)) {
            case "1": return "High";
            case "2": return "Medium";
            case "3": return "Low";
            default: return "";
        }
    }
}
