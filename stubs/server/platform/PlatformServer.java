/*
 * Stand-in for the SDK's platform server, which cannot be had here. It keeps accounts, tokens,
 * roles and orders in memory and computes every reply from the request (see ../shared/GUIDE.md for
 * the protocol). It takes no money: every order stays unpaid.
 *
 * Run:   java stubs/server/platform/PlatformServer.java [--port 8765] [--notice TEXT]
 *        [--version CODE --url URL] [--pay-auth-status 0|1|2] [--pay-auth-popup N] [--paytypes 103,105]
 * Tests: new PlatformServer("--port", "0", ...).start(), then port() and stop().
 */
package platform;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class PlatformServer {
    private final Map<String, String> settings = new HashMap<>();
    private final Map<String, Map<String, Object>> users = new HashMap<>();
    private final Map<String, Map<String, String>> orders = new HashMap<>();
    private final List<Map<String, String>> roles = new ArrayList<>();
    private HttpServer server;

    public PlatformServer(String... args) {
        settings.put("port", "8765");
        settings.put("notice", "");
        settings.put("version", "0");
        settings.put("url", "");
        settings.put("pay-auth-status", "0");
        settings.put("pay-auth-popup", "1");
        settings.put("paytypes", "103,105");
        for (int i = 0; i + 1 < args.length; i += 2) {
            String name = args[i].replaceFirst("^--", "");
            if (!settings.containsKey(name)) {
                throw new IllegalArgumentException("unknown setting " + args[i]);
            }
            settings.put(name, args[i + 1]);
        }
    }

    public static void main(String[] args) throws IOException {
        PlatformServer server = new PlatformServer(args).start();
        System.out.println("platform server stand-in on http://127.0.0.1:" + server.port() + "/ " + server.settings);
    }

    public PlatformServer start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(settings.get("port"))), 0);
        server.createContext("/", this::handle);
        server.start();
        return this;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.startsWith("/pay/")) {
            exchange.getResponseHeaders().add("Location", "weixin://wap/pay?ordernum=" + path.substring(5));
            exchange.sendResponseHeaders(302, -1);
            exchange.close();
            return;
        }
        Map<String, String> form = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        String name = path.substring(path.lastIndexOf('/') + 1);
        String reply = reply(name, form, "http://" + exchange.getRequestHeaders().getFirst("Host"));
        System.out.println("platform " + name + " " + form + " -> " + reply);
        byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private synchronized String reply(String path, Map<String, String> p, String self) {
        if (empty(p.get("gameid")) || empty(p.get("appid"))) {
            return error(400, "缺少gameid或appid");
        }
        Map<String, Object> user = findUser("openid", p.get("openid"));
        switch (path) {
            case "init":
                List<Object> paylist = new ArrayList<>();
                for (String type : settings.get("paytypes").split(",")) {
                    if (!type.trim().isEmpty()) {
                        paylist.add(map("type", Integer.parseInt(type.trim())));
                    }
                }
                return ok(map("version", Integer.parseInt(settings.get("version")), "url", settings.get("url"),
                        "notice", map("content", settings.get("notice")), "paylist", paylist));
            case "login":
                String username = p.get("username");
                String password = p.get("password");
                if (empty(username) || empty(password)) {
                    return error(401, "账号和密码不能为空");
                }
                user = users.computeIfAbsent(username, u -> newUser(u, password));
                return password.equals(user.get("password")) ? ok(user) : error(401, "密码错误");
            case "autologin":
                user = findUser("token", p.get("token"));
                return user == null ? error(401, "登录已失效,请重新登录") : ok(user);
            case "iden":
                if (user == null) {
                    return error(404, "用户不存在");
                }
                if (empty(p.get("name")) || p.get("idcard") == null || p.get("idcard").length() != 18) {
                    return error(402, "请输入真实姓名和18位身份证号");
                }
                user.put("isauth", 1);
                return ok(user);
            case "role":
                if (user == null) {
                    return error(404, "用户不存在");
                }
                roles.add(p);
                return ok(map());
            case "order":
                if (user == null) {
                    return error(404, "用户不存在");
                }
                String type = String.valueOf(p.get("type"));
                if (!Arrays.asList(settings.get("paytypes").split(",")).contains(type)) {
                    return error(403, "不支持的支付方式");
                }
                String ordernum = System.currentTimeMillis() + String.format("%04d", orders.size());
                orders.put(ordernum, p);
                String params = type.equals("105")
                        ? "<html><body><script>window.location.href=\"alipays://platformapi/startapp?ordernum="
                        + ordernum + "\";</script></body></html>"
                        : self + "/pay/" + ordernum;
                return ok(map("ordernum", ordernum, "params", URLEncoder.encode(params, StandardCharsets.UTF_8)));
            case "checkorder":
                Map<String, String> order = orders.get(p.get("ordernum"));
                if (order == null) {
                    return error(404, "订单不存在");
                }
                String paybill = String.valueOf(order.get("paybill"));
                return ok(map("status", 0, "amount", paybill.matches("\\d+") ? (Object) Long.valueOf(paybill) : paybill));
            default:
                return error(404, "未知接口 " + path);
        }
    }

    private Map<String, Object> newUser(String username, String password) {
        String openid = "o" + UUID.randomUUID().toString().replace("-", "").substring(0, 16);
        long timestamp = System.currentTimeMillis() / 1000;
        return map("openid", openid, "userid", String.valueOf(users.size() + 1), "username", username,
                "password", password, "token", UUID.randomUUID().toString(),
                "sign", Integer.toHexString((openid + timestamp).hashCode()), "timestamp", timestamp,
                "resetflag", 0, "isauth", 0, "isbindphone", 0, "authtype", "0",
                "auth", Arrays.asList(map("status", 0, "popupnum", 0),
                        map("status", Integer.parseInt(settings.get("pay-auth-status")),
                                "popupnum", Integer.parseInt(settings.get("pay-auth-popup")))));
    }

    private Map<String, Object> findUser(String key, String value) {
        for (Map<String, Object> user : users.values()) {
            if (user.get(key).equals(value)) {
                return user;
            }
        }
        return null;
    }

    private static boolean empty(String value) {
        return value == null || value.trim().isEmpty();
    }

    private static Map<String, Object> map(Object... pairs) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put((String) pairs[i], pairs[i + 1]);
        }
        return map;
    }

    private static String ok(Object data) {
        return json(map("code", 200, "msg", "success", "data", data));
    }

    private static String error(int code, String msg) {
        return json(map("code", code, "msg", msg, "data", map()));
    }

    private static String json(Object value) {
        if (value instanceof Map) {
            StringBuilder out = new StringBuilder("{");
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                out.append(out.length() > 1 ? "," : "").append(json(entry.getKey())).append(':').append(json(entry.getValue()));
            }
            return out.append('}').toString();
        }
        if (value instanceof List) {
            StringBuilder out = new StringBuilder("[");
            for (Object item : (List<?>) value) {
                out.append(out.length() > 1 ? "," : "").append(json(item));
            }
            return out.append(']').toString();
        }
        if (value instanceof Number || value instanceof Boolean) {
            return value.toString();
        }
        StringBuilder out = new StringBuilder("\"");
        for (char c : String.valueOf(value).toCharArray()) {
            out.append(c == '"' || c == '\\' ? "\\" + c : c < 0x20 ? String.format("\\u%04x", (int) c) : String.valueOf(c));
        }
        return out.append('"').toString();
    }
}
