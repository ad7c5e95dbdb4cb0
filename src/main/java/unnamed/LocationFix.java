/*
 * Immutable location fix read from a native parcel, with its speed converted to km/h. It is
 * written back in the same field order.
 */
package unnamed;

public final class LocationFix implements NativeParcelable {

    public static final int MODE_NONE = 0;
    public static final int MODE_ACTIVE = 1;
    public static final int MODE_PAUSED = 2;

    /**
     * Lets callers build a fix from a parcel through the package-private constructor.
     */
    public static final NativeCreator<LocationFix> CREATOR = new NativeCreator<LocationFix>() {
        @Override
        public LocationFix createFromNativeParcel(NativeParcel parcel) {
            return new LocationFix(parcel);
        }
    };

    public final float heading;
    public final float lateralAccel;
    public final float longitudinalAccel;

    public final float offsetX;
    public final float offsetY;
    public final int mode;
    public final long timestamp;
    public final float speedKmh;

    LocationFix(NativeParcel parcel) {
        offsetX = parcel.readFloat();
        offsetY = parcel.readFloat();
        // The parcel's speed value is multiplied by 3.6 here, so 10 in the parcel becomes 36 km/h.
        // writeToNativeParcel divides it back.
        speedKmh = parcel.readFloat() * 3.6f;
        heading = parcel.readFloat();
        longitudinalAccel = parcel.readFloat();
        lateralAccel = parcel.readFloat();
        mode = parcel.readInt();
        timestamp = parcel.readLong();
    }

    public boolean isReversing() {
        // Zero acceleration counts as not reversing.
        return longitudinalAccel < 0;
    }

    public boolean isStopped() {
        // Only MODE_PAUSED counts as stopped; MODE_NONE and MODE_ACTIVE both return false.
        return mode == MODE_PAUSED;
    }

    @Override
    public void writeToNativeParcel(NativeParcel dest) {
        dest.writeFloat(offsetX);
        dest.writeFloat(offsetY);
        dest.writeFloat(speedKmh / 3.6f);
        dest.writeFloat(heading);
        dest.writeFloat(longitudinalAccel);
        dest.writeFloat(lateralAccel);
        dest.writeInt(mode);
        dest.writeLong(timestamp);
    }
}
