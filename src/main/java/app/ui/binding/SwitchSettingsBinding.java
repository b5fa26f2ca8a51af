/*
 * Binds the switchSettings layout, a ConstraintLayout root with two required text views and a
 * framework Switch. inflate inflates, optionally attaches and calls bind; bind looks up the two
 * texts and then the switch, and returns a binding only if all three exist.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.LayoutIds;
import app.res.ResourceIds;

public final class SwitchSettingsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView firstTextView;

  @NonNull
  public final AppCompatTextView secondTextView;

  /**
   * This is android.widget.Switch, so the view under toggleSwitch must be that class or a subclass
   * of it for the cast in bind to succeed.
   */
  @NonNull
  public final Switch toggleSwitch;

  private SwitchSettingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView firstTextView, @NonNull AppCompatTextView secondTextView,
      @NonNull Switch toggleSwitch) {
    this.rootView = rootView;
    this.firstTextView = firstTextView;
    this.secondTextView = secondTextView;
    this.toggleSwitch = toggleSwitch;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SwitchSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutIds.switchSettings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SwitchSettingsBinding bind(@NonNull View rootView) {
    // If switchFirstText is missing, bind exits at once with that ID, and the second text and the
    // switch are not looked for.
    int id = ResourceIds.switchFirstText;
    // A missing view leaves the block to report its resource name.
    missingId: {
      AppCompatTextView firstTextView = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (firstTextView == null) {
        break missingId;
      }

      id = ResourceIds.switchSecondText;
      AppCompatTextView secondTextView = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (secondTextView == null) {
        break missingId;
      }

      id = ResourceIds.toggleSwitch;
      // A missing switch takes the break below, while a view of the wrong class under this ID
      // throws ClassCastException from the cast instead.
      Switch toggleSwitch = (Switch) ViewBindings.findChildViewById(rootView, id);
      if (toggleSwitch == null) {
        break missingId;
      }

      // The root cast requires a ConstraintLayout at the top of switchSettings.
      return new SwitchSettingsBinding((ConstraintLayout) rootView, firstTextView, secondTextView,
          toggleSwitch);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
