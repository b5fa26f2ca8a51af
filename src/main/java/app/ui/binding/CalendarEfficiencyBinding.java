/*
 * Holds typed references to the efficiency layout's root and its five required child views: a
 * graph, an hours track, two labels and a status icon. inflate builds the layout from
 * LayoutIds.calendarEfficiencyLayout and hands the root to bind. bind looks up each child by its
 * ResourceIds entry in a fixed order and either returns a filled instance or throws on the first
 * id it cannot find. Every field is final and set only by the private constructor, so a binding
 * exists only after all five lookups have succeeded.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.LayoutIds;
import app.res.ResourceIds;
import com.evlarix.fishingcalendarlt.ui.calendar.EfficiencyGraphView;
import com.evlarix.fishingcalendarlt.ui.calendar.HoursTrackView;

public final class CalendarEfficiencyBinding implements ViewBinding {
    /**
     * Kept private and exposed through getRoot; bind casts the root view to ConstraintLayout only
     * after every child lookup has passed, so a root of another type fails there with a
     * ClassCastException.
     */
    private final ConstraintLayout rootLayout;

    public final EfficiencyGraphView efficiencyGraph;

    public final HoursTrackView hoursTrack;

    public final AppCompatTextView efficiencyLabel;

    public final AppCompatTextView hoursLabel;

    public final AppCompatImageView statusIcon;

    private CalendarEfficiencyBinding(ConstraintLayout rootLayout, EfficiencyGraphView efficiencyGraph,
            HoursTrackView hoursTrack, AppCompatTextView efficiencyLabel, AppCompatTextView hoursLabel,
            AppCompatImageView statusIcon) {
        this.rootLayout = rootLayout;
        this.efficiencyGraph = efficiencyGraph;
        this.hoursTrack = hoursTrack;
        this.efficiencyLabel = efficiencyLabel;
        this.hoursLabel = hoursLabel;
        this.statusIcon = statusIcon;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    public static CalendarEfficiencyBinding inflate(LayoutInflater inflater,
            ViewGroup parent,
            boolean attachToParent) {
        // The inflater is always told not to attach, so parent only supplies layout parameters
        // here; when the flag is true the root is added by addView afterwards, which needs a
        // non-null parent.
        View root = inflater.inflate(LayoutIds.calendarEfficiencyLayout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static CalendarEfficiencyBinding bind(View rootView) {
        // Set to each child's id just before that child's lookup, so a break out of the block
        // leaves it naming the view that was absent; a lookup added without first updating id
        // would report the previous view instead.
        int id;
        missingId: {
            id = ResourceIds.efficiencyGraph;
            EfficiencyGraphView efficiencyGraph = ViewBindings.findChildViewById(rootView, id);
            if (efficiencyGraph == null) {
                break missingId;
            }
            id = ResourceIds.hoursTrack;
            HoursTrackView hoursTrack = ViewBindings.findChildViewById(rootView, id);
            if (hoursTrack == null) {
                break missingId;
            }
            id = ResourceIds.efficiencyLabel;
            AppCompatTextView efficiencyLabel = ViewBindings.findChildViewById(rootView, id);
            if (efficiencyLabel == null) {
                break missingId;
            }
            id = ResourceIds.hoursLabel;
            AppCompatTextView hoursLabel = ViewBindings.findChildViewById(rootView, id);
            if (hoursLabel == null) {
                break missingId;
            }
            id = ResourceIds.statusIcon;
            AppCompatImageView statusIcon = ViewBindings.findChildViewById(rootView, id);
            if (statusIcon == null) {
                break missingId;
            }
            return new CalendarEfficiencyBinding((ConstraintLayout) rootView, efficiencyGraph,
                    hoursTrack, efficiencyLabel, hoursLabel, statusIcon);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
