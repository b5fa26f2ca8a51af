/*
 * Binds the profile header layout: name and description texts, a stats LinearLayout, a
 * UserProfilePhotoView, and a primary and a secondary text. bind looks up each child by ID and
 * throws NullPointerException naming the first one missing. Unlike the other bindings here, the
 * headerLayout field is not a child found by ID but the root itself, so getRoot() and headerLayout
 * return the same ConstraintLayout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.LayoutIds;
import app.res.ResourceIds;

import com.evlarix.fishingcalendarlt.ui.user.UserProfilePhotoView;

public final class ProfileHeaderBinding implements ViewBinding {
    /** Rootview. */
    private final ConstraintLayout root;
    /** 文本. */
    @NonNull
    public final AppCompatTextView nameText;
    /** Subtitle文本. */
    @NonNull
    public final AppCompatTextView subtitleText;
    /** Header 布局. */
    @NonNull
    public final ConstraintLayout headerLayout;
    /** Statslayout. */
    @NonNull
    public final LinearLayout statsLayout;
    /**
     * photoView is required like the texts; bind stores the reference but does not set a photo.
     */
    @NonNull
    public final UserProfilePhotoView photoView;
    /** 文本. */
    @NonNull
    public final AppCompatTextView primaryText;
    /** Secondary文本. */
    @NonNull
    public final AppCompatTextView secondaryText;

    /**
     * root and headerLayout are separate parameters, but bind passes the same object for both.
     */
    private ProfileHeaderBinding(@NonNull ConstraintLayout root, @NonNull AppCompatTextView nameText, @NonNull AppCompatTextView subtitleText, @NonNull ConstraintLayout headerLayout, @NonNull LinearLayout statsLayout, @NonNull UserProfilePhotoView photoView, @NonNull AppCompatTextView primaryText, @NonNull AppCompatTextView secondaryText) {
        this.root = root;
        this.nameText = nameText;
        this.subtitleText = subtitleText;
        this.headerLayout = headerLayout;
        this.statsLayout = statsLayout;
        this.photoView = photoView;
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static ProfileHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching; addView attaches only when attachToParent is true, and
        // parent must then be non-null.
        View root = inflater.inflate(LayoutIds.profileHeader, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    @NonNull
    public static ProfileHeaderBinding bind(@NonNull View root) {
        AppCompatTextView nameText = (AppCompatTextView) ViewBindings.findChildViewById(root, ResourceIds.nameText);
        if (nameText == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(ResourceIds.nameText));

        // subtitleText is read from the descriptionText ID, so the field name and the resource
        // name differ.
        AppCompatTextView subtitleText = (AppCompatTextView) ViewBindings.findChildViewById(root, ResourceIds.descriptionText);
        if (subtitleText == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(ResourceIds.descriptionText));

        // The header layout is the root cast directly, with no lookup or null check. A root that
        // is not a ConstraintLayout throws ClassCastException here, before the remaining four
        // lookups run.
        ConstraintLayout headerLayout = (ConstraintLayout) root;

        LinearLayout statsLayout = (LinearLayout) ViewBindings.findChildViewById(root, ResourceIds.statsLayout);
        if (statsLayout == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(ResourceIds.statsLayout));

        UserProfilePhotoView photoView = (UserProfilePhotoView) ViewBindings.findChildViewById(root, ResourceIds.photoView);
        if (photoView == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(ResourceIds.photoView));

        // primaryText and secondaryText are separate required views; both must exist under root
        // for bind to succeed.
        AppCompatTextView primaryText = (AppCompatTextView) ViewBindings.findChildViewById(root, ResourceIds.primaryText);
        if (primaryText == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(ResourceIds.primaryText));

        AppCompatTextView secondaryText = (AppCompatTextView) ViewBindings.findChildViewById(root, ResourceIds.secondaryText);
        if (secondaryText == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(ResourceIds.secondaryText));

        // headerLayout is passed twice, once as the root and once as the header field.
        return new ProfileHeaderBinding(headerLayout, nameText, subtitleText, headerLayout, statsLayout, photoView, primaryText, secondaryText);
    }
}
