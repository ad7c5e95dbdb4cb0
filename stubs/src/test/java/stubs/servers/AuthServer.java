package stubs.servers;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the account SDK's sign-in server (its OAuth and registrator hosts). It holds no real
 * accounts: the accounts are the ones a test registers, a token is a counter.
 * <p>
 * The app names the server in its startup configuration ({@code oauth} host {@link #HOST}), which
 * AuthConfigFactory turns into the SDK's test configuration. This machine's HTTP(S) proxy setting
 * points that name here: a proxy on 127.0.0.1 hands plain requests to an HTTP server and CONNECT
 * tunnels to an HTTPS server, whose certificate for {@link #HOST} is made by the JDK's keytool
 * when the server starts and is this JVM's trust store while it runs (other local servers are not
 * proxied: 127.* is outside the proxy).
 * <ul>
 * <li>{@code POST /1/token} with {@code grant_type=password} and a known login and its password, or
 * {@code grant_type=x-token} and a token the server gave: a new bearer token for that login, with
 * its lifetime ({@link #expiresIn}) and the account's uid, as TokenResponse reads it; otherwise 400 {@code invalid_grant}.
 * After a wrong password, the login's next password grant needs a captcha: without the key and its
 * answer, 403 with a new captcha key and its picture's URL, as PasswordCaptchaResponse reads them.
 * Every form posted is kept.</li>
 * <li>{@code GET /captcha?key=}: the captcha's picture (the newest one's answer is {@link #captchaAnswer}).</li>
 * <li>{@code POST /1/login/} with {@code token}: the login the token was given to, as
 * LoginInfoResponse reads it; an unknown token gets status error.</li>
 * </ul>
 * Other paths are added with {@link #handle}.
 */
public final class AuthServer {
    public static final String HOST = "auth.test";
    private static final String PASS = "changeit";
    private static final String[] PROXY_KEYS = {"http.proxyHost", "http.proxyPort", "https.proxyHost", "https.proxyPort",
            "javax.net.ssl.trustStore", "javax.net.ssl.trustStorePassword", "javax.net.ssl.trustStoreType"};

    private final HttpServer plain;
    private final HttpsServer secure;
    private final ServerSocket proxy;
    private static File made;
    private final File keys;
    private final Map<String, String> saved = new HashMap<String, String>();
    private final Map<String, String> passwords = new HashMap<String, String>();
    private final List<Map<String, String>> posted = new ArrayList<Map<String, String>>();
    private final Map<String, String> tokens = new HashMap<String, String>();
    private final Map<String, String> captchas = new HashMap<String, String>();
    private final java.util.Set<String> failed = new java.util.HashSet<String>();
    private int issued;
    private long lifetime = 3600;

    /** The server; its certificate also names the given hosts (the SDK's production hosts, say), which the proxy brings here too. */
    public AuthServer(String... names) throws Exception {
        keys = keys(names);
        // the trust store is set before any TLS context is made (the first one fixes the default trust)
        proxy = new ServerSocket(0, 50, java.net.InetAddress.getByName("127.0.0.1"));
        String port = String.valueOf(proxy.getLocalPort());
        String[] values = {"127.0.0.1", port, "127.0.0.1", port, keys.getPath(), PASS, "PKCS12"};
        for (int i = 0; i < PROXY_KEYS.length; i++) {
            saved.put(PROXY_KEYS[i], System.getProperty(PROXY_KEYS[i]));
            System.setProperty(PROXY_KEYS[i], values[i]);
        }
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keys)) {
            store.load(in, PASS.toCharArray());
        }
        KeyManagerFactory managers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        managers.init(store, PASS.toCharArray());
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(managers.getKeyManagers(), null, null);

        plain = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        secure = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        secure.setHttpsConfigurator(new HttpsConfigurator(tls));
        handle("/1/token", this::token);
        handle("/1/login/", this::login);
        handle("/captcha", this::captcha);
        plain.start();
        secure.start();
        Thread acceptor = new Thread(this::accept, "auth-proxy");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    /**
     * The server's key and certificate, made once for the JVM: the first TLS context made fixes the default trust,
     * and the SDK keeps its request queue (with its TLS context) for the process.
     */
    private static synchronized File keys(String... names) throws Exception {
        if (made == null) {
            File file = File.createTempFile("auth", ".p12");
            file.delete();
            file.deleteOnExit();
            Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                    "-alias", HOST, "-keyalg", "RSA", "-keysize", "2048", "-validity", "2", "-dname", "CN=" + HOST,
                    "-ext", "SAN=dns:" + String.join(",dns:", java.util.stream.Stream.concat(
                    java.util.stream.Stream.of(HOST), java.util.Arrays.stream(names)).toArray(String[]::new)), "-storetype", "PKCS12", "-keystore", file.getPath(),
                    "-storepass", PASS, "-keypass", PASS).redirectErrorStream(true).start();
            keytool.getInputStream().readAllBytes();
            if (keytool.waitFor() != 0) {
                throw new IOException("keytool failed");
            }
            made = file;
        }
        return made;
    }

    /** Serves a path on both the plain and the TLS side. */
    public void handle(String path, HttpHandler handler) {
        plain.createContext(path, handler);
        secure.createContext(path, handler);
    }

    /** A startup configuration, as the engine hands it to MapController.onStartupReady, naming this server oauth. */
    public byte[] startup(String uuid) {
        return ("<startup><uuid>" + uuid + "</uuid><query_hosts><host type=\"oauth\">" + HOST
                + "</host></query_hosts></startup>").getBytes(StandardCharsets.UTF_8);
    }

    public void stop() {
        for (Map.Entry<String, String> entry : saved.entrySet()) {
            if (entry.getValue() == null) {
                System.clearProperty(entry.getKey());
            } else {
                System.setProperty(entry.getKey(), entry.getValue());
            }
        }
        try {
            proxy.close();
        } catch (IOException ignored) {
        }
        plain.stop(0);
        secure.stop(0);
    }

    /** An account the server knows. */
    public synchronized void account(String login, String password) {
        passwords.put(login, password);
    }

    /** The lifetime, in seconds, of the tokens given from now on (an hour unless set). */
    public synchronized void expiresIn(long seconds) {
        lifetime = seconds;
    }

    /** The forms posted to the server, in order. */
    public synchronized List<Map<String, String>> posted() {
        return new ArrayList<Map<String, String>>(posted);
    }

    /** The login a token was given to, or null. */
    public synchronized String owner(String token) {
        return tokens.get(token);
    }

    /** A new token for the login. */
    public synchronized String issue(String login) {
        String token = "token-" + (++issued);
        tokens.put(token, login);
        return token;
    }

    private void token(HttpExchange exchange) throws IOException {
        Map<String, String> form = form(exchange);
        String grant = form.get("grant_type");
        synchronized (this) {
            String login = "x-token".equals(grant) ? owner(form.get("access_token")) : form.get("username");
            if ("password".equals(grant) && failed.contains(login) && !captchaSolved(form)) {
                String key = "captcha-" + (++issued);
                captchas.put(key, "answer-" + issued);
                reply(exchange, 403, "{\"error\":\"403\",\"error_description\":\""
                        + (form.containsKey("x_captcha_key") ? "Wrong CAPTCHA answer" : "CAPTCHA required")
                        + "\",\"x_captcha_key\":\"" + key + "\",\"x_captcha_url\":\"https://" + HOST + "/captcha?key=" + key + "\"}");
            } else if ("x-token".equals(grant) && login != null || "password".equals(grant) && login != null
                    && passwords.containsKey(login) && passwords.get(login).equals(form.get("password"))) {
                failed.remove(login);
                reply(exchange, 200, "{\"token_type\":\"bearer\",\"access_token\":\"" + issue(login)
                        + "\",\"expires_in\":" + lifetime + ",\"uid\":\"" + Math.abs(login.hashCode()) + "\"}");
            } else {
                failed.add(login);
                reply(exchange, 400, "{\"error\":\"invalid_grant\",\"error_description\":\"login or password is not valid\"}");
            }
        }
    }

    private boolean captchaSolved(Map<String, String> form) {
        String answer = captchas.get(form.get("x_captcha_key"));
        return answer != null && answer.equals(form.get("x_captcha_answer"));
    }

    /** The answer a person reads off the newest captcha's picture. */
    public synchronized String captchaAnswer() {
        return captchas.get("captcha-" + captchas.keySet().stream().mapToInt(k -> Integer.parseInt(k.substring(8))).max().getAsInt());
    }

    /** A captcha's picture: a plain PNG. */
    private void captcha(HttpExchange exchange) throws IOException {
        replyPng(exchange, new java.awt.image.BufferedImage(60, 20, java.awt.image.BufferedImage.TYPE_INT_RGB));
    }

    /** Answers with the picture as a PNG. */
    public static void replyPng(HttpExchange exchange, java.awt.image.BufferedImage picture) throws IOException {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        javax.imageio.ImageIO.write(picture, "png", png);
        exchange.getResponseHeaders().add("Content-Type", "image/png");
        exchange.sendResponseHeaders(200, png.size());
        try (OutputStream out = exchange.getResponseBody()) {
            png.writeTo(out);
        }
    }

    private void login(HttpExchange exchange) throws IOException {
        String login = owner(form(exchange).get("token"));
        reply(exchange, 200, login == null ? "{\"status\":\"error\",\"errors\":[]}"
                : "{\"status\":\"ok\",\"login\":\"" + login + "\"}");
    }

    /** Reads and keeps the posted form. */
    public Map<String, String> form(HttpExchange exchange) throws IOException {
        Map<String, String> form = decode(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        form.put("path", exchange.getRequestURI().getPath());
        synchronized (this) {
            posted.add(form);
        }
        return form;
    }

    /** The names and values of a URL-encoded form or query ({@code a=1&b=2}). */
    public static Map<String, String> decode(String text) throws IOException {
        Map<String, String> form = new HashMap<String, String>();
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }

    public static void reply(HttpExchange exchange, int code, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private void accept() {
        while (!proxy.isClosed()) {
            try {
                Socket client = proxy.accept();
                new Thread(() -> tunnel(client), "auth-tunnel").start();
            } catch (IOException e) {
                return;
            }
        }
    }

    /** A CONNECT goes to the TLS side; any other request, with its head, to the plain side. */
    private void tunnel(Socket client) {
        try (Socket c = client) {
            InputStream in = c.getInputStream();
            ByteArrayOutputStream head = new ByteArrayOutputStream();
            int b;
            while ((b = in.read()) >= 0) {
                head.write(b);
                byte[] h = head.toByteArray();
                int n = h.length;
                if (n >= 4 && h[n - 4] == '\r' && h[n - 3] == '\n' && h[n - 2] == '\r' && h[n - 1] == '\n') {
                    break;
                }
            }
            boolean connect = head.toString(StandardCharsets.ISO_8859_1.name()).startsWith("CONNECT ");
            try (Socket server = new Socket("127.0.0.1",
                    (connect ? secure : plain).getAddress().getPort())) {
                if (connect) {
                    c.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                    c.getOutputStream().flush();
                } else {
                    server.getOutputStream().write(head.toByteArray());
                }
                Thread back = new Thread(() -> pipe(server, c), "auth-tunnel-back");
                back.start();
                pipe(c, server);
                back.join();
            }
        } catch (IOException | InterruptedException ignored) {
        }
    }

    private static void pipe(Socket from, Socket to) {
        try {
            from.getInputStream().transferTo(to.getOutputStream());
            to.shutdownOutput();
        } catch (IOException ignored) {
        }
    }
}
