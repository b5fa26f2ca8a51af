/*
 * Wraps a layout that has no child views to look up: inflate builds LayoutIds.emptyFrame, and bind
 * only checks for null and casts the root to FrameLayout, which getRoot later returns.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import app.res.LayoutIds;

public final class EmptyFrameBinding implements ViewBinding {
    private final FrameLayout rootView;

    private EmptyFrameBinding(@NonNull FrameLayout rootView) {
        this.rootView = rootView;
    }

    @NonNull
    public static EmptyFrameBinding bind(@NonNull View rootView) {
        // Gives a NullPointerException naming the argument instead of a failure later on; a root
        // that is not a FrameLayout throws ClassCastException in the cast below.
        if (rootView == null) throw new NullPointerException("rootView");
        return new EmptyFrameBinding((FrameLayout) rootView);
    }

    @NonNull
    public static EmptyFrameBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attach) {
        View view = inflater.inflate(LayoutIds.emptyFrame, parent, false);
        if (attach) parent.addView(view);
        return bind(view);
    }

    @NonNull
    @Override
    public FrameLayout getRoot() {
        return rootView;
    }
}
