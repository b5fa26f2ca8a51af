/*
 * Builds a one-line dropdown adapter whose items are the distinct fish names of the given catch
 * records. The names are computed once, when the adapter is built, so later changes to that list
 * do not reach the adapter.
 */
package adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.evlarix.calendarcommon.database.DatabaseHelper;

import java.util.ArrayList;
import java.util.List;

/** Suggests the fish names of the catches, each name once, as the search text is typed. */
public class CatchSearchAdapter extends ArrayAdapter<String> {

    public CatchSearchAdapter(Context context, List catches) {
        super(context, android.R.layout.simple_dropdown_item_1line, fishNames(catches));
    }

    private static List<String> fishNames(List catches) {
        List<String> names = new ArrayList<>();
        for (Object item : catches) {
            String fish = ((DatabaseHelper.CatchRecord) item).fish;
            // Null and empty names are skipped, and names keep the order in which they first
            // appear. Every element must be a CatchRecord, or the cast throws.
            if (fish != null && !fish.isEmpty() && !names.contains(fish)) {
                names.add(fish);
            }
        }
        return names;
    }
}
