/*
 * Runs one download job end to end: a local HTTP server is named as the stationcard host in a
 * parsed startup document, and the Downloader is configured with it and started. A Recorder
 * handler builds the job and records the result code, body and failure flag when it finishes. A
 * latch lets the test thread wait for that callback, and tearDown stops the downloader and the
 * server.
 */
package ru.yandex.yandexmapkit.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import unnamed.ServerConfig;

/** Jobs go to the hosts that the startup configuration names, and their answers reach the handler. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DownloaderTest {

    private HttpServer server;
    private Downloader downloader;

    @After
    public void tearDown() {
        // Both fields are checked for null because the test can fail before either one is created.
        if (downloader != null) {
            downloader.stop();
        }
        if (server != null) {
            server.stop(0);
        }
    }

    /**
     * Creates a job for its fixed URL whatever id it is given, and counts its latch down once when
     * the job finishes so the test can await it.
     */
    private static class Recorder implements DownloadHandler {
        final String url;
        final CountDownLatch done = new CountDownLatch(1);
        int code;
        String body;
        boolean failed;

        Recorder(String url) {
            this.url = url;
        }

        @Override
        public DownloadJob onCreateDownloadJob(int id) {
            return new DownloadJob(id, url, this);
        }

        @Override
        public void onStartDownload(int id) {
        }

        @Override
        public boolean onFinishDownload(DownloadJob job, boolean failed) {
            this.code = job.getResultCode();
            // A null payload stays null instead of being decoded.
            this.body = job.getPayload() == null ? null : new String(job.getPayload(), StandardCharsets.UTF_8);
            this.failed = failed;
            done.countDown();
            return true;
        }
    }

    @Test
    public void jobReachesTheConfiguredHostAndHandsBackCodeAndBody() throws Exception {
        // Port 0 lets the system pick a free port, which is read back through getAddress when the
        // startup document is built.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/stops", exchange -> {
            byte[] answer = ("stop " + exchange.getRequestURI().getQuery()).getBytes(StandardCharsets.UTF_8);
            // Status 202 instead of 200 shows that the server's own code reaches the handler, and
            // the body echoes the query, as in "stop id=42…".
            exchange.sendResponseHeaders(202, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
        String startup = "<startup><uuid>u1</uuid><query_hosts><host type=\"stationcard\">http://127.0.0.1:"
                + server.getAddress().getPort() + "</host></query_hosts></startup>";
        ServerConfig config = new ServerConfig();
        assertTrue(config.parse(new ByteArrayInputStream(startup.getBytes(StandardCharsets.UTF_8))));

        downloader = new Downloader(RuntimeEnvironment.getApplication(), "key");
        downloader.setConfig(config);
        downloader.start();
        Recorder handler = new Recorder(Downloader.getServer("stationcard") + "/stops?id=42");
        downloader.downloadProccess(handler, 1);

        // A false result means onFinishDownload was not called within ten seconds.
        assertTrue(handler.done.await(10, TimeUnit.SECONDS));
        assertEquals(202, handler.code);
        assertFalse(handler.failed);
        assertTrue(handler.body, handler.body.startsWith("stop id=42"));
        // The query starts with id=42 and also holds uuid=u1 from the startup document, so the
        // downloader adds that parameter to the job's URL.
        assertTrue(handler.body, handler.body.contains("uuid=u1"));
    }
}
