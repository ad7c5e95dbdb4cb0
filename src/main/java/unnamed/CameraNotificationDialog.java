/*
 * Shows a top notification panel for a point on the route: a title followed by the speed unit,
 * plus a detail line, with taps opening the point's card. showNotification sets the text on the
 * map view's thread and either shows the panel or, when no detail text is given, hides the dialog.
 * It has no bottom view, and its show and hide hooks do nothing.
 */
package unnamed;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ru.yandex.yandexmapkit.MapController;
import ru.yandex.yandexmapt.userspoints.UserPointOverlayItem;
import ru.yandex.yandexmapt.userspoints.UserPointsCardAcivity;

/**
 * Диалог оповещения о камере/гаишнике на автомаршруте.
 */
public class CameraNotificationDialog extends BasePanel {

    private static final String TAG_CAMERA_NOTIFICATION = "camera_notification";
    View panelView;
    TextView titleView;
    private View detailPanel;
    TextView detailView;
    final String unitLabel;


    public CameraNotificationDialog(MapController mapController, DialogSettings dialogManager) {
        super(mapController, dialogManager);
        unitLabel = mapController.getContext().getString(R.string.unit_kph);
        LayoutInflater inflater = LayoutInflater.from(mapController.getContext());
        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.dialog_camera_notification, null);
        panelView = root.findViewById(R.id.camera_notification);
        // The panel is detached from its inflated parent so the dialog manager can place it in its
        // own container.
        root.removeView(panelView);
        titleView = (TextView) panelView.findViewById(R.id.camera_notification_title);
        detailPanel = panelView.findViewById(R.id.camera_notification_detail_panel);
        detailView = (TextView) detailPanel.findViewById(R.id.camera_notification_detail);
        root.setOnClickListener(clickListener);
        detailView.setOnClickListener(clickListener);

    }

    @Override
    protected void onShow() {

    }

    @Override
    public void onHide() {

    }

    UserPointOverlayItem userPoint;

    /**
     * Keeps the point for the click listener. For example, title "60" with detail text shows "60 "
     * plus the unit string, while null text hides the dialog although the title is still set.
     */
    public void showNotification(final String title, final String text, UserPointOverlayItem userPoint) {
        this.userPoint = userPoint;
        mapController.getMapView().post(new Runnable() {
            @Override
            public void run() {
                titleView.setText(title + " " + unitLabel);
                if (text!=null) {
                    dialogManager.showTop(panelView);
                    detailView.setText(text);
                } else {
                    dialogManager.hideDialog(CameraNotificationDialog.this);
                }
            }
        });
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Taps are ignored until a point has been given; otherwise the point's card activity
            // opens with it as the "userpoint" extra.
            if (userPoint!=null) {
                Intent intent = new Intent(mapController.getContext(), UserPointsCardAcivity.class);
                intent.putExtra("userpoint", userPoint);
                mapController.getContext().startActivity(intent);
            }
        }
    };

    @Override
    public int getTypeId() {
        return 6;
    }

    @Override
    public View getBottomView() {
        return null;
    }

    @Override
    public View getTopView() {
        return panelView;
    }
}
