/*
 * Stand-in for the app's back end: a small in-memory server for the calls of network/API.java that
 * the app makes, on the JDK's HttpServer with Gson. It starts from backend-data.json (couriers with profile and
 * wallet, orders, abnormal reports, reasons, messages, config, newest app version) and its state
 * changes as the app calls it. Protocol: ResponseModel {status "200"/"400", errorCode,
 * errorMessage, extMessage, result}; a missing or unknown token gives HTTP 401 with errorCode
 * SYS.0006; the token travels as "Authorization: bearer <token>"; signed calls carry X-Timestamp,
 * X-Nonce, X-Signature (SHA-256 hex of the sorted k=v& content) and X-Encryption-Values (names of
 * RSA/ECB/PKCS1Padding Base64 fields, decrypted with the private key below before the check).
 */
package stubs.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.security.spec.PKCS8EncodedKeySpec;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import javax.crypto.Cipher;

public class Backend {
    static final Gson GSON = new GsonBuilder().serializeNulls()
            .setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create();
    /** PKCS#8 DER, Base64: the private half of the key pair whose public half is in RSAUtils. */
    static final String PRIVATE_KEY = ""
            + "MIIEvQIBADANBgkqhkiG9w0BAQEFAASCBKcwggSjAgEAAoIBAQDNFvb+/Af2bi8Oq3Y+xdrwdVQGBfzlnBW72uErPHaMfFuzLcA3"
            + "Jz/It2Buw7wSXvW35zJ7dlvE9wwfnSCNDVzNE6Od2E1jluyh8j2S8V0AZDDJmg4tpqen21qut8hFCpqR/CQ1qWP6oPXfRCsV3ara"
            + "YZ6nUnDdH1FJH/eMsN7fhdlc9sCni3UcNAQ9JMVEqzEDxR0Bq3Ouk9i8FIJMwChpyvgjMuri8Nsi50Wpu5dtR4qs1cCdJ8F4I9Vt"
            + "cDuOVIM5hsRks/RMJF+yn3SZslxr+jTPpjaLocFVwqUW/ZHAmH7itCqXr/quojWppS2QPurD0D7Q+DnSrBX8nP8DbGeXAgMBAAEC"
            + "ggEAObfY03ICm6vuumYu5QOx1jJu7zMINWZ0B2ZWMGDXzDnDZO3fRqZZIRfan9GeQF1RMexzHKP2t7v/QXZrDsdP8rcwOOADB6AW"
            + "AI24Hn6m+dE4mcQtcVORo3/sSXeXeTa+wY8Accm2RXa/O5JnvcOgrc0DZXuiH9kMe1PvyzyLvMPhk3uCEEx1rAo27uAN1dMbrwnk"
            + "XGzj7KmZD2k3uyjDKg3I3yB4KQidwEX/S0rJINCGOFhjpba+izsyFAT8spJYdDlEYsR6SeoC888FcliSKBjkTSPdALiefx2BHlMO"
            + "+ZuvpK22UkB6Jk3zBmyu5qclGVr0+24eY+rFj9K7Fh/LgQKBgQDuCuRbYzGVFDaQVw3F8Vtpj53ft1Fta1Vgp93h9EzWaKJ7RfoN"
            + "XTxbRKbjrLLBwrq939//IL0CwcvM/0TJ+k0yLtN3kVSrVAkG5rGseF9cZyubMPIw8VNyoPmlzkKMBCJaFL2SKZD5XkzbtlT14qw9"
            + "Srs+sF8BMMFCikPB2MRZ8QKBgQDcj67wWIZuCv1bHzu9yVUy9wvSN4NhrnyEDqE8S1dOaYV/Z8erz8HXTIQ7xe4t8pdcseLErUvf"
            + "YsNVcli80CtcuIH9iyEk52QtIhFL+ERyb1yrMP6cOAOW1GAsXkUGj0mLWAVu2LwszWrRpSVkxNza4YNlasjxUTtAyK1dsGsSBwKB"
            + "gDa2LCxRDTldjvj3+UNwqPkHOFsOEFoc3F+91YK0muCA5i99Mu7VaiT0D4Ou0tsz/aXciehixu6WSlhQp6fgrtOE7bfCoHpMc1Kx"
            + "vU6N0CU11VDzHAdhwDNNinOwh50U6ixYLgYlJZwbL4EkVDy7n6jqv0S2Vu+4HANGMjKgtuiRAoGBAKTE1hyJFYwZu6GaGKg0Qui6"
            + "8+LMQ+LyVeTVhRAk/IkAfZFrNxgcMaQkbli1CbTbmMXPwifJinfMMT6hGLedD/fJgpqlmFIYZpbs710AkCmpFeJxzJNpqQzBhUM/"
            + "/XLkEj39uLlRQmp53sXVCLVZ99+wPtfByXG1jH1eLV1jUOl7AoGAcinBDB752x2PyvYAdUEEyyx3rW4huhU36stcTWN/vENS5csf"
            + "HRSYbbyVQBe/GhQks/Gye1MYhWOoAm5/Oy6OzFUrvX3IKuNEyElpazDH7vFgm3UU/qjIZ6vl1/SE/N4ZLswOdPRheInKir2INLDG"
            + "96J06kYekrwR5brn7bd1I3Y=";
    static final String FOOD = "FOOD", ERRANDS = "ERRANDS", CONFIRMED = "BEE_CONFIRMED", DELIVERY = "DELIVERY",
            COMPLETE = "DELIVERY_COMPLETE";

    private final HttpServer server;
    private final Map<String, Object> data;
    private final Map<String, String> tokens = new HashMap<>();   // access token -> courier phone
    private final Map<String, String> smsCodes = new HashMap<>(); // phone -> last SMS code
    private final SecureRandom random = new SecureRandom();
    private int seq = 100;

    /** Signals an error answer: HTTP status, ResponseModel status, errorCode, errorMessage. */
    static class Fail extends RuntimeException {
        final int http;
        final String status, code;

        Fail(int http, String status, String code, String msg) {
            super(msg);
            this.http = http;
            this.status = status;
            this.code = code;
        }
    }

    static Fail fail(String msg) {
        return new Fail(200, "400", null, msg);
    }

    @SuppressWarnings("unchecked")
    private Backend(int port) throws IOException {
        try (InputStreamReader r = new InputStreamReader(
                Backend.class.getResourceAsStream("/backend-data.json"), StandardCharsets.UTF_8)) {
            data = GSON.fromJson(r, Map.class);
        }
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", this::exchange);
        server.start();
    }

    public static Backend start(int port) throws IOException {
        return new Backend(port);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        Backend b = start(args.length > 0 ? Integer.parseInt(args[0]) : 18080);
        System.out.println("Back end on http://localhost:" + b.port() + "/");
    }

    // ---- read accessors for tests (copies of the state) ----

    /** The stored order record (state, courier phone, abnormal report, ...), or null. */
    public synchronized Map<String, Object> order(String orderNo) {
        return copy(findOrder(orderNo));
    }

    /** The courier record: phone, profile (online, ...), balance, payPassword, alipay, flows, messages, track, hmsToken. */
    public synchronized Map<String, Object> courier(String phone) {
        return copy(courierBy(phone));
    }

    public synchronized String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    // ---- HTTP ----

    @SuppressWarnings("unchecked")
    private void exchange(HttpExchange ex) throws IOException {
        int http = 200;
        Object body;
        try {
            String method = ex.getRequestMethod(), path = ex.getRequestURI().getPath();
            Map<String, String> q = params(ex.getRequestURI().getRawQuery());
            byte[] raw = ex.getRequestBody().readAllBytes();
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            Map<String, Object> json = null;
            if (type.contains("form-urlencoded")) q.putAll(params(new String(raw, StandardCharsets.UTF_8)));
            else if (type.contains("json") && raw.length > 0) json = GSON.fromJson(new String(raw, StandardCharsets.UTF_8), Map.class);
            synchronized (this) {
                if (path.equals("/auth/oauth/delivery/mobile")) body = authLogin(q);
                else body = rm("200", null, null, route(method, path, q, json == null ? new HashMap<>() : json, ex));
            }
        } catch (Fail f) {
            http = f.http;
            body = rm(f.status, f.code, f.getMessage(), null);
        } catch (RuntimeException e) {
            http = 500;
            body = rm("500", "SYS.0001", String.valueOf(e), null);
        }
        byte[] out = GSON.toJson(body).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        ex.sendResponseHeaders(http, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    static Map<String, String> params(String s) {
        Map<String, String> m = new HashMap<>();
        if (s != null) for (String kv : s.split("&")) {
            if (kv.isEmpty()) continue;
            int i = kv.indexOf('=');
            m.put(dec(i < 0 ? kv : kv.substring(0, i)), i < 0 ? "" : dec(kv.substring(i + 1)));
        }
        return m;
    }

    static String dec(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    static Map<String, Object> rm(String status, String code, String msg, Object result) {
        return m("status", status, "errorCode", code, "errorMessage", msg, "extMessage", null, "result", result);
    }

    // ---- login ----

    private Object authLogin(Map<String, String> q) {
        String phone = q.get("mobile"), code = smsCodes.get(phone);
        Map<String, Object> c = courierBy(phone);
        if (c == null || code == null || !code.equals(q.get("code"))) throw new Fail(401, "401", "AUTH.0001", "验证码错误");
        smsCodes.remove(phone);
        return issueToken(c);
    }

    private Map<String, Object> issueToken(Map<String, Object> c) {
        String token = UUID.randomUUID().toString();
        tokens.put(token, s(c.get("phone")));
        Map<String, Object> p = profile(c);
        return m("access_token", token, "token_type", "bearer", "refresh_token", UUID.randomUUID().toString(),
                "scope", "server", "jti", UUID.randomUUID().toString(), "license", "stub back end", "expires_in", 43199,
                "x-user-id", p.get("id"), "x-user-name", p.get("realName"), "x-user-role", "DELIVERY");
    }

    private Map<String, Object> auth(HttpExchange ex) {
        String h = ex.getRequestHeaders().getFirst("Authorization");
        String[] parts = h == null ? new String[0] : h.trim().split("\\s+");
        String phone = parts.length == 2 && parts[0].equalsIgnoreCase("bearer") ? tokens.get(parts[1]) : null;
        if (phone == null) throw new Fail(401, "401", "SYS.0006", "登录已过期，请重新登录");
        return courierBy(phone);
    }

    // ---- routes ----

    @SuppressWarnings("unchecked")
    private Object route(String method, String path, Map<String, String> q, Map<String, Object> b, HttpExchange ex) {
        String key = method + " " + path;
        if (key.equals("POST /admin/new/sms/delivery")) {
            String mobile = q.get("mobile");
            verify(ex, m("mobile", mobile));
            if (courierBy(mobile) == null) throw fail("账号不存在");
            String code = String.format("%06d", random.nextInt(1000000));
            smsCodes.put(mobile, code);
            return code;
        }
        if (key.equals("GET /apiAdmin/app/version")) {
            Map<String, Object> v = map(data.get("version"));
            return compareVersions(q.getOrDefault("appVersion", "0"), s(v.get("versionName"))) >= 0 ? null : v;
        }
        Map<String, Object> c = auth(ex);
        String me = s(c.get("phone"));
        Map<String, Object> p = profile(c);
        String type = q.get("type"), no = q.get("orderNo");
        switch (key) {
            case "GET /data/msg/center/new/count":
                return messages(c, q).stream().filter(x -> !Boolean.TRUE.equals(x.get("isRead"))).count();
            case "GET /data/msg/center/list":
                return page(messages(c, q), q, x -> x);
            case "PUT /data/msg/center/all/read": {
                List<Map<String, Object>> unread = messages(c, q).stream()
                        .filter(x -> !Boolean.TRUE.equals(x.get("isRead"))).collect(Collectors.toList());
                unread.forEach(x -> x.put("isRead", true));
                return unread.size();
            }
            case "GET /data/delivery/info": {
                Map<String, Object> info = copy(p);
                info.put("phone", me);
                info.put("wages", c.get("balance"));
                return info;
            }
            case "GET /data/delivery/config":
                return data.get("config");
            case "GET /data/delivery/online":
                p.put("online", Boolean.parseBoolean(q.get("online")));
                return p.get("online");
            case "GET /order/item": {
                Map<String, Object> o = findOrder(no);
                if (o == null || o.get("courier") != null && !me.equals(o.get("courier"))) throw fail("订单不存在");
                return view(o);
            }
            case "GET /order/delivery/grab/list":
                return page(orders(o -> grabbable(o) && !isErrand(o)), q, this::view);
            case "GET /order/delivery/grab/errand_list":
                return page(orders(o -> grabbable(o) && isErrand(o)), q, this::view);
            case "GET /order/delivery/confirmed/list":
                return page(orders(o -> mine(o, me) && ofType(o, type) && CONFIRMED.equals(o.get("state"))), q, this::view);
            case "GET /order/delivery/delivering/list":
                return page(orders(o -> mine(o, me) && ofType(o, type) && DELIVERY.equals(o.get("state"))), q, this::view);
            case "GET /order/delivery/abnormal/list":
                return page(orders(o -> mine(o, me) && ofType(o, type) && o.get("abnormal") != null
                        && !Boolean.TRUE.equals(map(o.get("abnormal")).get("isHandle"))), q, this::view);
            case "GET /order/delivery/abnormal":
                return map(myOrder(no, me).get("abnormal"));
            case "POST /order/delivery/abnormal": {
                Map<String, Object> o = myOrder(no, me);
                if (s(q.get("reason")).isEmpty()) throw fail("请填写异常原因");
                o.put("abnormal", m("id", "ab" + (++seq), "orderNo", no, "orderState", o.get("state"), "orderType", o.get("type"),
                        "reason", q.get("reason"), "createTime", System.currentTimeMillis(), "isHandle", false));
                return true;
            }
            case "GET /order/delivery/reason":
                return map(data.get("reasons")).get(type == null ? FOOD : type);
            case "GET /order/delivery/history/page":
                return page(completed(me, null), q, this::view);
            case "GET /errands/errand/delivery/getHistoryEaOrder": {
                String state = s(q.get("state")).isEmpty() ? COMPLETE : s(q.get("state")); // no state: the finished ones
                return page(orders(o -> mine(o, me) && isErrand(o) && state.equals(o.get("state"))), q, this::errand);
            }
            case "GET /data/delivery/order/list/month":
                return completed(me, s(q.get("month"))).stream().map(this::view).collect(Collectors.toList());
            case "GET /data/delivery/order/history/month_12": {
                Map<String, List<Map<String, Object>>> byMonth = new TreeMap<>(Comparator.reverseOrder());
                completed(me, null).forEach(o -> byMonth.computeIfAbsent(s(o.get("delivery_complete_time")).substring(0, 7),
                        k -> new ArrayList<>()).add(o));
                return byMonth.entrySet().stream().limit(12).map(e -> m("month", e.getKey(),
                        "money", income(e.getValue()), "count", e.getValue().size())).collect(Collectors.toList());
            }
            case "GET /data/delivery/order/today/income": {
                List<Map<String, Object>> today = completed(me, day(0));
                return m("money", income(today), "num", today.size());
            }
            case "GET /data/delivery/order/in/today": {
                List<Map<String, Object>> all = orders(o -> mine(o, me) && s(o.get("delivery_confirm_time")).startsWith(day(0)));
                List<Map<String, Object>> ing = orders(o -> mine(o, me) && (CONFIRMED.equals(o.get("state")) || DELIVERY.equals(o.get("state"))));
                List<Map<String, Object>> refund = all.stream().filter(o -> o.get("refund_state") != null).collect(Collectors.toList());
                return m("all", stat(all), "end", stat(completed(me, day(0))), "ing", stat(ing), "refund", stat(refund));
            }
            case "GET /data/delivery/account": {
                List<Map<String, Object>> last7 = new ArrayList<>();
                for (int i = 6; i >= 0; i--) last7.add(m("date", dayStart(i), "dailyMoney", income(completed(me, day(i)))));
                List<Map<String, Object>> today = completed(me, day(0));
                long cancels = list(c, "throws").stream().filter(t -> s(t.get("time")).startsWith(day(0))).count();
                return m("todayCancelNum", cancels, "todayFinishNum", today.size(), "todayMoney", income(today),
                        "wages", c.get("balance"), "last7Day", last7);
            }
            case "GET /order/delivery/old/list": {
                String state = s(q.get("state")), store = s(q.get("storeName"));
                return page(orders(o -> !isErrand(o) && state.equals(o.get("state")) && (mine(o, me) || o.get("courier") == null)
                        && s(map(o.get("store_msg")).get("name")).contains(store)), q, this::oldView);
            }
            case "PUT /order/voice/delivery": {
                Map<String, Object> o = myOrder(no, me);
                Map<String, Object> call = m("sendTime", now(), "state", "SUCCESS", "taskId", "v" + (++seq),
                        "type", type, "boxCode", q.get("boxCode"));
                if (!(o.get("voiceResult") instanceof List)) o.put("voiceResult", new ArrayList<>());
                list(o, "voiceResult").add(call);
                return call;
            }
            case "POST /emap/delivery/location": {
                Map<String, Object> point = new LinkedHashMap<>(b);
                point.put("time", now());
                list(c, "track").add(point);
                return true;
            }
            case "POST /data/huawei/token":
                if (!s(p.get("id")).equals(b.get("user"))) throw fail("用户不符");
                c.put("hmsToken", b.get("token"));
                c.put("hmsUserType", b.get("userType"));
                return true;
            case "PUT /data/huawei/token":
                if (b.get("token") == null || !b.get("token").equals(c.get("hmsToken"))) throw fail("推送token不存在");
                c.remove("hmsToken");
                c.remove("hmsUserType");
                return true;
            // ---- wallet ----
            case "POST /data/delivery/wallet/getWagesById":
                return String.valueOf(num(c.get("balance")));
            case "POST /data/delivery/wallet/getWithdrawPwdById":
                return !s(c.get("payPassword")).isEmpty();
            case "GET /data/delivery/wallet/tradingflow":
                return page(list(c, "flows"), q, x -> x);
            case "POST /data/delivery/wallet/setWithdrawPassword": {
                String mobile = q.get("mobile"), password = s(q.get("password"));
                if (!me.equals(mobile)) throw fail("手机号与账号不符");
                if (smsCodes.get(mobile) == null || !smsCodes.get(mobile).equals(q.get("code"))) throw fail("验证码错误");
                if (!password.matches("\\d{6}")) throw fail("支付密码须为6位数字");
                smsCodes.remove(mobile);
                c.put("payPassword", password);
                return true;
            }
            case "GET /data/delivery/alipay":
                return c.get("alipay");
            case "POST /data/delivery/alipay": {
                String authCode = s(b.get("authCode"));
                if (authCode.isEmpty()) throw fail("缺少授权码");
                String uid = String.format("2088%012d", Math.abs((long) authCode.hashCode()));
                Map<String, Object> alipay = m("id", "a" + (++seq), "userId", uid, "nickName", "支付宝用户" + uid.substring(12),
                        "avatar", "", "city", "", "province", "", "delivery", p.get("id"), "authId", authCode);
                c.put("alipay", alipay);
                return alipay;
            }
            case "POST /data/delivery/alipay/out":
                return takeOut(c, b, ex);
            default:
        }
        String[] seg = path.split("/");
        String last = seg[seg.length - 1];
        if (key.startsWith("GET /order/delivery/grab/")) {
            Map<String, Object> o = findOrder(last);
            if (o == null) throw fail("订单不存在");
            if (!"PASS".equals(p.get("audit"))) throw fail("账号未通过审核，不能抢单");
            if (!grabbable(o)) throw fail("订单已被抢");
            o.put("courier", me);
            o.put("state", CONFIRMED);
            o.put("delivery_confirm_time", now());
            return true;
        }
        if (key.startsWith("GET /order/delivery/throw/")) {
            Map<String, Object> o = myOrder(last, me);
            if (!CONFIRMED.equals(o.get("state"))) throw fail("只能抛出待取货的订单");
            o.put("courier", null);
            o.put("state", isErrand(o) ? "PAID" : "STORE_READIED");
            o.put("delivery_confirm_time", null);
            list(c, "throws").add(m("orderNo", last, "time", now()));
            return true;
        }
        if (key.startsWith("PUT /order/delivery/take/")) {
            Map<String, Object> o = findOrder(last);
            if (o != null && grabbable(o) && "PASS".equals(p.get("audit"))) { // a scanned order not yet grabbed
                o.put("courier", me);
                o.put("delivery_confirm_time", now());
                o.put("state", CONFIRMED);
            }
            o = myOrder(last, me);
            if (!CONFIRMED.equals(o.get("state"))) throw fail("订单不是待取货状态");
            o.put("state", DELIVERY);
            o.put("delivery_time", now());
            return true;
        }
        if (key.startsWith("PUT /order/delivery/finish/")) {
            Map<String, Object> o = myOrder(last, me);
            if (!DELIVERY.equals(o.get("state"))) throw fail("订单不是配送中状态");
            o.put("state", COMPLETE);
            o.put("delivery_complete_time", now());
            long income = num(o.get("deliveryIncome"));
            c.put("balance", num(c.get("balance")) + income);
            flow(c, "IN", "DELIVERY", income, last);
            return true;
        }
        if (key.startsWith("DELETE /data/delivery/alipay/")) {
            if (c.get("alipay") == null || !last.equals(map(c.get("alipay")).get("id"))) throw fail("支付宝绑定不存在");
            c.put("alipay", null);
            return true;
        }
        throw new Fail(404, "404", null, "无此接口: " + key);
    }

    private Object takeOut(Map<String, Object> c, Map<String, Object> b, HttpExchange ex) {
        String names = ex.getRequestHeaders().getFirst("X-Encryption-Values");
        if (names != null) for (String n : names.split(",")) {
            if (!n.trim().isEmpty() && b.get(n.trim()) != null) b.put(n.trim(), decrypt(s(b.get(n.trim()))));
        }
        verify(ex, m("alipayUid", b.get("alipayUid"), "withdrawalpwd", b.get("withdrawalpwd")));
        Map<String, Object> alipay = map(c.get("alipay"));
        if (alipay == null) throw fail("未绑定支付宝");
        if (!s(alipay.get("userId")).equals(b.get("alipayUid"))) throw fail("支付宝账号不符");
        if (s(c.get("payPassword")).isEmpty()) throw fail("未设置支付密码");
        if (!c.get("payPassword").equals(b.get("withdrawalpwd"))) throw fail("支付密码错误");
        long money = num(b.get("money")), balance = num(c.get("balance"));
        if (money <= 0) throw fail("提现金额错误");
        if (money > balance) throw fail("余额不足");
        c.put("balance", balance - money);
        flow(c, "OUT", b.get("out") == null ? "ALIPAY" : s(b.get("out")), money, null);
        return String.format("提现成功，已转出%.2f元", money / 100.0);
    }

    private void flow(Map<String, Object> c, String inOut, String business, long amount, String orderNo) {
        long t = System.currentTimeMillis();
        list(c, "flows").add(0, m("id", "t" + (++seq), "inOut", inOut, "inBusiness", business, "flow", business,
                "amount", amount, "balance", c.get("balance"), "orderNo", orderNo, "delivery", profile(c).get("id"),
                "createDate", t, "createTime", t));
    }

    // ---- signature and encryption ----

    private void verify(HttpExchange ex, Map<String, Object> fields) {
        Map<String, String> sorted = new TreeMap<>();
        fields.forEach((k, v) -> {
            if (v != null && !s(v).isEmpty()) sorted.put(k, s(v));
        });
        String ts = ex.getRequestHeaders().getFirst("X-Timestamp"), nonce = ex.getRequestHeaders().getFirst("X-Nonce");
        if (ts != null && !ts.isEmpty()) sorted.put("timestamp", ts);
        if (nonce != null && !nonce.isEmpty()) sorted.put("nonce", nonce);
        String content = sorted.entrySet().stream().map(e -> e.getKey() + "=" + e.getValue()).collect(Collectors.joining("&"));
        String sig = ex.getRequestHeaders().getFirst("X-Signature");
        if (ts == null || nonce == null || sig == null || !sig.equalsIgnoreCase(sha256(content))) throw fail("签名错误");
    }

    static String sha256(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte x : MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8)))
                sb.append(String.format("%02x", x));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String decrypt(String b64) {
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, KeyFactory.getInstance("RSA")
                    .generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(PRIVATE_KEY))));
            return new String(cipher.doFinal(Base64.getDecoder().decode(b64)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw fail("解密失败");
        }
    }

    // ---- state helpers ----

    private Map<String, Object> courierBy(String phone) {
        return list(data, "couriers").stream().filter(c -> c.get("phone").equals(phone)).findFirst().orElse(null);
    }

    static Map<String, Object> profile(Map<String, Object> c) {
        return map(c.get("profile"));
    }

    private Map<String, Object> findOrder(String orderNo) {
        return orders(o -> o.get("order_no").equals(orderNo)).stream().findFirst().orElse(null);
    }

    private Map<String, Object> myOrder(String orderNo, String me) {
        Map<String, Object> o = findOrder(orderNo);
        if (o == null || !mine(o, me)) throw fail("订单不存在");
        return o;
    }

    private List<Map<String, Object>> orders(Predicate<Map<String, Object>> filter) {
        return list(data, "orders").stream().filter(filter).collect(Collectors.toList());
    }

    /** The courier's completed orders, newest first, optionally only those completed in a day/month prefix. */
    private List<Map<String, Object>> completed(String me, String prefix) {
        List<Map<String, Object>> l = orders(o -> mine(o, me) && COMPLETE.equals(o.get("state"))
                && (prefix == null || s(o.get("delivery_complete_time")).startsWith(prefix)));
        l.sort(Comparator.comparing((Map<String, Object> o) -> s(o.get("delivery_complete_time"))).reversed());
        return l;
    }

    static boolean mine(Map<String, Object> o, String me) {
        return me.equals(o.get("courier"));
    }

    static boolean isErrand(Map<String, Object> o) {
        return ERRANDS.equals(o.get("type"));
    }

    /** Lists filter by type: ERRANDS gives errands, absent or anything else FOOD/SHOP. */
    static boolean ofType(Map<String, Object> o, String type) {
        return isErrand(o) == ERRANDS.equals(type);
    }

    static boolean grabbable(Map<String, Object> o) {
        return o.get("courier") == null && (isErrand(o) ? "PAID" : "STORE_READIED").equals(o.get("state"));
    }

    private List<Map<String, Object>> messages(Map<String, Object> c, Map<String, String> q) {
        String clientType = q.getOrDefault("clientType", "DELIVERY");
        return list(c, "messages").stream().filter(x -> clientType.equals(x.get("clientType"))).collect(Collectors.toList());
    }

    static long income(List<Map<String, Object>> orders) {
        return orders.stream().mapToLong(o -> num(o.get("deliveryIncome"))).sum();
    }

    static Map<String, Object> stat(List<Map<String, Object>> orders) {
        return m("money", income(orders), "num", orders.size());
    }

    static Map<String, Object> page(List<Map<String, Object>> all, Map<String, String> q,
                                    java.util.function.Function<Map<String, Object>, Object> view) {
        int page = Math.max(1, Integer.parseInt(q.getOrDefault("page", "1")));
        int limit = Math.max(1, Integer.parseInt(q.getOrDefault("limit", "10")));
        int from = Math.min(all.size(), (page - 1) * limit);
        return m("total", all.size(), "records",
                all.subList(from, Math.min(all.size(), from + limit)).stream().map(view).collect(Collectors.toList()));
    }

    /** OrderListInfoV: nested objects/lists become JSON strings, delivery describes the courier. */
    private Map<String, Object> view(Map<String, Object> o) {
        Map<String, Object> v = new LinkedHashMap<>();
        o.forEach((k, x) -> {
            if (!k.equals("courier") && !k.equals("abnormal")) v.put(k, x instanceof Map || x instanceof List ? GSON.toJson(x) : x);
        });
        Map<String, Object> c = courierBy(s(o.get("courier")));
        if (c != null) v.put("delivery", GSON.toJson(Collections.singletonList(m("delivery", profile(c).get("id"),
                "deliveryName", profile(c).get("realName"), "deliveryPhone", c.get("phone"), "orderNo", o.get("order_no"),
                "state", o.get("state"), "income", o.get("deliveryIncome"), "deliveryConfirmTime", s(o.get("delivery_confirm_time")),
                "deliveryTime", s(o.get("delivery_time")), "deliveryCompleteTime", s(o.get("delivery_complete_time"))))));
        return v;
    }

    /** ErrandsOrderInfo (camelCase) of an errand order. */
    private Object errand(Map<String, Object> o) {
        String t = s(o.get("errands_type"));
        Object goods = o.get("goods");
        return m("orderNo", o.get("order_no"), "userId", o.get("user"), "state", o.get("state"),
                "type", t.equals("buy") ? "REPLACE_BUY" : t.toUpperCase(), "baseFee", o.get("delivery_fee"),
                "gratuityFee", o.get("tip_fee"), "baseFeeRate", o.get("delivery_fee_rate"), "gratuityFeeRate", o.get("tip_fee_rate"),
                "goods", goods instanceof List ? GSON.toJson(goods) : goods, "goodsFee", o.get("estimate_fee"),
                "weight", o.get("weight"), "remark", o.get("remark"), "arrivetTime", o.get("appoint_time"),
                "startAddress", o.get("place") instanceof Map ? o.get("place") : null, "endAddress", o.get("address"),
                "createTime", o.get("created_time"), "robTime", o.get("delivery_confirm_time"), "takeTime", o.get("delivery_time"),
                "finishTime", o.get("delivery_complete_time"), "totalFee", o.get("pay_fee"));
    }

    /** OrderInfo (the older order shape): store_info, address object, details. */
    private Object oldView(Map<String, Object> o) {
        Map<String, Object> store = map(o.get("store_msg"));
        List<Object> details = new ArrayList<>();
        if (o.get("goods") instanceof List) for (Map<String, Object> g : list(o, "goods"))
            details.add(m("amount", g.get("amount"), "goodsName", g.get("foodName"), "goodsPrice", g.get("foodPrice"),
                    "goodsPic", g.get("foodPic"), "goodsAttr", g.get("attr"), "orderNo", o.get("order_no")));
        return m("order_no", o.get("order_no"), "short_no", o.get("short_no"), "state", o.get("state"),
                "create_time", o.get("created_time"), "pay_time", o.get("pay_time"), "delivery_fee", o.get("delivery_fee"),
                "pay_money", o.get("pay_fee"), "remark", o.get("remark"), "delivery_type", o.get("delivery_type"),
                "store_info", m("name", store.get("name"), "phone", store.get("phone"), "address", store.get("address"),
                        "logo", o.get("store_logo")), "address", o.get("address"), "details", details);
    }

    // ---- small utilities ----

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> r = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) r.put((String) kv[i], kv[i + 1]);
        return r;
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> map(Object o) {
        return (Map<String, Object>) o;
    }

    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> list(Map<String, Object> owner, String key) {
        return (List<Map<String, Object>>) owner.computeIfAbsent(key, k -> new ArrayList<>());
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> copy(Map<String, Object> o) {
        return o == null ? null : GSON.fromJson(GSON.toJson(o), Map.class);
    }

    static String s(Object o) {
        return o == null ? "" : String.valueOf(o);
    }

    static long num(Object o) {
        return o instanceof Number ? ((Number) o).longValue() : o == null || s(o).isEmpty() ? 0 : Long.parseLong(s(o));
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** "yyyy-MM-dd" of the day daysAgo days before today. */
    static String day(int daysAgo) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(dayStart(daysAgo)));
    }

    static long dayStart(int daysAgo) {
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DAY_OF_MONTH, -daysAgo);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTimeInMillis();
    }

    static int compareVersions(String a, String b) {
        int[] x = Arrays.stream(a.split("\\.")).mapToInt(Backend::part).toArray(),
                y = Arrays.stream(b.split("\\.")).mapToInt(Backend::part).toArray();
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(i < x.length ? x[i] : 0, i < y.length ? y[i] : 0);
            if (d != 0) return d;
        }
        return 0;
    }

    static int part(String s) {
        String d = s.replaceAll("\\D", "");
        return d.isEmpty() ? 0 : Integer.parseInt(d);
    }
}
