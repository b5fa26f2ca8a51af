/*
 * Binds the item detail layout: an icon, a title, a subtitle, and an action area made of a
 * ConstraintLayout plus an action icon and text. inflate builds the view tree and hands its root
 * to bind, which searches beneath the root for six IDs in turn and casts each match to its widget
 * type. The first absent ID stops the search and is reported in the thrown exception, so a
 * returned instance never holds a null field.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.LayoutIds;
import app.res.ResourceIds;

public final class ItemDetailBinding implements ViewBinding {
    private final ConstraintLayout root;

    public final AppCompatImageView iconView;

    public final AppCompatTextView titleText;

    public final AppCompatTextView subtitleText;

    /**
     * Found under the actionLayout ID like any other child. bind looks up actionIcon and
     * actionText through the root, not through this view.
     */
    public final ConstraintLayout actionLayout;

    public final AppCompatImageView actionIcon;

    public final AppCompatTextView actionText;

    private ItemDetailBinding(
            ConstraintLayout root,
            AppCompatImageView iconView,
            AppCompatTextView titleText,
            AppCompatTextView subtitleText,
            ConstraintLayout actionLayout,
            AppCompatImageView actionIcon,
            AppCompatTextView actionText) {
        this.root = root;
        this.iconView = iconView;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.actionLayout = actionLayout;
        this.actionIcon = actionIcon;
        this.actionText = actionText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    /**
     * v must be a ConstraintLayout. Lookups go icon, title, subtitle, action layout, action icon,
     * action text, and id tracks the one in progress so the throw below names the first that
     * failed.
     */
    public static ItemDetailBinding bind(View v) {
        int id = ResourceIds.detailIcon;
        AppCompatImageView iconView = (AppCompatImageView) ViewBindings.findChildViewById(v, id);
        if (iconView != null) {
            id = ResourceIds.detailTitleText;
            AppCompatTextView titleText = (AppCompatTextView) ViewBindings.findChildViewById(v, id);
            if (titleText != null) {
                id = ResourceIds.detailSubtitleText;
                AppCompatTextView subtitleText = (AppCompatTextView) ViewBindings.findChildViewById(v, id);
                if (subtitleText != null) {
                    id = ResourceIds.actionLayout;
                    ConstraintLayout actionLayout = (ConstraintLayout) ViewBindings.findChildViewById(v, id);
                    if (actionLayout != null) {
                        id = ResourceIds.actionIcon;
                        AppCompatImageView actionIcon = (AppCompatImageView) ViewBindings.findChildViewById(v, id);
                        if (actionIcon != null) {
                            id = ResourceIds.actionText;
                            AppCompatTextView actionText = (AppCompatTextView) ViewBindings.findChildViewById(v, id);
                            if (actionText != null) {
                                return new ItemDetailBinding(
                                        (ConstraintLayout) v,
                                        iconView, titleText,
                                        subtitleText,
                                        actionLayout,
                                        actionIcon,
                                        actionText);
                            }
                        }
                    }
                }
            }
        }
        // Example: if every view up to actionLayout is present but actionIcon is absent, id is
        // ResourceIds.actionIcon here and the message ends with that ID's full resource name.
        String missingId = v.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * The root is inflated unattached so bind runs on it directly; when attachToParent is true it
     * is added with addView, which needs a non-null parent.
     */
    public static ItemDetailBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(LayoutIds.itemDetail, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

}
