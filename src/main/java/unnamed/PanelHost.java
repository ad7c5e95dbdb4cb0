/*
 * Coordinates which single panel is on screen over the map, together with a tab bar, and reacts to
 * route, search, location, touch and user-point events by choosing panels to show or hide. Panels
 * are registered in a map keyed by integer ids. A request goes through pendingDialog and is then
 * shown on a posted runnable that makes it visibleDialog. Hiding is posted as well, and
 * fireDialogHidden then clears state and may bring the tab bar back. Route state is written to the
 * default SharedPreferences in onPause and read back in onRouteUpdated. The constructor needs a
 * fully inflated root layout, and onResume and onPause register and remove the location listener
 * as a pair.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import ru.yandex.yandexmapkit.MapController;
import ru.yandex.yandexmapkit.map.route.RouteBuildArgs;
import ru.yandex.yandexmapkit.utils.GeoPoint;
import ru.yandex.yandexmapt.MapActivity;
import ru.yandex.yandexmapt.MapApplication;
import ru.yandex.yandexmapt.R;
import ru.yandex.yandexmapt.gui.CardSlidingDrawer;
import ru.yandex.yandexmapt.routes.RouteWaypoint;
import ru.yandex.yandexmapt.routes.dialogs.RouteErrorDialog;
import ru.yandex.yandexmapt.search.Address;
import ru.yandex.yandexmapt.search.Search;
import ru.yandex.yandexmapt.search.SearchQuery;
import ru.yandex.yandexmapt.userspoints.UserPointOverlayItem;

/**
 * One instance serves as the listener for the route overlay, the touch overlay and, between
 * onResume and onPause, the location manager, so all of those callbacks arrive here and act on the
 * same panel state.
 */
public class PanelHost implements FixListener, ActivityResultListener, GestureListener, UserPointListener, RouteBuildListener, SearchPanelCallback {

    /**
     * Tag used for every log line of this class.
     */
    public static final String TAG = "DialogManager";

    /**
     * The only message id queued on the handler; updateTabBarTimer and onPause remove it before
     * anything else, so at most one delayed message is pending at a time.
     */
    private static final int MSG_UPDATE_TAB_BAR = 1;

    // actions
    public static final String ACTION_SHOW_DETAILS = "ru.yandex.yandexmapt.action.routes.show_details";
    public static final String ACTION_SELECT_POINT = "ru.yandex.yandexmapt.action.routes.select_point";

    // dialogs
    public static final int DIALOG_NONE = 0;
    /**
     * These ids are the keys of the dialogs map and the codes returned by onBackPressed of a
     * panel. No panel is registered for 0, 3 or 7, so getDialog returns null for them, and
     * showDialog(DIALOG_NONE) only hides.
     */
    public static final int DIALOG_ROUTE_SETUP = 1;
    public static final int DIALOG_AUTO_ASSIST = 2;
    public static final int DIALOG_UNUSED_3 = 3;
    public static final int DIALOG_ROUTE_DETAILS = 4;
    public static final int DIALOG_CAMERA_SECTION = 5;
    public static final int DIALOG_CAMERA = 6;
    public static final int DIALOG_UNUSED_7 = 7;
    public static final int DIALOG_SEARCH = 8;
    public static final int DIALOG_ROUTE_TRANSPORT = 9;
    public static final int DIALOG_ROUTE_ERROR = 10;
    public static final int DIALOG_ROUTE_ADJUST = 11;

    /**
     * A panel's saved state is stored under this prefix plus its type id; for the route details
     * panel the key ends in "4".
     */
    public static final String DIALOG_KEY_PREFIX = "ru.yandex.yandexmapt.DialogManager.dialog_";
    /**
     * Holds the type id of the panel whose state was saved, so restoreState knows which panel to
     * rebuild.
     */
    public static final String VISIBLE_DIALOG_KEY = "ru.yandex.yandexmapt.DialogManager.visibleDialog.id";

    // dialog results
    public static final int RESULT_NOT_HANDLED = -100;

    /**
     * Supplies the context, size, overlays and location manager that almost every method here
     * reads.
     */
    MapController mapController;
    MapActivity activity;

    private View anchorView;

    private ViewGroup rootView;
    /**
     * Created in setupDialogs as a full-size RelativeLayout that starts INVISIBLE, and holds the
     * header, bottom and main views of every registered panel.
     */
    ViewGroup dialogContainer; // dialog container (added to dialogHost's parent)
    /**
     * Used as the post target, so show and hide work runs on the main thread after the current
     * event. The sliding drawer also moves it vertically.
     */
    ViewGroup dialogHost;

    // static panels
    ViewGroup bottomPanel;
    /**
     * These panels, together with tabBarViews, are the views hideDialogViews makes INVISIBLE.
     */
    ViewGroup topPanel;
    ViewGroup leftPanel;
    ViewGroup rightPanel;
    ViewGroup extraPanel;
    ViewGroup headerPanel;
    /**
     * Its alpha follows the sliding drawer through slidingListener.
     */
    View fadeView;

    /**
     * Holds the tab bar views, including the optional toggle button.
     */
    private ViewGroup controllerContainer;

    ViewGroup mainContainer;

    private View slidingContainer;
    /**
     * Its visibility and state offset decide the bottom edge in getContentRect.
     */
    private CardSlidingDrawer slidingDrawer;

    // panels and dialogs
    HashMap<Integer, BasePanel> dialogs;

    // current visible dialog
    BasePanel visibleDialog = null;
    /**
     * Holds the panel that showDialog asked for but that has not yet been shown. doShowDialog
     * clears it when the posted show runs, and isShowing counts it as showing already.
     */
    BasePanel pendingDialog = null;
    /**
     * While non-null, hideDialog does nothing, and toggleRouteVisibility refuses changes if it is
     * a route or transport panel. fireDialogHidden clears it when that same panel hides.
     */
    BasePanel blockingDialog = null;

    // dialog event listeners
    List<WidgetEventListener> listeners;

    /**
     * Records the user's choice from onSearchTabToggle. While false, the automatic re-show paths
     * in fireDialogHidden, onResume and onStart leave the tab bar hidden.
     */
    boolean tabBarAllowed = true;

    /**
     * Read from preferences on every onResume. When true, the tab bar gets an auto-hide timer and
     * comes back on the start of a touch.
     */
    private boolean hideScreenButtons = false;

    /**
     * The tab bar is also compared against panels passed to fireDialogHidden, so it goes through
     * the same hidden callback as the registered panels.
     */
    DialogController tabBar;
    /**
     * May be null when the layout has no toggle. Its click inverts the route overlay visibility,
     * and its selected state mirrors that visibility.
     */
    private View tabBarToggle;

    // overlays
    RouteOverlay2 routeOverlay;
    /**
     * Its visibility and item count decide whether the search panel comes back once nothing else
     * is showing.
     */
    SearchOverlay searchOverlay;

    // animations
    Animation animTopIn;
    Animation animTopOut;
    Animation animBottomIn;
    Animation animBottomOut;
    Animation animLeftIn;
    Animation animLeftOut;

    // current orientation
    int orientation;

    // handler for tab bar updating
    private Handler handler;

    // views hidden together with the panels when a dialog is shown
    List<View> tabBarViews;

    /**
     * Every id looked up here must exist in root, because the views are found once and then used
     * without null checks. The handler is created before updateTabBarTimer, and setupDialogs runs
     * last because it needs dialogHost's parent and the listeners.
     */
    public PanelHost(MapActivity activity, MapController mapController, ViewGroup root, View anchorView) {
        this.activity = activity;
        this.mapController = mapController;
        this.rootView = root;
        this.anchorView = anchorView;

        // dialog area
        dialogHost = (ViewGroup) root.findViewById(R.id.dialog_host);

        // panels & members
        bottomPanel = (ViewGroup) root.findViewById(R.id.dialogs_panel_bottom);
        topPanel = (ViewGroup) root.findViewById(R.id.dialogs_panel_top);
        leftPanel = (ViewGroup) root.findViewById(R.id.dialogs_panel_left);
        rightPanel = (ViewGroup) root.findViewById(R.id.dialogs_panel_right);
        extraPanel = (ViewGroup) root.findViewById(R.id.dialogs_panel_extra);
        headerPanel = (ViewGroup) root.findViewById(R.id.header_panel);
        fadeView = root.findViewById(R.id.map_fade);

        controllerContainer = (ViewGroup) root.findViewById(R.id.tab_bar_container);

        // main container
        mainContainer = (ViewGroup) root.findViewById(R.id.dialogs_container);
        slidingContainer = root.findViewById(R.id.sliding_background_panel);
        // The drawer is looked up inside slidingContainer, not root. Its listener was already
        // built by a field initializer, which runs before this constructor body.
        slidingDrawer = (CardSlidingDrawer) slidingContainer.findViewById(R.id.slidingCardDrawer);
        slidingDrawer.addListener(slidingListener);

        final Context context = mapController.getContext();
        this.listeners = new ArrayList<WidgetEventListener>();

        // overlays
        routeOverlay = (RouteOverlay2) mapController.getOverlayManager().getOverlay(RouteOverlay.OVERLAY_ID);
        // Registers this host for route callbacks such as onRoutesLoaded, onRouteReady and
        // onClear.
        routeOverlay.addListener(this);

        // search overlay
        searchOverlay = (SearchOverlay) mapController.getOverlayManager().getOverlay(SearchOverlay.overlayId);

        // animations
        animTopIn = AnimationUtils.loadAnimation(context, R.anim.top_in);
        animTopOut = AnimationUtils.loadAnimation(context, R.anim.top_out);
        animBottomIn = AnimationUtils.loadAnimation(context, R.anim.bottom_in);
        animBottomOut = AnimationUtils.loadAnimation(context, R.anim.bottom_out);
        animLeftIn = AnimationUtils.loadAnimation(context, R.anim.left_in);
        animLeftOut = AnimationUtils.loadAnimation(context, R.anim.left_out);

        // ViewGroups skip their own onDraw by default. Clearing the flag lets these containers
        // draw themselves.
        rightPanel.setWillNotDraw(false);
        leftPanel.setWillNotDraw(false);
        headerPanel.setWillNotDraw(false);
        extraPanel.setWillNotDraw(false);
        bottomPanel.setWillNotDraw(false);
        topPanel.setWillNotDraw(false);
        dialogHost.setWillNotDraw(false);

        // init tabBar
        this.tabBar = new DialogController(controllerContainer, mapController, new DialogSettings(this));
        this.tabBarToggle = controllerContainer.findViewById(R.id.tab_toggle);

        // Cached here, refreshed by onConfigurationChanged, and read by orientationUpdater to
        // decide whether to swap width and height.
        orientation = activity.getResources().getConfiguration().orientation;

        if (tabBarToggle != null) {
            tabBarToggle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the current overlay visibility at click time and requests the
                    // opposite.
                    final boolean visible = routeOverlay.isVisible();
                    toggleRouteVisibility(!visible);
                }
            });
        }

        // These buttons are hidden along with the panels whenever a panel that does not keep views
        // visible is shown.
        tabBarViews = new ArrayList<View>();
        tabBarViews.add(root.findViewById(R.id.button_route_cancel));
        tabBarViews.add(root.findViewById(R.id.button_search_results_go_back));
        tabBarViews.add(root.findViewById(R.id.button_details_go_back));

        handler = new DialogHandler(activity);

        final TouchOverlay touchOverlay = ((TouchOverlay) mapController.getOverlayManager().getOverlay(TouchOverlay.overlayId));
        // Routes touch gestures to onStart, onMove and onEnd. Only onStart does any work.
        touchOverlay.addListener(this);

        // hideScreenButtons is still false here, so this only clears queued messages. The real
        // auto-hide setting arrives in onResume.
        updateTabBarTimer();

        // Must run after the tab bar exists, because orientationUpdater, which setupDialogs posts,
        // reads the height of the tab bar's bottom view.
        setupDialogs();
    }

    /**
     * Re-anchors the tab bar to the toggle and restarts its timer before deciding. A blocking
     * route or transport panel turns the change into a logged no-op, so the overlay keeps its
     * state.
     */
    private void toggleRouteVisibility(boolean visible) {
        setTabBarAnchor(this.tabBarToggle);
        if (this.blockingDialog != null && (isRouteDialog(blockingDialog) || isTransportDialog(blockingDialog))) {
            Log.w(TAG, "toggleRouteVisibility: blocked!");
        } else routeOverlay.setVisible(visible);
    }

    private void setupDialogs() {
        // The new container is appended as the last child of dialogHost's parent. The registration
        // order below decides the order of the panel views inside it.
        ViewGroup parent = (ViewGroup) dialogHost.getParent();
        dialogContainer = new RelativeLayout(mapController.getContext());
        dialogContainer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        dialogContainer.setVisibility(View.INVISIBLE);
        parent.addView(dialogContainer);

        dialogs = new HashMap<Integer, BasePanel>();
        registerDialog(DIALOG_ROUTE_SETUP, new RouteBuildDialog(activity.getSupportFragmentManager(), mapController, this.activity.getSupportLoaderManager(), this, new DialogSettings(this), activity));
        registerDialog(DIALOG_AUTO_ASSIST, new AutoAssistDialog(mapController, this, new DialogSettings(this)));
        registerDialog(DIALOG_ROUTE_DETAILS, new RouteStepsPanel(mapController, new DialogSettings(this)));
        registerDialog(DIALOG_CAMERA_SECTION, new SpeedDialog(this.dialogHost, mapController, new DialogSettings(this)));
        registerDialog(DIALOG_CAMERA, new CameraNotificationDialog(mapController, new DialogSettings(this)));
        registerDialog(DIALOG_SEARCH, new SearchProgressDialog(mapController, new DialogSettings(this)));
        registerDialog(DIALOG_ROUTE_TRANSPORT, new RouteSelectDialog(mapController, new DialogSettings(this)));
        registerDialog(DIALOG_ROUTE_ERROR, new RouteErrorDialog(mapController, this, new DialogSettings(this)));
        registerDialog(DIALOG_ROUTE_ADJUST, new AddingUserPointDialog(mapController, this, new DialogSettings(this)));

        // The posted orientationUpdater runs after layout, when the map has a size. If the height
        // is still zero it keeps reposting itself every 200 ms.
        dialogContainer.forceLayout();
        // update panel sizes according to current orientation
        dialogContainer.post(orientationUpdater);

        // Added last, so this internal listener sees every panel hidden after setup.
        addListener(dialogListener);
    }

    /**
     * Restarting the timer here also postpones any pending auto-hide of the tab bar.
     */
    public void setTabBarAnchor(View anchor) {
        tabBar.onViewAttached(anchor);
        updateTabBarTimer();
    }

    public BasePanel getVisibleDialog() {
        return visibleDialog;
    }

    /**
     * Nothing is written when no panel is visible or when the panel returns null state. In that
     * case restoreState reads the default -1 and shows nothing.
     */
    public void saveState(Bundle output) {
        if (visibleDialog != null) {
            Bundle state = visibleDialog.getSavedState();
            if (state != null) {
                output.putBundle(dialogStateKey(visibleDialog), state);
                output.putInt(VISIBLE_DIALOG_KEY, visibleDialog.getTypeId());
            }
        }
    }

    /**
     * The saved id must belong to a registered panel, because the looked-up panel is used without
     * a null check. Its bundle is read with the same key saveState wrote, and then the normal
     * showDialog path runs.
     */
    public void restoreState(Bundle savedInstanceState) {
        int visibleDialogId = savedInstanceState.getInt(VISIBLE_DIALOG_KEY, -1);
        if (visibleDialogId >= 0) {
            final BasePanel panel = getDialog(visibleDialogId);
            panel.restoreState(savedInstanceState.getBundle(dialogStateKey(panel)));
            showDialog(visibleDialogId);
        }
    }

    /**
     * For example, the route setup panel maps to the prefix followed by "1".
     */
    private String dialogStateKey(BasePanel panel) {
        return DIALOG_KEY_PREFIX + panel.getTypeId();
    }

    /**
     * Undoes the location registration from onResume and cancels the auto-hide timer. Route
     * visibility, selected index and selection flag are saved only when routes exist, so
     * onRouteUpdated reads the last values from a pause that had routes.
     */
    public void onPause() {
        mapController.getLocationManager().removeListener(this);
        if (visibleDialog != null) visibleDialog.onPause();
        handler.removeMessages(MSG_UPDATE_TAB_BAR);
        if (routeOverlay.hasRoutes()) {
            SharedPreferences.Editor p = PreferenceManager.getDefaultSharedPreferences(mapController.getContext()).edit();
            p.putBoolean("ru.yandex.yandexmapt.route.visible", routeOverlay.isVisible());
            p.putInt("ru.yandex.yandexmapt.route.active", routeOverlay.getSelectedIndex());
            p.putBoolean("ru.yandex.yandexmapt.route.assisting", routeOverlay.isRouteSelected());
            // commit writes synchronously, so the values are on disk before the pause finishes.
            p.commit();
        }
    }

    /**
     * The preference is re-read on every resume before the timer restarts, so the timer uses the
     * current setting. A pending tab bar show is applied and consumed only when screen buttons are
     * not hidden.
     */
    public void onResume() {
        mapController.getLocationManager().addListener(this);
        if (visibleDialog != null) visibleDialog.onResume();
        hideScreenButtons = PreferenceManager.getDefaultSharedPreferences(mapController.getContext()).getBoolean("key.hide.screensbuttons", false);
        updateTabBarTimer();
        if (!hideScreenButtons) {
            if (tabBar.isShowPending() && tabBarAllowed && tabBar.allowsTabBar() && (visibleDialog == null || visibleDialog.allowsTabBar())) {
                tabBar.showTabBar();
            }
            tabBar.setShowPending(false);
        }
    }

    /**
     * Up to three views are added in the order header, bottom view, main view, and null ones are
     * skipped. Registering the same panel twice would add its views twice.
     */
    private void registerDialog(int id, BasePanel dialog) {
        dialogs.put(id, dialog);
        View header = dialog.getTopView();
        View panel = dialog.getBottomView();
        View view = dialog.getView();
        if (header != null) dialogContainer.addView(header);
        if (panel != null) dialogContainer.addView(panel);
        if (view != null) dialogContainer.addView(view);
    }

    /**
     * A single instance is reused on every call, so a caller must copy the rectangle if it keeps
     * it past the next call.
     */
    private Rect contentRect = new Rect();

    /**
     * The right edge mirrors the left inset. With a left panel ending at 80 and a map width of
     * 720, the rectangle spans 80 to 640. The bottom is the drawer offset while the drawer is
     * visible, otherwise the bottom panel's top.
     */
    public Rect getContentRect() {
        contentRect.left = leftPanel.getRight();
        contentRect.right = mapController.getWidth() - contentRect.left;
        contentRect.top = headerPanel.getBottom();

        if (slidingDrawer.getVisibility() == View.VISIBLE) {
            contentRect.bottom = slidingDrawer.getStateOffset();
        } else {
            contentRect.bottom = bottomPanel.getTop();
        }

        return contentRect;
    }

    // called on back press; returns false if the press was not consumed
    public boolean onBackPressed() {
        // The tab bar takes the back press before any dialog, unless it is shown collapsed (not
        // attached to the main layout).
        if (tabBar.isShowing2() && tabBar.isShowing()) {
            // if tab bar is shown -> hide it
            tabBar.hide();
        } else if (visibleDialog != null) {
            // A positive result is the id of the panel to switch to, for example 4 shows the route
            // details panel. Zero hides the current panel. -100 means not consumed. Any other
            // negative value counts as consumed with no change.
            int result = visibleDialog.onBackPressed();
            if (result > 0) {
                showDialog(result);
            } else if (result == 0) {
                hideDialog();
            }
            return result != RESULT_NOT_HANDLED;
        } else return false;
        // Reached only after the tab bar was hidden, which always consumes the press.
        return true;
    }

    /**
     * Returns null for ids with no registered panel, such as 0, 3 or 7.
     */
    public BasePanel getDialog(int type) {
        return dialogs.get(type);
    }

    /**
     * Three outcomes: when another panel is visible or pending, the new one becomes pending and
     * the current one is hidden first; when the tab bar is showing and the panel forbids it, the
     * tab bar is hidden first; otherwise the panel is shown on a posted runnable. Example: with
     * panel 4 visible, showDialog(9) makes 9 pending and hides 4.
     */
    public void showDialog(int type) {
        if (type == DIALOG_NONE && visibleDialog != null)
            hideDialog();
        final BasePanel dialog = getDialog(type);

        if (dialog != null) {
            // The route event is sent only when the transport panel is newly requested, not when
            // it is already visible or pending, so repeated requests send it once.
            if (type == DIALOG_ROUTE_TRANSPORT &&
                    ((visibleDialog == null || visibleDialog != dialog))
                    && (pendingDialog == null || pendingDialog != dialog)
                    ) {
                // report the route being made when switching to the route select dialog
                final RouteSelectDialog routeSelectDialog = (RouteSelectDialog) dialog;
                MapApplication.sendEvent("route.make-route", new HashMap<String, String>() {{
                    put("type", "manual");
                    if (routeSelectDialog.isCarRouteSelected())
                        put("route_type", "car");
                    else put("route_type", "transport");
                }});
            }

            // Set immediately so input matches the requested panel during the wait; doShowDialog
            // sets it again when the show runs.
            activity.setInteractionEnabled(dialog.isInteractive());

            Log.i(TAG, "showDialog: " + dialog + " visible = " + visibleDialog + " prePendingDialog = " + pendingDialog
                    + " " + tabBar.isShowing() + " " + dialog.allowsTabBar());

            if ((visibleDialog != null && visibleDialog != dialog) || (pendingDialog != null && pendingDialog != dialog)) {
                // show pending dialog (after hiding existing one)
                pendingDialog = dialog;
                hideDialog();
            } else if (tabBar.isShowing() && !dialog.allowsTabBar()) {
                // hide tab bar, then show dialog
                pendingDialog = dialog;
                tabBar.hide();
            } else {
                // show dialog directly
                pendingDialog = dialog;
                doShowDialog(dialog);
            }
        }
    }

    /**
     * All state changes happen inside the posted runnable. Until it runs, the panel stays in
     * pendingDialog and isDialogShowing already reports it. Panels that are not landscape-capable
     * lock the screen to portrait; others get the user's orientation.
     */
    void doShowDialog(final BasePanel dialog) {
        Log.i(TAG, "doShowDialog: " + dialog);
        dialogHost.post(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "doShowDialog: " + dialog + " " + dialog.isLandscape());

                // orientations
                if (!dialog.isLandscape())
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                else
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);

                // Panels that keep views visible leave the side panels and buttons as they are.
                if (!dialog.keepsViewsVisible()) {
                    // here we hide all the views we can hide
                    hideDialogViews();
                }

                activity.setInteractionEnabled(dialog.isInteractive());
                if (!dialog.isInteractive()) {
                    activity.closeContextMenu(); // hide context menu
                }

                Log.d(TAG, "doShowDialog post: " + dialog + " pending = " + pendingDialog);

                // pendingDialog is cleared and visibleDialog set before show2 and the listeners
                // run, so callbacks see the settled state.
                pendingDialog = null;
                visibleDialog = dialog;
                dialog.show2();
                fireDialogShown(dialog);
            }
        });
    }

    /**
     * INVISIBLE keeps each view's layout space. Buttons that are not VISIBLE are skipped, so a
     * GONE button stays GONE.
     */
    public void hideDialogViews() {
        headerPanel.setVisibility(View.INVISIBLE);
        extraPanel.setVisibility(View.INVISIBLE);
        leftPanel.setVisibility(View.INVISIBLE);
        rightPanel.setVisibility(View.INVISIBLE);
        for (View view : tabBarViews) {
            if (view.getVisibility() == View.VISIBLE) {
                view.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Does nothing while a blocking panel exists or when nothing is visible or pending. The posted
     * runnable reads the fields when it runs, not when called, and this method does not itself
     * clear visibleDialog.
     */
    public void hideDialog() {
        Log.d(TAG, "hideDialog: " + visibleDialog + " " + pendingDialog);

        if ((visibleDialog != null || pendingDialog != null) && blockingDialog == null) {
            dialogHost.post(new Runnable() {
                @Override
                public void run() {
                    Log.d(TAG, "hideDialog post: " + visibleDialog + " " + pendingDialog);
                    if (visibleDialog != null) {
                        visibleDialog.hide();

                        // When a pending panel forbids the tab bar, the tab bar is hidden together
                        // with the outgoing panel.
                        if (pendingDialog != null && tabBar.isShowing() && !pendingDialog.allowsTabBar()) {
                            tabBar.hide();
                        }
                    } else if (pendingDialog != null) {
                        // A panel that was requested but never shown is hidden directly.
                        pendingDialog.hide();
                    }
                }
            });
        }
    }

    public void addListener(WidgetEventListener listener) {
        listeners.add(listener);
    }

    public void removeListener(WidgetEventListener listener) {
        listeners.remove(listener);
    }

    // events

    final void fireDialogShown(BasePanel dialog) {
        // Iterating over a copy lets a listener add or remove listeners during the callback
        // without a ConcurrentModificationException.
        for (WidgetEventListener listener : new ArrayList<WidgetEventListener>(listeners)) {
            listener.onShown(dialog);
        }
    }

    /**
     * Order matters: the panel is told first, then the blocking mark is cleared, so listeners
     * reacting to the hide can already call hideDialog and be heard.
     */
    final void fireDialogHidden(BasePanel dialog) {
        Log.d(TAG, "fireDialogHidden: " + dialog);
        dialog.onHidden();
        dialog.setShowing(false);
        if (blockingDialog == dialog)
            blockingDialog = null;

        for (WidgetEventListener listener : new ArrayList<WidgetEventListener>(listeners)) {
            listener.onHidden(dialog);
        }

        // release the orientation lock if no dialog is pending
        if (pendingDialog == null)
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);

        // The tab bar is re-shown only when buttons are not auto-hidden, the user allows it, and
        // the controller, the pending panel and the visible panel all permit it. The check against
        // tabBar keeps the bar from re-showing after its own hide.
        if (!hideScreenButtons && dialog != tabBar && tabBarAllowed && tabBar.allowsTabBar()
                && (pendingDialog == null || pendingDialog.allowsTabBar())
                && (visibleDialog == null || visibleDialog.allowsTabBar())) {
            Log.d(TAG, "fireDialogHidden: showing tabBar: " + tabBar.allowsTabBar() + " " + pendingDialog
                    + " " + (pendingDialog == null ? "" : pendingDialog.allowsTabBar()));
            tabBar.showTabBar();
        }
    }

    /**
     * Runs after every panel hide. When nothing is visible or pending and the search overlay still
     * has items, the search panel returns. The search panel's own hide is excluded so hiding it
     * does not reopen it.
     */
    private WidgetEventListener dialogListener = new WidgetEventListener() {
        @Override
        public void onShown(BasePanel panel) {
        }

        @Override
        public void onHidden(BasePanel panel) {
            if (panel.getTypeId() == DIALOG_SEARCH || pendingDialog != null || visibleDialog != null)
                return;
            if (searchOverlay.isVisible() && searchOverlay.getOverlayItems().size() > 0) {
                Log.d(TAG, "onDialogHidden: no next dialog, showing search progress dialog");
                showDialog(DIALOG_SEARCH);
            }
        }

        @Override
        public void onClicked(BasePanel panel) {
        }
    };

    /**
     * Used only to label result analytics as toponyms or organizations.
     */
    private Search lastSearch = null;
    /**
     * A one-shot flag. onSearchChanged consumes it and reports nothing that time.
     */
    private boolean skipNextResultsReport = false;

    @Override
    public void onRouteRequested(RouteBuildArgs buildArgs) {
    }

    /**
     * err starts at -1, and string resource ids are positive, so err > 0 means a message was
     * chosen. The start waypoint is checked before the end. With both present, the transport panel
     * opens in restoring mode 0 and no message is shown.
     */
    public void validateRouteEndpoints() {
        int err = -1;

        if (routeOverlay.getStartWaypoint() == null)
            err = R.string.error_route_choose_start_before_leaving;
        else if (routeOverlay.getEndWaypoint() == null)
            err = R.string.error_route_choose_end_before_leaving;
        else {
            // show transport dialog with "manual change" button
            final RouteSelectDialog dialog = (RouteSelectDialog) getDialog(DIALOG_ROUTE_TRANSPORT);
            dialog.setRestoring(true);
            dialog.setMode(0);
            showDialog(DIALOG_ROUTE_TRANSPORT);
        }

        if (err > 0) {
            showDialog(DIALOG_ROUTE_SETUP);
            Toast.makeText(mapController.getContext(), err, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onRoutesLoaded(List<Route> allRoutes, RouteBuildArgs buildArgs) {
        // Both waypoints go to history before any early return, so history is updated even when no
        // panel changes.
        RouteHistoryDao.saveWaypoint(activity, routeOverlay.getStartWaypoint());
        RouteHistoryDao.saveWaypoint(activity, routeOverlay.getEndWaypoint());

        // With a panel on screen, results are ignored for a rebuild, or when the visible panel is
        // not a route panel.
        if (visibleDialog != null && (buildArgs.isRebuild() || !isRouteDialogVisible()))
            return;

        // Example: a rebuild that yields one route selects index 0 directly. Two routes, or any
        // first build, open the transport panel to choose.
        if (allRoutes.size() <= 1 && buildArgs.isRebuild()) {
            routeOverlay.selectRouteByIndex(0);
        } else {
            RouteSelectDialog dialog = (RouteSelectDialog) getDialog(DIALOG_ROUTE_TRANSPORT);
            showDialog(DIALOG_ROUTE_TRANSPORT);
        }
    }

    @Override
    public void onRouteUpdated(List<Route> updatedRoutes, RouteBuildArgs buildArgs) {
        // Reads the values onPause stored. Defaults are hidden, index 0 and not assisting.
        SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(mapController.getContext());

        boolean routeVisible = p.getBoolean("ru.yandex.yandexmapt.route.visible", false);
        final int activeIndex = p.getInt("ru.yandex.yandexmapt.route.active", 0);
        final boolean assist = p.getBoolean("ru.yandex.yandexmapt.route.assisting", false);

        // The saved index must fit the new list. A saved index of 2 with 2 routes selects nothing,
        // but the saved visibility is still applied below.
        if (activeIndex >= 0 && activeIndex < updatedRoutes.size()) {
            if (assist)
                routeOverlay.selectRouteByIndex(activeIndex);
            else
                routeOverlay.showRoute(activeIndex);
        }

        routeOverlay.setVisible(routeVisible);
    }

    @Override
    public void onClear() {
        // Goes through toggleRouteVisibility, so a blocking route or transport panel keeps the
        // overlay visible.
        toggleRouteVisibility(false);
    }

    /**
     * Syncs the toggle's selected state first. Hiding closes any route or transport panel. Showing
     * stops when the visible or pending panel forbids the overlay, then picks: selected route,
     * transport panel when routes exist or both waypoints are set, otherwise route setup.
     */
    public void updateRouteVisibility() {
        boolean visible = routeOverlay.isVisible();
        tabBarToggle.setSelected(visible);
        if (!visible) {
            if (isRouteDialogVisible() || isTransportDialogVisible())
                hideDialog();
        } else {
            if (visibleDialog != null && !visibleDialog.allowsRouteOverlay())
                return;
            if (pendingDialog != null && !pendingDialog.allowsRouteOverlay())
                return;
            if (routeOverlay.hasRoutes()) {
                if (routeOverlay.isRouteSelected())
                    routeOverlay.selectRoute(routeOverlay.getSelectedRoute());
                else
                    showDialog(DIALOG_ROUTE_TRANSPORT);
            } else {
                if (routeOverlay.getStartWaypoint() != null && routeOverlay.getEndWaypoint() != null)
                    showDialog(DIALOG_ROUTE_TRANSPORT);
                else
                    showDialog(DIALOG_ROUTE_SETUP);
            }
        }
    }

    @Override
    public void setLoading(boolean loading) {
        // The argument is only logged; visibility is re-evaluated from the overlay's current
        // state.
        Log.d(TAG, "onRouteVisibilityChanged: " + loading);
        updateRouteVisibility();
    }

    @Override
    public void onWaypointAdded(RouteWaypoint waypoint, WaypointChangeInfo wpChanges) {
        // do nothing here
    }

    @Override
    public void setPanelVisible(boolean isBuilt) {
        // Only shows a toast: true picks the route-not-found message, false the system error
        // message.
        Log.w(TAG, "onRouteBuildError: " + isBuilt);

        Toast.makeText(mapController.getContext(), isBuilt ? R.string.error_route_not_found
                : R.string.error_route_system, Toast.LENGTH_SHORT).show();
    }

    /**
     * Also runs at the end of every orientationUpdater pass, after panels have received their new
     * sizes.
     */
    public void onConfigurationChanged() {
        Log.d(TAG, "onConfigurationChanged");

        orientation = activity.getResources().getConfiguration().orientation;

        tabBar.updateState(visibleDialog, tabBarAllowed);

        // The visible panel is recorded as pending. Any panel reporting that it does not survive
        // rotation clears pendingDialog when the loop reaches it.
        for (BasePanel dialog : dialogs.values()) {
            boolean visible = dialog == visibleDialog;
            if (visible) {
                pendingDialog = dialog;
            }
            if (!dialog.survivesRotation()) {
                pendingDialog = null;
            }
        }

        tabBar.survivesRotation();
    }

    // helpers for available panels

    public boolean isRouteDialog(BasePanel panel) {
        // Route panels are auto assist (2) and route details (4). A null panel is neither.
        return panel != null && (panel.getTypeId() == DIALOG_AUTO_ASSIST || panel.getTypeId() == DIALOG_ROUTE_DETAILS);
    }

    public boolean isRouteDialogVisible() {
        return isRouteDialog(visibleDialog);
    }

    public boolean isTransportDialog(BasePanel panel) {
        // Transport panels are ids 1, 3 and 9.
        return panel != null && (panel.getTypeId() == DIALOG_ROUTE_SETUP
                || panel.getTypeId() == DIALOG_UNUSED_3 || panel.getTypeId() == DIALOG_ROUTE_TRANSPORT);
    }

    public boolean isTransportDialogVisible() {
        return isTransportDialog(visibleDialog);
    }

    @Override
    public boolean addUserPoint(String address, String subtitle, UserPointOverlayItem item) {
        Log.d(TAG, "onCameraNotify: visible dialog = " + visibleDialog + " description = " + subtitle);
        // The camera notification opens when nothing is visible or the speed panel is. Otherwise
        // the point goes to auto assist if it is on screen. When neither applies, false tells the
        // caller the point was not shown.
        final BasePanel panel = getDialog(DIALOG_CAMERA_SECTION);

        boolean handled;
        if (visibleDialog == null || visibleDialog == panel) {
            Log.d(TAG, "onCameraNotify: showing camera dialog");
            CameraNotificationDialog dialog = (CameraNotificationDialog) getDialog(DIALOG_CAMERA);
            dialog.showNotification(address, subtitle, item);
            showDialog(DIALOG_CAMERA);
            handled = true;
        } else {
            AutoAssistDialog dialog = (AutoAssistDialog) getDialog(DIALOG_AUTO_ASSIST);
            if (visibleDialog != null && dialog == visibleDialog) {
                Log.d(TAG, "onCameraNotify: showing camera section in auto assist dialog");
                dialog.showUserPoint(address, subtitle, item);
                handled = true;
            } else {
                Log.d(TAG, "onCameraNotify: not showing camera");
                handled = false;
            }
        }

        return handled;
    }

    @Override
    public void onAlert() {
        // Clears the user point in auto assist every time, but hides only a visible camera
        // notification panel.
        AutoAssistDialog dialog = (AutoAssistDialog) getDialog(DIALOG_AUTO_ASSIST);
        dialog.hideUserPoint();
        if (visibleDialog == null || visibleDialog.getTypeId() != DIALOG_CAMERA)
            return;
        hideDialog();
    }

    // show route error dialog on given segment
    public void showRouteErrorDialog(Intent launchIntent) {
        // Other intent actions are ignored. A missing segment extra selects segment 0, and the id
        // of the panel visible before becomes the dismiss code.
        if ("ru.yandex.yandexmapt.action.SHOW_ROUTE_ERROR_DIALOG".equals(launchIntent.getAction())) {
            int segment = launchIntent.getIntExtra("key.segment", 0);
            final RouteErrorDialog dialog = (RouteErrorDialog) getDialog(DIALOG_ROUTE_ERROR);
            dialog.selectSegment(segment);
            if (visibleDialog != null)
                dialog.setDismissCode(visibleDialog.getTypeId());
            showDialog(DIALOG_ROUTE_ERROR);
        }
    }

    @Override
    public void onActivityResult2(int requestCode, int resultCode, Intent data) {
        // data is dereferenced for logging, so it must not be null. Only the visible panel
        // receives the result.
        Log.d(TAG, "onActivityResult: " + requestCode + " " + resultCode + " " + data.getAction() + " " + visibleDialog);
        if (visibleDialog != null)
            visibleDialog.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Panel height in dp is 267 in portrait and 267 − 25 = 242 in landscape, converted to pixels
     * with density. For example, density 2 gives 534 or 484 px. In landscape, width and height are
     * swapped before being passed on.
     */
    private Runnable orientationUpdater = new Runnable() {

        final int minHeightDp = 25;
        int heightDp = 267;
        final int landscapeHeightDp = heightDp - minHeightDp;

        @Override
        public void run() {
            DisplayMetrics displayMetrics = mapController.getContext().getResources()
                    .getDisplayMetrics();

            final float density = displayMetrics.density;
            float p = mapController.getHeight();
            float l = mapController.getWidth();
            int d;

            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                heightDp = landscapeHeightDp;
                float v = (l);
                l = (float) p;
                p = v;
                d = landscapeHeightDp;
            } else {
                d = heightDp;
            }

            final float m = d * density;

            // A zero size means the map has not been laid out yet, so the pass retries after 200
            // ms.
            if (p == 0) {
                dialogContainer.postDelayed(this, 200);
            } else {
                // t is the tab bar's bottom view height in pixels, passed to every panel and to
                // the tab bar with the sizes above.
                float t = tabBar.getBottomView().getHeight();
                Log.d(TAG, "doUpdateOrientationFeatures: p=" + p + " l=" + l + " m=" + m + " t=" + t);
                for (BasePanel p2 : dialogs.values())
                    p2.prepareOrientation(p, l, t, m);
                tabBar.prepareOrientation(p, l, t, m);
                PanelHost.this.onConfigurationChanged();
            }
        }
    };

    public void updateUserLocation() {
        // Works only while the route details panel is visible, and skips missing fixes and fixes
        // flagged as reversing.
        if (visibleDialog == null || visibleDialog.getTypeId() != DIALOG_ROUTE_DETAILS) return;
        LocationFix info = mapController.getLocationManager().getLocation();
        if (info == null || info.isReversing()) return;
        GeoPoint point = new GeoPoint(info.offsetX, info.offsetY);
        ((RouteStepsPanel) visibleDialog).selectStepNear(point);
    }

    // search

    @Override
    public void onSearchStarted(SearchQuery query, boolean fromBounds) {
        Log.d(TAG, "onSearchStarted: " + query + " " + fromBounds);

        // Text-driven searches replace whatever is showing at once, with no post and no animation.
        // The previous panel is hidden immediately, the route overlay is hidden, and the search
        // panel gets state 1. Bounds-driven searches only report analytics.
        if (!fromBounds) {
            SearchProgressDialog dialog = (SearchProgressDialog) getDialog(DIALOG_SEARCH);
            dialog.setQueryText(query);
            dialog.setState(1);

            // A visible panel is preferred over a pending one when choosing what to hide.
            BasePanel previousDialog = visibleDialog != null ? visibleDialog : (pendingDialog != null
                    ? pendingDialog : null);
            if (previousDialog != null) {
                previousDialog.hideNow();
                visibleDialog = null;
                routeOverlay.setVisible(false);
            }

            visibleDialog = dialog;
            dialog.showWithoutAnimation();
            // Because this path skips showDialog, the tab bar is hidden here directly if the
            // search panel forbids it.
            if (tabBar.isShowing() && !dialog.allowsTabBar()) {
                tabBar.hide();
            }
            fireDialogShown(dialog);
        }

        HashMap<String, String> params = new HashMap<String, String>();

        if (fromBounds)
            params.put("reason", "change-bounds");
        else params.put("reason", "change-text");
        params.put("text", query.getText());

        if (query.isAutoApplied())
            params.put("input", "voice");
        else
            params.put("input", "text");

        // The search event is sent only while the search panel is the visible one.
        if (visibleDialog != null && visibleDialog.getTypeId() == DIALOG_SEARCH)
            MapApplication.sendEvent("search.search-places", params);
    }

    @Override
    public void onNoResults() {
        Log.d(TAG, "onSearchEmpty");

        // Pending counts, so a search panel that was requested but not yet shown is hidden too.
        if (isDialogShowing(PanelHost.DIALOG_SEARCH))
            hideDialog();
    }

    @Override
    public void onDownloadError() {
        Log.d(TAG, "onSearchError");
        if (isDialogShowing(PanelHost.DIALOG_SEARCH)) {
            SearchProgressDialog dialog = (SearchProgressDialog) getDialog(DIALOG_SEARCH);
            // State 2 is set on a download error, next to 1 on search start and 0 when results
            // arrive.
            dialog.setState(2);
        }
    }

    @Override
    public void onSearchCleared() {
    }

    @Override
    public void onSearchChanged(Search search) {
        lastSearch = search;

        Log.d(TAG, "onSearchResults: " + search);

        // The search panel is requested only when nothing else is visible or pending, so results
        // never replace another panel.
        if (visibleDialog == null && pendingDialog == null) {
            showDialog(DIALOG_SEARCH);
        }

        // update text
        if (isDialogShowing(PanelHost.DIALOG_SEARCH)) {
            SearchProgressDialog dialog = (SearchProgressDialog) getDialog(DIALOG_SEARCH);
            dialog.setQueryText(search.getQuery());
            dialog.setState(0);
        }

        HashMap<String, String> params = new HashMap<String, String>();
        if (lastSearch != null && lastSearch.isAddressResult())
            params.put("results_type", "toponyms");
        else
            params.put("results_type", "organizations");

        // With the flag set, one report is skipped and the flag reset. Otherwise the report goes
        // to the route or search event, depending on which of those panels is visible.
        if (!skipNextResultsReport) {
            params.put("type", "manual");
            if (visibleDialog != null) {
                if (visibleDialog.getTypeId() == PanelHost.DIALOG_ROUTE_SETUP)
                    MapApplication.sendEvent("route.get-search-results", params);
                else if (visibleDialog.getTypeId() == PanelHost.DIALOG_SEARCH)
                    MapApplication.sendEvent("search.get-search-results", params);
            }
        } else skipNextResultsReport = false;
    }

    /**
     * Passing true suppresses exactly one later manual result report.
     */
    public void setManualSearch(boolean skip) {
        skipNextResultsReport = skip;
    }

    /**
     * Updates the search panel whether or not it is showing.
     */
    public void updateSearchProgress(Search search) {
        SearchProgressDialog dialog = (SearchProgressDialog) getDialog(DIALOG_SEARCH);
        dialog.setQueryText(search.getQuery());
        dialog.setState(0);
    }

    /**
     * Reports automatic result changes, ignoring the skip flag, and only while the route setup or
     * search panel is visible.
     */
    @Override
    public void onItemsChanged(List<? extends Address> items, List<? extends Address> removed) {
        HashMap<String, String> params = new HashMap<String, String>();
        if (lastSearch != null && lastSearch.isAddressResult())
            params.put("results_type", "toponyms");
        else
            params.put("results_type", "organizations");

        params.put("type", "automatic");

        if (visibleDialog != null) {
            if (visibleDialog.getTypeId() == PanelHost.DIALOG_ROUTE_SETUP)
                MapApplication.sendEvent("route.get-search-results", params);
            else if (visibleDialog.getTypeId() == PanelHost.DIALOG_SEARCH)
                MapApplication.sendEvent("search.get-search-results", params);
        }
    }

    /**
     * For an id with no registered panel the lookup gives null, which matches whenever
     * visibleDialog or pendingDialog is null.
     */
    private boolean isShowing(BasePanel dialog) {
        return visibleDialog == dialog || pendingDialog == dialog;
    }

    public boolean isDialogShowing(int test) {
        return isShowing(dialogs.get(test));
    }

    /**
     * Counts a requested but not yet shown panel as active.
     */
    public boolean hasActiveDialog() {
        return visibleDialog != null || pendingDialog != null;
    }

    @Override
    public void onRouteReady(Route route) {
        // Type 1 routes feed auto assist, which opens only while the route overlay is visible.
        // Type 2 routes always open route details. Other types are ignored.
        switch (route.getBuildArgs().routeType) {
            case 1:
                ((AutoAssistDialog) getDialog(PanelHost.DIALOG_AUTO_ASSIST)).setRouteSegmentInfo((AutoRoute) route);
                if (routeOverlay.isVisible()) // showing route
                    showDialog(DIALOG_AUTO_ASSIST);
                break;
            case 2:
                RouteStepsPanel dialog = (RouteStepsPanel) getDialog(DIALOG_ROUTE_DETAILS);
                dialog.setRoute((PublicTransportRoute) route);
                showDialog(DIALOG_ROUTE_DETAILS);
                break;
        }
    }

    public void onRouteDialogHidden() {
        // The adjust panel goes through showDialog, so a visible panel is hidden first.
        showDialog(DIALOG_ROUTE_ADJUST);
    }

    public int getTabBarHeight() {
        // Returns 0 when the tab bar is hidden or the visible panel does not count its height.
        boolean showTabBar = visibleDialog == null || visibleDialog.allowsTabBarHeight();
        return (showTabBar && tabBar.isShowing()) ? tabBar.getBottomView().getHeight() : 0;
    }

    /**
     * Shows the tab bar only if the controller and both the visible and pending panels permit it;
     * it never hides the bar and does not consult tabBarAllowed.
     */
    public void onTabBarToggle() {
        boolean showTabBar = tabBar.allowsTabBar();
        if ((visibleDialog == null || visibleDialog.allowsTabBar()) && showTabBar
                && (pendingDialog == null || pendingDialog.allowsTabBar())) {
            tabBar.showTabBar();
        }
    }

    public void hideTabBar() {
        tabBar.hide();
    }

    /**
     * Does nothing while the visible panel excludes the tab bar height. Otherwise it flips the bar
     * and records the choice in tabBarAllowed. If the panel or controller forbids the bar, it is
     * shown silently.
     */
    public void onSearchTabToggle() {
        if (visibleDialog == null || visibleDialog.allowsTabBarHeight()) {
            updateTabBarTimer();
            if (tabBar.isShowing()) {
                tabBar.hide();
                tabBarAllowed = false;
            } else {
                tabBarAllowed = true;
                boolean showTabBar = tabBar.allowsTabBar();
                if (visibleDialog != null && !visibleDialog.allowsTabBar() || !showTabBar)
                    tabBar.showSilently();
                else
                    tabBar.showTabBar();
            }
        }
    }

    @Override
    public void onFixUpdated(LocationFix locationInfo) {

        // The speed panel opens only when nothing is active, speed exceeds 5 km/h and the fix
        // reports stopped. It is hidden again once a fix no longer reports stopped.
        if (visibleDialog == null && pendingDialog == null &&
                locationInfo.speedKmh > 5 && locationInfo.isStopped())
            showDialog(PanelHost.DIALOG_CAMERA_SECTION);

        final BasePanel dialog = getDialog(DIALOG_CAMERA_SECTION);
        if (visibleDialog == dialog && !locationInfo.isStopped())
            hideDialog();

        // The static flag is the inverse of isReversing, and it is set on every fix.
        if (!locationInfo.isReversing()) {
            UserPointOverlay.sSkipLoad = true;
        } else {
            UserPointOverlay.sSkipLoad = false;
        }

        activity.updateCacheButtonVisibility();
    }

    @Override
    public void onViewportChanged(int geoLeft, int geoTop) {
        // do nothing here
    }

    /**
     * Only a visible search panel is hidden; a pending one is left alone.
     */
    public void hideSearchDialog() {
        if (visibleDialog != null && visibleDialog.getTypeId() == DIALOG_SEARCH) {
            hideDialog();
        }
    }

    @Override
    public void onStart(float x, float y) {
        // When screen buttons auto-hide, each touch start pushes back the hide timer and brings
        // the tab bar back if everything permits it.
        if (hideScreenButtons) {
            updateTabBarTimer();
            if (!tabBar.isShowing() && tabBarAllowed && tabBar.allowsTabBar()
                    && (visibleDialog == null || visibleDialog.allowsTabBar())) {
                tabBar.showTabBar();
            }
        }
    }

    @Override
    public void onMove(float x, float y) {
        // do nothing here
    }

    @Override
    public void onEnd(float x, float y) {
        // do nothing here
    }

    /**
     * Cancels any queued message before queuing one new one, so repeated calls move the deadline
     * instead of stacking messages.
     */
    private void updateTabBarTimer() {
        handler.removeMessages(MSG_UPDATE_TAB_BAR);
        if (hideScreenButtons) {
            handler.sendEmptyMessageDelayed(MSG_UPDATE_TAB_BAR, DialogController.AUTO_HIDE_DELAY);
        }
    }

    /**
     * Built by a field initializer, so it exists before the constructor registers it with the
     * drawer.
     */
    private DrawerCallback slidingListener = new DrawerCallback() {

        // Created on the first slide and reused after that.
        ViewFader fader;

        @Override
        public void onMoveStarted() {
            // do nothing here
        }

        @Override
        public void onMoveFinished() {
            // do nothing here
        }

        @Override
        public void onSlide(int offset, float slide) {
            if (fader == null)
                fader = ViewFaderFactory.getFader(mapController.getContext());

            // Moves dialogHost up by the header height × density × slide, clamped so it never
            // moves down. A 50 px header at density 2 and slide 0.5 gives −50.
            if (visibleDialog != null && visibleDialog.getTopView() != null) {
                final float density = mapController.getContext().getResources().getDisplayMetrics().density;
                float y = -(visibleDialog.getTopView().getHeight() * density * slide);
                if (y > 0) y = 0;

                translator.setY(dialogHost, y);
            }

            // Fades the map overlay as the drawer opens: slide 0.25 gives alpha 0.75. Only the
            // lower bound 0 is clamped.
            float alpha = 1 - slide;
            if (alpha < 0)
                alpha = 0;

            fader.setAlpha(fadeView, alpha);
        }

        @Override
        public void onStateChanged(int oldState, final int newState) {
            // The map accepts input only in states -10001 and -10000; every other drawer state
            // disables it.
            if (newState != -10001 &&
                    newState != -10000) {
                mapController.setEnabled(false);
            } else {
                mapController.setEnabled(true);
            }
        }

    };

    /**
     * Field initializers run in text order before the constructor body. This one is ready before
     * any slide callback can use it.
     */
    ViewTranslator translator = ViewTranslatorFactory.create();

}
