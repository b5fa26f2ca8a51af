/*
 * Binds a ConstraintLayout root with one required AppCompatTextView under ResourceIds.resIdH5 and
 * inflates it from LayoutIds.resLayoutT0. The lookup and the failure path match
 * SingleTextBinding2, which uses the same id but inflates LayoutIds.resLayoutLowT0.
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

public final class TextLabelBinding implements ViewBinding {
    private final ConstraintLayout rootView;
    public final AppCompatTextView textView;
    private TextLabelBinding(ConstraintLayout rootView, AppCompatTextView textView) {
        this.rootView = rootView;
        this.textView = textView;
    }
    public static TextLabelBinding bind(View view) {
               // The search runs through the root's children, so the text view must be a
               // descendant and cannot be the root itself.
               int resIdTextView = ResourceIds.resIdH5;
        AppCompatTextView textView = ViewBindings.findChildViewById(view, resIdTextView);
        if (textView != null) {        return new TextLabelBinding((ConstraintLayout) view, textView);
        }        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(resIdTextView)));
        }    public static TextLabelBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attach) { View v = inflater.inflate(LayoutIds.resLayoutT0, parent, false); if (attach) parent.addView(v); return bind(v); }
    /**
     * Returns the root that bind received, typed so callers can use ConstraintLayout methods
     * without a cast.
     */
    @Override public ConstraintLayout getRoot() { return rootView; }
}
