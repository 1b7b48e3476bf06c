/*
 * Stand-in for the SDK's game server and its CPS partner, which cannot be had here: a plain
 * HTTP server on 127.0.0.1 at the port that assets/jy_public_config.json names (JY_SERVER_URL),
 * built on the JDK's com.sun.net.httpserver. Every answer is computed from the request and kept in
 * memory; config, customer service, notice, pay ways and VIP come from settings.json beside this
 * file. The client's sign is not checked (the real keys are not ours). Payment is a billing
 * stand-in: every order stays unpaid unless a test itself calls markPaid. SMS codes are written to
 * this server's log instead of being texted.
 *
 * Start: mvn -q compile exec:java -Dexec.mainClass=standin.SdkStandInServer
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

/**
 * Routes each request by path in handle, after recording its path and parsed body for
 * requests(path): /cps/ gets a fixed success, /download/ a generated file, /page/ and /pay/page
 * get HTML, /v1/api/ gets JSON from api under the instance lock, and anything else gets a 404.
 * Accounts, tokens, SMS codes, orders and paid totals live only in memory, so a restart loses
 * them. Each login issues a new token, and the APIs that need a login find the account by that
 * token. SMS codes are single-use because takeCode removes a code that matches. API answers carry
 * code 0 with a message and optional data, or code 1 with a message; only clickVip sets code 2. A
 * test calls start, drives the client, reads requests and smsCode, may call markPaid, and then
 * calls stop.
 */
public class SdkStandInServer {
    private static final String API = "/v1/api/";
    private static final SecureRandom RANDOM = new SecureRandom();

    /** One request as it arrived: its path and its body (JSON, or the form's fields). */
    public static class Recorded {
        public final String path;
        public final JsonObject body;

        Recorded(String path, JsonObject body) {
            this.path = path;
            this.body = body;
        }
    }

    static class Account {
        int userId;
        String userName;
        String password;
        String nickName = "";
        String phone = "";
        int realNameAuth;
        int age;
        long onlineSince;
    }

    static class Order {
        String orderId;
        int userId;
        int price;
        JsonObject params;
        boolean paid;
    }

    private final JsonObject settings;
    private final int port;
    private HttpServer server;
    private int nextUserId = 100001;
    private final Map<String, Account> accounts = new LinkedHashMap<>();
    private final Map<String, Account> tokens = new ConcurrentHashMap<>();
    private final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    private final Map<String, Order> orders = new ConcurrentHashMap<>();
    private final Map<Integer, Integer> paidTotal = new ConcurrentHashMap<>();
    private final List<Recorded> requests = Collections.synchronizedList(new ArrayList<>());

    public SdkStandInServer() throws IOException {
        File dir = new File(System.getProperty("standin.dir", "."));
        this.settings = readJson(new File(dir, "stubs/server/standin/settings.json"));
        String url = readJson(new File(dir, "src/main/assets/jy_public_config.json")).get("JY_SERVER_URL").getAsString();
        this.port = URI.create(url).getPort();
    }

    public static void main(String[] args) throws IOException {
        new SdkStandInServer().start();
        System.out.println("SDK stand-in server listening on 127.0.0.1 (Ctrl-C stops it)");
    }

    public SdkStandInServer start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", this::handle);
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    /** Requests received on a path such as "/v1/api/log/active", oldest first. */
    public List<Recorded> requests(String path) {
        List<Recorded> out = new ArrayList<>();
        synchronized (requests) {
            for (Recorded r : requests) {
                if (r.path.equals(path)) {
                    out.add(r);
                }
            }
        }
        return out;
    }

    /** The last SMS code made for a phone, as the player would read it in the text message. */
    public String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    /** The settings it answers from; a test may change them. */
    public JsonObject settings() {
        return settings;
    }

    /** Marks an order paid: only a test's own call does this; the billing stand-in never does. */
    public void markPaid(String orderId) {
        Order order = orders.get(orderId);
        order.paid = true;
        paidTotal.merge(order.userId, order.price, Integer::sum);
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String query = ex.getRequestURI().getRawQuery();
        try {
            String raw = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            JsonObject body = parseBody(ex, raw);
            requests.add(new Recorded(path, body));
            if (path.startsWith("/cps/")) {
                send(ex, 200, "application/json", "{\"code\":0,\"msg\":\"ok\"}");
            } else if (path.startsWith("/download/")) {
                download(ex);
            } else if (path.startsWith("/page/") || path.equals("/pay/page")) {
                send(ex, 200, "text/html; charset=utf-8", page(path, form(query)));
            } else if (path.startsWith(API)) {
                JsonObject answer;
                synchronized (this) {
                    answer = api(path.substring(API.length()), body);
                }
                send(ex, 200, "application/json; charset=utf-8", answer.toString());
            } else {
                send(ex, 404, "text/plain", "not found");
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e));
        }
    }

    private JsonObject api(String name, JsonObject body) {
        JsonObject p = obj(body, "params");
        if (name.startsWith("log/")) {
            return ok("ok", null);
        }
        switch (name) {
            case "config":
                return config(body);
            case "user/orderSend": {
                JsonObject data = new JsonObject();
                data.addProperty("send", true);
                return ok("ok", data);
            }
            case "get_customer_service":
                return ok("ok", settings.getAsJsonObject("customer_service"));
            case "get_notice_info": {
                JsonObject data = new JsonObject();
                data.addProperty("content", settings.get("notice").getAsString());
                return ok("ok", data);
            }
            case "user/random":
                return random();
            case "user/reg":
                return register(str(p, "username"), str(p, "password"), "");
            case "user/phone_reg":
                if (!takeCode(str(p, "phone"), str(p, "code"))) {
                    return fail("验证码错误");
                }
                return register(str(p, "phone"), str(p, "password"), str(p, "phone"));
            case "user/login": {
                Account a = accounts.get(str(p, "username"));
                if (a == null) {
                    return fail("账号不存在");
                }
                if (!a.password.equals(str(p, "password"))) {
                    return fail("密码错误");
                }
                return login(a, "登录成功");
            }
            case "user/token_login": {
                Account a = tokens.get(str(p, "access_token"));
                if (a == null || !String.valueOf(a.userId).equals(str(p, "user_id"))) {
                    return fail("登录已失效，请重新登录");
                }
                return login(a, "登录成功");
            }
            case "sms_code":
                return smsCode(str(p, "phone"), str(p, "tag"));
            case "user/phone_login": {
                String phone = str(p, "phone");
                if (!takeCode(phone, str(p, "code"))) {
                    return fail("验证码错误");
                }
                Account a = byPhone(phone);
                if (a == null) {
                    a = newAccount(phone, "", phone);
                }
                return login(a, "登录成功");
            }
            case "user/bind_phone": {
                Account a = tokens.get(str(p, "access_token"));
                if (a == null) {
                    return fail("登录已失效，请重新登录");
                }
                if (!takeCode(str(p, "phone"), str(p, "code"))) {
                    return fail("验证码错误");
                }
                a.phone = str(p, "phone");
                return login(a, "绑定成功");
            }
            case "user/forget_pwd": {
                Account a = byPhone(str(p, "phone"));
                if (a == null) {
                    return fail("该手机号未注册");
                }
                if (!takeCode(str(p, "phone"), str(p, "code"))) {
                    return fail("验证码错误");
                }
                a.password = str(p, "password");
                return ok("密码修改成功", null);
            }
            case "user/id_card":
                return idCard(tokens.get(str(p, "access_token")), str(p, "truename"), str(p, "idno"));
            case "user/timeout_check":
                return timeoutCheck(tokens.get(str(p, "access_token")));
            case "user/click_vip":
                return clickVip(tokens.get(str(p, "access_token")));
            case "pay/order":
                return order(tokens.get(str(p, "access_token")), p, obj(body, "role"));
            case "pay/payment": {
                Order o = orders.get(str(p, "order_id"));
                if (o == null) {
                    return fail("订单不存在");
                }
                JsonObject data = new JsonObject();
                data.addProperty("url", "http://127.0.0.1:" + port + "/pay/page?order_id=" + o.orderId + "&way=" + str(p, "way"));
                return ok("ok", data);
            }
            case "pay/check": {
                Order o = orders.get(str(p, "order_id"));
                if (o == null) {
                    return fail("订单不存在");
                }
                JsonObject data = new JsonObject();
                data.addProperty("pay_status", o.paid ? 1 : 0);
                data.addProperty("product_price", o.price);
                return ok(o.paid ? "支付成功" : "订单未支付", data);
            }
            case "oauth/sdk_jiuyou": {
                String sid = str(p, "sid");
                if (sid.isEmpty()) {
                    return fail("渠道会话无效");
                }
                Account a = accounts.get("jiuyou_" + sid);
                if (a == null) {
                    a = newAccount("jiuyou_" + sid, "", "");
                }
                return login(a, "登录成功");
            }
            default:
                return fail("unknown api: " + name);
        }
    }

    private JsonObject config(JsonObject body) {
        JsonObject data = settings.getAsJsonObject("config").deepCopy();
        String project = str(obj(body, "game"), "projectid");
        JsonObject variant = settings.getAsJsonObject("projects").getAsJsonObject(project);
        if (variant != null) {
            for (Map.Entry<String, JsonElement> e : variant.entrySet()) {
                data.add(e.getKey(), e.getValue());
            }
        }
        return ok("ok", data);
    }

    private JsonObject random() {
        String name;
        do {
            name = "jy" + (100000 + RANDOM.nextInt(900000));
        } while (accounts.containsKey(name));
        JsonObject data = new JsonObject();
        data.addProperty("username", name);
        data.addProperty("password", Integer.toString(10000000 + RANDOM.nextInt(90000000)));
        return ok("ok", data);
    }

    private JsonObject register(String name, String password, String phone) {
        if (name.isEmpty() || password.isEmpty()) {
            return fail("账号或密码不能为空");
        }
        if (accounts.containsKey(name) || (!phone.isEmpty() && byPhone(phone) != null)) {
            return fail("该账号已被注册");
        }
        return login(newAccount(name, password, phone), "注册成功");
    }

    private Account newAccount(String name, String password, String phone) {
        Account a = new Account();
        a.userId = nextUserId++;
        a.userName = name;
        a.nickName = name;
        a.password = password;
        a.phone = phone;
        accounts.put(name, a);
        return a;
    }

    private Account byPhone(String phone) {
        for (Account a : accounts.values()) {
            if (!phone.isEmpty() && phone.equals(a.phone)) {
                return a;
            }
        }
        return null;
    }

    /** Issues a fresh token for the account and answers with the login data the client saves. */
    private JsonObject login(Account a, String message) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, a);
        a.onlineSince = System.currentTimeMillis();
        JsonObject data = new JsonObject();
        data.addProperty("user_id", a.userId);
        data.addProperty("user_name", a.userName);
        data.addProperty("nick_name", a.nickName);
        data.addProperty("access_token", token);
        data.addProperty("oauth_token", UUID.randomUUID().toString().replace("-", ""));
        data.addProperty("is_adult", a.realNameAuth == 1 && a.age >= 18 ? 1 : 0);
        data.addProperty("is_real_name_auth", a.realNameAuth);
        data.addProperty("email", "");
        data.addProperty("mobile_phone", a.phone);
        return ok(message, data);
    }

    private JsonObject smsCode(String phone, String tag) {
        if (!phone.matches("1\\d{10}")) {
            return fail("手机号格式错误");
        }
        String code = Integer.toString(100000 + RANDOM.nextInt(900000));
        smsCodes.put(phone, code);
        System.out.println("[stand-in SMS] to " + phone + " (" + tag + "): 验证码 " + code);
        return ok("验证码已发送", null);
    }

    private boolean takeCode(String phone, String code) {
        return !code.isEmpty() && smsCodes.remove(phone, code);
    }

    /** Real-name check: an 18-digit ID with a valid birth date and check digit; age from the birth date. */
    private JsonObject idCard(Account a, String name, String idno) {
        if (a == null) {
            return fail("登录已失效，请重新登录");
        }
        if (name.trim().isEmpty()) {
            return fail("请输入真实姓名");
        }
        Integer age = ageOf(idno.toUpperCase());
        if (age == null) {
            return fail("身份证号码错误");
        }
        a.realNameAuth = 1;
        a.age = age;
        JsonObject data = new JsonObject();
        data.addProperty("real_name_auth", 1);
        data.addProperty("age", age);
        return ok("认证成功", data);
    }

    static Integer ageOf(String idno) {
        if (!idno.matches("\\d{17}[\\dX]")) {
            return null;
        }
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (idno.charAt(i) - '0') * weights[i];
        }
        if ("10X98765432".charAt(sum % 11) != idno.charAt(17)) {
            return null;
        }
        try {
            LocalDate birth = LocalDate.parse(idno.substring(6, 14), DateTimeFormatter.BASIC_ISO_DATE);
            return birth.isAfter(LocalDate.now()) ? null : Period.between(birth, LocalDate.now()).getYears();
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** Heartbeat: a minor online longer than minor_online_minutes since login has timed out. */
    private JsonObject timeoutCheck(Account a) {
        if (a == null) {
            return fail("登录已失效，请重新登录");
        }
        long minutes = (System.currentTimeMillis() - a.onlineSince) / 60000;
        boolean minor = a.realNameAuth == 1 && a.age < 18;
        boolean timeout = minor && minutes >= settings.get("minor_online_minutes").getAsInt();
        JsonObject data = new JsonObject();
        data.addProperty("real_name_auth", a.realNameAuth);
        data.addProperty("timeout", timeout ? 1 : 0);
        data.addProperty("age", a.age);
        data.addProperty("msg", timeout ? "您今日的游戏时间已用完，请注意休息" : (a.realNameAuth == 1 ? "" : "请完成实名认证"));
        return ok("ok", data);
    }

    /** Code 2 (super VIP) once the account's paid orders reach vip.money yuan, else code 0. */
    private JsonObject clickVip(Account a) {
        JsonObject vip = settings.getAsJsonObject("vip");
        int money = a == null ? 0 : paidTotal.getOrDefault(a.userId, 0) / 100;
        JsonObject data = new JsonObject();
        data.addProperty("money", money);
        data.addProperty("qq", vip.get("qq").getAsString());
        data.addProperty("later_certification", vip.get("later_certification").getAsString());
        data.addProperty("immediately_certification", vip.get("immediately_certification").getAsString());
        JsonObject answer = ok("充值满" + vip.get("money").getAsInt() + "元即可成为超级VIP", data);
        answer.addProperty("code", money >= vip.get("money").getAsInt() ? 2 : 0);
        return answer;
    }

    private JsonObject order(Account a, JsonObject p, JsonObject role) {
        if (a == null) {
            return fail("登录已失效，请重新登录");
        }
        int price;
        try {
            price = Integer.parseInt(str(p, "product_price"));
        } catch (NumberFormatException e) {
            price = 0;
        }
        if (price <= 0) {
            return fail("商品价格错误");
        }
        Order o = new Order();
        o.orderId = "JY" + System.currentTimeMillis() + RANDOM.nextInt(1000);
        o.userId = a.userId;
        o.price = price;
        o.params = p;
        orders.put(o.orderId, o);
        JsonObject data = new JsonObject();
        data.addProperty("order_id", o.orderId);
        data.addProperty("product_name", str(p, "product_name"));
        data.addProperty("product_price", price);
        data.addProperty("role_name", str(role, "role_name"));
        data.addProperty("role_server_name", str(role, "role_server_name"));
        data.add("ways", settings.getAsJsonArray("pay_ways"));
        return ok("ok", data);
    }

    private String page(String path, Map<String, String> q) {
        if (path.equals("/pay/page")) {
            Order o = orders.get(q.getOrDefault("order_id", ""));
            if (o == null) {
                return html("订单不存在", "<p>订单不存在</p>");
            }
            return html("收银台", "<p>订单号: " + o.orderId + "</p><p>商品: " + escape(str(o.params, "product_name"))
                    + "</p><p>金额: " + String.format("%.2f", o.price / 100.0) + " 元</p><p>支付方式: "
                    + escape(q.getOrDefault("way", "")) + "</p><p>" + (o.paid ? "已支付" : "未支付") + "</p>");
        }
        if (path.equals("/page/user_center.html") || path.equals("/page/vip.html")) {
            return html(path.endsWith("vip.html") ? "超级VIP" : "用户中心", "<p>账号、实名认证、修改密码、客服</p>");
        }
        if (path.equals("/page/customer_service.html")) {
            return html("客服中心", "<p>QQ: " + settings.getAsJsonObject("customer_service").get("qq").getAsString() + "</p>");
        }
        if (path.equals("/page/game.html")) {
            return html("H5 游戏", "<p id=\"state\">启动中</p>"
                    + "<button onclick=\"H5SdkJSNative.onLogin()\">登录</button>"
                    + "<button onclick=\"H5SdkJSNative.onPay(JSON.stringify({cpBill:'h5' + Date.now(), productId:'1',"
                    + " productName:'钻石', productDesc:'钻石', price:1, roleId:'1', roleName:'玩家', roleLevel:'1',"
                    + " serverId:'1', serverName:'一服', extension:''}))\">支付</button>"
                    + "<button onclick=\"H5SdkJSNative.onLogout()\">注销</button>"
                    + "<script>function show(s){document.getElementById('state').innerText=s;}"
                    + "function backGameInit(s){show('初始化 ' + s);} function backGameLogin(s){show('登录 ' + s);}"
                    + "function backGamePay(s){show('支付 ' + s);} function backGameReport(s){show('上报 ' + s);}"
                    + "if (window.H5SdkJSNative) { H5SdkJSNative.onInit(); }</script>");
        }
        if (path.equals("/page/work_order.html")) {
            return html("客服工单", "<p>请留下您的账号和问题描述，客服将尽快处理。</p>");
        }
        return html("隐私协议", "<p>本游戏依法保护您的个人信息，仅在提供服务所必需的范围内收集和使用。</p>");
    }

    /**
     * The update package: update_file_kb kilobytes made from its name, served from the byte a
     * Range header asks for (206), or 416 when nothing is left.
     */
    private void download(HttpExchange ex) throws IOException {
        // The update file is not a real package: its bytes are the request path repeated to fill
        // update_file_kb kilobytes. Only the start byte of a Range header is read, and the answer
        // always runs to the end of the file.
        byte[] file = new byte[settings.get("update_file_kb").getAsInt() * 1024];
        byte[] name = ex.getRequestURI().getPath().getBytes(StandardCharsets.UTF_8);
        for (int i = 0; i < file.length; i++) {
            file[i] = name[i % name.length];
        }
        String range = ex.getRequestHeaders().getFirst("Range");
        int from = range == null ? 0 : Integer.parseInt(range.replaceAll("bytes=(\\d+)-.*", "$1"));
        if (from >= file.length) {
            ex.sendResponseHeaders(416, -1);
            ex.close();
            return;
        }
        ex.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
        ex.sendResponseHeaders(range == null ? 200 : 206, file.length - from);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(file, from, file.length - from);
        }
    }

    private static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>"
                + title + "</h3>" + body + "</body></html>";
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static JsonObject ok(String message, JsonObject data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", 0);
        o.addProperty("message", message);
        if (data != null) {
            o.add("data", data);
        }
        return o;
    }

    private static JsonObject fail(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("code", 1);
        o.addProperty("message", message);
        return o;
    }

    private static JsonObject obj(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static JsonObject parseBody(HttpExchange ex, String raw) {
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (type.startsWith("application/x-www-form-urlencoded")) {
            return new Gson().toJsonTree(form(raw)).getAsJsonObject();
        }
        if (raw.trim().startsWith("{")) {
            return JsonParser.parseString(raw).getAsJsonObject();
        }
        return new JsonObject();
    }

    private static Map<String, String> form(String raw) {
        Map<String, String> out = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) {
            return out;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            out.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return out;
    }

    private static void send(HttpExchange ex, int status, String type, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static JsonObject readJson(File file) throws IOException {
        try (InputStreamReader in = new InputStreamReader(Files.newInputStream(file.toPath()), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(in).getAsJsonObject();
        }
    }
}
