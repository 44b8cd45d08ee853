package jkstub;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the stand-in server (see StubServer): the endpoints of news, events and tutorials.
 * Tables (stubs/data/news.json): news, events (by grpid), eventimages (by eventid), tutorials
 * (by software version).
 */
class NewsStub {

    static void register(StubServer s) {
        // The news room: every story, newest first.
        s.on("newsroom.php", f -> {
            List<Map<String, String>> news = new ArrayList<>(s.table("news"));
            news.sort((a, b) -> Integer.parseInt(b.get("newsid")) - Integer.parseInt(a.get("newsid")));
            return StubServer.reply("newslist", news);
        });

        // The events of the posted group.
        s.on("event_list.php", f -> {
            List<Map<String, String>> events = new ArrayList<>();
            for (Map<String, String> row : s.rows("events", "grpid", f.get("grpid"))) {
                Map<String, String> event = new LinkedHashMap<>(row);
                event.remove("grpid");
                events.add(event);
            }
            return StubServer.reply("eventlist", events);
        });

        // The photos of the posted event, as plain URL strings.
        s.on("event_info.php", f -> {
            List<String> images = new ArrayList<>();
            for (Map<String, String> row : s.rows("eventimages", "eventid", f.get("eventid")))
                images.add(row.get("url"));
            return StubServer.reply("eventimages", images);
        });

        // The tutorials of the posted software version, and their classes in first-seen order.
        s.on("get_tutorial.php", f -> {
            List<Map<String, Object>> classes = new ArrayList<>();
            List<Map<String, Object>> tutorials = new ArrayList<>();
            List<String> seen = new ArrayList<>();
            for (Map<String, String> row : s.rows("tutorials", "version", f.get("version"))) {
                if (!seen.contains(row.get("classname"))) {
                    seen.add(row.get("classname"));
                    classes.add(StubServer.reply("classname", row.get("classname")));
                }
                tutorials.add(StubServer.reply("ttid", row.get("ttid"), "desc", row.get("desc"),
                        "url", row.get("url"), "classname", row.get("classname")));
            }
            return StubServer.reply("classlist", classes, "tutlist", tutorials);
        });
    }
}
