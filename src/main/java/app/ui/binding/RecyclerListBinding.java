/*
 * Binds a layout that is just a RecyclerView inside a FrameLayout root. inflate loads the layout
 * and passes it to bind, which returns the holder, or throws a NullPointerException naming the id
 * when the list is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.LayoutIds;
import app.res.ResourceIds;

public final class RecyclerListBinding implements ViewBinding {
  /**
   * This is the layout root returned by getRoot. bind requires it to be a FrameLayout.
   */
  private final @NonNull FrameLayout root;

  public final @NonNull RecyclerView recyclerView;

  private RecyclerListBinding(@NonNull FrameLayout root, @NonNull RecyclerView recyclerView) {
    this.root = root;
    this.recyclerView = recyclerView;
  }

  @Override
  public @NonNull FrameLayout getRoot() {
    return root;
  }

  /**
   * The single lookup follows the labelled-block pattern: a null result breaks out, and the code
   * after the block builds the error message.
   */
  public static @NonNull RecyclerListBinding bind(@NonNull View view) {
    int id;
    missingId: {
      id = ResourceIds.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(view, id);
      if (recyclerView == null) {
        break missingId;
      }

      // This line is reached only when the RecyclerView was found. A root that is not a
      // FrameLayout throws ClassCastException here.
      return new RecyclerListBinding((FrameLayout) view, recyclerView);
    }
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static @NonNull RecyclerListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated without attaching, and addView then attaches it if requested, so the
    // method returns the root in both cases.
    View root = inflater.inflate(LayoutIds.recyclerList, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
