/*
 * Stand-in for the sand portal's PHP server, which these machines can't reach: the endpoints the
 * app calls under one root, on the JDK's own HTTP server, answering with the form fields and JSON
 * keys that the app sends and reads. Its users, states, quantities, sand blocks and letters come
 * from seed.json beside it; transport entries and password changes are kept for the server's life.
 * Alone: mvn -q test-compile exec:exec -Dstart.main=sandportal.SandPortal (port 8080, or -Dport=N).
 */
package sandportal;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Serves every endpoint under one path on the loopback address through one synchronized handler,
 * which merges the form body with the query string (the query wins on a repeated key) and
 * dispatches on the file name after the path. Answers are JSON with an "error" flag, except
 * letter_prnt.php, which gives HTML. Seed data is read once from seed.json. Password changes edit
 * that in-memory copy, and transport entries go into a list numbered from 1, so both are lost when
 * the server stops. A JSONException becomes a 500 carrying its message, an unknown endpoint gives
 * a 404, and port 0 takes a free port that rootUrl reports.
 */
public class SandPortal {

    private static final String PATH = "/sand/app/";
    /**
     * The fields that TransEntry treats as mandatory.
     */
    private static final String[] MANDATORY = {"sblck", "co_no", "qntty_issu", "vhcl_no", "dist", "state", "co_book"};

    private final HttpServer server;
    private final JSONObject data;
    private final JSONArray transports = new JSONArray();

    private SandPortal(int port) throws IOException, JSONException {
        data = new JSONObject(read(SandPortal.class.getResourceAsStream("seed.json")));
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext(PATH, this::handle);
        server.start();
    }

    public static SandPortal start(int port) throws IOException, JSONException {
        return new SandPortal(port);
    }

    /**
     * The root that UrlConstants reads from the system property jhargram.root_url.
     */
    public String rootUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + PATH;
    }

    public static void main(String[] args) throws Exception {
        SandPortal portal = start(Integer.getInteger("port", 8080));
        System.out.println("Sand portal stand-in at " + portal.rootUrl() + " (Ctrl-C stops it)");
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String endpoint = exchange.getRequestURI().getPath().substring(PATH.length());
        Map<String, String> form = parse(read(exchange.getRequestBody()));
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            form.putAll(parse(query));
        }
        int status = 200;
        String type = "application/json";
        String body;
        try {
            switch (endpoint) {
                case "verify.php":
                    body = verify(form.get("mob"), form.get("pw")).toString();
                    break;
                case "state.php":
                    body = forUser(form.get("unm"), data.getJSONArray("states"), "sl", "state").toString();
                    break;
                case "dist.php":
                    body = forUser(form.get("unm"), districts(form.get("sl")), "sl", "dist").toString();
                    break;
                case "quantity.php":
                    body = forUser(form.get("unm"), data.getJSONArray("quantities"), "sl", "name").toString();
                    break;
                case "draw_area.php":
                    body = ok("information", select(data.getJSONArray("blocks"), "assgn_leese", form.get("assgn_leese"))).toString();
                    break;
                case "transport_details.php":
                    body = saveTransport(form).toString();
                    break;
                case "transport_details_list.php":
                    body = transportList(form.get("unm")).toString();
                    break;
                case "generate_report_list.php":
                    body = letters(form.get("unm"), form.get("fdt"), form.get("tdt")).toString();
                    break;
                case "letter_prnt.php":
                    JSONObject letter = find(data.getJSONArray("letters"), "genid", form.get("genid"));
                    type = "text/html";
                    if (letter == null) {
                        status = 404;
                        body = "<html><body>No such letter</body></html>";
                    } else {
                        body = letterPage(letter);
                    }
                    break;
                case "change_password.php":
                    body = changePassword(form.get("mob"), form.get("opw"), form.get("npw")).toString();
                    break;
                default:
                    status = 404;
                    body = error("No such endpoint").toString();
            }
        } catch (JSONException e) {
            status = 500;
            body = "{\"error\":true,\"message\":\"" + e.getMessage().replace("\"", "'") + "\"}";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JSONObject verify(String mob, String pw) throws JSONException {
        JSONObject user = find(data.getJSONArray("users"), "mob", mob);
        if (user == null) {
            return error("This mobile number is not registered");
        }
        if (!user.getString("password").equals(pw)) {
            return error("Wrong password");
        }
        JSONObject answer = new JSONObject(user.toString());
        return answer.put("error", false);
    }

    private JSONObject changePassword(String username, String oldPassword, String newPassword) throws JSONException {
        JSONObject user = find(data.getJSONArray("users"), "username", username);
        if (user == null || !user.getString("password").equals(oldPassword)) {
            return error("Old password does not match");
        }
        if (newPassword == null || newPassword.isEmpty()) {
            return error("Enter a new password");
        }
        user.put("password", newPassword);
        return new JSONObject().put("error", false).put("message", "Password changed");
    }

    /**
     * Lists, as {key: value} pairs, the given fields of each item, for a known user only.
     */
    private JSONObject forUser(String unm, JSONArray items, String... keys) throws JSONException {
        if (find(data.getJSONArray("users"), "username", unm) == null) {
            return error("Unknown user");
        }
        JSONArray list = new JSONArray();
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = new JSONObject();
            for (String key : keys) {
                item.put(key, items.getJSONObject(i).getString(key));
            }
            list.put(item);
        }
        return ok("information", list);
    }

    private JSONArray districts(String stateSl) throws JSONException {
        JSONObject state = find(data.getJSONArray("states"), "sl", stateSl);
        return state == null ? new JSONArray() : state.getJSONArray("districts");
    }

    private JSONObject saveTransport(Map<String, String> form) throws JSONException {
        for (String key : MANDATORY) {
            String value = form.get(key);
            if (value == null || value.isEmpty()) {
                return error("Please fill all mandatory field: " + key);
            }
        }
        if (find(data.getJSONArray("blocks"), "sl", form.get("sblck")) == null) {
            return error("Unknown sand block");
        }
        JSONObject entry = new JSONObject(form);
        entry.put("sl", String.valueOf(transports.length() + 1));
        transports.put(entry);
        return new JSONObject().put("error", false).put("message", "Transport details saved, challan no " + form.get("co_no"));
    }

    private JSONObject transportList(String unm) throws JSONException {
        JSONArray list = new JSONArray();
        for (int i = 0; i < transports.length(); i++) {
            JSONObject entry = transports.getJSONObject(i);
            if (!entry.optString("eby").equals(unm)) {
                continue;
            }
            JSONObject block = find(data.getJSONArray("blocks"), "sl", entry.getString("sblck"));
            JSONObject state = find(data.getJSONArray("states"), "sl", entry.getString("state"));
            JSONObject dist = find(districts(entry.getString("state")), "sl", entry.getString("dist"));
            JSONObject qty = find(data.getJSONArray("quantities"), "sl", entry.getString("qntty_issu"));
            list.put(new JSONObject()
                    .put("sl", entry.getString("sl"))
                    .put("cono", entry.getString("co_no"))
                    .put("tm", entry.optString("dttm"))
                    .put("sblck", block.getString("sbno") + "-" + block.getString("sbno2"))
                    .put("qty", qty == null ? entry.getString("qntty_issu") : qty.getString("name"))
                    .put("vno", entry.getString("vhcl_no"))
                    .put("drvnm", entry.optString("driver_nm"))
                    .put("mob", entry.optString("cont"))
                    .put("dst", state == null ? "" : state.getString("state"))
                    .put("ddst", dist == null ? "" : dist.getString("dist"))
                    .put("addr", entry.optString("addr"))
                    .put("cobookno", entry.getString("co_book"))
                    .put("leese_nm", block.getString("lesseenm"))
                    .put("block", block.getString("block"))
                    .put("gp", block.getString("gp_name"))
                    .put("rivernm", block.getString("rivernm"))
                    .put("jlno", block.getString("jlno"))
                    .put("plotno", block.getString("plotno"))
                    .put("area", block.getString("area")));
        }
        return list.length() == 0 ? error("No transport entry found") : ok("information", list);
    }

    /**
     * The user's letters dated from fdt to tdt, both given as d-M-yyyy.
     */
    private JSONObject letters(String unm, String fdt, String tdt) throws JSONException {
        SimpleDateFormat format = new SimpleDateFormat("d-M-yyyy");
        format.setLenient(false);
        Date from, to;
        try {
            from = format.parse(String.valueOf(fdt));
            to = format.parse(String.valueOf(tdt));
        } catch (ParseException e) {
            return error("Dates must be given as d-M-yyyy");
        }
        JSONArray list = new JSONArray();
        JSONArray own = select(data.getJSONArray("letters"), "unm", unm);
        for (int i = 0; i < own.length(); i++) {
            Date dated;
            try {
                dated = format.parse(own.getJSONObject(i).getString("memo_dt"));
            } catch (ParseException e) {
                throw new JSONException("bad memo_dt in seed.json");
            }
            if (!dated.before(from) && !dated.after(to)) {
                list.put(own.getJSONObject(i));
            }
        }
        return list.length() == 0 ? error("No letter found") : ok("Generated_letter_List", list);
    }

    private static String letterPage(JSONObject letter) throws JSONException {
        StringBuilder page = new StringBuilder("<html><body><h2>Memo No: " + letter.getString("memo_no")
                + " dated " + letter.getString("memo_dt") + "</h2><table>");
        String[] keys = {"block", "sand_block", "month", "yr", "co_issue", "co_used", "royalty", "cess", "dmf", "tcs", "print_cost"};
        for (String key : keys) {
            page.append("<tr><td>").append(key).append("</td><td>").append(letter.getString(key)).append("</td></tr>");
        }
        return page.append("</table></body></html>").toString();
    }

    private static JSONArray select(JSONArray items, String key, String value) throws JSONException {
        JSONArray list = new JSONArray();
        for (int i = 0; i < items.length(); i++) {
            if (items.getJSONObject(i).getString(key).equals(value)) {
                list.put(items.getJSONObject(i));
            }
        }
        return list;
    }

    private static JSONObject find(JSONArray items, String key, String value) throws JSONException {
        JSONArray found = select(items, key, value);
        return found.length() == 0 ? null : found.getJSONObject(0);
    }

    private static JSONObject ok(String key, JSONArray list) throws JSONException {
        return new JSONObject().put("error", false).put(key, list);
    }

    private static JSONObject error(String message) {
        try {
            return new JSONObject().put("error", true).put("message", message);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, String> parse(String form) throws IOException {
        Map<String, String> fields = new HashMap<>();
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                fields.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return fields;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        return bytes.toString("UTF-8");
    }
}
