/*
 * Reads this app's campaign ids from its own content provider and runs SyncDeleteCampaignsTask for
 * the first tenth of them, passing each id as SYNC_DATA. The class also holds requestStatus, which
 * sends a GET built by UrlBuilder from three argument strings and returns the HTTP status.
 */
package unnamed;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import com.yandex.promolib.contentprovider.YPLContentProvider;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

public class SyncHttpTask extends ContextualTask {

	private static final String logTag = SyncHttpTask.class.getSimpleName();

	private static final int BATCH_PERCENT = 10;

	@Override
	public void execute2() {
		super.execute2();

		final String identifier = ContentResolver.SCHEME_CONTENT + "://"
				+ context.getPackageName() + "."
				+ YPLContentProvider.AUTHORITY_SUFFIX;

		Uri uri = Uri.parse(identifier + "/campaignsinfo");
		Cursor c = null;
		List<String> campaignIds = new ArrayList<String>();
		try {
			// If the query fails, campaignIds stays the empty list, so no deletes run.
			c = context.getContentResolver().query(uri, null, null, null, "ASC");
			campaignIds = CampaignStore.getCampaignIds(c);
		} catch (Exception e) {
			Logger.logError(logTag, "> Smth was wrong while interacting with some resolver");
		} finally {
			CursorUtils.closeCursor(c);
		}

		final int start = 0;
		// Integer division rounds down: 25 ids give 25*10/100 = 2 deletes, and fewer than 10 ids
		// give none.
		final int amount = campaignIds.size() * BATCH_PERCENT / 100;

		for (int i = start; i < amount; i++) {
			// These args carry no SYNC_FROM_PKG, so each delete task targets every package with
			// the service, this app included.
			Bundle args = new Bundle();
			args.putString("SYNC_DATA",
					campaignIds.get(i));
			new SyncDeleteCampaignsTask().setContext(context).withArguments(args)
					.execute2();
		}
	}

	private int requestStatus(String host) {
		// -1 is returned when any of the three arguments is empty or the request throws.
		int status = -1;

		final String pkg = arguments
				.getString("SYNC_FROM_PKG");
		if (StringListUtils.isEmpty(pkg))
			return status;
		final String mac = arguments
				.getString("SYNC_DATA");
		if (StringListUtils.isEmpty(mac))
			return status;
		final String versionName = arguments
				.getString("OPTIONAL_SYNC_DATA");
		if (StringListUtils.isEmpty(versionName))
			return status;
		try {

			String requestString = UrlBuilder
					.buildBannerUrl(host, pkg, mac, versionName);

			HttpGet requestGet = new HttpGet(requestString);

			final BasicHttpParams requestParams = new BasicHttpParams();

			HttpConnectionParams.setConnectionTimeout(requestParams, 15000);
			HttpConnectionParams.setSoTimeout(requestParams, 15000);

			HttpClient clientGet = new DefaultHttpClient(requestParams);
			HttpResponse response = clientGet.execute(requestGet);
			status = response.getStatusLine().getStatusCode();

		} catch (Exception exx) {}

		return status;

	}
}
