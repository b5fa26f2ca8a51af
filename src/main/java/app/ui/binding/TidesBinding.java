/*
 * Binds the tides layout to typed fields. These cover a Barrier, an action button, left, right and
 * arrow icons, two dividers, a date text, two nested ConstraintLayouts, a TidesToggleView and a
 * text view. inflate builds the layout and calls bind. bind resolves twelve ids in a fixed order
 * and throws on the first missing one, naming it. Every field of a returned binding is final and
 * non-null, under the ConstraintLayout given by getRoot.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evlarix.fishingcalendarlt.R;

import com.evlarix.fishingcalendarlt.ui.calendar.TidesToggleView;

public final class TidesBinding implements ViewBinding {
    private final ConstraintLayout rootView;

    /**
     * A ConstraintLayout Barrier draws nothing; it sits at the outer edge of the views it
     * references, so views constrained to it move as those views change size.
     */
    public final Barrier barrier;

    public final AppCompatButton actionButton;

    public final AppCompatImageView leftIcon;

    public final AppCompatImageView rightIcon;

    public final ConstraintLayout panelLayout;

    /**
     * divider and bottomDivider are typed as plain View, and bind does not cast them, so any view
     * class under those ids is accepted.
     */
    public final View divider;

    public final AppCompatImageView arrowIcon;

    public final View bottomDivider;

    public final AppCompatTextView dateText;

    public final ConstraintLayout tidesLayout;

    public final TidesToggleView tidesToggle;

    /**
     * Bound from label_text, not an id matching this field's name.
     */
    public final AppCompatTextView tidesText;

    /**
     * Private; bind constructs instances only after all twelve lookups succeed.
     */
    private TidesBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull Barrier barrier,
            @NonNull AppCompatButton actionButton,
            @NonNull AppCompatImageView leftIcon,
            @NonNull AppCompatImageView rightIcon,
            @NonNull ConstraintLayout panelLayout,
            @NonNull View divider,
            @NonNull AppCompatImageView arrowIcon,
            @NonNull View bottomDivider,
            @NonNull AppCompatTextView dateText,
            @NonNull ConstraintLayout tidesLayout,
            @NonNull TidesToggleView tidesToggle,
            @NonNull AppCompatTextView tidesText
    ) {
        this.rootView = rootView;
        this.barrier = barrier;
        this.actionButton = actionButton;
        this.leftIcon = leftIcon;
        this.rightIcon = rightIcon;
        this.panelLayout = panelLayout;
        this.divider = divider;
        this.arrowIcon = arrowIcon;
        this.bottomDivider = bottomDivider;
        this.dateText = dateText;
        this.tidesLayout = tidesLayout;
        this.tidesToggle = tidesToggle;
        this.tidesText = tidesText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static TidesBinding bind(@NonNull View view) {
        // The lookup order is barrier, action_button, left_icon, right_icon, panel_layout,
        // divider, arrow_icon, bottom_divider, date_text, tides_layout, tides_toggle, label_text.
        // id is set before each lookup, so the failure message names the first absent view.
        int id = R.id.barrier;
        // findChildViewById looks among view's descendants only; a matching view of another class
        // throws ClassCastException at this cast.
        Barrier barrier = (Barrier) ViewBindings.findChildViewById(view, id);
        if (barrier != null) {
            id = R.id.action_button;
            AppCompatButton actionButton = (AppCompatButton) ViewBindings.findChildViewById(view, id);
            if (actionButton != null) {
                id = R.id.left_icon;
                AppCompatImageView leftIcon = (AppCompatImageView) ViewBindings.findChildViewById(view, id);
                if (leftIcon != null) {
                    id = R.id.right_icon;
                    AppCompatImageView rightIcon = (AppCompatImageView) ViewBindings.findChildViewById(view, id);
                    if (rightIcon != null) {
                        id = R.id.panel_layout;
                        ConstraintLayout panelLayout = (ConstraintLayout) ViewBindings.findChildViewById(view, id);
                        if (panelLayout != null) {
                            id = R.id.divider;
                            // No cast is needed here because the field type is View.
                            View divider = ViewBindings.findChildViewById(view, id);
                            if (divider != null) {
                                id = R.id.arrow_icon;
                                AppCompatImageView arrowIcon = (AppCompatImageView) ViewBindings.findChildViewById(view, id);
                                if (arrowIcon != null) {
                                    id = R.id.bottom_divider;
                                    View bottomDivider = ViewBindings.findChildViewById(view, id);
                                    if (bottomDivider != null) {
                                        id = R.id.date_text;
                                        AppCompatTextView dateText = (AppCompatTextView) ViewBindings.findChildViewById(view, id);
                                        if (dateText != null) {
                                            id = R.id.tides_layout;
                                            ConstraintLayout tidesLayout = (ConstraintLayout) ViewBindings.findChildViewById(view, id);
                                            if (tidesLayout != null) {
                                                id = R.id.tides_toggle;
                                                // Worked case: if tides_toggle is missing, ten
                                                // lookups succeed, id is left as R.id.tides_toggle,
                                                // and label_text is never searched.
                                                TidesToggleView tidesToggle = (TidesToggleView) ViewBindings.findChildViewById(view, id);
                                                if (tidesToggle != null) {
                                                    id = R.id.label_text;
                                                    AppCompatTextView tidesText = (AppCompatTextView) ViewBindings.findChildViewById(view, id);
                                                    if (tidesText != null) {
                                                        // The root is cast only after all twelve children
                                                        // are found, so a non-ConstraintLayout root throws
                                                        // ClassCastException here.
                                                        return new TidesBinding(
                                                                (ConstraintLayout) view,
                                                                barrier,
                                                                actionButton,
                                                                leftIcon,
                                                                rightIcon,
                                                                panelLayout,
                                                                divider,
                                                                arrowIcon,
                                                                bottomDivider,
                                                                dateText,
                                                                tidesLayout,
                                                                tidesToggle,
                                                                tidesText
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
        // Reached only when a lookup returned null; the resource name for the id held at that
        // point is appended to the message.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static TidesBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false returns the tides root itself rather than parent,
        // which bind needs; attaching to parent is done separately when requested.
        View root = inflater.inflate(R.layout.tides, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
