/*
 * Stand-in for the app's remote config server (not reachable here): a small HTTPS server that
 * answers the app's POST {"token", "sign", "config"} with the config stored under that config name
 * in stubs/server/configs/<name>.json. A request without a token, or for a config it doesn't hold,
 * gets an error. Start it with
 *   java stubs/server/configserver/ConfigServer.java [port] [keystore.p12] [configs folder]
 * The keystore is made on this machine by scripts/prepare.sh (target/stub-server/server.p12).
 */
package configserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class ConfigServer {

    private static final Pattern TOKEN = Pattern.compile("\"token\"\\s*:\\s*\"([^\"]+)\"");
    private static final Pattern CONFIG = Pattern.compile("\"config\"\\s*:\\s*\"([A-Za-z0-9_-]+)\"");

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18443;
        String keystore = args.length > 1 ? args[1] : "target/stub-server/server.p12";
        String configs = args.length > 2 ? args[2] : "stubs/server/configs";
        start(port, keystore, Paths.get(configs));
        System.out.println("Config server on https://localhost:" + port + "/");
    }

    public static HttpsServer start(int port, String keystore, Path configs) throws Exception {
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keystore)) {
            store.load(in, "changeit".toCharArray());
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(store, "changeit".toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keys.getKeyManagers(), null, null);

        HttpsServer server = HttpsServer.create(new InetSocketAddress("localhost", port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", exchange -> answer(exchange, configs));
        server.start();
        return server;
    }

    private static void answer(HttpExchange exchange, Path configs) throws IOException {
        String request = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Matcher token = TOKEN.matcher(request);
        Matcher config = CONFIG.matcher(request);
        if (!"POST".equals(exchange.getRequestMethod()) || !token.find()) {
            send(exchange, 403, "{\"error\":\"token required\"}");
        } else if (!config.find() || !Files.isRegularFile(configs.resolve(config.group(1) + ".json"))) {
            send(exchange, 404, "{\"error\":\"unknown config\"}");
        } else {
            send(exchange, 200, new String(Files.readAllBytes(configs.resolve(config.group(1) + ".json")),
                    StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
