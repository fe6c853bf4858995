// Stand-in for MobSDK's LocationHelper (com.mob.tools.utils): the last location the system knows,
// from GPS or from the network; no new location is requested.
package com.mob.tools.utils;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

public class LocationHelper {
    private static LocationHelper instance;

    public static synchronized LocationHelper getInstance() {
        if (instance == null) {
            instance = new LocationHelper();
        }
        return instance;
    }

    /** 只取系统记下的最近一次位置，precision、frequency 是请求新位置时用的，这里不请求 */
    public Location locate(Context context, int precision, int frequency, boolean isGpsReg) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return lm.getLastKnownLocation(isGpsReg ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER);
    }
}
