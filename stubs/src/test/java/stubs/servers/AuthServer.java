package stubs.servers;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the account SDK's sign-in server (the OAuth host of its config), on 127.0.0.1:80 over
 * plain HTTP. The app reaches it through the startup configuration's {@code oauth} server, which
 * AuthConfigFactory makes the SDK's OAuth host. It holds no real accounts and makes no keys: the
 * accounts are the ones a test registers, a token is a counter.
 * <ul>
 * <li>{@code POST /1/token} with {@code grant_type=password}: for a known login and its password,
 * a bearer token with its lifetime and the account's uid, as TokenResponse reads it; otherwise 400
 * {@code invalid_grant}, as PasswordCaptchaResponse maps it to "invalid credentials". Every form
 * posted is kept.</li>
 * </ul>
 */
public final class AuthServer {
    private final HttpServer server;
    private final Map<String, String> passwords = new HashMap<String, String>();
    private final List<Map<String, String>> posted = new ArrayList<Map<String, String>>();
    private final Map<String, String> tokens = new HashMap<String, String>();
    private int issued;

    public AuthServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        server.createContext("/1/token", this::token);
        server.start();
    }

    /**
     * The value of the startup configuration's oauth server. The SDK puts the host into its URLs as
     * an authority that it encodes (a ':' would become %3A), so the server listens on HTTP's own
     * port 80 and the host carries no port.
     */
    public String host() {
        return "127.0.0.1";
    }

    /** A startup configuration, as the engine hands it to MapController.onStartupReady, naming this server oauth. */
    public byte[] startup(String uuid) {
        return ("<startup><uuid>" + uuid + "</uuid><query_hosts><host type=\"oauth\">" + host()
                + "</host></query_hosts></startup>").getBytes(StandardCharsets.UTF_8);
    }

    public void stop() {
        server.stop(0);
    }

    /** An account the server knows. */
    public synchronized void account(String login, String password) {
        passwords.put(login, password);
    }

    /** The forms posted to /1/token, in order. */
    public synchronized List<Map<String, String>> posted() {
        return new ArrayList<Map<String, String>>(posted);
    }

    /** The login a token was given to, or null. */
    public synchronized String owner(String token) {
        return tokens.get(token);
    }

    private void token(HttpExchange exchange) throws IOException {
        Map<String, String> form = parse(exchange.getRequestBody());
        String body;
        int code;
        synchronized (this) {
            posted.add(form);
            String login = form.get("username");
            if ("password".equals(form.get("grant_type")) && login != null
                    && passwords.containsKey(login) && passwords.get(login).equals(form.get("password"))) {
                String token = "token-" + (++issued);
                tokens.put(token, login);
                code = 200;
                body = "{\"token_type\":\"bearer\",\"access_token\":\"" + token + "\",\"expires_in\":3600,\"uid\":\""
                        + Math.abs(login.hashCode()) + "\"}";
            } else {
                code = 400;
                body = "{\"error\":\"invalid_grant\",\"error_description\":\"login or password is not valid\"}";
            }
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, String> parse(InputStream in) throws IOException {
        String text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        Map<String, String> form = new HashMap<String, String>();
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }
}
