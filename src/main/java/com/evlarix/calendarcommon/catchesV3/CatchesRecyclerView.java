/*
 * Shows catch records in a sectioned grid. Records are sorted by the current sort mode (0 date, 1
 * weight, 2 length) and grouped into labelled sections by buildSections. They are then handed to a
 * new SectionAdapter backed by the current CatchDataSource. init sets up an empty adapter at
 * construction, resetForSortMode swaps in a new data source for another mode, and setDataList then
 * fills the grid. The listener from setCatchPageListener is passed to whichever data source is
 * current, so resetForSortMode reapplies it after replacing the source.
 */
package com.evlarix.calendarcommon.catchesV3;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evlarix.calendarcommon.database.DatabaseHelper;
import com.evlarix.calendarcommon.database.DatabaseHelper.CatchRecord;

import app.res.LayoutIds;
import app.res.AppStringIds;
import app.res.ResourceIds;
import adapters.CatchDataSource;
import adapters.SectionAdapter;
import adapters.SectionAdapter.Section;
import com.evlarix.fishingcalendarlt.data.AppPreferences;
import app.util.ViewUtils;
import app.util.UnitConverter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.joda.time.DateTime;

public class CatchesRecyclerView extends RecyclerView {

    /**
     * Selects both the comparator in setDataList and the labelling branch in buildSections; any
     * value other than 0, 1 or 2 leaves the data unsorted and yields no sections.
     */
    int sortMode;
    private GridLayoutManager gridLayoutManager;
    /**
     * Replaced by resetForSortMode; setDataList and each new SectionAdapter use whichever instance
     * is current.
     */
    private CatchDataSource catchDataSource;
    private CatchesPage.CatchPageListener catchPageListener;

    public CatchesRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, 0, 0, 0, 0);
    }

    /**
     * Stored as well as forwarded, so a data source created later by resetForSortMode can receive
     * it.
     */
    public void setCatchPageListener(CatchesPage.CatchPageListener listener) {
        this.catchPageListener = listener;
        if (catchDataSource != null) catchDataSource.setListener(catchPageListener);
    }

    /**
     * Sorts the given list in place, then builds sections from it, because section start indices
     * are positions in that sorted order. A null list skips sorting and buildSections returns no
     * sections, while catchDataSource.setCatches still receives null.
     */
    public void setDataList(ArrayList<DatabaseHelper.CatchRecord> data) {
        if (data != null) {
            if (sortMode == 0) Collections.sort(data, DatabaseHelper.CatchRecord.dateOrder);
            if (sortMode == 1) Collections.sort(data, DatabaseHelper.CatchRecord.weightOrder);
            if (sortMode == 2) Collections.sort(data, DatabaseHelper.CatchRecord.lengthOrder);
        }
        List sections = buildSections(sortMode, data);

        gridLayoutManager = new GridLayoutManager(getContext(), ViewUtils.columnCount(getContext()));
        setLayoutManager(gridLayoutManager);

        Section[] dummy = new Section[sections.size()];
        final SectionAdapter adapter = new SectionAdapter(getContext(), LayoutIds.itemLayout, ResourceIds.thumbnailId, catchDataSource);
        adapter.setSections((Section[]) sections.toArray(dummy));

        // The data source gets the same sorted list the sections were built from, so section
        // indices and item positions line up.
        catchDataSource.setCatches(data);
        catchDataSource.load();
        setAdapter(adapter);
        // Items whose view type is 0 take the full column count and every other type takes one
        // column; with 3 columns a type-0 item fills its row while the others sit three to a row.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // section headers span the full row
                if (adapter.getItemViewType(position) != 0) {
                    return 1;
                }
                return ViewUtils.columnCount(getContext());
            }
        });


    }

    /**
     * Leaves an empty adapter for the new mode; data then arrives through setDataList, which sorts
     * with the sortMode stored here.
     */
    public void resetForSortMode(int sortMode) {
        this.sortMode = sortMode;
        catchDataSource = new CatchDataSource(getContext(), this.sortMode);
        gridLayoutManager = new GridLayoutManager(getContext(), ViewUtils.columnCount(getContext()));
        setLayoutManager(gridLayoutManager);

        List sections = new ArrayList();
        Section[] dummy = new Section[sections.size()];
        SectionAdapter adapter = new SectionAdapter(getContext(), LayoutIds.itemLayout, ResourceIds.thumbnailId, catchDataSource);
        adapter.setSections((Section[]) sections.toArray(dummy));
        // Needed because the data source was just replaced and the new one has no listener yet.
        catchDataSource.setListener(this.catchPageListener);
        setAdapter(adapter);
    }

    /**
     * Case-insensitive linear search over section labels; an empty list returns false. Example:
     * "March 24" matches a stored "MARCH 24".
     */
    public boolean containsLabel(List section, String label) {
        String compType = "";
        for (int x = 0; x < section.size(); x++) {
            compType = label.toUpperCase();
            if (compType.equals(((Section) section.get(x)).getLabel().toString().toUpperCase())) return true;
        }
        return false;
    }

    /**
     * Called from the constructor with sort mode 0; the LinearLayoutManager is replaced by the
     * grid manager a few lines later.
     */
    public void init() {
        sortMode = 0;
        setHasFixedSize(true);
        setLayoutManager(new LinearLayoutManager(getContext()));
        catchDataSource = new CatchDataSource(getContext(), sortMode);

        gridLayoutManager = new GridLayoutManager(getContext(), ViewUtils.columnCount(getContext()));
        setLayoutManager(gridLayoutManager);

        List sections = new ArrayList();
        Section[] dummy = new Section[sections.size()];
        SectionAdapter adapter = new SectionAdapter(getContext(), LayoutIds.itemLayout, ResourceIds.thumbnailId, catchDataSource);
        adapter.setSections((Section[]) sections.toArray(dummy));

        // Added only here, so later calls to setDataList or resetForSortMode do not stack extra
        // spacing.
        addItemDecoration(new SpacingDecoration(1));
        setAdapter(adapter);
    }

    /**
     * The catchDataSource parameter shadows the field and is the record list itself. A single pass
     * starts a section at the index of each record whose label is not yet present, which groups
     * correctly because the list arrives sorted. A null list gives an empty result.
     */
    public List buildSections(int sortMode, ArrayList catchDataSource) {
        List sections = new ArrayList();
        String sectionDate = "";

        if (catchDataSource != null) {
            if (sortMode == 0) {
                for (int i = 0; i < catchDataSource.size(); i++) {
                    DateTime catchDate = new DateTime(((CatchRecord) catchDataSource.get(i)).date);
                    // Lookup label made of the month name in the device locale, a space and the
                    // year's short text.
                    sectionDate = catchDate.monthOfYear().getAsText(getResources().getConfiguration().locale) + " " + catchDate.year().getAsShortText();
                    if (!containsLabel(sections, sectionDate)) {
                        // The stored label is lowercased and then given a capital first letter,
                        // e.g. "MARCH" becomes "March". It still matches the lookup label because
                        // containsLabel ignores case.
                        sectionDate = catchDate.monthOfYear().getAsText(getResources().getConfiguration().locale).toLowerCase();
                        sections.add(new Section(i, sectionDate.substring(0, 1).toUpperCase() + sectionDate.substring(1) + " " + catchDate.year().getAsShortText()));
                    }
                }
            }

            if (sortMode == 1) {
                for (int i = 0; i < catchDataSource.size(); i++) {
                    // Double.MAX_VALUE marks a missing weight; all such records fall under a
                    // single unknown-weight section.
                    if (((CatchRecord) catchDataSource.get(i)).weight != Double.MAX_VALUE) {
                        //adding kgs
                        if (AppPreferences.INSTANCE.getDefaultOnFlagA()) {
                            // When getDefaultOnFlagA() is true the raw value is concatenated, e.g.
                            // 2.5 becomes "2.5 kg". Each distinct weight gets its own section.
                            if (!containsLabel(sections, ((CatchRecord) catchDataSource.get(i)).weight + " kg")) {
                                sections.add(new Section(i, ((CatchRecord) catchDataSource.get(i)).weight + " kg"));
                            }
                        }
                        //adding imperial weight
                        else if (!containsLabel(sections, UnitConverter.formatWeight(((CatchRecord) catchDataSource.get(i)).weight))) {
                            sections.add(new Section(i, UnitConverter.formatWeight(((CatchRecord) catchDataSource.get(i)).weight)));
                        }
                    } else {
                        if (!containsLabel(sections, getResources().getString(AppStringIds.unknownWeight))) {
                            sections.add(new Section(i, getResources().getString(AppStringIds.unknownWeight)));
                        }
                    }
                }
            }

            if (sortMode == 2) {
                for (int i = 0; i < catchDataSource.size(); i++) {
                    // Double.MAX_VALUE marks a missing length; these records share one
                    // unknown-length section.
                    if (((CatchRecord) catchDataSource.get(i)).length != Double.MAX_VALUE) {
                        //adding cm
                        if (AppPreferences.INSTANCE.getDefaultOnFlagA()) {
                            if (!containsLabel(sections, ((CatchRecord) catchDataSource.get(i)).length + " cm")) {
                                sections.add(new Section(i, ((CatchRecord) catchDataSource.get(i)).length + " cm"));
                            }
                        }
                        //adding inches
                        else if (!containsLabel(sections, UnitConverter.formatDecimal(UnitConverter.cmToInches(((CatchRecord) catchDataSource.get(i)).length), 2) + " in")) {
                            sections.add(new Section(i, UnitConverter.formatDecimal(UnitConverter.cmToInches(((CatchRecord) catchDataSource.get(i)).length), 2) + " in"));
                        }

                    } else {
                        if (!containsLabel(sections, getResources().getString(AppStringIds.unknownLength))) {
                            sections.add(new Section(i, getResources().getString(AppStringIds.unknownLength)));
                        }
                    }
                }
            }
        }

        return sections;
    }

    /**
     * Applies the given spacing in pixels to the left, right and bottom of every item, and to the
     * top of the first item only.
     */
    public class SpacingDecoration extends RecyclerView.ItemDecoration {
        private int spacing;

        public SpacingDecoration(int spacing) {
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view,RecyclerView parent, RecyclerView.State state) {
            outRect.left = spacing; // left
            outRect.right = spacing; // right
            outRect.bottom = spacing; // bottom

            // Add top margin only for the first item to avoid double space between items
            if (parent.getChildAdapterPosition(view) == 0) {
                outRect.top = spacing;
            } else {
                outRect.top = 0;
            }
        }
    }

}
