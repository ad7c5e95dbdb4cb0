package com.yandex.promolib;

import android.app.Activity;
import android.content.Context;

import unnamed.BannerBundles;

public final class YPLAdPromoter {
    private static final String TAG = YPLAdPromoter.class.getSimpleName();
    private static YPLAdPromoter mINSTANCE = null;
    private YPLAdPromoterImpl mYPLImpl = null;

    private YPLAdPromoter(Context context) {
        mYPLImpl = new YPLAdPromoterImpl(context);
    }

    /**
     * Synchronized, so only one instance is created. The context from the first call is kept, and
     * later arguments are ignored.
     */
    public static final synchronized YPLAdPromoter getInstance(Context context) {
        if (mINSTANCE == null) {
            BannerBundles.checkPromoLibAvailable();
            mINSTANCE = new YPLAdPromoter(context);
        }
        return mINSTANCE;
    }

    /**
     * Функция указывает на тот факт, что вызывающее приложение находится
     * в промежутке между onResume и onPause и является активным.
     */
    public final void activateContent(Activity activity) {
        mYPLImpl.activateContent(activity);
    }

    /**
     * Функция деактивирует контент. Вызывать в функции onPause.
     */
    public final void deactivateContent(Activity activity) {
        mYPLImpl.deactivateContent(activity);
    }

    /**
     * Функция накладывает переданные конфигурационные данные на текущую конфигурацию.
     * Пустая конфигурация (null) игнорируется.
     */
    public static final void tuneByConfig(YPLConfiguration config) {
        if (config != null) {
            YPLAdPromoterImpl.tuneByConfig(config);
        }
    }

    /**
     * Создание новой конфигурации
     */
    public static final YPLConfiguration newConfig() {
        return new YPLConfiguration();
    }

    /**
     * Returns the shared mutable configuration itself, not a copy.
     */
    public static YPLConfiguration getCurrentConfiguration() {
        return YPLAdPromoterImpl.mCurrentConfiguration;
    }

    public static final String getUUID() {
        return YPLAdPromoterImpl.mCurrentConfiguration.getUUID();
    }

    /**
     * Сбрасывает время последней паузы.
     */
    public static final void rollBackTimeLeftToThePast() {
        YPLActivityBackgroundManager.resetPauseTime();
    }
}
