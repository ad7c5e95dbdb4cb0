/*
 * Pairs a device id and a uuid, read either from a Bundle with keys device_id and uuid or from a
 * ClientIdentifiers. A null source leaves both fields null.
 */
package com.yandex.auth.analytics;

import android.os.Bundle;

import unnamed.ClientIdentifiers;

public final class DeviceIdentifiers {

    public String deviceId, uuid;

    public DeviceIdentifiers(Bundle b) {
        if (b != null) {
            deviceId = b.getString("device_id");
            uuid = b.getString("uuid");
        }
    }

    public DeviceIdentifiers(ClientIdentifiers ci) {
        if (ci != null) {
            deviceId = ci.getDeviceId();
            uuid = ci.getUuid();
        }
    }
}
