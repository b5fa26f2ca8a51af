/*
 * Holds style resource identifiers: three from fixed integer literals and four copied from R.style
 * at class initialization, all non-final static fields.
 */
package app.res;

import com.evlarix.fishingcalendarlt.R;

/**
 * A class that provides resource IDs for styles.
 */
public abstract class AppStyleIds {

  public static int style_7f1302de=2131952350;

  public static int style_7f1302df=2131952351;

  public static int style_7f1302e0=2131952352;

    public static int darkTheme = R.style.darkTheme;
    public static int lightTheme = R.style.lightTheme;
    public static int onboardingTheme = R.style.onboardingTheme;
    public static int onboarding_theme = R.style.onboarding_theme;
}
