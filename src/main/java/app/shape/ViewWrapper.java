package app.shape;

import android.view.View;

import n9.k_2;

/**
 * Wraps one View for its whole lifetime. The field is final and set only in the constructor.
 */
public abstract class ViewWrapper {
    private final View view;

    public ViewWrapper(View view) {
        k_2.h(view, "view");
        this.view = view;
    }

    public final View getView() {
        return this.view;
    }
}
