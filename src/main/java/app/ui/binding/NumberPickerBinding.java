/*
 * Binds a layout that offers four NumberPicker wheels, two labels and two plain text views under a
 * LinearLayout root. inflate loads the layout and passes the root to bind. bind fetches the eight
 * children in a fixed sequence and constructs the holder only when all of them exist. If any is
 * missing, it throws a NullPointerException built from the resource name of the first absent id.
 * The holder only keeps references and sets no values on the pickers.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.LayoutIds;
import app.res.ResourceIds;

public final class NumberPickerBinding implements ViewBinding {
  /**
   * startText and endText are plain TextView, while labelText and valueText are AppCompatTextView.
   * The declared types must match the widgets in the layout, or the cast in bind fails.
   */
  public final @NonNull TextView endText;

  public final @NonNull NumberPicker hourPicker;

  public final @NonNull AppCompatTextView labelText;

  public final @NonNull NumberPicker minutePicker;

  public final @NonNull NumberPicker periodPicker;

  public final @NonNull NumberPicker secondPicker;

  public final @NonNull TextView startText;

  public final @NonNull AppCompatTextView valueText;

  private final @NonNull LinearLayout root;

  /**
   * Four parameters are NumberPicker, and two pairs share a text view type. Because the order is
   * alphabetical, a swapped argument would compile and quietly exchange, for example, minutePicker
   * with periodPicker.
   */
  private NumberPickerBinding(@NonNull LinearLayout root, @NonNull TextView endText,
      @NonNull NumberPicker hourPicker, @NonNull AppCompatTextView labelText,
      @NonNull NumberPicker minutePicker, @NonNull NumberPicker periodPicker,
      @NonNull NumberPicker secondPicker, @NonNull TextView startText,
      @NonNull AppCompatTextView valueText) {
    this.root = root;
    this.endText = endText;
    this.hourPicker = hourPicker;
    this.labelText = labelText;
    this.minutePicker = minutePicker;
    this.periodPicker = periodPicker;
    this.secondPicker = secondPicker;
    this.startText = startText;
    this.valueText = valueText;
  }

  @Override
  public @NonNull LinearLayout getRoot() {
    return root;
  }

  /**
   * The sequence of lookups decides which missing id is reported. For instance, if both hourPicker
   * and endText are absent, the message names hourPicker because it is checked first.
   */
  public static @NonNull NumberPickerBinding bind(@NonNull View view) {
    int id;
    missingId: {
      id = ResourceIds.labelText;
      AppCompatTextView labelText = ViewBindings.findChildViewById(view, id);
      if (labelText == null) {
        break missingId;
      }

      id = ResourceIds.valueText;
      AppCompatTextView valueText = ViewBindings.findChildViewById(view, id);
      if (valueText == null) {
        break missingId;
      }

      id = ResourceIds.hourPicker;
      // The four pickers are resolved one after another in the order hour, minute, second, period.
      // Each gets its own id, so layouts that leave any one out will not bind.
      NumberPicker hourPicker = ViewBindings.findChildViewById(view, id);
      if (hourPicker == null) {
        break missingId;
      }

      id = ResourceIds.minutePicker;
      NumberPicker minutePicker = ViewBindings.findChildViewById(view, id);
      if (minutePicker == null) {
        break missingId;
      }

      id = ResourceIds.secondPicker;
      NumberPicker secondPicker = ViewBindings.findChildViewById(view, id);
      if (secondPicker == null) {
        break missingId;
      }

      id = ResourceIds.periodPicker;
      NumberPicker periodPicker = ViewBindings.findChildViewById(view, id);
      if (periodPicker == null) {
        break missingId;
      }

      id = ResourceIds.startText;
      TextView startText = ViewBindings.findChildViewById(view, id);
      if (startText == null) {
        break missingId;
      }

      id = ResourceIds.endText;
      TextView endText = ViewBindings.findChildViewById(view, id);
      if (endText == null) {
        break missingId;
      }

      // The view passed in must itself be a LinearLayout; the children were found beneath it, so
      // the root is not included in the lookups.
      return new NumberPickerBinding((LinearLayout) view, endText, hourPicker, labelText, minutePicker, periodPicker, secondPicker, startText, valueText);
    }
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * This overload creates a detached view with no parent layout params, and the caller attaches
   * it.
   */
  public static @NonNull NumberPickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static @NonNull NumberPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached and adding by hand keeps the returned view equal to the layout root in
    // both branches. A true attachToParent needs a non-null parent.
    View root = inflater.inflate(LayoutIds.numberPicker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
