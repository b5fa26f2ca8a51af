/*
 * Binds a layout with a floating action button and an avatar image. inflate builds the layout
 * detached and adds it to the parent when asked. bind then looks up both children by id and wraps
 * them together with the root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.imageview.ShapeableImageView;

import app.res.LayoutIds;
import app.res.ResourceIds;


public final class FabImageBinding
implements ViewBinding {
    public final FloatingActionButton addButton;
    public final ShapeableImageView avatarImage;
    private final ConstraintLayout rootView;

    private FabImageBinding(ConstraintLayout rootView, FloatingActionButton addButton,
                           ShapeableImageView avatarImage) {
        this.rootView = rootView;
        this.addButton = addButton;
        this.avatarImage = avatarImage;
    }

    public static FabImageBinding bind(View view) {
        int id = ResourceIds.addButton;
        FloatingActionButton addButton = ViewBindings.findChildViewById(view, id);
        ShapeableImageView avatarImage;
        // The avatarImage lookup also sets id, and && skips it when addButton is missing, so id
        // names whichever view was missing first.
        if (addButton != null && (avatarImage = ViewBindings.findChildViewById(view, id = ResourceIds.avatarImage)) != null) {
            // The root must be a ConstraintLayout, or this cast throws ClassCastException.
            return new FabImageBinding((ConstraintLayout)view, addButton, avatarImage);
        }
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static FabImageBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean bl) {
        // Inflating with attach false still uses viewGroup for layout params; bl true requires a
        // non-null viewGroup for addView.
        View view = layoutInflater.inflate(LayoutIds.layoutFab, viewGroup, false);
        if (bl) {
            viewGroup.addView(view);
        }
        return FabImageBinding.bind(view);
    }

    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }
}
