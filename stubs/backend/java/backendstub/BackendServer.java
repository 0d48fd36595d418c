/*
 * Stand-in for the My Health Assistant backend and its ad service, not the real server.
 * Plain HTTP on 127.0.0.1 (com.sun.net.httpserver), serving every /api/v1/... call the app makes
 * and a plain ad picture (one light orange 320x50 block) at /api/servead. Users, sessions, codes,
 * subscriptions, appointments, reminders and readings are kept in memory for the run; master data
 * (countries, static texts, services with their tips, conditions) comes from seed.json beside this class.
 * Run: java backendstub.BackendServer [port]; then start the app with the two system properties it prints.
 */
package backendstub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

/**
 * Answers each /api/ request in handle: the ad path gets the fixed picture, and any other path
 * loses its /api/v1/ prefix and has its JSON body passed to call, one request at a time under the
 * instance lock. Calls other than the master-data, code, registration and login ones need an
 * Authorization header holding a session from registration or login. Answers always go out with
 * status 200. A failure, including any exception thrown in call, shows only as CallStatus BAD with
 * a Message.
 */
public class BackendServer {
    private static final byte[] AD_PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAUAAAAAyAQMAAAAXw5CXAAAAA1BMVEX/zICTFRJVAAAAF0lEQVR42mNgGAWjYBSMglEwCkbByAMACAIAAbIeO20AAAAASUVORK5CYII=");
    private static final String[] SERVICE_ROW = {"pkg_id", "pkg_name", "pkg_desc", "pkg_sort", "pkg_gender"};

    private final HttpServer server;
    private final JSONObject seed;
    private final Map<String, JSONObject> users = new HashMap<>();
    private final Map<String, String> sessions = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    /**
     * One counter numbers users, vulnerabilities, appointments, reminders and readings alike, so
     * no two ids repeat across kinds within a run.
     */
    private int lastId = 0;

    private BackendServer(HttpServer server, JSONObject seed) {
        this.server = server;
        this.seed = seed;
    }

    public static BackendServer start(int port) throws Exception {
        InputStream in = BackendServer.class.getResourceAsStream("seed.json");
        BackendServer backend = new BackendServer(
                HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0), new JSONObject(read(in)));
        in.close();
        backend.server.createContext("/api/", backend::handle);
        backend.server.start();
        return backend;
    }

    public static void main(String[] args) throws Exception {
        BackendServer backend = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Backend stand-in running; start the app with");
        System.out.println("  -Dmyhealthassistant.base_url=" + backend.baseUrl());
        System.out.println("  -Dmyhealthassistant.ad_url=" + backend.adUrl());
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/api";
    }

    public String adUrl() {
        return baseUrl() + "/servead";
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body;
        String type = "application/json";
        if (path.equals("/api/servead")) {
            body = AD_PNG;
            type = "image/png";
        } else {
            String sent = read(exchange.getRequestBody());
            synchronized (this) {
                JSONObject answer;
                try {
                    answer = call(path.replaceFirst("^/api/v1/", ""), exchange.getRequestHeaders().getFirst("Authorization"),
                            sent.trim().isEmpty() ? new JSONObject() : new JSONObject(sent));
                } catch (Exception e) {
                    answer = bad(e.toString());
                }
                body = answer.toString().getBytes(StandardCharsets.UTF_8);
            }
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private JSONObject call(String call, String session, JSONObject in) throws Exception {
        JSONObject good = new JSONObject().put("CallStatus", "GOOD");
        if (call.startsWith("master/getcountryisd/")) {
            JSONObject country = seed.getJSONObject("countries").optJSONObject(call.substring(21).toUpperCase());
            return country == null ? bad("unknown country") : good.put("Data", new JSONArray().put(country));
        }
        if (call.equals("master/statictext"))
            return good.put("Data", seed.getJSONArray("statictext"));
        if (call.startsWith("master/conditionservices/")) {
            JSONObject condition = find(seed.getJSONArray("conditions"), "id", call.substring(25));
            if (condition == null) return bad("unknown condition");
            JSONArray names = new JSONArray();
            JSONArray ids = condition.getJSONArray("services");
            for (int i = 0; i < ids.length(); i++)
                names.put(new JSONObject().put("serv_name", service(ids.getString(i)).getString("pkg_name")));
            return good.put("Data", names);
        }
        if (call.equals("user/registrationcode")) {
            // A five-digit code from 10000 to 99999 that is printed and returned but not kept, so
            // user/registration takes no code.
            String code = String.valueOf(10000 + random.nextInt(90000));
            System.out.println("Verification code for +" + digits(in.get("msisdn")) + ": " + code);
            return good.put("OtpCode", code);
        }
        if (call.equals("user/registration")) {
            JSONObject sent = in.getJSONObject("newUser");
            String msisdn = digits(sent.get("msisdn"));
            if (msisdn.isEmpty() || users.containsKey(msisdn)) return bad("msisdn already registered");
            JSONObject user = new JSONObject().put("id", ++lastId).put("msisdn", msisdn)
                    .put("age", sent.getInt("age")).put("gender", sent.getString("gender"))
                    .put("height", sent.get("height")).put("weight", sent.get("weight"))
                    .put("vbts", new JSONArray()).put("subs", new JSONArray()).put("appts", new JSONArray())
                    .put("rmdrs", new JSONArray()).put("readings", new JSONArray());
            JSONArray conditions = seed.getJSONArray("conditions");
            for (int i = 0; i < conditions.length(); i++) {
                JSONObject c = conditions.getJSONObject(i);
                // A condition becomes an active vulnerability when its gender is B or the user's
                // own, and the user is at least its min_age.
                if (fits(c.getString("gender"), user) && user.getInt("age") >= c.getInt("min_age"))
                    user.getJSONArray("vbts").put(new JSONObject().put("uvbt_id", ++lastId).put("uvbt_usr_id", user.get("id"))
                            .put("uvbt_vbt_id", c.get("id")).put("uvbt_active", "Y").put("uvbt_cond_id", c.get("id"))
                            .put("uvbt_cond_name", c.get("name")).put("uvbt_crt_dttm", now()).put("uvbt_type", c.get("type")));
            }
            users.put(msisdn, user);
            // Each registration or login adds a new session, and older ones stay valid for the
            // rest of the run.
            return good.put("userSession", newSession(msisdn))
                    .put("fbUserName", "user" + msisdn + "@myhealthassistant.example")
                    .put("fbUserPass", Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong()));
        }
        if (call.equals("user/login")) {
            String msisdn = digits(in.getJSONObject("userInfo").get("msisdn"));
            return users.containsKey(msisdn) ? good.put("userSession", newSession(msisdn)) : bad("unknown msisdn");
        }

        JSONObject user = session == null || !sessions.containsKey(session) ? null : users.get(sessions.get(session));
        if (user == null) return bad("no or unknown session");
        switch (call) {
            case "user/vulnerabilities":
                return good.put("UserVulnerabilities", user.getJSONArray("vbts"));
            case "user/services": {
                JSONArray fitting = new JSONArray();
                JSONArray services = seed.getJSONArray("services");
                for (int i = 0; i < services.length(); i++)
                    if (fits(services.getJSONObject(i).getString("pkg_gender"), user))
                        fitting.put(new JSONObject(services.getJSONObject(i), SERVICE_ROW));
                return good.put("Data", fitting);
            }
            case "user/servicesub": {
                JSONObject service = service(in.getString("sid"));
                LocalDate.parse(in.getString("cdt").substring(0, 10));
                remove(user.getJSONArray("subs"), "up_srv_id", in.getString("sid"));
                user.getJSONArray("subs").put(new JSONObject().put("up_srv_id", service.get("pkg_id"))
                        .put("pkg_name", service.get("pkg_name")).put("up_client_crt_dttm", in.getString("cdt"))
                        .put("up_crt_dttm", now()));
                return good;
            }
            case "user/serviceunsub":
                return remove(user.getJSONArray("subs"), "up_srv_id", in.getString("sid")) ? good : bad("not subscribed");
            case "user/getservices":
                return good.put("Data", user.getJSONArray("subs"));
            case "user/tipsbydate": {
                LocalDate day = LocalDate.parse(in.getString("cdt"));
                JSONArray tips = new JSONArray();
                JSONArray subs = user.getJSONArray("subs");
                for (int i = 0; i < subs.length(); i++) {
                    JSONObject sub = subs.getJSONObject(i);
                    // Counts days since the client's subscription date. For example, a service
                    // with 2 tips subscribed 3 days before cdt gives days 3, tip index 3 % 2 = 1
                    // and pkg_evt_id sid*100000+3. A day before the subscription is skipped.
                    long days = ChronoUnit.DAYS.between(LocalDate.parse(sub.getString("up_client_crt_dttm").substring(0, 10)), day);
                    if (days < 0) continue;
                    JSONArray serviceTips = service(sub.getString("up_srv_id")).getJSONArray("tips");
                    tips.put(new JSONObject().put("up_srv_id", sub.get("up_srv_id")).put("pkg_name", sub.get("pkg_name"))
                            .put("pkg_evt_msg_content", serviceTips.getString((int) (days % serviceTips.length())))
                            .put("up_daysoffset", days).put("pkg_evt_id", sub.getLong("up_srv_id") * 100000 + days));
                }
                return good.put("Data", tips);
            }
            case "user/alldrappts":
                return good.put("Data", user.getJSONArray("appts"));
            case "user/drappt":
                return good.put("Data", add(user, "appts", new JSONObject().put("uda_id", ++lastId)
                        .put("uda_dr_name", in.getString("appt_dr_name")).put("uda_dttm", in.getString("appt_date_time"))
                        .put("uda_fasting", in.getString("appt_fasting")).put("uda_reason", in.getString("appt_reason"))
                        .put("uda_repeat", in.getString("appt_repeat")).put("uda_cli_crt_dttm", in.getString("appt_cli_dttm"))
                        .put("uda_crt_dttm", now())));
            case "user/removedrappt":
                return remove(user.getJSONArray("appts"), "uda_id", in.getString("appt_id")) ? good : bad("no such appointment");
            case "user/allreminders":
                return good.put("Data", user.getJSONArray("rmdrs"));
            case "user/newreminder":
                return good.put("Data", add(user, "rmdrs", new JSONObject().put("umr_id", ++lastId)
                        .put("umr_name", in.getString("rmdr_name")).put("umr_time", in.getString("rmdr_time"))
                        .put("umr_cli_crt_dttm", in.getString("rmdr_cli_dttm")).put("umr_crt_dttm", now())
                        .put("umr_repeat_days", in.getString("rmdr_repeat"))));
            case "user/removereminder":
                return remove(user.getJSONArray("rmdrs"), "umr_id", in.getString("rmdr_id")) ? good : bad("no such reminder");
            case "user/allreadings":
                return good.put("Data", user.getJSONArray("readings"));
            case "user/newreading":
                return good.put("Data", add(user, "readings", new JSONObject().put("ur_id", ++lastId)
                        .put("ur_usr_id", user.get("id")).put("ur_type", in.getInt("ur_type"))
                        .put("ur_data1", in.optString("ur_data1")).put("ur_data2", in.optString("ur_data2"))
                        .put("ur_data3", in.optString("ur_data3")).put("ur_datetime", in.getString("ur_datetime"))
                        .put("ur_crt_dttm", now())));
            default:
                return bad("unknown call " + call);
        }
    }

    private String newSession(String msisdn) {
        String session = UUID.randomUUID().toString();
        sessions.put(session, msisdn);
        return session;
    }

    private JSONObject service(String id) throws Exception {
        JSONObject service = find(seed.getJSONArray("services"), "pkg_id", id);
        if (service == null) throw new IllegalArgumentException("unknown service " + id);
        return service;
    }

    private static boolean fits(String gender, JSONObject user) throws Exception {
        return gender.equals("B") || gender.equalsIgnoreCase(user.getString("gender"));
    }

    private static JSONObject add(JSONObject user, String list, JSONObject row) throws Exception {
        user.getJSONArray(list).put(row);
        return row;
    }

    private static JSONObject find(JSONArray rows, String key, String value) throws Exception {
        for (int i = 0; i < rows.length(); i++)
            if (rows.getJSONObject(i).getString(key).equals(value)) return rows.getJSONObject(i);
        return null;
    }

    private static boolean remove(JSONArray rows, String key, String value) throws Exception {
        for (int i = 0; i < rows.length(); i++)
            if (rows.getJSONObject(i).getString(key).equals(value)) {
                rows.remove(i);
                return true;
            }
        return false;
    }

    private static JSONObject bad(String message) {
        Map<String, String> answer = new HashMap<>();
        answer.put("CallStatus", "BAD");
        answer.put("Message", message);
        return new JSONObject(answer);
    }

    private static String digits(Object msisdn) {
        return String.valueOf(msisdn).replaceAll("\\D", "");
    }

    private static String now() {
        SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        iso.setTimeZone(TimeZone.getTimeZone("UTC"));
        return iso.format(new Date());
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) bytes.write(buffer, 0, n);
        return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
    }
}
