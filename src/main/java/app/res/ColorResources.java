package app.res;

import com.evlarix.fishingcalendarlt.R;

/** Colour ids, one field per name the code reads, set from R. */
public abstract class ColorResources {

    public static int drawer_background = R.color.drawer_background;
    public static int notificationLight = R.color.notificationLight;
    public static int selected_item_background = R.color.selected_item_background;
}
