/*
 * Holds direct references to the views of one inflated layout so callers need no ID lookups.
 * inflate builds the tree from LayoutIds.featureCloudLayout, optionally adds it to the parent, and
 * passes it to bind, which finds every required child or throws. A returned binding never holds a
 * null view, and its root is always a ConstraintLayout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.LayoutIds;
import app.res.ResourceIds;
import com.evlarix.fishingcalendarlt.ui.onboarding.FeatureCloudBackupView;
import com.evlarix.fishingcalendarlt.ui.onboarding.FeatureCloudCommunityView;

public final class FeatureCloudBinding implements ViewBinding {
    public final FeatureCloudBackupView backupFeature;
    public final FeatureCloudCommunityView communityFeature;
    public final AppCompatButton actionButton;
    public final AppCompatTextView titleText;
    public final AppCompatTextView subtitleText;
    public final AppCompatTextView descriptionText;
    public final AppCompatTextView footerText;
    public final AppCompatTextView hintText;
    private final ConstraintLayout rootView;

    /**
     * Called only from bind after all eight lookups succeed, so every field is set once to a
     * non-null view.
     */
    private FeatureCloudBinding(
        ConstraintLayout rootView,
        FeatureCloudBackupView backupFeature,
        FeatureCloudCommunityView communityFeature,
        AppCompatButton actionButton,
        AppCompatTextView titleText,
        AppCompatTextView subtitleText,
        AppCompatTextView descriptionText,
        AppCompatTextView footerText,
        AppCompatTextView hintText
    ) {
        this.rootView = rootView;
        this.backupFeature = backupFeature;
        this.communityFeature = communityFeature;
        this.actionButton = actionButton;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.descriptionText = descriptionText;
        this.footerText = footerText;
        this.hintText = hintText;
    }

    /**
     * Always inflates with attachToRoot false and adds the view itself, so bind receives the
     * layout's own root; parent must be non-null when attachToRoot is true, or addView throws
     * NullPointerException.
     */
    public static FeatureCloudBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToRoot) {
        View root = inflater.inflate(LayoutIds.featureCloudLayout, parent, false);
        if (attachToRoot) {
            // Attachment happens before bind, so a layout missing a required view is already in
            // parent when the exception is thrown.
            parent.addView(root);
        }
        return bind(root);
    }

    public static FeatureCloudBinding bind(View root) {
        // viewId is updated before each lookup so that, on failure, it holds the ID of the first
        // missing view; for example, if the button is absent, the nested checks stop there with
        // viewId equal to featureActionButton.
        int viewId = ResourceIds.featureBackup;
        FeatureCloudBackupView backupFeature = (FeatureCloudBackupView) ViewBindings.findChildViewById(root, viewId);
        if (backupFeature != null) {
            viewId = ResourceIds.featureCommunity;
            FeatureCloudCommunityView communityFeature =
                (FeatureCloudCommunityView) ViewBindings.findChildViewById(root, viewId);
            if (communityFeature != null) {
                viewId = ResourceIds.featureActionButton;
                AppCompatButton actionButton = (AppCompatButton) ViewBindings.findChildViewById(root, viewId);
                if (actionButton != null) {
                    viewId = ResourceIds.featureTitleText;
                    AppCompatTextView titleText = (AppCompatTextView) ViewBindings.findChildViewById(root, viewId);
                    if (titleText != null) {
                        viewId = ResourceIds.featureSubtitleText;
                        AppCompatTextView subtitleText =
                            (AppCompatTextView) ViewBindings.findChildViewById(root, viewId);
                        if (subtitleText != null) {
                            viewId = ResourceIds.featureDescriptionText;
                            AppCompatTextView descriptionText =
                                (AppCompatTextView) ViewBindings.findChildViewById(root, viewId);
                            if (descriptionText != null) {
                                viewId = ResourceIds.featureFooterText;
                                AppCompatTextView footerText =
                                    (AppCompatTextView) ViewBindings.findChildViewById(root, viewId);
                                if (footerText != null) {
                                    viewId = ResourceIds.featureHintText;
                                    AppCompatTextView hintText =
                                        (AppCompatTextView) ViewBindings.findChildViewById(root, viewId);
                                    if (hintText != null) {
                                        // The root is cast only after all lookups succeed, so a
                                        // root that is not a ConstraintLayout fails with
                                        // ClassCastException rather than the missing-view error.
                                        return new FeatureCloudBinding(
                                            (ConstraintLayout) root,
                                            backupFeature,
                                            communityFeature,
                                            actionButton,
                                            titleText,
                                            subtitleText,
                                            descriptionText,
                                            footerText,
                                            hintText
                                        );
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Every failed check falls through to here; getResourceName turns the numeric ID into its
        // package:type/entry name for the message.
        throw new NullPointerException(
            "Missing required view with ID: ".concat(root.getResources().getResourceName(viewId))
        );
    }

    /**
     * Returns the root given to bind, not any parent it was added to.
     */
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
