/*
 * Binds a layout whose root view is itself a PhotoView. bind does no ID lookup, so getRoot and
 * photoView return the same object.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import app.res.LayoutIds;

import com.github.chrisbanes.photoview.PhotoView;

public final class PhotoPageBinding implements ViewBinding {
  @NonNull
  private final PhotoView root;

  @NonNull
  public final PhotoView photoView;

  private PhotoPageBinding(@NonNull PhotoView root, @NonNull PhotoView photoView) {
    this.root = root;
    this.photoView = photoView;
  }

  @Override
  @NonNull
  public PhotoView getRoot() {
    return root;
  }

  @NonNull
  public static PhotoPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutIds.photoPage, parent, false);
    if(attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PhotoPageBinding bind(@NonNull View rootView) {
    // With no child lookup to fail, this check is the only guard; a null view is rejected here
    // before the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws ClassCastException if the inflated root is not a PhotoView. Both fields then
    // receive this same reference.
    PhotoView photoView = (PhotoView) rootView;

    return new PhotoPageBinding((PhotoView) rootView, photoView);
  }
}
