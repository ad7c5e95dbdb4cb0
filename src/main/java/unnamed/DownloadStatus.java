/*
 * Lists the outcomes a download job's status can take.
 */
package unnamed;

public enum DownloadStatus {

	UNKNOWN, OK,
    ERROR_TIMEOUT,
    ERROR_NO_CONNECTION,
    ERROR_SERVER,
    ERROR_IO_EXCEPTION

}
