package stubs.servers;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * A server under the account SDK's production host names whose certificate no pinned CA signed
 * (a self-signed one keytool makes for those names when the server starts), as a network that
 * intercepts TLS shows it. It sits in front of the sign-in stand-in: every request that gets
 * through (once the user has trusted the chain) goes on to the {@link AuthServer} as it came, and
 * its answer comes back. This JVM's HTTPS proxy setting points here while it runs (a CONNECT
 * proxy on 127.0.0.1 hands every tunnel to the TLS side); stop it before the AuthServer.
 */
public final class PinningServer {
    private static final String PASS = "changeit";

    private final HttpsServer secure;
    private final ServerSocket proxy;
    private final File keys;
    private final InetSocketAddress auth;
    private final String savedHost = System.getProperty("https.proxyHost");
    private final String savedPort = System.getProperty("https.proxyPort");

    /** Serves the host names (one certificate names them all). */
    public PinningServer(String... hosts) throws Exception {
        // the sign-in stand-in answers plain requests through its proxy
        auth = new InetSocketAddress("127.0.0.1", Integer.parseInt(System.getProperty("http.proxyPort")));
        keys = File.createTempFile("pinning", ".p12");
        keys.delete();
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                "-alias", "server", "-keyalg", "RSA", "-keysize", "2048", "-validity", "2", "-dname", "CN=" + hosts[0],
                "-ext", "SAN=dns:" + String.join(",dns:", hosts), "-storetype", "PKCS12", "-keystore", keys.getPath(),
                "-storepass", PASS, "-keypass", PASS).redirectErrorStream(true).start();
        keytool.getInputStream().readAllBytes();
        if (keytool.waitFor() != 0) {
            throw new IOException("keytool failed");
        }
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keys)) {
            store.load(in, PASS.toCharArray());
        }
        KeyManagerFactory managers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        managers.init(store, PASS.toCharArray());
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(managers.getKeyManagers(), null, null);
        secure = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        secure.setHttpsConfigurator(new HttpsConfigurator(tls));
        secure.createContext("/", this::relay);
        secure.start();

        proxy = new ServerSocket(0, 50, java.net.InetAddress.getByName("127.0.0.1"));
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(proxy.getLocalPort()));
        Thread acceptor = new Thread(this::accept, "pinning-proxy");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    public void stop() {
        restore("https.proxyHost", savedHost);
        restore("https.proxyPort", savedPort);
        try {
            proxy.close();
        } catch (IOException ignored) {
        }
        secure.stop(0);
        keys.delete();
    }

    private static void restore(String key, String value) {
        if (value == null) {
            System.clearProperty(key);
        } else {
            System.setProperty(key, value);
        }
    }

    /** Hands the request to the sign-in stand-in and its answer back. */
    private void relay(HttpExchange exchange) throws IOException {
        HttpURLConnection next = (HttpURLConnection) new URL("http://" + AuthServer.HOST + exchange.getRequestURI())
                .openConnection(new Proxy(Proxy.Type.HTTP, auth));
        next.setRequestMethod(exchange.getRequestMethod());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null) {
            next.setRequestProperty("Content-Type", type);
        }
        byte[] body = exchange.getRequestBody().readAllBytes();
        if (body.length > 0) {
            next.setDoOutput(true);
            next.getOutputStream().write(body);
        }
        int code = next.getResponseCode();
        InputStream in = code >= 400 ? next.getErrorStream() : next.getInputStream();
        byte[] answer = in == null ? new byte[0] : in.readAllBytes();
        if (next.getContentType() != null) {
            exchange.getResponseHeaders().add("Content-Type", next.getContentType());
        }
        exchange.sendResponseHeaders(code, answer.length == 0 ? -1 : answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }

    private void accept() {
        while (!proxy.isClosed()) {
            try {
                Socket client = proxy.accept();
                new Thread(() -> tunnel(client), "pinning-tunnel").start();
            } catch (IOException e) {
                return;
            }
        }
    }

    /** Reads the CONNECT head and joins the client to the TLS side. */
    private void tunnel(Socket client) {
        try (Socket c = client; Socket server = new Socket("127.0.0.1", secure.getAddress().getPort())) {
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
            c.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
            c.getOutputStream().flush();
            Thread back = new Thread(() -> pipe(server, c), "pinning-tunnel-back");
            back.start();
            pipe(c, server);
            back.join();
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
