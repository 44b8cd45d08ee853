package jkstub;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Part of the stand-in server (see StubServer): the endpoints of the rate board, board setup, rate reminders, member city rates and city rates.
 * A member's rate board lives in "boards" (one row per mobile: heading, roundoff, rateby, badlaby,
 * bhav and badla) and "screenrates" (its captions); the city badla is the shared "spot" table.
 */
class RatesStub {

    private static final String[] BOARD = {"goldbhav", "silverbhav", "rateby", "badlaby", "heading"};

    static void register(StubServer s) {
        // Rate board: the badla shown on a mobile's board. badlaby "1": the board's own badla
        // (editable, "notcity"); another mobile: that mobile's badla; else the city's badla.
        s.on("get_badla.php", f -> {
            Map<String, String> board = s.row("boards", "mobile", f.get("mobile"));
            List<Map<String, String>> list = new ArrayList<>();
            if (board == null) return StubServer.reply("badlalist", list);
            String gold, silver, from;
            Map<String, String> other = s.row("boards", "mobile", board.get("badlaby"));
            if ("1".equals(board.get("badlaby"))) {
                gold = board.get("goldbadla");
                silver = board.get("silverbadla");
                from = "notcity";
            } else if (other != null) {
                gold = other.get("goldbadla");
                silver = other.get("silverbadla");
                from = "mobile";
            } else {
                String cityid = cityOf(s, board.get("mobile"));
                gold = spot(s, cityid, "1");
                silver = spot(s, cityid, "2");
                from = "city";
            }
            list.add(row("ino", "1", "pbadla", gold, "ratefrom", from, "heading", board.get("heading")));
            list.add(row("ino", "2", "pbadla", silver, "ratefrom", from, "heading", board.get("heading")));
            return StubServer.reply("badlalist", list);
        });
        s.on("insert_badlarate.php", f -> {
            if (s.row("customers", "mobile", f.get("mobile")) == null)
                return StubServer.reply("success", "0", "message", "Mobile number not registered");
            Map<String, String> board = board(s, f.get("mobile"));
            for (String key : new String[]{"goldbhav", "silverbhav", "goldbadla", "silverbadla"})
                board.put(key, f.getOrDefault(key, ""));
            board.put("datetime", now());
            return StubServer.reply("success", "1", "message", "Rates Saved");
        });
        // Linking another mobile's board: an OTP goes to that mobile; the app checks it.
        s.on("varify_mobile.php", f -> {
            String mobile = f.getOrDefault("checkmobile", "");
            Map<String, String> board = s.row("boards", "mobile", mobile);
            if (board == null || s.rows("screenrates", "mobile", mobile).isEmpty())
                return StubServer.reply("success", "0", "message", "No rate board found for this mobile");
            Map<String, Object> reply = StubServer.reply("success", "1", "message", "OTP sent", "otp", s.sendOtp(mobile));
            for (String key : BOARD) reply.put(key, board.get(key));
            return reply;
        });
        // Re-check of a linked board: "1" when it is gone (the app falls back to the own board),
        // else its current settings.
        s.on("check_screensetup.php", f -> {
            String mobile = f.getOrDefault("checkmobile", "");
            Map<String, String> board = s.row("boards", "mobile", mobile);
            if (board == null || s.rows("screenrates", "mobile", mobile).isEmpty())
                return StubServer.reply("success", "1", "message", "No rate board found for this mobile");
            Map<String, Object> reply = StubServer.reply("success", "0", "message", "");
            for (String key : BOARD) reply.put(key, board.get(key));
            return reply;
        });

        // Board setup: captions of a board (check_mobile, the linked one, else owner_mobile).
        s.on("get_screensetup.php", f -> {
            String check = f.getOrDefault("check_mobile", "");
            String mobile = check.isEmpty() ? f.get("owner_mobile") : check;
            List<Map<String, String>> list = new ArrayList<>();
            for (Map<String, String> r : s.rows("screenrates", "mobile", mobile))
                list.add(row("caption", r.get("caption"), "rate_id", r.get("rate_id"), "ratetype", r.get("ratetype"),
                        "badlaby", r.get("badlaby"), "percent", r.get("percent")));
            return StubServer.reply("ratelist", list);
        });
        s.on("get_screensData.php", f -> {
            List<Map<String, String>> list = new ArrayList<>();
            for (Map<String, String> r : s.rows("screenrates", "mobile", f.get("owner_mobile")))
                list.add(row("bhavcap", r.get("caption"), "divide", r.get("divide")));
            return StubServer.reply("ratedata", list);
        });
        // A new caption (metal "1" gold, "2" silver) and the board's settings.
        s.on("insert_screensetup.php", f -> {
            String mobile = f.get("mobile");
            if (s.row("customers", "mobile", mobile) == null)
                return StubServer.reply("success", "0", "message", "Mobile number not registered");
            String caption = f.getOrDefault("bhavcap", "").trim();
            if (caption.isEmpty() || f.getOrDefault("percent", "").isEmpty())
                return StubServer.reply("success", "0", "message", "Enter caption and percent");
            String roundoff = f.getOrDefault("roundoff", "");
            Map<String, String> board = board(s, mobile);
            board.put("heading", f.getOrDefault("heading", ""));
            board.put("roundoff", roundoff.isEmpty() ? "1" : roundoff);
            board.put("rateby", f.getOrDefault("rateby", ""));
            board.put("badlaby", f.getOrDefault("badlaby", ""));
            s.insert("screenrates", "rate_id", s.nextId("screenrates", "rate_id"), "mobile", mobile, "caption", caption,
                    "ratetype", "2".equals(f.get("metal")) ? "Silver" : "Gold", "percent", f.get("percent"),
                    "divide", f.getOrDefault("divide", "1"), "badlaby", f.getOrDefault("badlaby", ""));
            return StubServer.reply("success", "1", "message", "Saved Successfully");
        });
        s.on("delete_screenrate.php", f -> {
            boolean gone = s.table("screenrates").removeIf(r -> r.get("rate_id").equals(f.get("rate_id"))
                    && r.get("mobile").equals(f.get("mobile")));
            return gone ? StubServer.reply("success", "1", "message", "Deleted")
                    : StubServer.reply("success", "0", "message", "Record not found");
        });

        // Rate reminders: one pair of alert levels per mobile.
        s.on("insert_rates_reminder.php", f -> {
            String mobile = f.getOrDefault("mobileno", "");
            if (s.row("customers", "mobile", mobile) == null)
                return StubServer.reply("success", "0", "message", "Mobile number not registered");
            s.table("reminders").removeIf(r -> mobile.equals(r.get("mobileno")));
            s.insert("reminders", "mobileno", mobile, "grate", f.getOrDefault("grate", ""), "srate", f.getOrDefault("srate", ""),
                    "curgrate", f.getOrDefault("curgrate", ""), "cursrate", f.getOrDefault("cursrate", ""), "datetime", now());
            return StubServer.reply("success", "1", "message", "Reminder Saved");
        });
        s.on("get_rates_reminder.php", f -> {
            Map<String, String> r = s.row("reminders", "mobileno", f.get("mobileno"));
            if (r == null) return StubServer.reply("success", "0", "message", "No reminder set");
            return StubServer.reply("success", "1", "message", "", "grate", r.get("grate"), "srate", r.get("srate"),
                    "datetime", r.get("datetime"));
        });

        // Member city rates: the followed cities with their badla (gold in citylist1, silver in
        // citylist2, the same order), and each firm's board badla in a city.
        s.on("get_memrates.php", f -> {
            List<Map<String, String>> gold = new ArrayList<>(), silver = new ArrayList<>();
            for (Map<String, String> m : s.rows("memrates", "mobile", f.get("mobile"))) {
                String cityid = m.get("cityid");
                Map<String, String> upd = s.row("cityupdates", "cityid", cityid);
                Map<String, String> by = upd == null ? null : s.row("customers", "mobile", upd.get("mobile"));
                String city = s.row("cities", "cityid", cityid).get("city");
                String firm = by == null ? "" : by.get("firmname");
                String time = upd == null ? "-" : upd.get("datetime");
                gold.add(row("cityid", cityid, "city", city, "firmname", firm, "datetime", time, "pbadla", spot(s, cityid, "1"), "min", ""));
                silver.add(row("cityid", cityid, "city", city, "firmname", firm, "datetime", time, "pbadla", spot(s, cityid, "2"), "min", ""));
            }
            return StubServer.reply("citylist1", gold, "citylist2", silver);
        });
        s.on("insert_memrates.php", f -> {
            String mobile = f.get("mobile"), cityid = f.getOrDefault("cityid", "");
            if (s.row("cities", "cityid", cityid) == null)
                return StubServer.reply("success", "0", "message", "Please select city from list");
            for (Map<String, String> m : s.rows("memrates", "mobile", mobile))
                if (cityid.equals(m.get("cityid"))) return StubServer.reply("success", "0", "message", "City already added");
            s.insert("memrates", "mobile", mobile, "memid", f.get("memid"), "cityid", cityid);
            return StubServer.reply("success", "1", "message", "City Added");
        });
        s.on("delete_memrate.php", f -> {
            boolean gone = s.table("memrates").removeIf(m -> m.get("mobile").equals(f.get("mobile"))
                    && m.get("cityid").equals(f.get("cityid")));
            return gone ? StubServer.reply("success", "1", "message", "Deleted")
                    : StubServer.reply("success", "0", "message", "City not found");
        });
        s.on("get_memratesdetails.php", f -> {
            List<Map<String, String>> gold = new ArrayList<>(), silver = new ArrayList<>();
            for (Map<String, String> c : s.rows("customers", "cityid", f.get("cityid"))) {
                Map<String, String> b = s.row("boards", "mobile", c.get("mobile"));
                if (b == null) continue;
                gold.add(row("firmname", c.get("firmname"), "memid", c.get("mem_id"), "ino", "1", "datetime", b.get("datetime"), "pbadla", b.get("goldbadla")));
                silver.add(row("firmname", c.get("firmname"), "memid", c.get("mem_id"), "ino", "2", "datetime", b.get("datetime"), "pbadla", b.get("silverbadla")));
            }
            return StubServer.reply("citylist1", gold, "citylist2", silver);
        });
        s.on("getcityname.php", f -> {
            Map<String, String> c = s.row("cities", "cityid", f.get("cityid"));
            if (c == null) return StubServer.reply("success", "0", "message", "City not found");
            return StubServer.reply("success", "1", "message", "", "city", c.get("city"));
        });

        // City rates: a member with the rate-update right feeds the city's badla into "spot".
        s.on("insert_cityrate.php", f -> {
            Map<String, String> c = s.row("customers", "mobile", f.get("mobile"));
            if (c == null || !"1".equals(c.get("rateupdate")))
                return StubServer.reply("success", "0", "message", "You have no rights to feed badla");
            String cityid = f.getOrDefault("cityid", "");
            if (s.row("cities", "cityid", cityid) == null)
                return StubServer.reply("success", "0", "message", "City not found");
            String[][] badla = {{"1", f.getOrDefault("goldbadla", "0")}, {"2", f.getOrDefault("silverbadla", "0")}};
            for (String[] b : badla) {
                Map<String, String> row = null;
                for (Map<String, String> r : s.rows("spot", "cityid", cityid)) if (b[0].equals(r.get("ino"))) row = r;
                if (row == null) s.insert("spot", "cityid", cityid, "ino", b[0], "pbadla", b[1]);
                else row.put("pbadla", b[1]);
            }
            s.table("cityupdates").removeIf(r -> cityid.equals(r.get("cityid")));
            s.insert("cityupdates", "cityid", cityid, "mobile", c.get("mobile"), "datetime", now());
            return StubServer.reply("success", "1", "message", "City Rates Updated");
        });
    }

    /** The board row of mobile, made when it has none yet. */
    private static Map<String, String> board(StubServer s, String mobile) {
        Map<String, String> board = s.row("boards", "mobile", mobile);
        return board != null ? board : s.insert("boards", "mobile", mobile, "heading", "", "roundoff", "1", "rateby", "2",
                "badlaby", "1", "goldbhav", "", "silverbhav", "", "goldbadla", "0", "silverbadla", "0", "datetime", now());
    }

    private static String cityOf(StubServer s, String mobile) {
        Map<String, String> c = s.row("customers", "mobile", mobile);
        return c == null ? "" : c.get("cityid");
    }

    /** The city's badla for ino (1 gold, 2 silver), "0" when none is fed. */
    private static String spot(StubServer s, String cityid, String ino) {
        for (Map<String, String> r : s.rows("spot", "cityid", cityid)) if (ino.equals(r.get("ino"))) return r.get("pbadla");
        return "0";
    }

    private static Map<String, String> row(String... keyValues) {
        Map<String, String> row = new LinkedHashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) row.put(keyValues[i], keyValues[i + 1]);
        return row;
    }

    private static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("dd-MM-yyyy hh:mm a", Locale.ENGLISH));
    }
}
