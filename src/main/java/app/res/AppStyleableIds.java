package app.res;

import com.evlarix.fishingcalendarlt.R;

/**
 * A class that provides resource IDs for styleables.
 */
public abstract class AppStyleableIds {

  /**
   * Specifies styleable of [ColorStripView]
   */
  public static int[] ColorStripView= {
      2130969579,
      2130969938,
  };

  /**
   * Index of [app_alpha] in ColorStripView
   */
  public static int ColorStripView_app_alpha=0;

  /**
   * Index of [app_legacy] in ColorStripView
   */
  public static int ColorStripView_app_legacy=1;

    public static int[] EditTextElement = R.styleable.EditTextElement;
    public static int EditTextElement_inputType = R.styleable.EditTextElement_inputType;
    public static int[] ViewElement = R.styleable.ViewElement;
    public static int ViewElement_fullWidth = R.styleable.ViewElement_fullWidth;
    public static int ViewElement_showTime = R.styleable.ViewElement_showTime;
    public static int ViewElement_android_title = R.styleable.ViewElement_android_title;
}
