/*
 * Collects the views of one inflated layout into final fields so callers can use them without
 * repeated ID lookups. inflate builds LayoutIds.locationEditorLayout, optionally adds it to
 * parent, and passes the root to bind. bind finds thirteen required children one after another,
 * stopping at the first missing one with a NullPointerException that names its ID, and casts the
 * root to ConstraintLayout only when all are found.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.LayoutIds;
import app.res.ResourceIds;
import com.evlarix.fishingcalendarlt.ui.location.LocationEditorView;

public final class LocationEditorBinding implements ViewBinding {
    /**
     * Found by ID among root's children, so it is a view distinct from rootView, not the root
     * itself.
     */
    public final ConstraintLayout containerLayout;
    public final AppCompatImageView backImage;
    public final AppCompatImageView closeImage;
    /**
     * The two dividers are bound as plain View, so any view class with these IDs is accepted
     * without a cast.
     */
    public final View dividerTop;
    public final View dividerBottom;
    public final ConstraintLayout headerLayout;
    public final LinearLayout bottomLayout;
    /**
     * The guideline is still a required child, so a layout without it fails binding like any other
     * missing view.
     */
    public final Guideline guideline;
    public final LocationEditorView locationEditor;
    public final RecyclerView recyclerView;
    public final AppCompatTextView titleText;
    public final AppCompatImageView iconImage;
    public final FrameLayout frameContainer;
    /**
     * The root passed to bind, exposed by getRoot.
     */
    private final ConstraintLayout rootView;

    /**
     * Called only by bind once every lookup has returned non-null.
     */
    private LocationEditorBinding(
        ConstraintLayout rootView,
        ConstraintLayout containerLayout,
        AppCompatImageView backImage,
        AppCompatImageView closeImage,
        View dividerTop,
        View dividerBottom,
        ConstraintLayout headerLayout,
        LinearLayout bottomLayout,
        Guideline guideline,
        LocationEditorView locationEditor,
        RecyclerView recyclerView,
        AppCompatTextView titleText,
        AppCompatImageView iconImage,
        FrameLayout frameContainer
    ) {
        this.rootView = rootView;
        this.containerLayout = containerLayout;
        this.backImage = backImage;
        this.closeImage = closeImage;
        this.dividerTop = dividerTop;
        this.dividerBottom = dividerBottom;
        this.headerLayout = headerLayout;
        this.bottomLayout = bottomLayout;
        this.guideline = guideline;
        this.locationEditor = locationEditor;
        this.recyclerView = recyclerView;
        this.titleText = titleText;
        this.iconImage = iconImage;
        this.frameContainer = frameContainer;
    }

    /**
     * attachToRoot is handled here rather than by the inflater, so bind always receives the
     * inflated root; attachToRoot true with a null parent throws NullPointerException at addView.
     */
    public static LocationEditorBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToRoot) {
        View root = inflater.inflate(LayoutIds.locationEditorLayout, parent, false);
        if (attachToRoot) {
            // Runs before bind, so the view remains in parent even if bind throws.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Lookups run in a fixed order, each nested inside the success of the previous one.
     */
    public static LocationEditorBinding bind(View root) {
        // viewId tracks the ID under test; for example, with the first seven views present and the
        // guideline missing, control leaves the nesting with viewId equal to
        // ResourceIds.locationGuideline, and that name goes into the message.
        int viewId = ResourceIds.locationContainerLayout;
        ConstraintLayout containerLayout = (ConstraintLayout) ViewBindings.findChildViewById(root, viewId);
        if (containerLayout != null) {
            viewId = ResourceIds.locationBackImage;
            AppCompatImageView backImage = (AppCompatImageView) ViewBindings.findChildViewById(root, viewId);
            if (backImage != null) {
                viewId = ResourceIds.locationCloseImage;
                AppCompatImageView closeImage = (AppCompatImageView) ViewBindings.findChildViewById(root, viewId);
                if (closeImage != null) {
                    viewId = ResourceIds.locationDividerTop;
                    View dividerTop = ViewBindings.findChildViewById(root, viewId);
                    if (dividerTop != null) {
                        viewId = ResourceIds.locationDividerBottom;
                        View dividerBottom = ViewBindings.findChildViewById(root, viewId);
                        if (dividerBottom != null) {
                            viewId = ResourceIds.locationHeaderLayout;
                            ConstraintLayout headerLayout = (ConstraintLayout) ViewBindings.findChildViewById(root, viewId);
                            if (headerLayout != null) {
                                viewId = ResourceIds.locationBottomLayout;
                                LinearLayout bottomLayout = (LinearLayout) ViewBindings.findChildViewById(root, viewId);
                                if (bottomLayout != null) {
                                    viewId = ResourceIds.locationGuideline;
                                    Guideline guideline = (Guideline) ViewBindings.findChildViewById(root, viewId);
                                    if (guideline != null) {
                                        viewId = ResourceIds.locationEditor;
                                        // A found view that is not a LocationEditorView fails with
                                        // ClassCastException here rather than with the
                                        // missing-view message.
                                        LocationEditorView locationEditor = (LocationEditorView) ViewBindings.findChildViewById(root, viewId);
                                        if (locationEditor != null) {
                                            viewId = ResourceIds.locationRecyclerView;
                                            // The RecyclerView is only located here; this binding
                                            // sets no adapter or layout manager on it.
                                            RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(root, viewId);
                                            if (recyclerView != null) {
                                                viewId = ResourceIds.locationTitleText;
                                                AppCompatTextView titleText = (AppCompatTextView) ViewBindings.findChildViewById(root, viewId);
                                                if (titleText != null) {
                                                    viewId = ResourceIds.locationIconImage;
                                                    AppCompatImageView iconImage = (AppCompatImageView) ViewBindings.findChildViewById(root, viewId);
                                                    if (iconImage != null) {
                                                        // frameContainer is the last lookup, so a missing
                                                        // frame is reported only when every earlier view was
                                                        // found.
                                                        viewId = ResourceIds.locationFrameContainer;
                                                        FrameLayout frameContainer = (FrameLayout) ViewBindings.findChildViewById(root, viewId);
                                                        if (frameContainer != null) {
                                                            // The root cast comes last, after all thirteen
                                                            // lookups, so a root of another type fails only once
                                                            // every child exists.
                                                            return new LocationEditorBinding(
                                                                (ConstraintLayout) root,
                                                                containerLayout,
                                                                backImage,
                                                                closeImage,
                                                                dividerTop,
                                                                dividerBottom,
                                                                headerLayout,
                                                                bottomLayout,
                                                                guideline,
                                                                locationEditor,
                                                                recyclerView,
                                                                titleText,
                                                                iconImage,
                                                                frameContainer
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
        // Reached from whichever check first saw null; getResourceName gives the
        // package:type/entry form of viewId.
        throw new NullPointerException(
            "Missing required view with ID: ".concat(root.getResources().getResourceName(viewId))
        );
    }

    /**
     * Returns the ConstraintLayout given to bind.
     */
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
