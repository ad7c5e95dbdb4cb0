/*
 * Holds Android permission name strings as constants; the final class has only static fields and
 * no methods.
 */
package unnamed;

public final class PromoPermissions {

    /**
     * These five share one prefix and differ only in their last segment.
     */
    public static final String ACCESS_START_SVC = "com.yandex.promolib.permission.ACCESS_START_SVC";
    public static final String READ_DATA = "com.yandex.promolib.permission.READ_DATA";
    public static final String WRITE_DATA = "com.yandex.promolib.permission.WRITE_DATA";
    public static final String RECEIVE_DATA = "com.yandex.promolib.permission.RECEIVE_DATA";
    public static final String SYNC_DATA = "com.yandex.promolib.permission.SYNC_DATA";

    public static final String HISTORY_FULL = "ru.yandex.history.FULL";

    public static final String READ_CREDENTIALS = "com.yandex.permission.READ_CREDENTIALS";

}
