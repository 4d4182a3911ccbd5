/*
 * Answers each request in handle, which strips a leading /new, parses the query and body, and
 * calls route under the instance lock, so the in-memory JSON state changes one request at a time;
 * any exception becomes a 500 naming its class. Routes under /rest/ first pass authorized: a
 * request with no Authorization header gets through, and a Basic one must name the shared caller
 * or a stored user with its password. Seed times are hours from the start moment, turned into
 * dates by at. A payment session reserves an order (taking its stock) or a wallet top-up;
 * payReservation later makes the order or raises the balance, and cancelReservation returns the
 * stock.
 */
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.TimeZone;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stands in for the app's own backend server (REST routes under /rest/, the supermarket list, the
 * wallet payment page), which can't be had. A small working replacement with real state in memory,
 * seeded from stubs/backend/seed.json, listening on 127.0.0.1:18089 only. Routes are the ones the
 * Retrofit interface NoFoodWastedApi and the strings in res/values/backend.xml name; every path is
 * also served under the /new prefix (base_url_new).
 */
public class BackendStandIn {

    /** The port of url_base in res/values/backend.xml: the stand-in serves where the app's settings point. */
    public static final int PORT = portOfUrlBase();

    private static BackendStandIn running;

    private final HttpServer server;
    private final long anchor = System.currentTimeMillis();
    private final JsonObject seed;
    private final JsonArray users, nodes, venues, orders = new JsonArray(), reservations = new JsonArray(),
            contactMessages = new JsonArray();
    private final JsonObject wallets;
    private int nextUid = 41, nextNid = 1000, nextOrder = 5000, nextTransaction = 1;
    private final Random random = new Random();

    /** Starts the server once per JVM; later calls return the running one. */
    public static synchronized BackendStandIn start() {
        if (running == null) {
            try {
                running = new BackendStandIn(loadSeed());
            } catch (IOException e) {
                throw new IllegalStateException("backend stand-in could not start", e);
            }
        }
        return running;
    }

    public static synchronized void stop() {
        if (running != null) {
            running.server.stop(0);
            running = null;
        }
    }

    public static void main(String[] args) {
        start();
        System.out.println("Backend stand-in listening on http://127.0.0.1:" + PORT);
    }

    /** The live state (users, nodes, venues, wallets, orders, reservations, contact messages, served config and announcements), for tests to read or change. */
    public synchronized JsonObject state() {
        JsonObject s = new JsonObject();
        s.add("users", users);
        s.add("nodes", nodes);
        s.add("venues", venues);
        s.add("wallets", wallets);
        s.add("orders", orders);
        s.add("reservations", reservations);
        s.add("contactMessages", contactMessages);
        s.add("config", seed.getAsJsonObject("config"));
        s.add("announcements", seed.getAsJsonArray("announcements"));
        return s;
    }

    /** What the payment provider's notification does: a reserved order or top-up becomes paid. */
    public synchronized boolean payReservation(String transaction) {
        JsonObject r = find(reservations, "transaction", transaction);
        if (r == null || !"reserved".equals(str(r, "status"))) return false;
        r.addProperty("status", "paid");
        if ("wallet".equals(str(r, "type"))) {
            String uc = str(r, "userclient");
            wallets.addProperty(uc, balance(uc) + r.get("amount").getAsInt() / 100.0);
        } else {
            List<int[]> items = parseBuyList(str(r, "buylist"));
            createOrder(str(r, "userclient"), str(r, "venue"), items, total(items), str(r, "email"), transaction, "ADYEN");
        }
        return true;
    }

    private static int portOfUrlBase() {
        try {
            Matcher m = Pattern.compile("name=\"url_base\"[^>]*>http://127\\.0\\.0\\.1:(\\d+)").matcher(new String(
                    Files.readAllBytes(new File("src/main/res/values/backend.xml").toPath()), StandardCharsets.UTF_8));
            if (m.find()) return Integer.parseInt(m.group(1));
        } catch (IOException ignored) {
        }
        return 18089;
    }

    private static JsonObject loadSeed() throws IOException {
        String prop = System.getProperty("backend.seed");
        File f = new File(prop != null ? prop : "stubs/backend/seed.json");
        if (!f.exists()) {
            // run from elsewhere: the seed lies beside target/test-classes' project
            try {
                File classes = new File(BackendStandIn.class.getProtectionDomain().getCodeSource().getLocation().toURI());
                f = new File(classes.getParentFile().getParentFile(), "stubs/backend/seed.json");
            } catch (Exception ignored) {
            }
        }
        return JsonParser.parseString(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    private BackendStandIn(JsonObject seed) throws IOException {
        this.seed = seed;
        users = seed.getAsJsonArray("users").deepCopy();
        nodes = seed.getAsJsonArray("nodes").deepCopy();
        venues = seed.getAsJsonArray("venues").deepCopy();
        wallets = seed.getAsJsonObject("wallets").deepCopy();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        }));
        server.createContext("/", this::handle);
        server.start();
    }

    // ---------------------------------------------------------------- HTTP

    private static final class Reply {
        final int code; final String type; final byte[] body;
        Reply(int code, String type, byte[] body) { this.code = code; this.type = type; this.body = body; }
    }

    private static Reply json(int code, Object body) {
        String text = body instanceof String ? (String) body : body.toString();
        return new Reply(code, "application/json; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    private static Reply html(String body) {
        return new Reply(200, "text/html; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }

    private void handle(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/new/")) path = path.substring(4);
            Map<String, String> query = parseQuery(ex.getRequestURI().getRawQuery());
            String body = readBody(ex.getRequestBody());
            synchronized (this) {
                reply = route(ex, ex.getRequestMethod(), path, query, body);
            }
        } catch (Exception e) {
            e.printStackTrace();
            reply = json(500, "[\"" + e.getClass().getSimpleName() + "\"]");
        }
        ex.getResponseHeaders().set("Content-Type", reply.type);
        ex.sendResponseHeaders(reply.code, reply.body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(reply.body);
        }
    }

    private Reply route(HttpExchange ex, String method, String path, Map<String, String> q, String body) {
        String host = "http://" + ex.getRequestHeaders().getFirst("Host");
        String[] p = path.replaceAll("^/+|/+$", "").split("/");
        boolean get = method.equals("GET"), post = method.equals("POST"), put = method.equals("PUT");

        if (path.startsWith("/files/uploads/")) return new Reply(200, "image/png", PIXEL);
        if (path.equals("/files/WalletPayment.php") && post) return walletPayment(ex, JsonParser.parseString(body).getAsJsonObject());
        if (path.equals("/files/adyenpayment.php")) return html("<html><body><h3>Betaling afgerond</h3></body></html>");
        if (path.equals("/custom/chains/getchains.php") && get) return chains(host);
        if (p.length < 2 || !p[0].equals("rest")) return json(404, "[\"Not found: " + path + "\"]");
        if (!authorized(ex.getRequestHeaders().getFirst("Authorization")))
            return json(401, "[\"Access denied for this user.\"]");

        String r = p[1];
        String a = p.length > 2 ? p[2] : null, b = p.length > 3 ? p[3] : null;
        if (get && r.equals("config")) return json(200, seed.getAsJsonObject("config"));
        if (get && r.equals("appinfo")) return json(200, seed.getAsJsonArray("appInfo"));
        if (get && r.equals("announcements")) return announcements(q.get("afterid"));
        if (get && r.equals("supermarkets")) return supermarkets();
        if (get && r.equals("home")) return home(q);
        if (get && r.equals("userclient") && "byname".equals(a) && b != null) return userClientByName(b);
        if (post && r.equals("userclient") && "email".equals(a)) return updateEmail(obj(body));
        if (post && r.equals("userclient") && "favorites".equals(a)) return updateFavorites(obj(body));
        if (post && r.equals("user") && "register".equals(a)) return register(obj(body), host);
        if (post && r.equals("user") && "login".equals(a)) return login(obj(body));
        if (post && r.equals("node") && a == null) return createNode(obj(body), host);
        if (put && r.equals("node") && a != null) return updateNode(a, obj(body), host);
        if (get && r.equals("wallet") && a != null) return wallet(a);
        if (post && r.equals("payment") && "session".equals(a)) return paymentSession(obj(body));
        if (post && r.equals("payment") && "cancel".equals(a)) return cancelReservation(obj(body));
        if (get && r.equals("orders") && "count".equals(a) && b != null) return json(200, "" + activeOrders(b).size());
        if (get && r.equals("orders") && "history".equals(a) && b != null) return orderHistory(b);
        if (post && r.equals("orders") && a != null && "pickup".equals(b)) return pickup(a);
        if (get && r.equals("vouchers") && a != null) return vouchers(a);
        if (post && r.equals("contact")) return contact(obj(body));
        if (get && r.equals("venues") && a != null && "discounts".equals(b)) return venueDiscounts(a);
        if (get && r.equals("venues") && a != null && "activediscounts".equals(b)) return activeDiscounts(a);
        return json(404, "[\"Not found: " + method + " " + path + "\"]");
    }

    private boolean authorized(String header) {
        if (header == null) return true;
        if (!header.startsWith("Basic ")) return false;
        String pair;
        try {
            pair = new String(Base64.getDecoder().decode(header.substring(6).trim()), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return false;
        }
        if (pair.equals("restcaller:restcaller")) return true;
        int colon = pair.indexOf(':');
        if (colon < 0) return false;
        JsonObject u = find(users, "name", pair.substring(0, colon));
        return u != null && str(u, "pass").equals(pair.substring(colon + 1));
    }

    // ---------------------------------------------------------------- users and user clients

    private Reply register(JsonObject in, String host) {
        String name = str(in, "name");
        if (name.isEmpty()) return json(406, "[\"A username is required.\"]");
        if (find(users, "name", name) != null) return json(406, "[\"The name " + name + " is already taken.\"]");
        JsonObject u = new JsonObject();
        String uid = "" + nextUid++;
        u.addProperty("uid", uid);
        u.addProperty("name", name);
        u.addProperty("mail", str(in, "mail"));
        u.addProperty("pass", str(in, "pass"));
        users.add(u);
        JsonObject out = new JsonObject();
        out.addProperty("uid", uid);
        out.addProperty("uri", host + "/rest/user/" + uid);
        return json(200, out);
    }

    private Reply login(JsonObject in) {
        JsonObject u = find(users, "name", str(in, "username"));
        if (u == null || !str(u, "pass").equals(str(in, "password")))
            return json(401, "[\"Wrong username or password.\"]");
        JsonObject user = new JsonObject();
        user.addProperty("uid", str(u, "uid"));
        user.addProperty("name", str(u, "name"));
        user.addProperty("mail", str(u, "mail"));
        JsonObject out = new JsonObject();
        out.addProperty("sessid", Long.toHexString(random.nextLong()));
        out.addProperty("session_name", "SESS" + str(u, "uid"));
        out.add("user", user);
        return json(200, out);
    }

    private JsonObject userClient(String nid) {
        JsonObject n = find(nodes, "nid", nid);
        return n != null && "user_client".equals(str(n, "type")) ? n : null;
    }

    private Reply userClientByName(String name) {
        for (JsonElement e : nodes) {
            JsonObject n = e.getAsJsonObject();
            if ("user_client".equals(str(n, "type")) && name.equals(str(n, "title"))) {
                JsonObject c = new JsonObject();
                c.addProperty("nid", str(n, "nid"));
                c.addProperty("title", str(n, "title"));
                String[][] fields = {{"email", "field_email_user_client"}, {"name", "field_name"}, {"phone", "field_phone"},
                        {"facebookID", "field_facebookid"}, {"twitterID", "field_twitterid"}, {"gender", "field_user_gender"},
                        {"pushtoken", "field_pushtoken"}, {"radius", "field_announcement_radius"},
                        {"radius_lat", "field_announcement_lat"}, {"radius_lon", "field_announcement_lon"}};
                for (String[] f : fields) {
                    if (!str(n, f[1]).isEmpty()) c.addProperty(f[0], str(n, f[1]));
                }
                c.addProperty("can_use_wallet", n.has("can_use_wallet") ? n.get("can_use_wallet").getAsInt() : 1);
                c.addProperty("supermarkets", str(n, "field_supermarkets"));
                JsonArray out = new JsonArray();
                out.add(c);
                return json(200, out);
            }
        }
        return json(200, "[]");
    }

    private Reply updateEmail(JsonObject in) {
        JsonObject n = userClient(str(in, "nid"));
        if (n == null) return json(404, "[\"Unknown user client.\"]");
        n.addProperty("field_email_user_client", str(in, "email"));
        JsonObject out = new JsonObject();
        out.addProperty("nid", str(n, "nid"));
        out.addProperty("email", str(n, "field_email_user_client"));
        return json(200, out);
    }

    private Reply updateFavorites(JsonObject in) {
        JsonObject n = userClient(str(in, "nid"));
        if (n == null) return json(404, "[\"Unknown user client.\"]");
        if (in.has("favorites")) n.addProperty("field_supermarkets", idList(in.get("favorites").toString()));
        JsonObject out = new JsonObject();
        out.addProperty("nid", str(n, "nid"));
        out.addProperty("favorites", str(n, "field_supermarkets"));
        return json(200, out);
    }

    // ---------------------------------------------------------------- nodes (user clients, vouchers, others)

    private Reply createNode(JsonObject in, String host) {
        String type = str(in, "type");
        if (type.isEmpty()) return json(406, "[\"A node type is required.\"]");
        JsonObject n = null;
        if (type.equals("user_client")) {
            for (JsonElement e : nodes) {
                JsonObject o = e.getAsJsonObject();
                if ("user_client".equals(str(o, "type")) && str(o, "title").equals(str(in, "title"))) n = o;
            }
        }
        if (n == null) {
            n = new JsonObject();
            n.addProperty("nid", "" + nextNid++);
            nodes.add(n);
            if (type.equals("user_client")) {
                n.addProperty("can_use_wallet", 1);
                n.addProperty("field_supermarkets", "");
                wallets.addProperty(str(n, "nid"), seed.get("startBalance").getAsDouble());
            }
        }
        merge(n, in);
        if (type.equals("voucher")) {
            List<int[]> items = parseBuyList(str(n, "field_selected_items"));
            JsonObject venue = items.isEmpty() ? null : venueOf(items.get(0)[0]);
            String problem = venue == null ? "Onbekende producten." : checkItems(items, "" + venue.get("id").getAsInt());
            if (problem != null) {
                nodes.remove(n);
                return json(406, "[\"" + problem + "\"]");
            }
            takeStock(items, 1);
            long expires = Long.MAX_VALUE;
            for (int[] it : items) expires = Math.min(expires, at(discount(it[0]), "endHours"));
            n.addProperty("field_selected_venue", "" + venue.get("id").getAsInt());
            n.addProperty("field_unique_code", Long.toString(Math.abs(random.nextLong()), 36).toUpperCase(Locale.US).substring(0, 8));
            n.addProperty("field_created", backendDate(System.currentTimeMillis()));
            n.addProperty("field_expiration_date", backendDate(expires));
            if (!n.has("field_accepted")) n.addProperty("field_accepted", "0");
        }
        return json(200, nodeRef(n, host));
    }

    private Reply updateNode(String nid, JsonObject in, String host) {
        JsonObject n = find(nodes, "nid", nid);
        if (n == null) return json(404, "[\"Node " + nid + " could not be found.\"]");
        in.remove("type");
        merge(n, in);
        return json(200, nodeRef(n, host));
    }

    private void merge(JsonObject n, JsonObject in) {
        for (Map.Entry<String, JsonElement> e : in.entrySet()) {
            if (e.getKey().equals("nid")) continue;
            String v = e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString();
            n.addProperty(e.getKey(), e.getKey().equals("field_supermarkets") ? idList(v) : v);
        }
    }

    private static JsonObject nodeRef(JsonObject n, String host) {
        JsonObject out = new JsonObject();
        out.addProperty("nid", str(n, "nid"));
        out.addProperty("uri", host + "/rest/node/" + str(n, "nid"));
        return out;
    }

    private Reply vouchers(String uid) {
        JsonArray list = new JsonArray();
        for (JsonElement e : nodes) {
            JsonObject n = e.getAsJsonObject();
            // accepted vouchers have been used at the venue and drop out of the user's list
            if (!"voucher".equals(str(n, "type")) || !uid.equals(str(n, "field_owner_userid"))
                    || !"0".equals(str(n, "field_accepted"))) continue;
            StringBuilder items = new StringBuilder();
            for (int[] it : parseBuyList(str(n, "field_selected_items"))) {
                if (items.length() > 0) items.append(", ");
                items.append(it[1]).append("x ").append(str(discount(it[0]), "title"));
            }
            JsonObject v = new JsonObject();
            v.addProperty("id", str(n, "nid"));
            v.addProperty("unique_code", str(n, "field_unique_code"));
            v.addProperty("selected_items", items.toString());
            v.addProperty("selected_venue", str(n, "field_selected_venue"));
            v.addProperty("created", str(n, "field_created"));
            v.addProperty("owner_userid", uid);
            v.addProperty("accepted", str(n, "field_accepted"));
            v.addProperty("expiration_date", str(n, "field_expiration_date"));
            list.add(v);
        }
        JsonObject out = new JsonObject();
        out.add("vouchers", list);
        return json(200, out);
    }

    // ---------------------------------------------------------------- venues and discounts

    private Reply home(Map<String, String> q) {
        double range = Double.parseDouble(q.getOrDefault("range", "10000"));
        double lat = Double.parseDouble(q.getOrDefault("lat", "0").replace(',', '.'));
        double lon = Double.parseDouble(q.getOrDefault("lon", "0").replace(',', '.'));
        List<JsonObject> inRange = new ArrayList<>();
        for (JsonElement e : venues) {
            JsonObject v = e.getAsJsonObject();
            if (distance(lat, lon, v.get("lat").getAsDouble(), v.get("lon").getAsDouble()) <= range) inRange.add(v);
        }
        inRange.sort((x, y) -> Double.compare(distance(lat, lon, x.get("lat").getAsDouble(), x.get("lon").getAsDouble()),
                distance(lat, lon, y.get("lat").getAsDouble(), y.get("lon").getAsDouble())));
        JsonArray venueList = new JsonArray(), discountList = new JsonArray();
        for (JsonObject v : inRange) {
            JsonObject vj = venueJson(v, venueList.size() + 1);
            venueList.add(vj);
            discountList.addAll(vj.getAsJsonArray("discounts"));
        }
        JsonObject h = new JsonObject();
        h.addProperty("id", 1);
        h.add("venues", venueList);
        h.add("discounts", discountList);
        JsonArray out = new JsonArray();
        out.add(h);
        return json(200, out);
    }

    private JsonObject venueJson(JsonObject v, int order) {
        int id = v.get("id").getAsInt();
        String created = iso(anchor - 30L * 24 * 3600 * 1000);
        JsonObject type = new JsonObject();
        type.addProperty("id", v.get("typeId").getAsInt());
        type.addProperty("type", str(v, "type"));
        JsonObject config = new JsonObject();
        config.addProperty("id", id);
        config.addProperty("openingHours", str(v, "openingHours"));
        config.addProperty("hasVouchers", v.get("hasVouchers").getAsBoolean());
        config.addProperty("allowsWallet", v.get("allowsWallet").getAsBoolean());
        config.addProperty("discountsOnLocationOnly", v.get("discountsOnLocationOnly").getAsBoolean());
        config.addProperty("discountVisibilityRadius", v.get("discountVisibilityRadius").getAsInt());
        config.addProperty("boxEnabled", true);
        config.addProperty("percentageEnabled", true);
        config.addProperty("prices", "");
        config.addProperty("createdAt", created);
        config.addProperty("updatedAt", created);
        JsonArray discounts = activeDiscountsOf(v);
        JsonArray dj = new JsonArray();
        for (JsonElement d : discounts) dj.add(discountJson(v, d.getAsJsonObject()));
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.add("type", type);
        o.add("config", config);
        for (String k : new String[]{"title", "logo", "message", "website", "address", "zipcode", "city", "phone", "email"})
            o.addProperty(k, str(v, k));
        o.addProperty("locationDetail", str(v, "detailImage"));
        o.addProperty("lat", v.get("lat").getAsDouble());
        o.addProperty("lon", v.get("lon").getAsDouble());
        o.addProperty("order", order);
        o.addProperty("numberOfDiscounts", dj.size());
        o.addProperty("followers", followers(v));
        o.addProperty("createdAt", created);
        o.addProperty("updatedAt", created);
        o.add("discounts", dj);
        return o;
    }

    private JsonObject discountJson(JsonObject v, JsonObject d) {
        double price = d.get("price").getAsDouble(), newPrice = d.get("discountedPrice").getAsDouble();
        String created = iso(at(d, "startHours"));
        JsonObject item = new JsonObject();
        item.addProperty("id", d.get("itemId").getAsInt());
        item.addProperty("title", str(d, "title"));
        item.addProperty("description", str(d, "description"));
        item.addProperty("photo", str(d, "photo"));
        if (d.has("ean")) item.addProperty("eanCode", d.get("ean").getAsLong());
        if (str(d, "kind").equals("product")) item.addProperty("chainId", v.get("chainId").getAsInt());
        else item.addProperty("venueId", v.get("id").getAsInt());
        if (str(d, "kind").equals("menu")) item.addProperty("price", price);
        item.addProperty("createdAt", created);
        item.addProperty("updatedAt", created);
        JsonArray pickups = new JsonArray();
        for (JsonElement e : d.getAsJsonArray("pickups")) {
            JsonObject pd = e.getAsJsonObject(), pj = new JsonObject();
            pj.addProperty("id", pd.get("id").getAsInt());
            pj.addProperty("start", iso(at(pd, "startHours")));
            pj.addProperty("end", iso(at(pd, "endHours")));
            pj.addProperty("createdAt", created);
            pj.addProperty("updatedAt", created);
            pickups.add(pj);
        }
        JsonObject o = new JsonObject();
        o.addProperty("id", d.get("id").getAsInt());
        o.addProperty("venueId", v.get("id").getAsInt());
        o.addProperty("quantityTotal", d.get("quantityTotal").getAsInt());
        o.addProperty("quantityCurrent", d.get("quantityCurrent").getAsInt());
        o.addProperty("price", price);
        o.addProperty("discountedPrice", newPrice);
        o.addProperty("discountPercentage", Math.round((1 - newPrice / price) * 100));
        o.addProperty("startDate", created);
        o.addProperty("endDate", iso(at(d, "endHours")));
        o.add(str(d, "kind"), item);
        o.add("pickupDates", pickups);
        o.addProperty("createdAt", created);
        o.addProperty("updatedAt", created);
        return o;
    }

    private JsonArray activeDiscountsOf(JsonObject v) {
        JsonArray out = new JsonArray();
        long now = System.currentTimeMillis();
        for (JsonElement e : v.getAsJsonArray("discounts")) {
            if (at(e.getAsJsonObject(), "startHours") <= now && at(e.getAsJsonObject(), "endHours") > now) out.add(e);
        }
        return out;
    }

    private Reply venueDiscounts(String id) {
        JsonObject v = find(venues, "id", id);
        if (v == null) return json(404, "[\"Unknown venue " + id + ".\"]");
        JsonArray out = new JsonArray();
        for (JsonElement d : activeDiscountsOf(v)) out.add(discountJson(v, d.getAsJsonObject()));
        return json(200, out);
    }

    private Reply activeDiscounts(String id) {
        JsonObject v = find(venues, "id", id);
        if (v == null) return json(404, "[\"Unknown venue " + id + ".\"]");
        JsonArray out = new JsonArray();
        for (JsonElement e : activeDiscountsOf(v)) {
            JsonObject d = e.getAsJsonObject(), pickup = d.getAsJsonArray("pickups").get(0).getAsJsonObject();
            double price = d.get("price").getAsDouble(), newPrice = d.get("discountedPrice").getAsDouble();
            JsonObject o = new JsonObject();
            o.addProperty("nid", d.get("id").getAsInt());
            o.addProperty("node_title", str(d, "title"));
            o.addProperty("currency", "eu");
            o.addProperty("percentage", Math.round((1 - newPrice / price) * 100));
            o.addProperty("createdAt", backendDate(at(d, "startHours")));
            o.addProperty("updatedAt", backendDate(at(d, "startHours")));
            o.addProperty("startDate", backendDate(at(d, "startHours")));
            o.addProperty("endDate", backendDate(at(d, "endHours")));
            o.addProperty("productId", "" + d.get("itemId").getAsInt());
            o.addProperty("supermarketID", id);
            o.addProperty("newPrice", money(newPrice));
            o.addProperty("oldPrice", money(price));
            o.addProperty("quantityCurrent", d.get("quantityCurrent").getAsInt());
            o.addProperty("quantityTot", d.get("quantityTotal").getAsInt());
            o.addProperty("imageurl", str(d, "photo"));
            o.addProperty("ean", str(d, "ean"));
            o.addProperty("views", "0");
            o.addProperty("extra", str(d, "extra"));
            o.addProperty("fresh_or_frozen", "fresh");
            o.addProperty("beaconcheck_new", "0");
            o.addProperty("prod_ean", str(d, "ean"));
            o.addProperty("prod_description", str(d, "description"));
            o.addProperty("prod_chainid", "" + v.get("chainId").getAsInt());
            o.addProperty("disc_description", str(d, "description"));
            o.addProperty("pickup_start", backendDate(at(pickup, "startHours")));
            o.addProperty("pickup_end", backendDate(at(pickup, "endHours")));
            out.add(o);
        }
        return json(200, out);
    }

    private Reply supermarkets() {
        JsonArray out = new JsonArray();
        for (JsonElement e : venues) {
            JsonObject v = e.getAsJsonObject(), s = new JsonObject();
            s.addProperty("nid", "" + v.get("id").getAsInt());
            s.addProperty("node_title", str(v, "title"));
            s.addProperty("adress", str(v, "address"));
            s.addProperty("city", str(v, "city"));
            s.addProperty("schedule", str(v, "openingHours"));
            s.addProperty("lat", "" + v.get("lat").getAsDouble());
            s.addProperty("lon", "" + v.get("lon").getAsDouble());
            s.addProperty("storeimage", "/files/uploads/" + str(v, "logo"));
            s.addProperty("phoneNo", str(v, "phone"));
            s.addProperty("email", str(v, "email"));
            s.addProperty("website", str(v, "website"));
            s.addProperty("zipcode", str(v, "zipcode"));
            s.addProperty("storeMessage", str(v, "message"));
            s.addProperty("hasbeacons", "0");
            s.addProperty("type", str(v, "type"));
            s.addProperty("discounts_on_location_only", v.get("discountsOnLocationOnly").getAsBoolean() ? "1" : "0");
            s.addProperty("followers", "" + followers(v));
            s.addProperty("has_vouchers", v.get("hasVouchers").getAsBoolean() ? "1" : "0");
            s.addProperty("store_detail_image", "/files/uploads/" + str(v, "detailImage"));
            s.addProperty("discount_visibility_radius", "" + v.get("discountVisibilityRadius").getAsInt());
            s.addProperty("allows_wallet", v.get("allowsWallet").getAsBoolean() ? "1" : "0");
            s.addProperty("current_discounts", "" + activeDiscountsOf(v).size());
            s.addProperty("chainID", "" + v.get("chainId").getAsInt());
            out.add(s);
        }
        return json(200, out);
    }

    private Reply chains(String host) {
        JsonArray out = seed.getAsJsonArray("chains").deepCopy();
        for (JsonElement e : out) e.getAsJsonObject().addProperty("shop_poi", host + str(e.getAsJsonObject(), "shop_poi"));
        return json(200, out);
    }

    private int followers(JsonObject v) {
        int count = v.get("followers").getAsInt();
        String id = "" + v.get("id").getAsInt();
        for (JsonElement e : nodes) {
            JsonObject n = e.getAsJsonObject();
            if ("user_client".equals(str(n, "type")) && ("," + str(n, "field_supermarkets") + ",").contains("," + id + ",")) count++;
        }
        return count;
    }

    private JsonObject discount(int id) {
        for (JsonElement v : venues)
            for (JsonElement d : v.getAsJsonObject().getAsJsonArray("discounts"))
                if (d.getAsJsonObject().get("id").getAsInt() == id) return d.getAsJsonObject();
        return null;
    }

    private JsonObject venueOf(int discountId) {
        for (JsonElement v : venues)
            for (JsonElement d : v.getAsJsonObject().getAsJsonArray("discounts"))
                if (d.getAsJsonObject().get("id").getAsInt() == discountId) return v.getAsJsonObject();
        return null;
    }

    // ---------------------------------------------------------------- wallet, payments, orders

    private double balance(String userClient) {
        return wallets.has(userClient) ? wallets.get(userClient).getAsDouble() : 0;
    }

    private Reply wallet(String uid) {
        if (!wallets.has(uid)) return json(200, "{}");
        JsonObject out = new JsonObject();
        out.addProperty("balance", balance(uid));
        return json(200, out);
    }

    /** Null when every item is a known discount of the venue with enough stock, else the reason. */
    private String checkItems(List<int[]> items, String venueId) {
        if (items.isEmpty()) return "Er staat niets in de bestelling.";
        for (int[] it : items) {
            JsonObject d = discount(it[0]);
            if (d == null || !("" + venueOf(it[0]).get("id").getAsInt()).equals(venueId)) return "Onbekend product " + it[0] + ".";
            if (d.get("quantityCurrent").getAsInt() < it[1]) return str(d, "title") + " is niet meer genoeg op voorraad.";
        }
        return null;
    }

    private void takeStock(List<int[]> items, int sign) {
        for (int[] it : items) {
            JsonObject d = discount(it[0]);
            d.addProperty("quantityCurrent", d.get("quantityCurrent").getAsInt() - sign * it[1]);
        }
    }

    private double total(List<int[]> items) {
        double total = 0;
        for (int[] it : items) total += discount(it[0]).get("discountedPrice").getAsDouble() * it[1];
        return Math.round(total * 100) / 100.0;
    }

    private Reply paymentSession(JsonObject in) {
        String type = str(in, "type"), userClient = str(in, "userclient");
        if (userClient(userClient) == null) return json(406, "[\"Unknown user client.\"]");
        JsonObject r = new JsonObject();
        if (type.equals("order")) {
            List<int[]> items = parseBuyList(str(in, "buylist"));
            String problem = checkItems(items, str(in, "venue"));
            if (problem != null) return json(409, "[\"" + problem + "\"]");
            takeStock(items, 1);
            r.addProperty("buylist", str(in, "buylist"));
            r.addProperty("venue", str(in, "venue"));
        } else if (!type.equals("wallet") || !in.has("amount") || in.get("amount").getAsInt() <= 0) {
            return json(406, "[\"Unknown payment.\"]");
        }
        String transaction = "T" + (nextTransaction++);
        r.addProperty("transaction", transaction);
        r.addProperty("type", type);
        r.addProperty("userclient", userClient);
        r.addProperty("amount", in.has("amount") ? in.get("amount").getAsInt() : 0);
        r.addProperty("email", str(in, "email"));
        r.addProperty("return_url", str(in, "return_url"));
        r.addProperty("status", "reserved");
        r.addProperty("created", backendDate(System.currentTimeMillis()));
        reservations.add(r);
        JsonObject session = new JsonObject();
        session.addProperty("transaction", transaction);
        session.addProperty("amount", r.get("amount").getAsInt());
        session.addProperty("currency", "EUR");
        session.addProperty("returnUrl", str(in, "return_url"));
        JsonObject out = new JsonObject();
        out.addProperty("paymentSession", Base64.getEncoder().encodeToString(session.toString().getBytes(StandardCharsets.UTF_8)));
        out.addProperty("transaction", transaction);
        return json(200, out);
    }

    private Reply cancelReservation(JsonObject in) {
        JsonObject r = find(reservations, "transaction", str(in, "transaction"));
        boolean cancelled = r != null && "reserved".equals(str(r, "status"));
        if (cancelled) {
            r.addProperty("status", "cancelled");
            if ("order".equals(str(r, "type"))) takeStock(parseBuyList(str(r, "buylist")), -1);
        }
        JsonObject out = new JsonObject();
        out.addProperty("cancelled", cancelled);
        return json(200, out);
    }

    private Reply walletPayment(HttpExchange ex, JsonObject in) {
        String userClient = str(in, "userclient"), venue = str(in, "sellerShop");
        List<int[]> items = parseBuyList(str(in, "buyList"));
        String problem = userClient(userClient) == null ? "Onbekende gebruiker." : checkItems(items, venue);
        double total = problem == null ? total(items) : 0, balance = balance(userClient);
        if (problem == null && balance + 0.001 < total)
            problem = "Je tegoed van " + euro(balance) + " is niet genoeg voor " + euro(total) + ".";
        if (problem != null) {
            return html("<html><head><meta charset=\"utf-8\"><title>Betalen met tegoed</title></head><body>"
                    + "<h3>Betalen is niet gelukt</h3><p>" + problem + "</p></body></html>");
        }
        wallets.addProperty(userClient, Math.round((balance - total) * 100) / 100.0);
        takeStock(items, 1);
        JsonObject order = createOrder(userClient, venue, items, total, str(in, "email"), str(in, "reference"), "WALLET");
        String path = ex.getRequestURI().getPath();
        String next = "http://" + ex.getRequestHeaders().getFirst("Host") + path.substring(0, path.lastIndexOf('/') + 1)
                + "adyenpayment.php?merchantReference=" + enc(str(in, "reference")) + "&pspReference=" + str(order, "id")
                + "&authResult=AUTHORISED";
        return html("<html><head><meta charset=\"utf-8\"><meta http-equiv=\"refresh\" content=\"1;url=" + next + "\">"
                + "<title>Betalen met tegoed</title></head><body><h3>Betaald met je tegoed</h3>"
                + "<p>Bestelling #" + str(order, "id") + ": " + euro(total) + ". Nieuw tegoed: " + euro(balance(userClient)) + ".</p>"
                + "<a id=\"next\" href=\"" + next + "\">Verder</a>"
                + "<script>window.location.href='" + next + "';</script></body></html>");
    }

    private JsonObject createOrder(String userClient, String venue, List<int[]> items, double total, String email,
                                   String reference, String via) {
        long start = Long.MAX_VALUE, end = Long.MIN_VALUE;
        JsonArray details = new JsonArray();
        StringBuilder history = new StringBuilder();
        for (int[] it : items) {
            JsonObject d = discount(it[0]), pickup = d.getAsJsonArray("pickups").get(0).getAsJsonObject();
            start = Math.min(start, at(pickup, "startHours"));
            end = Math.max(end, at(pickup, "endHours"));
            JsonObject det = new JsonObject();
            det.addProperty("newp", money(d.get("discountedPrice").getAsDouble()));
            det.addProperty("buyammount", "" + it[1]);
            det.addProperty("title", str(d, "title"));
            det.addProperty("description", str(d, "description"));
            details.add(det);
            history.append(history.length() > 0 ? "," : "").append(str(d, "title"));
        }
        String id = "" + nextOrder++;
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("clientID", userClient);
        o.addProperty("sellerStore", venue);
        o.addProperty("tcode", String.format(Locale.US, "%04d", random.nextInt(10000)));
        o.addProperty("timestamp", backendDate(System.currentTimeMillis()));
        o.addProperty("order_pickup_start", backendDate(start));
        o.addProperty("order_pickup_end", backendDate(end));
        o.addProperty("buyList", buyListString(items));
        o.addProperty("totalPrice", money(total));
        o.addProperty("transactionValue", "" + Math.round(total * 100));
        o.addProperty("transactionCurrency", "EUR");
        o.addProperty("transactionTitle", "Bestelling " + id);
        o.addProperty("transactionStatus", "paid");
        o.addProperty("eventCode", "AUTHORISATION");
        o.addProperty("eventSuccess", "true");
        o.addProperty("operations", via);
        o.addProperty("merchantReference", reference);
        o.addProperty("pspReference", id);
        o.addProperty("shopperReference", userClient);
        o.addProperty("shopperEmail", email);
        o.addProperty("discHistory", history.toString());
        o.add("Details", details);
        orders.add(o);
        return o;
    }

    private List<JsonObject> activeOrders(String userClient) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : orders) {
            JsonObject o = e.getAsJsonObject();
            if (userClient.equals(str(o, "clientID")) && !o.has("order_picked_timestamp")) out.add(o);
        }
        return out;
    }

    private Reply orderHistory(String userClient) {
        JsonArray active = new JsonArray(), history = new JsonArray();
        for (JsonElement e : orders) {
            JsonObject o = e.getAsJsonObject();
            if (userClient.equals(str(o, "clientID"))) (o.has("order_picked_timestamp") ? history : active).add(o);
        }
        JsonObject log = new JsonObject();
        log.add("active", active);
        log.add("history", history);
        JsonObject out = new JsonObject();
        out.add("log", log);
        return json(200, out);
    }

    private Reply pickup(String id) {
        JsonObject o = find(orders, "id", id);
        if (o == null) return json(404, "[\"Unknown order " + id + ".\"]");
        if (!o.has("order_picked_timestamp")) {
            o.addProperty("order_picked_timestamp", backendDate(System.currentTimeMillis()));
            o.addProperty("transactionStatus", "picked_up");
        }
        JsonObject out = new JsonObject();
        out.addProperty("id", id);
        out.addProperty("picked", str(o, "order_picked_timestamp"));
        return json(200, out);
    }

    // ---------------------------------------------------------------- announcements, contact

    private Reply announcements(String afterId) {
        int after = afterId == null || afterId.isEmpty() ? 0 : Integer.parseInt(afterId.trim());
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray("announcements")) {
            if (e.getAsJsonObject().get("nid").getAsInt() > after) list.add(e.getAsJsonObject());
        }
        list.sort((x, y) -> y.get("nid").getAsInt() - x.get("nid").getAsInt());
        JsonArray out = new JsonArray();
        for (JsonObject a : list) out.add(a);
        return json(200, out);
    }

    private Reply contact(JsonObject in) {
        in.addProperty("received", backendDate(System.currentTimeMillis()));
        contactMessages.add(in);
        JsonObject out = new JsonObject();
        out.addProperty("status", "received");
        out.addProperty("id", contactMessages.size());
        return json(200, out);
    }

    // ---------------------------------------------------------------- helpers

    private long at(JsonObject o, String hoursKey) {
        return anchor + Math.round(o.get(hoursKey).getAsDouble() * 3600 * 1000);
    }

    private static String backendDate(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(millis));
    }

    private static String iso(long millis) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date(millis));
    }

    private static String money(double v) {
        return String.format(Locale.US, "%.2f", v);
    }

    private static String euro(double v) {
        return "\u20ac " + money(v).replace('.', ',');
    }

    /** "12/2,15/1" into {discountId, amount} pairs. */
    private static List<int[]> parseBuyList(String s) {
        List<int[]> out = new ArrayList<>();
        for (String part : s.split(",")) {
            String[] kv = part.trim().split("/");
            if (kv[0].matches("\\d+")) out.add(new int[]{Integer.parseInt(kv[0]), kv.length > 1 ? Integer.parseInt(kv[1].trim()) : 1});
        }
        return out;
    }

    private static String buyListString(List<int[]> items) {
        StringBuilder b = new StringBuilder();
        for (int[] it : items) b.append(b.length() > 0 ? "," : "").append(it[0]).append('/').append(it[1]);
        return b.toString();
    }

    /** Any list of ids ("[12, 34]", "12, 34", "12,34") as "12,34". */
    private static String idList(String s) {
        StringBuilder b = new StringBuilder();
        Matcher m = Pattern.compile("\\d+").matcher(s);
        while (m.find()) {
            if (!("," + b + ",").contains("," + m.group() + ",")) b.append(b.length() > 0 ? "," : "").append(m.group());
        }
        return b.toString();
    }

    /** Haversine distance in metres. */
    private static double distance(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }

    private static JsonObject find(JsonArray array, String key, String value) {
        if (value == null) return null;
        for (JsonElement e : array) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(key) && !o.get(key).isJsonNull() && o.get(key).getAsString().equals(value)) return o;
        }
        return null;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static JsonObject obj(String body) {
        JsonElement e = body.trim().isEmpty() ? null : JsonParser.parseString(body);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    private static String enc(String s) {
        try {
            return java.net.URLEncoder.encode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    private static Map<String, String> parseQuery(String raw) throws IOException {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) q.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
        }
        return q;
    }

    private static String readBody(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    /** A 1x1 transparent PNG served for every uploaded file (logos, photos). */
    private static final byte[] PIXEL = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAQAAAC1HAwCAAAAC0lEQVR42mNkYAAAAAYAAjCB0C8AAAAASUVORK5CYII=");
}
