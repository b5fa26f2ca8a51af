/*
 * Scrolls a RecyclerView back to its first item and picks the method by how far down the first
 * visible item is. Near the top it uses a plain smooth scroll and far down it jumps at once. In
 * between it uses a LinearSmoothScroller whose speed is tuned so that the scroll lasts about the
 * given duration. The anonymous scroller reads the start position, view width and duration
 * captured from the enclosing call.
 */
package app.util;

import android.content.Context;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

public abstract class RecyclerScrollUtils {
    /**
     * Does nothing when no layout manager is attached. With a layout manager other than
     * LinearLayoutManager, the first visible position counts as 0, so the plain smooth scroll is
     * used.
     */
    public static final void smoothScrollByDuration(RecyclerView recyclerView, final long j) {
        Intrinsics.checkNotNullParameter(recyclerView, "<this>");
        // Never assigned, so its element stays 0 and the target is always position 0.
        final Ref.IntRef intRef = new Ref.IntRef();
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager == null) {
            return;
        }
        LinearLayoutManager linearLayoutManager = layoutManager instanceof LinearLayoutManager ? (LinearLayoutManager) layoutManager : null;
        final int iE2 = linearLayoutManager != null ? linearLayoutManager.findFirstVisibleItemPosition() : 0;
        final int width = recyclerView.getWidth();
        // Positions 0 to 9 use a plain smooth scroll, 21 and above jump at once, and 10 to 20 use
        // the custom scroller.
        if (iE2 < 10) {
            recyclerView.smoothScrollToPosition(0);
        } else {
            if (iE2 > 20) {
                recyclerView.scrollToPosition(0);
                return;
            }
            final Context context = recyclerView.getContext();
            LinearSmoothScroller scroller = new LinearSmoothScroller(context) {
                private int positionDelta;
                private float millisPerInch;

                @Override // androidx.recyclerview.widget.RecyclerView.SmoothScroller
                protected void onStart() {
                    super.onStart();
                    // With target 0, this is the first visible position itself, for example 15.
                    this.positionDelta = Math.abs(intRef.element - iE2);
                }

                // Spreads the given duration over the estimated scroll distance.
                @Override // androidx.recyclerview.widget.LinearSmoothScroller
                protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                    Intrinsics.checkNotNullParameter(displayMetrics, "displayMetrics");
                    // Divides the duration by the number of items to travel times the view width,
                    // which serves as a per-item pixel estimate floored at 100 px. 200 ms over 15
                    // items in a 1080 px wide list gives 200 / 16200, about 0.0123 ms per pixel.
                    this.millisPerInch = ((float) j) / (this.positionDelta * Math.max(width, 100));
                    return this.millisPerInch;
                }

                @Override // androidx.recyclerview.widget.LinearSmoothScroller
                protected int getVerticalSnapPreference() {
                    // SNAP_TO_START: the target item ends up aligned with the top of the list.
                    return -1;
                }
            };
            scroller.setTargetPosition(intRef.element);
            layoutManager.startSmoothScroll(scroller);
        }
    }

    /**
     * Default-argument bridge: bit 1 of the mask i sets the duration to 200 ms.
     */
    public static void smoothScrollByDuration$default(RecyclerView recyclerView, long j, int i, Object obj) {
        if ((i & 1) != 0) {
            j = 200;
        }
        smoothScrollByDuration(recyclerView, j);
    }
}
