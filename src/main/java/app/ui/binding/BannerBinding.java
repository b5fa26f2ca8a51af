/*
 * Wraps the banner layout in a holder that keeps direct references to its image view and overlay
 * view. inflate builds the layout and passes its root to bind. bind looks up both children by id
 * and fails with a NullPointerException that names the first one missing. getRoot returns the
 * FrameLayout that the layout was inflated into.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.LayoutIds;
import app.res.ResourceIds;

public final class BannerBinding implements ViewBinding {
  public final @NonNull AppCompatImageView imageView;

  public final @NonNull View overlayView;

  private final @NonNull FrameLayout root;

  private BannerBinding(@NonNull FrameLayout root, @NonNull AppCompatImageView imageView,
      @NonNull View overlayView) {
    this.root = root;
    this.imageView = imageView;
    this.overlayView = overlayView;
  }

  @Override
  public @NonNull FrameLayout getRoot() {
    return root;
  }

  public static @NonNull BannerBinding bind(@NonNull View view) {
    int id;
    // Before each lookup, id is set to the view being sought, so a break leaves it holding the id
    // of the missing view. The exception below then names that view.
    missingId: {
      id = ResourceIds.imageView;
      AppCompatImageView imageView = ViewBindings.findChildViewById(view, id);
      if (imageView == null) {
        break missingId;
      }

      id = ResourceIds.overlayView;
      View overlayView = ViewBindings.findChildViewById(view, id);
      if (overlayView == null) {
        break missingId;
      }

      // The layout root must be a FrameLayout; any other root type fails here with a
      // ClassCastException.
      return new BannerBinding((FrameLayout) view, imageView, overlayView);
    }
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static @NonNull BannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always called with attach set to false, so it returns the inflated root
    // rather than parent, and bind needs that root. parent still supplies layout params, and
    // attaching is done by hand below, so parent must be non-null when attachToParent is true.
    View root = inflater.inflate(LayoutIds.banner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
