/* Stand-in for the Baidu map SDK: the map's gesture/compass switches, kept as flags; the plain map
 * has no compass, rotation or overlooking to switch (not the vendor's code). */
package com.baidu.mapapi.map;

public final class UiSettings {
    boolean compassEnabled = true, overlookingGesturesEnabled = true, rotateGesturesEnabled = true;

    public void setCompassEnabled(boolean enabled) {
        compassEnabled = enabled;
    }

    public void setOverlookingGesturesEnabled(boolean enabled) {
        overlookingGesturesEnabled = enabled;
    }

    public void setRotateGesturesEnabled(boolean enabled) {
        rotateGesturesEnabled = enabled;
    }
}
