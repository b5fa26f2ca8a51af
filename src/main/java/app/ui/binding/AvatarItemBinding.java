/*
 * Wraps an inflated item layout whose root is a ConstraintLayout and holds typed references to
 * five of its child views. inflate builds the view tree from LayoutIds.avatarItem and hands it to
 * bind. bind looks up each child by resource id and either builds the binding or throws a
 * NullPointerException naming the first id it could not find. Callers then read the public final
 * fields and getRoot; nothing is looked up again after construction.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.LayoutIds;
import app.res.ResourceIds;
import com.google.android.material.imageview.ShapeableImageView;

public final class AvatarItemBinding implements ViewBinding {
    private final ConstraintLayout rootView;

    public final ShapeableImageView coverImage;
    public final View overlayView;
    public final FrameLayout coverContainer;
    public final AppCompatImageView badgeIcon;
    public final AppCompatTextView captionText;

    /**
     * Parameter order differs from field order, and bind passes arguments in this constructor's
     * order, so any reordering here must be mirrored in the call at the end of bind.
     */
    private AvatarItemBinding(ConstraintLayout rootView, ShapeableImageView coverImage,
            FrameLayout coverContainer, AppCompatImageView badgeIcon,
            View overlayView, AppCompatTextView captionText) {
        this.rootView = rootView;
        this.coverImage = coverImage;
        this.coverContainer = coverContainer;
        this.badgeIcon = badgeIcon;
        this.overlayView = overlayView;
        this.captionText = captionText;
    }

    public static AvatarItemBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Inflates with attach set to false even when a parent is given, so the parent still
        // supplies layout params, then attaches by hand; when attachToParent is true, parent must
        // be non-null because addView is called on it.
        View root = inflater.inflate(LayoutIds.avatarItem, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static AvatarItemBinding bind(View rootView) {
        int id;
        // Each step stores the id before the lookup, so breaking out of this block leaves id
        // holding the first child that was not found; later ids are never checked.
        missingId: {
            id = ResourceIds.coverImage;
            ShapeableImageView coverImage = (ShapeableImageView) ViewBindings.findChildViewById(rootView, id);
            if (coverImage == null) {
                break missingId;
            }

            id = ResourceIds.coverContainer;
            FrameLayout coverContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
            if (coverContainer == null) {
                break missingId;
            }

            id = ResourceIds.badgeIcon;
            AppCompatImageView badgeIcon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
            if (badgeIcon == null) {
                break missingId;
            }

            id = ResourceIds.overlayView;
            View overlayView = ViewBindings.findChildViewById(rootView, id);
            if (overlayView == null) {
                break missingId;
            }

            // captionText is filled from the labelText id, not from an id of its own name.
            id = ResourceIds.labelText;
            AppCompatTextView captionText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (captionText == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the given root is not a ConstraintLayout; a
            // child of the wrong class fails the same way at its own cast above.
            return new AvatarItemBinding((ConstraintLayout) rootView, coverImage,
                    coverContainer, badgeIcon, overlayView, captionText);
        }
        // Reached only by a break; getResourceName turns the numeric id into its resource name for
        // the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }
}
