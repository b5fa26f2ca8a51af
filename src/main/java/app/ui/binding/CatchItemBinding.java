/*
 * Wraps an inflated list-item layout rooted at a ConstraintLayout and exposes six of its child
 * views as final fields, so callers can reach them without repeated lookups. inflate builds the
 * view tree from LayoutIds.catchItem, adds it to a parent when asked, and hands it to bind. bind
 * resolves every child by resource ID and either returns a fully populated binding or throws, so a
 * returned instance never has a null view field.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.LayoutIds;
import app.res.ResourceIds;

import com.google.android.material.imageview.ShapeableImageView;

public final class CatchItemBinding implements ViewBinding {
    public final ShapeableImageView imageView;
    public final FrameLayout container;
    public final View divider;
    public final AppCompatTextView titleText;
    public final LinearLayout infoLayout;
    public final AppCompatTextView subtitleText;

    /**
     * Root of the bound tree, returned by getRoot; it is the same object that was passed to bind,
     * cast to ConstraintLayout.
     */
    private final ConstraintLayout rootView;

    private CatchItemBinding(ConstraintLayout rootView,
                             ShapeableImageView imageView,
                             FrameLayout container,
                             View divider,
                             AppCompatTextView titleText,
                             LinearLayout infoLayout,
                             AppCompatTextView subtitleText) {
        this.rootView = rootView;
        this.imageView = imageView;
        this.container = container;
        this.divider = divider;
        this.titleText = titleText;
        this.infoLayout = infoLayout;
        this.subtitleText = subtitleText;
    }

    /**
     * Looks up the six children in a fixed order, with each lookup nested inside the previous
     * success check. The int named divider always holds the ID of the most recent lookup, so when
     * one fails, control falls through to the throw with that ID. Example: if catchImage and
     * catchImageContainer are found but catchDivider is not, divider equals
     * ResourceIds.catchDivider and the message names that resource.
     */
    public static CatchItemBinding bind(View view) {
        int divider = ResourceIds.catchImage;
        ShapeableImageView imageView = ViewBindings.findChildViewById(view, divider);
        if (imageView != null) {
            divider = ResourceIds.catchImageContainer;
            FrameLayout container = ViewBindings.findChildViewById(view, divider);
            if (container != null) {
                divider = ResourceIds.catchDivider;
                View divider2 = ViewBindings.findChildViewById(view, divider);
                if (divider2 != null) {
                    divider = ResourceIds.catchTitleText;
                    AppCompatTextView titleText = ViewBindings.findChildViewById(view, divider);
                    if (titleText != null) {
                        divider = ResourceIds.catchInfoLayout;
                        LinearLayout infoLayout = ViewBindings.findChildViewById(view, divider);
                        if (infoLayout != null) {
                            divider = ResourceIds.catchSubtitleText;
                            AppCompatTextView subtitleText = ViewBindings.findChildViewById(view, divider);
                            if (subtitleText != null) {
                                // The cast requires the passed view itself to be a
                                // ConstraintLayout; any other root type raises ClassCastException
                                // even when every child was found.
                                return new CatchItemBinding((ConstraintLayout) view, imageView, container, divider2, titleText, infoLayout, subtitleText);
                            }
                        }
                    }
                }
            }
        }
        // getResourceName turns the numeric ID into its full resource name, so the message
        // identifies the missing view readably.
        String name = view.getResources().getResourceName(divider);
        throw new NullPointerException(("Missing required view with ID: ").concat(name));
    }

    public static CatchItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing parent with false lets the inflater build layout params from parent without
        // adding the view. Attaching is then done explicitly, so bind always receives the inflated
        // root rather than the parent.
        android.view.View view = inflater.inflate(LayoutIds.catchItem, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
