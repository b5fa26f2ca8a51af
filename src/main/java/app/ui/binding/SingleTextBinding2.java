/*
 * Binds a ConstraintLayout root holding one required AppCompatTextView found by
 * ResourceIds.resIdH5, the same id TextLabelBinding uses. This class inflates
 * LayoutIds.resLayoutLowT0, while TextLabelBinding inflates LayoutIds.resLayoutT0.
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

public final class SingleTextBinding2 implements ViewBinding {
    private final ConstraintLayout rootView;
    public final AppCompatTextView textView;
    private SingleTextBinding2(ConstraintLayout rootView, AppCompatTextView textView) {
        this.rootView = rootView;
        this.textView = textView;
    }
    /**
     * A missing text view raises a NullPointerException with the id's resource name; a root other
     * than a ConstraintLayout fails at the cast instead.
     */
    public static SingleTextBinding2 bind(View view) {
               int resIdTextView = ResourceIds.resIdH5;
        AppCompatTextView textView = ViewBindings.findChildViewById(view, resIdTextView);
        if (textView != null) {        return new SingleTextBinding2((ConstraintLayout) view, textView);
        }        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(resIdTextView)));
        }    public static SingleTextBinding2 inflate(LayoutInflater inflater, ViewGroup parent, boolean attach) { View v = inflater.inflate(LayoutIds.resLayoutLowT0, parent, false); if (attach) parent.addView(v); return bind(v); }
    /**
     * Returns the root that bind received, which inflate may already have added to a parent.
     */
    @Override public ConstraintLayout getRoot() { return rootView; }
}
