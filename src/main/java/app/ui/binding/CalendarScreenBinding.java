/*
 * Binds the calendar screen layout. inflate builds the layout unattached and can add it to a
 * parent. bind then resolves twenty-one required children under the root, turns the included
 * bottom panel into its own IncludedPanelBinding, and stores everything in public final fields.
 * The lookups run in a fixed nested order and stop at the first null. A missing view throws
 * NullPointerException naming its resource, and no binding is created. getRoot returns the view
 * that bind was given, as a ConstraintLayout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.kizitonwose.calendar.view.CalendarView;
import com.kizitonwose.calendar.view.WeekCalendarView;
import com.evlarix.fishingcalendarlt.ui.calendar.CalendarScreenContentConstraintLayout;
import com.evlarix.fishingcalendarlt.ui.calendar.DayEfficiencyViewsPager;

import app.res.LayoutIds;
import app.res.ResourceIds;


public final class CalendarScreenBinding
implements ViewBinding {
    /**
     * Each view field is set once in the constructor and read directly by callers; none of them
     * can be null once bind has returned.
     */
    public final FrameLayout overlayFrame;
    /**
     * Private root, exposed only through getRoot as the ViewBinding contract requires.
     */
    private final ConstraintLayout rootView;
    public final ConstraintLayout footerLayout;
    public final ConstraintLayout headerLayout;
    public final ConstraintLayout contentLayout;
    public final CalendarScreenContentConstraintLayout calendarContent;
    public final AppCompatImageView nextIcon;
    public final AppCompatButton actionButton;
    public final ConstraintLayout bottomLayout;
    public final AppCompatTextView dateText;
    /**
     * Holds a nested binding rather than a view, built from the included layout's root.
     */
    public final IncludedPanelBinding includedBottomPanel;
    public final AppCompatImageView summaryIcon;
    public final AppCompatTextView summaryText;
    public final WeekCalendarView weekCalendar;
    public final CalendarView monthCalendar;
    public final AppCompatImageView prevIcon;
    public final DayEfficiencyViewsPager efficiencyPager;
    public final AppCompatImageView firstIcon;
    public final AppCompatImageView secondIcon;
    public final AppCompatImageView thirdIcon;
    public final AppCompatTextView monthTitleText;
    public final AppCompatTextView titleText;

    /**
     * Private, so instances come only from bind, which has already checked every argument; the
     * argument order follows the lookup order in bind, not the field order.
     */
    private CalendarScreenBinding(ConstraintLayout rootView, ConstraintLayout contentLayout,
                                 AppCompatImageView firstIcon, AppCompatImageView secondIcon, AppCompatImageView thirdIcon,
                                 ConstraintLayout headerLayout, AppCompatTextView titleText, AppCompatButton actionButton,
                                 IncludedPanelBinding includedBottomPanel, ConstraintLayout footerLayout,
                                 CalendarScreenContentConstraintLayout calendarContent,
                                 CalendarView monthCalendar, WeekCalendarView weekCalendar,
                                 AppCompatTextView monthTitleText, DayEfficiencyViewsPager efficiencyPager,
                                 AppCompatImageView prevIcon, AppCompatImageView nextIcon,
                                 ConstraintLayout bottomLayout, AppCompatTextView dateText,
                                 AppCompatTextView summaryText, AppCompatImageView summaryIcon,
                                 FrameLayout overlayFrame) {
        this.rootView = rootView;
        this.contentLayout = contentLayout;
        this.firstIcon = firstIcon;
        this.secondIcon = secondIcon;
        this.thirdIcon = thirdIcon;
        this.headerLayout = headerLayout;
        this.titleText = titleText;
        this.actionButton = actionButton;
        this.includedBottomPanel = includedBottomPanel;
        this.footerLayout = footerLayout;
        this.calendarContent = calendarContent;
        this.monthCalendar = monthCalendar;
        this.weekCalendar = weekCalendar;
        this.monthTitleText = monthTitleText;
        this.efficiencyPager = efficiencyPager;
        this.prevIcon = prevIcon;
        this.nextIcon = nextIcon;
        this.bottomLayout = bottomLayout;
        this.dateText = dateText;
        this.summaryText = summaryText;
        this.summaryIcon = summaryIcon;
        // Plain assignments with no checks, relying on bind to have rejected nulls.
        this.overlayFrame = overlayFrame;
    }

    /**
     * Takes the inflated root of the calendar layout; findChildViewById searches only that view's
     * subtree and returns null when an id is absent. Each result is assigned to its declared type,
     * so a view of another class under a matching id throws ClassCastException rather than being
     * skipped.
     */
    public static CalendarScreenBinding bind(View view) {
        // id is updated before every lookup, so when the chain falls through it still holds the id
        // that was not found; example: a missing titleText leaves id equal to
        // ResourceIds.calendarTitleText.
        int id = ResourceIds.calendarContentLayout;
        ConstraintLayout contentLayout =
                ViewBindings.findChildViewById(view, id);
        // Each lookup runs only if the one before it succeeded, so a failure here means none of
        // the later ids is searched.
        if (contentLayout != null) {
            id = ResourceIds.calendarFirstIcon;
            AppCompatImageView firstIcon =
                    ViewBindings.findChildViewById(view, id);
            if (firstIcon != null) {
                id = ResourceIds.calendarSecondIcon;
                AppCompatImageView secondIcon =
                        ViewBindings.findChildViewById(view, id);
                if (secondIcon != null) {
                    id = ResourceIds.calendarThirdIcon;
                    AppCompatImageView thirdIcon =
                            ViewBindings.findChildViewById(view, id);
                    if (thirdIcon != null) {
                        id = ResourceIds.calendarHeaderLayout;
                        ConstraintLayout headerLayout =
                                ViewBindings.findChildViewById(view, id);
                        if (headerLayout != null) {
                            id = ResourceIds.calendarTitleText;
                            AppCompatTextView titleText =
                                    ViewBindings.findChildViewById(view, id);
                            if (titleText != null) {
                                id = ResourceIds.calendarActionButton;
                                AppCompatButton actionButton =
                                        ViewBindings.findChildViewById(view, id);
                                if (actionButton != null) {
                                    id = ResourceIds.calendarBottomPanel;
                                    // The bottom panel is an included layout, so it is looked up
                                    // as a plain View and only its presence is checked here.
                                    View includedView = ViewBindings.findChildViewById(view, id);
                                    if (includedView != null) {
                                        // The included root is bound before footerLayout is looked
                                        // up, so any exception from the nested bind propagates
                                        // from here and the remaining lookups do not run.
                                        IncludedPanelBinding includedBottomPanel = IncludedPanelBinding.bind(includedView);
                                        id = ResourceIds.calendarFooterLayout;
                                        ConstraintLayout footerLayout =
                                                ViewBindings.findChildViewById(view, id);
                                        if (footerLayout != null) {
                                            // calendarContent, and later efficiencyPager, use the
                                            // app's own view classes, so the layout must hold
                                            // views of those classes or their subclasses under
                                            // these ids.
                                            id = ResourceIds.calendarContent;
                                            CalendarScreenContentConstraintLayout calendarContent =
                                                    ViewBindings.findChildViewById(view, id);
                                            if (calendarContent != null) {
                                                id = ResourceIds.monthCalendar;
                                                CalendarView monthCalendar =
                                                        ViewBindings.findChildViewById(view, id);
                                                // Both the month CalendarView and the
                                                // WeekCalendarView are required, and the binding
                                                // holds both at once.
                                                if (monthCalendar != null) {
                                                    id = ResourceIds.weekCalendar;
                                                    WeekCalendarView weekCalendar =
                                                            ViewBindings.findChildViewById(view, id);
                                                    if (weekCalendar != null) {
                                                        id = ResourceIds.monthTitleText;
                                                        AppCompatTextView monthTitleText =
                                                                ViewBindings.findChildViewById(view, id);
                                                        if (monthTitleText != null) {
                                                            id = ResourceIds.efficiencyPager;
                                                            DayEfficiencyViewsPager efficiencyPager =
                                                                    ViewBindings.findChildViewById(view, id);
                                                            if (efficiencyPager != null) {
                                                                id = ResourceIds.prevIcon;
                                                                AppCompatImageView prevIcon =
                                                                        ViewBindings.findChildViewById(view, id);
                                                                if (prevIcon != null) {
                                                                    id = ResourceIds.nextIcon;
                                                                    AppCompatImageView nextIcon =
                                                                            ViewBindings.findChildViewById(view, id);
                                                                    if (nextIcon != null) {
                                                                        id = ResourceIds.calendarBottomLayout;
                                                                        ConstraintLayout bottomLayout =
                                                                                ViewBindings.findChildViewById(view, id);
                                                                        if (bottomLayout != null) {
                                                                            id = ResourceIds.dateText;
                                                                            AppCompatTextView dateText =
                                                                                    ViewBindings.findChildViewById(view, id);
                                                                            if (dateText != null) {
                                                                                id = ResourceIds.summaryText;
                                                                                AppCompatTextView summaryText =
                                                                                        ViewBindings.findChildViewById(view, id);
                                                                                if (summaryText != null) {
                                                                                    id = ResourceIds.summaryIcon;
                                                                                    AppCompatImageView summaryIcon =
                                                                                            ViewBindings.findChildViewById(view, id);
                                                                                    if (summaryIcon != null) {
                                                                                        id = ResourceIds.overlayFrame;
                                                                                        FrameLayout overlayFrame =
                                                                                                ViewBindings.findChildViewById(view, id);
                                                                                        // overlayFrame is the only FrameLayout child and the
                                                                                        // last check before the binding is built.
                                                                                        if (overlayFrame != null) {
                                                                                            // Reached only after all twenty-one lookups succeed;
                                                                                            // the root itself is cast to ConstraintLayout, so a
                                                                                            // layout with another root class throws
                                                                                            // ClassCastException here.
                                                                                            return new CalendarScreenBinding((ConstraintLayout)view, contentLayout, firstIcon, secondIcon, thirdIcon, headerLayout, titleText, actionButton, includedBottomPanel, footerLayout, calendarContent, monthCalendar, weekCalendar, monthTitleText, efficiencyPager, prevIcon, nextIcon, bottomLayout, dateText, summaryText, summaryIcon, overlayFrame);
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only after a null lookup, since the success path returns above; getResourceName
        // turns the numeric id into its resource name for the message.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * parent still supplies layout params to the inflated root when attachToParent is false, and
     * it must be non-null when attachToParent is true.
     */
    public static CalendarScreenBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with attach false and calling addView separately keeps the returned view as
        // the layout root, which bind needs; with attach true, inflate would return the parent
        // instead.
        View view = inflater.inflate(LayoutIds.layoutCalendarScreen, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        // Binding happens after attaching, so a missing child throws only after the view has
        // already been added to the parent.
        return CalendarScreenBinding.bind(view);
    }

    /**
     * Returns the same view that bind received, typed as ConstraintLayout.
     */
    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }
}
