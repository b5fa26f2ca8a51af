package app.res;

import com.evlarix.fishingcalendarlt.R;

/** Layout ids, one field per name the code reads, set from R. */
public abstract class LayoutIds {
    public static int resLayoutT0 = R.layout.text_label;
}
