/*
 * Shows a widget layer's map objects as points whose tap-balloons carry styled text and inline
 * icons, and turns balloon taps into web or intent actions. WidgetLayer's constructor calls
 * hideBalloonIfShowingItem, which here loads the fallback icon. createOverlayItems then builds one
 * overlay item and balloon per element that has a point. updateIcons assigns zoom-specific
 * drawables from the cached styles. The layer listens to every balloon it creates; balloon text
 * comes from the element icon's header and text labels, with the title or subtitle as fallback.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;
import android.text.style.TextAppearanceSpan;
import android.util.Log;
import android.view.View;

import java.util.List;

import ru.yandex.yandexmapkit.overlay.OverlayItem;
import ru.yandex.yandexmapkit.overlay.balloon.BalloonItem;
import ru.yandex.yandexmapkit.overlay.balloon.OnBalloonListener;
import ru.yandex.yandexmapkit.utils.Point;
import ru.yandex.yandexmapkit.widgets.engine.data.WidgetIcon;
import ru.yandex.yandexmapkit.widgets.engine.data.WidgetStyle;
import ru.yandex.yandexmapt.widgets.YmWebActivity;

public class BalloonLayer extends WidgetLayer<ButtonElement> implements OnBalloonListener
{
    /**
     * Fallback drawable for items without a style key; assigned during the base constructor, so it
     * exists before setLayer can create items.
     */
    private Drawable defaultIcon;

    public BalloonLayer(WidgetOverlay manager, int layerId) {
        super(manager, layerId);
    }

    /**
     * Called from the WidgetLayer constructor before this class's constructor body runs; used here
     * only to fetch the default icon from the map controller's drawable cache.
     */
    @Override
    protected void hideBalloonIfShowingItem() {
        super.hideBalloonIfShowingItem();
        defaultIcon = manager.getMapController().getBitmapDrawableManager().getDrawable(R.drawable.b_icon);
    }

    @Override
    protected void createOverlayItems(){
        // Elements without a point are skipped, so the overlay can hold fewer items than the layer
        // data.
        List<ButtonElement> items = getLayerData().getItems();
        BalloonItem balloonItem;
        // Zoom is truncated to an int, e.g. 12.7 becomes 12, matching the integer zoom levels that
        // styles were loaded for.
        int currentZoom = (int)getMapController().getZoom();

        for (ButtonElement item: items){
            if (item.getPoint() != null){

                WidgetOverlayItem overlayItem = new WidgetOverlayItem(item, null, currentZoom);
                // Screen position comes from the current map projection; resampleItems recomputes
                // it later.
                overlayItem.setScreenPoint(getMapController().getScreenPoint(item.getPoint()));
                balloonItem = buildBalloon(item);
                overlayItem.setBalloonItem(balloonItem);
                balloonItem.setOnBalloonListener(this);

                // The balloon offset comes from the style's point for this zoom; items whose style
                // id has no cached content keep the default offset.
                if (overlayItem.getStyleKey() != null) {
                    WidgetStyleContent content = getStyle(overlayItem.getStyleKey());
                    if (content != null) {
                        Point point = content.getPoint(currentZoom);
                        balloonItem.setOffsetX((int) point.x);
                        balloonItem.setOffsetY((int) point.y);
                    }
                }
                addOverlayItem(overlayItem);
            }
        }
    }

    @Override
    public void updateIcons() {
        // All overlay items share one truncated zoom value read once per call.
        int zoom = (int) getMapController().getZoom();
        for (OverlayItem item : getOverlayItems()) {
            updateItemIcon((WidgetOverlayItem) item, zoom);
        }
    }

    /**
     * Takes the drawable from the cached style content for this zoom, decoded against the app
     * resources; an item without a style key gets defaultIcon and a debug log line.
     */
    private void updateItemIcon(WidgetOverlayItem item, int currentZoom) {
        String styleKey = item.getStyleKey();
        if (styleKey != null){
            WidgetStyleContent content = getStyle(styleKey);
            item.setDrawable(content.getIcon(currentZoom).getDrawable
                    (getMapController().getContext().getResources()));
        }
        else {
            Log.d("Widgets", "prepareItemIcon: " + item + " " + currentZoom + " got not style");
            item.setDrawable(defaultIcon);
        }
    }

    /**
     * Builds the text in two builders: stringAll for header labels and stringAll1 for text labels,
     * joined at the end. A label with flag 0 adds its text, and flag 1 adds one space carrying an
     * ImageSpan of the style's icon at the current zoom; other flags add nothing. success records
     * whether either label list was non-empty, which chooses between label text and the
     * title/subtitle fallback.
     */
    private BalloonItem buildBalloon(ButtonElement data) {
        BalloonItem balloonItem = new BalloonItem(getMapController().getContext(), data.getPoint());
        int currentZoom = (int) getMapController().getZoom();
        boolean success = false;

        SpannableStringBuilder stringAll = new SpannableStringBuilder();
        SpannableStringBuilder stringAll1 = new SpannableStringBuilder();
        StyledLabel styledLabel;

        Context context = getMapController().getContext();

        if (data.getIcon() != null) {
            if (data.getIcon().getHeaderLabels() != null && data.getIcon().getHeaderLabels().size() > 0) {
                for (int i = 0; i < data.getIcon().getHeaderLabels().size(); i++) {
                    styledLabel = data.getIcon().getHeaderLabels().get(i);
                    if (styledLabel.getFlags() == 0) {
                        stringAll.append(styledLabel.getText());
                    } else if (styledLabel.getFlags() == 1) {
                        WidgetStyle style = styledLabel.getStyle();
                        // The style is closed in finally even when loading throws
                        // ContentLoadException; in that case the label adds nothing and the error
                        // is logged.
                        try {
                            WidgetIcon icon = style.getIconAtZoomLevel(currentZoom);
                            if (icon != null) {
                                byte[] buffer = icon.getData();
                                Bitmap bm = BitmapFactory.decodeByteArray(buffer, 0, buffer.length);
                                MapUiUtils.appendSpanText(stringAll, " ",
                                        new ImageSpan(context, bm, DynamicDrawableSpan.ALIGN_BASELINE));
                                icon.close();
                            }
                        }
                        catch (ContentLoadException e){
                            Log.e("Widgets", "makeBalloon exception: ", e);
                        }
                        finally {
                            if (style != null){
                                style.close();
                            }
                        }
                    }
                }
                // The BalloonHeader appearance covers the whole header range built so far.
                stringAll.setSpan(
                        new TextAppearanceSpan(context, R.style.BalloonHeader),
                        0, stringAll.length(),
                        Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                success = true;
            }
            if (data.getIcon().getTextLabels() != null && data.getIcon().getTextLabels().size() > 0) {
                // The newline is added even when there were no header labels, so a balloon with
                // text labels only starts with an empty line.
                stringAll1.append("\n");
                for (int i = 0; i < data.getIcon().getTextLabels().size(); i++) {
                    styledLabel = data.getIcon().getTextLabels().get(i);
                    if (styledLabel.getFlags() == 0) {
                        stringAll1.append(styledLabel.getText());
                    } else if (styledLabel.getFlags() == 1) {
                        WidgetStyle style = styledLabel.getStyle();
                        try{
                            WidgetIcon icon = style.getIconAtZoomLevel(currentZoom);
                            if (icon != null) {
                                byte[] buffer = icon.getData();

                                Bitmap bm = BitmapFactory.decodeByteArray(buffer, 0, buffer.length);
                                MapUiUtils.appendSpanText(stringAll1, " ",
                                        new ImageSpan(context, bm, DynamicDrawableSpan.ALIGN_BASELINE));
                                icon.close();
                            }
                        }
                        catch (ContentLoadException e){
                            Log.e("Widgets", "makeBalloon exception: ", e);
                        }
                        finally {
                            if (style != null){
                                style.close();
                            }
                        }
                    }
                }
                stringAll1.setSpan(
                        new TextAppearanceSpan(context, R.style.BalloonText),
                        0, stringAll1.length(),
                        Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                success = true;
            }
        }
        // Used when the icon is missing or both label lists are null or empty: a non-empty title
        // wins; otherwise a non-null subtitle is used, even if empty.
        if (!success) {
            if (data.getTitle() != null && data.getTitle().length() > 0) {
                stringAll.append(data.getTitle());
            } else if (data.getSubtitle() != null) {
                stringAll.append(data.getSubtitle());
            }
        }
        // Text labels follow the header or the fallback title; stringAll1 is empty when there were
        // no text labels.
        stringAll.append(stringAll1);

        balloonItem.setText(stringAll);
        return balloonItem;
    }

    @Override
    public void onBalloonViewClick(BalloonItem item, View view) {
        // A non-blank caption wins over the hint and is opened in YmWebActivity under the extra
        // "ymlayers.url"; whitespace-only values count as absent.
        ButtonElement data = ((WidgetOverlayItem) item.getOverlayItem()).getData();

        if (data.getCaption() != null && data.getCaption().trim().length() > 0) {
            Intent i = new Intent().setClass(getMapController().getContext(), YmWebActivity.class);
            i.putExtra("ymlayers.url", data.getCaption());
            getMapController().getContext().startActivity(i);
        } else if (data.getHint() != null && data.getHint().trim().length() > 0) {
            // The hint's key prefix selects the widget config, and the full hint selects a section
            // within it; if no section matches, the tap does nothing.
            String key = WidgetController.getKeyPrefix(data.getHint());
            WidgetPayload config = manager.getWidgetConfig(key);
            WidgetSection section = config.findElement(data.getHint());

            if (section == null)
                return;

            // Priority 1 runs a web action and 2 an intent action; any other value is only logged.
            switch (section.getPriority()) {
                case 1:
                    manager.startWebAction(manager.getWidget(key), section, data);
                    break;
                case 2:
                    manager.startIntentAction(manager.getWidget(key), section, data);
                    break;
                default:
                    Log.e("Widgets", "onStartAction: error in action.getTarget(): " +
                            section.getPriority());
            }
        }
    }

    @Override
    public void onBalloonShow(BalloonItem item) {}

    @Override
    public void onBalloonHide(BalloonItem item) {}

    @Override
    public void onBalloonAnimationStart(BalloonItem item) {
    }

    @Override
    public void onBalloonAnimationEnd(BalloonItem item) {
        // The map activity is notified each time a balloon animation ends.
        manager.mapActivity.onBalloonShown();
    }
}
