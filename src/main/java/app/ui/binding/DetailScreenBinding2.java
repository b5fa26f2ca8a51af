/*
 * Holds typed references to the thirty-three required child views of a detail layout, together
 * with its ConstraintLayout root. Both entry points lead to the same construction path: inflate
 * turns the layout resource into a view tree and hands it to bind. bind looks up every child by
 * resource id in a fixed sequence and either returns a fully populated instance or throws, naming
 * the first id it could not find. The constructor is private and called only from bind, so a
 * returned object never has a null field; the fields are final and set once.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.LayoutIds;
import app.res.ResourceIds;

public final class DetailScreenBinding2 implements ViewBinding {

  /**
   * Kept private; callers reach the root through getRoot, which returns this same
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootLayout;

  /**
   * actionButton and secondaryButton are plain Button while the text views are AppCompatTextView;
   * the casts in bind require exactly these classes or their subclasses.
   */
  @NonNull
  public final Button actionButton;

  @NonNull
  public final AppCompatImageView iconImage;

  @NonNull
  public final AppCompatTextView titleText;

  @NonNull
  public final AppCompatTextView subtitleText;

  @NonNull
  public final ConstraintLayout contentLayout;

  /**
   * Each of the six gallery images has its own field and resource id, so adding a seventh needs a
   * new field, constructor parameter, lookup and call argument, all in matching positions.
   */
  @NonNull
  public final AppCompatImageView galleryImage1;

  @NonNull
  public final AppCompatImageView galleryImage2;

  @NonNull
  public final AppCompatImageView galleryImage3;

  @NonNull
  public final AppCompatImageView galleryImage4;

  @NonNull
  public final AppCompatImageView galleryImage5;

  @NonNull
  public final AppCompatImageView galleryImage6;

  /**
   * Gallery panels are typed as ConstraintLayout; a view with a panel id but another class makes
   * bind throw ClassCastException rather than the missing-view NullPointerException.
   */
  @NonNull
  public final ConstraintLayout galleryPanel1;

  @NonNull
  public final ConstraintLayout galleryPanel2;

  @NonNull
  public final ConstraintLayout galleryPanel3;

  @NonNull
  public final ConstraintLayout galleryPanel4;

  @NonNull
  public final ConstraintLayout galleryPanel5;

  @NonNull
  public final ConstraintLayout galleryPanel6;

  @NonNull
  public final View divider1;

  @NonNull
  public final View divider2;

  @NonNull
  public final View divider3;

  @NonNull
  public final View divider4;

  @NonNull
  public final View divider5;

  @NonNull
  public final AppCompatTextView label1;

  @NonNull
  public final AppCompatTextView label2;

  @NonNull
  public final AppCompatTextView label3;

  @NonNull
  public final AppCompatTextView label4;

  @NonNull
  public final AppCompatTextView label5;

  @NonNull
  public final AppCompatTextView label6;

  @NonNull
  public final LinearLayout leftButtonBar;

  @NonNull
  public final LinearLayout rightButtonBar;

  /**
   * bodyScroll is a ScrollView, which allows at most one direct child; this class only holds the
   * reference and never adds to it.
   */
  @NonNull
  public final ScrollView bodyScroll;

  @NonNull
  public final Button secondaryButton;

  @NonNull
  public final AppCompatTextView footerText;

  /**
   * Parameter order must match the argument order of the single call in bind; many neighbouring
   * parameters share a type, such as the six gallery images or the six labels, so a swap there
   * still compiles and binds the wrong views.
   */
  private DetailScreenBinding2(
      @NonNull ConstraintLayout rootLayout,
      @NonNull Button actionButton,
      @NonNull AppCompatImageView iconImage,
      @NonNull AppCompatTextView titleText,
      @NonNull AppCompatTextView subtitleText,
      @NonNull ConstraintLayout contentLayout,
      @NonNull AppCompatImageView galleryImage1,
      @NonNull AppCompatImageView galleryImage2,
      @NonNull AppCompatImageView galleryImage3,
      @NonNull AppCompatImageView galleryImage4,
      @NonNull AppCompatImageView galleryImage5,
      @NonNull AppCompatImageView galleryImage6,
      @NonNull ConstraintLayout galleryPanel1,
      @NonNull ConstraintLayout galleryPanel2,
      @NonNull ConstraintLayout galleryPanel3,
      @NonNull ConstraintLayout galleryPanel4,
      @NonNull ConstraintLayout galleryPanel5,
      @NonNull ConstraintLayout galleryPanel6,
      @NonNull View divider1,
      @NonNull View divider2,
      @NonNull View divider3,
      @NonNull View divider4,
      @NonNull View divider5,
      @NonNull AppCompatTextView label1,
      @NonNull AppCompatTextView label2,
      @NonNull AppCompatTextView label3,
      @NonNull AppCompatTextView label4,
      @NonNull AppCompatTextView label5,
      @NonNull AppCompatTextView label6,
      @NonNull LinearLayout leftButtonBar,
      @NonNull LinearLayout rightButtonBar,
      @NonNull ScrollView bodyScroll,
      @NonNull Button secondaryButton,
      @NonNull AppCompatTextView footerText) {
    this.rootLayout = rootLayout;
    this.actionButton = actionButton;
    this.iconImage = iconImage;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.contentLayout = contentLayout;
    this.galleryImage1 = galleryImage1;
    this.galleryImage2 = galleryImage2;
    this.galleryImage3 = galleryImage3;
    this.galleryImage4 = galleryImage4;
    this.galleryImage5 = galleryImage5;
    this.galleryImage6 = galleryImage6;
    this.galleryPanel1 = galleryPanel1;
    this.galleryPanel2 = galleryPanel2;
    this.galleryPanel3 = galleryPanel3;
    this.galleryPanel4 = galleryPanel4;
    this.galleryPanel5 = galleryPanel5;
    this.galleryPanel6 = galleryPanel6;
    this.divider1 = divider1;
    this.divider2 = divider2;
    this.divider3 = divider3;
    this.divider4 = divider4;
    this.divider5 = divider5;
    this.label1 = label1;
    this.label2 = label2;
    this.label3 = label3;
    this.label4 = label4;
    this.label5 = label5;
    this.label6 = label6;
    this.leftButtonBar = leftButtonBar;
    this.rightButtonBar = rightButtonBar;
    this.bodyScroll = bodyScroll;
    this.secondaryButton = secondaryButton;
    this.footerText = footerText;
  }

  /**
   * Satisfies ViewBinding by returning the root captured in bind rather than doing a fresh lookup.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  /**
   * Callers without a parent pass null with attachToParent false; passing null with true fails at
   * addView.
   */
  @NonNull
  public static DetailScreenBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here so the inflater returns the layout's own root rather than parent,
    // which lets bind receive the right view; a non-null parent still supplies the layout params.
    final var root = inflater.inflate(LayoutIds.detailLayout, parent, false);
    if (attachToParent) {
      // addView with no index places the new root after all of parent's existing children.
      parent.addView(root);
    }
    // bind runs after any addView, so a missing child is reported only after the root is already
    // attached to parent.
    return bind(root);
  }

  @NonNull
  public static DetailScreenBinding2 bind(@NonNull View rootView) {
    // Declared outside the labeled block so it can still be read after a break; Java's
    // definite-assignment rule is met because the first lookup assigns it before any break can
    // happen.
    int resourceId;
    // Any missing view leaves this block with its id in resourceId.
    missingId: {
      // Lookups run top to bottom starting with the action button, so when several views are
      // absent the exception names only the earliest one in this sequence.
      final var actionButton = (Button) ViewBindings.findChildViewById(rootView, resourceId = ResourceIds.detailActionButton);
      if (actionButton == null) {
        break missingId;
      }
      final var iconImage = (AppCompatImageView) ViewBindings.findChildViewById(rootView, resourceId = ResourceIds.detailIconImage);
      if (iconImage == null) {
        break missingId;
      }
      final var titleText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, resourceId = ResourceIds.detailTitleText);
      if (titleText == null) {
        break missingId;
      }
      final var subtitleText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, resourceId = ResourceIds.detailSubtitleText);
      if (subtitleText == null) {
        break missingId;
      }
      final var contentLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, resourceId = ResourceIds.detailContentLayout);
      if (contentLayout == null) {
        break missingId;
      }
      final var galleryImage1 = (AppCompatImageView) ViewBindings.findChildViewById(rootView, resourceId = ResourceIds.detailGalleryImage1);
      if (galleryImage1 == null) {
        break missingId;
      }
      final var galleryImage2 = (AppCompatImageView) ViewBindings.findChildViewById(rootView, resourceId = ResourceIds.detailGalleryImage2);
      if (galleryImage2 == null) {
        break missingId;
      }
      final var galleryImage3 = (AppCompatImageView) ViewBindings.findChildViewById(rootView, resourceId = ResourceIds.detailGalleryImage3);
      if (galleryImage3 == null) {
        break missingId;
      }
      final var galleryImage4 = (AppCompatImageView) ViewBindings.findChildViewById(rootView, resourceId = ResourceIds.detailGalleryImage4);
      if (galleryImage4 == null) {
        break missingId;
      }
      final var galleryImage5 = (AppCompatImageView) ViewBindings.findChildViewById(rootView, resourceId = ResourceIds.detailGalleryImage5);
      if (galleryImage5 == null) {
        break missingId;
      }
      final var galleryImage6 = (AppCompatImageView) ViewBindings.findChildViewById(rootView, resourceId = ResourceIds.detailGalleryImage6);
      if (galleryImage6 == null) {
        break missingId;
      }
      final var galleryPanel1 = (ConstraintLayout) ViewBindings.findChildViewById(rootView, resourceId = ResourceIds.detailGalleryPanel1);
      if (galleryPanel1 == null) {
        break missingId;
      }
      final var galleryPanel2 = (ConstraintLayout) ViewBindings.findChildViewById(rootView, resourceId = ResourceIds.detailGalleryPanel2);
      if (galleryPanel2 == null) {
        break missingId;
      }
      final var galleryPanel3 = (ConstraintLayout) ViewBindings.findChildViewById(rootView, resourceId = ResourceIds.detailGalleryPanel3);
      if (galleryPanel3 == null) {
        break missingId;
      }
      final var galleryPanel4 = (ConstraintLayout) ViewBindings.findChildViewById(rootView, resourceId = ResourceIds.detailGalleryPanel4);
      if (galleryPanel4 == null) {
        break missingId;
      }
      final var galleryPanel5 = (ConstraintLayout) ViewBindings.findChildViewById(rootView, resourceId = ResourceIds.detailGalleryPanel5);
      if (galleryPanel5 == null) {
        break missingId;
      }
      final var galleryPanel6 = (ConstraintLayout) ViewBindings.findChildViewById(rootView, resourceId = ResourceIds.detailGalleryPanel6);
      if (galleryPanel6 == null) {
        break missingId;
      }
      // No cast here: the result is kept as a plain View, so for the five dividers only a missing
      // id can make bind fail, whatever the view's class.
      final var divider1 = ViewBindings.findChildViewById(rootView, resourceId = ResourceIds.detailDivider1);
      if (divider1 == null) {
        break missingId;
      }
      final var divider2 = ViewBindings.findChildViewById(rootView, resourceId = ResourceIds.detailDivider2);
      if (divider2 == null) {
        break missingId;
      }
      final var divider3 = ViewBindings.findChildViewById(rootView, resourceId = ResourceIds.detailDivider3);
      if (divider3 == null) {
        break missingId;
      }
      final var divider4 = ViewBindings.findChildViewById(rootView, resourceId = ResourceIds.detailDivider4);
      if (divider4 == null) {
        break missingId;
      }
      final var divider5 = ViewBindings.findChildViewById(rootView, resourceId = ResourceIds.detailDivider5);
      if (divider5 == null) {
        break missingId;
      }
      final var label1 = (AppCompatTextView) ViewBindings.findChildViewById(rootView, resourceId = ResourceIds.detailLabel1);
      if (label1 == null) {
        break missingId;
      }
      final var label2 = (AppCompatTextView) ViewBindings.findChildViewById(rootView, resourceId = ResourceIds.detailLabel2);
      if (label2 == null) {
        break missingId;
      }
      final var label3 = (AppCompatTextView) ViewBindings.findChildViewById(rootView, resourceId = ResourceIds.detailLabel3);
      if (label3 == null) {
        break missingId;
      }
      final var label4 = (AppCompatTextView) ViewBindings.findChildViewById(rootView, resourceId = ResourceIds.detailLabel4);
      if (label4 == null) {
        break missingId;
      }
      final var label5 = (AppCompatTextView) ViewBindings.findChildViewById(rootView, resourceId = ResourceIds.detailLabel5);
      if (label5 == null) {
        break missingId;
      }
      final var label6 = (AppCompatTextView) ViewBindings.findChildViewById(rootView, resourceId = ResourceIds.detailLabel6);
      if (label6 == null) {
        break missingId;
      }
      // The two button bars are separate lookups with distinct ids, so each id must be present;
      // the layout cannot drop either one unless its field and lookup are also removed here.
      final var leftButtonBar = (LinearLayout) ViewBindings.findChildViewById(rootView, resourceId = ResourceIds.detailLeftButtonBar);
      if (leftButtonBar == null) {
        break missingId;
      }
      final var rightButtonBar = (LinearLayout) ViewBindings.findChildViewById(rootView, resourceId = ResourceIds.detailRightButtonBar);
      if (rightButtonBar == null) {
        break missingId;
      }
      final var bodyScroll = (ScrollView) ViewBindings.findChildViewById(rootView, resourceId = ResourceIds.detailBodyScroll);
      if (bodyScroll == null) {
        break missingId;
      }
      final var secondaryButton = (Button) ViewBindings.findChildViewById(rootView, resourceId = ResourceIds.detailSecondaryButton);
      if (secondaryButton == null) {
        break missingId;
      }
      final var footerText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, resourceId = ResourceIds.detailFooterText);
      if (footerText == null) {
        break missingId;
      }
      // Arguments follow the constructor's parameter order exactly; rootView is cast here, after
      // the children are found, so a root that is not a ConstraintLayout fails with
      // ClassCastException only once every child lookup has succeeded.
      return new DetailScreenBinding2((ConstraintLayout) rootView, actionButton, iconImage, titleText, subtitleText, contentLayout, galleryImage1, galleryImage2, galleryImage3, galleryImage4, galleryImage5, galleryImage6, galleryPanel1, galleryPanel2, galleryPanel3, galleryPanel4, galleryPanel5, galleryPanel6, divider1, divider2, divider3, divider4, divider5, label1, label2, label3, label4, label5, label6, leftButtonBar, rightButtonBar, bodyScroll, secondaryButton, footerText);
    }
    // Reached only through a break; resourceId still holds the failed id, and getResourceName
    // converts it to its full package:type/entry name, throwing Resources.NotFoundException if
    // these resources do not know the id.
    final var missingId = rootView.getResources().getResourceName(resourceId);
    // The message is the fixed prefix followed by that name, so a failure at the footer lookup
    // reports the footer id's full name after the prefix.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
