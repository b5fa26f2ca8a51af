/*
 * Holds dimension resource ids in static int fields copied from the generated R class when this
 * class loads, so code reads them through DimenRes. The values are ids, not sizes in pixels, and
 * must still be resolved through Resources.
 */
package app.res;

import com.evlarix.fishingcalendarlt.R;

/** Dimension ids, one field per name the code reads, set from R. */
public abstract class DimenRes {

    /**
     * These fields are not final, so they are not compile-time constants: they cannot serve as
     * switch case labels or annotation values.
     */
    public static int calendarBottomOffset = R.dimen.calendarBottomOffset;
    public static int catchTileWidth = R.dimen.catchTileWidth;
    public static int chipHeight = R.dimen.chipHeight;
    public static int drawer_item_text_size = R.dimen.drawer_item_text_size;
    public static int friendItemWidth = R.dimen.friendItemWidth;
    public static int headerHeight = R.dimen.headerHeight;
    public static int infoTextSize = R.dimen.infoTextSize;
    public static int itemHeight = R.dimen.itemHeight;
    public static int listPadding = R.dimen.listPadding;
    public static int mediaCollageMargin = R.dimen.mediaCollageMargin;
    public static int minTextSize = R.dimen.minTextSize;
    public static int popupMaxWidth = R.dimen.popupMaxWidth;
    public static int statLabelTextSize = R.dimen.statLabelTextSize;
    public static int statValueTextSize = R.dimen.statValueTextSize;
    public static int taxonomyTextSize = R.dimen.taxonomyTextSize;
}
