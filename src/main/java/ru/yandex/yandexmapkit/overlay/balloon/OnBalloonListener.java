package ru.yandex.yandexmapkit.overlay.balloon;

import android.view.View;

import unnamed.Callback2;

/**
 * Callbacks arrive for clicks on registered views and at the start and end of the show animation.
 */
@Callback2
public interface OnBalloonListener {
    /**
     * Событие показа баллона
     * @see BalloonItem#setOnBalloonListener(OnBalloonListener)
     * @see BalloonItem#setListenerForView(int, OnBalloonListener)
     * @param balloon баллон, на котором произошло событие
     */
    @Callback2
    void onBalloonShow(BalloonItem balloon);

    /**
     * Событие скрытия баллона
     * @see BalloonItem#setOnBalloonListener(OnBalloonListener)
     * @see BalloonItem#setListenerForView(int, OnBalloonListener)
     * @param balloon баллон, на котором произошло событие
     */
    @Callback2
    void onBalloonHide(BalloonItem balloon);

    /**
     * Событие начала анимации баллона.
     * @see BalloonItem#setOnBalloonListener(OnBalloonListener)
     * @param balloon элемент слоя, на котором произошло событие
     */
    @Callback2
    void onBalloonAnimationStart(BalloonItem balloon);

    /**
     * Событие конца анимации баллона.
     * @see BalloonItem#setOnBalloonListener(OnBalloonListener)
     * @param balloon элемент слоя, на котором произошло событие
     */
    @Callback2
    void onBalloonAnimationEnd(BalloonItem balloon);

    /**
     * Событие нажатия на любой View, установленный как listener
     *
     * @param balloon элемент слоя, внутри которого произошло событие
     * @param view вью, на которое нажали
     */
    @Callback2
    void onBalloonViewClick(BalloonItem balloon, View view);
}
