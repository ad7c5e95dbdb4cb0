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
 * <li>userpoicats: {@code /userpoi/getcatlist} answers the category list it was given, else 404.</li>
 * <li>userpoiget: {@code /userpoi/getpoints?catlist=&tl_lat=&tl_lon=&br_lat=&br_lon=} answers, as
 * GpxUserPointsParser reads them, the kept points of the listed categories inside the area, each
 * with the asking device's vote.</li>
 * <li>userpoisend: {@code /userpoi/addpoint?catidx=&lat=&lon=&comment=&packetid=} keeps a new point
 * (a repeated packet id adds none) and answers {@code <point_added>}.</li>
 * <li>userpoivote: {@code /userpoi/vote?point_id=&vote=} keeps the device's vote and answers
 * {@code <vote_accepted>}; {@code /userpoi/comments?action=fetch&point_id=} answers the point's
 * comments as UserPointCommentsParser reads them, {@code action=add&point_id=&author=&text=}
 * keeps one. An unknown point, a vote other than 1 or -1 and an empty comment get
 * {@code <error>}.</li>
 * <li>clubusers: {@code /clubusers/clublist?oauth_token=} answers the clubs it was given as
 * ClubsParser reads them, {@code <clubs token_result="2"><club id= version= name=/></clubs>};
 * without a token token_result is 1 and no club is listed.</li>
 * <li>userprefs: {@code /userprefs/userprefs?oauth_token=&mood=&moodiconid=&clubids=} keeps, under
 * the token, the mood text and icon id and the club ids that are sent (each part only when sent)
 * and answers {@code <userprefs token_result="2" status="0"/>} as UserPrefsParser reads it; a club
 * id it does not hold or a non-numeric icon id keeps nothing and gets status 1, a missing token
 * token_result 1.</li>
 * </ul>
 */
public final class LocalServers {
    private final HttpServer server;
    private final Map<String, String> links = new HashMap<String, String>();
    private final Map<String, String> stopNames = new HashMap<String, String>();
    private final Map<String, Map<String, StringBuilder>> stopLines = new HashMap<String, Map<String, StringBuilder>>();
    private byte[] categories;
    private final Map<String, UserPoint> points = new java.util.LinkedHashMap<String, UserPoint>();
    private final java.util.Set<String> packets = new java.util.HashSet<String>();
    private final Map<Integer, String> clubs = new java.util.LinkedHashMap<Integer, String>();
    private final Map<String, UserPrefs> prefs = new HashMap<String, UserPrefs>();

    /** A user's choices as the userprefs server keeps them under the user's token. */
    public static final class UserPrefs {
        public String mood;
        public int moodIconId;
        public String clubIds;
    }

    /** A kept user point with the votes of each device and its comments. */
    public static final class UserPoint {
        public final String id;
        public final int category;
        public final double lat;
        public final double lon;
        public final String text;
        public final Map<String, Integer> votes = new HashMap<String, Integer>();
        public final java.util.List<String[]> comments = new java.util.ArrayList<String[]>();

        UserPoint(String id, int category, double lat, double lon, String text) {
            this.id = id;
            this.category = category;
            this.lat = lat;
            this.lon = lon;
            this.text = text;
        }
    }

    public LocalServers() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/tinyurl/tiny", this::tiny);
        server.createContext("/stationcard/getstationcard", this::stationCard);
        server.createContext("/userpoicats/userpoi/getcatlist", this::categoryList);
        server.createContext("/userpoiget/userpoi/getpoints", this::userPoints);
        server.createContext("/userpoisend/userpoi/addpoint", this::addUserPoint);
        server.createContext("/userpoivote/userpoi/vote", this::vote);
        server.createContext("/userpoivote/userpoi/comments", this::comments);
        server.createContext("/clubusers/clublist", this::clubList);
        server.createContext("/userprefs/userprefs", this::userPrefs);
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
                + "<host type=\"userpoicats\">" + url("userpoicats") + "</host>"
                + "<host type=\"userpoiget\">" + url("userpoiget") + "</host>"
                + "<host type=\"userpoisend\">" + url("userpoisend") + "</host>"
                + "<host type=\"userpoivote\">" + url("userpoivote") + "</host>"
                + "<host type=\"clubusers\">" + url("clubusers") + "</host>"
                + "<host type=\"userprefs\">" + url("userprefs") + "</host>"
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

    /** The user-point category list (a catlist document) the server gives. */
    public synchronized void categories(byte[] catlist) {
        categories = catlist;
    }

    /** Keeps a user point and returns its id. */
    public synchronized String userPoint(int category, double lat, double lon, String text) {
        String id = "p" + (points.size() + 1);
        points.put(id, new UserPoint(id, category, lat, lon, text));
        return id;
    }

    /** The kept points, in the order they were added. */
    public synchronized java.util.List<UserPoint> userPoints() {
        return new java.util.ArrayList<UserPoint>(points.values());
    }

    /** Keeps a club that the club list gives. */
    public synchronized void club(int id, String name) {
        clubs.put(id, name);
    }

    /** The choices kept under a token, or null when none were sent with it. */
    public synchronized UserPrefs userPrefs(String token) {
        return prefs.get(token);
    }

    public void stop() {
        server.stop(0);
    }

    private static String escape(String text) {
        return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static double number(Map<String, String> params, String name) {
        try {
            return Double.parseDouble(params.get(name));
        } catch (RuntimeException e) {
            return Double.NaN;
        }
    }

    private void categoryList(HttpExchange exchange) throws IOException {
        byte[] body;
        synchronized (this) {
            body = categories;
        }
        if (body == null) {
            answer(exchange, 404, "<catlist/>");
            return;
        }
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private void userPoints(HttpExchange exchange) throws IOException {
        Map<String, String> params = query(exchange);
        java.util.List<String> wanted = java.util.Arrays.asList(String.valueOf(params.get("catlist")).split(","));
        double lat1 = number(params, "tl_lat"), lat2 = number(params, "br_lat");
        double lon1 = number(params, "tl_lon"), lon2 = number(params, "br_lon");
        StringBuilder found = new StringBuilder();
        int count = 0;
        synchronized (this) {
            for (UserPoint point : points.values()) {
                if (!wanted.contains(Integer.toString(point.category))
                        || point.lat < Math.min(lat1, lat2) || point.lat > Math.max(lat1, lat2)
                        || point.lon < Math.min(lon1, lon2) || point.lon > Math.max(lon1, lon2)) {
                    continue;
                }
                Integer vote = point.votes.get(params.get("uuid"));
                found.append("<wpt lat=\"").append(point.lat).append("\" lon=\"").append(point.lon)
                        .append("\" catidx=\"").append(point.category).append("\" point_id=\"").append(point.id)
                        .append("\" vote=\"").append(vote == null ? 0 : vote).append("\"><name>")
                        .append(escape(point.text)).append("</name><comment>").append(escape(point.text))
                        .append("</comment></wpt>");
                count++;
            }
        }
        answer(exchange, 200, "<gpx count=\"" + count + "\">" + found + "</gpx>");
    }

    private void addUserPoint(HttpExchange exchange) throws IOException {
        Map<String, String> params = query(exchange);
        double lat = number(params, "lat"), lon = number(params, "lon");
        int category;
        try {
            category = Integer.parseInt(params.get("catidx"));
        } catch (RuntimeException e) {
            category = -1;
        }
        if (category < 0 || Double.isNaN(lat) || Double.isNaN(lon)) {
            answer(exchange, 200, "<error code=\"1\">bad point</error>");
            return;
        }
        synchronized (this) {
            if (packets.add(params.get("uuid") + "/" + params.get("packetid"))) {
                userPoint(category, lat, lon, params.get("comment"));
            }
        }
        answer(exchange, 200, "<point_added>ok</point_added>");
    }

    private void vote(HttpExchange exchange) throws IOException {
        Map<String, String> params = query(exchange);
        String value = params.get("vote");
        synchronized (this) {
            UserPoint point = points.get(params.get("point_id"));
            if (point == null || !("1".equals(value) || "-1".equals(value))) {
                answer(exchange, 200, "<error>no such point or vote</error>");
                return;
            }
            point.votes.put(params.get("uuid"), Integer.valueOf(value));
        }
        answer(exchange, 200, "<vote_accepted><vote dt=\"" + new java.util.Date() + "\">" + value + "</vote></vote_accepted>");
    }

    private void comments(HttpExchange exchange) throws IOException {
        Map<String, String> params = query(exchange);
        StringBuilder feed = new StringBuilder("<feed>");
        synchronized (this) {
            UserPoint point = points.get(params.get("point_id"));
            if (point == null) {
                answer(exchange, 200, "<error>no such point</error>");
                return;
            }
            if ("add".equals(params.get("action"))) {
                String text = params.get("text");
                if (text == null || text.trim().isEmpty()) {
                    answer(exchange, 200, "<error>empty comment</error>");
                    return;
                }
                point.comments.add(new String[] {"c" + (point.comments.size() + 1), params.get("uuid"), params.get("author"), text});
                answer(exchange, 200, "<comment_added/>");
                return;
            }
            for (String[] comment : point.comments) {
                feed.append("<entry><id>").append(comment[0]).append("</id><author><name>").append(escape(comment[2]))
                        .append("</name><uri>urn:mmaps-uuid:").append(escape(comment[1])).append("</uri></author><content>")
                        .append(escape(comment[3])).append("</content></entry>");
            }
        }
        answer(exchange, 200, feed.append("</feed>").toString());
    }

    private void clubList(HttpExchange exchange) throws IOException {
        String token = query(exchange).get("oauth_token");
        StringBuilder list = new StringBuilder();
        synchronized (this) {
            if (token == null || token.isEmpty()) {
                answer(exchange, 200, "<clubs token_result=\"1\"/>");
                return;
            }
            for (Map.Entry<Integer, String> club : clubs.entrySet()) {
                list.append("<club id=\"").append(club.getKey()).append("\" version=\"1\" name=\"")
                        .append(escape(club.getValue())).append("\"/>");
            }
        }
        answer(exchange, 200, "<clubs token_result=\"2\">" + list + "</clubs>");
    }

    private void userPrefs(HttpExchange exchange) throws IOException {
        Map<String, String> params = query(exchange);
        String token = params.get("oauth_token");
        if (token == null || token.isEmpty()) {
            answer(exchange, 200, "<userprefs token_result=\"1\"/>");
            return;
        }
        String clubIds = params.get("clubids");
        String iconId = params.get("moodiconid");
        synchronized (this) {
            boolean known = true;
            try {
                if (clubIds != null) {
                    for (String id : clubIds.split(",")) {
                        known &= clubs.containsKey(Integer.valueOf(id));
                    }
                }
                if (iconId != null) {
                    Integer.parseInt(iconId);
                }
            } catch (NumberFormatException e) {
                known = false;
            }
            if (!known) {
                answer(exchange, 200, "<userprefs token_result=\"2\" status=\"1\"/>");
                return;
            }
            UserPrefs kept = prefs.get(token);
            if (kept == null) {
                kept = new UserPrefs();
                prefs.put(token, kept);
            }
            if (params.containsKey("mood")) {
                kept.mood = params.get("mood");
                kept.moodIconId = iconId == null ? 0 : Integer.parseInt(iconId);
            }
            if (clubIds != null) {
                kept.clubIds = clubIds;
            }
        }
        answer(exchange, 200, "<userprefs token_result=\"2\" status=\"0\"/>");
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
