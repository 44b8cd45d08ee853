package jkstub;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the stand-in server (see StubServer): the endpoints of members, attachments, messages, executives, associations and profiles.
 * The members are the shared "customers" (and "groups") of home.json; this part keeps its own
 * tables of profiles (by mobile), executives (by grpid and mem_id), associations (by cityid) and
 * messages sent to a group (one row per member reached).
 */
class MembersStub {

    static void register(StubServer s) {
        // MemberActivity (Retrofit getLedger) posts grpid: that group's members. MemberListActivity
        // (Volley) posts only a category: the members of every group.
        s.on("get_memberlist.php", f -> {
            List<Map<String, String>> list = new ArrayList<>();
            for (Map<String, String> c : s.table("customers")) {
                boolean in = f.containsKey("grpid") ? !"0".equals(f.get("grpid")) && f.get("grpid").equals(c.get("grpid"))
                        : !"0".equals(c.get("grpid"));
                if (in) list.add(member(s, c));
            }
            return StubServer.reply("memberlist", list);
        });

        // AttachmentActivity's search: one customer by mobile, with the group they are in.
        s.on("get_attachmember.php", f -> {
            Map<String, String> c = s.row("customers", "mobile", f.get("mobile"));
            if (c == null) return StubServer.reply("success", "0", "message", "Member not found");
            Map<String, String> group = s.row("groups", "grpid", c.get("grpid"));
            return StubServer.reply("success", "1", "firmname", c.get("firmname"), "mobile", c.get("mobile"),
                    "contact", c.get("contact"), "imgurl", profile(s, c.get("mobile")).get("imgurl"),
                    "grpid", c.get("grpid"), "group", group == null ? "" : group.get("groupname"));
        });

        // Attaches a registered customer who is in no group to the posted group.
        s.on("insert_grpid.php", f -> {
            Map<String, String> c = s.row("customers", "mobile", f.get("mobile"));
            if (c == null) return StubServer.reply("success", "0", "message", "Member not found");
            if (s.row("groups", "grpid", f.get("grpid")) == null) return StubServer.reply("success", "0", "message", "No such group");
            if (!"0".equals(c.get("grpid"))) return StubServer.reply("success", "0", "message", "Member is already in a group");
            c.put("grpid", f.get("grpid"));
            return StubServer.reply("success", "1", "message", "Member added to the group");
        });

        // Registers a new customer straight into the posted group.
        s.on("insert_members.php", f -> {
            String mobile = f.getOrDefault("mobile", "");
            Map<String, String> group = s.row("groups", "grpid", f.get("grpid"));
            if (!mobile.matches("\\d{10}")) return StubServer.reply("success", "0", "message", "Please enter a 10 digit mobile number");
            if (f.getOrDefault("contactname", "").trim().isEmpty() || f.getOrDefault("firmname", "").trim().isEmpty())
                return StubServer.reply("success", "0", "message", "Please enter name and firm name");
            if (group == null) return StubServer.reply("success", "0", "message", "No such group");
            if (s.row("customers", "mobile", mobile) != null) return StubServer.reply("success", "0", "message", "Mobile already registered");
            Map<String, String> city = s.row("cities", "cityid", group.get("cityid"));
            s.insert("customers", "mem_id", s.nextId("customers", "mem_id"), "mobile", mobile, "pin", "",
                    "loginid", s.nextId("customers", "loginid"), "contact", f.get("contactname").trim(),
                    "firmname", f.get("firmname").trim(), "address", "", "email", "",
                    "city", city == null ? "" : city.get("city"), "cityid", group.get("cityid"), "grpid", group.get("grpid"),
                    "admin", "0", "empid", "0", "exectype", "", "empname", "", "rateupdate", "0",
                    "adid", s.table("ads").isEmpty() ? "" : s.table("ads").get(0).get("adid"));
            return StubServer.reply("success", "1", "message", "Member registered and added to the group");
        });

        // The group admin makes one of the group's members an executive with a post.
        s.on("insert_executive.php", f -> {
            Map<String, String> c = s.row("customers", "mem_id", f.get("mem_id"));
            String post = f.getOrDefault("post", "").trim();
            if (c == null || f.get("grpid") == null || !f.get("grpid").equals(c.get("grpid")))
                return StubServer.reply("success", "0", "message", "Not a member of this group");
            if (post.isEmpty()) return StubServer.reply("success", "0", "message", "Please enter post");
            for (Map<String, String> e : s.rows("executives", "grpid", f.get("grpid")))
                if (e.get("mem_id").equals(c.get("mem_id")))
                    return StubServer.reply("success", "0", "message", c.get("contact") + " is already an executive");
            s.insert("executives", "wcid", s.nextId("executives", "wcid"), "grpid", f.get("grpid"), "mem_id", c.get("mem_id"), "post", post);
            return StubServer.reply("success", "1", "message", c.get("contact") + " is now " + post);
        });

        s.on("get_executive.php", f -> {
            List<Map<String, String>> list = new ArrayList<>();
            for (Map<String, String> e : s.rows("executives", "grpid", f.get("grpid"))) {
                Map<String, String> c = s.row("customers", "mem_id", e.get("mem_id"));
                if (c == null) continue;
                Map<String, String> row = member(s, c);
                row.put("wcid", e.get("wcid"));
                row.put("post", e.get("post"));
                list.add(row);
            }
            return StubServer.reply("memberlist", list);
        });

        s.on("delete_executive.php", f -> {
            Map<String, String> e = s.row("executives", "wcid", f.get("wcid"));
            if (e == null) return StubServer.reply("success", "0", "message", "No such executive");
            s.table("executives").remove(e);
            return StubServer.reply("success", "1", "message", "Executive removed");
        });

        // The admin's message goes to each member of the group: one row per member reached.
        s.on("panel/send_notification_grpid.php", f -> {
            String msg = f.getOrDefault("msg", "").trim();
            List<Map<String, String>> members = "0".equals(f.get("grpid")) ? new ArrayList<>() : s.rows("customers", "grpid", f.get("grpid"));
            if (msg.isEmpty()) return StubServer.reply("success", "0", "message", "Please enter message");
            if (members.isEmpty()) return StubServer.reply("success", "0", "message", "No members in this group");
            String msgid = s.nextId("messages", "msgid");
            for (Map<String, String> c : members)
                s.insert("messages", "msgid", msgid, "grpid", f.get("grpid"), "mem_id", c.get("mem_id"), "mobile", c.get("mobile"), "msg", msg);
            return StubServer.reply("success", "1", "message", "Message sent to " + members.size() + " members");
        });

        // The associations of a city; an association that is an app group shows the group's name.
        s.on("get_association.php", f -> {
            List<Map<String, String>> list = new ArrayList<>();
            for (Map<String, String> a : s.rows("associations", "cityid", f.get("cityid"))) {
                Map<String, String> group = s.row("groups", "grpid", a.get("grpid"));
                list.add(row("grpid", a.get("grpid"), "group", group == null ? a.get("group") : group.get("groupname"),
                        "contactperson", a.get("contactperson"), "mobile", a.get("mobile"), "post", a.get("post"), "photo", a.get("photo")));
            }
            return StubServer.reply("associationlist", list);
        });

        s.on("get_profile.php", f -> {
            Map<String, String> c = s.row("customers", "mobile", f.get("mobile"));
            if (c == null) return StubServer.reply("success", "0", "message", "Profile not found");
            Map<String, String> p = profile(s, c.get("mobile"));
            Map<String, Object> reply = StubServer.reply("success", "1", "firmname", c.get("firmname"), "offadd", c.get("address"),
                    "mobile", c.get("mobile"), "email", c.get("email"), "contact", c.get("contact"));
            reply.putAll(p);
            return reply;
        });

        // Saves the edited profile: name, firm, office address and email on the customer, the rest on the profile.
        s.on("insert_profile.php", f -> {
            Map<String, String> c = s.row("customers", "mobile", f.get("mobile"));
            if (c == null) return StubServer.reply("success", "0", "message", "Profile not found");
            if (f.getOrDefault("contact", "").trim().isEmpty() || f.getOrDefault("firmname", "").trim().isEmpty())
                return StubServer.reply("success", "0", "message", "Please enter name and firm name");
            c.put("contact", f.get("contact"));
            c.put("firmname", f.get("firmname"));
            c.put("address", f.getOrDefault("offadd", ""));
            c.put("email", f.getOrDefault("email", ""));
            Map<String, String> p = s.row("profiles", "mobile", c.get("mobile"));
            if (p == null) p = s.insert("profiles", "mobile", c.get("mobile"), "imgurl", "");
            for (String key : FLAGS) p.put(key, "1".equals(f.get(key)) ? "1" : "0");
            p.put("resadd", f.getOrDefault("resadd", ""));
            p.put("gstin", f.getOrDefault("gstin", ""));
            return StubServer.reply("success", "1", "message", "Profile updated");
        });
    }

    private static final String[] FLAGS = {"goldjew", "silverjew", "kundan", "bullion", "loosedia", "gems", "wholesale", "diajew"};

    /** A customer as the member lists show it. */
    private static Map<String, String> member(StubServer s, Map<String, String> c) {
        return row("mem_id", c.get("mem_id"), "firmname", c.get("firmname"), "imgurl", profile(s, c.get("mobile")).get("imgurl"),
                "contact", c.get("contact"), "offadd", c.get("address"), "mobile", c.get("mobile"));
    }

    /** The profile extras of a mobile (resadd, gstin, imgurl and the product flags), blank when none is kept. */
    private static Map<String, String> profile(StubServer s, String mobile) {
        Map<String, String> p = new LinkedHashMap<>();
        p.put("resadd", "");
        p.put("gstin", "");
        p.put("imgurl", "");
        for (String key : FLAGS) p.put(key, "0");
        Map<String, String> kept = s.row("profiles", "mobile", mobile);
        if (kept != null) for (String key : p.keySet()) if (kept.get(key) != null) p.put(key, kept.get(key));
        return p;
    }

    private static Map<String, String> row(String... keyValues) {
        Map<String, String> row = new LinkedHashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) row.put(keyValues[i], keyValues[i + 1]);
        return row;
    }
}
