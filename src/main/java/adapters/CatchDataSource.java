package adapters;

import android.content.Context;
import android.graphics.Bitmap;

import com.evlarix.calendarcommon.catchesV3.CatchesPage;
import com.evlarix.calendarcommon.database.DatabaseHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The catches of the old catches list, in the order of a sort mode (0 newest first, 1 heaviest,
 * 2 longest), with their photo previews; reports a chosen catch to the page's listener.
 */
public class CatchDataSource {
    private final Context context;
    private final int sortMode;
    private List<DatabaseHelper.CatchRecord> pending = new ArrayList<>();
    private final List<DatabaseHelper.CatchRecord> catches = new ArrayList<>();
    private CatchesPage.CatchPageListener listener;

    public CatchDataSource(Context context, int sortMode) {
        this.context = context;
        this.sortMode = sortMode;
    }

    public void setListener(CatchesPage.CatchPageListener listener) {
        this.listener = listener;
    }

    /** The catches to show from the next load(); null for none. */
    public void setCatches(List<DatabaseHelper.CatchRecord> catches) {
        pending = catches == null ? new ArrayList<DatabaseHelper.CatchRecord>() : catches;
    }

    /** Shows the catches last set, sorted for the sort mode. */
    public void load() {
        catches.clear();
        catches.addAll(pending);
        Comparator<DatabaseHelper.CatchRecord> order = sortMode == 1 ? DatabaseHelper.CatchRecord.weightOrder
                : sortMode == 2 ? DatabaseHelper.CatchRecord.lengthOrder : DatabaseHelper.CatchRecord.dateOrder;
        Collections.sort(catches, order);
    }

    public int size() {
        return catches.size();
    }

    public DatabaseHelper.CatchRecord get(int index) {
        return catches.get(index);
    }

    /** The first photo of the catch at index, cut to size; null for a catch without photos. */
    public Bitmap getPreview(int index, int size) {
        return get(index).getPreview(context, size, size);
    }

    public void select(int index) {
        if (listener != null) {
            listener.onCatchSelected(get(index).catchId);
        }
    }
}
