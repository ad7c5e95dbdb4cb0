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
 * <li>stationcard: {@code /stationcard/getstationcard?id=S} answers the card of a stop it holds:
 * its name, then per vehicle type the lines with their final stop and next-vehicle estimate, as
 * RouteListParser reads them; an unknown stop gets 404.</li>
 * </ul>
 */
public final class LocalServers {
    private final HttpServer server;
    private final Map<String, String> links = new HashMap<String, String>();
    private final Map<String, String> stopNames = new HashMap<String, String>();
    private final Map<String, Map<String, StringBuilder>> stopLines = new HashMap<String, Map<String, StringBuilder>>();

    public LocalServers() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/tinyurl/tiny", this::tiny);
        server.createContext("/stationcard/getstationcard", this::stationCard);
        server.start();
    }

    public String url(String name) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/" + name;
    }

    /** The startup configuration, as the engine hands it to MapController.onStartupReady. */
    public byte[] startup(String uuid) {
        String xml = "<startup><uuid>" + uuid + "</uuid><query_hosts>"
                + "<host type=\"tinyurl\">" + url("tinyurl") + "</host>"
                + "<host type=\"stationcard\">" + url("stationcard") + "</host>"
                + "</query_hosts></startup>";
        return xml.getBytes(StandardCharsets.UTF_8);
    }

    /** The link kept under a short-link token, or null. */
    public synchronized String link(String token) {
        return links.get(token);
    }

    /** Keeps a stop under its id. */
    public synchronized void stop(String id, String name) {
        stopNames.put(id, name);
        stopLines.put(id, new java.util.LinkedHashMap<String, StringBuilder>());
    }

    /** Keeps a line serving a kept stop; vehicleType is bus, trolleybus, tramway or minibus. */
    public synchronized void line(String stopId, String vehicleType, String name, String finalStop,
            String estimate, String estimateType) {
        StringBuilder routes = stopLines.get(stopId).get(vehicleType);
        if (routes == null) {
            routes = new StringBuilder();
            stopLines.get(stopId).put(vehicleType, routes);
        }
        routes.append("<route><name>").append(name).append("</name><final>").append(finalStop)
                .append("</final><estimations><title>").append(estimate).append("</title><type>")
                .append(estimateType).append("</type></estimations></route>");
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

    private void stationCard(HttpExchange exchange) throws IOException {
        String id = query(exchange).get("id");
        StringBuilder card = new StringBuilder();
        synchronized (this) {
            if (!stopNames.containsKey(id)) {
                answer(exchange, 404, "<stationcard/>");
                return;
            }
            card.append("<stationcard><name>").append(stopNames.get(id)).append("</name>");
            for (Map.Entry<String, StringBuilder> type : stopLines.get(id).entrySet()) {
                card.append("<vehicletype type=\"").append(type.getKey()).append("\">")
                        .append(type.getValue()).append("</vehicletype>");
            }
            card.append("</stationcard>");
        }
        answer(exchange, 200, card.toString());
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
