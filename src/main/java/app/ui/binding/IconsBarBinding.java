/*
 * Binds the icons bar layout, a ConstraintLayout holding three image icons and a divider. inflate
 * builds the tree from the layout resource, adds it to the parent only when asked, and passes its
 * root to bind. bind finds each child by ID in a fixed order and either returns an instance
 * holding all four or throws with the name of the first one it could not find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.LayoutIds;
import app.res.ResourceIds;

public final class IconsBarBinding implements ViewBinding {
    private final ConstraintLayout root;

    public final AppCompatImageView firstIcon;

    public final AppCompatImageView secondIcon;

    public final AppCompatImageView thirdIcon;

    /**
     * Held as a plain View, so bind applies no cast to it and accepts any widget type that carries
     * the divider ID.
     */
    public final View divider;

    private IconsBarBinding(
            ConstraintLayout root,
            AppCompatImageView firstIcon,
            AppCompatImageView secondIcon,
            AppCompatImageView thirdIcon,
            View divider) {
        this.root = root;
        this.firstIcon = firstIcon;
        this.secondIcon = secondIcon;
        this.thirdIcon = thirdIcon;
        this.divider = divider;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    /**
     * Lookup order is the first, second and third icon, then the divider. If, say, secondIcon and
     * divider are both missing, only secondIcon is named, because the checks stop at the first
     * failure.
     */
    public static IconsBarBinding bind(View v) {
        int id = ResourceIds.firstIcon;
        AppCompatImageView firstIcon = (AppCompatImageView) ViewBindings.findChildViewById(v, id);
        if (firstIcon != null) {
            id = ResourceIds.secondIcon;
            AppCompatImageView secondIcon = (AppCompatImageView) ViewBindings.findChildViewById(v, id);
            if (secondIcon != null) {
                id = ResourceIds.thirdIcon;
                AppCompatImageView thirdIcon = (AppCompatImageView) ViewBindings.findChildViewById(v, id);
                if (thirdIcon != null) {
                    id = ResourceIds.divider;
                    View divider = ViewBindings.findChildViewById(v, id);
                    if (divider != null) {
                        return new IconsBarBinding(
                                (ConstraintLayout) v,
                                firstIcon,
                                secondIcon,
                                thirdIcon,
                                divider);
                    }
                }
            }
        }
        // id still holds the ID whose lookup returned null; getResourceName expands it into the
        // full resource name appended to the message.
        String missingId = v.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Inflates unattached so bind sees the layout's own root, then attaches by hand when
     * attachToParent is true; that path needs a non-null parent.
     */
    public static IconsBarBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(LayoutIds.iconsBar, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

}
