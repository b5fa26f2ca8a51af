/*
 * Gives typed access to a ConstraintLayout layout made of one title, six guidelines, five shaped
 * images and five progress bars. inflate creates the view tree and delegates to bind. bind
 * resolves all seventeen children by ID in a fixed order and fails fast on the first absent one.
 * The constructor is private and only bind calls it, so every field of a returned binding refers
 * to a view that was present when bind ran.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.LayoutIds;
import app.res.ResourceIds;

import com.google.android.material.imageview.ShapeableImageView;


public final class GuidelineProgressBinding implements ViewBinding {
  /**
   * The private root is exposed through getRoot as a ConstraintLayout, so callers need no cast to
   * reach layout-specific methods.
   */
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final Guideline guidelineBottom;

  @NonNull
  public final Guideline guidelineEnd;

  @NonNull
  public final Guideline guidelineMiddleX;

  @NonNull
  public final Guideline guidelineMiddleY;

  @NonNull
  public final Guideline guidelineStart;

  @NonNull
  public final Guideline guidelineTop;

  @NonNull
  public final ShapeableImageView imageBottomLeft;

  @NonNull
  public final ShapeableImageView imageBottomRight;

  @NonNull
  public final ShapeableImageView imageCenter;

  @NonNull
  public final ShapeableImageView imageTopLeft;

  @NonNull
  public final ShapeableImageView imageTopRight;

  @NonNull
  public final ProgressBar progressFive;

  @NonNull
  public final ProgressBar progressFour;

  @NonNull
  public final ProgressBar progressOne;

  @NonNull
  public final ProgressBar progressThree;

  @NonNull
  public final ProgressBar progressTwo;

  @NonNull
  public final AppCompatTextView titleText;

  /**
   * Parameters follow alphabetical field order: guidelines Bottom, End, MiddleX, MiddleY, Start,
   * Top, then images, then progress bars Five, Four, One, Three, Two. Six Guideline, five
   * ShapeableImageView and five ProgressBar parameters share types, so passing progressOne where
   * progressTwo belongs compiles without complaint.
   */
  private GuidelineProgressBinding(@NonNull ConstraintLayout root,
      @NonNull Guideline guidelineBottom, @NonNull Guideline guidelineEnd,
      @NonNull Guideline guidelineMiddleX, @NonNull Guideline guidelineMiddleY,
      @NonNull Guideline guidelineStart, @NonNull Guideline guidelineTop,
      @NonNull ShapeableImageView imageBottomLeft, @NonNull ShapeableImageView imageBottomRight,
      @NonNull ShapeableImageView imageCenter, @NonNull ShapeableImageView imageTopLeft,
      @NonNull ShapeableImageView imageTopRight, @NonNull ProgressBar progressFive,
      @NonNull ProgressBar progressFour, @NonNull ProgressBar progressOne,
      @NonNull ProgressBar progressThree, @NonNull ProgressBar progressTwo,
      @NonNull AppCompatTextView titleText) {
    this.root = root;
    this.guidelineBottom = guidelineBottom;
    this.guidelineEnd = guidelineEnd;
    this.guidelineMiddleX = guidelineMiddleX;
    this.guidelineMiddleY = guidelineMiddleY;
    this.guidelineStart = guidelineStart;
    this.guidelineTop = guidelineTop;
    this.imageBottomLeft = imageBottomLeft;
    this.imageBottomRight = imageBottomRight;
    this.imageCenter = imageCenter;
    this.imageTopLeft = imageTopLeft;
    this.imageTopRight = imageTopRight;
    this.progressFive = progressFive;
    this.progressFour = progressFour;
    this.progressOne = progressOne;
    this.progressThree = progressThree;
    this.progressTwo = progressTwo;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static GuidelineProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving the parent but not attaching lets the root get layout params that match the parent's
    // type. Attachment, if wanted, is done just below by hand.
    View root = inflater.inflate(LayoutIds.guidelineProgress, parent, false);
    // With attachToParent true, a null parent makes addView throw a NullPointerException, so
    // parent is optional only when not attaching.
    if(attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GuidelineProgressBinding bind(@NonNull View rootView) {
    // id tracks the last ID tried. After a break it names the view that could not be found,
    // because each step assigns id before searching.
    int id;
    missingId: {
      // The title is checked first, then the guidelines, images and bars. With several views
      // missing, only the earliest in this sequence appears in the error.
      id = ResourceIds.progressTitleText;
      AppCompatTextView titleText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ResourceIds.guidelineStart;
      // Guideline is a View subclass, so it is found like any other child, and the cast fails with
      // ClassCastException if the ID belongs to a different view type.
      Guideline guidelineStart = (Guideline) ViewBindings.findChildViewById(rootView, id);
      if (guidelineStart == null) {
        break missingId;
      }

      id = ResourceIds.guidelineEnd;
      Guideline guidelineEnd = (Guideline) ViewBindings.findChildViewById(rootView, id);
      if (guidelineEnd == null) {
        break missingId;
      }

      id = ResourceIds.guidelineTop;
      Guideline guidelineTop = (Guideline) ViewBindings.findChildViewById(rootView, id);
      if (guidelineTop == null) {
        break missingId;
      }

      id = ResourceIds.guidelineBottom;
      Guideline guidelineBottom = (Guideline) ViewBindings.findChildViewById(rootView, id);
      if (guidelineBottom == null) {
        break missingId;
      }

      id = ResourceIds.guidelineMiddleX;
      Guideline guidelineMiddleX = (Guideline) ViewBindings.findChildViewById(rootView, id);
      if (guidelineMiddleX == null) {
        break missingId;
      }

      id = ResourceIds.guidelineMiddleY;
      Guideline guidelineMiddleY = (Guideline) ViewBindings.findChildViewById(rootView, id);
      if (guidelineMiddleY == null) {
        break missingId;
      }

      id = ResourceIds.imageTopLeft;
      // A ShapeableImageView is required here; a plain ImageView carrying this ID would pass the
      // null check but fail this cast.
      ShapeableImageView imageTopLeft = (ShapeableImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageTopLeft == null) {
        break missingId;
      }

      id = ResourceIds.imageTopRight;
      ShapeableImageView imageTopRight = (ShapeableImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageTopRight == null) {
        break missingId;
      }

      id = ResourceIds.imageBottomLeft;
      ShapeableImageView imageBottomLeft = (ShapeableImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageBottomLeft == null) {
        break missingId;
      }

      id = ResourceIds.imageBottomRight;
      ShapeableImageView imageBottomRight = (ShapeableImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageBottomRight == null) {
        break missingId;
      }

      id = ResourceIds.imageCenter;
      ShapeableImageView imageCenter = (ShapeableImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageCenter == null) {
        break missingId;
      }

      id = ResourceIds.progressOne;
      // The bars are looked up One through Five, while the constructor takes them in the order
      // Five, Four, One, Three, Two, so the argument list below is arranged to match the
      // constructor, not this sequence.
      ProgressBar progressOne = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (progressOne == null) {
        break missingId;
      }

      id = ResourceIds.progressTwo;
      ProgressBar progressTwo = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (progressTwo == null) {
        break missingId;
      }

      id = ResourceIds.progressThree;
      ProgressBar progressThree = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (progressThree == null) {
        break missingId;
      }

      id = ResourceIds.progressFour;
      ProgressBar progressFour = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (progressFour == null) {
        break missingId;
      }

      id = ResourceIds.progressFive;
      ProgressBar progressFive = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (progressFive == null) {
        break missingId;
      }

      // Each argument must sit in the constructor's parameter position. The root cast requires the
      // inflated top view to be a ConstraintLayout.
      return new GuidelineProgressBinding((ConstraintLayout) rootView, guidelineBottom, guidelineEnd,
          guidelineMiddleX, guidelineMiddleY, guidelineStart, guidelineTop, imageBottomLeft,
          imageBottomRight, imageCenter, imageTopLeft, imageTopRight, progressFive, progressFour,
          progressOne, progressThree, progressTwo, titleText);
    }
    // The resource name replaces the raw integer ID so the failure points to a specific view in
    // the layout.
    String missingId = rootView.getResources().getResourceName(id);
    // NullPointerException signals the missing view; bind never returns null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
