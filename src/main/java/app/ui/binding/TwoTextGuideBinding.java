/*
 * Binds a ConstraintLayout holding a title text, a subtitle text, an inner ConstraintLayout and a
 * Guideline, keeping typed references to all four. inflate creates the view from
 * LayoutIds.layoutTwoTextGuide, optionally adds it to parent, and binds it. bind alone can wrap a
 * view that already exists.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.LayoutIds;
import app.res.ResourceIds;

public final class TwoTextGuideBinding implements ViewBinding {
    private final ConstraintLayout rootView;

    public final AppCompatTextView titleView;

    public final AppCompatTextView subtitleView;

    /**
     * Found by id under the root, whereas rootView is the very view passed to bind.
     */
    public final ConstraintLayout contentLayout;

    public final Guideline guideline;

    private TwoTextGuideBinding(ConstraintLayout rootView, AppCompatTextView titleView,
            AppCompatTextView subtitleView, ConstraintLayout contentLayout,
            Guideline guideline) {
        this.rootView = rootView;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
        this.contentLayout = contentLayout;
        this.guideline = guideline;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Lookups run title, subtitle, content layout, guideline. The guideline uses
     * ResourceIds.contentGuideline, the same id GuidedIconTextBinding reads, so each of those
     * layouts must declare it. If title and subtitle are found but the content layout is not, id
     * stops at ResourceIds.contentLayout and the exception names it.
     */
    public static TwoTextGuideBinding bind(View view) {
        int id = ResourceIds.twoTextTitle;
        AppCompatTextView titleView = (AppCompatTextView) ViewBindings.findChildViewById(view, id);
        if (titleView != null) {
            id = ResourceIds.twoTextSubtitle;
            AppCompatTextView subtitleView = (AppCompatTextView) ViewBindings.findChildViewById(view, id);
            if (subtitleView != null) {
                id = ResourceIds.contentLayout;
                ConstraintLayout contentLayout = (ConstraintLayout) ViewBindings.findChildViewById(view, id);
                if (contentLayout != null) {
                    id = ResourceIds.contentGuideline;
                    Guideline guideline = (Guideline) ViewBindings.findChildViewById(view, id);
                    if (guideline != null) {
                        return new TwoTextGuideBinding((ConstraintLayout) view, titleView, subtitleView, contentLayout, guideline);
                    }
                }
            }
        }
        throw new NullPointerException(
                "Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    public static TwoTextGuideBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Layout parameters come from parent when it is non-null, even though the view is not yet
        // attached. attachToParent true with a null parent fails at addView.
        View root = inflater.inflate(LayoutIds.layoutTwoTextGuide, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

}
