package stubs.servers;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the account SDK's payment OAuth host {@link #HOST}, which the SDK's configuration names
 * apart from the sign-in host (payment host, its secure flag, its own client pair): the sign-in
 * stand-in already serves {@code /1/token}, with a fixed lifetime, and a payment token's lifetime is
 * what a test needs to control. Reached over plain HTTP (the SDK's payment host takes no port): while
 * it runs, this JVM's HTTP proxy setting is a server on 127.0.0.1 that serves {@link #HOST}'s paths
 * (HTTPS, AuthServer's, is left as it is).
 * <ul>
 * <li>{@code POST /1/token} with {@code grant_type=password}, the payment client pair and a known
 * login and its password: a new bearer token for that login, living {@link #expiresIn} seconds, with
 * the account's uid, as TokenResponse reads it; otherwise 400 {@code invalid_grant} (400
 * {@code invalid_client} for another client). Every form posted is kept.</li>
 * </ul>
 */
public final class PaymentServer {
    public static final String HOST = "pay.test";
    private static final String[] PROXY_KEYS = {"http.proxyHost", "http.proxyPort"};

    private final HttpServer server;
    private final Map<String, String> saved = new HashMap<String, String>();
    private final String clientId;
    private final String clientSecret;
    private final Map<String, String> passwords = new HashMap<String, String>();
    private final List<Map<String, String>> posted = new ArrayList<Map<String, String>>();
    private long lifetime = 3600;
    private int issued;

    public PaymentServer(String clientId, String clientSecret) throws IOException {
        this.clientId = clientId;
        this.clientSecret = clientSecret;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/1/token", this::token);
        server.start();
        String[] values = {"127.0.0.1", String.valueOf(server.getAddress().getPort())};
        for (int i = 0; i < PROXY_KEYS.length; i++) {
            saved.put(PROXY_KEYS[i], System.getProperty(PROXY_KEYS[i]));
            System.setProperty(PROXY_KEYS[i], values[i]);
        }
    }

    public void stop() {
        for (Map.Entry<String, String> entry : saved.entrySet()) {
            if (entry.getValue() == null) {
                System.clearProperty(entry.getKey());
            } else {
                System.setProperty(entry.getKey(), entry.getValue());
            }
        }
        server.stop(0);
    }

    /** An account the server knows. */
    public synchronized void account(String login, String password) {
        passwords.put(login, password);
    }

    /** The lifetime, in seconds, of the tokens given from now on. */
    public synchronized void expiresIn(long seconds) {
        lifetime = seconds;
    }

    /** The forms posted to the server, in order. */
    public synchronized List<Map<String, String>> posted() {
        return new ArrayList<Map<String, String>>(posted);
    }

    private void token(HttpExchange exchange) throws IOException {
        String text = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Map<String, String> form = new HashMap<String, String>();
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        synchronized (this) {
            posted.add(form);
            String login = form.get("username");
            if (!clientId.equals(form.get("client_id")) || !clientSecret.equals(form.get("client_secret"))) {
                AuthServer.reply(exchange, 400, "{\"error\":\"invalid_client\",\"error_description\":\"client not found\"}");
            } else if ("password".equals(form.get("grant_type")) && login != null && passwords.containsKey(login)
                    && passwords.get(login).equals(form.get("password"))) {
                AuthServer.reply(exchange, 200, "{\"token_type\":\"bearer\",\"access_token\":\"payment-" + (++issued)
                        + "\",\"expires_in\":" + lifetime + ",\"uid\":\"" + Math.abs(login.hashCode()) + "\"}");
            } else {
                AuthServer.reply(exchange, 400, "{\"error\":\"invalid_grant\",\"error_description\":\"login or password is not valid\"}");
            }
        }
    }
}
