/*
 * Shows one operator contact on the map with a balloon and drives an operator image button on the
 * host activity. Subclasses supply the contact icon, the balloon text and the intent extras. The
 * base class keeps per-operator settings (operator key, menu name, URL and flags), which outside
 * code sets through plain setters. Before each draw, it measures the pixel distance between a
 * contact's point and its second point and stores it on the contact. Button changes are posted to
 * the button's UI thread, and a tap on the button opens the stored URL.
 */
package unnamed;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageButton;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ru.yandex.yandexmapkit.MapController;
import ru.yandex.yandexmapkit.overlay.Overlay;
import ru.yandex.yandexmapkit.overlay.OverlayItem;
import ru.yandex.yandexmapkit.overlay.balloon.BalloonItem;
import ru.yandex.yandexmapkit.utils.ScreenPoint;
import ru.yandex.yandexmapt.MapActivity;
import ru.yandex.yandexmapt.branding.BrandingContact;

public abstract class BrandingOverlay extends Overlay {

    public static final String OPERATOR_NAME_KEY = "startup.operator.name";

    public static final String OPERATOR_URL_KEY = "startup.operator.url";

    public static final String OPERATOR_LBS_MENU_KEY = "startup.operator.lbs.menu";

    public static final String OPERATOR_BRANDING_KEY = "startup.operator.branding";

    /**
     * Assigned once when the class loads, so every instance and every subclass reports the same id
     * from getId.
     */
    public static final int OVERLAY_ID = IdGenerator.next();

    public static final String OPERATOR_BEELINE = "beeline";
    public static final String OPERATOR_KYIVSTAR = "kyivstar";

    /**
     * Static map from the four operator keys to button icons. applyOperatorIcon expects
     * operatorName to be one of these keys.
     */
    public static final Map<String, Integer> OPERATOR_ICONS = new HashMap<String, Integer>();
    static {
        OPERATOR_ICONS.put("megafon", R.drawable.branding_megafon);
        OPERATOR_ICONS.put("mts", R.drawable.branding_mts);
        OPERATOR_ICONS.put(OPERATOR_BEELINE, R.drawable.branding_beeline);
        OPERATOR_ICONS.put(OPERATOR_KYIVSTAR, R.drawable.branding_kyivstar);
    }

    protected String operatorName;

    protected String menuName;

    protected String url;

    protected boolean active;

    protected boolean expanded;

    protected boolean selected;

    protected boolean highlighted;

    protected boolean visible2;

    private BrandingContact contact2;

    private MapActivity activity2;

    private int iconResId = 0;

    ImageButton button;

    public final Map<String,Integer> OPERATOR_LABEL_IDS;

    public BrandingOverlay(MapActivity activity, MapController mapController) {
        super(mapController);
        activity2 = activity;
        // The activity layout must contain operator_button; otherwise findViewById returns null
        // and setting the listener throws.
        button = (ImageButton)activity.findViewById(R.id.operator_button);
        button.setOnClickListener(clickListener);
        setIRender(new BrandingOverlayRender());

        // Label ids are built per instance, unlike the static icon map, but they use the same four
        // keys.
        OPERATOR_LABEL_IDS = new HashMap<String, Integer>();
        OPERATOR_LABEL_IDS.put("megafon", R.string.contact_title_megafon);
        OPERATOR_LABEL_IDS.put("mts", R.string.contact_title_mts);
        OPERATOR_LABEL_IDS.put(OPERATOR_BEELINE, R.string.contact_title_beeline);
        OPERATOR_LABEL_IDS.put(OPERATOR_KYIVSTAR, R.string.contact_title_kyivstar);
    }

    /**
     * Clears existing items first, so only this contact stays on the overlay. Its icon and balloon
     * text come from the subclass hooks.
     */
    public void showContact(BrandingContact contact) {
        clearOverlayItems();
        addOverlayItem(contact);
        contact2 = contact;
        contact.setDrawable(getContactIcon(contact));
        BalloonItem balloonItem = new BalloonItem(activity2, contact.getGeoPoint());
        balloonItem.setText(getBalloonText(contact));
        contact.setBalloonItem(balloonItem);
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        public void onClick(View v) {
            hideBalloonIfShowingItem();
        }
    };

    /**
     * Opens the stored URL with ACTION_VIEW through the map's context. With no URL set, a tap on
     * the button does nothing.
     */
    public void hideBalloonIfShowingItem() {
        if (url != null) {
            Uri uri = Uri.parse(url);
            getMapController().getContext().startActivity(new Intent(Intent.ACTION_VIEW, uri));
        }
    }

    public abstract Drawable getContactIcon(BrandingContact contact);
    public abstract String getBalloonText(BrandingContact contact);

    public BrandingContact getContact() {
        return contact2;
    }

    @Override
    public List<OverlayItem> prepareDraw() {
        // Each entry is cast to BrandingContact, so only such items may be added to this overlay.
        List<OverlayItem> itemList = super.prepareDraw();
        for (int i = 0; i < itemList.size(); i++) {
            BrandingContact contact = (BrandingContact) itemList.get(i);
            MapController controller = getMapController();
            // on-screen distance between the contact's point and its radius point
            ScreenPoint p0 = controller.getScreenPoint(contact.getGeoPoint());
            ScreenPoint p1 = controller.getScreenPoint(contact.getPoint2());
            // Example: points at (100, 200) and (130, 240) give dx -30, dy -40 and a distance of
            // 50 pixels.
            float dx = p0.getX() - p1.getX();
            float dy = p0.getY() - p1.getY();
            contact.setDistance((float)Math.sqrt(dx*dx + dy*dy));
        }
        return itemList;
    }

    /**
     * Returns the operator key that saveRequestsLeft stores; the icon and label lookups use this
     * key.
     */
    public String hideProgress() {
        return operatorName;
    }

    public void saveRequestsLeft(String operatorName) {
        this.operatorName = operatorName;
    }

    /**
     * Without an argument this reads the menu name, and with one it sets the name; subclasses may
     * read it in putExtras.
     */
    public String requestStep() {
        return menuName;
    }

    public void requestStep(String name) {
        this.menuName = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isHighlighted() {
        return highlighted;
    }

    public void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
    }

    public boolean isVisible2() {
        return visible2;
    }

    /**
     * The flag is set at once, but the visibility change is posted so the button is only touched
     * on its UI thread. INVISIBLE keeps the button's layout space.
     */
    public void setVisible2(final boolean visible2) {
        this.visible2 = visible2;
        button.post(new Runnable() {

            public void run() {
                if (visible2) {
                    button.setVisibility(View.VISIBLE);
                }
                else {
                    button.setVisibility(View.INVISIBLE);
                }
            }

        });
    }

    public int getIconResId() {
        return iconResId;
    }

    /**
     * A null or unknown operatorName makes the map lookup return null, and unboxing that to int
     * throws NullPointerException.
     */
    public void applyOperatorIcon() {
        showProgress(OPERATOR_ICONS.get(operatorName));
    }

    public abstract void putExtras(Intent intent);

    public MapActivity getActivity() {
        return activity2;
    }

    @Override
    public int getId() {
        return OVERLAY_ID;
    }

    /**
     * Like the icon lookup, this throws NullPointerException when operatorName is not one of the
     * four keys.
     */
    public int getLabelResId() {
        return OPERATOR_LABEL_IDS.get(operatorName);
    }

    /**
     * Records the id even when it is zero or negative, but only a positive id changes the image.
     * getIconResId may therefore report an id that was never shown.
     */
    public void showProgress(final int progressResId) {
        iconResId = progressResId;
        if (progressResId > 0) {
            button.post(new Runnable() {

                public void run() {
                    button.setImageResource(progressResId);
                }

            });
        }
    }

}
