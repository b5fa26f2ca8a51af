/*
 * Layout helpers for views: fitting text to a box by searching text sizes, placing a view just
 * above another one on screen, and counting photo grid columns from the screen size. autoSizeText
 * calls fitsInView for each trial size. fitsInView measures with a StaticLayout built from the
 * TextView's own spacing, padding and line limit.
 */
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
     * Measures the text in the box that is left after padding. It fails if that box is empty, if
     * the wrapped text is taller than the box, if any line is wider, or if a positive maxLines
     * cuts the text short.
     */
    private static final boolean fitsInView(TextView textView, String str, TextPaint textPaint, int width, int height) {
        int paddingLeft = (width - textView.getPaddingLeft()) - textView.getPaddingRight();
        int paddingTop = (height - textView.getPaddingTop()) - textView.getPaddingBottom();
        if (paddingLeft <= 0 || paddingTop <= 0) {
            return false;
        }
        // Ellipsizing is off, so a text that is too long shows up as cut short rather than
        // shortened with an ellipsis; with no line limit, the layout may use any number of lines.
        StaticLayout staticLayoutBuild = StaticLayout.Builder.obtain(str, 0, str.length(), textPaint, paddingLeft).setAlignment(Layout.Alignment.ALIGN_NORMAL).setLineSpacing(textView.getLineSpacingExtra(), textView.getLineSpacingMultiplier()).setIncludePad(textView.getIncludeFontPadding()).setMaxLines(textView.getMaxLines() > 0 ? textView.getMaxLines() : Integer.MAX_VALUE).setEllipsize(null).build();
        Intrinsics.checkNotNull(staticLayoutBuild);
        if (staticLayoutBuild.getHeight() > paddingTop) {
            return false;
        }
        int lineCount = staticLayoutBuild.getLineCount();
        for (int line = 0; line < lineCount; line++) {
            if (staticLayoutBuild.getLineWidth(line) > paddingLeft) {
                return false;
            }
        }
        int lastLineEnd = staticLayoutBuild.getLineEnd(staticLayoutBuild.getLineCount() - 1);
        int maxLines = textView.getMaxLines();
        // getMaxLines returns -1 when there is no line limit, which skips the truncation check;
        // otherwise the last line must end at the end of the text.
        return 1 > maxLines || lastLineEnd >= str.length();
    }

    /**
     * Moves view so that its left edge lines up with sourceView and its bottom edge sits at
     * sourceView's top. It works in screen coordinates and adds the difference to the view's
     * current x and y. With the source at (100, 500) and the view at (40, 200) with height 50, the
     * view moves by 60 and 250.
     */
    public static final void alignToView(View view, View sourceView) {
        Intrinsics.checkNotNullParameter(view, "<this>");
        Intrinsics.checkNotNullParameter(sourceView, "sourceView");
        int[] sourceLocation = new int[2];
        sourceView.getLocationOnScreen(sourceLocation);
        int sourceX = sourceLocation[0];
        int sourceY = sourceLocation[1];
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        view.setX(view.getX() + (sourceX - location[0]));
        view.setY(view.getY() + ((sourceY - location[1]) - view.getHeight()));
    }

    /**
     * Finds the largest px size in minSize..maxSize that fits a width by height box, falling back
     * to minSize if none fits. Trials use a copy of the paint so the view's paint is untouched.
     */
    public static final void autoSizeText(TextView textView, String str, int width, int height, int minSize, int maxSize) {
        Intrinsics.checkNotNullParameter(textView, "<this>");
        Intrinsics.checkNotNullParameter(str, "text");
        // A box with no width or height leaves the view's text size and text unchanged.
        if (width <= 0 || height <= 0) {
            return;
        }
        TextPaint textPaint = new TextPaint(textView.getPaint());
        int bestSize = minSize;
        int low = minSize;
        // Binary search for the largest text size that still fits
        while (true) {
            if (low > maxSize) {
                break;
            }
            // The unsigned shift keeps the midpoint correct even if low plus maxSize overflows
            // int. With sizes 10..40 the trials go 25, then 33 or 17, narrowing until low passes
            // maxSize. When minSize exceeds maxSize, no trial runs and minSize is used.
            int mid = (low + maxSize) >>> 1;
            textPaint.setTextSize(mid);
            if (fitsInView(textView, str, textPaint, width, height)) {
                bestSize = mid;
                low = mid + 1;
            } else {
                maxSize = mid - 1;
            }
        }
        // In pixels, matching the sizes tried above.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, bestSize);
        textView.setText(str);
    }

    /**
     * Columns of a photo grid: the shorter screen side divided by 100 dp, at least 2 (a 1080 px
     * wide screen at density 3 gives 3).
     */
    public static int columnCount(Context context) {
        android.util.DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // The cast truncates toward zero, and the floor of 2 matters on small screens: 480 px at
        // density 3 is 1.6 columns, which is raised to 2.
        int columns = (int) (Math.min(metrics.widthPixels, metrics.heightPixels) / ResourceUtils.dpToPx(context, 100));
        return Math.max(columns, 2);
    }
}
