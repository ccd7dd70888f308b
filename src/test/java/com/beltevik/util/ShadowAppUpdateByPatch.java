/* Stand-in for the native patch library (libApkPatchLibrary) under Robolectric (not the library's
 * code). robolectric.properties instruments AppUpdateByPatch, so its System.loadLibrary
 * ("ApkPatchLibrary") is a no-op, and names this shadow for its native patch. There is no patch engine
 * here: the merge fails (-1) and writes nothing, so the app downloads the full package instead. */
package com.beltevik.util;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "com.beltevik.util.AppUpdateByPatch", isInAndroidSdk = false)
public class ShadowAppUpdateByPatch {
    @Implementation
    protected static int patch(String oldApkPath, String newApkPath, String patchPath) {
        return -1;
    }
}
