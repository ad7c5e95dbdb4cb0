/*
 * Fetches and posts comments for a user point, and looks up a point's address by reverse
 * geocoding, reporting results through a UserPointsListener. fetchComments and postComment store
 * their argument in a field and ask the Downloader to run a job id. The Downloader then calls
 * onCreateDownloadJob, which builds the request URL from that stored state, and later
 * onFinishDownload, which routes the job by id to its result handler. Each job carries its point
 * or comment as a tag, so handlers update the object the request was built for. Toasts go through
 * runOnUiThread, which requires the context to be an Activity.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.ArrayList;

import ru.yandex.yandexmapkit.map.GeoCode;
import ru.yandex.yandexmapkit.map.GeoCodeListener;
import ru.yandex.yandexmapkit.net.DownloadHandler;
import ru.yandex.yandexmapkit.net.DownloadJob;
import ru.yandex.yandexmapkit.net.Downloader;
import ru.yandex.yandexmapkit.utils.GeoPoint;
import ru.yandex.yandexmapkit.utils.Utils;
import ru.yandex.yandexmapt.search.protocol.ReverseGeoCoder;
import ru.yandex.yandexmapt.userspoints.UserPointOverlayItem;
import ru.yandex.yandexmapt.userspoints.UserPointsComment;

public class UserPointCommentsManager implements GeoCodeListener, DownloadHandler{

    /**User point item used to fetch comments.*/
    private UserPointOverlayItem pointItem;
    /**User point comment used to post a comment.*/
    private UserPointsComment comment;

    /**
     * Created in the constructor and shared by both job kinds; cancelDownloads stops it.
     */
    private Downloader downloader;
    /**
     * Stays null until the first requestAddress. releaseGeoCoder destroys it and resets it to
     * null, so a later requestAddress builds a new one.
     */
    private ReverseGeoCoder geoCoder;
    /**
     * Must be an Activity, because showToast casts it to reach runOnUiThread.
     */
    Context context;

    /**
     * Job ids passed to downloadProccess and read back through job.getId() in onFinishDownload.
     */
    public static final int FETCH_COMMENTS = 1;
    public static final int POST_COMMENT = 2;

    private UserPointsListener listener;

    public UserPointCommentsManager(Context context, UserPointsListener listener){
        this.context = context;
        this.listener = listener;
        downloader = new Downloader(context);
    }

    @Override
    public DownloadJob onCreateDownloadJob(int i) {
        DownloadJob job = null;
        // Any id other than the two constants leaves the job null.
        switch (i){
            case FETCH_COMMENTS:{
                job = createFetchJob();
                break;
            }
            case POST_COMMENT:{
                job = createPostJob();
                break;
            }
        }

        return job;
    }

    @Override
    public void onStartDownload(int i) {}

    @Override
    public boolean onFinishDownload(DownloadJob job, boolean okay) {
        boolean success = false;
        if (job != null){
            // A job with an unrecognised id falls through and reports false.
            switch (job.getId()) {
                case FETCH_COMMENTS: {
                    success = handleFetchResult(job, okay);
                    break;
                }
                case POST_COMMENT: {
                    success = handlePostResult(job, okay);
                    break;
                }
            }
        }
        return success;
    }

    /**
     * Reads the pointItem field, so fetchComments must store it before the Downloader asks for the
     * job.
     */
    private DownloadJob createFetchJob(){
        String base_url = Downloader.getServer("userpoivote");
        String pointid = pointItem.getPointKey();
        DownloadJob job = new DownloadJob(FETCH_COMMENTS, base_url + "/userpoi/comments?action=fetch&point_id=" + pointid, this);
        job.setTag(pointItem);
        return job;
    }

    private DownloadJob createPostJob(){
        // Needs both fields: the comment stored by postComment and the pointItem last stored by
        // fetchComments.
        StringBuilder sb = new StringBuilder();
        sb.append(Downloader.getServer("userpoivote"));
        sb.append("/userpoi/comments?action=add");
        sb.append("&point_id=");
        sb.append(pointItem.getPointKey());
        sb.append("&author=");
        sb.append(comment.getAuthor());
        // Only the text is URL-encoded as UTF-8; the author is appended as given. If encoding
        // throws, the URL keeps "&text=" with no value.
        try {
            sb.append("&text=");
            sb.append(URLEncoder.encode(comment.getText(), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Location is optional; when present it is sent as "ull=lat;lon".
        GeoPoint ull = comment.getLocation();
        if (ull != null) {
            String latStr = Utils.formatCoordinate(ull.getLat());
            String lonStr = Utils.formatCoordinate(ull.getLon());
            sb.append("&ull=");
            sb.append(latStr).append(";").append(lonStr);
        }
        // Packet id is a checksum of the point key, author and text joined together, combined with
        // the device UUID bytes.
        long packetid = Downloader.checksum(
                new StringBuilder(50).append(pointItem.getPointKey())
                        .append(comment.getAuthor()).append(comment.getText()).toString().getBytes(),
                Downloader.getUUIDBytes()
        );
        sb.append("&packetid=").append(packetid);
        DownloadJob job = new DownloadJob(POST_COMMENT, sb.toString(), this);
        // Tagging the comment lets handlePostResult set the status on this exact object.
        job.setTag(comment);
        return job;
    }

    private boolean handleFetchResult(DownloadJob job, boolean okay){
        boolean success = false;
        // The okay argument is replaced: only HTTP 200 with a payload counts.
        okay = (job.getResultCode() == 200 && job.getPayload() != null);
        if (okay){
            UserPointCommentsParser parser = new UserPointCommentsParser();
            ArrayList<UserPointsComment> comments = parser.parseComments(job);
            // The point comes from the job tag, not from the field, which a later fetchComments
            // may have replaced.
            UserPointOverlayItem pointItem = (UserPointOverlayItem) job.getTag();
            pointItem.setComments(comments);
            listener.onUserPointSelected(pointItem);
            listener.hideBalloonIfShowingItem();
            success = true;
        }
        return success;
    }

    private boolean handlePostResult(DownloadJob job, boolean okay){
        boolean success = false;
        // With a 200 response, status becomes 1 when parseError finds an error (showing any server
        // message) and 0 otherwise.
        if (job.getResultCode() == 200 && job.getPayload() != null){
            ErrorResponseParser errorParser = new ErrorResponseParser();
            if (errorParser.parseError(job)){
                ((UserPointsComment) job.getTag()).setStatus(1);
                if (errorParser.errorMessage != null)
                    showToast(errorParser.errorMessage);
            }else{
                ((UserPointsComment) job.getTag()).setStatus(0);
            }
            listener.hideBalloonIfShowingItem();
            success = true;
        }
        // The download reported okay but gave no usable 200 response, so the comment gets status 1
        // and a message from string resources is shown.
        if (!success && okay){
            ((UserPointsComment) job.getTag()).setStatus(1);
            listener.hideBalloonIfShowingItem();
            showMessage(2131296993);
        }
        return success;
    }

    /**
     * The field is set before downloadProccess because createFetchJob reads it when the job is
     * created.
     */
    public void fetchComments(UserPointOverlayItem pointItem){
        this.pointItem = pointItem;
        downloader.downloadProccess(this, FETCH_COMMENTS);
    }

    public void postComment(UserPointsComment comment){
        this.comment = comment;
        // Status 2 marks the comment while its post is in flight, until handlePostResult sets 0 or
        // 1.
        this.comment.setStatus(2);
        downloader.downloadProccess(this, POST_COMMENT);
    }

    public void requestAddress(UserPointOverlayItem item) {
        if (geoCoder == null) {
            // The manager is handed over only through a WeakReference, so that reference alone
            // does not keep the manager reachable.
            geoCoder = new ReverseGeoCoder(new WeakReference<>(this));
        }
        geoCoder.searchAddress(item.getGeoPoint());
    }

    @Override
    public boolean onFinishGeoCode(GeoCode geoCode) {
        // A null geocode is ignored, but true is returned either way.
        if (geoCode != null) {
            listener.onGeoCodeSelected(geoCode);
        }
        return true;
    }

    /**
     * Shows a message with message_id from string resources.
     */
    public void showMessage(int message_id) {
        showToast(context.getResources().getString(message_id));
    }

    public void showToast(final String text){
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() { Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void cancelDownloads(){
        if (downloader != null)
            downloader.stop();
    }
    /**
     * Releases the reverse geocoder.
     * */
    public void releaseGeoCoder(){
        if (this.geoCoder != null){
            this.geoCoder.destroy();
            this.geoCoder = null;
        }
    }

}
