/*
 * A map overlay for one category of user points. It holds the category's type, enum, title and int
 * flags, its icons and labels, and a list of zoom-interval icons. New points are staged in a
 * pending list by addItem, and hideBalloonIfShowingItem replaces the drawn items with that list.
 * prepareDraw runs before drawing and gives every visible item the drawable and offsets that fit
 * the current zoom. attachTo supplies the map controller that prepareDraw and the balloon check
 * read, so it has to be called before either.
 */
package unnamed;

import android.graphics.drawable.BitmapDrawable;

import java.util.ArrayList;
import java.util.List;

import ru.yandex.yandexmapkit.overlay.Overlay;
import ru.yandex.yandexmapkit.overlay.OverlayItem;
import ru.yandex.yandexmapkit.overlay.balloon.BalloonItem;
import ru.yandex.yandexmapkit.overlay.balloon.BalloonOverlay;
import ru.yandex.yandexmapt.userspoints.UserPointOverlayItem;
import ru.yandex.yandexmapt.userspoints.UserPointsZoomIntervalIcon;

public class UserPointsCategoryOverlay extends Overlay {
    public static String getCategoryName(int type) {
        // Indexes CATEGORY_NAMES, which the categories adapter reads in enum order. Any index from
        // 7 up gives "unknown".
        return type < CATEGORY_NAMES.length ? CATEGORY_NAMES[type] : "unknown";
    }

    private static final String[] CATEGORY_NAMES = new String[]{
            "accident", "road works", "speed camera", "other", "closure", "raised bridge", "speech bubble"
    };

    private UserPointOverlay layers;

    private BitmapDrawable icon;

    private BitmapDrawable selectedIcon;

    private final int typeId;

    private final UserPointsCategory category;

    private final String title;

    private final int defaultVisible;

    private final int editable;

    private final int removable;

    private ArrayList<UserPointOverlayItem> items3;

    private ArrayList<String> labels;

    private ArrayList<UserPointsZoomIntervalIcon> zoomIcons;

    public UserPointsCategoryOverlay(int type, String title, int defaultVisible, int editable, int removable) {
        // The overlay starts without a map controller; attachTo fills it in.
        super(null);
        items3 = new ArrayList<UserPointOverlayItem>();
        labels = new ArrayList<String>();

        typeId = type;
        // Subtracting 1 from values().length excludes UNKNOWN, the last constant. Types 0 to 6 map
        // by position, and 7 or more become UNKNOWN, while typeId keeps the raw number. For
        // example, type 2 gives SPEED_CAMERAS.
        if (type < UserPointsCategory.values().length - 1) {
            this.category = UserPointsCategory.values()[type];
        } else {
            this.category = UserPointsCategory.UNKNOWN;
        }
        this.title = title;
        this.defaultVisible = defaultVisible;
        this.editable = editable;
        this.removable = removable;

        zoomIcons = new ArrayList<UserPointsZoomIntervalIcon>();

        // visible only when the category is on by default
        setVisible(1 == defaultVisible);
    }

    public void attachTo(UserPointOverlay layers) {
        this.layers = layers;
        // prepareDraw and hideBalloonIfShowingItem read this controller.
        mapController = layers.getMapController();
    }

    @Override
    public List<OverlayItem> prepareDraw() {
        if (isVisible()) {
            // The zoom is truncated before matching intervals, so a zoom of 12.7 uses the interval
            // that holds 12.
            UserPointsZoomIntervalIcon zoomIcon = getIconForZoom((int) getMapController().getZoom());
            for (OverlayItem overlayItem : getOverlayItems()) {
                UserPointOverlayItem item = (UserPointOverlayItem) overlayItem;
                // Only visible items are checked, so a point the server hid stays hidden; at a zoom
                // without an icon an item loses its drawable and is drawn again once an icon returns.
                if (item.isVisible()) {
                    if (zoomIcon != null) {
                        item.setDrawable(zoomIcon.icon);
                        // Each offset is the interval's offset minus the item's centre offset. A
                        // centre offset of 16 and an interval offset of 4 give -12.
                        item.setOffsetX(-item.getOffsetCenterX() + zoomIcon.offsetX);
                        item.setOffsetY(-item.getOffsetCenterY() + zoomIcon.offsetY);
                        item.setVisible(true);
                    } else if (zoomIcon == null) {
                        item.setDrawable(null);
                    }
                }
            }
        }

        // The base class builds the draw list only after the drawables above are updated.
        return super.prepareDraw();
    }

    // moves the item shown in the open balloon to the end of the pending items
    public void hideBalloonIfShowingItem() {
        UserPointOverlayItem itemToFront = null;
        // With no controller, no overlay manager, or no visible balloon over one of this overlay's
        // drawn items, the pending items simply replace the drawn ones.
        if (mapController != null && mapController.getOverlayManager() != null) {
            BalloonOverlay balloonOverlay = mapController.getOverlayManager().getBalloon();
            if (balloonOverlay != null && balloonOverlay.isVisible()) {
                BalloonItem currentBalloon = balloonOverlay.getBalloonItem();
                if (currentBalloon != null && currentBalloon.isVisible()) {
                    if (items.contains(currentBalloon.getOverlayItem())) {
                        itemToFront = (UserPointOverlayItem) currentBalloon.getOverlayItem();
                    }
                }
            }
        }

        if (itemToFront == null) {
            resetOverlayItems();
        } else {
            // The balloon's item is moved only if it is also among the pending items; otherwise
            // the plain reset runs.
            int index = items3.indexOf(itemToFront);
            if (index != -1) {
                items3.remove(index);
                items3.add(itemToFront);
                int size = items.size();
                // The staged items go into f after its old elements; the loop below then drops the
                // old entries.
                items.addAll(size, items3);
                // Removing index 0 size times drops exactly the old entries, which come before the
                // appended ones. With 3 old and 4 pending items, the list holds 7 after addAll and
                // only the 4 pending ones after the loop.
                for (int i = 0; i < size; ++i) {
                    items.remove(0);
                }
                // Clearing the pending list, as resetOverlayItems also does, means the next
                // addItem calls start a fresh batch.
                items3.clear();
            } else {
                resetOverlayItems();
            }
        }
    }

    private void resetOverlayItems() {
        clearOverlayItems();
        items.addAll(items3);
        items3.clear();
    }

    /**
     * Updates the entry with this icon id in place, or appends a new one. setZoomIcon and
     * setZoomSelectedIcon use the same id lookup, so the interval and the bitmaps for one id can
     * arrive in any order.
     */
    public void setZoomInterval(int iconId, int minZoom, int maxZoom, int offsetX, int offsetY, int width, int height) {
        for (UserPointsZoomIntervalIcon icon : zoomIcons) {
            if (icon.id == iconId) {
                icon.minZoom = minZoom;
                icon.maxZoom = maxZoom;
                icon.offsetX = offsetX;
                icon.offsetY = offsetY;
                icon.width = width;
                icon.height = height;
                return;
            }
        }
        zoomIcons.add(new UserPointsZoomIntervalIcon(iconId, minZoom, maxZoom, offsetX, offsetY, width, height));
    }

    public void setZoomIcon(int iconId, BitmapDrawable icon) {
        for (UserPointsZoomIntervalIcon zoomIcon : zoomIcons) {
            if (zoomIcon.id == iconId) {
                zoomIcon.icon = icon;
                return;
            }
        }
        zoomIcons.add(new UserPointsZoomIntervalIcon(iconId, icon, null));
    }

    public void setZoomSelectedIcon(int iconId, BitmapDrawable icon) {
        for (UserPointsZoomIntervalIcon zoomIcon : zoomIcons) {
            if (zoomIcon.id == iconId) {
                zoomIcon.selectedIcon = icon;
                return;
            }
        }
        zoomIcons.add(new UserPointsZoomIntervalIcon(iconId, null, icon));
    }

    /**
     * Returns the first entry, in insertion order, whose inclusive range holds the zoom, so
     * overlapping ranges resolve to the earlier entry. With ranges 0 to 10 and then 10 to 17, zoom
     * 10 gets the first. With no match it falls back to the default entry, or to null, in which
     * case prepareDraw clears the items' drawables.
     */
    public UserPointsZoomIntervalIcon getIconForZoom(int zoom) {
        for (UserPointsZoomIntervalIcon icon : zoomIcons) {
            if (zoom >= icon.minZoom && zoom <= icon.maxZoom) {
                return icon;
            }
        }
        return getDefaultZoomIcon();
    }

    public UserPointsZoomIntervalIcon getDefaultZoomIcon() {
        for (UserPointsZoomIntervalIcon icon : zoomIcons) {
            // A bound of -1 on either end marks the default entry.
            if (icon.minZoom == -1 || icon.maxZoom == -1) {
                return icon;
            }
        }
        return null;
    }

    public BitmapDrawable getIcon() {
        return this.icon;
    }

    public void setIcon(BitmapDrawable icon) {
        this.icon = icon;
    }

    public BitmapDrawable getSelectedIcon() {
        return this.selectedIcon;
    }

    public void setSelectedIcon(BitmapDrawable icon) {
        this.selectedIcon = icon;
    }

    public int getTypeId() {
        return this.typeId;
    }

    public UserPointsCategory getCategory() {
        return this.category;
    }

    public String getTitle() {
        return this.title;
    }

    public boolean isDefaultVisible() {
        // Each int flag counts as true only when it equals exactly 1.
        return defaultVisible == 1;
    }

    public boolean isEditable() {
        return editable == 1;
    }

    public boolean isRemovable() {
        return removable == 1;
    }

    /**
     * Returns the live pending list, not a copy; it empties after each hideBalloonIfShowingItem.
     */
    public ArrayList<UserPointOverlayItem> getItems() {
        return items3;
    }

    /**
     * Staging only: the item is not drawn until hideBalloonIfShowingItem moves the pending list
     * into the drawn items.
     */
    public void addItem(UserPointOverlayItem item) {
        items3.add(item);
    }

    public ArrayList<String> getLabels() {
        return labels;
    }

    public void addLabel(String label) {
        labels.add(label);
    }
}
