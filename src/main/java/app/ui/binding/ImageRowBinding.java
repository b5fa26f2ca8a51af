/*
 * Binds the image row layout, a ConstraintLayout root with an image and a divider, both of which
 * bind requires before the binding is built.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.LayoutIds;
import app.res.ResourceIds;

public final class ImageRowBinding implements ViewBinding {
    /** Rootview. */
    private final ConstraintLayout root;
    /** Iconimage. */
    public final AppCompatImageView iconImage;
    /** Divider. */
    @NonNull
    public final View divider;

    private ImageRowBinding(@NonNull ConstraintLayout root, @NonNull AppCompatImageView iconImage, @NonNull View divider) {
        this.root = root;
        this.iconImage = iconImage;
        this.divider = divider;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static ImageRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching and adds the view to parent only when attachToParent is true;
        // parent must then be non-null.
        View root = inflater.inflate(LayoutIds.imageRow, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    @NonNull
    public static ImageRowBinding bind(@NonNull View root) {
        AppCompatImageView iconImage = (AppCompatImageView) ViewBindings.findChildViewById(root, ResourceIds.rowImage);
        if (iconImage == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(ResourceIds.rowImage));

        // No cast is applied, so a view of any class under the divider ID is accepted; only its
        // absence fails.
        View divider = ViewBindings.findChildViewById(root, ResourceIds.divider);
        if (divider == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(ResourceIds.divider));

        return new ImageRowBinding((ConstraintLayout) root, iconImage, divider);
    }
}
