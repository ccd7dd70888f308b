/* Stand-in for the Baidu location SDK (not the vendor's code): a "device" that reports one position.
 * Settings (Java system properties, read at every fix):
 *   beltevik.location       "lat,lng" in BD-09; unset: 39.915047,116.403973
 *   beltevik.location.city  "province,city,district,cityCode,address" (the address is the rest of the
 *                           text and may hold commas); unset: every address field is null.
 * start() and requestLocation() deliver a fix (TypeGpsLocation) to the registered listeners on the main
 * looper; with a scan span of 1000 ms or more it repeats every span until stop(). */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> mListeners = new ArrayList<>();
    private LocationClientOption mOption = new LocationClientOption();
    private boolean mStarted;

    private final Runnable mFix = new Runnable() {
        @Override
        public void run() {
            BDLocation location = readLocation();
            for (BDLocationListener listener : new ArrayList<>(mListeners)) {
                listener.onReceiveLocation(location);
            }
            if (mStarted && mOption.scanSpan >= 1000) {
                mHandler.removeCallbacks(this);
                mHandler.postDelayed(this, mOption.scanSpan);
            }
        }
    };

    public LocationClient(Context context) {
    }

    public void setLocOption(LocationClientOption option) {
        mOption = option;
    }

    public LocationClientOption getLocOption() {
        return mOption;
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        mListeners.remove(listener);
    }

    public boolean isStarted() {
        return mStarted;
    }

    public void start() {
        if (!mStarted) {
            mStarted = true;
            mHandler.post(mFix);
        }
    }

    public void stop() {
        mStarted = false;
        mHandler.removeCallbacks(mFix);
    }

    /** @return 0 when a fix is on its way, 1 when the client isn't started */
    public int requestLocation() {
        if (!mStarted) {
            return 1;
        }
        mHandler.post(mFix);
        return 0;
    }

    static BDLocation readLocation() {
        BDLocation location = new BDLocation();
        location.setLocType(BDLocation.TypeGpsLocation);
        String[] latLng = System.getProperty("beltevik.location", "39.915047,116.403973").split(",");
        location.setLatitude(Double.parseDouble(latLng[0].trim()));
        location.setLongitude(Double.parseDouble(latLng[1].trim()));
        String city = System.getProperty("beltevik.location.city");
        if (city != null) {
            String[] parts = city.split(",", 5);
            location.setAddress(part(parts, 0), part(parts, 1), part(parts, 2), part(parts, 3), part(parts, 4));
        }
        return location;
    }

    private static String part(String[] parts, int i) {
        return i < parts.length ? parts[i] : "";
    }
}
