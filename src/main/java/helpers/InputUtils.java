package helpers;

import android.widget.TextView;

import java.math.BigDecimal;

/**
 * Reads the value of a form field. An empty number field reads as Double.MAX_VALUE, the old
 * database's mark for a value not entered; text that is no number reads as null.
 */
public abstract class InputUtils {

    public static String getText(TextView view) {
        return view.getText().toString();
    }

    public static BigDecimal getDecimal(TextView view) {
        String text = getText(view).trim().replace(',', '.');
        if (text.isEmpty()) {
            return BigDecimal.valueOf(Double.MAX_VALUE);
        }
        try {
            return new BigDecimal(text);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public static Integer getInt(TextView view) {
        try {
            return Integer.valueOf(getText(view).trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
