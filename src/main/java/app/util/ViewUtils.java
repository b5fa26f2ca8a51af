package app.util;

import android.content.Context;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.view.View;
import android.widget.TextView;
import android.util.TypedValue;

import kotlin.jvm.internal.Intrinsics;

public abstract class ViewUtils {
    /**
     * Checks the text against the content box left after padding. A box with no width or height
     * never fits.
     */
    private static final boolean fitsInView(TextView textView, String str, TextPaint textPaint, int i, int i2) {
        int paddingLeft = (i - textView.getPaddingLeft()) - textView.getPaddingRight();
        int paddingTop = (i2 - textView.getPaddingTop()) - textView.getPaddingBottom();
        if (paddingLeft <= 0 || paddingTop <= 0) {
            return false;
        }
        // Copies the view's spacing, font padding and maxLines so the measurement matches
        // rendering. maxLines ≤ 0 means unlimited, and ellipsizing is off so overflow stays
        // measurable.
        StaticLayout staticLayoutBuild = StaticLayout.Builder.obtain(str, 0, str.length(), textPaint, paddingLeft).setAlignment(Layout.Alignment.ALIGN_NORMAL).setLineSpacing(textView.getLineSpacingExtra(), textView.getLineSpacingMultiplier()).setIncludePad(textView.getIncludeFontPadding()).setMaxLines(textView.getMaxLines() > 0 ? textView.getMaxLines() : Integer.MAX_VALUE).setEllipsize(null).build();
        Intrinsics.checkNotNull(staticLayoutBuild);
        if (staticLayoutBuild.getHeight() > paddingTop) {
            return false;
        }
        int lineCount = staticLayoutBuild.getLineCount();
        for (int i3 = 0; i3 < lineCount; i3++) {
            if (staticLayoutBuild.getLineWidth(i3) > paddingLeft) {
                return false;
            }
        }
        int lineCount2 = staticLayoutBuild.getLineEnd(staticLayoutBuild.getLineCount() - 1);
        int maxLines = textView.getMaxLines();
        return 1 > maxLines || lineCount2 >= str.length();
    }

    /**
     * Moves view so its left edge matches sourceView and its bottom edge sits on sourceView's top.
     * The offset is taken from screen positions, so both views need to be laid out.
     */
    public static final void alignToView(View view, View sourceView) {
        Intrinsics.checkNotNullParameter(view, "<this>");
        Intrinsics.checkNotNullParameter(sourceView, "sourceView");
        int[] iArr = new int[2];
        sourceView.getLocationOnScreen(iArr);
        int i = iArr[0];
        int i2 = iArr[1];
        int[] iArr2 = new int[2];
        view.getLocationOnScreen(iArr2);
        view.setX(view.getX() + (i - iArr2[0]));
        view.setY(view.getY() + ((i2 - iArr2[1]) - view.getHeight()));
    }

    /**
     * Finds the largest px size in i3..i4 that fits an i by i2 box, falling back to i3 if none
     * fits. Trials use a copy of the paint so the view's paint is untouched.
     */
    public static final void autoSizeText(TextView textView, String str, int i, int i2, int i3, int i4) {
        Intrinsics.checkNotNullParameter(textView, "<this>");
        Intrinsics.checkNotNullParameter(str, "text");
        if (i <= 0 || i2 <= 0) {
            return;
        }
        TextPaint textPaint = new TextPaint(textView.getPaint());
        int i5 = i3;
        int i6 = i3;
        // Binary search for the largest text size that still fits
        while (true) {
            if (i6 > i4) {
                break;
            }
            // The unsigned shift keeps the midpoint correct even if the sum overflows.
            int i7 = (i6 + i4) >>> 1;
            textPaint.setTextSize(i7);
            if (fitsInView(textView, str, textPaint, i, i2)) {
                int i8 = i7 + 1;
                i5 = i7;
                i6 = i8;
            } else {
                i4 = i7 - 1;
            }
        }
        // In pixels, matching the sizes tried above.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, i5);
        textView.setText(str);
    }

    /**
     * Columns of a photo grid: the shorter screen side divided by 100 dp, at least 2 (a 1080 px
     * wide screen at density 3 gives 3).
     */
    public static int columnCount(Context context) {
        android.util.DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int columns = (int) (Math.min(metrics.widthPixels, metrics.heightPixels) / ResourceUtils.dpToPx(context, 100));
        return Math.max(columns, 2);
    }
}
