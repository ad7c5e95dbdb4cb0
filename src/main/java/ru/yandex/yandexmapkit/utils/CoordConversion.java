/*
 * Converts between latitude/longitude in degrees and an ellipsoidal Mercator grid of long
 * integers, and measures distances on an ellipsoid. toXY projects, flips Y to grow southward,
 * shifts by earthEquatorLength2 and scales by defaultFactor; toLL undoes these and recovers
 * latitude with a sine series. Both distance methods pair a haversine central angle with a
 * bearing-dependent radius.
 */
package ru.yandex.yandexmapkit.utils;

import unnamed.Callback2;
import unnamed.ResponseMarker;
import unnamed.SourceMarker;

/**
 * Конвертация гео координат
 *
 */

@Callback2
@SourceMarker
@ResponseMarker
public final class CoordConversion {

    public static final double earthEquatorLength2 = 20037508.342789244;

    public static final double R = 6378137;

    private static double PI = 3.141592653589;

    private static double HALF_PI = PI * 0.5;

    private static double QUARTER_PI = PI * 0.25;

    private static double DEG_TO_RAD = PI / 180.0;

    private static double RAD_TO_DEG = 180.0 / PI;

    private static final double eccentricitySquared = 0.006705621329494961;

    static double ellipsoidRatio = 0.9966471893352525;

    public static final double defaultFactor = 53.5865939582453;

    private final static double eccentricity = Math.sqrt(0.00669437999014133);

    private static final double eccentricityTermA = 0.003356551468879694;
    private static final double eccentricityTermB = 6.57187271079536e-06;
    private static final double eccentricityTermC = 1.764564338702e-08;
    private static final double eccentricityTermD = 5.328478445e-11;

    /**
     * Divides unless the divisor is zero; then 0/0 yields 1 and any other dividend yields 0, e.g.
     * safeDivide(5, 0) returns 0.
     */
    private static double safeDivide(double d1, double d2) {
        if (d2 != 0)
            return d1 / d2;
        if (d1 == 0)
            return 1;
        return 0;
    }

    public static double GPS_Math_Rad_To_Deg(double radians) {
        return radians * RAD_TO_DEG;
    }

    public static double GPS_Math_Deg_To_Rad(double degrees) {
        return degrees * DEG_TO_RAD;
    }

    public static double getDistance(GeoPoint p1, GeoPoint p2) {
        return getDistance(p1.getLat(), p1.getLon(), p2.getLat(), p2.getLon());
    }

    // расчёт расстояния между точками, используется эллипсоидная модель Земли
    public static double getDistance(double fromLat, double fromLon, double toLat, double toLon) {
        // Equal points return early, which also keeps sin(u) from being zero in the later
        // division.
        if (fromLat == toLat && fromLon == toLon)
            return 0;
        double _sfi = GPS_Math_Deg_To_Rad(fromLon - toLon);
        double _fi = GPS_Math_Deg_To_Rad(fromLat - toLat);
        double sinFi = Math.sin(GPS_Math_Deg_To_Rad((fromLat + toLat) * 0.5));
        sinFi *= sinFi;
        // M and N are the meridian and prime vertical radii of curvature at the mean latitude,
        // whose squared sine sinFi holds here.
        double M = safeDivide(R * (1 - eccentricitySquared), Math.pow(1.0 - eccentricitySquared * sinFi, 3 / 2.0));
        double N = safeDivide(R, Math.sqrt(1.0 - eccentricitySquared * sinFi));
        sinFi = Math.sin(_fi * 0.5);
        double sinSfi = Math.sin(_sfi * 0.5);
        double P = sinSfi * (Math.cos(DEG_TO_RAD * toLat) * Math.cos(DEG_TO_RAD * fromLat) * sinSfi);
        double u = Math.sqrt(sinFi * sinFi + P);
        // Clamped so rounding past 1 cannot make asin return NaN; u then becomes the central angle
        // in radians.
        if (u < -1)
            u = -1;
        if (u > 1)
            u = 1;
        u = 2.0 * Math.asin(u);
        // Sine of the bearing by the spherical law of sines; squared, it weights M and N so a is
        // the radius along that bearing. Points on one meridian give zero here, so a equals M.
        double cosEps = Math.sin(_sfi) * Math.cos(DEG_TO_RAD * toLat) / Math.sin(u);
        if (cosEps < -1)
            cosEps = -1;
        if (cosEps > 1)
            cosEps = 1;
        cosEps = cosEps * cosEps;
        double a = safeDivide(M * N, M * cosEps + N * (1 - cosEps));
        return u * a;
    }

    /**
     * Length of a horizontal span of x grid units on grid row y: y becomes a latitude as in toLL,
     * x over the constant serves as the longitude span and half of it as the half span, then the
     * same-latitude haversine and bearing radius give the distance.
     */
    public static double getDistanceXY(long x, long y) {
        // A zero span returns 0 and avoids dividing by sin(u) = 0.
        if (x == 0)
            return 0;

        double dfY1 = HALF_PI - 2.0 * Math.atan(1.0 / Math.exp((-y / defaultFactor + earthEquatorLength2) / R));
        // the eighth-order term is taken from the unadjusted latitude
        double dfY0 = dfY1;
        dfY1 = dfY1 + eccentricityTermA * Math.sin(2.0 * dfY1) + eccentricityTermB * Math.sin(4.0 * dfY1) + eccentricityTermC * Math.sin(6.0 * dfY1);
        dfY1 = dfY1 + eccentricityTermD * Math.sin(8.0 * dfY0);
        double dDeltaX = (double) x / 3.417826376290608e8 / 2.0;
        double sinDfY1 = Math.sin(dfY1);
        double tmpN2 = sinDfY1 * (eccentricitySquared * sinDfY1);
        double tmpN = 1.0 - tmpN2;
        double M1 = safeDivide(R * (1 - eccentricitySquared), Math.pow(tmpN, 3 / 2.0));
        double N1 = safeDivide(R, Math.sqrt(tmpN));
        double mod = Math.cos(dfY1) * Math.sin(dDeltaX);
        // Absolute value, so a negative x gives the same length.
        double u = Math.abs(mod);
        if (u < -1)
            u = -1;
        if (u > 1)
            u = 1;
        u = 2.0 * Math.asin(u);
        mod = (double) x / 3.417826376290608e8;
        double cosEps = Math.cos(dfY1) * Math.sin(mod) / Math.sin(u);
        if (cosEps < -1)
            cosEps = -1;
        if (cosEps > 1)
            cosEps = 1;
        cosEps = cosEps * cosEps;
        double y12 = N1 * M1;
        y12 = safeDivide(y12, (1.0 - cosEps) * N1 + M1 * cosEps);
        return u * y12;
    }

    public static GeoPoint toLL(Point xy1) {
        GeoPoint result;
        double x = xy1.x / defaultFactor - earthEquatorLength2;
        double y = -xy1.y / defaultFactor + earthEquatorLength2;
        // Spherical Mercator latitude from the northing; the series then moves it to the
        // ellipsoid. A Point at earthEquatorLength2 * defaultFactor on both axes gives 0 here and
        // so lat 0, lon 0.
        double dfY1 = HALF_PI - 2.0 * Math.atan(1.0 / Math.exp(y / R));
        // the eighth-order term is taken from the unadjusted latitude
        double dfY0 = dfY1;
        dfY1 = dfY1 + eccentricityTermA * Math.sin(2.0 * dfY1) + eccentricityTermB * Math.sin(4.0 * dfY1) + eccentricityTermC * Math.sin(6.0 * dfY1);
        dfY1 = dfY1 + eccentricityTermD * Math.sin(8.0 * dfY0);
        double lon = x / R;
        // Clamped to ±90° latitude and ±180° longitude before converting to degrees.
        double lat = Math.abs(dfY1) > HALF_PI ? Math.copySign(HALF_PI, dfY1) : dfY1;
        lon = Math.abs(lon) > PI ? Math.copySign(PI, lon) : lon;
        double a = lat * RAD_TO_DEG;
        double b = lon * RAD_TO_DEG;
        result = new GeoPoint(a, b);
        return result;
    }

    public static Point toXY(GeoPoint aValue, Point xy1) {
        Point result;
        // A null point yields a fresh zero Point and leaves xy1 untouched.
        if (aValue == null) {
            result = new Point();
        } else {
            double lat = aValue.getLat();
            double lon = aValue.getLon();
            // Latitude is capped at ±89.3° because the logarithm below grows without bound toward
            // the poles.
            if (lat > 89.3)
                lat = 89.3;
            else if (lat < -89.3)
                lat = -89.3;
            if (lon > 180)
                lon = 180;
            else if (lon < -180)
                lon = -180;
            double u = lat * DEG_TO_RAD;
            lon = lon * DEG_TO_RAD;
            double dfY1 = eccentricity * Math.sin(u);
            double d = QUARTER_PI + u * 0.5;
            dfY1 = Math.log(Math.tan(d) / Math.pow(Math.tan(QUARTER_PI + Math.asin(dfY1) * 0.5), eccentricity));
            // Truncates the northing to a whole long before shifting, negates it so Y grows
            // southward, then scales; lat 0 and lon 0 give y1 and x1 equal to
            // (long)(earthEquatorLength2 * defaultFactor).
            long y1 = (long) (-((long) (dfY1 * R) - earthEquatorLength2) * defaultFactor);
            long x1 = (long) (((long) (lon * R) + earthEquatorLength2) * defaultFactor);
            if (xy1 == null)
                xy1 = new Point();
            xy1.x = x1;
            xy1.y = y1;
            result = xy1;
        }
        return result;
    }

    /**
     * Получить точку juz на расстоянии meter метров на тойже долготе бт исходной точки
     *
     * @param j0:     исходная точка
     * @param metrs:  расстояние
     * @return juz: точка
     */
    public static GeoPoint getPointLLaddMetrs(GeoPoint j0, int metrs) {
        double Lat, L;
        int speed = metrs;
        //latitudinal difference (into degrees)
        Lat = (double) (speed) / 111120.0;
        L = j0.getLon();
        return new GeoPoint(j0.getLat() + Lat, L);
    }
}
