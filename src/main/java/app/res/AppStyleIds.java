package app.res;

/**
 * A class that provides resource IDs for styles.
 */
public abstract class AppStyleIds {

  /**
   * Same layout as the string IDs but with type byte 0x13: 0x7f1302de = 2131951616 + 734 =
   * 2131952350.
   */
  public static int style_7f1302de=2131952350;

  public static int style_7f1302df=2131952351;

  public static int style_7f1302e0=2131952352;
}
