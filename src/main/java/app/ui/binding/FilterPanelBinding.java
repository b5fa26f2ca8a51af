/*
 * Binds the filter panel layout, rooted at a LinearLayout, to eleven typed child references: two
 * buttons, two image views, two chip groups, two range sliders, two text views and a nested
 * ConstraintLayout. Callers either inflate it, which builds the layout from LayoutIds.filterPanel
 * and passes it to bind, or call bind on a tree that is already inflated. bind is all-or-nothing:
 * it returns only when every child is found, and otherwise it throws and names the first missing
 * ID in lookup order. The one-argument inflate is a shortcut for a detached panel with no parent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.LayoutIds;
import app.res.ResourceIds;

import com.google.android.material.chip.ChipGroup;
import com.evlarix.fishingcalendarlt.ui.common.RangeSlider;

public final class FilterPanelBinding implements ViewBinding {
    public final AppCompatButton resetButton;
    public final AppCompatImageView iconView;
    public final ChipGroup tagsLayout;
    public final RangeSlider priceSlider;
    public final RangeSlider depthSlider;
    public final AppCompatTextView priceText;
    public final ConstraintLayout filterLayout;
    public final AppCompatImageView arrowIcon;
    public final AppCompatTextView depthText;
    public final AppCompatButton applyButton;
    public final ChipGroup speciesTagsLayout;

    /**
     * Root of the panel, set once by bind and returned unchanged by getRoot.
     */
    private final LinearLayout rootView;

    private FilterPanelBinding(LinearLayout rootView,
                               AppCompatButton resetButton,
                               AppCompatImageView iconView,
                               ChipGroup tagsLayout,
                               RangeSlider priceSlider,
                               RangeSlider depthSlider,
                               AppCompatTextView priceText,
                               ConstraintLayout filterLayout,
                               AppCompatImageView arrowIcon,
                               AppCompatTextView depthText,
                               AppCompatButton applyButton,
                               ChipGroup speciesTagsLayout) {
        this.rootView = rootView;
        this.resetButton = resetButton;
        this.iconView = iconView;
        this.tagsLayout = tagsLayout;
        this.priceSlider = priceSlider;
        this.depthSlider = depthSlider;
        this.priceText = priceText;
        this.filterLayout = filterLayout;
        this.arrowIcon = arrowIcon;
        this.depthText = depthText;
        this.applyButton = applyButton;
        this.speciesTagsLayout = speciesTagsLayout;
    }

    /**
     * Each lookup is nested in the success branch of the previous one, so the chain stops at the
     * first missing child. The int applyButton is reused as a cursor that holds the ID just
     * searched for; it is not the applyButton field. Example: with resetButton, iconView and
     * tagsLayout present but no priceSlider, the cursor stops at ResourceIds.priceSlider, and that
     * name appears in the exception.
     */
    public static FilterPanelBinding bind(View view) {
        int applyButton = ResourceIds.resetButton;
        AppCompatButton resetButton = ViewBindings.findChildViewById(view, applyButton);
        if (resetButton != null) {
            applyButton = ResourceIds.iconView;
            AppCompatImageView iconView = ViewBindings.findChildViewById(view, applyButton);
            if (iconView != null) {
                applyButton = ResourceIds.tagsLayout;
                ChipGroup tagsLayout = ViewBindings.findChildViewById(view, applyButton);
                if (tagsLayout != null) {
                    applyButton = ResourceIds.priceSlider;
                    RangeSlider priceSlider = ViewBindings.findChildViewById(view, applyButton);
                    if (priceSlider != null) {
                        applyButton = ResourceIds.depthSlider;
                        RangeSlider depthSlider = ViewBindings.findChildViewById(view, applyButton);
                        if (depthSlider != null) {
                            applyButton = ResourceIds.priceText;
                            AppCompatTextView priceText = ViewBindings.findChildViewById(view, applyButton);
                            if (priceText != null) {
                                applyButton = ResourceIds.filterLayout;
                                ConstraintLayout filterLayout = ViewBindings.findChildViewById(view, applyButton);
                                if (filterLayout != null) {
                                    applyButton = ResourceIds.arrowIcon;
                                    AppCompatImageView arrowIcon = ViewBindings.findChildViewById(view, applyButton);
                                    if (arrowIcon != null) {
                                        applyButton = ResourceIds.depthText;
                                        AppCompatTextView depthText = ViewBindings.findChildViewById(view, applyButton);
                                        if (depthText != null) {
                                            // From here the cursor holds the apply button's ID.
                                            // The found view must go into applyButton2, because
                                            // the int local already occupies the name applyButton.
                                            applyButton = ResourceIds.applyButton;
                                            AppCompatButton applyButton2 = ViewBindings.findChildViewById(view, applyButton);
                                            if (applyButton2 != null) {
                                                applyButton = ResourceIds.speciesTagsLayout;
                                                ChipGroup speciesTagsLayout = ViewBindings.findChildViewById(view, applyButton);
                                                if (speciesTagsLayout != null) {
                                                    // The cast needs a LinearLayout root. Several
                                                    // arguments share a type (two RangeSliders, two
                                                    // ChipGroups, two buttons, two image views, two text
                                                    // views), so a swapped position would still compile
                                                    // but would expose the wrong view under a field.
                                                    return new FilterPanelBinding((LinearLayout) view, resetButton, iconView, tagsLayout, priceSlider, depthSlider, priceText, filterLayout, arrowIcon, depthText, applyButton2, speciesTagsLayout);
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
        // Reached only after a failed lookup, with the cursor holding the ID that returned null;
        // the result is reported as a NullPointerException rather than a null field.
        String name = view.getResources().getResourceName(applyButton);
        throw new NullPointerException(("Missing required view with ID: ").concat(name));
    }

    public static FilterPanelBinding inflate(LayoutInflater inflater) {
        // With attachToParent false, the addView branch is skipped, so the null parent is never
        // dereferenced; the view is inflated without parent-derived layout params.
        return inflate(inflater, null, false);
    }

    public static FilterPanelBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Parent is supplied only for layout params. Because attach is false here, the returned
        // view is the panel root and not the parent, which bind requires.
        android.view.View view = inflater.inflate(LayoutIds.filterPanel, parent, false);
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
