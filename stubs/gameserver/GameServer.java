// Stand-in for the game's HTTP server (account validation, order query, real-name check, feedback count,
// OTA files). It runs on this machine (127.0.0.1) with the JDK's com.sun.net.httpserver; every answer is
// computed from the request and the state below.
package gameserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class GameServer {
    /** Ids whose real-name binding is on record. */
    public final Set<String> realNameBound = ConcurrentHashMap.newKeySet();
    /** Unread feedback replies per uid. */
    public final Map<String, Integer> unread = new ConcurrentHashMap<String, Integer>();
    private final Map<String, String> uids = new ConcurrentHashMap<String, String>();
    private final File filesDir;
    private HttpServer server;

    public GameServer(File filesDir) {
        this.filesDir = filesDir;
    }

    public GameServer start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    route(exchange);
                } catch (Exception ex) {
                    send(exchange, 500, "text/plain", String.valueOf(ex).getBytes("UTF-8"));
                }
            }
        });
        server.start();
        System.out.println("GameServer: listening on 127.0.0.1:" + port + ", files from " + filesDir);
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    private void route(HttpExchange exchange) throws Exception {
        String path = exchange.getRequestURI().getPath();
        if (path.startsWith("/files/")) {
            File file = new File(filesDir, path.substring("/files/".length()));
            if (file.isFile() && file.getCanonicalPath().startsWith(filesDir.getCanonicalPath())) {
                send(exchange, 200, "application/octet-stream", Files.readAllBytes(file.toPath()));
            } else {
                send(exchange, 404, "text/plain", "not found".getBytes("UTF-8"));
            }
            return;
        }
        Map<String, String> params = form(exchange);
        JSONObject answer;
        if (path.endsWith("/validate")) {
            answer = validate(params);
        } else if (path.endsWith("/query_order")) {
            answer = queryOrder(params);
        } else if (path.endsWith("/realname")) {
            answer = realName(params);
        } else if (path.endsWith("/feedback/unread")) {
            String uid = value(params, "uid");
            answer = new JSONObject().put("rc", 0).put("uid", uid).put("count", unread.containsKey(uid) ? unread.get(uid) : 0);
        } else {
            send(exchange, 404, "text/plain", "not found".getBytes("UTF-8"));
            return;
        }
        System.out.println("GameServer: " + path + " " + params + " => " + answer);
        send(exchange, 200, "application/json", answer.toString().getBytes("UTF-8"));
    }

    /** The player's sign must be Base64(SHA-256(playerId + ts)), as the sign-in stand-in makes it. */
    private JSONObject validate(Map<String, String> params) throws Exception {
        String pid = value(params, "pid");
        String ts = value(params, "ts");
        String sign = value(params, "sign");
        String expected = Base64.getEncoder().encodeToString(
                MessageDigest.getInstance("SHA-256").digest((pid + ts).getBytes("UTF-8")));
        if (pid.isEmpty() || ts.isEmpty() || !expected.equals(sign)) {
            return new JSONObject().put("rc", 3).put("msg", "invalid sign");
        }
        boolean isNew = !uids.containsKey(pid);
        if (isNew) {
            uids.put(pid, String.valueOf(10000 + uids.size() + 1));
        }
        return new JSONObject().put("rc", 0).put("uid", uids.get(pid)).put("t_uid", pid)
                .put("u", "hw_" + pid).put("isreg", isNew ? 1 : 0);
    }

    private JSONObject queryOrder(Map<String, String> params) throws Exception {
        String oid = value(params, "oid");
        if (oid.isEmpty()) {
            return new JSONObject().put("rc", 2).put("msg", "no order");
        }
        return new JSONObject().put("rc", 0).put("oid", oid).put("paid", 0);
    }

    private JSONObject realName(Map<String, String> params) throws Exception {
        JSONArray result = new JSONArray();
        for (String id : value(params, "ids").split(",")) {
            if (!id.trim().isEmpty()) {
                result.put(new JSONObject().put("id", id.trim()).put("bound", realNameBound.contains(id.trim()) ? 1 : 0));
            }
        }
        return new JSONObject().put("rc", 0).put("check", Integer.parseInt(value(params, "check").isEmpty() ? "0" : value(params, "check")))
                .put("result", result);
    }

    private static String value(Map<String, String> params, String key) {
        return params.containsKey(key) ? params.get(key) : "";
    }

    private static Map<String, String> form(HttpExchange exchange) throws IOException {
        InputStream in = exchange.getRequestBody();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int len;
        while ((len = in.read(buf)) > 0) {
            body.write(buf, 0, len);
        }
        String text = body.toString("UTF-8");
        if (exchange.getRequestURI().getRawQuery() != null) {
            text = exchange.getRequestURI().getRawQuery() + (text.isEmpty() ? "" : "&" + text);
        }
        Map<String, String> params = new HashMap<String, String>();
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return params;
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] data) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, data.length);
        OutputStream out = exchange.getResponseBody();
        out.write(data);
        out.close();
    }
}
