/*
 * Runs queued HTTP download jobs one at a time on a single background thread that enqueue and
 * resume start and that exits once the queue is empty. Each access to the job list is synchronized
 * on the list itself. That list is also the monitor the worker waits on and that enqueue, cancel,
 * markMainDone and getThread notify. A job with id Integer.MIN_VALUE gates the rest: until it
 * finishes, or Downloader.getConfig() is non-null, only it is picked. Each attempt fills in the
 * job's result code, status and payload, and the job is then either rescheduled after its retry
 * delay or removed.
 */
package unnamed;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.ArrayList;

import org.apache.http.conn.ConnectTimeoutException;

import ru.yandex.yandexmapkit.net.DownloadJob;
import ru.yandex.yandexmapkit.net.Downloader;
import ru.yandex.yandexmapkit.utils.Utils;

public final class DownloadWorker implements Runnable {

	public final static int MAX_ATTEMPTS = 4;
	private final static int READ_BUFFER_SIZE = 8000;

	/**
	 * Set by cancel and cleared by resume; it stops the run loop and makes enqueue refuse jobs not
	 * marked to run while stopped.
	 */
	private boolean cancelled;
	/**
	 * Used for both connect and read timeouts, so a stalled attempt ends after 30 s with
	 * ERROR_TIMEOUT.
	 */
	private final int timeoutMs = 30000;
	private Thread thread;
	private final ArrayList<DownloadJob> queue;

	/**
	 * The job being downloaded; enqueue compares against it so an in-flight job is not pulled from
	 * the list.
	 */
	private DownloadJob currentJob;
	/**
	 * True once the Integer.MIN_VALUE job has finished; enqueuing that job sets it back to false.
	 */
	private volatile boolean mainDone;

	private Downloader downloader;

    public DownloadWorker(final Downloader downloader){
        super();
        this.downloader = downloader;
        this.queue = new ArrayList<DownloadJob>();
        // If Downloader.getConfig() is already set, other jobs are not held back behind the job with id
        // Integer.MIN_VALUE.
        this.mainDone = Downloader.getConfig() != null;
    }

    public void resume() {
        cancelled = false;
        startThread();
    }

	/**
	 * Notifies so a waiting worker sees the emptied list and exits; a job already downloading
	 * still completes its current attempt.
	 */
	public void cancel() {
		cancelled = true;
		synchronized (queue) {
			queue.clear();
			queue.notifyAll();
		}
	}

	/**
	 * Notifies so a worker waiting 500 ms on gated jobs picks them up at once.
	 */
	public void markMainDone() {
        synchronized (queue) {
			mainDone = true;
            queue.notifyAll();
        }
    }

    @Override
    public void run() {
        try {
            while (!cancelled) {
                // Drains each job that is eligible now, pausing 10 ms between downloads.
                while (hasNextJob()) {
                    currentJob = pollNextJob();
                    if (currentJob != null) {
                        download(currentJob);
                        try {
                            Thread.sleep(10);
                        } catch (Exception e) {
                        }
                    }
                }
                synchronized (queue) {
                    if (!hasNextJob() && !cancelled) {
                        try {
                            // Waits 60 s when nothing is queued, or 500 ms when jobs remain but
                            // are gated or waiting out a retry delay; notifyAll from the other
                            // methods cuts the wait short.
                            queue.wait(queue.isEmpty() ? 60000 : 500);
                        } catch (Exception e) {
                        }
                    }
                    if (queue.isEmpty()) {
                        // Clearing thread under the lock before leaving lets the next startThread
                        // create a fresh worker instead of only notifying one that is ending.
                        thread = null;
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
        } finally {
			// Also clears thread when the loop ends through an exception, but only if no newer
			// worker has replaced it.
			synchronized (queue) {
				if (thread == Thread.currentThread()) {
					thread = null;
				}
			}
		}
	}

	private void download(DownloadJob job) {
        BufferedInputStream inputStream = null;
        BufferedOutputStream outputStream = null;
        HttpURLConnection connection = null;

		try {
			// A job already at MAX_ATTEMPTS skips the request and is removed in the finally block.
			if (job.getAttempts() < MAX_ATTEMPTS) {
				job.startAttempt();

                final StringBuilder builder = new StringBuilder(
                        job.getUrl());
                if (downloader!= null) {
                    // Picks the query separator: "a?x=1" gets "&", "a" gets "?", and a URL ending
                    // in "?" or starting with "?" gets nothing before lang=.
                    if (builder.indexOf("?") > 0 && !builder.toString().endsWith("?")) {
                        builder.append("&");
                    } else if (!(builder.indexOf("?") == -1)) {
                    } else {
                        builder.append("?");
                    }

                    builder.append("lang=").append(CountryCodeProvider.getLanguageCode(downloader.getContext()));
                    if (AppInfo.isApiMobile() && downloader.getApiKey() != null) {
                        builder.append("&api_key=").append(downloader.getApiKey());
                    }
                    if (Downloader.getUUID() != null) {
                        builder.append("&uuid=")
                                .append(Downloader.getUUID());
                    }
                }
                Log.d("downloader", "job id=" + job.getId() + " url=" + job.getUrl());
                connection = (HttpURLConnection) new URL(builder.toString()).openConnection();
                connection.setConnectTimeout(timeoutMs);
                connection.setReadTimeout(timeoutMs);

                // A body is sent only when getMethod() is 1 and getPostData() holds bytes; the buffer is sized to
                // the whole body so it goes out in one write.
                if (job.getMethod() == 1
                        && job.getPostData() != null && job.getPostData().length > 0) {
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=edge_here");
                    outputStream = new BufferedOutputStream(connection.getOutputStream(), job.getPostData().length);
                    outputStream.write(job.getPostData());
                    outputStream.flush();
                }

                // read data
				int resultCode = connection.getResponseCode();
                job.setResultCode(resultCode);
                // Every code other than 500 counts as OK; for codes of 400 and up,
                // HttpURLConnection's getInputStream throws, so such a job ends with
                // ERROR_IO_EXCEPTION.
                if (resultCode != 500) {
                    job.setStatus(DownloadStatus.OK);
                    inputStream = new BufferedInputStream(connection.getInputStream(), READ_BUFFER_SIZE);
				    job.setPayload(Utils.readAllBytes(inputStream));
				} else {
				    job.setStatus(DownloadStatus.ERROR_SERVER);
				}
			}

		} catch (SocketTimeoutException e) {
            // These IOException subclasses are caught first because Java rejects a catch for a
            // subclass placed after its superclass.
            Log.e("downloader", "job id=" + job.getId(), e);
			job.setStatus(DownloadStatus.ERROR_TIMEOUT);
		} catch (ConnectTimeoutException e) {
            Log.e("downloader", "job id=" + job.getId(), e);
			job.setStatus(DownloadStatus.ERROR_TIMEOUT);
		} catch (ConnectException e) {
            Log.e("downloader", "job id=" + job.getId(), e);
			job.setStatus(DownloadStatus.ERROR_NO_CONNECTION);
		} catch (IOException e) {
            Log.e("downloader", "job id=" + job.getId(), e);
			job.setStatus(DownloadStatus.ERROR_IO_EXCEPTION);
		} finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                }
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
				}
			}
            if (connection != null) {
                connection.disconnect();
			}

			try {
				// When attempts remain and finishAttempt() returns false, the job stays queued
				// with nextAttemptAt pushed out by its retry delay; for example, a 5000 ms delay
				// makes pollNextJob skip it for 5 s.
				if (job.getAttempts() < MAX_ATTEMPTS && !job.finishAttempt()) {
					job.setNextAttemptAt(System.currentTimeMillis() + job.getRetryDelayMs());

					synchronized (queue) {
						currentJob = null;
					}

					try {
						Thread.sleep(10);
					} catch (Exception e) {
					}
				} else {
					// Finishing the gating job lets every other queued job through pollNextJob.
					if (job.getId() == Integer.MIN_VALUE) {
						mainDone = true;
					}
					synchronized (queue) {
						queue.remove(job);
						currentJob = null;
					}
				}
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Returns the first job in list order whose nextAttemptAt is already past, or null; enqueue
	 * puts priority 1 jobs at the front, so they are served first.
	 */
	private DownloadJob pollNextJob() {
		synchronized (queue) {
			DownloadJob result = null;
			long ts = System.currentTimeMillis();
			if (!queue.isEmpty()) {
				if (mainDone || Downloader.getConfig() != null) {
					for (int i = 0, size = queue.size(); i < size; i++) {
						DownloadJob job = queue.get(i);
						if (job.getNextAttemptAt() < ts) {
							result = job;
							break;
						}
					}
				} else {
					// until the main job is done, only the job with id Integer.MIN_VALUE is served
					for (DownloadJob job : queue) {
						if (job.getId() == Integer.MIN_VALUE && ts > job.getNextAttemptAt()) {
							result = job;
							break;
						}
					}
				}
			}
			return result;
		}
	}

	private boolean hasNextJob() {
		synchronized (queue) {
			// Re-enters the queue lock, which Java monitors allow, so the check uses exactly the
			// selection rule of pollNextJob.
			return pollNextJob() != null;
		}
	}

	public void enqueue(DownloadJob job) {
		// While cancelled, only jobs whose isRunWhileStopped() is true are accepted.
		if (!cancelled || job.isRunWhileStopped()) {
			synchronized (queue) {
				if (job.getId() == Integer.MIN_VALUE) {
					mainDone = false;
				}

				// An equal job already queued is replaced rather than duplicated, unless copies
				// are allowed or it is the one being downloaded; in that last case the job ends up
				// listed twice.
				if (queue.contains(job) && !job.isAllowCopies() && !job.equals(currentJob)) {
					queue.remove(job);
				}
				// Zero makes the job eligible at once and drops any pending retry delay.
				job.setNextAttemptAt(0L);
				if (job.getPriority() == 1) {
					queue.add(0, job);
				} else {
					queue.add(job);
				}

				startThread();
			}
		}
	}

	private void startThread() {
		synchronized (queue) {
			// A live worker is only woken; otherwise a new thread starts, for example after the
			// previous one exited on an empty queue.
			if (thread != null && thread.isAlive()) {
				queue.notifyAll();
			} else {
				thread = new Thread(this);
				thread.setName("ymm-downloader-data");
				thread.start();
			}
		}
	}

	/**
	 * Does not notify, so a waiting worker notices only when its wait times out.
	 */
	void clearQueue() {
		synchronized (queue) {
			queue.clear();
		}
	}

	/**
	 * Wakes the worker before returning; the returned thread is null when no worker is running.
	 */
	public Thread getThread() {
		synchronized (queue) {
			queue.notifyAll();
		}
		return thread;
	}

	public boolean isCancelled() {
		return cancelled;
	}

}
