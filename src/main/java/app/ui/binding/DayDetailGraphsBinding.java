/*
 * Binds the day detail graphs layout, a FrameLayout root holding a lines background, a weather
 * view, an efficiency graph and top bar, two hour tracks, a label area, a rise/set graph and a
 * tide graph. inflate creates the tree, and bind resolves the ten children by ID, each one
 * required, before the private constructor stores them. Because the root is a FrameLayout,
 * children overlap in the order the layout declares them. The binding only exposes them; it does
 * not set their order or visibility.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.LayoutIds;
import app.res.ResourceIds;

import com.evlarix.fishingcalendarlt.ui.calendar.DayEfficiencyTopBar;
import com.evlarix.fishingcalendarlt.ui.calendar.DayLinesBackground;
import com.evlarix.fishingcalendarlt.ui.calendar.DayWeatherView;
import com.evlarix.fishingcalendarlt.ui.calendar.EfficiencyGraphView;
import com.evlarix.fishingcalendarlt.ui.calendar.HoursTrackView;
import com.evlarix.fishingcalendarlt.ui.calendar.RiseSetGraphView;
import com.evlarix.fishingcalendarlt.ui.calendar.TideGraphView;

public final class DayDetailGraphsBinding implements ViewBinding {
    /** Rootview. */
    private final FrameLayout root;
    /** Lines background. */
    @NonNull
    public final DayLinesBackground linesBackground;
    /**
     * Like every field here, the weather view is non-null after bind, so callers need no null
     * checks before using it.
     */
    @NonNull
    public final DayWeatherView weatherView;
    /**
     * efficiencyGraph and topBar are separate views, and both are required, so a layout variant
     * holding only one of them cannot be bound.
     */
    @NonNull
    public final EfficiencyGraphView efficiencyGraph;
    /** Topbar. */
    @NonNull
    public final DayEfficiencyTopBar topBar;
    /** Hourstrack start. */
    @NonNull
    public final HoursTrackView hoursTrackStart;
    /** Hourstrack end. */
    @NonNull
    public final HoursTrackView hoursTrackEnd;
    /**
     * labelLayout and labelText are each looked up from root independently, so bind succeeds
     * whether or not labelText sits inside labelLayout.
     */
    @NonNull
    public final FrameLayout labelLayout;
    /** Label文本. */
    @NonNull
    public final AppCompatTextView labelText;
    /**
     * riseSetGraph and tideGraph are both required. A screen that shows only one must hide the
     * other through visibility, because leaving it out of the layout makes bind throw.
     */
    @NonNull
    public final RiseSetGraphView riseSetGraph;
    /** Tidegraph. */
    @NonNull
    public final TideGraphView tideGraph;

    /**
     * Arguments follow the lookup order in bind; keep the two in step when adding a graph.
     */
    private DayDetailGraphsBinding(@NonNull FrameLayout root, @NonNull DayLinesBackground linesBackground, @NonNull DayWeatherView weatherView, @NonNull EfficiencyGraphView efficiencyGraph, @NonNull DayEfficiencyTopBar topBar, @NonNull HoursTrackView hoursTrackStart, @NonNull HoursTrackView hoursTrackEnd, @NonNull FrameLayout labelLayout, @NonNull AppCompatTextView labelText, @NonNull RiseSetGraphView riseSetGraph, @NonNull TideGraphView tideGraph) {
        this.root = root;
        this.linesBackground = linesBackground;
        this.weatherView = weatherView;
        this.efficiencyGraph = efficiencyGraph;
        this.topBar = topBar;
        this.hoursTrackStart = hoursTrackStart;
        this.hoursTrackEnd = hoursTrackEnd;
        this.labelLayout = labelLayout;
        this.labelText = labelText;
        this.riseSetGraph = riseSetGraph;
        this.tideGraph = tideGraph;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return root;
    }

    /**
     * Always passes false to inflater.inflate and attaches by hand, so the binding's root is the
     * inflated FrameLayout even when attached. parent must be non-null if attachToParent is true.
     */
    @NonNull
    public static DayDetailGraphsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(LayoutIds.dayDetailGraphs, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    @NonNull
    public static DayDetailGraphsBinding bind(@NonNull View root) {
        DayLinesBackground linesBackground = (DayLinesBackground) ViewBindings.findChildViewById(root, ResourceIds.linesBackground);
        if (linesBackground == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(ResourceIds.linesBackground));

        DayWeatherView weatherView = (DayWeatherView) ViewBindings.findChildViewById(root, ResourceIds.weatherView);
        if (weatherView == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(ResourceIds.weatherView));

        EfficiencyGraphView efficiencyGraph = (EfficiencyGraphView) ViewBindings.findChildViewById(root, ResourceIds.efficiencyGraph);
        if (efficiencyGraph == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(ResourceIds.efficiencyGraph));

        DayEfficiencyTopBar topBar = (DayEfficiencyTopBar) ViewBindings.findChildViewById(root, ResourceIds.topBar);
        if (topBar == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(ResourceIds.topBar));

        // The two hour tracks share the HoursTrackView class but have separate IDs. Swapping the
        // IDs in the layout would swap which field each track lands in, without any error.
        HoursTrackView hoursTrackStart = (HoursTrackView) ViewBindings.findChildViewById(root, ResourceIds.hoursTrackStart);
        if (hoursTrackStart == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(ResourceIds.hoursTrackStart));

        HoursTrackView hoursTrackEnd = (HoursTrackView) ViewBindings.findChildViewById(root, ResourceIds.hoursTrackEnd);
        if (hoursTrackEnd == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(ResourceIds.hoursTrackEnd));

        FrameLayout labelLayout = (FrameLayout) ViewBindings.findChildViewById(root, ResourceIds.labelLayout);
        if (labelLayout == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(ResourceIds.labelLayout));

        AppCompatTextView labelText = (AppCompatTextView) ViewBindings.findChildViewById(root, ResourceIds.labelText);
        if (labelText == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(ResourceIds.labelText));

        RiseSetGraphView riseSetGraph = (RiseSetGraphView) ViewBindings.findChildViewById(root, ResourceIds.riseSetGraph);
        if (riseSetGraph == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(ResourceIds.riseSetGraph));

        TideGraphView tideGraph = (TideGraphView) ViewBindings.findChildViewById(root, ResourceIds.tideGraph);
        if (tideGraph == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(ResourceIds.tideGraph));

        // The FrameLayout cast on root comes after all lookups, so a root of another class fails
        // with ClassCastException only once all ten children have been found.
        return new DayDetailGraphsBinding((FrameLayout) root, linesBackground, weatherView, efficiencyGraph, topBar, hoursTrackStart, hoursTrackEnd, labelLayout, labelText, riseSetGraph, tideGraph);
    }
}
