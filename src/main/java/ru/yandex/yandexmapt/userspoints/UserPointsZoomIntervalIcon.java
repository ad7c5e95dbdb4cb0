package ru.yandex.yandexmapt.userspoints;

import android.graphics.drawable.BitmapDrawable;

/**
 * One icon of a user-point category for a range of map zooms (both ends included), with the
 * offset of its anchor from the icon centre and the icon size. A range of -1 marks the icon used
 * at zooms no range covers.
 */
public class UserPointsZoomIntervalIcon {

    public int id;
    public int minZoom;
    public int maxZoom;
    public int offsetX;
    public int offsetY;
    public int width;
    public int height;
    public BitmapDrawable icon;
    public BitmapDrawable selectedIcon;

    /**
     * minZoom and maxZoom are both inclusive. offsetX and offsetY are measured from the icon
     * centre.
     */
    public UserPointsZoomIntervalIcon(int id, int minZoom, int maxZoom, int offsetX, int offsetY, int width, int height) {
        this.id = id;
        this.minZoom = minZoom;
        this.maxZoom = maxZoom;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.width = width;
        this.height = height;
    }

    /**
     * An icon that arrives before its range has no range yet.
     */
    public UserPointsZoomIntervalIcon(int id, BitmapDrawable icon, BitmapDrawable selectedIcon) {
        // The range is -1 to -1 until a real one is set, with zero offsets and size.
        this(id, -1, -1, 0, 0, 0, 0);
        this.icon = icon;
        this.selectedIcon = selectedIcon;
    }
}
