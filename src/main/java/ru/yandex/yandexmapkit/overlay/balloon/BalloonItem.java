package ru.yandex.yandexmapkit.overlay.balloon;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.text.Layout;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import ru.yandex.yandexmapkit.R;
import ru.yandex.yandexmapkit.overlay.OverlayItem;
import ru.yandex.yandexmapkit.utils.GeoPoint;

import unnamed.Callback2;

/**
 * класс с дополнительными свойствами специально для отображения на балуне.
 */
@Callback2
public class BalloonItem extends OverlayItem {
    protected Bitmap normalBitmap;
    protected Bitmap pressedBitmap;
    protected float density;
    protected int width, height;
    protected int gap;
    private boolean needsRedraw = false;

    private CharSequence text;

    // хранилище callback-ов для кнопок
    Map<View,OnBalloonListener> listenersByView;

    protected TextView textView;
    private boolean pressed = false;

    private boolean selected = false;

    /**
     * {@link ru.yandex.yandexmapkit.overlay.IRender} выливая итем на карту, сдвигает контейнер
     * своих итемов на размер {@link ru.yandex.yandexmapkit.overlay.OverlayItem#getOffsetCenterX() offsetCenterX} и
     * {@link ru.yandex.yandexmapkit.overlay.OverlayItem#getOffsetCenterY() offsetCenterY},
     * а на балуне нам хочется, чтобы итем, с которым он связан находился не под центром,
     * а под хвостиком. Это поле сдвигает его еще раз на величину,
     * указанную полю {@link #tailOffset}
     */
    protected int tailOffset;
    private OnBalloonListener listener;

    protected boolean dragging = false;

    protected ViewGroup container;

    boolean animating = false;
    float scale = 100;

    private int shiftX;
    private int shiftY;
    private OverlayItem overlayItem;
    private View.OnClickListener clickListener = new BalloonItemClickListener(this);

    /**
     * Конструктор баллона
     *
     * @param context - контекст, из которого вызван конструктор
     * @param geoPoint - точка, к которой будет привязан баллон
     */
    public BalloonItem(Context context, GeoPoint geoPoint) {
        super(geoPoint, null);
        setPriority((byte)127);
        listenersByView = new HashMap<View, OnBalloonListener>();

        initViews(context);
    }

    /**
     * текст, который видим пользователь
     */
    @Callback2
    public void setText(CharSequence text) {
        this.text = text;

        if (text != null) {
            // Splitting on single spaces only; an empty text yields one empty word, so words[0]
            // always exists.
            String[] words = text.toString().split(" ", -1);
            String w = words[0];
            for (String s : words) {
                if (s.length() > w.length()) {
                    w = s;
                }
            }

            String longestWord;
            // The longest word is capped at 21 characters so one very long token cannot force an
            // unbounded minimum width.
            if (w.length() > 21) {
                longestWord = w.substring(0, 21);
            } else {
                longestWord = w;
            }

            Paint paint = new Paint();
            paint.setTextSize(textView.getTextSize());
            paint.setTypeface(textView.getTypeface());
            float width = paint.measureText(longestWord);
            // The extra 20 pixels are padding around the measured word; e.g. a word 80 px wide
            // gives a minimum width of 100.
            textView.setMinimumWidth((int) (width + 20));

            // A null text leaves the old minimum width and does not mark the balloon for redraw.
            setNeedsRedraw(true);
        }
    }

    /**
     * текст, который видим пользователь
     */
    @Callback2
    public CharSequence getText() {
        return text;
    }

    boolean isNeedsRedraw() {
        return needsRedraw;
    }

    /**
     * The overlay re-renders the bitmaps on the next prepareDraw while this flag is set, and
     * clears it after rendering.
     */
    public void setNeedsRedraw(boolean needsRedraw) {
        this.needsRedraw = needsRedraw;
    }

    /**
     * item, который привязан к баллону
     */
    @Callback2
    public OverlayItem getOverlayItem() {
        return overlayItem;
    }

    /**
     * установка  item, который привязан к баллону
     */
    @Callback2
    public void setOverlayItem(OverlayItem overlayItem) {
        this.overlayItem = overlayItem;
    }

    /**
     * Обработчик нажатий для баллона в целом
     */
    @Callback2
    public OnBalloonListener getOnBalloonListener() {
        return listener;
    }

    /**
     * Обработчик нажатий для баллона в целом
     */
    @Callback2
    public void setOnBalloonListener(OnBalloonListener listener) {
        // Requires initViews to have run, since container and textView are used without a null
        // check.
        this.listener = listener;

        // переназначим обработчик
        listenersByView.put(container, listener);
        container.setOnClickListener(clickListener);

        listenersByView.put(textView, listener);
        textView.setOnClickListener(clickListener);
    }

    /**
     * Обработчик нажатий для вью с указанным id внутри баллона
     *
     * @param id - id кнопки или другого вью из layout баллона
     * @param listener - обработчик нажатий
     */
    public void setListenerForView(int id, OnBalloonListener listener) {
        // Views not found by id are silently ignored; registering the same view again replaces its
        // listener.
        if (container != null) {
            View v = container.findViewById(id);
            if (v != null) {
                listenersByView.put(v, listener);
                v.setOnClickListener(clickListener);
            }
        }
    }

    boolean isPressed() {
        return pressed;
    }

    void setPressed(boolean pressed) {
        this.pressed = pressed;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getTailOffset() {
        return tailOffset;
    }

    public void setTailOffset(int offset) {
        this.tailOffset = offset;
    }

    public boolean isDragging() {
        return dragging;
    }

    public void setDragging(boolean dragging) {
        this.dragging = dragging;
    }

    public int getShiftX() {
        return shiftX;
    }

    public void setShiftX(int shiftX) {
        this.shiftX = shiftX;
    }

    public int getShiftY() {
        return shiftY;
    }

    public void setShiftY(int shiftY) {
        this.shiftY = shiftY;
    }

    /**
     * битмап для текущего состояния баллона
     */
    public Bitmap getCurrentBitmap() {
        // Either bitmap is null until render has produced it.
        return pressed ? pressedBitmap : normalBitmap;
    }

    /**
     * метод, надувающий балун из xml.
     *
     * @param context контекст для надувания разметки
     */
    protected void initViews(Context context) {
        ViewGroup container;
        TextView textView;

        Resources res = context.getResources();
        try {
            // Falls back to a density of 1 if display metrics cannot be read.
            density = res.getDisplayMetrics().density;
        } catch (Exception e) {
            density = 1;
        }

        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with no parent, so the balloon view is measured and laid out by hand in render.
        View layout = inflater.inflate(R.layout.balloon_default_layout, null);
        container = (ViewGroup) layout;

        textView = (TextView) layout.findViewById(R.id.balloon_text_view);

        this.container = container;
        this.textView = textView;
    }

    /**
     * @param maxWidth - максимальная ширина баллона
     * @param gap      - отступ между нижней границей бьюбла и центром OveralyItem, который к нему прикреплен
     * @return вью баллона
     */
    public View render(int maxWidth, int gap) {
        View layout = container;

        // The first pass lets the text wrap at maxWidth so the line widths can be read back
        // afterwards.
        textView.setMaxWidth(maxWidth);
        textView.setText(text);

        layout.measure(View.MeasureSpec.makeMeasureSpec(maxWidth, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

        // The measured width is clamped to maxWidth, since AT_MOST is only a hint to the layout.
        int w = (layout.getMeasuredWidth() > maxWidth) ? maxWidth : layout.getMeasuredWidth();

        layout.layout(0, 0, w, layout.getMeasuredHeight());

        // Сужаем TextView до ширины самой длинной строки
        float r = 0;
        // Relies on the text view having a Layout after the layout call above.
        Layout l = textView.getLayout();
        int linesCount = l.getLineCount();
        for (int i = 0; i < linesCount; i++) {
            r = (r < l.getLineWidth(i)) ? l.getLineWidth(i) : r;
        }
        // Shrinking to the widest wrapped line removes the empty space a wrapped paragraph leaves
        // on the right; a second measure and layout then apply the narrower width.
        textView.setMaxWidth((int) Math.ceil(r) + textView.getTotalPaddingLeft()
                + textView.getTotalPaddingRight());

        layout.measure(View.MeasureSpec.makeMeasureSpec(maxWidth, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        w = (layout.getMeasuredWidth() > maxWidth) ? maxWidth : layout.getMeasuredWidth();
        layout.layout(0, 0, w, layout.getMeasuredHeight());

        layout.setDrawingCacheEnabled(true);
        layout.buildDrawingCache(true);

        // The normal and pressed bitmaps are captured from the same view by toggling its pressed
        // state, and the cache is destroyed between them so the second capture is redrawn.
        layout.setPressed(false);
        Bitmap db = layout.getDrawingCache();
        if (db != null) {
            // The bitmap is copied because the drawing cache is destroyed right after.
            normalBitmap = Bitmap.createBitmap(db);
        }
        layout.destroyDrawingCache();

        layout.setPressed(true);
        db = layout.getDrawingCache();
        if (db != null) {
            pressedBitmap = Bitmap.createBitmap(db);
        }

        layout.setDrawingCacheEnabled(false);
        layout.destroyDrawingCache();
        layout.setPressed(false);

        // Throws if the first capture failed, since normalBitmap would be null; height includes
        // the gap below the bubble.
        this.height = normalBitmap.getHeight() + gap;
        this.width = normalBitmap.getWidth();
        // The default tail position is 15 dp from each side subtracted from the width; e.g. width
        // 200 at density 2 gives 200 - 60 = 140.
        this.tailOffset = width - ((int) (density * 15)) * 2;
        this.gap = gap;

        return container;
    }

    /**
     * Обработать событие {@link android.view.MotionEvent}
     *
     * @param event событие
     * @return true, если событие обработано, иначе false
     */
    public boolean dispatchTouch(MotionEvent event) {
        // Works on a copy so the caller's event coordinates stay untouched.
        MotionEvent correctedEvent =  MotionEvent.obtain(event);
        // Moves the event from screen coordinates into the balloon view's own coordinates, using
        // the tail offset and height as the anchor.
        correctedEvent.offsetLocation(-getScreenPoint().getX() + getTailOffset() +
                getOffsetCenterX(), -getScreenPoint().getY() +  getHeight() + getOffsetCenterY());
        return container.dispatchTouchEvent(correctedEvent);
    }

}
