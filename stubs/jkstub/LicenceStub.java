package jkstub;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the stand-in server (see StubServer): the endpoints of licence info, surrender, suggestions, accountants, member points and references.
 */
class LicenceStub {

    /** Module flags of a licence row, "0" off, "1" on. */
    private static final String[] MODULES = {"tagging", "dlfeed", "girvi", "kitty", "sms", "salary", "bullion", "export",
            "branch", "currency", "rapaport", "jobwise", "assort"};
    /** Cashback points a referral earns for each software installed on its mobile. */
    private static final int POINTS_PER_INSTALL = 500;

    static void register(StubServer s) {
        // Licence of a software id: its row in "licences" with version, AMC due and points from
        // the shared "software" table; an id without a licence row gives an empty list.
        s.on("licence_info.php", f -> {
            List<Map<String, String>> linfo = new ArrayList<>();
            Map<String, String> l = s.row("licences", "swid", f.get("swid"));
            Map<String, String> sw = s.row("software", "swid", f.get("swid"));
            if (l != null && sw != null) {
                Map<String, String> row = new LinkedHashMap<>();
                row.put("swid", l.get("swid"));
                row.put("version", sw.get("version"));
                row.put("tdate", l.get("tdate"));
                row.put("amcdue", sw.get("amcdue"));
                for (String m : MODULES) row.put(m, l.get(m));
                row.put("lusers", l.get("lusers"));
                row.put("ccom", l.get("ccom"));
                row.put("spoints", sw.get("spoints"));
                linfo.add(row);
            }
            return StubServer.reply("linfo", linfo);
        });

        // Surrender: an OTP goes to the software's registered mobile (the SMS stand-in keeps it
        // under the swid); the right code records the surrender of the chosen data type.
        s.on("sendotp.php", f -> {
            if (s.row("software", "swid", f.get("swid")) == null)
                return StubServer.reply("success", "0", "message", "Software ID not found");
            s.sendOtp(f.get("swid"));
            return StubServer.reply("success", "1", "message", "OTP sent to your registered mobile");
        });
        s.on("resendotp.php", f -> {
            if (s.otp(String.valueOf(f.get("swid"))) == null)
                return StubServer.reply("success", "0", "message", "Please request an OTP first");
            s.sendOtp(f.get("swid"));
            return StubServer.reply("success", "1", "message", "OTP sent again");
        });
        s.on("checkotp.php", f -> {
            String swid = String.valueOf(f.get("swid"));
            String otp = s.otp(swid);
            if (otp == null || !otp.equals(f.get("otp")))
                return StubServer.reply("success", "0", "message", "Invalid OTP");
            s.table("otp").removeIf(r -> swid.equals(r.get("key")));
            s.insert("surrenders", "swid", swid, "comtype", f.getOrDefault("comtype", ""), "dated", today());
            return StubServer.reply("success", "1", "message", "Surrender request saved");
        });

        // Suggestions are kept as sent.
        s.on("feedback.php", f -> {
            if (f.getOrDefault("narr", "").trim().isEmpty())
                return StubServer.reply("success", "0", "message", "Please enter feedback");
            s.insert("feedback", "narr", f.get("narr"), "mobile", f.getOrDefault("mobile", ""),
                    "swid", f.getOrDefault("swid", ""), "dated", today());
            return StubServer.reply("success", "1", "message", "Thank you for your feedback");
        });

        // Accountant requests of a software id; a new one waits as status "0" (pending).
        s.on("insert_accountant.php", f -> {
            String jobtype = f.getOrDefault("jobtype", "");
            if (!jobtype.equals("1") && !jobtype.equals("2"))
                return StubServer.reply("success", "0", "message", "Please select job type");
            if (f.getOrDefault("experience", "").isEmpty() || f.getOrDefault("exp_salary", "").isEmpty())
                return StubServer.reply("success", "0", "message", "Please fill experience and salary");
            s.insert("accountants", "acid", s.nextId("accountants", "acid"), "swid", f.getOrDefault("swid", ""),
                    "experience", f.get("experience"), "exp_salary", f.get("exp_salary"),
                    "mobile", f.getOrDefault("mobile", ""), "job_type", jobtype,
                    "remark", f.getOrDefault("remark", ""), "status", "0");
            return StubServer.reply("success", "1", "message", "Your request is saved");
        });
        s.on("get_accountant.php", f -> {
            List<Map<String, String>> acct = new ArrayList<>();
            for (Map<String, String> r : s.rows("accountants", "swid", f.get("swid"))) {
                Map<String, String> row = new LinkedHashMap<>();
                for (String k : new String[]{"swid", "experience", "exp_salary", "job_type", "remark", "status"})
                    row.put(k, r.get(k));
                acct.add(row);
            }
            return StubServer.reply("acct", acct);
        });

        // References of a member; those whose mobile has installed software earn points, one
        // entry per installation, dated on the installation.
        s.on("get_referencelist.php", f -> {
            List<Map<String, String>> list = new ArrayList<>();
            for (Map<String, String> r : s.rows("references", "memid", f.get("memid")))
                list.add(new LinkedHashMap<>(Map.of("cid", r.get("cid"), "cname", r.get("cname"),
                        "mobile1", r.get("mobile1"), "dated", r.get("dated"))));
            return StubServer.reply("referencelist", list);
        });
        s.on("get_memberpoint.php", f -> {
            List<Map<String, String>> list = new ArrayList<>();
            for (Map<String, String> r : s.rows("references", "memid", f.get("memid")))
                for (Map<String, String> in : s.rows("installs", "mobile", r.get("mobile1")))
                    list.add(new LinkedHashMap<>(Map.of("cid", r.get("cid"), "cname", r.get("cname"),
                            "mobile1", r.get("mobile1"), "dated", in.get("dated"),
                            "points", String.valueOf(POINTS_PER_INSTALL))));
            return StubServer.reply("referencelist", list);
        });
        s.on("save_reference.php", f -> {
            String memid = f.getOrDefault("memid", "");
            String cname = f.getOrDefault("cname", "").trim();
            String mobile1 = f.getOrDefault("mobile1", "");
            if (s.row("customers", "mem_id", memid) == null)
                return StubServer.reply("success", "0", "message", "Member not found");
            if (cname.isEmpty() || !mobile1.matches("[0-9]{10}"))
                return StubServer.reply("success", "0", "message", "Please enter name and 10 digit mobile");
            if (s.row("references", "mobile1", mobile1) != null)
                return StubServer.reply("success", "0", "message", mobile1 + " is already referred");
            s.insert("references", "cid", s.nextId("references", "cid"), "memid", memid,
                    "mobile", f.getOrDefault("mobile", ""), "cname", cname, "mobile1", mobile1, "dated", today());
            return StubServer.reply("success", "1", "message", "Reference saved");
        });
    }

    private static String today() {
        return new SimpleDateFormat("dd-MM-yyyy").format(new Date());
    }
}
