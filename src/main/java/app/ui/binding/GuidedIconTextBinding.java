/*
 * Binds a ConstraintLayout-rooted layout made of one Guideline, a title text and an icon, giving
 * typed access to the three children. inflate builds the view from LayoutIds.layoutGuidedIconText
 * and passes it to bind, which either returns a complete binding or throws.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.LayoutIds;
import app.res.ResourceIds;

public final class GuidedIconTextBinding implements ViewBinding {
    private final ConstraintLayout rootView;

    public final Guideline guideline;

    public final AppCompatTextView titleView;

    public final AppCompatImageView iconView;

    private GuidedIconTextBinding(ConstraintLayout rootView, Guideline guideline,
            AppCompatTextView titleView, AppCompatImageView iconView) {
        this.rootView = rootView;
        this.guideline = guideline;
        this.titleView = titleView;
        this.iconView = iconView;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Checks the guideline, then the title, then the icon. The first null stops the chain and
     * leaves id on the failed lookup, so a missing icon reports ResourceIds.guidedIcon. The
     * guideline id ResourceIds.contentGuideline is also read by TwoTextGuideBinding, but only
     * views under the given root are searched.
     */
    public static GuidedIconTextBinding bind(View view) {
        int id = ResourceIds.contentGuideline;
        Guideline guideline = (Guideline) ViewBindings.findChildViewById(view, id);
        if (guideline != null) {
            id = ResourceIds.guidedTitle;
            AppCompatTextView titleView = (AppCompatTextView) ViewBindings.findChildViewById(view, id);
            if (titleView != null) {
                id = ResourceIds.guidedIcon;
                AppCompatImageView iconView = (AppCompatImageView) ViewBindings.findChildViewById(view, id);
                if (iconView != null) {
                    return new GuidedIconTextBinding((ConstraintLayout) view, guideline, titleView, iconView);
                }
            }
        }
        throw new NullPointerException(
                "Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    /**
     * With attachToParent true, the new view is added as the last child of parent, which must not
     * be null.
     */
    public static GuidedIconTextBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(LayoutIds.layoutGuidedIconText, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

}
