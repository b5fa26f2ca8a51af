/*
 * Binds the onboarding screen, a ConstraintLayout holding text labels, images, a ViewPager2 with a
 * dots indicator, and two included sub-layouts. The included sub-layouts are exposed as nested
 * OnboardingItemBinding holders rather than raw views. bind resolves each required id in turn. For
 * the two included views, it first checks that the view exists, then wraps it with
 * OnboardingItemBinding.bind. Any absent id stops the process with a NullPointerException naming
 * that resource. inflate always routes through bind, so callers get a fully populated holder or an
 * exception.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import app.res.LayoutIds;
import app.res.ResourceIds;
import com.tbuonomo.viewpagerdotsindicator.WormDotsIndicator;

public final class OnboardingBinding implements ViewBinding {
  public final @NonNull AppCompatImageView arrowImage;

  public final @NonNull AppCompatTextView descriptionText;

  /**
   * Unlike the other fields, firstItem and secondItem hold bindings, not views. Their child views
   * are reached through these objects.
   */
  public final @NonNull OnboardingItemBinding firstItem;

  public final @NonNull AppCompatTextView labelFive;

  public final @NonNull AppCompatTextView labelFour;

  public final @NonNull AppCompatTextView labelOne;

  public final @NonNull AppCompatTextView labelThree;

  public final @NonNull AppCompatTextView labelTwo;

  public final @NonNull AppCompatImageView logoImage;

  public final @NonNull AppCompatTextView nextText;

  /**
   * pageIndicator comes from the dots indicator library. The layout must declare that exact class
   * under this id.
   */
  public final @NonNull WormDotsIndicator pageIndicator;

  public final @NonNull ConstraintLayout pageLayout;

  public final @NonNull ViewPager2 pager;

  public final @NonNull OnboardingItemBinding secondItem;

  public final @NonNull AppCompatTextView skipText;

  public final @NonNull AppCompatTextView titleText;

  private final @NonNull ConstraintLayout root;

  private OnboardingBinding(@NonNull ConstraintLayout root, @NonNull AppCompatImageView arrowImage,
      @NonNull AppCompatTextView descriptionText, @NonNull OnboardingItemBinding firstItem,
      @NonNull AppCompatTextView labelFive, @NonNull AppCompatTextView labelFour,
      @NonNull AppCompatTextView labelOne, @NonNull AppCompatTextView labelThree,
      @NonNull AppCompatTextView labelTwo, @NonNull AppCompatImageView logoImage,
      @NonNull AppCompatTextView nextText, @NonNull WormDotsIndicator pageIndicator,
      @NonNull ConstraintLayout pageLayout, @NonNull ViewPager2 pager,
      @NonNull OnboardingItemBinding secondItem, @NonNull AppCompatTextView skipText,
      @NonNull AppCompatTextView titleText) {
    this.root = root;
    this.arrowImage = arrowImage;
    this.descriptionText = descriptionText;
    this.firstItem = firstItem;
    this.labelFive = labelFive;
    this.labelFour = labelFour;
    this.labelOne = labelOne;
    this.labelThree = labelThree;
    this.labelTwo = labelTwo;
    this.logoImage = logoImage;
    this.nextText = nextText;
    this.pageIndicator = pageIndicator;
    this.pageLayout = pageLayout;
    this.pager = pager;
    this.secondItem = secondItem;
    this.skipText = skipText;
    this.titleText = titleText;
  }

  @Override
  public @NonNull ConstraintLayout getRoot() {
    return root;
  }

  /**
   * The label block runs the lookups in the order shown. The id variable tracks the current
   * lookup, so the message after the block refers to whichever id was null.
   */
  public static @NonNull OnboardingBinding bind(@NonNull View view) {
    int id;
    missingId: {
      id = ResourceIds.logoImage;
      AppCompatImageView logoImage = ViewBindings.findChildViewById(view, id);
      if (logoImage == null) {
        break missingId;
      }

      id = ResourceIds.pageLayout;
      ConstraintLayout pageLayout = ViewBindings.findChildViewById(view, id);
      if (pageLayout == null) {
        break missingId;
      }

      id = ResourceIds.nextText;
      AppCompatTextView nextText = ViewBindings.findChildViewById(view, id);
      if (nextText == null) {
        break missingId;
      }

      id = ResourceIds.descriptionText;
      AppCompatTextView descriptionText = ViewBindings.findChildViewById(view, id);
      if (descriptionText == null) {
        break missingId;
      }

      id = ResourceIds.skipText;
      AppCompatTextView skipText = ViewBindings.findChildViewById(view, id);
      if (skipText == null) {
        break missingId;
      }

      id = ResourceIds.pageIndicator;
      WormDotsIndicator pageIndicator = ViewBindings.findChildViewById(view, id);
      if (pageIndicator == null) {
        break missingId;
      }

      id = ResourceIds.titleText;
      AppCompatTextView titleText = ViewBindings.findChildViewById(view, id);
      if (titleText == null) {
        break missingId;
      }

      id = ResourceIds.arrowImage;
      AppCompatImageView arrowImage = ViewBindings.findChildViewById(view, id);
      if (arrowImage == null) {
        break missingId;
      }

      id = ResourceIds.firstItem;
      // The included view is fetched as a plain View because only its presence is checked here.
      // Its own children are resolved by the nested binding on the next step.
      View firstItem = ViewBindings.findChildViewById(view, id);
      if (firstItem == null) {
        break missingId;
      }
      // The nested bind runs only after the null check, so it is never given null. It runs before
      // any later lookup, so the included layout's own requirements are applied at this point in
      // the sequence.
      OnboardingItemBinding firstItemBinding = OnboardingItemBinding.bind(firstItem);

      id = ResourceIds.secondItem;
      View secondItem = ViewBindings.findChildViewById(view, id);
      if (secondItem == null) {
        break missingId;
      }
      // secondItem goes through the same two steps as firstItem: a presence check by id, then
      // wrapping in its own OnboardingItemBinding.
      OnboardingItemBinding secondItemBinding = OnboardingItemBinding.bind(secondItem);

      id = ResourceIds.labelOne;
      AppCompatTextView labelOne = ViewBindings.findChildViewById(view, id);
      if (labelOne == null) {
        break missingId;
      }

      id = ResourceIds.labelTwo;
      AppCompatTextView labelTwo = ViewBindings.findChildViewById(view, id);
      if (labelTwo == null) {
        break missingId;
      }

      id = ResourceIds.labelThree;
      AppCompatTextView labelThree = ViewBindings.findChildViewById(view, id);
      if (labelThree == null) {
        break missingId;
      }

      id = ResourceIds.labelFour;
      AppCompatTextView labelFour = ViewBindings.findChildViewById(view, id);
      if (labelFour == null) {
        break missingId;
      }

      id = ResourceIds.labelFive;
      AppCompatTextView labelFive = ViewBindings.findChildViewById(view, id);
      if (labelFive == null) {
        break missingId;
      }

      // The pager is the last lookup. If the labels and the included items all resolve but the
      // pager id is absent, the error message names the pager.
      id = ResourceIds.pager;
      ViewPager2 pager = ViewBindings.findChildViewById(view, id);
      if (pager == null) {
        break missingId;
      }

      // The arguments must follow the constructor's alphabetical parameter order. labelOne through
      // labelFive share a type, so misplacing one would still compile. The root cast requires a
      // ConstraintLayout.
      return new OnboardingBinding((ConstraintLayout) view, arrowImage, descriptionText, firstItemBinding, labelFive, labelFour, labelOne, labelThree, labelTwo, logoImage, nextText, pageIndicator, pageLayout, pager, secondItemBinding, skipText, titleText);
    }
    // This runs only after a break, with id still set to the absent view, and getResourceName
    // supplies the readable name used in the message.
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static @NonNull OnboardingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation is always detached so that bind receives the layout root. When attachToParent is
    // true, the root is added to parent explicitly, which requires a non-null parent.
    View root = inflater.inflate(LayoutIds.onboarding, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
