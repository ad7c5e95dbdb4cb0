package ru.yandex.yandexmapkit.net;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;

import unnamed.DownloadWorker;
import unnamed.ServerConfig;

/**
 * The app's HTTP job queue. A handler's job is queued by {@link #downloadProccess} and run by a
 * {@link DownloadWorker} thread ("ymm-downloader-data"), which calls the handler back on that
 * thread. Server hosts and the device UUID come from the startup configuration given to
 * {@link #setConfig}, which all downloaders share.
 */
public class Downloader {

    /**
     * Preferences file and key under which the UUID is kept between runs; the same names as
     * MapController.PREFS_NAME and MapController.PREF_UUID.
     */
    private static final String PREFS_NAME = "COMMON_PREFS";
    private static final String PREF_UUID = "pref.uuid";

    /** Boundary of the multipart bodies; DownloadWorker sends them with this boundary. */
    private static final String BOUNDARY = "edge_here";

    /**
     * The startup configuration last set by {@link #setConfig}, null before it arrives. Callers
     * cast it to the app's parser subclass to read feature flags.
     */
    public static volatile ServerConfig serverConfig;

    private static volatile String uuid;

    private final Context context;
    private final String apiKey;
    private final DownloadWorker worker;

    /**
     * A downloader without an API key, as the app's screens make for their own requests.
     */
    public Downloader(Context context) {
        this(context, null);
    }

    public Downloader(Context context, String apiKey) {
        // Keeps the application context when there is one, so a downloader made by a screen does
        // not hold on to that screen.
        Context app = context.getApplicationContext();
        this.context = app != null ? app : context;
        this.apiKey = apiKey;
        // The UUID is static: the first downloader loads it from preferences and later ones reuse
        // it.
        if (uuid == null) {
            uuid = this.context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                    .getString(PREF_UUID, null);
        }
        // Each downloader has its own worker thread, while the configuration and UUID are shared
        // by all of them.
        this.worker = new DownloadWorker(this);
    }

    /**
     * Starts, or restarts after {@link #stop()}, the worker thread.
     */
    public void start() {
        worker.resume();
    }

    /**
     * Stops the downloader: drops queued jobs and refuses new ones except those marked with
     * {@link DownloadJob#setRunWhileStopped(boolean)}; {@link #start()} undoes it.
     */
    public void stop() {
        worker.cancel();
    }

    /**
     * Asks the handler for its job with this id and queues it; a null job queues nothing.
     */
    public void downloadProccess(DownloadHandler handler, int id) {
        // A null handler is ignored rather than asked for a job.
        if (handler == null) {
            return;
        }
        DownloadJob job = handler.onCreateDownloadJob(id);
        if (job != null) {
            worker.enqueue(job);
        }
    }

    /**
     * Installs the startup configuration: its query_hosts name the servers that
     * {@link #getServer} returns, and its uuid (when present) becomes the device UUID and is
     * saved for later runs. Jobs held back until the configuration arrived may then run.
     */
    public void setConfig(ServerConfig config) {
        serverConfig = config;
        // A missing or blank uuid keeps the current one. A present one is stored trimmed, so " ab
        // " becomes "ab".
        if (config != null && config.uuid != null && config.uuid.trim().length() > 0) {
            uuid = config.uuid.trim();
            SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            // apply() writes in the background, so the caller is not blocked by disk I/O.
            prefs.edit().putString(PREF_UUID, uuid).apply();
        }
        // A null configuration clears serverConfig but does not release held-back jobs.
        if (config != null) {
            worker.markMainDone();
        }
    }

    /**
     * The context the downloader was made with (its application context when there is one).
     */
    public Context getContext() {
        return context;
    }

    /**
     * The API key sent as api_key, or null.
     */
    public String getApiKey() {
        return apiKey;
    }

    /**
     * The startup configuration, null until {@link #setConfig} is called.
     */
    public static ServerConfig getConfig() {
        return serverConfig;
    }

    /**
     * Base URL of the named server (a query_hosts host type such as "tinyurl" or "userpoiget")
     * from the startup configuration; null when there is no configuration or no such host.
     */
    public static String getServer(String name) {
        // Read once into a local so a concurrent setConfig cannot swap it between the check and
        // the lookup.
        ServerConfig config = serverConfig;
        if (config == null || name == null) {
            return null;
        }
        return config.attributes.get(name);
    }

    /**
     * The device UUID: the one from the startup configuration, else the one saved by an earlier
     * run, else null.
     */
    public static String getUUID() {
        return uuid;
    }

    /**
     * The UUID as UTF-8 bytes, or no bytes when it is unknown.
     */
    public static byte[] getUUIDBytes() {
        String id = uuid;
        // Gives an empty array rather than null, so callers can append it as is.
        return id != null ? id.getBytes(StandardCharsets.UTF_8) : new byte[0];
    }

    /**
     * Packet id / checksum of data signed with key (the UUID bytes): the CRC-32 of data followed
     * by key. Equal inputs give equal ids, so the server can spot a repeated post. Neither array
     * is changed.
     */
    public static long checksum(byte[] data, byte[] key) {
        CRC32 crc = new CRC32();
        // A null array adds nothing. The result depends only on data followed by key: {1,2} with
        // {3} gives the same value as {1} with {2,3}.
        if (data != null) {
            crc.update(data);
        }
        if (key != null) {
            crc.update(key);
        }
        // A CRC-32 fits in 32 bits, so the long is never negative.
        return crc.getValue();
    }

    /**
     * Packs parts into a multipart/form-data body with boundary "edge_here": part i is named
     * names[i], has Content-Type types[i] and holds blobs[i] (a null blob is empty).
     */
    public static byte[] buildMultipartBody(String[] names, String[] types, byte[][] blobs) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            // names sets the number of parts. A shorter types or blobs array leaves the remaining
            // parts without a Content-Type, or with an empty body.
            for (int i = 0; i < names.length; i++) {
                StringBuilder head = new StringBuilder();
                head.append("--").append(BOUNDARY).append("\r\n");
                // The name is written as given, without quoting or escaping.
                head.append("Content-Disposition: form-data; name=\"").append(names[i]).append("\"\r\n");
                if (types != null && i < types.length && types[i] != null) {
                    head.append("Content-Type: ").append(types[i]).append("\r\n");
                }
                // The blank line ends the part headers; the body follows byte for byte.
                head.append("\r\n");
                out.write(head.toString().getBytes(StandardCharsets.UTF_8));
                if (blobs != null && i < blobs.length && blobs[i] != null) {
                    out.write(blobs[i]);
                }
                // CRLF ends each body, ahead of the next boundary line.
                out.write("\r\n".getBytes(StandardCharsets.UTF_8));
            }
            // The closing boundary carries two trailing dashes and ends the body.
            out.write(("--" + BOUNDARY + "--\r\n").getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            // ByteArrayOutputStream does not throw.
        }
        return out.toByteArray();
    }
}
