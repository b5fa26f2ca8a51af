/*
 * Collects the child views of an inflated screen whose root is a ConstraintLayout into one object
 * of final, typed references, so callers reach each view through a field instead of repeated
 * searches. The static bind method looks up every child by resource id in one fixed order. It
 * wraps each included row in its own nested binding as soon as that row's container is found, and
 * calls the private constructor only after the last lookup succeeds. inflate inflates the layout,
 * optionally attaches it to a parent and then delegates to bind. A single local id variable
 * carries the id of the step in progress down to one shared throw.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.tbuonomo.viewpagerdotsindicator.WormDotsIndicator;
import com.evlarix.fishingcalendarlt.ui.catches.CatchEfficiencyGraphView;
import com.evlarix.fishingcalendarlt.ui.common.BackImeEventEditText;

import app.res.LayoutIds;
import app.res.ResourceIds;

/**
 * Instances exist only through bind, either directly or by way of inflate, so every public field
 * is non-null once an object is returned and no partially filled binding is ever handed out. The
 * root is kept private and exposed through getRoot, the one method the ViewBinding interface asks
 * for.
 */
public final class CalendarScreenBinding2 implements ViewBinding {
    /**
     * The scrolling container is found as a child of the root, not used as the root, so getRoot
     * never returns it; views nested inside it are still reached by bind because every search
     * walks the root's whole subtree.
     */
    public final ScrollView scrollContent;
    public final ConstraintLayout toolbarLayout;
    public final AppCompatImageView backButton;
    public final AppCompatTextView titleText;
    public final AppCompatImageView shareButton;
    public final AppCompatImageView menuButton;
    public final AppCompatImageView settingsButton;
    /**
     * A nested binding rather than a view: bind finds the included row's container and hands it to
     * SearchInputBinding.bind, and this field keeps the result. Many fields share this binding
     * type and differ only in the resource id used to find their container, so swapping two ids in
     * bind would silently swap which row each field drives, with no error at runtime.
     */
    public final SearchInputBinding solunarRow;
    public final SearchInputBinding headerRow;
    /**
     * Typed as the app's own graph view class; the generic lookup result is cast to this class
     * when it is assigned in bind, so the layout must place this class or a subclass of it under
     * its id.
     */
    public final CatchEfficiencyGraphView efficiencyGraph;
    /**
     * Nested TextPairBinding built from the container found under the dividerRow id; detailDivider
     * is a second field of the same type, bound from a different id later in bind.
     */
    public final TextPairBinding dividerRow;
    /**
     * One of four footer rows sharing IconTextBinding; each is built from its own container id,
     * and bind handles them in order one to four as its last steps.
     */
    public final IconTextBinding footerRowThree;
    public final LinearLayout bottomSheetLayout;
    public final AppCompatImageView addButton;
    /**
     * One of two RecyclerView fields, the other being catchList; nothing but the ids used in bind
     * tells them apart, so those ids must stay paired with these field names.
     */
    public final RecyclerView pagerList;
    public final IconTwoTextBinding detailHeader;
    public final LinearLayout chipLayoutTwo;
    public final SearchInputBinding detailRowTwo;
    public final RecyclerView catchList;
    public final SearchInputBinding detailRowFive;
    public final TextPairBinding detailDivider;
    public final ConstraintLayout summaryLayout;
    public final AppCompatTextView summaryText;
    public final FloatingActionButton addFab;
    /**
     * Declared as plain View, so any widget class placed under this id satisfies the lookup; the
     * narrower fields instead throw ClassCastException in bind when their id holds a different
     * class. bottomDivider is typed the same way.
     */
    public final View divider;
    public final SearchInputBinding weatherRow;
    public final ConstraintLayout filterLayout;
    /**
     * Indicator widget class from an imported library; like every typed field it is matched by id
     * and by class, not by its position in the layout.
     */
    public final WormDotsIndicator dotsIndicator;
    public final SearchInputBinding tideRow;
    public final ConstraintLayout bottomLayout;
    public final AppCompatTextView footerText;
    public final AppCompatImageView closeButton;
    /**
     * Same custom edit text class as searchInput; the two are told apart only by the ids noteInput
     * and searchInput used in bind.
     */
    public final BackImeEventEditText noteInput;
    public final AppCompatImageView iconLeft;
    public final LinearLayout chipLayoutOne;
    /**
     * One of two FrameLayout fields, the other being bottomSheetFrame; both are found by separate
     * ids late in bind, after the bottom layouts and the two icons.
     */
    public final FrameLayout frameOverlay;
    public final SearchInputBinding detailRowOne;
    public final ConstraintLayout detailLayout;
    public final View bottomDivider;
    public final IconTextBinding footerRowFour;
    public final IconTwoTextBinding sectionHeader;
    public final SearchInputBinding detailRowThree;
    /**
     * The exact view passed to bind, cast to ConstraintLayout in the return statement; it is the
     * only field not found by a child search, and it is read only through getRoot.
     */
    private final ConstraintLayout rootLayout;
    public final BackImeEventEditText searchInput;
    public final IconTextBinding footerRowTwo;
    public final LinearLayout emptyLayout;
    public final AppCompatImageView iconRight;
    public final AppCompatTextView detailText;
    public final SearchInputBinding moonRow;
    public final SearchInputBinding detailRowFour;
    public final IconTextBinding footerRowOne;
    public final FrameLayout bottomSheetFrame;
    public final AppCompatTextView subtitleText;

    // Every child view is required; the first missing one is reported by its resource name.
    public static CalendarScreenBinding2 bind(View rootView) {
        // Holds the id of whichever lookup is in progress. Each step overwrites it just before
        // searching, so when a search returns null and control falls out of the nested ifs, the
        // throw at the end reads the id of exactly the view that was missing. A new step that
        // searched without first assigning id would make the error name the previous view instead.
        int id;

        // Lookups run strictly in this order, and the nesting means a later view is never searched
        // for once an earlier one is missing; only the first gap is reported, so a layout lacking
        // several views shows them one per run.
        id = ResourceIds.backButton;
        // findChildViewById is generic, so its result is cast to the declared type at this
        // assignment: a view of another class under this id throws ClassCastException here rather
        // than failing the null check. It searches the subtrees of the root's children, skipping
        // the root itself, and returns null at once if rootView is not a ViewGroup; in that case
        // this first check fails and the exception names backButton's id.
        AppCompatImageView backButton = ViewBindings.findChildViewById(rootView, id);
        if (backButton != null) {
            id = ResourceIds.toolbarLayout;
            // Each search starts again from the root, not from the previously found view, so the
            // order of these steps does not have to follow where views sit in the hierarchy; it
            // only decides which absent view is reported first.
            ConstraintLayout toolbarLayout = ViewBindings.findChildViewById(rootView, id);
            if (toolbarLayout != null) {
                id = ResourceIds.shareButton;
                // If two views share an id, the search returns the first match met while walking
                // the root's children by index, depth first within each child, so any other view
                // with that id is never reachable through this binding.
                AppCompatImageView shareButton = ViewBindings.findChildViewById(rootView, id);
                if (shareButton != null) {
                    id = ResourceIds.addButton;
                    AppCompatImageView addButton = ViewBindings.findChildViewById(rootView, id);
                    if (addButton != null) {
                        id = ResourceIds.closeButton;
                        // closeButton is checked here, before menuButton and settingsButton,
                        // although it is declared much later among the fields; the lookup order in
                        // bind, not the field order, decides which of several missing views the
                        // error names.
                        AppCompatImageView closeButton = ViewBindings.findChildViewById(rootView, id);
                        if (closeButton != null) {
                            id = ResourceIds.menuButton;
                            AppCompatImageView menuButton = ViewBindings.findChildViewById(rootView, id);
                            if (menuButton != null) {
                                id = ResourceIds.settingsButton;
                                AppCompatImageView settingsButton = ViewBindings.findChildViewById(rootView, id);
                                if (settingsButton != null) {
                                    id = ResourceIds.addFab;
                                    // The only field of this class; a plain button or image under
                                    // this id is still returned by the search but fails the cast
                                    // on assignment, so bind stops with ClassCastException before
                                    // the null check runs.
                                    FloatingActionButton addFab = ViewBindings.findChildViewById(rootView, id);
                                    if (addFab != null) {
                                        id = ResourceIds.titleText;
                                        AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, id);
                                        if (titleText != null) {
                                            id = ResourceIds.efficiencyGraph;
                                            // The graph view lookup needs the same class match as
                                            // the field declares; an id present with a plain View
                                            // behind it ends bind here with a cast error, not with
                                            // the missing-view message.
                                            CatchEfficiencyGraphView efficiencyGraph =
                                                    ViewBindings.findChildViewById(rootView, id);
                                            if (efficiencyGraph != null) {
                                                id = ResourceIds.subtitleText;
                                                AppCompatTextView subtitleText = ViewBindings.findChildViewById(rootView, id);
                                                if (subtitleText != null) {
                                                    id = ResourceIds.searchInput;
                                                    // First of two searches for the custom edit text
                                                    // class; a failure here reports searchInput, while a
                                                    // failure at noteInput a few steps later reports
                                                    // noteInput, because id is reassigned between them.
                                                    BackImeEventEditText searchInput =
                                                            ViewBindings.findChildViewById(rootView, id);
                                                    if (searchInput != null) {
                                                        id = ResourceIds.divider;
                                                        // Matched as a plain View, this step can only fail
                                                        // by absence, never by class.
                                                        View divider = ViewBindings.findChildViewById(rootView, id);
                                                        if (divider != null) {
                                                            id = ResourceIds.filterLayout;
                                                            ConstraintLayout filterLayout =
                                                                    ViewBindings.findChildViewById(rootView, id);
                                                            if (filterLayout != null) {
                                                                id = ResourceIds.noteInput;
                                                                BackImeEventEditText noteInput =
                                                                        ViewBindings.findChildViewById(rootView, id);
                                                                if (noteInput != null) {
                                                                    id = ResourceIds.catchList;
                                                                    // The search returns the list view alone; bind sets
                                                                    // no adapter or layout manager, so both stay as
                                                                    // inflation left them until a caller sets them.
                                                                    RecyclerView catchList =
                                                                            ViewBindings.findChildViewById(rootView, id);
                                                                    if (catchList != null) {
                                                                        id = ResourceIds.emptyLayout;
                                                                        LinearLayout emptyLayout =
                                                                                ViewBindings.findChildViewById(rootView, id);
                                                                        if (emptyLayout != null) {
                                                                            id = ResourceIds.pagerList;
                                                                            RecyclerView pagerList =
                                                                                    ViewBindings.findChildViewById(rootView, id);
                                                                            // Second RecyclerView lookup; it is reached only
                                                                            // after catchList and emptyLayout were both found.
                                                                            if (pagerList != null) {
                                                                                id = ResourceIds.dotsIndicator;
                                                                                WormDotsIndicator dotsIndicator =
                                                                                        ViewBindings.findChildViewById(rootView, id);
                                                                                if (dotsIndicator != null) {
                                                                                    id = ResourceIds.weatherRow;
                                                                                    // Included rows are searched as plain View because
                                                                                    // only their container is needed here; the container
                                                                                    // itself is not stored in a field, only the nested
                                                                                    // binding built from it in the next step.
                                                                                    View weatherRowView =
                                                                                            ViewBindings.findChildViewById(rootView, id);
                                                                                    if (weatherRowView != null) {
                                                                                        // The nested bind runs right after its container is
                                                                                        // found and before the next outer lookup, so
                                                                                        // anything it throws leaves this method at this
                                                                                        // point and the remaining views are never searched.
                                                                                        SearchInputBinding weatherRow =
                                                                                                SearchInputBinding.bind(weatherRowView);
                                                                                        // id is reassigned only after the nested bind
                                                                                        // returns; an exception escaping
                                                                                        // SearchInputBinding.bind never reaches the throw at
                                                                                        // the end of this method, so it never uses this
                                                                                        // variable.
                                                                                        id = ResourceIds.moonRow;
                                                                                        View moonRowView =
                                                                                                ViewBindings.findChildViewById(rootView, id);
                                                                                        if (moonRowView != null) {
                                                                                            // Weather, moon, tide and solunar rows are four
                                                                                            // consecutive SearchInputBinding steps. For example,
                                                                                            // with only the tide row absent, weatherRow and
                                                                                            // moonRow are bound, the tideRow search returns
                                                                                            // null, id holds ResourceIds.tideRow at the throw,
                                                                                            // and the solunar row is never searched.
                                                                                            SearchInputBinding moonRow =
                                                                                                    SearchInputBinding.bind(moonRowView);
                                                                                            id = ResourceIds.tideRow;
                                                                                            View tideRowView =
                                                                                                    ViewBindings.findChildViewById(rootView, id);
                                                                                            if (tideRowView != null) {
                                                                                                SearchInputBinding tideRow =
                                                                                                        SearchInputBinding.bind(tideRowView);
                                                                                                id = ResourceIds.solunarRow;
                                                                                                View solunarRowView =
                                                                                                        ViewBindings.findChildViewById(rootView, id);
                                                                                                if (solunarRowView != null) {
                                                                                                    // solunarRow is declared first among the fields yet
                                                                                                    // bound fourth among these rows; field order in the
                                                                                                    // class has no effect on binding.
                                                                                                    SearchInputBinding solunarRow =
                                                                                                            SearchInputBinding.bind(solunarRowView);
                                                                                                    id = ResourceIds.summaryLayout;
                                                                                                    // summaryLayout and summaryText are found
                                                                                                    // independently from the root; bind does not check
                                                                                                    // that the text sits inside the layout, only that
                                                                                                    // both ids exist somewhere below the root.
                                                                                                    ConstraintLayout summaryLayout =
                                                                                                            ViewBindings.findChildViewById(rootView, id);
                                                                                                    if (summaryLayout != null) {
                                                                                                        id = ResourceIds.summaryText;
                                                                                                        AppCompatTextView summaryText =
                                                                                                                ViewBindings.findChildViewById(rootView, id);
                                                                                                        if (summaryText != null) {
                                                                                                            id = ResourceIds.headerRow;
                                                                                                            // Another SearchInputBinding row, bound after the
                                                                                                            // summary views rather than beside the other rows of
                                                                                                            // its type; moving it would change only which id is
                                                                                                            // reported when several views are missing.
                                                                                                            View headerRowView =
                                                                                                                    ViewBindings.findChildViewById(rootView, id);
                                                                                                            if (headerRowView != null) {
                                                                                                                SearchInputBinding headerRow =
                                                                                                                        SearchInputBinding.bind(headerRowView);
                                                                                                                id = ResourceIds.sectionHeader;
                                                                                                                View sectionHeaderView =
                                                                                                                        ViewBindings.findChildViewById(rootView, id);
                                                                                                                if (sectionHeaderView != null) {
                                                                                                                    // First of two IconTwoTextBinding fields;
                                                                                                                    // detailHeader is the second, built the same way
                                                                                                                    // from its own container id further down.
                                                                                                                    IconTwoTextBinding sectionHeader =
                                                                                                                            IconTwoTextBinding.bind(sectionHeaderView);
                                                                                                                    id = ResourceIds.dividerRow;
                                                                                                                    View dividerRowView =
                                                                                                                            ViewBindings.findChildViewById(rootView, id);
                                                                                                                    if (dividerRowView != null) {
                                                                                                                        // Built from dividerRowView exactly as the search
                                                                                                                        // rows are built from theirs; each include gets the
                                                                                                                        // binding class chosen for it, and the container
                                                                                                                        // view itself is dropped once the nested binding
                                                                                                                        // exists.
                                                                                                                        TextPairBinding dividerRow =
                                                                                                                                TextPairBinding.bind(dividerRowView);
                                                                                                                        id = ResourceIds.detailLayout;
                                                                                                                        ConstraintLayout detailLayout =
                                                                                                                                ViewBindings.findChildViewById(rootView, id);
                                                                                                                        // detailLayout and detailText, like the summary
                                                                                                                        // pair, are searched separately from the root, so
                                                                                                                        // the text is not required to be a descendant of the
                                                                                                                        // layout.
                                                                                                                        if (detailLayout != null) {
                                                                                                                            id = ResourceIds.detailText;
                                                                                                                            AppCompatTextView detailText =
                                                                                                                                    ViewBindings.findChildViewById(rootView, id);
                                                                                                                            if (detailText != null) {
                                                                                                                                id = ResourceIds.detailRowOne;
                                                                                                                                // The five detail rows are bound in ascending order.
                                                                                                                                // For example, with detailRowThree absent, rows one
                                                                                                                                // and two are bound, the search stops, id equals
                                                                                                                                // ResourceIds.detailRowThree, and the exception
                                                                                                                                // names that resource while rows four and five are
                                                                                                                                // never searched.
                                                                                                                                View detailRowOneView =
                                                                                                                                        ViewBindings.findChildViewById(rootView, id);
                                                                                                                                if (detailRowOneView != null) {
                                                                                                                                    SearchInputBinding detailRowOne =
                                                                                                                                            SearchInputBinding.bind(detailRowOneView);
                                                                                                                                    id = ResourceIds.detailRowTwo;
                                                                                                                                    View detailRowTwoView =
                                                                                                                                            ViewBindings.findChildViewById(rootView, id);
                                                                                                                                    if (detailRowTwoView != null) {
                                                                                                                                        SearchInputBinding detailRowTwo =
                                                                                                                                                SearchInputBinding.bind(detailRowTwoView);
                                                                                                                                        id = ResourceIds.detailRowThree;
                                                                                                                                        View detailRowThreeView =
                                                                                                                                                ViewBindings.findChildViewById(rootView, id);
                                                                                                                                        if (detailRowThreeView != null) {
                                                                                                                                            SearchInputBinding detailRowThree =
                                                                                                                                                    SearchInputBinding.bind(detailRowThreeView);
                                                                                                                                            id = ResourceIds.detailRowFour;
                                                                                                                                            View detailRowFourView =
                                                                                                                                                    ViewBindings.findChildViewById(rootView, id);
                                                                                                                                            if (detailRowFourView != null) {
                                                                                                                                                SearchInputBinding detailRowFour =
                                                                                                                                                        SearchInputBinding.bind(detailRowFourView);
                                                                                                                                                id = ResourceIds.detailRowFive;
                                                                                                                                                View detailRowFiveView =
                                                                                                                                                        ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                if (detailRowFiveView != null) {
                                                                                                                                                    // Last of the five detail rows; after it,
                                                                                                                                                    // detailDivider and detailHeader complete the detail
                                                                                                                                                    // group, each with its own binding class.
                                                                                                                                                    SearchInputBinding detailRowFive =
                                                                                                                                                            SearchInputBinding.bind(detailRowFiveView);
                                                                                                                                                    id = ResourceIds.detailDivider;
                                                                                                                                                    View detailDividerView =
                                                                                                                                                            ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                    if (detailDividerView != null) {
                                                                                                                                                        // Second TextPairBinding, built from its own
                                                                                                                                                        // container id just as dividerRow was; the two share
                                                                                                                                                        // a class and differ only by id.
                                                                                                                                                        TextPairBinding detailDivider =
                                                                                                                                                                TextPairBinding.bind(detailDividerView);
                                                                                                                                                        id = ResourceIds.detailHeader;
                                                                                                                                                        View detailHeaderView =
                                                                                                                                                                ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                        if (detailHeaderView != null) {
                                                                                                                                                            IconTwoTextBinding detailHeader =
                                                                                                                                                                    IconTwoTextBinding.bind(detailHeaderView);
                                                                                                                                                            id = ResourceIds.chipLayoutOne;
                                                                                                                                                            // Two LinearLayouts found by separate ids; bind
                                                                                                                                                            // keeps them as containers only and neither adds nor
                                                                                                                                                            // reads any children.
                                                                                                                                                            LinearLayout chipLayoutOne =
                                                                                                                                                                    ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                            if (chipLayoutOne != null) {
                                                                                                                                                                id = ResourceIds.chipLayoutTwo;
                                                                                                                                                                LinearLayout chipLayoutTwo =
                                                                                                                                                                        ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                if (chipLayoutTwo != null) {
                                                                                                                                                                    id = ResourceIds.bottomLayout;
                                                                                                                                                                    // bottomLayout, bottomSheetLayout, bottomDivider and
                                                                                                                                                                    // bottomSheetFrame are each searched from the root;
                                                                                                                                                                    // their similar names create no grouping in the
                                                                                                                                                                    // code, and bind does not require any of them to
                                                                                                                                                                    // contain the others.
                                                                                                                                                                    ConstraintLayout bottomLayout =
                                                                                                                                                                            ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                    if (bottomLayout != null) {
                                                                                                                                                                        id = ResourceIds.bottomSheetLayout;
                                                                                                                                                                        LinearLayout bottomSheetLayout =
                                                                                                                                                                                ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                        if (bottomSheetLayout != null) {
                                                                                                                                                                            id = ResourceIds.bottomDivider;
                                                                                                                                                                            View bottomDivider =
                                                                                                                                                                                    ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                            if (bottomDivider != null) {
                                                                                                                                                                                id = ResourceIds.bottomSheetFrame;
                                                                                                                                                                                FrameLayout bottomSheetFrame =
                                                                                                                                                                                        ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                if (bottomSheetFrame != null) {
                                                                                                                                                                                    id = ResourceIds.iconLeft;
                                                                                                                                                                                    // iconLeft and iconRight share a class and differ
                                                                                                                                                                                    // only by id, so exchanging the ids in these two
                                                                                                                                                                                    // steps would exchange the fields without any error.
                                                                                                                                                                                    AppCompatImageView iconLeft =
                                                                                                                                                                                            ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                    if (iconLeft != null) {
                                                                                                                                                                                        id = ResourceIds.iconRight;
                                                                                                                                                                                        AppCompatImageView iconRight =
                                                                                                                                                                                                ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                        if (iconRight != null) {
                                                                                                                                                                                            id = ResourceIds.frameOverlay;
                                                                                                                                                                                            FrameLayout frameOverlay =
                                                                                                                                                                                                    ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                            if (frameOverlay != null) {
                                                                                                                                                                                                id = ResourceIds.scrollContent;
                                                                                                                                                                                                // Searching for the ScrollView this late does not
                                                                                                                                                                                                // affect the earlier steps, since each search starts
                                                                                                                                                                                                // at the root and finds views inside the scroll
                                                                                                                                                                                                // container as well.
                                                                                                                                                                                                ScrollView scrollContent =
                                                                                                                                                                                                        ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                if (scrollContent != null) {
                                                                                                                                                                                                    id = ResourceIds.footerText;
                                                                                                                                                                                                    AppCompatTextView footerText =
                                                                                                                                                                                                            ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                    if (footerText != null) {
                                                                                                                                                                                                        id = ResourceIds.footerRowOne;
                                                                                                                                                                                                        View footerRowOneView =
                                                                                                                                                                                                                ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                        if (footerRowOneView != null) {
                                                                                                                                                                                                            // Footer rows one to four are built with
                                                                                                                                                                                                            // IconTextBinding in ascending order; with
                                                                                                                                                                                                            // footerRowFour absent, the three earlier rows have
                                                                                                                                                                                                            // already been bound and that work is discarded when
                                                                                                                                                                                                            // the exception leaves the method.
                                                                                                                                                                                                            IconTextBinding footerRowOne =
                                                                                                                                                                                                                    IconTextBinding.bind(footerRowOneView);
                                                                                                                                                                                                            id = ResourceIds.footerRowTwo;
                                                                                                                                                                                                            View footerRowTwoView =
                                                                                                                                                                                                                    ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                            if (footerRowTwoView != null) {
                                                                                                                                                                                                                IconTextBinding footerRowTwo =
                                                                                                                                                                                                                        IconTextBinding.bind(footerRowTwoView);
                                                                                                                                                                                                                id = ResourceIds.footerRowThree;
                                                                                                                                                                                                                View footerRowThreeView =
                                                                                                                                                                                                                        ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                if (footerRowThreeView != null) {
                                                                                                                                                                                                                    IconTextBinding footerRowThree =
                                                                                                                                                                                                                            IconTextBinding.bind(footerRowThreeView);
                                                                                                                                                                                                                    id = ResourceIds.footerRowFour;
                                                                                                                                                                                                                    View footerRowFourView =
                                                                                                                                                                                                                            ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                    if (footerRowFourView != null) {
                                                                                                                                                                                                                        // The last nested bind; only once it returns does
                                                                                                                                                                                                                        // control reach the constructor call, so the fully
                                                                                                                                                                                                                        // checked set of views is handed over in one step.
                                                                                                                                                                                                                        IconTextBinding footerRowFour =
                                                                                                                                                                                                                                IconTextBinding.bind(footerRowFourView);

                                                                                                                                                                                                                        // Reached only when every lookup succeeded. The root
                                                                                                                                                                                                                        // is cast to ConstraintLayout here, after all child
                                                                                                                                                                                                                        // searches, so a root of another class throws
                                                                                                                                                                                                                        // ClassCastException only after its children were
                                                                                                                                                                                                                        // all found. Arguments follow the constructor's
                                                                                                                                                                                                                        // parameter order, which differs from the field
                                                                                                                                                                                                                        // declaration order, so a new view must go at the
                                                                                                                                                                                                                        // matching position in both this call and the
                                                                                                                                                                                                                        // parameter list.
                                                                                                                                                                                                                        return new CalendarScreenBinding2(
                                                                                                                                                                                                                                (ConstraintLayout) rootView,
                                                                                                                                                                                                                                backButton,
                                                                                                                                                                                                                                toolbarLayout,
                                                                                                                                                                                                                                shareButton,
                                                                                                                                                                                                                                addButton,
                                                                                                                                                                                                                                closeButton,
                                                                                                                                                                                                                                menuButton,
                                                                                                                                                                                                                                settingsButton,
                                                                                                                                                                                                                                addFab,
                                                                                                                                                                                                                                titleText,
                                                                                                                                                                                                                                efficiencyGraph,
                                                                                                                                                                                                                                subtitleText,
                                                                                                                                                                                                                                searchInput,
                                                                                                                                                                                                                                divider,
                                                                                                                                                                                                                                filterLayout,
                                                                                                                                                                                                                                noteInput,
                                                                                                                                                                                                                                catchList,
                                                                                                                                                                                                                                emptyLayout,
                                                                                                                                                                                                                                pagerList,
                                                                                                                                                                                                                                dotsIndicator,
                                                                                                                                                                                                                                weatherRow,
                                                                                                                                                                                                                                moonRow,
                                                                                                                                                                                                                                tideRow,
                                                                                                                                                                                                                                solunarRow,
                                                                                                                                                                                                                                summaryLayout,
                                                                                                                                                                                                                                summaryText,
                                                                                                                                                                                                                                headerRow,
                                                                                                                                                                                                                                sectionHeader,
                                                                                                                                                                                                                                dividerRow,
                                                                                                                                                                                                                                detailLayout,
                                                                                                                                                                                                                                detailText,
                                                                                                                                                                                                                                detailRowOne,
                                                                                                                                                                                                                                detailRowTwo,
                                                                                                                                                                                                                                detailRowThree,
                                                                                                                                                                                                                                detailRowFour,
                                                                                                                                                                                                                                detailRowFive,
                                                                                                                                                                                                                                detailDivider,
                                                                                                                                                                                                                                detailHeader,
                                                                                                                                                                                                                                chipLayoutOne,
                                                                                                                                                                                                                                chipLayoutTwo,
                                                                                                                                                                                                                                bottomLayout,
                                                                                                                                                                                                                                bottomSheetLayout,
                                                                                                                                                                                                                                bottomDivider,
                                                                                                                                                                                                                                bottomSheetFrame,
                                                                                                                                                                                                                                iconLeft,
                                                                                                                                                                                                                                iconRight,
                                                                                                                                                                                                                                frameOverlay,
                                                                                                                                                                                                                                scrollContent,
                                                                                                                                                                                                                                footerText,
                                                                                                                                                                                                                                footerRowOne,
                                                                                                                                                                                                                                footerRowTwo,
                                                                                                                                                                                                                                footerRowThree,
                                                                                                                                                                                                                                footerRowFour
                                                                                                                                                                                                                        );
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

        // Reached by falling out of whichever if failed first. getResourceName turns id into its
        // package:type/entry form for the message, and it throws Resources.NotFoundException
        // instead if the id is not a known resource, which then replaces this exception.
        throw new NullPointerException("Missing required view with ID: " +
                rootView.getResources().getResourceName(id));
    }

    /**
     * Shares every check with bind, since it only inflates and delegates; a caller passing
     * attachToParent true must also pass a non-null parent.
     */
    public static CalendarScreenBinding2 inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The parent is given to inflate but attachment is left to this method, so the root gets
        // layout params derived from parent when one is supplied; with a null parent the root is
        // created without them.
        View root = inflater.inflate(LayoutIds.editCatch, parent, false);
        if (attachToParent) {
            // addView is called on parent directly, so this path throws if parent is null.
            parent.addView(root);
        }
        // bind runs after attaching, so if it throws, the root stays added to parent even though
        // no binding is returned.
        return bind(root);
    }

    @Override
    public ConstraintLayout getRoot() {
        // Returns the stored root rather than searching again, so every call yields the same view
        // that bind received.
        return rootLayout;
    }

    /**
     * Private, so bind is the only caller, and bind reaches this point only after every argument
     * was found non-null; the constructor itself stores them without further checks.
     */
    private CalendarScreenBinding2(ConstraintLayout rootLayout, AppCompatImageView backButton,
                                   ConstraintLayout toolbarLayout, AppCompatImageView shareButton,
                                   AppCompatImageView addButton, AppCompatImageView closeButton,
                                   AppCompatImageView menuButton, AppCompatImageView settingsButton,
                                   FloatingActionButton addFab, AppCompatTextView titleText,
                                   CatchEfficiencyGraphView efficiencyGraph, AppCompatTextView subtitleText,
                                   BackImeEventEditText searchInput, View divider, ConstraintLayout filterLayout,
                                   BackImeEventEditText noteInput, RecyclerView catchList, LinearLayout emptyLayout,
                                   RecyclerView pagerList, WormDotsIndicator dotsIndicator, SearchInputBinding weatherRow,
                                   SearchInputBinding moonRow, SearchInputBinding tideRow, SearchInputBinding solunarRow,
                                   ConstraintLayout summaryLayout, AppCompatTextView summaryText, SearchInputBinding headerRow,
                                   IconTwoTextBinding sectionHeader, TextPairBinding dividerRow, ConstraintLayout detailLayout,
                                   AppCompatTextView detailText, SearchInputBinding detailRowOne, SearchInputBinding detailRowTwo,
                                   SearchInputBinding detailRowThree, SearchInputBinding detailRowFour, SearchInputBinding detailRowFive,
                                   TextPairBinding detailDivider, IconTwoTextBinding detailHeader, LinearLayout chipLayoutOne,
                                   LinearLayout chipLayoutTwo, ConstraintLayout bottomLayout, LinearLayout bottomSheetLayout,
                                   View bottomDivider, FrameLayout bottomSheetFrame, AppCompatImageView iconLeft,
                                   AppCompatImageView iconRight, FrameLayout frameOverlay, ScrollView scrollContent,
                                   AppCompatTextView footerText, IconTextBinding footerRowOne, IconTextBinding footerRowTwo,
                                   IconTextBinding footerRowThree, IconTextBinding footerRowFour) {
        // Each field is assigned exactly once here, as final requires; a parameter added without
        // its matching assignment leaves a final field unassigned and fails to compile.
        this.rootLayout = rootLayout;
        this.backButton = backButton;
        this.toolbarLayout = toolbarLayout;
        this.shareButton = shareButton;
        this.addButton = addButton;
        this.closeButton = closeButton;
        this.menuButton = menuButton;
        this.settingsButton = settingsButton;
        this.addFab = addFab;
        this.titleText = titleText;
        this.efficiencyGraph = efficiencyGraph;
        this.subtitleText = subtitleText;
        this.searchInput = searchInput;
        this.divider = divider;
        this.filterLayout = filterLayout;
        this.noteInput = noteInput;
        this.catchList = catchList;
        this.emptyLayout = emptyLayout;
        this.pagerList = pagerList;
        this.dotsIndicator = dotsIndicator;
        // Nested bindings are stored as whole objects, so their inner views stay reachable through
        // them, through weatherRow's own fields for example.
        this.weatherRow = weatherRow;
        this.moonRow = moonRow;
        this.tideRow = tideRow;
        this.solunarRow = solunarRow;
        this.summaryLayout = summaryLayout;
        this.summaryText = summaryText;
        this.headerRow = headerRow;
        this.sectionHeader = sectionHeader;
        this.dividerRow = dividerRow;
        this.detailLayout = detailLayout;
        this.detailText = detailText;
        this.detailRowOne = detailRowOne;
        this.detailRowTwo = detailRowTwo;
        this.detailRowThree = detailRowThree;
        this.detailRowFour = detailRowFour;
        this.detailRowFive = detailRowFive;
        this.detailDivider = detailDivider;
        this.detailHeader = detailHeader;
        this.chipLayoutOne = chipLayoutOne;
        this.chipLayoutTwo = chipLayoutTwo;
        this.bottomLayout = bottomLayout;
        this.bottomSheetLayout = bottomSheetLayout;
        this.bottomDivider = bottomDivider;
        this.bottomSheetFrame = bottomSheetFrame;
        this.iconLeft = iconLeft;
        this.iconRight = iconRight;
        this.frameOverlay = frameOverlay;
        this.scrollContent = scrollContent;
        this.footerText = footerText;
        this.footerRowOne = footerRowOne;
        this.footerRowTwo = footerRowTwo;
        this.footerRowThree = footerRowThree;
        this.footerRowFour = footerRowFour;
    }
}
