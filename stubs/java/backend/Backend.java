// Stand-in for the app's backend: a JSON server on loopback with its state in memory, seeded from stubs/backend-seed.json.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public class Backend implements HttpHandler {

    static final List<String> PROFILE = Arrays.asList("nama", "tanggallahir", "kota", "bio", "jeniskelamin", "alamat",
            "pekerjaan", "hobi", "anakke", "darisaudara", "kesiapanmenikah", "targetmenikah", "kriteriapasangan", "hallain",
            "pendidikan", "suku", "agama", "statusnikah", "memilikianak", "merokok", "bertato", "tinggi", "berat", "tipebadan");
    static final List<String> OTHER = Arrays.asList("foto1", "foto2", "foto3", "foto4", "foto5", "foto6", "regid",
            "is_verified", "latitude", "longitude");
    static final DateTimeFormatter ACTIVE = DateTimeFormatter.ofPattern("MM/dd/yyyy HH:mm:ss");
    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final DateTimeFormatter EXPIRY = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss.SSS");
    static final int PAGE = 30;

    private final HttpServer server;
    private final JSONObject settings;
    private final JSONArray prices;
    private final List<JSONObject> users = new ArrayList<>(), likes = new ArrayList<>(), relations = new ArrayList<>(),
            messages = new ArrayList<>(), bills = new ArrayList<>(), reports = new ArrayList<>();
    private final Map<String, byte[]> photos = new HashMap<>();
    private int seq = 1000;

    public static void main(String[] args) throws IOException {
        Backend b = start(Integer.parseInt(args[0]));
        System.out.println("Backend on http://127.0.0.1:" + b.port());
    }

    public static Backend start(int port) throws IOException {
        Backend b = new Backend(port);
        b.server.start();
        return b;
    }

    private Backend(int port) throws IOException {
        InputStream in = Backend.class.getResourceAsStream("/backend-seed.json");
        try (InputStream seedIn = in != null ? in : new FileInputStream("stubs/backend-seed.json")) {
            JSONObject seed = new JSONObject(new String(seedIn.readAllBytes(), StandardCharsets.UTF_8));
            settings = seed.getJSONObject("settings");
            prices = seed.getJSONArray("prices");
            JSONArray list = seed.getJSONArray("users");
            for (int i = 0; i < list.length(); i++) {
                JSONObject u = newUser(list.getJSONObject(i));
                String name = "seed" + u.getString("id") + ".png";
                photos.put(name, png(Color.HSBtoRGB(i / 7f, 0.4f, 0.95f)));
                u.put("foto1", name);
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    // Nothing in the app pays a bill: a test marks one paid here. False if no bill has this id_tagihan.
    public synchronized boolean markBillPaid(String idTagihan) {
        JSONObject b = find(bills, "id_tagihan", idTagihan);
        try {
            return b != null && b.put("status", "1") != null;
        } catch (JSONException e) {
            return false;
        }
    }

    // A copy of everything stored, for tests to read.
    public synchronized JSONObject state() {
        try {
            return new JSONObject(new JSONObject().put("users", new JSONArray(users)).put("likes", new JSONArray(likes))
                    .put("relations", new JSONArray(relations)).put("messages", new JSONArray(messages))
                    .put("bills", new JSONArray(bills)).put("reports", new JSONArray(reports)).toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String type = "application/json; charset=utf-8";
        int code = 200;
        byte[] out;
        try {
            if (path.equals("/loadfoto")) {
                out = photos.get(photoName(ex.getRequestURI().getRawQuery()));
                type = "image/png";
                if (out == null) throw new IllegalArgumentException("no photo");
            } else {
                byte[] body = ex.getRequestBody().readAllBytes();
                JSONObject req = path.equals("/upload_photos") ? multipart(ex.getRequestHeaders().getFirst("Content-Type"), body)
                        : new JSONObject(body.length == 0 ? "{}" : new String(body, StandardCharsets.UTF_8));
                out = reply(path, req).toString().getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            code = 404;
            type = "text/plain";
            out = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, out.length);
        ex.getResponseBody().write(out);
        ex.close();
    }

    JSONObject reply(String path, JSONObject req) throws Exception {
        JSONObject r = new JSONObject().put("status", "1");
        JSONObject me = find(users, "email", req.optString("email"));
        if (path.equals("/settings")) return r.put("res", new JSONArray().put(settings));
        if (path.equals("/prices")) return r.put("res", prices);
        if (path.equals("/login") && me == null && !req.optString("email").isEmpty()) {
            me = newUser(new JSONObject().put("email", req.getString("email")).put("nama", req.optString("nama")));
            r.put("baru", "1");
        }
        if (me == null) return r.put("status", "0").put("hasil", "Pengguna tidak dikenal").put("res", new JSONArray());
        me.put("last_login", ACTIVE.format(LocalDateTime.now()));
        if (!req.optString("latitude").isEmpty() && !req.optString("longitude").isEmpty()) {
            me.put("latitude", req.getString("latitude")).put("longitude", req.getString("longitude"));
        }
        String myId = me.getString("id");
        JSONObject rel = find(relations, "relid", req.optString("relid"));
        if (rel != null && !myId.equals(rel.getString("user1")) && !myId.equals(rel.getString("user2"))) rel = null;
        JSONArray res = new JSONArray();
        switch (path) {
            case "/login":
                if (!req.optString("regid").isEmpty()) me.put("regid", req.getString("regid"));
                return r.put("hasil", "Login berhasil").put("baru", r.optString("baru", "0")).put("res", res.put(view(me, me)));
            case "/update_profile":
                for (String k : PROFILE) if (req.has(k)) me.put(k, req.getString(k));
                return r.put("hasil", "Profil berhasil diperbarui");
            case "/upload_photos":
                for (int i = 1; i <= 6; i++) if (req.has("foto" + i)) me.put("foto" + i, req.getString("foto" + i));
                return r.put("hasil", "Foto berhasil diunggah");
            case "/location":
                return r.put("hasil", "Lokasi tersimpan");
            case "/profile":
                JSONObject u = find(users, "id", req.optString("id"));
                if (u == null) return r.put("status", "0").put("hasil", "Profil tidak ditemukan");
                return r.put("hasil", "ok").put("res", res.put(view(u, me)));
            case "/report":
                reports.add(new JSONObject().put("id", req.optString("id")).put("pelapor_id", myId)
                        .put("laporan", req.optString("laporan")).put("created_at", DAY.format(LocalDateTime.now())));
                return r.put("hasil", "Laporan diterima");
            case "/delete_account":
                users.remove(me);
                likes.removeIf(l -> myId.equals(l.optString("from")) || myId.equals(l.optString("to")));
                relations.removeIf(x -> myId.equals(x.optString("user1")) || myId.equals(x.optString("user2")));
                messages.removeIf(m -> find(relations, "relid", m.optString("relid")) == null);
                return r.put("hasil", "Akun dihapus");
            case "/search":
                int min = req.optInt("umurmin", 0), max = req.optInt("umurmax", 200), skip = req.optInt("page", 0) * PAGE;
                double radius = req.optDouble("dist", 100) * 1000;
                String g = req.optString("jeniskelamin");
                String want = g.contains("Perempuan") ? "Perempuan" : g.contains("Laki") ? "Laki" : "";
                for (JSONObject c : users) {
                    int age = age(c);
                    long m = metres(me, c);
                    if (c == me || age < min || age > max || m < 0 || m > radius || !c.optString("jeniskelamin").contains(want)
                            || relation(myId, c.getString("id")) != null) continue;
                    if (skip-- <= 0 && res.length() < PAGE) res.put(view(c, me));
                }
                return r.put("res", res);
            case "/like":
                String other = myId.equals(req.optString("id_user1")) ? req.optString("id_user2") : req.optString("id_user1");
                if (find(users, "id", other) == null || other.equals(myId)) return r.put("status", "0").put("hasil", "0");
                if (!liked(myId, other)) likes.add(new JSONObject().put("from", myId).put("to", other));
                rel = relation(myId, other);
                boolean mutual = liked(other, myId) && (rel == null || rel.optString("blocked").isEmpty());
                if (mutual && rel == null) rel = newRelation(myId, other);
                return r.put("hasil", mutual ? "1" : "0").put("relid", mutual ? rel.getString("relid") : "");
            case "/liked_by":
                for (JSONObject l : likes) {
                    JSONObject liker = find(users, "id", l.getString("from"));
                    JSONObject x = relation(myId, l.getString("from"));
                    if (myId.equals(l.getString("to")) && liker != null && (x == null || x.optString("blocked").isEmpty())) {
                        res.put(view(liker, me));
                    }
                }
                return r.put("res", res);
            case "/block":
                if (rel != null) rel.put("blocked", myId);
                return chatList(me, r);
            case "/chat_delete":
                if (rel != null) rel.put("cut" + side(rel, myId), lastId(rel, ""));
                return chatList(me, r);
            case "/chat_list":
                return chatList(me, r);
            case "/instant_message":
                other = myId.equals(req.optString("id_user1")) ? req.optString("id_user2") : req.optString("id_user1");
                if (find(users, "id", other) == null || other.equals(myId)) return r.put("status", "0");
                rel = relation(myId, other);
                if (rel == null) rel = newRelation(myId, other);
                if (!rel.optString("blocked").isEmpty()) return r.put("status", "0");
                store(rel, myId, req.optString("pesan"), req.optString("id_unik"));
                return r.put("relid", rel.getString("relid"));
            case "/chat_send":
                if (rel == null || !rel.optString("blocked").isEmpty()) return r.put("status", "0").put("res", res);
                store(rel, myId, req.optString("message"), req.optString("id_unik"));
                // fall through: the reply is the messages after the given id
            case "/chat_load":
                if (rel == null) return r.put("status", "0").put("res", res);
                int after = Math.max(num(req.optString("id")), num(rel.optString("cut" + side(rel, myId))));
                for (JSONObject m : messages) {
                    if (m.getString("relid").equals(rel.getString("relid")) && num(m.getString("id")) > after) res.put(m);
                }
                return r.put("res", res);
            case "/create_bill":
                JSONObject item = find(prices, "id", req.optString("produk_id"));
                if (item == null || num(item.getString("stok")) <= 0) return r.put("status", "0").put("hasil", "Stok habis");
                item.put("stok", String.valueOf(num(item.getString("stok")) - 1));
                String id = String.valueOf(++seq);
                LocalDateTime now = LocalDateTime.now();
                bills.add(new JSONObject().put("id", id).put("id_tagihan", "INV" + id).put("harga", item.getString("harga"))
                        .put("koin", item.getString("koin")).put("tipe_transaksi", item.getString("tipe"))
                        .put("tipe_transfer", req.optString("pby")).put("created_at", DAY.format(now))
                        .put("expired_at", EXPIRY.format(now.plusDays(1))).put("status", "0")
                        .put("email", me.getString("email")).put("regid", req.optString("regid")));
                return r.put("hasil", "Tagihan dibuat").put("id_tagihan", "INV" + id);
            case "/bills":
            case "/payment_status":
                for (JSONObject b : bills) if (b.getString("email").equals(me.getString("email"))) res.put(b);
                return r.put("res", res);
            case "/confirm_payment":
                JSONObject bill = find(bills, "id_tagihan", req.optString("id_tagihan"));
                if (bill == null || !bill.getString("email").equals(me.getString("email"))) return r.put("status", "0");
                bill.put("konfirmasi", new JSONObject().put("waktu", req.optString("konfirmasi"))
                        .put("nominal", req.optString("konfirm_nominal")).put("keterangan", req.optString("konfirm_keterangan"))
                        .put("transfer", req.optString("konfirm_transfer")));
                return r.put("hasil", "Konfirmasi diterima");
            case "/upgrade_vip":
                me.put("is_verified", "1");
                return r.put("hasil", "VIP aktif");
            default:
                throw new IllegalArgumentException("unknown path " + path);
        }
    }

    JSONObject chatList(JSONObject me, JSONObject r) throws Exception {
        String myId = me.getString("id");
        List<JSONObject> mine = new ArrayList<>();
        for (JSONObject x : relations) {
            if ((myId.equals(x.getString("user1")) || myId.equals(x.getString("user2"))) && x.optString("blocked").isEmpty()) mine.add(x);
        }
        mine.sort(Comparator.comparingInt(x -> num(lastId(x, myId))));
        JSONArray res = new JSONArray();
        for (JSONObject x : mine) {
            JSONObject m = find(messages, "id", lastId(x, myId));
            String other = x.getString(myId.equals(x.getString("user1")) ? "user2" : "user1");
            res.put(view(find(users, "id", other), me).put("relid", x.getString("relid")).put("pesan", m == null ? "" : m.getString("message")));
        }
        return r.put("res", res);
    }

    // The id of the relation's last message that this user has not deleted ("" = none); myId "" ignores deletions.
    String lastId(JSONObject rel, String myId) {
        String last = "";
        for (JSONObject m : messages) if (m.optString("relid").equals(rel.optString("relid"))) last = m.optString("id");
        String cut = myId.isEmpty() ? "" : rel.optString("cut" + side(rel, myId));
        return num(last) > num(cut) ? last : "";
    }

    void store(JSONObject rel, String from, String text, String idUnik) throws Exception {
        JSONObject m = idUnik.isEmpty() ? null : find(messages, "id_unik", idUnik);
        if (m != null && m.getString("relid").equals(rel.getString("relid"))) {
            m.put("message", text);
            return;
        }
        String to = rel.getString(from.equals(rel.getString("user1")) ? "user2" : "user1");
        String id = String.valueOf(++seq);
        messages.add(new JSONObject().put("id", id).put("message", text).put("pengirim_id", from).put("penerima_id", to)
                .put("created_at", ACTIVE.format(LocalDateTime.now())).put("relid", rel.getString("relid"))
                .put("id_unik", idUnik.isEmpty() ? id : idUnik));
    }

    // A user as the app reads one: photo URLs, age in years, distance to `me` in whole metres, ids under every name read.
    JSONObject view(JSONObject u, JSONObject me) throws Exception {
        JSONObject v = new JSONObject(u.toString());
        for (int i = 1; i <= 6; i++) {
            String f = u.getString("foto" + i);
            v.put("foto" + i, f.isEmpty() ? "" : "http://127.0.0.1:" + port() + "/loadfoto?img=/" + f);
        }
        String m = String.valueOf(Math.max(metres(me, u), 0));
        return v.put("iduser", u.getString("id")).put("penerima_id", u.getString("id")).put("penerimaregid", u.getString("regid"))
                .put("umur", String.valueOf(Math.max(age(u), 0))).put("jarak", m).put("distance_in_km", m);
    }

    JSONObject newUser(JSONObject u) throws JSONException {
        for (String k : PROFILE) if (!u.has(k)) u.put(k, "");
        for (String k : OTHER) if (!u.has(k)) u.put(k, k.equals("is_verified") ? "0" : "");
        if (!u.has("id")) u.put("id", String.valueOf(++seq));
        users.add(u.put("last_login", ACTIVE.format(LocalDateTime.now())));
        return u;
    }

    JSONObject newRelation(String a, String b) throws JSONException {
        boolean aFirst = num(a) < num(b);
        JSONObject x = new JSONObject().put("relid", String.valueOf(++seq)).put("user1", aFirst ? a : b).put("user2", aFirst ? b : a);
        relations.add(x);
        return x;
    }

    JSONObject relation(String a, String b) {
        for (JSONObject x : relations) {
            String u1 = x.optString("user1"), u2 = x.optString("user2");
            if ((u1.equals(a) && u2.equals(b)) || (u1.equals(b) && u2.equals(a))) return x;
        }
        return null;
    }

    boolean liked(String from, String to) {
        for (JSONObject l : likes) if (l.optString("from").equals(from) && l.optString("to").equals(to)) return true;
        return false;
    }

    static String side(JSONObject rel, String myId) {
        return myId.equals(rel.optString("user1")) ? "1" : "2";
    }

    static JSONObject find(Iterable<JSONObject> list, String key, String value) {
        for (JSONObject o : list) if (o.optString(key).equals(value) && !value.isEmpty()) return o;
        return null;
    }

    static JSONObject find(JSONArray list, String key, String value) throws JSONException {
        List<JSONObject> l = new ArrayList<>();
        for (int i = 0; i < list.length(); i++) l.add(list.getJSONObject(i));
        return find(l, key, value);
    }

    static int num(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static int age(JSONObject u) {
        try {
            return Period.between(LocalDate.parse(u.optString("tanggallahir")), LocalDate.now()).getYears();
        } catch (RuntimeException e) {
            return -1;
        }
    }

    // Haversine distance in whole metres, -1 when either position is unknown.
    static long metres(JSONObject a, JSONObject b) {
        try {
            double la1 = Math.toRadians(Double.parseDouble(a.optString("latitude")));
            double la2 = Math.toRadians(Double.parseDouble(b.optString("latitude")));
            double dLon = Math.toRadians(Double.parseDouble(b.optString("longitude")) - Double.parseDouble(a.optString("longitude")));
            double h = Math.pow(Math.sin((la2 - la1) / 2), 2) + Math.cos(la1) * Math.cos(la2) * Math.pow(Math.sin(dLon / 2), 2);
            return Math.round(2 * 6371000 * Math.asin(Math.sqrt(h)));
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    static String photoName(String query) {
        for (String p : String.valueOf(query).split("&")) {
            if (p.startsWith("img=")) return URLDecoder.decode(p.substring(4), StandardCharsets.UTF_8).replaceFirst("^/", "");
        }
        return "";
    }

    // Multipart form: text parts become fields; file parts are stored as photos under their file name, the field holding it.
    JSONObject multipart(String contentType, byte[] body) throws Exception {
        String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + 9).replace("\"", "");
        JSONObject req = new JSONObject();
        for (String part : new String(body, StandardCharsets.ISO_8859_1).split(Pattern.quote(boundary))) {
            int h = part.indexOf("\r\n\r\n");
            Matcher name = Pattern.compile("; name=\"([^\"]*)\"").matcher(part);
            if (h < 0 || !name.find() || name.start() > h) continue;
            byte[] data = part.substring(h + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
            Matcher file = Pattern.compile("filename=\"([^\"/]+)\"").matcher(part.substring(0, h));
            if (file.find()) {
                photos.put(file.group(1), data);
                req.put(name.group(1), file.group(1));
            } else {
                req.put(name.group(1), new String(data, StandardCharsets.UTF_8));
            }
        }
        return req;
    }

    static byte[] png(int rgb) throws IOException {
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        int[] pixels = new int[64 * 64];
        Arrays.fill(pixels, rgb);
        img.setRGB(0, 0, 64, 64, pixels, 0, 64);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }
}
