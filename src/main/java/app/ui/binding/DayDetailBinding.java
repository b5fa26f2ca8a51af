/*
 * Binds the day detail layout. It gives direct fields for an efficiency progress view, content,
 * header and footer layouts, seven guidelines, two image views and four text views. inflate builds
 * the tree from the dayDetail layout and passes its root to bind. bind resolves all seventeen
 * children by ID in a fixed order and constructs the binding only once each is found. Any absent
 * ID ends binding with a NullPointerException whose message names that resource, so a layout
 * change that drops a view shows up on the first bind rather than at a later field access.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.LayoutIds;
import app.res.ResourceIds;

import com.evlarix.fishingcalendarlt.ui.calendar.DayEfficiencyProgress;

public final class DayDetailBinding implements ViewBinding {
    /** Rootview. */
    private final ConstraintLayout root;
    /** Fishingefficiency bar. */
    @NonNull
    public final DayEfficiencyProgress efficiencyProgress;
    /** Content 布局. */
    @NonNull
    public final ConstraintLayout contentLayout;
    /**
     * Guidelines are invisible helpers but still Views in the tree, so bind requires each one like
     * any other child, and a layout without them fails to bind.
     */
    @NonNull
    public final Guideline guidelineTop;
    @NonNull
    public final Guideline guidelineMiddle;
    @NonNull
    public final Guideline guidelineBottom;
    @NonNull
    public final Guideline guidelineLeft;
    @NonNull
    public final Guideline guidelineRight;
    /**
     * guidelineStart and guidelineEnd have their own resource IDs, separate from guidelineLeft and
     * guidelineRight, so all four must exist in the layout.
     */
    @NonNull
    public final Guideline guidelineStart;
    @NonNull
    public final Guideline guidelineEnd;
    /** Iconview. */
    @NonNull
    public final AppCompatImageView iconView;
    /** Header 布局. */
    @NonNull
    public final ConstraintLayout headerLayout;
    /** Title文本. */
    @NonNull
    public final AppCompatTextView titleText;
    /** Valuetext. */
    @NonNull
    public final AppCompatTextView valueText;
    /** Subtitle文本. */
    @NonNull
    public final AppCompatTextView subtitleText;
    /** 操作图标. */
    @NonNull
    public final AppCompatImageView actionIcon;
    /** Footer 布局. */
    @NonNull
    public final ConstraintLayout footerLayout;
    /** Footer 文本. */
    @NonNull
    public final AppCompatTextView footerText;

    /**
     * Takes the root plus every child in the same order bind resolves them. Adding a view means
     * extending this parameter list, the fields and bind together.
     */
    private DayDetailBinding(@NonNull ConstraintLayout root, @NonNull DayEfficiencyProgress efficiencyProgress, @NonNull ConstraintLayout contentLayout, @NonNull Guideline guidelineTop, @NonNull Guideline guidelineMiddle, @NonNull Guideline guidelineBottom, @NonNull Guideline guidelineLeft, @NonNull Guideline guidelineRight, @NonNull Guideline guidelineStart, @NonNull Guideline guidelineEnd, @NonNull AppCompatImageView iconView, @NonNull ConstraintLayout headerLayout, @NonNull AppCompatTextView titleText, @NonNull AppCompatTextView valueText, @NonNull AppCompatTextView subtitleText, @NonNull AppCompatImageView actionIcon, @NonNull ConstraintLayout footerLayout, @NonNull AppCompatTextView footerText) {
        this.root = root;
        this.efficiencyProgress = efficiencyProgress;
        this.contentLayout = contentLayout;
        this.guidelineTop = guidelineTop;
        this.guidelineMiddle = guidelineMiddle;
        this.guidelineBottom = guidelineBottom;
        this.guidelineLeft = guidelineLeft;
        this.guidelineRight = guidelineRight;
        this.guidelineStart = guidelineStart;
        this.guidelineEnd = guidelineEnd;
        this.iconView = iconView;
        this.headerLayout = headerLayout;
        this.titleText = titleText;
        this.valueText = valueText;
        this.subtitleText = subtitleText;
        this.actionIcon = actionIcon;
        this.footerLayout = footerLayout;
        this.footerText = footerText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    /**
     * Follows the same inflate-then-bind path as the other bindings: the inflater attaches
     * nothing, and addView is called only when attachToParent is true, which requires a non-null
     * parent.
     */
    @NonNull
    public static DayDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(LayoutIds.dayDetail, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    @NonNull
    public static DayDetailBinding bind(@NonNull View root) {
        // The cast is checked only at runtime. A view with this ID but of another class throws
        // ClassCastException here, rather than the NullPointerException used for an absent ID.
        DayEfficiencyProgress efficiencyProgress = (DayEfficiencyProgress) ViewBindings.findChildViewById(root, ResourceIds.efficiencyProgress);
        if (efficiencyProgress == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(ResourceIds.efficiencyProgress));

        ConstraintLayout contentLayout = (ConstraintLayout) ViewBindings.findChildViewById(root, ResourceIds.contentLayout);
        if (contentLayout == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(ResourceIds.contentLayout));

        // Each guideline is looked up and checked separately; the first one missing stops binding
        // before later views are searched.
        Guideline guidelineTop = (Guideline) ViewBindings.findChildViewById(root, ResourceIds.guidelineTop);
        if (guidelineTop == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(ResourceIds.guidelineTop));

        Guideline guidelineMiddle = (Guideline) ViewBindings.findChildViewById(root, ResourceIds.guidelineMiddle);
        if (guidelineMiddle == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(ResourceIds.guidelineMiddle));

        Guideline guidelineBottom = (Guideline) ViewBindings.findChildViewById(root, ResourceIds.guidelineBottom);
        if (guidelineBottom == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(ResourceIds.guidelineBottom));

        Guideline guidelineLeft = (Guideline) ViewBindings.findChildViewById(root, ResourceIds.guidelineLeft);
        if (guidelineLeft == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(ResourceIds.guidelineLeft));

        Guideline guidelineRight = (Guideline) ViewBindings.findChildViewById(root, ResourceIds.guidelineRight);
        if (guidelineRight == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(ResourceIds.guidelineRight));

        Guideline guidelineStart = (Guideline) ViewBindings.findChildViewById(root, ResourceIds.guidelineStart);
        if (guidelineStart == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(ResourceIds.guidelineStart));

        Guideline guidelineEnd = (Guideline) ViewBindings.findChildViewById(root, ResourceIds.guidelineEnd);
        if (guidelineEnd == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(ResourceIds.guidelineEnd));

        AppCompatImageView iconView = (AppCompatImageView) ViewBindings.findChildViewById(root, ResourceIds.iconView);
        if (iconView == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(ResourceIds.iconView));

        // The header layout is resolved independently of the title, value and subtitle texts. bind
        // does not check that those texts sit inside it, only that each ID exists somewhere under
        // root.
        ConstraintLayout headerLayout = (ConstraintLayout) ViewBindings.findChildViewById(root, ResourceIds.headerLayout);
        if (headerLayout == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(ResourceIds.headerLayout));

        // titleText is read from the headerText ID. The field name and resource name differ, so
        // trace this view in the layout by the ID, not the field name.
        AppCompatTextView titleText = (AppCompatTextView) ViewBindings.findChildViewById(root, ResourceIds.headerText);
        if (titleText == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(ResourceIds.headerText));

        AppCompatTextView valueText = (AppCompatTextView) ViewBindings.findChildViewById(root, ResourceIds.valueText);
        if (valueText == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(ResourceIds.valueText));

        AppCompatTextView subtitleText = (AppCompatTextView) ViewBindings.findChildViewById(root, ResourceIds.subtitleText);
        if (subtitleText == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(ResourceIds.subtitleText));

        AppCompatImageView actionIcon = (AppCompatImageView) ViewBindings.findChildViewById(root, ResourceIds.actionIcon);
        if (actionIcon == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(ResourceIds.actionIcon));

        ConstraintLayout footerLayout = (ConstraintLayout) ViewBindings.findChildViewById(root, ResourceIds.footerLayout);
        if (footerLayout == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(ResourceIds.footerLayout));

        // footerText is the last lookup; only when it succeeds are all seventeen references known
        // to be non-null.
        AppCompatTextView footerText = (AppCompatTextView) ViewBindings.findChildViewById(root, ResourceIds.footerText);
        if (footerText == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(ResourceIds.footerText));

        // The root is cast to ConstraintLayout only after every child check, so a wrong root type
        // surfaces only once all lookups have passed.
        return new DayDetailBinding((ConstraintLayout) root, efficiencyProgress, contentLayout, guidelineTop, guidelineMiddle, guidelineBottom, guidelineLeft, guidelineRight, guidelineStart, guidelineEnd, iconView, headerLayout, titleText, valueText, subtitleText, actionIcon, footerLayout, footerText);
    }
}
