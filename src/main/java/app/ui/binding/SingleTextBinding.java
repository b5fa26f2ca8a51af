/*
 * Wraps a layout whose root is itself the text view, so there are no child lookups: bind only
 * checks and casts the given view, and getRoot returns it.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

/**
 * View binding for a layout whose root is a single text view.
 */
public final class SingleTextBinding implements ViewBinding {

    private final AppCompatTextView rootView;

    private SingleTextBinding(
            @NonNull final AppCompatTextView rootView
    ) {
        this.rootView = rootView;
    }

    @NonNull
    @Override
    public AppCompatTextView getRoot() {
        return rootView;
    }

    @NonNull
    public static SingleTextBinding bind(
            @NonNull final View rootView
    ) {
        // @NonNull is not enforced at runtime, so null is rejected here by name; a non-null view
        // that is not an AppCompatTextView fails at the cast with ClassCastException.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        return new SingleTextBinding(
                (AppCompatTextView) rootView
        );
    }
}
