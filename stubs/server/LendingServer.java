/*
 * Stand-in for the lending server the app calls, which is not available here. A small working
 * replacement on the JDK's HttpServer (127.0.0.1, a free port), started in-process by the tests and
 * the start. It keeps users, SMS codes, sessions, a product catalogue, verification progress, forms,
 * contacts and orders, and answers every endpoint of app.api.ApiRequests from that state:
 * POST app/<method> with a JSON body (uploadImage: multipart), headers token/uid, answers
 * {code, message, data}; code -2 = not signed in. The web pages and pictures it hands out are served
 * by itself (h5/..., privacy-agreement.html, img/..., file/...). The SMS code goes to a log line
 * and to lastCode(phone).
 */
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;

import javax.imageio.ImageIO;

public final class LendingServer {
    /** Links into the app's own screens (Router.scheme). */
    public static final String APP_LINK = "app://danamega/";
    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final Charset LATIN1 = Charset.forName("ISO-8859-1");
    private static final long DAY = 24L * 3600 * 1000;
    private static final int UNFINISHED = 7, DISBURSED = 6, SETTLED = 5, DRAFT = 0;
    private static final String[] STEP_TYPES = {"public", "personal", "job", "bank", "ext"};
    private static final String[] STEP_TITLES = {"Verifikasi identitas", "Informasi pribadi", "Informasi pekerjaan", "Rekening bank", "Kontak darurat"};
    /** Form rows per type: cate, code (post key), title, subtitle, enum options "name:type|..." or "1" for a digits-only text row. */
    private static final Map<String, String[][]> FORMS = new HashMap<>();
    private static final String LINEAL = "Ayah:1|Ibu:2|Pasangan:3|Anak:4", OTHER = "Saudara kandung:5|Teman:6|Rekan kerja:7";

    static {
        FORMS.put("personal", new String[][]{
                {"tip", "", "Pastikan data sesuai dengan KTP Anda", "", ""},
                {"enum", "education", "Pendidikan terakhir", "Pilih pendidikan", "SD:1|SMP:2|SMA/SMK:3|Diploma:4|S1:5|S2/S3:6"},
                {"enum", "marital_status", "Status pernikahan", "Pilih status", "Belum menikah:1|Menikah:2|Cerai:3"},
                {"txt", "email", "Email", "Masukkan email", ""},
                {"citySelect", "home_city", "Kota tempat tinggal", "Pilih provinsi, kota, kecamatan", ""},
                {"txt", "home_address", "Alamat lengkap", "Jalan, nomor rumah, RT/RW", ""}});
        FORMS.put("job", new String[][]{
                {"enum", "job_type", "Pekerjaan", "Pilih pekerjaan", "Karyawan swasta:1|PNS:2|Wiraswasta:3|Pelajar:4|Lainnya:5"},
                {"txt", "company_name", "Nama perusahaan", "Masukkan nama perusahaan", ""},
                {"txt", "company_phone", "Telepon perusahaan", "Masukkan nomor telepon", "1"},
                {"citySelect", "company_city", "Kota perusahaan", "Pilih provinsi, kota, kecamatan", ""},
                {"enum", "monthly_income", "Penghasilan bulanan", "Pilih penghasilan", "< Rp 3 juta:1|Rp 3-5 juta:2|Rp 5-10 juta:3|> Rp 10 juta:4"}});
        FORMS.put("bank", new String[][]{
                {"tip", "", "Rekening harus atas nama Anda sendiri", "", ""},
                {"enum", "bank_code", "Bank", "Pilih bank", "BCA:1|BRI:2|BNI:3|Mandiri:4|CIMB Niaga:5"},
                {"txt", "bank_account", "Nomor rekening", "Masukkan nomor rekening", "1"}});
    }

    private static final class Product {
        final String id, name, desc;
        final long[] amounts;
        final int[] terms;
        final double dayRate, feeRate;
        final String[] tags, steps;

        Product(String id, String name, String desc, long[] amounts, int[] terms, double dayRate, double feeRate, String[] tags, String... steps) {
            this.id = id; this.name = name; this.desc = desc; this.amounts = amounts; this.terms = terms;
            this.dayRate = dayRate; this.feeRate = feeRate; this.tags = tags; this.steps = steps;
        }

        long max() { return amounts[amounts.length - 1]; }
        String amountRange() { return rp(amounts[0]) + " - " + rp(max()); }
        String termRange() { return terms[0] + "-" + terms[terms.length - 1] + " hari"; }
    }

    private static final class User {
        final String uid, phone, liveKey;
        String face, idImage, name = "", idNumber = "", birthday = "";
        long faceTime;
        final List<Long> faceTries = new ArrayList<>();
        /** Saved forms and contacts, keyed "productId/type". */
        final Map<String, Map<String, String>> forms = new HashMap<>();

        User(String uid, String phone, String liveKey) { this.uid = uid; this.phone = phone; this.liveKey = liveKey; }

        boolean identityDone() { return face != null && idImage != null && !idNumber.isEmpty(); }
    }

    private static final class Order {
        final String no, uid;
        final Product product;
        int status = DRAFT, term;
        long amount, applied, disbursed, settled;

        Order(String no, String uid, Product product) { this.no = no; this.uid = uid; this.product = product; }

        long due() { return disbursed + term * DAY; }
        long repay() { return amount + Math.round(amount * product.dayRate * term); }
    }

    /** Thrown to answer a non-zero code with its message. */
    private static final class Fail extends RuntimeException {
        final int code;

        Fail(int code, String message) { super(message); this.code = code; }
    }

    private final HttpServer http;
    private final String base;
    private final SecureRandom random = new SecureRandom();
    private final List<Product> products = new ArrayList<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, User> users = new HashMap<>();
    private final Map<String, User> sessions = new HashMap<>();
    private final Map<String, Order> orders = new LinkedHashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final List<JSONObject> devices = new ArrayList<>(), scenes = new ArrayList<>(), points = new ArrayList<>(), faceEvents = new ArrayList<>();
    private String fcmToken;
    private int seq = 1000;

    private LendingServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        base = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        http.createContext("/", this::handle);
        products.add(new Product("101", "Dana Kilat", "Cair dalam 10 menit", new long[]{1000000, 2000000, 3000000, 5000000},
                new int[]{91, 120, 180}, 0.0005, 0.05, new String[]{"Cepat", "Tanpa jaminan"}, STEP_TYPES));
        products.add(new Product("102", "Modal Usaha", "Limit besar untuk usaha Anda", new long[]{2000000, 5000000, 8000000, 10000000},
                new int[]{120, 180, 365}, 0.0003, 0.03, new String[]{"Limit tinggi", "Tenor panjang"}, STEP_TYPES));
        products.add(new Product("103", "Dana Hemat", "Bunga rendah untuk kebutuhan harian", new long[]{500000, 1000000, 1500000, 2000000},
                new int[]{91, 120}, 0.0002, 0.02, new String[]{"Bunga rendah"}, "public", "personal", "bank", "ext"));
    }

    /** Starts a server on 127.0.0.1 and a free port. */
    public static LendingServer start() {
        try {
            LendingServer server = new LendingServer();
            server.http.start();
            System.out.println("LendingServer: listening on " + server.base);
            return server;
        } catch (IOException e) {
            throw new IllegalStateException("LendingServer could not start", e);
        }
    }

    /** "http://127.0.0.1:PORT/" */
    public String baseUrl() { return base; }

    public void stop() { http.stop(0); }

    /** The SMS or voice code last issued to a phone (leading zeros ignored) and not yet used, else null. */
    public synchronized String lastCode(String phone) { return codes.get(phone.replaceFirst("^0*", "")); }

    public synchronized List<JSONObject> deviceReports() { return copy(devices); }

    public synchronized List<JSONObject> sceneReports() { return copy(scenes); }

    /** The web page points (oldUserPoint, lowRatePoint), each with its "point" name. */
    public synchronized List<JSONObject> pointReports() { return copy(points); }

    public synchronized List<JSONObject> faceEvents() { return copy(faceEvents); }

    public synchronized String fcmToken() { return fcmToken; }

    private static List<JSONObject> copy(List<JSONObject> list) { return Collections.unmodifiableList(new ArrayList<>(list)); }

    // ---------------------------------------------------------------- transport

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().substring(1);
            if (path.startsWith("app/")) {
                api(ex, path.substring(4));
            } else if (path.startsWith("h5/") || path.equals("privacy-agreement.html")) {
                String html;
                synchronized (this) {
                    html = page(path.startsWith("h5/") ? path.substring(3) : path, query(ex.getRequestURI().getRawQuery()));
                }
                send(ex, 200, "text/html; charset=UTF-8", html.getBytes(UTF8));
            } else if (path.startsWith("img/")) {
                send(ex, 200, "image/png", png(path));
            } else if (path.startsWith("file/") && file(path.substring(5)) != null) {
                send(ex, 200, "image/jpeg", file(path.substring(5)));
            } else {
                send(ex, 404, "text/plain", "Not found".getBytes(UTF8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(UTF8));
        } finally {
            ex.close();
        }
    }

    private synchronized byte[] file(String name) { return files.get(name); }

    private void api(HttpExchange ex, String method) throws IOException {
        byte[] body = read(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        JSONObject p = new JSONObject();
        byte[] file = null;
        if (type != null && type.startsWith("multipart/")) {
            file = multipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""), p);
        } else if (body.length > 0) {
            JSONObject parsed = JSON.parseObject(new String(body, UTF8));
            if (parsed != null) p = parsed;
        }
        JSONObject out = new JSONObject(true);
        synchronized (this) {
            try {
                Object data = call(method, p, ex.getRequestHeaders().getFirst("token"), file);
                out.put("code", 0);
                out.put("message", "success");
                out.put("data", data);
            } catch (Fail f) {
                out.put("code", f.code);
                out.put("message", f.getMessage());
            }
        }
        send(ex, 200, "application/json; charset=UTF-8", out.toJSONString().getBytes(UTF8));
    }

    /** Fills p with the form fields and answers the bytes of the "file" part (null without one). */
    private static byte[] multipart(byte[] body, String boundary, JSONObject p) {
        byte[] file = null;
        for (String part : new String(body, LATIN1).split(Pattern.quote("--" + boundary))) {
            int split = part.indexOf("\r\n\r\n");
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(split < 0 ? "" : part.substring(0, split));
            if (!name.find()) continue;
            String value = part.substring(split + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
            if ("file".equals(name.group(1))) {
                file = value.getBytes(LATIN1);
            } else {
                p.put(name.group(1), new String(value.getBytes(LATIN1), UTF8));
            }
        }
        return file;
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> q = new HashMap<>();
        if (raw != null) {
            for (String kv : raw.split("&")) {
                int eq = kv.indexOf('=');
                if (eq > 0) q.put(URLDecoder.decode(kv.substring(0, eq), "UTF-8"), URLDecoder.decode(kv.substring(eq + 1), "UTF-8"));
            }
        }
        return q;
    }

    /** A solid picture whose colour comes from its name. */
    private static byte[] png(String name) throws IOException {
        BufferedImage img = new BufferedImage(96, 64, BufferedImage.TYPE_INT_RGB);
        int color = 0x303030 | (name.hashCode() & 0xCFCFCF);
        for (int x = 0; x < 96; x++) for (int y = 0; y < 64; y++) img.setRGB(x, y, color);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    // ---------------------------------------------------------------- endpoints

    private Object call(String m, JSONObject p, String token, byte[] file) {
        User u = token == null ? null : sessions.get(token);
        switch (m) {
            case "sendSmsCode":
            case "sendVoiceCode":
                return sendCode(p, m.equals("sendVoiceCode"));
            case "loginWithSmsCode":
                return login(p);
            case "getHomePage":
                return home(u);
            case "getAppTabs":
                return o("tabs", a(o("key", "home", "title", "Beranda"), o("key", "mine", "title", "Saya")));
            case "uploadDevice":
                req(p, "model");
                return record(devices, p, u);
            case "uploadFcmToken":
                fcmToken = req(p, "fcm_token");
                return new JSONObject();
            case "uploadPoint":
                req(p, "key");
                return record(faceEvents, p, u);
            case "sceneReport":
                req(p, "scene");
                return record(scenes, p, u);
            case "oldUserPoint":
            case "lowRatePoint":
                req(p, "step");
                p.put("point", m);
                return record(points, p, u);
        }
        if (u == null) throw new Fail(-2, "Sesi berakhir, silakan masuk kembali");
        switch (m) {
            case "logout":
                sessions.remove(token);
                return new JSONObject();
            case "getPersonalCenter":
                return personalCenter(u);
            case "getRedNotice":
                return redNotices(u);
            case "productClick":
                return productClick(u, product(req(p, "product_id")));
            case "getProductDetail":
                return details(u, product(req(p, "product_id")));
            case "trialProduct":
                return trial(u, p);
            case "getContractJump":
                product(req(p, "productId"));
                return o("contract_url", base + "h5/contract?productId=" + p.getString("productId") + "&orderId="
                        + p.getString("orderId") + "&scene=" + req(p, "scene"));
            case "fixUserCertify":
                return relive(needsLiveness(u) ? 1 : 0);
            case "pushProduct":
                return push(u, p);
            case "getPersonInfo":
                product(req(p, "product_id"));
                return personInfo(u);
            case "uploadImage":
                return upload(u, p, file);
            case "saveBaseInfo":
                return saveBaseInfo(u, p);
            case "getAdvanceLog":
                long dayAgo = System.currentTimeMillis() - DAY;
                int tries = 0;
                for (long t : u.faceTries) if (t > dayAgo) tries++;
                return o("ifCanClick", tries < 10 ? "1" : "0", "liveAKey", "ak-" + u.uid, "liveSKey", u.liveKey);
            case "checkFaceCompare":
                String missing = u.face == null ? "Silakan lakukan verifikasi wajah" : u.idImage == null ? "Silakan unggah foto KTP"
                        : u.idNumber.isEmpty() ? "Silakan konfirmasi data KTP Anda" : "";
                return o("status", missing.isEmpty() ? "1" : "0", "message", missing);
            case "getPersonalInfo":
                return formItems(u, req(p, "product_id"), "personal");
            case "submitJobInfo":
                return formItems(u, req(p, "product_id"), "job");
            case "getCardInit":
                return formItems(u, req(p, "productId"), "bank");
            case "savePersonalInfo":
                return saveForm(u, p, "personal");
            case "saveJobInfo":
                return saveForm(u, p, "job");
            case "saveBankInfo":
                return saveForm(u, p, "bank");
            case "getExtInfo":
                return contacts(u, product(req(p, "product_id")));
            case "saveExtInfo":
                return saveContacts(u, p);
            case "getOrderList":
                return orderList(u, p);
            default:
                throw new Fail(404, "Metode tidak dikenal: " + m);
        }
    }

    private Object sendCode(JSONObject p, boolean voice) {
        String phone = req(p, "phone").replaceFirst("^0*", "");
        if (!phone.matches("8\\d{7,12}")) throw new Fail(1, "Silakan masukkan nomor yang benar");
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(phone, code);
        System.out.println("LendingServer: " + (voice ? "voice" : "SMS") + " code for " + phone + ": " + code);
        return voice ? o("signCode", Long.toHexString(random.nextLong())) : new JSONObject();
    }

    private Object login(JSONObject p) {
        String phone = req(p, "username").replaceFirst("^0*", "");
        String code = req(p, "smsCode");
        if (!code.equals(codes.get(phone))) throw new Fail(1, "Kode verifikasi salah");
        codes.remove(phone);
        User u = users.get(phone);
        boolean old = u != null;
        if (u == null) {
            u = new User(String.valueOf(++seq), phone, Long.toHexString(random.nextLong()));
            users.put(phone, u);
        }
        String token = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
        sessions.put(token, u);
        return o("item", o("username", phone, "realname", u.name, "sessionid", Long.toHexString(random.nextLong()),
                "token", token, "uid", u.uid, "isOld", old ? "1" : "0"));
    }

    private Object home(User u) {
        JSONArray list = new JSONArray();
        JSONArray banners = new JSONArray(), notices = new JSONArray(), rows = new JSONArray(), repays = new JSONArray();
        Product large = products.get(0), small = products.get(0);
        for (Product pr : products) {
            if (pr.max() > large.max()) large = pr;
            if (pr.dayRate < small.dayRate) small = pr;
            banners.add(o("img", base + "img/banner-" + pr.id + ".png", "url", APP_LINK + "productDetail?product_id=" + pr.id));
            notices.add(o("message", pr.name + ": pinjaman hingga " + rp(pr.max()) + ", tenor hingga " + pr.terms[pr.terms.length - 1] + " hari",
                    "url", base + "h5/notice?product_id=" + pr.id));
            Order active = u == null ? null : active(u, pr);
            rows.add(o("id", pr.id, "productName", pr.name, "productLogo", base + "img/logo-" + pr.id + ".png", "productDesc", pr.desc,
                    "buttonText", active == null ? "Ajukan" : active.status == DISBURSED ? "Bayar" : "Lanjutkan",
                    "buttoncolor", active == null ? "yellow" : "red", "amountRange", pr.amountRange(), "amountRangeDes", "Jumlah pinjaman",
                    "loanRateDes", "Bunga " + pct(pr.dayRate) + "/hari", "productTags", pr.tags));
        }
        for (Order order : userOrders(u, DISBURSED)) {
            boolean late = order.due() < System.currentTimeMillis() + 3 * DAY;
            repays.add(o("title", "Jatuh tempo <b>" + date(order.due()) + "</b>", "titleBg", late ? "#E5484D" : "#F5A623",
                    "message", order.product.name + ": bayar <b>" + rp(order.repay()) + "</b>", "url", base + "h5/repay?orderNo=" + order.no));
        }
        for (Order order : userOrders(u, UNFINISHED)) {
            notices.add(o("message", "Pesanan " + order.no + " menunggu konfirmasi", "url", base + "h5/confirmOfLoanV3?orderNo=" + order.no));
        }
        list.add(o("type", "BANNER", "item", banners.toJSONString()));
        list.add(o("type", "ANNOUNCEMENT", "item", notices.toJSONString()));
        if (!repays.isEmpty()) list.add(o("type", "REPAY", "item", repays.toJSONString()));
        list.add(o("type", "LARGE_CARD", "item", card(large).toJSONString()));
        list.add(o("type", "SMALL_CARD", "item", card(small).toJSONString()));
        list.add(o("type", "TOOL", "item", "{}"));
        list.add(o("type", "PRODUCT_LIST", "item", rows.toJSONString()));
        return o("list", list, "icon", o("iconUrl", base + "img/service.png", "linkUrl", base + "h5/service"));
    }

    private JSONObject card(Product pr) {
        return o("id", pr.id, "amountRange", rp(pr.max()), "amountRangeDes", "Limit hingga", "termInfo", pr.termRange(),
                "termInfoDes", "Tenor", "loanRate", pct(pr.dayRate), "loanRateDes", "Bunga harian", "buttonText", "Ajukan " + pr.name);
    }

    private Object personalCenter(User u) {
        List<Order> unfinished = userOrders(u, UNFINISHED);
        return o("extendLists", a(
                o("key", "set_up", "title", "Pengaturan akun", "linkUrl", APP_LINK + "setting", "iconUrl", base + "img/setting.png"),
                o("key", "tousuzhongxin", "title", "Pusat pengaduan", "linkUrl", base + "h5/complaint", "iconUrl", base + "img/complaint.png")),
                "ifRedPoint", unfinished.isEmpty() ? "0" : "1", "redPointId", unfinished.isEmpty() ? "" : unfinished.get(0).no);
    }

    private Object redNotices(User u) {
        JSONArray list = new JSONArray();
        for (Order order : userOrders(u, DISBURSED)) list.add(o("type", "repayment", "time", stamp(order.disbursed)));
        return list;
    }

    /** A product tap: an unfinished order continues on its page, a disbursed one brings the re-loan dialog, else the details. */
    private Object productClick(User u, Product pr) {
        Order active = active(u, pr);
        if (active != null && active.status == UNFINISHED) {
            return o("product_id", pr.id, "url", base + "h5/confirmOfLoanV3?orderNo=" + active.no);
        }
        if (active == null) return o("product_id", pr.id);
        Product other = null;
        for (Product q : products) if (other == null && active(u, q) == null) other = q;
        JSONObject pay = btn("Bayar sekarang", "#FFFFFF", "#E5484D", 2, null, base + "h5/repay?orderNo=" + active.no);
        JSONArray rows = a(o("type", "image", "topMargin", 8, "bottomMargin", 8, "img", base + "img/reloan.png"),
                o("type", "message", "topMargin", 8, "bottomMargin", 8, "msg", text("Anda masih memiliki pinjaman di " + pr.name
                        + ". Lunasi untuk mengajukan lagi.", 14, "#666666")),
                o("type", "info", "topMargin", 4, "bottomMargin", 4, "title", text("Total pembayaran", 13, "#999999"), "info", text(rp(active.repay()), 16, "#333333")),
                o("type", "info", "topMargin", 4, "bottomMargin", 8, "title", text("Jatuh tempo", 13, "#999999"), "info", text(date(active.due()), 16, "#333333")));
        if (other == null) {
            rows.add(o("type", "singleBtn", "topMargin", 8, "bottomMargin", 16, "marginHorizontal", 24, "height", 44, "btn", pay));
        } else {
            rows.add(o("type", "multipleBtn", "topMargin", 8, "bottomMargin", 16, "height", 44, "list",
                    a(pay, btn("Coba " + other.name, "#333333", "#FFD33D", 1, other.id, null))));
        }
        return o("product_id", pr.id, "dialog", o("title", text("Pinjaman aktif", 18, "#333333"), "showClose", 1,
                "cancelable", 1, "cancelableOutside", 0, "list", rows));
    }

    private static JSONObject text(String text, int size, String color) { return o("text", text, "size", size, "color", color); }

    private static JSONObject btn(String text, String color, String bg, int type, String pid, String url) {
        return o("text", text, "size", 14, "color", color, "bgColor", bg, "type", type, "pid", pid, "url", url, "close", 1);
    }

    private Object details(User u, Product pr) {
        Order draft = draft(u, pr);
        JSONArray verify = new JSONArray();
        JSONObject next = null;
        for (String step : pr.steps) {
            boolean done = done(u, pr, step);
            verify.add(o("type", "0", "taskType", step, "title", stepTitle(step), "log", base + "img/step-" + step + ".png",
                    "past", done, "status", done ? "1" : "0", "url", ""));
            if (!done && next == null) next = o("type", 0, "step", step, "title", stepTitle(step), "url", "");
        }
        JSONArray amounts = new JSONArray(), terms = new JSONArray();
        for (long v : pr.amounts) amounts.add(String.valueOf(v));
        for (int v : pr.terms) terms.add(String.valueOf(v));
        return o("productDetail", o("orderId", draft.no, "orderNo", draft.no, "amount", String.valueOf(draft.amount),
                "term", String.valueOf(draft.term), "term_type", "day", "productName", pr.name, "amountDesc", "Jumlah pinjaman (Rp)",
                "termDesc", "Tenor (hari)", "columnText", "", "amountArr", amounts, "termArr", terms),
                "verify", verify, "nextStep", next, "agreement", a(
                        o("productId", pr.id, "scene", "loan", "orderId", draft.no, "position", "detail", "title", "Perjanjian Pinjaman"),
                        o("productId", pr.id, "scene", "privacy", "orderId", draft.no, "position", "detail", "title", "Kebijakan Privasi")));
    }

    private Object trial(User u, JSONObject p) {
        Product pr = product(req(p, "product_id"));
        Order draft = orders.get(req(p, "order_no"));
        if (draft == null || !draft.uid.equals(u.uid) || draft.product != pr || draft.status != DRAFT) throw new Fail(1, "Pesanan tidak ditemukan");
        choose(draft, req(p, "amount"), req(p, "term"));
        return o("tag1", o("title", "Dana diterima", "text", rp(draft.amount - Math.round(draft.amount * pr.feeRate))),
                "tag2", o("title", "Total pembayaran", "text", rp(draft.repay())));
    }

    private static void choose(Order o, String amount, String term) {
        boolean amountOk = false, termOk = false;
        for (long v : o.product.amounts) amountOk |= String.valueOf(v).equals(amount);
        for (int v : o.product.terms) termOk |= String.valueOf(v).equals(term);
        if (!amountOk || !termOk) throw new Fail(1, "Jumlah atau tenor tidak tersedia");
        o.amount = Long.parseLong(amount);
        o.term = Integer.parseInt(term);
    }

    private Object push(User u, JSONObject p) {
        Order draft = orders.get(req(p, "order_no"));
        if (draft == null || !draft.uid.equals(u.uid) || draft.status != DRAFT) throw new Fail(1, "Pesanan tidak ditemukan");
        choose(draft, req(p, "amount"), req(p, "term"));
        StringBuilder missing = new StringBuilder();
        for (String step : draft.product.steps) {
            if (!step.equals("public") && !done(u, draft.product, step)) missing.append(missing.length() > 0 ? ", " : "").append(stepTitle(step));
        }
        if (missing.length() > 0) throw new Fail(1, "Silakan lengkapi: " + missing);
        if (u.idImage == null || u.idNumber.isEmpty()) throw new Fail(1, "Silakan lengkapi verifikasi identitas");
        if (needsLiveness(u)) return o("updateLiveness", relive(1));
        if (active(u, draft.product) != null) throw new Fail(1, "Anda masih memiliki pinjaman aktif di " + draft.product.name);
        List<Order> earlier = userOrders(u, 4);
        draft.status = UNFINISHED;
        draft.applied = System.currentTimeMillis();
        JSONObject answer = o("url", base + "h5/confirmOfLoanV3?orderNo=" + draft.no, "isPureNewUser", earlier.isEmpty() ? "1" : "0");
        if (!earlier.isEmpty()) {
            answer.put("oldUser", o("text1", "Selamat datang kembali", "text2", "Limit Anda di " + draft.product.name,
                    "text3", rp(draft.product.max()), "text4", "Bunga " + pct(draft.product.dayRate) + "/hari",
                    "button", "Lanjutkan pengajuan", "productId", draft.product.id, "orderNo", draft.no));
        } else {
            Product low = draft.product;
            for (Product q : products) if (q.dayRate < low.dayRate) low = q;
            if (low != draft.product) {
                answer.put("lowRate", o("message", low.name + " menawarkan bunga lebih rendah, " + pct(low.dayRate) + "/hari. Ajukan sekarang?",
                        "url", APP_LINK + "productDetail?product_id=" + low.id, "cancelText", "Tidak", "applyText", "Ajukan"));
            }
        }
        return answer;
    }

    private static JSONObject relive(int status) {
        return o("title", "Verifikasi wajah", "content", "Untuk keamanan akun, lakukan verifikasi wajah sebelum mengajukan pinjaman.",
                "confirmBtnText", "Mulai verifikasi", "jumpUrl", "", "status", status, "msgType", "liveness");
    }

    /** A fresh liveness is needed without one, and after each application made since the last one. */
    private boolean needsLiveness(User u) {
        long lastApplied = 0;
        for (Order o : userOrders(u, 4)) lastApplied = Math.max(lastApplied, o.applied);
        return u.face == null || u.faceTime < lastApplied;
    }

    private Object personInfo(User u) {
        String message = u.face != null && u.idImage == null ? "Verifikasi wajah selesai. Silakan unggah foto KTP Anda." : "";
        return o("message", message, "info", o("name", u.name, "id_number", u.idNumber, "birthday", u.birthday, "mobile", u.phone),
                "item", o("id_number_z_picture", u.idImage == null ? "" : base + "file/" + u.idImage,
                        "face_recognition_picture", u.face == null ? "" : base + "file/" + u.face));
    }

    private Object upload(User u, JSONObject p, byte[] file) {
        String type = req(p, "type");
        if (file == null || file.length == 0) throw new Fail(1, "Gambar wajib diunggah");
        if (!type.equals("10") && !type.equals("11")) throw new Fail(1, "Jenis gambar tidak dikenal: " + type);
        if (type.equals("10")) req(p, "livenessId");
        String name = "F" + (++seq) + ".jpg";
        files.put(name, file);
        if (type.equals("10")) {
            u.face = name;
            u.faceTime = System.currentTimeMillis();
            u.faceTries.add(u.faceTime);
            return o("url", base + "file/" + name);
        }
        u.idImage = name;
        // OCR stand-in: the NIK is read from the picture's checksum; its digits 7-12 carry the birth date (DDMMYY)
        CRC32 crc = new CRC32();
        crc.update(file);
        long h = crc.getValue();
        int day = 1 + (int) (h % 28), month = 1 + (int) (h / 28 % 12), year = 1970 + (int) (h / 336 % 35);
        String nik = String.format(Locale.ROOT, "%06d%02d%02d%02d%04d", 110000 + h % 800000, day, month, year % 100, h / 11760 % 10000);
        String birthday = String.format(Locale.ROOT, "%02d-%02d-%04d", day, month, year);
        return o("name", u.name, "idCardNumber", nik, "birthday", birthday, "day", String.format("%02d", day),
                "month", String.format("%02d", month), "year", String.valueOf(year), "url", base + "file/" + name);
    }

    private Object saveBaseInfo(User u, JSONObject p) {
        Order o = orders.get(req(p, "order_no"));
        if (o == null || !o.uid.equals(u.uid)) throw new Fail(1, "Pesanan tidak ditemukan");
        String name = req(p, "name").trim(), nik = req(p, "id_number").replace(" ", ""), birthday = req(p, "birthday");
        if (!nik.matches("\\d{16}")) throw new Fail(1, "NIK harus 16 digit");
        SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy", Locale.ROOT);
        format.setLenient(false);
        try {
            if (format.parse(birthday).getTime() > System.currentTimeMillis()) throw new ParseException(birthday, 0);
        } catch (ParseException e) {
            throw new Fail(1, "Tanggal lahir tidak valid");
        }
        u.name = name;
        u.idNumber = nik;
        u.birthday = birthday;
        return new JSONObject();
    }

    private Object formItems(User u, String productId, String type) {
        product(productId);
        Map<String, String> saved = u.forms.get(productId + "/" + type);
        JSONArray items = new JSONArray();
        String[][] form = FORMS.get(type);
        for (int i = 0; i < form.length; i++) {
            String[] f = form[i];
            String value = saved == null ? "" : saved.get(f[1]);
            JSONArray note = new JSONArray();
            if (f[0].equals("enum")) {
                for (String option : f[4].split("\\|")) {
                    String[] nt = option.split(":");
                    note.add(o("name", nt[0], "type", nt[1]));
                    if (nt[1].equals(value)) value = nt[0];
                }
            }
            items.add(o("id", type + "-" + i, "title", f[2], "subtitle", f[3], "cate", f[0], "code", f[1],
                    "inputType", f[0].equals("txt") ? f[4] : "", "note", note, "enable", true, "value", value));
        }
        return o("items", items);
    }

    private Object saveForm(User u, JSONObject p, String type) {
        Product pr = product(req(p, "product_id"));
        Map<String, String> values = new HashMap<>();
        for (String[] f : FORMS.get(type)) {
            if (f[0].equals("tip")) continue;
            String v = req(p, f[1]);
            if (f[0].equals("enum") && !("|" + f[4] + "|").contains(":" + v + "|")) throw new Fail(1, "Pilihan tidak valid: " + f[2]);
            if (f[0].equals("citySelect") && v.split("\\|").length != 3) throw new Fail(1, "Pilih provinsi, kota dan kecamatan: " + f[2]);
            if (f[0].equals("txt") && f[4].equals("1") && !v.matches("\\d+")) throw new Fail(1, f[2] + " hanya angka");
            values.put(f[1], v);
        }
        u.forms.put(pr.id + "/" + type, values);
        return new JSONObject();
    }

    private Object contacts(User u, Product pr) {
        Map<String, String> saved = u.forms.get(pr.id + "/ext");
        if (saved == null) saved = new HashMap<>();
        return o("emergent", o("lineal_list", options(LINEAL), "other_list", options(OTHER),
                "linealName", saved.get("first_name"), "linealMobile", saved.get("first_mobile"),
                "otherName", saved.get("second_name"), "otherMobile", saved.get("second_mobile")));
    }

    private static JSONArray options(String options) {
        JSONArray list = new JSONArray();
        for (String option : options.split("\\|")) list.add(o("name", option.split(":")[0], "type", option.split(":")[1]));
        return list;
    }

    private Object saveContacts(User u, JSONObject p) {
        Product pr = product(req(p, "product_id"));
        Map<String, String> values = new HashMap<>();
        for (String key : new String[]{"first_relation", "first_name", "first_mobile", "second_relation", "second_name", "second_mobile"}) {
            values.put(key, req(p, key).trim());
        }
        if (!("|" + LINEAL + "|").contains(":" + values.get("first_relation") + "|")
                || !("|" + OTHER + "|").contains(":" + values.get("second_relation") + "|")) throw new Fail(1, "Hubungan tidak valid");
        String first = values.get("first_mobile").replaceFirst("^0*", ""), second = values.get("second_mobile").replaceFirst("^0*", "");
        if (!first.matches("8\\d{7,12}") || !second.matches("8\\d{7,12}")) throw new Fail(1, "Nomor telepon kontak tidak valid");
        if (first.equals(second) || first.equals(u.phone) || second.equals(u.phone)) throw new Fail(1, "Nomor kontak harus berbeda dan bukan nomor Anda");
        u.forms.put(pr.id + "/ext", values);
        return new JSONObject();
    }

    private Object orderList(User u, JSONObject p) {
        int type = p.getIntValue("orderType"), page = Math.max(1, p.getIntValue("pageNum")), size = p.getIntValue("pageSize");
        if (type != 4 && type != UNFINISHED && type != DISBURSED && type != SETTLED) throw new Fail(1, "Jenis pesanan tidak dikenal");
        if (size <= 0) size = 10;
        List<Order> all = userOrders(u, type);
        JSONArray list = new JSONArray();
        for (Order order : all.subList(Math.min(all.size(), (page - 1) * size), Math.min(all.size(), page * size))) {
            String[] byStatus = order.status == UNFINISHED ? new String[]{"Menunggu konfirmasi", "Konfirmasi pinjaman Anda untuk pencairan dana", "Konfirmasi", "confirmOfLoanV3"}
                    : order.status == DISBURSED ? new String[]{"Sudah dicairkan", "Bayar " + rp(order.repay()) + " sebelum " + date(order.due()), "Bayar", "repay"}
                    : new String[]{"Lunas", "Lunas pada " + date(order.settled), "Detail", "order"};
            list.add(o("productLogo", base + "img/logo-" + order.product.id + ".png", "productName", order.product.name,
                    "moneyText", "Jumlah pinjaman", "orderAmount", rp(order.amount), "dateText", "Jatuh tempo", "term", order.term + " hari",
                    "loanTime", date(order.applied), "repayTime", order.disbursed == 0 ? "-" : date(order.due()), "orderStatus", String.valueOf(order.status),
                    "orderStatusDesc", byStatus[0], "productId", order.product.id, "orderId", order.no, "noticeText", byStatus[1],
                    "date", order.disbursed == 0 ? "" : date(order.due()), "buttonText", byStatus[2], "buttonUrl", base + "h5/" + byStatus[3] + "?orderNo=" + order.no,
                    "loanDetailUrl", base + "h5/order?orderNo=" + order.no, "inside", "0"));
        }
        return o("list", list, "total", all.size(), "pageNum", page);
    }

    // ---------------------------------------------------------------- web pages

    private String page(String name, Map<String, String> q) {
        Order o = q.get("orderNo") == null ? null : orders.get(q.get("orderNo"));
        if (o != null && name.equals("confirm") && o.status == UNFINISHED) {
            o.status = DISBURSED;
            o.disbursed = System.currentTimeMillis();
        } else if (o != null && name.equals("pay") && o.status == DISBURSED) {
            o.status = SETTLED;
            o.settled = System.currentTimeMillis();
        }
        StringBuilder b = new StringBuilder();
        if (o != null && o.status != DRAFT) {
            b.append("<p>Produk: ").append(o.product.name).append("</p><p>Pesanan: ").append(o.no).append("</p><p>Jumlah: ").append(rp(o.amount))
                    .append("</p><p>Tenor: ").append(o.term).append(" hari</p><p>Total pembayaran: ").append(rp(o.repay())).append("</p>");
            if (o.disbursed > 0) b.append("<p>Jatuh tempo: ").append(date(o.due())).append("</p>");
        }
        String title;
        switch (name) {
            case "confirmOfLoanV3":
                title = "Konfirmasi pinjaman";
                if (o != null && o.status == UNFINISHED) {
                    b.append("<p><a href=\"confirm?orderNo=").append(o.no).append("\">Konfirmasi</a></p>")
                            .append("<script>if(window.nativeMethod)nativeMethod.backDialog('Pinjaman Anda belum dikonfirmasi. Yakin ingin keluar?');</script>");
                }
                b.append("<p><button onclick=\"nativeMethod.jump('").append(APP_LINK).append("productDetail','{&quot;product_id&quot;:&quot;")
                        .append(products.get(products.size() - 1).id).append("&quot;}')\">Produk lain</button></p>");
                break;
            case "confirm":
                title = o != null && o.status == DISBURSED ? "Dana dicairkan" : "Pesanan tidak dapat dikonfirmasi";
                break;
            case "repay":
                title = "Pembayaran";
                if (o != null && o.status == DISBURSED) b.append("<p><a href=\"pay?orderNo=").append(o.no).append("\">Bayar sekarang</a></p>");
                break;
            case "pay":
                title = o != null && o.status == SETTLED ? "Pembayaran berhasil" : "Pembayaran gagal";
                break;
            case "contract":
                Product pr = products.get(0);
                for (Product x : products) if (x.id.equals(q.get("productId"))) pr = x;
                title = "privacy".equals(q.get("scene")) ? "Kebijakan Privasi" : "Perjanjian Pinjaman";
                b.append("<p>").append(title).append(" untuk ").append(pr.name).append(", pesanan ").append(q.get("orderId"))
                        .append(". Bunga ").append(pct(pr.dayRate)).append(" per hari, biaya layanan ").append(pct(pr.feeRate)).append(".</p>");
                break;
            case "privacy-agreement.html":
                title = "Kebijakan Privasi";
                b.append("<p>Kami memakai nomor ponsel, data identitas, kontak darurat, informasi perangkat dan lokasi Anda hanya untuk menilai dan mengelola pinjaman.</p>");
                break;
            default:
                title = name.isEmpty() ? "Halaman" : Character.toUpperCase(name.charAt(0)) + name.substring(1);
        }
        b.append("<p><button onclick=\"nativeMethod.closeSyn()\">Tutup</button></p>");
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title + "</h1>" + b + "</body></html>";
    }

    // ---------------------------------------------------------------- state helpers

    private Product product(String id) {
        for (Product pr : products) if (pr.id.equals(id)) return pr;
        throw new Fail(1, "Produk tidak ditemukan: " + id);
    }

    private static String stepTitle(String step) {
        for (int i = 0; i < STEP_TYPES.length; i++) if (STEP_TYPES[i].equals(step)) return STEP_TITLES[i];
        return step;
    }

    private static boolean done(User u, Product pr, String step) {
        return step.equals("public") ? u.identityDone() : u.forms.containsKey(pr.id + "/" + step);
    }

    /** The user's order in the making for a product: its number travels with the details, the identity data and the push. */
    private Order draft(User u, Product pr) {
        for (Order o : orders.values()) if (o.uid.equals(u.uid) && o.product == pr && o.status == DRAFT) return o;
        Order o = new Order("DM" + new SimpleDateFormat("yyyyMMdd", Locale.ROOT).format(System.currentTimeMillis()) + (++seq), u.uid, pr);
        o.amount = pr.max();
        o.term = pr.terms[0];
        orders.put(o.no, o);
        return o;
    }

    private Order active(User u, Product pr) {
        for (Order o : orders.values()) if (o.uid.equals(u.uid) && o.product == pr && (o.status == UNFINISHED || o.status == DISBURSED)) return o;
        return null;
    }

    /** The user's applied orders, newest first: type 4 all, else those with that status. */
    private List<Order> userOrders(User u, int type) {
        List<Order> list = new ArrayList<>();
        if (u == null) return list;
        for (Order o : orders.values()) {
            if (o.uid.equals(u.uid) && o.status != DRAFT && (type == 4 || o.status == type)) list.add(0, o);
        }
        return list;
    }

    private JSONObject record(List<JSONObject> list, JSONObject p, User u) {
        JSONObject copy = new JSONObject(true);
        copy.putAll(p);
        copy.put("uid", u == null ? "" : u.uid);
        copy.put("received_at", System.currentTimeMillis());
        list.add(copy);
        return new JSONObject();
    }

    /** A required field: missing or empty answers code 1 with a message. */
    private static String req(JSONObject p, String key) {
        String v = p.getString(key);
        if (v == null || v.trim().isEmpty()) throw new Fail(1, "Kolom wajib diisi: " + key);
        return v;
    }

    private static JSONObject o(Object... kv) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
        return o;
    }

    private static JSONArray a(Object... items) {
        JSONArray list = new JSONArray();
        Collections.addAll(list, items);
        return list;
    }

    private static String rp(long v) { return "Rp " + String.format(Locale.GERMANY, "%,d", v); }

    private static String pct(double rate) { return String.format(Locale.GERMANY, "%.2f%%", rate * 100); }

    private static String date(long t) { return new SimpleDateFormat("dd-MM-yyyy", Locale.ROOT).format(t); }

    private static String stamp(long t) { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(t); }
}
