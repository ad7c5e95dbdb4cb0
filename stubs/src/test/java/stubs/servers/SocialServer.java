package stubs.servers;

import com.sun.net.httpserver.HttpExchange;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the account SDK's social login hosts (the providers document, the social broker and
 * the session exchange), served on an {@link AuthServer}, whose proxy brings every host name here.
 * It lists the providers a test gives it, each with the user signed in on the provider's side.
 * <ul>
 * <li>{@code GET /providers2.json}: the providers ({@code code}, {@code name}, {@code url},
 * {@code position} in the icon sprite) and under {@code images} a sprite per icon size
 * ({@code flat44} ... {@code flat132}), as ProvidersResponse reads them.</li>
 * <li>{@code GET /icons/flatN.png}: the sprite, one N-pixel square per provider with 10 pixels
 * between them, as the SDK slices it.</li>
 * <li>{@code GET /broker2/start?provider=&retpath=}: the broker page. For a listed provider its user
 * allows the login: a new session is made for that user, set as the {@code Session_id} cookie of the
 * return path's domain, and the page redirects to the return path with {@code status=ok};
 * otherwise to the return path with {@code status=error}.</li>
 * <li>{@code POST /1/social_token} with {@code sessionid}, {@code host} and the client's id: a
 * session made for that domain, used once, becomes the provider user's account (made on first use;
 * it then signs in with x-token grants of AuthServer): {@code oauth} (access_token, token_type, uid)
 * and {@code display_name} (name, social.provider), as SessionOAuthRequest reads them. Otherwise 400.</li>
 * </ul>
 */
public final class SocialServer {
    private static final int[] SIZES = {44, 66, 88, 132};

    private final AuthServer auth;
    /** code → {name, user} */
    private final Map<String, String[]> providers = new LinkedHashMap<String, String[]>();
    /** session → {code, user, domain} */
    private final Map<String, String[]> sessions = new HashMap<String, String[]>();
    /** code + "/" + user → login */
    private final Map<String, String> accounts = new HashMap<String, String>();
    private int made;
    private int opened;

    public SocialServer(AuthServer auth) {
        this.auth = auth;
        auth.handle("/providers2.json", this::providers);
        auth.handle("/icons/", this::icons);
        auth.handle("/broker2/start", this::broker);
        auth.handle("/1/social_token", this::token);
    }

    /** A provider listed for login, and the user who is signed in on its side. */
    public synchronized void provider(String code, String name, String user) {
        providers.put(code, new String[] {name, user});
    }

    /** The login of the account made for the provider's user, or null. */
    public synchronized String login(String code, String user) {
        return accounts.get(code + "/" + user);
    }

    private static String host(HttpExchange exchange) {
        return exchange.getRequestHeaders().getFirst("Host").replaceFirst(":.*", "");
    }

    private void providers(HttpExchange exchange) throws IOException {
        List<String> items = new ArrayList<String>();
        synchronized (this) {
            int position = 0;
            for (Map.Entry<String, String[]> entry : providers.entrySet()) {
                items.add("{\"code\":\"" + entry.getKey() + "\",\"name\":\"" + entry.getValue()[0] + "\",\"url\":\""
                        + entry.getKey() + "\",\"position\":" + (++position) + "}");
            }
        }
        List<String> images = new ArrayList<String>();
        for (int size : SIZES) {
            images.add("\"flat" + size + "\":\"https://" + host(exchange) + "/icons/flat" + size + ".png\"");
        }
        AuthServer.reply(exchange, 200, "{\"providers\":" + items + ",\"images\":{" + String.join(",", images) + "}}");
    }

    private void icons(HttpExchange exchange) throws IOException {
        int size = Integer.parseInt(exchange.getRequestURI().getPath().replaceAll("[^0-9]", ""));
        int count;
        synchronized (this) {
            count = providers.size();
        }
        AuthServer.replyPng(exchange, new BufferedImage(size, Math.max(1, (size + 10) * count), BufferedImage.TYPE_INT_ARGB));
    }

    private static Map<String, String> query(URI uri) throws IOException {
        return uri.getRawQuery() == null ? new HashMap<String, String>() : AuthServer.decode(uri.getRawQuery());
    }

    /** The last two labels of a host name. */
    private static String domain(String host) {
        String[] labels = host.split("\\.");
        return labels.length < 2 ? host : labels[labels.length - 2] + "." + labels[labels.length - 1];
    }

    private void broker(HttpExchange exchange) throws IOException {
        Map<String, String> query = query(exchange.getRequestURI());
        String retpath = query.get("retpath");
        String code = query.get("provider");
        String next = retpath + (retpath.contains("?") ? "&" : "?");
        synchronized (this) {
            String[] provider = providers.get(code);
            if (provider == null) {
                next += "status=error";
            } else {
                String domain = domain(URI.create(retpath).getHost());
                String session = "session-" + (++opened);
                sessions.put(session, new String[] {code, provider[1], domain});
                exchange.getResponseHeaders().add("Set-Cookie", "Session_id=" + session + "; Domain=." + domain + "; Path=/");
                next += "status=ok";
            }
        }
        exchange.getResponseHeaders().add("Location", next);
        exchange.sendResponseHeaders(302, -1);
        exchange.close();
    }

    private void token(HttpExchange exchange) throws IOException {
        Map<String, String> form = auth.form(exchange);
        String json = null;
        synchronized (this) {
            String[] session = sessions.get(form.get("sessionid"));
            if (session != null && session[2].equals(form.get("host")) && form.get("client_id") != null) {
                sessions.remove(form.get("sessionid"));
                String key = session[0] + "/" + session[1];
                if (!accounts.containsKey(key)) {
                    accounts.put(key, "social-" + session[0] + "-" + (++made));
                }
                String login = accounts.get(key);
                json = "{\"status\":\"ok\",\"oauth\":{\"access_token\":\"" + auth.issue(login) + "\",\"token_type\":\"bearer\",\"uid\":\""
                        + Math.abs(login.hashCode()) + "\"},\"display_name\":{\"name\":\"" + session[1]
                        + "\",\"social\":{\"provider\":\"" + session[0] + "\"}}}";
            }
        }
        AuthServer.reply(exchange, json == null ? 400 : 200, json == null
                ? "{\"status\":\"error\",\"errors\":[\"sessionid.invalid\"]}" : json);
    }
}
