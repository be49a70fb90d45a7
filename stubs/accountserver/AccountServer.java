/*
 * Stand-in for the publisher's account server (a sign-in service, not rebuilt here): a small HTTP
 * server on this machine. GET /login?device_id=<id>&package=<name> answers
 * {"code":0,"token":"<new token>","user_id":"<id>"}, the user id staying the same for the same
 * device id while the server runs; a request without a device id gets HTTP 400 and
 * {"code":1,"msg":"..."}. Start it with: java -cp target/classes accountserver.AccountServer [port]
 */
package accountserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class AccountServer {
    public static final int DEFAULT_PORT = 8765;
    private static final Map<String, String> userIds = new HashMap<>();

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        start(port);
        System.out.println("account server listening on localhost:" + port);
    }

    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/login", AccountServer::login);
        server.start();
        return server;
    }

    private static void login(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                String[] kv = pair.split("=", 2);
                query.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                        kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }
        String deviceId = query.get("device_id");
        String answer;
        int status;
        if (deviceId == null || deviceId.isEmpty()) {
            status = 400;
            answer = "{\"code\":1,\"msg\":\"missing device_id\"}";
        } else {
            String userId;
            synchronized (userIds) {
                userId = userIds.computeIfAbsent(query.get("package") + "/" + deviceId,
                        key -> String.valueOf(100001 + userIds.size()));
            }
            status = 200;
            answer = "{\"code\":0,\"token\":\"" + UUID.randomUUID() + "\",\"user_id\":\"" + userId + "\"}";
        }
        byte[] body = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
