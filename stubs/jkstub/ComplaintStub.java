package jkstub;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Part of the stand-in server (see StubServer): the endpoints of complaints, complaint history and the complaint log.
 * Tables (stubs/data/complaints.json): complaints (one row per complaint of a swid, newest has the
 * highest comp), complog (the log of each complaint), problems, slots (csid, caption, capacity per
 * day) and swcontact (the contact and billing details of a swid). The swid's mobile numbers and
 * email live in the shared "software" table.
 */
class ComplaintStub {

    private static final String DAY = "dd-MM-yyyy";
    private static final String TIME = "dd-MM-yyyy HH:mm";
    private static final String[] HISTORY = {"comp", "exe", "date", "problem", "status", "remark", "rating", "review",
            "revcontact", "revdtime"};

    static void register(StubServer s) {
        // The last complaint of the swid, with the swid's contact details; "2" for an unknown swid.
        s.on("get_compdetail_copy.php", f -> {
            String swid = f.getOrDefault("swid", "");
            Map<String, String> contact = s.row("swcontact", "swid", swid);
            if (s.row("software", "swid", swid) == null || contact == null)
                return StubServer.reply("success", "2", "block_mgmt", "0", "message", "Software ID " + swid + " not found");
            Map<String, String> last = last(s, swid);
            if (last == null)
                return StubServer.reply("success", "0", "block_mgmt", contact.get("block_mgmt"), "message", "No Previos Data");
            long minutes = 0;
            String todaydate = "0";
            if (!last.get("delivered").isEmpty()) {
                minutes = (System.currentTimeMillis() - parse(last.get("delivered")).getTime()) / 60000;
                todaydate = last.get("delivered").startsWith(today()) ? "1" : "0";
            }
            return StubServer.reply("success", "1", "block_mgmt", contact.get("block_mgmt"), "message", contact.get("notice"),
                    "comp", last.get("comp"), "exe", last.get("exe"), "status", last.get("status"), "date", last.get("date"),
                    "priority", last.get("priority"), "minutes", String.valueOf(minutes), "todaydate", todaydate,
                    "slotid", last.get("csid"), "phone", contact.get("phone"), "gstin", contact.get("gstin"),
                    "add1", contact.get("add1"), "add2", contact.get("add2"), "add3", contact.get("add3"),
                    "city", contact.get("city"));
        });

        s.on("get_problem.php", f -> StubServer.reply("problem", s.table("problems")));

        // The slots of a date that still have room: capacity less the complaints booked in them.
        s.on("get_slot_status.php", f -> {
            List<Map<String, String>> free = new ArrayList<>();
            for (Map<String, String> slot : s.table("slots"))
                if (booked(s, f.get("tdate"), slot.get("csid")) < Integer.parseInt(slot.get("capacity")))
                    free.add(new LinkedHashMap<>(Map.of("caption", slot.get("caption"), "csid", slot.get("csid"))));
            return StubServer.reply("slot_list", free);
        });

        // Contact details: "mobile" holds the extra numbers, each after a space, behind the registered one.
        s.on("update_mobile.php", f -> {
            Map<String, String> sw = s.row("software", "swid", f.get("swid"));
            Map<String, String> contact = s.row("swcontact", "swid", f.get("swid"));
            if (sw == null || contact == null)
                return StubServer.reply("success", "0", "message", "Software ID not found");
            sw.put("mobileno", sw.get("reg") + f.getOrDefault("mobile", ""));
            sw.put("email", f.getOrDefault("email", ""));
            contact.put("phone", f.getOrDefault("landline", ""));
            contact.put("gstin", f.getOrDefault("gstin", ""));
            contact.put("add1", f.getOrDefault("billing", ""));
            contact.put("add2", f.getOrDefault("add2", ""));
            contact.put("add3", f.getOrDefault("add3", ""));
            return StubServer.reply("success", "1", "message", "Contact details updated");
        });

        // A new complaint in a free slot of the call date; the message carries its number.
        s.on("save_complaint_copy.php", f -> {
            String swid = f.getOrDefault("swid", "");
            String csid = f.getOrDefault("csid", "");
            String calldate = f.getOrDefault("calldate", "");
            Map<String, String> slot = s.row("slots", "csid", csid);
            if (s.row("software", "swid", swid) == null)
                return StubServer.reply("success", "0", "message", "Software ID not found");
            if (s.row("problems", "problem", f.get("problem")) == null)
                return StubServer.reply("success", "0", "message", "Please select a Problem");
            if (slot == null || booked(s, calldate, csid) >= Integer.parseInt(slot.get("capacity")))
                return StubServer.reply("success", "0", "message", "Slot not available, please select another");
            String comp = s.nextId("complaints", "comp");
            s.insert("complaints", "comp", comp, "swid", swid, "problem", f.get("problem"),
                    "remark", f.getOrDefault("remark", ""), "contact", f.getOrDefault("contact", ""),
                    "calldate", calldate, "csid", csid, "exe", "Not Assigned", "status", "UnAttended", "date", calldate,
                    "priority", "1", "delivered", "", "rating", "", "review", "", "revcontact", "", "revdtime", "");
            log(s, comp, f.get("problem") + " (" + slot.get("caption") + ")", f.getOrDefault("contact", ""));
            return StubServer.reply("success", "1",
                    "message", "Your Complaint No. is " + comp + " for " + calldate + " " + slot.get("caption"));
        });

        // Feedback on the last complaint: 1 satisfied closes it; 2 unsatisfied (reason), 3 report and
        // 4 re-complaint open it again in the given slot.
        s.on("review_copy.php", f -> {
            Map<String, String> last = last(s, f.getOrDefault("swid", ""));
            String type = f.getOrDefault("type", "");
            if (last == null) return StubServer.reply("success", "0", "message", "No complaint to review");
            if (type.equals("1")) {
                last.put("status", "Closed");
                log(s, last.get("comp"), "Customer satisfied", "Customer");
                return StubServer.reply("success", "1", "message", "Thank you! Complaint No. " + last.get("comp") + " is closed.");
            }
            Map<String, String> slot = s.row("slots", "csid", f.getOrDefault("slotid", ""));
            if (!type.matches("[234]") || slot == null)
                return StubServer.reply("success", "0", "message", "Please Select Time Slot");
            String what = type.equals("2") ? "Unsatisfied: " + f.getOrDefault("reason", "")
                    : type.equals("3") ? "Reported" : "Re-complaint";
            last.put("status", "ReUnAttended");
            last.put("csid", slot.get("csid"));
            last.put("delivered", "");
            if (!f.getOrDefault("commobile", "").isEmpty()) last.put("contact", f.get("commobile"));
            log(s, last.get("comp"), what + " (" + slot.get("caption") + ")", f.getOrDefault("commobile", "Customer"));
            return StubServer.reply("success", "1",
                    "message", "Complaint No. " + last.get("comp") + " is open again for " + slot.get("caption"));
        });

        // Complaint history: one row per status (its latest complaint) with the count.
        s.on("get_comdata.php", f -> {
            Map<String, Map<String, Object>> byStatus = new LinkedHashMap<>();
            for (Map<String, String> c : s.rows("complaints", "swid", f.getOrDefault("swid", ""))) {
                Map<String, Object> row = byStatus.get(c.get("status"));
                int cnt = row == null ? 0 : Integer.parseInt((String) row.get("cnt"));
                row = StubServer.reply("comp", c.get("comp"), "exe", c.get("exe"), "date", c.get("date"),
                        "problem", c.get("problem"), "status", c.get("status"), "remark", c.get("remark"),
                        "cnt", String.valueOf(cnt + 1));
                byStatus.put(c.get("status"), row);
            }
            return StubServer.reply("history", new ArrayList<>(byStatus.values()));
        });

        // The complaints of a swid in one status, newest first.
        s.on("get_history1.php", f -> {
            List<Map<String, String>> rows = new ArrayList<>();
            for (Map<String, String> c : s.rows("complaints", "swid", f.getOrDefault("swid", "")))
                if (c.get("status").equals(f.get("status"))) {
                    Map<String, String> row = new LinkedHashMap<>();
                    for (String key : HISTORY) row.put(key, c.get(key));
                    rows.add(0, row);
                }
            return StubServer.reply("history", rows);
        });

        s.on("get_comhistory.php", f -> StubServer.reply("historylist", s.rows("complog", "complaint_id", f.get("compid"))));

        s.on("save_reviewrating.php", f -> {
            Map<String, String> c = s.row("complaints", "comp", f.get("compno"));
            if (c == null) return StubServer.reply("success", "0", "message", "Complaint not found");
            c.put("rating", f.getOrDefault("rating", ""));
            c.put("review", f.getOrDefault("review", ""));
            c.put("revcontact", f.getOrDefault("mobile", ""));
            c.put("revdtime", new SimpleDateFormat(TIME, Locale.US).format(new Date()));
            return StubServer.reply("success", "1", "message", "Thank you for your review");
        });
    }

    /** The newest complaint of the swid, or null. */
    private static Map<String, String> last(StubServer s, String swid) {
        Map<String, String> last = null;
        for (Map<String, String> c : s.rows("complaints", "swid", swid))
            if (last == null || Integer.parseInt(c.get("comp")) > Integer.parseInt(last.get("comp"))) last = c;
        return last;
    }

    /** Complaints booked in the slot on the date. */
    private static int booked(StubServer s, String date, String csid) {
        int n = 0;
        for (Map<String, String> c : s.table("complaints"))
            if (c.get("csid").equals(csid) && c.get("calldate").equals(date)) n++;
        return n;
    }

    private static void log(StubServer s, String comp, String text, String login) {
        s.insert("complog", "complaint_id", comp, "problem", text, "login", login,
                "tdate", new SimpleDateFormat(TIME, Locale.US).format(new Date()));
    }

    private static String today() {
        return new SimpleDateFormat(DAY, Locale.US).format(new Date());
    }

    private static Date parse(String time) {
        try {
            return new SimpleDateFormat(TIME, Locale.US).parse(time);
        } catch (ParseException e) {
            throw new IllegalArgumentException(time, e);
        }
    }
}
