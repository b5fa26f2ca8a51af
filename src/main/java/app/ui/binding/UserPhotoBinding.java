/*
 * Binds the user_photo layout's UserProfilePhotoView and text view to typed fields. inflate
 * creates the layout and calls bind. bind finds photoView, then label_text, and throws naming the
 * first id it could not find. The root ConstraintLayout is kept for getRoot.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evlarix.fishingcalendarlt.R;

import com.evlarix.fishingcalendarlt.ui.user.UserProfilePhotoView;

public final class UserPhotoBinding implements ViewBinding {
    private final ConstraintLayout rootView;

    public final UserProfilePhotoView photoView;

    /**
     * Bound from label_text; the field name does not match that id.
     */
    public final AppCompatTextView nameText;

    /**
     * Private; instances come only from bind once both children are found.
     */
    private UserPhotoBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull UserProfilePhotoView photoView,
            @NonNull AppCompatTextView nameText
    ) {
        this.rootView = rootView;
        this.photoView = photoView;
        this.nameText = nameText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static UserPhotoBinding bind(@NonNull View view) {
        // id holds the id currently being searched, so a missing label_text, checked after
        // photoView succeeds, is the one named in the exception.
        int id = R.id.photoView;
        UserProfilePhotoView photoView = (UserProfilePhotoView) ViewBindings.findChildViewById(view, id);
        if (photoView != null) {
            id = R.id.label_text;
            AppCompatTextView nameText = (AppCompatTextView) ViewBindings.findChildViewById(view, id);
            if (nameText != null) {
                // The root is cast last; a root that is not a ConstraintLayout throws
                // ClassCastException here.
                return new UserPhotoBinding(
                        (ConstraintLayout) view,
                        photoView,
                        nameText
                );
            }
        }
        // Only reached on a null lookup; the message ends with the resource name of that id.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static UserPhotoBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Unattached inflation returns the layout root for bind; when attachToParent is true, the
        // root is then added to parent.
        View root = inflater.inflate(R.layout.user_photo, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
