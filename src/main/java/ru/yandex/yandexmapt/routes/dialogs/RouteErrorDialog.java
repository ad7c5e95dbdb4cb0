/*
 * Lets the user report an error at one segment of the selected route by choosing a reason and an
 * optional comment; the report goes through native code and its outcome shows as a toast. The
 * constructor inflates the views, selectSegment puts a marker on the segment with an icon for a
 * reason preselected from the segment type, and onShow shows the panels, disables map input and
 * moves the map so the segment sits in the uncovered area. Clicks change the reason or submit, and
 * onHide removes the marker and restores map input. selectedReason indexes the button, label and
 * icon arrays in parallel.
 */
package ru.yandex.yandexmapt.routes.dialogs;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import ru.yandex.yandexmapkit.MapController;
import ru.yandex.yandexmapkit.map.route.RouteOverlayItem;
import ru.yandex.yandexmapkit.map.route.RouteSegment;
import ru.yandex.yandexmapkit.net.Downloader;
import ru.yandex.yandexmapkit.utils.CoordConversion;
import ru.yandex.yandexmapkit.utils.GeoPoint;
import ru.yandex.yandexmapkit.utils.Point;
import ru.yandex.yandexmapkit.utils.ScreenPoint;
import ru.yandex.yandexmapt.MapApplication;
import ru.yandex.yandexmapt.R;
import ru.yandex.yandexmapt.userspoints.WriteCommentDialogActivity;

import unnamed.BasePanel;
import unnamed.Callback2;
import unnamed.DialogSettings;
import unnamed.PanelHost;
import unnamed.Route;
import unnamed.RouteOverlay;
import unnamed.RouteOverlay2;

public class RouteErrorDialog extends BasePanel implements View.OnClickListener {

    public static final String ACTION_WRITE_COMMENT = "ru.yandex.yandexmapt.routes.dialogs.RouteErrorDialog.WRITE_COMMENT";

    private static final String FEEDBACK_KEY = "route_error_feedback";

    /**
     * Reason codes double as indexes into reasonButtons, reasonButtonIds, reasonLabelIds and
     * reasonIconIds, so those arrays must keep this order.
     */
    public static final int REASON_BRICK = 0;

    public static final int REASON_LEFT  = 1;

    public static final int REASON_RIGHT = 2;

    public static final int REASON_TURN  = 3;

    private static final int REASON_COUNT = 4;

    /**
     * Maps button position k to its reason code; each entry equals its index, which onClick relies
     * on when it uses k for the label and the reason for the button and icon.
     */
    private static final int[] REASON_IDS = {
            REASON_BRICK,
            REASON_LEFT,
            REASON_RIGHT,
            REASON_TURN,
    };

    /**
     * Part i of the multipart body built in signFeedback gets name i, content type i and blob i,
     * so these arrays and the blobs array must keep the same length and order.
     */
    private static final String[] FEEDBACK_FIELD_NAMES = {
        "feedback",
        "uuid",
        "packetid",
    };

    private static final String[] FEEDBACK_FIELD_TYPES = {
        "text/plain",
        "text/plain",
        "text/plain",
    };

    ViewGroup reasonsView;
    ViewGroup commentView;
    View anchorView;

    RouteSegment segment;

    private EditText commentEdit;

    private final int dialogMode = 1;

    private Button cancelButton;
    private Button submitButton;
    private Button commentButton;
    private TextView reasonLabel;
    private PanelHost listener;
    private Route routeInfo;
    private RouteOverlay2 overlay;
    private RouteOverlayItem markerItem;
    private int selectedReason = REASON_BRICK;
    private ImageButton[] reasonButtons = new ImageButton[REASON_COUNT];
    private int[] reasonButtonIds = new int[] {
        R.id.brick_btn, R.id.left_btn, R.id.right_btn, R.id.turn_btn
    };

    private int[] reasonLabelIds = new int[] {
            R.string.route_error_label_brick,
            R.string.route_error_label_left,
            R.string.route_error_label_right,
            R.string.route_error_label_turn
    };
    String comment = "";
    private int[] reasonIconIds = new int[] {
            R.drawable.route_error_brick,
            R.drawable.route_error_turn_left,
            R.drawable.route_error_turn_right,
            R.drawable.route_error_turn
    };

    /**
     * Kept so survivesRotation can select the same segment again after re-inflating.
     */
    private int routeIndex = 0;
    /**
     * Handed to listener.showDialog when the panel is dismissed or Back is pressed; setDismissCode
     * changes it.
     */
    private int dismissCode = 9;

    public RouteErrorDialog(MapController mapController, final PanelHost listener, DialogSettings settings) {
        super(mapController, settings);
        this.listener = listener;
        // The overlay registered under RouteOverlay.OVERLAY_ID must be a RouteOverlay2, otherwise
        // this cast throws ClassCastException.
        overlay = (RouteOverlay2)mapController.getOverlayManager().getOverlay(RouteOverlay.OVERLAY_ID);
        settings.animateBottom = false;
        settings.animateTop = false;
        inflateView();
    }

    /**
     * position indexes the segments of the overlay's selected route, and a value outside that
     * array throws ArrayIndexOutOfBoundsException. With no selected route the panel hides itself
     * and no marker is added.
     */
    public void selectSegment(int position) {
        routeIndex = position;
        mapController.hideBalloon();
        routeInfo = overlay.getSelectedRoute();
        if (routeInfo == null) {
            dialogManager.hideDialog(this);
            return;
        }
        RouteSegment[] segments = routeInfo.getSegments();
        segment = segments[position];
        markerItem = new RouteOverlayItem(segment.getGeoPoint(), null);
        // The marker first gets the icon of the previous selectedReason so a drawable exists for
        // the offset below; both icon and label are replaced once the reason is recomputed.
        markerItem.setDrawable(mapController.getBitmapDrawableManager().getDrawable(reasonIconIds[selectedReason]));
        overlay.addOverlayItem(markerItem);
        // Half the icon height, e.g. an offset of 24 for a 48-pixel-tall icon.
        markerItem.setOffsetY(markerItem.getDrawable().getIntrinsicHeight() / 2);
        reasonLabel.setText(mapController.getContext().getResources().getString(reasonLabelIds[selectedReason]));
        // Preselects from the segment type, then clears every button and selects only the chosen
        // one.
        selectedReason = reasonFor(segment);
        for (int k = 0; k < REASON_COUNT; k++) {
            reasonButtons[k].setSelected(false);
        }
        reasonButtons[selectedReason].setSelected(true);
        reasonLabel.setText(mapController.getContext().getResources().getString(reasonLabelIds[selectedReason]));

        markerItem.setDrawable(mapController.getBitmapDrawableManager().getDrawable(reasonIconIds[selectedReason]));
        mapController.notifyRepaint();
    }

    private void inflateView() {
        // Inflated without a parent; the reasons and comment groups are taken out of this root
        // below so dialogManager can attach them in separate places.
        ViewGroup view = (ViewGroup)LayoutInflater.from(mapController.getContext()).inflate(R.layout.route_error_dialog, null);
        reasonsView = (ViewGroup)view.findViewById(R.id.reasons);
        commentView = (ViewGroup)view.findViewById(R.id.comment);
        commentEdit = (EditText)view.findViewById(R.id.comment_text);
        if (commentEdit != null) {
            commentEdit.setText(comment);
        }
        reasonLabel = (TextView)view.findViewById(R.id.reason_label);
        for (int k = 0; k < REASON_COUNT; k++) {
            reasonButtons[k] = (ImageButton)reasonsView.findViewById(reasonButtonIds[k]);
            reasonButtons[k].setOnClickListener(this);
        }
        commentButton = (Button)reasonsView.findViewById(R.id.comment_btn);
        commentButton.setOnClickListener(this);
        commentButton.setEnabled(true);
        submitButton = (Button)reasonsView.findViewById(R.id.submit_btn);
        submitButton.setOnClickListener(this);
        submitButton.setEnabled(true);

        // A view that still has a parent cannot be added to another ViewGroup, so both groups are
        // detached before showTop and showBottom attach them.
        view.removeView(reasonsView);
        view.removeView(commentView);

        // Portrait slides the bottom panel up and down and shows the comment button; landscape
        // slides it sideways and hides the button, leaving only an inline comment field if the
        // layout has one.
        if (dialogManager.isPortrait()) {
            dialogManager.showBottomAnimation = AnimationUtils.loadAnimation(mapController.getContext(), R.anim.dialog_up);
            dialogManager.hideBottomAnimation = AnimationUtils.loadAnimation(mapController.getContext(), R.anim.dialog_down);
            dialogManager.attachToMain = true;
            commentButton.setVisibility(View.VISIBLE);
        } else {
            // Landscape only; anchorView stays null in portrait, and the layout callback in
            // onShow reads it only in landscape.
            anchorView = reasonsView.findViewById(R.id.error_dialog_parent);
            dialogManager.showBottomAnimation = AnimationUtils.loadAnimation(mapController.getContext(), R.anim.dialog_left_to_right);
            dialogManager.hideBottomAnimation = AnimationUtils.loadAnimation(mapController.getContext(), R.anim.dialog_right_to_left);
            dialogManager.attachToMain = false;
            commentButton.setVisibility(View.GONE);
        }
    }

    /**
     * The comment text is saved, and a showing panel is hidden at once and requested again as
     * dialog 10, its own type id. The views are then re-inflated for the new orientation and, if
     * the panel was showing, the same segment is selected again.
     */
    @Override
    public boolean survivesRotation() {
        super.survivesRotation();

        String commentBackup = null;
        if (commentEdit != null) {
            commentBackup = commentEdit.getText().toString();
        }
        boolean shown = isShowing();
        if (shown) {
            hideNow();
            listener.showDialog(10);
        }
        // Set before inflateView so the new comment field gets the saved text; it is null when
        // there was no field.
        comment = commentBackup;
        inflateView();
        if (shown) {
            selectSegment(routeIndex);
        }
        return true;
    }

    // Maps the segment's maneuver code to the preselected reason.
    private int reasonFor(RouteSegment seg) {
        // Trace: type 4 or 104 gives REASON_RIGHT, 5 or 105 gives REASON_LEFT, 9 or 109 gives
        // REASON_TURN, and any code not listed, such as 1, gives REASON_BRICK.
        switch (seg.getType()) {
        case 2:
        case 4:
        case 6:
        case 102:
        case 104:
        case 106:
            return REASON_RIGHT;
        case 3:
        case 5:
        case 7:
        case 103:
        case 105:
        case 107:
            return REASON_LEFT;
        case 9:
        case 109:
            return REASON_TURN;
        default:
            return REASON_BRICK;
        }
    }

    private int getDismissCode() {
        return dismissCode;
    }

    private void dismissDialog() {
        listener.showDialog(getDismissCode());
    }

    public void onClick(View view) {
        if (view == cancelButton) {
            dismissDialog();
        }
        else if (view == submitButton) {
            if (commentEdit != null) {
                // Prefers the inline field; without one, comment keeps the value set by
                // onActivityResult.
                comment = commentEdit.getText().toString();
            }
            sendFeedback(selectedReason, comment, segment.getGeoPoint());
            dismissDialog();

            // Analytics label for the reason; an out-of-range value yields an empty string.
            final String type;
            switch (selectedReason) {
            case REASON_BRICK:
                type = "brick";
                break;
            case REASON_LEFT:
                type = "left";
                break;
            case REASON_RIGHT:
                type = "right";
                break;
            case REASON_TURN:
                type = "turn";
                break;
            default:
                type = "";
            }

            // type is final so the initializer block of this anonymous HashMap subclass can
            // capture it.
            MapApplication.sendEvent("route.sumbit-route-point", new HashMap<String, String>(){{
                put("type", type);
            }});
            // The comment event fires only for a non-empty comment.
            if (comment != null && comment.length() > 0) {
                MapApplication.sendEvent("route.comment-route-point", new HashMap<String, String>(){{
                    put("comment", comment);
                }});
            }
        }
        else if (view == commentButton) {
            // Opens the comment editor with the current text; its result returns through
            // onActivityResult with request code 1.
            Intent intent = new Intent(mapController.getContext(), WriteCommentDialogActivity.class);
            intent.setAction(ACTION_WRITE_COMMENT);
            intent.putExtra("comment.dialog.text", comment);
            dialogManager.launchActivityForResult(intent, 1);
        }
        else {
            // Any other view counts as a reason button. The old selection is cleared, and the
            // button matching the view becomes selected with its label and a marker icon loaded
            // from resources.
            reasonButtons[selectedReason].setSelected(false);
            for (int k = 0; k < REASON_COUNT; k++) {
                if (view == reasonButtons[k]) {
                    selectedReason = REASON_IDS[k];
                    reasonButtons[selectedReason].setSelected(true);
                    reasonLabel.setText(mapController.getContext().getResources().getString(reasonLabelIds[k]));
                    markerItem.setDrawable(mapController.getContext().getResources().getDrawable(reasonIconIds[selectedReason]));
                    mapController.notifyRepaint();
                }
            }
        }
    }

    @Override
    public boolean isInteractive() {
        return false;
    }

    @Override
    public boolean keepsViewsVisible() {
        return false;
    }

    @Override
    public boolean isLandscape() {
        return true;
    }

    @Override
    public boolean allowsRouteOverlay() {
        return false;
    }

    @Override
    public boolean allowsTabBarHeight() {
        return false;
    }

    @Override
    public View getBottomView() {
        return reasonsView;
    }

    @Override
    public View getTopView() {
        return commentView;
    }

    @Override
    protected void onShow() {
        if (commentView != null) {
            dialogManager.showTop(commentView);
        }
        dialogManager.showBottom(reasonsView);
        mapController.setAutoScroll(false);
        // Posted so it runs after layout, when the view edges read below have their final
        // positions.
        reasonsView.post(new Runnable() {
            @Override
            public void run() {
                ScreenPoint sp1, sp2;
                // Finds the map area the panels leave uncovered. In portrait it spans the full
                // width between the comment panel's bottom and the top of the reasons panel's
                // parent. In landscape it spans the full height from the left edge to anchorView's
                // left edge.
                if (dialogManager.isPortrait()) {
                    float top = commentView.getBottom();
                    sp1 = new ScreenPoint(0, top);
                    float bottom = mapController.getWidth();
                    float right = ((View)reasonsView.getParent()).getTop();
                    sp2 = new ScreenPoint(bottom, right);
                } else {
                    sp1 = new ScreenPoint(0, 0);
                    float top = anchorView.getLeft();
                    float bottom = mapController.getHeight();
                    sp2 = new ScreenPoint(top, bottom);
                }

                Point p11 = mapController.get23Point(sp1);
                Point p21 = mapController.get23Point(sp2);
                Point p_min = mapController.get23Point(new ScreenPoint(0, 0));
                Point p_max = mapController.get23Point(new ScreenPoint(mapController.getWidth(), mapController.getHeight()));

                // The new centre is the segment point shifted by half the covered size on each
                // side. Example with map units equal to screen pixels: for screen height 1000,
                // comment bottom 100 and reasons top 700, ry is -50 and the bottom term is 150.
                // The centre then lies 100 below the segment, which puts the segment at y 400,
                // midway between 100 and 700.
                long rx = (p_max.x - p21.x) / 2;
                long ry = (p_min.y - p11.y) / 2;
                long x = (int)(segment.getPoint().x + rx);
                long y = segment.getPoint().y + ry;

                Point point = new Point(x, (int)((p_max.y - p21.y) / 2 + y));
                mapController.setPositionAnimationTo(point);
            }
        });
        // Map input is disabled while the modal panel is shown; onHide re-enables it and
        // auto-scroll.
        mapController.setEnabled(false);
    }

    @Override
    public void onHide() {
        // Clears the comment for the next display, turns back on the auto-scroll and map input
        // that onShow turned off, and removes the marker added by selectSegment.
        comment = "";
        mapController.setAutoScroll(true);
        mapController.setEnabled(true);
        overlay.removeOverlayItem(markerItem);
        mapController.notifyRepaint();
    }

    @Override
    public int onBackPressed() {
        return getDismissCode();
    }

    @Override
    public int getTypeId() {
        // The same id survivesRotation passes to listener.showDialog to bring this panel back.
        return 10;
    }

    /**
     * Builds a multipart body of three text/plain parts: the data, the UUID bytes and the decimal
     * text of a checksum over the data and UUID. For example, checksum 12345 becomes the bytes of
     * "12345" in the platform default charset.
     */
    private byte[] signFeedback(byte[] blob_data) {
            byte[] blob_uuid = Downloader.getUUIDBytes();
            byte[] blob_data_copy = new byte[blob_data.length];
            // checksum receives a copy, so the body holds the original array whatever checksum
            // does to its argument.
            System.arraycopy(blob_data, 0, blob_data_copy, 0, blob_data_copy.length);
            long lchk = Downloader.checksum(blob_data_copy, blob_uuid);
            String sum = Long.toString(lchk);
            byte[] blob_sum = sum.getBytes();
            byte[][] blobs = {
                blob_data,
                blob_uuid,
                blob_sum,
            };
        return Downloader.buildMultipartBody(FEEDBACK_FIELD_NAMES, FEEDBACK_FIELD_TYPES, blobs);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result is handled, and a missing text extra becomes an empty comment.
        // performClick then runs the submit path at once.
        if (resultCode == Activity.RESULT_OK) {
            comment = data.getStringExtra("comment.dialog.text");
            if (comment == null) {
                comment = "";
            }
            submitButton.performClick();
        }
    }

    public void setDismissCode(int dismissCode) {
        this.dismissCode = dismissCode;
    }

    private void sendFeedback(int reason, String comment, GeoPoint point) {
        // The point is converted to native XY coordinates and sent with the map's native handle;
        // the result comes back asynchronously through the proxy.
        Point native_point = CoordConversion.toXY(point, null);
        FeedbackSendResultProxy callback = new FeedbackSendResultProxy(this);
        doSendFeedback(mapController.getNativeHandle(), reason, comment,
                native_point.x, native_point.y, callback);
    }

    static private native void doSendFeedback(long handle, int reason, String comment,
        long pos_x, long pos_y, FeedbackSendResultProxy callback);

    public void showResultToast(boolean success) {
        int id = success
            ? R.string.route_error_report_sent_msg
            : R.string.route_error_report_failed_msg;
        Toast.makeText(mapController.getContext(), id, Toast.LENGTH_LONG).show();
    }

    /**
     * Holds the dialog only weakly, so a pending native request does not keep it alive; if the
     * dialog has been collected when the result arrives, no toast is shown.
     */
    static final class FeedbackSendResultProxy {
        private WeakReference<RouteErrorDialog> dialogRef;

        public FeedbackSendResultProxy(RouteErrorDialog dlg) {
            dialogRef = new WeakReference<RouteErrorDialog>(dlg);
        }

        /**
         * This method is called from native code.
         */
        @Callback2
        public void onSendFeedbackDone(boolean ok) {
            RouteErrorDialog dlg = dialogRef.get();
            if (dlg != null) {
                dlg.showResultToast(ok);
            }
        }
    }
}
