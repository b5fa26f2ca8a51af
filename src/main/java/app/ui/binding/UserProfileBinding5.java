/*
 * Binds a layout inflated from LayoutIds.conversationUser whose header child is wrapped in a
 * nested SingleTextBinding, plus a UserProfilePhotoView and three text views. bind finds the
 * header view first and converts it to a nested binding before looking up the rest, so a header
 * failure surfaces before any other lookup runs. Any other missing child produces the same
 * missing-view NullPointerException that names its id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.LayoutIds;
import app.res.ResourceIds;
import com.evlarix.fishingcalendarlt.ui.user.UserProfilePhotoView;

public final class UserProfileBinding5 implements ViewBinding {

    private final ConstraintLayout root;

    /**
     * This field holds a nested binding rather than a view. bind creates it from the view found
     * under ResourceIds.profileHeader.
     */
    public final SingleTextBinding header;

    public final AppCompatTextView titleText;

    public final AppCompatTextView titleToo;

    public final AppCompatTextView titleB;

    public final UserProfilePhotoView profilePhoto;

    private UserProfileBinding5(@NonNull ConstraintLayout rootView, @NonNull SingleTextBinding header,
            @NonNull AppCompatTextView titleText, @NonNull AppCompatTextView titleToo,
            @NonNull AppCompatTextView titleB, @NonNull UserProfilePhotoView profilePhoto) {
        this.root = rootView;
        this.header = header;
        this.titleText = titleText;
        this.titleToo = titleToo;
        this.titleB = titleB;
        this.profilePhoto = profilePhoto;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static UserProfileBinding5 bind(@NonNull View rootView) {
        // Looks up each required child in turn; the first one missing leaves its id in "id".
        int id;
        missingId: {
            id = ResourceIds.profileHeader;
            View header = ViewBindings.findChildViewById(rootView, id);
            if (header == null) {
                break missingId;
            }
            // SingleTextBinding.bind runs on the header view immediately, before profilePhoto is
            // looked up. Any exception it throws propagates out of this method unchanged,
            // bypassing the missing-view message built below.
            SingleTextBinding binding_header = SingleTextBinding.bind(header);

            id = ResourceIds.profilePhoto;
            UserProfilePhotoView profilePhoto = (UserProfilePhotoView) ViewBindings.findChildViewById(rootView, id);
            if (profilePhoto == null) {
                break missingId;
            }

            id = ResourceIds.profileTitle;
            AppCompatTextView titleText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = ResourceIds.profileSecondTitle;
            AppCompatTextView titleToo = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (titleToo == null) {
                break missingId;
            }

            // titleB is found under ResourceIds.secondaryText, the same constant SearchBarBinding3
            // uses for its actionText, so a missing-view message here names secondaryText.
            id = ResourceIds.secondaryText;
            AppCompatTextView titleB = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (titleB == null) {
                break missingId;
            }

            // The constructor receives the nested binding, not the raw header view. rootView is
            // cast to ConstraintLayout only at this point, after every lookup has succeeded.
            return new UserProfileBinding5((ConstraintLayout) rootView, binding_header, titleText,
                    titleToo, titleB, profilePhoto);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static UserProfileBinding5 inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach is false, so the returned view is the layout root itself. With attachToParent
        // true, parent must be non-null for addView to succeed, and the view is attached before
        // bind can throw.
        View root = inflater.inflate(LayoutIds.conversationUser, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
