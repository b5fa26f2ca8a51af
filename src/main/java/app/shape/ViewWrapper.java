/*
 * Base class holding one View, checked for null at construction and exposed read-only through
 * getView.
 */
package app.shape;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public abstract class ViewWrapper {
    private final View view;

    public ViewWrapper(View view) {
        Intrinsics.checkNotNullParameter(view, "view");
        this.view = view;
    }

    public final View getView() {
        return this.view;
    }
}
