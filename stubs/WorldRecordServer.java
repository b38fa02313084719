// Stand-in for the world-record server at https://api.service.example/: serves HTTPS on
// 127.0.0.1:443 with the certificate in the PKCS12 store given as args[0] (password args[1]).
// Records live in memory and come from the requests alone. Run with: java stubs/WorldRecordServer.java STORE PASS
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class WorldRecordServer {
    // game_id -> level_id -> lowest time in ms
    private static final Map<String, Map<String, Long>> records = new HashMap<>();

    public static void main(String[] args) throws Exception {
        char[] password = args[1].toCharArray();
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(args[0])) {
            store.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(store, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keys.getKeyManagers(), null, null);

        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/cmn_world_record_allget.php", exchange -> {
            Map<String, String> query = query(exchange);
            StringBuilder body = new StringBuilder();
            synchronized (records) {
                for (Map.Entry<String, Long> e : records.getOrDefault(query.get("game_id"), Map.of()).entrySet()) {
                    body.append(body.length() == 0 ? "" : ":").append(e.getKey()).append('=').append(e.getValue());
                }
            }
            answer(exchange, body.toString());
        });
        server.createContext("/cmn_world_record_low_set.php", exchange -> {
            Map<String, String> query = query(exchange);
            long sent = Long.parseLong(query.get("world_record"));
            long held;
            synchronized (records) {
                held = records.computeIfAbsent(query.get("game_id"), g -> new TreeMap<>())
                        .merge(query.get("level_id"), sent, Math::min);
            }
            answer(exchange, String.valueOf(held));
        });
        server.start();
        System.out.println("world-record stand-in on https://127.0.0.1:443");
    }

    private static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            query.put(kv[0], kv.length > 1 ? kv[1] : "");
        }
        return query;
    }

    private static void answer(HttpExchange exchange, String body) throws java.io.IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
