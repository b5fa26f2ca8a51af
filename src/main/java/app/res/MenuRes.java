package app.res;

import com.evlarix.fishingcalendarlt.R;

/** Menu ids, one field per name the code reads, set from R. */
public abstract class MenuRes {

    public static int activity_imageviewer = R.menu.activity_imageviewer;
    public static int catchView = R.menu.catch_view;
    public static int catches = R.menu.catches;
    public static int page_locations = R.menu.page_locations;
}
