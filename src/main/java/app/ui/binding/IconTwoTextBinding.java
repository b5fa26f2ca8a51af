/*
 * Binds a ConstraintLayout row with a Guideline, an icon and two text views for a title and a
 * subtitle. Only bind is provided, so the root view comes from elsewhere and this class just
 * checks and caches its children.
 */
package app.ui.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.ResourceIds;

public final class IconTwoTextBinding implements ViewBinding {
    private final ConstraintLayout rootView;

    public final Guideline guideline;

    public final AppCompatImageView iconView;

    public final AppCompatTextView titleView;

    public final AppCompatTextView subtitleView;

    private IconTwoTextBinding(ConstraintLayout rootView, Guideline guideline,
            AppCompatImageView iconView, AppCompatTextView titleView,
            AppCompatTextView subtitleView) {
        this.rootView = rootView;
        this.guideline = guideline;
        this.iconView = iconView;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Resolves the guideline, icon, title and subtitle in that order, each nested inside the
     * previous null check. The first missing view ends the search, so a row lacking both title and
     * subtitle reports ResourceIds.rowTitle. SearchInputBinding looks up the same rowGuideline,
     * rowIcon and rowSubtitle ids under its own root, so both layouts must declare them.
     */
    public static IconTwoTextBinding bind(View view) {
        int id = ResourceIds.rowGuideline;
        Guideline guideline = (Guideline) ViewBindings.findChildViewById(view, id);
        if (guideline != null) {
            id = ResourceIds.rowIcon;
            AppCompatImageView iconView = (AppCompatImageView) ViewBindings.findChildViewById(view, id);
            if (iconView != null) {
                id = ResourceIds.rowTitle;
                AppCompatTextView titleView = (AppCompatTextView) ViewBindings.findChildViewById(view, id);
                if (titleView != null) {
                    id = ResourceIds.rowSubtitle;
                    AppCompatTextView subtitleView = (AppCompatTextView) ViewBindings.findChildViewById(view, id);
                    if (subtitleView != null) {
                        return new IconTwoTextBinding((ConstraintLayout) view, guideline, iconView, titleView, subtitleView);
                    }
                }
            }
        }
        // Any failure lands here with id still set to the lookup that returned null.
        throw new NullPointerException(
                "Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

}
