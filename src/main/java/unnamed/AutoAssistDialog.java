/*
 * Shows the panel that follows a car route while it is driven: remaining time and distance,
 * current speed, the current address label and, when given, a card for a user point. Location
 * fixes from the location manager feed the speed, the label and whether the rebuild button is
 * enabled. Route build callbacks from the route overlay spin that button and swap in a rebuilt
 * route. A handler loop started on show and resume recomputes the ETA every minute and stops once
 * the panel is paused or no longer showing. In portrait the main panel sits at the top; otherwise
 * it is kept as the plain view and shown at the left.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.StateListDrawable;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.TextAppearanceSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.TextView;

import java.util.List;

import ru.yandex.yandexmapkit.MapController;
import ru.yandex.yandexmapkit.map.GeoCode;
import ru.yandex.yandexmapkit.map.route.RouteBuildArgs;
import ru.yandex.yandexmapkit.utils.GeoPoint;
import ru.yandex.yandexmapt.MapApplication;
import ru.yandex.yandexmapt.routes.RouteWaypoint;
import ru.yandex.yandexmapt.userspoints.UserPointOverlayItem;
import ru.yandex.yandexmapt.userspoints.UserPointsCardAcivity;

/**
 * Диалог ведения авто-маршрута.
 */
public class AutoAssistDialog extends BasePanel implements FixListener, RouteBuildListener {

    Context context;
    private static final String TAG_CAMERA_NOTIFICATION = "auto_route_assist_camera_notification";
    private static final String TAG_AUTO_ROUTE_ASSIST = "auto_route_assist";
    private View topPanel;
    View bottomPanel;
    private View hiddenPanel;
    View cardPanel;
    View infoPanel;
    TextView nameView;
    TextView speedView;
    TextView timeView;
    TextView bottomLabel;
    TextView titleView;

    ImageButton actionButton;
    View closeButtonView;
    SpinningDrawable buttonDrawable;
    /**
     * Period of the ETA refresh loop in updateTask: 60000 ms, one minute.
     */
    private final long refreshIntervalMs = 60000;
    private final long cardTimeoutMs = 30000;
    private final long cameraTimeoutMs = 5000;
    private final int maxLines = 1;
    Handler handler;
    private long startTime = 0;
    private int progress = 0;
    /**
     * Route whose travel time, start time and distance feed the ETA; while it is null the refresh
     * loop only reschedules itself.
     */
    AutoRoute routeSegmentInfo = null;
    /**
     * Set by showUserPoint and cleared by hideUserPoint, so hiding only posts view changes when a
     * card is shown.
     */
    private boolean userPointShown = false;
    /**
     * Overlay that owns the route, fetched once in the constructor and used for reset, rebuild,
     * routing checks and listener removal.
     */
    RouteOverlay2 routeOverlay;
    UserPointOverlayItem userPoint;
    private PanelHost panelHost;

    public AutoAssistDialog(MapController mapController, PanelHost panelHost, DialogSettings dialogManager) {
        super(mapController, dialogManager);
        this.panelHost = panelHost;
        this.context = mapController.getContext();
        this.routeOverlay = (RouteOverlay2) mapController.getOverlayManager().getOverlay(RouteOverlay.OVERLAY_ID);
        handler = new Handler();

        inflateViews();
    }

    /**
     * Builds the top and bottom panels from one layout and wires their buttons; it runs from the
     * constructor and again on each rotation, so every view field is replaced each time.
     */
    private void inflateViews() {
        ViewGroup root = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.dialog_auto_assist, null);
        topPanel = root.findViewById(R.id.auto_route_assist);
        bottomPanel = root.findViewById(R.id.auto_route_assist_info);
        closeButtonView = topPanel.findViewById(R.id.close_auto_assist_button);
        actionButton = (ImageButton) topPanel.findViewById(R.id.action_button);
        closeButtonView.setOnClickListener(panelClickListener);
        actionButton.setOnClickListener(panelClickListener);
        buttonDrawable = new SpinningDrawable(context,
                (StateListDrawable) context.getResources().getDrawable(R.drawable.autoassist_reset));
        actionButton.setImageDrawable(buttonDrawable);
        // Both panels are detached from the inflated root because an Android view that has a
        // parent cannot be added to another container, and they are later handed to the dialog
        // manager.
        root.removeView(topPanel);
        root.removeView(bottomPanel);

        cardPanel = topPanel.findViewById(R.id.auto_route_assist_card_info);
        nameView = (TextView) cardPanel.findViewById(R.id.auto_route_assist_card_name);
        cardPanel.setOnClickListener(cardClickListener);
        timeView = (TextView) topPanel.findViewById(R.id.auto_route_assist_time);
        titleView = (TextView) topPanel.findViewById(R.id.auto_route_assist_title);
        speedView = (TextView) topPanel.findViewById(R.id.auto_route_assist_speed);
        infoPanel = topPanel.findViewById(R.id.auto_route_assist_info_panel);
        bottomLabel = (TextView) bottomPanel.findViewById(R.id.route_label);

        dialogManager.animateBottom = false;
        dialogManager.showBottomAnimation = AnimationUtils.loadAnimation(context, R.anim.panel_bottom_in_mode);
        dialogManager.hideBottomAnimation = AnimationUtils.loadAnimation(context, R.anim.panel_bottom_out_mode);
        // Outside portrait the panel moves to hiddenPanel and topPanel becomes null, so getTopView
        // returns null, getView returns the panel and onShow uses showLeft instead of showTop.
        if (!dialogManager.isPortrait()) {
            hiddenPanel = topPanel;
            topPanel = null;
        } else {
            hiddenPanel = null;
        }
    }

    @Override
    public boolean survivesRotation() {
        // Type 2 is this dialog's own getTypeId, so a showing dialog is hidden at once and the
        // host is asked to show this same type again.
        if (isShowing()) {
            hideNow();
            panelHost.showDialog(2);
        }
        // Views are inflated again on every rotation, whether or not the dialog was showing.
        inflateViews();
        return true;
    }

    @Override
    public void prepareOrientation(float currentWidth, float currentHeight, float screenWidth, float screenHeight) {
        // With a top panel (portrait) the panel's height is added to the height given to the base
        // class; in landscape the height passes through unchanged.
        super.prepareOrientation(currentWidth, topPanel != null ? currentHeight + getTopView().getHeight() : currentHeight,
                screenWidth, screenHeight);
    }

    public void setSpeed(float speed) {
        Log.d("DialogManager", "AutoAssistDialog: speed = " + speed);
        // Speeds under 5 read as standing still: 4.7 shows 0, while 62.5 rounds to 63.
        if (speed<5) speed = 0;
        final String text = String.valueOf(Math.round(speed));
        speedView.post(new Runnable() {
            @Override
            public void run() {
                speedView.setText(text);
            }
        });
    }

    public void updateEta(long time, float distance) {
        // A negative remaining time, as updateTask yields once the expected arrival has passed, is
        // shown as zero.
        if (time < 0) {
            time = 0;
        }
        final Spannable durationText = MapUiUtils.formatDuration(context, time);
        final Spannable distanceText = MapUiUtils.formatDistance(context, distance);

        // Both strings are formatted on the calling thread and only the view updates are posted;
        // the title view gets the duration, the time view gets the distance, and the log records
        // whether the post was queued.
        Log.d("DialogManager", "AutoAssistDialog: update " + mapController.getMapView().post(new Runnable() {
            @Override
            public void run() {
                Log.d("DialogManager", "AutoAssistDialog: update " + durationText + " " + distanceText);
                titleView.setText(durationText);
                timeView.setText(distanceText);
            }
        }));
    }

    private void setTitleFromGeoCode(GeoCode geocode) {
        setTitle(geocode.getTitle());
    }

    /**
     * Shows or dismisses the bottom bar to match the title, then sets the label. While showing, a
     * hidden bar with a non-empty title is shown and a visible bar with a null or empty title is
     * dismissed; for example "" on a visible bar dismisses it. The label text is set even when the
     * dialog is not showing.
     */
    public void setTitle(final String title) {
        mapController.getMapView().post(new Runnable() {
            @Override
            public void run() {
                if (isShowing()) {
                    if (bottomPanel.getVisibility() != View.VISIBLE) {
                        if (title != null && title.length() > 0) {
                            Log.d("DialogManager", "AutoAssistDialog: tabBar is ready, showing bottom bar");
                            dialogManager.showBottom(bottomPanel);
                        }
                    } else {
                        Log.d("DialogManager", "AutoAssistDialog: bottomView is visible");
                        if (title == null || title.length() == 0) {
                            dialogManager.dismissBottom(AutoAssistDialog.this);
                        }
                    }
                }
                bottomLabel.setText(title);
            }
        });
    }

    /**
     * Close resets the route on the overlay; the action button asks the overlay for a new route
     * from the current location. Each reports its own event.
     */
    private View.OnClickListener panelClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.getId()==R.id.close_auto_assist_button) {
                routeOverlay.resetRoute();
                MapApplication.reportEvent("route.reset");
            } else if (view.getId()==R.id.action_button) {
                routeOverlay.requestRouteFromLocation();
                MapApplication.reportEvent("route.rebuild");
            }
        }
    };

    /**
     * Refresh loop: while the dialog shows, recomputes remaining time as travel time plus start
     * time minus System.nanoTime() and reposts itself after refreshIntervalMs; once the dialog is
     * not showing it stops rescheduling, which ends the loop.
     */
    private Runnable updateTask = new Runnable() {
        @Override
        public void run() {
            if (isShowing()) {
                if (routeSegmentInfo != null) {
                    long eta = routeSegmentInfo.getTravelTime() + routeSegmentInfo.getStartTime() - System.nanoTime();
                    float distance = routeSegmentInfo.getDistance();
                    updateEta(eta, distance);
                }
                // Removing pending copies first keeps at most one queued on handler, since show2,
                // onShow, onResume and onRoutesLoaded all start the loop again.
                handler.removeCallbacks(this);
                handler.postDelayed(this, refreshIntervalMs);
            }
        }
    };

    @Override
    public View getBottomView() {
        return bottomPanel;
    }

    @Override
    public View getTopView() {
        return topPanel;
    }

    @Override
    public View getView() {
        // Holds the panel only outside portrait; in portrait it is null.
        return hiddenPanel;
    }

    @Override
    public void show2() {
        super.show2();
        updateTask.run();
    }

    @Override
    protected void onShow() {
        // Starts assisting, then leaves early through hideDialog when the overlay has no routes,
        // so in that case no listeners are registered and the panel is not shown.
        mapController.getRouteController().startAssisting();
        RouteOverlay2 overlay = (RouteOverlay2) mapController.getOverlayManager().getOverlay(RouteOverlay2.OVERLAY_ID);
        if (overlay.getRoutes()==null || overlay.getRoutes().size()==0) {
            dialogManager.hideDialog(this);
            return;
        }
        overlay.setVisible(true);
        overlay.addListener(this);
        updateTask.run();
        if (topPanel!=null) {
            dialogManager.showTop(topPanel);
        } else {
            dialogManager.showLeft(hiddenPanel);
        }
        // Fills the address label from the last known location before fixes start arriving through
        // the listener registered next.
        updateRouteLabel(mapController.getLocationManager().getLocation());
        mapController.getLocationManager().addListener(this);
        // Selects on the overlay the route held in routeSegmentInfo.
        overlay.selectRoute(routeSegmentInfo);
    }

    @Override
    public void onHide() {
        // Undoes onShow: stops assisting, cancels the refresh loop, removes both listeners and
        // hides any user point card.
        mapController.getRouteController().stopAssisting();
        handler.removeCallbacks(updateTask);
        routeOverlay.removeListener(this);
        hideUserPoint();
        mapController.getLocationManager().removeListener(this);
    }

    public void setRouteSegmentInfo(AutoRoute routeSegmentInfo) {
        this.routeSegmentInfo = routeSegmentInfo;
    }

    /**
     * Back clears the route on the overlay, keeping its points, and goes on to the route select
     * panel (9).
     */
    @Override
    public int onBackPressed() {
        RouteOverlay2 routeOverlay =
                (RouteOverlay2) mapController.getOverlayManager().getOverlay(RouteOverlay.OVERLAY_ID);
        routeOverlay.clearRoute(true);
        return 9;
    }

    @Override
    public void onPause() {
        // Pausing only cancels the queued refresh; onResume restarts the loop with an immediate
        // update.
        handler.removeCallbacks(updateTask);
    }

    @Override
    public void onResume() {
        updateTask.run();
    }

    /**
     * Swaps the info panel for a card naming the point, kept in userPoint so a tap on the card can
     * open it. The card text is the title followed by a space and the speed unit, the unit
     * carrying its own text appearance.
     */
    public void showUserPoint(final String title, final String text, UserPointOverlayItem userPoint) {
        userPointShown = true;
        this.userPoint = userPoint;
        mapController.getMapView().post(new Runnable() {
            @Override
            public void run() {
                String unitText = String.format(" %s", context.getString(R.string.unit_kph));
                SpannableStringBuilder ssb = new SpannableStringBuilder();
                ssb.append(title);
                MapUiUtils.appendSpan(ssb, unitText, title.length(),
                        new TextAppearanceSpan(context, R.style.TextWhiteSmall));
                nameView.setText(ssb);
                cardPanel.setVisibility(View.VISIBLE);
                infoPanel.setVisibility(View.GONE);
            }
        });
    }

    public void hideUserPoint() {
        // Does nothing unless a card is shown; otherwise drops the point, so card taps do nothing,
        // and posts the switch back to the info panel.
        if (userPointShown) {
            userPointShown = false;
            userPoint = null;
            mapController.getMapView().post(new Runnable() {
                @Override
                public void run() {
                    infoPanel.setVisibility(View.VISIBLE);
                    cardPanel.setVisibility(View.GONE);
                }
            });
        }
    }

    @Override
    public boolean isLandscape() {
        return true;
    }

    private View.OnClickListener cardClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Opens the user point card activity with the point passed as the "userpoint" extra;
            // taps while no point is held are ignored.
            if (userPoint!=null) {
                Intent intent = new Intent(mapController.getContext(), UserPointsCardAcivity.class);
                intent.putExtra("userpoint", userPoint);
                mapController.getContext().startActivity(intent);
            }
        }
    };

    private void updateRouteLabel(LocationFix locationFix) {
        // Skips null fixes and fixes whose isReversing() is true, and keeps the old label when no
        // address is found.
        if (locationFix!=null && !locationFix.isReversing()) {
            String label = mapController.getRouteController().getCurrentAddress(locationFix);
            if (label!=null) {
                setTitle(label);
            }
        }
    }

    @Override
    public int getTypeId() {
        return 2;
    }

    // FixListener implementation

    @Override
    public void onFixUpdated(LocationFix fix) {
        // Each fix updates the label and speed, then checks whether routing is possible from a
        // point built from the fix's offsetX and offsetY.
        final float speed = fix.speedKmh;
        GeoPoint geoPoint = new GeoPoint(fix.offsetX, fix.offsetY);
        updateRouteLabel(fix);
        setSpeed(speed);
        final boolean routingPossible = routeOverlay.isRoutingPossible(geoPoint, 1);
        // The enable state is posted only when it differs from the button's current state, so no
        // post happens on fixes that change nothing.
        if (actionButton.isEnabled()!= routingPossible) {
            actionButton.post(new Runnable() {
                @Override
                public void run() {
                    actionButton.setEnabled(routingPossible);
                }
            });
        }
    }

    @Override
    public void onViewportChanged(int zoom, int diff) {

    }

    // RouteBuildListener implementation

    @Override
    public void onRouteRequested(RouteBuildArgs args) {
        // Starts the spinning icon on the action button while a route is being built.
        buttonDrawable.start();
    }

    @Override
    public void onRouteReady(Route route) {

    }

    @Override
    public void onRoutesLoaded(List<Route> result, RouteBuildArgs args) {

        buttonDrawable.stop();
        // Only a rebuild with at least one route replaces the held route, taking the first one;
        // the icon stops in every case.
        if (args.isRebuild() && result.size()>0) {
            setRouteSegmentInfo((AutoRoute) result.get(0));
            // in landscape the panel lives in hiddenPanel and topPanel is null
            (topPanel != null ? topPanel : hiddenPanel).post(updateTask);
        }
    }

    @Override
    public void onRouteUpdated(List<Route> routes, RouteBuildArgs reason) {

    }

    @Override
    public void onWaypointAdded(RouteWaypoint waypoint, WaypointChangeInfo action) {

    }

    @Override
    public void setLoading(boolean value) {

    }

    @Override
    public void onClear() {

    }

    @Override
    public void setPanelVisible(boolean value) {
        // Any visibility change, true or false, stops the spinning icon.
        buttonDrawable.stop();
    }

}
