/*
 * Binds the librarySpecieDetails layout, a FrameLayout root wrapping one required
 * LibrarySpecieDetailsScreenView. The one-argument inflate delegates with no parent, the
 * three-argument one may attach, and both return through bind, which throws a NullPointerException
 * naming the ID when the screen view is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.LayoutIds;
import app.res.ResourceIds;
import com.evlarix.fishingcalendarlt.ui.tools.library.LibrarySpecieDetailsScreenView;

public final class LibrarySpecieDetailsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LibrarySpecieDetailsScreenView screenView;

  private LibrarySpecieDetailsBinding(@NonNull FrameLayout rootView,
      @NonNull LibrarySpecieDetailsScreenView screenView) {
    this.rootView = rootView;
    this.screenView = screenView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LibrarySpecieDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LibrarySpecieDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when a parent is given, so at most one addView call follows, made
    // below and only on request.
    View root = inflater.inflate(LayoutIds.librarySpecieDetails, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LibrarySpecieDetailsBinding bind(@NonNull View rootView) {
    int id = ResourceIds.librarySpecieDetailsScreen;
    LibrarySpecieDetailsScreenView screenView = (LibrarySpecieDetailsScreenView) ViewBindings.findChildViewById(rootView, id);
    if (screenView == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // The root is cast to FrameLayout, so changing the layout's top element to another class makes
    // bind throw ClassCastException.
    return new LibrarySpecieDetailsBinding((FrameLayout) rootView, screenView);
  }
}
