package ru.yandex.yandexmapkit.net;

import unnamed.DownloadStatus;
import unnamed.DownloadWorker;

/**
 * One HTTP request in a {@link Downloader}'s queue: the caller's id, URL and handler, optional
 * POST body, retry settings and a tag, plus what the last attempt brought back (HTTP code,
 * body, status). {@link DownloadWorker} runs it and {@link #finishAttempt()} hands the result to the handler.
 * Two jobs are equal when they have the same id and handler, so a new request replaces a queued
 * one unless {@link #setAllowCopies(boolean)} allows copies.
 */
public class DownloadJob {

    /** Retry delay used when the caller sets none. */
    private static final long DEFAULT_RETRY_DELAY_MS = 5000L;

    private final int id;
    private final String url;
    /**
     * Volatile so that a cancel() from another thread is seen by the worker.
     */
    private volatile DownloadHandler handler;

    private int method;
    private byte[] postData;
    private Object tag;
    private long retryDelayMs = DEFAULT_RETRY_DELAY_MS;
    private boolean allowCopies;
    private boolean runWhileStopped;

    /**
     * Volatile so values set on the worker thread are visible to other threads.
     */
    private volatile long nextAttemptAt;
    private volatile int attempts;
    private volatile int resultCode;
    private volatile byte[] payload;
    private volatile DownloadStatus status = DownloadStatus.UNKNOWN;

    public DownloadJob(int id, String url, DownloadHandler handler) {
        this.id = id;
        this.url = url;
        this.handler = handler;
    }

    /**
     * The id the handler gave the job (the one passed to downloadProccess).
     */
    public int getId() {
        return id;
    }

    /**
     * The request URL as built by the handler, before the worker adds lang, api_key and uuid.
     */
    public String getUrl() {
        return url;
    }

    /**
     * HTTP code of the last attempt, 0 when no response arrived.
     */
    public int getResultCode() {
        return resultCode;
    }

    /**
     * Stores the HTTP code of the current attempt.
     */
    public void setResultCode(int code) {
        resultCode = code;
    }

    /**
     * Body of the last response, or null.
     */
    public byte[] getPayload() {
        return payload;
    }

    /**
     * Stores the body of the current response.
     */
    public void setPayload(byte[] data) {
        payload = data;
    }

    /**
     * Stores how the current attempt ended.
     */
    public void setStatus(DownloadStatus status) {
        this.status = status;
    }

    /**
     * The caller's object travelling with the job (map position, report, comment…).
     */
    public Object getTag() {
        return tag;
    }

    /**
     * Attaches a caller's object, read back with {@link #getTag()} in the handler.
     */
    public void setTag(Object tag) {
        this.tag = tag;
    }

    /**
     * Request method: 0 for GET, 1 for a POST of {@link #getPostData()} as multipart/form-data.
     */
    public int getMethod() {
        return method;
    }

    /**
     * Sets the request method; 1 makes the worker POST {@link #getPostData()}.
     */
    public void setMethod(int method) {
        this.method = method;
    }

    /**
     * Body to POST, e.g. made by {@link Downloader#buildMultipartBody(String[], String[], byte[][])}.
     */
    public byte[] getPostData() {
        return postData;
    }

    /**
     * Sets the body to POST.
     */
    public void setPostData(byte[] data) {
        postData = data;
    }

    /**
     * Milliseconds to wait before another attempt when the handler asks for one.
     */
    public long getRetryDelayMs() {
        return retryDelayMs;
    }

    /**
     * Sets the delay before another attempt.
     */
    public void setRetryDelayMs(long delayMs) {
        retryDelayMs = delayMs;
    }

    /**
     * True when the queue may hold this job beside an equal one instead of replacing it.
     */
    public boolean isAllowCopies() {
        return allowCopies;
    }

    /**
     * Lets equal jobs (same id and handler) stand in the queue together.
     */
    public void setAllowCopies(boolean allow) {
        allowCopies = allow;
    }

    /**
     * True when the job is queued even after the downloader was stopped with
     * {@link Downloader#stop()}.
     */
    public boolean isRunWhileStopped() {
        return runWhileStopped;
    }

    /**
     * Marks the job as one that is queued even while the downloader is stopped.
     */
    public void setRunWhileStopped(boolean run) {
        runWhileStopped = run;
    }

    /**
     * Time (System.currentTimeMillis) before which the worker does not start the job.
     */
    public long getNextAttemptAt() {
        return nextAttemptAt;
    }

    /**
     * Sets the time of the next attempt; 0 means now.
     */
    public void setNextAttemptAt(long time) {
        nextAttemptAt = time;
    }

    /**
     * Queue priority: 1 would put the job at the front. No caller raises it, so it is 0.
     */
    public int getPriority() {
        return 0;
    }

    /**
     * Attempts whose result went to the handler. A job without a handler (see {@link #cancel()})
     * counts as spent, so the worker neither runs it nor tries it again.
     */
    public int getAttempts() {
        return handler == null ? DownloadWorker.MAX_ATTEMPTS : attempts;
    }

    /**
     * Starts an attempt: clears the previous result and calls the handler's onStartDownload.
     */
    public void startAttempt() {
        // Cleared first so a retry never hands the handler the previous attempt's code or body.
        resultCode = 0;
        payload = null;
        status = DownloadStatus.UNKNOWN;
        // Read once into a local so that a concurrent cancel() cannot null it between the check
        // and the call.
        DownloadHandler h = handler;
        if (h != null) {
            h.onStartDownload(id);
        }
    }

    /**
     * Ends an attempt: counts it and hands the job to the handler's onFinishDownload, with
     * failed set when no usable response came. Returns true when the job is done (the handler
     * accepted it, or it has none); false asks the worker for another attempt.
     */
    public boolean finishAttempt() {
        DownloadHandler h = handler;
        // Counted before the handler runs, so getAttempts inside onFinishDownload already includes
        // this attempt.
        attempts++;
        if (h == null) {
            return true;
        }
        // Any status other than OK, including the UNKNOWN that startAttempt left, is reported as
        // failed.
        return h.onFinishDownload(this, status != DownloadStatus.OK);
    }

    /**
     * Cancels the job: drops its handler, so no further result is delivered and it is not
     * attempted again.
     */
    public void cancel() {
        // With the handler gone, getAttempts reports MAX_ATTEMPTS and finishAttempt returns true
        // without delivering.
        handler = null;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof DownloadJob)) {
            return false;
        }
        DownloadJob other = (DownloadJob) o;
        // A job without a handler equals only itself, so it never matches a queued job.
        return id == other.id && handler != null && handler == other.handler;
    }

    @Override
    public int hashCode() {
        // Id only, which stays consistent with equals because equal jobs always have equal ids.
        return id;
    }

    @Override
    public String toString() {
        // The post data and payload are left out.
        return "DownloadJob{id=" + id + ", url=" + url + ", code=" + resultCode + "}";
    }
}
