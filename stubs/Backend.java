/*
 * Stand-in for the app's backend, which can't be had here: a plain HTTP server on 127.0.0.1 that
 * answers the pages the app asks for under /API/. Login.php always refuses: the subscription check
 * stays in force. State lives in memory. Run from the project root: java stubs/Backend.java PORT
 */

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Backend {
    static final Map<String, String> devices = new ConcurrentHashMap<>(), statuses = new ConcurrentHashMap<>(), accounts = new ConcurrentHashMap<>();

    public static void main(String[] args) throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
        server.createContext("/API/", exchange -> {
            Map<String, String> q = query(exchange.getRequestURI().getRawQuery());
            String page = exchange.getRequestURI().getPath().substring(5), body;
            switch (page) {
                case "company.php":
                case "plans.php":
                    body = Files.readString(Path.of("stubs", page.replace(".php", ".json")));
                    break;
                case "Login.php":
                    body = "{\"status\":\"false\"}";
                    break;
                case "check.php":
                    devices.put(q.get("a"), q.get("c"));
                    body = "{\"status\":\"true\"}";
                    break;
                case "mobileid.php":
                    body = devices.containsKey(q.get("a")) ? "{\"mobileID\":\"" + devices.get(q.get("a")) + "\"}" : "{\"status\":\"false\"}";
                    break;
                case "deactive.php":
                    statuses.put(q.get("a"), q.get("b"));
                    body = "{\"status\":\"true\"}";
                    break;
                case "Register.php":
                    body = accounts.putIfAbsent(q.get("a"), q.get("b")) == null ? "{\"status\":\"true\",\"message\":\"Registered successfully\"}"
                            : "{\"status\":\"false\",\"message\":\"This phone is already registered\"}";
                    break;
                default:
                    exchange.sendResponseHeaders(404, -1);
                    exchange.close();
                    return;
            }
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        System.out.println("backend stand-in on http://127.0.0.1:" + server.getAddress().getPort() + "/API/");
    }

    static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            q.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        return q;
    }
}
