// Stand-in for the platform's servers: the devices the SDK plugin has registered, kept in memory.
package com.lordalia.platform;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Devices known to the plugin's account service, keyed by the device id the app sends (the {@code imei}
 * in its {@code HEAD} header). A new device gets a device number (vMacNum), a user number (uuidInt),
 * a guest user name and an access token; the same device gets the same ones again.
 */
final class PluginDevices {

    static final class Device {
        final int vMacNum;
        final int uuidInt;
        final String guestName;
        final String accessToken;

        Device(int vMacNum, int uuidInt, String guestName, String accessToken) {
            this.vMacNum = vMacNum;
            this.uuidInt = uuidInt;
            this.guestName = guestName;
            this.accessToken = accessToken;
        }
    }

    private final Map<String, Device> devices = new HashMap<String, Device>();
    private int lastVMacNum;
    private int lastUuidInt;

    /** The device's record, made on its first call. */
    synchronized Device device(String deviceId) {
        Device device = devices.get(deviceId);
        if (device == null) {
            int uuidInt = ++lastUuidInt;
            device = new Device(++lastVMacNum, uuidInt, "guest" + uuidInt,
                    UUID.randomUUID().toString().replace("-", ""));
            devices.put(deviceId, device);
        }
        return device;
    }
}
