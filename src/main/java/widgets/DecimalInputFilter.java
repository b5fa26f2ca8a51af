package widgets;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Lets a number field take at most the given count of digits after its decimal point ('.' or
 * ','): with 2, "12.34" can be typed and "12.345" can't.
 */
public class DecimalInputFilter implements InputFilter {
    private final int decimals;

    public DecimalInputFilter(int decimals) {
        this.decimals = decimals;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String result = dest.subSequence(0, dstart) + source.subSequence(start, end).toString()
                + dest.subSequence(dend, dest.length());
        int point = Math.max(result.indexOf('.'), result.indexOf(','));
        if (point >= 0 && result.length() - point - 1 > decimals) {
            return "";
        }
        return null;
    }
}
