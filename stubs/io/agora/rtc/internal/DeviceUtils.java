/* Stand-in for the Agora voice SDK: a device id made from the build fields of this device (not the
 * vendor's code). */
package io.agora.rtc.internal;

import android.os.Build;

public class DeviceUtils {
    public static String getDeviceId() {
        return (Build.MANUFACTURER + "/" + Build.MODEL + "/" + Build.PRODUCT + "/" + Build.DEVICE + "/"
                + Build.VERSION.SDK_INT + "/" + Build.ID).replace(' ', '_');
    }
}
