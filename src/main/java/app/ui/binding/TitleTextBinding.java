/*
 * Binds the LayoutIds.titleText layout, a ConstraintLayout root with a single AppCompatTextView
 * exposed as titleText. inflate builds the tree and calls bind, which throws a
 * NullPointerException naming the id if the text view is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.LayoutIds;
import app.res.ResourceIds;

public final class TitleTextBinding implements ViewBinding {
    private final ConstraintLayout rootView;
    public final AppCompatTextView titleText;

    private TitleTextBinding(ConstraintLayout rootView, AppCompatTextView titleText) {
        this.rootView = rootView;
        this.titleText = titleText;
    }

    public static TitleTextBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // The parent only supplies layout params here; attachToParent true requires it to be
        // non-null.
        View rootView = inflater.inflate(LayoutIds.titleText, parent, false);
        if (attachToParent) {
            parent.addView(rootView);
        }
        return bind(rootView);
    }

    public static TitleTextBinding bind(View rootView) {
        int id = ResourceIds.titleText;
        // A child with this id but of another class fails at the cast, not at the null check.
        AppCompatTextView titleText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
        if (titleText == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // Throws ClassCastException if rootView is not a ConstraintLayout.
        return new TitleTextBinding((ConstraintLayout) rootView, titleText);
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }
}
