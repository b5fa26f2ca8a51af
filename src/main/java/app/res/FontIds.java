package app.res;

import com.evlarix.fishingcalendarlt.R;

/** Font ids, one field per name the code reads, set from R. */
public abstract class FontIds {

    public static int MAIN = R.font.main;
    public static int hoursTrackFont = R.font.hours_track_font;
    public static int labelFont = R.font.label_font;
    public static int messageFont = R.font.message_font;
    public static int subtitleFont = R.font.subtitle_font;
    public static int titleFont = R.font.title_font;
}
