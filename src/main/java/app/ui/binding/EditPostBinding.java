/*
 * Binds the LayoutIds.editPost layout, a ConstraintLayout root holding one EditPostScreenView,
 * which is exposed as editPostScreen. Both inflate overloads end in bind, which throws a
 * NullPointerException naming the id when the screen view is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.LayoutIds;
import app.res.ResourceIds;
import com.evlarix.fishingcalendarlt.ui.feed.EditPostScreenView;

public final class EditPostBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final EditPostScreenView editPostScreen;

    private EditPostBinding(@NonNull ConstraintLayout rootView,
            @NonNull EditPostScreenView editPostScreen) {
        this.rootView = rootView;
        this.editPostScreen = editPostScreen;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static EditPostBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes a null parent and false, so the root is created without layout params from any
        // parent and is not attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static EditPostBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent may be null here, but addView below needs it to be non-null whenever
        // attachToParent is true.
        View root = inflater.inflate(LayoutIds.editPost, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static EditPostBinding bind(@NonNull View rootView) {
        int id = ResourceIds.editPostScreen;
        // A missing view yields null and the message below; a view with this id but of another
        // class fails at the cast instead.
        EditPostScreenView editPostScreen = (EditPostScreenView) ViewBindings.findChildViewById(rootView, id);
        if (editPostScreen == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // rootView must itself be a ConstraintLayout or this cast throws.
        return new EditPostBinding((ConstraintLayout) rootView, editPostScreen);
    }
}
