package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Binding of an included panel that is used only through its root, a LinearLayout (the calendar's
 * day-of-week header).
 */
public final class IncludedPanelBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    private IncludedPanelBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static IncludedPanelBinding bind(@NonNull View rootView) {
        return new IncludedPanelBinding((LinearLayout) rootView);
    }
}
