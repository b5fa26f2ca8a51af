/*
 * Binds the profile editing layout, a ConstraintLayout root, to eight child views: an avatar
 * image, a photo view, a frame container, a name label and input, a banner image, a bio label and
 * an inner content layout. inflate produces the tree from LayoutIds.profileEdit and delegates to
 * bind. bind returns a binding only once all eight children are found, and otherwise throws with
 * the first missing ID.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.LayoutIds;
import app.res.ResourceIds;

import com.google.android.material.imageview.ShapeableImageView;
import com.evlarix.fishingcalendarlt.ui.common.BackImeEventEditText;
import com.evlarix.fishingcalendarlt.ui.user.UserProfilePhotoView;

public final class ProfileEditBinding implements ViewBinding {
    public final ShapeableImageView avatarView;
    public final UserProfilePhotoView profilePhoto;
    public final FrameLayout photoContainer;
    public final AppCompatTextView nameLabel;
    public final BackImeEventEditText nameInput;
    public final ShapeableImageView bannerView;
    public final AppCompatTextView bioLabel;
    public final ConstraintLayout contentLayout;

    /**
     * Outer ConstraintLayout passed to bind; it is a separate field from contentLayout, which
     * comes from a child lookup.
     */
    private final ConstraintLayout rootView;

    private ProfileEditBinding(ConstraintLayout rootView,
                               ShapeableImageView avatarView,
                               UserProfilePhotoView profilePhoto,
                               FrameLayout photoContainer,
                               AppCompatTextView nameLabel,
                               BackImeEventEditText nameInput,
                               ShapeableImageView bannerView,
                               AppCompatTextView bioLabel,
                               ConstraintLayout contentLayout) {
        this.rootView = rootView;
        this.avatarView = avatarView;
        this.profilePhoto = profilePhoto;
        this.photoContainer = photoContainer;
        this.nameLabel = nameLabel;
        this.nameInput = nameInput;
        this.bannerView = bannerView;
        this.bioLabel = bioLabel;
        this.contentLayout = contentLayout;
    }

    /**
     * avatarView is an int cursor holding the ID of the current lookup; the image view itself is
     * kept in avatar. Lookups run from profileAvatar to profileContentLayout, and a failure at any
     * step skips the rest. For instance, if the name input is absent, the cursor stops at
     * ResourceIds.profileNameInput and that name is reported.
     */
    public static ProfileEditBinding bind(View view) {
        int avatarView = ResourceIds.profileAvatar;
        ShapeableImageView avatar = ViewBindings.findChildViewById(view, avatarView);
        if (avatar != null) {
            avatarView = ResourceIds.profilePhoto;
            UserProfilePhotoView photo = ViewBindings.findChildViewById(view, avatarView);
            if (photo != null) {
                avatarView = ResourceIds.profilePhotoContainer;
                FrameLayout container = ViewBindings.findChildViewById(view, avatarView);
                if (container != null) {
                    avatarView = ResourceIds.profileNameLabel;
                    AppCompatTextView label = ViewBindings.findChildViewById(view, avatarView);
                    if (label != null) {
                        avatarView = ResourceIds.profileNameInput;
                        BackImeEventEditText input = ViewBindings.findChildViewById(view, avatarView);
                        if (input != null) {
                            avatarView = ResourceIds.profileBanner;
                            ShapeableImageView banner = ViewBindings.findChildViewById(view, avatarView);
                            if (banner != null) {
                                avatarView = ResourceIds.profileBioLabel;
                                AppCompatTextView bio = ViewBindings.findChildViewById(view, avatarView);
                                if (bio != null) {
                                    avatarView = ResourceIds.profileContentLayout;
                                    ConstraintLayout content = ViewBindings.findChildViewById(view, avatarView);
                                    if (content != null) {
                                        // The root must be a ConstraintLayout or the cast throws.
                                        // avatar and banner share a type, as do label and bio, so
                                        // their positions must match the constructor or the wrong
                                        // views are exposed.
                                        return new ProfileEditBinding((ConstraintLayout) view, avatar, photo, container, label, input, banner, bio, content);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Only reached when some lookup returned null; the cursor still holds that lookup's ID.
        String name = view.getResources().getResourceName(avatarView);
        throw new NullPointerException(("Missing required view with ID: ").concat(name));
    }

    public static ProfileEditBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The parent is used for layout params only; attachment is done explicitly so bind gets
        // the profile root rather than the parent.
        android.view.View view = inflater.inflate(LayoutIds.profileEdit, parent, false);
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
