/*
 * Inflates or wraps a layout with a title, a value text, two NumberPickers and cancel and confirm
 * texts on a LinearLayout root. inflate is a shortcut that calls inflateInto with no parent.
 * inflateInto creates the tree and passes it to bind. bind resolves the six children in order and
 * throws a NullPointerException naming the first missing id.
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

public final class NumberPickerDialogBinding implements ViewBinding {
  /**
   * A LinearLayout, unlike the ConstraintLayout roots of the other bindings, so getRoot and the
   * cast in bind use this type.
   */
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final AppCompatTextView titleText;

  @NonNull
  public final AppCompatTextView valueText;

  @NonNull
  public final NumberPicker firstPicker;

  @NonNull
  public final NumberPicker secondPicker;

  @NonNull
  public final TextView cancelText;

  @NonNull
  public final TextView confirmText;

  private NumberPickerDialogBinding(@NonNull LinearLayout root, @NonNull AppCompatTextView titleText,
      @NonNull AppCompatTextView valueText, @NonNull NumberPicker firstPicker,
      @NonNull NumberPicker secondPicker, @NonNull TextView cancelText,
      @NonNull TextView confirmText) {
    this.root = root;
    this.titleText = titleText;
    this.valueText = valueText;
    this.firstPicker = firstPicker;
    this.secondPicker = secondPicker;
    this.cancelText = cancelText;
    this.confirmText = confirmText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  /**
   * Inflates with no parent and no attach, so the root gets no layout params from a parent. The
   * caller must place the view itself.
   */
  @NonNull
  public static NumberPickerDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflateInto(inflater, null, false);
  }

  @NonNull
  public static NumberPickerDialogBinding inflateInto(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With a non-null parent, the inflater uses it only to build layout params, because
    // attachToRoot is false here.
    View root = inflater.inflate(LayoutIds.numberPickerDialog, parent, false);
    // A true attachToParent with a null parent throws NullPointerException from addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NumberPickerDialogBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = ResourceIds.pickerTitle;
      AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ResourceIds.pickerValue;
      AppCompatTextView valueText = ViewBindings.findChildViewById(rootView, id);
      if (valueText == null) {
        break missingId;
      }

      id = ResourceIds.firstPicker;
      // The two pickers share a type, so a swapped id would still pass the lookup; firstPicker
      // always comes from ResourceIds.firstPicker.
      NumberPicker firstPicker = ViewBindings.findChildViewById(rootView, id);
      if (firstPicker == null) {
        break missingId;
      }

      id = ResourceIds.secondPicker;
      NumberPicker secondPicker = ViewBindings.findChildViewById(rootView, id);
      if (secondPicker == null) {
        break missingId;
      }

      id = ResourceIds.cancelText;
      TextView cancelText = ViewBindings.findChildViewById(rootView, id);
      if (cancelText == null) {
        break missingId;
      }

      id = ResourceIds.confirmText;
      TextView confirmText = ViewBindings.findChildViewById(rootView, id);
      if (confirmText == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new NumberPickerDialogBinding((LinearLayout) rootView, titleText, valueText,
          firstPicker, secondPicker, cancelText, confirmText);
    }
    // id holds the failed lookup's constant. If only the confirm text is absent, all five earlier
    // checks passed and its id is named.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
