package helpers;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

/** The device's last known place, from any of its location providers. */
public abstract class LocationUtils {

    /** The newest of the providers' last fixes; null without a fix or without permission. */
    public static Location getLastLocation(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location newest = null;
        for (String provider : manager.getProviders(true)) {
            try {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (newest == null || location.getTime() > newest.getTime())) {
                    newest = location;
                }
            } catch (SecurityException e) {
                return null;
            }
        }
        return newest;
    }
}
