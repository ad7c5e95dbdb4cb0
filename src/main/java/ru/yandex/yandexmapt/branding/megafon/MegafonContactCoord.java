package ru.yandex.yandexmapt.branding.megafon;

/**
 * Coordinates of a contact as the locator answers them: the position (lat, lon), the radius point
 * (rlat, rlon) and the text shown with them. Read by MegafonContact.applyCoordinates.
 */
public class MegafonContactCoord {
    public double lat;
    public double lon;
    public double rlat;
    public double rlon;
    public String description;

    /**
     * Only the text has an accessor. The coordinates are read from the public fields.
     */
    public String getDescription() {
        return description;
    }
}
