/* Stand-in for the iFlytek speech SDK: the process-wide SDK handle made from the app id (not the
 * vendor's code). The stand-in engines need nothing from it. */
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUtility {
    private static SpeechUtility sUtility;

    public static synchronized SpeechUtility createUtility(Context context, String params) {
        if (sUtility == null) {
            sUtility = new SpeechUtility();
        }
        return sUtility;
    }

    public static SpeechUtility getUtility() {
        return sUtility;
    }

    public boolean destroy() {
        sUtility = null;
        return true;
    }
}
