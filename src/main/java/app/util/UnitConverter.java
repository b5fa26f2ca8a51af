/*
 * Converts between metric and imperial units and formats lengths, weights, decimals and
 * coordinates for display. It also computes a great-circle distance and parses numbers leniently.
 * formatLength and formatWeight choose the unit system from AppPreferences.getDefaultOnFlagA().
 * When it is true they show centimetres and kilograms through formatDecimal. When it is false they
 * show quarter-inch fractions through formatInches and pounds and ounces through formatPounds.
 */
package app.util;

import java.text.NumberFormat;
import java.util.Arrays;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import com.evlarix.fishingcalendarlt.data.AppPreferences;

public abstract class UnitConverter {
    public static final double celsiusToFahrenheit(double d) {
        return (d * 1.8d) + 32;
    }

    public static final int withAlpha(int i, float f) {
        // Keeps the RGB bits and replaces the alpha byte with f scaled to 0..255 and truncated, so
        // f 0.5 on 0xFF336699 gives 0x7F336699; f is expected within 0..1.
        int iRound = i & 16777215;
        int iRound2 = (int) (f * 255);
        return (iRound2 << 24) | iRound;
    }

    public static final double cmToInches(double d) {
        return d * 0.393700787d;
    }

    /**
     * Takes centimetres, not inches, and rounds to the nearest quarter inch: 7 cm is 2.756 in, and
     * the fraction 0.756 is 3.02 quarters, giving "2¾".
     */
    public static final String formatInches(double d) {
        double dCmToInches = cmToInches(d);
        int i = (int) dCmToInches;
        String str = "" + i;
        int iRound = (int) Math.round((dCmToInches % 1) / 0.25d);
        // For example, 5 cm is 1.969 in, whose fraction rounds to 4 quarters, so the result is "2"
        // with no fraction.
        if (iRound == 4) {
            // The fraction rounds up to the next whole inch
            str = "" + (i + 1);
        }
        if (iRound != 1) {
            if (iRound != 2) {
                if (iRound != 3) {
                    return str;
                }
                return str + "¾";
            }
            return str + "½";
        }
        return str + "¼";
    }

    public static final double fahrenheitToCelsius(double d) {
        return (d - 32) / 1.8d;
    }

    public static final String formatDecimal(Double d, int i) {
        // Null, NaN and positive infinity all fail the comparison and give an empty string, and so
        // does exactly Double.MAX_VALUE.
        if (d == null || !(d.doubleValue() < Double.MAX_VALUE)) {
            return "";
        }
        // Uses the default locale's format, so the decimal separator may be a comma. Grouping is
        // off, so 12345.678 with 2 digits gives "12345.68" in an English locale.
        NumberFormat numberFormat = NumberFormat.getInstance();
        numberFormat.setGroupingUsed(false);
        numberFormat.setMaximumFractionDigits(i);
        String str = numberFormat.format(d.doubleValue());
        Intrinsics.checkNotNullExpressionValue(str, "format(...)");
        return str;
    }

    /**
     * Takes metres: 0.5 m shows as "50 cm" or "19¾ in".
     */
    public static final String formatLength(double meters) {
        double cm = meters * 100;
        if (!AppPreferences.INSTANCE.getDefaultOnFlagA()) {
            return formatInches(cm) + " in";
        }
        return formatDecimal(Double.valueOf(cm), 2) + " cm";
    }

    public static final String formatWeight(double d) {
        if (!AppPreferences.INSTANCE.getDefaultOnFlagA()) {
            return formatPounds(d);
        }
        return formatDecimal(Double.valueOf(d), 3) + " kg";
    }

    public static final double feetToMeters(double d) {
        return d * 0.3048d;
    }

    public static final double mlToFlOz(double d) {
        return d * 0.02953d;
    }

    public static final double flOzToMl(double d) {
        return d / 0.02953d;
    }

    public static final double inchesToCm(double d) {
        return d / 0.393700787d;
    }

    /**
     * Tests bit i of j, counting from 0; j 5 (binary 101) has bits 0 and 2 set.
     */
    public static final boolean isBitSet(long j, int i) {
        return ((j >> i) & 1) != 0;
    }

    public static final double kgToPounds(double d) {
        return d * 2.20462262185d;
    }

    /**
     * Splits kilograms into whole pounds and rounded ounces: 1 kg is 2.2046 lb, and 0.2046 lb is
     * 3.27 oz, giving "2lb 3oz". Zero gives an empty string, and zero ounces leave a trailing
     * space after "lb".
     */
    public static final String formatPounds(double kg) {
        double pounds = kgToPounds(kg);
        double poundFraction = pounds % 1.0d;
        double wholePounds = pounds - poundFraction;
        double ounces = Math.round(poundsToOunces(poundFraction));
        // 16 rounded ounces carry into the pound: 0.45 kg is 0.992 lb, and 15.87 oz rounds to 16,
        // so the result is "1lb ".
        if (ounces == 16) {
            wholePounds += 1;
            ounces = 0;
        }
        StringBuilder sb = new StringBuilder();
        if (wholePounds != 0.0d) {
            sb.append(Math.round(wholePounds));
            sb.append("lb ");
        }
        if (ounces != 0.0d) {
            sb.append(Math.round(ounces));
            sb.append("oz");
        }
        String string = sb.toString();
        Intrinsics.checkNotNullExpressionValue(string, "toString(...)");
        return string;
    }

    /**
     * Formats degrees and decimal minutes with a hemisphere letter, so 54.6872 gives 54°41.232'N.
     * The cast truncates toward zero, so -0.5 gives 00°30.000'S. Minutes use the default locale's
     * decimal separator.
     */
    public static final String formatLatitude(double latitude) {
        String pattern = "%02d°%06.3f'%s";
        Object[] args = {Integer.valueOf(Math.abs((int) latitude)), Double.valueOf(Math.abs((latitude - ((int) latitude)) * 60)), latitude >= 0.0d ? "N" : "S"};
        String formatted = String.format(pattern, Arrays.copyOf(args, args.length));
        Intrinsics.checkNotNullExpressionValue(formatted, "format(...)");
        return formatted;
    }

    public static final double poundsToKg(double d) {
        return d / 2.20462262185d;
    }

    public static final double poundsToOunces(double d) {
        return d * 16;
    }

    /**
     * Works like formatLatitude but with three-digit degrees and E or W, so 25.2797 gives
     * 025°16.782'E.
     */
    public static final String formatLongitude(double longitude) {
        String pattern = "%03d°%06.3f'%s";
        Object[] args = {Integer.valueOf(Math.abs((int) longitude)), Double.valueOf(Math.abs((longitude - ((int) longitude)) * 60)), longitude >= 0.0d ? "E" : "W"};
        String formatted = String.format(pattern, Arrays.copyOf(args, args.length));
        Intrinsics.checkNotNullExpressionValue(formatted, "format(...)");
        return formatted;
    }

    public static final double metersToFeet(double d) {
        return d / 0.3048d;
    }

    /**
     * Haversine great-circle distance in metres between two points given in degrees, on a sphere
     * of radius 6371000 m. One degree of latitude along a meridian comes to about 111195 m.
     */
    public static final double haversineDistance(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double sin = Math.sin(dLat / 2);
        double sin2 = Math.sin(dLon / 2);
        double cos = Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2));
        double a = (sin * sin) + (sin2 * sin2 * cos);
        return (Math.atan2(Math.sqrt(a), Math.sqrt(1 - a)) * 2) * 6371000.0d;
    }

    public static final double ouncesToKg(double d) {
        return d / 35.274d;
    }

    /**
     * Accepts a comma as the decimal separator, so "3,5" gives 3.5. Null, empty and unparseable
     * text give 0.0, and so does "1,234.5", which becomes "1.234.5".
     */
    public static final double parseDouble(String str) {
        if (str == null || str.length() == 0) {
            return 0.0d;
        }
        Double parsed = StringsKt.toDoubleOrNull(StringsKt.replace(str, ',', '.', false));
        return parsed != null ? parsed : 0.0d;
    }
}
