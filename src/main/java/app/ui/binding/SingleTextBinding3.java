/*
 * Binds a ConstraintLayout root holding one required AppCompatTextView, built from
 * LayoutIds.singleTextLayout by inflate or supplied directly to bind.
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

public final class SingleTextBinding3 implements ViewBinding {
    public final AppCompatTextView textView;
    private final ConstraintLayout rootView;

    private SingleTextBinding3(ConstraintLayout rootView, AppCompatTextView textView) {
        this.rootView = rootView;
        this.textView = textView;
    }

    /**
     * Inflates without attaching and adds the view itself when attachToRoot is true, which then
     * requires a non-null parent.
     */
    public static SingleTextBinding3 inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToRoot) {
        View root = inflater.inflate(LayoutIds.singleTextLayout, parent, false);
        if (attachToRoot) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static SingleTextBinding3 bind(View root) {
        int viewId = ResourceIds.singleText;
        // A missing text view leads to a NullPointerException naming ResourceIds.singleText; a
        // found view of another class throws ClassCastException.
        AppCompatTextView textView = (AppCompatTextView) ViewBindings.findChildViewById(root, viewId);
        if (textView != null) {
            // Casting root happens only after the text view is found.
            return new SingleTextBinding3((ConstraintLayout) root, textView);
        }
        throw new NullPointerException(
            "Missing required view with ID: ".concat(root.getResources().getResourceName(viewId))
        );
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
