/*
 * Binds an already inflated weather item, a ConstraintLayout root with three Guidelines, an image
 * and a label, all required. There is no inflate method, so the caller inflates the layout and
 * passes its root to bind. bind looks the five children up in order and throws on the first absent
 * one; the content layout is not looked up but taken as the root itself.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.ResourceIds;

public final class WeatherItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Guideline startGuideline;

  @NonNull
  public final Guideline topGuideline;

  @NonNull
  public final Guideline endGuideline;

  @NonNull
  public final AppCompatImageView imageView;

  /**
   * Holds the same object as rootView, so changes made through either reference affect the one
   * root view.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final AppCompatTextView labelView;

  private WeatherItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline startGuideline, @NonNull Guideline topGuideline,
      @NonNull Guideline endGuideline, @NonNull AppCompatImageView imageView,
      @NonNull ConstraintLayout contentLayout, @NonNull AppCompatTextView labelView) {
    this.rootView = rootView;
    this.startGuideline = startGuideline;
    this.topGuideline = topGuideline;
    this.endGuideline = endGuideline;
    this.imageView = imageView;
    this.contentLayout = contentLayout;
    this.labelView = labelView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WeatherItemBinding bind(@NonNull View rootView) {
    int id = ResourceIds.startGuideline;
    // A missing view leaves the block to report its resource name.
    missingId: {
      // Guidelines are views too, so findChildViewById finds them like any other child, and a
      // missing one fails the bind.
      Guideline startGuideline = (Guideline) ViewBindings.findChildViewById(rootView, id);
      if (startGuideline == null) {
        break missingId;
      }

      id = ResourceIds.topGuideline;
      Guideline topGuideline = (Guideline) ViewBindings.findChildViewById(rootView, id);
      if (topGuideline == null) {
        break missingId;
      }

      id = ResourceIds.endGuideline;
      Guideline endGuideline = (Guideline) ViewBindings.findChildViewById(rootView, id);
      if (endGuideline == null) {
        break missingId;
      }

      id = ResourceIds.weatherImage;
      AppCompatImageView imageView = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      // No lookup happens here and id is not changed, so this step cannot fail apart from the
      // cast; a non-ConstraintLayout root throws ClassCastException at this point.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = ResourceIds.weatherLabelText;
      AppCompatTextView labelView = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (labelView == null) {
        break missingId;
      }

      return new WeatherItemBinding((ConstraintLayout) rootView, startGuideline, topGuideline,
          endGuideline, imageView, contentLayout, labelView);
    }
    // id holds the first missing of the five looked-up IDs; the content layout never appears in
    // this message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
