/*
 * Stand-in: the ad server endpoints, part of StandInServer. Answers in the form the ad SDK's
 * HttpResult reads: {"ret":200,"msg":"ok","data":{...}}; ret 200 accepts. Checks each request's
 * sign with the game key, keeps every request received in memory (tests read them through
 * requests()), answers the real-name state from its setting and checks id cards (GB 11643).
 */
package stubs.server;

import com.google.gson.JsonObject;
import com.selnovex.sdk.channel.http.utils.MD5;
import com.sun.net.httpserver.HttpServer;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public final class AdEndpoints {

    /** The manifest's DFADSDK_AD_GAME_KEY. */
    public static final String DEFAULT_GAME_KEY = "demo_game_key";

    private static final List<Map<String, String>> REQUESTS = new CopyOnWriteArrayList<>();
    private static volatile String gameKey = DEFAULT_GAME_KEY;
    private static volatile int realNameState = 1;

    private AdEndpoints() {
    }

    public static void setGameKey(String key) {
        gameKey = key;
    }

    /** The real-name check switch nppaState answers: 1 on, 0 off. */
    public static void setRealNameState(int state) {
        realNameState = state;
    }

    /** Parameters of every request received, oldest first (each holds its "action"). */
    public static List<Map<String, String>> requests() {
        return REQUESTS;
    }

    static void register(HttpServer server) {
        json(server, "/api/advertising_realization/index.php", p -> {
            String action = p.get("action");
            if ("nppaState".equals(action)) {
                JsonObject data = new JsonObject();
                data.addProperty("state", realNameState);
                return result(200, "ok", data);
            }
            if (!"user".equals(action) && !"scenario".equals(action)) {
                return result(404, "unknown action", null);
            }
            String sign = MD5.getMD5(p.get("gameid") + p.get("device") + p.get("time") + gameKey);
            return sign.equals(p.get("sign")) ? result(200, "ok", null) : result(401, "sign error", null);
        });
        json(server, "/api/user/status.php", p -> {
            if (!"nppaAdvertisingAuthCheck".equals(p.get("action"))) {
                return result(404, "unknown action", null);
            }
            if (!MD5.getMD5(p.get("user_id") + p.get("time") + gameKey).equals(p.get("sign"))) {
                return result(401, "sign error", null);
            }
            String name = p.get("truename");
            if (name == null || name.trim().isEmpty() || !isIdCard(p.get("idcard"))) {
                return result(402, "实名信息有误", null);
            }
            return result(200, "ok", null);
        });
    }

    interface Endpoint {
        String answer(Map<String, String> p);
    }

    private static void json(HttpServer server, String path, Endpoint endpoint) {
        server.createContext(path, exchange -> {
            Map<String, String> params = StandInServer.params(exchange);
            REQUESTS.add(params);
            StandInServer.send(exchange, "application/json", endpoint.answer(params));
        });
    }

    private static String result(int ret, String msg, JsonObject data) {
        JsonObject result = new JsonObject();
        result.addProperty("ret", ret);
        result.addProperty("msg", msg);
        if (data != null) {
            result.add("data", data);
        }
        return result.toString();
    }

    /** 18 characters: 17 digits and the GB 11643 check character (0-9 or X). */
    static boolean isIdCard(String id) {
        if (id == null || !id.matches("\\d{17}[0-9Xx]")) {
            return false;
        }
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * weights[i];
        }
        return "10X98765432".charAt(sum % 11) == Character.toUpperCase(id.charAt(17));
    }
}
