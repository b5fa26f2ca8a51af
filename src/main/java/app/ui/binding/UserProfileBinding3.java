/*
 * Binds the LayoutIds.userProfileFrame layout, whose root is a FrameLayout, and holds typed
 * references to 23 of its child views: layouts, icons, text views, a LinearLayout and one
 * UserProfilePhotoView. inflate creates the view tree and hands it to bind. bind looks up each
 * child by resource id in a fixed order, casting as it goes, and either passes all 23 to the
 * private constructor or throws a NullPointerException naming the first id it could not find.
 * After construction the fields are final and nothing is searched again.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.LayoutIds;
import app.res.ResourceIds;
import com.evlarix.fishingcalendarlt.ui.user.UserProfilePhotoView;

public final class UserProfileBinding3 implements ViewBinding {
    /**
     * Set from the root passed to bind; getRoot returns it as a FrameLayout, so the layout's root
     * must be one.
     */
    private final FrameLayout rootView;

    /**
     * Field declaration order here follows neither the constructor nor bind; only the
     * constructor's parameter order matters when adding or moving a view.
     */
    public final ConstraintLayout actionLayout;

    public final AppCompatImageView actionIcon;

    public final ConstraintLayout footerLayout;

    public final UserProfilePhotoView profilePhotoView;

    public final AppCompatTextView bioText;

    public final AppCompatTextView locationText;

    public final AppCompatTextView actionText;

    public final AppCompatTextView actionSubtitleText;
    public final AppCompatImageView avatarImage;
    public final ConstraintLayout headerLayout;
    public final AppCompatTextView nameText;
    public final ConstraintLayout statsLayout;
    public final AppCompatTextView titleText;
    public final AppCompatTextView subtitleText;
    public final ConstraintLayout postsLayout;
    public final AppCompatImageView postsIcon;
    public final LinearLayout tabsLayout;

    public final AppCompatTextView photoCountText;

    public final AppCompatImageView photoIcon;

    public final ConstraintLayout photoLayout;

    public final AppCompatTextView tabText;

    public final AppCompatImageView settingsIcon;

    public final AppCompatTextView settingsText;

    /**
     * Parameters follow bind's lookup order, and many share a type (ten AppCompatTextViews, six
     * ConstraintLayouts, five AppCompatImageViews), so the call at the end of bind must list its
     * arguments in exactly this order; swapping two same-typed arguments compiles and puts each
     * view in the other's field.
     */
    private UserProfileBinding3(@NonNull FrameLayout rootView, @NonNull ConstraintLayout headerLayout,
            @NonNull AppCompatTextView nameText, @NonNull ConstraintLayout statsLayout,
            @NonNull AppCompatImageView avatarImage, @NonNull AppCompatTextView titleText,
            @NonNull AppCompatTextView subtitleText, @NonNull ConstraintLayout postsLayout,
            @NonNull AppCompatImageView postsIcon, @NonNull LinearLayout tabsLayout,
            @NonNull AppCompatTextView tabText, @NonNull ConstraintLayout photoLayout,
            @NonNull AppCompatImageView photoIcon, @NonNull AppCompatTextView photoCountText,
            @NonNull AppCompatImageView settingsIcon, @NonNull AppCompatTextView settingsText,
            @NonNull AppCompatTextView bioText, @NonNull AppCompatTextView locationText,
            @NonNull UserProfilePhotoView profilePhotoView, @NonNull ConstraintLayout footerLayout,
            @NonNull ConstraintLayout actionLayout, @NonNull AppCompatImageView actionIcon,
            @NonNull AppCompatTextView actionText, @NonNull AppCompatTextView actionSubtitleText) {
        this.rootView = rootView;
        this.headerLayout = headerLayout;
        this.nameText = nameText;
        this.statsLayout = statsLayout;
        this.avatarImage = avatarImage;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.postsLayout = postsLayout;
        this.postsIcon = postsIcon;
        this.tabsLayout = tabsLayout;
        this.tabText = tabText;
        this.photoLayout = photoLayout;
        this.photoIcon = photoIcon;
        this.photoCountText = photoCountText;
        this.settingsIcon = settingsIcon;
        this.settingsText = settingsText;
        this.bioText = bioText;
        this.locationText = locationText;
        this.profilePhotoView = profilePhotoView;
        this.footerLayout = footerLayout;
        this.actionLayout = actionLayout;
        this.actionIcon = actionIcon;
        this.actionText = actionText;
        this.actionSubtitleText = actionSubtitleText;
    }

    @NonNull
    public static UserProfileBinding3 inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToRoot) {
        // The layout is inflated unattached, so parent only supplies layout params; the flag here
        // is named attachToRoot, and when it is true, parent must be non-null for addView.
        View root = inflater.inflate(LayoutIds.userProfileFrame, parent, false);
        if (attachToRoot) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static UserProfileBinding3 bind(@NonNull View rootView) {
        int id;
        // id is overwritten before each of the 23 lookups, so a break leaves it at the first
        // missing child and none of the later ids are searched; for example, a layout lacking only
        // tabText reports tabText after nine successful lookups.
        missingId: {
            id = ResourceIds.headerLayout;
            ConstraintLayout headerLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (headerLayout == null) {
                break missingId;
            }

            id = ResourceIds.nameText;
            AppCompatTextView nameText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (nameText == null) {
                break missingId;
            }

            id = ResourceIds.statsLayout;
            ConstraintLayout statsLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (statsLayout == null) {
                break missingId;
            }

            id = ResourceIds.avatarImage;
            AppCompatImageView avatarImage = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
            if (avatarImage == null) {
                break missingId;
            }

            // titleText is filled from the profileTitleText id, not from an id named titleText.
            id = ResourceIds.profileTitleText;
            AppCompatTextView titleText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = ResourceIds.subtitleText;
            AppCompatTextView subtitleText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (subtitleText == null) {
                break missingId;
            }

            id = ResourceIds.postsLayout;
            ConstraintLayout postsLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (postsLayout == null) {
                break missingId;
            }

            id = ResourceIds.postsIcon;
            AppCompatImageView postsIcon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
            if (postsIcon == null) {
                break missingId;
            }

            id = ResourceIds.tabsLayout;
            // Cast to android.widget.LinearLayout; a view with this id of an unrelated class
            // throws ClassCastException here rather than reaching the NullPointerException below.
            LinearLayout tabsLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (tabsLayout == null) {
                break missingId;
            }

            id = ResourceIds.tabText;
            AppCompatTextView tabText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (tabText == null) {
                break missingId;
            }

            id = ResourceIds.photoLayout;
            ConstraintLayout photoLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (photoLayout == null) {
                break missingId;
            }

            id = ResourceIds.photoIcon;
            AppCompatImageView photoIcon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
            if (photoIcon == null) {
                break missingId;
            }

            id = ResourceIds.photoCountText;
            AppCompatTextView photoCountText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (photoCountText == null) {
                break missingId;
            }

            id = ResourceIds.settingsIcon;
            AppCompatImageView settingsIcon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
            if (settingsIcon == null) {
                break missingId;
            }

            id = ResourceIds.settingsText;
            AppCompatTextView settingsText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (settingsText == null) {
                break missingId;
            }

            id = ResourceIds.bioText;
            AppCompatTextView bioText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (bioText == null) {
                break missingId;
            }

            id = ResourceIds.locationText;
            AppCompatTextView locationText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (locationText == null) {
                break missingId;
            }

            id = ResourceIds.profilePhotoView;
            // The one custom view type in this binding; the cast needs the layout to declare a
            // UserProfilePhotoView, or a subclass of it, under this id.
            UserProfilePhotoView profilePhotoView = (UserProfilePhotoView) ViewBindings.findChildViewById(rootView, id);
            if (profilePhotoView == null) {
                break missingId;
            }

            id = ResourceIds.footerLayout;
            ConstraintLayout footerLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (footerLayout == null) {
                break missingId;
            }

            // actionLayout, actionIcon, actionText and actionSubtitleText are the last four
            // lookups, so a missing one is reported only after every earlier view has been found.
            id = ResourceIds.actionLayout;
            ConstraintLayout actionLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (actionLayout == null) {
                break missingId;
            }

            id = ResourceIds.actionIcon;
            AppCompatImageView actionIcon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
            if (actionIcon == null) {
                break missingId;
            }

            id = ResourceIds.actionText;
            AppCompatTextView actionText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (actionText == null) {
                break missingId;
            }

            id = ResourceIds.actionSubtitleText;
            AppCompatTextView actionSubtitleText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (actionSubtitleText == null) {
                break missingId;
            }

            // The root cast throws ClassCastException if the inflated root is not a FrameLayout;
            // the argument list must match the constructor's parameter order one for one.
            return new UserProfileBinding3((FrameLayout) rootView, headerLayout, nameText,
                    statsLayout, avatarImage, titleText, subtitleText, postsLayout, postsIcon,
                    tabsLayout, tabText, photoLayout, photoIcon, photoCountText, settingsIcon, settingsText,
                    bioText, locationText, profilePhotoView, footerLayout, actionLayout, actionIcon, actionText,
                    actionSubtitleText);
        }
        // Reached only through a break above; getResourceName converts the stored id to its
        // resource name, so the message says which of the 23 views is absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
