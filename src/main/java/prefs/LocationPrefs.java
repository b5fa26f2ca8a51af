package prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.evlarix.calendarcommon.database.DatabaseHelper;

import app.geo.TimeZoneUtils;

/**
 * The old version's place settings: the device's current place (its coordinates, once found) and
 * which place is selected, -1 for the current place or the id of a saved place of the old
 * database.
 */
public abstract class LocationPrefs {
    private static final String LATITUDE = "currentLatitude";
    private static final String LONGITUDE = "currentLongitude";
    private static final String SELECTED_ID = "selectedLocationId";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("locationPrefs", Context.MODE_PRIVATE);
    }

    public static boolean hasCurrentLocation(Context context) {
        return prefs(context).contains(LATITUDE) && prefs(context).contains(LONGITUDE);
    }

    public static double getLatitude(Context context) {
        return Double.longBitsToDouble(prefs(context).getLong(LATITUDE, 0L));
    }

    public static double getLongitude(Context context) {
        return Double.longBitsToDouble(prefs(context).getLong(LONGITUDE, 0L));
    }

    public static int getSelectedLocationId(Context context) {
        return prefs(context).getInt(SELECTED_ID, -1);
    }

    public static void setSelectedLocation(Context context, int locationId) {
        prefs(context).edit().putInt(SELECTED_ID, locationId).apply();
    }

    /**
     * The selected saved place; otherwise the current place, unnamed, in the time zone of its
     * coordinates.
     */
    public static DatabaseHelper.LocationRecord getSelectedLocation(Context context) {
        int id = getSelectedLocationId(context);
        DatabaseHelper.LocationRecord saved = id >= 0 ? DatabaseHelper.getInstance(context).getLocation(id) : null;
        if (saved != null) {
            return saved;
        }
        DatabaseHelper.LocationRecord current = new DatabaseHelper.LocationRecord();
        current.name = "";
        current.country = "";
        current.latitude = getLatitude(context);
        current.longitude = getLongitude(context);
        current.timeZoneId = TimeZoneUtils.getTimeZoneId(current.latitude, current.longitude);
        return current;
    }
}
