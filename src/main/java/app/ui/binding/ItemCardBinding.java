/*
 * Binds the LayoutIds.itemCard layout: a ConstraintLayout root with two icons, two text views and
 * two plain View dividers. inflate creates the tree and passes it to bind. bind finds the six
 * children in a set order and either builds the binding or throws a NullPointerException naming
 * the first id that was not found. The references are final and are set only through the private
 * constructor.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.LayoutIds;
import app.res.ResourceIds;

public final class ItemCardBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final View bottomDivider;

    @NonNull
    public final AppCompatImageView leadingIcon;

    @NonNull
    public final AppCompatImageView trailingIcon;

    @NonNull
    public final View dividerView;

    @NonNull
    public final AppCompatTextView primaryText;

    @NonNull
    public final AppCompatTextView secondaryText;

    /**
     * Parameter order differs from field order, and several parameters share a type, so the call
     * in bind must keep this exact order; swapping leadingIcon and trailingIcon, or the two
     * dividers, would still compile.
     */
    private ItemCardBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatImageView leadingIcon,
            @NonNull AppCompatImageView trailingIcon, @NonNull View dividerView,
            @NonNull AppCompatTextView primaryText, @NonNull AppCompatTextView secondaryText,
            @NonNull View bottomDivider) {
        this.rootView = rootView;
        this.leadingIcon = leadingIcon;
        this.trailingIcon = trailingIcon;
        this.dividerView = dividerView;
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
        this.bottomDivider = bottomDivider;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemCardBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToParent true requires a non-null parent for addView, even though the annotation
        // allows null.
        View root = inflater.inflate(LayoutIds.itemCard, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemCardBinding bind(@NonNull View rootView) {
        int id;
        // id is set before each lookup so that on break it holds the first missing child; every
        // lookup after that one is skipped.
        missingId: {
            id = ResourceIds.leadingIcon;
            AppCompatImageView leadingIcon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
            if (leadingIcon == null) {
                break missingId;
            }

            id = ResourceIds.trailingIcon;
            AppCompatImageView trailingIcon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
            if (trailingIcon == null) {
                break missingId;
            }

            id = ResourceIds.dividerView;
            // Looked up as a plain View, so no cast can fail here; any view class under this id is
            // accepted.
            View dividerView = ViewBindings.findChildViewById(rootView, id);
            if (dividerView == null) {
                break missingId;
            }

            id = ResourceIds.primaryText;
            AppCompatTextView primaryText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (primaryText == null) {
                break missingId;
            }

            // secondaryText is filled from the labelText id, the same id AvatarItemBinding uses
            // for captionText.
            id = ResourceIds.labelText;
            AppCompatTextView secondaryText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (secondaryText == null) {
                break missingId;
            }

            id = ResourceIds.bottomDivider;
            View bottomDivider = ViewBindings.findChildViewById(rootView, id);
            if (bottomDivider == null) {
                break missingId;
            }

            // The root cast throws ClassCastException if rootView is not a ConstraintLayout.
            return new ItemCardBinding((ConstraintLayout) rootView, leadingIcon, trailingIcon,
                    dividerView, primaryText, secondaryText, bottomDivider);
        }
        // Reached only via break; getResourceName turns id into a readable resource name for the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
