package app.res;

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

}
