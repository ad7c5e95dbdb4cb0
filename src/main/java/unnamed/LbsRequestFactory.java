package unnamed;

import android.content.Context;

import java.util.Map;

import ru.yandex.yandexmapkit.net.DownloadHandler;
import ru.yandex.yandexmapkit.net.DownloadJob;
import ru.yandex.yandexmapkit.net.Downloader;
import ru.yandex.yandexmapkit.utils.Utils;
import ru.yandex.yandexmapt.branding.mts.MtsLocator;

/**
 * Builds the download jobs of the operator's locator ("find friends") service.
 * <p>
 * Request format: a GET to the server named {@link GuidedDownloader#SERVICE_MEGAFON}, as
 * {@link Downloader#getServer} resolves it, on the path of the job type:
 * <pre>
 * 16 /check_phone     17 /register       18 /login        19 /contacts
 * 20 /change_nick     21 /delete_contact 22 /locate       23 /logout
 * 24 /add_contact     25 /locate (polling, with step)
 * </pre>
 * with the query {@code msisdn=<phone>&password=<pwd>} (each left out when null) followed by
 * every entry of params as {@code &key=value}, keys and values URL-encoded, e.g.
 * {@code /locate?msisdn=79001234567&password=secret&contact_msisdn=79007654321&step=2}.
 * The answer is read by {@link MegafonResponse}.
 * <p>
 * The other operator's locator: a GET to the server named {@link GuidedDownloader#SERVICE_MTS} on
 * the path of the job type:
 * <pre>
 * 27 /session     28 /auth          29 /contacts     30 /delete_contact
 * 31 /change_contact                32 /locate       33 /locate_status   34 /operation
 * </pre>
 * with the query {@code session=<locator's session id>} (left out when there is none) followed by
 * every entry of params as {@code &key=value}, e.g. {@code /locate?session=S&contactid=C}. The
 * answer is read by {@link MtsLocator#loadFromJob}.
 */
public class LbsRequestFactory {

    /**
     * The job's id is type, so the handler's onFinishDownload switches on it; tag, when given, is
     * attached to the job.
     */
    public static DownloadJob createMegafonJob(Context context, DownloadHandler handler, int type,
            String phone, String pwd, Map<String, String> params, Object tag) {
        StringBuilder url = new StringBuilder();
        url.append(Downloader.getServer(GuidedDownloader.SERVICE_MEGAFON));
        // The '?' is always appended, so a job with no phone, password or params ends in it, e.g.
        // "/logout?".
        url.append(getMegafonPath(type)).append('?');
        // Set false after the first pair, so every later pair is preceded by '&'.
        boolean first = true;
        if (phone != null) {
            url.append("msisdn=").append(Utils.urlEncode(phone));
            first = false;
        }
        if (pwd != null) {
            url.append(first ? "" : "&").append("password=").append(Utils.urlEncode(pwd));
            first = false;
        }
        if (params != null) {
            // Parameters follow the map's iteration order. With a HashMap that order is not fixed.
            for (Map.Entry<String, String> param : params.entrySet()) {
                url.append(first ? "" : "&").append(Utils.urlEncode(param.getKey()))
                        .append('=').append(Utils.urlEncode(param.getValue()));
                first = false;
            }
        }
        // The type doubles as the job id, so onFinishDownload can tell the requests apart.
        DownloadJob job = new DownloadJob(type, url.toString(), handler);
        job.setTag(tag);
        return job;
    }

    private static String getMegafonPath(int type) {
        switch (type) {
            case 16:
                return "/check_phone";
            case 17:
                return "/register";
            case 18:
                return "/login";
            case 19:
                return "/contacts";
            case 20:
                return "/change_nick";
            case 21:
                return "/delete_contact";
            case 23:
                return "/logout";
            case 24:
                return "/add_contact";
            // Any type not listed here, not only 22 and 25, falls through to /locate.
            default:
                // 22 and 25: the first locate request and its polling steps
                return "/locate";
        }
    }

    /**
     * The job's id is type, so the handler's onFinishDownload switches on it.
     */
    public static DownloadJob createMtsJob(Context context, DownloadHandler handler, int type,
            MtsLocator locator, Map<String, String> params) {
        StringBuilder url = new StringBuilder();
        url.append(Downloader.getServer(GuidedDownloader.SERVICE_MTS));
        url.append(getMtsPath(type)).append('?');
        boolean first = true;
        // locator must not be null. Without a session, the query starts with the first param.
        if (locator.getSessionId() != null) {
            url.append("session=").append(Utils.urlEncode(locator.getSessionId()));
            first = false;
        }
        if (params != null) {
            for (Map.Entry<String, String> param : params.entrySet()) {
                url.append(first ? "" : "&").append(Utils.urlEncode(param.getKey()))
                        .append('=').append(Utils.urlEncode(param.getValue()));
                first = false;
            }
        }
        // No tag is attached, unlike createMegafonJob.
        return new DownloadJob(type, url.toString(), handler);
    }

    private static String getMtsPath(int type) {
        switch (type) {
            case 27:
                return "/session";
            case 28:
                return "/auth";
            case 29:
                return "/contacts";
            case 30:
                return "/delete_contact";
            case 31:
                return "/change_contact";
            case 32:
                return "/locate";
            case 33:
                return "/locate_status";
            // Any type not listed here, not only 34, goes to /operation.
            default:
                // 34: polling the operation of the last SMS command
                return "/operation";
        }
    }
}
