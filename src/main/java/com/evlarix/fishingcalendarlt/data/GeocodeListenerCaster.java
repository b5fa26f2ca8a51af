/*
 * Unchecked helper that casts any object to Geocoder.GeocodeListener; a non-listener throws
 * ClassCastException.
 */
package com.evlarix.fishingcalendarlt.data;

import android.location.Geocoder;

public abstract class GeocodeListenerCaster {
  public static Geocoder.GeocodeListener castToGeocodeListener(Object value) {
    return (Geocoder.GeocodeListener) value;
  }
}
