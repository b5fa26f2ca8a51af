package util;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;

import com.evlarix.calendarcommon.database.DatabaseHelper;

import java.io.IOException;
import java.util.List;

import app.geo.TimeZoneUtils;

/** Looks a place up by name with Android's geocoder. Blocks: call it off the main thread. */
public abstract class LocationSearch {

    /** The first place found for the query, as an unsaved location record; null for none. */
    public static DatabaseHelper.LocationRecord find(Context context, String query) {
        if (query == null || query.trim().isEmpty()) {
            return null;
        }
        try {
            List<Address> addresses = new Geocoder(context).getFromLocationName(query, 1);
            if (addresses == null || addresses.isEmpty()) {
                return null;
            }
            Address address = addresses.get(0);
            DatabaseHelper.LocationRecord location = new DatabaseHelper.LocationRecord();
            location.name = address.getLocality() != null ? address.getLocality()
                    : address.getFeatureName() != null ? address.getFeatureName() : query;
            location.country = address.getCountryName() != null ? address.getCountryName() : "";
            location.latitude = address.getLatitude();
            location.longitude = address.getLongitude();
            location.timeZoneId = TimeZoneUtils.getTimeZoneId(location.latitude, location.longitude);
            return location;
        } catch (IOException | IllegalArgumentException e) {
            return null;
        }
    }
}
