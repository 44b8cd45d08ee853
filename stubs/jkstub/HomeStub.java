package jkstub;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the stand-in server (see StubServer): the endpoints of log in, registration, the home
 * dashboard and the live rates.
 */
class HomeStub {

    /** Customer columns copied into a new registration. */
    private static final String[] NEW_CUSTOMER = {"mobile", "firmname", "contact", "address", "cityid"};

    static void register(StubServer s) {
        // The MCX feed: every symbol's row as the data holds it now.
        s.on("mcxapi_rate.php", f -> StubServer.reply("rows", s.table("rates")));

        // Log in: 1 a customer (PIN next), 2 a known lead (registration prefilled), 0 unknown.
        s.on("check_mobile.php", f -> {
            String mobile = f.get("mobile");
            if (s.row("customers", "mobile", mobile) != null)
                return StubServer.reply("success", "1", "message", "Please enter your PIN");
            Map<String, String> lead = s.row("leads", "mobile", mobile);
            if (lead != null)
                return StubServer.reply("success", "2", "message", "Please complete your registration",
                        "firmname", lead.get("firmname"), "mobile", lead.get("mobile"), "contact", lead.get("contact"),
                        "address", lead.get("address"), "city", lead.get("city"), "cityid", lead.get("cityid"));
            return StubServer.reply("success", "0", "message", "Mobile number not registered, please register");
        });
        s.on("pin_confirm.php", f -> {
            Map<String, String> c = s.row("customers", "mobile", f.get("mobile"));
            if (c == null || !c.get("pin").equals(f.get("pin")))
                return StubServer.reply("success", "0", "message", "Invalid PIN");
            return login(s, c, "Login successful");
        });

        s.on("get_city.php", f -> StubServer.reply("city", s.table("cities")));

        // Registration: the details wait in "registrations" until the SMS PIN is confirmed.
        s.on("register.php", f -> {
            String mobile = f.getOrDefault("mobile", "");
            if (s.row("customers", "mobile", mobile) != null)
                return StubServer.reply("success", "0", "message", "Mobile number already registered");
            for (String key : NEW_CUSTOMER)
                if (f.getOrDefault(key, "").isEmpty())
                    return StubServer.reply("success", "0", "message", "Please fill " + key);
            if (s.row("cities", "cityid", f.get("cityid")) == null)
                return StubServer.reply("success", "0", "message", "Unknown city");
            s.table("registrations").removeIf(r -> mobile.equals(r.get("mobile")));
            Map<String, String> pending = s.insert("registrations");
            for (String key : NEW_CUSTOMER) pending.put(key, f.get(key));
            s.sendOtp(mobile);
            return StubServer.reply("success", "1", "message", "PIN sent to your mobile");
        });
        s.on("resend_register.php", f -> {
            String mobile = f.getOrDefault("mobile", "");
            if (s.row("registrations", "mobile", mobile) == null)
                return StubServer.reply("success", "0", "message", "Please register first");
            s.sendOtp(mobile);
            return StubServer.reply("success", "1", "message", "PIN sent again");
        });
        s.on("pin_confirm_register.php", f -> {
            String mobile = f.getOrDefault("mobile", "");
            Map<String, String> pending = s.row("registrations", "mobile", mobile);
            if (pending == null || !f.getOrDefault("pin", "").equals(s.otp(mobile)))
                return StubServer.reply("success", "0", "message", "Invalid PIN");
            Map<String, String> c = s.insert("customers", "mem_id", s.nextId("customers", "mem_id"),
                    "mobile", mobile, "pin", f.get("pin"), "loginid", s.nextId("customers", "loginid"),
                    "contact", pending.get("contact"), "firmname", pending.get("firmname"),
                    "address", pending.get("address"), "email", "",
                    "city", s.row("cities", "cityid", pending.get("cityid")).get("city"), "cityid", pending.get("cityid"),
                    "grpid", "0", "admin", "0", "empid", "0", "exectype", "", "empname", "", "rateupdate", "0", "adid", "1");
            s.table("registrations").remove(pending);
            s.table("leads").removeIf(r -> mobile.equals(r.get("mobile")));
            return login(s, c, "Registration successful");
        });

        // Home dashboard: group, rights and ads of the mobile.
        s.on("get_grpid.php", f -> {
            Map<String, String> c = s.row("customers", "mobile", f.get("mobile"));
            if (c == null) return StubServer.reply("success", "0", "message", "Mobile number not registered");
            Map<String, String> g = s.row("groups", "grpid", c.get("grpid"));
            // The user's own rate board (RatesStub) wins over the group's settings.
            Map<String, String> board = s.row("boards", "mobile", f.get("mobile"));
            Map<String, String> ad = s.row("ads", "adid", c.get("adid"));
            Map<String, Object> reply = StubServer.reply("success", "1", "message", "",
                    "admob", ad.get("admob"), "homead", ad.get("homead"),
                    "c_version", s.table("config").get(0).get("c_version"));
            for (String key : new String[]{"grpid", "admin", "rateupdate", "empid", "exectype", "empname"})
                reply.put(key, c.get(key));
            for (String key : new String[]{"groupname", "rateby", "badlaby", "goldbhav", "silverbhav", "heading",
                    "goldbadla", "silverbadla", "roundoff"})
                reply.put(key, board != null && board.containsKey(key) ? board.get(key) : g == null ? "" : g.get(key));
            return reply;
        });
        // Software ids of a mobile (or the one swid), every column comma-joined in the same order.
        s.on("get_swid.php", f -> {
            String mobile = f.getOrDefault("mobile", "");
            List<Map<String, String>> rows = mobile.isEmpty()
                    ? s.rows("software", "swid", f.get("swid")) : s.rows("software", "mobile", mobile);
            if (rows.isEmpty()) return StubServer.reply("success", "0", "message", "No Software ID found");
            Map<String, Object> reply = StubServer.reply("success", "1", "message", "");
            for (String key : new String[]{"swid", "mobileno", "reg", "email", "amcamount", "balance", "amcdue",
                    "itemname", "ino", "version"}) {
                List<String> values = new ArrayList<>();
                for (Map<String, String> row : rows) values.add(row.get(key));
                reply.put(key, String.join(",", values));
            }
            return reply;
        });
        // The AMC check. A stand-in that always refuses (AMC due): complaints and surrender stay
        // blocked, with the due message built from the software's data.
        s.on("today_date.php", f -> {
            Map<String, String> sw = s.row("software", "swid", f.get("swid"));
            String msg = sw == null ? "Your AMC is due. Kindly renew your AMC to continue the service."
                    : "Your AMC of Rs. " + sw.get("amcamount") + " for " + sw.get("swid") + " was due on "
                    + sw.get("amcdue") + ". Kindly renew your AMC to continue the service.";
            return StubServer.reply("success", "2", "message", "AMC due", "day", "0", "surrender", "0",
                    "complaint", "0", "amcduemsg", msg);
        });
        s.on("get_software.php", f -> {
            Map<String, String> sw = s.row("software", "swid", f.get("swid"));
            if (sw == null) return StubServer.reply("success", "0", "message", "Software ID not found");
            return StubServer.reply("success", "1", "message", "", "spoints", sw.get("spoints"),
                    "version", sw.get("version"), "ver_d", sw.get("ver_d"), "product", sw.get("product"));
        });
        s.on("insert_greview.php", f -> {
            if (s.row("software", "swid", f.get("swid")) == null)
                return StubServer.reply("success", "0", "message", "Software ID not found");
            s.insert("greviews", "swid", f.get("swid"), "mobile", f.get("mobile"));
            return StubServer.reply("success", "1", "message", "Thank you");
        });
        s.on("insert_adclick.php", f -> {
            Map<String, String> ad = s.row("ads", "adid", f.get("ad_id"));
            if (ad == null) return StubServer.reply("success", "0", "message", "Unknown ad");
            ad.put("clicks", String.valueOf(Integer.parseInt(ad.get("clicks")) + 1));
            return StubServer.reply("success", "1", "message", "Saved");
        });

        // Live rates: the city's badla over MCX, and its local rate settings.
        s.on("get_spot.php", f -> {
            List<Map<String, String>> rows = new ArrayList<>();
            for (Map<String, String> row : s.rows("spot", "cityid", f.get("cityid")))
                rows.add(new LinkedHashMap<>(Map.of("ino", row.get("ino"), "pbadla", row.get("pbadla"))));
            return StubServer.reply("spotrate", rows);
        });
        s.on("get_mmi_rate.php", f -> {
            Map<String, String> row = s.row("mmirates", "cityid", f.get("cityid"));
            if (row == null) return StubServer.reply("success", "0", "message", "No rates for your city");
            Map<String, Object> reply = StubServer.reply("success", "1", "message", "");
            reply.putAll(row);
            reply.remove("cityid");
            return reply;
        });
    }

    /** The reply of a confirmed PIN: the customer's login and ad, as the app stores them. */
    private static Map<String, Object> login(StubServer s, Map<String, String> c, String message) {
        Map<String, String> ad = s.row("ads", "adid", c.get("adid"));
        Map<String, Object> reply = StubServer.reply("success", "1", "message", message);
        for (String key : new String[]{"mobile", "contact", "firmname", "cityid", "mem_id", "loginid", "grpid", "admin", "adid"})
            reply.put(key, c.get(key));
        for (String key : new String[]{"ad_url", "website", "admob"}) reply.put(key, ad.get(key));
        return reply;
    }
}
