/*
 * Builds and handles a user-points overlay's server requests: the category catalog, points in the
 * visible map area, adding a point and voting. addPoint and vote store their argument in a field,
 * then ask the map's Downloader to run a job type. onCreateDownloadJob builds that type's URL, and
 * onFinishDownload routes the finished job to its handler and requests a repaint when the handler
 * reports success. Handlers chain further jobs by posting to the map view: a categories response
 * leads to a typed-catalog or points request, a typed-catalog response leads to points (or a
 * delayed retry), and an add-point response reloads points. The owner overlay supplies density,
 * visible categories, map state and message display.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.zip.GZIPInputStream;

import ru.yandex.yandexmapkit.net.DownloadHandler;
import ru.yandex.yandexmapkit.net.DownloadJob;
import ru.yandex.yandexmapkit.net.Downloader;
import ru.yandex.yandexmapkit.utils.CoordConversion;
import ru.yandex.yandexmapkit.utils.GeoPoint;
import ru.yandex.yandexmapkit.utils.Point;
import ru.yandex.yandexmapkit.utils.Utils;
import ru.yandex.yandexmapt.userspoints.AddingUserPointModel;
import ru.yandex.yandexmapt.userspoints.UserPointOverlayItem;

/**
 * User points downloader. Handles communication with user points server
 * and parsing data.
 */
public class UserPointsDownloader implements DownloadHandler {

    /**Obtaining points using this downloader.*/
    public static final int TYPE_POINTS = 1;
    /**Obtaining categories list.*/
    public static final int TYPE_CATEGORIES = 2;
    /**Obtaining categories list with types.*/
    public static final int TYPE_CATEGORIES_WITH_TYPES = 3;
    /**Add user point to server.*/
    public static final int TYPE_ADD_POINT = 4;
    /**Vote on user point.*/
    public static final int TYPE_VOTE = 5;

    public static final int ZOOM_FALLBACK = 2;

    /**
     * Taken from the owner's map controller in the constructor, so the owner must already have a
     * controller.
     */
    private Context context; //context for the categories parser

    UserPointOverlay owner;

    /**
     * Set by addPoint and read by createAddPointJob when the Downloader asks for the job.
     */
    private AddingUserPointModel addingModel;

    /**
     * Set by vote and read both when building the vote job and when handling its response.
     */
    private UserPointOverlayItem voteItem;


    public UserPointsDownloader(UserPointOverlay owner) {
        this.owner = owner;
        this.context = this.owner.getMapController().getContext();
    }

    /**
     * Creates job for specified request type.
     *
     * @see #TYPE_POINTS
     * @see #TYPE_CATEGORIES
     * @see #TYPE_CATEGORIES_WITH_TYPES
     * @see #TYPE_ADD_POINT
     * @see #TYPE_VOTE
     */
    @Override
    public DownloadJob onCreateDownloadJob(int i) {
        DownloadJob job = null;
        // An id outside TYPE_POINTS..TYPE_VOTE leaves the job null.
        switch (i) {
            case TYPE_POINTS:
                job = createPointsJob();
                break;
            case TYPE_CATEGORIES:
                job = createCategoriesJob();
                break;
            case TYPE_CATEGORIES_WITH_TYPES:
                job = createCategoriesWithTypesJob();
                break;
            case TYPE_ADD_POINT:
                job = createAddPointJob();
                break;
            case TYPE_VOTE:
                job = createVoteJob();
                break;
        }
        return job;
    }

    /**
     * A plain catalog request; handleCategoriesResponse compares its icons version with the
     * owner's selection mode to decide what to request next.
     */
    private DownloadJob createCategoriesJob() {
        StringBuilder url = new StringBuilder();
        url.append(Downloader.getServer("userpoicats")).append("/userpoi/getcatlist?");
        url.append("ver=3"); //server API version 3
        url.append("&utf"); // force UTF-8 encoding
        url.append("&scalefactor=").append(owner.getDensity());
        DownloadJob job = new DownloadJob(TYPE_CATEGORIES, url.toString(), this);
        // The same setRunWhileStopped(true) flag is set on the points, add-point and vote jobs, but not on the
        // categories-with-types job.
        job.setRunWhileStopped(true);
        return job;
    }

    private DownloadJob createCategoriesWithTypesJob() {
        StringBuilder url = new StringBuilder();
        url.append(Downloader.getServer("userpoicats")).append("/userpoi/getcatlist?");
        url.append("ver=3"); //server API version 3
        url.append("&utf"); // force UTF-8 encoding
        url.append("&scalefactor=").append(owner.getDensity());
        // Produces "&types=normal;disabled;menu;setpoint", asking for categories of all four
        // types.
        url.append("&types=").append("normal").append(";disabled").append(";menu")
                .append(";setpoint");
        DownloadJob job = new DownloadJob(TYPE_CATEGORIES_WITH_TYPES, url.toString(), this);
        return job;
    }

    private DownloadJob createPointsJob() {
        // The position is captured here and later tagged onto the job.
        MapPosition position = owner.getMapController().getMapModel().getPosition();
        Point[] bounds = owner.getMapController().getMapModel().getBoundingRectXY(true);
        //build request URL for the visible map area
        GeoPoint ll1 = CoordConversion.toLL(bounds[0]);
        GeoPoint ll2 = CoordConversion.toLL(bounds[1]);
        StringBuilder url = new StringBuilder();
        url.append(Downloader.getServer("userpoiget")).append("/userpoi/getpoints?");
        // Zoom is capped at 17: a map at zoom 19 sends "zoom=17", while zoom 12 sends "zoom=12".
        url.append("zoom=").append(position.zoom <= 17 ? position.zoom : 17);
        url.append("&tl_lat=").append(Utils.formatCoordinate(ll1.getLat()));
        url.append("&tl_lon=").append(Utils.formatCoordinate(ll1.getLon()));
        url.append("&br_lat=").append(Utils.formatCoordinate(ll2.getLat()));
        url.append("&br_lon=").append(Utils.formatCoordinate(ll2.getLon()));
        url.append("&catlist=").append(owner.getVisibleCategoryIds());
        // category 2 is also requested as a raw category list when visible
        UserPointsCategoryOverlay rawCategory = owner.getCategory(2);
        if (rawCategory != null && rawCategory.isVisible()) {
            url.append("&rawcatlist=").append(2);
        }
        // Asks for a gzip, UTF-8, version 3 response, and for high-resolution data when the owner
        // reports high density.
        url.append("&gzip").append("&utf").append("&ver=3");
        if (owner.isHighDensity()) url.append("&highres");
        // The literal id 1 equals TYPE_POINTS, so the response is routed to handlePointsResponse.
        DownloadJob job = new DownloadJob(1, url.toString(), this);
        // The map position at request time travels with the job, so setFocusPoint receives the
        // area that was requested, not the current one.
        job.setTag(position);
        // The owner's retry delay is cast to long milliseconds for the job.
        job.setRetryDelayMs((long) owner.getRetryDelayMs());
        job.setRunWhileStopped(true);
        return job;
    }

    /**
     * Creates add point request job.
     *
     * @return the job, or null if the UUID is unknown.
     */
    public DownloadJob createAddPointJob() {
        // Without a device UUID no packet id can be formed, so null is returned and no job runs.
        if (Downloader.getUUID() != null) {
            GeoPoint point = addingModel.getPoint();
            String title = addingModel.getName();
            int category = addingModel.getType();
            StringBuilder url = new StringBuilder();
            url.append(Downloader.getServer("userpoisend")).append("/userpoi/addpoint?");
            url.append("catidx=").append(category);
            url.append("&lat=");
            String lat = Utils.formatCoordinate(point.getLat());
            url.append(lat);
            url.append("&lon=");
            String lon = Utils.formatCoordinate(point.getLon());
            url.append(lon);
            // The model's location is read without a null check, so addPoint callers must supply
            // one.
            GeoPoint ull = addingModel.getLocation();
            String latStr = Utils.formatCoordinate(ull.getLat());
            String lonStr = Utils.formatCoordinate(ull.getLon());
            url.append("&ull=").append(latStr).append(";").append(lonStr);
            // The bare "&mac" flag is added only for editable points.
            if (addingModel.isEditable()) url.append("&mac");
            // The comment parameter is sent only for a non-empty title, URL-encoded as UTF-8.
            if (title != null && title.length() > 0) {
                url.append("&comment=");
                try {
                    url.append(URLEncoder.encode(title, "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
            // Checksum input is lat, lon, category and title joined and lower-cased: lat "55.75",
            // lon "37.61", category 3, title "Cafe" give "55.7537.613cafe". A null title adds the
            // text "null".
            long packetId = Downloader.checksum(
                    new StringBuilder(50).append(lat).append(lon).append(category).append(title).toString().toLowerCase().getBytes(),
                    Downloader.getUUIDBytes()
            );
            url.append("&packetid=").append(packetId);
            DownloadJob j = new DownloadJob(TYPE_ADD_POINT, url.toString(), this);
            j.setRunWhileStopped(true);
            return j;
        }
        return null;
    }

    /**
     * Creates vote request job.
     */
    private DownloadJob createVoteJob() {
        String base_url = Downloader.getServer("userpoivote");
        String pointid = voteItem.getPointKey();
        // The vote sent is whatever getVotes returns when the job is built; handleVoteResponse
        // restores it from getOrder if the server rejects it.
        int value = voteItem.getVotes(); // vote value
        // Packet id checksums the vote value followed by the point key, combined with the UUID
        // bytes.
        long packetid = Downloader.checksum(
                new StringBuilder(50).append(voteItem.getVotes()).append(voteItem.getPointKey()).toString().getBytes(),
                Downloader.getUUIDBytes()
        );
        DownloadJob job = new DownloadJob(TYPE_VOTE,
                base_url + "/userpoi/vote?point_id=" + pointid + "&vote=" + value + "&utf&packetid=" + packetid,
                this);
        job.setRunWhileStopped(true);
        return job;
    }

    @Override
    public void onStartDownload(int i) {
    }

    @Override
    public boolean onFinishDownload(DownloadJob job, boolean okay) {
        boolean success = false;
        if (job != null) {
            // Jobs with unrecognised ids leave success false.
            switch (job.getId()) {
                case TYPE_POINTS: {
                    success = handlePointsResponse(job, okay);
                    break;
                }
                case TYPE_CATEGORIES: {
                    success = handleCategoriesResponse(job, okay);
                    break;
                }
                case TYPE_CATEGORIES_WITH_TYPES: {
                    success = handleCategoriesWithTypesResponse(job, okay);
                    break;
                }
                case TYPE_ADD_POINT: {
                    success = handleAddPointResponse(job, okay);
                    break;
                }
                case TYPE_VOTE: {
                    success = handleVoteResponse(job, okay);
                    break;
                }
            }
        }
        // Repaint is requested only when a handler reports success.
        if (success) {
            owner.getMapController().notifyRepaint();
        }
        return success;
    }

    private boolean handleCategoriesResponse(DownloadJob job, boolean okay) {
        boolean success = false;
        // The okay argument is replaced: only HTTP 200 with a payload is parsed.
        okay = (job.getResultCode() == 200 && job.getPayload() != null);
        if (okay) {
            InputStream response = new ByteArrayInputStream(job.getPayload());
            InputStream in = null;
            try {
                in = job.getPayload() != null ? (Utils.isGzipped(job.getPayload()) ? new GZIPInputStream(response) : response) : null;
                if (in != null) {
                    UserPointCategoriesParser parser = new UserPointCategoriesParser(context);
                    success = parser.parse(in);
                    if (success) {
                        int iconsVersion = parser.getIconsVersion();
                        // An icons version that differs from the owner's selection mode triggers
                        // the full typed catalog request. A matching version stores the mode and
                        // goes straight to points. Posting to the map view makes the next request
                        // run after this handler returns.
                        if (owner.getSelectionMode() != iconsVersion) {
                            owner.getMapController().getMapView().post(new Runnable() {
                                @Override
                                public void run() {
                                    owner.getMapController().getDownloader().downloadProccess(UserPointsDownloader.this, TYPE_CATEGORIES_WITH_TYPES);
                                }
                            });
                        } else {
                            owner.setSelectionMode(iconsVersion);
                            //initiate points loading
                            owner.getMapController().getMapView().post(new Runnable() {
                                @Override
                                public void run() {
                                    owner.getMapController().getDownloader().downloadProccess(UserPointsDownloader.this, TYPE_POINTS);
                                }
                            });
                        }

                    }
                }
            } catch (Throwable t) {
                t.printStackTrace();
            } finally {
                if (in != null)
                    try {
                        in.close();
                    } catch (IOException e) {
                    }
            }
        }
        return success;
    }

    private boolean handleCategoriesWithTypesResponse(DownloadJob job, boolean okay) {
        boolean success = false;
        okay = (job.getResultCode() == 200 && job.getPayload() != null);
        if (okay) {
            InputStream response = new ByteArrayInputStream(job.getPayload());
            InputStream in = null;
            try {
                in = job.getPayload() != null ? (Utils.isGzipped(job.getPayload()) ? new GZIPInputStream(response) : response) : null;
                if (in != null) {
                    UserPointCategoriesParser parser = new UserPointCategoriesParser(context);
                    success = parser.parse(in);
                    if (success) {
                        // The raw payload, gzipped or not, is saved with its icons version before
                        // the owner's mode and categories are replaced.
                        owner.saveCatalog(job.getPayload(), parser.getIconsVersion());
                        int iconsVersion = parser.getIconsVersion();
                        owner.setSelectionMode(iconsVersion);
                        owner.setCategories(parser.getCategories());
                        //initiate points loading
                        owner.getMapController().getMapView().post(new Runnable() {
                            @Override
                            public void run() {
                                owner.getMapController().getDownloader().downloadProccess(UserPointsDownloader.this, TYPE_POINTS);
                            }
                        });
                    }else{
                        // if categories list could not be parsed, request categories again after 60 seconds
                        owner.getMapController().getMapView().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                owner.getMapController().getDownloader().downloadProccess(UserPointsDownloader.this, TYPE_CATEGORIES_WITH_TYPES);
                            }
                        }, 60000L);
                    }

                }
            } catch (Throwable t) {
                t.printStackTrace();
            } finally {
                if (in != null)
                    try {
                        in.close();
                    } catch (IOException e) {
                    }
            }
        }
        return success;
    }

    private boolean handlePointsResponse(DownloadJob job, boolean okay) {
        boolean success = false;
        if (job.getResultCode() == 200 && job.getPayload() != null) {
            GpxUserPointsParser parser = new GpxUserPointsParser(owner);
            success = parser.parseGpx(job);
            if (success) {
                // The tag is the position from createPointsJob, so focus follows the area that was
                // requested.
                MapPosition position = (MapPosition) job.getTag();
                //hide balloons if showing
                if (owner.getCategoryList() != null) {
                    // Open balloons in every category overlay are hidden before the new points
                    // take focus.
                    for (UserPointsCategoryOverlay categoryOverlay : owner.getCategoryList()) {
                        categoryOverlay.hideBalloonIfShowingItem();
                    }
                }
                owner.setFocusPoint(position);
            }
        }
        // If the download reported okay, true is returned even when the response was not 200 or
        // did not parse, so a repaint still follows.
        if (!success && okay) {
            success = true;
        }
        return success;
    }

    private boolean handleAddPointResponse(DownloadJob job, boolean okay) {
        boolean success = false;
        if (job.getResultCode() == 200 && job.getPayload() != null) {
            InputStream resultIn = new ByteArrayInputStream(job.getPayload());
            PointAddResult parser = new PointAddResult();
            boolean result = parser.parse(job);
            if (result) {
                // Message choice: the success string when parsing succeeds, else the server's
                // error message, else a string resource.
                owner.showMessage(R.string.upoint_added);
            }else {
                if (parser.errorMessage != null){
                    owner.showToast(parser.errorMessage);
                }else{
                    owner.showMessage(2131297015);
                }
            }
            // Points reload whatever the result, with the owner's point store as handler rather
            // than this object.
            owner.getMapController().getMapView().post(new Runnable() {
                @Override
                public void run() {
                    owner.getMapController().getDownloader().downloadProccess(owner.getPointStore(), UserPointsDownloader.TYPE_POINTS);
                }
            });
            success = true;// we have a response from server
        }
        // No usable 200 response, so the same string-resource message is shown.
        if (!success) {
            owner.showMessage(2131297015);
        }
        // Reports true when a response was handled or the download itself reported okay.
        return success || okay;
    }

    /**
     * Handles server response for vote request.
     */
    private boolean handleVoteResponse(DownloadJob job, boolean okay) {
        boolean success = false;
        if (job.getResultCode() == 200 && job.getPayload() != null) {
            try {
                InputStream resultIn = new ByteArrayInputStream(job.getPayload());
                VoteResponseParser parser = new VoteResponseParser();
                boolean result = parser.parse(job);
                if (result) {
                    // On acceptance, parser fields are copied onto the item: pendingFlag into
                    // votes and voteDate into author.
                    voteItem.setVotes(parser.pendingFlag);
                    voteItem.setAuthor(parser.voteDate);
                    owner.showMessage(R.string.vote_registered);
                } else {
                    if (parser.errorMessage != null) {
                        owner.showToast(parser.errorMessage);
                    } else {
                        owner.showMessage(2131297029);
                        Log.w("UserPoints.parseSubmitVote", "invalid response from server");
                    }
                    // On rejection, the item's vote is restored from the previous vote kept in order.
                    voteItem.setVotes(voteItem.getOrder());
                }
                success = true; //we have a response from server
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The download reported okay but nothing was handled, so the user is told and the item's
        // vote is restored from getOrder.
        if (!success && okay) {
            owner.showMessage(2131297029);
            voteItem.setVotes(voteItem.getOrder());
        }
        return success || okay;
    }

    public void addPoint(AddingUserPointModel model) {
        // The model is stored before downloadProccess because createAddPointJob reads it when the
        // job is created.
        this.addingModel = model;
        owner.getMapController().getDownloader().downloadProccess(this, UserPointsDownloader.TYPE_ADD_POINT);
    }

    public void vote(UserPointOverlayItem voteItem) {
        // The item is stored before downloadProccess because createVoteJob and handleVoteResponse
        // both read this field.
        this.voteItem = voteItem;
        owner.getMapController().getDownloader().downloadProccess(this, UserPointsDownloader.TYPE_VOTE);
    }

}//class UserPointsDownloader
