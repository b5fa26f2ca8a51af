/*
 * Binds the user profile layout: inflate creates it from LayoutIds.userProfileLayout and passes
 * its root to bind. bind requires nine children, namely three text views, an edit icon, two plain
 * divider views, a UserProfilePhotoView and two nested ConstraintLayouts, and looks them up in the
 * same order as the fields are declared. It returns a filled instance only when every lookup
 * succeeds and otherwise throws naming the first id not found. All fields are final and set once
 * through the private constructor.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.LayoutIds;
import app.res.ResourceIds;
import com.evlarix.fishingcalendarlt.ui.user.UserProfilePhotoView;

public final class UserProfileBinding implements ViewBinding {
    /**
     * Private and exposed through getRoot; it is the same object as the view passed to bind, cast
     * to ConstraintLayout after all nine children are found.
     */
    private final ConstraintLayout rootLayout;

    public final AppCompatTextView nameText;

    public final AppCompatTextView emailText;

    public final AppCompatTextView phoneText;

    public final AppCompatImageView editIcon;

    /**
     * Typed as plain View, so whatever view carries this id satisfies the lookup with no narrower
     * cast; footerDivider is handled the same way.
     */
    public final View divider;

    /**
     * findChildViewById's generic result is cast to UserProfilePhotoView when assigned, so a view
     * of another class under this id throws a ClassCastException rather than the missing-view
     * exception.
     */
    public final UserProfilePhotoView photoView;

    public final View footerDivider;

    /**
     * infoLayout and actionLayout are nested ConstraintLayouts found by id, separate views from
     * the root in rootLayout, and both are required.
     */
    public final ConstraintLayout infoLayout;

    public final ConstraintLayout actionLayout;

    private UserProfileBinding(ConstraintLayout rootLayout, AppCompatTextView nameText,
            AppCompatTextView emailText, AppCompatTextView phoneText, AppCompatImageView editIcon,
            View divider, UserProfilePhotoView photoView, View footerDivider,
            ConstraintLayout infoLayout, ConstraintLayout actionLayout) {
        this.rootLayout = rootLayout;
        this.nameText = nameText;
        this.emailText = emailText;
        this.phoneText = phoneText;
        this.editIcon = editIcon;
        this.divider = divider;
        this.photoView = photoView;
        this.footerDivider = footerDivider;
        this.infoLayout = infoLayout;
        this.actionLayout = actionLayout;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    public static UserProfileBinding inflate(LayoutInflater inflater,
            ViewGroup parent,
            boolean attachToParent) {
        // The inflater is never asked to attach; when attachToParent is true the root is added
        // with addView afterwards, so parent must then be non-null.
        View root = inflater.inflate(LayoutIds.userProfileLayout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static UserProfileBinding bind(View rootView) {
        // Updated before each lookup so the code after the labelled block can name the first
        // missing view. If nameText and emailText are found but phoneText is not, id holds
        // ResourceIds.phoneText at the break, the message names that view, and the remaining six
        // lookups are skipped.
        int id;
        missingId: {
            id = ResourceIds.nameText;
            AppCompatTextView nameText = ViewBindings.findChildViewById(rootView, id);
            if (nameText == null) {
                break missingId;
            }
            id = ResourceIds.emailText;
            AppCompatTextView emailText = ViewBindings.findChildViewById(rootView, id);
            if (emailText == null) {
                break missingId;
            }
            id = ResourceIds.phoneText;
            AppCompatTextView phoneText = ViewBindings.findChildViewById(rootView, id);
            if (phoneText == null) {
                break missingId;
            }
            id = ResourceIds.editIcon;
            AppCompatImageView editIcon = ViewBindings.findChildViewById(rootView, id);
            if (editIcon == null) {
                break missingId;
            }
            id = ResourceIds.divider;
            View divider = ViewBindings.findChildViewById(rootView, id);
            if (divider == null) {
                break missingId;
            }
            id = ResourceIds.photoView;
            UserProfilePhotoView photoView = ViewBindings.findChildViewById(rootView, id);
            if (photoView == null) {
                break missingId;
            }
            id = ResourceIds.footerDivider;
            View footerDivider = ViewBindings.findChildViewById(rootView, id);
            if (footerDivider == null) {
                break missingId;
            }
            id = ResourceIds.infoLayout;
            ConstraintLayout infoLayout = ViewBindings.findChildViewById(rootView, id);
            if (infoLayout == null) {
                break missingId;
            }
            id = ResourceIds.actionLayout;
            ConstraintLayout actionLayout = ViewBindings.findChildViewById(rootView, id);
            if (actionLayout == null) {
                break missingId;
            }
            // Reached only when all nine lookups returned non-null; the cast of rootView to
            // ConstraintLayout happens here, so a root of another type fails with a
            // ClassCastException after the children were already found.
            return new UserProfileBinding((ConstraintLayout) rootView, nameText,
                    emailText, phoneText, editIcon, divider,
                    photoView, footerDivider, infoLayout, actionLayout);
        }
        // id still holds the failed lookup's id; getResourceName gives its full package:type/entry
        // name, and the NullPointerException reaches the caller of bind or inflate.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
