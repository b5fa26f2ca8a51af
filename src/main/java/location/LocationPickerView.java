/*
 * Builds two numeric text fields in the constructor, latitude first, and reads them only on
 * demand. getPinLocation parses both and range-checks them on each call, and reset empties both.
 */
package location;

import android.content.Context;
import android.text.InputType;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.google.android.gms.maps.model.LatLng;

import app.res.AppStringIds;

/**
 * Where a catch was made, given as latitude and longitude in degrees (no map can be drawn here).
 */
public class LocationPickerView extends LinearLayout {
    private final EditText latitudeInput;
    private final EditText longitudeInput;

    public LocationPickerView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        latitudeInput = addInput(AppStringIds.latitude);
        longitudeInput = addInput(AppStringIds.longitude);
    }

    private EditText addInput(int hint) {
        EditText input = new EditText(getContext());
        input.setHint(hint);
        // Signed decimal input lets a minus sign through for southern and western places.
        input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL
                | InputType.TYPE_NUMBER_FLAG_SIGNED);
        addView(input, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return input;
    }

    /** The place given, or null while either number is missing or out of range. */
    public LatLng getPinLocation() {
        try {
            // An empty or unparsable field throws NumberFormatException, including one that uses a
            // comma as the decimal mark, and the catch below turns that into null.
            double latitude = Double.parseDouble(latitudeInput.getText().toString().trim());
            double longitude = Double.parseDouble(longitudeInput.getText().toString().trim());
            // The bounds are inclusive: 90 and -180 pass, while 90.5 does not.
            if (Math.abs(latitude) > 90 || Math.abs(longitude) > 180) {
                return null;
            }
            return new LatLng(latitude, longitude);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public void reset() {
        latitudeInput.setText("");
        longitudeInput.setText("");
    }
}
