/*
 * Binds the notifications layout, whose only required child is a custom notifications screen view
 * inside a ConstraintLayout root. Both inflate overloads end in bind, which finds the child by id,
 * or throws a NullPointerException that names the missing resource.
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
import com.evlarix.fishingcalendarlt.ui.notifications.NotificationsScreenView;

public final class NotificationsBinding implements ViewBinding {
  private final @NonNull ConstraintLayout root;

  /**
   * The layout must declare this child with exactly this custom class, because the assignment in
   * bind casts to it.
   */
  public final @NonNull NotificationsScreenView screenView;

  private NotificationsBinding(@NonNull ConstraintLayout root,
      @NonNull NotificationsScreenView screenView) {
    this.root = root;
    this.screenView = screenView;
  }

  @Override
  public @NonNull ConstraintLayout getRoot() {
    return root;
  }

  public static @NonNull NotificationsBinding bind(@NonNull View view) {
    int id;
    missingId: {
      id = ResourceIds.screenView;
      NotificationsScreenView screenView = ViewBindings.findChildViewById(view, id);
      if (screenView == null) {
        break missingId;
      }

      // The layout root must be a ConstraintLayout for this cast to succeed.
      return new NotificationsBinding((ConstraintLayout) view, screenView);
    }
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * This overload calls inflate with no parent, so the root gets no layout params from a parent
   * and nothing is attached.
   */
  public static @NonNull NotificationsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static @NonNull NotificationsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only provides layout params here, and addView attaches the root afterwards. That
    // order keeps the return value the root rather than parent.
    View root = inflater.inflate(LayoutIds.notifications, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
