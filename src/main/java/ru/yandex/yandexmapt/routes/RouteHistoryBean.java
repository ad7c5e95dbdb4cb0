package ru.yandex.yandexmapt.routes;

import ru.yandex.yandexmapkit.utils.GeoPoint;

/**
 * One row of the route history: a place used as a route end, with its title, subtitle and point.
 * A bean not read from the table has id -1.
 */
public class RouteHistoryBean {

    public final int id;
    public final String name;
    public final String subtitle;
    public final GeoPoint geoPoint;

    public RouteHistoryBean(int id, String name, String subtitle, GeoPoint geoPoint) {
        this.id = id;
        this.name = name;
        this.subtitle = subtitle;
        this.geoPoint = geoPoint;
    }

    /**
     * Used for a place before it is stored, so it has no table id yet.
     */
    public RouteHistoryBean(String name, String subtitle, GeoPoint geoPoint) {
        this(-1, name, subtitle, geoPoint);
    }
}
