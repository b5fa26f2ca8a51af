/*
 * Holds fifteen integer resource ids in public static fields that are not final, so any code can
 * reassign them and later readers see the new value rather than a compile-time constant.
 */
package app.resources;

public abstract class ResIds {
    public static int resIdFirst = 2131886656;
    public static int resIdSecond = 2131886657;
    public static int resIdThird = 2131886658;
    public static int resIdFourth = 2131886659;
    public static int resIdFifth = 2131886660;
    public static int resIdSixth = 2131886661;
    public static int resIdSeventh = 2131886662;
    public static int resIdEighth = 2131886663;
    public static int resIdNinth = 2131886665;
    public static int resIdTenth = 2131886666;
    public static int resIdEleventh = 2131886667;
    public static int resIdTwelfth = 2131886668;
    public static int resIdThirteenth = 2131886669;
    public static int resIdFourteenth = 2131886670;
    public static int resIdFifteenth = 2131886671;
}
