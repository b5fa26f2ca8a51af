/*
 * Holds references to the twenty-six child views of the detail screen layout and its
 * ConstraintLayout root, so callers reach them through fields instead of repeated id lookups. A
 * binding can be built in two ways. bind finds every required child under a given root and fails
 * fast if any is absent. inflate creates the layout from LayoutIds.detailScreen and then hands the
 * new root to bind. Once built, a binding never changes: the private constructor sets every view
 * field once, and getRoot returns the root view that bind was given.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.LayoutIds;
import app.res.ResourceIds;

/**
 * Implements ViewBinding so it fits wherever the library expects a binding. The constructor is
 * private, so instances come only from the static bind and inflate methods.
 */
public final class DetailScreenBinding implements ViewBinding {
    /**
     * Kept private and reached through getRoot, which narrows the ViewBinding return type from
     * View to ConstraintLayout so callers need no cast.
     */
    private final ConstraintLayout rootLayout;
    public final AppCompatTextView titleText;
    public final AppCompatImageView iconFirst;
    public final AppCompatImageView iconSecond;
    public final AppCompatImageView iconThird;
    public final AppCompatImageView iconFourth;
    public final AppCompatImageView iconFifth;
    public final AppCompatImageView iconSixth;
    public final AppCompatImageView iconSeventh;
    public final AppCompatImageView iconEighth;
    public final AppCompatImageView iconNinth;
    public final AppCompatImageView iconTenth;
    public final AppCompatImageView iconEleventh;
    /**
     * panelLayout and detailLayout are ConstraintLayouts found among the root's views like any
     * other child. Views inside them are still reachable by the other lookups, because each lookup
     * searches the tree below the root rather than only its direct children.
     */
    public final ConstraintLayout panelLayout;
    public final ConstraintLayout detailLayout;
    public final AppCompatTextView labelFirst;
    public final AppCompatTextView labelSecond;
    public final AppCompatTextView labelThird;
    public final AppCompatTextView labelFourth;
    public final AppCompatTextView labelFifth;
    public final LinearLayout infoLayout;
    public final AppCompatTextView summaryText;
    /**
     * A Guideline only positions other views in a ConstraintLayout and draws nothing. bind still
     * requires it like every other child, so removing it from the layout makes bind throw.
     */
    public final Guideline guideline;
    public final AppCompatImageView statusIcon;
    public final AppCompatTextView valueText;
    public final AppCompatTextView unitText;
    public final AppCompatTextView noteText;

    /**
     * Only stores its arguments and checks nothing. bind is what guarantees every view passed here
     * is non-null, and it passes them in the same order as the fields are declared.
     */
    private DetailScreenBinding(ConstraintLayout rootLayout, AppCompatTextView titleText, AppCompatImageView iconFirst, AppCompatImageView iconSecond, AppCompatImageView iconThird, AppCompatImageView iconFourth, AppCompatImageView iconFifth, AppCompatImageView iconSixth, AppCompatImageView iconSeventh, AppCompatImageView iconEighth, AppCompatImageView iconNinth, AppCompatImageView iconTenth, AppCompatImageView iconEleventh, ConstraintLayout panelLayout, ConstraintLayout detailLayout, AppCompatTextView labelFirst, AppCompatTextView labelSecond, AppCompatTextView labelThird, AppCompatTextView labelFourth, AppCompatTextView labelFifth, LinearLayout infoLayout, AppCompatTextView summaryText, Guideline guideline, AppCompatImageView statusIcon, AppCompatTextView valueText, AppCompatTextView unitText, AppCompatTextView noteText) {
        this.rootLayout = rootLayout;
        this.titleText = titleText;
        this.iconFirst = iconFirst;
        this.iconSecond = iconSecond;
        this.iconThird = iconThird;
        this.iconFourth = iconFourth;
        this.iconFifth = iconFifth;
        this.iconSixth = iconSixth;
        this.iconSeventh = iconSeventh;
        this.iconEighth = iconEighth;
        this.iconNinth = iconNinth;
        this.iconTenth = iconTenth;
        this.iconEleventh = iconEleventh;
        this.panelLayout = panelLayout;
        this.detailLayout = detailLayout;
        this.labelFirst = labelFirst;
        this.labelSecond = labelSecond;
        this.labelThird = labelThird;
        this.labelFourth = labelFourth;
        this.labelFifth = labelFifth;
        this.infoLayout = infoLayout;
        this.summaryText = summaryText;
        this.guideline = guideline;
        this.statusIcon = statusIcon;
        this.valueText = valueText;
        this.unitText = unitText;
        this.noteText = noteText;
    }

    /**
     * Looks up the required ids in a fixed order, each lookup nested inside the success of the one
     * before, so the constructor at the innermost level runs only when all twenty-six views were
     * found. A child whose id matches but whose class differs fails its cast with
     * ClassCastException instead of producing the missing-view message.
     */
    public static DetailScreenBinding bind(View view) {
        // id of the first child view that could not be found
        int missingId = ResourceIds.detailTitle;
        // findChildViewById searches below the given root and returns null when no view there has
        // the id. That null is what each following check tests.
        AppCompatTextView titleText = (AppCompatTextView) ViewBindings.findChildViewById(view, missingId);
        if (titleText != null) {
            // Each missingId assignment comes right before its lookup, so when a lookup returns
            // null the variable still holds that id as the nesting unwinds. For example, if
            // detailIconThird and detailNote are both absent, the search stops at detailIconThird
            // and only that name is reported.
            missingId = ResourceIds.detailIconFirst;
            AppCompatImageView iconFirst = (AppCompatImageView) ViewBindings.findChildViewById(view, missingId);
            if (iconFirst != null) {
                missingId = ResourceIds.detailIconSecond;
                AppCompatImageView iconSecond = (AppCompatImageView) ViewBindings.findChildViewById(view, missingId);
                if (iconSecond != null) {
                    missingId = ResourceIds.detailIconThird;
                    AppCompatImageView iconThird = (AppCompatImageView) ViewBindings.findChildViewById(view, missingId);
                    if (iconThird != null) {
                        missingId = ResourceIds.detailIconFourth;
                        AppCompatImageView iconFourth = (AppCompatImageView) ViewBindings.findChildViewById(view, missingId);
                        if (iconFourth != null) {
                            missingId = ResourceIds.detailIconFifth;
                            AppCompatImageView iconFifth = (AppCompatImageView) ViewBindings.findChildViewById(view, missingId);
                            if (iconFifth != null) {
                                missingId = ResourceIds.detailIconSixth;
                                AppCompatImageView iconSixth = (AppCompatImageView) ViewBindings.findChildViewById(view, missingId);
                                if (iconSixth != null) {
                                    missingId = ResourceIds.detailIconSeventh;
                                    AppCompatImageView iconSeventh = (AppCompatImageView) ViewBindings.findChildViewById(view, missingId);
                                    if (iconSeventh != null) {
                                        missingId = ResourceIds.detailIconEighth;
                                        AppCompatImageView iconEighth = (AppCompatImageView) ViewBindings.findChildViewById(view, missingId);
                                        if (iconEighth != null) {
                                            missingId = ResourceIds.detailIconNinth;
                                            AppCompatImageView iconNinth = (AppCompatImageView) ViewBindings.findChildViewById(view, missingId);
                                            if (iconNinth != null) {
                                                missingId = ResourceIds.detailIconTenth;
                                                AppCompatImageView iconTenth = (AppCompatImageView) ViewBindings.findChildViewById(view, missingId);
                                                if (iconTenth != null) {
                                                    missingId = ResourceIds.detailIconEleventh;
                                                    AppCompatImageView iconEleventh = (AppCompatImageView) ViewBindings.findChildViewById(view, missingId);
                                                    if (iconEleventh != null) {
                                                        // From here the lookups move from the eleven icons
                                                        // to the container layouts and then the labels. The
                                                        // order only decides which id is reported first when
                                                        // several are absent, not which views are required.
                                                        missingId = ResourceIds.detailPanel;
                                                        ConstraintLayout panelLayout = (ConstraintLayout) ViewBindings.findChildViewById(view, missingId);
                                                        if (panelLayout != null) {
                                                            missingId = ResourceIds.detailContent;
                                                            ConstraintLayout detailLayout = (ConstraintLayout) ViewBindings.findChildViewById(view, missingId);
                                                            if (detailLayout != null) {
                                                                missingId = ResourceIds.detailLabelFirst;
                                                                AppCompatTextView labelFirst = (AppCompatTextView) ViewBindings.findChildViewById(view, missingId);
                                                                if (labelFirst != null) {
                                                                    missingId = ResourceIds.detailLabelSecond;
                                                                    AppCompatTextView labelSecond = (AppCompatTextView) ViewBindings.findChildViewById(view, missingId);
                                                                    if (labelSecond != null) {
                                                                        missingId = ResourceIds.detailLabelThird;
                                                                        AppCompatTextView labelThird = (AppCompatTextView) ViewBindings.findChildViewById(view, missingId);
                                                                        if (labelThird != null) {
                                                                            missingId = ResourceIds.detailLabelFourth;
                                                                            AppCompatTextView labelFourth = (AppCompatTextView) ViewBindings.findChildViewById(view, missingId);
                                                                            if (labelFourth != null) {
                                                                                missingId = ResourceIds.detailLabelFifth;
                                                                                AppCompatTextView labelFifth = (AppCompatTextView) ViewBindings.findChildViewById(view, missingId);
                                                                                if (labelFifth != null) {
                                                                                    // infoLayout is the only LinearLayout among the
                                                                                    // children. A view with this id of another ViewGroup
                                                                                    // class fails the cast here.
                                                                                    missingId = ResourceIds.detailInfo;
                                                                                    LinearLayout infoLayout = (LinearLayout) ViewBindings.findChildViewById(view, missingId);
                                                                                    if (infoLayout != null) {
                                                                                        missingId = ResourceIds.detailSummary;
                                                                                        AppCompatTextView summaryText = (AppCompatTextView) ViewBindings.findChildViewById(view, missingId);
                                                                                        if (summaryText != null) {
                                                                                            missingId = ResourceIds.detailGuideline;
                                                                                            Guideline guideline = (Guideline) ViewBindings.findChildViewById(view, missingId);
                                                                                            if (guideline != null) {
                                                                                                missingId = ResourceIds.detailStatusIcon;
                                                                                                AppCompatImageView statusIcon = (AppCompatImageView) ViewBindings.findChildViewById(view, missingId);
                                                                                                if (statusIcon != null) {
                                                                                                    missingId = ResourceIds.detailValue;
                                                                                                    AppCompatTextView valueText = (AppCompatTextView) ViewBindings.findChildViewById(view, missingId);
                                                                                                    if (valueText != null) {
                                                                                                        missingId = ResourceIds.detailUnit;
                                                                                                        AppCompatTextView unitText = (AppCompatTextView) ViewBindings.findChildViewById(view, missingId);
                                                                                                        if (unitText != null) {
                                                                                                            missingId = ResourceIds.detailNote;
                                                                                                            AppCompatTextView noteText = (AppCompatTextView) ViewBindings.findChildViewById(view, missingId);
                                                                                                            if (noteText != null) {
                                                                                                                // The root itself is cast rather than looked up,
                                                                                                                // since bind receives it directly. A root that is
                                                                                                                // not a ConstraintLayout throws ClassCastException
                                                                                                                // here, after all children were already found.
                                                                                                                return new DetailScreenBinding((ConstraintLayout) view, titleText, iconFirst, iconSecond, iconThird, iconFourth, iconFifth, iconSixth, iconSeventh, iconEighth, iconNinth, iconTenth, iconEleventh, panelLayout, detailLayout, labelFirst, labelSecond, labelThird, labelFourth, labelFifth, infoLayout, summaryText, guideline, statusIcon, valueText, unitText, noteText);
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

        // Reached only when some lookup returned null. getResourceName turns the numeric id held
        // in missingId into its package, type and entry name for the message. If the id is not
        // known to the view's Resources, it throws Resources.NotFoundException instead.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }

    /**
     * The only factory here that creates views, and there is no overload without a parent. Callers
     * must pass a parent argument, which may be null when attachToParent is false.
     */
    public static DetailScreenBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToParent false still lets a non-null parent supply LayoutParams for
        // the new root. The inflater then returns that root itself rather than the parent, which
        // is what bind needs.
        View inflaterView = inflater.inflate(LayoutIds.detailScreen, parent, false);
        // When attaching, parent must be non-null, or addView throws NullPointerException.
        if (attachToParent) {
            // The view is added before binding, so if bind throws because a child is missing, the
            // view stays attached to the parent.
            parent.addView(inflaterView);
        }
        // Produces exactly what bind produces for that root, including its exception when a
        // required child is missing.
        return bind(inflaterView);
    }

    /**
     * Returns the root given to bind, not a copy, so changes made through it affect the displayed
     * layout.
     */
    @Override
    public ConstraintLayout getRoot() {
        return rootLayout;
    }
}
