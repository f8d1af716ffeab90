/*
 * Stand-in for the app's servers (update check, courier list, exchange rate, waybill tracking,
 * shipping costs, JNE and J&T APIs). Every answer is computed from the request and from the data
 * file stub-data.json, which is loaded from the classpath on each start().
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class StubServer {
    private static final String CNOTE_PREFIX = "/api1/tracing/api/list/myjne/cnote/";
    private static HttpServer server;
    private static ExecutorService executor;
    private static volatile JsonObject data;

    /** Starts the server once on port System property stub.port (default 18777), with fresh data. */
    public static synchronized void start() {
        if (server != null) return;
        data = load();
        int port = Integer.parseInt(System.getProperty("stub.port", "18777"));
        try {
            server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        } catch (IOException e) {
            throw new IllegalStateException("stub server cannot listen on port " + port, e);
        }
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", StubServer::handle);
        server.start();
    }

    public static synchronized void stop() {
        if (server == null) return;
        server.stop(0);
        executor.shutdownNow();
        server = null;
        executor = null;
    }

    /** The live data; a test may change it before the app asks. */
    public static JsonObject data() {
        if (data == null) data = load();
        return data;
    }

    public static void main(String[] args) throws InterruptedException {
        start();
        System.out.println("StubServer listening on localhost:" + System.getProperty("stub.port", "18777"));
        Thread.currentThread().join();
    }

    private static JsonObject load() {
        InputStream in = StubServer.class.getResourceAsStream("/stub-data.json");
        if (in == null) throw new IllegalStateException("stub-data.json not on the classpath");
        try (InputStreamReader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(r).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            JsonElement answer = route(path == null ? "" : path, params(ex));
            if (answer == null) {
                ex.sendResponseHeaders(404, -1);
                return;
            }
            byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            ex.sendResponseHeaders(200, body.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(body);
            }
        } finally {
            ex.close();
        }
    }

    private static JsonElement route(String path, Map<String, String> p) {
        switch (path) {
            case "/_mob_cek_versi.php": return version(p.get("app"));
            case "/_mob_get_kurir.php": return courierList();
            case "/_mob_kurs.php":
                return wrap(status(200, "OK"), "result", obj("value", data().get("kurs").getAsString()));
            case "/_mob_cek_resi.php": return track(decrypt(p.get("resi")), decrypt(p.get("kurir")));
            case "/_mob_ongkir_data.php": case "/api1/": case "/api1": case "/api2/": case "/api2":
                return costs(p);
            case "/api2/jandt-app-ifd-web/router.do": return jntTariff(p.get("data"));
            default:
                return path.startsWith(CNOTE_PREFIX) ? jneCnote(path.substring(CNOTE_PREFIX.length()), p) : null;
        }
    }

    private static JsonElement version(String app) {
        JsonArray out = new JsonArray();
        JsonObject apps = data().getAsJsonObject("apps");
        if (app != null && apps.has(app)) {
            JsonObject e = apps.getAsJsonObject(app);
            out.add(obj("current_version", str(e, "current_version"), "link_replace_app", str(e, "link_replace_app"),
                    "force_replace", str(e, "force_replace")));
        }
        return out;
    }

    private static JsonElement courierList() {
        JsonArray out = new JsonArray();
        for (JsonElement c : data().getAsJsonArray("couriers")) out.add(obj("kode", str(c.getAsJsonObject(), "code")));
        return out;
    }

    private static JsonElement track(String number, String courier) {
        JsonObject w = findWaybill(number, courier);
        if (w == null) return wrap(status(400, "Invalid waybill"));
        JsonObject s = w.getAsJsonObject("shipper"), r = w.getAsJsonObject("receiver"), pod = w.getAsJsonObject("pod");
        JsonArray manifest = new JsonArray();
        for (JsonElement e : w.getAsJsonArray("history")) {
            JsonObject h = e.getAsJsonObject();
            manifest.add(obj("manifest_date", str(h, "date"), "manifest_time", str(h, "time"),
                    "manifest_description", str(h, "desc"), "city_name", str(h, "city")));
        }
        JsonObject result = obj(
                "summary", obj("waybill_number", str(w, "number"), "service_code", str(w, "service"),
                        "waybill_date", str(w, "date"), "shipper_name", str(s, "name"), "receiver_name", str(r, "name"),
                        "origin", str(s, "city"), "destination", str(r, "city")),
                "details", obj("waybill_time", str(w, "time"), "weight", str(w, "weight"),
                        "receiver_address1", str(r, "addr1"), "receiver_address2", str(r, "addr2"),
                        "receiver_address3", str(r, "addr3")),
                "delivery_status", obj("status", str(w, "status"), "pod_receiver", str(pod, "receiver"),
                        "pod_date", str(pod, "date"), "pod_time", str(pod, "time")),
                "manifest", manifest);
        return wrap(status(200, "OK"), "result", result);
    }

    /** Shipping costs; origin, dest, weight and kurir are encrypted, kurir may be empty (all couriers). */
    private static JsonElement costs(Map<String, String> p) {
        String origin = decrypt(p.get("origin")), dest = decrypt(p.get("dest"));
        String kurir = isEmpty(p.get("kurir")) ? "" : decrypt(p.get("kurir"));
        int weight = parseWeight(decrypt(p.get("weight")));
        JsonObject query = obj("origin", origin, "destination", dest, "weight", Math.max(weight, 0), "courier", kurir);
        if (weight < 0) return wrap(obj("query", query), "status", status(400, "Berat tidak valid").get("status"));
        JsonArray results = new JsonArray();
        for (String code : askedCouriers(kurir)) {
            JsonArray services = services(origin, dest, code);
            if (services == null) continue;
            JsonArray costs = new JsonArray();
            for (JsonElement e : services) {
                JsonObject sv = e.getAsJsonObject();
                JsonArray cost = new JsonArray();
                cost.add(obj("value", cost(weight, sv), "etd", str(sv, "etd"), "note", ""));
                costs.add(obj("service", str(sv, "service"), "description", str(sv, "description"), "cost", cost));
            }
            results.add(obj("code", code, "name", str(courier(code), "name"), "costs", costs));
        }
        if (results.size() == 0) return wrap(obj("query", query), "status", status(400, "Tidak ada tarif").get("status"));
        JsonObject ro = obj("query", query, "status", status(200, "OK").get("status"), "results", results);
        return wrap(ro);
    }

    private static JsonElement jneCnote(String number, Map<String, String> p) {
        if (isEmpty(p.get("username")) || isEmpty(p.get("api_key"))) return obj("error", "Unauthorized", "status", false);
        JsonObject w = findWaybill(number, "jne");
        if (w == null) return obj("error", "Cnote No. Not Found.", "status", false);
        JsonObject s = w.getAsJsonObject("shipper"), r = w.getAsJsonObject("receiver"), pod = w.getAsJsonObject("pod");
        // publish_rate: price per kg of the waybill's service on its route; amount: that price times the weight
        JsonArray services = services(str(s, "city"), str(r, "city"), "jne");
        int price = 0;
        for (int i = 0; services != null && i < services.size(); i++) {
            JsonObject sv = services.get(i).getAsJsonObject();
            if (str(sv, "service").equalsIgnoreCase(str(w, "service"))) price = sv.get("price").getAsInt();
        }
        int kg = (int) Math.max(1, Math.ceil(w.get("weight").getAsDouble()));
        String date = str(w, "date") + " " + str(w, "time");
        String podDate = str(pod, "date") == null ? null : str(pod, "date") + " " + str(pod, "time");
        JsonObject cnote = obj("cnote_no", str(w, "number"), "cnote_date", date, "cnote_services_code", str(w, "service"),
                "cnote_receiver_name", str(r, "name"), "city_name", str(r, "city"), "cnote_pod_date", podDate,
                "cnote_pod_receiver", str(pod, "receiver"), "pod_status", str(w, "status"), "weight", str(w, "weight"),
                "amount", String.valueOf(kg * price), "goods_desc", str(w, "goods"), "publish_rate", String.valueOf(price));
        JsonArray detail = new JsonArray();
        detail.add(obj("cnote_no", str(w, "number"), "cnote_date", date, "cnote_weight", str(w, "weight"),
                "cnote_origin", str(s, "city"), "cnote_shipper_name", str(s, "name"),
                "cnote_shipper_addr1", str(s, "addr1"), "cnote_shipper_addr2", str(s, "addr2"),
                "cnote_shipper_addr3", str(s, "addr3"), "cnote_shipper_city", str(s, "city"),
                "cnote_receiver_name", str(r, "name"), "cnote_receiver_addr1", str(r, "addr1"),
                "cnote_receiver_addr2", str(r, "addr2"), "cnote_receiver_addr3", str(r, "addr3"),
                "cnote_receiver_city", str(r, "city")));
        JsonArray history = new JsonArray();
        for (JsonElement e : w.getAsJsonArray("history")) {
            JsonObject h = e.getAsJsonObject();
            history.add(obj("date", str(h, "date") + " " + str(h, "time"), "desc", str(h, "desc"), "code", str(h, "code")));
        }
        return obj("cnote", cnote, "detail", detail, "history", history);
    }

    /** J&T tariff: data is a JSON string {"origin","destination","weight" (grams)}. */
    private static JsonElement jntTariff(String json) {
        JsonArray list = new JsonArray();
        try {
            JsonObject q = JsonParser.parseString(json).getAsJsonObject();
            int weight = parseWeight(q.get("weight").getAsString());
            JsonArray services = weight < 0 ? null
                    : services(q.get("origin").getAsString(), q.get("destination").getAsString(), "jnt");
            for (int i = 0; services != null && i < services.size(); i++) {
                JsonObject sv = services.get(i).getAsJsonObject();
                list.add(obj("layanan", str(sv, "service"), "tarif", String.valueOf(cost(weight, sv))));
            }
        } catch (RuntimeException e) {
            list = new JsonArray(); // missing or malformed data: no tariff
        }
        return obj("error", list.size() == 0, "data", list);
    }

    private static JsonObject findWaybill(String number, String courier) {
        if (isEmpty(number) || courier == null) return null;
        for (JsonElement e : data().getAsJsonArray("waybills")) {
            JsonObject w = e.getAsJsonObject();
            if (str(w, "number").equalsIgnoreCase(number.trim()) && str(w, "courier").equalsIgnoreCase(courier.trim())) {
                return w;
            }
        }
        return null;
    }

    /** The services of a courier on a route (either direction), or null if none. */
    private static JsonArray services(String origin, String dest, String courier) {
        if (origin == null || dest == null) return null;
        String o = origin.trim(), d = dest.trim();
        for (JsonElement e : data().getAsJsonArray("tariffs")) {
            JsonObject t = e.getAsJsonObject();
            String a = str(t, "a"), b = str(t, "b");
            boolean match = (a.equalsIgnoreCase(o) && b.equalsIgnoreCase(d)) || (b.equalsIgnoreCase(o) && a.equalsIgnoreCase(d));
            JsonObject couriers = t.getAsJsonObject("couriers");
            if (match && couriers.has(courier) && couriers.getAsJsonArray(courier).size() > 0) {
                return couriers.getAsJsonArray(courier);
            }
        }
        return null;
    }

    private static JsonObject courier(String code) {
        for (JsonElement e : data().getAsJsonArray("couriers")) {
            if (str(e.getAsJsonObject(), "code").equalsIgnoreCase(code)) return e.getAsJsonObject();
        }
        return null;
    }

    /** Courier codes asked for: all for "" or "semua kurir", else the known ones of a ':'-separated list. */
    private static List<String> askedCouriers(String kurir) {
        List<String> out = new ArrayList<>();
        boolean all = isEmpty(kurir) || kurir.trim().equalsIgnoreCase("semua kurir");
        for (JsonElement e : data().getAsJsonArray("couriers")) {
            String code = str(e.getAsJsonObject(), "code");
            if (all) out.add(code);
            else for (String k : kurir.split(":")) if (k.trim().equalsIgnoreCase(code)) out.add(code);
        }
        return out;
    }

    private static int cost(int grams, JsonObject service) {
        return Math.max(1, (grams + 999) / 1000) * service.get("price").getAsInt();
    }

    /** Grams as a non-negative int, or -1 when not a number. */
    private static int parseWeight(String s) {
        try {
            int w = Integer.parseInt(s == null ? "" : s.trim());
            return w < 0 ? -1 : w;
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /** Query parameters and form body fields, URL-decoded. */
    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<>();
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        InputStream in = ex.getRequestBody();
        byte[] b = new byte[4096];
        for (int n; (n = in.read(b)) > 0; ) buf.write(b, 0, n);
        for (String form : new String[] {ex.getRequestURI().getRawQuery(), new String(buf.toByteArray(), StandardCharsets.UTF_8)}) {
            if (form == null) continue;
            for (String pair : form.split("&")) {
                if (pair.isEmpty()) continue;
                int i = pair.indexOf('=');
                String k = i < 0 ? pair : pair.substring(0, i), v = i < 0 ? "" : pair.substring(i + 1);
                p.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
            }
        }
        return p;
    }

    /** Decrypts the app's MCrypt hex (AES/CBC/NoPadding, zero padded); "" when missing or malformed. */
    static String decrypt(String hex) {
        if (hex == null || hex.trim().length() % 2 != 0) return "";
        try {
            String h = hex.trim();
            byte[] in = new byte[h.length() / 2];
            for (int i = 0; i < in.length; i++) in[i] = (byte) Integer.parseInt(h.substring(2 * i, 2 * i + 2), 16);
            JsonObject c = data().getAsJsonObject("crypt");
            Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(str(c, "key").getBytes(StandardCharsets.US_ASCII), "AES"),
                    new IvParameterSpec(str(c, "iv").getBytes(StandardCharsets.US_ASCII)));
            byte[] plain = cipher.doFinal(in);
            int n = plain.length;
            while (n > 0 && plain[n - 1] == 0) n--;
            return new String(plain, 0, n, StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }

    /** A JSON object from key/value pairs; null values become JSON null. */
    private static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            Object v = kv[i + 1];
            JsonElement e = v == null ? JsonNull.INSTANCE : v instanceof JsonElement ? (JsonElement) v
                    : v instanceof Number ? new JsonPrimitive((Number) v)
                    : v instanceof Boolean ? new JsonPrimitive((Boolean) v) : new JsonPrimitive(v.toString());
            o.add((String) kv[i], e);
        }
        return o;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static boolean isEmpty(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static JsonObject status(int code, String description) {
        return obj("status", obj("code", code, "description", description));
    }

    /** {"rajaongkir": inner}, with an extra member added to inner when given. */
    private static JsonObject wrap(JsonObject inner, Object... extra) {
        if (extra.length == 2) inner.add((String) extra[0], (JsonElement) extra[1]);
        return obj("rajaongkir", inner);
    }
}
