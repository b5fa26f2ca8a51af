/*
 * Binds an overlay layout by resolving twenty-five named child views under a ConstraintLayout root
 * and keeping them in final fields. Two inflate overloads feed bind: the one-argument form
 * forwards a null parent without attaching, and the three-argument form inflates against an
 * optional parent and attaches on request. bind resolves the children by resource id in
 * declaration order and either builds the complete binding or throws with the name of the first id
 * it could not resolve, so a returned instance never carries a null field.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.LayoutIds;
import app.res.ResourceIds;

public final class OverlayBinding implements ViewBinding {

  /**
   * Reachable only through getRoot; it is rootView from bind after the cast.
   */
  @NonNull
  private final ConstraintLayout rootLayout;

  @NonNull
  public final AppCompatTextView titleText;

  @NonNull
  public final AppCompatTextView subtitleText;

  /**
   * Guideline references are bound like any other child, so a layout without these guideline ids
   * fails bind just as it would for a missing visible view.
   */
  @NonNull
  public final Guideline startGuideline;

  @NonNull
  public final Guideline endGuideline;

  /**
   * Eight overlay images, each with its own field and lookup; their order in the constructor and
   * in bind must stay aligned, since all share AppCompatImageView and a swap would still compile.
   */
  @NonNull
  public final AppCompatImageView overlayImage1;

  @NonNull
  public final AppCompatImageView overlayImage2;

  @NonNull
  public final AppCompatImageView overlayImage3;

  @NonNull
  public final AppCompatImageView overlayImage4;

  @NonNull
  public final AppCompatImageView overlayImage5;

  @NonNull
  public final AppCompatImageView overlayImage6;

  @NonNull
  public final AppCompatImageView overlayImage7;

  @NonNull
  public final AppCompatImageView overlayImage8;

  @NonNull
  public final ConstraintLayout panelOne;

  @NonNull
  public final ConstraintLayout panelTwo;

  @NonNull
  public final AppCompatImageView closeImage;

  /**
   * The five labels share AppCompatTextView with the title, subtitle and three footers, ten
   * same-typed references whose positions must match between bind and the constructor.
   */
  @NonNull
  public final AppCompatTextView labelOne;

  @NonNull
  public final AppCompatTextView labelTwo;

  @NonNull
  public final AppCompatTextView labelThree;

  @NonNull
  public final AppCompatTextView labelFour;

  @NonNull
  public final AppCompatTextView labelFive;

  /**
   * buttonBar is a LinearLayout that is only referenced here, never populated.
   */
  @NonNull
  public final LinearLayout buttonBar;

  @NonNull
  public final AppCompatImageView infoImage;

  @NonNull
  public final AppCompatTextView footerOne;

  @NonNull
  public final AppCompatTextView footerTwo;

  @NonNull
  public final AppCompatTextView footerThree;

  /**
   * Twenty-six parameters: the root, followed by the children in the same order that bind looks
   * them up.
   */
  private OverlayBinding(
      @NonNull ConstraintLayout rootLayout,
      @NonNull AppCompatTextView titleText,
      @NonNull AppCompatTextView subtitleText,
      @NonNull Guideline startGuideline,
      @NonNull Guideline endGuideline,
      @NonNull AppCompatImageView overlayImage1,
      @NonNull AppCompatImageView overlayImage2,
      @NonNull AppCompatImageView overlayImage3,
      @NonNull AppCompatImageView overlayImage4,
      @NonNull AppCompatImageView overlayImage5,
      @NonNull AppCompatImageView overlayImage6,
      @NonNull AppCompatImageView overlayImage7,
      @NonNull AppCompatImageView overlayImage8,
      @NonNull ConstraintLayout panelOne,
      @NonNull ConstraintLayout panelTwo,
      @NonNull AppCompatImageView closeImage,
      @NonNull AppCompatTextView labelOne,
      @NonNull AppCompatTextView labelTwo,
      @NonNull AppCompatTextView labelThree,
      @NonNull AppCompatTextView labelFour,
      @NonNull AppCompatTextView labelFive,
      @NonNull LinearLayout buttonBar,
      @NonNull AppCompatImageView infoImage,
      @NonNull AppCompatTextView footerOne,
      @NonNull AppCompatTextView footerTwo,
      @NonNull AppCompatTextView footerThree) {
    this.rootLayout = rootLayout;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.startGuideline = startGuideline;
    this.endGuideline = endGuideline;
    this.overlayImage1 = overlayImage1;
    this.overlayImage2 = overlayImage2;
    this.overlayImage3 = overlayImage3;
    this.overlayImage4 = overlayImage4;
    this.overlayImage5 = overlayImage5;
    this.overlayImage6 = overlayImage6;
    this.overlayImage7 = overlayImage7;
    this.overlayImage8 = overlayImage8;
    this.panelOne = panelOne;
    this.panelTwo = panelTwo;
    this.closeImage = closeImage;
    this.labelOne = labelOne;
    this.labelTwo = labelTwo;
    this.labelThree = labelThree;
    this.labelFour = labelFour;
    this.labelFive = labelFive;
    this.buttonBar = buttonBar;
    this.infoImage = infoImage;
    this.footerOne = footerOne;
    this.footerTwo = footerTwo;
    this.footerThree = footerThree;
  }

  /**
   * Returns the root held since construction.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  /**
   * Form with no parent: the inflater gets null, so layout params declared on the root element are
   * not turned into LayoutParams for any parent, and nothing is attached.
   */
  @NonNull
  public static OverlayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OverlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the layout root itself; attaching through
    // the inflater would return parent instead, and bind would then search the wrong tree.
    final var root = inflater.inflate(LayoutIds.overlayLayout, parent, false);
    if (attachToParent) {
      // parent is dereferenced without a check, so attachToParent true with a null parent throws
      // NullPointerException before bind runs.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OverlayBinding bind(@NonNull View rootView) {
    // Example: if titleText and labelTwo are both absent, the break at the first lookup leaves
    // resourceId equal to overlayTitleText, and labelTwo is never checked.
    int resourceId;
    // Any missing view leaves this block with its id in resourceId.
    missingId: {
      final var titleText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, resourceId = ResourceIds.overlayTitleText);
      if (titleText == null) {
        break missingId;
      }
      final var subtitleText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, resourceId = ResourceIds.overlaySubtitleText);
      if (subtitleText == null) {
        break missingId;
      }
      // A view found under this id but not a Guideline makes the cast throw ClassCastException,
      // which leaves bind directly rather than through the missing-id path.
      final var startGuideline = (Guideline) ViewBindings.findChildViewById(rootView, resourceId = ResourceIds.overlayStartGuideline);
      if (startGuideline == null) {
        break missingId;
      }
      final var endGuideline = (Guideline) ViewBindings.findChildViewById(rootView, resourceId = ResourceIds.overlayEndGuideline);
      if (endGuideline == null) {
        break missingId;
      }
      final var overlayImage1 = (AppCompatImageView) ViewBindings.findChildViewById(rootView, resourceId = ResourceIds.overlayImage1);
      if (overlayImage1 == null) {
        break missingId;
      }
      final var overlayImage2 = (AppCompatImageView) ViewBindings.findChildViewById(rootView, resourceId = ResourceIds.overlayImage2);
      if (overlayImage2 == null) {
        break missingId;
      }
      final var overlayImage3 = (AppCompatImageView) ViewBindings.findChildViewById(rootView, resourceId = ResourceIds.overlayImage3);
      if (overlayImage3 == null) {
        break missingId;
      }
      final var overlayImage4 = (AppCompatImageView) ViewBindings.findChildViewById(rootView, resourceId = ResourceIds.overlayImage4);
      if (overlayImage4 == null) {
        break missingId;
      }
      final var overlayImage5 = (AppCompatImageView) ViewBindings.findChildViewById(rootView, resourceId = ResourceIds.overlayImage5);
      if (overlayImage5 == null) {
        break missingId;
      }
      final var overlayImage6 = (AppCompatImageView) ViewBindings.findChildViewById(rootView, resourceId = ResourceIds.overlayImage6);
      if (overlayImage6 == null) {
        break missingId;
      }
      final var overlayImage7 = (AppCompatImageView) ViewBindings.findChildViewById(rootView, resourceId = ResourceIds.overlayImage7);
      if (overlayImage7 == null) {
        break missingId;
      }
      final var overlayImage8 = (AppCompatImageView) ViewBindings.findChildViewById(rootView, resourceId = ResourceIds.overlayImage8);
      if (overlayImage8 == null) {
        break missingId;
      }
      final var panelOne = (ConstraintLayout) ViewBindings.findChildViewById(rootView, resourceId = ResourceIds.overlayPanelOne);
      if (panelOne == null) {
        break missingId;
      }
      final var panelTwo = (ConstraintLayout) ViewBindings.findChildViewById(rootView, resourceId = ResourceIds.overlayPanelTwo);
      if (panelTwo == null) {
        break missingId;
      }
      // closeImage and infoImage are separate AppCompatImageView lookups from the eight overlay
      // images, each checked at its own point in the sequence.
      final var closeImage = (AppCompatImageView) ViewBindings.findChildViewById(rootView, resourceId = ResourceIds.overlayCloseImage);
      if (closeImage == null) {
        break missingId;
      }
      final var labelOne = (AppCompatTextView) ViewBindings.findChildViewById(rootView, resourceId = ResourceIds.overlayLabelOne);
      if (labelOne == null) {
        break missingId;
      }
      final var labelTwo = (AppCompatTextView) ViewBindings.findChildViewById(rootView, resourceId = ResourceIds.overlayLabelTwo);
      if (labelTwo == null) {
        break missingId;
      }
      final var labelThree = (AppCompatTextView) ViewBindings.findChildViewById(rootView, resourceId = ResourceIds.overlayLabelThree);
      if (labelThree == null) {
        break missingId;
      }
      final var labelFour = (AppCompatTextView) ViewBindings.findChildViewById(rootView, resourceId = ResourceIds.overlayLabelFour);
      if (labelFour == null) {
        break missingId;
      }
      final var labelFive = (AppCompatTextView) ViewBindings.findChildViewById(rootView, resourceId = ResourceIds.overlayLabelFive);
      if (labelFive == null) {
        break missingId;
      }
      final var buttonBar = (LinearLayout) ViewBindings.findChildViewById(rootView, resourceId = ResourceIds.overlayButtonBar);
      if (buttonBar == null) {
        break missingId;
      }
      final var infoImage = (AppCompatImageView) ViewBindings.findChildViewById(rootView, resourceId = ResourceIds.overlayInfoImage);
      if (infoImage == null) {
        break missingId;
      }
      final var footerOne = (AppCompatTextView) ViewBindings.findChildViewById(rootView, resourceId = ResourceIds.overlayFooterOne);
      if (footerOne == null) {
        break missingId;
      }
      final var footerTwo = (AppCompatTextView) ViewBindings.findChildViewById(rootView, resourceId = ResourceIds.overlayFooterTwo);
      if (footerTwo == null) {
        break missingId;
      }
      final var footerThree = (AppCompatTextView) ViewBindings.findChildViewById(rootView, resourceId = ResourceIds.overlayFooterThree);
      if (footerThree == null) {
        break missingId;
      }
      // Reached only when all twenty-five lookups returned non-null; the root is cast last, so a
      // root of another class fails only after every child was found.
      return new OverlayBinding((ConstraintLayout) rootView, titleText, subtitleText, startGuideline, endGuideline, overlayImage1, overlayImage2, overlayImage3, overlayImage4, overlayImage5, overlayImage6, overlayImage7, overlayImage8, panelOne, panelTwo, closeImage, labelOne, labelTwo, labelThree, labelFour, labelFive, buttonBar, infoImage, footerOne, footerTwo, footerThree);
    }
    // resourceId still holds the last assigned id, which is the one whose lookup returned null;
    // getResourceName maps it to its package:type/entry name.
    final var missingId = rootView.getResources().getResourceName(resourceId);
    // Thrown as NullPointerException with the fixed prefix and the resource name, so catching code
    // can identify the failing id only through getMessage.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
