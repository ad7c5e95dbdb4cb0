package ru.yandex.yandexmapkit.overlay.balloon;

import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.List;

import ru.yandex.yandexmapkit.MapController;
import ru.yandex.yandexmapkit.overlay.Overlay;
import ru.yandex.yandexmapkit.overlay.OverlayItem;
import ru.yandex.yandexmapkit.utils.GeoPoint;
import ru.yandex.yandexmapkit.utils.ScreenPoint;
import ru.yandex.yandexmapkit.utils.Utils;

import unnamed.Callback2;

/**
 * Отверлей, который выводит сообщения в виде пузысей на карту
 */
@Callback2
public class BalloonOverlay extends Overlay {

    private ViewGroup container;
    private boolean pendingUpdate = false;
    private boolean touchActive = false;

    public static int animationDuration = 400;

    private BalloonItem balloonItem;
    BalloonRender render;
    /**
     * Конструктор балуна
     *
     * @param mapController контроллер карты
     */
    public BalloonOverlay(MapController mapController) {
        super(mapController);
        // Priority 126 is one below the balloon item's own 127.
        setPriority((byte) 126);
        container = new FrameLayout(mapController.getContext());
        mapController.getParentViewGroup().addView(container);
        // The container only hosts the balloon view for measuring and dispatch; it is kept
        // invisible and the balloon is drawn from its bitmaps.
        container.setVisibility(View.INVISIBLE);

        Context context = mapController.getMapView().getContext();

        render = new BalloonRender(mapController);
        setIRender(render);

        balloonItem = new BalloonItem(context, new GeoPoint(0.0, 0.0));
        addOverlayItem(balloonItem);
    }

    /**
     * Элемент балуна
     *
     * @return элемент балуна
     */
    @Callback2
    public BalloonItem getBalloonItem() {
        // Assumes the item list is never empty and its first item is a BalloonItem.
        return (BalloonItem) getOverlayItems().get(0);
    }

    @Callback2
    public void setBalloonItem(BalloonItem balloonItem) {
        // The item is replaced only when both the overlay and the new item are visible; otherwise
        // the call does nothing.
        if (isVisible() && balloonItem != null && balloonItem.isVisible()) {
            items.clear();
            addOverlayItem(balloonItem);
            // Marks that the next prepareDraw must render, position and animate the new balloon.
            pendingUpdate = true;
        }
    }

    @Override
    public void setVisible(boolean visible) {
        super.setVisible(visible);
    }

    //reassemble list of items for rendering
    @Override
    public List<OverlayItem> prepareDraw() {
        prepareDrawItems.clear();
        if (!isVisible()) {
            return prepareDrawItems;
        }

        BalloonItem balloonItem = getBalloonItem();
        // Rendering happens here so the bitmaps and sizes exist before the visibility check below.
        if ((balloonItem != null)
                && (pendingUpdate || balloonItem.isNeedsRedraw())) {
            prepareBalloon(balloonItem);
        }

        for (OverlayItem oi : items) {
            BalloonItem item = (BalloonItem) oi;
            // Items are skipped while an update is pending, or when they have neither a drawable
            // nor text.
            if (pendingUpdate || !item.isVisible()
                    || ((item.getDrawable() == null) && (item.getText() == null || item.getText().length() == 0))) {
                continue;
            }
            ScreenPoint sp_center = item.getScreenPoint();
            sp_center = mapController.getScreenPoint(item.getPoint(), sp_center);
            item.setScreenPoint(sp_center);
            int drawableOffsetX = -item.getOffsetX() - item.getOffsetCenterX();
            int drawableOffsetY = -item.getOffsetY() - item.getOffsetCenterY();

            int sx = (int) sp_center.getX();
            int sy = (int) sp_center.getY();

            int x = (int) (sx + drawableOffsetX - item.getTailOffset());
            // The bubble's top sits above the anchor by its height plus the tail height; this
            // rectangle is culled against the map view bounds.
            int y = (int) (sy + drawableOffsetY - item.getHeight() - render.tailHeight);
            int w = (int) (drawableOffsetX + sx + item.getWidth() - item.getTailOffset() - x);
            int h = (int) (drawableOffsetY + sy - y);

            if (Utils.rectsIntersect(x, y, w, h, 0, 0,
                    mapController.getMapView().getWidth(), mapController.getMapView().getHeight())) {
                prepareDrawItems.add(item);
            }
        }
        return getPrepareDrawList();
    }

    /**
     * Обработчик события опускания пальца на экран
     * @param x координата точки нажатия
     * @param y координата точки нажатия
     * @return обработано ли событие
     */
    @Override
    public boolean onDown(float x, float y) {
        for (OverlayItem oi : getPrepareDrawList()) {
            BalloonItem item = (BalloonItem) oi;
            if (item != null) {
                // Only the first balloon under the finger is pressed; touchActive lets onUp know a
                // press began here.
                if (hitTest(item, (int) x, (int) y)) {
                    item.setSelected(true);
                    item.setPressed(true);
                    touchActive = true;
                    mapController.notifyRepaint();
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Обработчик события поднятия пальца
     * @param x координата точки отпускания
     * @param y координата точки отпускания
     * @return обработано ли событие
     */
    @Override
    public boolean onUp(float x, float y) {
        boolean handled = false;
        for (OverlayItem oi : getPrepareDrawList()) {
            BalloonItem item = (BalloonItem) oi;
            if (item != null) {
                // handled reflects only the last item checked.
                handled = hitTest(item, (int) x, (int) y);
                if (touchActive) {
                    item.setSelected(false);
                    item.setPressed(false);
                    if (item.getOnBalloonListener() != null) {
                    }
                }
                mapController.notifyRepaint();
            }
        }
        touchActive = false;
        return handled;
    }

    /**
     * Передать в баллон событие {@link android.view.MotionEvent#ACTION_DOWN} и {@link android.view.MotionEvent#ACTION_UP},
     * которое предназначалось вью внутри баллона
     *
     * @param x координата точки нажатия на экран по оси x
     * @param y координата точки нажатия на экран по оси y
     */
    private boolean dispatchTap(float x, float y) {
        for (OverlayItem item : getPrepareDrawList()) {
            BalloonItem bi = (BalloonItem) item;
            if ((bi != null) && (hitTest(bi, (int) x, (int) y))) {
                // The tap is replayed as a synthetic down and up pair so views inside the balloon
                // receive a normal click.
                long time = SystemClock.uptimeMillis();
                MotionEvent ev = MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0);
                bi.dispatchTouch(ev);
                ev = MotionEvent.obtain(time,SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0);
                bi.dispatchTouch(ev);
                return true;
            }
        }
        return false;
    }

    /**
     * Обработчик события долгого касания
     *
     * @param x координата точки нажатия
     * @param y координата точки нажатия
     * @return обработанно ли событие
     */
    @Override
    public boolean onLongPress(float x, float y) {
        return dispatchTap(x, y);
    }

    /**
     * Обработчик события нажатия. Для обработки используются {@link android.view.MotionEvent} с типом
     * {@link android.view.MotionEvent#ACTION_DOWN} & {@link android.view.MotionEvent#ACTION_UP}
     *
     * @param x координата нажатия на экран
     * @param y координата нажатия на экран
     * @return true если событие обработано
     */
    @Override
    public boolean onSingleTapUp(float x, float y) {
        return dispatchTap(x, y);
    }

    /**
     * Обработчик события двойного клика
     *
     * @param x координата точки нажатия
     * @param y координата точки нажатия
     * @return обработанно ли событие
     */
    @Override
    public boolean onDoubleTap(float x, float y) {
        return dispatchTap(x, y);
    }

    @Override
    public boolean onScroll(float x, float y, float dx, float dy) {
        x += dx;
        y += dy;

        for (OverlayItem oi : getPrepareDrawList()) {
            BalloonItem item = (BalloonItem) oi;
            if (item == null) continue;

            // Checks whether the offset point lies inside the balloon; pressing changes to follow
            // whether the finger is still inside.
            if (hitTest(item, (int) dx, (int) dy)) {
                if (!hitTest(item, (int) x, (int) y)) {
                    item.setPressed(false);
                }
                mapController.notifyRepaint();
                return true;
            } else if (hitTest(item, (int) x, (int) y)) {
                item.setPressed(true);
                mapController.notifyRepaint();
                return true;
            }
        }
        return false;
    }

    /**
     * Заполнение и рендеринг баллона
     *
     * @param item built-in item
     */
    private void prepareBalloon(BalloonItem item) {
        if (pendingUpdate || item.isNeedsRedraw()) {
            // The balloon may be as wide as the map view minus the tail margin, with the tail
            // height as the gap below it.
            View layout = item.render(getMapController().getMapView().getWidth()
                    - render.tailMargin, render.tailHeight);
            positionBalloon(item);
            // Animation only starts for a newly set balloon, not for an ordinary redraw.
            if (pendingUpdate) {
                startAnimation(item);
                pendingUpdate = false;
            }
            item.setNeedsRedraw(false);
            // The container holds only the latest balloon view.
            container.removeAllViews();
            container.addView(layout);
        }
    }

    /**
     * Определяет координату отображения баллона на экране.
     * <p/>
     * Если баллон слезает с экрана, то карту надо сдвинуть
     *
     * @param item баллон
     */
    private void positionBalloon(BalloonItem item) {
        ScreenPoint sp_center = mapController.getScreenPoint(item.getPoint());
        int dx = (int) sp_center.getX() - item.getOffsetX() - item.getOffsetCenterX();
        int dy = (int) sp_center.getY() - item.getOffsetY() - item.getOffsetCenterY();

        int gap = (int) (10 * render.getDensity());
        int tmp = (int) (20 * render.getDensity());

        boolean changed = false;
        // ax and ay start at the view centre; if the balloon does not fit, they are moved and the
        // map is animated to that point.
        int ay = mapController.getMapView().getHeight() >> 1;
        int ax = mapController.getMapView().getWidth() >> 1;
        // The balloon would stick out past the top edge, so the centre moves up by the overflow
        // plus the gap.
        if (dy - item.getHeight() - render.tailHeight < 0) {
            // баллон не помещается сверху
            int y = dy - item.getHeight() - render.tailHeight;
            ay = ay + y - gap;
            changed = true;
        } else if (dy > mapController.getMapView().getHeight() - render.tailWidth) {
            // Near the bottom edge the shift also adds half the linked item's icon height; this
            // needs a linked overlay item.
            int d = (int) ((item.getOverlayItem().getDrawable() != null) ?
                    (item.getOverlayItem().getDrawable().getIntrinsicHeight() >> 1) : 0);
            ay = ay + d + (dy - mapController.getMapView().getHeight() + render.tailWidth) + gap;
            changed = true;
        }

        int lim = mapController.getMapView().getWidth() - render.tailMargin;
        // Near the right edge the tail moves right, but no closer than 20 dp to the bubble edge;
        // the rest is made up by shifting the map.
        if (dx + (item.getWidth() >> 1) > lim - gap) {
            item.setTailOffset(dx + item.getWidth() - lim + gap);
            if (item.getTailOffset() > item.getWidth() - tmp) {
                item.setTailOffset(item.getWidth() - tmp);
                ax = ax + dx + item.getWidth() - lim + gap - (item.getWidth() - tmp);
                changed = true;
            }
        } else if (dx - (item.getWidth() >> 1) < gap) {
            // The left edge is handled the same way, with the tail kept at least 20 dp in from the
            // left.
            item.setTailOffset(dx - gap);
            if (item.getTailOffset() < tmp) {
                item.setTailOffset(tmp);
                ax = ax - (tmp - (dx - gap));
                changed = true;
            }
        } else {
            item.setTailOffset(item.getWidth() >> 1);
        }

        // The map moves only for a new balloon and only when rotation is off.
        if (changed && pendingUpdate && !mapController.isRotationEnabled()) {
            getMapController().setPositionAnimationTo(mapController.get23Point(new ScreenPoint(ax, ay)));
        }
    }

    /**
     * Проверяет на вхождение точки в баллон с учетом хвостика
     *
     * @param item баллон
     * @param x координата точки по оси x
     * @param y координата точки по оси y
     * @return true, если точка попадает в баллон
     */
    private boolean hitTest(BalloonItem item, int x, int y) {
        ScreenPoint sp_center = item.getScreenPoint();
        int drawableOffsetY = -item.getOffsetY() - item.getOffsetCenterY();
        int drawableOffsetX = -item.getOffsetX() - item.getOffsetCenterX();

        int sx = (int) sp_center.getX();
        int sy = (int) sp_center.getY();

        int x0 = (int) (sx + drawableOffsetX - item.getTailOffset());
        int y0 = (int) (sy + drawableOffsetY - item.getHeight() - render.tailHeight);
        int w = (int) (drawableOffsetX + sx + item.getWidth() - item.getTailOffset() - x0);
        // The height excludes the tail, so touches on the tail area do not count as hits.
        int h = (int) (drawableOffsetY + sy - render.tailHeight - y0);

        return Utils.rectContainsPoint(x0, y0, w, h, x, y);
    }

    /**
     * Начало анимации
     *
     * @param item - рисуемый баллон
     */
    private void startAnimation(final BalloonItem item) {
        item.animating = true;
        // The animation starts at 10 dp expressed as percent scale and is then driven by
        // BalloonAnimator on the UI thread.
        item.scale = 10 * render.getDensity();
        final OnBalloonListener listener = item.getOnBalloonListener();
        if (listener != null) {
            listener.onBalloonAnimationStart(item);
        }

        BalloonAnimator animator=new BalloonAnimator(this,item,listener);

        mapController.getMapView().post(animator);
    }

}
