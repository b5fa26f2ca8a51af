/*
 * Lets the user set, change or clear a latitude and longitude pair through a list of actions shown
 * when the field is tapped. Each action that changes the value ends in setLocation, which stores
 * both coordinates and writes them into the field as text. The new value comes from the stored or
 * last known position, from a map picker, or from clearing. Double.MAX_VALUE in a coordinate means
 * no location. When the element is disabled, a tap instead notifies the registered
 * EditGpsElementListener, but only while a location is set.
 */
package com.evlarix.calendarcommon.dataelements;

import android.content.Context;
import android.content.DialogInterface;
import android.location.Location;
import android.util.AttributeSet;
import android.view.View;

import com.google.android.gms.maps.model.LatLng;
import com.evlarix.calendarcommon.utils.DialogUtils;

import app.res.AppStringIds;

import prefs.LocationPrefs;

import helpers.LocationUtils;
import app.util.UnitConverter;

public class EditGpsElement extends EditTextElement {

    /**
     * Double.MAX_VALUE marks "no location" for both coordinates; hasLocation and the disabled-tap
     * test compare against it.
     */
    public double longitude = Double.MAX_VALUE;
    public double latitude = Double.MAX_VALUE;
    private EditGpsElementListener listener;
    /**
     * Mirrors the last setEnabled value, and starts true in init; the click listener reads it to
     * choose between the action list and the listener callback.
     */
    boolean enabled;

    public EditGpsElement(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        enabled = true;
        editText.setFocusable(false);

        View.OnClickListener clickListener = new View.OnClickListener() {
            public void onClick(View view) {
                // Dialog rows reach the switch by position, so the order of each string array must
                // match the cases below.
                if (enabled) {
                    String[] optionsArray = {
                            getResources().getString(AppStringIds.get_current_location),
                            getResources().getString(AppStringIds.edit_location_on_map),
                            getResources().getString(AppStringIds.clear_location),
                            getResources().getString(AppStringIds.cancel)
                    };

                    String[] cancelOptions = {
                            getResources().getString(AppStringIds.get_current_location),
                            getResources().getString(AppStringIds.edit_location_on_map),
                            getResources().getString(AppStringIds.cancel)
                    };

                    // With a location set, index 2 clears it and index 3 is Cancel, which has no
                    // case and so changes nothing. Without a location the clear row is left out
                    // and Cancel moves to index 2.
                    if (hasLocation()) {
                        DialogUtils.showListDialog(getContext(), optionsArray, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                switch (i)  {
                                    case 0:
                                        useCurrentLocation();
                                        break;
                                    case 1:
                                        showLocationPicker();
                                        break;
                                    case 2:
                                        clearLocation();
                                        break;
                                }
                            }
                        });
                    } else {
                        DialogUtils.showListDialog(getContext(), cancelOptions, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                switch (i)  {
                                    case 0:
                                        useCurrentLocation();
                                        break;
                                    case 1:
                                        showLocationPicker();
                                        break;
                                }
                            }
                        });
                    }
                } else {
                    // Checking both coordinates against Double.MAX_VALUE is the same test as
                    // hasLocation, so a disabled element with no location ignores taps.
                    if (listener != null && longitude < Double.MAX_VALUE && latitude < Double.MAX_VALUE) {
                        listener.onLocationTapped();
                    }
                }
            }
        };


        editText.setOnClickListener(clickListener);
        keyboardButton.setOnClickListener(clickListener);
    }

    private void showLocationPicker() {
        DialogUtils.showLocationPicker(getContext(), new DialogUtils.LocationPickerListener() {
            @Override
            public void onLocationPicked(LatLng latLng) {
                setLocation(latLng.latitude, latLng.longitude);
            }
        });
    }

    private void clearLocation() {
        // Passing the marker through setLocation also empties the text, because hasLocation then
        // fails.
        setLocation(Double.MAX_VALUE, Double.MAX_VALUE);
    }

    private void useCurrentLocation() {
        LatLng latLng = null;
        // A position saved in LocationPrefs wins over the device's last known fix; if neither
        // exists, the current value is left unchanged.
        if (LocationPrefs.hasCurrentLocation(getContext())) {

            double lat = LocationPrefs.getLatitude(getContext());
            double lng = LocationPrefs.getLongitude(getContext());

            latLng = new LatLng(lat, lng);
        } else {
            Location location = LocationUtils.getLastLocation(getContext());
            if (location != null) {
                latLng = new LatLng(location.getLatitude(), location.getLongitude());
            }
        }

        if (latLng != null) {
            setLocation(latLng.latitude, latLng.longitude);
        }
    }

    public boolean hasLocation() {
        return latitude != Double.MAX_VALUE && longitude != Double.MAX_VALUE;
    }

    public void setLocation(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;

        if (hasLocation()) {
            // Shows latitude, then one space, then longitude, each formatted by UnitConverter.
            editText.setText(UnitConverter.formatLatitude(this.latitude) + " " + UnitConverter.formatLongitude(this.longitude));
        } else {
            editText.setText("");
        }
    }

    public void setEditGpsElementListener(EditGpsElementListener listener) {
        this.listener = listener;
    }

    @Override
    public void setEnabled(boolean enabled) {

        // super.setEnabled(false) makes the field unclickable and disabled. The lines after it
        // undo that so a tap still reaches the click listener, which then checks the stored flag.
        super.setEnabled(enabled);

        this.enabled = enabled;

        editText.setClickable(true);
        editText.setFocusable(false);
        editText.setFocusableInTouchMode(false);
        editText.setEnabled(true);
    }

    /**
     * Callback for a tap on a disabled element that holds a location.
     */
    public interface EditGpsElementListener {
        void onLocationTapped();
    }
}
