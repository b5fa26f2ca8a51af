/*
 * Builds the map's info window for a marker by looking the marker up in a caller-supplied map of
 * markers to catch records. It renders one padded TextView on the shared background, so the
 * marker's own content never shows. Markers missing from the map fall back to the map's default
 * window.
 */
package adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.evlarix.calendarcommon.database.DatabaseHelper;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

import java.util.Map;

import app.util.ResourceUtils;
import util.CalendarUtils;

/** The window over a catch's marker: the fish and the day of the catch, on the given background. */
public class CatchInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {
    private final Context context;
    /**
     * Raw map keyed by Marker; each value must be a DatabaseHelper.CatchRecord or the cast in
     * getInfoWindow throws.
     */
    private final Map markerCatches;
    private final Drawable background;

    public CatchInfoWindowAdapter(Context context, Map markerCatches, Drawable background) {
        this.context = context;
        this.markerCatches = markerCatches;
        this.background = background;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        DatabaseHelper.CatchRecord catchRecord = (DatabaseHelper.CatchRecord) markerCatches.get(marker);
        // With null from both methods here, the map draws its default window for markers that have
        // no catch.
        if (catchRecord == null) {
            return null;
        }
        TextView window = new TextView(context);
        int padding = (int) ResourceUtils.dpToPx(context, 8);
        window.setPadding(padding, padding, padding, padding);
        window.setBackground(background);
        String day = catchRecord.date == null ? "" : CalendarUtils.formatDate(context, catchRecord.date);
        // Without a fish name only the day shows. Without a date the day is empty, so a named fish
        // with no date reads as its name followed by an empty line.
        window.setText(catchRecord.fish == null ? day : catchRecord.fish + "\n" + day);
        return window;
    }

    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }
}
