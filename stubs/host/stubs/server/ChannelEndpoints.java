/*
 * Stand-in: the channel SDK's own server endpoints, part of StandInServer. Answers in the form
 * the SDK's HttpResult reads: {"code":0,"msg":"success","data":{...}}; code 0 accepts.
 * Records sign-ins, orders and roles in memory; tests read them through the static getters.
 */
package stubs.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selnovex.sdk.channel.http.utils.MD5;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class ChannelEndpoints {

    private static final Map<String, String> LOGINS = new ConcurrentHashMap<>();
    private static final Map<String, Map<String, String>> ORDERS = new ConcurrentHashMap<>();
    private static final List<Map<String, String>> ROLES = new CopyOnWriteArrayList<>();
    private static volatile int changePay;

    private ChannelEndpoints() {
    }

    /** 1: orders go to the SDK's own pay dialog; otherwise to the channel platform's billing. */
    public static void setChangePay(int value) {
        changePay = value;
    }

    /** uid -> token of the last sign-in accepted. */
    public static Map<String, String> logins() {
        return LOGINS;
    }

    /** cp_orderid -> the order's parameters. */
    public static Map<String, Map<String, String>> orders() {
        return ORDERS;
    }

    public static List<Map<String, String>> roles() {
        return ROLES;
    }

    interface Endpoint {
        String answer(Map<String, String> p) throws IOException;
    }

    static void register(HttpServer server) {
        json(server, "/channel/init", p -> isNumber(p.get("ag")) && isNumber(p.get("gv"))
                ? ok(new JsonObject()) : fail(1, "unknown channel or game version"));
        json(server, "/channel/login", p -> {
            String uid = p.get("uid");
            String token = null;
            try {
                JsonObject agent = JsonParser.parseString(p.get("agent_param")).getAsJsonObject();
                token = agent.has("token") ? agent.get("token").getAsString() : null;
            } catch (RuntimeException e) {
                // not JSON: no token
            }
            if (isEmpty(uid) || isEmpty(token)) {
                return fail(2, "login check refused");
            }
            LOGINS.put(uid, token);
            return ok(new JsonObject());
        });
        json(server, "/channel/game_url", p -> {
            String uid = p.get("uid");
            if (isEmpty(uid) || !LOGINS.containsKey(uid)) {
                return fail(3, "not signed in");
            }
            String gameUid = "CH" + p.get("ag") + "_" + uid;
            String uname = "player_" + uid;
            String sid = p.get("sid") == null ? "" : p.get("sid");
            String ts = String.valueOf(System.currentTimeMillis() / 1000);
            String sign = sign(gameUid, uname, sid, ts);
            JsonObject data = new JsonObject();
            data.addProperty("uid", gameUid);
            data.addProperty("uname", uname);
            data.addProperty("sid", sid);
            data.addProperty("ts", ts);
            data.addProperty("sign", sign);
            data.addProperty("login_url", StandInServer.baseUrl() + "/channel/game?uid=" + enc(gameUid) + "&uname=" + enc(uname)
                    + "&sid=" + enc(sid) + "&ts=" + ts + "&sign=" + sign);
            return ok(data);
        });
        json(server, "/channel/order", p -> {
            String orderId = p.get("cp_orderid");
            if (orderId == null) {
                return fail(4, "no order id");
            }
            ORDERS.put(orderId, p);
            JsonObject data = new JsonObject();
            data.addProperty("changePay", changePay);
            return ok(data);
        });
        json(server, "/channel/pay", p -> {
            String orderId = p.get("cp_orderid");
            if (orderId == null || !ORDERS.containsKey(orderId)) {
                return fail(5, "unknown order");
            }
            JsonObject data = new JsonObject();
            data.addProperty("payUrl", StandInServer.baseUrl() + "/channel/pay_page?cp_orderid=" + enc(orderId)
                    + "&pay_channel=" + enc(p.get("pay_channel")));
            data.addProperty("referer", StandInServer.baseUrl() + "/");
            return ok(data);
        });
        json(server, "/channel/player", p -> {
            if (isEmpty(p.get("role_id"))) {
                return fail(6, "no role id");
            }
            ROLES.add(p);
            return ok(new JsonObject());
        });
        page(server, "/channel/game", p -> sign(p.get("uid"), p.get("uname"), p.get("sid"), p.get("ts")).equals(p.get("sign"))
                ? "<html><body><h3>" + esc(p.get("uname")) + "</h3><pre id=\"login\"></pre><script>"
                + "if(window.DFSDK){document.getElementById('login').textContent=DFSDK.getLoginInfo();}"
                + "</script></body></html>"
                : "<html><body>sign error</body></html>");
        page(server, "/channel/pay_page", p -> "<html><body><h3>未支付</h3><p>" + esc(p.get("cp_orderid")) + "</p></body></html>");
    }

    private static void json(HttpServer server, String path, Endpoint endpoint) {
        server.createContext(path, exchange -> answer(exchange, "application/json", endpoint));
    }

    private static void page(HttpServer server, String path, Endpoint endpoint) {
        server.createContext(path, exchange -> answer(exchange, "text/html", endpoint));
    }

    private static void answer(HttpExchange exchange, String type, Endpoint endpoint) throws IOException {
        StandInServer.send(exchange, type, endpoint.answer(StandInServer.params(exchange)));
    }

    private static String ok(JsonObject data) {
        JsonObject result = new JsonObject();
        result.addProperty("code", 0);
        result.addProperty("msg", "success");
        result.add("data", data);
        return result.toString();
    }

    private static String fail(int code, String msg) {
        JsonObject result = new JsonObject();
        result.addProperty("code", code);
        result.addProperty("msg", msg);
        return result.toString();
    }

    private static String sign(String uid, String uname, String sid, String ts) {
        return MD5.getMD5(uid + "|" + uname + "|" + sid + "|" + ts);
    }

    private static boolean isNumber(String s) {
        return s != null && s.matches("\\d+");
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    private static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static String enc(String s) {
        return URLEncoder.encode(s == null ? "" : s, StandardCharsets.UTF_8);
    }
}
