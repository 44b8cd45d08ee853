package jkstub;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the vendor's web server, which can't be reached here: a small working replacement
 * on the JDK's HTTP server, bound to 127.0.0.1. It serves the app's two paths, apps/jewelkonnect/
 * and apps/mcxapi/, holds its state in tables seeded from stubs/data/*.json, and answers each
 * endpoint from that state and the posted form fields. The endpoints live in one class a part
 * of the app (HomeStub, RatesStub, ...). start() sets the system property "jewelkonnect.server"
 * that WebServices and APIClient read, so the app talks to this server.
 */
public class StubServer {

    /** One endpoint: the posted fields in, the reply (a map, list or string) out. */
    public interface Endpoint {
        Object answer(Map<String, String> fields);
    }

    private static StubServer running;

    private final HttpServer http;
    private final Map<String, Endpoint> endpoints = new HashMap<>();
    private final Map<String, List<Map<String, String>>> tables = new HashMap<>();
    private final Random random = new Random();
    /** Every call as "path fields", oldest first. */
    public final List<String> calls = new CopyOnWriteArrayList<>();

    public static synchronized StubServer start() throws IOException {
        if (running == null) {
            running = new StubServer();
            System.setProperty("jewelkonnect.server", running.url());
        }
        return running;
    }

    private StubServer() throws IOException {
        reset();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::serve);
        http.start();
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /** Reloads every table from stubs/data/*.json, forgets the calls and undoes every on(). */
    public synchronized void reset() throws IOException {
        tables.clear();
        calls.clear();
        File[] files = new File("stubs/data").listFiles((dir, name) -> name.endsWith(".json"));
        for (File file : files) {
            Map<String, List<Map<String, String>>> data = new Gson().fromJson(
                    new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8),
                    new TypeToken<Map<String, List<LinkedHashMap<String, String>>>>() {}.getType());
            for (Map.Entry<String, List<Map<String, String>>> table : data.entrySet())
                table(table.getKey()).addAll(table.getValue());
        }
        endpoints.clear();
        HomeStub.register(this);
        RatesStub.register(this);
        ComplaintStub.register(this);
        LicenceStub.register(this);
        MembersStub.register(this);
        NewsStub.register(this);
        DealerStub.register(this);
    }

    public synchronized void on(String path, Endpoint endpoint) {
        endpoints.put(path, endpoint);
    }

    /** The named table, created empty when it is not there. */
    public synchronized List<Map<String, String>> table(String name) {
        return tables.computeIfAbsent(name, k -> Collections.synchronizedList(new ArrayList<Map<String, String>>()));
    }

    /** The rows of table whose key equals value. */
    public List<Map<String, String>> rows(String table, String key, String value) {
        List<Map<String, String>> found = new ArrayList<>();
        for (Map<String, String> row : table(table)) if (String.valueOf(value).equals(row.get(key))) found.add(row);
        return found;
    }

    /** The first row of table whose key equals value, or null. */
    public Map<String, String> row(String table, String key, String value) {
        List<Map<String, String>> found = rows(table, key, value);
        return found.isEmpty() ? null : found.get(0);
    }

    /** Adds a row built from key, value pairs and returns it. */
    public Map<String, String> insert(String table, String... keyValues) {
        Map<String, String> row = new LinkedHashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) row.put(keyValues[i], keyValues[i + 1]);
        table(table).add(row);
        return row;
    }

    /** The next id of table's key column: one more than the largest there. */
    public String nextId(String table, String key) {
        int max = 0;
        for (Map<String, String> row : table(table)) max = Math.max(max, Integer.parseInt(row.get(key)));
        return String.valueOf(max + 1);
    }

    /** A reply object from key, value pairs, in that order. */
    public static Map<String, Object> reply(Object... keyValues) {
        Map<String, Object> reply = new LinkedHashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) reply.put((String) keyValues[i], keyValues[i + 1]);
        return reply;
    }

    /** Stands in for the SMS gateway: makes a 4-digit code, keeps it under key, prints it. */
    public String sendOtp(String key) {
        String otp = String.valueOf(1000 + random.nextInt(9000));
        table("otp").removeIf(row -> key.equals(row.get("key")));
        insert("otp", "key", key, "otp", otp);
        System.out.println("stub SMS: OTP for " + key + " is " + otp);
        return otp;
    }

    /** The code last sent under key, or null. */
    public String otp(String key) {
        Map<String, String> row = row("otp", "key", key);
        return row == null ? null : row.get("otp");
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceFirst("^/+apps/+(jewelkonnect|mcxapi)/+", "");
        Map<String, String> fields = new LinkedHashMap<>();
        parse(exchange.getRequestURI().getRawQuery(), fields);
        try (InputStream in = exchange.getRequestBody()) {
            parse(new String(in.readAllBytes(), StandardCharsets.UTF_8), fields);
        }
        calls.add(path + " " + fields);
        Endpoint endpoint;
        synchronized (this) {
            endpoint = endpoints.get(path);
        }
        int status = 200;
        String body;
        if (endpoint == null) {
            status = 404;
            body = "no such page: " + path;
        } else {
            Object answer;
            synchronized (this) {
                answer = endpoint.answer(fields);
            }
            body = answer instanceof String ? (String) answer : new Gson().toJson(answer);
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static void parse(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) return;
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }
}
