/* Stand-in for the native patch library (libbspatch) under Robolectric (not the library's code).
 * robolectric.properties instruments UpdateUtil, so its System.loadLibrary("bspatch") is a no-op, and
 * names this shadow for its native bspatch. There is no patch engine here: the merge fails (-1) and
 * writes nothing. */
package com.beltevik.util;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "com.beltevik.util.UpdateUtil", isInAndroidSdk = false)
public class ShadowUpdateUtil {
    @Implementation
    protected static int bspatch(String oldApkPath, String newApkPath, String patchPath) {
        return -1;
    }
}
