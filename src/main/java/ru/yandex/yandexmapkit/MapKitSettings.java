/*
 * Loads map kit settings from a native byte buffer into public fields and writes them back the
 * same way. load and store read and write the fields through NativeParcel in one fixed order,
 * which must match on both sides. Two fields are translated on the way: night mode codes become
 * NightMode values, and the raster mode is shifted by one.
 */
package ru.yandex.yandexmapkit;

import java.nio.ByteBuffer;

import unnamed.NativeParcel;
import unnamed.NightMode;

public final class MapKitSettings {
    /**
     * Night and raster codes as stored in the native buffer, not the values kept in the public
     * fields.
     */
    private static final int RASTER_PMAP = 2;
    private static final int RASTER_SAT = 1;
    private static final int RASTER_MAP = 0;
    private static final int NIGHT_AUTO = 2;
    private static final int NIGHT_ON = 1;
    private static final int NIGHT_OFF = 0;

    public boolean isRaster;
    public boolean is2D;
    /**
     * Holds a NightMode value after load, not the raw native code.
     */
    public int nightMode;
    /**
     * Holds the native raster code plus one.
     */
    public int rasterMode;
    public boolean isJams;
    public String uuid;
    public int userPoiFlags;
    public boolean isUserPoi;
    public boolean isProduction;
    public boolean isSendingJams;
    public boolean isHD;
    public boolean isThinRoute;
    public boolean is3dRotation;
    public String lang;
    public String defaultStartupHost;

    public MapKitSettings() {
        load();
    }
    
    /**
     * Called from the constructor, so a new instance always shows the current native settings.
     */
    private void load() {
        ByteBuffer bytes = doLoad();
        NativeParcel nativeParcel = new NativeParcel(bytes);
        
        isRaster = nativeParcel.readBoolean();
        is2D = nativeParcel.readBoolean();
        nightMode = nativeParcel.readInt();
        // A code outside 0 to 2 is left in nightMode as read.
        switch (nightMode) {
        case NIGHT_OFF:
            nightMode = NightMode.NIGHT_OFF.getValue();
            break;
        case NIGHT_ON:
            nightMode = NightMode.NIGHT_ON.getValue();
            break;
        case NIGHT_AUTO:
            nightMode = NightMode.NIGHT_AUTO.getValue();
            break;
        }
        // Native raster 0 is stored as 1 and native 2 as 3; store subtracts one to undo this.
        rasterMode = nativeParcel.readInt() + 1;
        isJams = nativeParcel.readBoolean();
        uuid = nativeParcel.readString();
        userPoiFlags = nativeParcel.readInt();
        isUserPoi = nativeParcel.readBoolean();
        isProduction = nativeParcel.readBoolean();
        isSendingJams = nativeParcel.readBoolean();
        isHD = nativeParcel.readBoolean();
        // lang and defaultStartupHost come before isThinRoute and is3dRotation in the buffer; keep
        // this order in both methods.
        lang = nativeParcel.readString();
        defaultStartupHost = nativeParcel.readString();
        isThinRoute = nativeParcel.readBoolean();
        is3dRotation = nativeParcel.readBoolean();
    }
    
    public void store() {
        NativeParcel nativeParcel = new NativeParcel();
        nativeParcel.writeBoolean(isRaster);
        nativeParcel.writeBoolean(is2D);
        // Stays 0, the NIGHT_OFF code, when nightMode matches no NightMode value.
        int mode = 0;
        if ( nightMode == NightMode.NIGHT_OFF.getValue() ){
            mode = NIGHT_OFF;
        }
        else if ( nightMode == NightMode.NIGHT_ON.getValue() ){
            mode = NIGHT_ON;
        }
        else if ( nightMode == NightMode.NIGHT_AUTO.getValue() ){
            mode = NIGHT_AUTO;
        }

        nativeParcel.writeInt(mode);
        // Undoes the shift done in load; for example a rasterMode of 1 is written as 0.
        nativeParcel.writeInt(rasterMode-1);
        nativeParcel.writeBoolean(isJams);
        nativeParcel.writeString(uuid);
        nativeParcel.writeInt(userPoiFlags);
        nativeParcel.writeBoolean(isUserPoi);
        nativeParcel.writeBoolean(isProduction);
        nativeParcel.writeBoolean(isSendingJams);
        nativeParcel.writeBoolean(isHD);
        nativeParcel.writeString(lang);
        nativeParcel.writeString(defaultStartupHost);
        nativeParcel.writeBoolean(isThinRoute);
        nativeParcel.writeBoolean(is3dRotation);
        doStore(nativeParcel.toByteBuffer());
    }
    
    private static native ByteBuffer doLoad();
    private static native void doStore(ByteBuffer bytes);
}
