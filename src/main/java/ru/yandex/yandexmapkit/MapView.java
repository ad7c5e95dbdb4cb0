/*
 * Android view that shows the map and owns the MapController that drives it. The constructor
 * prepares the traffic render paints in native code, records the creating thread and builds the
 * controller. The built-in on-screen buttons are created lazily by the first show call and then
 * toggled through the controller. Repaint requests run the native repaint at once on the creating
 * thread and are posted to the view from other threads.
 */
package ru.yandex.yandexmapkit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Build;
import android.view.View;

import java.util.Arrays;
import java.util.List;

import ru.yandex.core.KDView;

import unnamed.Callback2;

public class MapView extends KDView implements MapViewInterface {


    private static final String ANDROID_NAMESPACE = "http://schemas.android.com/apk/res/android";
    private static final String STATIC_MAP = "static";
    private static final String API_KEY = "apiKey";

    /**
     * Reused by notifyRepaint so a post from another thread does not allocate a new task each
     * time.
     */
    final Runnable repaintRunnable = new Runnable() {
        public void run() {
            MapView.doNotifyRepaint();
        }
    };

    /**
     * Управление этим же view.
     */
    private final MapController mMapController;

    /**
     * Компонента для отрисовки плашек и кнопок на карте.
     */
    private View screenButtons;
    /**
     * The thread that built the view; notifyRepaint compares against it.
     */
    private final Thread mainThread;
    private final String apiKey;

    /** Конструктор из кода */
    public MapView(Context context) {
        super(context);
        // Done before the controller is built, so the paints are set when the controller starts.
        cacheJamsRenderResources();
        mainThread = Thread.currentThread();
        // Views built from code carry no API key, so getApiKey returns null for them.
        this.apiKey = null;
        this.mMapController = new MapController(this, this, this.getViewProxy());
    }

    @Override
    public void onDestroy() {
        // The controller is shut down before the base view is destroyed.
        mMapController.onDestroy();
        super.onDestroy();
    }

    /**
     * <p>Кнопки на карте - это компонента, обеспечивающая создание кнопач,
     * прикрепленных к какой-то части экрана.
     * Данный метод отвечает за отображение этих кнопок.</p>
     * <p>Для расположения кнопок на экране можно использовать
     * окружающую данный вид MapView и менять его разметку.
     * Например, применяя ключ android:layout_alignParentBottom="true".</p>
     */
    @Callback2
    public void showBuiltInScreenButtons(boolean isShow) {
        // The buttons view is created on the first call that shows it; hiding before that does
        // nothing.
        if (isShow) {
            if (screenButtons == null) {
                screenButtons = getMapController().initializeScreenButtons();
            }

            // Clears the will-not-draw flag so the buttons view gets its draw calls.
            screenButtons.setWillNotDraw(false);
            screenButtons.setVisibility(View.VISIBLE);
        } else if (screenButtons != null) {
            // Hides the buttons but keeps them, so a later show reuses the same view.
            screenButtons.setVisibility(View.INVISIBLE);
        }
    }

    @Callback2
    public void showJamsButton(boolean isShow) {
        // Makes sure the buttons exist before the controller toggles one of them; the same check
        // is in showFindMeButton and showZoomButtons.
        if (screenButtons == null) {
            screenButtons = getMapController().initializeScreenButtons();
        }

        getMapController().showJamsButton(isShow);
    }

    @Callback2
    public void showFindMeButton(boolean isShow) {
        if (screenButtons == null) {
            screenButtons = getMapController().initializeScreenButtons();
        }

        getMapController().showFindMeButton(isShow);
    }

    @Callback2
    public void showZoomButtons(boolean isShow) {
        if (screenButtons == null) {
            screenButtons = getMapController().initializeScreenButtons();
        }

        getMapController().showZoomButtons(isShow);
    }


    @Override
    @Callback2
    public MapController getMapController() {
        return mMapController;
    }

    public String getApiKey() {
        return apiKey;
    }


    /**
     * Builds a stroke paint with round caps and a fill paint, both antialiased and dithered, and
     * hands them to native code with the ARGB_8888 config.
     */
    private void cacheJamsRenderResources() {
        Paint strokePaint = new Paint(Paint.FILTER_BITMAP_FLAG);
        strokePaint.setAntiAlias(true);
        strokePaint.setDither(true);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);

        Paint fillPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
        fillPaint.setAntiAlias(true);
        fillPaint.setDither(true);
        fillPaint.setStyle(Paint.Style.FILL);

        cacheJamsRenderResources(strokePaint, fillPaint, Bitmap.Config.ARGB_8888);
    }

    @Override
    public void notifyRepaint() {
        // On the creating thread the repaint runs right away; elsewhere it is posted to run later
        // on the view's thread.
        if (Thread.currentThread().equals(mainThread)) {
            doNotifyRepaint();
        }
        else {
            post(repaintRunnable);
        }
    }

    @Override
    protected int getViewProxyType() {
        return 1;
    }

    static native void doNotifyRepaint();
    private static native void cacheJamsRenderResources(Paint strokePaint, Paint fillPaint, Bitmap.Config bitmapConfig);

    /**
     * Lowercase model names, compared against the lowercased Build.MODEL.
     */
    private static final List<String> disableRotationModels = Arrays.asList(
            "htc desire",
            "nexus one",
            "htc legend",
            "lg-p500"
    );

    @Override
    protected int getGestureDispatcherConfig() {
        final String currentModel = Build.MODEL.toLowerCase();
        // The model name must match a list entry exactly; a name that only contains an entry does
        // not match.
        final boolean isDisableRotation = disableRotationModels.indexOf(currentModel) != -1;

        // Returns config 3 for the listed models and 1 for all others.
        return isDisableRotation ? 3 : 1;
    }
}
