/*
 * Inflates or wraps the catches layout and exposes its add button, map view, tile view and top bar
 * as typed final fields on a ConstraintLayout root. inflate creates the tree and passes it to
 * bind. bind resolves the four children in order and throws a NullPointerException naming the
 * first absent id, so it never returns a partly filled holder.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.evlarix.fishingcalendarlt.ui.catches.CatchesListMapView;
import com.evlarix.fishingcalendarlt.ui.catches.CatchesListTileView;
import com.evlarix.fishingcalendarlt.ui.catches.CatchesTopBarView;

import app.res.LayoutIds;
import app.res.ResourceIds;

public final class CatchesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final FloatingActionButton addButton;

  @NonNull
  public final CatchesListMapView mapView;

  @NonNull
  public final CatchesListTileView tileView;

  @NonNull
  public final CatchesTopBarView topBar;

  private CatchesBinding(@NonNull ConstraintLayout root,
      @NonNull FloatingActionButton addButton, @NonNull CatchesListMapView mapView,
      @NonNull CatchesListTileView tileView, @NonNull CatchesTopBarView topBar) {
    this.root = root;
    this.addButton = addButton;
    this.mapView = mapView;
    this.tileView = tileView;
    this.topBar = topBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static CatchesBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // parent may be null only when attachToParent is false; otherwise addView is called on null.
    View root = inflater.inflate(LayoutIds.catches, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CatchesBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = ResourceIds.addButton;
      // The generic lookup is cast to the variable's type on assignment. A view with this id but
      // another class therefore throws ClassCastException instead of giving null.
      FloatingActionButton addButton = ViewBindings.findChildViewById(rootView, id);
      if (addButton == null) {
        break missingId;
      }

      id = ResourceIds.catchesMap;
      CatchesListMapView mapView = ViewBindings.findChildViewById(rootView, id);
      if (mapView == null) {
        break missingId;
      }

      id = ResourceIds.catchesTiles;
      CatchesListTileView tileView = ViewBindings.findChildViewById(rootView, id);
      if (tileView == null) {
        break missingId;
      }

      id = ResourceIds.catchesTopBar;
      CatchesTopBarView topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      // Reached only when all four lookups succeeded.
      return new CatchesBinding((ConstraintLayout) rootView, addButton, mapView, tileView, topBar);
    }
    // id still holds the constant of the failed lookup. If only the top bar is missing, every
    // earlier check has passed and the top bar's id is the one named.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
