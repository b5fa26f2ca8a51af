/*
 * Binds a picker layout rooted at a LinearLayout to two header text views, three NumberPicker
 * widgets and two plain TextView labels. Either inflate overload builds LayoutIds.timePicker and
 * passes the root to bind. bind finds all seven children in order or throws for the first one
 * missing. The single-argument overload yields a detached view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.LayoutIds;
import app.res.ResourceIds;

public final class TimePickerBinding implements ViewBinding {
    public final AppCompatTextView titleText;
    public final AppCompatTextView subtitleText;
    public final NumberPicker hourPicker;
    public final NumberPicker minutePicker;
    public final NumberPicker secondPicker;
    public final TextView labelOne;
    public final TextView labelTwo;

    /**
     * LinearLayout root handed to bind and returned by getRoot.
     */
    private final LinearLayout rootView;

    private TimePickerBinding(LinearLayout rootView,
                              AppCompatTextView titleText,
                              AppCompatTextView subtitleText,
                              NumberPicker hourPicker,
                              NumberPicker minutePicker,
                              NumberPicker secondPicker,
                              TextView labelOne,
                              TextView labelTwo) {
        this.rootView = rootView;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.hourPicker = hourPicker;
        this.minutePicker = minutePicker;
        this.secondPicker = secondPicker;
        this.labelOne = labelOne;
        this.labelTwo = labelTwo;
    }

    /**
     * titleText is an int cursor, and the text view it finds is held in tv. Each success moves the
     * cursor to the next ID. Example: if hourPicker and minutePicker exist but secondPicker does
     * not, the cursor stops at ResourceIds.secondPicker and that name is thrown.
     */
    public static TimePickerBinding bind(View view) {
        int titleText = ResourceIds.pickerTitleText;
        AppCompatTextView tv = ViewBindings.findChildViewById(view, titleText);
        if (tv != null) {
            titleText = ResourceIds.pickerSubtitleText;
            AppCompatTextView sub = ViewBindings.findChildViewById(view, titleText);
            if (sub != null) {
                titleText = ResourceIds.hourPicker;
                NumberPicker hour = ViewBindings.findChildViewById(view, titleText);
                if (hour != null) {
                    titleText = ResourceIds.minutePicker;
                    NumberPicker minute = ViewBindings.findChildViewById(view, titleText);
                    if (minute != null) {
                        titleText = ResourceIds.secondPicker;
                        NumberPicker second = ViewBindings.findChildViewById(view, titleText);
                        if (second != null) {
                            titleText = ResourceIds.pickerLabelOne;
                            TextView label1 = ViewBindings.findChildViewById(view, titleText);
                            if (label1 != null) {
                                titleText = ResourceIds.pickerLabelTwo;
                                TextView label2 = ViewBindings.findChildViewById(view, titleText);
                                if (label2 != null) {
                                    // hour, minute and second are all NumberPickers, and label1
                                    // and label2 are both TextViews, so the compiler cannot catch
                                    // a swapped argument; positions must follow the constructor.
                                    return new TimePickerBinding((LinearLayout) view, tv, sub, hour, minute, second, label1, label2);
                                }
                            }
                        }
                    }
                }
            }
        }
        // Turns the failing ID into a readable resource name before throwing.
        String name = view.getResources().getResourceName(titleText);
        throw new NullPointerException(("Missing required view with ID: ").concat(name));
    }

    public static TimePickerBinding inflate(LayoutInflater inflater) {
        // Inflates detached; with false the null parent is never touched by addView.
        return inflate(inflater, null, false);
    }

    public static TimePickerBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        android.view.View view = inflater.inflate(LayoutIds.timePicker, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }
}
