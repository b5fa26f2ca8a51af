package app.res;

import com.evlarix.fishingcalendarlt.R;

/** Raw video ids, one field per name the code reads, set from R. */
public abstract class AppVideoIds {

    public static int onboarding_video_1 = R.raw.onboarding_video_1;
    public static int onboarding_video_2 = R.raw.onboarding_video_2;
    public static int onboarding_video_3 = R.raw.onboarding_video_3;
    public static int onboarding_video_4 = R.raw.onboarding_video_4;
    public static int onboarding_video_5 = R.raw.onboarding_video_5;
    public static int onboarding_video_6 = R.raw.onboarding_video_6;
}
