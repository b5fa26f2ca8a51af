/*
 * Binds the knotsInstructions layout, whose ConstraintLayout root holds one required
 * KnotsInstructionsScreenView. Both inflate overloads end in bind, and bind either returns a
 * binding with that view or throws a NullPointerException naming its ID.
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

import app.res.LayoutIds;
import app.res.ResourceIds;
import com.evlarix.fishingcalendarlt.ui.tools.knots.KnotsInstructionsScreenView;

public final class KnotsInstructionsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final KnotsInstructionsScreenView screenView;

  private KnotsInstructionsBinding(@NonNull ConstraintLayout rootView,
      @NonNull KnotsInstructionsScreenView screenView) {
    this.rootView = rootView;
    this.screenView = screenView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static KnotsInstructionsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and never attaches, so the caller must add getRoot to a container
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KnotsInstructionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutIds.knotsInstructions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KnotsInstructionsBinding bind(@NonNull View rootView) {
    int id = ResourceIds.knotsInstructionsScreen;
    // ViewBindings.findChildViewById searches the children of rootView rather than rootView
    // itself, so the screen view must sit below the root; the cast throws ClassCastException if a
    // view of another class carries this ID.
    KnotsInstructionsScreenView screenView = (KnotsInstructionsScreenView) ViewBindings.findChildViewById(rootView, id);
    if (screenView == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    return new KnotsInstructionsBinding((ConstraintLayout) rootView, screenView);
  }
}
