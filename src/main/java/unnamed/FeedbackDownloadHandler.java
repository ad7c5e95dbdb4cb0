/*
 * Uploads queued feedback reports one at a time through the Downloader. onCreateDownloadJob for
 * type 1 takes the next report from the activity's shared pendingReports queue and builds a POST
 * job with a multipart body. When a job finishes, a 200 result starts the next download. A
 * failure, when useDefaultHandler is set, puts the report back at the tail of the queue and starts
 * again. The report travels as the job's tag, which is how the failure path recovers it.
 */
package unnamed;

import android.os.Build;

import ru.yandex.yandexmapkit.net.DownloadHandler;
import ru.yandex.yandexmapkit.net.DownloadJob;
import ru.yandex.yandexmapkit.net.Downloader;
import ru.yandex.yandexmapkit.utils.Utils;
import ru.yandex.yandexmapt.branding.mts.feadback.MtsFeadbackActivity;

public class FeedbackDownloadHandler implements DownloadHandler {
	
	@Override
	@Callback2
	public DownloadJob onCreateDownloadJob(int type) {
		// Any other type yields no job.
		return type == 1 ? createFeedbackJob() : null;
	}

	@Override
	@Callback2
	public void onStartDownload(int type) {
	}

	@Override
	@Callback2
	public boolean onFinishDownload(DownloadJob downloadJob,
			boolean useDefaultHandler) {
		Downloader downloader = MtsFeadbackActivity.downloader;
		// Only job id 1 carrying a tag is handled, and only while the activity's downloader
		// exists.
		if (downloader != null && downloadJob != null
				&& downloadJob.getTag() != null
				&& downloadJob.getId() == 1) {
			// On success, returning true reports the job as handled, and the next queued report is
			// started.
			if (downloadJob.getResultCode() == 200) {
				downloader.downloadProccess(this, 1);
				return true;
			}
			if (useDefaultHandler && downloadJob.getTag() != null) {
				// The report is re-queued behind the others, and the method still returns false.
				MtsFeadbackActivity.pendingReports.offer((FeedbackReport) downloadJob
						.getTag());
				downloader.downloadProccess(this, 1);
			}
		}
		return false;
	}

	public DownloadJob createFeedbackJob() {
		// An empty queue yields null, so no job is created.
		FeedbackReport report = MtsFeadbackActivity.pendingReports.poll();
		DownloadJob res = null;
		if (report != null) {
			StringBuilder url = new StringBuilder();
			url.append(Downloader.getServer("mtsfeedback"));
			url.append("/mobile-network-feedback?");
			url.append("uuid=").append(Downloader.getUUID());
			url.append("&ver=").append(1);
			// Requires operatorId to be set, since length() is called on it. An empty id leaves
			// the parameter out.
			if (report.getOperatorId().length() > 0)
				url.append("&operatorid=").append(report.getOperatorId());
			url.append("&manufacturer=")
					.append(Utils.urlEncode(Utils.getManufacturerForUrl()));
			url.append("&model=").append(Utils.urlEncode(Build.MODEL));
			url.append("&os_version=")
					.append(
							Utils.urlEncode(Build.VERSION.RELEASE));
			byte[] data = Downloader.buildMultipartBody(report.getNames(),
					report.getValues(), report.getPayloads());
			// Id 1 here is the id onFinishDownload checks for.
			DownloadJob downloadJob = new DownloadJob(1, url
					.toString(), this);
			// The tag carries the report, so a failed upload can be re-queued.
			downloadJob.setTag(report);
			downloadJob.setMethod(1);
			downloadJob.setPostData(data);
			// A failed attempt is retried after 20 seconds.
			downloadJob.setRetryDelayMs(20000L);
			downloadJob.setAllowCopies(true);
			res = downloadJob;
		}
		return res;
	}

}
