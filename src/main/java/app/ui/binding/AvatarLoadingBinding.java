/*
 * Wraps an inflated avatar layout and holds direct references to its six required child views and
 * its ConstraintLayout root. Callers get an instance either from inflate, which inflates the
 * layout resource and then delegates, or from bind, which takes an existing view tree. Both paths
 * end in bind, which looks up each child by resource id in a fixed order and throws on the first
 * one absent. The references are final, so callers read the public fields with no further lookups.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;

import app.res.LayoutIds;
import app.res.ResourceIds;

public final class AvatarLoadingBinding implements ViewBinding {

  /**
   * Private and reachable only through getRoot; it is the same object passed to bind, after the
   * cast to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootLayout;

  @NonNull
  public final Guideline topGuideline;

  @NonNull
  public final Guideline bottomGuideline;

  @NonNull
  public final ShapeableImageView avatarImage;

  @NonNull
  public final ShapeableImageView badgeImage;

  @NonNull
  public final FrameLayout contentFrame;

  @NonNull
  public final ProgressBar loadingIndicator;

  private AvatarLoadingBinding(
      @NonNull ConstraintLayout rootLayout,
      @NonNull Guideline topGuideline,
      @NonNull Guideline bottomGuideline,
      @NonNull ShapeableImageView avatarImage,
      @NonNull ShapeableImageView badgeImage,
      @NonNull FrameLayout contentFrame,
      @NonNull ProgressBar loadingIndicator) {
    this.rootLayout = rootLayout;
    this.topGuideline = topGuideline;
    this.bottomGuideline = bottomGuideline;
    this.avatarImage = avatarImage;
    this.badgeImage = badgeImage;
    this.contentFrame = contentFrame;
    this.loadingIndicator = loadingIndicator;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  /**
   * When attachToParent is true, parent must be non-null, because addView is called on it without
   * a check.
   */
  @NonNull
  public static AvatarLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params for the root
    // from parent without adding it, so the later addView keeps those params.
    final var root = inflater.inflate(LayoutIds.avatarLoadingLayout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AvatarLoadingBinding bind(@NonNull View rootView) {
    int resourceId;
    // Any missing view leaves this block with its id in resourceId.
    missingId: {
      // The id is assigned before the lookup runs, so on a null result resourceId names exactly
      // this view; a view with this id but another class makes the cast throw ClassCastException
      // instead.
      final var topGuideline = (Guideline) ViewBindings.findChildViewById(rootView, resourceId = ResourceIds.avatarTopGuideline);
      if (topGuideline == null) {
        break missingId;
      }
      final var bottomGuideline = (Guideline) ViewBindings.findChildViewById(rootView, resourceId = ResourceIds.avatarBottomGuideline);
      if (bottomGuideline == null) {
        break missingId;
      }
      final var avatarImage = (ShapeableImageView) ViewBindings.findChildViewById(rootView, resourceId = ResourceIds.avatarImage);
      if (avatarImage == null) {
        break missingId;
      }
      final var badgeImage = (ShapeableImageView) ViewBindings.findChildViewById(rootView, resourceId = ResourceIds.avatarBadgeImage);
      if (badgeImage == null) {
        break missingId;
      }
      final var contentFrame = (FrameLayout) ViewBindings.findChildViewById(rootView, resourceId = ResourceIds.avatarContentFrame);
      if (contentFrame == null) {
        break missingId;
      }
      final var loadingIndicator = (ProgressBar) ViewBindings.findChildViewById(rootView, resourceId = ResourceIds.avatarLoadingIndicator);
      if (loadingIndicator == null) {
        break missingId;
      }
      // Reached only when all six lookups succeeded; the root cast throws ClassCastException if
      // rootView is not a ConstraintLayout.
      return new AvatarLoadingBinding((ConstraintLayout) rootView, topGuideline, bottomGuideline, avatarImage, badgeImage, contentFrame, loadingIndicator);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the message.
    final var missingId = rootView.getResources().getResourceName(resourceId);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
