/*
 * Wraps an existing calendar-day view tree in an object with one final field per required child: a
 * CalendarDayEfficiencyView, a text view, five guidelines and an inner ConstraintLayout. The
 * constructor is private, so bind is the only way to get an instance. bind looks each id up
 * beneath the given root in a fixed order, stops at the first one it cannot find, and throws a
 * NullPointerException carrying that id's resource name. The fields are final, so a binding keeps
 * pointing at the views it found when bind ran.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evlarix.fishingcalendarlt.ui.calendar.CalendarDayEfficiencyView;
import app.res.ResourceIds;

public final class CalendarDayBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final CalendarDayEfficiencyView dayView;

    @NonNull
    public final AppCompatTextView dateText;

    @NonNull
    public final Guideline guidelineTop;

    @NonNull
    public final Guideline guidelineBottom;

    @NonNull
    public final Guideline guidelineStart;

    @NonNull
    public final Guideline guidelineEnd;

    @NonNull
    public final Guideline guidelineMiddle;

    @NonNull
    public final ConstraintLayout contentLayout;

    /**
     * Arguments are positional and five of them are Guidelines, so swapping two here or in the
     * call from bind still compiles but ties each field to the wrong view.
     */
    private CalendarDayBinding(@NonNull ConstraintLayout rootView,
            @NonNull CalendarDayEfficiencyView dayView, @NonNull AppCompatTextView dateText,
            @NonNull Guideline guidelineTop, @NonNull Guideline guidelineBottom,
            @NonNull Guideline guidelineStart, @NonNull Guideline guidelineEnd,
            @NonNull Guideline guidelineMiddle, @NonNull ConstraintLayout contentLayout) {
        this.rootView = rootView;
        this.dayView = dayView;
        this.dateText = dateText;
        this.guidelineTop = guidelineTop;
        this.guidelineBottom = guidelineBottom;
        this.guidelineStart = guidelineStart;
        this.guidelineEnd = guidelineEnd;
        this.guidelineMiddle = guidelineMiddle;
        this.contentLayout = contentLayout;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CalendarDayBinding bind(@NonNull View rootView) {
        // Declared outside the labelled block so that, after a break, it still holds the id whose
        // lookup just failed and can be named in the exception.
        int id;
        missingId: {
            id = ResourceIds.day_view;
            // The cast runs before the null check, so a null result passes through to it, while a
            // view found under day_view that is not a CalendarDayEfficiencyView fails here with
            // ClassCastException instead of the missing-view message.
            CalendarDayEfficiencyView dayView = (CalendarDayEfficiencyView) ViewBindings.findChildViewById(rootView, id);
            if (dayView == null) {
                break missingId;
            }
            id = ResourceIds.date_text;
            AppCompatTextView dateText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (dateText == null) {
                break missingId;
            }
            id = ResourceIds.guideline_top;
            Guideline guidelineTop = (Guideline) ViewBindings.findChildViewById(rootView, id);
            if (guidelineTop == null) {
                break missingId;
            }
            id = ResourceIds.guideline_bottom;
            Guideline guidelineBottom = (Guideline) ViewBindings.findChildViewById(rootView, id);
            if (guidelineBottom == null) {
                break missingId;
            }
            id = ResourceIds.guideline_start;
            Guideline guidelineStart = (Guideline) ViewBindings.findChildViewById(rootView, id);
            if (guidelineStart == null) {
                break missingId;
            }
            id = ResourceIds.guideline_end;
            Guideline guidelineEnd = (Guideline) ViewBindings.findChildViewById(rootView, id);
            if (guidelineEnd == null) {
                break missingId;
            }
            id = ResourceIds.guideline_middle;
            Guideline guidelineMiddle = (Guideline) ViewBindings.findChildViewById(rootView, id);
            if (guidelineMiddle == null) {
                break missingId;
            }
            id = ResourceIds.day_content_layout;
            ConstraintLayout contentLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (contentLayout == null) {
                break missingId;
            }

            // The root is cast only after all eight lookups succeed, so a root that is not a
            // ConstraintLayout raises ClassCastException here even when every id exists.
            return new CalendarDayBinding((ConstraintLayout) rootView, dayView, dateText, guidelineTop,
                    guidelineBottom,
                    guidelineStart, guidelineEnd, guidelineMiddle, contentLayout);
        }
        // For example, if date_text is absent the message names date_text, and the guideline and
        // day_content_layout ids after it are never checked.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
