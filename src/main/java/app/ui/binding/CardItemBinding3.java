/*
 * Maps the catchesActionsItem layout onto typed fields for a card, three texts and an icon,
 * alongside its ConstraintLayout root. inflate builds the tree detached, adds it to the parent
 * only on request, and always ends in bind, which can also be called on a tree inflated elsewhere.
 * bind resolves the children in a fixed order and constructs a binding only after every lookup
 * succeeds, so an instance never holds a null view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.LayoutIds;
import app.res.ResourceIds;

/**
 * Binding for LayoutIds.catchesActionsItem. It uses the same IDs as StatusCardBinding except for the
 * subtitle, so a change to a shared ID affects both.
 */
public final class CardItemBinding3 implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final AppCompatTextView titleView;

  @NonNull
  public final AppCompatTextView subtitleView;

  @NonNull
  public final AppCompatImageView iconView;

  @NonNull
  public final AppCompatTextView valueView;

  private CardItemBinding3(@NonNull ConstraintLayout rootView, @NonNull CardView cardView,
      @NonNull AppCompatTextView titleView, @NonNull AppCompatTextView subtitleView,
      @NonNull AppCompatImageView iconView, @NonNull AppCompatTextView valueView) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.titleView = titleView;
    this.subtitleView = subtitleView;
    this.iconView = iconView;
    this.valueView = valueView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CardItemBinding3 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving the inflater the parent with attachToRoot false lets it build layout params from that
    // parent, while the actual add is left to the check below.
    View root = inflater.inflate(LayoutIds.catchesActionsItem, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardItemBinding3 bind(@NonNull View rootView) {
    // Each lookup first stores its ID here, so an early exit leaves the ID of the first absent
    // view in place; lookups after it are skipped, so at most one missing view is ever named.
    int id = ResourceIds.cardContainer;
    // A missing view leaves the block to report its resource name.
    missingId: {
      CardView cardView = (CardView) ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = ResourceIds.cardTitleText;
      AppCompatTextView titleView = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = ResourceIds.cardSubtitleText;
      AppCompatTextView subtitleView = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (subtitleView == null) {
        break missingId;
      }

      id = ResourceIds.iconImage;
      AppCompatImageView iconView = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (iconView == null) {
        break missingId;
      }

      id = ResourceIds.valueText;
      AppCompatTextView valueView = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (valueView == null) {
        break missingId;
      }

      // A root of any type other than ConstraintLayout throws ClassCastException here, even after
      // all children were found.
      return new CardItemBinding3((ConstraintLayout) rootView, cardView, titleView, subtitleView,
          iconView, valueView);
    }
    // Resources.getResourceName gives the package:type/entry form used in the message, and itself
    // throws Resources.NotFoundException for an ID the resources do not know.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
