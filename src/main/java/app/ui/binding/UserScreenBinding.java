/*
 * Binds a ConstraintLayout whose one required child is a UserScreenView. inflate builds the tree
 * and bind finds that child by ID, throwing with its resource name if it is missing.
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

import com.evlarix.fishingcalendarlt.ui.user.UserScreenView;


public final class UserScreenBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final UserScreenView userScreen;

  private UserScreenBinding(@NonNull ConstraintLayout root, @NonNull UserScreenView userScreen) {
    this.root = root;
    this.userScreen = userScreen;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static UserScreenBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root gets no layout params from a container and is not attached; the
    // caller adds it where needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params; the view is added to it just below, and only when
    // attachToParent is true.
    View root = inflater.inflate(LayoutIds.userScreen, parent, false);
    if(attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserScreenBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // This single lookup decides success: either the UserScreenView is found or its ID appears
      // in the thrown message.
      id = ResourceIds.userScreen;
      UserScreenView userScreen = (UserScreenView) ViewBindings.findChildViewById(rootView, id);
      if (userScreen == null) {
        break missingId;
      }

      // The root cast requires the inflated layout's top view to be a ConstraintLayout.
      return new UserScreenBinding((ConstraintLayout) rootView, userScreen);
    }
    // The stored numeric ID is turned into its resource name so the message identifies the missing
    // child.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
