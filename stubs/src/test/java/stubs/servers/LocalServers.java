package stubs.servers;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the map servers that can't be had, on 127.0.0.1: one JDK HTTP server with a path
 * per server name that the app resolves through Downloader.getServer. The startup configuration
 * it gives (query_hosts) is the setting that points those names here.
 * <ul>
 * <li>tinyurl: {@code /tinyurl/tiny?method=store&url=U} keeps U under a new token and answers
 * {@code <doc><token>T</token></doc>}.</li>
 * </ul>
 */
public final class LocalServers {
    private final HttpServer server;
    private final Map<String, String> links = new HashMap<String, String>();

    public LocalServers() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/tinyurl/tiny", this::tiny);
        server.start();
    }

    public String url(String name) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/" + name;
    }

    /** The startup configuration, as the engine hands it to MapController.onStartupReady. */
    public byte[] startup(String uuid) {
        String xml = "<startup><uuid>" + uuid + "</uuid><query_hosts>"
                + "<host type=\"tinyurl\">" + url("tinyurl") + "</host>"
                + "</query_hosts></startup>";
        return xml.getBytes(StandardCharsets.UTF_8);
    }

    /** The link kept under a short-link token, or null. */
    public synchronized String link(String token) {
        return links.get(token);
    }

    public void stop() {
        server.stop(0);
    }

    private static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> params = new HashMap<String, String>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }
        return params;
    }

    private static void answer(HttpExchange exchange, int code, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private void tiny(HttpExchange exchange) throws IOException {
        Map<String, String> params = query(exchange);
        String url = params.get("url");
        if (!"store".equals(params.get("method")) || url == null || url.isEmpty()) {
            answer(exchange, 400, "<doc><error>bad request</error></doc>");
            return;
        }
        String token;
        synchronized (this) {
            token = Integer.toString(links.size() + 1, 36);
            links.put(token, url);
        }
        answer(exchange, 200, "<doc><token>" + token + "</token></doc>");
    }
}
