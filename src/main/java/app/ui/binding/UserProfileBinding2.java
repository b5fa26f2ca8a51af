/*
 * Binds a user profile layout made of a header view, a photo view, and name and status texts; the
 * header view is bound a second time with SingleTextBinding. inflate creates the tree from the
 * notificationUser layout resource and hands the root to bind. bind finds the header as a plain
 * View, wraps it in the nested binding, and then finds the other three children, throwing with the
 * name of the first ID it cannot find.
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

import app.res.LayoutIds;
import app.res.ResourceIds;

import com.evlarix.fishingcalendarlt.ui.user.UserProfilePhotoView;

public final class UserProfileBinding2 implements ViewBinding {
    private final ConstraintLayout root;

    /**
     * A nested binding rather than a view; its own children are resolved by SingleTextBinding.bind
     * against the header view.
     */
    public final SingleTextBinding profileHeader;

    public final UserProfilePhotoView photo;

    public final AppCompatTextView nameText;

    public final AppCompatTextView statusText;

    private UserProfileBinding2(
            ConstraintLayout root,
            SingleTextBinding profileHeader,
            UserProfilePhotoView photo,
            AppCompatTextView nameText,
            AppCompatTextView statusText) {
        this.root = root;
        this.profileHeader = profileHeader;
        this.photo = photo;
        this.nameText = nameText;
        this.statusText = statusText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    /**
     * v must be a ConstraintLayout root. The header is fetched without a cast because it is handed
     * straight to SingleTextBinding.bind.
     */
    public static UserProfileBinding2 bind(View v) {
        int id = ResourceIds.profileHeader;
        View profileHeaderView = ViewBindings.findChildViewById(v, id);
        if (profileHeaderView != null) {
            // Runs before photo is looked up, so any exception thrown by the nested bind
            // propagates from here and the missing-view message below is not reached for it.
            SingleTextBinding profileHeader = SingleTextBinding.bind(profileHeaderView);
            id = ResourceIds.photo;
            UserProfilePhotoView photo = (UserProfilePhotoView) ViewBindings.findChildViewById(v, id);
            if (photo != null) {
                id = ResourceIds.userNameText;
                AppCompatTextView nameText = (AppCompatTextView) ViewBindings.findChildViewById(v, id);
                if (nameText != null) {
                    id = ResourceIds.userStatusText;
                    AppCompatTextView statusText = (AppCompatTextView) ViewBindings.findChildViewById(v, id);
                    if (statusText != null) {
                        return new UserProfileBinding2(
                                (ConstraintLayout) v,
                                profileHeader,
                                photo,
                                nameText,
                                statusText);
                    }
                }
            }
        }
        // id holds the ID that returned null, so the message names profileHeader, photo,
        // userNameText or userStatusText, whichever failed first.
        String missingId = v.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static UserProfileBinding2 inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Uses the notificationUser layout resource. Attaching is done separately with addView,
        // which needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(LayoutIds.notificationUser, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

}
