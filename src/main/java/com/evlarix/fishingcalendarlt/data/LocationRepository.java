/*
 * Keeps two locations in a private SharedPreferences file, the device's current one and a
 * user-selected one. It also turns place names or coordinates into data through Android's
 * Geocoder. Coordinates are stored as decimal strings and parsed back leniently, so missing or bad
 * text reads as 0.0. getSelectedLocation falls back to the current location whenever no positive
 * selected id is stored. Geocoding results go to a callback: on API 33 and later through one of
 * the two listener classes, and earlier through a blocking call. A failure yields null or an empty
 * string.
 */
package com.evlarix.fishingcalendarlt.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Address;
import android.location.Geocoder;
import android.os.Build;

import app.core.AppContainer;
import app.geo.TimeZoneUtils;

import com.evlarix.fishingcalendarlt.data.database.LocationItem;

import java.io.IOException;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;

public final class LocationRepository {
  public static final LocationRepository INSTANCE = new LocationRepository();
  private static final String TAG = LocationRepository.class.getSimpleName();

  private LocationRepository() {}

  /**
   * Adapts the asynchronous Geocoder API for searchLocation: only the first address is used, and
   * both an empty result and an error reach the callback as null.
   */
  private static final class GeocodeItemListener implements Geocoder.GeocodeListener {
    private final Function1<? super LocationItem, Unit> callback;

    GeocodeItemListener(Function1<? super LocationItem, Unit> callback) {
      this.callback = callback;
    }

    @Override
    public void onGeocode(List<Address> addresses) {
      Address firstAddress = CollectionsKt.firstOrNull(addresses);
      callback.invoke(firstAddress != null ? INSTANCE.buildLocationItem(firstAddress) : null);
    }

    @Override
    public void onError(String errorMessage) {
      callback.invoke(null);
    }
  }

  /**
   * Same adapter for reverseGeocodeLocation, but it reports a label string, with an error giving
   * an empty string.
   */
  private static final class GeocodeAddressListener implements Geocoder.GeocodeListener {
    private final Function1<? super String, Unit> callback;

    GeocodeAddressListener(Function1<? super String, Unit> callback) {
      this.callback = callback;
    }

    @Override
    public void onGeocode(List<Address> addresses) {
      callback.invoke(INSTANCE.buildAddressLabel(CollectionsKt.firstOrNull(addresses)));
    }

    @Override
    public void onError(String errorMessage) {
      callback.invoke("");
    }
  }

  /**
   * A separate file from the one AppPreferences uses, so the two sets of keys never collide.
   */
  private SharedPreferences getPrefs() {
    return AppContainer.INSTANCE.getAppContext()
        .getSharedPreferences("locPref", Context.MODE_PRIVATE);
  }

  // Uses the locality, else the first address line; without either an empty item is returned.
  private LocationItem buildLocationItem(Address address) {
    String label = address.getLocality();
    if (label == null || label.isEmpty()) {
      label = address.getAddressLine(0);
    }
    if (label == null) {
      return new LocationItem(-1L, "", 0.0, 0.0, "", false, null, null, 0L);
    }
    double longitude = address.getLongitude();
    double latitude = address.getLatitude();
    // Throws NullPointerException if no zone id is found for the coordinates, rather than building
    // an item without one.
    String timeZoneId = Objects.requireNonNull(TimeZoneUtils.getTimeZoneId(latitude, longitude));
    return new LocationItem(-1L, label, latitude, longitude, timeZoneId, false, null, null, 0L);
  }

  /**
   * Picks the narrowest non-null field: locality, then admin area, then country, else empty. For
   * example, an address with only a country gives the country name.
   */
  private String buildAddressLabel(Address address) {
    if (address == null) {
      return "";
    }
    String locality = address.getLocality();
    if (locality != null) {
      return locality;
    }
    String adminArea = address.getAdminArea();
    if (adminArea != null) {
      return adminArea;
    }
    String countryName = address.getCountryName();
    if (countryName != null) {
      return countryName;
    }
    return "";
  }

  /**
   * Always has id 0, so it never counts as a selected location. Absent values become an empty
   * name, 0.0 coordinates, zone GMT and tides on.
   */
  public LocationItem getCurrentLocation() {
    SharedPreferences p = getPrefs();
    String name = p.getString("currLocName", "");
    String latitudeText = p.getString("currLocLat", "");
    Double latitude = latitudeText != null ? StringsKt.toDoubleOrNull(latitudeText) : null;
    String longitudeText = p.getString("currLocLon", "");
    Double longitude = longitudeText != null ? StringsKt.toDoubleOrNull(longitudeText) : null;
    String timeZoneId = p.getString("currLocZone", "GMT");
    boolean tides = p.getBoolean("currLocTides", true);
    return new LocationItem(
        0L,
        name != null ? name : "",
        latitude != null ? latitude : 0.0,
        longitude != null ? longitude : 0.0,
        timeZoneId != null ? timeZoneId : "GMT",
        tides,
        null,
        null,
        0L);
  }

  public long getSelectedLocationId() {
    return getPrefs().getLong("selLocId", 0L);
  }

  public LocationItem getSelectedLocation() {
    SharedPreferences p = getPrefs();
    long id = p.getLong("selLocId", 0L);
    // An id of 0 or below means nothing is selected, which clearSelectedLocation sets up by
    // storing 0.
    if (id <= 0L) return getCurrentLocation();
    String name = p.getString("selLocName", "");
    String latitudeText = p.getString("selLocLat", "");
    Double latitude = latitudeText != null ? StringsKt.toDoubleOrNull(latitudeText) : null;
    String longitudeText = p.getString("selLocLon", "");
    Double longitude = longitudeText != null ? StringsKt.toDoubleOrNull(longitudeText) : null;
    // Unlike the current location, a missing zone here reads as an empty string, not GMT.
    String timeZoneId = p.getString("selLocZone", "");
    boolean tides = p.getBoolean("selLocTides", true);
    return new LocationItem(
        id,
        name != null ? name : "",
        latitude != null ? latitude : 0.0,
        longitude != null ? longitude : 0.0,
        timeZoneId != null ? timeZoneId : "",
        tides,
        null,
        null,
        0L);
  }

  public void clearSelectedLocation() {
    // Writes id 0 rather than removing it; reads give 0 either way, and getSelectedLocation then
    // returns the current location.
    getPrefs().edit()
        .putLong("selLocId", 0L)
        .remove("selLocName")
        .remove("selLocLat")
        .remove("selLocLon")
        .remove("selLocZone")
        .remove("selLocTides")
        .apply();
  }

  public void saveCurrentLocation(LocationItem location, boolean skipTides) {
    if (location == null) return;
    // A null location is ignored. With skipTides the stored tides flag is left as it was;
    // otherwise it is replaced by the item's value.
    if (skipTides) {
      getPrefs().edit()
          .putString("currLocLat", String.valueOf(location.getLatitude()))
          .putString("currLocLon", String.valueOf(location.getLongitude()))
          .putString("currLocName", location.getName())
          .putString("currLocZone", location.getTimeZoneId())
          .apply();
    } else {
      getPrefs().edit()
          .putString("currLocLat", String.valueOf(location.getLatitude()))
          .putString("currLocLon", String.valueOf(location.getLongitude()))
          .putString("currLocName", location.getName())
          .putString("currLocZone", location.getTimeZoneId())
          .putBoolean("currLocTides", location.getTides())
          .apply();
    }
  }

  public void saveSelectedLocation(LocationItem location) {
    // An item whose id is 0 or less is still stored, but getSelectedLocation will ignore it and
    // return the current location.
    getPrefs().edit()
        .putLong("selLocId", location.getId())
        .putString("selLocName", location.getName())
        .putString("selLocLat", String.valueOf(location.getLatitude()))
        .putString("selLocLon", String.valueOf(location.getLongitude()))
        .putString("selLocZone", String.valueOf(location.getTimeZoneId()))
        .putBoolean("selLocTides", location.getTides())
        .apply();
  }

  /**
   * Requests at most one match; an empty query answers null at once without creating a Geocoder.
   */
  public void searchLocation(String text, Function1<? super LocationItem, Unit> callback) {
    if (text.isEmpty()) {
      callback.invoke(null);
      return;
    }
    Geocoder geocoder = new Geocoder(AppContainer.INSTANCE.getAppContext(), Locale.getDefault());
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
      geocoder.getFromLocationName(text, 1, new GeocodeItemListener(callback));
    } else {
      // Before API 33 the lookup runs synchronously on the calling thread; an IOException is
      // logged and reported as null.
      try {
        List<Address> addresses = geocoder.getFromLocationName(text, 1);
        Address address = addresses != null ? CollectionsKt.firstOrNull(addresses) : null;
        callback.invoke(address != null ? buildLocationItem(address) : null);
      } catch (IOException e) {
        e.printStackTrace();
        callback.invoke(null);
      }
    }
  }

  // Takes the longitude first, then the latitude.
  public void reverseGeocodeLocation(double longitude, double latitude, Function1<? super String, Unit> callback) {
    Context context = AppContainer.INSTANCE.getAppContext();
    Geocoder geocoder = new Geocoder(context, Locale.getDefault());
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
      // Geocoder takes latitude first, so the parameters are passed in the opposite order to this
      // method's signature.
      geocoder.getFromLocation(latitude, longitude, 1, new GeocodeAddressListener(callback));
    } else {
      try {
        List<Address> addresses = geocoder.getFromLocation(latitude, longitude, 1);
        Address address = addresses != null ? CollectionsKt.firstOrNull(addresses) : null;
        callback.invoke(buildAddressLabel(address));
      } catch (IOException e) {
        e.printStackTrace();
        callback.invoke("");
      }
    }
  }
}
