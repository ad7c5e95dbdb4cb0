package ru.yandex.yandexmapkit.net;

/**
 * Owner of HTTP jobs. {@link Downloader#downloadProccess} asks it for the job with a given id,
 * and the downloader's worker thread tells it when an attempt starts and hands it each result.
 * The calls come on the worker thread, not on the UI thread.
 */
public interface DownloadHandler {

    /**
     * Builds the job for the given id, or returns null when there is nothing to fetch.
     */
    DownloadJob onCreateDownloadJob(int id);

    /**
     * Called on the worker thread just before each attempt of the job with this id.
     */
    void onStartDownload(int id);

    /**
     * Hands over one attempt's result: {@link DownloadJob#getResultCode()} is the HTTP code (0 without a
     * response) and {@link DownloadJob#getPayload()} the body. failed is true when the attempt got no
     * usable answer (no connection, timeout, I/O error or HTTP 500). Returning true ends the job;
     * false asks for another attempt after the job's retry delay, up to
     * {@link unnamed.DownloadWorker#MAX_ATTEMPTS} attempts in all.
     */
    boolean onFinishDownload(DownloadJob job, boolean failed);
}
