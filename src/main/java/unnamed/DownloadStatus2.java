/*
 * Three int status constants: idle 0, active 1, done 2.
 */
package unnamed;

public interface DownloadStatus2 {
	int STATUS_IDLE = 0;

	int STATUS_ACTIVE = 1;

	int STATUS_DONE = 2;
}
