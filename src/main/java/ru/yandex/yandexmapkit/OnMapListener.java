/*
 * Callback interface for map events: touch actions arrive as MapEvent objects, and camera azimuth,
 * rotation mode and centering state changes arrive as plain values.
 */
package ru.yandex.yandexmapkit;

import unnamed.Callback2;

/**
 * Наблюдатель событий карты.
 */
@Callback2
public interface OnMapListener {

    /**
     * Событие тача на карте.
     */
    @Callback2
    void onMapActionEvent(MapEvent mapEvent) ;

    /**
     * Camera rotation mode codes, declared next to onCameraRotateModeChanged, whose int argument
     * carries a mode.
     */
    int CAMERA_ROTATION_OFF = 0;
    int CAMERA_ROTATION_COMPASS = 1;
    int CAMERA_ROTATION_GPS = 2;

    @Callback2
    public void onCameraAzimuthChanged( float angle );

    @Callback2
    public void onCameraRotateModeChanged( int mode );

    @Callback2
    public void onCameraCenterStateChanged( boolean state );

}
