/*
 * Binds the profile layout to typed fields for an avatar image, two buttons, two nested
 * ConstraintLayouts and a ProfileView. inflate builds the layout, and bind resolves six ids in a
 * fixed order, failing fast with the name of the first one absent. A successful bind yields an
 * immutable set of non-null references rooted at the ConstraintLayout that getRoot returns.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evlarix.fishingcalendarlt.R;

import com.evlarix.fishingcalendarlt.ui.settings.ProfileView;

public final class ProfileBinding implements ViewBinding {
    private final ConstraintLayout rootView;

    public final AppCompatImageView avatarImage;

    /**
     * Bound from the view with id container_layout, not an id matching this field's name; a layout
     * change must keep that id for bind to succeed.
     */
    public final ConstraintLayout contentLayout;

    public final AppCompatButton firstButton;

    public final AppCompatButton secondButton;

    public final ConstraintLayout footerLayout;

    public final ProfileView profileView;

    /**
     * Private, so every ProfileBinding comes from bind with all six children present.
     */
    private ProfileBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull AppCompatImageView avatarImage,
            @NonNull ConstraintLayout contentLayout,
            @NonNull AppCompatButton firstButton,
            @NonNull AppCompatButton secondButton,
            @NonNull ConstraintLayout footerLayout,
            @NonNull ProfileView profileView
    ) {
        this.rootView = rootView;
        this.avatarImage = avatarImage;
        this.contentLayout = contentLayout;
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.footerLayout = footerLayout;
        this.profileView = profileView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static ProfileBinding bind(@NonNull View view) {
        // Before each lookup, id is set to the id about to be searched, so the failure message
        // always names the first missing view. For example, when footer_layout is absent,
        // avatar_image through second_button succeed and the exception names footer_layout;
        // profile_view is never searched.
        int id = R.id.avatar_image;
        // Searches descendants of view only, and a view of the wrong class under a matching id
        // fails the cast before the null check.
        AppCompatImageView avatarImage = (AppCompatImageView) ViewBindings.findChildViewById(view, id);
        if (avatarImage != null) {
            id = R.id.container_layout;
            ConstraintLayout contentLayout = (ConstraintLayout) ViewBindings.findChildViewById(view, id);
            if (contentLayout != null) {
                id = R.id.first_button;
                AppCompatButton firstButton = (AppCompatButton) ViewBindings.findChildViewById(view, id);
                if (firstButton != null) {
                    id = R.id.second_button;
                    AppCompatButton secondButton = (AppCompatButton) ViewBindings.findChildViewById(view, id);
                    if (secondButton != null) {
                        id = R.id.footer_layout;
                        ConstraintLayout footerLayout = (ConstraintLayout) ViewBindings.findChildViewById(view, id);
                        if (footerLayout != null) {
                            id = R.id.profile_view;
                            ProfileView profileView = (ProfileView) ViewBindings.findChildViewById(view, id);
                            if (profileView != null) {
                                // The root cast comes last; a root that is not a ConstraintLayout
                                // surfaces as a ClassCastException after all ids were found.
                                return new ProfileBinding(
                                        (ConstraintLayout) view,
                                        avatarImage,
                                        contentLayout,
                                        firstButton,
                                        secondButton,
                                        footerLayout,
                                        profileView
                                );
                            }
                        }
                    }
                }
            }
        }
        // Runs only after a null lookup; the resource name in package:id/entry form is appended to
        // the message.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static ProfileBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false returns the profile root itself rather than parent; it
        // is then added to parent only when attachToParent is true.
        View root = inflater.inflate(R.layout.profile, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
